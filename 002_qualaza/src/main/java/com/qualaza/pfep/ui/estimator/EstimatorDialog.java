/*
 * Modal dialog where the user fills a trial result grid beside a fixed bet grid and sees, for each
 * prize rank, the value OutcomeCalculator computes for that trial. Both constructors set the
 * estimate field first and then call buildLayout, which builds the panels, registers this object
 * on every button, the option box and the grid panel, adds one rank row per rank and runs
 * getStatus once. The fill buttons, the option box and each bet event from the grid panel end in
 * getStatus, which recomputes the counts and writes them into the existing rank rows. The
 * unchecked-matches option is read from and saved back to the settings store under one key.
 */
package com.qualaza.pfep.ui.estimator;

import com.qualaza.lib.pronostic.BetGrid;
import com.qualaza.lib.pronostic.ResultGrid;
import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.storage.OptionKey;
import com.qualaza.lib.storage.SettingsStore;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.bet.event.BetEvent;
import com.qualaza.lib.ui.bet.event.BetListener;
import com.qualaza.lib.ui.bets.NumberMatchPanel;
import com.qualaza.lib.ui.bets.PronoGridPanel;
import com.qualaza.lib.ui.bets.SummaryPanel;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.laf.RoundedTitleBorder;
import com.qualaza.lib.ui.widgets.EscapeClosableDialog;
import com.qualaza.lib.ui.widgets.ImageLoader;
import com.qualaza.lib.ui.widgets.ImagePanel;
import com.qualaza.lib.ui.widgets.Orientation;
import com.qualaza.lib.ui.widgets.SpacingLayout;
import com.qualaza.lib.ui.widgets.TripleLabelPanel;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.a.a.a.OutcomeCalculator;
import com.qualaza.lib.core.util.outcome.OutcomeLabels;
import com.qualaza.pfep.ui.UiText;
import com.qualaza.pfep.ui.analysis.InfoField;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public final class EstimatorDialog extends EscapeClosableDialog implements BetListener, ActionListener {
	private JButton logicButton; // Bouton de remplissage par logique
	private JButton surprisesButton; // Bouton de remplissage par surprises
	private JButton randomButton; // Bouton de remplissage aléatoire
	private JButton clearButton; // Bouton d'effacement
	private JCheckBox considerUnselectedBox; // Cochez si vous souhaitez que les paris non cochés soient considérés comme des victoires
	private NumberMatchPanel gridView; // Vue de la grille associée
	private PronoGridPanel estimatorGrid; // Grille principale
	private EstimateList rankList; // Liste de classement
	/**
	 * Per-match probability summary of the bet grid, shown only inside the repartition panel.
	 */
	private SummaryPanel matchPanel;
	private JButton closeButton;
	/**
	 * Trial grid read by getStatus; it must be set before buildLayout runs because buildLayout
	 * ends with a getStatus call.
	 */
	private ResultGrid estimate; // Estimation actuelle
	/**
	 * Fixed bet grid: source of the max and min picks, the probabilities and the calculator used
	 * by getStatus.
	 */
	private BetGrid estimatorData; // Données fixes de la grille
	private JButton repartitionButton; // Button pour montrer/cacher les repartition
	private JPanel repartitionPanel; // JPanel contenant les repartition

	/**
	 * The SimpleGrid is converted through the settings object into a new ResultGrid; a null grid
	 * leaves an empty estimate. betGrid cannot be null, since buildLayout dereferences it straight
	 * away.
	 */
	public EstimatorDialog(final Window parent, BetGrid betGrid, SimpleGrid grid) {
		super(parent, Messages.translate(UiText.ESTIMATOR_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);

		// Convertir la grille à l'estimation
		estimate = new ResultGrid();
		if (grid != null) {
			AppUtils.getSettings().copyToResultGrid(grid, estimate);
		}

		buildLayout(betGrid);
	}

	public EstimatorDialog(final Window parent, BetGrid betGrid, ResultGrid grid) {
		super(parent, Messages.translate(UiText.ESTIMATOR_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);

		// Grille d'estimation
		estimate = new ResultGrid();
		if (grid != null) {
			// The given ResultGrid is kept by reference, not copied, so the caller's object
			// becomes the estimate.
			estimate = grid;
		}

		buildLayout(betGrid);
	}

	private void buildLayout(BetGrid betGrid) {
		// Les données fixes
		estimatorData = betGrid;

		// Les boutons
		logicButton = new JButton(Messages.translate(UiText.ESTIMATOR_LOGIC));
		surprisesButton = new JButton(Messages.translate(UiText.ESTIMATOR_SURPRISES));
		randomButton = new JButton(Messages.translate(UiText.ESTIMATOR_RANDOM));
		clearButton = new JButton(Messages.translate(UiText.ESTIMATOR_CLEAR), ImageLoader.loadIcon("lib/images/new/btn_annuler.png"));
		closeButton = AppUtils.createOkButton();

		considerUnselectedBox = new JCheckBox(Messages.translate(UiText.ESTIMATOR_CONSIDER_UNSELECTED_WINNING));

		// L'affichage de la grille associée
		gridView = new NumberMatchPanel();
		// Shows the bet grid's own picks to the left of the editable estimator grid, in the
		// display mode chosen by isWinType.
		gridView.setModel(betGrid.getGrid());
		gridView.setWinamaxMode(betGrid.isWinType());

		// Grille estimateur
		estimatorGrid = PronoGridPanel.create();
		// The estimator grid edits the estimate field and is sized to SimpleGrid.getMatchCount()
		// rows.
		estimatorGrid.setModel(estimate, SimpleGrid.getMatchCount());
		estimatorGrid.setAutoCheck(true);

		// Liste d'estimation
		rankList = new EstimateList();
		rankList.setPreferredSize(new Dimension(190, 110));

		// Panel repartitions
		matchPanel = new SummaryPanel(betGrid.computeProbabilitiesWithCount(betGrid.getRowCount()), betGrid.getRowCount());
		repartitionButton = AppUtils.createBlueButton(Messages.translate(UiText.SHOW_REPARTITIONS),
			ImageLoader.loadIcon("main/images/new/btn_repartition.png"), ImageLoader.loadIcon("main/images/new/btn_repartition.png"));
		repartitionPanel = new JPanel(new BorderLayout(5, 5));
		// Starts hidden; only the repartition button toggles it, and each toggle repacks the
		// dialog.
		repartitionPanel.setVisible(false);
		repartitionPanel.setBackground(LookAndFeelDefaults.whiteColor);

		// Et maintenant, l'arrangement
		Container contentPane = getContentPane();

		JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		mainPanel.setBackground(LookAndFeelDefaults.whiteColor);
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		// The scroll pane lets the content scroll when the dialog is smaller than the packed
		// layout.
		contentPane.add(new JScrollPane(mainPanel));

		// Panel d'informations
		JPanel infosPanel = new JPanel(new BorderLayout(2, 2));

		JTextField gridTitleField = new JTextField(Messages.translate(UiText.MANUAL_GRID));
		gridTitleField.setEditable(false);
		gridTitleField.setHorizontalAlignment(JTextField.CENTER);
		JTextField dateField = new JTextField(10);
		dateField.setEditable(false);
		dateField.setHorizontalAlignment(JTextField.CENTER);

		// The InfoField holds the same field objects, so the texts set just below still show in
		// it.
		infosPanel.add(new InfoField(gridTitleField, dateField, null, estimatorData.getGameType()), BorderLayout.SOUTH);

		gridTitleField.setText(betGrid.getGridTitle());
		dateField.setText(betGrid.getDownloadDate());

		// Le panel central (grille contre grille de l'estimateur)
		JPanel gridPanel = new JPanel(new BorderLayout(5, 5));
		gridPanel.add(gridView, BorderLayout.WEST);
		gridPanel.add(estimatorGrid, BorderLayout.CENTER);

		// Le panel gauche (Liste des options + estimateur)
		JPanel leftPanel = new JPanel(new SpacingLayout(Orientation.VERTICAL, 5));
		leftPanel.setBackground(LookAndFeelDefaults.whiteColor);
		leftPanel.setBorder(RoundedTitleBorder.createPrimary(Messages.translate(UiText.ESTIMATOR_GRID)));

		// Boutons de l'option
		JPanel optionPanel = new JPanel(new SpacingLayout(Orientation.HORIZONTAL, 5));
		optionPanel.add(logicButton);
		optionPanel.add(surprisesButton);
		optionPanel.add(randomButton);
		optionPanel.add(clearButton);

		leftPanel.add(infosPanel);
		leftPanel.add(gridPanel);
		leftPanel.add(optionPanel);
		leftPanel.add(considerUnselectedBox);

		// Le panel de droite (Liste de classement)
		JPanel rightPanel = new JPanel(new BorderLayout(5, 5));
		rightPanel.setBackground(LookAndFeelDefaults.whiteColor);
		rightPanel.setBorder(RoundedTitleBorder.createPrimary(Messages.translate(UiText.RANK_ESTIMATION)));

		rightPanel.add(rankList, BorderLayout.CENTER);
		rightPanel.add(repartitionButton, BorderLayout.SOUTH);

		// Repartition Panel ---------------------------------
		JPanel repartitionRightPanel = new JPanel(new BorderLayout(5, 5));
		TripleLabelPanel repartitionTitlePanel = new TripleLabelPanel(new String[] {
			"1", "N", "2"
		});
		repartitionTitlePanel.setPreferredSize(new Dimension(100, 20));
		repartitionRightPanel.setBorder(new CompoundBorder(new LineBorder(LookAndFeelDefaults.borderLight), new EmptyBorder(2, 2, 2, 2)));
		repartitionRightPanel.add(repartitionTitlePanel, BorderLayout.NORTH);
		repartitionRightPanel.setBackground(LookAndFeelDefaults.whiteColor);
		// The image follows the same isWinType choice as the grid view on the left.
		repartitionRightPanel.add(ImagePanel.fromResource(betGrid.isWinType() ? "lib/images/num_match_winamax.png" : "lib/images/num_match.png"),
			BorderLayout.WEST);
		repartitionRightPanel.add(matchPanel, BorderLayout.CENTER);
		matchPanel.setPreferredSize(new Dimension(200, 368));

		// Le panel d'infos
		repartitionPanel.setBorder(RoundedTitleBorder.createPrimary(Messages.translate(UiText.GRID_STAT_ESTIMATOR_CONCOURS)));
		repartitionPanel.add(repartitionRightPanel, BorderLayout.NORTH);

		// Le panel du bas
		JPanel footerPanel = new JPanel(new BorderLayout(0, 0));
		footerPanel.setBackground(LookAndFeelDefaults.whiteColor);

		footerPanel.add(closeButton, BorderLayout.EAST);

		// L'ensemble
		mainPanel.add(leftPanel, BorderLayout.WEST);
		// West holds the grids and buttons, centre the rank list, east the repartition panel
		// (hidden at first), south the OK button.
		mainPanel.add(rightPanel, BorderLayout.CENTER);
		mainPanel.add(repartitionPanel, BorderLayout.EAST);
		mainPanel.add(footerPanel, BorderLayout.SOUTH);

		// Sizes the dialog with the repartition panel hidden; the repartition toggle calls pack
		// again to widen or shrink it.
		pack();

		// Opérations
		closeButton.addActionListener(this);
		logicButton.addActionListener(this);
		surprisesButton.addActionListener(this);
		randomButton.addActionListener(this);
		clearButton.addActionListener(this);
		considerUnselectedBox.addActionListener(this);
		// Each bet event from the estimator grid reaches onBetEvent and so recomputes the rank
		// values.
		estimatorGrid.addListener(this);

		repartitionButton.addActionListener(this);

		// Construire
		int matchCount = SimpleGrid.getMatchCount();

		estimatorGrid.setExclusive(false);
		// The rank rows must exist before getStatus runs, since getStatus reads row i for every i
		// below this count. Row i is labelled with matchCount - i: with 14 matches and 4 ranks the
		// labels run from "14 sur 14" down to "11 sur 14", each with an empty value.
		int eventCount = OutcomeCalculator.getRankCount(betGrid.getGameType());
		for (int i = 0; i < eventCount; i++) {
			EstimateEntry entry = new EstimateEntry(String.format("%d sur %d", matchCount - i, matchCount), "");
			rankList.addEntry(entry);
		}

		// L'option
		try {
			Properties props = SettingsStore.getInstance().load(OptionKey.UNCHECKED_MATCHES_ESTIMATOR);
			// A missing property counts as "true". If loading throws, the exception is logged and
			// the box keeps the unselected state of a new JCheckBox. setSelected fires no
			// ActionEvent, so actionPerformed is not called here.
			considerUnselectedBox.setSelected("true".equals(props.getProperty("unchecked.matches.winning", "true")));
		} catch (Exception exception) {
			AppUtils.logException(exception);
		}

		// Et maintenant de finir, le status
		getStatus();
	}

	/**
	 * Lorsqu'une action est effectuée sur les divers contrôles
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		// Dispatch is by identity of the source component, so exactly one branch runs for a given
		// control.
		Object source = event.getSource();

		if (source == closeButton) {
			// Le bouton OK
			dispose();
		} else if (source == logicButton) {
			// Opération logique
			SimpleGrid grid = new SimpleGrid();
			// Takes the picks from computeMaxPicks, calls onStart on the grid panel's model, then
			// copies the picks into that model through the settings object; refresh redraws the
			// panel and getStatus updates the ranks.
			grid = estimatorData.computeMaxPicks();
			ResultGrid result = new ResultGrid();
			result = estimatorGrid.getModel();
			result.onStart();
			AppUtils.getSettings().copyToResultGrid(grid, result);

			estimatorGrid.refresh();
			getStatus();
		} else if (source == surprisesButton) {
			// Opération surprise
			SimpleGrid grid = new SimpleGrid();
			// Same sequence as the logic branch, but the picks come from computeMinPicks.
			grid = estimatorData.computeMinPicks();
			ResultGrid result = new ResultGrid();
			result = estimatorGrid.getModel();
			result.onStart();
			AppUtils.getSettings().copyToResultGrid(grid, result);

			estimatorGrid.refresh();
			getStatus();
		} else if (source == randomButton) {
			// Opération aléatoire
			SimpleGrid grid = new SimpleGrid();
			// Same sequence again, with a fresh SimpleGrid on which onEnd is called before its
			// picks are copied into the model.
			grid.onEnd();
			ResultGrid result = new ResultGrid();
			result = estimatorGrid.getModel();
			result.onStart();
			AppUtils.getSettings().copyToResultGrid(grid, result);

			estimatorGrid.refresh();
			getStatus();
		} else if (source == clearButton) {
			// Remettre l'estimateur à zéro, rien sur rien
			estimatorGrid.reload();
		} else if (source == considerUnselectedBox) {
			// Considérer ou non les matchs non cochés comme gagnants
			OutcomeCalculator.uncheckedWinning = considerUnselectedBox.isSelected();
			// uncheckedWinning is a static field of OutcomeCalculator, so it is shared by every
			// user of that class, not just this dialog. getStatus then recomputes the ranks and
			// saveUncheckedSetting stores the choice.
			getStatus();
			saveUncheckedSetting();
		} else if (source == repartitionButton) {
			// Montrer ou non la repartition
			if (repartitionPanel.isVisible()) {
				// Hiding swaps the button text back to "show"; showing swaps it to "hide", so the
				// label always names the next action.
				repartitionPanel.setVisible(false);
				repartitionButton.setText(Messages.translate(UiText.SHOW_REPARTITIONS));
			} else {
				repartitionPanel.setVisible(true);
				repartitionButton.setText(Messages.translate(UiText.HIDE_REPARTITIONS));
			}

			// Repacking resizes the dialog for the panel that was just shown or hidden.
			pack();
		}
	}

	@Override
	public final void onBetEvent(BetEvent event) {
		// Any change the user makes in the estimator grid recomputes every rank value.
		getStatus();
	}

	/**
	 * Mettre à jour l'état
	 */
	private void getStatus() {
		// Construire les probabilités de mettre à jour toutes les informations
		estimatorData.buildProbabilities(false);
		estimatorData.getFirstRankAmount();

		// Convertir l'estimation au format normal
		SimpleGrid grid = new SimpleGrid();
		// The calculator works on a SimpleGrid, so the estimate is converted through the settings
		// object first.
		AppUtils.getSettings().copyToSimpleGrid(estimate, grid);

		// Résultat
		OutcomeCalculator calculator = estimatorData.getSummary();
		// The calculator comes from the bet grid and evaluates the converted trial grid against
		// it.
		OutcomeLabels counts = calculator.compute(grid);

		// Afficher
		int eventCount = OutcomeCalculator.getRankCount(estimatorData.getGameType());
		for (int i = 0; i < eventCount; i++) {
			EstimateEntry entry = rankList.getEntry(i);
			// Row i takes counts.getValue(i); with 14 matches, row 0 ("14 sur 14") gets
			// getValue(0) and row 1 ("13 sur 14") gets getValue(1). The cell renderer shows "-"
			// for a null or empty value.
			entry.setValue(counts.getValue(i));
		}

		// The entries were changed in place through setValue, so the table has to be repainted to
		// show the new values.
		rankList.repaint();
	}

	/**
	 * Loads the stored properties, changes only this key and saves them back, so other properties
	 * under the same option key are kept. The "true"/"false" strings match the read done in
	 * buildLayout. Any failure is logged and not rethrown.
	 */
	private void saveUncheckedSetting() {
		try {
			Properties props = SettingsStore.getInstance().load(OptionKey.UNCHECKED_MATCHES_ESTIMATOR);
			props.setProperty("unchecked.matches.winning", considerUnselectedBox.isSelected() ? "true" : "false");
			SettingsStore.getInstance().save(OptionKey.UNCHECKED_MATCHES_ESTIMATOR, props);
		} catch (Exception exception) {
			AppUtils.logException(exception);
		}
	}
}
