/*
 * Shows a live football scoreboard of 16 match rows, each row a MatchPanel with a number image,
 * start date and minute, home team, score, away team and a status field. Every paint of the panel
 * calls Invalidate, which re-reads each match from the LiveScore, writes the texts through
 * printString, and records red-card counts and running flags. paintComponent then copies the
 * red-card counts into the team fields. A Swing Timer, started by start and halted by stop, calls
 * UpdateAnimations every 100 ms to cycle the status images of running matches.
 */
package com.qualaza.pfep.ui.livescore;

import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.LiveScore;
import com.qualaza.lib.business.model.lotofoot.TeamName;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.toolbox.ImagePanel;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.ui.toolbox.SpringLayout;
import com.qualaza.pfep.ui.grid.GridTitlePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

public class BitmapLivescore extends JPanel {
	/**
	 * Red-card rectangle size and gap in pixels; each extra card moves 7 + 3 = 10 px along the
	 * name field.
	 */
	private static final int RED_CARD_WIDTH = 7;
	private static final int RED_CARD_HEIGHT = 11;
	private static final int RED_CARD_OFFSET = 3;
	/**
	 * Indexed [0 = home, 1 = away][match 0..15]; filled by Invalidate through setRedCard and
	 * copied into the team fields in paintComponent.
	 */
	private int[][] redCards = new int[2][16];
	private LiveScore mLiveScore;
	private Timer runningTimer;
	/**
	 * Static frames shared by every instance and loaded once in the static block below; 8 frames
	 * of the pending-match animation.
	 */
	private static Image[] pendingMatchImages = new Image[8];
	private static Image[] goalImages = new Image[17];
	/**
	 * pendingAnimationIndex moves one frame every 10 timer ticks, goalIndex one frame every tick;
	 * animationCount counts the ticks in between.
	 */
	private int pendingAnimationIndex;
	private int goalIndex;
	private int animationCount;
	/**
	 * Number of seconds after a match's last goal during which the goal animation replaces the
	 * pending one.
	 */
	private int mGoalDisplayTime;
	/**
	 * Set by Invalidate for statuses fh, ht and sh; UpdateAnimations clears the status image of
	 * any match not flagged here.
	 */
	private boolean[] runnintMatch = new boolean[16];

	static {
		// Frame i is loaded from the file whose number is i + 1, so indices 0..7 map to
		// timer1..timer8 and 0..16 to goal1..goal17.
		for (int i = 0; i < pendingMatchImages.length; i++)
			pendingMatchImages[i] = ImageUtilities.getImage("main/images/timer" + (i + 1) + ".png");

		for (int i = 0; i < goalImages.length; i++)
			goalImages[i] = ImageUtilities.getImage("main/images/goal" + (i + 1) + ".png");
	}

	private Font font;

	private MatchPanel[] matchPanels = new MatchPanel[16];

	private GridTitlePanel gridTitle;

