/*
 * Reads the Help menu of a freshly built limited edition by position, clicks Help to reveal the
 * help page, and clicks About to open its dialog, whose title the answering timer keeps.
 */
package com.qualaza.pfep.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.toolbox.UrlAction;
import com.qualaza.pfep.ui.grid.AppDriver;
import com.qualaza.pfep.ui.help.HelpFeaturePanel;

import java.util.List;
import java.util.Locale;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * Job 7: the Help menu holds About, Help, the news and buy pages and the log file; Help shows the
 * help page and About opens its dialog.
 */
public class HelpMenuJobTest {

	@Test
	public void helpMenuOpensAboutAndHelpPage() throws Exception {
		ResourceManager.getInstance().setCurrentLocale(Locale.FRENCH);
		MainLimited main = new MainLimited();
		JMenuBar bar = main.mainFrame.getJMenuBar();
		JMenu help = bar.getMenu(bar.getMenuCount() - 1);
		assertEquals(5, help.getItemCount());
		assertTrue(help.getItem(2).getAction() instanceof UrlAction);
		assertTrue(help.getItem(3).getAction() instanceof UrlAction);
		// Items 0 and 1 are About and Help, both clicked below.
		assertTrue(help.getItem(4).getAction() instanceof MainLimited.OpenLogFile);

		// The help page is built hidden with the frame and shown by the Help item.
		HelpFeaturePanel helpPage = AppDriver.all(main.mainFrame.getContentPane(), HelpFeaturePanel.class).get(0);
		assertFalse(helpPage.isVisible());
		help.getItem(1).doClick();
		assertTrue(helpPage.isVisible());

		// Started only now, so the timer is running while the modal About dialog holds doClick; it
		// closes that dialog and keeps its title.
		List<String> shown = JobTestSupport.answerOptionPanes(JOptionPane.OK_OPTION);
		help.getItem(0).doClick();
		assertTrue(shown.contains(ResourceManager.getString(ResourceKeyApp.ABOUT_DIALOG_TITLE)));
	}
}
