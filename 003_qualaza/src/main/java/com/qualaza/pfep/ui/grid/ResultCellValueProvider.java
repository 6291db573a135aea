/*
 * Turns one AnalyzerRow into a cell for the column the provider was created for. The cell is the
 * row's matching string field, plus the row's icon for the name column. Data that is not an
 * AnalyzerRow gives empty text and no icon.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.ui.table.CellValue;
import com.qualaza.lib.ui.table.CellValueProvider;

import javax.swing.Icon;

public final class ResultCellValueProvider implements CellValueProvider{

	private ResultColumn column;
    
    public ResultCellValueProvider(ResultAnalyzerTable table, ResultColumn column) {
    	this.column = column;
    }
	
	
    @Override
    public final CellValue getValue(Object data) {
    	String value = "";
    	Icon icon = null;
    	
        if (data instanceof AnalyzerRow) {
        	AnalyzerRow row = (AnalyzerRow) data;
        	switch (column) {
	        	// Only the NAME column carries an icon. The other columns leave it null.
	        	case NAME : 
	        		value = row.name;
	        		icon = row.icon;
	        		break;
	        	case NB_ERROR : 
	        		value = row.errorCount;
	        		break;
	        	case NB_GOOD : 
	        		value = row.goodCount;
	        		break;
	        	case NB_GOOD_TESTED_GRID : 
	        		value = row.goodTestedGridCount;
	        		break;
        	}

        }
    	
    	// A new CellValue is built on every call.
    	return new CellValue(value, icon);
    }



}
