/*
 * Lists the matches of a grid in a single-selection table. Each row is a MatchInfo, shown as its
 * index and then the home and away team names. Each column has a provider bound to one Field, and
 * the provider reads the names from the row's TeamName.
 */
package com.qualaza.lib.ui.lotofoot;

import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.table.RenderInfo;
import com.qualaza.lib.ui.table.RenderInfoProvider;
import com.qualaza.lib.ui.table.SimpleTableColumn;
import com.qualaza.lib.ui.table.SingleObjectTablePanel;

import java.awt.Dimension;

import javax.swing.Icon;

public class MatchInfoTablePanel extends SingleObjectTablePanel {
    
    public enum Field {
            
            COUNT,
            HOME,
            MID,
            AWAY
    }

    public MatchInfoTablePanel () {
        setMutlipleSelection(false);
        // Column order here fixes the indices used below: 0 is the number, 1 is home, 2 is away.
        table.addColumn (new SimpleTableColumn (new GridInfoRenderInfoProvider (Field.COUNT)), ResourceManager.getString(ResourceKey.NUM),15);
        table.addColumn (new SimpleTableColumn (new GridInfoRenderInfoProvider (Field.HOME)), ResourceManager.getString(ResourceKey.TEAM, "1"));
        table.addColumn (new SimpleTableColumn (new GridInfoRenderInfoProvider (Field.AWAY)), ResourceManager.getString(ResourceKey.TEAM, "2"));
        
        table.setShowHorizontalLines (false);
        // Narrows the number column, index 0.
        table.getColumnModel ().getColumn (0).setPreferredWidth (16);
    }
    
    public Dimension getPreferredSize () {
        Dimension result;
        
        result = super.getPreferredSize ();        
        // Only the height is forced. The width stays whatever the superclass computes.
        result.height = 200;
        
        return result;
    }
    
    public void addRow (MatchInfo matchInfo) {
        table.addRow (matchInfo);
    }
    
    public void removeAllRows () {
        table.removeAllRows ();
    }

    /**
     * Returns null when getSelectedRow gives -1 for no selection.
     */
    public MatchInfo getSelectedTeam () {
        MatchInfo result;
        int selectedRow;

        result = null;
        selectedRow = table.getSelectedRow ();
        if (selectedRow > -1)
            result = (MatchInfo) model.getSingleObjectAt (selectedRow);
        return result;
    }
    
    public class GridInfoRenderInfoProvider implements RenderInfoProvider {
        
        private Field field;
        
        public GridInfoRenderInfoProvider (Field field) {
            this.field=field;
        }
        
        public RenderInfo getRenderInfo (Object value) {
            String text;
            Icon icon;
            MatchInfo info;
            
            icon=null;
            text="";
            // A value that is not a MatchInfo renders as an empty cell.
            if (value instanceof MatchInfo) {
                info = (MatchInfo) value;
                switch (field) {
                case COUNT:
                    // Prints the index unchanged, which is 1-based.
                    text= Integer.toString (info.getIndex ());
                    break;
                case HOME:
                    // Converts the 1-based index to a zero-based match row. Index 3 calls
                    // GetTeamName(2,0), with 0 for the home side.
                    int numMatch = info.getIndex();
                    text=info.getTeamName ().GetTeamName (numMatch-1,0);
                    break;
                case MID:
                    text = "-";
                    break;
                case AWAY:
                    // Reuses numMatch declared under HOME, since a switch's cases share one scope.
                    // It must be assigned again here because HOME's assignment does not run on
                    // this path.
                    numMatch = info.getIndex();
                    text=info.getTeamName ().GetTeamName (numMatch-1,1);
                    break;
                }
            }
            return new RenderInfo (text, icon);
        }
    }

}
