/*
 * A JLabel that shows the given text beside a fixed bullet icon loaded through ImageUtilities.
 */
package com.qualaza.lib.ui.laf;

import com.qualaza.lib.ui.toolbox.ImageUtilities;

import javax.swing.JLabel;

@SuppressWarnings("serial")
public class BulletLabel extends JLabel
{

	public BulletLabel(
		String text)
	{
		super(text);
		
		super.setIcon(ImageUtilities.getIcon("lib/images/new/label_bullet.png"));
	}
	
}
