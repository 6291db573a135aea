/*
 * Builds a Swing side panel where the user creates grids (percentage generator, manual editor,
 * file import), edits the filter conditions held by a shared LotoFootStudio, runs the filtering
 * and sees how many grids remain. Each filter button goes through an Action to a private handler.
 * Most handlers pass a license check, clone the studio's current condition and let a dialog edit
 * the clone. On confirmation they copy it back, call filtersChanged and send a FILTER_CHANGED
 * GridEvent to the registered listeners. Callers drive the Actions' enabled states through
 * checkValidity and setExpertMode, which share the filtersEnabled flag, so checkValidity must run
 * before setExpertMode can enable any filter. Applying filters runs on a worker thread behind a
 * progress dialog, and the resulting count appears in a read-only field.
 */
package com.qualaza.pfep.ui.grid.filter;

import com.qualaza.lib.business.logic.ImportExportGridFactory;
import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.LotoFootCondition;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionCombi1X2;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionConcours;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionEstimation;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionGridSets;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionOdds;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionPreferred;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.dialog.DialogProgress;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.lotofoot.event.GridEvent;
import com.qualaza.lib.ui.lotofoot.event.GridListener;
import com.qualaza.lib.ui.toolbox.AlignHelper;
import com.qualaza.lib.ui.toolbox.DialogUtilities;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.DialogExportPreview;
import com.qualaza.pfep.ui.grid.editor.DialogGridEditor;
import com.qualaza.pfep.ui.grid.editor.DialogGridEditorFactoryHelper;
import com.qualaza.pfep.ui.grid.percentage.DialogGeneratorPercentage;
import com.qualaza.pfep.ui.license.LicenseHelper;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * All filter state lives in lotoFootStudio; this class edits it only through dialogs and
 * broadcasts the changes. Its own state is limited to the enable flag and the count shown in the
 * field.
 */
public class FilterPanel extends JPanel 
{
    /**
     * One Action per command. The same instances back the buttons built in the constructor and the
     * arrays returned by the getters, so enabling or disabling one of them affects every place it
     * is shown.
     */
    private Action percentage;
    private Action edition;
    private Action importaction;
    private Action filterSign;
    private Action filterCombi;
    private Action filterPreferences;
    private Action filterProba;
    private Action filterGroup;
    private Action filterEstimator;
    private Action filterConcours;
    private Action filterSynthesis;
    /**
     * Runs the filtering. checkValidity enables it only while the studio reports a negative
     * filtered count, and it is disabled again right after a run that was not cancelled.
     */
    private Action applyFilters;
    /**
     * Read-only field showing the last filtered-grid count, or "..." when no count has been
     * computed.
     */
    private JTextField nbGrids;
    /**
     * Package-private, unlike the other fields, so other classes in this package can reach the
     * same studio instance through the panel.
     */
    LotoFootStudio lotoFootStudio;
    private QualazaLotoFootClient mQualazaLotoFootClient;
    /**
     * Receivers of FILTER_CHANGED events, notified in the order they were added. Duplicates are
     * kept, so a listener added twice is called twice.
     */
    private ArrayList<GridListener> listeners = new ArrayList<GridListener>();
    /**
     * Cached result of the last checkValidity call: true only in expert mode with at least one
     * generated grid. setExpertMode reuses it instead of querying the studio again. It starts
     * false, so filters stay disabled until checkValidity has run.
     */
    private boolean filtersEnabled = false;
    /**
     * When true, CanUseFilterEstimator never offers to check the server license; it goes straight
     * to the stored validity.
     */
    private boolean limited;

