/*
 * Reads, replaces and attaches the vendor filters of report definitions, where each filter pairs
 * an entity name with a vendor name and is stored as a pair of ids in pe_report_vendor_filter.
 * getAllFilters walks a map of report keys to definitions and fills each definition through
 * getVendorFilterList, which joins the filter rows back to entity and vendor names. writeFilter
 * first deletes all of a report's rows through deleteFilter, then inserts one row per entry,
 * turning names back into ids. Vendor names go through a process-wide cache that reloads on a
 * miss, and entity names go through a database lookup on every call. All statements run on the
 * caller's connection, which is never closed here.
 */
package com.jalnorex.prospect.enterprise.api.reportDefImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.WmVendorInformation;
import com.jalnorex.prospect.enterprise.api.dao.GetEnterpriseVendorsDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetModuleVersionEntityIdDAO;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportVendorFilter;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportVendorFilterList;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class WmReportVendorFilterApi {
    private static final Logger trace =
            LogHelper.getLogger(WmReportVendorFilterApi.class);
    /**
     * Inner join, so a filter row whose entity or vendor id has no matching row is left out;
     * column 1 is the entity name, column 2 the vendor name, and rows are sorted by entity name.
     */
    private static final String SQL =
            "SELECT mv.entity_name, vl.vendor_name \n"
            + "FROM pe_report_vendor_filter vf, pe_mv_entity mv, pe_vendor vl \n"
            + "WHERE vf.report_id = ? AND mv.mv_entity_id = vf.mv_entity_id " +
                "AND vl.vendor_id = vf.vendor_id \n"
            + "ORDER BY mv.entity_name";
    /**
     * Removes every filter row of one report, whatever its entity and vendor.
     */
    private static final String DELETE_FILTER =
            "DELETE FROM pe_report_vendor_filter WHERE report_id = ?";
    /**
     * Inserts one filter row as ids, so names must be resolved to ids before binding.
     */
    private static final String INSERT_FILTER =
            "INSERT INTO pe_report_vendor_filter (report_id, mv_entity_id, " +
                "vendor_id) VALUES (?, ?, ?)";

    public WmReportVendorFilterApi() { super(); }

    /**
     * Keys must be WmReportDefPk and values WmReportDefValue, or the casts throw
     * ClassCastException. Keys mapped to null are skipped, each other key costs one query, and an
     * empty map does nothing.
     */
    public void getAllFilters(Connection conn, HashMap map)
            throws LocalizedException {
        if (map == null) {
            throw new LocalizedException(
                    "ReportDefinition Map is NULL");
        }

        Iterator repDefPks = map.keySet().iterator();
        WmReportDefPk repDefPk = null;
        
        while (repDefPks.hasNext()) {
            repDefPk = (WmReportDefPk)repDefPks.next();
            WmReportDefValue repDefVal = (WmReportDefValue)map.get(repDefPk);
            if (repDefVal != null) {
                repDefVal.setVendorFilterList(getVendorFilterList(conn, repDefPk));
            }
        }
    }
    
    public WmReportVendorFilterList getVendorFilterList(Connection conn,
            WmReportDefPk pk) throws LocalizedException {

        if (trace.isDebugEnabled()) {
            trace.debug("getVendorFilterList: " + pk.getId());
        }

        PreparedStatement statement = null;
        ResultSet rs = null;
        try {
            statement = conn.prepareStatement(SQL);
            statement.setInt(1, pk.getId());
            rs = statement.executeQuery();
            // Created before the loop so a report with no filter rows yields an empty list rather
            // than null.
            WmReportVendorFilterList ret = new WmReportVendorFilterList();
            while (rs.next()) {
                WmReportVendorFilter filter = new WmReportVendorFilter();
                filter.setEntity(rs.getString(1));
                filter.setVendor(rs.getString(2));
                ret.add(filter);
                if (trace.isDebugEnabled()) {
                    trace.debug("got filter: " + filter);
                }
            }
            return ret;
        } catch (SQLException e) {
            trace.error("getVendorFilter: " + SQL + ", bind var ="
                    + pk.getId() + ": " + e.getMessage());
            WmApiUtil.handleUnexpectedSQLException("getVendorFilter: ", 
                    e, trace);
        } finally {
            // Runs on success and failure alike so the statement and result set are released; the
            // connection stays open for the caller.
            WmSqlUtil.closeObjects(statement, rs);
        }
        // Reached only when the SQL error handler returns instead of throwing, in which case the
        // caller gets null.
        return null;
    }

    public void deleteFilter(Connection conn, WmReportDefPk pk)
            throws LocalizedException {

        if (trace.isDebugEnabled()) {
            trace.debug("WmReportVendorFilterApi: deleteFilter");
        }

        PreparedStatement statement = null;
        try {
            statement = conn.prepareStatement(DELETE_FILTER);
            statement.setInt(1, pk.getId());
            statement.executeUpdate();
            return;
        } catch (SQLException e) {
            trace.error("deleteVendorFilter: " + DELETE_FILTER
                    + ", bind var=" + pk.getId() + ": " + e);
            WmApiUtil.handleUnexpectedSQLException("deleteVendorFilter: ", 
                    e, trace);
        } finally {
            // Releases the statement even when the delete fails.
            WmSqlUtil.close(statement);
        }
    }

    /**
     * Replaces rather than merges: the stored filters end up exactly matching filterList, or empty
     * when it is null or empty.
     */
    public void writeFilter(Connection conn,
                            WmReportDefPk pk,
                            WmReportVendorFilterList filterList)
            throws LocalizedException {

        if (trace.isDebugEnabled()) {
            trace.debug("WmReportVendorFilterApi: writeFilter");
        }

        // The delete runs before the empty check, so passing null or an empty list clears all
        // filters of the report.
        deleteFilter(conn, pk);
        if (filterList == null || filterList.isEmpty()) {
            return;
        }

        PreparedStatement statement = null;
        try {
            statement = conn.prepareStatement(INSERT_FILTER);
            WmReportVendorFilter[] entries = filterList.getList();
            // One prepared statement is reused and all three parameters are set again for each
            // entry. Example: two entries for report 7 give two inserts, each with report id 7 and
            // that entry's looked-up entity and vendor ids.
            for (int i = 0; i < entries.length; i++) {
                statement.setInt(1, pk.getId());
                // A name that cannot be mapped throws LocalizedException here, after the delete
                // and any earlier inserts of this call have already run on the connection.
                statement.setInt(2, getEntityId(conn, entries[i].getEntity()));
                statement.setInt(3, getVendorId(conn, entries[i].getVendor()));
                statement.execute();
            }
        } catch (SQLException ex) {
            WmApiUtil.handleUnexpectedSQLException(INSERT_FILTER, ex, trace);
        } finally {
            WmSqlUtil.closeStatement(statement);
        }
    }

    private int getVendorId(Connection conn, String vendorName)
            throws LocalizedException {
        return VendorMap.getVendorMap().getId(conn, vendorName);
    }

    private int getEntityId(Connection conn, String entityName)
            throws LocalizedException {
        return EntityMap.getEntityMap().getId(conn, entityName);
    }

    //
    // Maps vendor names to their ids.
    //
    private static final class VendorMap {

        /**
         * One process-wide cache shared by every instance. Lookups and loading are synchronized
         * on it.
         */
        private static final VendorMap instance = new VendorMap();

        private final Map nameToId = new HashMap();
        /**
         * Set true after every load attempt, even one whose DAO result was null; getId resets it
         * to force a reload.
         */
        private boolean isInit = false;

        private VendorMap() {}

        public static VendorMap getVendorMap() { return instance; }
        
        /**
         * On the first call all vendors are loaded, and a known name returns at once. An unknown
         * name sets isInit false, reloads every vendor and looks again, throwing only if it is
         * still missing, so each lookup of a still-unknown name costs a full reload before the
         * exception.
         */
        public synchronized int getId(Connection conn, String name)
                throws LocalizedException {
            init(conn);
            Integer id = (Integer)nameToId.get(name);
            if (id == null) {
                isInit = false;
                init(conn);
                id = (Integer)nameToId.get(name);
            }
            if (id == null) {
                throw new LocalizedException(
                        new StringBuffer().append(
                        "Failed to map vendor name ")
                        .append(name)
                        .append(" to vendor id").toString());
            }
            return id.intValue();
        }

        /**
         * Loads all vendors on first use. getId loads them again when a name is not found, so
         * vendors added later, or a first load that returned null, are picked up.
         */
        private final void init(Connection conn) {

            if (!isInit) {
                // grab everything
                Collection result = GetEnterpriseVendorsDAO.execute(conn, true);
                if (result != null) {
                    WmVendorInformation vendorData = null;
                    String vendorName = null;
                    Integer vendorId = null;
                    Iterator it = result.iterator();
                    while (it.hasNext()) {
                        vendorData = (WmVendorInformation)it.next();
                        vendorName = vendorData.getVendorName();
                        vendorId = new Integer(vendorData.getVendorId());
                        // Reloading never clears the map, so names from an earlier load stay, and
                        // a name seen again takes the id from the latest load.
                        nameToId.put(vendorName, vendorId);
                    }
                }
                isInit = true;
            }
        }

    }

    //
    // Maps entity names to their ids.
    //
    private static final class EntityMap {

        private static final EntityMap instance = new EntityMap();

        private final Map nameToId = new HashMap();
        private boolean isInit = false;

        private EntityMap() {}

        public static EntityMap getEntityMap() { return instance; }

        /**
         * Asks GetModuleVersionEntityIdDAO for the id on every call instead of loading all
         * entities at once; a null result becomes a LocalizedException carrying the message key
         * and the name.
         */
        public int getId(Connection conn, String name)
                throws LocalizedException {
            Integer id = GetModuleVersionEntityIdDAO.execute(conn, null, null,
                    name);
            if (id == null) {
                throw new LocalizedException(
                        "mapping.mventity.name.not_found", name);
            }
            nameToId.put(name, id);
            return id.intValue();
        }
    }
}
