package com.qualaza.lib.ui.toolbox;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Raccourcis pour utilisation des composants d'entrées-sorties. Cette classe
 * n'apparait pas dans l'objet métier, elle gère des conversions significatives
 * pour l'interface.
 */
public class TextUtilities
{
	/**
	 * Obtient la valeur (double) contenue dans la zone de texte. La zone
	 * de texte peut utiliser la virgule comme séparateur décimal.
	 * @param field La zone de texte.
	 * @return La valeur.
	 */
	public static double getDouble(JTextField field)
	{
		double result = 0;
		// "3,5" becomes "3.5". Empty text gives 0. Blank or non-numeric text throws
		// NumberFormatException.
		String text = field.getText().replace(',', '.');
		if (text.length() > 0)
		{
			result = Double.parseDouble(text);
		}
		return result;
	}
	/**
	 * Obtient la valeur (float) contenue dans la zone de texte. La zone
	 * de texte peut utiliser la virgule comme séparateur décimal.
	 * @param field La zone de texte.
	 * @return La valeur.
	 */
	public static float getFloat(JTextField field)
	{
		float result = 0;
		// Same rules as getDouble: a comma becomes a point, and empty text gives 0.
		String text = field.getText().replace(',', '.');
		if (text.length() > 0)
		{
			result = Float.parseFloat(text);
		}
		return result;
	}
	/**
	 * Obtient la valeur (int) contenue dans la zone de texte.
	 * @param field La zone de texte.
	 * @return La valeur.
	 */
	public static int getInt(JTextField field)
	{
		int result = 0;
		String text = field.getText();
		// Unlike the decimal getters, commas are not accepted. Surrounding spaces make parseInt
		// throw.
		if (text.length() > 0)
		{
			result = Integer.parseInt(text);
		}
		return result;
	}
	/**
	 * Affichage d'un message statique dans une zone de tailles données.
	 * @param text le texte statique.
	 * @param rows le nombre de lignes de la zone.
	 * @param columns le nombre de colonnes de la zone.
	 * @return la zone de texte non éditable.
	 */
	public static JTextArea getStaticText(String text, int rows, int columns)
	{
		JTextArea textArea = new JTextArea(text, rows, columns);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(false);
		// The label font makes the area look like static label text rather than an input field.
		textArea.setFont(new JLabel().getFont());
		textArea.setOpaque(false);
		return textArea;
	}
	/**
	 * Crée un textfield non éditable, sans bord, de largeur préférée fixe.
	 * @param text le texte statique.
	 * @param width la largeur préférée du textfield.
	 * @return le textfield modifié.
	 */
	public static JTextField getStaticTextField(String text, final int width)
	{
		JTextField textField = new JTextField(text)
		{
			public Dimension getPreferredSize()
			{
				Dimension res = super.getPreferredSize();
				// Only the width is fixed. The height still follows the font and the border.
				res.width = width;
				return res;
			}
		};
		textField.setEditable(false);
		textField.setBorder(null);
		return textField;
	}
	/**
	 * Crée une zone de texte qui n'accepte que des entiers.
	 * @param cols Le nombre de colonnes.
	 * @return La zone de texte correspondante.
	 */
	public static JTextField getIntTextField(int cols)
	{
		JTextField result = new JTextField(cols);
		result.setDocument(new NumericDocument(false, false));
		return result;
	}
	/**
	 * Crée une zone de texte qui n'accepte que des nombres décimaux.
	 * @param cols Le nombre de colonnes.
	 * @return La zone de texte correspondante.
	 */
	public static JTextField getDoubleTextField(int cols)
	{
		JTextField result = new JTextField(cols);
		result.setDocument(new NumericDocument(true, false));
		return result;
	}
}
