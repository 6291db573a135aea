/*
 * Runs a modal dialog for editing a list of match-odds conditions and counting how many single
 * grids pass them. Each condition holds three values for each of 16 matches, a per-match selection
 * flag, an add or multiply combination mode with a min/max range, a name and an activation flag.
 * The shared LotoFootConditionOdds model is edited in place, and mCurrentConditionOdds picks the
 * condition shown in the controls. UpdateData(true) copies the controls into that condition and
 * UpdateData(false) copies it back, so most handlers save, change the model, then refresh. The
 * condition list table on the right mirrors the model by index, so every insert or delete is done
 * on both.
 */
package com.qualaza.pfep.ui.grid.filter;

import com.qualaza.lib.business.model.Filter;
import com.qualaza.lib.business.model.lotofoot.ConditionOdds;
import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionOdds;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridPercentage;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.TeamName;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.dialog.DialogProgress;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.lotofoot.EditableTeamNamePanel;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.CenteredPanel;
import com.qualaza.lib.ui.toolbox.DialogUtilities;
import com.qualaza.lib.ui.toolbox.FocusableTextField;
import com.qualaza.lib.ui.toolbox.ImagePanel;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.ui.toolbox.NumericDocument;
import com.qualaza.lib.ui.toolbox.SpringLayout;
import com.qualaza.lib.util.ImportExportUtilities;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.lib.util.ValueHelper;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class DialogConditionOdds extends CancellableDialog implements ActionListener {
	/**
	 * Odds text fields indexed [match][result]: 16 rows of 3 columns, laid out row by row in the
	 * same order in the centre grid.
	 */
	private JTextField[][] mEditOddMatch;
	/**
	 * One checkbox per match; a checked box enables that row's three odds fields on the next
	 * UpdateData(false).
	 */
	private JCheckBox[] mMatchSelected;
	private JButton mButtonIni00;
	private JButton mButtonInit111;
	private JButton mButtonInit135;
	private JButton mButtonConvertOdds;
	private JButton mButtonSelectAllMatches;
	private JButton mComputeOdddAdd;
	private JButton mComputeOdddMultiply;
	private JRadioButton mRadioOdddAdd;
	private JRadioButton mRadioOdddMultiply;
	private JButton mButtonNumCurrentCondition;
	private JButton mButtonDecrement;
	private JButton mButtonIncrement;
	private JButton mButtonRemoveCondition;
	private JButton mButtonAddCondition;
	private JButton mButtonApplyOdds;
	private JButton mButtonResetFilter;
	private JButton mButtonRepartitionQualaza;
	private JButton mButtonImport;
	private JButton mButtonExport;
	private JButton mButtonCancel;
	private JButton mButtonValidate;
	/**
	 * Table mirroring the model's conditions; row i always shows model condition i, so deletes and
	 * inserts are applied to both at the same index.
	 */
	private ListConditionOdds mListConditionOdds;
	private EditableTeamNamePanel mBitmapTeamName;
	private JCheckBox mCheckDisableConditionOdds;
	private JTextField mEditConditionOddsName;
	private JTextField mNbFilteredGrid;
	private JTextField mAddMin;
	private JTextField mAddMax;
	private JTextField mMultiplyMin;
	private JTextField mMultiplyMax;
	/**
	 * Shared model holding every condition, written directly by the handlers and the context-menu
	 * actions.
	 */
	protected LotoFootConditionOdds mLotoFootConditionOdds;
	/**
	 * Grids counted by the filter run; only the first mNbSingleGrids entries are passed on.
	 */
	protected SingleLotoFootGrid[] mSingleLotoFootGrids;
	protected int mNbSingleGrids;// Nombre de grille pour les pfep
	/**
	 * Result of the last filter run; -1 means no count yet and is displayed as "...".
	 */
	protected int mNbFilteredGrids;
	/**
	 * Index of the condition shown in the controls, valid in both the model and the list;
	 * SetCurrentIndex caps it at the last list row.
	 */
	protected int mCurrentConditionOdds = 0;
	/**
	 * Source of the team names, the match-number image choice, and the repartition percentages
	 * used to seed conditions.
	 */
	protected GridInfo mGridInfo;
	protected QualazaLotoFootClient mQualazaLotoFootClient;
	private JPopupMenu popupMenu;
	private AbstractAction newPrefAction;
	private AbstractAction deletePrefAction;
	private AbstractAction duplicatePrefAction;
	private AbstractAction activatePrefAction;
	private AbstractAction desactivatePrefAction;

	/**
	 * Builds every control, lays them out, wires the listeners, and makes sure at least one
	 * condition exists before the first refresh.
	 */
	public DialogConditionOdds(Window parent, LotoFootConditionOdds lotoFootConditionOdds,
			SingleLotoFootGrid[] singleGrids, int nbSingleGrids, GridInfo gridInfo,
			QualazaLotoFootClient qualazaLotoFootClient) {
		super(parent, ResourceManager.getString(ResourceKeyApp.CONDITION_ODDS_DIALOG_TITLE),
				Dialog.ModalityType.APPLICATION_MODAL);

		// Sauvegarde des parametres
		mGridInfo = gridInfo;
		mLotoFootConditionOdds = lotoFootConditionOdds;
		mSingleLotoFootGrids = singleGrids;
		mNbSingleGrids = nbSingleGrids;
		mNbFilteredGrids = -1;
		mQualazaLotoFootClient = qualazaLotoFootClient;

		// Creation des controles et mise en place
		// Premier panneau des info du match
		mEditOddMatch = new JTextField[16][3];
		// 48 numeric fields; the NumericDocument arguments are passed as given, and the text is
		// read back through ValueHelper.parseDouble in UpdateData(true).
		for (int i = 0; i < 16; i++)
		{
			for (int j = 0; j < 3; j++)
			{
				mEditOddMatch[i][j] = new FocusableTextField(4);
				mEditOddMatch[i][j].setHorizontalAlignment(JTextField.CENTER);
				mEditOddMatch[i][j].setDocument(new NumericDocument(true, true));
			}
		}
		mMatchSelected = new JCheckBox[16];
		for (int i = 0; i < 16; i++)
			mMatchSelected[i] = new JCheckBox();
		mButtonIni00 = new JButton("0,0"); //$NON-NLS-1$
		mButtonInit111 = new JButton("1-1-1"); //$NON-NLS-1$
		mButtonInit135 = new JButton("1,5-3,6-6,0"); //$NON-NLS-1$
		mButtonConvertOdds = ButtonFactory.getArrowIconButton(ResourceManager
				.getString(ResourceKeyApp.BUTTON_CONVERT_ODDS));
		mButtonSelectAllMatches = ButtonFactory.getArrowIconButton(ResourceManager
				.getString(ResourceKey.SELECT_ALL));

		// Puis les boutons
		mRadioOdddAdd = new JRadioButton(ResourceManager.getString(ResourceKeyApp.RADIO_ODDS_ADD));
		mRadioOdddMultiply = new JRadioButton(ResourceManager.getString(ResourceKeyApp.RADIO_ODDS_MULTIPLY));
		// Its text is replaced on every UpdateData(false) with the 1-based number of the current
		// condition.
		mButtonNumCurrentCondition = new JButton("."); //$NON-NLS-1$
		mButtonDecrement = new JButton("<<"); //$NON-NLS-1$
		mButtonIncrement = new JButton(">>"); //$NON-NLS-1$
		mButtonRemoveCondition = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_REMOVE_CONDITION),
				ImageUtilities.getIcon("lib/images/new/btn_effacer_small.png")); //$NON-NLS-1$
		mButtonRemoveCondition.setDisabledIcon(ImageUtilities.getIcon("lib/images/new/btn_effacer_small_greyed.png")); //$NON-NLS-1$
		mButtonAddCondition = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_ADD_CONDITION),
				ImageUtilities.getIcon("main/images/new/btn_finition.png"));//$NON-NLS-1$
		mButtonApplyOdds = ButtonFactory.getBlueButton(
				ResourceManager.getString(ResourceKeyApp.BUTTON_FILTER_ODDS_GRID),
				ImageUtilities.getIcon("main/images/new/btn_calculer.png"), ImageUtilities.getIcon("main/images/new/btn_calculer_greyed.png")); //$NON-NLS-1$ //$NON-NLS-2$
		mButtonResetFilter = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_RESET_FILTERS),
				ImageUtilities.getIcon("lib/images/new/btn_effacer_small.png")); //$NON-NLS-1$
		mButtonResetFilter.setDisabledIcon(ImageUtilities.getIcon("lib/images/new/btn_effacer_small_greyed.png")); //$NON-NLS-1$

		mButtonRepartitionQualaza = ButtonFactory.getBlueButton(
				ResourceManager.getString(ResourceKeyApp.IMPORT_REPARTITION),
				ImageUtilities.getIcon("main/images/new/btn_repartition.png"),//$NON-NLS-1$
				ImageUtilities.getIcon("main/images/new/btn_repartition_greyed.png")); //$NON-NLS-1$ 
		mButtonImport = ButtonFactory.getBlueButton(ResourceManager.getString(ResourceKeyApp.IMPORT_FILE),
				ImageUtilities.getIcon("lib/images/new/btn_fichier.png"),//$NON-NLS-1$
				ImageUtilities.getIcon("lib/images/new/btn_fichier_greyed.png")); //$NON-NLS-1$
		mButtonExport = ButtonFactory.getBlueButton(ResourceManager.getString(ResourceKeyApp.EXPORT_FILE),
				ImageUtilities.getIcon("lib/images/new/btn_fichier.png"),//$NON-NLS-1$
				ImageUtilities.getIcon("lib/images/new/btn_fichier_greyed.png")); //$NON-NLS-1$

		mComputeOdddAdd = new JButton("+"); //$NON-NLS-1$
		mComputeOdddMultiply = new JButton("x"); //$NON-NLS-1$
		mButtonCancel = ButtonFactory.getCancelButton();
		mButtonValidate = ButtonFactory.getValidateButton();

		// Et la list des conditionOdds
		mListConditionOdds = new ListConditionOdds();

		// La team name
		mBitmapTeamName = new EditableTeamNamePanel();
		// The team-name panel is read-only here and only labels the 16 rows.
		TeamName teamName = mGridInfo.GetTeamName();
		mBitmapTeamName.setTeamName(teamName);
		mBitmapTeamName.setWinamaxNumMatch(mGridInfo.isWinamax());
		mBitmapTeamName.setReadOnlyMode();

		// Enabled check box
		mCheckDisableConditionOdds = new JCheckBox(
				ResourceManager.getString(ResourceKeyApp.CHECK_DISABLE_PREFERENCE));

		// Et le nom filter
		mEditConditionOddsName = new JTextField();
		// Nb filtered grids
		mNbFilteredGrid = new JTextField("...", 8); //$NON-NLS-1$
		mNbFilteredGrid.setHorizontalAlignment(JTextField.CENTER);
		mNbFilteredGrid.setEditable(false);
		mNbFilteredGrid.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		//Les data avec add et multiply
		mAddMin = new JTextField(6);
		mAddMin.setHorizontalAlignment(JTextField.RIGHT);
		mAddMin.setDocument(new NumericDocument(true,true));
		mAddMin.setText("0.0"); //$NON-NLS-1$
		
		mAddMax = new JTextField(6);
		mAddMax.setHorizontalAlignment(JTextField.RIGHT);
		mAddMax.setDocument(new NumericDocument(true,true));
		mAddMax.setText("0.0"); //$NON-NLS-1$

		mMultiplyMin = new JTextField(6);
		mMultiplyMin.setHorizontalAlignment(JTextField.RIGHT);
		mMultiplyMin.setDocument(new NumericDocument(true,true));
		mMultiplyMin.setText("0.0"); //$NON-NLS-1$
		
		mMultiplyMax = new JTextField(6);
		mMultiplyMax.setHorizontalAlignment(JTextField.RIGHT);
		mMultiplyMax.setDocument(new NumericDocument(true,true));
		mMultiplyMax.setText("0.0"); //$NON-NLS-1$

		// Creation des AbstractAction
		newPrefAction = new NewPrefAction();
		deletePrefAction = new DeletePrefAction();
		duplicatePrefAction = new DuplicatePrefAction();
		activatePrefAction = new ActivatePrefAction();
		desactivatePrefAction = new DesactivatePrefAction();

		// Creation du popup menu
		popupMenu = new JPopupMenu();
		popupMenu.add(new JMenuItem(newPrefAction));
		popupMenu.add(new JMenuItem(deletePrefAction));
		popupMenu.add(new JMenuItem(duplicatePrefAction));
		popupMenu.add(new JMenuItem(activatePrefAction));
		popupMenu.add(new JMenuItem(desactivatePrefAction));

		// Mise en place des controles
		ButtonGroup group = new ButtonGroup();
		group.add(mRadioOdddAdd);
		group.add(mRadioOdddMultiply);

		// Header panel
		// Mise en place du panel principal
		Container cont = getContentPane();
		JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		mainPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		// The whole content sits in a scroll pane, so a short screen can still reach the grid and
		// the toolbar.
		cont.add(new JScrollPane(mainPanel));
		
		// Le nom de la preference
		JPanel namePanel = new JPanel(new BorderLayout(10, 0));
		namePanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_PREFERENCE_NAME)),
				BorderLayout.WEST);
		namePanel.add(mEditConditionOddsName, BorderLayout.CENTER);
		// Spacer the width of a checkbox, so the name field and the top button row end at the same
		// x as the grid rows, whose checkbox column sits on the right.
		namePanel.add(new AlignmentComponent(), BorderLayout.EAST);

		// Les toutons repartitions
		JPanel tmp = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
		tmp.add(mButtonRepartitionQualaza);
		tmp.add(mButtonImport);
		tmp.add(mButtonExport);
		JPanel buttonPanel = new JPanel(new BorderLayout(10, 0));
		buttonPanel.add(tmp, BorderLayout.CENTER);
		buttonPanel.add(new AlignmentComponent(), BorderLayout.EAST);

		// Panneau pour le match
		JPanel gridPanel = new JPanel(new BorderLayout(10, 5));
		gridPanel.add(mBitmapTeamName, BorderLayout.WEST);
		// GridLayout(16, 3) fills row by row, so the nested loop adds match 0's three fields
		// first, matching mEditOddMatch[i][j].
		tmp = new JPanel(new GridLayout(16, 3, 0, 3));
		for (int i = 0; i < 16; i++)
			for (int j = 0; j < 3; j++)
				tmp.add(mEditOddMatch[i][j]);
		String numMatchPath;
		// The grid-info flag chooses which match-number image is loaded.
		if(gridInfo.isWinamax())
			numMatchPath = "lib/images/num_match_winamax.png";
		else
			numMatchPath = "lib/images/num_match.png";
		// Only the image's height is used; forcing both the odds grid and the checkbox column to
		// that height keeps their 16 rows at the same pitch.
		ImagePanel image = ImagePanel.getImagePanel(numMatchPath);
		Dimension ds = tmp.getPreferredSize();
		ds.height = image.getHeight();
		tmp.setPreferredSize(ds);
		gridPanel.add(tmp, BorderLayout.CENTER);
		// The checkbox column gets the same height, so checkbox i lines up with odds row i.
		tmp = new JPanel(new GridLayout(16, 1, 0, 0));
		for (int i = 0; i < 16; i++)
			tmp.add(mMatchSelected[i]);
		ds = tmp.getPreferredSize();
		ds.height = image.getHeight();
		tmp.setPreferredSize(ds);
		gridPanel.add(tmp, BorderLayout.EAST);

		JPanel buttonPanel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		buttonPanel2.add(mButtonConvertOdds);
		buttonPanel2.add(mButtonSelectAllMatches);

		// Le panel complet
		JPanel centerPanel = new JPanel(new BorderLayout(10, 5));
		centerPanel.add(buttonPanel, BorderLayout.NORTH);
		centerPanel.add(gridPanel, BorderLayout.CENTER);
		centerPanel.add(buttonPanel2, BorderLayout.SOUTH);

		// Les radios autour de oddd pour le filtrage
		JPanel radioControl = new JPanel(new BorderLayout(5, 5));
		tmp = new JPanel(new GridLayout(2, 1, 5, 5));
		tmp.add(mRadioOdddAdd);
		tmp.add(mRadioOdddMultiply);
		radioControl.add(tmp, BorderLayout.CENTER);
		JPanel values = new JPanel(new GridLayout(2, 1, 5, 5));
		tmp = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 3));
		tmp.add(mAddMin);
		tmp.add(new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_AND)));
		tmp.add(mAddMax);
		tmp.add(mComputeOdddAdd);
		values.add(tmp);
		tmp = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 3));
		tmp.add(mMultiplyMin);
		tmp.add(new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_AND)));
		tmp.add(mMultiplyMax);
		tmp.add(mComputeOdddMultiply);
		values.add(tmp);
		radioControl.add(values, BorderLayout.EAST);

		// Global de la partie gauche
		JPanel leftParamPanel = new JPanel(new BorderLayout(5, 5));
		leftParamPanel.add(namePanel, BorderLayout.NORTH);
		leftParamPanel.add(centerPanel, BorderLayout.CENTER);
		leftParamPanel.add(new CenteredPanel(radioControl), BorderLayout.SOUTH);

		JPanel leftPanel = new JPanel(new BorderLayout(5, 5));
		leftPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		leftPanel.setBorder(CustomTitledBorder.getMainBorder(ResourceManager
				.getString(ResourceKeyApp.GROUP_ODDS)));
		leftPanel.add(leftParamPanel, BorderLayout.CENTER);
		leftPanel.add(mCheckDisableConditionOdds, BorderLayout.SOUTH);

		// Partie de controle du filtre
		JPanel listPanel = new JPanel(new BorderLayout(0, 5));
		tmp = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
		tmp.add(mButtonRemoveCondition);
		tmp.add(mButtonDecrement);
		tmp.add(mButtonNumCurrentCondition);
		tmp.add(mButtonIncrement);
		tmp.add(mButtonAddCondition);
		listPanel.add(mListConditionOdds, BorderLayout.CENTER);
		listPanel.add(tmp, BorderLayout.SOUTH);

		// Partie des memories de cotes
		JPanel rightPanel = new JPanel(new BorderLayout(5, 40));
		rightPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		rightPanel.setBorder(CustomTitledBorder.getMainBorder(ResourceManager
				.getString(ResourceKeyApp.GROUP_LIST_OF_FILTERS_TO_APPLY)));
		rightPanel.add(listPanel, BorderLayout.CENTER);
		tmp = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
		tmp.add(mButtonResetFilter);
		tmp.add(mButtonApplyOdds);
		tmp.add(mNbFilteredGrid);
		rightPanel.add(tmp, BorderLayout.SOUTH);

		// La toolbox
		JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		toolbar.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		toolbar.add(mButtonCancel);
		toolbar.add(mButtonValidate);

		// Assemble les consituant du dialog
		mainPanel.add(leftPanel, BorderLayout.CENTER);
		mainPanel.add(rightPanel, BorderLayout.EAST);
		mainPanel.add(toolbar, BorderLayout.SOUTH);

		// IL ne reste qu'a lier
		mButtonIni00.addActionListener(this);
		mButtonInit111.addActionListener(this);
		mButtonInit135.addActionListener(this);
		mButtonConvertOdds.addActionListener(this);
		mButtonSelectAllMatches.addActionListener(this);
		mComputeOdddAdd.addActionListener(this);
		mComputeOdddMultiply.addActionListener(this);
		mRadioOdddAdd.addActionListener(this);
		mRadioOdddMultiply.addActionListener(this);
		mButtonDecrement.addActionListener(this);
		mButtonIncrement.addActionListener(this);
		mButtonRemoveCondition.addActionListener(this);
		mButtonAddCondition.addActionListener(this);
		mButtonApplyOdds.addActionListener(this);
		mButtonResetFilter.addActionListener(this);
		mButtonRepartitionQualaza.addActionListener(this);
		mButtonImport.addActionListener(this);
		mButtonExport.addActionListener(this);
		mButtonCancel.addActionListener(this);
		mButtonValidate.addActionListener(this);
		mCheckDisableConditionOdds.addActionListener(this);
		// A save-then-refresh round trip, so a checkbox or range edit is stored at once and the
		// enabled state of its row and buttons follows.
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UpdateData(true);
				UpdateData(false);
			}
		};

		for (int i = 0; i < 16; i++)
			mMatchSelected[i].addActionListener(listener);
		mAddMin.addActionListener(listener);
		mAddMax.addActionListener(listener);
		mMultiplyMin.addActionListener(listener);
		mMultiplyMax.addActionListener(listener);
		// Losing focus also triggers the round trip, so a min/max value is kept even when the user
		// never presses Enter.
		FocusListener focusAdapter = new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				UpdateData(true);
				UpdateData(false);
			}
		};
		mAddMin.addFocusListener(focusAdapter);
		mAddMax.addFocusListener(focusAdapter);
		mMultiplyMin.addFocusListener(focusAdapter);
		mMultiplyMax.addFocusListener(focusAdapter);

		// La liste des conditionOdds
		mListConditionOdds.addMouseListener(new MouseAdapter() {
			// A double click toggles activation. A right click first adds the row under the
			// pointer to the selection (Ctrl) or replaces the selection with it, unless it is
			// already selected, then shows the context menu. Any other release switches the
			// current condition.
			public void mouseReleased(final MouseEvent e) {
				if (e.getClickCount() > 1)
					OnDblclkListConditionOdds();
				else if (e.getButton() == MouseEvent.BUTTON3) {
					int row = mListConditionOdds.getTable()
							.rowAtPoint(new Point(e.getX(), e.getY()));
					if (!mListConditionOdds.getTable().isRowSelected(row)) {
						if (e.isControlDown())
							mListConditionOdds.getTable().getSelectionModel()
									.addSelectionInterval(row, row);
						else
							mListConditionOdds.getTable().getSelectionModel()
									.setSelectionInterval(row, row);
					}
					// The popup acts on the selection, so enablement is recomputed for the rows
					// just selected.
					checkMenus();// check for enabled/disabled
					popupMenu.show(mListConditionOdds.getTable(), e.getX(), e.getY());

				} else
					OnClickListConditionOdds();
			}
		});
		// Saving on every key release keeps the name shown in the list in step with the text field
		// while the user types.
		mEditConditionOddsName.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				OnChangeEditConditionOddsName();
			}
		});

		// Si aucune preference, la cree
		if (mLotoFootConditionOdds.GetNbConditionOdds() == 0)
			AddCondition();
		else
			// Refresh la liste de preference
			RefreshListConditionOdds();

		// By this point either AddCondition created a first condition or the list was rebuilt from
		// the model, so the current index is valid for the first refresh.
		UpdateData(false);
		pack();
		// Reports the dialog's page view through the current client once the window is packed.
		QualazaLotoFootClient.getCurrent().sendPageView("condition/odds/", "DialogConditionOdds");
	}

	/**
	 * Routes every button, radio and checkbox registered with this listener by identity of the
	 * event source; match checkboxes and range fields use the separate round-trip listener
	 * instead.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if (source == mButtonCancel) {
			// The cancelled flag is set before dispose, so code reading it after the modal dialog
			// returns sees it.
			cancelled = true;
			this.dispose();
		} else if (source == mButtonIni00)
			OnButtonInit000();
		else if (source == mButtonInit111)
			OnButtonInit111();
		else if (source == mButtonInit135)
			OnButtonInit135();
		else if (source == mButtonConvertOdds)
			OnButtonConvertOdds();
		else if (source == mButtonSelectAllMatches)
			OnButtonSelectAllMatches();
		else if (source == mComputeOdddAdd)
			OnButtonComputeOddsAdd();
		else if (source == mComputeOdddMultiply)
			OnButtonComputeOddsMultiply();
		else if (source == mRadioOdddAdd)
			OnRadioOddsAdd();
		else if (source == mRadioOdddMultiply)
			OnRadioOddsMultiply();
		else if (source == mButtonDecrement)
			OnButtonDecrement();
		else if (source == mButtonIncrement)
			OnButtonIncrement();
		else if (source == mButtonRemoveCondition)
			OnButtonRemoveCondition();
		else if (source == mButtonAddCondition)
			OnButtonAddCondition();
		else if (source == mButtonApplyOdds)
			OnButtonFilterGrid();
		else if (source == mButtonResetFilter)
			OnButtonResetFilters();
		else if (source == mButtonRepartitionQualaza)
			OnButtonImportQualaza();
		else if (source == mButtonImport)
			OnButtonImportFilePercentage();
		else if (source == mButtonExport)
			OnButtonExportFilePercentage();
		else if (source == mButtonCancel)
			cancel();
		else if (source == mButtonValidate)
			this.dispose();
		else if (source == mCheckDisableConditionOdds)
			OnCheckDisableConditionOdds();
	}

	/**
	 * Sets the context-menu actions from the selection. With no rows only New is available. With
	 * one row, Duplicate is offered and Activate/Deactivate show only whichever changes its state.
	 * With several rows all but Duplicate are offered.
	 */
	private void checkMenus() {
		int[] rows = mListConditionOdds.getSelectedIndexes();
		if (rows.length == 0) {
			newPrefAction.setEnabled(true);
			deletePrefAction.setEnabled(false);
			duplicatePrefAction.setEnabled(false);
			activatePrefAction.setEnabled(false);
			desactivatePrefAction.setEnabled(false);
		} else if (rows.length == 1) {
			// There is one condition selected
			ConditionOdds pref = mListConditionOdds.getCondition(rows[0]);
			newPrefAction.setEnabled(true);
			// Delete is allowed only while at least one row would stay: with one row selected out
			// of 3 it is enabled, with 1 of 1 it is not.
			deletePrefAction.setEnabled(rows.length < mListConditionOdds.GetItemCount());
			duplicatePrefAction.setEnabled(true);
			activatePrefAction.setEnabled(!pref.IsActivated());
			desactivatePrefAction.setEnabled(pref.IsActivated());
		} else {
			// There is some selected
			newPrefAction.setEnabled(true);
			deletePrefAction.setEnabled(rows.length < mListConditionOdds.GetItemCount());
			duplicatePrefAction.setEnabled(false);
			activatePrefAction.setEnabled(true);
			desactivatePrefAction.setEnabled(true);

		}
	}

	/**
	 * With update false, copies the current condition into the controls and refreshes button
	 * states. With true, copies the controls back into that condition. Every handler that changes
	 * the model directly ends with the false pass so the view matches.
	 */
	private void UpdateData(boolean update) {
		if (update == false) {
			ConditionOdds conditionOdds = mLotoFootConditionOdds
					.GetConditionOddsAt(mCurrentConditionOdds);

			for (int i = 0; i < 16; i++) {
				mMatchSelected[i].setSelected(conditionOdds.IsMatchSelected(i));
				for (int j = 0; j < 3; j++) {
					double value = conditionOdds.GetNumMatchOddsResult(i, j);
					// Truncates to four decimals for display: 1.23456 becomes 12345 and is shown
					// as 1.2345; values are cut, not rounded.
					int val = (int) (10000 * value);
					mEditOddMatch[i][j].setText(Double.toString(val / (double) 10000));
					mEditOddMatch[i][j].setEnabled(conditionOdds.IsMatchSelected(i));
				}

			}

			// Matches beyond the number shown in the grid keep a disabled checkbox, so users can
			// only select playable matches.
			for (int i = SingleLotoFootGrid.GetNbMatchToShowInGrid(); i < 16; i++)
				mMatchSelected[i].setEnabled(false);

			mCheckDisableConditionOdds.setSelected(!conditionOdds.IsActivated());
			mEditConditionOddsName.setText(conditionOdds.GetConditionOddsName());
			mListConditionOdds.setSelectedIndex(mCurrentConditionOdds);
			// Mode 0 is addition and 1 is multiplication. Only the active pair of min/max fields
			// is editable and refreshed; the other pair keeps whatever text it last had.
			int oddsMode = conditionOdds.GetOddsCombinationMode();
			mRadioOdddAdd.setSelected(oddsMode == 0);
			mRadioOdddMultiply.setSelected(oddsMode == 1);
			mAddMin.setEditable(oddsMode == 0);
			mAddMax.setEditable(oddsMode == 0);
			mComputeOdddAdd.setEnabled(oddsMode == 0);
			mMultiplyMin.setEditable(oddsMode == 1);
			mMultiplyMax.setEditable(oddsMode == 1);
			mComputeOdddMultiply.setEnabled(oddsMode == 1);
			if (oddsMode == 0) {
				mAddMin.setText(ValueHelper.doubleToString(conditionOdds.GetMatchOddsMin()));
				mAddMax.setText(ValueHelper.doubleToString(conditionOdds.GetMatchOddsMax()));
			} else {
				mMultiplyMin.setText(ValueHelper.doubleToString(conditionOdds.GetMatchOddsMin()));
				mMultiplyMax.setText(ValueHelper.doubleToString(conditionOdds.GetMatchOddsMax()));
			}

			// Adding a condition and moving to another one need at least one selected match in the
			// current condition. Removing needs more than one condition to exist.
			boolean currentOK = (conditionOdds.GetNbConditionnedMatch() > 0);
			mButtonAddCondition.setEnabled(currentOK);
			mButtonRemoveCondition.setEnabled(mLotoFootConditionOdds.GetNbConditionOdds() > 1);
			mButtonIncrement.setEnabled(currentOK
					&& mCurrentConditionOdds < mLotoFootConditionOdds.GetNbConditionOdds() - 1);
			mButtonDecrement.setEnabled(currentOK && mCurrentConditionOdds > 0);
			mButtonNumCurrentCondition.setText(Integer.toString(mCurrentConditionOdds + 1));
			// Shows the last filter count, or "..." while it is still -1.
			if (mNbFilteredGrids >= 0)
				mNbFilteredGrid.setText(Integer.toString(mNbFilteredGrids));
			else
				mNbFilteredGrid.setText("..."); //$NON-NLS-1$

			mListConditionOdds.repaint();
		} else {
			// Reads all 48 odds fields and 16 checkboxes, including the rows disabled for unplayed
			// matches.
			ConditionOdds conditionOdds = mLotoFootConditionOdds
					.GetConditionOddsAt(mCurrentConditionOdds);

			for (int i = 0; i < 16; i++) {
				conditionOdds.SetNumMatchOddsResult(i, 0,
						ValueHelper.parseDouble(mEditOddMatch[i][0].getText()));
				conditionOdds.SetNumMatchOddsResult(i, 1,
						ValueHelper.parseDouble(mEditOddMatch[i][1].getText()));
				conditionOdds.SetNumMatchOddsResult(i, 2,
						ValueHelper.parseDouble(mEditOddMatch[i][2].getText()));
				conditionOdds.SetMatchSelected(i, mMatchSelected[i].isSelected());
			}
			conditionOdds.SetConditionOddsName(mEditConditionOddsName.getText());
			conditionOdds.SetActivated(!mCheckDisableConditionOdds.isSelected());
			// The mode comes from the Add radio: any state other than Add selected stores mode 1.
			conditionOdds.SetOddsCombinationMode(mRadioOdddAdd.isSelected() ? 0 : 1);
			if (conditionOdds.GetOddsCombinationMode() == 0) {
				conditionOdds.SetMatchOddsMin(ValueHelper.parseDouble(mAddMin.getText()));
				conditionOdds.SetMatchOddsMax(ValueHelper.parseDouble(mAddMax.getText()));
			} else {
				conditionOdds.SetMatchOddsMin(ValueHelper.parseDouble(mMultiplyMin.getText()));
				conditionOdds.SetMatchOddsMax(ValueHelper.parseDouble(mMultiplyMax.getText()));
			}

		}

	}

	/**
	 * Saves the current edits first, so they are not lost when the new condition becomes current.
	 */
	private void OnButtonAddCondition() {
		UpdateData(true);

		AddCondition();
		UpdateData(false);
	}

	/**
	 * Appends a condition to the model and the list, names it, seeds its odds, and makes it
	 * current. It is also called from the constructor when the model starts empty.
	 */
	private void AddCondition() {
		// On cree une nouvelle preference et s'y positionne dessus

		int index = mLotoFootConditionOdds.CreateAndAddConditionOdds();
		ConditionOdds conditionOdds = mLotoFootConditionOdds.GetConditionOddsAt(index);

		// The name number is the count after adding, so the third condition gets number 3.
		int numPreference = mLotoFootConditionOdds.GetNbConditionOdds();
		String conditionName = ResourceManager.getString(ResourceKeyApp.PREFERENCE_ODDS_NUMBER,
				numPreference);
		conditionOdds.SetConditionOddsName(conditionName);

		// ResetEdgeValue is called on the new condition before its odds are seeded.
		conditionOdds.ResetEdgeValue();
		// Si premiere preference et repartition disponible, on reprend la
		// repartition de la grille
		if (mCurrentConditionOdds == 0 && index == 0 && mGridInfo.HasRepartition()) {
			// Taken only for the very first condition of an empty model when the grid has a
			// repartition: its 16×3 values seed the new condition. In every other case the odds
			// are copied from the current condition.
			LotoFootGridPercentage lotoFootGridPercentage = new LotoFootGridPercentage();
			lotoFootGridPercentage = mGridInfo.GetRepartitionPercentage(false);
			for (int i = 0; i < 16; i++) {
				for (int j = 0; j < 3; j++)
					conditionOdds.SetNumMatchOddsResult(i, j,
							lotoFootGridPercentage.GetNumMatchResultPercentage(i, j));
			}
		} else {
			// Sinon on reprend les valeurs courantes
			ConditionOdds currentConditionOdds = mLotoFootConditionOdds
					.GetConditionOddsAt(mCurrentConditionOdds);

			// Only the odds are copied here; match selection, mode and range are whatever
			// CreateAndAddConditionOdds and ResetEdgeValue set.
			for (int i = 0; i < 16; i++) {
				for (int j = 0; j < 3; j++)
					conditionOdds.SetNumMatchOddsResult(i, j,
							currentConditionOdds.GetNumMatchOddsResult(i, j));
			}
		}

		// Et l'ajoute dans la liste
		AddConditionToList(conditionOdds);
		// Et met a jour l'index courant
		SetCurrentIndex(index);

	}

	private void AddConditionToList(ConditionOdds conditionOdds) {
		mListConditionOdds.addCondition(conditionOdds);

	}

	/**
	 * Rebuilds the list from the model and restores the current index, capped to the new row
	 * count.
	 */
	private void RefreshListConditionOdds() {
		int index = mCurrentConditionOdds;

		// On detruit l'existant et reinsere toutes les nouvelles preferences
		mListConditionOdds.DeleteAllItems();

		for (int i = 0; i < mLotoFootConditionOdds.GetNbConditionOdds(); i++)
			AddConditionToList(mLotoFootConditionOdds.GetConditionOddsAt(i));
		// Et remet l'index en place
		SetCurrentIndex(index);
	}

	/**
	 * Keeps at least one condition. The current one is removed from both list and model, and the
	 * same index then points at the next condition, or at the last one when the removed row was
	 * the end.
	 */
	private void OnButtonRemoveCondition() {
		// Remove preference courante
		if (mLotoFootConditionOdds.GetNbConditionOdds() > 1) {
			UpdateData(true);

			mListConditionOdds.DeleteItem(mCurrentConditionOdds);
			// The list row is deleted before the model entry, at the same index, so the two stay
			// aligned.
			mLotoFootConditionOdds.RemoveConditionOddsAt(mCurrentConditionOdds);

			SetCurrentIndex(mCurrentConditionOdds);
			UpdateData(false);
		}

	}

	/**
	 * Only caps the index at the last row, e.g. 5 with 5 rows becomes 4; the lower bound is left
	 * to callers.
	 */
	private void SetCurrentIndex(int index) {
		if (index >= mListConditionOdds.GetItemCount())
			index = mListConditionOdds.GetItemCount() - 1;
		mCurrentConditionOdds = index;
		mListConditionOdds.ensureVisible(mCurrentConditionOdds);

	}

	/**
	 * Drops the current condition with a notice when it selects no match and it is not the only
	 * one left; the index then moves to the following condition, capped to the last.
	 */
	private void CheckCurrentPreferences() {
		// Supprime la preference courante si elle ne conditionne aucun match
		// et qu'il en reste d'autres
		if (mLotoFootConditionOdds.GetConditionOddsAt(mCurrentConditionOdds)
				.GetNbConditionnedMatch() == 0 && mLotoFootConditionOdds.GetNbConditionOdds() > 1) {
			String message = ResourceManager.getString(ResourceKeyApp.WARNING_NO_MATCH,
					mLotoFootConditionOdds.GetConditionOddsAt(mCurrentConditionOdds)
							.GetConditionOddsName());
			String string = ResourceManager.getString(ResourceKey.INFORMATION);
			JOptionPane.showMessageDialog(this, message, string, JOptionPane.INFORMATION_MESSAGE);
			// List and model are trimmed at the same index to keep row i equal to condition i.
			mListConditionOdds.DeleteItem(mCurrentConditionOdds);
			mLotoFootConditionOdds.RemoveConditionOddsAt(mCurrentConditionOdds);
			SetCurrentIndex(mCurrentConditionOdds);
		}

	}

	/**
	 * Toggles activation in the model, but the UpdateData(true) that follows sets activation again
	 * from the checkbox, so the stored value ends up matching the checkbox state.
	 */
	private void OnCheckDisableConditionOdds() {
		ConditionOdds conditionOdds = mLotoFootConditionOdds
				.GetConditionOddsAt(mCurrentConditionOdds);
		conditionOdds.SetActivated(!conditionOdds.IsActivated());
		UpdateData(true);
		UpdateData(false);
	}

	/**
	 * Switches to the clicked row after saving the current one. An empty current condition may be
	 * deleted on the way, which shifts later rows up.
	 */
	private void OnClickListConditionOdds() {
		int itemIndex = mListConditionOdds.getSelectedIndex();
		if (itemIndex >= 0 && itemIndex != mCurrentConditionOdds) {
			UpdateData(true);

			int nbBefore = mLotoFootConditionOdds.GetNbConditionOdds();
			int previous = mCurrentConditionOdds;
			CheckCurrentPreferences();
			// Example: current 1, click on row 3; if condition 1 is removed, the old row 3 is now
			// row 2, so the target index is reduced by one.
			if (mLotoFootConditionOdds.GetNbConditionOdds() < nbBefore && itemIndex > previous)
				itemIndex--;
			SetCurrentIndex(itemIndex);
			UpdateData(false);
		}
	}

	/**
	 * Only the row that is already current toggles; the single click that starts a double click
	 * has usually made it current already.
	 */
	private void OnDblclkListConditionOdds() {
		int itemIndex = mListConditionOdds.getSelectedIndex();
		if (itemIndex == mCurrentConditionOdds) {
			ConditionOdds conditionOdds = mLotoFootConditionOdds
					.GetConditionOddsAt(mCurrentConditionOdds);
			conditionOdds.SetActivated(!conditionOdds.IsActivated());
			UpdateData(false);
		}
	}

	/**
	 * Selects every shown match and clears the rest, so hidden matches never take part in the
	 * condition.
	 */
	private void OnButtonSelectAllMatches() {
		UpdateData(true);
		for (int i = 0; i < SingleLotoFootGrid.GetNbMatchToShowInGrid(); i++) {
			ConditionOdds conditionOdds = mLotoFootConditionOdds
					.GetConditionOddsAt(mCurrentConditionOdds);
			conditionOdds.SetMatchSelected(i, true);
		}
		for (int i = SingleLotoFootGrid.GetNbMatchToShowInGrid(); i < 16; i++) {
			ConditionOdds conditionOdds = mLotoFootConditionOdds
					.GetConditionOddsAt(mCurrentConditionOdds);
			conditionOdds.SetMatchSelected(i, false);
		}
		UpdateData(false);
	}

	/**
	 * Zeroes the three values of every shown match in the model; text typed but not yet saved is
	 * replaced by the refresh.
	 */
	private void OnButtonInit000() {
		ConditionOdds conditionOdds = mLotoFootConditionOdds.GetConditionOddsAt(mCurrentConditionOdds);
		for (int i = 0; i < SingleLotoFootGrid.GetNbMatchToShowInGrid(); i++) {
			conditionOdds.SetNumMatchOddsResult(i, 0, 0);
			conditionOdds.SetNumMatchOddsResult(i, 1, 0);
			conditionOdds.SetNumMatchOddsResult(i, 2, 0);

		}
		UpdateData(false);
	}

	private void OnButtonInit135() {
		ConditionOdds conditionOdds = mLotoFootConditionOdds.GetConditionOddsAt(mCurrentConditionOdds);
		for (int i = 0; i < SingleLotoFootGrid.GetNbMatchToShowInGrid(); i++) {
			conditionOdds.SetNumMatchOddsResult(i, 0, 1.5);
			conditionOdds.SetNumMatchOddsResult(i, 1, 3.6);
			conditionOdds.SetNumMatchOddsResult(i, 2, 6.0);

		}
		UpdateData(false);
	}

	/**
	 * Saves typed values first, then sets all three values of each shown match to 1.0, leaving the
	 * hidden rows unchanged.
	 */
	private void OnButtonInit111() {
		UpdateData(true);
		ConditionOdds conditionOdds = mLotoFootConditionOdds.GetConditionOddsAt(mCurrentConditionOdds);
		for (int i = 0; i < SingleLotoFootGrid.GetNbMatchToShowInGrid(); i++) {
			conditionOdds.SetNumMatchOddsResult(i, 0, 1.0);
			conditionOdds.SetNumMatchOddsResult(i, 1, 1.0);
			conditionOdds.SetNumMatchOddsResult(i, 2, 1.0);

		}
		UpdateData(false);
	}

	/**
	 * Fills the add-mode range from the selected shown matches: min is the sum of each match's
	 * smallest value and max the sum of its largest. Example: (1.5, 3.6, 6.0) and (2.0, 3.2, 3.5)
	 * give min 3.5 and max 9.5. With no selected match both stay 0.
	 */
	private void OnButtonComputeOddsAdd() {
		UpdateData(true);
		ConditionOdds conditionOdds = mLotoFootConditionOdds.GetConditionOddsAt(mCurrentConditionOdds);
		double oddsTotalMax = 0.0;
		double oddsTotalMin = 0.0;
		for (int i = 0; i < SingleLotoFootGrid.GetNbMatchToShowInGrid(); i++) {
			// Dans le memory m'interesse que par les match selectionnees
			if (conditionOdds.IsMatchSelected(i)) {
				// Recupere les trois cotes
				double res1 = conditionOdds.GetNumMatchOddsResult(i, 0);
				double res2 = conditionOdds.GetNumMatchOddsResult(i, 1);
				double res3 = conditionOdds.GetNumMatchOddsResult(i, 2);
				// Recupere concretement le max et cumule la valeur
				double oddsMax = Math.max(res1, res2);
				oddsMax = Math.max(oddsMax, res3);
				oddsTotalMax += oddsMax;
				// Recupere concretement le min et cumule la valeur
				double oddsMin = Math.min(res1, res2);
				oddsMin = Math.min(oddsMin, res3);
				oddsTotalMin += oddsMin;
			}
		}
		conditionOdds.SetMatchOddsMin(oddsTotalMin);
		conditionOdds.SetMatchOddsMax(oddsTotalMax);
		UpdateData(false);
	}

	/**
	 * Same as the add version but with products starting at 1: the matches (1.5, 3.6, 6.0) and
	 * (2.0, 3.2, 3.5) give min 3.0 and max 21.0. With no selected match both stay 1.0.
	 */
	private void OnButtonComputeOddsMultiply() {
		UpdateData(true);
		ConditionOdds conditionOdds = mLotoFootConditionOdds.GetConditionOddsAt(mCurrentConditionOdds);
		double oddsTotalMax = 1.0;
		double oddsTotalMin = 1.0;
		for (int i = 0; i < SingleLotoFootGrid.GetNbMatchToShowInGrid(); i++) {
			// Dans le memory m'interesse que par les match selectionnees
			if (conditionOdds.IsMatchSelected(i)) {
				// Recupere les trois cotes
				double res1 = conditionOdds.GetNumMatchOddsResult(i, 0);
				double res2 = conditionOdds.GetNumMatchOddsResult(i, 1);
				double res3 = conditionOdds.GetNumMatchOddsResult(i, 2);
				// Recupere concretement le max et cumule la valeur
				double oddsMax = Math.max(res1, res2);
				oddsMax = Math.max(oddsMax, res3);
				oddsTotalMax *= oddsMax;
				// Recupere concretement le min et cumule la valeur
				double oddsMin = Math.min(res1, res2);
				oddsMin = Math.min(oddsMin, res3);
				oddsTotalMin *= oddsMin;
			}
		}
		conditionOdds.SetMatchOddsMin(oddsTotalMin);
		conditionOdds.SetMatchOddsMax(oddsTotalMax);
		UpdateData(false);
	}

	/**
	 * Saves with the old mode's fields before switching, so the old range is stored, and the
	 * refresh then fills the new mode's fields from the condition.
	 */
	private void OnRadioOddsAdd() {
		UpdateData(true);
		ConditionOdds conditionOdds = mLotoFootConditionOdds.GetConditionOddsAt(mCurrentConditionOdds);
		conditionOdds.SetOddsCombinationMode(0);
		UpdateData(false);

	}

	private void OnRadioOddsMultiply() {
		UpdateData(true);
		ConditionOdds conditionOdds = mLotoFootConditionOdds.GetConditionOddsAt(mCurrentConditionOdds);
		conditionOdds.SetOddsCombinationMode(1);
		UpdateData(false);
	}

	/**
	 * The button is disabled at index 0, so the -1 case is not reached from the UI;
	 * SetCurrentIndex only caps the upper end.
	 */
	private void OnButtonDecrement() {
		UpdateData(true);

		SetCurrentIndex(mCurrentConditionOdds - 1);
		UpdateData(false);

	}

	private void OnButtonIncrement() {
		UpdateData(true);

		SetCurrentIndex(mCurrentConditionOdds + 1);
		UpdateData(false);

	}

	/**
	 * After a yes answer, deletes conditions until one remains, resets the edge values, sets the
	 * filtered count to all grids, and renames the survivor with number 1.
	 */
	private void OnButtonResetFilters() {
		UpdateData(true);
		String string = ResourceManager.getString(ResourceKeyApp.MESSAGE_DELETE_CONFIRMATION);
		String question = ResourceManager.getString(ResourceKey.QUESTION);

		if (JOptionPane.showConfirmDialog(this, string, question, JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
			// On detruit toutes les preferences mais la premiere
			while (mLotoFootConditionOdds.GetNbConditionOdds() > 1) {
				// Removing index 0 repeatedly keeps the condition that was last in the list, not
				// the first.
				mListConditionOdds.DeleteItem(0);
				mLotoFootConditionOdds.RemoveConditionOddsAt(0);

			}
			SetCurrentIndex(0);
			UpdateData(false);
			// Et reinitialise completement cette preference
			ResetCurrentPreferences();
			// Tout passe en grille traitees, ce coup ci car les preferences
			// sont ok..
			mNbFilteredGrids = mNbSingleGrids;
			// Only one condition remains here, so the name is built with number 1.
			int numPreference = mLotoFootConditionOdds.GetNbConditionOdds();
			String conditionName = ResourceManager.getString(
					ResourceKeyApp.PREFERENCE_ODDS_NUMBER, numPreference);
			mLotoFootConditionOdds.GetConditionOddsAt(0).SetConditionOddsName(conditionName);
			UpdateData(false);
		}

	}

	/**
	 * Saves the controls first so the reset applies to current values, then resets through the
	 * model-level ResetEdgeValue and refreshes.
	 */
	private void ResetCurrentPreferences() {
		UpdateData(true);
		mLotoFootConditionOdds.ResetEdgeValue();
		UpdateData(false);

	}

	/**
	 * Saves and may drop an empty current condition, then counts the passing grids on a worker
	 * thread while the progress dialog is shown.
	 */
	private void OnButtonFilterGrid() {
		UpdateData(true);
		// Without this step an empty current condition would be passed to the counter along with
		// the others.
		CheckCurrentPreferences();

		// On utilise un thread de long traitement pour gerer la progressDialog
		final DialogProgress progressListener = new DialogProgress(this);
		// The worker writes mNbFilteredGrids and closes the progress dialog itself; the count is
		// shown by a later UpdateData(false).
		Thread workerThread = new Thread() {
			@Override 
			public void run() {
				// The filter array has two slots but only slot 0 is filled, with the whole
				// condition set; the count 1 passed below covers just that slot.
				Filter[] filters = new Filter[2];
				filters[0] = mLotoFootConditionOdds;
				Filter[] filterList = filters;
				mNbFilteredGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory()
						.GetNbFilteredSingleGrids(mSingleLotoFootGrids, mNbSingleGrids, filterList,
						1, progressListener);
				progressListener.dispose();
			}
		};
		// Starts the count, then positions the progress dialog over this dialog.
		workerThread.start();
		DialogUtilities.centerWindow(progressListener, this);

		UpdateData(false);

	}

	private void OnChangeEditConditionOddsName() {
		UpdateData(true);
		UpdateData(false);
	}

	/**
	 * Needs a valid server license and a grid accepted by the estimator; otherwise an information
	 * message names the current condition and nothing changes.
	 */
	private void OnButtonImportQualaza() {
		if (!mQualazaLotoFootClient.IsServerLicenseValid()) {
			String message = ResourceManager.getString(ResourceKeyApp.MESSAGE_LICENSE_REPARTITION,
					mLotoFootConditionOdds.GetConditionOddsAt(mCurrentConditionOdds)
							.GetConditionOddsName());
			String string = ResourceManager.getString(ResourceKey.INFORMATION);
			JOptionPane.showMessageDialog(this, message, string, JOptionPane.INFORMATION_MESSAGE);

		} else if (mGridInfo.IsGridValidForEstimator()) {
			// Copies the repartition percentages of the shown matches into the current condition;
			// hidden matches keep their values.
			LotoFootGridPercentage lotoFootGridPercentage = new LotoFootGridPercentage();
			SingleLotoFootGrid.GetNbMatchToShowInGrid();
			lotoFootGridPercentage = mGridInfo.GetRepartitionPercentage(false);
			ConditionOdds conditionOdds = mLotoFootConditionOdds
					.GetConditionOddsAt(mCurrentConditionOdds);
			for (int i = 0; i < SingleLotoFootGrid.GetNbMatchToShowInGrid(); i++) {
				conditionOdds.SetNumMatchOddsResult(i, 0,
						lotoFootGridPercentage.GetNumMatchResultPercentage(i, 0));
				conditionOdds.SetNumMatchOddsResult(i, 1,
						lotoFootGridPercentage.GetNumMatchResultPercentage(i, 1));
				conditionOdds.SetNumMatchOddsResult(i, 2,
						lotoFootGridPercentage.GetNumMatchResultPercentage(i, 2));
			}
			UpdateData(false);
		} else {
			String message = ResourceManager.getString(
					ResourceKeyApp.MESSAGE_REPARTITION_USAGE_CONDITION,
					mLotoFootConditionOdds.GetConditionOddsAt(mCurrentConditionOdds)
							.GetConditionOddsName());
			String string = ResourceManager.getString(ResourceKey.INFORMATION);
			JOptionPane.showMessageDialog(this, message, string, JOptionPane.INFORMATION_MESSAGE);
		}

	}

	/**
	 * Loads per-match values from a text file into the current condition. Each entry is a match
	 * number, then a line with three ';'-terminated values, in the same form the export writes.
	 */
	private void OnButtonImportFilePercentage() {
		// Prompt for file
		String name = ImportExportUtilities
				.GetLoadName(this, ResourceManager.getString(ResourceKeyApp.PFEP_CONDITION_ODDS),
						"txt", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// A null or empty name means the dialog was dismissed; the view is still refreshed below.
		if (name != null && name.length() > 0) {
			File file = new File(name);
			InputStreamReader inputStreamReader = null;
			try {
				inputStreamReader = new InputStreamReader(new FileInputStream(file), "ASCII"); //$NON-NLS-1$

				// Indexed [result][match], the transpose of mEditOddMatch. Every match starts at
				// 0, so matches absent from the file are set to 0 in the condition.
				float repartition[][] = new float[3][];
				repartition[0] = new float[16];
				repartition[1] = new float[16];
				repartition[2] = new float[16];
				int nbMatchToShowInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();
				for (int numMatch = 0; numMatch < nbMatchToShowInGrid; numMatch++) {
					repartition[0][numMatch] = 0;
					repartition[1][numMatch] = 0;
					repartition[2][numMatch] = 0;
				}
				// The loop ends only when a read match number falls outside 1..shown matches or a
				// read throws; reaching the last match does not stop it, because numMatch is then
				// at most one less than the count.
				int numMatch = 0;
				while (numMatch < nbMatchToShowInGrid) {
					// Reads the num match and check its value
					int number = ImportExportUtilities.readNumber(inputStreamReader);
					// An out-of-range number ends reading and keeps the values read so far instead
					// of failing.
					if (number <= 0 || number > nbMatchToShowInGrid)
						break;
					// Numbers in the file are 1-based, while arrays are 0-based.
					numMatch = number - 1;
					String line = ImportExportUtilities.ReadLine(inputStreamReader);
					for (int j = 0; j < 3; j++) {
						String numberStr;
						// A field without a trailing ';' is skipped and its value stays 0. A later
						// entry with the same match number overwrites the earlier one.
						int index = line.indexOf(';');
						if (index != -1) {
							numberStr = line.substring(0, index);
							// Accepts a comma as decimal separator, so "45,5" parses as 45.5.
							numberStr = numberStr.replace(',', '.');
							line = line.substring(index + 1);
							float percentage = Float.parseFloat(numberStr);
							repartition[j][numMatch] = percentage;
						}
					}
				}
				// Reached only when no exception occurred; any exception leaves the condition
				// untouched and shows the exception message.
				ConditionOdds conditionOdds = mLotoFootConditionOdds
						.GetConditionOddsAt(mCurrentConditionOdds);
				for (int i = 0; i < SingleLotoFootGrid.GetNbMatchToShowInGrid(); i++) {
					conditionOdds.SetNumMatchOddsResult(i, 0, repartition[0][i]);
					conditionOdds.SetNumMatchOddsResult(i, 1, repartition[1][i]);
					conditionOdds.SetNumMatchOddsResult(i, 2, repartition[2][i]);
				}
			} catch (Exception e) {
				LogHelper.log(e);
				String string = ResourceManager.getString(ResourceKey.ERROR);

				JOptionPane
						.showMessageDialog(this, e.getMessage(), string, JOptionPane.ERROR_MESSAGE);
			} finally {
				if (inputStreamReader != null) {
					try {
						inputStreamReader.close();
					} catch (IOException e) {
						LogHelper.log(e);
					}
				}
			}
		}
		// Edits made before the import and not yet saved are replaced by the model values here.
		UpdateData(false);
	}

	/**
	 * Saves the controls, then writes one entry per selected shown match with its 1-based number
	 * and three values at two decimals; unselected matches are not written.
	 */
	private void OnButtonExportFilePercentage() {
		UpdateData(true);
		String name = ImportExportUtilities.GetSaveName(this,
				ResourceManager.getString(ResourceKeyApp.PFEP_CONDITION_ODDS), "txt", //$NON-NLS-1$
				ResourceManager.getString(ResourceKeyApp.PFEP_CONDITION_ODDS_NAME), ""); //$NON-NLS-1$ //$NON-NLS-2$
		if (name != null && name.length() > 0) {
			File file = new File(name);
			OutputStreamWriter outputStreamWriter = null;
			try {
				outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), "ASCII"); //$NON-NLS-1$
				int nbMatchToShowInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();
				// The current condition is fetched inside the loop; it does not change during the
				// export.
				for (int i = 0; i < nbMatchToShowInGrid; i++) {
					ConditionOdds conditionOdds = mLotoFootConditionOdds
							.GetConditionOddsAt(mCurrentConditionOdds);
					if (conditionOdds.IsMatchSelected(i)) {
						float odd1 = (float) conditionOdds.GetNumMatchOddsResult(i, 0);
						float odd2 = (float) conditionOdds.GetNumMatchOddsResult(i, 1);
						float odd3 = (float) conditionOdds.GetNumMatchOddsResult(i, 2);
						// An entry looks like "3;45.50;30.00;24.50;". The decimal separator
						// follows the default locale of String.format, and the import also accepts
						// a comma.
						ImportExportUtilities.WriteString(
								outputStreamWriter,
								String.format(
										"%d;%.2f;%.2f;%.2f;", Integer.valueOf(i + 1), Float.valueOf(odd1), Float.valueOf(odd2), Float.valueOf(odd3))); //$NON-NLS-1$
					}
				}

			} catch (Exception e) {
				LogHelper.log(e);
				String string = ResourceManager.getString(ResourceKey.ERROR);

				JOptionPane
						.showMessageDialog(this, e.getMessage(), string, JOptionPane.ERROR_MESSAGE);
			} finally {
				if (outputStreamWriter != null) {
					try {
						outputStreamWriter.close();
					} catch (IOException e) {
						LogHelper.log(e);
					}
				}
			}
		}

	}

	/**
	 * Turns percentage triples into odds for each selected shown match whose three values sum to
	 * between 90 and 110; other matches are left as they are. A message follows when no match was
	 * selected, or when none was converted.
	 */
	private void OnButtonConvertOdds() {
		UpdateData(true);
		int nbMatchToShowInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		int nbConvertedMatch = 0;
		int nbSelectedMatch = 0;
		for (int i = 0; i < nbMatchToShowInGrid; i++) {
			ConditionOdds conditionOdds = mLotoFootConditionOdds
					.GetConditionOddsAt(mCurrentConditionOdds);
			if (conditionOdds.IsMatchSelected(i)) {
				nbSelectedMatch++;
				double odd1 = conditionOdds.GetNumMatchOddsResult(i, 0);
				double odd2 = conditionOdds.GetNumMatchOddsResult(i, 1);
				double odd3 = conditionOdds.GetNumMatchOddsResult(i, 2);
				// The total is taken before the floor of 4 is applied and is used unchanged by the
				// formulas below.
				double total = odd1 + odd2 + odd3;
				// Si tout est ok dans le domaine, converti
				if (total >= 90 && total <= 110) {
					// Maximise le minimum
					odd1 = Math.max(odd1, 4);
					odd2 = Math.max(odd2, 4);
					odd3 = Math.max(odd3, 4);

					// When one value exceeds half of the total, that result gets total/value×100,
					// and the other two use factors 110/70 or 90/90. Example: 60, 25, 15 take the
					// 90/90 case, giving 1.66, 3.6 and 6.0 after the division by 100.
					if (odd1 > total / 2) {
						// Lopsided case: the second value is more than four times the third, so
						// the second gets ×110 and the third ×70, both over the truncated total2.
						if (odd2 > odd3 * 4) {
							// total2 is roughly half the total: with 80, 17, 3 (3 floored to 4) it
							// is (int)(50 + 0.2) = 50, giving 3.23 and 8.75, while the first value
							// gets 1.25.
							int total2 = (int) (total * 0.5 + (total - odd1) / total);
							odd2 = (int) (((total2 / odd2) * 110));
							odd3 = (int) (((total2 / odd3) * 70));
						}
						else if (odd3 > odd2 * 4) {
							odd2 = (int) (((total / odd2) * 110));
							odd3 = (int) (((total / odd3) * 70));
						}
						// Autre on fait dans la normal
						else {
							// Balanced case: both smaller values are scaled by 90 over the
							// untruncated total.
							odd2 = (int) (((total / odd2) * 90));
							odd3 = (int) (((total / odd3) * 90));
						}
						// Each result is cut to an integer number of hundredths before the
						// division by 100 below.
						odd1 = (int) (((total / odd1) * 100));
					}
					else if (odd2 > total / 2) {
						if (odd1 > odd3 * 4) {
							int total2 = (int) (total * 0.5 + (total - odd2) / total);
							odd1 = (int) (((total2 / odd1) * 110));
							odd3 = (int) (((total2 / odd3) * 70));
						}
						else if (odd3 > odd1 * 4) {
							odd1 = (int) (((total / odd1) * 110));
							odd3 = (int) (((total / odd3) * 70));
						}
						// Autre on fait dans la normal
						else {
							odd1 = (int) (((total / odd1) * 90));
							odd3 = (int) (((total / odd3) * 90));
						}
						odd2 = (int) (((total / odd2) * 100));
					} else if (odd3 > total / 2) {
						if (odd2 > odd1 * 4) {
							int total2 = (int) (total * 0.5 + (total - odd3) / total);
							odd2 = (int) (((total2 / odd2) * 110));
							odd1 = (int) (((total2 / odd1) * 70));
						}
						else if (odd1 > odd2 * 4) {
							odd2 = (int) (((total / odd2) * 110));
							odd1 = (int) (((total / odd1) * 70));
						}
						// Autre on fait dans la normal
						else {
							odd2 = (int) (((total / odd2) * 90));
							odd1 = (int) (((total / odd1) * 90));
						}
						odd3 = (int) (((total / odd3) * 100));
					} else {
						// No dominant value: the total is cut to 90% before scaling. Example: 40,
						// 35, 25 give 2.25, 2.57 and 3.6.
						total *= 0.9;
						odd1 = (int) (((total / odd1) * 100));
						odd2 = (int) (((total / odd2) * 100));
						odd3 = (int) (((total / odd3) * 100));
					}
					// ajuste
					odd1 /= 100;
					odd2 /= 100;
					odd3 /= 100;
					conditionOdds.SetNumMatchOddsResult(i, 0, odd1);
					conditionOdds.SetNumMatchOddsResult(i, 1, odd2);
					conditionOdds.SetNumMatchOddsResult(i, 2, odd3);
					nbConvertedMatch++;
				}
			}
		}

		// Selected matches that fall outside the 90..110 range are skipped silently unless every
		// selected match was skipped.
		if (nbSelectedMatch == 0) {
			String message = ResourceManager.getString(ResourceKeyApp.MESSAGE_ODDS_NO_SELECTION,
					mLotoFootConditionOdds.GetConditionOddsAt(mCurrentConditionOdds)
							.GetConditionOddsName());
			String string = ResourceManager.getString(ResourceKey.INFORMATION);
			JOptionPane.showMessageDialog(this, message, string, JOptionPane.INFORMATION_MESSAGE);
		} else if (nbConvertedMatch == 0) {
			String message = ResourceManager.getString(ResourceKeyApp.MESSAGE_ODDS_INFO,
					mLotoFootConditionOdds.GetConditionOddsAt(mCurrentConditionOdds)
							.GetConditionOddsName());
			String string = ResourceManager.getString(ResourceKey.INFORMATION);
			JOptionPane.showMessageDialog(this, message, string, JOptionPane.INFORMATION_MESSAGE);
		}

		UpdateData(false);

	}

	/**
	 * Empty component that takes a checkbox's preferred size, used as a spacer so rows above the
	 * grid line up with its checkbox column.
	 */
	public class AlignmentComponent extends JComponent {
		private JCheckBox reference = new JCheckBox();

		@Override
		public Dimension getPreferredSize() {
			// Returns the size of the private reference checkbox, which follows the look and feel
			// after updateUI.
			Dimension result = reference.getPreferredSize();
			return result;
		}

		@Override
		public void updateUI() {
			reference.updateUI();
		}

	}

	/**
	 * Context-menu entry doing the same as the Add button, including the save first and the
	 * refresh after.
	 */
	public class NewPrefAction extends AbstractAction {

		public NewPrefAction() {
			super(ResourceManager.getString(ResourceKeyApp.BUTTON_ADD_CONDITION));
		}

		public void actionPerformed(ActionEvent e) {
			OnButtonAddCondition();
		}
	}

	/**
	 * Removes the selected rows, which need not include the current condition; one condition
	 * always remains.
	 */
	public class DeletePrefAction extends AbstractAction {
		public DeletePrefAction() {
			super(ResourceManager.getString(ResourceKeyApp.BUTTON_REMOVE_CONDITION));
		}

		public void actionPerformed(ActionEvent e) {
			UpdateData(true);
			int[] rows = mListConditionOdds.getSelectedIndexes();
			int current = mCurrentConditionOdds;
			// The loop stops once a single condition remains. Walking the returned array from its
			// end keeps earlier indexes valid when it is in ascending order.
			for (int i = rows.length - 1; i >= 0 && mLotoFootConditionOdds.GetNbConditionOdds() > 1; i--) {
				mListConditionOdds.DeleteItem(rows[i]);
				mLotoFootConditionOdds.RemoveConditionOddsAt(rows[i]);
				// Each removed row before the current one shifts it up: current 4 with rows 1 and
				// 2 removed becomes 2. When the current row itself is removed, the index is kept
				// and then capped.
				if (rows[i] < current)
					current--;
			}
			SetCurrentIndex(current);
			UpdateData(false);
		}
	}

	/**
	 * Context-menu entry that saves, appends a full copy of the current condition, and makes the
	 * copy current.
	 */
	public class DuplicatePrefAction extends AbstractAction {
		public DuplicatePrefAction() {
			super(ResourceManager.getString(ResourceKeyApp.BUTTON_DUPLICATE_CONDITION));
		}

		public void actionPerformed(ActionEvent e) {
			UpdateData(true);
			AddDuplicatedCondition();
			UpdateData(false);
		}
	}

	/**
	 * Activates every selected row, which need not be the current one, then refreshes; typed edits
	 * not yet saved are replaced by the model values.
	 */
	public class ActivatePrefAction extends AbstractAction {
		public ActivatePrefAction() {
			super(ResourceManager.getString(ResourceKeyApp.BUTTON_ACTIVATE_CONDITION));
		}

		public void actionPerformed(ActionEvent e) {
			int[] rows = mListConditionOdds.getSelectedIndexes();
			for (int i = 0; i < rows.length; i++) {
				ConditionOdds cond = mListConditionOdds.getCondition(rows[i]);
				cond.SetActivated(true);
			}
			UpdateData(false);
		}
	}

	/**
	 * Mirror of the activate action, setting every selected row inactive.
	 */
	public class DesactivatePrefAction extends AbstractAction {
		public DesactivatePrefAction() {
			super(ResourceManager.getString(ResourceKeyApp.BUTTON_DESACTIVATE_CONDITION));
		}

		public void actionPerformed(ActionEvent e) {
			int[] rows = mListConditionOdds.getSelectedIndexes();
			for (int i = 0; i < rows.length; i++) {
				ConditionOdds cond = mListConditionOdds.getCondition(rows[i]);
				cond.SetActivated(false);
			}
			UpdateData(false);
		}
	}

	/**
	 * Appends a copy of the current condition at the end of the model and list, then makes the
	 * copy current.
	 */
	private void AddDuplicatedCondition() {
		// On cree une nouvelle preference et s'y positionne dessus

		int index = mLotoFootConditionOdds.CreateAndAddConditionOdds();
		ConditionOdds conditionPrefered = mLotoFootConditionOdds.GetConditionOddsAt(index);
		ConditionOdds selectedConditionPrefered = mLotoFootConditionOdds
				.GetConditionOddsAt(mCurrentConditionOdds);
		// Copy takes the current condition's contents, after which only the name is replaced.
		conditionPrefered.Copy(selectedConditionPrefered);
		// As in AddCondition, the number is the count after adding, so a copy made when there are
		// 2 conditions is given number 3.
		int numPreference = mLotoFootConditionOdds.GetNbConditionOdds();
		String conditionName = ResourceManager.getString(ResourceKeyApp.PREFERENCE_ODDS_NUMBER,
				numPreference);
		conditionPrefered.SetConditionOddsName(conditionName);
		AddConditionToList(conditionPrefered);
		// Et met a jour l'index courant
		SetCurrentIndex(index);
	}
}
