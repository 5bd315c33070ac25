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

/**
 * <p> The MBean wrapper to the folder job.  This class refreshes
 *     the caches for all folders who have changed anywhere in
 *     the cluster.  This class runs each server where it 
 *     populates the local cache with updated folders.  To avoid
 *     duplicate updates between the servers on the same
 *     cluster the event is wiped out.</p>
 * <p> This thread runs on all servers in the cluster setup.
 *     This environment builds off the database for reference.</p>
 */
public class Listener implements Schedulable {

    /**
     * Scheduled job run on every server in the cluster. Each run refreshes changed folders in the
     * local cache, then purges expired entries.
     */
    private static final Logger _logger = LogHelper.getLogger(Listener.class);
    
    // Cache expiracy (in minutes), applied when purging the folder cache.
    //
    private static final int _cachePurgeInterval = -16;

    // True if this is the master server while in a clustering environment
    //
    private boolean _isMaster = true;
    
    // True on initial startup
    //
    private boolean _startup = true;
    
    /**
     * The default constructor.  Determine if we're on the master or only
     * server in a clustering setup (test by a system property).
     */
    public Listener() {
	// Determine if we're the master
	//
        String masterJNDI = System.getProperty("jalnorex.prospect.enterprise.masterJNDI");
        // An empty property value counts as absent, so that server stays master.
        if( masterJNDI != null && masterJNDI.length() > 0 ) {
            _isMaster = false; // the presence of this marks the slave server.
        }
    }

    /**
     * The JMX scheduler calls us periodically since we're a Schedulable object.
     * We access the database, determine which folders have changed and reload
     * them in our local cache.  This ensures that all servers get updates.
     */
    public void perform(Date d, long repetitions) {
        
	Connection c = null;
        
	try 
        {
	    // Auto-commit is off, so the event deletes and the final commit form one transaction per
	    // run.
	    c = WmDataSourceUtil.getConnection();
	    c.setAutoCommit(false);
		
	    // First time, delete stale pending changes
	    //
	    if (_startup) {
		// Only the first run clears leftovers. The flag is cleared only after the commit succeeds,
		// so a failed start retries on the next run.
		deleteOldEvents(c);
		c.commit();
		_startup = false;
	    }
            
	    List l = getFolderChangeList(c);
	    Set<Doc> foldersProcessed = new HashSet<Doc>();

	    for( int i = 0; i < l.size(); i++ ) {
		Doc doc = (Doc)l.get(i);
		// Doc equality is by foreign key only. Several events for the same folder trigger one
		// refresh, yet every event is deleted below.
		if( !foldersProcessed.contains(doc) ) 
                {
		    if( _logger.isDebugEnabled() )
                    {
			_logger.debug("Adding to cache: fk=" + doc.getKey().fetchIdAsString() + "; type=" + doc.getKey().getDocumentType() + "; eventId=" + doc.getEventId());
		    }
		    refreshFolder(doc);
		    foldersProcessed.add(doc);
		}
	    }

	    // Clean up all
	    //
	    if (l.size() > 0) {
		if( _logger.isDebugEnabled() )
                {
		    _logger.debug("removing " + l.size() + " change events");
		}
		deleteEvents(c,l);
	    }

	    // Invalidate the cache, based on cache expiracy
	    //
	    Calendar purge = Calendar.getInstance();
	    // Entries older than now minus 16 minutes are purged. For example, at 10:30 the cutoff is
	    // 10:14.
	    purge.add(Calendar.MINUTE, _cachePurgeInterval);
	    WmFolderManagerImpl.getInstance().purgeCache(purge);
	    
	    c.commit();
	    
	} catch( Exception err ) 
        {
            // Any failure is only logged. The connection is closed without a commit, and the job
            // runs again on the next schedule.
            _logger.warn("Failure during folder refresh: " + err.getMessage(), err );
	} finally {
	    WmSqlUtil.closeConnection(c);
	}
    }

    // Get the list of all changes on folders.  This is basically
    // a list of all the document foreign keys that need to be verified
    // for up-to-date folder contents.
    //
    private List getFolderChangeList(Connection c) throws Exception {

	// Ordering inside the subquery, before rownum is applied, takes the oldest events first.
	// rownum < 500 caps each run at 499 events.
	String sql = "SELECT fk, type, ts, event_id \n " +
                     " FROM ( SELECT d.document_fk fk, dt.document_type_name type, \n " +
                     "               f.tstamp ts, f.folder_event_id event_id \n " +
                     "          FROM pm_folder_event f, \n " +
                     "               pm_document d, \n " +
                     "               pm_document_type dt \n " +
                     "         WHERE d.document_id = f.document_id \n " +
                     "           AND dt.document_type_id = d.document_type_id \n " +
                     "         ORDER BY f.folder_event_id ) \n " +
                     "WHERE rownum < 500 \n";

	List list = new ArrayList();
	PreparedStatement ps = null;
	ResultSet rs = null;

	try 
        {
	    ps = c.prepareStatement(sql);
	    rs = ps.executeQuery();

	    while (rs.next()) 
            {
                int fk = rs.getInt(1);
                String docType = rs.getString(2);
                java.sql.Timestamp tstamp = rs.getTimestamp(3);
                int eventId = rs.getInt(4);
                // wasNull applies to the last column read, event_id. Rows with a null event id are
                // skipped, and so are never deleted by id.
                if( !rs.wasNull() ) {
                    Doc p = new Doc(fk, docType, tstamp, eventId);
                    list.add(p);
                }
	    }
            
	} finally {
	    WmSqlUtil.closeObjects(ps, rs);
	}

	return list;
    }
    
