/*
 * Manual demo entry points for the custom look and feel. main runs only test3, which prints the
 * Metal look and feel defaults whose keys start with "CheckBoxMenuItem". Each other method builds
 * a small JFrame showing one piece: round and titled borders, a menu bar under MenuLayoutManager,
 * bold buttons under the custom or system look and feel, a list with PfepListCellRenderer, a table
 * with TableHeaderRenderer, and PfepComboButton beside a plain JComboBox. Where
 * LookAndFeelManager.init() is called, it runs before any component is created so the custom UI
 * classes apply.
 */
package com.qualaza.lib.ui.laf;

import com.qualaza.lib.ui.table.RenderInfo;
import com.qualaza.lib.ui.table.RenderInfoProvider;
import com.qualaza.lib.ui.table.SimpleTableColumn;
import com.qualaza.lib.ui.table.SingleObjectTablePanel;
import com.qualaza.lib.util.LogHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class Test {
// ============================== METHODS =====================================
    public static void main(String[] args) {
        // Switch the call here to run another demo.
        test3("CheckBoxMenuItem");
    }


    public static void test1() {
        // Must run before the components are built; components created earlier keep the UI of the
        // previous look and feel.
        LookAndFeelManager.init();
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        JPanel panel = new JPanel(new GridLayout(3, 3));
        panel.add(new JButton("test"));
        JCheckBox checkbox = new JCheckBox("test");
        panel.add(checkbox);
        panel.setBorder(CustomTitledBorder.getOptionBorder("Liste des matchs"));
        panel.setBackground(Color.white);
        JPanel containingPanel = new JPanel(new BorderLayout(5, 5));
        // The outer color matches the frame background, so only the white rounded shape stands
        // out, with the 5-pixel insets as margin.
        containingPanel.setBorder(new RoundBorder(LookAndFeelManager.frameBgColor, Color.white));
        containingPanel.add(new JLabel("Mon Jeu"), BorderLayout.NORTH);
        containingPanel.add(panel, BorderLayout.CENTER);
        frame.getContentPane().setLayout(new GridLayout(1, 1));
        frame.getContentPane().add(containingPanel);
        frame.setSize(300, 300);
        frame.show();
    }

    public static void test2() {
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        JMenuBar menuBar = new JMenuBar();
        menuBar.setLayout(new MenuLayoutManager(5));
        menuBar.add(new JMenu("file"));
        menuBar.add(new JMenu("edit"));
        menuBar.add(new JMenu("source"));
        // A plain button sits among the menus to show how the layout handles a non-menu component.
        menuBar.add(new JButton("test"));
        frame.setJMenuBar(menuBar);
        frame.setSize(300, 300);
        frame.show();
    }

    public static void test3(String match) {
        try {
            // On failure the exception is logged and the defaults of whatever look and feel is
            // active are listed instead.
            UIManager.setLookAndFeel(MetalLookAndFeel.class.getName());
        }
        catch(Exception e) {
            LogHelper.log(e);
        }
        UIDefaults defaults = UIManager.getLookAndFeel().getDefaults();
        // Keys come from a clone while each value is read from the live table through get, which
        // resolves lazily created entries.
        for(Object key : ((UIDefaults)defaults.clone()).keySet()) {
            // A null match lists every key; "CheckBoxMenuItem" keeps keys such as
            // "CheckBoxMenuItem.font" and skips the rest.
            if(match != null && !key.toString().startsWith(match)) {
                continue;
            }
            System.out.println(key + " = " + defaults.get(key));
        }
    }


    public static void test4(boolean customLaf) {
        // true compares the custom look with false, the platform look; if the platform look cannot
        // be set, the error is logged and the current look stays.
        if(customLaf) {
            LookAndFeelManager.init();
        }
        else {
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
            catch(Exception e) {
                LogHelper.log(e);
            }
        }
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        JPanel panel = new JPanel(new GridLayout(3, 3, 5, 5));
        // One bold font derived from the panel default is shared by the three buttons; the third
        // is disabled to show disabled painting.
        Font font = panel.getFont().deriveFont(Font.BOLD);
        JButton button = new JButton("test");
        button.setFont(font);
        panel.add(button);
        button = new JButton("test");
        button.setFont(font);
        panel.add(button);
        button = new JButton("test");
        button.setFont(font);
        button.setEnabled(false);
        panel.add(button);
        panel.setBorder(new EmptyBorder(20, 20, 20, 20));
        frame.getContentPane().setLayout(new GridLayout(1, 1));
        frame.getContentPane().add(panel);
        frame.setSize(300, 300);
        frame.show();
    }

    public static void test5() {
        LookAndFeelManager.init();
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        JPanel panel = new JPanel(new GridLayout(1, 1));
        DefaultListModel model = new DefaultListModel();
        JList list = new JList(model);
        // A fixed cell height of 50 gives every entry the same row regardless of what the renderer
        // prefers.
        list.setFixedCellHeight(50);
        list.setCellRenderer(new PfepListCellRenderer());
        model.addElement("Pronostics");
        model.addElement("Livescore");
        model.addElement("Options");
        model.addElement("Licence");
        model.addElement("Aide");
        panel.add(list);
        panel.setBorder(new EmptyBorder(20, 20, 20, 20));
        frame.getContentPane().setLayout(new GridLayout(1, 1));
        frame.getContentPane().add(panel);
        frame.setSize(150, 400);
        frame.show();
    }

    public static void test6() {
        LookAndFeelManager.init();
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // Returns the same "test" content for every value, so each cell shows that text whatever
        // row object it gets.
        final RenderInfoProvider renderer = new RenderInfoProvider() {
            public RenderInfo getRenderInfo(Object value) {
                return new RenderInfo("test", null) {
                };
            }
        };
        SingleObjectTablePanel panel = new SingleObjectTablePanel() {
            // Columns, header renderer and rows are set up once the panel is attached to the
            // frame, using the table the superclass provides.
            public void addNotify() {
                super.addNotify();
                table.addColumn(new SimpleTableColumn(renderer), "Nb. de triples");
                table.addColumn(new SimpleTableColumn(renderer), "Nb. de doubles");
                table.addColumn(new SimpleTableColumn(renderer), "Nb. de grilles");
                table.addColumn(new SimpleTableColumn(renderer), "Coût système");
                // With four columns the renderer exercises its first, middle and last cases.
                table.getTableHeader().setDefaultRenderer(new TableHeaderRenderer());
                table.setShowHorizontalLines(true);
                table.setShowVerticalLines(false);
                // Three bare placeholder rows are enough, since the renderer ignores the row
                // object.
                table.addRow(new Object());
                table.addRow(new Object());
                table.addRow(new Object());
            }
        };
        frame.getContentPane().setLayout(new GridLayout(1, 1));
        frame.getContentPane().add(panel);
        frame.setSize(400, 300);
        frame.show();
    }

    public static void test7() {
        LookAndFeelManager.init();
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        JPanel panel = new JPanel();
        // Two PfepComboButtons with identical items sit next to a standard JComboBox for
        // side-by-side comparison.
        PfepComboButton combo = new PfepComboButton();
        combo.addItem("un petit test à la con");
        combo.addItem("2");
        combo.addItem("3");
        panel.add(combo);
        combo = new PfepComboButton();
        combo.addItem("un petit test à la con");
        combo.addItem("2");
        combo.addItem("3");
        panel.add(combo);
        JComboBox combo2 = new JComboBox();
        combo2.addItem("un petit test à la con");
        combo2.addItem("2");
        combo2.addItem("3");
        panel.add(combo2);
        frame.getContentPane().setLayout(new GridLayout(1, 1));
        frame.getContentPane().add(panel);
        frame.setSize(400, 300);
        frame.show();

    }

}