    /**
     * Creates every Action first, because the button factories below read them. It then lays out
     * two titled sections: a north one with the percentage and manual-edit buttons, and a center
     * one with seven filter buttons plus the apply button and the count field.
     */
    public FilterPanel(AlignHelper alignHelper, QualazaLotoFootClient qualazaLotoFootClient, LotoFootStudio lotoFootStudio, boolean limited)
    {
    	this.limited = limited;
        setLayout(new BorderLayout(5,5));
        setBackground(LookAndFeelManager.mainPanelBackgroundColor);
        
        this.lotoFootStudio = lotoFootStudio;
        mQualazaLotoFootClient = qualazaLotoFootClient;
        
        // init actions
        this.percentage = new PercentageAction();
        this.importaction = new ImportAction();
        this.edition = new AddManualGridAction();
        this.applyFilters = new ApplyFiltersAction();
        this.filterSign = new FilterSignAction();
        this.filterCombi = new FilterCombiAction();
        this.filterPreferences = new FilterPrefAction();
        this.filterProba = new FilterProbaAction();
        this.filterGroup = new FilterGroupAction();
        this.filterEstimator = new FilterEstimatorAction();
        this.filterConcours = new FilterContestAction();
        this.filterSynthesis = new SynthesisAction();
        // Starts with the same "..." text that displayNbFilteredGrids uses for a count that has
        // not been computed.
        this.nbGrids = new JTextField("...");
        this.nbGrids.setEditable(false);
        this.nbGrids.setHorizontalAlignment(SwingConstants.CENTER);
        this.nbGrids.setOpaque(true);
        this.nbGrids.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
        
        {
            // build north panel (grid creation buttons)
            JPanel northPanel = new JPanel(new BorderLayout(5,5));
            northPanel.setBackground(LookAndFeelManager.panelBackgroundColor);
            northPanel.setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.ADD_SIMPLE_GRID_TITLE)));
            northPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
            // Labels and buttons sit in two single-column grids with the same row count, so row n
            // of the label column lines up with row n of the button column. Adding a row to one
            // column without the other shifts every later pairing.
            JPanel labels = new JPanel(new GridLayout(2, 1, 3, 3));
            labels.setBackground(LookAndFeelManager.panelBackgroundColor);
            labels.add(new JLabel(ResourceManager.getString(ResourceKeyApp.ADD_GRID_PERCENTAGE)));
            labels.add(new JLabel(ResourceManager.getString(ResourceKeyApp.ADD_GRID_SIMPLE_AND_IMPORT)));
            JPanel buttons = new JPanel(new GridLayout(2, 1, 3, 3));
            buttons.setBackground(LookAndFeelManager.panelBackgroundColor);
            // Both button columns, this one and the one in the center section, are handed to the
            // same alignHelper supplied by the caller.
            alignHelper.addComponent(buttons);
            buttons.add(ButtonFactory.getArrowIconButton(percentage));
            buttons.add(ButtonFactory.getArrowIconButton(edition));
            northPanel.add(labels, BorderLayout.CENTER);
            northPanel.add(buttons, BorderLayout.EAST);
            
            // build center panel (filters)
            JPanel centerPanel = new JPanel(new BorderLayout(5,5));
            centerPanel.setBackground(LookAndFeelManager.panelBackgroundColor);
            centerPanel.setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.GRID_FILTER_TITLE)));
            centerPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
            // Eight rows: seven filter labels, with the apply button in the last row facing the
            // count field.
            labels = new JPanel(new GridLayout(8, 1, 3, 3));
            labels.setBackground(LookAndFeelManager.panelBackgroundColor);
            labels.add(new JLabel(ResourceManager.getString(ResourceKeyApp.ADD_FILTER_SIGN)));
            labels.add(new JLabel(ResourceManager.getString(ResourceKeyApp.ADD_FILTER_COMBI)));
            labels.add(new JLabel(ResourceManager.getString(ResourceKeyApp.ADD_FILTER_PREFERENCES)));
            labels.add(new JLabel(ResourceManager.getString(ResourceKeyApp.ADD_FILTER_PROBA)));
            labels.add(new JLabel(ResourceManager.getString(ResourceKeyApp.ADD_FILTER_GROUP)));
            labels.add(new JLabel(ResourceManager.getString(ResourceKeyApp.ADD_FILTER_ESTIMATOR)));
            labels.add(new JLabel(ResourceManager.getString(ResourceKeyApp.ADD_FILTER_CONCOURS)));
            // A normal and a greyed icon are both supplied, so the button has a separate look
            // while applyFilters is disabled.
            JButton apply = ButtonFactory.getBlueButton(applyFilters, ImageUtilities.getIcon("main/images/new/btn_calculer.png"), ImageUtilities.getIcon("main/images/new/btn_calculer_greyed.png"));
            // Putting the button in the EAST slot of a BorderLayout keeps it at its preferred
            // width instead of stretching it across the whole grid cell.
            JPanel tmp = new JPanel(new BorderLayout(0,0));
            tmp.add(apply, BorderLayout.EAST);
            labels.add(tmp);
            buttons = new JPanel(new GridLayout(8, 1, 3, 3));
            buttons.setBackground(LookAndFeelManager.panelBackgroundColor);
            alignHelper.addComponent(buttons);
            buttons.add(ButtonFactory.getArrowIconButton(filterSign));
            buttons.add(ButtonFactory.getArrowIconButton(filterCombi));
            buttons.add(ButtonFactory.getArrowIconButton(filterPreferences));
            buttons.add(ButtonFactory.getArrowIconButton(filterProba));
            buttons.add(ButtonFactory.getArrowIconButton(filterGroup));
            buttons.add(ButtonFactory.getArrowIconButton(filterEstimator));
            buttons.add(ButtonFactory.getArrowIconButton(filterConcours));
            // The count field takes the eighth row of the button column, next to the apply button
            // in the label column.
            buttons.add(nbGrids);
            centerPanel.add(labels, BorderLayout.CENTER);
            centerPanel.add(buttons, BorderLayout.EAST);
            
            add(northPanel, BorderLayout.NORTH);
            add(centerPanel, BorderLayout.CENTER);
        }
    }
    
    /**
     * Only the percentage and manual-edit actions get buttons in this panel; importaction reaches
     * the user only through this array. The order is percentage, import, manual edit.
     */
    public Action[] getEditionActions()
    {
        return new Action[] {percentage, importaction, edition};
    }
    
    /**
     * Returns the seven filter actions plus filterSynthesis, which has no button in this panel;
     * applyFilters is not included.
     */
    public Action[] getFilterActions()
    {
        return new Action[] {filterSign, filterCombi, filterPreferences, filterProba, filterGroup, filterEstimator, filterConcours, filterSynthesis};
    }
    
    /**
     * notifyGridListeners is called only from the private handlers, so listeners run on the thread
     * that invoked the Action.
     */
    public void addGridListener(GridListener listener)
    {
        listeners.add(listener);
    }
    
    public void removeGridListener(GridListener listener)
    {
        listeners.remove(listener);
    }
    
    /**
     * Iterates over a shallow copy, so a listener that adds or removes listeners while being
     * notified causes no ConcurrentModificationException. Such changes take effect from the next
     * notification.
     */
    private void notifyGridListeners(GridEvent e)
    {
        ArrayList<GridListener> clone = (ArrayList<GridListener>)listeners.clone();
        for(GridListener listener : clone)
            listener.onMatchChanged(e);
    }
    
    /**
     * Recomputes the enable states from the studio. With expert true and 0 generated grids,
     * enabled is false and only the three creation actions are on. With 12 grids and a filtered
     * count of -1, every filter action and applyFilters are on. With 12 grids and a filtered count
     * of 12, applyFilters stays off.
     */
    public void checkValidity(boolean expert)
    {
    	// The number of generated single grids decides whether there is anything to filter; zero
    	// keeps every filter action off even in expert mode.
    	int nbMatchSelected = lotoFootStudio.ComputeNbGeneratedAllSingleGrids();
        boolean enabled = expert && (nbMatchSelected > 0);
        percentage.setEnabled(expert);
        edition.setEnabled(expert);
        filtersEnabled = enabled;
        importaction.setEnabled(expert);
        // A negative filtered count is treated as "not yet filtered". Once a count exists, the
        // apply button stays off until the studio reports a negative value again.
        applyFilters.setEnabled(enabled && lotoFootStudio.GetNbFilteredSingleGrids() < 0);
        filterSign.setEnabled(enabled);
        filterCombi.setEnabled(enabled);
        filterPreferences.setEnabled(enabled);
        filterProba.setEnabled(enabled);
        filterGroup.setEnabled(enabled);
        filterEstimator.setEnabled(enabled);
        filterConcours.setEnabled(enabled);
        filterSynthesis.setEnabled(enabled);
    }
    
    /**
     * Unlike checkValidity, this leaves applyFilters untouched and does not query the studio.
     * Filter actions are turned on only if expert is true and the last checkValidity found grids.
     */
    public void setExpertMode(boolean expert)
    {
        boolean enabled = expert && filtersEnabled;
        percentage.setEnabled(expert);
        edition.setEnabled(expert);
        importaction.setEnabled(expert);
        filterSign.setEnabled(enabled);
        filterCombi.setEnabled(enabled);
        filterPreferences.setEnabled(enabled);
        filterProba.setEnabled(enabled);
        filterGroup.setEnabled(enabled);
        filterEstimator.setEnabled(enabled);
        filterConcours.setEnabled(enabled);
        filterSynthesis.setEnabled(enabled);
    }
    
    /**
     * Reads the count from the studio, not from the last apply run. -1 shows "..." and any other
     * value, including other negatives, is printed as it is.
     */
    public void displayNbFilteredGrids()
    {
        int nbFilteredGrids = lotoFootStudio.GetNbFilteredSingleGrids();
        if (nbFilteredGrids == -1)
        {
            nbGrids.setText("...");
        }
        else
        {
            nbGrids.setText(Integer.toString(nbFilteredGrids));
        }
    }
    
    
    //////////////////////////////////////////////////////////////////////
    // Actions
    //////////////////////////////////////////////////////////////////////
    public class PercentageAction extends AbstractAction
    {
        /**
         * Each nested Action takes its label from a resource key and forwards to one private
         * handler. All behaviour lives in the handlers, so it is the same whether reached from a
         * button or from the arrays returned by the getters.
         */
        public PercentageAction()
        {
            super(ResourceManager.getString(ResourceKeyApp.PERCENTAGE));
        }
        
        public void actionPerformed(ActionEvent e) 
        {
            OnGridPercentage();
        }
    }
    
    public class AddManualGridAction extends AbstractAction
    {
        public AddManualGridAction()
        {
            super(ResourceManager.getString(ResourceKeyApp.EDITION));
        }
        
        /**
         * Passes false to the shared editor launcher; ImportAction reaches the same method with
         * true.
         */
        public void actionPerformed(ActionEvent e) 
        {
            LaunchImportGridEditor(false);
        }
    }

    public class ApplyFiltersAction extends AbstractAction
    {
        public ApplyFiltersAction()
        {
            super(ResourceManager.getString(ResourceKeyApp.APPLY_FILTERS));
        }
        
        public void actionPerformed(ActionEvent e) 
        {
            OnButtonApplyFilters();
        }
    }
    
    public class FilterSignAction extends AbstractAction
    {
        public FilterSignAction()
        {
            super(ResourceManager.getString(ResourceKeyApp.FILTER_SIGN));
        }
        
        public void actionPerformed(ActionEvent e) 
        {
            OnButtonConditionSign1x2();
        }
    }
    
    public class FilterCombiAction extends AbstractAction
    {
        public FilterCombiAction()
        {
            super(ResourceManager.getString(ResourceKeyApp.FILTER_COMBI));
        }
        
        public void actionPerformed(ActionEvent e) 
        {
            OnButtonConditionCombi1x2();
        }
    }

    public class FilterPrefAction extends AbstractAction
    {
        public FilterPrefAction()
        {
            super(ResourceManager.getString(ResourceKeyApp.FILTER_PREFERENCES));
        }
        
        public void actionPerformed(ActionEvent e) 
        {
            OnButtonConditionPrefered();
        }
    }

    public class FilterProbaAction extends AbstractAction
    {
        public FilterProbaAction()
        {
            super(ResourceManager.getString(ResourceKeyApp.FILTER_PROBA));
        }
        
        public void actionPerformed(ActionEvent e) 
        {
            OnButtonConditionProbability();
        }
    }
    
    public class FilterGroupAction extends AbstractAction
    {
        public FilterGroupAction()
        {
            super(ResourceManager.getString(ResourceKeyApp.FILTER_GROUP));
        }
        
        public void actionPerformed(ActionEvent e) 
        {
            OnButtonConditionGridSets();
        }
    }

    public class FilterEstimatorAction extends AbstractAction
    {
        public FilterEstimatorAction()
        {
            super(ResourceManager.getString(ResourceKeyApp.FILTER_ESTIMATOR));
        }
        
        public void actionPerformed(ActionEvent e) 
        {
            OnFilterConditionEstimation();
        }
    }

    public class FilterContestAction extends AbstractAction
    {
        public FilterContestAction()
        {
            super(ResourceManager.getString(ResourceKeyApp.FILTER_CONCOURS));
        }
        
        public void actionPerformed(ActionEvent e) 
        {
            OnFilterConditionConcoursLF();
        }
    }

    public class SynthesisAction extends AbstractAction
    {
        public SynthesisAction()
        {
            super(ResourceManager.getString(ResourceKeyApp.FILTER_SYNTHESIS));
        }
        
        public void actionPerformed(ActionEvent e) 
        {
            OnFilterSynthesis();
        }
    }

    public class ImportAction extends AbstractAction
    {
        public ImportAction()
        {
            // The label comes from the shared ResourceKey set rather than from ResourceKeyApp like
            // the other actions.
            super(ResourceManager.getString(ResourceKey.IMPORT));
        }
        
        public void actionPerformed(ActionEvent e) 
        {
            LaunchImportGridEditor(true);
        }
    }
    
    //////////////////////////////////////////////////////////////////////
    // Filtrage
    //////////////////////////////////////////////////////////////////////
    private void OnButtonApplyFilters()
    {
        // long processing, display progress dialog
        final Window wnd = SwingUtilities.getWindowAncestor(this);
        // Nothing happens unless the treble license check accepts. The result and warnings lists
        // are shared with the worker thread. The code below reads the count from the first element
        // of result and the missing-crosses text from the first element of warnings.
        if (LicenseHelper.getLicenceChecker().CheckLicenseTreble(wnd, lotoFootStudio))
        {
	        final List<Integer> result = new ArrayList<Integer>();
	        final List<String> warnings = new ArrayList<String>();
	        final DialogProgress progressListener = new DialogProgress(wnd);
	        // Filtering runs off the event thread, and the worker disposes the progress dialog
	        // once the count and the missing-crosses text are stored.
	        Thread workerThread = new MissingCrossesChecker(this, progressListener, result, warnings);
	        workerThread.start();
	        // The lists are read right after this call returns, so the code relies on the progress
	        // dialog having been closed by then.
	        DialogUtilities.centerWindow(progressListener, wnd);
	        // On cancellation, the count field, the apply button and the listeners are all left
	        // unchanged.
	        if (!progressListener.isCancelled())
	        {
	            // If no count was stored, this gives 0 rather than an IndexOutOfBoundsException,
	            // which leads to the zero-grid message below.
	            int nbFilteredGrids = result.size() > 0 ? result.get(0).intValue() : 0;
	            // The FILTER_CHANGED event is sent only after a run that was not cancelled, and
	            // before the count field and apply button are updated.
	            notifyGridListeners(new GridEvent(this, GridEvent.Type.FILTER_CHANGED, false));
                nbGrids.setText(Integer.toString(nbFilteredGrids));
                // Stays disabled until checkValidity sees a negative filtered count again, so the
                // same filters are not run twice in a row.
                applyFilters.setEnabled(false);
	            // Zero remaining grids takes priority: in that case no missing-crosses warning is
	            // shown, even if one was stored.
	            if (nbFilteredGrids == 0)
	            {
	                String message = ResourceManager.getString(ResourceKeyApp.WARNING_FILTER_ZERO);
	                String info = ResourceManager.getString(ResourceKey.INFORMATION);
	                JOptionPane.showMessageDialog(wnd, message, info, JOptionPane.INFORMATION_MESSAGE);
	            }
	            else if (warnings.size() > 0)
	            {
	                // Only the first warning is shown, on its own line after the localized header.
	                String message = ResourceManager.getString(ResourceKeyApp.WARNING_FILTER_MISSING_CROSSES) + "\n" + warnings.get(0);
	                JOptionPane.showMessageDialog(wnd, message, ResourceManager.getString(ResourceKey.WARNING), JOptionPane.WARNING_MESSAGE);
	            }
	        }
        }
    }

    /**
     * Unlike the other filter handlers, this one runs no treble license check. It copies the
     * edited condition back and calls filtersChanged on every confirmation, whether or not
     * anything changed. CanUseFilterEstimator runs before the dialog opens, and its answer is only
     * passed into the dialog; a refusal does not stop the dialog from appearing.
     */
    private void OnFilterConditionConcoursLF()
    {
        Window wnd = SwingUtilities.getWindowAncestor(this);
        // All generated single grids and their count are handed to the dialog. Every filter
        // handler here fetches them the same way, with a null argument.
        SingleLotoFootGrid[] singleGrids = lotoFootStudio.GetGeneratedAllSingleGrids(null);
        int nbSingleGrids = lotoFootStudio.GetNbGeneratedAllSingleGrids();
        boolean canUseFilter = CanUseFilterEstimator(true);
        // The dialog edits a clone, so cancelling leaves the studio's condition untouched. The
        // studio's own condition object then receives the accepted values through Copy instead of
        // being replaced.
        LotoFootConditionConcours conditionClone = (LotoFootConditionConcours)lotoFootStudio.GetLotoFootConditionConcours().Clone();
        DialogConditionConcours dialogConditionConcours = new DialogConditionConcours(wnd, mQualazaLotoFootClient, conditionClone, singleGrids, nbSingleGrids, lotoFootStudio.GetGridInfo(), canUseFilter);
	    DialogUtilities.centerWindow(dialogConditionConcours, wnd);
        if (!dialogConditionConcours.isCancelled())
        {
            lotoFootStudio.GetLotoFootConditionConcours().Copy(conditionClone);
            lotoFootStudio.filtersChanged();
            notifyGridListeners(new GridEvent(this, GridEvent.Type.FILTER_CHANGED, false));
        }
    }
    
    /**
     * Decides whether the server-side filters may be used, showing messages along the way. If the
     * license is not yet checked and the panel is not limited, it asks the user and, on yes,
     * refreshes license info. Otherwise it uses the stored validity. If allowed so far, it then
     * checks the grid itself. Example: with limited true and an invalid server license, one "no
     * server licence" message appears and false is returned, with no prompt.
     */
    private boolean CanUseFilterEstimator(boolean handleTotocalcio)
    {
            GridInfo gridInfo = lotoFootStudio.GetGridInfo();
            Window wnd = SwingUtilities.getWindowAncestor(this);
            boolean canUseFilter = false;
            boolean isServerLicenceChecked = mQualazaLotoFootClient.IsServerLicenseChecked();
            if ((isServerLicenceChecked == false)&&(limited == false))
            {
                String message = ResourceManager.getString(ResourceKeyApp.MESSAGE_CHECK_SERVER_LICENCE);
                String info = ResourceManager.getString(ResourceKey.INFORMATION);
                // Answering No or closing the prompt leaves canUseFilter false and shows nothing
                // more. The grid checks below are skipped too, since they need canUseFilter.
                if (JOptionPane.showConfirmDialog(wnd, message, info, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE) == JOptionPane.YES_OPTION)
                {
                    try 
                    {
                        // A false return from UpdateLicenseInfo is reported with its own message,
                        // separate from a refreshed license that turns out to be invalid.
                        if (mQualazaLotoFootClient.UpdateLicenseInfo())
                        {
	                        boolean isServerLicensed = mQualazaLotoFootClient.IsServerLicenseValid();
	                        if (isServerLicensed == false)
	                        {
	                            message = ResourceManager.getString(ResourceKeyApp.MESSAGE_NO_SERVER_LICENCE);
	                            info = ResourceManager.getString(ResourceKey.INFORMATION);
	                            JOptionPane.showMessageDialog(wnd, message, info, JOptionPane.INFORMATION_MESSAGE);
	                        }
	                        else
	                        {
	                            canUseFilter = true;
	                            message = ResourceManager.getString(ResourceKeyApp.MESSAGE_FILTER_LICENSE_OK);
	                            info = ResourceManager.getString(ResourceKey.INFORMATION);
	                            JOptionPane.showMessageDialog(wnd, message, info, JOptionPane.INFORMATION_MESSAGE);
	                        }
                        }
                        else
                        {
                            message = ResourceManager.getString(ResourceKeyApp.MESSAGE_SERVER_LICENCE_NOT_CHECKED);
                            info = ResourceManager.getString(ResourceKey.INFORMATION);
                            JOptionPane.showMessageDialog(wnd, message, info, JOptionPane.INFORMATION_MESSAGE);
                        }
                    } 
                    catch (Exception ex) 
                    {
                    	// Any exception from the refresh is logged and shown as an error message,
                    	// and access stays refused.
                    	LogHelper.log(ex);
                        String error = ResourceManager.getString(ResourceKey.INFORMATION);
                        JOptionPane.showMessageDialog(wnd, message, error, JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
            else if (mQualazaLotoFootClient.IsServerLicenseValid() == false)
            {
                String message = ResourceManager.getString(ResourceKeyApp.MESSAGE_NO_SERVER_LICENCE);
                String info = ResourceManager.getString(ResourceKey.INFORMATION);
                JOptionPane.showMessageDialog(wnd, message, info, JOptionPane.INFORMATION_MESSAGE);
            }
            else
            {
                canUseFilter = true;
            }
            // The grid checks run only after the license allowed use. Each failing check shows its
            // own message and turns the result to false. An id of -1 is reported first, and in
            // that case validity for the estimator is not examined.
            if (canUseFilter)
            {
                if (gridInfo.GetId() == -1)
                {
                    String message = ResourceManager.getString(ResourceKeyApp.MESSAGE_FILTER_USAGE_CONDITION);
                    String info = ResourceManager.getString(ResourceKey.INFORMATION);
                    JOptionPane.showMessageDialog(wnd, message, info, JOptionPane.INFORMATION_MESSAGE);
                    canUseFilter = false;
                }
                else if (!gridInfo.IsGridValidForEstimator())
                {
                    String message = ResourceManager.getString(ResourceKeyApp.MESSAGE_FILTER_ONLY_LOTOFOOT);
                    String info = ResourceManager.getString(ResourceKey.INFORMATION);
                    JOptionPane.showMessageDialog(wnd, message, info, JOptionPane.INFORMATION_MESSAGE);
                    canUseFilter = false;
                }
            }
            return (canUseFilter);
    }
    
    /**
     * Runs the server license checks first and passes their answer to the dialog, which opens
     * either way. On confirmation the studio's condition always receives the edited values and
     * listeners are always notified. filtersChanged is called only when the values differ, so a
     * confirmation that changed nothing does not trigger it.
     */
    private void OnFilterConditionEstimation()
    {
        Window wnd = SwingUtilities.getWindowAncestor(this);
        GridInfo gridInfo = lotoFootStudio.GetGridInfo();
        boolean canUseFilter = CanUseFilterEstimator(false);
        SingleLotoFootGrid[] singleGrids = lotoFootStudio.GetGeneratedAllSingleGrids(null);
        int nbSingleGrids = lotoFootStudio.GetNbGeneratedAllSingleGrids();
        LotoFootConditionEstimation conditionClone = (LotoFootConditionEstimation)lotoFootStudio.GetLotoFootConditionEstimation().Clone();

        gridInfo.GetRepartitionPercentage(false);

        DialogConditionEstimation dialogConditionEstimation = new DialogConditionEstimation(wnd, mQualazaLotoFootClient, conditionClone, singleGrids, nbSingleGrids, lotoFootStudio.GetGridInfo(), canUseFilter);
        DialogUtilities.centerWindow(dialogConditionEstimation, wnd);
        if (!dialogConditionEstimation.isCancelled())
        {
            if (!conditionClone.Equals(lotoFootStudio.GetLotoFootConditionEstimation()))
            {
                lotoFootStudio.GetLotoFootConditionEstimation().Copy(conditionClone);
                lotoFootStudio.filtersChanged();
            }
            else
            {
                lotoFootStudio.GetLotoFootConditionEstimation().Copy(conditionClone);
            }
	        notifyGridListeners(new GridEvent(this, GridEvent.Type.FILTER_CHANGED, false));
        }
    }

    /**
     * Gated by the treble license check. The clone is edited in a dialog that also receives the
     * studio, the team names and the multiple grid. A changed condition is copied back, followed
     * by filtersChanged and a notification. An unchanged one is still copied back, but with
     * neither call.
     */
    private void OnButtonConditionGridSets()
    {
    	Window wnd = SwingUtilities.getWindowAncestor(this);
        if (LicenseHelper.getLicenceChecker().CheckLicenseTreble(wnd, lotoFootStudio))
        {
	        SingleLotoFootGrid[] singleGrids = lotoFootStudio.GetGeneratedAllSingleGrids(null);
	        int nbSingleGrids = lotoFootStudio.GetNbGeneratedAllSingleGrids();
	        LotoFootConditionGridSets dialogLotoFootConditionGridSets = (LotoFootConditionGridSets)lotoFootStudio.GetLotoFootConditionGridSets().Clone();
	        DialogConditionGridSets dialogConditionGridSets = new DialogConditionGridSets(wnd, lotoFootStudio, dialogLotoFootConditionGridSets, singleGrids, nbSingleGrids, lotoFootStudio.GetTeamName(), lotoFootStudio.GetMultipleLotoFootGrid());
	        DialogUtilities.centerWindow(dialogConditionGridSets, wnd);
	        if (!dialogConditionGridSets.isCancelled())
	        {
	            if (!dialogLotoFootConditionGridSets.Equals(lotoFootStudio.GetLotoFootConditionGridSets()))
	            {
	                lotoFootStudio.GetLotoFootConditionGridSets().Copy(dialogLotoFootConditionGridSets);
	                lotoFootStudio.filtersChanged();
			        notifyGridListeners(new GridEvent(this, GridEvent.Type.FILTER_CHANGED, false));
	            }
	            else
	            {
	                lotoFootStudio.GetLotoFootConditionGridSets().Copy(dialogLotoFootConditionGridSets);
	            }
	        }
        }
    }

    /**
     * Same flow as the grid-sets handler, for the odds condition. This dialog receives the grid
     * info and the server client instead of the studio and team names.
     */
    private void OnButtonConditionProbability()
    {
    	Window wnd = SwingUtilities.getWindowAncestor(this);
        if (LicenseHelper.getLicenceChecker().CheckLicenseTreble(wnd, lotoFootStudio))
        {
	        SingleLotoFootGrid[] singleGrids = lotoFootStudio.GetGeneratedAllSingleGrids(null);
	        int nbSingleGrids = lotoFootStudio.GetNbGeneratedAllSingleGrids();
	        LotoFootConditionOdds dialogLotoFootConditionOdds = (LotoFootConditionOdds)lotoFootStudio.GetLotoFootConditionOdds().Clone();
	        DialogConditionOdds dialogConditionOdds = new DialogConditionOdds(wnd, dialogLotoFootConditionOdds, singleGrids, nbSingleGrids, lotoFootStudio.GetGridInfo(), mQualazaLotoFootClient);
	        DialogUtilities.centerWindow(dialogConditionOdds, wnd);
	        if (!dialogConditionOdds.isCancelled())
	        {
	            if (!dialogLotoFootConditionOdds.Equals(lotoFootStudio.GetLotoFootConditionOdds()))
	            {
	                lotoFootStudio.GetLotoFootConditionOdds().Copy(dialogLotoFootConditionOdds);
	                lotoFootStudio.filtersChanged();
			        notifyGridListeners(new GridEvent(this, GridEvent.Type.FILTER_CHANGED, false));
	            }
	            else
	            {
	                lotoFootStudio.GetLotoFootConditionOdds().Copy(dialogLotoFootConditionOdds);
	            }
	        }
        }
    }

    /**
     * Same flow as the grid-sets handler, for the preferred condition, with the same extra dialog
     * inputs.
     */
    private void OnButtonConditionPrefered()
    {
    	Window wnd = SwingUtilities.getWindowAncestor(this);
        if (LicenseHelper.getLicenceChecker().CheckLicenseTreble(wnd, lotoFootStudio))
        {
	        SingleLotoFootGrid[] singleGrids = lotoFootStudio.GetGeneratedAllSingleGrids(null);
	        int nbSingleGrids = lotoFootStudio.GetNbGeneratedAllSingleGrids();
	        LotoFootConditionPreferred dialogLotoFootConditionPrefered = (LotoFootConditionPreferred)lotoFootStudio.GetLotoFootConditionPreferred().Clone();
	        DialogConditionPreferred dialogConditionPrefered = new DialogConditionPreferred(wnd, lotoFootStudio, dialogLotoFootConditionPrefered, singleGrids, nbSingleGrids, lotoFootStudio.GetTeamName(), lotoFootStudio.GetMultipleLotoFootGrid());
	        DialogUtilities.centerWindow(dialogConditionPrefered, wnd);
	        if (!dialogConditionPrefered.isCancelled())
	        {
	            if (!dialogLotoFootConditionPrefered.Equals(lotoFootStudio.GetLotoFootConditionPreferred()))
	            {
	                lotoFootStudio.GetLotoFootConditionPreferred().Copy(dialogLotoFootConditionPrefered);
	                lotoFootStudio.filtersChanged();
			        notifyGridListeners(new GridEvent(this, GridEvent.Type.FILTER_CHANGED, false));
	            }
	            else
	            {
	                lotoFootStudio.GetLotoFootConditionPreferred().Copy(dialogLotoFootConditionPrefered);
	            }
	        }
        }
    }

    /**
     * Same license gate and clone-and-edit flow. Unlike the odds, preferred and grid-sets
     * handlers, nothing is copied back when the edited condition equals the current one.
     */
    private void OnButtonConditionCombi1x2()
    {
    	Window wnd = SwingUtilities.getWindowAncestor(this);
        if (LicenseHelper.getLicenceChecker().CheckLicenseTreble(wnd, lotoFootStudio))
        {
	        SingleLotoFootGrid[] singleGrids = lotoFootStudio.GetGeneratedAllSingleGrids(null);
	        int nbSingleGrids = lotoFootStudio.GetNbGeneratedAllSingleGrids();
	        LotoFootConditionCombi1X2 dialogLotoFootConditionCombi1X2 = (LotoFootConditionCombi1X2)lotoFootStudio.GetLotoFootConditionCombi1X2().Clone();
	        DialogConditionCombi1X2 dialogConditionCombi1X2 = new DialogConditionCombi1X2(wnd, dialogLotoFootConditionCombi1X2,  singleGrids, nbSingleGrids);
	        DialogUtilities.centerWindow(dialogConditionCombi1X2, wnd);
	        if (!dialogConditionCombi1X2.isCancelled())
	        {
	            if (!dialogLotoFootConditionCombi1X2.Equals( lotoFootStudio.GetLotoFootConditionCombi1X2()))
	            {
	                lotoFootStudio.GetLotoFootConditionCombi1X2().Copy(dialogLotoFootConditionCombi1X2);
	                lotoFootStudio.filtersChanged();
			        notifyGridListeners(new GridEvent(this, GridEvent.Type.FILTER_CHANGED, false));
	            }
	        }
        }
    }

    private void OnButtonConditionSign1x2()
    {
    	Window wnd = SwingUtilities.getWindowAncestor(this);
    	if (LicenseHelper.getLicenceChecker().CheckLicenseTreble(wnd, lotoFootStudio))
        {
	        SingleLotoFootGrid[] singleGrids = lotoFootStudio.GetGeneratedAllSingleGrids(null);
	        int nbSingleGrids = lotoFootStudio.GetNbGeneratedAllSingleGrids();
	        LotoFootCondition dialogLotoFootCondition = (LotoFootCondition)lotoFootStudio.GetLotoFootCondition1X2().Clone();
	        // The current repartition percentages from the grid info are set on the clone only.
	        // The studio's condition receives them only if the confirmed condition is found
	        // different and copied back.
	        dialogLotoFootCondition.setRepartition(lotoFootStudio.GetGridInfo().GetRepartitionPercentage());
	        DialogCondition1X2 dialogCondition1X2 = new DialogCondition1X2(wnd, dialogLotoFootCondition, singleGrids, nbSingleGrids);
	        DialogUtilities.centerWindow(dialogCondition1X2, wnd);
	        if (!dialogCondition1X2.isCancelled())
	        {
	            if (!dialogLotoFootCondition.Equals(lotoFootStudio.GetLotoFootCondition1X2()))
	            {
	                lotoFootStudio.GetLotoFootCondition1X2().Copy(dialogLotoFootCondition);
	                lotoFootStudio.filtersChanged();
			        notifyGridListeners(new GridEvent(this, GridEvent.Type.FILTER_CHANGED, false));
	            }
	        }
        }
    }

    /**
     * Opens an editor from the factory helper on the studio's current manual multiple grids and
     * team names. The flag goes to SetImportFileOnInitDialog: true from ImportAction, false from
     * AddManualGridAction.
     */
    private void LaunchImportGridEditor(boolean importOnInitDialog)
    {
        Window wnd = SwingUtilities.getWindowAncestor(this);
        DialogGridEditor dialog = DialogGridEditorFactoryHelper.getGridFactory().getGridEditor(wnd, lotoFootStudio.GetGridInfo(), lotoFootStudio.GetManualMultipleGrids(), lotoFootStudio.GetNbManualMultipleGrids(), lotoFootStudio.GetTeamName());
        dialog.SetImportFileOnInitDialog(importOnInitDialog);
        // Unlike the other dialogs in this class, this one is centred through its own method; its
        // result is read right after.
        dialog.centerWindow(wnd);
        if (!dialog.isCancelled())
        {
            MultipleLotoFootGrid[] multipleLotoFootGrids = dialog.getManualGrids();
            // The count is the returned array's length, so every element the editor returns is
            // stored.
            int nbMultipleLotoFootGrid = multipleLotoFootGrids.length;
            // The studio receives the array returned by CloneMultipleGrids, not the editor's own
            // array, and listeners are notified without a filtersChanged call.
            multipleLotoFootGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().CloneMultipleGrids(multipleLotoFootGrids, nbMultipleLotoFootGrid);
            lotoFootStudio.SetManualMultipleGrids(multipleLotoFootGrids, nbMultipleLotoFootGrid);
            notifyGridListeners(new GridEvent(this, GridEvent.Type.FILTER_CHANGED, false));
        }
    }

    /**
     * Regenerates the studio's manual single grids before opening the generator, so the dialog
     * starts from the current manual set. On confirmation, those singles and the newly generated
     * ones are merged, turned back into multiple grids and stored as the manual grids, then
     * listeners are notified. Cancelling stores nothing, but the regeneration has already run.
     */
    private void OnGridPercentage()
    {
        lotoFootStudio.GenerateManualSingleGrids();
        SingleLotoFootGrid[] manualSingleGrids = lotoFootStudio.GetGeneratedManualSingleGrids();
        int nbManualSingleGrids = lotoFootStudio.GetNbManualGeneratedSingleGrids();
        Window wnd = SwingUtilities.getWindowAncestor(this);
        DialogGeneratorPercentage dialogGeneratorPercentage = new DialogGeneratorPercentage(wnd, lotoFootStudio.GetGridInfo(), manualSingleGrids, nbManualSingleGrids, mQualazaLotoFootClient);
        DialogUtilities.centerWindow(dialogGeneratorPercentage, wnd);
        if (!dialogGeneratorPercentage.isCancelled())
        {
            SingleLotoFootGrid[] generatedSingleGrids = dialogGeneratorPercentage.GetGeneratedGrids();
            int nbGeneratedSingleGrids = dialogGeneratorPercentage.GetNbGeneratedGrids();
            int nbMergedSingleGrids = 0;
            SingleLotoFootGrid[] mergedSingleGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().MergeSingleGridsArrays(manualSingleGrids, nbManualSingleGrids, generatedSingleGrids, nbGeneratedSingleGrids, nbMergedSingleGrids);
            nbMergedSingleGrids = mergedSingleGrids.length - 1;
            MultipleLotoFootGrid[] mergedMultipleGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateMultipleGridsFromSingleGrids(mergedSingleGrids, nbMergedSingleGrids);
            lotoFootStudio.SetManualMultipleGrids(mergedMultipleGrids, nbMergedSingleGrids);
            notifyGridListeners(new GridEvent(this, GridEvent.Type.FILTER_CHANGED, false));
        }
    }
    
    /**
     * Exports the studio's options as text into memory and shows that text in a preview dialog.
     * Nothing in the studio is changed and no listener is notified.
     */
    private void OnFilterSynthesis()
    {
        Window wnd = SwingUtilities.getWindowAncestor(this);
        try 
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            OutputStreamWriter os = new OutputStreamWriter(baos);
            // Writes through the writer into baos. All boolean and numeric arguments are fixed, so
            // this summary always uses the same export options.
            ImportExportGridFactory.ExportTxtLotoFootStudioOptions(os, lotoFootStudio, false, false, false, true, false, false, false, 0,false,false);
            // Closing the writer flushes its buffered characters into baos; reading baos before
            // this could miss text still held by the writer. The writer and toString both use the
            // platform default charset, so the text decodes as it was written.
            os.close();
            String text = baos.toString();
            // An empty export is replaced by a localized "no filter defined" message, so the
            // preview never opens blank.
            if (text.length() == 0)
                text = ResourceManager.getString(ResourceKeyApp.WARNING_NO_FILTER_DEFINED);
            DialogExportPreview dialogExportPreview = new DialogExportPreview(wnd, ResourceManager.getString(ResourceKeyApp.DIALOG_TITLE_FILTER_PREVIEW), text);
            DialogUtilities.centerWindow(dialogExportPreview, wnd);
        } 
        catch (Exception ex) 
        {
        	// Any failure, including one from the export, is logged and its message shown in an
        	// error box; no preview opens in that case.
        	LogHelper.log(ex);
            String error = ResourceManager.getString(ResourceKey.INFORMATION);
            JOptionPane.showMessageDialog(wnd, ex.getMessage(), error, JOptionPane.ERROR_MESSAGE);
        }
    }
}
