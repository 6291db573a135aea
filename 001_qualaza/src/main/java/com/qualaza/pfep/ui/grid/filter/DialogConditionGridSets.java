/*
 * Provides a modal editor for a list of condition grid-set filters, each with a set of multiple
 * grids, a range of good results, a grid-count mode and an activated flag. The collection passed
 * in is edited in place. mCurrentConditionGridSets picks the entry whose values fill the left-hand
 * fields. UpdateData(true) copies the widgets into that entry and UpdateData(false) copies it back
 * and refreshes button states, so most handlers save, change the list or index, then refresh. The
 * list widget and the collection are kept in the same order, and every removal deletes the same
 * index from both.
 */
package com.qualaza.pfep.ui.grid.filter;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.Filter;
import com.qualaza.lib.business.model.lotofoot.ConditionGridSets;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionGridSets;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.TeamName;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.dialog.DialogProgress;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.lotofoot.BitmapTeamName;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.CenteredPanel;
import com.qualaza.lib.ui.toolbox.DialogUtilities;
import com.qualaza.lib.ui.toolbox.ExtendedGridLayout;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.ui.toolbox.SpringLayout;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.editor.DialogGridEditor;
import com.qualaza.pfep.ui.grid.editor.DialogGridEditorFactoryHelper;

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

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as its own action and change listener; actionPerformed and stateChanged send each event to
 * a handler by comparing the event source with the widget fields.
 */
public class DialogConditionGridSets extends CancellableDialog implements ActionListener, ChangeListener
{

   /**
    * Used only to supply grid info when opening the grid editor for the current condition.
    */
   protected LotoFootStudio                  mLotoFootStudio;
   protected LotoFootConditionGridSets       mLotoFootConditionGridSets;
   /**
    * Grids counted by the filter run; only the first mNbSingleGrids entries are passed on.
    */
   protected SingleLotoFootGrid[]            mSingleLotoFootGrids;
   protected MultipleLotoFootGrid            mDefaultConditionGrid;
   protected int                             mNbSingleGrids;
   /**
    * Result of the last filter run, or -1 while none has run; UpdateData(false) shows -1 as "..."
    * and any other value as a number.
    */
   protected int                             mNbFilteredGrids;
   
   private JSpinner                          mSpinNbGridMax;
   private JSpinner                          mSpinNbGridMin;
   private JSpinner                          mSpinPreferenceMax;
   private JSpinner                          mSpinPreferenceMin;
   private JButton                           mButtonFilterGrid;
   private BitmapTeamName                    mBitmapTeamName;
   
   private JButton                           mButtonIncrement;
   private JButton                           mButtonDecrement;
   private JButton                           mButtonAddCondition;
   private JButton                           mButtonRemoveCondition;
   private JButton                           mButtonNumCurrentCondition;
   private JButton                           mButtonEditGridSet;
   private JButton                           mButtonResetFilter;
   private JButton                           mButtonOk;
   private JButton                           mButtonCancel;
   private JRadioButton                      mRadioAtLeastOne;
   private JRadioButton                      mRadioAll;
   private JRadioButton                      mRadioCustom;
   
   private ListConditionGridSets             mListConditionGridSets;
   private JTextField                        mEditPreferenceName;
   private JTextField                        mNbFilteredGrid;
   private JCheckBox                         mDisableFilter;
   private JTextField                        mNbGridInSet;
   /**
    * Index of the condition shown in the left panel, shared by the list selection and the
    * collection; SetCurrentIndex is the only method that changes it after construction.
    */
   private int                               mCurrentConditionGridSets;
   
   private JPopupMenu                        popupMenu;
   private AbstractAction                    newPrefAction;
   private AbstractAction                    deletePrefAction;
   private AbstractAction                    duplicatePrefAction;
   private AbstractAction                    activatePrefAction;
   private AbstractAction                    desactivatePrefAction;
   
   /**
    * Last text seen in the name field, so key releases that do not change the text (arrows, shift)
    * skip the save and refresh.
    */
   private String                            mCurrentPrefName  = "";
   
