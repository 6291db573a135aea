/*
 * Left-aligned button that opens a fixed URL in the system browser when clicked.
 */
package com.qualaza.lib.ui.toolbox;

import com.qualaza.lib.util.LogHelper;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class UrlButton extends JButton
{
	public UrlButton(String text, final String urlString, Icon icon)
	{
		super(text, icon);
		setHorizontalAlignment(SwingConstants.LEFT);
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// The URL is parsed on each click; a malformed string, an unsupported desktop
					// or a browse failure is logged, not thrown.
					URL url = new URL(urlString);
					Desktop.getDesktop().browse(url.toURI());
				}
				catch (Exception ex)
				{
					LogHelper.log(ex);
				}
			}
		});
	}
}
