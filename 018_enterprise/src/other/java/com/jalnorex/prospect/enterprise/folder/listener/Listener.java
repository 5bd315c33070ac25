/*
 * Runs as a JBoss scheduled task that keeps the folder cache in step with rows in the
 * pm_folder_event table. Each run opens its own connection and, on the first run that connects,
 * clears events older than five minutes. It then reads up to 499 pending events in event-id order
 * and has WmFolderManagerImpl rebuild the cached document once per distinct document key. Finally
 * it deletes every event it read and purges cache entries older than 61 minutes. The _startup flag
 * is the only state kept between runs, and failures are logged rather than thrown.
 */
package com.jalnorex.prospect.enterprise.folder.listener;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.jboss.varia.scheduler.Schedulable;

public class Listener implements Schedulable {
  private final Logger _logger = LogHelper.getLogger(this.getClass());
  /**
   * Stays true until a run obtains a connection, so a run that fails to connect repeats the
   * startup cleanup on the next call.
   */
  private boolean _startup = true;
  /**
   * Negative so that adding it to the current time moves backwards; at 10:00 the purge cutoff
   * becomes 08:59.
   */
  private final int _cachePurgeInterval = -61; // minutes

  /**
   * @see org.jboss.varia.scheduler.Schedulable#perform(java.util.Date, long)
   */
  public void perform(Date now, long remainingRepetitions) {
    if (_logger.isDebugEnabled()) {
      _logger.debug("perform(" + now + "," + remainingRepetitions + ")");
    }

    Connection c = null;

    try {

      c = WmDataSourceUtil.getNewConnection();

      if (_startup) {
        // deleteOldEvents catches its own errors, so the flag is cleared even when that delete
        // fails.
        deleteOldEvents(c);
        _startup = false;
      }

      List events = getFolderChangeList(c);
      // Doc equality uses only the document key, so several events for the same document cause a
      // single refresh, yet every one of them is still deleted below.
      Set fcl = new HashSet();

      for (int i = 0; i < events.size(); i++) {
        Doc doc = (Doc) events.get(i);
        if (!fcl.contains(doc)) {
          if (_logger.isDebugEnabled()) {
            _logger.debug("Adding to cache: fk=" + doc.getKey().fetchIdAsString() + "; type="
                    + doc.getKey().getDocumentType() + "; eventId=" + doc.getEventId());
          }
          // refreshFolder catches its exceptions, so one failing document stops neither the loop
          // nor the event deletion.
          refreshFolder(doc);
          fcl.add(doc);
        }
      }

      if (events.size() > 0) {

        if (_logger.isDebugEnabled()) {
          _logger.debug("removing " + events.size() + " change events");
        }

        deleteEvents(c, events);
      }

      // purge the cache
      Calendar cal = Calendar.getInstance();
      cal.add(Calendar.MINUTE, _cachePurgeInterval);
      WmFolderManagerImpl.getInstance().purgeCache(cal);

    } catch (Exception e) {
      _logger.warn("Failure during folder refresh: " + e.getMessage(), e);
    } finally {
      WmSqlUtil.closeConnection(c);
    }
  }

  /**
   * Retrieves the list of changes to folders since we last checked
   */
  private List getFolderChangeList(Connection c) throws Exception {

    List result = new ArrayList();

    PreparedStatement s = null;
    ResultSet rs = null;

    // The inner query orders by event id and the outer rownum filter keeps fewer than 500 rows, so
    // each run handles at most the 499 lowest event ids and leaves the rest for later runs.
    String sql =
            "SELECT fk, type, ts, event_id \n"
                    + "  FROM ( SELECT d.document_fk fk, dt.document_type_name type, \n"
                    + "                f.tstamp ts, f.folder_event_id event_id \n"
                    + "           FROM pm_folder_event f, \n"
                    + "                pm_document d, \n"
                    + "                pm_document_type dt \n"
                    + "          WHERE d.document_id = f.document_id \n"
                    + "            AND dt.document_type_id = d.document_type_id \n"
                    + "          ORDER BY f.folder_event_id ) \n"
                    + " WHERE rownum < 500 \n";

    try {

      s = c.prepareStatement(sql);

      rs = s.executeQuery();

      while (rs.next()) {

        int documentFK = rs.getInt(1);
        String documentType = rs.getString(2);
        Timestamp ts = rs.getTimestamp(3);
        int eventId = rs.getInt(4);

        // wasNull reports on the last column read, event_id, so only rows with a null event id are
        // skipped.
        if (!rs.wasNull()) {

          Doc doc = new Doc(documentFK, documentType, ts, eventId);
          result.add(doc);
        }

      }

    } finally {
      WmSqlUtil.closeObjects(s, rs);
    }

    return result;
  }

