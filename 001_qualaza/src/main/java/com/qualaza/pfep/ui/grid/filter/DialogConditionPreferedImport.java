/*
 * Modal dialog that asks for a minimum and maximum count of good preferences and a disable flag,
 * and shows the download date and player count taken from the given GridInfo. The constructor
 * builds the form, packs it, wires both buttons to actionPerformed, bounds the spinners and fills
 * the read-only fields, but does not show the dialog. The caller makes it visible and, once it
 * closes, reads the choices through GetNbPreferenceMin, GetNbPreferenceMax and
 * IsPreferenceDisabled, which query the widgets directly.
 */
package com.qualaza.pfep.ui.grid.filter;

import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.SpringLayout;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class DialogConditionPreferedImport extends CancellableDialog implements ActionListener
{
  private JSpinner    mSpinPreferenceMax;
  private JSpinner    mSpinPreferenceMin;
  private JCheckBox   mDisablePreference;
  private JButton     mButtonCancel;
  private JButton     mButtonImport;
  private JTextField  mStaticConcoursDate;
  private JTextField  mStaticNbProno;
  private GridInfo    mGridInfo;

  public DialogConditionPreferedImport(Window wnd, GridInfo gridInfo)
  {
    // APPLICATION_MODAL means that making the dialog visible blocks the caller and every other
    // window of the application until the dialog is closed.
    super(wnd, ResourceManager.getString(ResourceKeyApp.CONDITION_PREFERED_IMPORT_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);

    mGridInfo = gridInfo;

    // A JSpinner built with no arguments gets a SpinnerNumberModel holding Integer 0, which
    // SetRange relies on when it casts the model.
    mSpinPreferenceMin = new JSpinner();
    mSpinPreferenceMax = new JSpinner();
    mButtonCancel      = ButtonFactory.getCancelButton();
    mButtonImport      = new JButton(ResourceManager.getString(ResourceKey.IMPORT));
    // The read-only fields get the panel background and no border so they look like labels; their
    // column counts (16 and 8) fix their preferred widths, so the text set after pack() does not
    // change the layout.
    mStaticConcoursDate= new JTextField(16);
    mStaticConcoursDate.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
    mStaticConcoursDate.setEditable(false);
    mStaticConcoursDate.setHorizontalAlignment(SwingConstants.CENTER);
    mStaticConcoursDate.setBorder(null);
    
    mStaticNbProno= new JTextField(8);
    mStaticNbProno.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
    mStaticNbProno.setEditable(false);
    mStaticNbProno.setHorizontalAlignment(SwingConstants.CENTER);
    mStaticNbProno.setBorder(null);
    
    mDisablePreference = new JCheckBox(ResourceManager.getString(ResourceKeyApp.CHECK_DISABLE_PREFERENCE));

    Container cont = getContentPane();
    JPanel mainPanel = new JPanel(new BorderLayout(5,5));
    mainPanel.setBackground(LookAndFeelManager.titleBorderContent);
    mainPanel.setBorder(new EmptyBorder(10,10,10,10));
    // The form sits inside a scroll pane so it stays reachable if the dialog is made smaller than
    // its packed size.
    cont.add(new JScrollPane(mainPanel));

    {
      // north
      JPanel northPanel = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
      northPanel.setBorder(CustomTitledBorder.getOptionBorder(ResourceManager.getString(ResourceKeyApp.QUALAZA_CONCOURS_PRONOSTIC)));
      northPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.DOWNLOAD_DATE)));
      northPanel.add(mStaticConcoursDate);
      northPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.PRONOSTIC_COUNT)));
      northPanel.add(mStaticNbProno);
    
      // center
      JPanel centerPanel = new JPanel(new BorderLayout(5,5));
      centerPanel.setBorder(CustomTitledBorder.getOptionBorder(ResourceManager.getString(ResourceKeyApp.GROUP_DEFAULT_ATTRIBUTES)));
      {
        JPanel tmp = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
        tmp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
        tmp.add(new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_NB_GOOD_PREFERENCE)));
        tmp.add(new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_MIN)));
        tmp.add(mSpinPreferenceMin);
        tmp.add(new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_MAX)));
        tmp.add(mSpinPreferenceMax);
        centerPanel.add(tmp, BorderLayout.CENTER);
        centerPanel.add(mDisablePreference, BorderLayout.SOUTH);
      }
      
      // toolbar
      JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
      toolbar.add(mButtonCancel);
      toolbar.add(mButtonImport);

      mainPanel.add(northPanel, BorderLayout.NORTH);
      mainPanel.add(centerPanel, BorderLayout.CENTER);
      mainPanel.add(toolbar, BorderLayout.SOUTH);
    }
    pack();

    // listeners
    mButtonCancel.addActionListener(this);
    mButtonImport.addActionListener(this);

    // Both spinners share the range 0 to the number of matches shown in a grid; the current value
    // 0 lies inside it whenever that count is not negative.
    int SpinMax = SingleLotoFootGrid.GetNbMatchToShowInGrid();
    SetRange(mSpinPreferenceMin, 0, SpinMax);
    SetRange(mSpinPreferenceMax, 0, SpinMax);

    // Populate
    mStaticConcoursDate.setText(mGridInfo.GetDownloadDate());
    mStaticNbProno.setText(Integer.toString(mGridInfo.GetGridInfoConcours().GetNbPlayer()));
    com.qualaza.pfep.util.QualazaLotoFootClient.getCurrent().sendPageView("condition/prefs/import/", "DialogConditionPreferredImport");
  }

  /**
   * The cast requires the spinner to still use a number model; the int bounds are boxed to
   * Integer, matching the model's Integer value, so the getters' casts hold.
   */
  private void SetRange(JSpinner mSpinner, int min, int max)
  {
    // Set Range Min/Max
    SpinnerNumberModel model = (SpinnerNumberModel)mSpinner.getModel();
    model.setMinimum(min);
    model.setMaximum(max);
  }

  public int GetNbPreferenceMax()
  {
    // The value is whatever the spinner holds at call time, so it can still be read after the
    // dialog has been disposed.
    return (Integer)mSpinPreferenceMax.getValue();
  }

  public int GetNbPreferenceMin()
  {
    return (Integer)mSpinPreferenceMin.getValue();
  }

  public boolean IsPreferenceDisabled()
  {
    return mDisablePreference.isSelected();
  }

  /**
   * Cancel goes through the inherited cancel(), while Import only disposes the dialog, which ends
   * the modal wait; in both cases the widgets stay readable afterwards.
   */
  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();
    if (source == mButtonCancel)
    {
      cancel();
    }
    else if (source == mButtonImport)
    {
      dispose();
    }
  }
}
