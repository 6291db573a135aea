/*
 * Declares two ways to print a LotoFootGrid coupon from print options, a bitmap view, a number
 * selector and a comment. The second overload also takes a flag for printing the coupon number.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.business.model.PrintOption;
import com.qualaza.lib.ui.lotofoot.BitmapExtended;
import com.qualaza.lib.util.NumberSelector;

public interface LotoFootGridPrinter {

	void Print(final PrintOption printOption, final BitmapExtended bitmapExtended, final NumberSelector numberSelector, final String comment)
			throws Exception;

	void Print(final PrintOption printOption, final BitmapExtended bitmapExtended, final NumberSelector numberSelector, final String comment, final boolean printCouponNumber)
			throws Exception;

}