	/**
	 * mLiveScore is assigned only after the rows are built, so each MatchPanel still sees it as
	 * null and picks the plain number image; Invalidate swaps in the type-specific image on paint.
	 */
	public BitmapLivescore(final LiveScore liveScore, GridInfo gridInfo) {
		// Derived before the rows are created, because MatchPanel reads this field to set its
		// fonts.
		font = getFont().deriveFont(Font.BOLD);

		gridTitle = new GridTitlePanel(gridInfo.GetName(), "");

		setLayout(new BorderLayout(5, 5));
		JPanel matchPanel = new JPanel(new GridLayout(16, 1, 2, 2));
		add(matchPanel, BorderLayout.CENTER);
		for (int i = 0; i < 16; i++) {
			matchPanels[i] = new MatchPanel(i);
			matchPanel.add(matchPanels[i]);
		}

		add(gridTitle, BorderLayout.NORTH);

		mLiveScore = liveScore;
		reset();
		goalIndex = 0;
		pendingAnimationIndex = 0;
		mGoalDisplayTime = 60;
		// The timer is created stopped; nothing animates until start is called. Its callback runs
		// on the Swing event thread.
		runningTimer = new Timer(100, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UpdateAnimations();
			}
		});

		for (int i = 0; i < runnintMatch.length; i++)
			runnintMatch[i] = false;
	}

	public class MatchPanel extends JPanel {
		public ImagePanel matchNumberImage;
		public JTextField startDateField;
		public JTextField minuteOfTheMatchField;
		public TeamTextField teamHomeField;
		public JTextField scoreField;
		public TeamTextField teamAwayField;
		public ImageTextField statusField;
		public int matchNumber;

		public MatchPanel(int matchNumberIntern) {
			matchNumber = matchNumberIntern;

			// Grid types w7 and w12 use w-prefixed number images, so match index 2 gives w3.png
			// instead of 3.png.
			String type = mLiveScore != null ? mLiveScore.GetType() : "";
			String imagePath = "lib/images/new/" + (matchNumber + 1) + ".png";
			if ("w7".equals(type) || "w12".equals(type))
				imagePath = "lib/images/new/w" + (matchNumber + 1) + ".png";
			else
				imagePath = "lib/images/new/" + (matchNumber + 1) + ".png";

			matchNumberImage = ImagePanel.getImagePanel(imagePath);

			startDateField = new JTextField(7);
			startDateField.setHorizontalAlignment(JTextField.LEFT);
			startDateField.setBorder(null);
			startDateField.setEditable(false);
			startDateField.setBackground(LookAndFeelManager.mainPanelBackgroundColor);

			minuteOfTheMatchField = new JTextField(3);
			minuteOfTheMatchField.setHorizontalAlignment(JTextField.RIGHT);
			minuteOfTheMatchField.setBorder(null);
			minuteOfTheMatchField.setFont(font.deriveFont(Font.BOLD, font.getSize() - 1));
			minuteOfTheMatchField.setEditable(false);
			minuteOfTheMatchField.setBackground(LookAndFeelManager.mainPanelBackgroundColor);

			teamHomeField = new TeamTextField(10, true);
			teamHomeField.setHorizontalAlignment(JTextField.RIGHT);

			scoreField = new JTextField(5);
			scoreField.setEditable(false);
			scoreField.setBackground(LookAndFeelManager.tableHeaderBackground);
			scoreField.setForeground(LookAndFeelManager.tableHeaderForeground);
			scoreField.setFont(font.deriveFont(Font.BOLD, font.getSize() - 1));
			scoreField.setHorizontalAlignment(JTextField.CENTER);

			teamAwayField = new TeamTextField(10, false);
			teamAwayField.setHorizontalAlignment(JTextField.LEFT);

			statusField = new ImageTextField(2);
			statusField.setFont(font.deriveFont(Font.BOLD, font.getSize() - 1));
			statusField.setHorizontalAlignment(JTextField.CENTER);
			statusField.setEditable(false);
			statusField.setBackground(LookAndFeelManager.mainPanelBackgroundColor);

			// Horizontal layout, so the order of the add calls below is the left-to-right order of
			// the row.
			setLayout(new SpringLayout(SpringLayout.Type.HORIZONTAL, 0));

			JPanel tmp = new JPanel(new BorderLayout(0, 0));
			tmp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
			// Borrows a default text field border so the borderless date and minute fields look
			// like one field.
			tmp.setBorder(new JTextField().getBorder());

			add(matchNumberImage);
			JLabel label = new JLabel();
			// A 2-pixel spacer between the number image and the date field.
			label.setPreferredSize(new Dimension(2, 2));
			add(label);
			tmp.add(startDateField, BorderLayout.WEST);
			tmp.add(minuteOfTheMatchField, BorderLayout.CENTER);
			add(tmp);
			add(teamHomeField);
			add(scoreField);
			add(teamAwayField);
			add(statusField);
		}
	}

	public class TeamTextField extends JTextField {
		public int redCard = 0;
		public boolean home;
		private int startCartonX = 0;

		public TeamTextField(int nbColumn, boolean fromRight) {
			super(nbColumn);
			home = fromRight;
			setEditable(false);
			setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		}

		public void setRedCard(int carton) {
			redCard = carton;
		}

		/**
		 * The anchor for the red cards is computed from the current width, so a field not yet laid
		 * out gets a negative anchor until the text is set again. Home, right-aligned: width 100,
		 * name 40 px gives 100 - 40 - 5 = 55. Away: 40 + 5 = 45.
		 */
		public void setText(String name) {
			super.setText(name);

			Font font = getFont();

			FontMetrics fm = getFontMetrics(font);

			if (home) {
				Dimension dim = getSize();
				startCartonX = dim.width - fm.stringWidth(name) - 5;
			} else {
				startCartonX = fm.stringWidth(name) + 5;
			}
		}

		public void paintComponent(Graphics g) {
			super.paintComponent(g);

			// Draw carton
			if (redCard > 0) {
				Dimension size = getSize();
				g.setColor(Color.red);

				if (home) {
					for (int i = 0; i < redCard; i++) {
						// Home cards grow leftward from the anchor: with anchor 55 the first is
						// drawn at x 45 and the second at x 35. On a 20 px field they are
						// vertically centred at y (20 - 11) / 2 = 4.
						g.fillRect(startCartonX - (i + 1) * (RED_CARD_WIDTH + RED_CARD_OFFSET), (size.height - RED_CARD_HEIGHT) / 2, RED_CARD_WIDTH, RED_CARD_HEIGHT);
					}
				} else {
					for (int i = 0; i < redCard; i++) {
						// Away cards grow rightward from two pixels past the anchor: with anchor
						// 45 they are drawn at x 47, 57 and so on.
						g.fillRect(startCartonX + 2 + (i * (RED_CARD_WIDTH + RED_CARD_OFFSET)), (size.height - RED_CARD_HEIGHT) / 2, RED_CARD_WIDTH, RED_CARD_HEIGHT);
					}
				}
			}
		}
	}

	public class ImageTextField extends JTextField {
		private Image image;

		public ImageTextField(int nbColumn) {
			super(nbColumn);
			setEditable(false);
			setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		}

		public void paintComponent(Graphics g) {
			super.paintComponent(g);

			// The status image is drawn at the top-left corner, over any text already painted by
			// the superclass.
			if (image != null)
				g.drawImage(image, 0, 0, this);
		}

		@Override
		public Dimension getPreferredSize() {
			// Fixed 58 x 22 size whatever the column count, so the status column keeps its width
			// in every row.
			return new Dimension(58, 22);
		}

		public void setImage(Image imageIntern) {
			boolean repaint = false;

			// Repaints only when the image reference changes, so setting the same frame on every
			// tick costs no repaint.
			if (image == null && imageIntern != null || image != null && imageIntern == null || image != imageIntern)
				repaint = true;

			image = imageIntern;

			if (repaint)
				repaint();
		}
	}

	public void start(GridInfo gridInfo) {
		// Refreshes the title with the grid's name, download date and type before animation
		// begins.
		gridTitle.set(gridInfo.GetName(), gridInfo.GetDownloadDate(), gridInfo.GetType());
		runningTimer.start();
	}

	public void stop() {
		runningTimer.stop();
	}

	private void reset() {
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 16; j++) {
				redCards[i][j] = 0;
			}
		}
	}

	public void setRedCard(int carton, int match, boolean home) {
		// Home counts go in row 0 and away counts in row 1, the layout paintComponent reads back.
		redCards[home ? 0 : 1][match] = carton;
	}

	public void UpdateAnimations() {
		animationCount++;
		int nbMatch = 16;
		for (int i = 0; i < nbMatch; i++) {
			if (!runnintMatch[i])
				matchPanels[i].statusField.setImage(null);
			else {
				long matchLastGoalTime = mLiveScore.GetLastGoalTime(i);
				long currentTime = System.currentTimeMillis();
				if (matchLastGoalTime > 0) {
					// Whole seconds since the last goal: a goal 30,500 ms ago gives 30, which is
					// under 60, so the goal frame is shown.
					int nbSecondSinceLastGoal = (int) ((currentTime - matchLastGoalTime) / 1000);
					if (nbSecondSinceLastGoal < mGoalDisplayTime)
						matchPanels[i].statusField.setImage(goalImages[goalIndex]);
					else
						matchPanels[i].statusField.setImage(pendingMatchImages[pendingAnimationIndex]);
				} else {
					matchPanels[i].statusField.setImage(pendingMatchImages[pendingAnimationIndex]);
				}
			}
		}

		// The goal animation loops every 17 ticks (1.7 s). The pending animation advances every 10
		// ticks and loops in 8 s. Every running match shows the same frame index.
		goalIndex++;
		if (goalIndex == goalImages.length)
			goalIndex = 0;

		if (animationCount == 10) {
			pendingAnimationIndex++;
			if (pendingAnimationIndex == pendingMatchImages.length)
				pendingAnimationIndex = 0;
			animationCount = 0;
		}
	}

	public void Invalidate() {
		// Clears red cards before reloading them. mLiveScore is used directly below without a null
		// check, so it must be set before any paint.
		reset();
		String type = mLiveScore != null ? mLiveScore.GetType() : "";
		// Tableau des matchs
		int nbMatch = 16;
		for (int i = 0; i < nbMatch; i++) {
			String imagePath = "lib/images/new/" + (i + 1) + ".png";
			if ("w7".equals(type) || "w12".equals(type))
				imagePath = "lib/images/new/w" + (i + 1) + ".png";
			else
				imagePath = "lib/images/new/" + (i + 1) + ".png";

			Image image = ImageUtilities.getImage(imagePath);
			matchPanels[i].matchNumberImage.setImage(image);

			// - Numero du match
			printString(Integer.toString(i + 1), i, 0);

			String matchStatus = mLiveScore.GetMatchStatus(i);
			int nbRedCardHome = mLiveScore.GetMatchNbRedCard(i, 0);
			int nbRedCardAway = mLiveScore.GetMatchNbRedCard(i, 1);

			TeamName teamName = mLiveScore.GetTeamName();

			// - Equipe domicile
			String homeTeam = teamName.GetTeamName(i, 0);
			// - Equipe exterieur
			String awayTeam = teamName.GetTeamName(i, 1);

			printString(homeTeam, i, 3);
			printString(awayTeam, i, 5);
			setRedCard(nbRedCardHome, i, true);
			setRedCard(nbRedCardAway, i, false);

			// - Score actuel
			String scoreString = mLiveScore.GetMatchScoreString(i);

			// First half, half-time and second half count as running. Only other statuses write
			// the result into the status column, so a running match keeps whatever text it had
			// there.
			if ("fh".equals(matchStatus) || "ht".equals(matchStatus) || "sh".equals(matchStatus)) {
				runnintMatch[i] = true;
			} else {
				String resultString = mLiveScore.GetMatchResultString(i);
				printString(resultString, i, 6);

				runnintMatch[i] = false;
			}

			// - Minutes du match
			String minuteOfTheMatch = mLiveScore.GetMatchMinuteString(i);
			// Known status codes replace the minute with a short label, for example ht shows mt.
			// Any other code keeps the minute string from the LiveScore.
			if ("ny".equals(matchStatus))
				minuteOfTheMatch = "-";
			else if ("ht".equals(matchStatus))
				minuteOfTheMatch = "mt";
			else if ("ft".equals(matchStatus))
				minuteOfTheMatch = "fin";
			else if ("canc".equals(matchStatus))
				minuteOfTheMatch = "Ann";
			else if ("susp".equals(matchStatus))
				minuteOfTheMatch = "Susp.";
			else if ("rep".equals(matchStatus))
				minuteOfTheMatch = "Rep.";
			else if ("et".equals(matchStatus))
				minuteOfTheMatch = "Prol.";
			else if ("fton".equals(matchStatus))
				minuteOfTheMatch = "?";

			// - Date de déroulement du match
			String startDate = mLiveScore.GetMatchStartDateString(i);
			printString(startDate, i, 1);

			// - Minutes du match
			printString(minuteOfTheMatch, i, 2);

			// - Score actuel
			printString(scoreString, i, 4);
		}
	}

	public void paintComponent(Graphics g) {
		// Reloads all data on every repaint, so the display reflects the LiveScore only as often
		// as the panel is repainted.
		Invalidate();
		super.paintComponent(g);
		// Rows of redCards go to the home fields when i is 0 and to the away fields when i is 1;
		// the ternary index is always equal to i.
		for (int i = 0; i < 2; i++)
			for (int j = 0; j < 16; j++)
				if (i == 0)
					matchPanels[j].teamHomeField.setRedCard(redCards[i == 0 ? 0 : 1][j]);
				else
					matchPanels[j].teamAwayField.setRedCard(redCards[i == 0 ? 0 : 1][j]);
	}

	public void printString(String str, int row, int col) {
		// Column 0, the match number, is ignored because the number is shown as an image. Columns
		// 1 to 6 are date, minute, home team, score, away team and status; out-of-range columns
		// are dropped.
		switch (col) {
		case 0:
			break;
		case 1:
			matchPanels[row].startDateField.setText(str);
			break;
		case 2:
			matchPanels[row].minuteOfTheMatchField.setText(str);
			break;
		case 3:
			matchPanels[row].teamHomeField.setText(str);
			break;
		case 4:
			matchPanels[row].scoreField.setText(str);
			break;
		case 5:
			matchPanels[row].teamAwayField.setText(str);
			break;
		case 6:
			matchPanels[row].statusField.setText(str);
			break;
		default:
			break;
		}
	}
}
