/*
 * Keeps a ranking's players (an id, a name and a ResultGrid of predictions each) in three parallel
 * ObjectLists, filled from XML by loadXml or from an Archive by serialize. distribute scores every
 * stored prediction against a grid of correct results and sorts player indexes into 17 buckets by
 * number of correct picks. It also records per-bucket counts, counts of players with at least each
 * score, and the average. The bucket figures hold only after distribute has run. copy, copyFrom
 * and isSameAs work on the player lists alone.
 */
package com.qualaza.lib.pronostic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.qualaza.lib.storage.Archive;
import com.qualaza.lib.data.Copyable;
import com.qualaza.lib.data.ObjectList;
import com.qualaza.lib.app.grid.GridBase;
import com.qualaza.lib.util.AppUtils;

public final class PlayerRanking extends Copyable {
   /**
    * Number of stored players; the lists' capacity is larger.
    */
   private int count;
   private ObjectList ids = new ObjectList();
   private ObjectList names = new ObjectList();
   private ObjectList pronos = new ObjectList();

   /**
    * Indexed by number of correct picks, from 0 to 16.
    */
   private int[] bucketCounts = new int[17];
   private int[] cumulativeCounts = new int[17];
   private ObjectList[] buckets = new ObjectList[17];
   private double average = 0;

   public PlayerRanking() {
      for (int i = 0; i < buckets.length; i++) {
         buckets[i] = new ObjectList();
      }
      reset();
   }

   public final int getCount() {return count;}

   public final int getBucketCount(int bucketIndex) { return bucketCounts[bucketIndex]; }
   public final int getCumulative(int bucketIndex) { return cumulativeCounts[bucketIndex]; }
   public final int getBucketPlayer(int bucketIndex, int playerIndex) { return (Integer) buckets[bucketIndex].get(playerIndex); }

   public final double getAverage() {
      return average;
   }

   /**
    * Empties the players and preallocates 500 slots per list; buckets and their counts are not
    * touched.
    */
   private void reset() {
      count = 0;
      ids.clearAll();
      names.clearAll();
      pronos.clearAll();
      final int step = 500;
      ids.resize(step);
      names.resize(step);
      pronos.resize(step);
   }

   /**
    * Each grid is copied into a new ResultGrid, so edits to the returned list do not reach the
    * stored predictions.
    */
   public final List getPronosList() {
      final int count = this.count;
      List pronosList = new ArrayList();
      for (int i = 0; i < count; i++) {
         final ResultGrid pronos = new ResultGrid();
         pronos.copyFrom((Copyable)this.pronos.get(i));
         pronosList.add(pronos);
      }
      return pronosList;
    }

   private void addPlayer(int id, String name, ResultGrid pronos) {
      // Grows by 500 whenever count reaches size-1, keeping a spare slot. For example, size 500
      // and count 499 resize to 1000. The stored grid is a copy of the argument.
      if (count >= (ids.size()-1)) {
         final int step = 500;
         ids.resize(count+1+step);
         names.resize(count+1+step);
         this.pronos.resize(count+1+step);
      }
      ids.set(count, id);
      names.set(count, name);
      this.pronos.set(count, new ResultGrid());
      ((ResultGrid)this.pronos.get(count)).copyFrom((Copyable)pronos);
      ++count;
   }

   public final PlayerEntry getPlayer(int index) {
      return new PlayerEntry((Integer)ids.get(index), (String)names.get(index), (ResultGrid)pronos.get(index));
   }

   /**
    * A player's score is the number of matches the mismatchCount call does not count, plus the
    * rows that countRowsWith(0) reports for the correct results. For example, 15 matches, 3
    * mismatches and 1 such row give bucket 13. The score must stay within 0..16 to index the
    * arrays.
    */
   public final void distribute(ResultGrid correctResults) {
      final int count = this.count;
      final int matchCount = SimpleGrid.getMatchCount();
      final int freebies = correctResults.countRowsWith(0);
      average = 0;
      for (int i = 0; i < 17; i++) {
         bucketCounts[i] = 0;
         buckets[i].clearAll();
      }
      for (int i = 0; i < count; i++) {
         final int matched = matchCount-correctResults.mismatchCount((GridBase)pronos.get(i));
         final int correctPrognosis = freebies+matched;
         bucketCounts[correctPrognosis]++;
         buckets[correctPrognosis].add(Integer.valueOf(i));
         average += correctPrognosis;
      }
      // number of players with at least i correct predictions
      cumulativeCounts[16] = bucketCounts[16];
      for (int i = 15; i >= 0; i--) {
         cumulativeCounts[i] = bucketCounts[i]+cumulativeCounts[i+1];
      }
      // With no players the average stays 0 instead of dividing by zero.
      if (count > 0) {
         average /= (double)count;
      }
   }

