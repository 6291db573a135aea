/*
 * Shows a modal dialog that edits a PrintSettings object in place: which bulletins or grids to
 * print, the print options, the printer, its margins and scales, the orientation and the raster or
 * vector mode. The constructor builds the controls, fills a table of per-printer defaults, lists
 * the installed print services, sets the spinner bounds and then copies the settings into the
 * controls. Most radio clicks make the same round trip: syncSettings(true) copies the controls
 * into the settings, one field is changed, and syncSettings(false) redraws the controls so the
 * enabled spinners and the configure button follow the new choice. Choosing a printer fills the
 * margin and scale fields from its profile, and the print button stores everything and closes the
 * dialog.
 */
package com.qualaza.pfep.ui.print;

import com.qualaza.lib.core.print.PrintRange;
import com.qualaza.lib.core.print.PrintSettings;
import com.qualaza.lib.core.swing.SwingUtil;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.components.BaseDialog;
import com.qualaza.lib.ui.components.BoxFlowLayout;
import com.qualaza.lib.ui.components.ImageLoader;
import com.qualaza.lib.ui.components.ImagePanel;
import com.qualaza.lib.ui.components.NumberDocument;
import com.qualaza.lib.ui.components.Orientation;
import com.qualaza.lib.ui.components.TableLayout;
import com.qualaza.lib.ui.components.ZonePanel;
import com.qualaza.lib.ui.laf.LafBorders;
import com.qualaza.lib.ui.laf.LafColors;
import com.qualaza.lib.ui.laf.StyledComboBox;
import com.qualaza.lib.ui.print.PrinterType;
import com.qualaza.pfep.service.ApiSession;
import com.qualaza.pfep.ui.MessageKey;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PrinterJob;
import java.util.Hashtable;
import java.util.Map;

import javax.print.PrintService;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

/**
 * The dialog is its own listener for every button and radio and for the printer selector, and
 * actionPerformed tells the sources apart by reference identity.
 */
public final class PrintConfigDialog extends BaseDialog implements ActionListener, ItemListener {

   /**
    * This holds the object the caller passed in, and the setters below change it directly, so the
    * caller sees every stored edit, including those made by the radio round trips before the
    * dialog closes.
    */
   private PrintSettings printSettings;
   
   private StyledComboBox printerSelector;
   private JButton printButton, previewButton;
   private JRadioButton allBulletinsRadio, customRadio, oneBulletinRadio, customGridRadio;
   private JSpinner customFromSpinner, customToSpinner, oneBulletinSpinner, gridFromSpinner, gridToSpinner;
   private JCheckBox crossCheck, nameCheck, numberCheck, priceCheck;
   private JTextField marginXField, marginYField, scaleXField, scaleYField;
   private JRadioButton rasterRadio, vectorRadio;
   private JButton configureButton;
   private JRadioButton landscapeRadio, portraitRadio;

   /**
    * Set only through setLocked, and read by syncSettings(false) so that a redraw does not turn
    * locked controls back on.
    */
   private boolean locked = false;
   
   // printer name -> default margins and scales for that model
   private Map printerProfiles;