   /**
    * The dialog is application-modal, so the caller stays blocked until Ok or Cancel closes it.
    */
   public DialogConditionGridSets(Window parent, LotoFootStudio lotoFootStudio, LotoFootConditionGridSets lotoFootConditionGridSets,
      SingleLotoFootGrid[] singleGrids, int nbSingleGrids, TeamName teamName, MultipleLotoFootGrid defaultConditionGrid)
   {
      super(parent, ResourceManager.getString(ResourceKeyApp.CONDITION_GRIDSET_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
      
      mLotoFootStudio = lotoFootStudio;
      mCurrentConditionGridSets = 0;
      mLotoFootConditionGridSets = lotoFootConditionGridSets;
      mSingleLotoFootGrids = singleGrids;
      mNbSingleGrids = nbSingleGrids;
      // Starts as "not computed", so the result field reads "..." until a filter run or a reset
      // sets a count.
      mNbFilteredGrids = -1;
      mDefaultConditionGrid = defaultConditionGrid;
      
      mSpinNbGridMax = new JSpinner();
      mSpinNbGridMax.setEnabled(false);
      mSpinNbGridMin = new JSpinner();
      mSpinNbGridMin.setEnabled(false);
      mSpinPreferenceMax = new JSpinner();
      mSpinPreferenceMin = new JSpinner();
      mButtonFilterGrid = ButtonFactory.getBlueButton(ResourceManager.getString(ResourceKeyApp.BUTTON_FILTER_GRIDSET_GRID),
            ImageUtilities.getIcon("main/images/new/btn_calculer.png"),
            ImageUtilities.getIcon("main/images/new/btn_calculer_greyed.png"));
      // Column count comes from the number of matches shown in a grid, the same bound used for the
      // good-result spinners.
      mBitmapTeamName = new BitmapTeamName(teamName, SingleLotoFootGrid.GetNbMatchToShowInGrid());
      mButtonIncrement = new JButton(">>");
      mButtonDecrement = new JButton("<<");
      mButtonAddCondition = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_ADD_CONDITION),
            ImageUtilities.getIcon("main/images/new/btn_finition.png"));
      mButtonRemoveCondition = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_REMOVE_CONDITION),
            ImageUtilities.getIcon("lib/images/new/btn_effacer_small.png"));
      mButtonRemoveCondition.setDisabledIcon(ImageUtilities.getIcon("lib/images/new/btn_effacer_small_greyed.png"));
      mButtonEditGridSet = ButtonFactory.getBlueButton(ResourceManager.getString(ResourceKeyApp.BUTTON_EDIT_GRID_SET),
            ImageUtilities.getIcon("main/images/new/btn_afficher.png"),
            ImageUtilities.getIcon("main/images/new/btn_afficher_greyed.png"));
      mButtonResetFilter = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_RESET_FILTERS), ImageUtilities.getIcon("lib/images/new/btn_effacer_small.png"));
      mButtonResetFilter.setDisabledIcon(ImageUtilities.getIcon("lib/images/new/btn_effacer_small.png"));
      mButtonOk = ButtonFactory.getOkButton();
      mButtonCancel = ButtonFactory.getCancelButton();
      // Shows the 1-based position of the current condition; UpdateData(false) replaces the "."
      // placeholder.
      mButtonNumCurrentCondition = new JButton(".");
      mRadioAtLeastOne = new JRadioButton(ResourceManager.getString(ResourceKeyApp.RADIO_AT_LEAST_ONE));
      mRadioAll = new JRadioButton(ResourceManager.getString(ResourceKeyApp.RADIO_ALL));
      mRadioCustom = new JRadioButton(ResourceManager.getString(ResourceKeyApp.RADIO_CUSTOM));
      ButtonGroup group = new ButtonGroup();
      group.add(mRadioAtLeastOne);
      group.add(mRadioAll);
      group.add(mRadioCustom);
      mListConditionGridSets = new ListConditionGridSets();
      mEditPreferenceName = new JTextField(35);
      mNbFilteredGrid = new JTextField(8);
      mNbFilteredGrid.setHorizontalAlignment(SwingConstants.CENTER);
      mNbFilteredGrid.setEditable(false);
      mNbFilteredGrid.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
      mDisableFilter = new JCheckBox(ResourceManager.getString(ResourceKeyApp.CHECK_DISABLE_FILTRE));
      mNbGridInSet = new JTextField();
      mNbGridInSet.setEditable(false);
      mNbGridInSet.setHorizontalAlignment(SwingConstants.CENTER);
      mNbGridInSet.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
      
      // The same popup is reused for every right-click; checkMenus enables its entries for the
      // rows selected at that moment.
      newPrefAction = new NewPrefAction();
      deletePrefAction = new DeletePrefAction();
      duplicatePrefAction = new DuplicatePrefAction();
      activatePrefAction = new ActivatePrefAction();
      desactivatePrefAction = new DesactivatePrefAction();
      popupMenu = new JPopupMenu();
      popupMenu.add(new JMenuItem(newPrefAction));
      popupMenu.add(new JMenuItem(deletePrefAction));
      popupMenu.add(new JMenuItem(duplicatePrefAction));
      popupMenu.add(new JMenuItem(activatePrefAction));
      popupMenu.add(new JMenuItem(desactivatePrefAction));
      
      Container cont = getContentPane();
      
      JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
      mainPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
      mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
      cont.add(mainPanel);
      
      JPanel namePanel = new JPanel(new BorderLayout(5, 5));
      namePanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_PREFERENCE_NAME)), BorderLayout.WEST);
      namePanel.add(mEditPreferenceName, BorderLayout.CENTER);

      JPanel nbGridPanel = new JPanel(new BorderLayout(5, 5));
      nbGridPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_NB_GRID_IN_FILTER)), BorderLayout.WEST);
      nbGridPanel.add(mNbGridInSet, BorderLayout.CENTER);

      JPanel criteriaPanel = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL,5));
      criteriaPanel.setBorder(CustomTitledBorder.getOptionBorder(ResourceManager.getString(ResourceKeyApp.GROUP_FILTER_CONDITION)));
      criteriaPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_NB_GOOD_RESULTS)));
      JLabel minLabel = new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_MIN));
      minLabel.setHorizontalAlignment(SwingConstants.CENTER);
      criteriaPanel.add(minLabel);
      criteriaPanel.add(mSpinPreferenceMin);
      JLabel maxLabel = new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_MAX));
      maxLabel.setHorizontalAlignment(SwingConstants.CENTER);
      criteriaPanel.add(maxLabel);
      criteriaPanel.add(mSpinPreferenceMax);

      JPanel radioPanel = new JPanel(new GridLayout(3, 1, 0, 0));
      radioPanel.setBorder(CustomTitledBorder.getOptionBorder(ResourceManager.getString(ResourceKeyApp.GROUP_NB_GRID_OF_FILTER)));
      radioPanel.add(mRadioAtLeastOne);
      radioPanel.add(mRadioAll);
      JPanel gridSelectionPanel = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
      gridSelectionPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
      radioPanel.add(gridSelectionPanel);
      gridSelectionPanel.add(mRadioCustom);
      gridSelectionPanel.add(mSpinNbGridMin);
      JLabel label = new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_AND));
      label.setHorizontalAlignment(SwingConstants.CENTER);
      gridSelectionPanel.add(label);
      gridSelectionPanel.add(mSpinNbGridMax);
      gridSelectionPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_VALID_GRIDS)));	
      
      JPanel paramPanel = new JPanel(new ExtendedGridLayout(5, 1, 15));
      paramPanel.add(namePanel);
      paramPanel.add(new CenteredPanel(mButtonEditGridSet));
      paramPanel.add(nbGridPanel);
      paramPanel.add(criteriaPanel);
      paramPanel.add(radioPanel);

      JPanel leftPanel = new JPanel(new BorderLayout(5, 5));
      leftPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
      leftPanel.setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.STATIC_GROUP_FILTERS)));
      leftPanel.add(paramPanel, BorderLayout.NORTH);
      leftPanel.add(mDisableFilter, BorderLayout.SOUTH);
            
      JPanel rightPanel = new JPanel(new BorderLayout(5, 5));
      rightPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
      rightPanel.setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.GROUP_LIST_OF_GRDISET_FILTERS_TO_APPLY)));
      rightPanel.add(mListConditionGridSets, BorderLayout.CENTER);
      
      JPanel buttonPanel = new JPanel(new GridLayout(2, 1, 0, 25));
      JPanel tmp = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
      tmp.add(mButtonRemoveCondition);
      tmp.add(mButtonDecrement);
      tmp.add(mButtonNumCurrentCondition);
      tmp.add(mButtonIncrement);
      tmp.add(mButtonAddCondition);
      buttonPanel.add(tmp);
      tmp = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
      tmp.add(mButtonResetFilter);
      tmp.add(mButtonFilterGrid);
      tmp.add(mNbFilteredGrid);
      buttonPanel.add(tmp);
      rightPanel.add(buttonPanel, BorderLayout.SOUTH);
      
      JPanel centerPanel = new JPanel(new BorderLayout(5, 5));
      centerPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
      centerPanel.add(leftPanel, BorderLayout.WEST);
      centerPanel.add(rightPanel, BorderLayout.CENTER);
      
      JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
      toolbar.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
      toolbar.add(mButtonCancel);
      toolbar.add(mButtonOk);

      mainPanel.add(centerPanel, BorderLayout.CENTER);
      mainPanel.add(toolbar, BorderLayout.SOUTH);

      // Layout is packed before the spinner ranges are set, so bounds do not affect the computed
      // size.
      pack();

      // Good results range from 0 to the match count, e.g. a grid showing 14 matches allows 0 to
      // 14.
      int spinMax = SingleLotoFootGrid.GetNbMatchToShowInGrid();
      SetRange(mSpinPreferenceMin, 0, spinMax);
      SetRange(mSpinPreferenceMax, 0, spinMax);
      
      // Grid-count bounds are a fixed 0 to 10000 in custom mode.
      spinMax = 10000;
      SetRange(mSpinNbGridMin, 0, spinMax);
      SetRange(mSpinNbGridMax, 0, spinMax);
      
      // Listeners are added only after the spinner ranges are set, so changing the bounds runs no
      // handler before a condition exists to write into.
      mButtonEditGridSet.addActionListener(this);
      mRadioAtLeastOne.addActionListener(this);
      mRadioAll.addActionListener(this);
      mRadioCustom.addActionListener(this);
      mDisableFilter.addActionListener(this);
      mButtonRemoveCondition.addActionListener(this);
      mButtonDecrement.addActionListener(this);
      mButtonIncrement.addActionListener(this);
      mButtonAddCondition.addActionListener(this);
      mButtonResetFilter.addActionListener(this);
      mButtonFilterGrid.addActionListener(this);
      mButtonCancel.addActionListener(this);
      mButtonOk.addActionListener(this);
      mSpinNbGridMin.addChangeListener(this);
      mSpinNbGridMax.addChangeListener(this);
      mSpinPreferenceMin.addChangeListener(this);
      mSpinPreferenceMax.addChangeListener(this);
      
      mListConditionGridSets.addMouseListener(new MouseAdapter()
      {
         @Override
         public void mouseReleased(MouseEvent e)
         {
            // A double-click is tested before the button, so a double right-click also toggles
            // activation instead of opening the popup.
            if (e.getClickCount() > 1)
            {
               OnDblclkListConditionGridSets();
            }
            else if (e.getButton() == MouseEvent.BUTTON3)
            {
               // A right-click on an unselected row selects it first, adding it to the selection
               // when Ctrl is held, so the popup acts on the clicked row; a row already selected
               // keeps the whole selection.
               int row = mListConditionGridSets.getTable().rowAtPoint(new Point(e.getX(), e.getY()));
               if (mListConditionGridSets.getTable().isRowSelected(row) == false)
               {
                  if (e.isControlDown())
                  {
                     mListConditionGridSets.getTable().getSelectionModel().addSelectionInterval(row, row);
                  }
                  else
                  {
                     mListConditionGridSets.getTable().getSelectionModel().setSelectionInterval(row, row);
                  }
               }
               // Menu states depend on the selection just updated, so they are computed before the
               // popup shows.
               checkMenus();
               popupMenu.show(mListConditionGridSets.getTable(), e.getX(), e.getY());
            }
            else
            {
               OnClickListConditionGridSets();
            }
         }
      });
      
      // Every key release in the name field goes through OnChangeEditPreferenceName, so the list
      // shows the new name while the user types.
      mEditPreferenceName.addKeyListener(new KeyAdapter()
      {
         @Override
         public void keyReleased(KeyEvent e)
         {
            OnChangeEditPreferenceName();
         }
      });
      
      // UpdateData(false) reads the entry at index 0, so an empty collection gets one new
      // condition first; otherwise the list is filled from the existing ones.
      if (mLotoFootConditionGridSets.GetNbConditionGridSets() == 0)
      {
         AddCondition();
      }
      else
      {
         RefreshListConditionGridSets();
      }
      
      UpdateData(false);
      com.qualaza.pfep.util.QualazaLotoFootClient.getCurrent().sendPageView("condition/ensembles/", "DialogConditionGridSets");
   }

   /**
    * The cast holds because a JSpinner created without a model uses a SpinnerNumberModel.
    */
   private void SetRange(JSpinner mSpinner, int min, int max)
   {
      SpinnerNumberModel model = (SpinnerNumberModel)mSpinner.getModel();
      model.setMinimum(min);
      model.setMaximum(max);
   }
   
   /**
    * Ok only disposes, because every change has already been written into the shared collection;
    * Cancel goes through the inherited cancel().
    */
   public void actionPerformed(ActionEvent e)
   {
      Object source = e.getSource();
      
      if (source == mButtonEditGridSet)
      {
         OnButtonEditGridSet();
      }
      else if (source == mRadioAtLeastOne)
      {
         OnRadioAtLeastOne();
      }
      else if (source == mRadioAll)
      {
         OnRadioAll();
      }
      else if (source == mRadioCustom)
      {
         OnRadioCustom();
      }
      else if (source == mDisableFilter)
      {
         OnCheckDisablePreference();
      }
      else if (source == mButtonRemoveCondition)
      {
         OnButtonRemoveCondition();
      }
      else if (source == mButtonDecrement)
      {
         OnButtonDecrement();
      }
      else if (source == mButtonIncrement)
      {
         OnButtonIncrement();
      }
      else if (source == mButtonAddCondition)
      {
         OnButtonAddCondition();
      }
      else if (source == mButtonResetFilter)
      {
         OnButtonResetFilters();
      }
      else if (source == mButtonFilterGrid)
      {
         OnButtonFilterGrid();
      }
      else if (source == mButtonCancel)
      {
         cancel();
      }
      else if (source == mButtonOk)
      {
         dispose();
      }
   }

   /**
    * Enables popup entries from the selection: no rows allows only New; one row allows Duplicate
    * and whichever of Activate or Deactivate changes its state; several rows allow both Activate
    * and Deactivate but not Duplicate.
    */
   private void checkMenus()
   {
      int[] rows = mListConditionGridSets.getSelectedIndexes();
      
      if (rows.length == 0)
      {
         newPrefAction.setEnabled(true);
         deletePrefAction.setEnabled(false);
         duplicatePrefAction.setEnabled(false);
         activatePrefAction.setEnabled(false);
         desactivatePrefAction.setEnabled(false);
      }
      else if (rows.length == 1)
      {
         ConditionGridSets pref = mListConditionGridSets.getCondition(rows[0]);
         newPrefAction.setEnabled(true);
         // Delete is allowed only while at least one condition would remain, e.g. with 1 item and
         // 1 selected row, 1 < 1 is false.
         deletePrefAction.setEnabled(rows.length < mListConditionGridSets.GetItemCount());
         duplicatePrefAction.setEnabled(true);
         activatePrefAction.setEnabled(pref.IsActivated() == false);
         desactivatePrefAction.setEnabled(pref.IsActivated());
      }
      else
      {
         newPrefAction.setEnabled(true);
         deletePrefAction.setEnabled(rows.length < mListConditionGridSets.GetItemCount());
         duplicatePrefAction.setEnabled(false);
         activatePrefAction.setEnabled(true);
         desactivatePrefAction.setEnabled(true);
      }
   }
   
   /**
    * Each spinner handler writes its own value into the current condition and then refreshes the
    * whole dialog.
    */
   public void stateChanged(ChangeEvent e)
   {
      Object source = e.getSource();
      
      if (source == mSpinNbGridMin)
      {
         OnDeltaposSpinNbGridMin();
      }
      else if (source == mSpinNbGridMax)
      {
         OnDeltaposSpinNbGridMax();
      }
      else if (source == mSpinPreferenceMin)
      {
         OnDeltaposSpinPreferenceMin();
      }
      else if (source == mSpinPreferenceMax)
      {
         OnDeltaposSpinPreferenceMax();
      }
   }
   
	/**
	 * Saves the widgets first so pending edits are not lost, resets the current condition's edge
	 * values in the collection, then reloads the widgets.
	 */
	void ResetCurrentPreferences()
	{
		UpdateData(true);
		mLotoFootConditionGridSets.ResetEdgeValue();
		UpdateData(false);
	}
	
	/**
	 * Returns the stored name unchanged; the name field shows it as it is.
	 */
	public String GetPreferenceNameWithID(ConditionGridSets conditionGridSets)
	{
		String preferenceName = conditionGridSets.GetPreferencesName();
		return preferenceName;
	}
	
	/**
	 * With false, copies the current condition into the widgets and recomputes button states; with
	 * true, copies the spinners, name and disable box back into it. The mode is not part of the
	 * true branch, since the radio handlers write it directly.
	 */
	private void UpdateData(boolean update)
	{
		if (update == false) // Update Dialog
		{
			// Setting spinner values here can fire stateChanged and re-enter UpdateData(false)
			// through a spinner handler; it settles because a SpinnerNumberModel fires only when
			// the value changes, and each handler writes back the value the condition already
			// holds.
			ConditionGridSets conditionGridSets = mLotoFootConditionGridSets.GetConditionGridSetsAt(mCurrentConditionGridSets);
			mSpinPreferenceMin.setValue(conditionGridSets.GetNbGoodPreferencesMin());
			mSpinPreferenceMax.setValue(conditionGridSets.GetNbGoodPreferencesMax());
			mSpinNbGridMin.setValue(conditionGridSets.GetNbGridMin());
			mSpinNbGridMax.setValue(conditionGridSets.GetNbGridMax());
			mEditPreferenceName.setText(GetPreferenceNameWithID(conditionGridSets));
			conditionGridSets.SetPreferencesName(mEditPreferenceName.getText());
			// The check box means "disabled", so it is the inverse of the activated flag.
			mDisableFilter.setSelected(!conditionGridSets.IsActivated());
			mListConditionGridSets.setSelectedIndex(mCurrentConditionGridSets);
			
			// 0: at least one grid, 1: all grids, 2: custom range
			int conditionMode = conditionGridSets.GetConditionMode();
			mRadioAtLeastOne.setSelected(conditionMode == 0);
			mRadioAll.setSelected(conditionMode == 1);
			mRadioCustom.setSelected(conditionMode == 2);
			// The grid-count spinners are editable only in custom mode (2); modes 0 and 1 need no
			// bounds.
			mSpinNbGridMin.setEnabled(conditionMode == 2);
			mSpinNbGridMax.setEnabled(conditionMode == 2);

			mListConditionGridSets.repaint();
			mButtonNumCurrentCondition.setText(Integer.toString(mCurrentConditionGridSets + 1));
			if (mNbFilteredGrids >= 0)
			{
		      mNbFilteredGrid.setText(Integer.toString(mNbFilteredGrids));
			}
			else
			{
		      mNbFilteredGrid.setText("...");
			}
			
			mNbGridInSet.setText(Integer.toString(conditionGridSets.GetNbGridInSet()));
			// A condition with no grids in its set blocks adding a new one and moving with the
			// arrow buttons, so an empty condition is not left behind by navigation.
			int nbConditionnedMatch = conditionGridSets.GetNbGridInSet();
			boolean currentOK = (nbConditionnedMatch > 0);
			mButtonAddCondition.setEnabled(currentOK);
			// Remove is enabled only while more than one condition exists, so at least one always
			// remains.
			mButtonRemoveCondition.setEnabled(mLotoFootConditionGridSets.GetNbConditionGridSets() > 1);
			// Increment needs a later entry, e.g. with 3 conditions and index 2, 2 < 2 is false
			// and it is disabled; Decrement needs index above 0, which keeps SetCurrentIndex from
			// receiving -1.
			mButtonIncrement.setEnabled(currentOK && (mCurrentConditionGridSets < mLotoFootConditionGridSets.GetNbConditionGridSets() - 1));
			mButtonDecrement.setEnabled(currentOK && (mCurrentConditionGridSets > 0));
		}
		else // Update Data
		{
			ConditionGridSets conditionGridSets = mLotoFootConditionGridSets.GetConditionGridSetsAt(mCurrentConditionGridSets);
			conditionGridSets.SetNbGoodPreferencesMin((Integer)mSpinPreferenceMin.getValue());
			conditionGridSets.SetNbGoodPreferencesMax((Integer)mSpinPreferenceMax.getValue());
			conditionGridSets.SetNbGridMin((Integer)mSpinNbGridMin.getValue());
			conditionGridSets.SetNbGridMax((Integer)mSpinNbGridMax.getValue());
			conditionGridSets.SetPreferencesName(mEditPreferenceName.getText());
			// Unchecked means activated, mirroring the inverse used when loading.
			conditionGridSets.SetActivated(!mDisableFilter.isSelected());
		}
	}

	/**
	 * Saves the current widgets before the new condition becomes current, otherwise the edits
	 * would be lost when the index moves.
	 */
	private void OnButtonAddCondition()
	{
		UpdateData(true);
		AddCondition();
		UpdateData(false);
	}

	/**
	 * Creates a condition in the collection, names it from the new count, appends it to the list
	 * and makes it current. The list is expected to hold the same number of items so that the
	 * returned index is valid there.
	 */
	private void AddCondition()
	{
		int index = mLotoFootConditionGridSets.CreateAndAddConditionGridSets();
		ConditionGridSets conditionGridSets = mLotoFootConditionGridSets.GetConditionGridSetsAt(index);
		// The number in the name is the count after adding, e.g. the third condition gets 3. It is
		// not unique: after a removal, a new condition can get the same number as an existing one.
		int numPreference = mLotoFootConditionGridSets.GetNbConditionGridSets();
		String conditionName = ResourceManager.getString(ResourceKeyApp.FILTER_NUMBER, numPreference);
		conditionGridSets.SetPreferencesName(conditionName);
		AddConditionToList(conditionGridSets);
		SetCurrentIndex(index);
	}

	private void AddConditionToList(ConditionGridSets conditionGridSets)
	{
		mListConditionGridSets.addCondition(conditionGridSets);
	}

	/**
	 * Rebuilds the list from the collection in order and then restores the current index, clamped
	 * to the rebuilt size.
	 */
	private void RefreshListConditionGridSets()
	{
	  int index = mCurrentConditionGridSets;
		mListConditionGridSets.DeleteAllItems();
		for(int i=0; i < mLotoFootConditionGridSets.GetNbConditionGridSets(); i++)
			AddConditionToList(mLotoFootConditionGridSets.GetConditionGridSetsAt(i));
		SetCurrentIndex(index);
	}

	/**
	 * Removes the current condition from both the list and the collection at the same index. The
	 * entry that moves into that index becomes current, or the last one if the removed entry was
	 * the last.
	 */
	private void OnButtonRemoveCondition()
	{
		if(mLotoFootConditionGridSets.GetNbConditionGridSets() > 1)
		{
			UpdateData(true);
			// The list item is deleted before the collection entry; both use the same index, so
			// the order between them does not shift anything.
			mListConditionGridSets.DeleteItem(mCurrentConditionGridSets);
			mLotoFootConditionGridSets.RemoveConditionGridSetsAt(mCurrentConditionGridSets);
			SetCurrentIndex(mCurrentConditionGridSets);
			UpdateData(false);
		}
	}

   /**
    * Clamps only the upper end, e.g. index 3 with 3 items becomes 2. Callers keep the index from
    * going below 0, and an empty list would give -1.
    */
   private void SetCurrentIndex(int index)
   {
      if(index >= mListConditionGridSets.GetItemCount())
         index = (mListConditionGridSets.GetItemCount()-1);
      mCurrentConditionGridSets = index;
      mListConditionGridSets.ensureVisible(mCurrentConditionGridSets);
   }

   /**
    * Saves before moving so the condition being left keeps its edits; the Decrement button is
    * enabled only when the index is above 0.
    */
   private void OnButtonDecrement()
	{
		UpdateData(true);
		SetCurrentIndex(mCurrentConditionGridSets-1);
		UpdateData(false);
	}

	private void OnButtonIncrement()
	{
		UpdateData(true);
		SetCurrentIndex(mCurrentConditionGridSets+1);
		UpdateData(false);
	}
	
	private void OnChangeEditPreferenceName()
	{
      String currentName = mEditPreferenceName.getText();
      // setText during the refresh can move the caret, so its position is saved and restored to
      // keep typing in place.
      int carret = mEditPreferenceName.getCaretPosition();
		// Refreshes only when the text really changed since the last key release.
		if (currentName.equals(mCurrentPrefName) == false)
		{
		   UpdateData(true);
		   UpdateData(false);
         mEditPreferenceName.setCaretPosition(carret);
		}
		mCurrentPrefName = currentName;
	}

	/**
	 * Saves the widgets and drops an empty current condition, then counts the grids passing the
	 * filters on a worker thread while the progress dialog is shown and centred here. The worker
	 * disposes the progress dialog when the count is done.
	 */
	private void OnButtonFilterGrid()
	{
		UpdateData(true);
		CheckCurrentPreferences();
		final DialogProgress progressListener = new DialogProgress(this);
		Thread workerThread = new Thread()
		{
		   public void run()
		   {
	         // The array has two slots but only slot 0 is filled, and 1 is passed as the number of
	         // filters to use.
	         Filter[] filterList = new Filter[2];
	         filterList[0] = mLotoFootConditionGridSets;
	         // The count is stored in the shared field from the worker thread; UpdateData(false)
	         // reads that field to fill the result box.
	         mNbFilteredGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().GetNbFilteredSingleGrids(mSingleLotoFootGrids,
	            mNbSingleGrids, filterList, 1, progressListener);
		      progressListener.dispose();
		   }
		};
		workerThread.start();
		DialogUtilities.centerWindow(progressListener, this);
		UpdateData(false);
	}

	/**
	 * Asks for confirmation, then removes conditions from the front until one remains, resets that
	 * one and renames it as filter 1. The result count is set to all single grids, as no filter
	 * applies after the reset.
	 */
	private void OnButtonResetFilters()
	{
		// Saves first so that pending edits are kept if the user answers No.
		UpdateData(true);
    String string = ResourceManager.getString(ResourceKeyApp.MESSAGE_DELETE_CONFIRMATION);
    String question = ResourceManager.getString(ResourceKey.QUESTION);
	  // The Yes answer equals OK_OPTION in JOptionPane (both are 0), so the comparison accepts
	  // Yes.
	  if(JOptionPane.showConfirmDialog(this, string, question, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION)
	  { 
			// Deleting index 0 each time keeps the last entry, e.g. A, B, C leaves only C.
			while(mLotoFootConditionGridSets.GetNbConditionGridSets() > 1)
			{
				mListConditionGridSets.DeleteItem(0);
				mLotoFootConditionGridSets.RemoveConditionGridSetsAt(0);
			}
			SetCurrentIndex(0);
			UpdateData(false);
			// ResetCurrentPreferences saves before resetting, so the widgets are loaded just
			// before it to avoid writing stale values from the removed entries.
			ResetCurrentPreferences();
			mNbFilteredGrids = mNbSingleGrids;
			// After the loop the count is 1, so the remaining condition is named as the first
			// filter.
			int numPreference = mLotoFootConditionGridSets.GetNbConditionGridSets();
			String conditionName = ResourceManager.getString(ResourceKeyApp.FILTER_NUMBER, numPreference);
			mLotoFootConditionGridSets.GetConditionGridSetsAt(0).SetPreferencesName(conditionName);
			UpdateData(false);
	   }
	}

	/**
	 * If the current condition has no grids and is not the only one, tells the user and removes
	 * it. The following entry, or the new last one, then becomes current.
	 */
	private void CheckCurrentPreferences()
	{
		if(mLotoFootConditionGridSets.GetConditionGridSetsAt(mCurrentConditionGridSets).GetNbGridInSet() == 0 &&
		   mLotoFootConditionGridSets.GetNbConditionGridSets() > 1)
		{
        String message = ResourceManager.getString(ResourceKeyApp.WARNING_NO_MATCH, mLotoFootConditionGridSets.GetConditionGridSetsAt(mCurrentConditionGridSets).GetPreferencesName());
        String str = ResourceManager.getString(ResourceKey.INFORMATION);
        JOptionPane.showMessageDialog(this, message, str, JOptionPane.INFORMATION_MESSAGE);
			mListConditionGridSets.DeleteItem(mCurrentConditionGridSets);
			mLotoFootConditionGridSets.RemoveConditionGridSetsAt(mCurrentConditionGridSets);
			SetCurrentIndex(mCurrentConditionGridSets);
		}
	}

	/**
	 * Saves the new check state as the activated flag, then reloads so the list row reflects it.
	 */
	private void OnCheckDisablePreference()
	{
    UpdateData(true);
    UpdateData(false);
	}


	/**
	 * Moves to the clicked row after saving, and after pruning the condition being left if it is
	 * empty.
	 */
	private void OnClickListConditionGridSets()
	{
    int itemIndex = mListConditionGridSets.getSelectedIndex();
		if(itemIndex>=0 && itemIndex!=mCurrentConditionGridSets)
		{
			UpdateData(true);
			int nbConditions = mLotoFootConditionGridSets.GetNbConditionGridSets();
			CheckCurrentPreferences();
			// If the pruned condition sat before the clicked row, rows after it shift down one,
			// e.g. 3 items, current 0 empty, click on 2, and the target becomes index 1.
			if(itemIndex > mCurrentConditionGridSets && mLotoFootConditionGridSets.GetNbConditionGridSets() < nbConditions)
				itemIndex--;
			SetCurrentIndex(itemIndex);
			UpdateData(false);
		}
	}


	/**
	 * The first click of a double-click already made the row current through the single-click
	 * path, so the toggle applies only when the selection matches the current index.
	 */
	private void OnDblclkListConditionGridSets()
	{
    int itemIndex = mListConditionGridSets.getSelectedIndex();
		if(itemIndex==mCurrentConditionGridSets)
		{
			ConditionGridSets conditionGridSets = mLotoFootConditionGridSets.GetConditionGridSetsAt(mCurrentConditionGridSets);
			conditionGridSets.SetActivated(!conditionGridSets.IsActivated());
			UpdateData(false);
		}
	}


	/**
	 * Writes the new minimum straight into the current condition and refreshes; no check against
	 * the maximum is made here.
	 */
	private void OnDeltaposSpinPreferenceMin()
	{
		ConditionGridSets conditionGridSets = mLotoFootConditionGridSets.GetConditionGridSetsAt(mCurrentConditionGridSets);
		conditionGridSets.SetNbGoodPreferencesMin((Integer)mSpinPreferenceMin.getValue());
		UpdateData(false);
	}


	private void OnDeltaposSpinPreferenceMax()
	{
		ConditionGridSets conditionGridSets = mLotoFootConditionGridSets.GetConditionGridSetsAt(mCurrentConditionGridSets);
      conditionGridSets.SetNbGoodPreferencesMax((Integer)mSpinPreferenceMax.getValue());
		UpdateData(false);
	}

	/**
	 * Opens the grid editor on the current condition's grid set in multiple and incomplete mode.
	 * The result is read once centerWindow returns; if not cancelled, the edited count and a clone
	 * of the edited grids replace the condition's set.
	 */
	private void OnButtonEditGridSet()
	{
      MultipleLotoFootGrid[] multipleGrids = mLotoFootConditionGridSets.GetConditionGridSetsAt(mCurrentConditionGridSets).GetMultipleLotoFootGridSet();
      int nbMultipleGrids = mLotoFootConditionGridSets.GetConditionGridSetsAt(mCurrentConditionGridSets).GetNbGridInSet();
      DialogGridEditor dialogGridEditor = DialogGridEditorFactoryHelper.getGridFactory().getGridEditor(this, mLotoFootStudio.GetGridInfo(), multipleGrids, nbMultipleGrids, mBitmapTeamName.getTeamName());

      dialogGridEditor.SetMultipleLotoFootGridSet(multipleGrids);
      dialogGridEditor.SetMultipleGrid(true);
      dialogGridEditor.SetIncompleteGrid(true);
      dialogGridEditor.centerWindow(this);
      // On cancel the set and count stay unchanged, but the dialog is still refreshed.
      if (dialogGridEditor.isCancelled() == false)
      {
         nbMultipleGrids = dialogGridEditor.GetNbEditedMultipleGrids();
         System.out.println("nbMultipleGrids:" + nbMultipleGrids);
         mLotoFootConditionGridSets.GetConditionGridSetsAt(mCurrentConditionGridSets).SetNbGridInSet(nbMultipleGrids);
         // The edited grids are cloned up to the edited count before being stored, so the
         // condition holds its own copies rather than the editor's array.
         multipleGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().CloneMultipleGrids(dialogGridEditor.GetEditedMultipleGrids(), nbMultipleGrids);
         mLotoFootConditionGridSets.GetConditionGridSetsAt(mCurrentConditionGridSets).SetMultipleLotoFootGridSet(multipleGrids);
      }
      UpdateData(false);
   }

	/**
	 * Writes the new custom maximum grid count into the current condition and refreshes.
	 */
	private void OnDeltaposSpinNbGridMax()
	{
		ConditionGridSets conditionGridSets = mLotoFootConditionGridSets.GetConditionGridSetsAt(mCurrentConditionGridSets);
      conditionGridSets.SetNbGridMax((Integer)mSpinNbGridMax.getValue());
		UpdateData(false);
	}


	private void OnDeltaposSpinNbGridMin()
	{
		ConditionGridSets conditionGridSets = mLotoFootConditionGridSets.GetConditionGridSetsAt(mCurrentConditionGridSets);
      conditionGridSets.SetNbGridMin((Integer)mSpinNbGridMin.getValue());
		UpdateData(false);
	}


	/**
	 * The radio handlers set the mode code used in UpdateData (0 at least one, 1 all, 2 custom)
	 * and toggle the count spinners directly without a full refresh.
	 */
	private void OnRadioAtLeastOne(){
		mSpinNbGridMin.setEnabled(false);
		mSpinNbGridMax.setEnabled(false);
		ConditionGridSets conditionGridSets = mLotoFootConditionGridSets.GetConditionGridSetsAt(mCurrentConditionGridSets);
   	conditionGridSets.SetConditionMode(0);
	}


	private void OnRadioAll(){
		mSpinNbGridMin.setEnabled(false);
		mSpinNbGridMax.setEnabled(false);
		ConditionGridSets conditionGridSets = mLotoFootConditionGridSets.GetConditionGridSetsAt(mCurrentConditionGridSets);
		conditionGridSets.SetConditionMode(1);
	}


	private void OnRadioCustom(){
		mSpinNbGridMin.setEnabled(true);
		mSpinNbGridMax.setEnabled(true);
		ConditionGridSets conditionGridSets = mLotoFootConditionGridSets.GetConditionGridSetsAt(mCurrentConditionGridSets);
		conditionGridSets.SetConditionMode(2);
	}

   /**
    * Like AddCondition, but the new entry copies every value of the current condition before being
    * renamed from the new count and made current.
    */
   private void AddDuplicatedCondition()
   {
      int index = mLotoFootConditionGridSets.CreateAndAddConditionGridSets();
      ConditionGridSets conditionPrefered = mLotoFootConditionGridSets.GetConditionGridSetsAt(index);
      ConditionGridSets selectedConditionPrefered = mLotoFootConditionGridSets.GetConditionGridSetsAt(mCurrentConditionGridSets);
      // The copy includes the source's name, so the rename below is needed to give the duplicate
      // its own number.
      conditionPrefered.Copy(selectedConditionPrefered);
      int numPreference = mLotoFootConditionGridSets.GetNbConditionGridSets();
      String conditionName = ResourceManager.getString(ResourceKeyApp.FILTER_NUMBER, numPreference);
      conditionPrefered.SetPreferencesName(conditionName);
      AddConditionToList(conditionPrefered);
      SetCurrentIndex(index);
   }
   
   
   /**
    * Popup entry with the same effect as the Add button, including the save before switching.
    */
   public class NewPrefAction extends AbstractAction
   {
      public NewPrefAction()
      {
         super(ResourceManager.getString(ResourceKeyApp.BUTTON_ADD_CONDITION));
      }

      public void actionPerformed(ActionEvent e)
      {
         OnButtonAddCondition();
      }
   }

   /**
    * Deletes every selected row while keeping at least one condition, then keeps the same
    * condition current when it survived.
    */
   public class DeletePrefAction extends AbstractAction
   {
      public DeletePrefAction()
      {
         super(ResourceManager.getString(ResourceKeyApp.BUTTON_REMOVE_CONDITION));
      }

      public void actionPerformed(ActionEvent e)
      {
         // Saves the current widgets before indexes shift, so the edits go to the right condition.
         UpdateData(true);
         int[] rows = mListConditionGridSets.getSelectedIndexes();
         int current = mCurrentConditionGridSets;
         // Walks the selection from its last entry down, which keeps lower indexes valid when the
         // selection is ascending, and stops once only one condition is left.
         for (int i = rows.length - 1; i >= 0 && mLotoFootConditionGridSets.GetNbConditionGridSets() > 1; i--)
         {
            mListConditionGridSets.DeleteItem(rows[i]);
            mLotoFootConditionGridSets.RemoveConditionGridSetsAt(rows[i]);
            // Each removed row below the current one shifts it down, e.g. current 3 with rows {0,
            // 2} removed ends at 1; if the current row itself was removed, its successor takes the
            // index.
            if (rows[i] < current)
               current--;
         }
         // Clamps the index in case the current condition was the last one and was removed.
         SetCurrentIndex(current);
         UpdateData(false);
      }
   }

   /**
    * Popup entry that saves the widgets, then adds a copy of the current condition and selects it.
    */
   public class DuplicatePrefAction extends AbstractAction
   {
      public DuplicatePrefAction()
      {
         super(ResourceManager.getString(ResourceKeyApp.BUTTON_DUPLICATE_CONDITION));
      }

      public void actionPerformed(ActionEvent e)
      {
         UpdateData(true);
         AddDuplicatedCondition();
         UpdateData(false);
      }
   }

   /**
    * Sets activated on each selected row's condition, taken from the list rather than the current
    * index; the refresh then updates the check box when the current condition was among them.
    */
   public class ActivatePrefAction extends AbstractAction
   {
      public ActivatePrefAction()
      {
         super(ResourceManager.getString(ResourceKeyApp.BUTTON_ACTIVATE_CONDITION));
      }

      public void actionPerformed(ActionEvent e)
      {
         int[] rows = mListConditionGridSets.getSelectedIndexes();
         for (int i=0; i<rows.length; i++)
         {
            ConditionGridSets cond = mListConditionGridSets.getCondition(rows[i]);
            cond.SetActivated(true);
         }
         UpdateData(false);
      }
   }

   /**
    * Clears activated on each selected row's condition, the counterpart of ActivatePrefAction.
    */
   public class DesactivatePrefAction extends AbstractAction
   {
      public DesactivatePrefAction()
      {
         super(ResourceManager.getString(ResourceKeyApp.BUTTON_DESACTIVATE_CONDITION));
      }

      public void actionPerformed(ActionEvent e)
      {
         int[] rows = mListConditionGridSets.getSelectedIndexes();
         for (int i=0; i<rows.length; i++)
         {
            ConditionGridSets cond = mListConditionGridSets.getCondition(rows[i]);
            cond.SetActivated(false);
         }
         UpdateData(false);
      }
   }
}
