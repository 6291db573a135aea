/*
 * Modal Swing dialog that edits a LotoFootConditionPreferred set. The left side edits one current
 * preference: its name, its results grid, the min/max number of good picks and a disabled flag.
 * The right side lists every preference, with buttons and a popup menu to add, remove, duplicate,
 * activate, deactivate and import entries. Every handler follows the same order: UpdateData(true)
 * copies the widgets into the preference at mCurrentConditionPrefered, then the model or index
 * changes, then UpdateData(false) copies that preference back to the widgets and refreshes
 * counters and button states. The filter button asks the grid factory, on a worker thread, how
 * many precomputed single grids pass the preferences. Preferences can also be built from a
 * challenge's player picks or from semicolon-separated text files, and the selected rows can be
 * written to that same format.
 */
package com.qualaza.pfep.ui.grid.filter;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.Filter;
import com.qualaza.lib.business.model.lotofoot.GridInfoConcours;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionPreferred;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionPreferred.ConditionPreferred;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.PlayerProno;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.TeamName;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.dialog.DialogProgress;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.lotofoot.EditableTeamNamePanel;
import com.qualaza.lib.ui.lotofoot.GridEditorPanel;
import com.qualaza.lib.ui.lotofoot.event.GridEvent;
import com.qualaza.lib.ui.lotofoot.event.GridListener;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.DialogUtilities;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.ui.toolbox.SpringLayout;
import com.qualaza.lib.util.ImportExportUtilities;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.GridTitlePanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DialogConditionPreferred 
extends CancellableDialog
implements ActionListener, ChangeListener
{
	
	/**
	 * Upper bound of good picks for the current preference. Its range, 0 to
	 * GetNbMatchToShowInGrid(), is set after pack(), and stateChanged writes each change straight
	 * into the model.
	 */
	private JSpinner      mSpinPreferenceMax;     	// Nombre de matches sur lequel appliciquer les préférences
	/**
	 * Lower bound of good picks, with the same range as the max spinner. It is also written
	 * straight into the current preference by stateChanged.
	 */
	private JSpinner      mSpinPreferenceMin;     	// Nombre de matches sur lequel appliciquer les préférences
	private JButton       mButtonCancel;         	// Annulation de la fenêtre
	private JButton       mButtonValidate;         	// Validation de la fenêtre 
	private JButton		  mButtonFilterGrid;      	// Permet de filtrer les grilles simples en fonction des préférences saisies
	private JButton       mButtonIncrement;         // Bouton >>
	private JButton       mButtonDecrement;         // Bouton <<
	private JButton       mButtonAddCondition;          // Ajout d'une préférence
	/**
	 * Routed by actionPerformed to OnButtonImportChallenge, the same handler the popup
	 * ImportPrefAction calls.
	 */
	private JButton       mButtonImportChallenge;          // Bouton importer challenge
	private JButton       mButtonRemoveCondition;  // Suppression des préférences sélectionnées
	/**
	 * Its text is the 1-based number of the current preference, which UpdateData(false) rewrites
	 * on every refresh.
	 */
	private JButton       mButtonNumCurrentCondition;  // N° de la préférence en cours
	private JButton 	  mButtonErase;     		// Effacer une préférence
	private JButton 	  mButtonDouble;    		// Modifier les préférences pour ne garder que les résultats doubles
	private JButton 	  mButtonTriple;    		// Modifier les préférences pour ne garder que les résultats triples
	private JButton 	  mButtonMultiple;  		// Modifier les préférences pour ne garder que les résultats multiples
	private JButton       mButtonReset;         	// Réinitialisation de toutes les préférences
	
	/**
	 * Shows how many matches the current preference conditions. UpdateData(false) refreshes it
	 * from GetNbConditionnedMatch().
	 */
	private JLabel        nbPreferencesMatch;

	/**
	 * Row i of this list shows model entry i. Additions append to both, and removals delete the
	 * same index from the list and then from the model. Export, remove, activate and deactivate
	 * read selected row numbers and use them as model indexes, so the two must stay aligned.
	 */
	ListConditionPreferred mListConditionPrefered;
	private JTextField    mEditPreferenceName;      // Nom de la préférence courante
	/**
	 * Read-only display of mNbFilteredGrids, or "..." while that count is negative.
	 */
	private JTextField    mNbFilteredGrid;          // Nombre de grilles correspondantes à une préférences
	private JCheckBox     mDisablePreference;       // Permet de désactiver une préférence

	private EditableTeamNamePanel mBitmapTeamName; 		// Bitmap pour l'affichage du nom des équipes pour la préférence courante
	private GridEditorPanel     mBitmapPreferences; 		// Bitmap pour l'affichage des préférence courante

	protected LotoFootStudio              mLotoFootStudio;        		// Grille à analyser
	protected LotoFootConditionPreferred  mLotoFootConditionPrefered; 	// Conditions préférées
	/**
	 * Passed unchanged, together with mNbSingleGrids, to the grid factory when the filter button
	 * is used.
	 */
	protected SingleLotoFootGrid[]        mSingleLotoFootGrids; 		// Grilles simples pré calculées
	/**
	 * Source grid for the first preference created, for a full reset, and for the
	 * double/treble/multiple buttons. Those buttons start from this grid rather than from the grid
	 * being edited.
	 */
	protected MultipleLotoFootGrid        mDefaultConditionGrid; 		// Grille remplie des conditions par défaut
	/**
	 * Activated and deactivated totals, recomputed from the list by refreshCounters after each
	 * change to the set.
	 */
	private JLabel        nbPrefActivated;
	private JLabel        nbPrefDesactivated;

	/**
	 * Built once in the constructor. checkMenus sets which entries are enabled just before each
	 * show.
	 */
	private JPopupMenu popupMenu;
	private AbstractAction newPrefAction;
	private AbstractAction deletePrefAction;
	private AbstractAction duplicatePrefAction;
	private AbstractAction activatePrefAction;
	private AbstractAction desactivatePrefAction;
	private AbstractAction importPrefAction;
	private AbstractAction moveUpPrefAction;
	private AbstractAction moveDownPrefAction;
	private AbstractAction importFilePrefAction;
	private AbstractAction exportFilePrefAction;

	private int      mNbSingleGrids;     		// Nombre total de grilles simples
	/**
	 * -1 means no count has been computed, and UpdateData(false) then shows "...". The filter
	 * worker sets it, a reset sets it to mNbSingleGrids, and a file import sets it back to -1.
	 */
	private int      mNbFilteredGrids;     		// Nombre de grilles simples après filtrage suivant les préférences
	/**
	 * Index shared by the list selection, the grid editor and every UpdateData call. This class
	 * assigns it only through SetCurrentIndex, which clamps values past the last row. Its default
	 * of 0 is what the constructor relies on when rebuilding an existing list.
	 */
	int      mCurrentConditionPrefered;         // Préférence courante

	// ----------------------------------------------------------------------------
	// Constructeur
	public DialogConditionPreferred(Window             wnd, 
			LotoFootStudio     lotoFootStudio, 
			LotoFootConditionPreferred lotoFootConditionPrefered, 
			SingleLotoFootGrid[]       singleGrids,
			int                        nbSingleGrids,
			TeamName                   teamName,
			MultipleLotoFootGrid defaultConditionGrid)
	{
		// Application-modal, so input to the rest of the application is blocked until this dialog
		// is closed.
		super(wnd, ResourceManager.getString(ResourceKeyApp.CONDITION_PREFERED_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
		// Initialisationd des pointeurs sur la grille courante
		mLotoFootStudio              = lotoFootStudio;
		mLotoFootConditionPrefered   = lotoFootConditionPrefered;		
		mSingleLotoFootGrids         = singleGrids;
		mDefaultConditionGrid        = defaultConditionGrid;
		mNbSingleGrids               = nbSingleGrids;
		mNbFilteredGrids             = -1;

		// Création des controles de la fenêtre de configuration
		mSpinPreferenceMin      = new JSpinner();
		mSpinPreferenceMax      = new JSpinner();
		mButtonCancel           = ButtonFactory.getCancelButton();
		mButtonValidate         = ButtonFactory.getValidateButton();
		mButtonFilterGrid       = ButtonFactory.getBlueButton(ResourceManager.getString(ResourceKeyApp.BUTTON_FILTER_GRID), 
				ImageUtilities.getIcon("main/images/new/btn_calculer.png"), 
				ImageUtilities.getIcon("main/images/new/btn_calculer_greyed.png"));
		mButtonIncrement        = new JButton(">>");
		mButtonDecrement        = new JButton("<<");
		mButtonAddCondition         = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_ADD_CONDITION), 
				ImageUtilities.getIcon("main/images/new/btn_finition.png"));
		mButtonAddCondition.setDisabledIcon(ImageUtilities.getIcon("main/images/new/btn_finition_greyed.png"));
		mButtonRemoveCondition  = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_REMOVE_CONDITION), 
				ImageUtilities.getIcon("lib/images/new/btn_annuler.png"));
		mButtonImportChallenge  = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_IMPORT_CHALLENGE));
		mButtonNumCurrentCondition  = new JButton(".");
		mButtonReset            = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_RESET_FILTERS), 
				                          ImageUtilities.getIcon("lib/images/new/btn_annuler.png"));
		mButtonErase            = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_ERASE_PREFERENCE), 
				                          ImageUtilities.getIcon("lib/images/new/btn_annuler.png"));
		mButtonDouble           = ButtonFactory.getArrowIconButton(ResourceManager.getString(ResourceKeyApp.BUTTON_SELECT_DOUBLE));
		mButtonTriple           = ButtonFactory.getArrowIconButton(ResourceManager.getString(ResourceKeyApp.BUTTON_SELECT_TREBLE));
		mButtonMultiple         = ButtonFactory.getArrowIconButton(ResourceManager.getString(ResourceKeyApp.BUTTON_SELECT_MULTIPLE));

		// Starts at "..." to match mNbFilteredGrids = -1, meaning no count yet.
		mNbFilteredGrid         = new JTextField("...", 5);
		mNbFilteredGrid.setHorizontalAlignment(JTextField.CENTER);
		mNbFilteredGrid.setEditable(false);
		mNbFilteredGrid.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		mEditPreferenceName     = new JTextField("", 20);
		mDisablePreference      = new JCheckBox(ResourceManager.getString(ResourceKeyApp.CHECK_DISABLE_PREFERENCE));
		mBitmapPreferences      = GridEditorPanel.getDefaultGridEditorPanel();
		mBitmapPreferences.SetMultipleGrid(true);
		mBitmapPreferences.SetIncompleteGrid(true);
		mBitmapTeamName			= new EditableTeamNamePanel();
		mBitmapTeamName.setTeamName(teamName);
		mBitmapTeamName.setWinamaxNumMatch(mLotoFootStudio.GetGridInfo().isWinamax());
		mBitmapTeamName.setReadOnlyMode();
		mListConditionPrefered  = new ListConditionPreferred();
		// Both counters show zero until refreshCounters runs once the list is filled, later in the
		// constructor.
		nbPrefActivated         = new JLabel(ResourceManager.getString(ResourceKeyApp.NB_PREF_ACTIVATED, 0));
		nbPrefDesactivated      = new JLabel(ResourceManager.getString(ResourceKeyApp.NB_PREF_DESACTIVATED, 0));
		
		// One action object per popup entry. The last four receive the dialog itself instead of
		// using the inner-class handlers below.
		newPrefAction      		= new NewPrefAction();
		deletePrefAction   		= new DeletePrefAction();
		duplicatePrefAction   	= new DuplicatePrefAction();
		activatePrefAction  	= new ActivatePrefAction();
		desactivatePrefAction 	= new DesactivatePrefAction();
		importPrefAction 		= new ImportPrefAction();
		moveUpPrefAction 		= new MoveUpConditionAction(this);
		moveDownPrefAction 		= new MoveDownConditionAction(this);
		importFilePrefAction 	= new ImportPreferencesAction(this);
		exportFilePrefAction 	= new ExportPreferencesAction(this);
		popupMenu = new JPopupMenu();
		popupMenu.add(new JMenuItem(newPrefAction));
		popupMenu.add(new JMenuItem(deletePrefAction));
		popupMenu.add(new JMenuItem(duplicatePrefAction));
		popupMenu.add(new JMenuItem(activatePrefAction));
		popupMenu.add(new JMenuItem(desactivatePrefAction));
		popupMenu.add(new JMenuItem(importPrefAction));
		popupMenu.add(new JMenuItem(moveUpPrefAction));
		popupMenu.add(new JMenuItem(moveDownPrefAction));
		popupMenu.add(new JMenuItem(importFilePrefAction));
		popupMenu.add(new JMenuItem(exportFilePrefAction));

		// --------------------------------------------
		// Création de la fenêtre
		// --------------------------------------------
		Container cont = getContentPane();
		JPanel mainPanel = new JPanel(new BorderLayout(5,5));
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		// The main panel sits in a scroll pane so the whole editor stays reachable when the window
		// is smaller than its content.
		cont.add(new JScrollPane(mainPanel));

		
		// Définition des labels
		nbPreferencesMatch  = new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_NB_PREFERENCE_MATCH, 0));
		JLabel nbGoodPreferences = new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_NB_GOOD_PREFERENCE));
		JLabel preferenceName    = new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_PREFERENCE_NAME));
		JLabel min               = new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_MIN), SwingConstants.RIGHT);
		JLabel max               = new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_MAX), SwingConstants.RIGHT);

		// Panneau gauche (préférences)
		JPanel leftPanel = new JPanel(new BorderLayout(5,5));
		leftPanel.setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.STATIC_GROUP_PREFERENCE)));
		JPanel tmp = new JPanel(new BorderLayout(5,5));
		JPanel tmp2, tmp3, tmp4, tmp5;
		tmp2  = new JPanel(new BorderLayout(5, 5));
		tmp2.add(preferenceName      , BorderLayout.WEST);
		tmp2.add(mEditPreferenceName , BorderLayout.CENTER);
		tmp.add(tmp2, BorderLayout.NORTH);
		tmp.add(mBitmapTeamName, BorderLayout.CENTER);
		tmp.add(mBitmapPreferences, BorderLayout.EAST);
		// South block of the editor: the erase button with the double/treble/multiple row, then
		// the match count with the min/max spinners, then the disable check box.
		tmp2 = new JPanel(new SpringLayout(SpringLayout.Type.VERTICAL, 15));
		tmp.add(tmp2, BorderLayout.SOUTH);
		tmp3 = new JPanel(new BorderLayout(5, 5));
		tmp3.add(mButtonErase, BorderLayout.WEST);
		tmp4 = new JPanel(new GridLayout(1, 3, 5, 0));
		tmp3.add(tmp4, BorderLayout.EAST);
		tmp4.add(mButtonDouble);
		tmp4.add(mButtonTriple);
		tmp4.add(mButtonMultiple);
		tmp2.add(tmp3);
		tmp5 = new JPanel(new SpringLayout(SpringLayout.Type.VERTICAL, 5));
		tmp5.add(nbPreferencesMatch);
		tmp3 = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 3));
		tmp3.add(nbGoodPreferences);
		tmp3.add(min);
		tmp3.add(mSpinPreferenceMin);
		tmp3.add(max);
		tmp3.add(mSpinPreferenceMax);
		tmp5.add(tmp3);
		tmp2.add(tmp5);
		tmp2.add(mDisablePreference);
		// Title strip showing the grid's name and download date from the studio's grid info.
		leftPanel.add(new GridTitlePanel(lotoFootStudio.GetGridInfo().GetName(),
				lotoFootStudio.GetGridInfo().GetDownloadDate()), BorderLayout.NORTH);
		leftPanel.add(tmp, BorderLayout.CENTER);




		// Zone droite (liste des préférences)
		JPanel rightPanel = new JPanel(new BorderLayout(5,5));
		rightPanel.setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.GROUP_LIST_OF_PREFERENCE_TO_APPLY)));
		rightPanel.add(mListConditionPrefered , BorderLayout.CENTER);
		tmp = new JPanel(new SpringLayout(SpringLayout.Type.VERTICAL, 15));
		rightPanel.add(tmp, BorderLayout.SOUTH);
		tmp2 = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
		tmp2.add(mButtonRemoveCondition);
		tmp2.add(mButtonDecrement);
		tmp2.add(mButtonNumCurrentCondition);
		tmp2.add(mButtonIncrement);
		tmp2.add(mButtonAddCondition);
		tmp.add(tmp2);
		tmp3 = new JPanel(new GridLayout(2, 1, 5, 5));
		tmp3.add(nbPrefActivated);
		tmp3.add(nbPrefDesactivated);
		tmp.add(tmp3);
		tmp2 = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
		tmp.add(tmp2);
		tmp2.add(mButtonReset);
		tmp2.add(mButtonFilterGrid);
		tmp2.add(mNbFilteredGrid);
		// Panel principal
		JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		toolbar.add(mButtonCancel);
		toolbar.add(mButtonValidate);
		mainPanel.add(leftPanel, BorderLayout.WEST);
		mainPanel.add(rightPanel, BorderLayout.CENTER);
		mainPanel.add(toolbar, BorderLayout.SOUTH);
		mainPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		leftPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		rightPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		toolbar.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		
		// --------------------------------------------
		// Initialisation paramètre
		// --------------------------------------------
		pack();

		// A preference cannot ask for more good picks than there are matches, so both spinners are
		// bounded by the match count. The cast in SetRange works because a JSpinner built with no
		// arguments uses a SpinnerNumberModel.
		int spinMax = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		SetRange(mSpinPreferenceMin, 0, spinMax);
		SetRange(mSpinPreferenceMax, 0, spinMax);

		// Intitialisation des callback
		mButtonCancel.addActionListener(this);
		mButtonValidate.addActionListener(this);
		mButtonFilterGrid.addActionListener(this);
		mButtonIncrement.addActionListener(this);
		mButtonDecrement.addActionListener(this);
		mButtonAddCondition.addActionListener(this);
		mButtonRemoveCondition.addActionListener(this);
		mButtonImportChallenge.addActionListener(this);
		mButtonNumCurrentCondition.addActionListener(this);
		mButtonReset.addActionListener(this);
		mButtonErase.addActionListener(this);
		mButtonDouble.addActionListener(this);
		mButtonTriple.addActionListener(this);
		mButtonMultiple.addActionListener(this);
		mDisablePreference.addActionListener(this);
		
		// Spinner changes bypass UpdateData(true) and go through stateChanged straight into the
		// current preference.
		mSpinPreferenceMin.addChangeListener(this);
		mSpinPreferenceMax.addChangeListener(this);

		mListConditionPrefered.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseReleased(MouseEvent e)
			{
				// A release with a click count above 1 is a double click. The first click has
				// already made that row current through the selection listener, which
				// OnDblclkListConditionPrefered depends on.
				if ( e.getClickCount() > 1 )
					OnDblclkListConditionPrefered();
				else
				{
					// A right click on an unselected row first selects it, so the popup acts on
					// the row under the pointer: Ctrl adds it to the selection, otherwise it
					// replaces the selection. A right click on an already selected row keeps a
					// multi-row selection intact.
					if ( e.getButton() == MouseEvent.BUTTON3 )
					{
						int row = mListConditionPrefered.getTable().rowAtPoint( new Point(e.getX(), e.getY()) );
						if ( !mListConditionPrefered.getTable().isRowSelected(row) )
							if ( e.isControlDown() )
								mListConditionPrefered.getTable().getSelectionModel().addSelectionInterval(row, row);
							else
								mListConditionPrefered.getTable().getSelectionModel().setSelectionInterval(row, row);
						// Menu states must be recomputed after the selection change above and
						// before the popup appears.
						checkMenus();
						popupMenu.show(mListConditionPrefered.getTable(), e.getX(), e.getY());
					}
				}
			}    	  	
		});


		// Acts only once the selection settles, so dragging across rows does not switch the edited
		// preference and run CheckCurrentPreferences at every step.
		mListConditionPrefered.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if(!e.getValueIsAdjusting())
					OnClickListConditionPrefered();
			}
		});

		mEditPreferenceName.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent e)
			{
				// Each key release writes the text into the model and reads it back. As a result,
				// the ID is reinserted between double quotes while the user types, and
				// UpdateData(false) restores the caret.
				OnChangeEditPreferenceName();
			}
		});
		mBitmapPreferences.addGridListener(new GridListener() {
			
			@Override
			public void onMatchChanged(GridEvent e) {
				// A result toggled in the grid editor changes the match count and the enabled
				// state of add/next/previous, so the widgets are refreshed.
				UpdateData(false);
			}
		});

		// An empty model gets one preference copied from mDefaultConditionGrid, so the UpdateData
		// call below always finds an entry at index 0. Otherwise the list is rebuilt from the
		// model, with the current index still at its default 0.
		if (mLotoFootConditionPrefered.GetNbConditionPrefered() == 0)
		{
			AddCondition();
		}
		else
		{
			RefreshListConditionPrefered();
		}
			

		// Calcul de la validité de la grille 
		mLotoFootStudio.GetGridInfo().IsGridValidForEstimator();

		// First model-to-widget pass, which fills the name, spinners, check box, counters and
		// button states for the current entry.
		UpdateData(false);
		com.qualaza.pfep.util.QualazaLotoFootClient.getCurrent().sendPageView("condition/prefs/", "DialogConditionPreferred");
	}

	/**
	 * Enables popup entries for the current selection. With no row selected, only new and import
	 * are offered. Delete needs at least one row left unselected, because the model must keep one
	 * preference. Duplicate needs exactly one row. With one row, activate and deactivate offer
	 * only the opposite of its current state; with several rows, both are offered.
	 */
	private void checkMenus() {
		int[] rows = mListConditionPrefered.getSelectedIndexes();
		if (rows.length==0) {
			newPrefAction.setEnabled(true);
			deletePrefAction.setEnabled(false);
			duplicatePrefAction.setEnabled(false);
			activatePrefAction.setEnabled(false);
			desactivatePrefAction.setEnabled(false);
			importPrefAction.setEnabled(true);
		}
		else if (rows.length==1) {
			ConditionPreferred pref = mListConditionPrefered.getCondition(rows[0]);
			newPrefAction.setEnabled(true);
			// For example, with 3 items and that single row being the only one, deletion is
			// offered; with 1 item it is not, because 1 < 1 is false.
			deletePrefAction.setEnabled(rows.length<mListConditionPrefered.GetItemCount());
			duplicatePrefAction.setEnabled(true);
			activatePrefAction.setEnabled(!pref.IsActivated());
			desactivatePrefAction.setEnabled(pref.IsActivated());
			importPrefAction.setEnabled(true);
		}
		else {
			newPrefAction.setEnabled(true);
			deletePrefAction.setEnabled(rows.length<mListConditionPrefered.GetItemCount());
			duplicatePrefAction.setEnabled(false);
			activatePrefAction.setEnabled(true);
			desactivatePrefAction.setEnabled(true);
			importPrefAction.setEnabled(true);
		}
		// Moving works on the single current preference; export writes the selected rows.
		moveUpPrefAction.setEnabled(rows.length==1 && mCurrentConditionPrefered > 0);
		// For example, with 4 items and current index 3, moving down is disabled because 3 < 3 is
		// false.
		moveDownPrefAction.setEnabled(rows.length==1 && mCurrentConditionPrefered < mListConditionPrefered.GetItemCount() - 1);
		// Export writes the selected rows, so it needs at least one.
		exportFilePrefAction.setEnabled(rows.length > 0);
	}

	// ----------------------------------------------------------------------------
	// Initialisation du range d'un spin bouton
	private void SetRange(JSpinner mSpinner, int min, int max) {
		// The cast holds for the default JSpinner model used here. The bounds limit the values the
		// user can spin to.
		SpinnerNumberModel model = (SpinnerNumberModel)mSpinner.getModel();
		model.setMinimum(min);
		model.setMaximum(max);
	}

	// ----------------------------------------------------------------------------
	// Gestion des évenements
	public void actionPerformed(ActionEvent e) {
		// Validate only disposes. The name, spinners and check box have already pushed their
		// values into the model through their own listeners.
		Object source = e.getSource();
		if ( source == mButtonCancel )
			cancel();
		else if ( source == mButtonValidate )
			dispose();
		else if ( source == mButtonFilterGrid )
			OnButtonFilterGrid();
		else if ( source == mButtonIncrement )
			OnButtonIncrement();
		else if ( source == mButtonDecrement )
			OnButtonDecrement();
		else if ( source == mButtonAddCondition )
			OnButtonAddCondition();
		else if ( source == mButtonRemoveCondition )
			OnButtonRemoveCondition();
		else if ( source == mButtonImportChallenge )
			OnButtonImportChallenge();
		else if ( source == mButtonReset )
			OnButtonResetFilters();
		else if ( source == mButtonErase )
			OnButtonErasePreference();
		else if ( source == mButtonDouble )
			OnButtonSelectDouble();
		else if ( source == mButtonTriple )
			OnButtonSelectTreble();
		else if ( source == mButtonMultiple )
			OnButtonSelectMultiple();
		else if ( source == mDisablePreference )
			OnCheckDisablePreference();
	}

	// ----------------------------------------------------------------------------
	// Met à jour les préférences courantes (supprime les préférences et les résultats)
	private void ResetCurrentPreferences()
	{
		// Saves the widgets before ResetEdgeValue runs on the model, then repaints the grid editor
		// and pushes the model back to the widgets.
		UpdateData(true);
		mLotoFootConditionPrefered.ResetEdgeValue();
		mBitmapPreferences.Invalidate();
		UpdateData(false);
	}

	// ----------------------------------------------------------------------------
	// Gestion des préférences activées/désactivées
	private void refreshCounters() {
		// Counts come from the list's own entries, so this must run after rows are added, removed
		// or toggled.
		int activatedCount = mListConditionPrefered.getActivatedPrefCount();
		int desactivatedCount = mListConditionPrefered.getDesactivatedPrefCount();
		nbPrefActivated.setText(ResourceManager.getString(ResourceKeyApp.NB_PREF_ACTIVATED, activatedCount));
		nbPrefDesactivated.setText(ResourceManager.getString(ResourceKeyApp.NB_PREF_DESACTIVATED, desactivatedCount));
	}

	// ----------------------------------------------------------------------------
	// Met à jour le nom de la préférence avec l'ID
	private String GetPreferenceNameWithID(ConditionPreferred conditionPrefered)
	{
		// If the name holds two distinct double quotes, everything between the first and last one
		// is replaced by GetString(). For example, with 'Pref "old"', indexStart is 5 and indexEnd
		// is 9. substring(0, 6) gives 'Pref "', then the id follows, then substring(9) adds the
		// closing quote, giving 'Pref "' + id + '"'.
		String preferenceName = conditionPrefered.GetPreferencesName();
		// 34 is the character code of the double quote.
		int indexStart = preferenceName.indexOf(34);
		if ( indexStart >= 0 )
		{
			int indexEnd = preferenceName.lastIndexOf(34);
			// With a single quote mark, the first and last positions are equal, and the name is
			// returned unchanged.
			if ( indexEnd != indexStart )
			{
				// S'il y a deux doublecote, l'ID est place entre les guillemets
				String id = conditionPrefered.GetString();
				String newPreferenceName = preferenceName.substring(0, indexStart+1);
				newPreferenceName = newPreferenceName + id;
				newPreferenceName = newPreferenceName + preferenceName.substring(indexEnd);
				preferenceName = newPreferenceName;
			}
		}
		return preferenceName;
	}

	// ----------------------------------------------------------------------------
	// Callback de mise à jour des données
	void UpdateData(boolean update) {
		// false copies the model to the widgets; true copies the widgets to the model. Both work
		// on the entry at mCurrentConditionPrefered, which must be a valid index when either
		// branch runs.
		if (update == false) {
			ConditionPreferred conditionPrefered = mLotoFootConditionPrefered.GetConditionPreferedAt(mCurrentConditionPrefered);
			int nbMatchConditionned = conditionPrefered.GetNbConditionnedMatch();
			nbPreferencesMatch.setText(ResourceManager.getString(ResourceKeyApp.STATIC_NB_PREFERENCE_MATCH, nbMatchConditionned));
			// setValue fires stateChanged only when the value actually changes. That handler
			// writes the value back and calls UpdateData(false) again, and the second pass sets
			// identical values, so the loop stops.
			mSpinPreferenceMin.setValue(conditionPrefered.GetNbGoodPreferencesMin());
			mSpinPreferenceMax.setValue(conditionPrefered.GetNbGoodPreferencesMax());

			// Affichage du nom de la préférence
			int pos = mEditPreferenceName.getCaretPosition();
			mEditPreferenceName.setText(GetPreferenceNameWithID(conditionPrefered));
			if ( pos > -1 && pos < mEditPreferenceName.getText().length() )
				mEditPreferenceName.setCaretPosition(pos);
			// The name with its ID is stored back, so the model and the text field hold the same
			// text.
			conditionPrefered.SetPreferencesName(mEditPreferenceName.getText());
			mDisablePreference.setSelected(!conditionPrefered.IsActivated());
			// Keeps the list selection on the current row. If this fires the selection listener,
			// OnClickListConditionPrefered finds the index unchanged and skips its update branch.
			mListConditionPrefered.setSelectedIndex(mCurrentConditionPrefered);
			mListConditionPrefered.repaint();
			mButtonNumCurrentCondition.setText(Integer.toString(mCurrentConditionPrefered+1));

			// Affichage du nombre de grilles filtrées 
			if ( mNbFilteredGrids >= 0 ) 
				mNbFilteredGrid.setText(Integer.toString(mNbFilteredGrids));
			else
				mNbFilteredGrid.setText("...");

			// Enable/Disable des boutons 
			int nbConditionnedMatch = conditionPrefered.GetNbConditionnedMatch();
			// A preference that conditions no match cannot be left through add, next or previous,
			// and remove needs at least two entries. For example, with 3 entries and the current
			// entry at index 2 having matches, next is disabled (2 < 2 is false) and previous is
			// enabled.
			boolean currentOK = nbConditionnedMatch > 0;
			mButtonAddCondition.setEnabled(currentOK);
			mButtonRemoveCondition.setEnabled(mLotoFootConditionPrefered.GetNbConditionPrefered() > 1);
			mButtonIncrement.setEnabled(currentOK && mCurrentConditionPrefered < mLotoFootConditionPrefered.GetNbConditionPrefered() - 1);
			mButtonDecrement.setEnabled(currentOK && mCurrentConditionPrefered > 0);
			refreshCounters();

		}
		else {
			// Mise a jour des données 
			ConditionPreferred conditionPrefered = mLotoFootConditionPrefered.GetConditionPreferedAt(mCurrentConditionPrefered);
			// Spinner values come back as Integer from the SpinnerNumberModel built by the default
			// JSpinner.
			conditionPrefered.SetNbGoodPreferencesMin((Integer)mSpinPreferenceMin.getValue());
			conditionPrefered.SetNbGoodPreferencesMax((Integer)mSpinPreferenceMax.getValue());
			conditionPrefered.SetPreferencesName(mEditPreferenceName.getText());
			conditionPrefered.SetActivated(!mDisablePreference.isSelected());
		}
	}

	// ----------------------------------------------------------------------------
	// Callback sur bouton add condition
	private void OnButtonAddCondition()
	{
		// The old entry's edits must be saved before AddCondition makes the new entry current.
		// Otherwise UpdateData(true) would later write them into the wrong preference.
		UpdateData(true);
		AddCondition();
		UpdateData(false);
	}

	// ----------------------------------------------------------------------------
	// Ajout d'une préférence dupliquée par défaut
	private void AddDuplicatedCondition()
	{
		// Ajout de la préférence par défaut
		int index = mLotoFootConditionPrefered.CreateAndAddConditionPrefered();
		ConditionPreferred conditionPrefered = mLotoFootConditionPrefered.GetConditionPreferedAt(index);
		// mCurrentConditionPrefered still points at the source here, because SetCurrentIndex runs
		// only at the end.
		ConditionPreferred selectedConditionPrefered = mLotoFootConditionPrefered.GetConditionPreferedAt(mCurrentConditionPrefered);
		conditionPrefered.GetMultipleLotoFootGridPreferences().Copy(selectedConditionPrefered.GetMultipleLotoFootGridPreferences());

		// Définition du nom de la condition
		int numPreference = mLotoFootConditionPrefered.GetNbConditionPrefered();
		String conditionName = ResourceManager.getString(ResourceKeyApp.PREFERENCE_NUMBER, numPreference);
		conditionPrefered.SetPreferencesName(conditionName);

		// Ajout à la liste des préférences
		AddConditionToList(conditionPrefered);

		SetCurrentIndex(index);
		refreshCounters();
	}

	// ----------------------------------------------------------------------------
	// Ajout d'une préférence par défaut
	private void AddCondition()
	{
		// Ajout de la préférence par défaut
		int index = mLotoFootConditionPrefered.CreateAndAddConditionPrefered();
		ConditionPreferred conditionPrefered = mLotoFootConditionPrefered.GetConditionPreferedAt(index);
		// Only the very first preference starts from the default grid. Later ones keep the grid
		// CreateAndAddConditionPrefered created.
		if ( index == 0 )
			conditionPrefered.GetMultipleLotoFootGridPreferences().Copy(mDefaultConditionGrid);

		// Définition du nom de la condition
		int numPreference = mLotoFootConditionPrefered.GetNbConditionPrefered();
		String conditionName = ResourceManager.getString(ResourceKeyApp.PREFERENCE_NUMBER, numPreference);
		conditionPrefered.SetPreferencesName(conditionName);

		// Ajout à la liste des préférences
		AddConditionToList(conditionPrefered);

		// The new entry becomes current. The caller's UpdateData(false), or the constructor's,
		// then shows it.
		SetCurrentIndex(index);
		refreshCounters();
	}

	// ----------------------------------------------------------------------------
	// Ajoute la préférence à la liste
	private void AddConditionToList(ConditionPreferred conditionPrefered)
	{
		// Appends to the list only. Callers have already added the same entry to the model, at the
		// matching last position.
		mListConditionPrefered.addCondition(conditionPrefered);
	}

	// ----------------------------------------------------------------------------
	// Remplissage de la liste des préférences à partir des données existantes
	private void RefreshListConditionPrefered()
	{
		// The current index is kept across the rebuild and passed through SetCurrentIndex, which
		// clamps it if the rebuilt list is shorter.
		int index = mCurrentConditionPrefered;
		mListConditionPrefered.DeleteAllItems();
		for (int i = 0; i < mLotoFootConditionPrefered.GetNbConditionPrefered(); i++)
			AddConditionToList(mLotoFootConditionPrefered.GetConditionPreferedAt(i));
		SetCurrentIndex(index);
		refreshCounters();
	}

	// ----------------------------------------------------------------------------
	// Suppression des préférences sélectionnées
	private void OnButtonRemoveCondition() {
		// Si on a 1 préférence on garde quand même la préférence par défaut
		if (mLotoFootConditionPrefered.GetNbConditionPrefered() > 1)
		{
			UpdateData(true);
			// Rows are removed from the highest index down, so each deletion leaves the lower
			// indexes still to be removed unchanged. The loop also stops once one preference
			// remains. For example, with 3 entries and rows {0, 2} selected, index 2 is removed
			// and then index 0, leaving the former entry 1.
			int[] rows = mListConditionPrefered.getSelectedIndexes();
			for (int i=rows.length-1; i>=0 && mLotoFootConditionPrefered.GetNbConditionPrefered() > 1; i--) {
				mListConditionPrefered.DeleteItem(rows[i]);
				mLotoFootConditionPrefered.RemoveConditionPreferedAt(rows[i]);
			}
			// Clamps the current index if it now lies past the end. In the example above, index 2
			// becomes 0.
			SetCurrentIndex(mCurrentConditionPrefered);
			UpdateData(false);
		}
	}

	// ----------------------------------------------------------------------------
	// Sélection d'une préférence dans la liste de préférence
	void SetCurrentIndex(int index)
	{
		// Only indexes past the end are clamped; for example, 4 in a list of 3 items becomes 2.
		// Negative values are kept, so callers must not go below 0, and OnButtonDecrement is only
		// enabled when the index is above 0.
		if ( index >= mListConditionPrefered.GetItemCount() )
			index = mListConditionPrefered.GetItemCount() - 1;
		mCurrentConditionPrefered = index;
		mListConditionPrefered.ensureVisible(mCurrentConditionPrefered);		
		// The editor is given the current preference's grid and the number of matches to show,
		// then repainted.
		mBitmapPreferences.SetMultipleLotoFootGrid(mLotoFootConditionPrefered.GetConditionPreferedAt(mCurrentConditionPrefered).GetMultipleLotoFootGridPreferences(),
				SingleLotoFootGrid.GetNbMatchToShowInGrid());
		mBitmapPreferences.Invalidate();
	}

	// ----------------------------------------------------------------------------
	// Sélection de la préférence précédente
	private void OnButtonDecrement()
	{
		// Saving before moving makes the edits land on the preference being left, not on the one
		// being entered.
		UpdateData(true);
		SetCurrentIndex(mCurrentConditionPrefered - 1);
		UpdateData(false);
	}

	// ----------------------------------------------------------------------------
	// Sélection de la préférence suivante
	private void OnButtonIncrement()
	{
		UpdateData(true);
		SetCurrentIndex(mCurrentConditionPrefered + 1);
		UpdateData(false);
	}

	// ----------------------------------------------------------------------------
	// Modification du nom de la préférence courante
	private void OnChangeEditPreferenceName()
	{
		// Writes the typed name into the model, then reads it back with the ID inserted between
		// quotes.
		UpdateData(true);
		UpdateData(false);
	}

	// ----------------------------------------------------------------------------
	// Calcul du nombre de grilles correspondantes aux préférences editées
	private void OnButtonFilterGrid() {
		// Edits are saved first. Then an empty current preference is removed, when others exist,
		// so it does not take part in the count.
		UpdateData(true);
		CheckCurrentPreferences();
		
		// Filtrage des grilles simples dans un thread séparé
		final DialogProgress progressListener = new DialogProgress(this);
		Thread workerThread = new Thread() {
			public void run() {
				// Only the first slot is filled, and 1 is passed as the number of filters, so the
				// preference set is the only filter applied.
				Filter[] filters = new Filter[2];
				filters[0] = mLotoFootConditionPrefered;
				Filter[] filterList = filters;
				// The count is assigned on the worker thread. The text field shows it at the next
				// UpdateData(false) that runs after this assignment.
				mNbFilteredGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().GetNbFilteredSingleGrids(mSingleLotoFootGrids, mNbSingleGrids, 
						filterList, 1, progressListener);

				progressListener.dispose();
			}
		};
		workerThread.start();
		DialogUtilities.centerWindow(progressListener, this);
		UpdateData(false);
	}

	// ----------------------------------------------------------------------------
	// Réinitialisation de toutes les préférences (suppression des préférences stockées ainsi que les résultats contenus dans la bitmap)
	private void OnButtonResetFilters()
	{
		// Edits are written to the model before the confirmation dialog appears.
		UpdateData(true);
		String message = ResourceManager.getString(ResourceKeyApp.MESSAGE_DELETE_CONFIRMATION);
		String question = ResourceManager.getString(ResourceKey.QUESTION);
		if (JOptionPane.showConfirmDialog(this, message, question, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
		{
			// Entries are removed from the front until one remains. The survivor is therefore the
			// last preference, which below gets the default grid and the name for number 1.
			while (mLotoFootConditionPrefered.GetNbConditionPrefered() > 1)
			{
				mListConditionPrefered.DeleteItem(0);
				mLotoFootConditionPrefered.RemoveConditionPreferedAt(0);
			}
			// Mise a jour de l'index courant
			SetCurrentIndex(0);
			UpdateData(false);
			// Mise a jour des préférences courantes
			ResetCurrentPreferences();
			// After the edge values are reset, the survivor's grid is replaced by the default
			// grid.
			mLotoFootConditionPrefered.GetConditionPreferedAt(0).GetMultipleLotoFootGridPreferences().Copy(mDefaultConditionGrid);
			mBitmapPreferences.Invalidate();
			// The count shown is set to mNbSingleGrids directly, without running the filter.
			mNbFilteredGrids = mNbSingleGrids;

			// Mise a jour du nom par défaut
			int numPreference = mLotoFootConditionPrefered.GetNbConditionPrefered();
			String conditionName = ResourceManager.getString(ResourceKeyApp.PREFERENCE_NUMBER, numPreference);
			mLotoFootConditionPrefered.GetConditionPreferedAt(0).SetPreferencesName(conditionName);
			
			// Mise a jour de la fenêtre
			UpdateData(false);
		}
	}

	// ----------------------------------------------------------------------------
	// Si la préférence courante ne porte sur aucun match, elle est signalée puis supprimée
	private void CheckCurrentPreferences()
	{
		// Both conditions are needed. A lone preference is kept even when it conditions no match,
		// so the model never becomes empty.
		if (mLotoFootConditionPrefered.GetConditionPreferedAt(mCurrentConditionPrefered).GetNbConditionnedMatch() == 0 &&
				mLotoFootConditionPrefered.GetNbConditionPrefered() > 1)
		{
			String message = ResourceManager.getString(ResourceKeyApp.WARNING_NO_MATCH, mLotoFootConditionPrefered.GetConditionPreferedAt(mCurrentConditionPrefered).GetPreferencesName());
			String info = ResourceManager.getString(ResourceKey.INFORMATION);
			JOptionPane.showMessageDialog(this, message, info, JOptionPane.INFORMATION_MESSAGE);
			// Suppression de la préférence
			mListConditionPrefered.DeleteItem(mCurrentConditionPrefered);
			mLotoFootConditionPrefered.RemoveConditionPreferedAt(mCurrentConditionPrefered);

			// Mise a jour de la préférence courante
			SetCurrentIndex(mCurrentConditionPrefered);
		}
	}

	// ----------------------------------------------------------------------------
	// Sélection automatique des doubles dans les préférences saisies
	private void OnButtonSelectDouble()
	{
		// Rebuilds the edited grid from mDefaultConditionGrid, not from its own content. It then
		// clears every match whose default entry does not hold exactly two results. A match with
		// two results stays, and a match with one or three results is emptied.
		MultipleLotoFootGrid previousGrid = new MultipleLotoFootGrid();
		previousGrid.Copy(mBitmapPreferences.GetMultipleLotoFootGrid());
		mBitmapPreferences.GetMultipleLotoFootGrid().Copy(mDefaultConditionGrid);

		for (int i = 0; i < SingleLotoFootGrid.GetNbMatchToShowInGrid(); i++)
		{
			if (mBitmapPreferences.GetMultipleLotoFootGrid().GetMatchNbResultAt(i) != 2)
			{
				for (int numResult = 0; numResult < 3; numResult++)
					mBitmapPreferences.GetMultipleLotoFootGrid().SetMatchResultSelected(i, numResult, false);
			}
		}
		// The editor is repainted and the widgets refreshed only when the grid really changed.
		if (previousGrid.Equals(mBitmapPreferences.GetMultipleLotoFootGrid()) == false)
		{
			mBitmapPreferences.Invalidate();
			UpdateData(false);
		}
	}

	// ----------------------------------------------------------------------------
	// Sélection automatique des trebles dans les préférences saisies
	private void OnButtonSelectTreble()
	{
		// Same scheme as the double button, but keeps only matches where the default grid holds
		// all three results.
		MultipleLotoFootGrid previousGrid = new MultipleLotoFootGrid();
		previousGrid.Copy(mBitmapPreferences.GetMultipleLotoFootGrid());
		mBitmapPreferences.GetMultipleLotoFootGrid().Copy(mDefaultConditionGrid);

		for (int i = 0; i < SingleLotoFootGrid.GetNbMatchToShowInGrid(); i++)
		{
			if (mBitmapPreferences.GetMultipleLotoFootGrid().GetMatchNbResultAt(i) != 3)
			{
				for (int numResult = 0; numResult < 3; numResult++)
					mBitmapPreferences.GetMultipleLotoFootGrid().SetMatchResultSelected(i, numResult, false);
			}
		}
		if (previousGrid.Equals(mBitmapPreferences.GetMultipleLotoFootGrid()) == false)
		{
			mBitmapPreferences.Invalidate();
			UpdateData(false);
		}
	}

	// ----------------------------------------------------------------------------
	// Sélection automatique des multiples dans les préférences saisies
	private void OnButtonSelectMultiple()
	{
		// Clears only matches with exactly one result in the default grid. Matches with two or
		// three results stay, and matches empty in the default grid stay empty.
		MultipleLotoFootGrid previousGrid = new MultipleLotoFootGrid();
		previousGrid.Copy(mBitmapPreferences.GetMultipleLotoFootGrid());
		mBitmapPreferences.GetMultipleLotoFootGrid().Copy(mDefaultConditionGrid);

		for (int i = 0; i < SingleLotoFootGrid.GetNbMatchToShowInGrid(); i++)
		{
			if (mBitmapPreferences.GetMultipleLotoFootGrid().GetMatchNbResultAt(i) == 1)
			{
				for (int numResult = 0; numResult < 3; numResult++)
					mBitmapPreferences.GetMultipleLotoFootGrid().SetMatchResultSelected(i, numResult, false);
			}
		}
		
		if (previousGrid.Equals(mBitmapPreferences.GetMultipleLotoFootGrid()) == false)
		{
			mBitmapPreferences.Invalidate();
			UpdateData(false);
		}
	}

	// ----------------------------------------------------------------------------
	// Effacer la préférence courante
	private void OnButtonErasePreference()
	{
		MultipleLotoFootGrid previousGrid = new MultipleLotoFootGrid();
		previousGrid.Copy(mBitmapPreferences.GetMultipleLotoFootGrid());
		// Clears every result of the grid being edited. The refresh below runs only if something
		// was selected before.
		mBitmapPreferences.GetMultipleLotoFootGrid().ResetGrid();
		if (previousGrid.Equals(mBitmapPreferences.GetMultipleLotoFootGrid()) == false)
		{
			mBitmapPreferences.Invalidate();
			UpdateData(false);
		}
	}

	private void OnCheckDisablePreference() {
		// The check box value reaches the model through UpdateData(true). The second call then
		// refreshes the counters and the list.
		UpdateData(true);
		UpdateData(false);		
	}

	// ----------------------------------------------------------------------------
	// Click sur la liste des préférences
	private void OnClickListConditionPrefered()
	{
		// Editing needs exactly one selected row. With zero or several rows, the editing widgets
		// are disabled, while mCurrentConditionPrefered keeps the last single selection.
		int[] rows = mListConditionPrefered.getSelectedIndexes();
		boolean editorEnabled = rows.length==1;
		if (editorEnabled) {
			int itemIndex = rows[0];
			// Selecting the row that is already current changes nothing, which stops the
			// re-selection inside UpdateData(false) from recursing.
			if ( itemIndex >= 0 && itemIndex != mCurrentConditionPrefered )
			{
				UpdateData(true);
				int nbBefore = mLotoFootConditionPrefered.GetNbConditionPrefered();
				int previous = mCurrentConditionPrefered;
				// Leaving an empty preference removes it. If it sat before the clicked row, that
				// row moves up by one. For example, with 4 entries, current 1 empty and row 3
				// clicked, the target becomes 2.
				CheckCurrentPreferences();
				if (mLotoFootConditionPrefered.GetNbConditionPrefered() < nbBefore && itemIndex > previous)
					itemIndex--;
				SetCurrentIndex(itemIndex);
				UpdateData(false);
			}
		}
		mBitmapPreferences.setEnabled(editorEnabled);
		mSpinPreferenceMax.setEnabled(editorEnabled);
		mSpinPreferenceMin.setEnabled(editorEnabled);
		mButtonErase.setEnabled(editorEnabled);
		mButtonDouble.setEnabled(editorEnabled);
		mButtonTriple.setEnabled(editorEnabled);
		mButtonMultiple.setEnabled(editorEnabled);
		mDisablePreference.setEnabled(editorEnabled);
		mEditPreferenceName.setEnabled(editorEnabled);
	}


	// ----------------------------------------------------------------------------
	// Double Click sur la liste des préférences
	private void OnDblclkListConditionPrefered()
	{
		// Toggles activation only on the row already current. The first click of a double click
		// makes it current through the selection listener.
		int itemIndex = mListConditionPrefered.getSelectedIndex();
		if ( itemIndex == mCurrentConditionPrefered )
		{
			// Active ou desactive la préférence sur laquelle on a clické
			ConditionPreferred conditionPrefered = mLotoFootConditionPrefered.GetConditionPreferedAt(mCurrentConditionPrefered);
			conditionPrefered.SetActivated(!conditionPrefered.IsActivated());
			UpdateData(false);
		}
	}

	/**
	 * Reads the spinner straight into the current preference and refreshes the widgets.
	 * UpdateData(true) is not used here.
	 */
	private void OnDeltaposSpinPreferenceMin() {
		ConditionPreferred conditionPrefered = mLotoFootConditionPrefered.GetConditionPreferedAt(mCurrentConditionPrefered);
		int num =(Integer)mSpinPreferenceMin.getValue();
		conditionPrefered.SetNbGoodPreferencesMin(num);
		UpdateData(false);		
	}
	
	private void OnDeltaposSpinPreferenceMax() {
		ConditionPreferred conditionPrefered = mLotoFootConditionPrefered.GetConditionPreferedAt(mCurrentConditionPrefered);
		int num =(Integer)mSpinPreferenceMax.getValue();
		conditionPrefered.SetNbGoodPreferencesMax(num);
		UpdateData(false);		
	}

	/**
	 * Only the two spinners register this listener, so any source other than the min spinner is
	 * the max spinner.
	 */
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() == mSpinPreferenceMin) {
			OnDeltaposSpinPreferenceMin();
		}
		else {
			OnDeltaposSpinPreferenceMax();
		}
	}
	
	protected void OnButtonImportChallenge() 
	{
		// The import dialog is owned by this dialog's window ancestor and built from the current
		// grid info. Its results are read only when it was not cancelled.
		Window wnd = SwingUtilities.getWindowAncestor(this);
		DialogConditionPreferedImport dialogConditionPreferedImport = new DialogConditionPreferedImport(wnd, mLotoFootStudio.GetGridInfo());
		DialogUtilities.centerWindow(dialogConditionPreferedImport, wnd);
		if (dialogConditionPreferedImport.isCancelled() == false)
		{
			// Met à jour les pronos des joueurs du challenge
			int index;
			int nbPrefMin = dialogConditionPreferedImport.GetNbPreferenceMin();
			int nbPrefMax = dialogConditionPreferedImport.GetNbPreferenceMax();
			boolean disabled = dialogConditionPreferedImport.IsPreferenceDisabled();
			
			GridInfoConcours concours = mLotoFootStudio.GetGridInfo().GetGridInfoConcours();
			int nbProno = concours.GetNbPlayer();
			index = 0;

			// Appends one preference per player of the challenge. Each takes that player's picks
			// as its grid, plus the min, max and disabled choice from the import dialog.
			for (int numPlayer = 0; numPlayer < nbProno; numPlayer++)
			{
				PlayerProno numPlayerProno = concours.GetNumPlayerProno(numPlayer);
				MultipleLotoFootGrid playerProno = numPlayerProno.getPlayerProno();

				index =  mLotoFootConditionPrefered.CreateAndAddConditionPrefered();

				ConditionPreferred conditionPrefered = mLotoFootConditionPrefered.GetConditionPreferedAt(index);
				MultipleLotoFootGrid multipleGrid = conditionPrefered.GetMultipleLotoFootGridPreferences();
				multipleGrid.Copy(playerProno);

				// Définition du nom de la condition
				int numPreference = mLotoFootConditionPrefered.GetNbConditionPrefered();
				// The number is the count after each addition. For example, with two preferences
				// already present, the third player's entry is numbered 5.
				String conditionName = ResourceManager.getString(ResourceKeyApp.PREF_NUMBER, numPreference, numPlayerProno.getPlayerName());
				conditionPrefered.SetPreferencesName(conditionName);
				conditionPrefered.SetNbGoodPreferencesMin(nbPrefMin);
				conditionPrefered.SetNbGoodPreferencesMax(nbPrefMax);
				conditionPrefered.SetActivated(!disabled);

				// Ajout à la liste des préférences
				AddConditionToList(conditionPrefered);
			}
			// The current index does not move, so the editor keeps the preference it showed, and
			// the new rows are appended after it.
			refreshCounters();
		}
	}
	
	// ----------------------------------------------------------------------------
	// Cette fonction permet d'importer un fichier txt contenant les préférences pour la grille courante
	protected void ImportNOUTEAMFile(InputStreamReader reader, int nbPrefMin, int nbPrefMax, boolean disabled) 
			throws IOException
	{
		// Leading empty lines are skipped. The first non-empty line is a header, and the number of
		// times "Match" appears in it gives nbMatch, the number of result columns per data line.
		String string = "";
		while ("".equals(string))
			string = ImportExportUtilities.ReadLine(reader);
		// On compte le nombre de match
		int nbMatch = 0;
		String stringToFind = "Match";
		int sizeOfStringToFind = stringToFind.length();
		// Compares every window of five characters, so i stops at length - 5. A header shorter
		// than five characters gives nbMatch 0.
		for (int i = 0; i <= string.length() - sizeOfStringToFind; i++)
		{
			String midString = string.substring(i,i + sizeOfStringToFind);
			if (stringToFind.equals(midString))
				nbMatch++;
		}

		// On passe à la ligne suivante
		string = ImportExportUtilities.ReadLine(reader);

		// Each data line up to the end marker becomes one new preference.
		while (string.equals(ImportExportUtilities.sEOF) == false)
		{
			// Ajout de la préférence par défaut
			int index = mLotoFootConditionPrefered.CreateAndAddConditionPrefered();
			ConditionPreferred conditionPrefered = mLotoFootConditionPrefered.GetConditionPreferedAt(index);
			MultipleLotoFootGrid multipleGrid = conditionPrefered.GetMultipleLotoFootGridPreferences();
			// Définition du nom de la condition
			int numPreference = mLotoFootConditionPrefered.GetNbConditionPrefered();
			// A data line holds 4 + nbMatch semicolon-separated fields. Field 3 is the name, and
			// fields 4 onward are the results for matches 0 to nbMatch - 1. Fields 0 to 2 are
			// consumed without being stored.
			for (int j = 0; j < 4 + nbMatch; j++)
			{
				String word;
				// On met dans le mot suivant une ';'
				int indexOfColon = string.indexOf(';');
				// The last field has no trailing semicolon, so when none is found the whole
				// remainder is taken as the word.
				if (indexOfColon != -1)
				{
					word = string.substring(0, indexOfColon);
				}
				else
					word = string;
				// On supprime la ';' de la chaine
				string = string.substring(indexOfColon + 1);
				// On extrait le nom de la préférence
				if (j == 3)
				{
					// The name combines the entry's number in the set with the name read from the
					// line.
					String conditionName = ResourceManager.getString(ResourceKeyApp.PREF_NUMBER, numPreference, word);
					conditionPrefered.SetPreferencesName(conditionName);
				}
				// On récupère la matrice correspondant à la préférence
				if (j >= 4)
				{
					// Field j holds match j - 4, so field 4 fills match 0.
					multipleGrid.SetMatchStringResultAt(j - 4, word);
				}
			}

			// On remplit NbGoodPrefMin et NbGoodPrefMax
			conditionPrefered.SetNbGoodPreferencesMin(nbPrefMin);
			conditionPrefered.SetNbGoodPreferencesMax(nbPrefMax);
			// On active ou désactive selon la case à cocher
			conditionPrefered.SetActivated(!disabled);

			// Ajout à la liste des préférences
			AddConditionToList(conditionPrefered);
			// Mise a jour du current index
			SetCurrentIndex(index);
			// On passe à la ligne suivante
			string = ImportExportUtilities.ReadLine(reader);
		}
		// Runs once after the loop. By then, SetCurrentIndex has made the last imported preference
		// current.
		UpdateData(false);
	}

	// ----------------------------------------------------------------------------
	// Import d'un fichier de préférences choisi par l'utilisateur
	void loadConditionFile()
	{
		// A null or empty path leaves the preferences untouched.
		String path = ImportExportUtilities.GetLoadName(this, ResourceManager.getString(ResourceKeyApp.PFEP_PREFERENCES), "txt", "");
		if (path != null && !"".equals(path))
		{
			// try-with-resources closes the file whether the import succeeds or throws. The reader
			// decodes with the platform default charset.
			try (InputStreamReader reader = new InputStreamReader(new FileInputStream(path)))
			{
				ImportConditionFile(reader);
			}
			catch (Exception e)
			{
				// Catches Exception rather than only IOException, so a NumberFormatException from
				// ImportConditionFile is also logged and shown. Preferences appended before the
				// failure stay.
				LogHelper.log(e);
				JOptionPane.showMessageDialog(this, e.getMessage(), ResourceManager.getString(ResourceKey.ERROR), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	// ----------------------------------------------------------------------------
	// Export des préférences sélectionnées dans un fichier choisi par l'utilisateur
	void exportConditionFile()
	{
		// The suggested file name comes from resources, and a null or empty path writes nothing.
		String path = ImportExportUtilities.GetSaveName(this, ResourceManager.getString(ResourceKeyApp.PFEP_PREFERENCES), "txt",
				ResourceManager.getString(ResourceKeyApp.PFEP_PREFERENCES_FILE_NAME), "");
		if (path != null && !"".equals(path))
		{
			// The writer uses the platform default charset and is closed by try-with-resources,
			// even when a write fails.
			try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(path)))
			{
				ExportConditionFile(writer);
			}
			catch (Exception e)
			{
				LogHelper.log(e);
				JOptionPane.showMessageDialog(this, e.getMessage(), ResourceManager.getString(ResourceKey.ERROR), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	// ----------------------------------------------------------------------------
	// One line per selected preference: count;min;max;match=results...;A|D;name, matches
	// numbered from 1, e.g. 2;9;11;3=1N-;5=1--;A;Week
	protected void ExportConditionFile(OutputStreamWriter writer) throws IOException
	{
		// Selected row numbers are used directly as model indexes, relying on the list and the
		// model being aligned. checkMenus disables export when nothing is selected.
		int[] rows = mListConditionPrefered.getSelectedIndexes();
		for (int i = 0; i < rows.length; i++)
		{
			ConditionPreferred conditionPrefered = mLotoFootConditionPrefered.GetConditionPreferedAt(rows[i]);
			MultipleLotoFootGrid grid = conditionPrefered.GetMultipleLotoFootGridPreferences();
			// ImportConditionFile reads this first field as the number of match entries that
			// follow. It uses it to find the flag at field count + 3 and the name at field count +
			// 4.
			String line = conditionPrefered.GetNbConditionnedMatch() + ";" + conditionPrefered.GetNbGoodPreferencesMin() + ";" + conditionPrefered.GetNbGoodPreferencesMax();
			for (int numMatch = 0; numMatch < SingleLotoFootGrid.GetNbMatchToShowInGrid(); numMatch++)
				if (grid.GetMatchNbResultAt(numMatch) > 0)
					line += String.format(";%d=%s", numMatch + 1, grid.GetMatchStringResultAt(numMatch));
			line += ";" + (conditionPrefered.IsActivated() ? "A" : "D");
			ImportExportUtilities.WriteString(writer, line + ";" + conditionPrefered.GetPreferencesName());
		}
	}

	// ----------------------------------------------------------------------------
	// Reads the lines ExportConditionFile writes and appends one preference per valid line. A
	// non-numeric count, min, max or match number throws and ends the import; the preferences
	// already added stay.
	protected void ImportConditionFile(InputStreamReader reader) throws IOException
	{
		// Tracing "2;9;11;3=1N-;5=1--;A;Week": count is 2, min 9 and max 11. The line has 7
		// fields, which passes the 2 + 3 check. Match 3 goes to index 2 and match 5 to index 4.
		// fields[5] is "A", so the entry is active, and fields[6] gives the name "Week".
		int imported = 0, wrongLines = 0, outOfBounds = 0;
		for (String line = ImportExportUtilities.ReadLine(reader); !ImportExportUtilities.sEOF.equals(line); line = ImportExportUtilities.ReadLine(reader))
		{
			// WriteString ends lines with CR LF and ReadLine keeps the CR, which belongs to no field.
			String[] fields = line.replace("\r", "").split(";");
			// Lines with fewer than three fields are skipped without being counted.
			if (fields.length < 3)
				continue;
			// parseInt throws NumberFormatException on a non-number. Since only IOException is
			// declared, it leaves this method and reaches loadConditionFile's catch.
			int count = Integer.parseInt(fields[0]);
			int min = Integer.parseInt(fields[1]);
			int max = Integer.parseInt(fields[2]);
			// For example, count 2 needs at least 5 fields. A line with 4 fields is counted as a
			// wrong line.
			if (fields.length < count + 3)
			{
				wrongLines++;
				continue;
			}
			// Results go into a scratch grid first, so a line rejected partway adds nothing to the
			// model.
			MultipleLotoFootGrid grid = new MultipleLotoFootGrid();
			boolean invalid = false;
			for (int n = 0; n < count && !invalid; n++)
			{
				String[] parts = fields[n + 3].split("=");
				// Match numbers in the file start at 1. A part without exactly one "=" gets -1 and
				// is counted as a wrong line, not as out of bounds.
				int numMatch = parts.length == 2 ? Integer.parseInt(parts[0]) - 1 : -1;
				// Numbers outside 1 to GetNbMatchToShowInGrid() are counted as out of bounds. The
				// first bad entry ends the loop, so each rejected line adds to at most one
				// counter.
				invalid = parts.length != 2 || numMatch < 0 || numMatch >= SingleLotoFootGrid.GetNbMatchToShowInGrid();
				if (parts.length != 2)
					wrongLines++;
				else if (invalid)
					outOfBounds++;
				else
					grid.SetMatchStringResultAt(numMatch, parts[1]);
			}
			if (invalid)
				continue;
			// The preference is created only after every entry of the line has been checked.
			int index = mLotoFootConditionPrefered.CreateAndAddConditionPrefered();
			ConditionPreferred conditionPrefered = mLotoFootConditionPrefered.GetConditionPreferedAt(index);
			conditionPrefered.SetNbGoodPreferencesMin(min);
			conditionPrefered.SetNbGoodPreferencesMax(max);
			conditionPrefered.GetMultipleLotoFootGridPreferences().Copy(grid);
			// A missing flag leaves the preference active; any flag other than a or A disables it.
			conditionPrefered.SetActivated(fields.length <= count + 3 || "a".equalsIgnoreCase(fields[count + 3]));
			// Only field count + 4 is read as the name, so a name containing a semicolon comes
			// back cut at its first one. A line without a name field gets an empty name.
			conditionPrefered.SetPreferencesName(fields.length > count + 4 ? fields[count + 4] : "");
			AddConditionToList(conditionPrefered);
			// A filter count computed earlier no longer matches the set, so the field goes back to
			// showing "...".
			mNbFilteredGrids = -1;
			imported++;
		}
		// Refreshes the widgets and counters even when nothing was imported.
		UpdateData(false);
		// With no line imported, only the format error is shown, and the wrong-line and
		// out-of-bounds counts are not reported.
		if (imported == 0)
		{
			JOptionPane.showMessageDialog(this, ResourceManager.getString(ResourceKeyApp.MESSAGE_FILE_PREF_WRONG_FORMAT),
					ResourceManager.getString(ResourceKey.ERROR), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Singular and plural messages use separate resource keys. The plural keys take the count
		// as an argument.
		String message = imported == 1 ? ResourceManager.getString(ResourceKeyApp.MESSAGE_FILE_PREF_IMPORTED)
				: ResourceManager.getString(ResourceKeyApp.MESSAGE_FILE_PREFS_IMPORTED, imported);
		if (wrongLines > 0)
			message += "\n" + (wrongLines == 1 ? ResourceManager.getString(ResourceKeyApp.MESSAGE_FILE_PREF_WRONG_LINES)
					: ResourceManager.getString(ResourceKeyApp.MESSAGE_FILE_PREFS_WRONG_LINES, wrongLines));
		if (outOfBounds > 0)
			message += "\n" + (outOfBounds == 1 ? ResourceManager.getString(ResourceKeyApp.MESSAGE_FILE_PREF_OUT_OF_BOUNDS)
					: ResourceManager.getString(ResourceKeyApp.MESSAGE_FILE_PREFS_OUT_OF_BOUNDS, outOfBounds));
		// Any rejected line turns the summary into a warning instead of an information message.
		boolean warning = wrongLines > 0 || outOfBounds > 0;
		JOptionPane.showMessageDialog(this, message, ResourceManager.getString(warning ? ResourceKey.WARNING : ResourceKey.INFORMATION),
				warning ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Popup entry that calls the add button's handler, so it saves and refreshes in the same
	 * order.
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
	 * Popup entry that calls the remove button's handler, which deletes the selected rows while
	 * keeping at least one preference.
	 */
	public class DeletePrefAction extends AbstractAction {
		public DeletePrefAction() {
			super(ResourceManager.getString(ResourceKeyApp.BUTTON_REMOVE_CONDITION));
		}

		public void actionPerformed(ActionEvent e) {
			OnButtonRemoveCondition();
		}
	}
	
	/**
	 * Saves the current edits, appends a preference whose grid copies the current one, makes it
	 * current, then refreshes the widgets.
	 */
	public class DuplicatePrefAction extends AbstractAction {
		public DuplicatePrefAction() {
            super(ResourceManager.getString(ResourceKeyApp.BUTTON_DUPLICATE_CONDITION));
		}
		
		public void actionPerformed(ActionEvent e) {
			// Saving first makes the copied grid and the source's name reflect the latest edits
			// before the new entry becomes current.
			UpdateData(true);
			AddDuplicatedCondition();
			UpdateData(false);
		}
		
	}
	
	/**
	 * Activates the condition behind each selected row, fetched from the list. UpdateData(false)
	 * then updates the check box and the counters.
	 */
	public class ActivatePrefAction extends AbstractAction {
		public ActivatePrefAction() {
			super(ResourceManager.getString(ResourceKeyApp.BUTTON_ACTIVATE_CONDITION));
		}

		public void actionPerformed(ActionEvent e) {
			int[] rows = mListConditionPrefered.getSelectedIndexes();
			for (int i=0; i<rows.length; i++) {
				ConditionPreferred cond = mListConditionPrefered.getCondition(rows[i]);
				cond.SetActivated(true);
			}
			UpdateData(false);
		}
	}

	/**
	 * Deactivates the condition behind each selected row, fetched from the list, then refreshes
	 * the check box and the counters.
	 */
	public class DesactivatePrefAction extends AbstractAction {
		public DesactivatePrefAction() {
			super(ResourceManager.getString(ResourceKeyApp.BUTTON_DESACTIVATE_CONDITION));
		}

		public void actionPerformed(ActionEvent e) {
			int[] rows = mListConditionPrefered.getSelectedIndexes();
			for (int i=0; i<rows.length; i++) {
				ConditionPreferred cond = mListConditionPrefered.getCondition(rows[i]);
				cond.SetActivated(false);
			}
			UpdateData(false);
		}
	}
	
	/**
	 * Popup entry that calls the same challenge-import handler as mButtonImportChallenge.
	 */
	public class ImportPrefAction extends AbstractAction {
		public ImportPrefAction() {
            super(ResourceManager.getString(ResourceKeyApp.BUTTON_IMPORT_CONDITION));
		}
		
		public void actionPerformed(ActionEvent e) {
			OnButtonImportChallenge();
		}
	}
	
}
