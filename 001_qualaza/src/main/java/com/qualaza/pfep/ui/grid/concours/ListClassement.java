/*
 * Single-selection table of the contest ranking with two columns, player and result, each row
 * being a ClassementInfo. Each column gets its own ClassementRenderInfoProvider, which picks the
 * matching field of the row object. Rows are only appended or read by index, so a row's index is
 * its insertion order.
 */
package com.qualaza.pfep.ui.grid.concours;

import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.table.RenderInfo;
import com.qualaza.lib.ui.table.RenderInfoProvider;
import com.qualaza.lib.ui.table.SimpleTableColumn;
import com.qualaza.lib.ui.table.SingleObjectTablePanel;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.Dimension;

import javax.swing.Icon;

/**
 * A simple list to display the ranking of the players
 */
public class ListClassement extends SingleObjectTablePanel {
    public ListClassement() {
        // Single selection means getSelectedIndex identifies the one row whose player the dialog
        // loads.
        setMutlipleSelection(false);
        table.addColumn(new SimpleTableColumn(new ClassementRenderInfoProvider(Field.PLAYER)), ResourceManager
                .getString(ResourceKeyApp.CONCOURS_PLAYER));
        table.addColumn(new SimpleTableColumn(new ClassementRenderInfoProvider(Field.RESULT)), ResourceManager
                .getString(ResourceKeyApp.CONCOURS_RESULT));
        // The player column gets most of the fixed 250-pixel width, leaving the rest to the short
        // result text.
        table.getColumnModel().getColumn(0).setPreferredWidth(140);
    }

    /**
     * Return the preferred size
     * 
     * @return the preferred size
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension result = super.getPreferredSize();
        // The preferred size is forced to 250 by 110 whatever the row count; the surrounding
        // layout handles extra rows.
        result.height = 110;
        result.width = 250;
        return result;
    }

    /**
     * Les différentes données
     */
    public enum Field {
        PLAYER,
        RESULT
    }

    /**
     * Add a information to the list
     * 
     * @param info
     */
    public void addClassementInfo(ClassementInfo info) {
        // Appended at the end, so the row index equals the number of rows added before it.
        table.addRow(info);
    }

    /**
     * Get the given result info
     * 
     * @param index
     * @return the given result info
     */
    public ClassementInfo getClassementInfo(int index) {
        // The cast requires every row to be a ClassementInfo; any other row type throws
        // ClassCastException.
        return (ClassementInfo) table.getRow(index);
    }

    /**
     * Custom renderer
     */
    public class ClassementRenderInfoProvider implements RenderInfoProvider {
        /**
         * The field being computed
         */
        private Field	field;

        /**
         * Constructor
         * 
         * @param field
         */
        public ClassementRenderInfoProvider(Field field) {
            this.field = field;
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.qualaza.lib.ui.table.RenderInfoProvider#getRenderInfo(java.lang.Object)
         */
        public RenderInfo getRenderInfo(Object value) {
            String text = "";
            Icon icon = null;
            // Any other value, including null, renders as empty text.
            if (value instanceof ClassementInfo) {
                ClassementInfo info = (ClassementInfo) value;
                switch (field) {
                    case PLAYER:
                        text = info.getPlayer();
                        break;
                    case RESULT:
                        text = info.getResult();
                        break;
                    default:
                        break;
                }
            }
            // The icon is always null, so cells show text only.
            RenderInfo result = new RenderInfo(text, icon);
            return result;
        }

    }
}
