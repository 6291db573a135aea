/*
 * Shows a modal table summarising each loto-foot coupon held by the studio object: its grid range,
 * cost, bet number, best result against the winning grid, winnings and payment mode.
 * UpdateListCouponAt computes one row from the studio's grids and the coupon's grid bounds,
 * creating the row on its first call and refreshing its changeable fields afterwards, and
 * UpdateData(false) reruns it for every coupon. The constructor fills the rows, selection changes
 * recompute them, and the winnings button opens DialogWinnings, stores the bet number read back
 * from it in the studio and recomputes again.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.Coupon;
import com.qualaza.lib.business.model.lotofoot.LotoFootCoupon;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.table.RenderInfo;
import com.qualaza.lib.ui.table.RenderInfoProvider;
import com.qualaza.lib.ui.table.SimpleTableColumn;
import com.qualaza.lib.ui.table.SingleObjectTablePanel;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.DialogUtilities;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DialogCouponEditor extends CancellableDialog
	implements ActionListener, ListSelectionListener
{
	/**
	 * One constant per table column; each CouponRenderInfoProvider uses its constant to pick the
	 * matching CouponInfo field, with NBET showing the bet text.
	 */
	public static enum Field {
		GRID,
		GRIDS,
		COST,
		NBET,
		RESULT,
		WINNING,
		PAYMENT_MODE,
	};

	/**
	 * Instance field, loaded once per dialog and shared by every row this dialog adds.
	 */
	private Icon ICON_GRID_COUPON = ImageUtilities.getIcon("main/images/new/logo_bulltin.png");

	private JButton		mButtonWinnings;
	private CouponList	mCouponList;

	private boolean updating = false;
	private LotoFootStudio mLotoFootStudio;

	public DialogCouponEditor(LotoFootStudio lotoFootStudio, Window wnd) {
		super(wnd, ResourceManager.getString(ResourceKeyApp.COUPON_EDITOR_SYNTHESIS), Dialog.ModalityType.APPLICATION_MODAL);

		mLotoFootStudio = lotoFootStudio;
		mButtonWinnings = new JButton(ResourceManager.getString(ResourceKeyApp.COUPON_EDITOR_WINNING_CALC));

		mCouponList = new CouponList();

		// content
		Container cont = getContentPane();

		JPanel mainPanel = new JPanel(new BorderLayout(5,5));
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		cont.add(new JScrollPane(mainPanel));

		mainPanel.add(mCouponList, BorderLayout.CENTER);

		JPanel southPanel = new JPanel(new BorderLayout(5,5));
		southPanel.add(mButtonWinnings, BorderLayout.EAST);
		mainPanel.add(southPanel, BorderLayout.SOUTH);

		mButtonWinnings.addActionListener(this);
		mCouponList.addListSelectionListener(this);

		// update
		int nbReduceGrids = mLotoFootStudio.GetNbRecomposedMultipleGrids();
		MultipleLotoFootGrid[] reducedGrid = mLotoFootStudio.GetRecomposedMultipleGrids();

		int nbGridPerCoupon = 3;

		// update coupon list
		int nbMatchInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		LotoFootCoupon lotoFootCoupons = mLotoFootStudio.GetLotoFootCoupons();

		int nbCoupons = lotoFootCoupons.GetNbLotoFootCoupons();
		// Rows are filled in ascending index order, which UpdateListCouponAt needs because it
		// appends a new row at the end instead of placing it at index i.
		for(int i=0; i<nbCoupons; i++)
		{
			UpdateListCouponAt(i);
		}

		UpdateData(false);

		pack();
		// Reports a page view for this dialog through the client singleton.
		com.qualaza.pfep.util.QualazaLotoFootClient.getCurrent().sendPageView("test/coupons/", "DialogCouponEditor");
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		Object source = e.getSource();
		if(source == mButtonWinnings) OnButtonWinnings();

	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Any selection change recomputes every row from the studio's current state.
		UpdateData(false);
	}

	/**
	 * Opens DialogWinnings with the studio's per-rank winnings, per-rank grid counts, current bet
	 * number and coupons, then writes the bet number read back from that dialog into the studio
	 * and recomputes the rows, since the bet marker and the added stake depend on it.
	 */
	private void OnButtonWinnings()
	{
		// winnings calc
		int numeroMise = mLotoFootStudio.GetNumeroMise();

		DialogWinnings dialogWinnings = new DialogWinnings(
			mLotoFootStudio.GetWinningsPerRank(),
			mLotoFootStudio.GetNbGridPerRank(),
			numeroMise,
			mLotoFootStudio.GetLotoFootCoupons(),
			this);

		DialogUtilities.centerWindow(dialogWinnings, this);
		numeroMise = dialogWinnings.getNumeroMise();
		mLotoFootStudio.SetNumeroMise(numeroMise);

		UpdateData(false);
	}

	/**
	 * Update a coupon data in the display list
	 * @param i
	 */
	private void UpdateListCouponAt(int i)
	{
		int nbMatchInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		LotoFootCoupon lotoFootCoupons = mLotoFootStudio.GetLotoFootCoupons();

		Coupon coupon = lotoFootCoupons.GetCouponAt( i );

		int nbReduceGrids = mLotoFootStudio.GetNbRecomposedMultipleGrids();
		MultipleLotoFootGrid[] reducedGrid = mLotoFootStudio.GetRecomposedMultipleGrids();

		int nbSingleGrids = mLotoFootStudio.GetNbReducedSingleGrids();
		SingleLotoFootGrid[] singleGrid = mLotoFootStudio.GetReducedSingleGrids();

		// update specific coupon fields
		double winnings = 0;
		double couponCost = 0;
		int minNbWrong = 99;
		int startGridIndex = coupon.GetStartGridIndex();
		int endGridIndex = coupon.GetEndGridIndex();
		int numeroMise = coupon.GetNumeroMise();

		// Both bounds are inclusive indices into whichever grid array is used. When recomposed
		// multiple grids exist, each adds its expanded count of single grids to the cost;
		// otherwise the reduced single grids are used and each counts as one.
		for(int j=startGridIndex; j<=endGridIndex; j++)
		{
			if(reducedGrid != null)
			{
				int nbWrong = mLotoFootStudio.GetWinningGrid().GetNbWrong(reducedGrid[j]);
				// Keeps the coupon's best grid, the one with the fewest wrong predictions.
				minNbWrong = Math.min(nbWrong, minNbWrong);
				couponCost += LotoFootGridFactoryHelper.getLotoFootGridFactory().ComputeNbSingleGrids(reducedGrid[j]);

				winnings += LotoFootGridFactoryHelper.getLotoFootGridFactory().ComputeWinningMultipleGrid(
					reducedGrid[j],
					mLotoFootStudio.GetWinningGrid(),
					mLotoFootStudio.GetWinningsPerRank());
			}
			else
			{
				int nbWrong = mLotoFootStudio.GetWinningGrid().GetNbWrong(singleGrid[j]);
				minNbWrong = Math.min(nbWrong, minNbWrong);
				couponCost += 1;

				winnings += LotoFootGridFactoryHelper.getLotoFootGridFactory().ComputeWinningSingleGrid(
					singleGrid[j],
					mLotoFootStudio.GetWinningGrid(),
					mLotoFootStudio.GetWinningsPerRank());
			}
		}

		// The cost so far is a count of single grids; for example, multiple grids expanding to 4
		// and 2 singles at a price of 1.5 give 6 x 1.5 = 9.0.
		couponCost *= SingleLotoFootGrid.GetGridPrice();

		// update grid winnings
		if(numeroMise > 0 && numeroMise == mLotoFootStudio.GetNumeroMise())
		{
			winnings += couponCost;
		}

		// add coupon info
		int numCoupon = i+1;
		CouponInfo info = null;

		// The first call for index i appends a new row and sets its number, icon, 1-based grid
		// range and cost once; later calls reuse the row and refresh only bet, result, winnings
		// and payment mode. For example, grid indices 0 to 2 give "  1-  3".
		if(i >= mCouponList.GetItemCount())
		{
			String number = String.format("%3d", numCoupon);
			info = new CouponInfo(number);
			mCouponList.addCouponInfo(info);

			info.setIcon(ICON_GRID_COUPON);
			info.grids = String.format("%3d-%3d", 1+startGridIndex, 1+endGridIndex);
			info.cost = String.format("%.1f", couponCost);
		}
		else
		{
			info = mCouponList.getCouponInfo(i);
		}

		String number;
		// The studio's current bet is wrapped as *3*, any other positive bet is shown as a
		// two-wide number, and zero or negative shows ??.
		if( numeroMise > 0 )
		{
			if(numeroMise == mLotoFootStudio.GetNumeroMise())
				number = String.format("*%d*", numeroMise);
			else
				number = String.format("%2d", numeroMise);
		}
		else
		{
			number = "??";
		}

		info.bet = number;
		// Best result as correct picks out of shown matches, e.g. 14 matches with minNbWrong 2
		// gives "12/14".
		info.result = String.format("%2d/%2d", nbMatchInGrid - minNbWrong, nbMatchInGrid);
		info.winning = String.format("%.1f", winnings);

		String winningMode = ResourceManager.getString(ResourceKeyApp.COUPON_EDITOR_NO_WINNING);
		// Zero winnings keep the no-winning label; below 500 one payment-mode label is chosen, and
		// from 500 upward the other.
		if(winnings > 0)
		{
			if(winnings < 500)
				winningMode =  ResourceManager.getString(ResourceKeyApp.COUPON_EDITOR_BURALISTE);
			else
				winningMode =  ResourceManager.getString(ResourceKeyApp.COUPON_EDITOR_FDJEUX);
		}

		info.payementMode = winningMode;
	}

	/**
	 * Update the table
	 * @param update
	 */
	private void UpdateData(boolean update)
	{
		LotoFootCoupon lotoFootCoupons = mLotoFootStudio.GetLotoFootCoupons();

		// With update false every coupon row is recomputed and the table repainted so the changed
		// field values show.
		if( !update )
		{
			int nbCoupons = lotoFootCoupons.GetNbLotoFootCoupons();
			for(int i=0; i<nbCoupons; i++)
			{
				UpdateListCouponAt(i);
			}
			mCouponList.repaint();
			return;
		}
	}

	/**
	 * Holds the display strings for one table row; the constructor sets every text field to an
	 * empty string so renderers get text before the row is filled, while icon stays null until
	 * setIcon.
	 */
	public class CouponInfo
	{
		public CouponInfo(String aGrid)
		{
			grid = aGrid;
			grids = "";
			cost = "";
			bet = "";
			payementMode = "";
			result = "";
			winning = "";
		}

		public void setIcon(Icon icon) {
			this.icon = icon;
		}

		public String grid;
		public String grids;
		public String cost;
		public String bet;
		public String result;
		public String winning;
		public String payementMode;

		public Icon icon;
	};

	/**
	 * Single-selection table with seven columns, one per Field, each rendered by its own provider
	 * that reads the row's CouponInfo.
	 */
	public class CouponList extends SingleObjectTablePanel
	{
		public CouponList() {
			setMutlipleSelection(false);

			table.addColumn(new SimpleTableColumn(new CouponRenderInfoProvider(Field.GRID)), ResourceManager.getString(ResourceKeyApp.COUPON_EDITOR_GRID));
			table.addColumn(new SimpleTableColumn(new CouponRenderInfoProvider(Field.GRIDS)), ResourceManager.getString(ResourceKeyApp.COUPON_EDITOR_GRIDS));
			table.addColumn(new SimpleTableColumn(new CouponRenderInfoProvider(Field.COST)), ResourceManager.getString(ResourceKeyApp.COUPON_EDITOR_COST));
			table.addColumn(new SimpleTableColumn(new CouponRenderInfoProvider(Field.NBET)), ResourceManager.getString(ResourceKeyApp.COUPON_EDITOR_NBET));
			table.addColumn(new SimpleTableColumn(new CouponRenderInfoProvider(Field.RESULT)), ResourceManager.getString(ResourceKeyApp.COUPON_EDITOR_RESULT));
			table.addColumn(new SimpleTableColumn(new CouponRenderInfoProvider(Field.WINNING)), ResourceManager.getString(ResourceKeyApp.COUPON_EDITOR_WINNING));
			table.addColumn(new SimpleTableColumn(new CouponRenderInfoProvider(Field.PAYMENT_MODE)), ResourceManager.getString(ResourceKeyApp.COUPON_EDITOR_PAYMENT_MODE));

			setPreferredSize( new Dimension( 650, 300 ) );
		}

		public void addCouponInfo(CouponInfo info)
		{
			table.addRow(info);
		}

		public CouponInfo getCouponInfo(int index)
		{
			// The cast relies on every row having been added through addCouponInfo.
			return (CouponInfo) table.getRow(index);
		}

		public class CouponRenderInfoProvider implements RenderInfoProvider {
			private  Field field;

			public CouponRenderInfoProvider(Field field) {
				this.field = field;
			}

			/**
			 * Values that are not CouponInfo render as empty text with no icon; only the GRID
			 * column carries the row icon.
			 */
			@Override
			public RenderInfo getRenderInfo(Object value) {
				String text = "";
				Icon icon = null;

				if(value instanceof CouponInfo)
				{
					CouponInfo info = (CouponInfo)value;

					switch(field)
					{
					case GRID:		text = info.grid;	icon = info.icon; break;
					case GRIDS:		text = info.grids; break;
					case COST:		text = info.cost; break;
					case NBET:		text = info.bet; break;
					case RESULT:	text = info.result; break;
					case WINNING:	text = info.winning; break;
					case PAYMENT_MODE:	text = info.payementMode; break;
					default: break;
					}
				}

				RenderInfo	result = new RenderInfo(text, icon);
				return result;
			}
		}
	};

}
