/*
 * Shows grid descriptions in a single-selection Swing table with four columns: game, pactole, type
 * and date. Each column gets its own render provider bound to one Field. The provider turns a
 * GridInfo row object into text and an optional icon. Rows go in through addRow, and
 * getSelectedGrid reads the chosen one back by casting the model's row object. The game logos load
 * once into static fields and are shared by every panel instance.
 */
package com.qualaza.lib.ui.lotofoot;

import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.table.RenderInfo;
import com.qualaza.lib.ui.table.RenderInfoProvider;
import com.qualaza.lib.ui.table.SimpleTableColumn;
import com.qualaza.lib.ui.table.SingleObjectTablePanel;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.util.DateFormatHelper;

import java.awt.Dimension;

import javax.swing.Icon;

public class GridInfoTablePanel extends SingleObjectTablePanel {
    
    public enum Field {
            GAME,
            PRICE,
            PACTOLE,
            TYPE,
            DATE
    }
    
    /**
     * Loaded once when the class loads. The GAME case picks one of these by the grid's type
     * string.
     */
    private static Icon icon7 = ImageUtilities.getIcon("main/images/new/logo_lf7.png");
    private static Icon icon15 = ImageUtilities.getIcon("main/images/new/logo_lf15.png");
    private static Icon iconW7 = ImageUtilities.getIcon("main/images/new/logo_w7.png");
    private static Icon iconW12 = ImageUtilities.getIcon("main/images/new/logo_w12.png");
    
    public GridInfoTablePanel () {
        
        // Single selection keeps getSelectedGrid's result to one row.
        setMutlipleSelection (false);
        
        table.addColumn (new SimpleTableColumn (new GridInfoRenderInfoProvider (Field.GAME)), ResourceManager.getString (ResourceKey.GAME));
        table.addColumn (new SimpleTableColumn (new GridInfoRenderInfoProvider (Field.PACTOLE)), ResourceManager.getString (ResourceKey.PACTOLE));
        table.addColumn (new SimpleTableColumn (new GridInfoRenderInfoProvider (Field.TYPE)), ResourceManager.getString (ResourceKey.TYPE));
        table.addColumn (new SimpleTableColumn (new GridInfoRenderInfoProvider (Field.DATE)), ResourceManager.getString (ResourceKey.DATE));
        
        table.setRowHeight (25);
        
        // Column indices follow the addColumn order above, so 0 is game and 3 is date. Reordering
        // those calls moves these widths to other columns.
        table.getColumnModel ().getColumn (0).setPreferredWidth (200);
        table.getColumnModel ().getColumn (3).setPreferredWidth (120);
    }
    
    /**
     * Reuses the Dimension from super but always forces 520x300, whatever the table content would
     * ask for.
     */
    public Dimension getPreferredSize () {
        Dimension result;
        
        result = super.getPreferredSize ();
        result.width = 520;
        result.height = 300;
        
        return result;
    }
    
    public GridInfo getSelectedGrid () {
        GridInfo result;
        int selectedRow;
        
        result = null;
        // getSelectedRow returns -1 when no row is selected, which leaves the result null.
        selectedRow = table.getSelectedRow ();
        if (selectedRow > -1)
            result = (GridInfo) model.getSingleObjectAt (selectedRow);
        return result;
    }
    
    /**
     * One instance per column. The field chosen at construction decides which GridInfo property
     * becomes the cell text.
     */
    public class GridInfoRenderInfoProvider implements RenderInfoProvider {
        
        private Field field;
        
        public GridInfoRenderInfoProvider (Field field) {
            this.field=field;
        }
        
        public RenderInfo getRenderInfo (Object value) {
            String text;
            Icon icon;
            GridInfo info;
            
            // Any value that is not a GridInfo renders as empty text with no icon.
            icon=null;
            text="";
            if (value instanceof GridInfo) {
                info = (GridInfo) value;
                switch (field) {
                case GAME:
                    text= info.GetName();
                    // The literal is on the left, so a null type just matches nothing. An unknown
                    // type leaves the icon null and shows the name alone.
                    if ("lf7".equals(info.GetType()))
                        icon=icon7;
                    else if ("lf15".equals(info.GetType()))
                        icon=icon15;
                    else if ("w7".equals(info.GetType()))
                        icon=iconW7;
                    else if ("w12".equals(info.GetType()))
                        icon=iconW12;
                    break;
                case PRICE:
                    // Two decimals plus the euro sign, so 2.5 gives "2.50 €". No locale is passed,
                    // so the default locale picks the decimal separator.
                    text = String.format ("%1.2f %s", Float.valueOf (info.GetPrice ()), "€");
                    break;
                case PACTOLE:
                    // A Winamax grid gets a leading "*", so an amount of 100000 shows "*100000 €".
                    // A hidden pactole shows "-".
                    if (info.IsDisplayPactole ())
                        text = (info.isWinamax () ? "*" : "") + info.GetPactoleAmount () + " " + "€";
                    else
                        text = "-";
                    break;
                case TYPE:
                    text = info.GetEventType ();
                    break;
                case DATE:
                    text = DateFormatHelper.formatDate (info.GetDate ());
                    break;
                }
            }
            return new RenderInfo (text, icon);
        }
    }
    
    /**
     * Rows are kept in insertion order. getSelectedGrid relies on every row being a GridInfo.
     */
    public void addRow (GridInfo grid) {
        table.addRow (grid);
    }
    
    public void removeAllRows () {
        table.removeAllRows ();
    }
    
    
}
