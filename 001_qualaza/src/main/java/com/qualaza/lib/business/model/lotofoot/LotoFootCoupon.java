/*
 * Splits a run of generated lotto-football grids into coupons of at most a given number of grids.
 * The coupons sit in the first mNbLotoFootCoupon slots of a growable CArray of Coupon.
 * CreateMultipleCoupons and CreateSimpleCoupons compute each coupon's grid range and unitary grid
 * count, then append it through CreateAndAddCoupon, which relies on GetCouponAt to grow the array.
 * Prices are unitary grid counts multiplied by SingleLotoFootGrid.GetGridPrice().
 */
package com.qualaza.lib.business.model.lotofoot;

import com.qualaza.lib.business.model.Coupon;
import com.qualaza.lib.data.Archive;
import com.qualaza.lib.util.ASerializable;
import com.qualaza.lib.util.CArray;

import java.io.IOException;

public class LotoFootCoupon extends ASerializable {

	protected CArray<Coupon>			mLotoFootCoupons;
	protected int						mNbLotoFootCoupon;
	
	private static int sSerializeVersion = 5;
	
	private int		mStartGridIndex;
	private int		mEndGridIndex;
	private int		mNbUnitaryGrid;
	private int		mNumeroMise;

	protected MultipleLotoFootGrid[]		mMultipleGrids;
	protected SingleLotoFootGrid[]		mSingleGrids;

	public LotoFootCoupon() {
		super();
		
		mLotoFootCoupons = new CArray<Coupon>();
		mLotoFootCoupons.SetSize(16);
		for (int i = 0 ; i < mLotoFootCoupons.size() ; ++i)
			mLotoFootCoupons.set(i, null);
		mNbLotoFootCoupon = 0;
	}

	public static void SetSerializeVersion(int serializeVersion)
	{
		sSerializeVersion = serializeVersion;
	}

	/**
	 * Appends a coupon with the given range, unitary count and stake number, and returns its
	 * index.
	 */
	public int CreateAndAddCoupon(int startGridIndex, int endGridIndex, int nbUnitaryGridInCoupon, int numeroMise)
	{
		// Grows the coupon array if needed
		GetCouponAt(mNbLotoFootCoupon);
		
		mLotoFootCoupons.set(mNbLotoFootCoupon, new Coupon());
		mLotoFootCoupons.get(mNbLotoFootCoupon).SetStartGridIndex(startGridIndex);
		mLotoFootCoupons.get(mNbLotoFootCoupon).SetEndGridIndex(endGridIndex);
		mLotoFootCoupons.get(mNbLotoFootCoupon).SetNumeroMise(numeroMise);
		mLotoFootCoupons.get(mNbLotoFootCoupon).SetNbUnitaryGrid(nbUnitaryGridInCoupon);

		++mNbLotoFootCoupon;
		return mNbLotoFootCoupon - 1;
	}
	
	public int CreateMultipleCoupons(MultipleLotoFootGrid[] multipleGrids, int iReduction, int nbMaxGridPerCoupon)
	{
		int couponIndex;

		mMultipleGrids = multipleGrids;
		// Ceiling division: 25 grids with at most 10 per coupon gives 24/10+1 = 3 coupons,
		// covering 0-9, 10-19 and 20-24.
		int nbCoupon = (iReduction - 1) / nbMaxGridPerCoupon + 1;
		for (couponIndex = 0 ; couponIndex < nbCoupon ; ++couponIndex)
		{
			int			start = couponIndex * nbMaxGridPerCoupon;
			int			end = Math.min((couponIndex + 1) * nbMaxGridPerCoupon, iReduction) - 1;
			int			nbUnitaryGridInCoupon = 0;
			// Each multiple grid counts as the number of single grids the factory expands it into,
			// so a coupon's unitary count can exceed its grid count.
			for (int iGrid = start ; iGrid <= end ; ++iGrid)
				nbUnitaryGridInCoupon += LotoFootGridFactoryHelper.getLotoFootGridFactory().ComputeNbSingleGrids(mMultipleGrids[iGrid]);
			
			// Coupons built here get stake number -1, which GetWinningsNumeroMise never matches
			// because it requires a positive number.
			CreateAndAddCoupon(start, end, nbUnitaryGridInCoupon, -1);
		}
		
		return nbCoupon;
	}

