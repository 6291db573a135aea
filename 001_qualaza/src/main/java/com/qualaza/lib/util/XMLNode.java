package com.qualaza.lib.util;

/**
 * This class represent a XML node and implements methods to get the fields we
 * are interested in.
 * 
 *
 */
public class XMLNode
{

	/**
	 * This field holds within it the XMLNode to process.
	 */
	private String inputString;

	/**
	 * This field holds the interesting portion
	 */
	private String extractedString;

	/**
	 * Constructor.
	 */
	public XMLNode(String inputString)
	{
		this.extractedString = "";
		this.inputString = inputString;
	}

	/**
	 * Get the input string.
	 */
	public String getInputString()
	{
		return inputString;
	}

	/**
	 * Get the extracted string.
	 */
	public String getExtractedString()
	{
		return extractedString;
	}

	/**
	 * Set the input string.
	 */
	public void setInputString(String pInputString)
	{
		inputString = pInputString;
	}

	/**
	 * Set the extracted string.
	 */
	public void setExtractedString(String pExtractedString)
	{
		extractedString = pExtractedString;
	}
}
