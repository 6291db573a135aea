/*
 * Shows a 16-row grid of three toggle buttons per match (home win, draw, away win) bound to a
 * MultipleLotoFootGrid. SetMultipleLotoFootGrid builds the buttons by cloning three template
 * buttons, so methods that index the score array need it called first. Clicks pass through
 * actionPerformed, which writes to the model, keeps one choice per row unless multiple grids are
 * on, and keeps a row from being emptied unless incomplete editing is on, then notifies
 * GridListeners. A selectedRow cursor lets select, correct and raz fill, undo or clear rows in
 * order. Buttons are placed by absolute position, and their vertical spacing is recomputed on each
 * resize.
 */
package com.qualaza.lib.ui.lotofoot;

import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.lotofoot.event.GridEvent;
import com.qualaza.lib.ui.lotofoot.event.GridListener;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.util.LogHelper;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JPanel;

public class GridEditorPanel extends JPanel implements ActionListener {
	/**
	 * Column 0 is home, 1 is draw and 2 is away, the same result index used with the model.
	 */
	private ScoreStateButton[][] score = new ScoreStateButton[16][3];
	private Dimension 			 preferredSize;
	private ScoreStateButton score_1;
	private ScoreStateButton score_n;
	private ScoreStateButton score_2;
	/**
	 * intervalX is the horizontal gap between button columns and offsetX/offsetY the top-left
	 * origin of the first button.
	 */
	private int intervalX;
	private int intervalY;
	private int offsetX;
	private int offsetY;
	
	private MultipleLotoFootGrid multipleLotoFootGrid;
	private int nbMatch;

	private ArrayList<GridListener> listeners = new ArrayList<GridListener>();
	/**
	 * Cursor row used by select and correct; clicks move it to the row after the clicked one.
	 */
	private int selectedRow = 0;
	private JPanel   bgPanel;
	private boolean  enabled = true;
	private boolean multipleGridEnabled = false;
	private boolean incompleteGridEditionEnabled = false;
	
	public static GridEditorPanel getDefaultGridEditorPanel() {
		// Zero gaps between buttons, with a one-pixel left offset.
		GridEditorPanel result = new GridEditorPanel(0,0,1,0);
		return result;
	}
	
