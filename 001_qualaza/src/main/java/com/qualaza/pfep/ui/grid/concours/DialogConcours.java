/*
 * Modal dialog that ranks a contest's player grids against a test grid the user edits on the left,
 * and shows the ranking on the right. Each recompute goes through OnButtonUpdateRanking:
 * GridInfoConcours sorts the grids against mWinningGrid, the per-score counts fill ListResult, and
 * the sorted players fill ListClassement. mClassementIndex maps each ranking row to a player
 * number, so that clicking a row can load that player's grid into the read-only player panel. The
 * estimator buttons rebuild the test grid and recompute at once. Hand edits only enable the update
 * button, and the ranking is recomputed when it is pressed.
 */
package com.qualaza.pfep.ui.grid.concours;

import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.GridInfoConcours;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.PlayerProno;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.lotofoot.EditableTeamNamePanel;
import com.qualaza.lib.ui.lotofoot.GridEditorPanel;
import com.qualaza.lib.ui.lotofoot.event.GridEvent;
import com.qualaza.lib.ui.lotofoot.event.GridListener;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.ImagePanel;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.ui.toolbox.SpringLayout;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.GridTitlePanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DialogConcours extends CancellableDialog implements ActionListener {
    /**
     * Grid the ranking is tested against, handed to the left editor panel; an empty grid replaces
     * a null constructor argument.
     */
    private MultipleLotoFootGrid		mWinningGrid;						// vainqueur
                                                                                    // ou
                                                                                    // vainqueur
                                                                                    // en
                                                                                    // cours
    private MultipleLotoFootGrid		mPlayerGrid;						// grille
                                                                                    // du
                                                                                    // joueur
                                                                                    // actuellement
                                                                                    // sélectionné

    private Map<Integer, Integer>		mClassementIndex			= new Hashtable<Integer, Integer>();	// association
                                                                                                                    // entre
                                                                                                                    // l'index
                                                                                                                    // de
                                                                                                                    // l'affichage
                                                                                                                    // du
                                                                                                                    // classement
                                                                                                                    // et
                                                                                                                    // le
                                                                                                                    // numéro
                                                                                                                    // de
                                                                                                                    // grille
                                                                                                                    // du
                                                                                                                    // joueur

    private int							mCurrentPlayerIndex			= 0;
    /**
     * Set by any hand edit in the left grid and cleared after each recompute; its value decides
     * whether the update button is enabled.
     */
    private boolean						mWinningGridHasChanged		= false;

    /**
     * Source of the contest data, team names, download date and the "logic" and "surprises" grids.
     */
    private GridInfo					mGridInfo;
    private JButton						mButtonOk;
    private JButton						mButtonLogique;
    private JButton						mButtonSurprise;
    private JButton						mButtonRandom;
    private JButton						mButtonErase;
    private EditableTeamNamePanel		mBitmapTeamName;
    /**
     * Editable test grid on the left; its edits fire the GridListener registered in the
     * constructor.
     */
    private GridEditorPanel				mBitmapMultipleLotoFootGrid;
    /**
     * Right-hand panel showing mPlayerGrid for the selected ranking row; it is disabled, so it
     * only displays.
     */
    private GridEditorPanel				mBitmapMultipleLotoFootPlayerGrid;
    private JButton						mButtonUpdateRanking;

    /**
     * Read-only field whose text setPlayerName shortens with "..." to fit its current width.
     */
    private JTextField					mStaticPlayerName;
    /**
     * Score-count table laid out by the constructor: one row per score from the highest down to 0,
     * then a blank row, a total row and an average row.
     */
    private ListResult					mListResult;
    private ListClassement				mListClassement;

    /**
     * Public constructor
     * 
     * @param wnd
     * @param gridInfo
     * @param initGrid
     */
    public DialogConcours(Window wnd, GridInfo gridInfo, MultipleLotoFootGrid initGrid) {
        // APPLICATION_MODAL blocks the other windows of the application while the dialog is open.
        super(wnd, ResourceManager.getString(ResourceKeyApp.CONCOURS_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
        mGridInfo = gridInfo;
        // A null grid is replaced by an empty one so the editor and TestAndSortGrids always get an
        // object.
        if (initGrid == null) {
            System.out.println("null grid");
            initGrid = new MultipleLotoFootGrid();
        }
        mWinningGrid = initGrid;
        mPlayerGrid = new MultipleLotoFootGrid();
        mButtonLogique = new JButton(ResourceManager.getString(ResourceKeyApp.ESTIMATOR_LOGIC));
        mButtonSurprise = new JButton(ResourceManager.getString(ResourceKeyApp.ESTIMATOR_SURPRISES));
        mButtonRandom = new JButton(ResourceManager.getString(ResourceKeyApp.ESTIMATOR_RANDOM));
        mButtonErase = new JButton(ResourceManager.getString(ResourceKeyApp.ESTIMATOR_CLEAR), ImageUtilities
                .getIcon("lib/images/new/btn_annuler.png"));
        mButtonOk = ButtonFactory.getOkButton();
        mBitmapTeamName = new EditableTeamNamePanel();
        mBitmapTeamName.setTeamName(gridInfo.GetTeamName());
        mBitmapTeamName.setWinamaxNumMatch(gridInfo.isWinamax());
        mBitmapTeamName.setReadOnlyMode();
        mBitmapMultipleLotoFootGrid = GridEditorPanel.getDefaultGridEditorPanel();
        mBitmapMultipleLotoFootGrid.SetMultipleLotoFootGrid(initGrid, SingleLotoFootGrid.GetNbMatchToShowInGrid());
        mBitmapMultipleLotoFootGrid.SetIncompleteGrid(true);
        mBitmapMultipleLotoFootPlayerGrid = GridEditorPanel.getDefaultGridEditorPanel();
        mBitmapMultipleLotoFootPlayerGrid.SetMultipleLotoFootGrid(mPlayerGrid, SingleLotoFootGrid
                .GetNbMatchToShowInGrid());
        // Disabling the panel keeps the user from editing a player's grid; it changes only through
        // Copy and Invalidate.
        mBitmapMultipleLotoFootPlayerGrid.setEnabled(false);
        mListResult = new ListResult();
        mListClassement = new ListClassement();
        mStaticPlayerName = new JTextField(5);
        mStaticPlayerName.setEditable(false);
        mStaticPlayerName.setHorizontalAlignment(JTextField.LEFT);
        mStaticPlayerName.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
        mButtonUpdateRanking = ButtonFactory.getBlueButton(ResourceManager.getString(ResourceKeyApp.CONCOURS_UPDATE),
                ImageUtilities.getIcon("main/images/new/btn_calculer.png"), ImageUtilities
                        .getIcon("main/images/new/btn_calculer_greyed.png"));
        Container cont = getContentPane();
        JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
        mainPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        // The whole layout sits in a scroll pane so it stays reachable when the window is smaller
        // than its preferred size.
        cont.add(new JScrollPane(mainPanel));
        JPanel northLeftPanel = new JPanel(new BorderLayout(2, 2));
        JTextField gridStatus = new JTextField(ResourceManager.getString(ResourceKeyApp.MANUAL_GRID));
        gridStatus.setEditable(false);
        gridStatus.setHorizontalAlignment(JTextField.CENTER);
        JTextField downloadDate = new JTextField(10);
        downloadDate.setEditable(false);
        downloadDate.setHorizontalAlignment(JTextField.CENTER);
        northLeftPanel.add(new GridTitlePanel(gridStatus, downloadDate, null, mGridInfo.GetType()),
                BorderLayout.SOUTH);
        gridStatus.setText(gridInfo.GetName());
        downloadDate.setText(gridInfo.GetDownloadDate());
        JPanel bitmapPanel = new JPanel(new BorderLayout(5, 5));
        bitmapPanel.add(mBitmapTeamName, BorderLayout.CENTER);
        bitmapPanel.add(mBitmapMultipleLotoFootGrid, BorderLayout.EAST);
        JPanel leftPanel = new JPanel(new SpringLayout(SpringLayout.Type.VERTICAL, 5));
        leftPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
        leftPanel.setBorder(CustomTitledBorder.getMainBorder(ResourceManager
                .getString(ResourceKeyApp.CONCOURS_GRID_TEST)));
        JPanel buttonPanel = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
        buttonPanel.add(mButtonLogique);
        buttonPanel.add(mButtonSurprise);
        buttonPanel.add(mButtonRandom);
        buttonPanel.add(mButtonErase);
        JPanel updateButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
        updateButtonPanel.add(mButtonUpdateRanking);
        leftPanel.add(northLeftPanel);
        leftPanel.add(bitmapPanel);
        leftPanel.add(buttonPanel);
        leftPanel.add(updateButtonPanel);
        JPanel rightNorthPanel = new JPanel(new BorderLayout(5, 5));
        JPanel tmp = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 0));
        tmp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
        tmp.add(mListResult);
        tmp.add(mListClassement);
        rightNorthPanel.add(tmp, BorderLayout.CENTER);
        tmp = new JPanel(new BorderLayout(5, 5));
        tmp.add(mStaticPlayerName, BorderLayout.NORTH);
        JPanel tmp2 = new JPanel(new BorderLayout(5, 5));
        // The match-number image next to the player grid follows the same isWinamax flag used for
        // the team name panel.
        String numMatchPath = gridInfo.isWinamax() ? "lib/images/num_match_winamax.png" : "lib/images/num_match.png";
        tmp2.add(ImagePanel.getImagePanel(numMatchPath), BorderLayout.WEST);
        tmp2.add(mBitmapMultipleLotoFootPlayerGrid, BorderLayout.CENTER);
        tmp.add(tmp2, BorderLayout.CENTER);
        rightNorthPanel.add(tmp, BorderLayout.EAST);
        JPanel rightPanel = new JPanel(new BorderLayout(5, 5));
        rightPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
        rightPanel.setBorder(CustomTitledBorder.getMainBorder(ResourceManager
                .getString(ResourceKeyApp.CONCOURS_RANK_AND_GRID)));
        rightPanel.add(rightNorthPanel, BorderLayout.NORTH);
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        toolbar.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
        toolbar.add(mButtonOk);
        mainPanel.add(leftPanel, BorderLayout.CENTER);
        mainPanel.add(rightPanel, BorderLayout.EAST);
        mainPanel.add(toolbar, BorderLayout.SOUTH);
        // pack() runs before the ranking is computed at the end of the constructor, so
        // mStaticPlayerName already has a width when setPlayerName measures against it.
        pack();
        mButtonOk.addActionListener(this);
        mButtonLogique.addActionListener(this);
        mButtonSurprise.addActionListener(this);
        mButtonRandom.addActionListener(this);
        mButtonErase.addActionListener(this);
        mButtonUpdateRanking.addActionListener(this);
        // Events with getValueIsAdjusting set are skipped, so a drag across rows loads a player
        // only once, when the selection settles.
        mListClassement.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    OnClickListClassement();
                }
            }
        });
        // A hand edit does not recompute the ranking. It only marks the grid as changed, which
        // enables the update button through UpdateData.
        mBitmapMultipleLotoFootGrid.addGridListener(new GridListener() {
            public void onMatchChanged(GridEvent e) {
                mWinningGridHasChanged = true;
                UpdateData(false);
            }
        });
        mBitmapMultipleLotoFootGrid.SetMultipleGrid(false);
        mBitmapMultipleLotoFootPlayerGrid.SetMultipleGrid(true);
        int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();
        // Adds one row for each score from nbMatch down to 0, so row r holds score nbMatch - r.
        // For example, with 7 matches, rows 0 to 7 show scores 7 to 0, which is the index
        // OnButtonUpdateRanking recomputes as nbRank - rank.
        for (int numMatch = 0; numMatch <= nbMatch; numMatch++) {
            String number = Integer.toString(nbMatch - numMatch);
            mListResult.addResultInfo(new ResultInfo(Integer.toString(nbMatch - numMatch), number));
        }
        // These three rows come after the score rows. With 7 matches, the blank row is index 8,
        // the total is index 9 and the average is index 10, the nbRank + 3 that
        // OnButtonUpdateRanking writes to.
        mListResult.addResultInfo(new ResultInfo("", ""));
        GridInfoConcours concours = mGridInfo.GetGridInfoConcours();
        // The player total is written only here; recomputes update the score counts and the
        // average but not this row.
        mListResult.addResultInfo(new ResultInfo(ResourceManager.getString(ResourceKeyApp.STATIC_TOTAL), Integer
                .toString(concours.GetNbPlayer())));
        mListResult.addResultInfo(new ResultInfo(ResourceManager.getString(ResourceKeyApp.STATIC_AVERAGE), ""));
        // Computes the first ranking and selects the first player, then UpdateData disables the
        // update button because the changed flag is reset.
        OnButtonUpdateRanking();
        // Reports a page view for the contest screen through the application client.
        com.qualaza.pfep.util.QualazaLotoFootClient.getCurrent().sendPageView("concours/", "DialogConcours");
    }

    /**
     * Un des boutons a été cliqué
     * 
     * @param e
     */
    public void actionPerformed(ActionEvent e) {
        // All six buttons share this listener, so the source reference picks the handler; OK
        // simply closes the dialog.
        Object source = e.getSource();
        if (source == mButtonOk) {
            dispose();
        } else if (source == mButtonLogique) {
            OnButtonLogique();
        } else if (source == mButtonSurprise) {
            OnButtonSurprise();
        } else if (source == mButtonRandom) {
            OnButtonRandom();
        } else if (source == mButtonErase) {
            OnButtonErase();
        } else if (source == mButtonUpdateRanking) {
            OnButtonUpdateRanking();
        }
    }

    /**
     * Mise ? jour de l'?cran en fonction des donn?es
     * 
     * @param update
     *            M?thode de la classe appel?e directement
     */
    private void UpdateData(boolean update) {
        // Every call shown passes false. A true argument leaves the button state unchanged.
        if (!update) {
            mButtonUpdateRanking.setEnabled(mWinningGridHasChanged);
        }
    }

    /**
     * Une grille "logique" est propos?e pour le classement
     */
    private void OnButtonLogique() {
        // The new grid is immediately replaced by the contest's "logic" grid from mGridInfo.
        SingleLotoFootGrid singleGrid = new SingleLotoFootGrid();
        singleGrid = mGridInfo.GetGridLogics();
        MultipleLotoFootGrid multipleGrid = mBitmapMultipleLotoFootGrid.GetMultipleLotoFootGrid();
        // The editor's grid is reset before conversion so the converted single grid starts from an
        // empty multiple grid.
        multipleGrid.ResetGrid();
        LotoFootGridFactoryHelper.getLotoFootGridFactory().ConvertSingleGridToMultipleGrid(singleGrid, multipleGrid);
        // Redraws the editor, then recomputes the ranking at once, unlike a hand edit, which waits
        // for the update button.
        mBitmapMultipleLotoFootGrid.Invalidate();
        OnButtonUpdateRanking();
    }

    /**
     * Une grille "surprises" est propos?e pour le classement
     */
    private void OnButtonSurprise() {
        // Same sequence as OnButtonLogique, using the contest's "surprises" grid.
        SingleLotoFootGrid singleGrid = new SingleLotoFootGrid();
        singleGrid = mGridInfo.GetGridSurprises();
        MultipleLotoFootGrid multipleGrid = mBitmapMultipleLotoFootGrid.GetMultipleLotoFootGrid();
        multipleGrid.ResetGrid();
        LotoFootGridFactoryHelper.getLotoFootGridFactory().ConvertSingleGridToMultipleGrid(singleGrid, multipleGrid);
        mBitmapMultipleLotoFootGrid.Invalidate();
        OnButtonUpdateRanking();
    }

    /**
     * Une grille al?atoire est propos?e pour le classement
     */
    private void OnButtonRandom() {
        SingleLotoFootGrid singleGrid = new SingleLotoFootGrid();
        // Fills a fresh single grid at random, then converts it into the reset editor grid as the
        // other estimators do.
        singleGrid.Random();
        MultipleLotoFootGrid multipleGrid = mBitmapMultipleLotoFootGrid.GetMultipleLotoFootGrid();
        multipleGrid.ResetGrid();
        LotoFootGridFactoryHelper.getLotoFootGridFactory().ConvertSingleGridToMultipleGrid(singleGrid, multipleGrid);
        mBitmapMultipleLotoFootGrid.Invalidate();
        OnButtonUpdateRanking();
    }

    /**
     * La grille est vid?e
     */
    private void OnButtonErase() {
        // Clears the editor grid and recomputes, so the ranking reflects an empty test grid.
        mBitmapMultipleLotoFootGrid.ResetGrid();
        OnButtonUpdateRanking();
    }

    /**
     * Extraire les donn?es du grid et les mettre ? jour dans le classement
     */
    private void OnButtonUpdateRanking() {
        // Récupérer toutes les données
        int nbRank = SingleLotoFootGrid.GetNbMatchToShowInGrid();
        GridInfoConcours concours = mGridInfo.GetGridInfoConcours();
        // Sorts the contest's grids against the test grid. The per-score counts, the sorted
        // indices and the average read below all depend on this call coming first.
        concours.TestAndSortGrids(mWinningGrid);
        // Formats the average with three decimals, for example 5.25 becomes "5.250".
        String averageString = String.format("%.3f", concours.GetAverageRank());
        mListResult.getResultInfo(nbRank + 3).setGrid(averageString);
        int currentIndex = 0;
        // Walks the scores from best to worst, so currentIndex numbers the ranking rows in display
        // order across all scores.
        for (int rank = nbRank; rank >= 0; rank--) {
            int nbGridPerRank = concours.GetNbGridPerRank(rank);
            String nbGridPerRankString = Integer.toString(nbGridPerRank);
            // Score rank goes to row nbRank - rank, matching the order the constructor built; with
            // 7 matches, score 7 goes to row 0.
            mListResult.getResultInfo(nbRank - rank).setGrid(nbGridPerRankString);
            String rankString = Integer.toString(rank);
            // Position is fixed once per score, so tied players share it and the next score skips
            // ahead. For example, two players with 7 and one with 6 are shown as "1.", "1." and
            // "3.".
            String playerPosition = Integer.toString(currentIndex + 1);
            // Size is read once per score. Rows beyond it are appended and existing rows are
            // rewritten in place, so a recompute reuses the rows already in the table.
            int listClassementSize = mListClassement.GetItemCount();
            for (int numGrid = 0; numGrid < nbGridPerRank; numGrid++) {
                // Numéro du joueur
                int numPlayer = concours.GetSortedGridIndex(rank, numGrid);
                // Grille
                MultipleLotoFootGrid playerProno = new MultipleLotoFootGrid();
                PlayerProno pronoInfo = concours.GetNumPlayerProno(numPlayer);
                playerProno.Copy(pronoInfo.getPlayerProno());
                String playerDisplay = String.format("%s. %s", playerPosition, pronoInfo.getPlayerName());
                if (currentIndex >= listClassementSize) {
                    mListClassement.addClassementInfo(new ClassementInfo("", playerDisplay));
                } else {
                    mListClassement.getClassementInfo(currentIndex).setPlayer(playerDisplay);
                }
                // Insertion dans les deux listes : les données génériques pour
                // le classement, les données personelles pour cliquer dessus
                mClassementIndex.put(currentIndex, numPlayer);
                // The result column shows the score, which is the same for every player in this
                // inner loop.
                mListClassement.getClassementInfo(currentIndex).setResult(rankString);
                currentIndex++;
            }
        }
        // Rows were changed in place rather than added, so the tables are repainted explicitly.
        mListClassement.repaint();
        mListResult.repaint();
        // Sélection du joueur de la ligne sélectionnée, sinon du premier
        mCurrentPlayerIndex = Math.max(mListClassement.getSelectedIndex(), 0);
        // The player of the highlighted row (row 0 if none) is loaded into the grid view, so a
        // later click on that row is treated as already shown.
        if (currentIndex > 0) {
            // A null mapping can only happen if the row index was never filled; in that case the
            // player panel is left as it was.
            Integer numPlayer = mClassementIndex.get(mCurrentPlayerIndex);
            if (numPlayer != null) {
                PlayerProno pronoInfo = concours.GetNumPlayerProno(numPlayer);
                setPlayerName(pronoInfo.getPlayerName());
                // Caret at 0 keeps the start of the name visible in the narrow field.
                mStaticPlayerName.setCaretPosition(0);
                mPlayerGrid.Copy(pronoInfo.getPlayerProno());
                mBitmapMultipleLotoFootPlayerGrid.Invalidate();
            }
        }
        // Clearing the flag before UpdateData disables the update button until the next hand edit.
        mWinningGridHasChanged = false;
        UpdateData(false);
    }

    /**
     * Le joueur a clické sur un joueur dans le classement : propager les
     * données au panneau des grilles
     */
    private void OnClickListClassement() {
        // -1 means no selection.
        int itemIndex = mListClassement.getSelectedIndex();
        // Re-selecting the row already shown does nothing, because OnButtonUpdateRanking already
        // loaded that row's player and set mCurrentPlayerIndex.
        if (itemIndex >= 0 && itemIndex != mCurrentPlayerIndex) {
            GridInfoConcours concours = mGridInfo.GetGridInfoConcours();
            // Converts the display row to the player number stored by the last recompute.
            Integer numPlayer = mClassementIndex.get(itemIndex);
            if (numPlayer != null) {
                PlayerProno pronoInfo = concours.GetNumPlayerProno(numPlayer);
                setPlayerName(pronoInfo.getPlayerName());
                mStaticPlayerName.setCaretPosition(0);
                mPlayerGrid.Copy(pronoInfo.getPlayerProno());
                // Remembered so that a later event for the same row is ignored.
                mCurrentPlayerIndex = itemIndex;
                mBitmapMultipleLotoFootPlayerGrid.Invalidate();
                UpdateData(false);
            }
        }
    }

    /**
     * Mettre ? jour le nom du joueur (avec ellipses ? ajouter ou non)
     * 
     * @param playerName
     */
    private void setPlayerName(String playerName) {
        // Measures with the field's own font and its current laid-out width, so the result depends
        // on the dialog having been packed.
        FontMetrics fm = mStaticPlayerName.getFontMetrics(mStaticPlayerName.getFont());
        Dimension size = mStaticPlayerName.getSize();
        // Only names wider than the field are shortened; shorter names are set unchanged.
        if (fm.stringWidth(playerName) > size.width) {
            int i = playerName.length() - 1;
            // Drops one character at a time until prefix plus "..." fits. For example, "ABCDEFGH"
            // in a field wide enough for five characters ends at i = 2, giving "AB...". If even
            // one character plus "..." is too wide, i stops at 0 and the text is just "...".
            while (i > 0 && (fm.stringWidth(playerName.substring(0, i) + "...") > size.width)) {
                --i;
            }
            mStaticPlayerName.setText(playerName.substring(0, i) + "...");
        } else {
            mStaticPlayerName.setText(playerName);
        }
    }
}
