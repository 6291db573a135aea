/*
 * Modal dialog for entering, for five ranks, a winning amount and a number of grids, and showing
 * each rank's product plus an overall total. The caller's two arrays are held by reference: every
 * key release in an input field copies the fields into those arrays (UpdateData(true)), recomputes
 * the per-rank products and the total, then writes the arrays back to the fields
 * (UpdateData(false)). The total also adds the coupon's own winnings for the stored stake number.
 * Because the arrays are updated in place, OK only closes the dialog and the caller reads the
 * results from its own arrays.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.business.model.lotofoot.LotoFootCoupon;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.ExtendedGridLayout;
import com.qualaza.lib.ui.toolbox.NumericDocument;
import com.qualaza.lib.ui.toolbox.SpringLayout;
import com.qualaza.lib.ui.toolbox.TextUtilities;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class DialogWinnings extends CancellableDialog implements ActionListener
{
   // empty label sized like a one-line text label, used to fill layout cells
   public class SpacingLabel extends JLabel
   {      
      /**
       * Hidden label whose preferred size is reused as this spacer's size. It is never added to a
       * container.
       */
      private JLabel refComp = new JLabel("Test");
      // keep the reference label in sync with the current look and feel
      public void updateUI()
      {
          super.updateUI();
          
          // JLabel's constructor calls updateUI() before this subclass's field initializers run,
          // so refComp is still null on that first call.
          if (refComp != null)
              refComp.updateUI();
      }
      public SpacingLabel()
      {
          super();
      }
      @Override
      public Dimension getPreferredSize()
      {
        return refComp.getPreferredSize();
      }
    }
    /**
     * Editable per-rank inputs: winning amount per grid here, grid count in mNbGridRanks.
     * mWinAtRanks holds the read-only product of each row.
     */
    private JTextField[]    mWinningsRanks;
    private JTextField[]    mNbGridRanks;
    private JTextField[]    mWinAtRanks;
    private JTextField      mEditTotaWinnings;
    private JButton         mButtonRaz;
    private JButton         mOk;
    /**
     * Stake number passed to the coupon when adding its winnings to the total.
     */
    private int             mNumeroMise;
    private LotoFootCoupon    mLotoFootCoupons;
    /**
     * Caller-owned arrays, read and written at indexes 0 to 4, so each needs at least five
     * elements.
     */
    private double[]        mWinningsPerRank;
    private int[]           mNbGridPerRank;
    
    public DialogWinnings( double[] winningsPerRank, int[] nbGridPerRank, int numeroMise, LotoFootCoupon lotoFootCoupons, Window wnd )
    {
        super( wnd, ResourceManager.getString( ResourceKeyApp.DIALOG_WINNINGS_TITLE ), Dialog.ModalityType.APPLICATION_MODAL );
        
        mLotoFootCoupons = lotoFootCoupons;
        
        mWinningsPerRank = winningsPerRank;
        mNbGridPerRank = nbGridPerRank;
        mNumeroMise = numeroMise;
        
    	// Exactly five rows. Every loop below and UpdateData use the same fixed count.
    	mWinningsRanks = new JTextField[ 5 ];
    	mNbGridRanks = new JTextField[ 5 ];
    	mWinAtRanks = new JTextField[ 5 ];
    	
        for( int i = 0; i < 5; ++i )
        {
            mWinningsRanks[i] = new JTextField( 10 );
            mNbGridRanks[i] = new JTextField( 10 );
            mWinAtRanks[i] = new JTextField( 10 );
            mWinAtRanks[i].setEditable( false );
            
            mWinningsRanks[i].setHorizontalAlignment( JTextField.RIGHT );
            mNbGridRanks[i].setHorizontalAlignment( JTextField.RIGHT );
            mWinAtRanks[i].setHorizontalAlignment( JTextField.RIGHT );
            
            // Amount fields and count fields get NumericDocument instances built with different
            // flags. Both take the key listener added below.
            mWinningsRanks[i].setDocument ( new NumericDocument ( true, false ) );
            mNbGridRanks[i].setDocument ( new NumericDocument ( false, false ) );			
        }
        
        mButtonRaz = new JButton( ResourceManager.getString( ResourceKeyApp.DIALOG_WINNINGS_RAZ1 ) );
        
 		mOk = ButtonFactory.getOkButton();
        // The total's preferred size is the reset button's, so the total box matches that button's
        // size.
        mEditTotaWinnings = new JTextField( 10 )
       {
           public Dimension getPreferredSize()
           {
               Dimension dim = mButtonRaz.getPreferredSize();
               
               return dim;
           }
       };
        mEditTotaWinnings.setHorizontalAlignment( JTextField.CENTER );
        mEditTotaWinnings.setEditable( false );
        mEditTotaWinnings.setBackground( LookAndFeelManager.mainPanelBackgroundColor );
        
    	Container cont = getContentPane();
		JPanel mainPanel = new JPanel( new BorderLayout( 5, 5 ) );
		mainPanel.setBackground( LookAndFeelManager.mainPanelBackgroundColor );
		mainPanel.setBorder( new EmptyBorder( 10, 10, 10, 10 ) );
		cont.add( new JScrollPane( mainPanel ) );
    	// left panel
        
       JPanel firstPanel = new JPanel( new ExtendedGridLayout( 7, 2, 5 ) );
       firstPanel.setBackground( LookAndFeelManager.mainPanelBackgroundColor );
       
       // Rank labels count down from the number of matches. For example, if
       // GetNbMatchToShowInGrid() returns 3, the rows read 3/3, 2/3, 1/3, then two blank spacers.
       for( int i = 0; i < 5; ++i )
       {
       	   if( SingleLotoFootGrid.GetNbMatchToShowInGrid() > i )
           	   firstPanel.add( new JLabel( Integer.toString( SingleLotoFootGrid.GetNbMatchToShowInGrid() - i ) + "/" + SingleLotoFootGrid.GetNbMatchToShowInGrid() ) );
           else
                firstPanel.add( new SpacingLabel() );
          		   
           firstPanel.add( mWinningsRanks[i] );
       }
       // Four spacers fill the 7-by-2 grid (5 rows × 2 cells + 4 = 14), so the rows line up with
       // the seven entries of the other columns.
       firstPanel.add( new SpacingLabel() );
       firstPanel.add( new SpacingLabel() );
       firstPanel.add( new SpacingLabel() );
       firstPanel.add( new SpacingLabel() );
       
       JPanel comboPanel = new JPanel( new BorderLayout( 5, 5 ) );
       comboPanel.setBackground( LookAndFeelManager.mainPanelBackgroundColor );
           
    	JPanel secondPanel = new JPanel( new SpringLayout( SpringLayout.Type.VERTICAL, 5 ) );
       secondPanel.setBackground( LookAndFeelManager.mainPanelBackgroundColor );
       
       for( int i = 0; i < 5; ++i )
           secondPanel.add( mNbGridRanks[i] );
       
       // Five count fields plus two spacers give seven entries, matching firstPanel's seven rows.
       secondPanel.add( new SpacingLabel() );
       secondPanel.add( new SpacingLabel() );
       
      // right panel
       JPanel thirdPanel = new JPanel( new SpringLayout( SpringLayout.Type.VERTICAL, 5 ) );
       thirdPanel.setBackground( LookAndFeelManager.mainPanelBackgroundColor );
       
       for( int i = 0; i < 5; ++i )
           thirdPanel.add( mWinAtRanks[i] );
       
       // The last row's label sits beside the total field, which rightPanel places below this
       // panel.
       thirdPanel.add( new SpacingLabel() );
       thirdPanel.add( new JLabel( ResourceManager.getString( ResourceKeyApp.DIALOG_WINNINGS_TOTAL ) ) );
       
      
       // Three rows by two columns: header labels, the amount and count columns, then an empty
       // cell beside the reset button.
       JPanel leftPanel = new JPanel( new ExtendedGridLayout( 3, 2, 5 ) );
    	leftPanel.setBorder(CustomTitledBorder.getOptionBorder(ResourceManager.getString( ResourceKeyApp.DIALOG_WINNINGS_RANK) ));
      	leftPanel.add( new JLabel( ResourceManager.getString( ResourceKeyApp.DIALOG_WINNINGS_RANK ) ) );
      	leftPanel.add( new JLabel( ResourceManager.getString( ResourceKeyApp.DIALOG_WINNINGS_GRID_RANK ) ) );
       leftPanel.add( firstPanel );
       leftPanel.add( secondPanel );
        leftPanel.add( comboPanel );
      leftPanel.add( mButtonRaz );
       
     JPanel rightPanel = new JPanel( new SpringLayout( SpringLayout.Type.VERTICAL, 5 ) );
        rightPanel.setBorder(CustomTitledBorder.getOptionBorder(ResourceManager.getString(ResourceKeyApp.COUPON_EDITOR_WINNING) ));
       // Spacer in the position of leftPanel's header labels.
       rightPanel.add( new SpacingLabel() );
       rightPanel.add( thirdPanel );
       rightPanel.add( mEditTotaWinnings );
       
        JPanel paramPanel = new JPanel( new BorderLayout( 5, 5 ) );
        paramPanel.setBackground( LookAndFeelManager.mainPanelBackgroundColor );
        paramPanel.setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString( ResourceKeyApp.COUPON_EDITOR_WINNING_CALC) ));
       
    	// all the panel in a parent
        paramPanel.add( leftPanel, BorderLayout.CENTER );
       paramPanel.add( rightPanel, BorderLayout.EAST );
       
        JPanel toolbar = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        toolbar.setBackground( LookAndFeelManager.mainPanelBackgroundColor );
       toolbar.add( mOk );
       
       mainPanel.add( paramPanel, BorderLayout.CENTER );
        mainPanel.add( toolbar, BorderLayout.SOUTH  );
        
       // all the event handlers
       
       mButtonRaz.addActionListener( this );
       mOk.addActionListener( this );
       
       // Recomputes on every key release in an editable field, so the arrays and totals follow
       // each keystroke.
       KeyListener keyListener = new KeyAdapter()
       {
           public void keyReleased( KeyEvent e )
           {
               OnButtonComputeWinnings();
           }
       };
       
       for( int i = 0; i < 5; ++i )
       {
           mWinningsRanks[i].addKeyListener( keyListener );
           mNbGridRanks[i].addKeyListener( keyListener );
       }
       
       // Fill the fields from the arrays first. The computation then reads them back and shows the
       // initial products and total.
       UpdateData( false );
       OnButtonComputeWinnings();
       
       pack();
    }
    public int getNumeroMise() { return mNumeroMise; }
    /**
     * The reset button clears both input columns, then recomputes, which copies the zeros into the
     * caller's arrays.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == mButtonRaz) {
            OnButtonResetNbGridPerRank();
            OnButtonResetWinnings();
            OnButtonComputeWinnings();
        } else if (source == mOk) {
                dispose();                    
        }
    }
    /**
     * Reads the fields into the arrays, computes, then reformats the fields from the arrays.
     */
    private void OnButtonComputeWinnings() {
        UpdateData( true );
        
        double totalWinning = 0;
        
        for( int i = 0; i < 5; ++i )
        {
            // Row product, for example an amount of 12.5 with 3 grids gives 37.5, shown as "37.5".
            double value = TextUtilities.getDouble( mWinningsRanks[i] ) * TextUtilities.getDouble( mNbGridRanks[i] );
           
            totalWinning += value;
            
            mWinAtRanks[i].setText( String.format( "%1.1f", value ) );
        }
         
        // The coupon's winnings for this stake are added on top of the five rank products.
        totalWinning += mLotoFootCoupons.GetWinningsNumeroMise( mNumeroMise );
        
        mEditTotaWinnings.setText( String.format( "%1.1f",   totalWinning  ) );
        
        UpdateData( false );
    }
    /**
     * With true, field text is parsed into the arrays. With false, array values are written to the
     * fields, changing a field only when its value differs.
     */
    private void UpdateData ( boolean bSaveAndValidate )
    {
        if( bSaveAndValidate )
        {
            for( int i = 0; i < 5; ++i )
            {
                mWinningsPerRank[i] = TextUtilities.getDouble( mWinningsRanks[i] );
                mNbGridPerRank[i] = TextUtilities.getInt( mNbGridRanks[i] );
            }
        }
        else
        {
            for( int i = 0; i < 5; ++i )
            {
                // String.format uses the default locale, which may write a decimal comma. The
                // replace turns it into a dot so Float.valueOf can parse it.
                String text = String.format( "%1.2f", mWinningsPerRank[i] );
                
                text = text.replace( ',', '.' );
                
                try
                {
                    float value1 = Float.valueOf( text );
                    float value2 = Float.valueOf( mWinningsRanks[i].getText() );
                    
                    // Leaves the field untouched when it already parses to the same value, so text
                    // being typed such as "12.5" is not rewritten to "12.50" on each key release.
                    if( value1 != value2 )
                        mWinningsRanks[i].setText( text );
                }
                catch( Exception ex )
                {
                    // Text that does not parse, such as an empty field, is replaced by the
                    // formatted array value.
                    mWinningsRanks[i].setText( text );
                }
                
                text = Integer.toString( mNbGridPerRank[i] );
                
                // Compared as text, so a count typed as "07" is rewritten as "7".
                if( ! text.equals( mNbGridRanks[i].getText() ) )
                    mNbGridRanks[i].setText( text );
            }
        }
    }
    /**
     * Only the fields are cleared. The arrays follow on the next computation.
     */
    private void OnButtonResetWinnings()
    {
        for( int i = 0; i < 5; ++i )
            mWinningsRanks[i].setText( "0" );
    }
    private void OnButtonResetNbGridPerRank()
    {
        for( int i = 0; i < 5; ++i )
            mNbGridRanks[i].setText( "0" );
    }
 }
