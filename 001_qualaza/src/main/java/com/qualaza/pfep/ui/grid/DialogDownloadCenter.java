/*
 * Shows a modal dialog where the user picks one downloadable grid. The grid list comes from the
 * client on a background DownloaderThread and is handed back to the Swing event thread, which
 * filters it through four type checkboxes and an archive-year combo. Selecting a row fills the
 * match table and the detail labels. Validating runs UpdateThread, which updates the chosen grid
 * and then closes the dialog. A static grid cache and a static year index are shared by every
 * instance, so a reopened dialog reuses the last download and the last chosen year until reset()
 * clears the cache.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.data.PreferenceManager;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.lotofoot.GridInfoTablePanel;
import com.qualaza.lib.ui.lotofoot.MatchInfo;
import com.qualaza.lib.ui.lotofoot.MatchInfoTablePanel;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.DialogUtilities;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.ui.toolbox.SpringLayout;
import com.qualaza.lib.util.DateFormatHelper;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DialogDownloadCenter extends CancellableDialog implements ActionListener, ListSelectionListener, ItemListener
{
	/**
	 * Property keys under which the four checkbox states are stored. The TOTO keys are never read
	 * or written in this class.
	 */
	public final static String DOWNLOAD_LF7 = "download.LF7";
	public final static String DOWNLOAD_LF15 = "download.LF15";
	public final static String DOWNLOAD_W7 = "download.W7";
	public final static String DOWNLOAD_W12 = "download.W12";
	public final static String DOWNLOAD_SUPERTOTO = "download.SUPERTOTO";
	public final static String DOWNLOAD_TOTOCALCIO = "download.TOTOCALCIO";
	/**
	 * Last downloaded grid list, shared by all instances; a non-empty cache lets the constructor
	 * skip the network fetch.
	 */
	private static List<GridInfo> sGridInfo = new ArrayList<GridInfo>();

	private JButton ok;
	private JButton cancel;
	private JButton showRepartition;
	private JButton updateGrids;
	private JCheckBox checkLF7;
	private JCheckBox checkLF15;
	private JCheckBox checkW7;
	private JCheckBox checkW12;
	private JLabel mGridEndDate;
	private JLabel mGridEventType;
	private JLabel mGridNbMatch;
	private JLabel mGridPrice;
	private JComboBox mArchiveYear;
	private CustomTitledBorder selectedGridTitle;
	private GridInfoTablePanel listCtrlGrids;
	private MatchInfoTablePanel listCtrlMatches;

	private QualazaLotoFootClient qualazaLotoFootClient;
	/**
	 * Non-null only while a grid download is running; used as a guard against starting a second
	 * one.
	 */
	private DownloaderThread downloaderThread = null;
	/**
	 * Combo index chosen in any instance, restored by fillArchiveCombo so a new dialog opens on
	 * the same year entry.
	 */
	private static int currentArchiveYearIndex = 0;

	public DialogDownloadCenter(QualazaLotoFootClient qualazaLotoFootClient, Window parent)
	{
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		// Starts as cancelled; only onUpdateFinished clears it, so closing the dialog any other
		// way leaves it set.
		this.cancelled = true;
		this.qualazaLotoFootClient = qualazaLotoFootClient;
		this.listCtrlGrids = new GridInfoTablePanel();
		this.checkLF7 = new JCheckBox(ResourceManager.getString(ResourceKeyApp.LOTOFOOT7));
		this.checkLF7.setSelected(true);
		this.checkLF15 = new JCheckBox(ResourceManager.getString(ResourceKeyApp.LOTOFOOT15));
		this.checkLF15.setSelected(true);
		this.checkW7 = new JCheckBox(ResourceManager.getString(ResourceKeyApp.WINAMAX7));
		this.checkW7.setSelected(true);
		this.checkW12 = new JCheckBox(ResourceManager.getString(ResourceKeyApp.WINAMAX12));
		this.checkW12.setSelected(true);

		this.selectedGridTitle = CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.SELECTED_GRID));
		this.listCtrlMatches = new MatchInfoTablePanel();

		this.showRepartition = ButtonFactory.getBlueButton(
				ResourceManager.getString(ResourceKeyApp.DISPLAY_PRONOSTICS),
				ImageUtilities.getIcon("main/images/new/btn_repartition.png"),
				ImageUtilities.getIcon("main/images/new/btn_repartition_greyed.png"));

		this.mGridEndDate = new JLabel(ResourceManager.getString(ResourceKeyApp.VALIDATION_BEFORE1));
		this.mGridEventType = new JLabel(ResourceManager.getString(ResourceKeyApp.TYPE1));
		this.mGridNbMatch = new JLabel(ResourceManager.getString(ResourceKeyApp.MATCH_COUNT1));
		this.mGridPrice = new JLabel(ResourceManager.getString(ResourceKeyApp.PRICE1));

		this.updateGrids = ButtonFactory.getBlueButton(
				ResourceManager.getString(ResourceKeyApp.DOWNLOAD_GRIDS_ACTION),
				ImageUtilities.getIcon("main/images/new/refresh.png"));

		this.ok = ButtonFactory.getValidateButton();
		this.cancel = ButtonFactory.getCancelButton();
		this.mArchiveYear = new JComboBox();
		this.mArchiveYear.addItem(ResourceManager.getString(ResourceKeyApp.DOWNLOAD_TO_COME));
		// Runs before the item listener is attached, so restoring the saved index here does not
		// start a download.
		fillArchiveCombo();
		
		// Preferences are loaded before any action listener is registered, so restoring the
		// checkbox states never triggers savePreferences.
		loadPreferences();

		setTitle(ResourceManager.getString(ResourceKeyApp.DOWNLOAD_CENTER_TITLE));
		Container cont = getContentPane();

		JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		mainPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		cont.add(new JScrollPane(mainPanel));

		JPanel leftPanel = new JPanel(new BorderLayout(5, 5));
		leftPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		leftPanel.setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.AVAILABLE_GRIDS)));
		JPanel checkBoxPanel = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
		checkBoxPanel.add(checkLF7);
		checkBoxPanel.add(checkLF15);
		checkBoxPanel.add(checkW7);
		checkBoxPanel.add(checkW12);

		JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		southPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.GRIDS_TO_DOWNLOAD)));
		southPanel.add(mArchiveYear);
		
		JPanel centerPanel = new JPanel(new BorderLayout(5, 5));
		centerPanel.add(checkBoxPanel, BorderLayout.CENTER);
		centerPanel.add(southPanel, BorderLayout.SOUTH);
		
		southPanel = new JPanel(new BorderLayout(5, 5));
		southPanel.add(centerPanel, BorderLayout.SOUTH);
		southPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.FILTER_GRIDS)), BorderLayout.NORTH);

		JPanel tmp = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		tmp.setBackground(LookAndFeelManager.panelBackgroundColor);
		tmp.add(updateGrids);
		leftPanel.add(tmp, BorderLayout.NORTH);
		leftPanel.add(listCtrlGrids, BorderLayout.CENTER);
		leftPanel.add(southPanel, BorderLayout.SOUTH);

		JPanel rightPanel = new JPanel(new BorderLayout(5, 5));
		rightPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		rightPanel.setBorder(this.selectedGridTitle);

		centerPanel = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
		centerPanel.add(this.mGridEventType, 0);
		centerPanel.add(this.mGridPrice, 1);
		centerPanel.add(this.mGridNbMatch, 2);
		
		JPanel infoPanel = new JPanel(new BorderLayout(5, 5));
		infoPanel.add(this.mGridEndDate, BorderLayout.NORTH);
		infoPanel.add(centerPanel, BorderLayout.CENTER);
		infoPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.DOWNLOAD_WARNING1)), BorderLayout.SOUTH);
		
		JPanel interPanel = new JPanel(new BorderLayout(5, 5));
		interPanel.add(this.listCtrlMatches, BorderLayout.CENTER);
		tmp = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		tmp.setBackground(LookAndFeelManager.panelBackgroundColor);
		tmp.add(this.showRepartition);
		interPanel.add(tmp, BorderLayout.NORTH);
		
		rightPanel.add(interPanel, BorderLayout.CENTER);
		rightPanel.add(infoPanel, BorderLayout.SOUTH);

		JPanel toolbar = new JPanel(new BorderLayout(5, 5));
		toolbar.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		JPanel eastToolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		eastToolbar.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		eastToolbar.add(this.cancel);
		eastToolbar.add(this.ok);
		toolbar.add(eastToolbar, BorderLayout.EAST);

		mainPanel.add(leftPanel, BorderLayout.WEST);
		mainPanel.add(rightPanel, BorderLayout.CENTER);
		mainPanel.add(toolbar, BorderLayout.SOUTH);

		this.ok.setEnabled(false);
		this.showRepartition.setEnabled(false);

		// Listeners are attached only after every component exists and its initial state is set.
		this.mArchiveYear.addItemListener(this);
		this.ok.addActionListener(this);
		this.cancel.addActionListener(this);
		this.updateGrids.addActionListener(this);
		this.showRepartition.addActionListener(this);
		// Double-clicks are caught on the table itself, because the selection listener cannot see
		// the click count.
		this.listCtrlGrids.getTable().addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseReleased(MouseEvent e)
			{
				onGridClicked(e);
			}
		});
		this.listCtrlGrids.addListSelectionListener(this);
		this.listCtrlMatches.addListSelectionListener(this);
		this.checkLF7.addActionListener(this);
		this.checkLF15.addActionListener(this);
		this.checkW7.addActionListener(this);
		this.checkW12.addActionListener(this);

		// Reuses the shared cache when it holds grids; otherwise an asynchronous download fills
		// the table later.
		if (sGridInfo.size() > 0)
			RefreshGridDisplay(sGridInfo);
		else
			downloadGridInfo();

		// The preferred size goes on the scrolled panel, so pack() sizes the dialog around 900x500
		// of content.
		mainPanel.setPreferredSize(new Dimension(900, 500));
		pack();
		QualazaLotoFootClient.getCurrent().sendPageView("downloadcenter/", "DialogDownloadCenter");
	}

	/**
	 * Only SELECTED events act; the paired DESELECTED event of a combo change is ignored, so each
	 * change starts at most one download.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			DialogDownloadCenter.currentArchiveYearIndex = this.mArchiveYear.getSelectedIndex();
			downloadGridInfo();
		}
	}

	// Adds the archive years (newest first) once, after the "to come" entry.
	private void fillArchiveCombo()
	{
		String firstYear = GridInfo.getFirstYear();
		String lastYear = GridInfo.getLastYear();

		// Years are added only while the combo holds just the "to come" entry, so repeated calls
		// from RefreshGridDisplay add them once. For example, first year 2010 and last year 2013
		// give the list "to come", 2013, 2012, 2011, 2010.
		if (this.mArchiveYear.getItemCount() == 1)
		{
			// Both bounds must be non-null four-character strings; otherwise only the "to come"
			// entry stays.
			if (firstYear != null && firstYear.length() == 4 && lastYear != null && lastYear.length() == 4)
			{
				try
				{
					int fisrt = Integer.parseInt(firstYear);
					int last = Integer.parseInt(lastYear);

					for (int i = last; i >= fisrt; i--)
						this.mArchiveYear.addItem(Integer.toString(i));
				}
				catch (Throwable t)
				{
					t.printStackTrace();
				}
			}
			this.mArchiveYear.setSelectedIndex(DialogDownloadCenter.currentArchiveYearIndex);
		}
	}

	private void onGridClicked(MouseEvent e)
	{
		// A click count of 2 or more behaves exactly like pressing the validate button.
		if (e.getClickCount() > 1)
			actionPerformed(new ActionEvent(ok, 0, "ok"));
	}

	public GridInfo getSelectedGridInfo()
	{
		return this.listCtrlGrids.getSelectedGrid();
	}

	protected void downloadGridInfo()
	{
		// While a download is running, further requests (refresh button, year change) are dropped
		// instead of queued.
		if (this.downloaderThread == null)
		{
			this.downloaderThread = new DownloaderThread();
			downloaderThread.start();
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}

	/**
	 * Runs the network fetch off the event thread, and posts every UI change back to it through
	 * invokeLater.
	 */
	public class DownloaderThread extends Thread
	{
		@Override
		public void run()
		{
			final List<GridInfo> gridInfo = new ArrayList<GridInfo>();

			try
			{
				String archiveYear = null;
				// Index 0 is the "to come" entry, which sends a null year; any other index sends
				// the year text shown in the combo.
				if (mArchiveYear.getSelectedIndex() > 0)
					archiveYear = (String) mArchiveYear.getSelectedItem();

				// The client fills the local list and returns how many grids it found.
				int nbGrids = qualazaLotoFootClient.GetGridInfo(gridInfo, archiveYear);
				// Zero grids leaves the table and cache untouched and only shows an information
				// message.
				if (nbGrids > 0)
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							RefreshGridDisplay(gridInfo);
						}
					});
				}
				else
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							final String info = ResourceManager.getString(ResourceKey.INFORMATION);
							final String message = ResourceManager.getString(ResourceKeyApp.DOWNLOAD_ERROR1);
							onMessage(message, info, JOptionPane.INFORMATION_MESSAGE);
						}
					});
				}
			}
			catch (IOException e)
			{
				LogHelper.log(e);
				final String error = ResourceManager.getString(ResourceKey.ERROR);
				final String message = ResourceManager.getString(ResourceKeyApp.ERROR_DOWNLOADING_GRID);
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						onMessage(message, error, JOptionPane.ERROR_MESSAGE);
					}
				});
			}
			finally
			{
				// The finally block always clears the guard and restores the cursor, including
				// after an IOException.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						onDownloadFinished();
					}
				});
			}
		}
	};

	/**
	 * Rebuilds the table from the given list and makes that list the shared cache, even for grids
	 * the filters hide.
	 */
	private void RefreshGridDisplay(List<GridInfo> gridInfo)
	{
		// Adds the year entries if the first download has only now made the year bounds available.
		fillArchiveCombo();
		sGridInfo = gridInfo;
		listCtrlGrids.removeAllRows();

		for (GridInfo grid : gridInfo)
		{
			final String type = grid.GetType();
			boolean display = false;

			// Only the four known type codes can be shown; a grid of any other type is cached but
			// never listed. For example, with only the LF7 box checked, a list of lf7, w12 and
			// lf15 grids yields a single lf7 row.
			if ("lf7".equals(type))
			{
				if (checkLF7.isSelected())
					display = true;
			}
			else if ("lf15".equals(type))
			{
				if (checkLF15.isSelected())
					display = true;
			}
			else if ("w7".equals(type))
			{
				if (checkW7.isSelected())
					display = true;
			}
			else if ("w12".equals(type))
			{
				if (checkW12.isSelected())
					display = true;
			}

			if (display)
				listCtrlGrids.addRow(grid);
		}
	}

	private void onMessage(String message, String title, int type)
	{
		JOptionPane.showMessageDialog(this, message, title, type);
	}

	private void onDownloadFinished()
	{
		downloaderThread = null;
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public void actionPerformed(ActionEvent e)
	{
		final Object source = e.getSource();

		if (source == ok)
		{
			// The wait cursor stays on until onUpdateFinished resets it on the event thread.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			UpdateThread updateThread = new UpdateThread();
			updateThread.start();
		}
		else if (source == cancel)
		{
			dispose();
		}
		else if (source == showRepartition)
		{
			// The button is enabled only while a grid is selected, so the selection is expected to
			// be non-null here.
			final GridInfo grid = getSelectedGridInfo();
			DialogGridStats gridStat = new DialogGridStats(this, ResourceManager.getString(ResourceKeyApp.GRID_STATS_TITLE),
					grid.GetNbMatch(), grid.GetRepartitionPercentage(grid.GetNbMatch()), grid.GetTeamName());
			DialogUtilities.centerWindow(gridStat, this);
		}
		else if (source == updateGrids)
		{
			downloadGridInfo();
		}
		else if (source == checkLF7)
		{
			RefreshGridDisplay(sGridInfo);
			savePreferences();
		}
		else if (source == checkLF15)
		{
			RefreshGridDisplay(sGridInfo);
			savePreferences();
		}
		else if (source == checkW7)
		{
			RefreshGridDisplay(sGridInfo);
			savePreferences();
		}
		else if (source == checkW12)
		{
			RefreshGridDisplay(sGridInfo);
			savePreferences();
		}
	}

	/**
	 * Writes all four flags together as "true" or "false" under the download-option preference.
	 */
	private void savePreferences()
	{
		final Properties props = new Properties();
		props.setProperty(DOWNLOAD_LF7, Boolean.toString(checkLF7.isSelected()));
		props.setProperty(DOWNLOAD_LF15, Boolean.toString(checkLF15.isSelected()));
		props.setProperty(DOWNLOAD_W7, Boolean.toString(checkW7.isSelected()));
		props.setProperty(DOWNLOAD_W12, Boolean.toString(checkW12.isSelected()));

		try
		{
			PreferenceManager.getInstance().setPreferences(PreferenceManager.Preference.DOWNLOAD_OPTION, props);
		}
		catch (IOException ex)
		{
			LogHelper.log(ex);
		}
	}

	private void loadPreferences()
	{
		try
		{
			Properties props = PreferenceManager.getInstance().getPreferences(PreferenceManager.Preference.DOWNLOAD_OPTION);
			// A missing key defaults to checked; any stored value other than "true" unchecks the
			// box.
			this.checkLF7.setSelected("true".equals(props.getProperty(DOWNLOAD_LF7, "true")));
			this.checkLF15.setSelected("true".equals(props.getProperty(DOWNLOAD_LF15, "true")));
			this.checkW7.setSelected("true".equals(props.getProperty(DOWNLOAD_W7, "true")));
			this.checkW12.setSelected("true".equals(props.getProperty(DOWNLOAD_W12, "true")));
		}
		catch (IOException ex)
		{
			LogHelper.log(ex);
		}
	}

	/**
	 * Empties the shared cache so the next dialog downloads the grid list again.
	 */
	public static void reset()
	{
		sGridInfo = new ArrayList<GridInfo>();
	}

	/**
	 * Performs the grid update off the event thread, after the user validates a selection.
	 */
	public class UpdateThread extends Thread
	{
		@Override
		public void run()
		{
			try
			{
				// If the license check or the estimator check fails, nothing is updated and no
				// message is shown before the dialog closes.
				if (qualazaLotoFootClient.IsServerLicenseValid() && (getSelectedGridInfo().IsGridValidForEstimator()))
				{
					if (qualazaLotoFootClient.UpdateGridInfo(getSelectedGridInfo()) == false)
					{
						// invokeAndWait keeps this thread waiting until the message dialog is
						// dismissed, so the dialog is disposed only after the user has seen the
						// error.
						SwingUtilities.invokeAndWait(new Runnable()
						{
							public void run()
							{
								final String error = ResourceManager.getString(ResourceKey.ERROR);
								final String message = ResourceManager.getString(ResourceKeyApp.DOWNLOAD_ERROR2);
								onMessage(message, error, JOptionPane.ERROR_MESSAGE);
							}
						});
					}
				}
			}
			catch (Throwable e)
			{
				LogHelper.log(e);
				final String error = ResourceManager.getString(ResourceKey.ERROR);
				// Falls back to toString when the exception carries no message, so the dialog
				// never shows an empty text.
				final String message = e.getMessage() != null ? e.getMessage() : e.toString();
				try
				{
					SwingUtilities.invokeAndWait(new Runnable()
					{
						public void run()
						{
							onMessage(message, error, JOptionPane.ERROR_MESSAGE);
						}
					});
				}
				catch (Exception ex)
				{
					LogHelper.log(ex);
				}
			}
			finally
			{
				// Runs after every attempt, including the paths above that fail or show an error,
				// so the dialog always closes with cancelled cleared.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						onUpdateFinished();
					}
				});
			}
		}
	}

	private void onUpdateFinished()
	{
		cancelled = false;
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		dispose();
	}

	public void valueChanged(ListSelectionEvent e)
	{
		final Object source = e.getSource();

		// Ignores intermediate events while the selection is still being dragged, so the match
		// table is rebuilt once per final selection.
		if (e.getValueIsAdjusting() == false)
		{
			// Only the grid table's selection reacts; events from other sources, such as the match
			// table, change nothing.
			if (source == listCtrlGrids.getTable().getSelectionModel())
			{
				listCtrlMatches.removeAllRows();

				final GridInfo info = listCtrlGrids.getSelectedGrid();
				// Validate and statistics buttons follow the selection, so both are disabled
				// whenever no grid is selected.
				this.ok.setEnabled(info != null);
				this.showRepartition.setEnabled(info != null);

				if (info != null)
				{
					// Adds one row per match, numbered from 1; a grid with 7 matches gives rows 1
					// to 7.
					for (int numMatch = 0; numMatch < info.GetNbMatch(); numMatch++)
					{
						this.listCtrlMatches.addRow(new MatchInfo(info.GetTeamName(), numMatch + 1));
					}

					mGridEndDate.setText(DateFormatHelper.formatDate(info.GetDate()));
					// Each detail label is built from a format resource filled with the grid's
					// value.
					mGridEventType.setText(String.format(ResourceManager.getString(ResourceKeyApp.TYPE2), info.GetEventType()));
					mGridNbMatch.setText(String.format(ResourceManager.getString(ResourceKeyApp.MATCH_COUNT2), info.GetNbMatch()));
					mGridPrice.setText(String.format(ResourceManager.getString(ResourceKeyApp.PRICE2), info.GetPrice()));
				}
				else
				{
					// With no selection the labels go back to the same resource texts the
					// constructor used.
					mGridEndDate.setText(ResourceManager.getString(ResourceKeyApp.VALIDATION_BEFORE1));
					mGridEventType.setText(ResourceManager.getString(ResourceKeyApp.TYPE1));
					mGridNbMatch.setText(ResourceManager.getString(ResourceKeyApp.MATCH_COUNT1));
					mGridPrice.setText(ResourceManager.getString(ResourceKeyApp.PRICE1));
				}
			}
		}
	}

}