   /**
    * Appends to the players already stored and does not reset first. On any failure it returns
    * false, but players added before the failure remain.
    */
   public final boolean loadXml(Element xml) {
      boolean success;
      try {
         final NodeList pronos = xml.getElementsByTagName("player");
         for (int num = 0; num < pronos.getLength(); num++) {
            final Element prono = (Element) pronos.item(num);
            final int id = Integer.parseInt(prono.getAttribute("id"));
            final String name = prono.getElementsByTagName("name").item(0).getTextContent();
            String temp = prono.getElementsByTagName("prono").item(0).getTextContent();
            ResultGrid pronos2 = new ResultGrid();
            int matchCount = SimpleGrid.getMatchCount();
            for (int j = 0; j < matchCount; j++) {
               // values may be separated by ';', ',' or ' '
               int index1 = temp.indexOf(';');
               int index2 = temp.indexOf(',');
               int index3 = temp.indexOf(' ');
               int index = index1;
               // Keeps the earliest separator found. If ';' is absent or ',' comes sooner, ',' is
               // used, then ' ' the same way. For example, "1;N,2" gives tokens "1", "N" and "2".
               // Tokens past the end are "".
               if (index1 == -1 || (index2 != -1 && index2 < index)) index = index2;
               if (index == -1 || (index3 != -1 && index3 < index)) index = index3;
               String value;
               if (index != -1) {
                  value = temp.substring(0, index);
                  temp = temp.substring(index + 1, temp.length());
               } else {
                  value = temp;
                  temp = "";
               }
               pronos2.setFromSigns(j, value);
            }
            addPlayer(id, name, pronos2);
         }
         success = true;
      } catch (final Throwable t) {
         AppUtils.logException(t);
         success = false;
      }
      return success;
   }

   @Override
   public final Copyable copy() {
      final PlayerRanking pr = new PlayerRanking();
      pr.copyFrom(this);
      return pr;
   }

   @Override
   public final void copyFrom(Copyable c) {
      // Input of another type is ignored and leaves this object unchanged.
      if (!(c instanceof PlayerRanking)) {
         return;
      }
      final PlayerRanking pc = (PlayerRanking)c;
      // Replaces this object's players with copies of the source's through addPlayer; bucket
      // results are not copied.
      reset();
      for (int i = 0, count = pc.count; i < count; i++) {
         final PlayerEntry pe = pc.getPlayer(i);
         addPlayer(pe.getId(), pe.getName(), pe.getPronos());
      }
   }

   @Override
   public final boolean isSameAs(Copyable c) {
      if (!(c instanceof PlayerRanking)) {
         return false;
      }
      final PlayerRanking pc = (PlayerRanking)c;
      if (count != pc.count) {
         return false;
      }
      for (int i = 0, count = this.count; i < count; i++) {
         if (!ids.get(i).equals(pc.ids.get(i))) {
            return false;
         }
         if (!names.get(i).equals(pc.names.get(i))) {
            return false;
         }
         if (!((ResultGrid)pronos.get(i)).isSameAs((Copyable)pc.pronos.get(i))) {
            return false;
         }
      }
      return true;
   }

   /**
    * Writes the count, then the id, name and grid of each player. Reading expects that same order,
    * clears existing players and rebuilds them through addPlayer.
    */
   public final void serialize(Archive archive) throws IOException {
      if (archive.isWriting()) {
         archive.writeInt(count);
         for (int i = 0; i < count; i++) {
            PlayerEntry s = getPlayer(i);
            archive.writeInt(s.getId());
            archive.writeString(s.getName());
            s.getPronos().serialize(archive);
         }
      } else {
         int u = archive.readInt();
         reset();
         for (int i = 0; i < u; i++) {
            ResultGrid s = new ResultGrid();
            int ui = archive.readInt();
            String st = archive.readString();
            s.serialize(archive);
            addPlayer(ui, st, s);
         }
      }
   }
}
