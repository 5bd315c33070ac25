/*
 * Lists the file types an entity offers, looked up either by entity and data-source ids or by
 * names. Both execute overloads branch on fullyMapped. The basic path runs one fixed query that
 * joins the data source's module versions to the entity's file types. The fully-mapped path first
 * asks GetFullyMappedEntityModuleVersionsDAO for module version ids, returns an empty list when
 * there are none, and otherwise builds a query limited to those ids. Every path shares one
 * ResultHandler that turns rows into WmFileType objects carrying a WmFileFrequency and the top
 * entity name, ordered by file type name.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmCancellationException;
import com.jalnorex.common.util.WmCollections;
import com.jalnorex.common.util.sql.WmSqlException;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.WmFileFrequency;
import com.jalnorex.prospect.enterprise.api.WmFileType;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetEntityFileTypesDAO {
    /**
     * Joins the data-source view to the entity and file-type tables on module_version_id, so only
     * file types of module versions tied to the given data source are returned. The select order
     * must match the column constants below.
     */
    private static final String BASIC_ID_SQL =
        "SELECT mvf.mv_file_type_name,\n" +
        "       mvf.mv_file_type_id,\n" +
        "       f.frequency_id,\n" +
        "       f.tag,\n" +
        "       mvent.entity_name\n" +
        "  FROM pe_mv_datasource_vw dsv,\n" +
        "       pe_mv_entity_vw mve,\n" +
        "       pe_mv_entity mvent,\n" +
        "       pe_mv_entity_file_type mvef,\n" +
        "       pe_mv_file_type mvf,\n" +
        "       wm_frequency f\n" +
        " WHERE dsv.module_version_id = mve.module_version_id\n" +
        "   AND dsv.module_version_id = mvf.module_version_id\n" +
        "   AND mve.mv_entity_id = mvef.mv_entity_id\n" +
        "   AND mvef.mv_file_type_id = mvf.mv_file_type_id\n" +
        "   AND mvf.frequency_id = f.frequency_id\n" +
        "   AND mvent.mv_entity_id = mvf.mv_entity_id\n" +
        "   AND dsv.datasource_id = @datasource_id\n" +
        "   AND mve.entity_id = @entity_id\n" +
        " ORDER BY mvf.mv_file_type_name ASC";

    /**
     * Uses the same joins as BASIC_ID_SQL, but the data-source name must match exactly, while the
     * entity name is matched without regard to case through UPPER on both sides.
     */
    private static final String BASIC_NAME_SQL =
        "SELECT mvf.mv_file_type_name,\n" +
        "       mvf.mv_file_type_id,\n" +
        "       f.frequency_id,\n" +
        "       f.tag,\n" +
        "       mvent.entity_name\n" +
        "  FROM pe_mv_datasource_vw dsv,\n" +
        "       pe_mv_entity_vw mve,\n" +
        "       pe_mv_entity mvent,\n" +
        "       pe_mv_entity_file_type mvef,\n" +
        "       pe_mv_file_type mvf,\n" +
        "       wm_frequency f\n" +
        " WHERE dsv.module_version_id = mve.module_version_id\n" +
        "   AND dsv.module_version_id = mvf.module_version_id\n" +
        "   AND mve.mv_entity_id = mvef.mv_entity_id\n" +
        "   AND mvef.mv_file_type_id = mvf.mv_file_type_id\n" +
        "   AND mvf.frequency_id = f.frequency_id\n" +
        "   AND mvent.mv_entity_id = mvf.mv_entity_id\n" +
        "   AND dsv.datasource_name = @datasource_name\n" +
        "   AND UPPER(mve.entity_name) = UPPER(@entity_name)\n" +
        " ORDER BY mvf.mv_file_type_name ASC";

    /**
     * This query text stops at "mve.module_version_id ", and buildFullyMappedQuery must append the
     * module version condition and the ORDER BY. It has no data-source join because the ids it is
     * filtered by come from a lookup that already takes the data source.
     */
    private static final String FM_ID_SQL_STUB =
        "SELECT mvf.mv_file_type_name,\n" +
        "       mvf.mv_file_type_id,\n" +
        "       f.frequency_id,\n" +
        "       f.tag,\n" +
        "       mvent.entity_name" +
        "  FROM pe_mv_entity_vw mve,\n" +
        "       pe_mv_entity_file_type mvef,\n" +
        "       pe_mv_entity mvent,\n" +
        "       pe_mv_file_type mvf,\n" +
        "       wm_frequency f\n" +
        " WHERE mve.mv_entity_id = mvef.mv_entity_id\n" +
        "   AND mvef.mv_file_type_id = mvf.mv_file_type_id\n" +
        "   AND f.frequency_id = mvf.frequency_id\n" +
        "   AND mvent.mv_entity_id = mvf.mv_entity_id\n" +
        "   AND mve.entity_id = @entity_id\n" +
        "   AND mve.module_version_id ";

    /**
     * Name-keyed form of FM_ID_SQL_STUB. It matches the entity name without regard to case and
     * also stops before the module version condition.
     */
    private static final String FM_NAME_SQL_STUB =
        "SELECT mvf.mv_file_type_name,\n" +
        "       mvf.mv_file_type_id,\n" +
        "       f.frequency_id,\n" +
        "       f.tag,\n" +
        "       mvent.entity_name\n" +
        "  FROM pe_mv_entity_vw mve,\n" +
        "       pe_mv_entity_file_type mvef,\n" +
        "       pe_mv_entity mvent,\n" +
        "       pe_mv_file_type mvf,\n" +
        "       wm_frequency f\n" +
        " WHERE mve.mv_entity_id = mvef.mv_entity_id\n" +
        "   AND mvef.mv_file_type_id = mvf.mv_file_type_id\n" +
        "   AND f.frequency_id = mvf.frequency_id\n" +
        "   AND mvent.mv_entity_id = mvf.mv_entity_id\n" +
        "   AND UPPER(mve.entity_name) = UPPER(@entity_name)\n" +
        "   AND mve.module_version_id ";

    /**
     * 1-based column positions shared by all four queries, whose select lists use the same order.
     */
    private static final int FILE_TYPE_NAME = 1;
    private static final int FILE_TYPE_ID = 2;
    private static final int FREQUENCY_ID = 3;
    private static final int FREQUENCY_TAG = 4;
    private static final int TOP_ENTITY_NAME = 5;

    /**
     * It keeps no state, so one instance serves every query.
     */
    private static final WmSqlResultProcessor _rh = new ResultHandler();

    /**
     * At the entity level, get a list of available file types.
     *
     * @param conn a connection to jalnorex
     * @param entityId a-priori ID for an entity of interest
     * @param datasourceId a-priori ID for a data-source of interest
     * @param fullyMapped set true if the call is invoked from an executable
     * that requires fully mapped file types; otherwise, false
     * @param cancelable cancellation hook for the query
     * @return a sorted list of WmFileType objects available for the given
     * entity at the given data-source; the list will be empty if none were
     * found matching the arguments
     * @throws WmSqlException wrapper for SQLException
     * @throws WmCancellationException if the query is cancelled
     */
    public static final List /* <WmFileType> */ execute(Connection conn,
                                                       int entityId,
                                                       int datasourceId,
                                                       boolean fullyMapped,
                                                       WmCancelable cancelable)
                                                throws WmSqlException,
                                                       WmCancellationException {

        // fullyMapped picks the path; either way the list is sorted by file type name.
        return fullyMapped ?
            runFullyMappedQuery(conn, entityId, datasourceId, cancelable) :
            runBasicQuery(conn, entityId, datasourceId, cancelable);
    }

    /**
     * At the entity level, get a list of available file types.
     *
     * @param conn a connection to jalnorex
     * @param entityName name of an entity of interest (case-insensitive)
     * @param datasourceName name of a data-source of interest
     * @param fullyMapped set true if the call is invoked from an executable
     * that requires fully mapped file types; otherwise, false
     * @param cancelable cancellation hook for the query
     * @return a sorted list of WmFileType objects available for the given
     * entity at the given data-source; the list will be empty if none were
     * found matching the arguments
     * @throws WmSqlException wrapper for SQLException
     * @throws WmCancellationException if the query is cancelled
     */
    public static final List /* <WmFileType> */ execute(Connection conn,
                                                       String entityName,
                                                       String datasourceName,
                                                       boolean fullyMapped,
                                                       WmCancelable cancelable)
                                                throws WmSqlException,
                                                       WmCancellationException {

        // Same dispatch as the id overload; the names pass through unchanged, and case folding of
        // the entity name happens in the SQL.
        return fullyMapped ?
            runFullyMappedQuery(conn, entityName, datasourceName, cancelable) :
            runBasicQuery(conn, entityName, datasourceName, cancelable);
    }

    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////// implementation //////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    private static List runBasicQuery(Connection conn,
                                      int entityId,
                                      int datasourceId,
                                      WmCancelable cancelable)
                               throws WmSqlException,
                                      WmCancellationException {

        // The cancelable goes to the query, which is how a cancellation reaches it as
        // WmCancellationException.
        WmSqlQuery query = new WmSqlQuery(BASIC_ID_SQL, cancelable);

        query.bind("entity_id", entityId);
        query.bind("datasource_id", datasourceId);

        // The cast relies on ResultHandler always returning a List.
        return (List)query.execute(conn, _rh);
    }

    private static List runBasicQuery(Connection conn,
                                      String entityName,
                                      String datasourceName,
                                      WmCancelable cancelable)
                               throws WmSqlException,
                                      WmCancellationException {

        WmSqlQuery query = new WmSqlQuery(BASIC_NAME_SQL, cancelable);

        // Bind names must match the @ placeholders in BASIC_NAME_SQL.
        query.bind("entity_name", entityName);
        query.bind("datasource_name", datasourceName);

        return (List)query.execute(conn, _rh);
    }

    private static List runFullyMappedQuery(Connection conn,
                                            int entityId,
                                            int datasourceId,
                                            WmCancelable cancelable)
                                     throws WmSqlException,
                                            WmCancellationException {

        // A separate query, run first, finds the module versions in which the entity is fully
        // mapped for this data source.
        List /* <Integer> */ moduleVersionIds =
            GetFullyMappedEntityModuleVersionsDAO.execute(conn,
                                                          entityId,
                                                          datasourceId,
                                                          cancelable);

        // With no ids there is nothing to filter on, so no file type query runs. Callers get the
        // immutable shared empty list here, but a mutable ArrayList from the other paths.
        if (moduleVersionIds.isEmpty()) {
            return Collections.EMPTY_LIST;
        }

        // The module version bind, when one is needed, happens inside buildFullyMappedQuery, so
        // only entity_id is bound next.
        WmSqlQuery query = buildFullyMappedQuery(FM_ID_SQL_STUB,
                                                 moduleVersionIds,
                                                 cancelable);
        query.bind("entity_id", entityId);

        return (List)query.execute(conn, _rh);
    }

    private static List runFullyMappedQuery(Connection conn,
                                            String entityName,
                                            String datasourceName,
                                            WmCancelable cancelable)
                                     throws WmSqlException,
                                            WmCancellationException {

        List /* <Integer> */ moduleVersionIds =
            GetFullyMappedEntityModuleVersionsDAO.execute(conn,
                                                          entityName,
                                                          datasourceName,
                                                          cancelable);

        // Same early exit as the id overload, so no query is built with an empty id list.
        if (moduleVersionIds.isEmpty()) {
            return Collections.EMPTY_LIST;
        }

        WmSqlQuery query = buildFullyMappedQuery(FM_NAME_SQL_STUB,
                                                 moduleVersionIds,
                                                 cancelable);
        // entity_name is the only placeholder left in FM_NAME_SQL_STUB after the module version
        // part is filled in.
        query.bind("entity_name", entityName);

        return (List)query.execute(conn, _rh);
    }

    /**
     * NOTE: the bind variable is always module_version_id, no matter what the
     * entityIdentifier is.
     *
     * @param sqlStub
     * @param moduleVersionIds
     * @param cancelable
     * @return a newly allocated WmSqlQuery
     */
    private static final WmSqlQuery buildFullyMappedQuery(String sqlStub,
                                                          List moduleVersionIds,
                                                          WmCancelable cancelable) {
        // Example: ids [7] give "mve.module_version_id = @module_version_id" with 7 bound. Ids [7,
        // 9] give "mve.module_version_id IN (" followed by the ids joined by collectionToString
        // with ", " and a closing ")", written into the text with no bind.
        StringBuffer result = new StringBuffer();

        result.append(sqlStub);
        // A single id uses a named bind; several ids go into the SQL text, since one named bind
        // holds a single value.
        if (moduleVersionIds.size() == 1) {
            result.append("= @module_version_id");
        } else {
            result.append("IN (").
                   append(WmCollections.collectionToString(moduleVersionIds,
                                                           ", ")).
                   append(')');
        }
        // The leading newline keeps ORDER BY apart from the appended condition.
        result.append("\nORDER BY mvf.mv_file_type_name ASC");

        WmSqlQuery query = new WmSqlQuery(result.toString(), cancelable);

        // This repeats the size test above, so the bind happens only when the SQL contains
        // @module_version_id. Each element must be an Integer, or the cast fails.
        if (moduleVersionIds.size() == 1) {
            query.bind("module_version_id",
                       ((Integer)moduleVersionIds.get(0)).intValue());
        }

        return query;
    }

    private static final class ResultHandler implements WmSqlResultProcessor {
        public Object processResult(ResultSet rs) throws SQLException {
            List results = new ArrayList();

            while (rs.next()) {
                WmFileType fileType = new WmFileType();

                fileType.setName(rs.getString(FILE_TYPE_NAME));
                fileType.setId(rs.getInt(FILE_TYPE_ID));

                // wasNull refers to the last column read, FILE_TYPE_ID, so a row with a null file
                // type id is dropped and never added.
                if (!rs.wasNull()) {
                    WmFileFrequency frequency = new WmFileFrequency();

                    // The frequency comes from the required join to wm_frequency, so each kept row
                    // has a frequency id and tag.
                    frequency.setFrequencyId(rs.getInt(FREQUENCY_ID));
                    frequency.setFrequencyTag(rs.getString(FREQUENCY_TAG));

                    fileType.setFrequency(frequency);

                    fileType.setEntityName(rs.getString(TOP_ENTITY_NAME));

                    results.add(fileType);
                }
            }

            // Rows come back in the SQL's file type name order, and the list is empty when none
            // pass.
            return results;
        }
    }
}