   /**
    * Listeners are attached before the printer list is filled. Any item event raised while entries
    * are added or selected therefore happens before syncSettings(false), which then writes the
    * stored margins and scales over whatever a profile put in the fields.
    */
   public PrintConfigDialog(Window parent, PrintSettings settings) {

      super(parent, Messages.get(MessageKey.PRINT_CONFIGURATION_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);

      
      printerProfiles = new Hashtable();
      printSettings = settings;
      
      printButton = SwingUtil.createButton(Messages.get(MessageKey.PRINT_SHORT), 
            ImageLoader.loadIcon("lib/images/new/btn_imprimer.png"), null);
      previewButton = SwingUtil.createCancelButton();

      allBulletinsRadio = new JRadioButton(Messages.get(MessageKey.PRINT_RADIO_ALL));
      customRadio = new JRadioButton(Messages.get(MessageKey.PRINT_RADIO_CUSTOM));
      oneBulletinRadio = new JRadioButton(Messages.get(MessageKey.PRINT_RADIO_ONE));
      customGridRadio = new JRadioButton(Messages.get(MessageKey.PRINT_RADIO_CUSTOM_GRID));
      customFromSpinner = new JSpinner();
      customToSpinner = new JSpinner();
      oneBulletinSpinner = new JSpinner();
      gridFromSpinner = new JSpinner();
      gridToSpinner = new JSpinner();

      crossCheck = new JCheckBox(Messages.get(MessageKey.CHECK_PRINT_CROSS));
      nameCheck = new JCheckBox(Messages.get(MessageKey.CHECK_PRINT_NAME));
      numberCheck = new JCheckBox(Messages.get(MessageKey.CHECK_PRINT_NUM_BULLETIN));
      priceCheck = new JCheckBox(Messages.get(MessageKey.CHECK_PRINT_PRICE));

      marginXField = new JTextField(6);
      // syncSettings(true) reads the margins with Integer.parseInt and the scales with
      // Double.parseDouble, so each field's document has to admit only text those parsers accept;
      // an empty field is read as zero.
      marginXField.setDocument(new NumberDocument(false, true));
      marginXField.setHorizontalAlignment(JTextField.RIGHT);
      marginYField = new JTextField(6);
      marginYField.setDocument(new NumberDocument(false, true));
      marginYField.setHorizontalAlignment(JTextField.RIGHT);
      scaleXField = new JTextField(6);
      scaleXField.setDocument(new NumberDocument(true, false));
      scaleXField.setHorizontalAlignment(JTextField.RIGHT);
      scaleYField = new JTextField(6);
      scaleYField.setDocument(new NumberDocument(true, false));
      scaleYField.setHorizontalAlignment(JTextField.RIGHT);

      rasterRadio = new JRadioButton(Messages.get(MessageKey.RADIO_RASTER));
      vectorRadio = new JRadioButton(Messages.get(MessageKey.RADIO_VECTOR));

      landscapeRadio = new JRadioButton(Messages.get(MessageKey.LANDSCAPE));
      portraitRadio = new JRadioButton(Messages.get(MessageKey.PORTRAIT));
      // Portrait is the starting choice. syncSettings(false) later sets only landscapeRadio from
      // the stored value, which moves the group's selection when the stored orientation is
      // landscape.
      portraitRadio.setSelected(true);
      
      // Only raster/vector and landscape/portrait are grouped. The four range radios have no
      // ButtonGroup, and they stay exclusive only because syncSettings(false) sets each one from
      // the single stored PrintRange.
      ButtonGroup group = new ButtonGroup();
      group.add(rasterRadio);
      group.add(vectorRadio);
      
      group = new ButtonGroup();
      group.add(landscapeRadio);
      group.add(portraitRadio);

      configureButton = new JButton("X");
      
      printerSelector = new PrinterSelector(this);

      Container contentPane = getContentPane();
      JPanel p, p2, p3;
      
      p = new JPanel(new BorderLayout(5, 5));
      p.setBorder(new EmptyBorder(10, 10, 10, 10));
      contentPane.add(p);

      // Begin Bulletin to print border
      p2 = new JPanel(new GridLayout(4, 2, 5, 10));
      p2.setBorder(LafBorders.createTitledBorder(Messages.get(MessageKey.STATIC_BULLETIN_TO_PRINT)));

      p2.add(allBulletinsRadio);
      p2.add(new JLabel(""));
      p2.add(customRadio);
      
      p3 = new JPanel(new BoxFlowLayout(Orientation.HORIZONTAL, 5));
      p3.setBackground(LafColors.PANEL_BACKGROUND);
      p2.add(p3);
      p3.add(customFromSpinner);
      p3.add(new JLabel(Messages.get(MessageKey.STATIC_A)));
      p3.add(customToSpinner);
      
      p2.add(oneBulletinRadio);
      p3 = new JPanel(new BoxFlowLayout(Orientation.HORIZONTAL, 5));
      p2.add(p3);
      p3.add(oneBulletinSpinner);

      p2.add(customGridRadio);
      p3 = new JPanel(new BoxFlowLayout(Orientation.HORIZONTAL, 5));
      p3.setBackground(LafColors.PANEL_BACKGROUND);
      p2.add(p3);
      p3.add(gridFromSpinner);
      p3.add(new JLabel(Messages.get(MessageKey.STATIC_A)));
      p3.add(gridToSpinner);
      // end Bulletin to print border

      // Begin Options border
      p3 = new JPanel(new GridLayout(4, 1, 5, 5));
      p3.setBorder(LafBorders.createTitledBorder(Messages.get(MessageKey.STATIC_OPTIONS)));
      p3.add(crossCheck);
      p3.add(nameCheck);
      p3.add(numberCheck);
      p3.add(priceCheck);
      // End Options border
      
      JPanel leftPanel = new JPanel(new BorderLayout(5, 5));
      leftPanel.add(p2, BorderLayout.NORTH);
      leftPanel.add(p3, BorderLayout.SOUTH);
      
      // Blank labels act as fillers in this table, so each heading and control lands in the cell
      // meant for it.
      p3 = new JPanel(new TableLayout(10, 2, 5));
      p3.setBorder(new EmptyBorder(5, 5, 5, 5));
      p3.setBackground(LafColors.PANEL_BACKGROUND);
      ImagePanel img = ImagePanel.fromResource("lib/images/new/logo_imprimante.png");
      img.setOpaque(true);
      img.setBackground(LafColors.PANEL_BACKGROUND);
      ZonePanel zone = new ZonePanel(img);
      zone.setBackground(LafColors.PANEL_BACKGROUND);
      p3.add(zone);
      zone = new ZonePanel(printerSelector);
      zone.setBackground(LafColors.PANEL_BACKGROUND);
      p3.add(zone);
      p3.add(new JLabel(""));

      JPanel p4 = new JPanel(new BoxFlowLayout(Orientation.HORIZONTAL, 2));
      p4.setBackground(LafColors.PANEL_BACKGROUND);
      p4.add(new JLabel("X:"));
      p4.add(marginXField);
      p4.add(new JLabel(" Y:"));
      p4.add(marginYField);
      JPanel marginBorder = new JPanel(new BorderLayout(5, 5));
      marginBorder.setBackground(LafColors.PANEL_BACKGROUND);
      // The heading text is wrapped in HTML so the label shows it bold and in the given grey.
      marginBorder.add(new JLabel("<html><b><font color=#535353>" + 
            Messages.get(MessageKey.STATIC_MARGIN) + "</font></b></html>"), BorderLayout.NORTH);
      marginBorder.add(p4, BorderLayout.CENTER);
      p3.add(marginBorder);
      
      p3.add(new JLabel(""));
      
      p4 = new JPanel(new BoxFlowLayout(Orientation.HORIZONTAL, 2));
      p4.setBackground(LafColors.PANEL_BACKGROUND);
      p4.add(new JLabel("X:"));
      p4.add(scaleXField);
      p4.add(new JLabel(" Y:"));
      p4.add(scaleYField);
      JPanel scaleBorder = new JPanel(new BorderLayout(5, 5));
      scaleBorder.setBackground(LafColors.PANEL_BACKGROUND);
      scaleBorder.add(new JLabel("<html><b><font color=#535353>" + 
            Messages.get(MessageKey.STATIC_SCALE) + "</font></b></html>"), BorderLayout.NORTH);
      scaleBorder.add(p4, BorderLayout.CENTER);
      p3.add(scaleBorder);
      
      p3.add(new JLabel(""));
      p3.add(new JLabel("<html><b><font color=#535353>" + 
            Messages.get(MessageKey.PRINT_ORIENTATION) + "</font></b></html>"));
      
      p3.add(new JLabel(""));
      p3.add(portraitRadio);
      p3.add(new JLabel(""));
      p3.add(landscapeRadio);

      p3.add(new JLabel(""));
      
      p3.add(new JLabel("<html><b><font color=#535353>" + 
            Messages.get(MessageKey.PRINT_MODE) + "</font></b></html>"));
      
      p3.add(new JLabel(""));
      p3.add(rasterRadio);
      
      p3.add(new JLabel(""));
      p4 = new JPanel(new BoxFlowLayout(Orientation.HORIZONTAL, 5));
      p4.setBackground(LafColors.PANEL_BACKGROUND);
      p4.add(vectorRadio);
      p4.add(configureButton);
      p3.add(p4);
      
      p4 = new JPanel(new BorderLayout(5, 5));
      p4.setBorder(LafBorders.createTitledBorder(Messages.get(MessageKey.GROUP_PARAMETER)));
      p4.add(p3, BorderLayout.NORTH);
      
      JPanel p5 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
      p3 = new JPanel(new BoxFlowLayout(Orientation.HORIZONTAL, 5));
      p3.add(previewButton);
      p3.add(printButton);
      p5.add(p3);
      
      p.add(leftPanel, BorderLayout.CENTER);
      p.add(p4, BorderLayout.EAST);
      p.add(p5, BorderLayout.SOUTH);
      

      // portraitRadio gets no listener, so clicking it makes no round trip; its state reaches the
      // settings only at the next syncSettings(true), which reads landscapeRadio.isSelected().
      landscapeRadio.addActionListener(this);
      printButton.addActionListener(this);
      previewButton.addActionListener(this);
      rasterRadio.addActionListener(this);
      vectorRadio.addActionListener(this);
      configureButton.addActionListener(this);
      allBulletinsRadio.addActionListener(this);
      customRadio.addActionListener(this);
      oneBulletinRadio.addActionListener(this);
      customGridRadio.addActionListener(this);
      printerSelector.addItemListener(this);

      PrintConfigDialog dialog = this;
      
      // Brother
      printerProfiles.put("Brother HL 1250", new PrinterProfile(dialog, 180, -54, 100, 100, PrinterType.RASTER_PRINTER));
      
      // Canon
      printerProfiles.put("Canon BJC 3000", new PrinterProfile(dialog, -23, -35, 100, 100));
      printerProfiles.put("Canon BJC 4100", new PrinterProfile(dialog, -51, -37, 100, 100, PrinterType.RASTER_PRINTER));
      printerProfiles.put("Canon i250/350", new PrinterProfile(dialog, -33, -29, 100, 100, 
            PrinterType.VECTOR_PRINTER, true, 50, 70));
      printerProfiles.put("Canon i550/560", new PrinterProfile(dialog, -33, -29, 100, 100, 
            PrinterType.VECTOR_PRINTER));
      
      printerProfiles.put("Canon IP3000", new PrinterProfile(dialog, -36, -38, 100, 100, 
            PrinterType.VECTOR_PRINTER));
      printerProfiles.put("Canon IP4200", new PrinterProfile(dialog, -36, -38, 100, 100, 
            PrinterType.VECTOR_PRINTER));
      printerProfiles.put("Canon IP8500", new PrinterProfile(dialog, -43, -32, 100, 100, 
            PrinterType.VECTOR_PRINTER));
      printerProfiles.put("Canon i 850", new PrinterProfile(dialog, -43, -40, 100, 100));
      printerProfiles.put("Canon LBP 660", new PrinterProfile(dialog, 50, -40, 100, 100));
      printerProfiles.put("Canon LBP 800", new PrinterProfile(dialog, 185, -50, 100, 100, PrinterType.RASTER_PRINTER));
      printerProfiles.put("Canon LBP 810", new PrinterProfile(dialog, 205, -50, 100, 100, PrinterType.RASTER_PRINTER));
      printerProfiles.put("Canon Smartbase MP 730 Photo", new PrinterProfile(dialog, -40, -35, 100, 100, 
            PrinterType.RASTER_PRINTER));
      
      // Dell
      printerProfiles.put("Dell 922", new PrinterProfile(dialog, -35, -15, 100, 100, 
            PrinterType.VECTOR_PRINTER));
      
      // Epson
      printerProfiles.put("Epson Stylus Photo 750", new PrinterProfile(dialog, -40, -15, 100, 100, 
            PrinterType.RASTER_PRINTER));
      printerProfiles.put("Epson Stylus Photo 790", new PrinterProfile(dialog, -42, -40, 100, 100, 
            PrinterType.VECTOR_PRINTER, true, 35, 80));
      printerProfiles.put("Epson Stylus Photo 830", new PrinterProfile(dialog, -39, -33, 100, 100, 
            PrinterType.RASTER_PRINTER));
      printerProfiles.put("Epson Stylus Photo 895", new PrinterProfile(dialog, -35, -30, 100, 100, 
            PrinterType.RASTER_PRINTER));
      printerProfiles.put("Epson Stylus Photo 900", new PrinterProfile(dialog, -35, -43, 100, 100, 
            PrinterType.VECTOR_PRINTER, true, 30, 70));
      printerProfiles.put("Epson Stylus Color 440", new PrinterProfile(dialog, -45, -35, 100, 100));
      printerProfiles.put("Epson Stylus Color 640", new PrinterProfile(dialog, -35, -8, 100, 97));
      printerProfiles.put("Epson Stylus 3200", new PrinterProfile(dialog, -40, -40, 100, 100));
      printerProfiles.put("Epson Stylus cx3200", new PrinterProfile(dialog, 3, -34, 100, 100, 
            PrinterType.RASTER_PRINTER));
      printerProfiles.put("Epson Stylus 20UX", new PrinterProfile(dialog, -55, -19, 100, 100));
      printerProfiles.put("Epson C40UX", new PrinterProfile(dialog, -48, -40, 100, 100, PrinterType.RASTER_PRINTER));
      printerProfiles.put("Epson C42UX", new PrinterProfile(dialog, -38, -33, 100, 100));
      printerProfiles.put("Epson C62", new PrinterProfile(dialog, -50, -30, 100, 100, PrinterType.RASTER_PRINTER));
      printerProfiles.put("Epson C66", new PrinterProfile(dialog, -36, -31, 100, 100));
      
      // Hewlett Packard
      printerProfiles.put("HP Deskjet 600", new PrinterProfile(dialog, -55, -19, 100, 100));
      printerProfiles.put("HP Deskjet 660C", new PrinterProfile(dialog, -55, -19, 100, 100));
      printerProfiles.put("HP Deskjet 840C", new PrinterProfile(dialog, -40, -18, 100, 100));
      printerProfiles.put("HP Deskjet 950C", new PrinterProfile(dialog, -48, -24, 100, 100));
      printerProfiles.put("HP 990CXI", new PrinterProfile(dialog, -40, -16, 100, 100, PrinterType.RASTER_PRINTER));
      printerProfiles.put("HP Deskjet 3550", new PrinterProfile(dialog, -56, -23, 100, 100, 
            PrinterType.RASTER_PRINTER));
      printerProfiles.put("HP Deskjet 1120C", new PrinterProfile(dialog, -61, -37, 100, 100, 
            PrinterType.RASTER_PRINTER));
      printerProfiles.put("HP LaserJet 1100", new PrinterProfile(dialog, 199, -72, 100, 100, 
            PrinterType.RASTER_PRINTER));
      printerProfiles.put("HP PSC750", new PrinterProfile(dialog, -37, -16, 100, 100, 
            PrinterType.VECTOR_PRINTER));
      printerProfiles.put("HP PSC1210", new PrinterProfile(dialog, -48, -16, 100, 100, 
            PrinterType.RASTER_PRINTER));
      printerProfiles.put("HP PSC1350", new PrinterProfile(dialog, -40, -20, 100, 100));
      printerProfiles.put("HP PSC2110", new PrinterProfile(dialog, -48, -15, 100, 100, 
            PrinterType.RASTER_PRINTER));
      printerProfiles.put("HP 2110", new PrinterProfile(dialog, -30, -10, 100, 100));
      printerProfiles.put("HP 2210", new PrinterProfile(dialog, -46, -15, 100, 100, 
            PrinterType.VECTOR_PRINTER, true, 50, 135));
      printerProfiles.put("HP 7350", new PrinterProfile(dialog, -32, -20, 100, 100, 
            PrinterType.RASTER_PRINTER));
      printerProfiles.put("HP 920C", new PrinterProfile(dialog, -20, 870, 100, 100));

      // Lexmark
      printerProfiles.put("Lexmark Z11", new PrinterProfile(dialog, -25, 0, 100, 100));
      printerProfiles.put("Lexmark Z25", new PrinterProfile(dialog, -25, -35, 100, 100));
      printerProfiles.put("Lexmark Z42", new PrinterProfile(dialog, -45, -10, 100, 100, 
            PrinterType.VECTOR_PRINTER, true, 35, 90));
      printerProfiles.put("Lexmark Z51", new PrinterProfile(dialog, -40, -10, 100, 100));
      printerProfiles.put("Lexmark Z612", new PrinterProfile(dialog, -30, -15, 100, 100, 
            PrinterType.VECTOR_PRINTER));
      printerProfiles.put("Lexmark Z615", new PrinterProfile(dialog, -30, -15, 100, 100, 
            PrinterType.VECTOR_PRINTER, false, 50, 120));
      printerProfiles.put("Lexmark Z617", new PrinterProfile(dialog, -42, -20, 100, 100, 
            PrinterType.VECTOR_PRINTER, false, 50, 65));
      printerProfiles.put("Lexmark Z705", new PrinterProfile(dialog, -40, -16, 100, 100, 
            PrinterType.VECTOR_PRINTER, true, 18, 50));
      printerProfiles.put("Lexmark X5250", new PrinterProfile(dialog, -28, -23, 100, 101, 
            PrinterType.VECTOR_PRINTER, true, 50, 120));
      printerProfiles.put("Lexmark X6170", new PrinterProfile(dialog, -26, -20, 100, 100));

      boolean found = false;
      // Every print service becomes an entry. The one whose name equals the stored printer name is
      // selected, and if no name matches, the first entry is selected instead.
      PrintService[] printServices = PrinterJob.lookupPrintServices();
      PrintService printer;
      String name;
      for (int i = 0; i < printServices.length; i++) {

         printer = printServices[i];
         name = printer.getName();
         printerSelector.addEntry(name);
         
         if (name.equals(settings.getPrinterName())) {
            printerSelector.selectEntry(name);
            found = true;
         }
      }
      
      if (!found) {
         printerSelector.selectIndex(0);
      }
      
      // Spinners show one-based numbers while the settings store zero-based indexes. For example,
      // with 12 bulletins the bulletin spinners run from 1 to 12, and a stored customFrom of 0 is
      // shown as 1.
      int grids = printSettings.getGridCount();
      int bulletins = printSettings.getBulletinCount();
      setSpinnerRange(gridFromSpinner, 1, grids);
      setSpinnerRange(gridToSpinner, 1, grids);
      setSpinnerRange(customFromSpinner, 1, bulletins);
      setSpinnerRange(customToSpinner, 1, bulletins);
      setSpinnerRange(oneBulletinSpinner, 1, bulletins);

      // The controls are drawn from the settings only after the spinner bounds exist, so the
      // values written into the spinners have bounds to fall within.
      syncSettings(false);

      pack();
      
      // A page view is reported to the current API session once the dialog has been built and
      // packed.
      ApiSession session = ApiSession.getCurrent();

      session.sendPageView("print/", "DialogPrint");
   }

   /**
    * The cast holds because a JSpinner built with no arguments uses a SpinnerNumberModel. Changing
    * the bounds does not move the current value, which syncSettings(false) sets afterwards.
    */
   private static void setSpinnerRange(JSpinner spinner, int min, int max) {
      
      SpinnerNumberModel model = (SpinnerNumberModel)spinner.getModel();
      model.setMinimum(1);
      model.setMaximum(max);
   }

   /**
    * Locking disables the printer, the options and the mode radios. Range radios, spinners,
    * margins, scales and orientation stay editable. The configure button is enabled only when
    * unlocked and vector is selected: with raster selected it stays off even after unlocking.
    */
   public final void setLocked(boolean lock) {
   
      locked = lock;
      printerSelector.setEnabled(!lock);
      crossCheck.setEnabled(!lock);
      nameCheck.setEnabled(!lock);
      numberCheck.setEnabled(!lock);
      priceCheck.setEnabled(!lock);
      rasterRadio.setEnabled(!lock);
      vectorRadio.setEnabled(!lock);
      configureButton.setEnabled(!lock && vectorRadio.isSelected());
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      
      Object src = event.getSource();
      
      if (src == printButton) {
         syncSettings(true);
         dispose();
      }
      else if (src == previewButton) {
         cancel();
      } else if (src == configureButton) {
         // The vector settings dialog gets the same settings object, so its changes land in the
         // object this dialog edits.
         VectorSettingsDialog dialog = new VectorSettingsDialog(this, printSettings);
         SwingUtil.showDialog(dialog, this);
      } else if (src == rasterRadio) {
         // Storing the controls first keeps unsaved edits through the redraw. For example, if
         // margin X was typed as 12 and raster is then clicked, skipping this call would let
         // syncSettings(false) put the old stored margin back.
         syncSettings(true);
         printSettings.setPrinterType(PrinterType.RASTER_PRINTER);
         syncSettings(false);
      } else if (src == vectorRadio) {
         syncSettings(true);
         printSettings.setPrinterType(PrinterType.VECTOR_PRINTER);
         syncSettings(false);
      } else if (src == allBulletinsRadio) {
         syncSettings(true);
         // Clicking an already selected range radio first clears it, since it has no group; the
         // redraw then selects it again because the stored range is unchanged.
         printSettings.setPrintRange(PrintRange.ALL);
         syncSettings(false);
      } else if (src == customRadio) {
         syncSettings(true);
         printSettings.setPrintRange(PrintRange.CUSTOM);
         syncSettings(false);
      } else if (src == oneBulletinRadio) {
         syncSettings(true);
         printSettings.setPrintRange(PrintRange.ONE);
         syncSettings(false);
      } else if (src == customGridRadio) {
         syncSettings(true);
         printSettings.setPrintRange(PrintRange.CUSTOM_GRID);
         syncSettings(false);
      } else if (src == landscapeRadio) {
         syncSettings(true);
         // syncSettings(true) has already stored the same landscape value, so this call repeats it
         // before the redraw.
         printSettings.setLandscape(landscapeRadio.isSelected());
         syncSettings(false);
      }
   }

   @Override
   public final void itemStateChanged(ItemEvent event) {
      
      if (event.getStateChange() == ItemEvent.SELECTED) {
         String name = (String)printerSelector.getSelectedEntry();
         PrinterProfile profile = (PrinterProfile)printerProfiles.get(name);
         
         if (profile != null) {
            marginXField.setText(Integer.toString(profile.marginX));
            marginYField.setText(Integer.toString(profile.marginY));
            scaleXField.setText(Integer.toString(profile.scaleX));
            scaleYField.setText(Integer.toString(profile.scaleY));
         }
      }
   }

   /**
    * An empty field reads as 0. Any other text that Integer.parseInt cannot read raises a
    * NumberFormatException to the caller.
    */
   private static int getIntValue(JTextField field) {
      
      String value = field.getText();
      return (value.length() > 0) ? Integer.parseInt(value) : 0;
   }

   /**
    * Double.parseDouble reads both the "100.0" form written by syncSettings(false) and the "100"
    * form written from a profile; an empty field gives 0.
    */
   private static double getDoubleValue(JTextField field) {
      
      String value = field.getText();
      return (value.length() > 0) ? Double.parseDouble(value) : 0.;
   }

   /**
    * With set true, the controls are copied into the settings. With set false, the settings are
    * copied into the controls and the enabled states are recomputed. The print range and printer
    * type are never read from the radios here; only the action handlers store them.
    */
   private void syncSettings(boolean set) {
      
      if (set) {
         printSettings.setPrinterName((String)printerSelector.getSelectedEntry());
         printSettings.setMarginX(getIntValue(marginXField));
         printSettings.setScaleX(getDoubleValue(scaleXField));
         printSettings.setMarginY(getIntValue(marginYField));
         printSettings.setScaleY(getDoubleValue(scaleYField));
         // Each spinner value is turned into a zero-based index, so a spinner showing 5 stores 4;
         // the Integer cast matches the values these number models hold.
         printSettings.setCustomFrom(((Integer)customFromSpinner.getValue()).intValue() - 1);
         printSettings.setCustomTo(((Integer)customToSpinner.getValue()).intValue() - 1);
         printSettings.setGridFrom(((Integer)gridFromSpinner.getValue()).intValue() - 1);
         printSettings.setGridTo(((Integer)gridToSpinner.getValue()).intValue() - 1);
         printSettings.setSelectedBulletin(((Integer)oneBulletinSpinner.getValue()).intValue() - 1);
         printSettings.setPrintName(nameCheck.isSelected());
         printSettings.setPrintCross(crossCheck.isSelected());
         printSettings.setPrintBulletinNumber(numberCheck.isSelected());
         printSettings.setPrintPrice(priceCheck.isSelected());
         printSettings.setLandscape(landscapeRadio.isSelected());
         // After every control has been copied in, the changed flag on the settings is cleared.
         printSettings.setChanged(false);
         
      } else {
         
         marginXField.setText(Integer.toString(printSettings.getMarginX()));
         // Double.toString writes the scale with a decimal part, e.g. "100.0".
         scaleXField.setText(Double.toString(printSettings.getScaleX()));
         marginYField.setText(Integer.toString(printSettings.getMarginY()));
         scaleYField.setText(Double.toString(printSettings.getScaleY()));
         
         customFromSpinner.setValue(printSettings.getCustomFrom() + 1);
         customToSpinner.setValue(printSettings.getCustomTo() + 1);
         gridFromSpinner.setValue(printSettings.getGridFrom() + 1);
         gridToSpinner.setValue(printSettings.getGridTo() + 1);
         oneBulletinSpinner.setValue(printSettings.getSelectedBulletin() + 1);
         nameCheck.setSelected(printSettings.isPrintName());
         crossCheck.setSelected(printSettings.isPrintCross());
         numberCheck.setSelected(printSettings.isPrintBulletinNumber());
         priceCheck.setSelected(printSettings.isPrintPrice());
         landscapeRadio.setSelected(printSettings.isLandscape());

         PrintRange button = printSettings.getPrintRange();
         // Exactly one range radio ends up selected, because each one is compared against the same
         // stored value.
         allBulletinsRadio.setSelected(button == PrintRange.ALL);
         oneBulletinRadio.setSelected(button == PrintRange.ONE);
         customRadio.setSelected(button == PrintRange.CUSTOM);
         customGridRadio.setSelected(button == PrintRange.CUSTOM_GRID);

         PrinterType type = printSettings.getPrinterType();
         rasterRadio.setSelected(type == PrinterType.RASTER_PRINTER);
         vectorRadio.setSelected(type == PrinterType.VECTOR_PRINTER);
         
         // The configure button follows the stored type here; the lock block below can still turn
         // it off.
         configureButton.setEnabled(type == PrinterType.VECTOR_PRINTER);

         // Only the spinners of the chosen range are editable; the others keep their values but
         // cannot be changed.
         oneBulletinSpinner.setEnabled(button == PrintRange.ONE);
         customFromSpinner.setEnabled(button == PrintRange.CUSTOM);
         customToSpinner.setEnabled(button == PrintRange.CUSTOM);
         gridFromSpinner.setEnabled(button == PrintRange.CUSTOM_GRID);
         gridToSpinner.setEnabled(button == PrintRange.CUSTOM_GRID);
         
         // The lock is applied again when settings are redrawn into the controls. setLocked itself
         // applies it at once. Clearing the lock does not re-enable these controls here.
         if (locked) {
            printerSelector.setEnabled(false);
            crossCheck.setEnabled(false);
            nameCheck.setEnabled(false);
            numberCheck.setEnabled(false);
            priceCheck.setEnabled(false);
            rasterRadio.setEnabled(false);
            vectorRadio.setEnabled(false);
            configureButton.setEnabled(false);
         }
      }
   }
}