	private GridEditorPanel(int intervalX, int intervalY, int offsetX, int offsetY) {
		this.intervalX = intervalX;
		this.intervalY = intervalY;
		this.offsetX   = offsetX;
		this.offsetY   = offsetY;
		initBitmaps();
		setLayout( new GridLayout( 1, 1 ) );
		setBorder( null );
		
		bgPanel = new JPanel( null );
		bgPanel.setBackground( LookAndFeelManager.panelBackgroundColor );
		add( bgPanel );
		
		// Three button widths plus the gaps by 16 button heights plus 15 row gaps; if each
		// template reports 20 by 20, the default panel asks for 2+0+60 = 62 by 0+0+320 = 320.
		preferredSize = new Dimension(2*offsetX + 2*intervalX + score_1.getPreferredSize().width + score_n.getPreferredSize().width + score_2.getPreferredSize().width, 2*offsetY + 15*intervalY + 16*(score_n.getPreferredSize().height));
		
		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				Dimension dim = GridEditorPanel.this.getSize();
				onComponentResized(dim);
			}
		});
		
	}
	
	/**
	 * Stores the size so the getPreferredSize override returns it.
	 */
	@Override
	public void setPreferredSize(Dimension size) {
		preferredSize = size;
	}
	
	public void ResetGrid() {
		// Clears the model, then Invalidate pulls the empty state back into the buttons.
		multipleLotoFootGrid.ResetGrid();
		Invalidate();
	}
	
	public void SetMultipleGrid(boolean enabled) {
		multipleGridEnabled = enabled;
	}
	
	public MultipleLotoFootGrid GetMultipleLotoFootGrid() {
		return multipleLotoFootGrid;
	}
	
	public void SetIncompleteGrid(boolean enabled) {
		incompleteGridEditionEnabled = enabled;
	}
	
	/**
	 * Does not call the superclass, so only the buttons' selectability changes, not the panel's
	 * own enabled state.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		for(int i = 0; i < 16; i++) {
			score[i][0].setSelectable(enabled);
			score[i][1].setSelectable(enabled);
			score[i][2].setSelectable(enabled);
		}
	}
	
	/**
	 * Copies the model's selections into the buttons for shown rows only; rows at or past nbMatch
	 * keep their state.
	 */
	public void Invalidate() {
		if ( multipleLotoFootGrid != null ) {
			for( int i = 0; i < 16; i++) {
				if(i<nbMatch)	{
					score[i][0].setSelected(multipleLotoFootGrid.GetMatchResultSelected(i,0));
					score[i][1].setSelected(multipleLotoFootGrid.GetMatchResultSelected(i,1));
					score[i][2].setSelected(multipleLotoFootGrid.GetMatchResultSelected(i,2));
				}
			}
		}
		repaint();
	}
	
	public void SetMultipleLotoFootGrid( MultipleLotoFootGrid multipleLotoFootGrid, int nbMatch ) {
		this.multipleLotoFootGrid = multipleLotoFootGrid;
		this.nbMatch = nbMatch;
		
		// Old buttons are removed first so repeated calls don't leave stale buttons under the new
		// ones.
		bgPanel.removeAll();
		
		for ( int i = 0; i < 16; i++) {
			// Each clone is given its row index, which actionPerformed reads back through
			// getNumMatch.
			score[i][0] = score_1.getClone( i );
			score[i][1] = score_n.getClone( i );
			score[i][2] = score_2.getClone( i );
			
			bgPanel.add( score[i][0] );
			bgPanel.add( score[i][1] );
			bgPanel.add( score[i][2] );
			// bgPanel has a null layout, so each button needs an explicit size or it would not be
			// drawn.
			score[i][0].setSize( score[i][0].getPreferredSize() );
			score[i][1].setSize( score[i][1].getPreferredSize() );
			score[i][2].setSize( score[i][2].getPreferredSize() );
			
			score[i][0].addActionListener( this );
			score[i][1].addActionListener( this );
			score[i][2].addActionListener( this );
			
			// Shown rows take their starting state from the model through setInitialSelectedState;
			// other rows are disabled and never read from the model.
			if ( i < nbMatch ) {
				score[i][0].setInitialSelectedState( multipleLotoFootGrid.GetMatchResultSelected( i, 0 )  );
				score[i][1].setInitialSelectedState( multipleLotoFootGrid.GetMatchResultSelected( i, 1 )  );
				score[i][2].setInitialSelectedState( multipleLotoFootGrid.GetMatchResultSelected( i, 2 )  );
			} else {
				score[i][0].setEnabled(false);
				score[i][1].setEnabled(false);
				score[i][2].setEnabled(false);
			}

		}
		
		// Places the new buttons at once at the current size, since no resize event may follow.
		onComponentResized( getSize() );
	}
	
	private void onComponentResized(Dimension dim) {
		//On place les boutons sur la grille
		int prefHeight = score[0][0].getPreferredSize().height;
		// Spreads the leftover height over the 15 gaps between 16 rows using integer division; a
		// 380-pixel height with 20-pixel buttons gives (380-320)/15 = 4, and 330 gives 0.
		int intervalY = (dim.height - prefHeight*16)/15;
		for(int i = 0; i < 16; i++)
		{
			// x is offsetX for home, then one width plus intervalX for draw, then two widths plus
			// two gaps for away; with offset 1, gap 0 and width 20 the columns sit at 1, 21 and
			// 41.
			score[i][0].setLocation(offsetX, offsetY + i*(score[i][0].getPreferredSize().height + intervalY));
			score[i][1].setLocation(offsetX + score[i][0].getPreferredSize().width  + intervalX, offsetY + i*(score[i][0].getPreferredSize().height + intervalY));
			score[i][2].setLocation(offsetX + score[i][0].getPreferredSize().width  + 2*intervalX + score[i][1].getPreferredSize().width, offsetY + i*(score[i][0].getPreferredSize().height + intervalY));
		}	
		repaint();
	}

	
	/**
	 * Reapplies the model's selections to shown rows as starting states; does nothing without a
	 * model.
	 */
	public void setInitialState() {
		if(multipleLotoFootGrid==null)
			return;
		for(int i = 0; i < 16; i++)
		{
			if(i<nbMatch)	{
				score[i][0].setInitialSelectedState(multipleLotoFootGrid.GetMatchResultSelected(i,0));
				score[i][1].setInitialSelectedState(multipleLotoFootGrid.GetMatchResultSelected(i,1));
				score[i][2].setInitialSelectedState(multipleLotoFootGrid.GetMatchResultSelected(i,2));
			}
		}
	}
	
	
	/**
	 * Returns how many of the row's three buttons are selected, from 0 to 3.
	 */
	public int getScoreCount(int row)	{
		int result = 0;
		result += (score[row][0].isSelected()?1:0);
		result += (score[row][1].isSelected()?1:0);
		result += (score[row][2].isSelected()?1:0);
		return result;
	}
	
	public void actionPerformed( ActionEvent e ) {
		Object source = e.getSource();
		if ( source instanceof ScoreStateButton ){
			if ( multipleLotoFootGrid != null ) {
				ScoreStateButton button = (ScoreStateButton)source;
				selectedRow  = button.getNumMatch();
				// Each case writes the clicked button's new state into its own model column before
				// applying the row rules.
				switch ( button.getType() ) {
				case HOME :
					multipleLotoFootGrid.SetMatchResultSelected( selectedRow, 0, button.isSelected() );
					// In single-grid mode a new selection clears the other two buttons of the row,
					// in both the buttons and the model.
					if(button.isSelected() && !multipleGridEnabled)	{
						score[selectedRow][1].setSelected(false);
						score[selectedRow][2].setSelected(false);
						multipleLotoFootGrid.SetMatchResultSelected( selectedRow, 1, false );
						multipleLotoFootGrid.SetMatchResultSelected( selectedRow, 2, false );
					}
					else if(!incompleteGridEditionEnabled && getScoreCount(selectedRow)==0)	{
						score[selectedRow][0].setSelected(true);
						multipleLotoFootGrid.SetMatchResultSelected( selectedRow, 0, true );						
					}
					break;
				case NULL :
					multipleLotoFootGrid.SetMatchResultSelected( selectedRow, 1, button.isSelected() );
					if(button.isSelected() && !multipleGridEnabled)	{
						score[selectedRow][0].setSelected(false);
						score[selectedRow][2].setSelected(false);
						multipleLotoFootGrid.SetMatchResultSelected( selectedRow, 0, false );
						multipleLotoFootGrid.SetMatchResultSelected( selectedRow, 2, false );
					}
					else if(!incompleteGridEditionEnabled && getScoreCount(selectedRow)==0)	{
						score[selectedRow][1].setSelected(true);
						multipleLotoFootGrid.SetMatchResultSelected( selectedRow, 1, true );						
					}
					break;
				case AWAY :
					multipleLotoFootGrid.SetMatchResultSelected( selectedRow, 2, button.isSelected() );
					if(button.isSelected() && !multipleGridEnabled)	{
						score[selectedRow][0].setSelected(false);
						score[selectedRow][1].setSelected(false);
						multipleLotoFootGrid.SetMatchResultSelected( selectedRow, 0, false );
						multipleLotoFootGrid.SetMatchResultSelected( selectedRow, 1, false );
					}
					else if(!incompleteGridEditionEnabled && getScoreCount(selectedRow)==0)	{
						score[selectedRow][2].setSelected(true);
						multipleLotoFootGrid.SetMatchResultSelected( selectedRow, 2, true );						
					}
					break;
				default:
					break;
				}
				// The event carries the row and the type of the clicked button.
				GridEvent event = new GridEvent(this, multipleLotoFootGrid, selectedRow, button.getType());
				notifyGridListeners(event);
				// The cursor moves to the next row but stops at the last shown one; with 14
				// matches, a click on row 13 leaves it at 13.
				selectedRow    = Math.min(button.getNumMatch()+1, nbMatch-1);
			}
		}
	}

	public void addGridListener(GridListener listener) {
		listeners.add(listener);
	}

	public void removeGridListener(GridListener listener) {
		listeners.remove(listener);
	}

	public int getSelectedIndex() {
		return selectedRow;
	}
	
	public int setSelectedIndex(int index) {
		return selectedRow = index;
	}
	
	/**
	 * Steps the cursor back one row and clears that row in buttons and model; at row 0 it does
	 * nothing.
	 */
	public void correct() {
		if(selectedRow > 0) {
			selectedRow--;
			score[selectedRow][0].setSelected(false);
			score[selectedRow][1].setSelected(false);
			score[selectedRow][2].setSelected(false);
			multipleLotoFootGrid.SetMatchResultSelected( selectedRow, 0, false );
			multipleLotoFootGrid.SetMatchResultSelected( selectedRow, 1, false );
			multipleLotoFootGrid.SetMatchResultSelected( selectedRow, 2, false );
			
			GridEvent event = new GridEvent(this, multipleLotoFootGrid, selectedRow, ScoreStateButton.ScoreType.ALL);
			notifyGridListeners(event);
		}
	}
	
	public void select(boolean homeSelection, boolean nullSelection, boolean awaySelection) {
		// Sets the cursor row from the three flags, bypassing the single-choice and no-empty
		// rules, then advances; once the cursor passes the last shown row, further calls are
		// ignored.
		if(selectedRow < nbMatch) {
			score[selectedRow][0].setSelected(homeSelection);
			score[selectedRow][1].setSelected(nullSelection);
			score[selectedRow][2].setSelected(awaySelection);
			
			multipleLotoFootGrid.SetMatchResultSelected( selectedRow, 0, homeSelection );
			multipleLotoFootGrid.SetMatchResultSelected( selectedRow, 1, nullSelection );
			multipleLotoFootGrid.SetMatchResultSelected( selectedRow, 2, awaySelection );
	
			GridEvent event = new GridEvent(this, multipleLotoFootGrid, selectedRow, ScoreStateButton.ScoreType.ALL);
			notifyGridListeners(event);
			selectedRow++;
		}
	}
	
	/**
	 * Clears only the shown rows; the event row -1 stands for the whole grid, and the cursor
	 * returns to the top.
	 */
	public void raz() {
		for(int i = 0; i < nbMatch; i++) {
			score[i][0].setSelected(false);
			score[i][1].setSelected(false);
			score[i][2].setSelected(false);

			multipleLotoFootGrid.SetMatchResultSelected( i, 0, false );
			multipleLotoFootGrid.SetMatchResultSelected( i, 1, false );
			multipleLotoFootGrid.SetMatchResultSelected( i, 2, false );
		}
		GridEvent event = new GridEvent(this, multipleLotoFootGrid, -1, ScoreStateButton.ScoreType.ALL);
		notifyGridListeners(event);
		selectedRow = 0;
	}
	
	private void notifyGridListeners(GridEvent e) {
		// Iterating a copy lets a listener add or remove listeners during notification without a
		// ConcurrentModificationException.
		@SuppressWarnings("unchecked")
		ArrayList<GridListener> clone = (ArrayList<GridListener>) listeners.clone();
		for (GridListener listener : clone) {
			listener.onMatchChanged(e);
		}
	}

	public boolean isModified() {
		boolean result = false;
		// Stops at the first row with a modified button, so the result is true if any button
		// reports a change.
		for(int i = 0; !result && i < 16; i++) {
			result  = score[i][0].isModified();
			result |= score[i][1].isModified();
			result |= score[i][2].isModified();
		}
		
		return result;
	}
	
	/**
	 * Swaps the draw-button images on the existing buttons, stores the matching draw string, and
	 * rebuilds the templates so later clones agree; a failed save is logged, not thrown.
	 */
	public void setNullAsCross(boolean enabled)	{
		for(int i = 0; i < 16; i++) {
			if(enabled)
			score[i][1].setImages(
						ImageUtilities.getImage("lib/images/new/x_normal_anglais.png"),
						ImageUtilities.getImage("lib/images/new/checked.png"),
						ImageUtilities.getImage("lib/images/new/x_hover_anglais.png"),
						ImageUtilities.getImage("lib/images/new/checked_hover.png"),			
						ImageUtilities.getImage("lib/images/new/x_greyed_anglais.png")
					);
			else
				score[i][1].setImages(
						ImageUtilities.getImage("lib/images/new/n_normal.png"),
						ImageUtilities.getImage("lib/images/new/checked.png"),
						ImageUtilities.getImage("lib/images/new/n_hover.png"),
						ImageUtilities.getImage("lib/images/new/checked_hover.png"),			
						ImageUtilities.getImage("lib/images/new/n_greyed.png")
					);			
		}
		if(enabled)
			SingleLotoFootGrid.SetDrawString("X");
		else
			SingleLotoFootGrid.SetDrawString("N");
		initBitmaps();
		
		try {
			SingleLotoFootGrid.SaveToPreferences();
		} catch (IOException e) {
			LogHelper.log(e);
		}
	}
	
	private void initBitmaps() {
		score_1 = new ScoreStateButton(
			0, ScoreStateButton.ScoreType.HOME,
			ImageUtilities.getImage("lib/images/new/un_normal.png"),
			ImageUtilities.getImage("lib/images/new/checked.png"),
			ImageUtilities.getImage("lib/images/new/un_hover.png"),
			ImageUtilities.getImage("lib/images/new/checked_hover.png"),			
			ImageUtilities.getImage("lib/images/new/un_greyed.png"),
			20,
			20
		);

		// The draw template uses the "N" images only when the stored draw string is "N"; any other
		// value gets the cross images.
		if(SingleLotoFootGrid.GetDrawString().equals("N"))	{
			score_n = new ScoreStateButton(
					0, ScoreStateButton.ScoreType.NULL,
					ImageUtilities.getImage("lib/images/new/n_normal.png"),
					ImageUtilities.getImage("lib/images/new/checked.png"),
					ImageUtilities.getImage("lib/images/new/n_hover.png"),
					ImageUtilities.getImage("lib/images/new/checked_hover.png"),			
					ImageUtilities.getImage("lib/images/new/n_greyed.png"),
					20,
					20
				);
		}
		else	{
			score_n = new ScoreStateButton(
					0, ScoreStateButton.ScoreType.NULL,
					ImageUtilities.getImage("lib/images/new/x_normal_anglais.png"),
					ImageUtilities.getImage("lib/images/new/checked.png"),
					ImageUtilities.getImage("lib/images/new/x_hover_anglais.png"),
					ImageUtilities.getImage("lib/images/new/checked_hover.png"),			
					ImageUtilities.getImage("lib/images/new/x_greyed_anglais.png"),
					20,
					20
				);
		}
		score_2 = new ScoreStateButton(
			0, ScoreStateButton.ScoreType.AWAY,
			ImageUtilities.getImage("lib/images/new/deux_normal.png"),
			ImageUtilities.getImage("lib/images/new/checked.png"),
			ImageUtilities.getImage("lib/images/new/deux_hover.png"),
			ImageUtilities.getImage("lib/images/new/checked_hover.png"),			
			ImageUtilities.getImage("lib/images/new/deux_greyed.png"),
			20,
			20
		);
	}
	
	/**
	 * Clears and enables rows 0 to nbMatches-1 in the buttons only; the model and later rows are
	 * left as they are.
	 */
	public void reset(int nbMatches) {
		for(int i = 0; i < nbMatches; i++) {
			boolean isMatchEnabled = i <= nbMatches-1;
			score[i][0].setEnabled(isMatchEnabled);
			score[i][1].setEnabled(isMatchEnabled);
			score[i][2].setEnabled(isMatchEnabled);
			
			score[i][0].setSelected(false);
			score[i][1].setSelected(false);
			score[i][2].setSelected(false);
		}
	}
	
	/**
	 * match must be in 0 to 15 and the buttons must already exist.
	 */
	public boolean isHomeSelected(int match) {
		return score[match][0].isSelected();
	}

	public boolean isNullSelected(int match) {
		return score[match][1].isSelected();
	}

	public boolean isAwaySelected(int match) {
		return score[match][2].isSelected();
	}

	@Override
	public Dimension getPreferredSize() {
		return preferredSize;
	}
}
