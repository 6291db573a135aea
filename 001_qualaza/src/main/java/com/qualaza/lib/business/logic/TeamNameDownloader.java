/*
 * Downloads one page with HttpUtilities.request, keeps only the text between the events table tag
 * and the next closing table tag, and walks it row by row. Each team1 and team2 cell is stored
 * through team.SetTeamName, with 0 for the home name and 1 for the away name. Each search cuts the
 * string after the token it found, so the next search starts further on. The progress listener
 * gets its maximum in the constructor, one step per row, the full value at the end and dispose in
 * the finally block; cancel sets a flag checked before each row.
 */
package com.qualaza.lib.business.logic;

import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.TeamName;
import com.qualaza.lib.util.HttpUtilities;
import com.qualaza.lib.util.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Reads the team names of the matches listed in the events table of the page
 * at the given URL.
 */
public class TeamNameDownloader implements CancellableAction {
   private int nbMatchesToDownload;
   private int parserNumber;
   private String siteURL;
   private TeamName team;
   /**
    * Number of complete rows read; reset at the start of run.
    */
   private int count;
   /**
    * Set by cancel and read before each row, so a row already being parsed is finished first.
    */
   private boolean cancelled;

   private ProgressListener progressListener;

   public TeamNameDownloader(TeamName team, String siteURL, int nbMatchesToDownload, int parserNumber,
         final ProgressListener progressListener) {
      cancelled = false;
      this.team = team;
      this.siteURL = siteURL;
      this.parserNumber = parserNumber;
      // Capped at the grid's match count, e.g. 20 requested with 14 shown gives 14; it is both the
      // row limit and the progress maximum.
      this.nbMatchesToDownload = Math.min(nbMatchesToDownload, SingleLotoFootGrid.GetNbMatchToShowInGrid());
      this.progressListener = progressListener;
      count = 0;

      if (progressListener != null) {
         progressListener.setMaxProgress(this.nbMatchesToDownload);
      }

   }

   /**
    * StringTokenizer treats runs of newlines as one delimiter, so empty lines produce no entries.
    */
   private List<String> split(String homeChain) {
      List<String> splitted = new ArrayList<String>();
      StringTokenizer theTokens = new StringTokenizer(homeChain, "\n");
      while (theTokens.hasMoreTokens()) {
         String localToken = theTokens.nextToken();
         splitted.add(localToken);
      }
      return splitted;
   }

   public int getDownloadedNames() {
      return count;
   }

   public int getToDownloadNameCount() {
      return nbMatchesToDownload;
   }

   @Override
   public void run() {
      try {

         count = 0;

         // Any exception from here on is logged by the catch, and the listener is still disposed
         // in the finally block.
         String siteAnswer = HttpUtilities.request(siteURL, 15000, 10000, 1);
         String startEventToken = "<table id=\"events\">", endEventToken = "</table>";
         String startTeam1Token = "<td class=\"team1\">", startTeam2Token = "<td class=\"team2\">", endToken = "</td>";

         int token = siteAnswer.indexOf(startEventToken);

         if (token > -1) {
            siteAnswer = siteAnswer.substring(token + startEventToken.length());

            token = siteAnswer.indexOf(endEventToken);

            if (token > -1) {
               // Text after the closing table tag is cut off, so rows outside the events table are
               // never read.
               siteAnswer = siteAnswer.substring(0, token);
               String teamNameHome, teamNameAway;
               boolean endReached = false;
               count = 0;

               while (!endReached && !cancelled && count < nbMatchesToDownload) {

                  if (progressListener != null) {
                     // Progress runs from 1 to nbMatchesToDownload, against a maximum of
                     // nbMatchesToDownload set in the constructor.
                     progressListener.setProgress(count + 1);
                     Thread.sleep(30);
                  }

                  teamNameHome = teamNameAway = null;
                  token = siteAnswer.indexOf(startTeam1Token);

                  if (token > -1) {
                     siteAnswer = siteAnswer.substring(token + startTeam1Token.length());

                     token = siteAnswer.indexOf(endToken);

                     if (token > -1) {
                        teamNameHome = siteAnswer.substring(0, token);
                        // The home name is stored before the away cell is found, so a row lacking
                        // an away cell still leaves its home name at index count while count does
                        // not advance.
                        team.SetTeamName(count, 0, teamNameHome);

                        token = siteAnswer.indexOf(startTeam2Token);

                        if (token > -1) {

                           siteAnswer = siteAnswer.substring(token + startTeam2Token.length());

                           token = siteAnswer.indexOf(endToken);

                           if (token > -1) {
                              teamNameAway = siteAnswer.substring(0, token);
                              team.SetTeamName(count, 1, teamNameAway);
                           }
                        }
                     }
                  }

                  // A missing cell ends the loop; it also ends when count reaches
                  // nbMatchesToDownload or after cancel.
                  if (teamNameHome == null || teamNameAway == null)
                     endReached = true;

                  // Incremented only for complete rows, so getDownloadedNames matches the
                  // number of complete rows.
                  if (!endReached)
                     count++;
               }
               // Set to the maximum even when fewer rows were found or the run was cancelled.
               if (progressListener != null)
                  progressListener.setProgress(nbMatchesToDownload);
            }
         }
         Thread.sleep(200);
      } catch (Exception ex) {
         LogHelper.log(ex);
      } finally {
         if (progressListener != null)
            progressListener.dispose();
      }
   }

   @Override
   public void cancel() {
      cancelled = true;

   }
}
