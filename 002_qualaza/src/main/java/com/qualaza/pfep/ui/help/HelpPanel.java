/*
 * Builds the help tab page from two bordered white sections stacked in one container. The top
 * section shows a documentation message and a PDF link. The lower section shows a message, a
 * legend of three levels (image plus label), and eleven video rows, each made by createVideoRow.
 * getTitle and getKey give the tab framework the translated title and the header icon created in
 * the constructor.
 */
package com.qualaza.pfep.ui.help;

import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.laf.RoundedTitleBorder;
import com.qualaza.lib.ui.widgets.FillPanel;
import com.qualaza.lib.ui.widgets.ImageLinkPanel;
import com.qualaza.lib.ui.widgets.ImageLoader;
import com.qualaza.lib.ui.widgets.ImagePanel;
import com.qualaza.lib.ui.widgets.LabeledIcon;
import com.qualaza.lib.ui.widgets.LinkButton;
import com.qualaza.lib.ui.widgets.Orientation;
import com.qualaza.lib.ui.widgets.SpacingLayout;
import com.qualaza.lib.ui.widgets.TabPage;
import com.qualaza.pfep.ui.UiText;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Panneau pour l'aide
 */
public final class HelpPanel extends TabPage {

	/**
	 * Header label and icon, built once in the constructor and handed out unchanged by getKey.
	 */
	private LabeledIcon header3;

	/**
	 * Builds the documentation section first, then the video section, and finally stacks both into
	 * one container added to the inherited contentPanel.
	 */
	public HelpPanel() {

		this.header3 = new LabeledIcon(Messages.translate(UiText.HELP),
				ImageLoader.loadIcon("main/images/new/logo_help.png"));

		JPanel helpPanel = new JPanel(new BorderLayout(5, 5));
		helpPanel.setBackground(LookAndFeelDefaults.whiteColor);

		// The rounded titled border sits outside and the 10-pixel empty border inside, so the
		// content is padded away from the title frame.
		CompoundBorder border = new CompoundBorder(RoundedTitleBorder.createPrimary(Messages.translate(UiText.HELP_DOC)),
				new EmptyBorder(10, 10, 10, 10));

		helpPanel.setBorder(border);

		// Two-row, 70-column text area created by AppUtils from the translated help message.
		JTextArea textArea = AppUtils.createTextArea(Messages.translate(UiText.HELP_MESSAGE), 2, 70);

		helpPanel.add(textArea, BorderLayout.NORTH);

		// Pairs the PDF icon with the documentation URL read from the message catalogue, so the
		// link target is changed through translations rather than here.
		ImageLinkPanel docPanel = new ImageLinkPanel("main/images/pdficon_large.gif", Messages.translate(MessageKey.URL_DOCUMENTATION));

		// No constraint is given, so BorderLayout places the link in CENTER, below the NORTH text
		// area.
		helpPanel.add(new FillPanel(docPanel));

		// Description des niveaux
		JPanel levelPanel = new JPanel(new GridLayout(1, 3, 50, 5));

		// Niveau debutant
		JPanel debutantPanel = new JPanel(new BorderLayout(5, 5));
		// The legend uses the same three level image paths as the video rows, so each row's image
		// matches one legend entry.
		ImagePanel debutantImage = ImagePanel.fromResource("main/images/niveau_debutant.png");
		debutantPanel.add(debutantImage, BorderLayout.WEST);
		debutantPanel.add(new JLabel(Messages.translate(UiText.HELP_VIDEO_BEGINNER)), BorderLayout.CENTER);
		levelPanel.add(debutantPanel);

		// Niveau confirme
		JPanel confirmePanel = new JPanel(new BorderLayout(5, 5));
		ImagePanel confirmeImage = ImagePanel.fromResource("main/images/niveau_confirme.png");
		confirmePanel.add(confirmeImage, BorderLayout.WEST);
		confirmePanel.add(new JLabel(Messages.translate(UiText.HELP_VIDEO_CONFIRMED)), BorderLayout.CENTER);
		levelPanel.add(confirmePanel);

		// Niveau expert
		JPanel expertPanel = new JPanel(new BorderLayout(5, 5));
		ImagePanel expertImage = ImagePanel.fromResource("main/images/niveau_expert.png");
		expertPanel.add(expertImage, BorderLayout.WEST);
		expertPanel.add(new JLabel(Messages.translate(UiText.HELP_VIDEO_EXPERT)), BorderLayout.CENTER);
		levelPanel.add(expertPanel);

		JPanel legendPanel = new JPanel(new BorderLayout(5, 5));
		// Placed WEST so the three-column legend keeps its preferred width instead of stretching
		// across the section.
		legendPanel.add(levelPanel, BorderLayout.WEST);

		JPanel videoPanel = new JPanel(new BorderLayout(5, 5));
		videoPanel.setBackground(LookAndFeelDefaults.whiteColor);

		// Reuses the border variable with the same padding, titled for the video section.
		border = new CompoundBorder(RoundedTitleBorder.createPrimary(Messages.translate(UiText.HELP_VIDEOS)), new EmptyBorder(10, 10,
				10, 10));

		videoPanel.setBorder(border);

		// Four rows here, against two for the documentation message, to fit the longer video text.
		textArea = AppUtils.createTextArea(Messages.translate(UiText.HELP_VIDEOS_MESSAGE), 4, 70);

		videoPanel.add(textArea, BorderLayout.NORTH);

		// Holds the video rows, laid out vertically with a gap argument of 5.
		JPanel videosPanel = new JPanel(new SpacingLayout(Orientation.VERTICAL, 5));

		// Within the video section the message is NORTH, the legend CENTER and the row list SOUTH,
		// so the legend always sits between text and rows.
		videoPanel.add(legendPanel, BorderLayout.CENTER);
		videoPanel.add(videosPanel, BorderLayout.SOUTH);

		// Each row takes a translated label, a level image path and a URL from the message
		// catalogue, and rows appear in the order they are added.
		JPanel videoEditionPanel = createVideoRow(Messages.translate(UiText.HELP_VIDEO_GRID_EDITION),
				"main/images/niveau_debutant.png", Messages.translate(MessageKey.URL_VIDEO_1));

		videosPanel.add(videoEditionPanel);

		JPanel videoPronosticPanel = createVideoRow(Messages.translate(UiText.HELP_VIDEO_PRONO_EDITION), "main/images/niveau_debutant.png",
				Messages.translate(MessageKey.URL_VIDEO_2));

		videosPanel.add(videoPronosticPanel);

		JPanel videoPreCalcPanel = createVideoRow(Messages.translate(UiText.HELP_VIDEO_REDUCTION_PRECOMPUTED), "main/images/niveau_debutant.png",
				Messages.translate(MessageKey.URL_VIDEO_3));

		videosPanel.add(videoPreCalcPanel);

		JPanel videoFichierPanel = createVideoRow(Messages.translate(UiText.HELP_VIDEO_SAVE_EXPORT), "main/images/niveau_debutant.png",
				Messages.translate(MessageKey.URL_VIDEO_4));

		videosPanel.add(videoFichierPanel);

		JPanel videoClipboardPanel = createVideoRow(Messages.translate(UiText.HELP_VIDEO_COPY_COUPON), "main/images/niveau_debutant.png",
				Messages.translate(MessageKey.URL_VIDEO_5));

		videosPanel.add(videoClipboardPanel);

		JPanel videoImpressionPanel = createVideoRow(Messages.translate(UiText.HELP_VIDEO_PRNT_COUPON), "main/images/niveau_debutant.png",
				Messages.translate(MessageKey.URL_VIDEO_6));

		videosPanel.add(videoImpressionPanel);

		JPanel videoVerificationPanel = createVideoRow(Messages.translate(UiText.HELP_VIDEO_TEST_RESULTS), "main/images/niveau_debutant.png",
				Messages.translate(MessageKey.URL_VIDEO_7));

		videosPanel.add(videoVerificationPanel);

		// The first seven rows carry the beginner image, while this row and the next carry the
		// confirmed image.
		JPanel videoFormatPanel = createVideoRow(Messages.translate(UiText.HELP_VIDEO_SIGN_COMBI),
				"main/images/niveau_confirme.png", Messages.translate(MessageKey.URL_VIDEO_8));

		videosPanel.add(videoFormatPanel);

		JPanel videoGroupPanel = createVideoRow(Messages.translate(UiText.HELP_VIDEO_PREF_GROUP),
				"main/images/niveau_confirme.png", Messages.translate(MessageKey.URL_VIDEO_9));

		videosPanel.add(videoGroupPanel);

		// Only this row carries the expert image.
		JPanel videoComptePanel = createVideoRow(Messages.translate(UiText.HELP_VIDEO_ESTIMATOR),
				"main/images/niveau_expert.png", Messages.translate(MessageKey.URL_VIDEO_10));

		videosPanel.add(videoComptePanel);

		// Added last, after the expert row, but marked with the beginner image, so rows are not
		// sorted by level.
		JPanel videoScanPanel = createVideoRow(Messages.translate(UiText.HELP_VIDEO_FLASHCODE),
				"main/images/niveau_debutant.png", Messages.translate(MessageKey.URL_VIDEO_11));

		videosPanel.add(videoScanPanel);

		// The vertical gap of 15 separates the documentation section from the video section.
		JPanel container = new JPanel(new BorderLayout(5, 15));
		container.setBackground(LookAndFeelDefaults.whiteColor);

		container.add(helpPanel, BorderLayout.NORTH);
		container.add(videoPanel, BorderLayout.CENTER);

		// Added NORTH so the whole page keeps its preferred height at the top of the tab instead
		// of stretching.
		contentPanel.add(container, BorderLayout.NORTH);
	}

