/*
 * Builds the data-availability summary rows for the time window in a request. getReport first
 * loads the mapped entities and the datasource/entity pairs, and fails if either list is empty. It
 * then runs one query for the traffic agent status rows that overlap the window and hands the
 * result set back to processResult. That method feeds each row to the shared report builder and
 * tracks, per datasource and entity, the uncovered stretches in _gapMap. The gaps are then written
 * into the builder as "NONE" segments, and a sorted, optionally filtered row array is produced for
 * every mapped entity.
 */
package com.jalnorex.prospect.enterprise.api.dataAvailabilityImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.model.WmDateFormat;
import com.jalnorex.common.util.Pair;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRequest;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRow;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRowSegment;
import com.jalnorex.prospect.enterprise.api.dao.GetTrafficMappedDatasourcesDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetTrafficMappedEntitiesDAO;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DataAvailabilitySummaryReporter implements WmSqlResultProcessor
{
    /**
     * Logs under the DataAvailabilityImpl category, not this class, so this output appears
     * alongside that class's log entries.
     */
    private static final Logger _logger = LogHelper.getLogger(DataAvailabilityImpl.class);
    private DataAvailabilityRequest _request;
    private DataAvailabilityReportBuilder _builder;
    /**
     * Filled by findMappings and later cast element by element to WmApiEntity in getRows, which
     * emits one row per element.
     */
    private List _allEntities;
    /**
     * Two levels: datasource name to a map of entity name to GapInfo. A null GapInfo means no
     * status row has been seen yet for that pair, which processGaps treats as missing data for the
     * whole window.
     */
    private Map  _gapMap = new HashMap();
    /**
     * Window bounds are taken from the builder, so gaps are measured against the same start and
     * end the builder uses for segments.
     */
    private Timestamp _dataStart;
    private Timestamp _dataEnd;

    /**
     * Matches status rows whose start falls inside the window, whose end falls inside it, or which
     * span it entirely. The inner bounds are nudged by 1/3600 of a day so that a row ending
     * exactly at the window start, or starting exactly at its end, is not matched. Ordering by
     * data_start is what lets updateGapStatus detect holes by comparing each row's start with the
     * latest end seen.
     */
    private static final String SQL =
        "SELECT ds.datasource_name,\n" +
            "       e.entity_name,\n" +
            "       ta.data_start,\n" +
            "       ta.data_end,\n" +
            "       ta.data_state\n" +
            "  FROM pe_traffic_agent_status ta,\n" +
            "       pe_entity e,\n" +
            "       pe_datasource ds\n" +
            " WHERE ta.entity_id = e.entity_id\n" +
            "   AND ta.datasource_id = ds.datasource_id\n" +
            "   AND ((ta.data_start BETWEEN TO_DATE(@data_start, 'YYYY-MM-DD HH24:MI:SS')\n" +
            "                          AND (TO_DATE(@data_end, 'YYYY-MM-DD HH24:MI:SS') - 1/3600))\n" +
            "        OR\n" +
            "        (ta.data_end BETWEEN (TO_DATE(@data_start, 'YYYY-MM-DD HH24:MI:SS') + 1/3600)\n" +
            "                         AND TO_DATE(@data_end, 'YYYY-MM-DD HH24:MI:SS'))\n" +
            "        OR\n" +
            "        (ta.data_start < TO_DATE(@data_start, 'YYYY-MM-DD HH24:MI:SS')\n" +
            "         AND ta.data_end > TO_DATE(@data_end, 'YYYY-MM-DD HH24:MI:SS')))\n" +
            " ORDER BY ta.data_start, ta.entity_id ASC";

    /**
     * Column positions follow the SELECT list order, so they must change together with it.
     */
    private static final int DATASOURCE_NAME = 1;
    private static final int ENTITY_NAME = 2;
    private static final int DATA_START = 3;
    private static final int DATA_END = 4;
    private static final int DATA_STATE = 5;

    public DataAvailabilitySummaryReporter(DataAvailabilityRequest request)
    {
        _request = request;
        _builder = new DataAvailabilityReportBuilder(request);
        _dataStart = _builder.getStartTime();
        _dataEnd = _builder.getEndTime();
    }

    /**
     * The elapsed-time log in the finally block is written even when the no-entities exception or
     * a query failure propagates. The returned array comes from processResult and is null when no
     * rows survive.
     */
    public DataAvailabilityRow [] getReport(Connection connection) throws LocalizedException
    {
        long startTime = System.currentTimeMillis();

        try
        {
            if (!findMappings(connection))
            {
                throw new LocalizedException("availability.no_entities");
            }

            WmSqlQuery query = new WmSqlQuery(SQL);
            // The bound strings must match the 'YYYY-MM-DD HH24:MI:SS' mask used by TO_DATE in the
            // query.
            query.bind("data_start", WmDateFormat.asString(_dataStart));
            query.bind("data_end",   WmDateFormat.asString(_dataEnd));

            // Passing this as the processor makes execute call processResult with the open result
            // set, so all report building happens inside this call.
            return (DataAvailabilityRow []) query.execute(connection, this);
        }
        finally
        {
            _logger.info("SummaryReporter: report generated in " + (System.currentTimeMillis() - startTime) + " ms.");
        }
    }

    /**
     * Returns false on the first empty lookup, leaving _gapMap untouched in that case. Each
     * datasource/entity pair is registered with a null GapInfo, so duplicate pairs simply collapse
     * into one entry.
     */
    private boolean findMappings(Connection connection)
    {
        _allEntities = GetTrafficMappedEntitiesDAO.execute(connection);
        if (_allEntities.isEmpty())
        {
            _logger.warn("SummaryReporter: found no entities with mapped traffic fields");
            return false;
        }

        List mappedDS = GetTrafficMappedDatasourcesDAO.execute(connection);
        if (mappedDS.isEmpty())
        {
            _logger.warn("SummaryReporter: found no entities with mapped traffic fields");
            return false;
        }

        for (Iterator iter = mappedDS.iterator(); iter.hasNext();)
        {
            Pair pair = (Pair) iter.next();
            String datasourceName = (String) pair.first();
            String entityName = (String) pair.second();
            Map gapsForDatasource = (Map) _gapMap.get(datasourceName);
            if (gapsForDatasource == null)
            {
                gapsForDatasource = new HashMap();
                _gapMap.put(datasourceName, gapsForDatasource);
            }
            gapsForDatasource.put(entityName, null);
        }

        return true;
    }

    /**
     * Rows arrive ordered by start time, so entities interleave. The builder's current entity is
     * replaced whenever the entity name differs from the previous row's name, even if that entity
     * was seen earlier.
     */
    public Object processResult(ResultSet rs) throws SQLException
    {
        String previousEntityName = null;
        Timestamp dataStart;
        Timestamp dataEnd;
        String dataState;
        String datasourceName;

        while (rs.next())
        {
            datasourceName = rs.getString(DATASOURCE_NAME);
            String entityName = rs.getString(ENTITY_NAME);
            dataStart = rs.getTimestamp(DATA_START);
            dataEnd = rs.getTimestamp(DATA_END);
            dataState = rs.getString(DATA_STATE);

            if (!entityName.equals(previousEntityName))
            {
                previousEntityName = entityName;

                // New entity: make it the builder's current entity.
                //
                WmCommonEntity entity = new WmCommonEntity();
                entity.setEntityName(previousEntityName);
                _builder.updateCurrentEntity(entity);
            }

            _builder.updateCurrentRow(previousEntityName, null);
            _builder.updateRow(dataStart, dataEnd, dataState);

            // Gap tracking runs after the builder update and only affects _gapMap. The gaps are
            // applied to the builder later, in one pass, once every row has been read.
            updateGapStatus(datasourceName, entityName, dataStart, dataEnd);
        }

        processGaps();

        return getRows();
    }

    /**
     * For each datasource the builder is reset, and then each entity becomes current in turn. Its
     * recorded gaps are written as "NONE" segments, followed by a trailing gap from the last
     * covered time to the window end. Continuing the updateGapStatus example, coverage ending at
     * 05:00 in a window ending at 06:00 adds a final gap of 05:00 to 06:00.
     */
    private void processGaps()
    {
        printGaps();

        Iterator datasourceIt =_gapMap.entrySet().iterator();
        while (datasourceIt.hasNext())
        {
            Map.Entry datasource = (Map.Entry) datasourceIt.next();
            _builder.reset();
            Map gapsForDatasource = (Map) datasource.getValue();

            Iterator entityIt = gapsForDatasource.entrySet().iterator();
            while (entityIt.hasNext())
            {
                Map.Entry entity = (Map.Entry) entityIt.next();
                String entityName = (String) entity.getKey();
                WmCommonEntity commonEntity = new WmCommonEntity();
                commonEntity.setEntityName(entityName);

                _builder.updateCurrentEntity(commonEntity);
                _builder.updateCurrentRow(entityName, null);

                GapInfo gapInfo = (GapInfo) entity.getValue();
                if (gapInfo == null)
                {
                    // No status rows for this entity: the whole period is a gap.
                    //
                    _builder.updateRow(_dataStart, _dataEnd, "NONE");
                    continue;
                }
                
                List intervals = gapInfo.intervals;
                Timestamp [] interval = null;
                Iterator it = intervals.iterator();
                while (it.hasNext())
                {
                    interval = (Timestamp []) it.next();

                    Timestamp dataStart = interval[0];
                    Timestamp dataEnd = interval[1];

                    _builder.updateRow(dataStart, dataEnd, "NONE");
                }

                if (gapInfo.dataEnd.before(_dataEnd))
                {
                    _builder.updateRow(gapInfo.dataEnd, _dataEnd, "NONE");
                }
            }
        }
    }

    /**
     * Builds the same gap listing that processGaps applies, but only for debug logging, and
     * returns at once when debug is off so no string work is done.
     */
    private void printGaps()
    {
        if (!_logger.isDebugEnabled())
        {
            return;
        }

        StringBuffer msg = new StringBuffer();
        msg.append("\nGAP REPORT for (dataStart=").append(_dataStart).append(", dataEnd=").append(_dataEnd).append("):\n");
        Iterator datasourceIt =_gapMap.entrySet().iterator();
        while (datasourceIt.hasNext())
        {
            Map.Entry datasource = (Map.Entry) datasourceIt.next();
            String datasourceName = (String) datasource.getKey();

            Iterator entityIt = ((Map) datasource.getValue()).entrySet().iterator();
            while (entityIt.hasNext())
            {
                Map.Entry entity = (Map.Entry) entityIt.next();
                String entityName = (String) entity.getKey();
                msg.append("DS=").append(datasourceName).append(", Entity=").append(entityName).append("\n");
                GapInfo gapInfo = (GapInfo) entity.getValue();
                if (gapInfo == null)
                {
                    // No status rows for this entity: the whole period is a gap.
                    //
                    msg.append("\tgap(").append(_dataStart).append(", ").append(_dataEnd).append(")\n");
                    continue;
                }

                List intervals = gapInfo.intervals;
                // An empty interval list still falls through to the trailing-gap check below, so
                // "no gaps" can be followed by a trailing gap line.
                if (intervals.isEmpty())
                {
                    msg.append("\tno gaps\n");
                }

                Timestamp [] interval = null;
                Iterator it = intervals.iterator();
                while (it.hasNext())
                {
                    interval = (Timestamp []) it.next();

                    Timestamp dataStart = interval[0];
                    Timestamp dataEnd = interval[1];

                    msg.append("\tgap(").append(dataStart).append(", ").append(dataEnd).append(")\n");
                }

                if (gapInfo.dataEnd.before(_dataEnd))
                {
                    msg.append("\tgap(").append(gapInfo.dataEnd).append(", ").append(_dataEnd).append(")\n");
                }
            }
        }

        _logger.debug(msg.toString());
    }

    /**
     * Records a hole whenever a row starts after the latest end seen so far, then extends that end
     * if the row reaches further. Window 00:00 to 06:00, rows 01:00-02:00, 01:30-03:00 and
     * 04:00-05:00: the first row records a gap from 00:00 to 01:00 and sets the end to 02:00. The
     * second row is overlapping, so it only moves the end to 03:00. The third row records a gap
     * from 03:00 to 04:00 and moves the end to 05:00.
     */
    private void updateGapStatus(String datasourceName, String entityName, Timestamp dataStart, Timestamp dataEnd)
    {
        GapInfo gapInfo = getGap(datasourceName, entityName);
        // A null here means the datasource was not among the mapped pairs; the row is then ignored
        // for gap purposes after getGap logs an error.
        if (gapInfo != null)
        {
            if (gapInfo.dataEnd.before(dataStart))
            {
                Timestamp [] interval = new Timestamp [] {gapInfo.dataEnd, dataStart};
                gapInfo.intervals.add(interval);
            }

            gapInfo.dataStart = dataStart;
            if (gapInfo.dataEnd.before(dataEnd))
            {
                gapInfo.dataEnd = dataEnd;
            }
        }
    }

    /**
     * Creates the GapInfo lazily on the first row for an entity, with its end set to the window
     * start. That way a first row starting after the window start yields a leading gap. An entity
     * absent from the mapping is added under an existing datasource.
     */
    private GapInfo getGap(String datasourceName, String entityName)
    {
        Map gapsForDatasource = (Map) _gapMap.get(datasourceName);
        if (gapsForDatasource == null)
        {
            _logger.error("datasource: " + datasourceName + " has no entities" +
                          " mapped, however it appears in PE_TRAFFIC_AGENT_STATUS");
            return null ;
        }
        GapInfo gapInfo = (GapInfo) gapsForDatasource.get(entityName);
        if (gapInfo == null)
        {
            gapInfo = new GapInfo();
            gapInfo.dataStart = _dataStart;
            gapInfo.dataEnd = gapInfo.dataStart;
            gapsForDatasource.put(entityName, gapInfo);
        }

        return gapInfo;
    }

    /**
     * Iterates every mapped entity, not just those with status rows, so entities without data
     * still produce a row.
     */
    private DataAvailabilityRow [] getRows()
    {
        long sTime = System.currentTimeMillis();

        List rows = new ArrayList();
        DataAvailabilityRow row = null;
        boolean filterRows = _request.isRestrictedToRowsWithMissingData();
        Map  rowMap = _builder.getRowMap();     // Get and start processing mapped entities.
        for (Iterator iter = _allEntities.iterator(); iter.hasNext();)
        {
            WmApiEntity entity = (WmApiEntity) iter.next();
            String entityName = entity.getEntityName();
            WmCommonEntity commonEntity = new WmCommonEntity();
            commonEntity.setEntityName(entityName);

            DataAvailabilityRowSegment [] segments = (DataAvailabilityRowSegment []) rowMap.get(entityName);
            // No builder entry for this name, so a row is built on demand after making the entity
            // current.
            if (segments == null)
            {
                // If it's not in the row map, then it has traffic but no data.
                //
                _builder.updateCurrentEntity(new WmCommonEntity(entityName));
                segments = _builder.buildRow(entityName, null);
            }

            row = null;
            if (filterRows)
            {
                if (shouldKeepRow(segments))
                {
                    row = new DataAvailabilityRow(entityName, segments);
                }
            }
            else
            {
                row = new DataAvailabilityRow(entityName, segments);
            }

            if (row != null)
            {
                rows.add(row);
            }
        }

        // Perform default ordering and then reverse for descending.
        // If the order key is 2 then sort by missing data.
        //
        if (rows.size() > 1)
        {
            // Order key 2 sorts by missing data; every other key uses the rows' natural ordering.
            switch (_request.getOrderKey())
            {
                case 2:
                {
                    Collections.sort(rows, new DARowMissingDataComparator());
                    break;
                }
                default:
                {
                    Collections.sort(rows);
                    break;
                }
            }

            // Key 0 is always left ascending; any other key is reversed when descending order is
            // requested.
            if (!_request.isAscending() && _request.getOrderKey() != 0)
            {
                Collections.reverse(rows);
            }
        }

        // An empty result yields null rather than a zero-length array, so callers must handle
        // null.
        DataAvailabilityRow [] array = rows.isEmpty() ? null :
            (DataAvailabilityRow [] ) rows.toArray(new DataAvailabilityRow[rows.size()]);
        int segCount = 0;
        int rowCount = rows.size();
        if (rowCount > 0)
        {
            // The segment count from the last row is only used in the log message below.
            segCount = ((DataAvailabilityRow) rows.get(rowCount - 1)).getSegments().length;
        }

        _logger.info("SummaryReporter: built " + rowCount + " rows of length " + segCount + " in " + (System.currentTimeMillis() - sTime) + " ms.");
        return array;
    }

    /**
     * Keeps a row only if at least one of its segments has an availability other than 2.
     *
     * @param segments Row segments to filter.
     * @return true if segments should be made into a row, false if they should be excluded.
     */
    boolean shouldKeepRow(DataAvailabilityRowSegment [] segments)
    {
        // An empty segment array leaves keep false, so such a row is dropped when filtering is on.
        boolean keep = false;
        for (int i=0; !keep && i < segments.length; i++)
        {
            if (segments[i].getAvailability() != 2)
            {
                keep = true;
            }
        }

        return keep;
    }

    /**
     * Per datasource/entity gap state. intervals holds two-element {start, end} Timestamp arrays
     * of uncovered time in arrival order. dataEnd is the latest end covered so far, and dataStart
     * is the start of the most recent row.
     */
    static private class GapInfo
    {
        List intervals = new LinkedList();
        Timestamp dataStart;
        Timestamp dataEnd;
    }
}
