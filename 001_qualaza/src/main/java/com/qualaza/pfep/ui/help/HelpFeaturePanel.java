/*
 * Builds the help page shown by the feature host. It has two titled sections stacked vertically: a
 * documentation section and a videos section. The documentation section holds a message and a
 * clickable PDF image given the documentation URL. The videos section holds a three-level legend
 * and eleven video rows. Each row, built by createVideoPanel, pairs a title and a level icon with
 * a button carrying the video's URL. All layout happens once in the constructor. The overrides
 * give the host an empty action set, the panel name and the shortcut created at field
 * initialisation.
 */
package com.qualaza.pfep.ui.help;

import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.toolbox.CenteredPanel;
import com.qualaza.lib.ui.toolbox.ClickableImagePanel;
import com.qualaza.lib.ui.toolbox.ContentShortcut;
import com.qualaza.lib.ui.toolbox.FeaturePanel;
import com.qualaza.lib.ui.toolbox.ImagePanel;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.ui.toolbox.SpringLayout;
import com.qualaza.lib.ui.toolbox.TextUtilities;
import com.qualaza.lib.ui.toolbox.UrlButton;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class HelpFeaturePanel extends FeaturePanel
{
	// Content shortcut displayed on the bar
	private ContentShortcut shortcut = new ContentShortcut(ResourceManager.getString(ResourceKeyApp.HELP), ImageUtilities.getIcon("main/images/new/logo_help.png"));

	/**
	 * Constructor
	 */
	public HelpFeaturePanel()
	{
		super();
		// The outer titled border is combined with a 10 px empty inner border, so the content sits
		// inside the title frame with padding; the videos section repeats the same pattern.
		JPanel docPanel = new JPanel(new BorderLayout(5, 5));
		docPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		Border border = new CompoundBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.HELP_DOC)), new EmptyBorder(10, 10, 10, 10));
		docPanel.setBorder(border);
		docPanel.add(TextUtilities.getStaticText(ResourceManager.getString(ResourceKeyApp.HELP_MESSAGE), 2, 70), BorderLayout.NORTH);
		// The image is given the documentation URL from resources and wrapped in a CenteredPanel
		// so it stays in the middle of the section.
		docPanel.add(new CenteredPanel(new ClickableImagePanel("main/images/pdficon_large.gif", ResourceManager.getString(ResourceKey.URL_DOCUMENTATION))));
		// One row of three equal cells with a 50 px horizontal gap; the three level items added
		// below fill the cells left to right in add order: beginner, confirmed, expert.
		JPanel levelsPanel = new JPanel(new GridLayout(1, 3, 50, 5));
		
		// The itemPanel variable is reassigned to a fresh panel for each level, so the panels
		// already added to levelsPanel are kept.
		JPanel itemPanel = new JPanel(new BorderLayout(5, 5));
		itemPanel.add(ImagePanel.getImagePanel("main/images/niveau_debutant.png"), BorderLayout.WEST);
		itemPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.HELP_VIDEO_BEGINNER)), BorderLayout.CENTER);
		levelsPanel.add(itemPanel);
		
		itemPanel = new JPanel(new BorderLayout(5, 5));
		itemPanel.add(ImagePanel.getImagePanel("main/images/niveau_confirme.png"), BorderLayout.WEST);
		itemPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.HELP_VIDEO_CONFIRMED)), BorderLayout.CENTER);
		levelsPanel.add(itemPanel);

		itemPanel = new JPanel(new BorderLayout(5, 5));
		itemPanel.add(ImagePanel.getImagePanel("main/images/niveau_expert.png"), BorderLayout.WEST);
		itemPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.HELP_VIDEO_EXPERT)), BorderLayout.CENTER);
		levelsPanel.add(itemPanel);

		// Placing levelsPanel at WEST keeps the legend at its preferred width instead of
		// stretching it across the section.
		JPanel legendPanel = new JPanel(new BorderLayout(5,5));
		legendPanel.add(levelsPanel, BorderLayout.WEST);

		JPanel videosPanel = new JPanel(new BorderLayout(5, 5));
		videosPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		border = new CompoundBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.HELP_VIDEOS)), new EmptyBorder(10, 10, 10, 10));
		videosPanel.setBorder(border);
		videosPanel.add(TextUtilities.getStaticText(ResourceManager.getString(ResourceKeyApp.HELP_VIDEOS_MESSAGE), 4, 70), BorderLayout.NORTH);
		
		// A vertical SpringLayout with a spacing of 5 stacks the rows, so the order of the add
		// calls below is the display order.
		JPanel listVideos = new JPanel(new SpringLayout(SpringLayout.Type.VERTICAL, 5));
		videosPanel.add(legendPanel, BorderLayout.CENTER);
		videosPanel.add(listVideos, BorderLayout.SOUTH);
		// Each row passes a localized title, a level icon path matching one of the legend images,
		// and a URL read from a resource key; adding a video means one more line with its own
		// keys.
		listVideos.add(createVideoPanel(ResourceManager.getString(ResourceKeyApp.HELP_VIDEO_GRID_EDITION), "main/images/niveau_debutant.png", ResourceManager.getString(ResourceKey.URL_VIDEO_1)));
		listVideos.add(createVideoPanel(ResourceManager.getString(ResourceKeyApp.HELP_VIDEO_PRONO_EDITION), "main/images/niveau_debutant.png", ResourceManager.getString(ResourceKey.URL_VIDEO_2)));
		listVideos.add(createVideoPanel(ResourceManager.getString(ResourceKeyApp.HELP_VIDEO_REDUCTION_PRECOMPUTED), "main/images/niveau_debutant.png", ResourceManager.getString(ResourceKey.URL_VIDEO_3)));
		listVideos.add(createVideoPanel(ResourceManager.getString(ResourceKeyApp.HELP_VIDEO_SAVE_EXPORT), "main/images/niveau_debutant.png", ResourceManager.getString(ResourceKey.URL_VIDEO_4)));
		listVideos.add(createVideoPanel(ResourceManager.getString(ResourceKeyApp.HELP_VIDEO_COPY_COUPON), "main/images/niveau_debutant.png", ResourceManager.getString(ResourceKey.URL_VIDEO_5)));
		listVideos.add(createVideoPanel(ResourceManager.getString(ResourceKeyApp.HELP_VIDEO_PRNT_COUPON), "main/images/niveau_debutant.png", ResourceManager.getString(ResourceKey.URL_VIDEO_6)));
		listVideos.add(createVideoPanel(ResourceManager.getString(ResourceKeyApp.HELP_VIDEO_TEST_RESULTS), "main/images/niveau_debutant.png", ResourceManager.getString(ResourceKey.URL_VIDEO_7)));
		listVideos.add(createVideoPanel(ResourceManager.getString(ResourceKeyApp.HELP_VIDEO_SIGN_COMBI), "main/images/niveau_confirme.png", ResourceManager.getString(ResourceKey.URL_VIDEO_8)));
		listVideos.add(createVideoPanel(ResourceManager.getString(ResourceKeyApp.HELP_VIDEO_PREF_GROUP), "main/images/niveau_confirme.png", ResourceManager.getString(ResourceKey.URL_VIDEO_9)));
		listVideos.add(createVideoPanel(ResourceManager.getString(ResourceKeyApp.HELP_VIDEO_ESTIMATOR), "main/images/niveau_expert.png", ResourceManager.getString(ResourceKey.URL_VIDEO_10)));
		listVideos.add(createVideoPanel(ResourceManager.getString(ResourceKeyApp.HELP_VIDEO_FLASHCODE), "main/images/niveau_debutant.png", ResourceManager.getString(ResourceKey.URL_VIDEO_11)));
		
		// The 15 px vertical gap separates the documentation and videos sections.
		JPanel centerPanel = new JPanel(new BorderLayout(5, 15));
		centerPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		centerPanel.add(docPanel, BorderLayout.NORTH);
		centerPanel.add(videosPanel, BorderLayout.CENTER);

		// Adding at NORTH keeps the help content at its preferred height at the top rather than
		// stretching it to fill the content pane.
		contentPane.add(centerPanel, BorderLayout.NORTH);
	}

	/**
	 * A row has the name at WEST, the level icon at the right edge of the CENTER area, and the
	 * start button at EAST with a 20 px gap. As a result, icons sit next to the buttons whatever
	 * the title length. The background is set on every nested panel so the row matches the main
	 * panel colour.
	 */
	private JPanel createVideoPanel(String name, String iconName, String url)
	{
		Icon icon = ImageUtilities.getIcon("lib/images/new/btn_fleche.png");
		JPanel rowPanel = new JPanel(new BorderLayout(20, 5));
		rowPanel.setBorder(new EmptyBorder(2, 2, 2, 2));
		rowPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		rowPanel.add(new JLabel(name), BorderLayout.WEST);
		JPanel iconPanel = new JPanel(new BorderLayout(5, 5));
		CenteredPanel ctp = new CenteredPanel(ImagePanel.getImagePanel(iconName));
		ctp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		iconPanel.add(ctp, BorderLayout.EAST);
		iconPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		rowPanel.add(iconPanel, BorderLayout.CENTER);
		rowPanel.add(new UrlButton(ResourceManager.getString(ResourceKeyApp.HELP_VIDEO_START), url, icon), BorderLayout.EAST);
		return rowPanel;
	}

	/**
	 * An empty array rather than null tells the host there are no actions to show.
	 */
	@Override
	protected Action[] getActionSet()
	{
		// Does not need actions
		Action[] emptyActionSet = new Action[0];
		return emptyActionSet;
	}

	@Override
	protected String getPanelName()
	{
		// Uses the same resource key as the shortcut label, so the panel name and shortcut text
		// match.
		return ResourceManager.getString(ResourceKeyApp.HELP);
	}

	@Override
	protected ContentShortcut getShortcut()
	{
		return shortcut;
	}
}