    // Now that we know they're dirty, refresh them from the database.  This
    // situation comes into play for clustering when multiple servers in
    // the cluster either change folder permissions or initiate report jobs
    // in publish models.  When this occurs, the change is reflected in the
    // database and the other server(s) in the cluster need to update their
    // cache.  Eventually, the cache expiracy interval will invalidate the
    // folder and hence load it freshly from the database.
    //
    private void refreshFolder( Doc doc )
    {
	// createDocument reloads the folder into the local cache.
	try 
        {
            WmFolderManagerImpl.getInstance().createDocument(doc.getKey());
            
	} catch( LocalizedException e ) {
            
            // Silently warn
            // This may not be a folder anymore
            //
            if (!"folder.cache.folder_not_found_for_read".equals(e.getKey()))
            {
		_logger.warn("Failed adding to cache: fk=" + doc.getKey().fetchIdAsString() + "; type=" + doc.getKey().getDocumentType(), e);
            }
            
	} catch (Exception e) 
        {
            _logger.warn("Failed adding to cache: fk=" + doc.getKey().fetchIdAsString() + "; type=" + doc.getKey().getDocumentType() + ", reason: " + e, e);
	}
    }

    // After we refresh, clear up the events populated.  They don't
    // need to persist any longer.
    //
    private void deleteEvents(Connection c, List l) {

        // Only done on the master server (ignore for slaves on a cluster)
        //
        if( _isMaster == false ) return;
        
	String sql = "DELETE FROM pm_folder_event WHERE tstamp = ? and folder_event_id = ?";

	PreparedStatement ps = null;
	try 
        {
	    ps = c.prepareStatement(sql);
            
	    int batch = 0;
	    for (int i = 0; i < l.size(); i++) 
            {
                Doc p = (Doc)l.get(i);

                // Rows are matched on both timestamp and event id.
                ps.setTimestamp(1, p.getTimestamp());
                ps.setInt(2, p.getEventId());
                ps.addBatch();
		
                batch++;

                if (batch == 50) 
                {
                    ps.executeBatch();
                }
	    }
	    	
	    if (batch > 0) 
            {
                ps.executeBatch();
            }
            
	} catch (Exception e) 
        { 
            _logger.warn("Error trying to clear pm_folder_event table: " + e.getMessage() + ", reason: " + e );
	} finally {
	    WmSqlUtil.closeStatement(ps);
	}	
    }
    
    // Clean up anything that might be lurking in the table and is still around
    // after five minutes.  This gurantees that activity is not daisy-chained
    // between servers in the cluster.
    //
    private void deleteOldEvents(Connection c) 
    {
        // Only done on the master server (ignore for slaves on a cluster)
        //
        if( _isMaster == false ) return;

	// Oracle date arithmetic is in days, so 5/24/60 is five minutes.
	String sql = "DELETE FROM pm_folder_event WHERE tstamp < sysdate - 5/24/60";

	PreparedStatement ps = null;
	try 
        {
	    ps = c.prepareStatement(sql);
	    ps.execute();
	} catch (Exception e) 
        {
            _logger.warn("Error trying to clear pm_folder_event table: " + e.getMessage() + ", reason: " + e );
	} finally {
	    WmSqlUtil.closeStatement(ps);
	}	
    }
    
    /**
     * Internal class for collecting what's in the change event table.
     */
    class Doc 
    {
	private WmDocumentForeignKey _key;
	private Timestamp            _tstamp;
	private int                  _eventId;
        
	public Doc(int fk, String type, java.sql.Timestamp tstamp, int eventId) 
        {
	    _key     = new WmDocumentForeignKey( fk, type );
	    _tstamp  = tstamp;
	    _eventId = eventId;
	}
        
	public int hashCode() 
        {
	    return _key.hashCode();
	}
        
	public boolean equals(Object obj) 
        {
	    if (obj instanceof Doc) 
            {
		return _key.equals(((Doc)obj).getKey());
	    } 
            
            return false;
	}
        
	public WmDocumentForeignKey getKey() 
        {
            return _key;
        }

	public Timestamp getTimestamp() 
        {
            return _tstamp;
        }
        
	public int getEventId() 
        {
            return _eventId;
        }
    }
}
