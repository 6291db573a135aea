/*
 * Lets the user pick which 1X2 combinations a loto-foot filter condition uses, and count how many
 * single grids pass it. The left pane holds one CombiCheckBox per combination taken from the
 * condition. Checking or unchecking a box writes the choice straight into the condition and keeps
 * the right-hand list of chosen combinations in left-pane order. The filter button runs the count
 * on a worker thread with a progress dialog. mNbFilteredGrids, shown in the read-only field, stays
 * -1 until a count exists, and any later box change re-enables the filter button so the count can
 * be recomputed.
 */
package com.qualaza.pfep.ui.grid.filter;

import com.qualaza.lib.business.model.Filter;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionCombi1X2;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.dialog.DialogProgress;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.DialogUtilities;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.ui.toolbox.SpringLayout;
import com.qualaza.lib.ui.toolbox.TextUtilities;
import com.qualaza.pfep.ui.ResourceKeyApp;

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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class DialogConditionCombi1X2 extends CancellableDialog implements ActionListener
{
	/**
	 * Panel of CombiCheckBox components in condition order, where component i is the box for
	 * combination i; getBestIndex and the casts elsewhere rely on this.
	 */
	private JPanel mListCombi1X2Available;
	private JList mListCombi1X2ToUse;
	/**
	 * Holds the texts of the checked combinations, changed only through CombiCheckBox.update.
	 */
	private DefaultListModel mListModelCombi1X2ToUse;

	private JButton mButtonFilterGrid;
	private JButton mMoveLeftCombi1X2;
	private JButton mMoveRightCombi1X2;
	private JButton mResetFilter;
	private JButton selectAll;
	private JButton unselectAll;

	private JButton validate;
	private JButton cancel;

	private JTextField mNbFilteredGrid;

	private LotoFootConditionCombi1X2 mLotoFootConditionCombi1X2;
	private SingleLotoFootGrid[] mSingleLotoFootGrids;
	/**
	 * Number of entries in mSingleLotoFootGrids that are passed to the filter count; it is also
	 * the value shown after a reset.
	 */
	private int mNbSingleGrids;
	/**
	 * Number of grids passing the condition, where -1 means not counted yet, which shows "..." and
	 * leaves the filter button enabled.
	 */
	private int mNbFilteredGrids;

	private JPopupMenu popupMenu;

	public DialogConditionCombi1X2(Window parent, LotoFootConditionCombi1X2 aLotoFootConditionCombi1X2, SingleLotoFootGrid[] someSingleLotoFootGrids, int aNbSingleLotoFootGrids)
	{
		super(parent, ResourceManager.getString(ResourceKeyApp.CONDITION1X2_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
		
		this.mLotoFootConditionCombi1X2 = aLotoFootConditionCombi1X2;
		this.mSingleLotoFootGrids = someSingleLotoFootGrids;
		this.mNbSingleGrids = aNbSingleLotoFootGrids;
		this.mNbFilteredGrids = -1;

		this.mListCombi1X2Available = new JPanel();

		this.mListModelCombi1X2ToUse = new DefaultListModel();
		this.mListCombi1X2ToUse = new JList(mListModelCombi1X2ToUse);
		this.mListCombi1X2ToUse.setBackground(LookAndFeelManager.disabledList);

		this.mButtonFilterGrid = ButtonFactory.getBlueButton(ResourceManager.getString(ResourceKeyApp.BUTTON_FILTER_GRID_COMBI),
				ImageUtilities.getIcon("main/images/new/btn_calculer.png"),
				ImageUtilities.getIcon("main/images/new/btn_calculer_greyed.png"));
		this.mMoveLeftCombi1X2 = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_MOVE_LEFT_COMBI_1X2));
		this.mMoveRightCombi1X2 = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_MOVE_RIGHT_COMBI_1X2));
		this.mResetFilter = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_RESET_COMBI_1X2));
		this.validate = ButtonFactory.getValidateButton();
		this.cancel = ButtonFactory.getCancelButton();
		this.mNbFilteredGrid = new JTextField("...", 8);
		this.mNbFilteredGrid.setEditable(false);
		this.mNbFilteredGrid.setHorizontalAlignment(JTextField.CENTER);
		this.mNbFilteredGrid.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		
		this.selectAll = ButtonFactory.getArrowIconButton(ResourceManager.getString(ResourceKey.SELECT_ALL));
		this.unselectAll = ButtonFactory.getArrowIconButton(ResourceManager.getString(ResourceKey.UNSELECT_ALL));

		this.popupMenu = new JPopupMenu();
		this.popupMenu.add(new JMenuItem(new DeletePrefAction()));

		// ********************************************* POSITION********************************************************
		Container cont = this.getContentPane();
		JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		mainPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		cont.add(new JScrollPane(mainPanel));
		// Panneau gauche
		JPanel leftPanel = new JPanel(new BorderLayout(5, 5));
		leftPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.AVAILABLE_COMBI)), BorderLayout.NORTH);
		JScrollPane scroll = new JScrollPane(mListCombi1X2Available);
		scroll.setPreferredSize(new Dimension(110, 200));
		scroll.getVerticalScrollBar().setUnitIncrement(20);
		leftPanel.add(scroll, BorderLayout.CENTER);
		JPanel tmp = new JPanel(new GridLayout(2,1,5,5));
		tmp.add(selectAll);
		tmp.add(unselectAll);
		leftPanel.add(tmp, BorderLayout.SOUTH);
		// Panneau droit
		JPanel rightPanel = new JPanel(new BorderLayout(5, 5));
		rightPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.SELECTED_COMBI)), BorderLayout.NORTH);
		scroll = new JScrollPane(mListCombi1X2ToUse);
		scroll.getVerticalScrollBar().setUnitIncrement(20);
		scroll.setPreferredSize(new Dimension(110, 200));
		rightPanel.add(scroll, BorderLayout.CENTER);
		// This filler copies the preferred size of the select and unselect button pair. Both list
		// columns therefore reserve the same space below their lists and stay lined up.
		JPanel tmp2 = new JPanel() {
			@Override
			public Dimension getPreferredSize() {
				return tmp.getPreferredSize();
			}
		};
		rightPanel.add(tmp2, BorderLayout.SOUTH);
		// Panneau central
		JPanel controlPanel = new JPanel(new BorderLayout(5, 5));
		// The variable is reused for the row holding the filter button and the count field, placed
		// at the right of the control panel.
		tmp2 = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
		tmp2.add(mButtonFilterGrid);
		tmp2.add(mNbFilteredGrid);
		controlPanel.add(tmp2, BorderLayout.EAST);
		JLabel spacing = new JLabel();
		spacing.setPreferredSize(new Dimension(30, 50));
		// Panneau combi1X2
		JPanel centerPanel = new JPanel(new BorderLayout(5, 10));
		centerPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		centerPanel.setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.CONDITION_COMBI_BORDER)));

		centerPanel.add(TextUtilities.getStaticText(ResourceManager.getString(ResourceKeyApp.CONDITION_COMBI_EXPLAIN),3, 30), BorderLayout.NORTH);

		
		centerPanel.add(leftPanel, BorderLayout.WEST);
		centerPanel.add(spacing, BorderLayout.CENTER);
		centerPanel.add(rightPanel, BorderLayout.EAST);
		centerPanel.add(controlPanel, BorderLayout.SOUTH);

		JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		toolbar.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		toolbar.add(cancel);
		toolbar.add(validate);

		
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		mainPanel.add(toolbar, BorderLayout.SOUTH);
		pack();

		validate.addActionListener(this);
		cancel.addActionListener(this);
		mButtonFilterGrid.addActionListener(this);
		mMoveLeftCombi1X2.addActionListener(this);
		mMoveRightCombi1X2.addActionListener(this);
		mResetFilter.addActionListener(this);
		this.selectAll.addActionListener(this);
		this.unselectAll.addActionListener(this);

		// A right-click first selects the row under the pointer, so the popup's remove action acts
		// on that row.
		mListCombi1X2ToUse.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseReleased(MouseEvent evt)
			{
				if (evt.getButton() == MouseEvent.BUTTON3)
				{
					int row = mListCombi1X2ToUse.locationToIndex(new Point(evt.getX(), evt.getY()));
					mListCombi1X2ToUse.getSelectionModel().setSelectionInterval(row, row);

					popupMenu.show(mListCombi1X2ToUse, evt.getX(), evt.getY());
				}
			}
		});

		// One grid row per combination. Each box starts checked when the condition already has
		// that combination selected, and creating a checked box adds its text to the right list
		// through update.
		int nbCombi = mLotoFootConditionCombi1X2.GetNbCombi1X2();
		mListCombi1X2Available.setLayout(new GridLayout(nbCombi, 1, 0, 0));
		for (int i = 0; i < nbCombi; i++)
		{
			boolean selected = mLotoFootConditionCombi1X2.IsConditionCombi1X2Selected(i);
			mListCombi1X2Available.add(new CombiCheckBox(mLotoFootConditionCombi1X2.GetConditionCombi1X2At(i).GetString(), selected, i));
		}

		// Shows the initial "..." and enables the filter button, since no count exists yet.
		UpdateData(false);
		// Reports a page view for this dialog through the application's current client.
		com.qualaza.pfep.util.QualazaLotoFootClient.getCurrent().sendPageView("condition/combi1x2/", "DialogConditionCombi1X2");
	}

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		Object source = evt.getSource();

		// Validate only closes the dialog, because choices were already written into the condition
		// as the boxes changed.
		if (source == validate)
		{
			this.dispose();
		}
		else if (source == cancel)
		{
			this.cancel();
		}
		else if (source == mButtonFilterGrid)
		{
			OnButtonFilterGrid();
		}
		else if (source == mResetFilter)
		{
			OnButtonResetCombi1x2();
		}
		else if (source == selectAll)
		{
			this.setAllSelected(true);
		}
		else if (source == unselectAll)
		{
			this.setAllSelected(false);
		}
	}

	/**
	 * Counts on a separate thread so the progress dialog can run while the factory filters. The
	 * worker stores the result in mNbFilteredGrids and closes the progress dialog when it
	 * finishes.
	 */
	private void OnButtonFilterGrid()
	{
		UpdateData(true);
		final DialogProgress progressListener = new DialogProgress(this);
		Thread workerThread = new Thread()
		{
			@Override
			public void run()
			{
				Filter[] filterList = new Filter[2];
				filterList[0] = mLotoFootConditionCombi1X2;
				mNbFilteredGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().GetNbFilteredSingleGrids(mSingleLotoFootGrids, mNbSingleGrids, filterList, 1,
						progressListener);
				progressListener.dispose();
			}
		};
		workerThread.start();
		// Centres the progress dialog over this one after the worker has started.
		DialogUtilities.centerWindow(progressListener, this);
		UpdateData(false);
	}

	/**
	 * Clears the condition and assumes every grid passes, so the field shows mNbSingleGrids.
	 * Unchecking all boxes re-enables the filter button through update, but UpdateData then
	 * disables it again because the count is no longer -1.
	 */
	private void OnButtonResetCombi1x2()
	{
		mLotoFootConditionCombi1X2.Reset();
		mNbFilteredGrids = mNbSingleGrids;
		this.setAllSelected(false);
		UpdateData(false);
	}

	/**
	 * Goes through setSelected, so each box also updates the right list and the condition.
	 */
	private void setAllSelected(boolean selected)
	{
		for (int i=0; i<this.mListCombi1X2Available.getComponentCount(); i++)
		{
			CombiCheckBox check = (CombiCheckBox) this.mListCombi1X2Available.getComponent(i);
			check.setSelected(selected);
		}
	}
	
	/**
	 * Does nothing when showProgress is true. Otherwise it shows the count or "...", and enables
	 * the filter button only while the count is -1. For example, after a reset with 729 grids the
	 * field reads 729 and the button is disabled.
	 */
	private void UpdateData(boolean showProgress)
	{
		if (!showProgress)
		{
			if (mNbFilteredGrids >= 0)
			{
				mNbFilteredGrid.setText(Integer.toString(mNbFilteredGrids));
			}
			else
			{
				mNbFilteredGrid.setText("...");
			}
			mButtonFilterGrid.setEnabled(mNbFilteredGrids < 0);
		}
	}

	/**
	 * Maps each selected entry in the right list back to the left checkbox with the same text and
	 * unchecks it, stopping at the first match. The unchecked box then removes the entry and
	 * clears that combination in the condition.
	 */
	private void OnButtonRemoveCondition()
	{
		Object[] values = mListCombi1X2ToUse.getSelectedValues();
		for (Object value: values)
		{
			boolean found = false;
			for (int i=0; !found && i<this.mListCombi1X2Available.getComponentCount(); i++)
			{
				CombiCheckBox check = (CombiCheckBox) mListCombi1X2Available.getComponent(i);
				if (check.getText().equals(value))
				{
					found = true;
					check.setSelected(false);
				}
			}
		}
	}
	
	/**
	 * Popup action on the right list that unchecks the combinations selected there.
	 */
	public class DeletePrefAction extends AbstractAction
	{
		public DeletePrefAction()
		{
			super(ResourceManager.getString(ResourceKeyApp.BUTTON_REMOVE_CONDITION));
		}

		public void actionPerformed(ActionEvent evt)
		{
			OnButtonRemoveCondition();
		}
	}
	
	/**
	 * Checkbox for one combination, where index is its position in both the left panel and the
	 * condition.
	 */
	public class CombiCheckBox extends JCheckBox implements ActionListener
	{
		private int index;
		
		public CombiCheckBox(String txt, boolean checked, int index)
		{
			super(txt);

			this.index = index;
			this.setSelected(checked);
			this.setOpaque(true);
			this.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
			
			this.addActionListener(this);;
		}
		
		/**
		 * Programmatic changes, such as select all or remove, also run update so that the right
		 * list and the condition follow.
		 */
		public void setSelected(boolean selected)
		{
			super.setSelected(selected);
			this.update();
		}
		
		/**
		 * Counts the checked boxes before this one, which gives the insertion point that keeps the
		 * right list in left-pane order. With boxes 0 and 2 checked, checking box 3 inserts at
		 * position 2; during construction, earlier boxes are already in the panel.
		 */
		private int getBestIndex()
		{
			int res = 0;
			for (int i=0; i<this.index; i++)
			{
				CombiCheckBox check = (CombiCheckBox) mListCombi1X2Available.getComponent(i);
				if (check.isSelected()) res++;
			}
			return res;
		}
		
		/**
		 * Any change re-enables the filter button, since the previous count may no longer match.
		 */
		private void update()
		{
			mButtonFilterGrid.setEnabled(true);
			String txt = this.getText();
			if (isSelected())
			{
				// The indexOf guard stops a duplicate entry when an already checked box is set
				// checked again, as select all does.
				if (mListModelCombi1X2ToUse.indexOf(txt) < 0 )
				{
					mListModelCombi1X2ToUse.add(getBestIndex(), txt);
				}
				mLotoFootConditionCombi1X2.SetConditionCombi1X2Selected(txt, true);
			}
			else
			{
				mListModelCombi1X2ToUse.removeElement(this.getText());
				mLotoFootConditionCombi1X2.SetConditionCombi1X2Selected(txt, false);
			}
		}
		
		/**
		 * User clicks change the button model without going through the setSelected override, so
		 * the action event runs update as well.
		 */
		@Override
		public void actionPerformed(ActionEvent evt)
		{
			this.update();
		}
	}

}