	/**
	 * Lays out one row with the label WEST, the level image in the stretching CENTER area and a
	 * start link EAST that carries the given URL.
	 */
	private static JPanel createVideoRow(final String text, final String icon, final String url) {

		// Loaded again on every call, so the same icon is loaded once for each of the eleven rows.
		Icon playIcon = ImageLoader.loadIcon("lib/images/new/btn_fleche.png");

		JPanel panel = new JPanel(new BorderLayout(20, 5));
		panel.setBorder(new EmptyBorder(2, 2, 2, 2));
		panel.setBackground(LookAndFeelDefaults.whiteColor);
		panel.add(new JLabel(text), BorderLayout.WEST);

		JPanel infoPanel = new JPanel(new BorderLayout(5, 5));
		ImagePanel img = ImagePanel.fromResource(icon);
		FillPanel fillPanel = new FillPanel(img);
		fillPanel.setBackground(LookAndFeelDefaults.whiteColor);
		// Placing the wrapped image EAST inside the CENTER panel pushes it against the start
		// button, while the empty space absorbs extra width.
		infoPanel.add(fillPanel, BorderLayout.EAST);
		infoPanel.setBackground(LookAndFeelDefaults.whiteColor);
		panel.add(infoPanel, BorderLayout.CENTER);
		panel.add(new LinkButton(Messages.translate(UiText.HELP_VIDEO_START), url, playIcon), BorderLayout.EAST);

		return panel;
	}

	@Override
	protected final String getTitle() {

		return Messages.translate(UiText.HELP);
	}

	@Override
	protected final LabeledIcon getKey() {

		return header3;
	}
}
