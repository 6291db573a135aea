/*
 * A clickable image button whose whole state is which of five images is current: basic, selected,
 * rolled, selected-rolled or disabled. Selection and enabled are derived by comparing currentImage
 * to those images by reference. Mouse enter and exit swap in the rolled variants. Mouse release
 * toggles selection and then sends an ActionEvent to the listeners. isModified compares the
 * current selection with the state set through setInitialSelectedState.
 */
package com.qualaza.lib.ui.lotofoot;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JComponent;

public class ScoreStateButton extends JComponent implements MouseListener {
	
	public enum ScoreType {HOME, NULL, AWAY, ALL};
		
	/**
	 * State is read by reference equality with currentImage. If two of these are the same Image
	 * object, the first matching branch in each method wins.
	 */
	private Image basic, selected, rolled, selected_rolled, disabled, currentImage;
	
	private int width, height;
	
	private boolean initialState=false;
	
	private int numMatch;
	private ScoreType type;
	
	private ArrayList<ActionListener> listeners=new ArrayList<ActionListener>();
	
	/**
	 * When false, hover and release are ignored, but setSelected and setEnabled still change the
	 * state.
	 */
	private boolean selectable=true;
	
	
	public ScoreStateButton (int numMatch,  ScoreType type, Image basic, Image selected, Image rolled, Image selected_rolled,
			Image disabled, int width, int height) {
		setImages (basic, selected, rolled, selected_rolled, disabled);
		this.currentImage=basic;
		this.width=width;
		this.height=height;
		this.numMatch=numMatch;
		this.type=type;
		addMouseListener (this);
	}
	
	public void setImages (Image basic, Image selected, Image rolled, Image selected_rolled, Image disabled) {
		// Moves currentImage to the new image for the same state before the fields are replaced,
		// so the comparisons here must run against the old fields.
		if (currentImage==this.basic)
			currentImage=basic;
		else if (currentImage==this.selected)
			currentImage=selected;
		else if (currentImage==this.disabled)
			currentImage=disabled;
		else if (currentImage==this.rolled)
			currentImage=rolled;
		else if (currentImage==this.selected_rolled)
			currentImage=selected_rolled;
		this.basic=basic;
		this.selected=selected;
		this.rolled=rolled;
		this.selected_rolled=selected_rolled;
		this.disabled=disabled;
		repaint ();
	}
	
	public void setSelectable (boolean selectable) {
		this.selectable=selectable;
	}
	
 	public void addActionListener (ActionListener listener) {
 		listeners.add (listener);
 	}
 	
 	public void removeActionListener (ActionListener listener) {
 		listeners.remove (listener);
 	}
 	
 	private void notifyActionListeners (ActionEvent event) {
 		ArrayList<ActionListener> clone;
 		
 		//on copie car la liste peut se modifier
 		clone=(ArrayList<ActionListener>) listeners.clone ();
 		for (ActionListener listener : clone)
 			listener.actionPerformed (event);
 	}
	
 	public int getNumMatch () {
 		return numMatch;
 	}
 	
 	public ScoreType getType () {
 		return type;
 	}
 	
 	public boolean isModified () {
 		// XOR is true only when the selection differs from the initial state: initial true and now
 		// false gives true.
 		return this.isSelected() ^ initialState;
 	}
 	
 	public void setInitialSelectedState (boolean selected) {
 		initialState=selected;
 		setSelected (selected);
 	}
 	
 	public void setSelected (boolean flag) {
 		// Selecting only changes basic or rolled images, so a disabled button stays disabled and
 		// unselected.
 		if (flag) {
 			if (currentImage==basic)
 				currentImage=selected;
 			else if (currentImage==rolled)
 				currentImage=selected_rolled;
 		}
 		else {
 			if (currentImage==selected)
 				currentImage=basic;
 			else if (currentImage==selected_rolled)
 				currentImage=rolled;
 		}
 		repaint ();
 	}
 	
	public void setEnabled (boolean flag) {
		// Enabling always resets to basic, which drops any selection and hover. Disabling also
		// drops the selection, because isSelected then returns false.
		if (flag)
			currentImage=basic;
		else
			currentImage=disabled;
		repaint ();
	}
	
	public boolean isEnabled () {
		if (currentImage==disabled)
			return false;
		return true;
	}
	
	/**
	 * Copies the images and size under a new match number. The copy starts on basic, unselected,
	 * with no listeners and selectable set to true.
	 */
	public ScoreStateButton getClone (int numMatch) {
		return new ScoreStateButton (numMatch, type, basic, selected, rolled, selected_rolled, disabled, width, height);
	}
	
	public boolean isSelected () {
		if (currentImage==selected || currentImage==selected_rolled)
			return true;
		return false;
	}
	
	public Dimension getPreferredSize () {
		Dimension result;

		result = new Dimension (width, height);
		
		return result;		
	}
	
	public void paintComponent (Graphics g) {
	    // Centres the image in the fixed area. With a width of 40 and an image width of 30, it is
	    // drawn at x=5.
	    int w = currentImage.getWidth(this);
	    int h = currentImage.getHeight(this);
	    g.drawImage(currentImage, (width-w)/2, (height-h)/2, this);
	}

	public void mouseClicked (MouseEvent arg0) {}
	
	public void mouseEntered (MouseEvent arg0) {
		if (isEnabled () && selectable) {
			if (currentImage==selected)
				currentImage=selected_rolled;
			else if (currentImage==basic)
				currentImage=rolled;
			repaint ();
		}
	}
	
	public void mouseExited (MouseEvent arg0) {
		if (isEnabled() && selectable) {
			if (currentImage==selected_rolled)
				currentImage=selected;
			else if (currentImage==rolled)
				currentImage=basic;
			repaint ();
		}
	}
 	
 	public void mousePressed (MouseEvent arg0) {}
	
	/**
	 * Toggles before notifying, so listeners read the new state through isSelected.
	 */
	public void mouseReleased (MouseEvent arg0) {
		if (isEnabled() && selectable) {
			setSelected (!isSelected ());
			notifyActionListeners (new ActionEvent (this, 0, "buttonScore"));
			repaint ();
		}
	}

}
