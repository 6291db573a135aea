/*
 * Holds the print-time image resource paths as public String constants, one for each symbol state
 * and each grid or banner image; the class has no methods or state. Each path is a relative PNG
 * under main/images/print/ with no leading slash, so how it resolves depends on the loader call
 * that receives it. Each constant names a different file. File names often do not follow constant
 * names, so check a path here instead of inferring it.
 */
package com.qualaza.pfep.ui.grid.print;

/**
 * class containing the bitmap resources used to paint the grid during printing
 */
public class PrintBitmaps {
	
	/**
	 * These are compile-time constants, so every class that uses one copies the string when it is
	 * compiled; after changing a path, recompile those classes or they keep the old one.
	 */
	public static final String IDB_BITMAP_N						= "main/images/print/bitmap_3.png";
	public static final String IDB_BITMAP_X						= "main/images/print/bmp00004.png";
	/**
	 * The 1, 2, X and N symbols each come in plain, _CHECKED, _SELECTED, _SELECTED_CHECKED and
	 * _GRAYED forms, but the plain IDB_BITMAP_1 and IDB_BITMAP_2 are declared further down, among
	 * the flag images.
	 */
	public static final String IDB_BITMAP_1_CHECKED				= "main/images/print/db_bitma.png";
	public static final String IDB_BITMAP_2_CHECKED				= "main/images/print/bitmap_4.png";
	public static final String IDB_BITMAP_X_CHECKED				= "main/images/print/bitmap_x.png";
	public static final String IDB_BITMAP_N_CHECKED				= "main/images/print/bitmap_n.png";
	/**
	 * The 1X2 and 102 grid variants are separate files declared in other places in this list.
	 */
	public static final String IDB_BITMAP_MULTIPLE_LOTOFOOT_GRID = "main/images/print/bmp00001.png";
	public static final String IDB_BITMAP_1_SELECTED			= "main/images/print/bmp00002.png";
	public static final String IDB_BITMAP_2_SELECTED			= "main/images/print/bmp00003.png";
	public static final String IDB_BITMAP_N_SELECTED			= "main/images/print/bmp00005.png";
	public static final String IDB_BITMAP_X_SELECTED			= "main/images/print/bmp00006.png";
	/**
	 * File names do not track position: this one is bitmap_1.png while its neighbours are numbered
	 * bmp files, so a file name cannot be derived from where a constant sits.
	 */
	public static final String IDB_BITMAP_1_SELECTED_CHECKED	= "main/images/print/bitmap_1.png";
	public static final String IDB_BITMAP_2_SELECTED_CHECKED	= "main/images/print/bmp00007.png";
	public static final String IDB_BITMAP_N_SELECTED_CHECKED	= "main/images/print/bmp00008.png";
	public static final String IDB_BITMAP_X_SELECTED_CHECKED	= "main/images/print/bmp00009.png";
	public static final String IDB_BITMAP_CHECKED				= "main/images/print/bmp00010.png";
	/**
	 * The white and plain match-number images are separate files; IDB_BITMAP_GRID_MATCH_NUMBER is
	 * declared after the grayed symbols.
	 */
	public static final String IDB_BITMAP_GRID_MATCH_NUMBER_WHITE	= "main/images/print/bitmap_m.png";
	/**
	 * IDB_BITMAP_0 has only plain and checked forms, unlike the IDB_BITMAP_ZERO set near the end,
	 * which has all five forms.
	 */
	public static final String IDB_BITMAP_0						= "main/images/print/bitmap_0.png";
	public static final String IDB_BITMAP_0_CHECKED				= "main/images/print/bmp00012.png";
	public static final String IDB_BITMAP_CIRCLE				= "main/images/print/bmp00028.png";
	public static final String IDB_BITMAP_MULTIPLE_LOTOFOOT_GRID_1X2	= "main/images/print/bmp00014.png";
	public static final String IDB_BITMAP_TEAM_NAMES			= "main/images/print/bitmap2.png";
	/**
	 * The grayed files are numbered 13, 15, 16 and 17, because 14 belongs to the 1X2 grid above.
	 */
	public static final String IDB_BITMAP_1_GRAYED				= "main/images/print/bmp00013.png";
	public static final String IDB_BITMAP_2_GRAYED				= "main/images/print/bmp00015.png";
	public static final String IDB_BITMAP_X_GRAYED				= "main/images/print/bmp00016.png";
	public static final String IDB_BITMAP_N_GRAYED				= "main/images/print/bmp00017.png";
	public static final String IDB_BITMAP_GRID_MATCH_NUMBER		= "main/images/print/bitmap_l.png";
	/**
	 * From here on, the BRAZIL, FIN, HRVATSKA, POL, SWISS, GERMANY, FR, MOR and MOR_P symbols come
	 * only as plain and _CHECKED pairs, with no selected or grayed form.
	 */
	public static final String IDB_BITMAP_BRAZIL_0				= "main/images/print/bmp00026.png";
	public static final String IDB_BITMAP_BRAZIL_0_CHECKED		= "main/images/print/bmp00024.png";
	public static final String IDB_BITMAP_BRAZIL_1				= "main/images/print/bmp00025.png";
	public static final String IDB_BITMAP_BRAZIL_1_CHECKED		= "main/images/print/bitmap_b.png";
	public static final String IDB_BITMAP_BRAZIL_LOTERIA_ESPORTIVA	= "main/images/print/bmp00023.png";
	/**
	 * The FIN checked files run 00018 to 00021 in declaration order, while the plain files are
	 * scattered: a bitmap_ name, then 00022, 00029 and 00045.
	 */
	public static final String IDB_BITMAP_FIN_0					= "main/images/print/bitmap_f.png";
	public static final String IDB_BITMAP_FIN_0_CHECKED			= "main/images/print/bmp00018.png";
	public static final String IDB_BITMAP_FIN_1					= "main/images/print/bmp00022.png";
	public static final String IDB_BITMAP_FIN_1_CHECKED			= "main/images/print/bmp00019.png";
	public static final String IDB_BITMAP_FIN_2					= "main/images/print/bmp00029.png";
	public static final String IDB_BITMAP_FIN_2_CHECKED			= "main/images/print/bmp00020.png";
	public static final String IDB_BITMAP_FIN_N					= "main/images/print/bmp00045.png";
	public static final String IDB_BITMAP_FIN_N_CHECKED			= "main/images/print/bmp00021.png";
	public static final String IDB_BITMAP_FIN_VAKIO_VEIKKAUS_10	= "main/images/print/bmp00046.png";
	/**
	 * In each numbered HRVATSKA pair, the checked file has a lower number than the plain one.
	 */
	public static final String IDB_BITMAP_HRVATSKA_0			= "main/images/print/bmp00044.png";
	public static final String IDB_BITMAP_HRVATSKA_0_CHECKED	= "main/images/print/bmp00043.png";
	public static final String IDB_BITMAP_HRVATSKA_1			= "main/images/print/bmp00042.png";
	public static final String IDB_BITMAP_HRVATSKA_1_CHECKED	= "main/images/print/bmp00039.png";
	public static final String IDB_BITMAP_HRVATSKA_2			= "main/images/print/bmp00041.png";
	public static final String IDB_BITMAP_HRVATSKA_2_CHECKED	= "main/images/print/bmp00040.png";
	public static final String IDB_BITMAP_HRVATSKA_N			= "main/images/print/bitmap_h.png";
	public static final String IDB_BITMAP_HRVATSKA_N_CHECKED	= "main/images/print/bmp00038.png";
	/**
	 * POL numbering is mixed: the 1 checked file sits below its plain file, while the 2 and N
	 * checked files sit above theirs.
	 */
	public static final String IDB_BITMAP_POL_0					= "main/images/print/bitmap_p.png";
	public static final String IDB_BITMAP_POL_0_CHECKED			= "main/images/print/bmp00037.png";
	public static final String IDB_BITMAP_POL_1					= "main/images/print/bmp00032.png";
	public static final String IDB_BITMAP_POL_1_CHECKED			= "main/images/print/bmp00031.png";
	public static final String IDB_BITMAP_POL_2					= "main/images/print/bmp00033.png";
	public static final String IDB_BITMAP_POL_2_CHECKED			= "main/images/print/bmp00035.png";
	public static final String IDB_BITMAP_POL_N					= "main/images/print/bmp00034.png";
	public static final String IDB_BITMAP_POL_N_CHECKED			= "main/images/print/bmp00036.png";
	/**
	 * Each SWISS checked file follows the numbers 00047 to 00052 in declaration order; SWISS_0 and
	 * SWISS_1 take bitmap_ names instead.
	 */
	public static final String IDB_BITMAP_SWISS_0				= "main/images/print/bitmap_5.png";
	public static final String IDB_BITMAP_SWISS_0_CHECKED		= "main/images/print/bmp00047.png";
	public static final String IDB_BITMAP_SWISS_1				= "main/images/print/bitmap_s.png";
	public static final String IDB_BITMAP_SWISS_1_CHECKED		= "main/images/print/bmp00048.png";
	public static final String IDB_BITMAP_SWISS_2				= "main/images/print/bmp00049.png";
	public static final String IDB_BITMAP_SWISS_2_CHECKED		= "main/images/print/bmp00050.png";
	public static final String IDB_BITMAP_SWISS_N				= "main/images/print/bmp00051.png";
	public static final String IDB_BITMAP_SWISS_N_CHECKED		= "main/images/print/bmp00052.png";
	public static final String IDB_BITMAP_SWISS_TOTO_R_12		= "main/images/print/bmp00053.png";
	public static final String IDB_BITMAP_SWISS_TOTO_R_SYSTEMS	= "main/images/print/bmp00054.png";
	public static final String IDB_BITMAP_BLANK_COUPON			= "main/images/print/bmp00055.png";
	public static final String IDB_BITMAP_BANNER_QUALAZA		= "main/images/print/bmp00056.png";
	/**
	 * GERMANY offers 0 and 3 instead of 1, 2 and N, and its plain 3 is declared before its plain
	 * 0.
	 */
	public static final String IDB_BITMAP_GERMANY_3				= "main/images/print/bmp00057.png";
	public static final String IDB_BITMAP_GERMANY_0				= "main/images/print/bitmap_g.png";
	public static final String IDB_BITMAP_GERMANY_0_CHECKED		= "main/images/print/bmp00058.png";
	public static final String IDB_BITMAP_GERMANY_3_CHECKED		= "main/images/print/bmp00059.png";
	public static final String IDB_BITMAP_FRENCH_LOTOFOOT_SIMPLE_6	= "main/images/print/bmp00027.png";
	public static final String IDB_BITMAP_VERTICAL_RECT			= "main/images/print/bitmap_v.png";
	public static final String IDB_BITMAP_HORIZONTAL_LINE		= "main/images/print/bmp00030.png";
	/**
	 * Flag images and the plain 1 and 2 symbols are interleaved here, so look constants up by
	 * name, not by position.
	 */
	public static final String IDB_BITMAP_FLAG_ENGLAND_2		= "main/images/print/bmp00063.png";
	public static final String IDB_BITMAP_2						= "main/images/print/bitmap_2.png";
	public static final String IDB_BITMAP_FLAG_FRANCE_2			= "main/images/print/bmp00060.png";
	public static final String IDB_BITMAP_1						= "main/images/print/bmp00061.png";
	public static final String IDB_BITMAP_MULTIPLE_LOTOFOOT_GRID_102	= "main/images/print/bmp00062.png";
	/**
	 * The ZERO set lists its five forms in reverse, from SELECTED_CHECKED down to plain.
	 */
	public static final String IDB_BITMAP_ZERO_SELECTED_CHECKED	= "main/images/print/bmp00069.png";
	public static final String IDB_BITMAP_ZERO_SELECTED			= "main/images/print/bmp00068.png";
	public static final String IDB_BITMAP_ZERO_GRAYED			= "main/images/print/bmp00067.png";
	public static final String IDB_BITMAP_ZERO_CHECKED			= "main/images/print/bmp00066.png";
	public static final String IDB_BITMAP_ZERO					= "main/images/print/bmp00064.png";
	public static final String IDB_BITMAP_FRENCH_LOTOFOOT_715	= "main/images/print/bmp00011.png";
	/**
	 * FR pairs cover N, 1 and 2, with no 0 form.
	 */
	public static final String IDB_BITMAP_FR_N					= "main/images/print/bmp00065.png";
	public static final String IDB_BITMAP_FR_N_CHECKED			= "main/images/print/bmp00070.png";
	public static final String IDB_BITMAP_FR_1					= "main/images/print/bmp00071.png";
	public static final String IDB_BITMAP_FR_2					= "main/images/print/bmp00072.png";
	public static final String IDB_BITMAP_FR_1_CHECKED			= "main/images/print/bmp00073.png";
	public static final String IDB_BITMAP_FR_2_CHECKED			= "main/images/print/bmp00074.png";
	/**
	 * MOR declares its symbols in 1, N, 2, 0 order, but its checked files are numbered 00080,
	 * 00079, 00078 for 1, N and 2, against that order.
	 */
	public static final String IDB_BITMAP_MOR_1					= "main/images/print/bmp00075.png";
	public static final String IDB_BITMAP_MOR_N					= "main/images/print/bmp00076.png";
	public static final String IDB_BITMAP_MOR_2					= "main/images/print/bmp00077.png";
	public static final String IDB_BITMAP_MOR_N_CHECKED			= "main/images/print/bmp00079.png";
	public static final String IDB_BITMAP_MOR_2_CHECKED			= "main/images/print/bmp00078.png";
	public static final String IDB_BITMAP_MOR_1_CHECKED			= "main/images/print/bmp00080.png";
	public static final String IDB_BITMAP_MOR_0					= "main/images/print/bmp00081.png";
	public static final String IDB_BITMAP_MOR_0_CHECKED			= "main/images/print/bmp00082.png";
	/**
	 * MOR_P uses files 00083 to 00090, and its checked constants appear in N, 2, 1 order, matching
	 * neither its plain order nor its file numbers.
	 */
	public static final String IDB_BITMAP_MOR_P_1				= "main/images/print/bmp00083.png";
	public static final String IDB_BITMAP_MOR_P_N				= "main/images/print/bmp00084.png";
	public static final String IDB_BITMAP_MOR_P_2				= "main/images/print/bmp00085.png";
	public static final String IDB_BITMAP_MOR_P_N_CHECKED		= "main/images/print/bmp00088.png";
	public static final String IDB_BITMAP_MOR_P_2_CHECKED		= "main/images/print/bmp00086.png";
	public static final String IDB_BITMAP_MOR_P_1_CHECKED		= "main/images/print/bmp00087.png";
	public static final String IDB_BITMAP_MOR_P_0				= "main/images/print/bmp00089.png";
	/**
	 * This is the highest-numbered file in the list; each constant here maps to its own file, so a
	 * new constant needs a path none of these already uses.
	 */
	public static final String IDB_BITMAP_MOR_P_0_CHECKED		= "main/images/print/bmp00090.png";
	
}
