/*
 * Builds a non-sortable four-column table: a name, an error count and two good counts. Each column
 * is backed by a ResultCellValueProvider created with a ResultColumn id. Rows are added as
 * AnalyzerRow objects through addRow.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.table.TablePanel;
import com.qualaza.lib.ui.table.ValueColumn;
import com.qualaza.pfep.ui.MessageKey;

import java.awt.Dimension;

import javax.swing.table.TableColumnModel;

public final class ResultAnalyzerTable extends TablePanel{
	
	public ResultAnalyzerTable(ResultAnalyzerDialog owner) {

		setSortable(false);

		ValueColumn col = new ValueColumn(new ResultCellValueProvider(this, ResultColumn.NAME));
		table.addColumn(col, Messages.get(MessageKey.DIALOG_RESULT_ANALYZER_NAME));
        
        col = new ValueColumn(new ResultCellValueProvider(this, ResultColumn.NB_ERROR));
        table.addColumn(col, Messages.get(MessageKey.DIALOG_RESULT_ANALYZER_NB_ERROR));
        
        col = new ValueColumn(new ResultCellValueProvider(this, ResultColumn.NB_GOOD)); 	
        table.addColumn(col, Messages.get(MessageKey.DIALOG_RESULT_ANALYZER_NB_COND_RESULT_GAME));
        
        col = new ValueColumn(new ResultCellValueProvider(this, ResultColumn.NB_GOOD_TESTED_GRID));
        table.addColumn(col, Messages.get(MessageKey.DIALOG_RESULT_ANALYZER_NB_COND_RESULT));
        
        // Column indices follow the addColumn order. The name column gets 340 and the three counts
        // get 80 each, 580 in all.
        TableColumnModel cm = table.getColumnModel();
        cm.getColumn(0).setPreferredWidth(340);
        cm.getColumn(1).setPreferredWidth(80);
        cm.getColumn(2).setPreferredWidth(80);
        cm.getColumn(3).setPreferredWidth(80);
		
        // The preferred size is fixed at 640x400, wider than the summed column widths.
        setPreferredSize(new Dimension(640, 400));
      
	}
	
    
    public final void addRow(AnalyzerRow row) {
    	super.table.addRow(row);
    }

}