	public int CreateSimpleCoupons(SingleLotoFootGrid[] singleGrids, int nbGridToGenerate, int nbMaxGridPerCoupon)
	{
		int couponIndex;

		mSingleGrids = singleGrids;
		// With zero grids, -1/n truncates to 0 in Java, so one coupon with start 0, end -1 and
		// zero unitary grids is still created.
		int nbCoupon = (nbGridToGenerate - 1) / nbMaxGridPerCoupon + 1;
		for (couponIndex = 0 ; couponIndex < nbCoupon ; ++couponIndex)
		{
			int			start = couponIndex * nbMaxGridPerCoupon;
			int			end = Math.min((couponIndex + 1) * nbMaxGridPerCoupon, nbGridToGenerate) - 1;
			int			nbUnitaryGridInCoupon = end - start + 1;
			CreateAndAddCoupon(start, end, nbUnitaryGridInCoupon, -1);
		}
		
		return nbCoupon;
	}

	public void Reset() {
		for (int i = 0 ; i < mNbLotoFootCoupon ; ++i)
			mLotoFootCoupons.set(i, null);
		mNbLotoFootCoupon = 0;
	}
	
	/**
	 * Sums the unitary grids of coupons carrying this stake number and multiplies by the grid
	 * price; a number of 0 or less yields 0.
	 */
	public float GetWinningsNumeroMise(int numeroMise)
	{
		float		winnings = 0.0f;
		
		if (numeroMise > 0)
		{
			for (int i = 0 ; i < mNbLotoFootCoupon ; ++ i)
			{
				if (mLotoFootCoupons.get(i).GetNumeroMise() == numeroMise)
					winnings += mLotoFootCoupons.get(i).GetNbUnitaryGrid();
			}
			winnings *= SingleLotoFootGrid.GetGridPrice();
			return winnings;
		}
		else
			return winnings;
	}

	public int GetStartGridIndex() {
		return mStartGridIndex;
	}

	public void SetStartGridIndex(int index) {
		this.mStartGridIndex = index;
	}
	
	public int GetEndGridIndex() {
		return mEndGridIndex;
	}

	public void SetEndGridIndex(int index) {
		this.mEndGridIndex = index;
	}

	public int GetNumeroMise() {
		return mNumeroMise;
	}

	public void SetNumeroMise(int numeroMise) {
		mNumeroMise = numeroMise;
	}

	public int GetNbUnitaryGrid() {
		return mNbUnitaryGrid;
	}

	public void SetNbUnitaryGrid(int number) {
		mNbUnitaryGrid = number;
	}
	
	@Override
	public void Serialize(Archive ar) throws IOException 
	{
		if (ar.IsStoring())
		{
			ar.writeInt(mNbLotoFootCoupon);
			for (int i = 0 ; i < mNbLotoFootCoupon ; ++i)
				mLotoFootCoupons.get(i).Serialize(ar);
		}
		else
		{
			Reset();
			mNbLotoFootCoupon = ar.readInt();
			// Loading replaces the array with one sized to the stored count (at least one slot);
			// later appends grow it through GetCouponAt.
			mLotoFootCoupons = new CArray<Coupon>();
			mLotoFootCoupons.SetSize(Math.max(1, mNbLotoFootCoupon));
			for (int i = 0 ; i < mNbLotoFootCoupon ; ++i)
			{
				mLotoFootCoupons.set(i, new Coupon());
				mLotoFootCoupons.get(i).Serialize(ar);
			}
		}
	}

	public int GetNbLotoFootCoupons()
	{
		return mNbLotoFootCoupon;
	}

	/**
	 * Grows by 16 null slots only when the index lies past the end, so an index at most 16 beyond
	 * the size becomes addressable. Slots not yet filled return null.
	 */
	public Coupon GetCouponAt(int couponIndex)
	{
		if (mLotoFootCoupons.GetSize() < couponIndex + 1)
		{
			int		currentSize = mLotoFootCoupons.GetSize();
			
			mLotoFootCoupons.SetSize(currentSize + 16);
			for (int i = currentSize ; i < mLotoFootCoupons.GetSize() ; ++i)
				mLotoFootCoupons.set(i, null);
		}

		return mLotoFootCoupons.get(couponIndex);
	}

	public float GetCouponAtPrice(int couponIndex)
	{
		return GetCouponAt(couponIndex).GetNbUnitaryGrid() * SingleLotoFootGrid.GetGridPrice();
	}

	public int GetCouponAtNumeroMise(int couponIndex)
	{
		return GetCouponAt(couponIndex).GetNumeroMise();
	}

	/**
	 * Numbers of 0 or less give "??"; others are zero-padded to two digits, so 3 gives "03" and
	 * 123 stays "123".
	 */
	public static String GetNumeroMiseString(int numeroMise)
	{
		String numeroMiseString = "??";
		if (numeroMise > 0)
			numeroMiseString = String.format("%02d", numeroMise);
		
		return numeroMiseString;
	}

}