  /**
   * Updates the cache with the new information for the passed folder change event.
   */
  private void refreshFolder(Doc doc) {
    try {
      WmFolderManagerImpl.getInstance().createDocument(doc.getKey());
    } catch (LocalizedException e) {
      // A folder missing for this key is an expected outcome and is not logged, while other
      // localized failures are.
      if (!"folder.cache.folder_not_found_for_read".equals(e.getKey())) {
        _logger.warn("Failed adding to cache: fk=" + doc.getKey().fetchIdAsString() + "; type="
                + doc.getKey().getDocumentType(), e);
      }
    } catch (Exception e) {
      _logger.warn("Failed adding to cache: fk=" + doc.getKey().fetchIdAsString() + "; type="
              + doc.getKey().getDocumentType() + ", reason: " + e, e);
    }
  }

  /**
   * Removes the folders change list
   */
  private void deleteEvents(Connection c, List list) {

    // Matching on both the timestamp and the event id removes exactly the rows that were read.
    String sql = "DELETE FROM pm_folder_event WHERE tstamp = ? and folder_event_id = ?";
    PreparedStatement s = null;

    try {

      s = c.prepareStatement(sql);

      int count = 0;

      for (int i = 0; i < list.size(); i++) {

        Doc doc = (Doc) list.get(i);
        s.setTimestamp(1, doc.getTimestamp());
        s.setInt(2, doc.getEventId());
        s.addBatch();

        count++;
        // The batch is flushed once, when the 50th row is added; rows added after that are sent by
        // the final executeBatch.
        if (count == 50) {
          s.executeBatch();
        }
      }

      if (count > 0) {
        s.executeBatch();
      }

    } catch (Exception e) {
      _logger.warn("Error trying to clear pm_folder_event table: " + e.getMessage() + ", reason: "
              + e);
    } finally {
      WmSqlUtil.closeStatement(s);
    }
  }

  /**
   * Remove the pm_folder_event entries that are older than 5 minutes.
   */
  private void deleteOldEvents(Connection c) {

    // In Oracle date arithmetic 5/24/60 of a day is five minutes, so at 10:00 rows stamped before
    // 09:55 are removed.
    String sql = "DELETE FROM pm_folder_event WHERE tstamp < sysdate - 5/24/60";
    PreparedStatement s = null;

    try {

      s = c.prepareStatement(sql);

      s.execute();

    } catch (Exception e) {
      _logger.warn("Error trying to clear pm_folder_event table: " + e.getMessage() + ", reason: "
              + e);
    } finally {
      WmSqlUtil.closeStatement(s);
    }
  }

  /**
   * Holds one event row. Its identity is the document key alone, while the timestamp and event id
   * are kept so the row can be deleted.
   */
  class Doc {

    private WmDocumentForeignKey _key;
    private Timestamp _tstamp;
    private int _eventId;

    public Doc(int fk, String type, Timestamp tstamp, int eventId) {
      _key = new WmDocumentForeignKey(fk, type);
      _tstamp = tstamp;
      _eventId = eventId;
    }

    public int hashCode() {
      return _key.hashCode();
    }

    public boolean equals(Object obj) {
      if (obj instanceof Doc) {
        return _key.equals(((Doc) obj).getKey());
      } else {
        return false;
      }
    }

    public WmDocumentForeignKey getKey() {
      return _key;
    }

    public Timestamp getTimestamp() {
      return _tstamp;
    }

    public int getEventId() {
      return _eventId;
    }

  }

}
