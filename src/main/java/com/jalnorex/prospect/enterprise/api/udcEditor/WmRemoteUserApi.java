/*
 * Resolves pm_user ids by name, alone or with a password. The password is not sent as given:
 * encode turns it into the stored form, and the query compares that. A missing user and an SQL
 * error both surface as the same LocalizedException keyed udc.remote.user.notfound.
 */
package com.jalnorex.prospect.enterprise.api.udcEditor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class WmRemoteUserApi {
   private static byte myKey1 = 126;
   private static byte myKey2 = 87;
   
   private static int[] myRandShuffle = { /* SHUFFLE_TABLE_PLACEHOLDER */ };
   static int[] myRandStr = { /* SHIFT_TABLE_PLACEHOLDER */ };
   /**
    * Accepted characters run from space to tilde, 95 values; each of the SHUFFLE_COUNT swaps
    * consumes two myRandShuffle entries.
    */
   private int START_ASCII = ' ', NUM_ASCII = '~' - ' ' + 1, SHUFFLE_COUNT = 24;
   
   /**
    * Name and encoded password must both match; the first matching row's id is returned, and a
    * database error is reported as user not found.
    */
   public int getIdForUsernamePassword(Connection conn, String username, String password) throws LocalizedException {
      PreparedStatement ps = null;
      ResultSet rs = null;
      try {
         long t = System.currentTimeMillis();
         ps = conn.prepareStatement("SELECT pm_user.id FROM pm_user \n"
            + " WHERE name = ? AND password = ? ");
         ps.setString(1, username);
         ps.setString(2, encode(password));
         rs = ps.executeQuery();
         if (!rs.next())
            throw new LocalizedException("udc.remote.user.notfound", username);
         return rs.getInt(1);
      } catch (SQLException e) {
         throw new LocalizedException("udc.remote.user.notfound", username);
      } finally {
         WmSqlUtil.close(ps,rs);
      }
   }

   public int getIdForUsername(Connection conn, String username) throws LocalizedException {
      PreparedStatement ps = null;
      ResultSet rs = null;
      try {
         long t = System.currentTimeMillis();
         ps = conn.prepareStatement("SELECT pm_user.id FROM pm_user "
            + "WHERE name = ?");
         ps.setString(1, username);
         rs = ps.executeQuery();
         if (!rs.next())
            throw new LocalizedException("udc.remote.user.notfound", username);
         return rs.getInt(1);
      } catch (SQLException e) {
         throw new LocalizedException("udc.remote.user.notfound", username);
      } finally {
         WmSqlUtil.close(ps,rs);
      }
   }
   
   /**
    * Encodes a password into the form stored in pm_user.
    * 
    * [0] Prefix the two key values.
    * [1] Copy the characters, accepting only printable ASCII.
    * [2] Shift each character within the printable ASCII range.
    * [3] Swap positions using the shuffle table.
    * [4] Convert to char.
    * 
    */
   String encode(String data) {
      if(data == null || data.length() < 0)
         throw new IllegalArgumentException();
      // The result has L + 2 cells, the two key bytes followed by the characters. myRandStr needs
      // at least L entries and myRandShuffle at least 2 × SHUFFLE_COUNT. An empty string makes the
      // swap loop take modulo zero, which throws ArithmeticException.
      int L = data.length();
      int[] sq = new int[L + 2];
      byte key_1 = myKey1;
      byte key_2 = myKey2;
      // [0] Add key square table cells.
      sq[0] = key_1;
      sq[1] = key_2;
      // [1] Copy characters, rejecting anything outside printable ASCII.
      for (int i = 0; i < L; ++i) {
         char val = data.charAt(i);
         if (val < START_ASCII || val >= START_ASCII + NUM_ASCII)
            throw new IllegalArgumentException();
         // Values stay in 32..126 so the shift can wrap within that range; with a shift of 3, '}'
         // (125) becomes (125 + 3 − 32) % 95 + 32 = 33, '!'.
         sq[i + 2] = val;
      }
      // [2] Shift each square table cell.
      for (int i = 2; i < sq.length; ++i)
         sq[i] = ((sq[i] + myRandStr[i - 2] - START_ASCII) % NUM_ASCII + START_ASCII);
      // [3] Swap positions of each square table cell.
      int k = 0;
      for(int i = 0; i < SHUFFLE_COUNT; ++i) {
         // Both indices fall in 2..L+1, so the key cells at 0 and 1 never move.
         int a1 = ((myRandShuffle[k++] + key_1 + 2) % L + 2),
             a2 = ((myRandShuffle[k++] + key_2 + 2) % L + 2);
         int hold = sq[a2];
         sq[a2] = sq[a1];
         sq[a1] = hold;
      }
      // [4] Convert to char.
      StringBuffer sb = new StringBuffer(sq.length + 1);
      for (int i = 0; i < sq.length; ++i)
         sb.append((char)sq[i]);
      return sb.toString();
   }

}
