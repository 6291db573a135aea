/*
 * Turns coupon data into plain text and reads grids and rows back from text. Public grid and row
 * writers hand one of two arrays to a shared table writer or to a coupon writer, and the other
 * array is passed as null; the coupon writer pages the items through formatGridBlock.
 * writeBulletin writes a whole coupon report in a fixed section order, each section turned on by
 * its own flag, using the row summary, table, percentage and code-tag helpers. The only shared
 * state is the public static lineSeparator, which every string-building method here appends. The
 * readers pull text from a stream until it runs out or an end marker line is found, then return
 * exactly sized arrays.
 */
package com.qualaza.lib.export;

import com.qualaza.lib.core.model.grid.Bet;
import com.qualaza.lib.core.model.grid.ColumnLabels;
import com.qualaza.lib.core.model.grid.Combination;
import com.qualaza.lib.core.model.grid.ConditionItem;
import com.qualaza.lib.core.model.grid.ConditionSet;
import com.qualaza.lib.core.model.grid.ConditionSetList;
import com.qualaza.lib.core.model.grid.ContestFilter;
import com.qualaza.lib.core.model.grid.EstimationCondition;
import com.qualaza.lib.core.model.grid.Guarantee;
import com.qualaza.lib.core.model.grid.OddsFilter;
import com.qualaza.lib.core.model.grid.OddsFilterList;
import com.qualaza.lib.core.model.grid.Percentages;
import com.qualaza.lib.core.model.grid.Preference;
import com.qualaza.lib.core.model.grid.PreferenceList;
import com.qualaza.lib.core.model.grid.SignPair;
import com.qualaza.lib.core.model.grid.SignVector;
import com.qualaza.lib.util.IoUtils;
import com.qualaza.lib.util.ObjectList;
import com.qualaza.lib.util.Selectable;
import com.qualaza.lib.core.export.coupon.Coupon;
import com.qualaza.lib.core.export.coupon.RankDistribution;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public final class CouponExporter
{
	/**
	 * Mutable and public, so any change affects every string built afterwards by formatGridBlock,
	 * formatPercentages, codeHeader and codeFooter.
	 */
	public static String lineSeparator = "\r\n";

	public static void writeGrids(OutputStreamWriter fWrite, ConditionItem[] pGrids, int pCount) throws IOException
	{
		writeGridsWithLabels(fWrite, pGrids, pCount, "", null);
	}

	public static void writeGridsWithLabels(OutputStreamWriter fWrite, ConditionItem[] pGrids, int pCount, String pSyntax, String pCodeHeader) throws IOException
	{
		// Passing null rows makes writeTable format each line from pGrids.
		writeTable(fWrite, pCount, pGrids, (Bet[])null, pSyntax, pCodeHeader);
	}

	public static void writeRows(OutputStreamWriter fWrite, Bet[] pRows, int pCount) throws IOException
	{
		writeRowsWithLabels(fWrite, pRows, pCount, "", null);
	}

	private static void writeRowsWithLabels(OutputStreamWriter fWrite, Bet[] pRows, int pCount, String pSyntax, String pCodeHeader) throws IOException
	{
		// A null grid array with non-null rows makes writeTable take its row branch, so pRows must
		// cover pCount entries.
		writeTable(fWrite, pCount, null, pRows, pSyntax, null);
	}

	/**
	 * Writes one line per item from 0 to pCount-1: the pSyntax prefix, then every column's
	 * formatted value, separated by commas. With a "\t" prefix and three columns a line reads
	 * "\t<c1>,<c2>,<c3>". pCount must not exceed the length of the array in use.
	 */
	private static void writeTable(OutputStreamWriter fWrite, int pCount, ConditionItem[] pGrids, Bet[] pRows, String pSyntax, String pCodeHeader) throws IOException
	{
		StringBuffer vi;
		for (int h = 0; h < pCount; h++)
		{
			vi = new StringBuffer();
			vi.append(pSyntax);
			for (int i = 0; i < ConditionItem.columnCount(); i++)
			{
				if (i > 0)
				{
					vi.append(",");
				}
				// A non-null row array always takes precedence, so pGrids is ignored whenever
				// pRows is given.
				if (pRows != null)
				{
					vi.append(pRows[h].format(i, pCodeHeader));
				}
				else
				{
					vi.append(pGrids[h].format(i, pCodeHeader));
				}
			}
			IoUtils.writeLine(fWrite, vi.toString());
		}
	}

	public static void writeCouponGrids(OutputStreamWriter fWrite, ColumnLabels pLabels, int pMaxGridsShownPerPage, ConditionItem[] pGrids,
			int pCount, Guarantee pGuarantee) throws IOException
	{
		writeCoupon(fWrite, pLabels, pMaxGridsShownPerPage, pCount, pGrids, null, pGuarantee);
	}

	public static void writeCouponRows(OutputStreamWriter fWrite, ColumnLabels pLabels, int pMaxGridsShownPerPage, Bet[] pRows,
			int pCount, Guarantee pGuarantee) throws IOException
	{
		writeCoupon(fWrite, pLabels, pMaxGridsShownPerPage, pCount, null, pRows, pGuarantee);
	}

	/**
	 * The layout is a title, a blank line, then a block of at most pMaxGridsShownPerPage items per
	 * page, each followed by an optional cost line. pMaxGridsShownPerPage must be above zero, or
	 * the block count division throws.
	 */
	private static void writeCoupon(OutputStreamWriter fWrite, ColumnLabels pLabels, int pMaxGridsShownPerPage, int pCount, ConditionItem[] pGrids,
			Bet[] pRows, Guarantee pGuarantee) throws IOException
	{
		IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_TITLE));
		IoUtils.newLine(fWrite);

		int nGridsOfBloc = pMaxGridsShownPerPage;
		int nBlocs = 0;
		boolean fixedGuarantee = false;
		if (pGuarantee != null)
		{
			// A guarantee that reports at least one block switches on a cost line after each page.
			fixedGuarantee = pGuarantee.getBlockCount() > 0;
		}
		if (fixedGuarantee)
		{
			// Integer ceiling of pCount / page size: 45 items at 20 per page gives 44 / 20 + 1 = 3
			// blocks. With pCount 0 this still yields 1, because -1 / 20 truncates to 0.
			nBlocs = (pCount - 1) / nGridsOfBloc + 1;
		}
		else
		{
			nBlocs = (pCount - 1) / nGridsOfBloc + 1;
		}
		for (int i = 0; i < nBlocs; i++)
		{
			int startRow=i*nGridsOfBloc;
			// Block i covers startRow to endRow inclusive. With 45 items and 20 per page, block 2
			// covers 40 to 44. With pCount 0, endRow is -1 and formatGridBlock gets an empty
			// range.
			int endRow=Math.min(startRow+nGridsOfBloc,pCount)-1;
			IoUtils.writeLine(fWrite, formatGridBlock(pLabels, i, startRow,endRow, pGrids, pRows, ""));
			IoUtils.newLine(fWrite);
			
			if (fixedGuarantee)
			{
				// Uses pGuarantee.getBlock(i), so the guarantee must hold at least as many blocks
				// as pages are written. The printed amount is the block's grid count times the
				// unit grid cost, shown beside the block's formatted cost value.
				IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_COST, i + 1, pGuarantee
						.getBlock(i).getGridCount()
						* ConditionItem.gridCost(), Guarantee.formatCost(pGuarantee.getBlock(i).getCostValue())));
				IoUtils.newLine(fWrite);
			}
		}
	}

	/**
	 * Builds a header numbering grids iGrid1..iGrid2 (inclusive, shown 1-based), a dashed line,
	 * then one line per column with both labels and each grid's cell. An iCoupon above 0 or an
	 * empty pManualLabel prints coupon number iCoupon+1; otherwise pManualLabel is cut or padded to
	 * 25 characters.
	 */
	public static String formatGridBlock(ColumnLabels pLabels, int iCoupon, int iGrid1, int iGrid2, ConditionItem[] pGrids, Bet[] pRows, String pManualLabel)
	{
		StringBuffer vi = new StringBuffer();
		StringBuffer vLines = new StringBuffer();
		StringBuffer vSeparator = new StringBuffer();

		if (iCoupon > 0 || pManualLabel.isEmpty())
		{
			vLines.append(Messages.get(MessageKey.EXPORT_FACTORY_COUPON, iCoupon + 1));
		}
		else
		{
			// %25.25s cuts the label to 25 characters and right-aligns a shorter one with leading
			// spaces.
			vLines.append(String.format("  - %25.25s -", pManualLabel));
		}
		vSeparator.append("-------------------------------");

		// A scratch Bet used only to format raw grid values the same way rows are formatted.
		Bet r = new Bet();
		// Sized to the 20-grid cap applied just below.
		String[] grids = new String[20];
		// a block shows at most 20 grids
		if (iGrid2 >= iGrid1 + 20)
		{
			// Example: grids 40 to 70 are cut to 40 to 59. A larger page size passed by
			// writeCoupon still shows only 20 grids here.
			iGrid2 = iGrid1 + 20 - 1;
		}

		StringBuffer vJ = new StringBuffer();

		for (int i = 0; i < ConditionItem.columnCount(); i++)
		{
			for (int h = iGrid1; h <= iGrid2; h++)
			{
				// Grid numbers and separator dashes are added only during the first column pass,
				// so each grid gets one 1-based header entry. Grids 20 to 22 give " 21- 22- 23-".
				if (i == 0)
				{
					vLines.append(String.format("%3d-", h + 1));
					vSeparator.append("----");
				}

				if (pRows != null)
				{
					grids[h - iGrid1] = pRows[h].formatValue(i);
				}
				else
				{
					// The grid's value is set on the scratch Bet, formatted, then set back off.
					// Without that reset, the next grid's cell at this column would also carry
					// this grid's value.
					int v = pGrids[h].getValue(i);
					r.setCell(i, v, true);
					grids[h - iGrid1] = r.formatValue(i);
					r.setCell(i, v, false);
				}
			}

			StringBuffer l1 = new StringBuffer();
			l1.append(pLabels.getLabel(i, 0));
			StringBuffer l2 = new StringBuffer();
			l2.append(pLabels.getLabel(i, 1));
			// The second label is padded to 13 before formatting, so %13.13s leaves it
			// left-aligned. The first label is only cut, so it appears right-aligned.
			while(l2.length()<13)
				l2.append(' ');

			StringBuffer vL = new StringBuffer();
			// Column i = 0 starts its line with " 1-", then both labels, each exactly 13
			// characters wide.
			vL.append(String.format("%2d-%13.13s-%13.13s ", i + 1, l1, l2));

			for (int h = 0; h <= iGrid2 - iGrid1; h++)
			vL.append(String.format("%3.3s ", grids[h]));
			vJ.append(vL);
			vJ.append(lineSeparator);
		}

		vi.append(vLines);
		vi.append(lineSeparator);
		vi.append(vSeparator);
		vi.append(lineSeparator);
		vi.append(vJ);

		return vi.toString();
	}

	/**
	 * The header line and the "[code]" opening tag are one string, split by lineSeparator. The
	 * footer is the closing tag followed by lineSeparator. writeBulletin writes them first and
	 * last in code mode.
	 */
	public static String codeHeader()
	{
		return Messages.get(MessageKey.EXPORT_FACTORY_HEADER)+lineSeparator+"[code]";
	}

	public static String codeFooter()
	{
		return "[/code]" + lineSeparator;
	}
	
	
	
	/**
	 * Sections follow a fixed order: code header, general info, prognostic, conditions, finalized
	 * prognostic, distribution, estimation table, grids, code footer. The conditions section
	 * covers signs, combinations, preferences, odds filters, condition sets, estimation filter and
	 * contest filter. Grid mode 1 writes one column and mode 2 writes two. Any other positive mode
	 * writes nothing but can still print the hidden-grids notice.
	 */
	public static void writeBulletin(OutputStreamWriter fWrite, Coupon pCoupon, boolean pCropSmallGridCount, boolean pExportInfo,boolean pExportPronostic, boolean pExportConditions, boolean pExportPrognosticWhenSelected,
			boolean pExportDistribution, boolean pExportEstimation, int pExportGridMode, boolean pPrintMarkersMode, boolean pCodeMode) throws IOException
	{

		String s;

		if (pCodeMode)
		{
			IoUtils.writeLine(fWrite, codeHeader());
		}

		if (pExportInfo)
		{
			IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_GENERAL_INFO));
			
			float mv = pCoupon.getTotalCost();
			// A negative total cost selects the non-finalized cost message instead of an amount.
			if (mv >= 0)
				s = Messages.get(MessageKey.EXPORT_FACTORY_TOTAL_COST, mv);
			else
				s = Messages.get(MessageKey.EXPORT_FACTORY_TOTAL_COST_NON_FINALIZED);
			
			IoUtils.writeLine(fWrite, s);
			
			int n1, n2;
			boolean est_exact, rbe;
			n1 = pCoupon.getGuarantee().getMinimum();
			n2 = pCoupon.getGuarantee().getMaximum();
			est_exact = pCoupon.getGuarantee().getType() == 0;
			// Guarantee type 0 and type 2 each pick their own message family. Every other type
			// reports the requested grid count.
			rbe = pCoupon.getGuarantee().getType() == 2;
			{
				if (rbe)
				{
					// With a minimum of 0 the plain message is used. Otherwise the minimum n1 is
					// passed into the message.
					if (n1 == 0)
						s = Messages.get(MessageKey.EXPORT_FACTORY_GARANTEE);
					else
						s = Messages.get(MessageKey.EXPORT_FACTORY_GARANTEE_NMINUS, n1);
				}
				else if (est_exact)
				{
					if (n1 == 0)
						s = Messages.get(MessageKey.EXPORT_FACTORY_GARANTEE_NTO, n2);
					else
						s = Messages.get(MessageKey.EXPORT_FACTORY_GARANTEE_NMINUSTO, n1, n2);
				}
				else
				{
					int n = pCoupon.getGuarantee().getRequestedGrids();
					if (n1 == 0)
						s = Messages.get(MessageKey.EXPORT_FACTORY_REQUESTED_GRIDS, n);
					else
						s = Messages.get(MessageKey.EXPORT_FACTORY_GARANTEE_NMINUS_REQUESTED_GRIDS, n1, n);
				}
				
				IoUtils.writeLine(fWrite, s);
				IoUtils.newLine(fWrite);
			}
		}

		// True when the coupon's prognostic equals its selected bet. It picks the prognostic
		// heading here and decides whether the prognostic is repeated after the conditions.
		boolean is_same= pCoupon.getPronostic().isSame((Selectable) pCoupon.getSelected());
		
		// The selected bet is summarized when requested explicitly, or when it equals the
		// prognostic and the when-selected flag is set. In the equal case the finalized heading
		// replaces the plain one.
		if (pExportPronostic || (is_same && pExportPrognosticWhenSelected))
		{
			String t;
			t = Messages.get(MessageKey.EXPORT_FACTORY_PRONO);
			if (is_same)
				t = Messages.get(MessageKey.EXPORT_FACTORY_PRONO_FINALIZED);

			IoUtils.writeLine(fWrite, t);
			CouponExporter.writeRowSummary(fWrite, pCoupon.getLabels(), pCoupon.getSelected(), "\t");
			IoUtils.newLine(fWrite);
		}

		if (pExportConditions)
		{
			{
				SignPair vsigns=pCoupon.getSignPair();
				SignVector cond=vsigns.first;
				SignVector expected=vsigns.firstExpected;
				SignVector vc = vsigns.second;
				SignVector exp = vsigns.secondExpected;
				// The sign block is written only if either vector differs from its expected
				// vector. Inside it, a sign line appears only when that sign differs in either
				// pair, and it shows both actual values.
				if (cond.matches(expected) && vc.matches(exp))
				{
				}
				else
				{
					IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_COND_SIGN));

					if (cond.sign1 != expected.sign1 || vc.sign1 != exp.sign1)
						IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_SIGN1, cond.sign1, vc.sign1));

					if (cond.sign2 != expected.sign2 || vc.sign2 != exp.sign2)
						IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_SIGN2, cond.sign2, vc.sign2));

					if (cond.sign3 != expected.sign3 || vc.sign3 != exp.sign3)
						IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_SIGN3, cond.sign3, vc.sign3));

					if (cond.sign4 != expected.sign4 || vc.sign4 != exp.sign4)
						IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_SIGN4, cond.sign4, vc.sign4));

					if (cond.sign5 != expected.sign5 || vc.sign5 != exp.sign5)
						IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_SIGN5, cond.sign5, vc.sign5));

					if (cond.sign6 != expected.sign6 || vc.sign6 != exp.sign6)
						IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_SIGN6, cond.sign6, vc.sign6));

					if (cond.sign7 != expected.sign7 || vc.sign7 != exp.sign7)
						IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_SIGN7, cond.sign7, vc.sign7));

					if (cond.sign8 != expected.sign8 || vc.sign8 != exp.sign8)
						IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_SIGN8, cond.sign8, vc.sign8));

					if (cond.sign9 != expected.sign9 || vc.sign9 != exp.sign9)
						IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_SIGN9, cond.sign9, vc.sign9));

					if (cond.sign10 != expected.sign10 || vc.sign10 != exp.sign10)
						IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_SIGN10, cond.sign10, vc.sign10));

					if (cond.sign11 != expected.sign11 || vc.sign11 != exp.sign11)
						IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_SIGN11, cond.sign11, vc.sign11));

					if (cond.sign12 != expected.sign12 || vc.sign12 != exp.sign12)
						IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_SIGN12, cond.sign12, vc.sign12));

					if (cond.signVert != expected.signVert || vc.signVert != exp.signVert)
						IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_SIGN_VERT, cond.signVert, vc.signVert));

					if (cond.signOrange != expected.signOrange || vc.signOrange != exp.signOrange)
						IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_SIGN_ORANGE, cond.signOrange, vc.signOrange));

					if (cond.signRouge != expected.signRouge || vc.signRouge != exp.signRouge)
						IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_SIGN_ROUGE, cond.signRouge, vc.signRouge));

					IoUtils.newLine(fWrite);
				}
			}

			{
				Combination combi = pCoupon.getCombination();
				if (combi.isEnabled())
				{
					IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_COMBI));
					// Selected combinations are numbered consecutively from 1, not by index.
					// Selecting indices 0 and 3 prints them as 1 and 2.
					int iCmb = 1;
					for (int i = 0; i < combi.count(); i++)
						if (combi.isSelected(i))
						{
							IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_COMBI1, iCmb, combi.getVector(i).describe()));
							iCmb++;
						}
					IoUtils.newLine(fWrite);
				}
			}

			ColumnLabels lbls = pCoupon.getLabels();
			PreferenceList prefs=pCoupon.getPreferences();
			if (prefs.size() > 0)
			{
				IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_COND_PREF));
				for (int i = 0; i < prefs.size(); i++)
				{
					Preference p = prefs.get(i);
					// Each preference shows its name, its minimum and maximum, and a literal
					// suffix for disabled entries. Its bet's set cells follow, indented by two
					// tabs.
					IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_COND_PREF1, p.getName(), p.getMinCount(), p.getMaxCount(), p.isEnabled() ? "" : "(désactivée)"));
					CouponExporter.writeRowSummary(fWrite, lbls, p.getBet(), "\t\t");
					IoUtils.newLine(fWrite);
				}
			}

			{
				lbls = pCoupon.getLabels();
				OddsFilterList cons = pCoupon.getOddsFilters();
				if (cons.size() > 0)
				{
					IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_FILTER_COTES));
					for (int i = 0; i < cons.size(); i++)
					{
						OddsFilter cote = cons.get(i);
						IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_COND_COTES, cote.getLabel()));

						// Type 0 is described as a bound on the sum. Every other type is described
						// as a bound on the product.
						if (cote.getType() == 0)
							s = Messages.get(MessageKey.EXPORT_FACTORY_SUM_BETWEEN, cote.getLowerBound(), cote.getUpperBound());
						else
							s = Messages.get(MessageKey.EXPORT_FACTORY_MULT_BETWEEN, cote.getLowerBound(), cote.getUpperBound());
						IoUtils.writeLine(fWrite, s);

						for (int c = 0; c < ConditionItem.columnCount(); c++)
						{
							// Only applicable columns are listed, each with three values at two
							// decimals.
							if (cote.isApplicable( c))
								IoUtils.writeLine(fWrite, String.format("\t\t %2d. %3.2f %3.2f %3.2f",c+1, cote.valueAt(c, 0), cote.valueAt(c, 1), cote.valueAt(c, 2)));
						}
						IoUtils.newLine(fWrite);
					}
				}
			}
		
		
		
		
		{
			lbls = pCoupon.getLabels();
			ConditionSetList condsets=pCoupon.getConditionSets();
			int nGrids = 0;

			if (condsets.size() > 0)
			{
				IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_COND_SET));
				for (int i = 0; i < condsets.size(); i++)
				{
					ConditionSet cs = condsets.get(i);
					IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_COND_SET1, cs.getName(), cs.getMin(), cs.getMax(), cs.isEnabled() ? "" : "(désactivée)"));

					// Mode 0 and mode 1 each have a fixed message. Any other mode reports required
					// out of total.
					int mode = cs.getRespectMode();

					if (mode == 0)
						s = Messages.get(MessageKey.EXPORT_FACTORY_COND_RESPECTED);
					else if (mode == 1)
						s = Messages.get(MessageKey.EXPORT_FACTORY_COND_ALL_RESPECTED);
					else
						s = Messages.get(MessageKey.EXPORT_FACTORY_COND_NOTALL_RESPECTED, cs.getRequired(), cs.getTotal());

					IoUtils.writeLine(fWrite, s);
					IoUtils.newLine(fWrite);

					IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_SET_COMPOSED));

					Bet[] rows = cs.getRows();
					int Count=cs.getCount();

					// once 1000 grids are reached, the remaining sets are not listed
					nGrids += Count;
					// The running total includes the current set. Sets of 600 then 500 reach 1100,
					// so the second set and every later one are replaced by the not-exported
					// notice. This happens only when cropping is on.
					if (pCropSmallGridCount == true && nGrids >= 1000)
					{
						IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_NOTSEEN_EXPORTED));
					}
					else
					{
						// Writes the set's rows tab-indented, comma-separated, through
						// writeTable's row branch.
						CouponExporter.writeRowsWithLabels(fWrite, rows, Count, "\t", null);
					}
					IoUtils.newLine(fWrite);
				}

			}
		}

		{
			lbls = pCoupon.getLabels();
			EstimationCondition est_cond = pCoupon.getEstimationCondition();
			if (est_cond.isEnabled())
			{
				IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_FILTER_RANK));
				int ariteMax = ConditionItem.columnCount();
				// r = 0..3 covers the top four ranks, each shown as (columns - r) out of columns.
				// With 15 columns, r = 2 reads 13 out of 15. Bounds are suffixed with the euro
				// sign.
				for (int r = 0; r < 4; r++)
				{
					int arite = ariteMax - r;
					s = Messages.get(MessageKey.EXPORT_FACTORY_OUTOF, arite, ariteMax);

					if (est_cond.hasNoWinner(r))
						IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_NO_WINNER, s));

					if (est_cond.hasMin(r))
						IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_MIN, s, est_cond.minValue(r), "" + '\u20AC'));

					if (est_cond.hasMax(r))
						IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_MAX, s, est_cond.maxValue(r), "" + '\u20AC'));

				}
				IoUtils.newLine(fWrite);
			}
		}

		{
			ContestFilter contest_filter = pCoupon.getContestFilter();
			if (contest_filter.isEnabled())
			{
				IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_FILTER_CONTEST));
				int ariteMax = ConditionItem.columnCount();
				for (int r = 0; r < 4; r++)
				{
					// First- and third-winner counts are printed only when above 0. Second- and
					// fourth-winner counts are printed whenever enabled, even at 0.
					if (contest_filter.hasFirstWinners(r) && contest_filter.firstWinnerCount(r) > 0)
						IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_NB_WINNER1, ariteMax - r, contest_filter.firstWinnerCount(r)));

					if (contest_filter.hasSecondWinners(r))
						IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_NB_WINNER2, ariteMax - r, contest_filter.secondWinnerCount(r)));

					if (contest_filter.hasThirdWinners(r) && contest_filter.thirdWinnerCount(r) > 0)
						IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_NB_WINNER3, ariteMax - r, contest_filter.thirdWinnerCount(r)));

					if (contest_filter.hasFourthWinners(r))
						IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_NB_WINNER4, ariteMax - r, contest_filter.fourthWinnerCount(r)));
				}
				// The average minimum is shown only when above 0, and the maximum only when below
				// the column count, so full-range bounds stay silent.
				if (contest_filter.hasAverage() && contest_filter.averageMin() > 0)
					IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_AVERAGE_MIN, contest_filter.averageMin()));

				if (contest_filter.hasAverage() && contest_filter.averageMax() < ariteMax)
					IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_AVERAGE_MAX, contest_filter.averageMax()));

				IoUtils.newLine(fWrite);
			}
		}
		}

		// When the selection differs from the prognostic, the prognostic itself is printed here
		// under its own heading.
		if (!is_same && pExportPrognosticWhenSelected)
		{
			String t;
			t = Messages.get(MessageKey.EXPORT_FACTORY_PRONO_FINALIZED2);
			IoUtils.writeLine(fWrite, t);
			CouponExporter.writeRowSummary(fWrite, pCoupon.getLabels(), pCoupon.getPronostic(), "\t");
			IoUtils.newLine(fWrite);
		}

		// Skipped for a coupon without grids.
		if (pExportDistribution && pCoupon.getGridCount() > 0)
		{
			IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_REPARTITION));
			IoUtils.writeLine(fWrite, formatPercentages(pCoupon.getLabels(), pCoupon.getPercentages()));
		}

		if (pExportEstimation && pCoupon.getGridCount() > 0)
		{
			IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_DISTRIB));
			Coupon vBelow = pCoupon;
			if (vBelow.getEstimation().isAvailable())
			{
				String line = "";
				int arite = ConditionItem.columnCount();
				// header holds 5 entries, so the distribution kind must give at most 5 columns.
				int nCols = RankDistribution.columnCount(vBelow.getEstimation().getKind());
				String[] header = new String[5];
				int count;

				RankDistribution d = vBelow.getEstimation().getDistribution();
				count = vBelow.getEstimatedCount();
				line = String.format("%16.16s ", Messages.get(MessageKey.EXPORT_FACTORY_ESTIM_RANK));
				for (int arite2 = 0; arite2 < nCols; arite2++)
				{
					// Column labels count down from the maximum rank: with 15 columns they read
					// "15/15", "14/15" and so on.
					header[arite2] = String.format("%d/%d", (arite - arite2), arite);
					line += String.format("%8.8s ", header[arite2]);
				}

				IoUtils.writeLine(fWrite, line);

				// Rows 0 to 9 show the range from bound[row] to bound[row + 1]. Row 10 is the
				// open-ended "more than" row, so the distribution must supply bounds up to index
				// 10.
				for (int rowIndex = 0; rowIndex < 11; rowIndex++)
				{
					String l = "";
					if (rowIndex == 10)
					{
						l = Messages.get(MessageKey.EXPORT_FACTORY_MORE_THAN) + '\u20AC';
					}
					else
					{
						l = Messages.get(MessageKey.EXPORT_FACTORY_RANK, d.getBound(rowIndex), d.getBound(rowIndex + 1), "" + '\u20AC');
					}
					line = String.format("%16.16s ", l);
					for (int arite2 = 0; arite2 < nCols; arite2++)
					{
						// A cell is the share of the estimated count: 25 out of 200 prints
						// "12.5%". A zero cell or a zero total prints "-", which also avoids
						// dividing by zero.
						if (d.getCount(rowIndex, arite2) == 0 || count == 0)
							header[arite2] = "-";
						else
							header[arite2] = String.format("%1.1f%%", (float) 100 * d.getCount(rowIndex, arite2) / count);
						line += String.format("%8.8s ", header[arite2]);
					}
					IoUtils.writeLine(fWrite, line);
				}
				IoUtils.newLine(fWrite);

				// Three summary lines follow, for minimum, maximum and average. Each formats the
				// amount found at the index the distribution returns for that column.
				for (int i = 0; i < 3; i++)
				{
					line = "";
					if (i == 0)
						s = Messages.get(MessageKey.EXPORT_FACTORY_MIN2);
					else if (i == 1)
						s = Messages.get(MessageKey.EXPORT_FACTORY_MAX2);
					else
						s = Messages.get(MessageKey.EXPORT_FACTORY_AVERAGE);
					line += String.format("%16.16s ", s);
					for (int arite2 = 0; arite2 < nCols; arite2++)
					{
						if (i == 0)
							header[arite2] = d.formatAmount(arite2, d.minIndex(arite2));
						else if (i == 1)
							header[arite2] = d.formatAmount(arite2, d.maxIndex(arite2));
						else
							header[arite2] = d.formatAmount(arite2, d.averageIndex(arite2));
						line += String.format("%8.8s ", header[arite2]);
					}
					IoUtils.writeLine(fWrite, line);
				}

				IoUtils.newLine(fWrite);
			}
			else
			{
				IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_NO_ESTIM));
				IoUtils.newLine(fWrite);
			}
		}

		// grids are not listed when more than 1000 would be written
		boolean showGrids = true;
		if (pCropSmallGridCount == true)
		{
			// The displayed count is used when positive, otherwise the total grid count. The limit
			// is strictly above 1000, so 1000 grids are shown and 1001 are hidden.
			if (pCoupon.getDisplayedCount() > 0)
			{
				if (pCoupon.getDisplayedCount() > 1000)
					showGrids = false;
			}
			else
			{
				if (pCoupon.getGridCount() > 1000)
					showGrids = false;
			}
		}

		if (pExportGridMode > 0)
		{
			if (showGrids)
			{
				if (pExportGridMode == 1)
					pCoupon.writeOneColumn(fWrite);
				else if (pExportGridMode == 2)
					pCoupon.writeTwoColumns(fWrite);
			}
			else
			{
				IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_SOME_GRIDS_HIDDEN1));
				IoUtils.writeLine(fWrite, Messages.get(MessageKey.EXPORT_FACTORY_SOME_GRIDS_HIDDEN2));
				IoUtils.newLine(fWrite);
			}
		}

		if (pCodeMode)
		{
			IoUtils.writeLine(fWrite, codeFooter());
		}
	}

	/**
	 * Lists only columns whose count is above zero. Both labels are cut to 13 characters and the
	 * second is padded, so with prefix "\t" column 1 reads "\t 1:" then the labels and the value
	 * in three characters.
	 */
	private static void writeRowSummary(OutputStreamWriter fWrite, ColumnLabels pLabels, Bet pRow, String pPrefix) throws IOException
	{
		String s;
		String s1, s2;

		for (int h = 0; h < ConditionItem.columnCount(); h++)
		{
			if (pRow.countOf(h) > 0)
			{
				s1 = pLabels.getLabel(h, 0);
				if (s1.length() > 13)
					s1 = s1.substring(0, 13);
				s2 = pLabels.getLabel(h, 1);
				if (s2.length() > 13)
					s2 = s2.substring(0, 13);
				while(s2.length()<13)
					s2+=' ';
				s = String.format("%s%2d:%13.13s-%13.13s %3.3s", pPrefix, h + 1, s1, s2, pRow.formatValue(h));
				IoUtils.writeLine(fWrite, s);
			}
		}
	}

	/**
	 * One line per column, each with three percentages rounded to whole numbers (33.5 shows as
	 * 34), then one extra lineSeparator that ends the block with a blank line.
	 */
	public static String formatPercentages(ColumnLabels pLabels, Percentages pPercentages)
	{
		StringBuffer vi = new StringBuffer();
		StringBuffer vLine = new StringBuffer();
		int arite = ConditionItem.columnCount();
		String s1, s2;


		for (int h = 0; h < arite; h++)
		{
			s1 = pLabels.getLabel(h, 0);
			if (s1.length() > 13)
				s1 = s1.substring(0, 13);
			s2 = pLabels.getLabel(h, 1);
			if (s2.length() > 13)
				s2 = s2.substring(0, 13);
			while(s2.length()<13)
				s2+=' ';
			double v1 = pPercentages.getPercent(h, 0);
			double vn = pPercentages.getPercent(h, 1);
			double vx = pPercentages.getPercent(h, 2);
			vLine.append(String.format("\t%2d:%13.13s-%13.13s %3d%% -%3d%% -%3d%%", h + 1, s1, s2, Math.round(v1), Math.round(vn), Math
					.round(vx)));
			vLine.append(lineSeparator);
		}

		vi.append(vLine);
		vi.append(lineSeparator);

		return vi.toString();
	}

	/**
	 * Reads single characters: '1', the first separator character and '2' fill the next column.
	 * Every other character, line breaks included, is skipped, so one grid may span several lines.
	 * Trailing characters that do not complete a grid are dropped.
	 */
	public static ConditionItem[] readGrids(InputStreamReader fRead) throws IOException
	{
		int vn= ConditionItem.columnCount();
		char sep=ConditionItem.separators().charAt(0);
		ObjectList gridlist=new ObjectList();
		int count=0;
		int i=0;
		
		ConditionItem g=new ConditionItem();
		char v0;
		int read;
		// '1', the separator and '2' set the sign values 1, 2 and 4
		while((read=fRead.read())!=-1)
		{
			v0=(char)read;
			if(v0=='1')
			{
				g.setValue(i, 1);
				i++;
			}
			if(v0==sep)
			{
				g.setValue(i, 2);
				i++;
			}
			if(v0=='2')
			{
				g.setValue(i, 4);
				i++;
			}
			// A grid is stored once its last column is filled. A fresh ConditionItem is then
			// created so that stored grids are never overwritten.
			if(i==vn)
			{
				gridlist.add(g);
				count++;
				g=new ConditionItem();
				i=0;
			}
		}	
		
		
		// Copies the list into an array of exactly the number of complete grids.
		ConditionItem[] out=new ConditionItem[count];
		
		for(int j=0;j<count;j++)
			out[j]=(ConditionItem)gridlist.get(j);
		return out;
	}

	/**
	 * Reads one line per row until a line equal to IoUtils.endMarker and splits it into exactly
	 * columnCount cells. Once the text runs out, the remaining columns receive empty strings, and
	 * text after the last column is ignored. In SmartMode, a column whose count is still zero
	 * after parsing gets sign 0 set.
	 */
	public static Bet[] readRows(InputStreamReader fRead, boolean SmartMode) throws IOException
	{
		ObjectList lrows=new ObjectList();
		int Count = 0;
		int arite = ConditionItem.columnCount();
		String s = IoUtils.readLine(fRead);
		Bet r = new Bet();
		while ((!IoUtils.endMarker.equals(s)))
		{
			for (int i = 0; i < arite; i++)
			{
				// cells are separated by ';', ',' or ' ', whichever comes first
				int iSep = s.indexOf(';');
				int iSep2 = s.indexOf(',');
				int iSep3 = s.indexOf(' ');

				if (iSep == -1)
					iSep = iSep2;
				else if (iSep2 != -1 && iSep2 < iSep)
					iSep = iSep2;

				if (iSep == -1)
					iSep = iSep3;
				else if (iSep3 != -1 && iSep3 < iSep)
					iSep = iSep3;

				// Example with three columns: "1;N,2" splits at ';' to give "1", then at ',' to
				// give "N". The remaining "2" has no separator and becomes the whole last cell.
				if (iSep != -1)
				{
					r.setCell(i, s.substring(0, iSep));
					s = s.substring(iSep + 1);
				}
				else
				{
					r.setCell(i, s);
					s = "";
				}
				if (SmartMode && r.countOf(i) == 0)
					r.setCell( i, 0, true);
			}

			lrows.add(r);
			Count++;

			// A new Bet per line keeps each stored row separate.
			r=new Bet();
			s = IoUtils.readLine(fRead);
		}
		
		Bet[] out=new Bet[Count];
		// The array is presized to the row count, so toArray fills it exactly.
		out=(Bet[])lrows.toArray(out);
		return out;
	}

}
