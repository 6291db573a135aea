/*
 * Writes football-pool grids and a studio's settings as plain text, and reads grids back from text
 * streams. Export overloads funnel into shared protected methods that take either single or
 * multiple grids, with the other array left null, and send each finished line or block to
 * ImportExportUtilities.WriteString or WriteCR. ExportTxtLotoFootStudioOptions drives a full
 * report: it calls the general info, condition, statistics, grid and coupon sections in a fixed
 * order and, when asked, wraps them in forum code tags. The import methods parse a stream into
 * grids gathered in a CArray and return them as an array. The only shared state is the static eol
 * string, which ends the lines of the strings assembled in memory here.
 */
package com.qualaza.lib.business.logic;

import com.qualaza.lib.business.logic.lotofoot.LotoFootEstimator;
import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.lotofoot.ConditionGridSets;
import com.qualaza.lib.business.model.lotofoot.ConditionOdds;
import com.qualaza.lib.business.model.lotofoot.LotoFootCondition;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionCombi1X2;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionConcours;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionEstimation;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionGridSets;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionOdds;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionPreferred;
import com.qualaza.lib.business.model.lotofoot.LotoFootCoupon;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridPercentage;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.TeamName;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.util.CArray;
import com.qualaza.lib.util.ImportExportUtilities;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class ImportExportGridFactory {

	
	/**
	 * Line end for the strings this class assembles in memory (coupons, percentages, forum tags);
	 * being public, static and not final, any code can change it for every later call.
	 */
	public static String eol = "\r\n";

    /**
     * Uses an empty prefix and a null nullString, so each line is exactly the comma-joined results
     * of one grid.
     */
    static public void ExportTxtSingleGrids(OutputStreamWriter os, SingleLotoFootGrid[] singleGrids, int nbSingleGrids)
	throws IOException {
		ExportTxtSingleGrids(os, singleGrids, nbSingleGrids, "", null);
	}

	/**
	 * prefix is written before every grid line and nullString goes to GetMatchStringResultAt for
	 * each match, so the grid class decides how it is used.
	 */
	static public void ExportTxtSingleGrids(OutputStreamWriter os, SingleLotoFootGrid[] singleGrids, int nbSingleGrids, 
			String prefix, String nullString)
	throws IOException {
		ExportTxtLotoFootGrids(os, nbSingleGrids, singleGrids, null, prefix, nullString);
	}

	static public void ExportTxtMultipleGrids(OutputStreamWriter os, MultipleLotoFootGrid[] multipleGrids, int nbMultipleGrids)
	throws IOException {
		ExportTxtMultipleGrids(os, multipleGrids, nbMultipleGrids, "", null);
	}

	static public void ExportTxtMultipleGrids(OutputStreamWriter os, MultipleLotoFootGrid[] multipleGrids, int nbMultipleGrids, 
			String prefix, String nullString)
	throws IOException {
		ExportTxtLotoFootGrids(os, nbMultipleGrids, null, multipleGrids, prefix, nullString);
	}

	/**
	 * nbLotoFootGrids must not exceed the length of whichever array is used; multipleGrids wins
	 * when both arrays are given. A count of zero writes nothing. With 3 shown matches and prefix
	 * "\t", a grid becomes "\tr1,r2,r3", where each r is the grid's result string for that match.
	 */
	protected static  void ExportTxtLotoFootGrids(OutputStreamWriter os, int nbLotoFootGrids, 
			SingleLotoFootGrid[] singleGrids, MultipleLotoFootGrid[] multipleGrids, 
			String prefix, String nullString) throws IOException {
	
		for (int numGrid = 0; numGrid < nbLotoFootGrids ; numGrid++) {
	        // A fresh buffer per grid keeps each written line to a single grid.
	        StringBuffer buf = new StringBuffer();
			buf.append(prefix);
            for (int numMatch = 0; numMatch < SingleLotoFootGrid.GetNbMatchToShowInGrid(); numMatch++) {
                // The comma goes before every result but the first, so there is no trailing
                // separator.
                if (numMatch > 0) buf.append(",");
				if (multipleGrids != null)
					buf.append(multipleGrids[numGrid].GetMatchStringResultAt(numMatch, nullString)); 
				else
					buf.append(singleGrids[numGrid].GetMatchStringResultAt(numMatch, nullString)); 
            }
            
            // One WriteString call per grid; any line end comes from that utility, not from this
            // buffer.
            ImportExportUtilities.WriteString(os, buf.toString());
		}
	}
	
    /**
     * Thin wrapper that passes the single grids on and leaves the multiple-grid array null.
     */
    static public void ExportFormattedTxtSingleGrids(OutputStreamWriter os, TeamName teamName, int nbGridPerCoupon,
			SingleLotoFootGrid[] singleGrids, int nbSingleGrids, LotoFootCoupon lotoFootCoupons)
	throws IOException {
		ExportFormattedTxtLotoFootGrids(os, teamName, nbGridPerCoupon, nbSingleGrids, singleGrids, null, lotoFootCoupons);
	}

    /**
     * Thin wrapper that passes the multiple grids on and leaves the single-grid array null.
     */
    static public void ExportFormattedTxtMultipleGrids(OutputStreamWriter os, TeamName teamName, int nbGridPerCoupon,
			MultipleLotoFootGrid[] multipleGrids, int nbMultipleGrids, LotoFootCoupon lotoFootCoupons)
	throws IOException {
		ExportFormattedTxtLotoFootGrids(os, teamName, nbGridPerCoupon, nbMultipleGrids, null, multipleGrids, lotoFootCoupons);
	}

	/**
	 * Splits the grids into coupons of nbGridPerCoupon each (must be positive, as it is a
	 * divisor), writes each coupon block from GenerateCouponString and, when coupons exist, a cost
	 * line after each block.
	 */
	protected static void ExportFormattedTxtLotoFootGrids(OutputStreamWriter os, TeamName teamName, int nbGridPerCoupon, 
			int nbLotoFootGrids,
			SingleLotoFootGrid[] singleGrids, MultipleLotoFootGrid[] multipleGrids,
			LotoFootCoupon lotoFootCoupons) throws IOException {
		
        String string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_TITLE);
        ImportExportUtilities.WriteString(os, string);
        ImportExportUtilities.WriteCR(os);

		// The cost line needs a non-null coupon object holding at least one coupon; the coupon
		// index numCoupon is then used to read price and bet number.
		boolean exportNumerMise = lotoFootCoupons != null ? (lotoFootCoupons.GetNbLotoFootCoupons() > 0) : false;
		// Ceiling division: 25 grids at 10 per coupon gives 24/10+1 = 3 coupons. With 0 grids,
		// Java truncates -1/10 to 0, so one coupon is still produced, its last index is
		// min(10,0)-1 = -1, and it shows headers and team rows with no grid columns.
		int nbCoupon = (nbLotoFootGrids - 1) / nbGridPerCoupon + 1;
		for (int numCoupon = 0; numCoupon < nbCoupon ; numCoupon++) {
			// Index of the first grid on this coupon; for coupon 2 at 10 per coupon it is 20.
			int numGrid = numCoupon * nbGridPerCoupon;
			// The last index is inclusive and clamped to the final grid, so coupon 3 of 25 grids
			// covers 20 to 24.
			String outputString = GenerateCouponString(teamName, numCoupon, 
					numGrid, Math.min((numGrid + nbGridPerCoupon), nbLotoFootGrids) - 1,
					singleGrids, multipleGrids, "");
            ImportExportUtilities.WriteString(os, outputString);
			ImportExportUtilities.WriteCR(os);
	
			if (exportNumerMise) {
                // The coupon number is shown 1-based, next to the coupon's price and its bet
                // number turned to text by LotoFootCoupon.
                string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_COST, (numCoupon + 1), 
                		lotoFootCoupons.GetCouponAtPrice(numCoupon), 
                		LotoFootCoupon.GetNumeroMiseString(lotoFootCoupons.GetCouponAtNumeroMise(numCoupon)));
                ImportExportUtilities.WriteString(os, string);
                ImportExportUtilities.WriteCR(os);
			}
		}
	}

	/**
	 * gridStart and gridEnd are inclusive 0-based indices into whichever grid array is non-null
	 * (multipleGrids wins). The result has a label line with one 4-character number per grid, a
	 * dash line of matching width, and one row per shown match with the two team names and each
	 * grid's result. Match rows are built first because the grid numbers join the label line
	 * during the first match pass. couponTitle must not be null.
	 */
	public static String GenerateCouponString(TeamName teamName, int numCoupon, 
			int gridStart, int gridEnd, 
			SingleLotoFootGrid[] singleGrids, MultipleLotoFootGrid[] multipleGrids,
			String couponTitle) {
		// TEAM_LENGTH is the column width of each team name; NB_MAX_GRID caps the grid columns and
		// sizes the per-match results array.
		int TEAM_LENGTH = 13;
		int NB_MAX_GRID = 20;
		
		StringBuffer result = new StringBuffer();
        StringBuffer couponLine1 = new StringBuffer();
        StringBuffer couponLine2 = new StringBuffer();

        // The title replaces the coupon number only on the first coupon and only when it is
        // non-empty; later coupons always show their number.
        if (numCoupon > 0 || couponTitle.isEmpty()) {
            couponLine1.append(ResourceManager.getString(ResourceKey.EXPORT_FACTORY_COUPON, (numCoupon + 1)));
        } else {
            // A first coupon given a title shows it instead of a number, padded or cut to exactly
            // 25 characters so the header width stays fixed.
            couponLine1.append(String.format("  - %25.25s -", couponTitle));
        }
		// 31 dashes equal the width of the row prefix "%2d-%13.13s-%13.13s " (2+1+13+1+13+1), so
		// the dashes sit under the match and team columns.
		couponLine2.append("-------------------------------");
	
		// Scratch grid that renders a single grid's result in the same text form as a multiple
		// grid: one result is selected, read as text, then cleared again.
		MultipleLotoFootGrid multipleGrid = new MultipleLotoFootGrid();
		
		StringBuffer couponString = new StringBuffer();
		// Clamps to 20 columns: gridStart 0 with gridEnd 24 becomes gridEnd 19, and grids 20 to 24
		// do not appear in this string.
		if (gridEnd >= gridStart + NB_MAX_GRID)
			gridEnd = gridStart + NB_MAX_GRID - 1;
	    for (int numMatch = 0; numMatch < SingleLotoFootGrid.GetNbMatchToShowInGrid(); numMatch++) {
	    	// A new array per match, so each row holds only this match's results.
	    	String[] results = new String[NB_MAX_GRID];
	    	for (int numCouponGrid = gridStart; numCouponGrid <= gridEnd; numCouponGrid++) {
	    		// Grid numbers and their dashes are added only on the first match pass, so each
	    		// appears once; grid index 9 gives " 10-", which is 4 characters like each result
	    		// cell.
	    		if (numMatch == 0) {
                    String numGrid = String.format("%3d-", numCouponGrid + 1);
                    
			        couponLine1.append(numGrid);
			        couponLine2.append("----");
	    		}
	    		if (multipleGrids != null)
	    			results[numCouponGrid - gridStart] = multipleGrids[numCouponGrid].GetMatchStringResultAt(numMatch);
	    		else {
		    	    // Selects the single grid's result number in the scratch grid so
		    	    // GetMatchStringResultAt can render it.
		    	    int numSingleResult = singleGrids[numCouponGrid].GetMatchNumResultAt(numMatch);
		    		multipleGrid.SetMatchResultSelected(numMatch, numSingleResult, true);
	    			results[numCouponGrid - gridStart] = multipleGrid.GetMatchStringResultAt(numMatch);
		    		// Clearing the selection again matters: without it, results of earlier grids
		    		// would stay selected and later cells would show the combined results.
		    		multipleGrid.SetMatchResultSelected(numMatch, numSingleResult, false);
	    		}
	    	}
	    	
	        // Only the away name is padded with spaces to 13; %13.13s then right-aligns the home
	        // name and cuts either name to 13, so the two names meet at the dash.
	        StringBuffer teamHome = new StringBuffer();
	        teamHome.append(teamName.GetTeamName(numMatch, 0));
	        StringBuffer teamAway = new StringBuffer();
	        teamAway.append(teamName.GetTeamName(numMatch, 1));
	        while (teamAway.length() < TEAM_LENGTH)
	        	teamAway.append((char)' ');
	        
            StringBuffer tmp = new StringBuffer();
			// Row prefix: match index 0 with "Lyon" and "Nice" gives " 1-" plus the right-aligned
			// home name, "-", and "Nice" followed by 9 spaces.
			tmp.append(String.format("%2d-%13.13s-%13.13s ", (numMatch+1), teamHome, teamAway));

	    	for (int i = 0; i <= gridEnd - gridStart; i++) {
                // Each result is cut or padded to 3 characters plus a space, lining up under the
                // 4-character grid numbers.
                tmp.append(String.format("%3.3s ", results[i]));
            }
            couponString.append(tmp);
            couponString.append(eol); 
	    }
	    
		// Label and dash lines are written before the match rows even though they were finished
		// last.
		result.append(couponLine1);
		result.append(eol); 
		result.append(couponLine2);
		result.append(eol); 
		result.append(couponString);
		
		return result.toString();
	}

    /**
     * Resource header, then eol, then the opening code tag, with no line end after the tag;
     * String.valueOf turns a null resource into the text "null".
     */
    static public String GenerateForumHeader() {
    	String header = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_HEADER);
        String code = "[code]"; 
    	String result = new StringBuilder(String.valueOf(header)).append(eol).append(code).toString();
		return result;
    }

    /**
     * Closing code tag followed by eol, so the forum block ends on its own line.
     */
    static public String GenerateForumFooter() {
        String footer = "[/code]"; 
        String result = new StringBuilder(footer).append(eol).toString();
        return result;
    }

	/**
	 * Writes a report whose sections are each switched by a flag, always in this order: forum
	 * header, general info, generating grid, conditions, finalized grid, sign distribution,
	 * winnings distribution, grids to play, bet synthesis, forum footer. gridsToPlay 1 writes
	 * plain grid lines, 2 writes formatted coupons, and any other value writes no grids. preview
	 * limits how many grids are printed.
	 */
	static public void ExportTxtLotoFootStudioOptions(OutputStreamWriter os, LotoFootStudio lotoFootStudio,
				boolean preview,
				boolean generalInfo, 
				boolean gridGeneratrice, 
				boolean conditions,
				boolean gridFinalized,
				boolean signRepartition,
				boolean winningsDistribution,
				int gridsToPlay,
				boolean numeroMise,
				boolean forumPhpBB)
	throws IOException {
		
		if (forumPhpBB) {
			String string = ImportExportGridFactory.GenerateForumHeader();
			ImportExportUtilities.WriteString(os, string);
		}

		if (generalInfo)
			ExportTxtLotoFootStudioGeneralInfo(os, lotoFootStudio);

        // Decides whether the finalized grid matches the generating grid, so it is printed once
        // under the finalized title rather than twice.
        boolean sameGrid = lotoFootStudio.GetMultipleLotoFootGridFinal().Equals(lotoFootStudio.GetMultipleLotoFootGrid());
        // When both grids match, the generating grid is also written if only gridFinalized is set;
        // the title then depends only on sameGrid, so it is the finalized title even if the
        // finalized flag is off.
        if (gridGeneratrice || (sameGrid && gridFinalized)) {
            String string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_PRONO);
	        if (sameGrid)
	        	string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_PRONO_FINALIZED);
	        ImportExportUtilities.WriteString(os, string);
	        // Written with a tab before each match; matches with no selected result are left out
	        // by ExportTxtMultipleLotoFootGrid.
	        ImportExportGridFactory.ExportTxtMultipleLotoFootGrid(os, lotoFootStudio.GetTeamName(), lotoFootStudio.GetMultipleLotoFootGrid(), "\t");
	        ImportExportUtilities.WriteCR(os);
        }
		
		// Fixed order of condition sections; each one writes nothing when its condition is
		// inactive or empty.
		if (conditions) {
			ExportTxtLotoFootCondition1X2(os, lotoFootStudio.GetLotoFootCondition1X2());
			ExportTxtLotoFootConditionCombi1X2(os, lotoFootStudio.GetLotoFootConditionCombi1X2());
			ExportTxtLotoFootConditionPrefered(os, lotoFootStudio.GetTeamName(), lotoFootStudio.GetLotoFootConditionPreferred());
			ExportTxtLotoFootConditionOdds(os, lotoFootStudio.GetTeamName(), lotoFootStudio.GetLotoFootConditionOdds());
			ExportTxtLotoFootConditionGridSets(os, lotoFootStudio.GetTeamName(), lotoFootStudio.GetLotoFootConditionGridSets(), preview);
			ExportTxtLotoFootConditionEstimation(os, lotoFootStudio.GetTeamName(), lotoFootStudio.GetLotoFootConditionEstimation());
			ExportTxtLotoFootConditionConcours(os, lotoFootStudio.GetLotoFootConditionConcours());
		}

        // The final grid gets its own block only when it differs; the equal case was already
        // covered above.
        if (!sameGrid && gridFinalized) {
            String string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_PRONO_FINALIZED2);
            ImportExportUtilities.WriteString(os, string);
	        ImportExportGridFactory.ExportTxtMultipleLotoFootGrid(os, lotoFootStudio.GetTeamName(), lotoFootStudio.GetMultipleLotoFootGridFinal(), "\t");
	        ImportExportUtilities.WriteCR(os);
        }

		// Both statistics sections also need at least one reduced single grid, otherwise they are
		// skipped silently.
		if (signRepartition && lotoFootStudio.GetNbReducedSingleGrids() > 0) {
            String string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_REPARTITION);
			ImportExportUtilities.WriteString(os, string);
			ExportTxtLotoFootGridStats(os, lotoFootStudio.GetTeamName(), lotoFootStudio.GetLotoFootGridPercentage());
		}

		if (winningsDistribution && lotoFootStudio.GetNbReducedSingleGrids() > 0) {
            String string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_DISTRIB);
			ImportExportUtilities.WriteString(os, string);
			ExportTxtLotoFootGridStatsEstimation(os, lotoFootStudio);
		}

        // Stays true outside preview, so the grid limit applies only to previews.
        boolean canExportGrids = true;
        if (preview) {
        	// en aperçu, les grilles ne sont pas exportées au-delà de 1000
        	if (lotoFootStudio.GetNbRecomposedMultipleGrids() > 0) {
        		// Recomposed multiple grids are counted when there are any, otherwise reduced
        		// single grids; 1000 grids are still shown, 1001 are replaced by the hidden-grid
        		// message.
        		if (lotoFootStudio.GetNbRecomposedMultipleGrids() > 1000)
        			canExportGrids = false;
        	}
        	else if (lotoFootStudio.GetNbReducedSingleGrids() > 1000)
        		canExportGrids = false;
        }
        
		// The hidden-grid message appears only when grids were requested (gridsToPlay above zero)
		// and the preview limit was passed.
		if (gridsToPlay > 0) {
			if (canExportGrids) {
				if (gridsToPlay == 1)
					lotoFootStudio.ExportTxtFinalGrids(os);
				else if (gridsToPlay == 2)
					lotoFootStudio.ExportFormattedTxtFinalGrids(os);
			} else {
	            String string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_SOME_GRIDS_HIDDEN1);
				ImportExportUtilities.WriteString(os, string);
	            string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_SOME_GRIDS_HIDDEN2);
				ImportExportUtilities.WriteString(os, string);
				ImportExportUtilities.WriteCR(os);
			}
		}
		
		// The bet synthesis section writes nothing when there are no coupons.
		if (numeroMise)
			ExportTxtLotoFootNumeroMise(os, lotoFootStudio.GetLotoFootCoupons());

		// The footer uses the same flag as the header, so the code tags always come in pairs.
		if (forumPhpBB) {
			String string = ImportExportGridFactory.GenerateForumFooter();
			ImportExportUtilities.WriteString(os, string);
		}

	}

	/**
	 * Full report: no preview limit, every section on, grids as formatted coupons (2), bet
	 * synthesis on, no forum tags.
	 */
	static public void ExportTxtLotoFootStudio(OutputStreamWriter os, LotoFootStudio lotoFootStudio)
	throws IOException {
		
		ExportTxtLotoFootStudioOptions(os, lotoFootStudio, false, true, true, true, true, true, true, 2, true, false);
	
	}
	
	
	/**
	 * Writes a title, the total cost, and one guarantee line chosen by the reduction mode and the
	 * number of allowed errors, then a blank line.
	 */
	static public void ExportTxtLotoFootStudioGeneralInfo(OutputStreamWriter os, LotoFootStudio lotoFootStudio)
	throws IOException {
        
        String string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_GENERAL_INFO);
		ImportExportUtilities.WriteString(os, string);

		float finalPrice = lotoFootStudio.GetSystemFinalPrice();
		// A negative price marks an unfinalized system; zero still counts as a price and is
		// printed.
		if (finalPrice >= 0.0f)
            string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_TOTAL_COST, finalPrice);
		else
            string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_TOTAL_COST_NON_FINALIZED);
		ImportExportUtilities.WriteString(os, string);
		
		int nbWrong = lotoFootStudio.GetReductorCoreEngine().GetNbWrong();
		int reductionPercentage = lotoFootStudio.GetReductorCoreEngine().GetReductionPercentage();
		// mode de réduction : 0 = pourcentage, 2 = normal, sinon nombre de grilles demandé
		boolean percentageMode = (lotoFootStudio.GetReductorCoreEngine().GetReductionMode() == 0);
		boolean modeNormal = (lotoFootStudio.GetReductorCoreEngine().GetReductionMode() == 2);		
		
		// Mode 2 cites only the errors, mode 0 adds the reduction percentage, and any other mode
		// cites the requested grid count; for example, mode 0 with nbWrong 1 and 80 percent uses
		// GARANTEE_NMINUSTO with 1 and 80. nbWrong 0 selects the variant without an error count.
		if (modeNormal)
			if (nbWrong == 0)
	            string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_GARANTEE);
			else
	            string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_GARANTEE_NMINUS, nbWrong);
		else if (percentageMode)
			if (nbWrong == 0)
	            string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_GARANTEE_NTO, reductionPercentage);
			else
	            string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_GARANTEE_NMINUSTO, nbWrong, reductionPercentage);
		else {
			// Read only in the requested-grids branch, as the other modes do not print it.
			int nbMaxReducedGrid = lotoFootStudio.GetReductorCoreEngine().GetNbMaxReducedGrid();
			if (nbWrong == 0)
	        	string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_REQUESTED_GRIDS, nbMaxReducedGrid);
			else {				
	            string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_GARANTEE_NMINUS_REQUESTED_GRIDS, nbWrong, 
	            		nbMaxReducedGrid);
			}
		}

    	// Exactly one guarantee line is written, whichever branch set it, followed by a blank
    	// line.
    	ImportExportUtilities.WriteString(os, string);
		ImportExportUtilities.WriteCR(os);
	}
	
	
	/**
	 * Lists winnings for bet numbers 1 to 30, always all 30 once any coupon exists, each as "\t07:
	 * 12.5"; String.format uses the default locale, so the decimal mark may differ.
	 */
	protected static  void ExportTxtLotoFootNumeroMise(OutputStreamWriter os, LotoFootCoupon lotoFootCoupons) throws IOException {
		if (lotoFootCoupons.GetNbLotoFootCoupons() > 0) {
            // Blank line before the synthesis block.
            ImportExportUtilities.WriteCR(os);
			String string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_SYNTHESIS);
			ImportExportUtilities.WriteString(os, string);        
			for (int i = 1; i <= 30; i++) {
				float winnings = lotoFootCoupons.GetWinningsNumeroMise(i);
                string = String.format("\t%02d: %.1f", i, winnings);
				ImportExportUtilities.WriteString(os, string);        
			}
		}
	}
	
	/**
	 * Each of the fifteen criteria lines is written only when its minimum or maximum differs from
	 * the matching edge value, so criteria left at their edge bounds are omitted; when the whole
	 * min and max equal the edges, even the heading is skipped.
	 */
	protected static void ExportTxtLotoFootCondition1X2(OutputStreamWriter os, LotoFootCondition lotoFootCondition1X2)
	throws IOException {
       
		// Current bounds are compared with the edge bounds read next; both pairs come from the
		// same condition object.
		LotoFootCondition.T_CONDITION conditionMin = lotoFootCondition1X2.getConditionMin();
		LotoFootCondition.T_CONDITION conditionMax = lotoFootCondition1X2.getConditionMax();
		LotoFootCondition.T_CONDITION conditionEdgeMin = lotoFootCondition1X2.getConditionEdgeMin();
		LotoFootCondition.T_CONDITION conditionEdgeMax = lotoFootCondition1X2.getConditionEdgeMax();

		if (!conditionMin.Equals(conditionEdgeMin) || !conditionMax.Equals(conditionEdgeMax)) {
            
	        String string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_COND_SIGN);
			ImportExportUtilities.WriteString(os, string);

	        // If only one bound moved, both are still printed: a home minimum of 3 against an edge
	        // of 0 writes SIGN1 with 3 and the current maximum.
	        if (conditionMin.nbHome != conditionEdgeMin.nbHome || conditionMax.nbHome != conditionEdgeMax.nbHome) {
                string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_SIGN1, conditionMin.nbHome, 
                        conditionMax.nbHome);
	            ImportExportUtilities.WriteString(os, string);
	        }
	        if (conditionMin.nbDraw != conditionEdgeMin.nbDraw || conditionMax.nbDraw != conditionEdgeMax.nbDraw) {
	            string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_SIGN2, conditionMin.nbDraw, 
                        conditionMax.nbDraw);
	            ImportExportUtilities.WriteString(os, string);
	        }
	        if (conditionMin.nbAway != conditionEdgeMin.nbAway || conditionMax.nbAway != conditionEdgeMax.nbAway) {
	            string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_SIGN3, conditionMin.nbAway, 
                        conditionMax.nbAway);
	            ImportExportUtilities.WriteString(os, string);
	        }
	        if (conditionMin.nbConsecutiveHome != conditionEdgeMin.nbConsecutiveHome || conditionMax.nbConsecutiveHome != conditionEdgeMax.nbConsecutiveHome) {
	            string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_SIGN4, conditionMin.nbConsecutiveHome, 
                        conditionMax.nbConsecutiveHome);
	            ImportExportUtilities.WriteString(os, string);
	        }
	        if (conditionMin.nbConsecutiveDraw != conditionEdgeMin.nbConsecutiveDraw || 
	        		conditionMax.nbConsecutiveDraw != conditionEdgeMax.nbConsecutiveDraw) {
	            string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_SIGN5, conditionMin.nbConsecutiveDraw, 
                        conditionMax.nbConsecutiveDraw);
	            ImportExportUtilities.WriteString(os, string);
	        }
	        if (conditionMin.nbConsecutiveAway != conditionEdgeMin.nbConsecutiveAway || conditionMax.nbConsecutiveAway != conditionEdgeMax.nbConsecutiveAway) {
	            string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_SIGN6, conditionMin.nbConsecutiveAway, 
                        conditionMax.nbConsecutiveAway);
	            ImportExportUtilities.WriteString(os, string);
	        }
	        if (conditionMin.nbAlternance != conditionEdgeMin.nbAlternance || conditionMax.nbAlternance != conditionEdgeMax.nbAlternance) {
	            string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_SIGN7, conditionMin.nbAlternance, 
                        conditionMax.nbAlternance);
	            ImportExportUtilities.WriteString(os, string);
	        }
	        if (conditionMin.nbSymetrical != conditionEdgeMin.nbSymetrical || conditionMax.nbSymetrical != conditionEdgeMax.nbSymetrical) {
	            string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_SIGN8, conditionMin.nbSymetrical, 
                        conditionMax.nbSymetrical);
	            ImportExportUtilities.WriteString(os, string);
	        }
	        if (conditionMin.nbDiagonal != conditionEdgeMin.nbDiagonal || conditionMax.nbDiagonal != conditionEdgeMax.nbDiagonal) {
	            string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_SIGN9, conditionMin.nbDiagonal, 
                        conditionMax.nbDiagonal);
	            ImportExportUtilities.WriteString(os, string);
	        }
	        if (conditionMin.nbPaire != conditionEdgeMin.nbPaire || conditionMax.nbPaire != conditionEdgeMax.nbPaire) {
	            string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_SIGN10, conditionMin.nbPaire, 
	                    conditionMax.nbPaire);
	            ImportExportUtilities.WriteString(os, string);
	        }
	        if (conditionMin.nbTierce != conditionEdgeMin.nbTierce || conditionMax.nbTierce != conditionEdgeMax.nbTierce) {
	            string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_SIGN11, conditionMin.nbTierce, 
                        conditionMax.nbTierce);
	            ImportExportUtilities.WriteString(os, string);
	        }
	        if (conditionMin.nbQuarte != conditionEdgeMin.nbQuarte || conditionMax.nbQuarte != conditionEdgeMax.nbQuarte) {
	            string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_SIGN12, conditionMin.nbQuarte, 
                        conditionMax.nbQuarte);
	            ImportExportUtilities.WriteString(os, string);
	        }
	        if (conditionMin.nbVert != conditionEdgeMin.nbVert || conditionMax.nbVert != conditionEdgeMax.nbVert) {
	            string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_SIGN_VERT, conditionMin.nbVert, 
                        conditionMax.nbVert);
	            ImportExportUtilities.WriteString(os, string);
	        }
	        if (conditionMin.nbOrange != conditionEdgeMin.nbOrange || conditionMax.nbOrange != conditionEdgeMax.nbOrange) {
	            string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_SIGN_ORANGE, conditionMin.nbOrange, 
                        conditionMax.nbOrange);
	            ImportExportUtilities.WriteString(os, string);
	        }
	        if (conditionMin.nbRouge != conditionEdgeMin.nbRouge || conditionMax.nbRouge != conditionEdgeMax.nbRouge) {
	            string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_SIGN_ROUGE, conditionMin.nbRouge, 
                        conditionMax.nbRouge);
	            ImportExportUtilities.WriteString(os, string);
	        }
	        // The closing blank line is written only inside the section, so a skipped section
	        // leaves no gap.
	        ImportExportUtilities.WriteCR(os);

	        
		}
	}
	
	/**
	 * Written only when the filter has an effect; selected combinations are numbered from 1 in
	 * order, skipping unselected ones, so selected indices 0, 2 and 5 appear as 1, 2 and 3.
	 */
	protected static void ExportTxtLotoFootConditionCombi1X2(OutputStreamWriter os, LotoFootConditionCombi1X2 lotoFootConditionCombi1X2)
	throws IOException {
		
		if (lotoFootConditionCombi1X2.IsFilterHasEffect()) {
            
			String string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_COMBI);
			ImportExportUtilities.WriteString(os, string);

			int numCombi = 1;
			for (int i = 0; i < lotoFootConditionCombi1X2.GetNbCombi1X2(); i++) {
				if (lotoFootConditionCombi1X2.IsConditionCombi1X2Selected(i)) {
                    string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_COMBI1, numCombi,
                            lotoFootConditionCombi1X2.GetConditionCombi1X2At(i).GetString());
					ImportExportUtilities.WriteString(os, string);
					numCombi++;
				}
			}
			
			ImportExportUtilities.WriteCR(os);
		}
	}
	
	/**
	 * For each preferred condition: a line with its name, the min and max good preferences and an
	 * inactive marker, then its preference grid with two tabs before each match and a blank line.
	 */
	protected static void ExportTxtLotoFootConditionPrefered(OutputStreamWriter os, TeamName teamName,
			LotoFootConditionPreferred lotoFootConditionPrefered) throws IOException {
		
	    if (lotoFootConditionPrefered.GetNbConditionPrefered() > 0) {
            
	    	String string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_COND_PREF);
			ImportExportUtilities.WriteString(os, string);

			for (int i = 0; i < lotoFootConditionPrefered.GetNbConditionPrefered() ; i++) {
				LotoFootConditionPreferred.ConditionPreferred conditionPrefered = lotoFootConditionPrefered.GetConditionPreferedAt(i);
                string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_COND_PREF1, conditionPrefered.GetPreferencesName(), 
                        conditionPrefered.GetNbGoodPreferencesMin(), 
                        conditionPrefered.GetNbGoodPreferencesMax(),
                        (conditionPrefered.IsActivated() ? "" : "(désactivée)"));

                ImportExportUtilities.WriteString(os, string);
                
                ExportTxtMultipleLotoFootGrid(os, teamName, conditionPrefered.GetMultipleLotoFootGridPreferences(), "\t\t");
                ImportExportUtilities.WriteCR(os);
	    	}
	    }
	}

	/**
	 * For each grid set: a line with name, bounds and inactive marker, a line for its condition
	 * mode, then the set's grids. In preview, the grid count adds up across sets, and once it
	 * reaches 1000 the current and every later set show a message instead, since the total only
	 * grows.
	 */
	protected static void ExportTxtLotoFootConditionGridSets(OutputStreamWriter os, TeamName teamName,
			LotoFootConditionGridSets lotoFootConditionGridSets, boolean preview) throws IOException {
		
		int nbTotalGrids = 0;
        if (lotoFootConditionGridSets.GetNbConditionGridSets() > 0) {
            
	    	String string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_COND_SET);
			ImportExportUtilities.WriteString(os, string);

			for (int i = 0; i < lotoFootConditionGridSets.GetNbConditionGridSets() ; i++) {
				ConditionGridSets conditionGridSets = lotoFootConditionGridSets.GetConditionGridSetsAt(i);
                string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_COND_SET1, conditionGridSets.GetPreferencesName(), 
                        conditionGridSets.GetNbGoodPreferencesMin(), 
                        conditionGridSets.GetNbGoodPreferencesMax(),
                        (conditionGridSets.IsActivated() ? "" : "(désactivée)"));

                ImportExportUtilities.WriteString(os, string);

                // Modes 0 and 1 use fixed texts; any other value uses the text with the set's
                // minimum and maximum grid counts.
                int mode = conditionGridSets.GetConditionMode();
                if (mode == 0)
                	string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_COND_RESPECTED);
                else if (mode == 1)
                	string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_COND_ALL_RESPECTED);
                else
                	string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_COND_NOTALL_RESPECTED, 
                			conditionGridSets.GetNbGridMin(), conditionGridSets.GetNbGridMax());
        	    ImportExportUtilities.WriteString(os, string);
        	    ImportExportUtilities.WriteCR(os);

        		string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_SET_COMPOSED);
        	    ImportExportUtilities.WriteString(os, string);

                MultipleLotoFootGrid[] multipleGrids = conditionGridSets.GetMultipleLotoFootGridSet();
                // Number of grids to print from the set array, passed on as the count for
                // ExportTxtMultipleGrids.
                int nbGridInSet = conditionGridSets.GetNbGridInSet();

                // The set's own size is added before the check, so a set that brings the total to
                // exactly 1000 is already hidden: sets of 600 and 400 show only the first.
                nbTotalGrids += nbGridInSet;
                if (preview && nbTotalGrids >= 1000) {
                	string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_NOTSEEN_EXPORTED);
        	    	ImportExportUtilities.WriteString(os, string);
                }
                else
        	    	ExportTxtMultipleGrids(os, multipleGrids, nbGridInSet, "\t", null);
                
                ImportExportUtilities.WriteCR(os);
	    	}
	    }
	}

	/**
	 * For each odds condition: its name, the sum or product range, then every selected match with
	 * its three odds, and a blank line.
	 */
	protected static void ExportTxtLotoFootConditionOdds(OutputStreamWriter os, TeamName teamName,
			LotoFootConditionOdds lotoFootConditionOdds) throws IOException {
		
	    if (lotoFootConditionOdds.GetNbConditionOdds() > 0) {
            
	    	String string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_FILTER_COTES);
			ImportExportUtilities.WriteString(os, string);

			for (int i = 0; i < lotoFootConditionOdds.GetNbConditionOdds() ; i++) {
				ConditionOdds conditionOdds = lotoFootConditionOdds.GetConditionOddsAt(i);
                string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_COND_COTES, conditionOdds.GetConditionOddsName());
                ImportExportUtilities.WriteString(os, string);
                
                // mode 0 : somme des cotes, sinon produit
                if (conditionOdds.GetOddsCombinationMode() == 0)
                	string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_SUM_BETWEEN, 
                			conditionOdds.GetMatchOddsMin(), 
                			conditionOdds.GetMatchOddsMax());
                else
                	string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_MULT_BETWEEN, 
                			conditionOdds.GetMatchOddsMin(), 
                			conditionOdds.GetMatchOddsMax());
                ImportExportUtilities.WriteString(os, string);

                // liste des matchs
    		    for (int j = 0; j < SingleLotoFootGrid.GetNbMatchToShowInGrid(); j++) {
    		    	if (conditionOdds.IsMatchSelected(j)) {
                        // Match index 3 with odds 1.5, 3.2 and 5.0 gives "\t\t  4. 1.50 3.20
                        // 5.00"; the decimal mark follows the default locale.
                        string = String.format("\t\t %2d. %3.2f %3.2f %3.2f", (j + 1),
                       		 conditionOdds.GetNumMatchOddsResult(j, 0), 
                       		 conditionOdds.GetNumMatchOddsResult(j, 1), 
                       		 conditionOdds.GetNumMatchOddsResult(j, 2));
                        ImportExportUtilities.WriteString(os, string);
    		    	}
    		    }
	           
                ImportExportUtilities.WriteCR(os);
	    	}
	    }
	}

	/**
	 * Written only when active; it covers the top four ranks, and each rank can add a no-winner
	 * line, a minimum line and a maximum line with the euro sign passed in as an argument.
	 */
	protected static void ExportTxtLotoFootConditionEstimation(OutputStreamWriter os, TeamName teamName,
			LotoFootConditionEstimation lotoFootConditionEstimation) throws IOException {
		
	    if (lotoFootConditionEstimation.IsActive()) {
            
	    	String string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_FILTER_RANK);
			ImportExportUtilities.WriteString(os, string);

			int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();
			for (int i = 0; i < 4; i++) {
				// Rank i is labelled as nbMatch - i out of nbMatch, so a 7-match grid gives 7, 6,
				// 5 and 4 out of 7 for ranks 0 to 3.
				String rankText = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_OUTOF, (nbMatch - i), nbMatch);
				if (lotoFootConditionEstimation.IsNoWinnerAtRankEnabled(i)) {
					string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_NO_WINNER, rankText);
	                ImportExportUtilities.WriteString(os, string);
				}
				if (lotoFootConditionEstimation.IsMinimumPerRankEnabled(i)) {
					string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_MIN, rankText, 
							lotoFootConditionEstimation.GeMinimumPerRank(i), "€");
	                ImportExportUtilities.WriteString(os, string);
				}
				if (lotoFootConditionEstimation.IsMaximumPerRankEnabled(i)) {
					string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_MAX, rankText, 
							lotoFootConditionEstimation.GeMaximumPerRank(i), "€");
	                ImportExportUtilities.WriteString(os, string);
				}
			}
            ImportExportUtilities.WriteCR(os);
		}
	}

	/**
	 * Written only when active; covers the top four ranks like the estimation section, plus the
	 * average rank bounds.
	 */
	protected static void ExportTxtLotoFootConditionConcours(OutputStreamWriter os,
			LotoFootConditionConcours lotoFootConditionConcours) throws IOException {
		
	    if (lotoFootConditionConcours.IsActive()) {
            
	    	String string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_FILTER_CONTEST);
			ImportExportUtilities.WriteString(os, string);

			int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();
			for (int i = 0; i < 4; i++) {
				// A minimum of zero is skipped even when enabled, as it does not restrict
				// anything; maximums are printed whenever enabled.
				if (lotoFootConditionConcours.IsMinimumPerRankEnabled(i) && lotoFootConditionConcours.GetMinimumPerRank(i) > 0) {
					string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_NB_WINNER1, (nbMatch - i), 
							lotoFootConditionConcours.GetMinimumPerRank(i));
	                ImportExportUtilities.WriteString(os, string);
				}
				if (lotoFootConditionConcours.IsMaximumPerRankEnabled(i)) {
					string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_NB_WINNER2, (nbMatch - i), 
							lotoFootConditionConcours.GetMaximumPerRank(i));
	                ImportExportUtilities.WriteString(os, string);
				}
				if (lotoFootConditionConcours.IsMinimumPerRankPlusEnabled(i) && lotoFootConditionConcours.GetMinimumPerRankPlus(i) > 0) {
					string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_NB_WINNER3, (nbMatch - i), 
							lotoFootConditionConcours.GetMinimumPerRankPlus(i));
	                ImportExportUtilities.WriteString(os, string);
				}
				if (lotoFootConditionConcours.IsMaximumPerRankPlusEnabled(i)) {
					string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_NB_WINNER4, (nbMatch - i), 
							lotoFootConditionConcours.GetMaximumPerRankPlus(i));
	                ImportExportUtilities.WriteString(os, string);
				}
			}
			if ( lotoFootConditionConcours.IsMinimumRankAverageEnabled() && lotoFootConditionConcours.GetMinimumRankAverage() > 0) {
				string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_AVERAGE_MIN, lotoFootConditionConcours.GetMinimumRankAverage());
                ImportExportUtilities.WriteString(os, string);
			}
			// Average bounds at the full range are left out: a minimum of 0 or a maximum equal to
			// nbMatch (7 on a 7-match grid) prints nothing.
			if ( lotoFootConditionConcours.IsMaximumRankAverageEnabled() && lotoFootConditionConcours.GetMaximumRankAverage() < nbMatch) {
				string = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_AVERAGE_MAX, lotoFootConditionConcours.GetMaximumRankAverage());
                ImportExportUtilities.WriteString(os, string);
			}
            ImportExportUtilities.WriteCR(os);
		}
	}

	/**
	 * One line per match that has at least one selected result: matchPrefix, the 1-based match
	 * number, the right-aligned home name, the left-aligned away name and the result text cut to 3
	 * characters.
	 */
	protected static void ExportTxtMultipleLotoFootGrid(OutputStreamWriter os, TeamName teamName,
			MultipleLotoFootGrid multipleLotoFootGrid, String matchPrefix) throws IOException {
		for (int i = 0; i < MultipleLotoFootGrid.GetNbMatchToShowInGrid(); i++) {
			int TEAM_LENGTH = 13;
			if (multipleLotoFootGrid.GetMatchNbResultAt(i) > 0) {
	            String teamHome = teamName.GetTeamName(i, 0);
	            // Names are cut to 13 first so the away-name padding loop starts from at most 13
	            // characters; %13.13s would cut the home name anyway.
	            if (teamHome.length() > TEAM_LENGTH)
	            	teamHome = teamHome.substring(0, TEAM_LENGTH);
	            String teamAway = teamName.GetTeamName(i, 1);
	            if (teamAway.length() > TEAM_LENGTH)
	            	teamAway = teamAway.substring(0, TEAM_LENGTH);
	            while (teamAway.length() < TEAM_LENGTH)
	            	teamAway +=' ';
                		
                 String string = String.format("%s%2d:%13.13s-%13.13s %3.3s",
                		matchPrefix, (i+1),
                		teamHome,
                		teamAway, 
                		multipleLotoFootGrid.GetMatchStringResultAt(i));
                ImportExportUtilities.WriteString(os, string);
			}
		}
	}
	
    /**
     * One line per shown match, even with no selection, with the three result percentages rounded
     * to whole numbers: 45.6, 30.2 and 24.2 print as " 46% - 30% - 24%". An extra eol ends the
     * block with a blank line.
     */
    public static String GeneratePercentageString(TeamName teamName, LotoFootGridPercentage lotoFootGridPercentage) {

        StringBuffer buf = new StringBuffer();

        int nbMatchToShow = SingleLotoFootGrid.GetNbMatchToShowInGrid();
        for (int i = 0; i < nbMatchToShow; i++) {
            int TEAM_LENGTH = 13;
            String teamHome = teamName.GetTeamName(i, 0);
            if (teamHome.length() > TEAM_LENGTH)
                teamHome = teamHome.substring(0, TEAM_LENGTH);
            String teamAway = teamName.GetTeamName(i, 1);
            if (teamAway.length() > TEAM_LENGTH)
                teamAway = teamAway.substring(0, TEAM_LENGTH);
            while (teamAway.length() < TEAM_LENGTH)
                teamAway += ' ';

            double percentageHome = lotoFootGridPercentage.GetNumMatchResultPercentage(i, 0);
            double percentageDraw = lotoFootGridPercentage.GetNumMatchResultPercentage(i, 1);
            double percentageAway = lotoFootGridPercentage.GetNumMatchResultPercentage(i, 2);

            // Math.round of a double returns a long, which %d accepts.
            String string = String.format("\t%2d:%13.13s-%13.13s %3d%% -%3d%% -%3d%%", (i + 1),
                    teamHome, teamAway, Math.round(percentageHome), Math.round(percentageDraw),
                    Math.round(percentageAway));
            buf.append(string);
            buf.append(eol);
        }
        buf.append(eol);
        return buf.toString();
    }

    protected static void ExportTxtLotoFootGridStats(OutputStreamWriter os, TeamName teamName, LotoFootGridPercentage lotoFootGridPercentage) throws IOException {
        
        // The whole block, blank line included, goes out in one write.
        String string = GeneratePercentageString(teamName, lotoFootGridPercentage);
        ImportExportUtilities.WriteString(os, string);
    }

	/**
	 * When the grid is valid for the estimator: a row of rank labels, one row per winnings level
	 * giving the share of decomposed single grids in that band for each rank, then min, max and
	 * average rows. Otherwise only a message is written.
	 */
	protected static void ExportTxtLotoFootGridStatsEstimation(OutputStreamWriter os, LotoFootStudio lotoFootStudio) throws IOException {
		if (lotoFootStudio.GetGridInfo().IsGridValidForEstimator()) {
			int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();
			int nbRank = LotoFootEstimator.GetNbWinningsRank();
			// number holds at most 5 ranks, and each row prints one column a rank (3 for a 7-match
			// grid). nbRank must not exceed 5.
			String[] number = new String[5];
			LotoFootEstimator estimator = lotoFootStudio.GetGridInfo().GetLotoFootEstimator();
			int nbSingleGrids = lotoFootStudio.GetNbDecomposedSingleGrids();
			for (int rank = 0; rank < nbRank; rank++) {
				// Header cells for a 7-match grid with 3 ranks: "7/7", "6/7", "5/7".
				number[rank] = String.format("%d/%d", (nbMatch - rank), nbMatch);
			}
	        String rankText = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_ESTIM_RANK);
	        String string = FormatRankRow(rankText, number, nbRank);
			ImportExportUtilities.WriteString(os, string);
			for (int level = 0; level < estimator.GetNbWinningsLevel(); level++) { 
				// The last level is labelled open-ended; only lower levels read
				// GetWinningsLevel(level+1), so the upper bound index stays within the levels.
				if (level == estimator.GetNbWinningsLevel() - 1)
					rankText = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_MORE_THAN) + "€";
				else
	                rankText = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_RANK, estimator.GetWinningsLevel(level), 
	                		estimator.GetWinningsLevel(level+1), "€");
				for (int rank = 0; rank < nbRank; rank++) {
					// A zero count shows "-"; the zero-grid test keeps the float division below
					// from printing Infinity or NaN.
					if (estimator.GetWinningsStats(level, rank) == 0 || nbSingleGrids == 0)
						number[rank] = "-";
					else
						number[rank] = String.format("%1.1f%%", 
								(float)(estimator.GetWinningsStats(level, rank) * 100) / nbSingleGrids);
				}
				// The number array is reused for every row; each row overwrites the first nbRank
				// entries before formatting them.
				string = FormatRankRow(rankText, number, nbRank);
				ImportExportUtilities.WriteString(os, string);
			}
            ImportExportUtilities.WriteCR(os);
			// Pass 0 fills the minimum row, 1 the maximum, 2 the average, with each entry rendered
			// by the estimator's GetRankText.
			for (int stats = 0; stats < 3; stats++) {
				for (int rank = 0; rank < nbRank; rank++) {
					if (stats == 0) { 
		                rankText = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_MIN2);
		                number[rank] = estimator.GetRankText(rank, estimator.GetMinimumRankWinnings(rank));
					} else if (stats == 1) { 
		                rankText = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_MAX2);
		                number[rank] = estimator.GetRankText(rank, estimator.GetMaximumRankWinnings(rank));
					} else { 
		                rankText = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_AVERAGE);
		                number[rank] = estimator.GetRankText(rank, estimator.GetAverageRankWinnings(rank));
					} 
				}
				string = FormatRankRow(rankText, number, nbRank);
				ImportExportUtilities.WriteString(os, string);
			}
            ImportExportUtilities.WriteCR(os);
		} else {
    		// Invalid grid: only a message and a blank line are written.
    		String message = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_NO_ESTIM);
			ImportExportUtilities.WriteString(os, message);
			ImportExportUtilities.WriteCR(os);
		}
	}

	/**
	 * One row of the winnings spread: the label in 16 characters, then the first nbRank entries of
	 * number in 8 characters each.
	 */
	private static String FormatRankRow(String rankText, String[] number, int nbRank) {
		// %16.16s right-aligns the label and cuts it to 16 characters, and each entry takes 9 with
		// its leading space; no line end is added here.
		StringBuilder row = new StringBuilder(String.format("%16.16s", rankText));
		for (int rank = 0; rank < nbRank; rank++)
			row.append(String.format(" %8.8s", number[rank]));
		return row.toString();
	}

    /**
     * Reads one character at a time: '1', the first character of the draw string and '2' set the
     * next match to codes 1, 2 and 4, and any other character is skipped, so separators and line
     * breaks do not matter. A grid is finished after nbMatch recognised characters, and an
     * incomplete trailing grid is dropped. The count argument is reset to zero; the number of
     * grids read is the length of the returned array.
     */
    static public SingleLotoFootGrid[] ImportTxtSingleLotoFootGrid(InputStreamReader is, int nbImportedLotoFootGrid) throws IOException {

		int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		char home = '1';
		char draw = SingleLotoFootGrid.GetDrawString().charAt(0);
		char away = '2';		
		
		CArray<SingleLotoFootGrid> singleLotoFootGrids = new CArray<SingleLotoFootGrid>();

		nbImportedLotoFootGrid = 0;
		int numMatch = 0;
		SingleLotoFootGrid singleLotoFotGrid = new SingleLotoFootGrid();
		
		char c;
		// lecture caractère par caractère jusqu'à la fin du flux
		while ((c = (char)is.read()) != (char) -1) {
			if (c == home) {
				singleLotoFotGrid.SetMatchResultAt(numMatch, 1);
				numMatch++;
			}
			if (c == draw) {
				singleLotoFotGrid.SetMatchResultAt(numMatch, 2);
				numMatch++;
			}
			if (c == away) {
				singleLotoFotGrid.SetMatchResultAt(numMatch, 4);
				numMatch++;
			}
			
			// With 7 matches, "1 2 1 1 2 2 1" completes one grid with codes 1,4,1,1,4,4,1; a new
			// grid object is then started so the stored one is not overwritten.
			if (numMatch == nbMatch) {
				singleLotoFootGrids.add(singleLotoFotGrid);
				nbImportedLotoFootGrid++;
				singleLotoFotGrid = new SingleLotoFootGrid();
				
				numMatch = 0;
			}
		}
		// Any partly filled grid left at end of stream is discarded here.
		singleLotoFotGrid = null;
		
		// The array is sized by the counter, which rises once per stored grid.
		SingleLotoFootGrid[] returnSingleLotoFootGrids = new SingleLotoFootGrid[nbImportedLotoFootGrid];
		for (int i = 0; i < nbImportedLotoFootGrid; i++)
			returnSingleLotoFootGrids[i] = singleLotoFootGrids.get(i);
			
		return returnSingleLotoFootGrids;
    }


	/**
	 * The first non-empty line is a header whose count of "Match" sets the number of matches; each
	 * later line up to sEOF is split on ';', its first 4 fields are skipped and the next fields
	 * set match results. The count argument is reset and used only locally.
	 */
	static public MultipleLotoFootGrid[] ImportTxtNOUTEAMGrid(InputStreamReader is, int nbImportedLotoFootGrid) throws IOException {

		int nbMatch = 0;
		
		String string = "";
		
		// on cherche le nombre de matchs
		while (string.equals(""))
			string = ImportExportUtilities.ReadLine(is);
		
		String stringToFind = "Match";
		int sizeOfStringToFind = stringToFind.length() ;
		// Slides a window over every start position, up to and including the last; the match is
		// case-sensitive, so "Match1;Match2;Match3" gives 3 and a lowercase "match" gives nothing.
		for (int i = 0; i <= string.length() - sizeOfStringToFind; i++)
		{
			String midString = string.substring(i, i + sizeOfStringToFind);
			if (stringToFind.equals(midString))
				nbMatch++;
		}
			
		
		CArray<MultipleLotoFootGrid> multipleLotoFootGrids = new CArray<MultipleLotoFootGrid>();

		nbImportedLotoFootGrid = 0;
		int numMatch = 0;
		
		MultipleLotoFootGrid multipleGrid = new MultipleLotoFootGrid();
			
		string = ImportExportUtilities.ReadLine(is);
		while (!string.equals(ImportExportUtilities.sEOF)) {

			// les 4 premières colonnes précèdent les résultats des matchs
			for (int j = 0; j < 4 + nbMatch; j++) {
				// Once no ';' remains, the whole remainder is the field and stays in string, so
				// missing fields repeat the last one: with 3 matches and "a;b;c;d;X", matches 1 to
				// 3 all get "X".
				int indexOfColon = string.indexOf(';');
				String word;
				if (indexOfColon != -1)
					word = string.substring(0, indexOfColon);
				else
					word = string;
				// With no ';', indexOfColon + 1 is 0 and substring(0) keeps the string unchanged.
				string = string.substring(indexOfColon+1);
				// Field 4 is match 0, field 5 match 1, and so on.
				if (j >= 4) {
					multipleGrid.SetMatchStringResultAt(j-4, word);
				}
			}
			
			// Every line before sEOF yields a grid, a blank line included, whose match fields are
			// all empty strings.
			multipleLotoFootGrids.add(multipleGrid);
			nbImportedLotoFootGrid++;
			multipleGrid = new MultipleLotoFootGrid();
				
			string = ImportExportUtilities.ReadLine(is);
		}
		multipleGrid = null;
			
		MultipleLotoFootGrid[] returnMultipleLotoFootGrids = new MultipleLotoFootGrid[nbImportedLotoFootGrid];
		for (int i = 0; i < nbImportedLotoFootGrid; i++)
			returnMultipleLotoFootGrids[i] = multipleLotoFootGrids.get(i);
			
		return returnMultipleLotoFootGrids;
	}


    /**
     * Same import without auto-completion of empty matches.
     */
    static public MultipleLotoFootGrid[] ImportTxtMultipleLotoFootGrid(InputStreamReader is, int nbImportedLotoFootGrid) throws IOException {
    	return ImportTxtMultipleLotoFootGrid(is, nbImportedLotoFootGrid, false);
    }

    /**
     * Each line up to sEOF is one grid; fields are split on whichever of ';', ',' or ' ' comes
     * first, and once the line runs out the remaining matches get "". With autoCompleteGrid, any
     * match left with no selected result gets result 0 selected. The count argument is reset and
     * used only locally.
     */
    static public MultipleLotoFootGrid[] ImportTxtMultipleLotoFootGrid(InputStreamReader is, int nbImportedLotoFootGrid, boolean autoCompleteGrid) throws IOException {

		int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		
		CArray<MultipleLotoFootGrid> multipleLotoFootGrids = new CArray<MultipleLotoFootGrid>();

		nbImportedLotoFootGrid = 0;
		
		MultipleLotoFootGrid multipleGrid = new MultipleLotoFootGrid();
			
		String string = ImportExportUtilities.ReadLine(is);
		while (!ImportExportUtilities.sEOF.equals(string)) {

			for (int j = 0; j < nbMatch; j++) {
				int indexOfColon = string.indexOf(';');
				int indexOfComma = string.indexOf(',');
				// les résultats peuvent aussi être séparés par des espaces
				int indexOfSpace = string.indexOf(' ');

				// Picks the earliest separator present: for "1 2;1", ';' is at 3, ',' is absent
				// and ' ' is at 1, so the word is "1".
				int index = indexOfColon;
				// Adjacent separators give an empty word: "1, 2" yields "1", then "" for the next
				// match, then "2".
				if (index == -1 || (indexOfComma != -1 && indexOfComma < index))
					index = indexOfComma;
				if (index == -1 || (indexOfSpace != -1 && indexOfSpace < index))
					index = indexOfSpace;

				String word;
				if (index != -1) {
					word = string.substring(0, index);
					string = string.substring(index + 1);
				}
				else {
					word = string;
					string = "";
				}
				multipleGrid.SetMatchStringResultAt(j, word);
				// Applies to empty or unrecognised words alike, since only the selected count
				// after SetMatchStringResultAt is checked.
				if (autoCompleteGrid && multipleGrid.GetMatchNbResultAt(j) == 0) 
					multipleGrid.SetMatchResultSelected(j, 0, true);
			}
			
			// A new grid object follows each stored one so later lines do not change it.
			multipleLotoFootGrids.add(multipleGrid);
			nbImportedLotoFootGrid++;
			multipleGrid = new MultipleLotoFootGrid();
				
			string = ImportExportUtilities.ReadLine(is);
		}
		multipleGrid = null;
			
		MultipleLotoFootGrid[] returnMultipleLotoFootGrids = multipleLotoFootGrids.toArray(new MultipleLotoFootGrid[0]); 
			
		return returnMultipleLotoFootGrids;
	}

}
