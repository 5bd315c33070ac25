/*
 * Finds table loads that have not yet been summarised, marks them as summarised, and works out
 * which summary tables depend on the loaded source tables and over which time ranges. process()
 * opens the connections and reads the week-start day, grace period and week offset. Unless the
 * ProcessSummary system value is FALSE, it then runs internalProcess. internalProcess calls
 * getLoadedRecords, merges each source table's intervals, maps them to dependent summary tables
 * through loadDependencies, trims each set at its trunc boundary and hands it to the
 * SummaryProcessor through processSummary. The week settings, dictionary and processor are fields
 * that process() sets before any of that work runs.
 */
package com.jalnorex.prospect.enterprise.agent.summary;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.dictionary.WmProspectDictionary;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.DbConnectionUtil;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.common.dao.GetSystemValueIntDAO;
import com.jalnorex.prospect.common.dao.GetSystemValueStringDAO;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class NewDataHandler 
{

    private final String dataSource; //Data Source from which agent access the system tables
    /**
     * Set by the second constructor, or filled by getConnection in process() when still null;
     * handed to WmSqlUtil.closeConnection when process() ends.
     */
    private Connection connection; //DataBase connection object
    private SummaryProcessor summaryProcessor; //SBH Summary Processor

    //Calendar
    private final Calendar cal = Calendar.getInstance();

    //day of week of the summary processor's week date
    private int startOfWeek;
    //starting day of week
    private int startdayofweek;
    /**
     * Result of getweekoffset, passed to the SummaryProcessor both for table processing and for
     * its final process call.
     */
    private int offset;

    //Prospect dictionary
    private WmProspectDictionary dictionary;
    private final  WmCancelable cancelable; //Cancel handler


    //Logger
    protected static final Logger trace = LogHelper.getLogger(NewDataHandler.class);

    /**
     * 3600000 ms per hour times 3 gives 10,800,000 ms, used when the SummaryGracePeriod value is
     * negative.
     */
    private static long DEFAULT_GRACE_PERIOD = 3600000 * 3; // 3HOURS is default value

    /**
     * Constructor
     * @param dataSource data source
     * @param cancelable canceler.
     * @throws LocalizedException if failed.
     */
    public NewDataHandler(String dataSource, WmCancelable cancelable) throws LocalizedException
    {

        // The connection stays null here, so process() obtains one through getConnection.
        this.dataSource = dataSource;
        this.cancelable = cancelable;



    }


    public NewDataHandler(Connection connection, WmCancelable cancelable) throws LocalizedException
    {
        this.connection = connection;
        this.cancelable = cancelable;
        // dataSource is not used when a connection is supplied directly.
        this.dataSource = null;
    }

    /**
     * Returns list of not yet summarised records where from_interval is before
     * the day of currentTime, and marks them as summarised.
     * Range specified as (from_interval;to_interval)
     * @param currentTime current date
     * @param truncs trunc data
     * @return list of records.
     * @throws LocalizedException if failed
     */
    public ArrayList getLoadedRecords(long currentTime, HashMap truncs)
            throws LocalizedException
    {
        // FOR UPDATE locks the selected rows while they are marked; the ORDER BY on table_name
        // then from_interval is what lets internalProcess group rows by table and merge
        // consecutive intervals in a single pass.
        String LOAD_NEW_DATA = "SELECT rowid, table_name, from_interval, to_interval "
                + "FROM wml_table_load_history " + " WHERE summarised IS NULL AND FROM_INTERVAL < to_date(?,'YYYY-MM-DD HH24:MI:SS') "
                + "ORDER BY table_name, from_interval FOR UPDATE";

        String UPDATE_NEW_DATA = "UPDATE wml_table_load_history "
                + " SET summarised = SYSDATE WHERE rowid = ?";

        int i = 0;
        PreparedStatement statement    = null, updateStatement = null;
        ResultSet            rs           = null;
        ArrayList rows =new ArrayList();
        try
        {
            statement = connection.prepareStatement(LOAD_NEW_DATA);
            updateStatement = connection.prepareStatement(UPDATE_NEW_DATA);
            // Truncating to the day start means only loads that begin before the start of
            // currentTime's day are picked up; a currentTime of 10:00 selects loads whose
            // from_interval is before that day's midnight.
            long newtime=DateIntervalUtils.trunc(currentTime, "DD", startdayofweek);
            Date d = new Date(newtime);
             statement.setString(1, WmSqlUtil.dateToSql(d));
            rs = statement.executeQuery();

  
            while (rs.next())
            {
                i++;
                Rec rec = new Rec();

                String rowid = rs.getString(1);
                rec.table = rs.getString(2);
                rec.setStart(rs.getDate(3));
                rec.setEnd(rs.getDate(4));
                rec.deleted = false;
                rows.add(rec);
                updateStatement.setString(1, rowid);
                updateStatement.addBatch();
                // Flushes the batch every 1000 rows to keep it bounded; for 2500 rows it flushes
                // at 1000 and 2000, and the executeBatch after the loop sends the last 500.
                if(i%1000==0){
                    updateStatement.executeBatch();
                }
            }

            // execute the remaining batched updates
            updateStatement.executeBatch();

            return rows;

        }
        catch (SQLException ex)
        {
            trace.error("Failed in getLoadedRecords", ex);
            // Any SQL failure, including one in the update batch, surfaces as a LocalizedException
            // with the driver message.
            throw new LocalizedException(ex, "dictionary.sqlerror",ex.getMessage());
        }
        finally
        {
            WmSqlUtil.close(statement,rs);
            WmSqlUtil.close(updateStatement);
        }

    }


    /**
     * Loads RD items for the specified periods.
     * Overlapping periods of a summary table are merged into one segment.
     * @param sourceTables Data records where keys are tables which should be processed
     * records for the specified periods
     * @return collection of data to process
     * @throws LocalizedException if failed
     */
    private HashMap loadDependencies(HashMap sourceTables)
            throws LocalizedException
    {
        // Holds one RD per summary table that depends on at least one source table present in
        // sourceTables.
        HashMap targets = new HashMap();

        String sql = "SELECT dep.summary_table_id, sum.trunccode, tab.table_name, stab.table_name \n" +
                     "FROM wmd_summary_dep dep, wmd_summary_table sum, wmd_dict_table tab, wmd_dict_table stab \n" +
                     "WHERE dep.summary_table_id = sum.table_id " +
                     "AND tab.table_id = sum.table_id " +
                     "AND dep.table_id = stab.table_id";

        ResultSet rs = null;
        PreparedStatement st = null;
        try
        {
            st = connection.prepareStatement(sql);
            rs = st.executeQuery();

            while(rs.next())
            {
                String source = rs.getString(4);
                // Skips dependency rows whose source table had no new loads.
                ArrayList s = (ArrayList) sourceTables.get(source);
                if(s == null)
                    continue;

                String name = rs.getString(3);
                Integer id = new Integer(rs.getInt(1));
                Object key = name == null ? (Object)name : (Object)id;
                RD rd = (RD) targets.get(key);
                if(rd == null)
                {
                    rd = new RD();
                    rd.table_id = id.intValue();
                    rd.type = rs.getString(2);
                    // ArrayList.clone is shallow: the list is separate, but its DateInterval
                    // objects are shared with sourceTables, so merging below can alter their end
                    // dates.
                    rd.pairs = (ArrayList) s.clone();
                    rd.table = name;
                    targets.put(key, rd);
                }
                else
                {
                    // Another source table feeds the same summary table, so its intervals are
                    // added and the whole list is re-sorted and merged.
                    rd.pairs.addAll(s);
                    //now sort and aggregate items into one segment
                    DateInterval[] pairs = new DateInterval[rd.pairs.size()];
                    rd.pairs.toArray(pairs);
                    // Sorting with pairComparator already widens overlapping intervals to their
                    // union as they are compared.
                    Arrays.sort(pairs, pairComparator);
                    rd.pairs = new ArrayList();
                    // Each surviving interval absorbs the later ones that start no later than its
                    // end, and the absorbed entries are nulled; [1,5],[3,8],[10,12] becomes
                    // [1,8],[10,12].
                    for(int i = 0; i < pairs.length; i++)
                    {
                        if(pairs[i] == null)
                            continue;
                        rd.pairs.add(pairs[i]);
                        for (int j = i + 1; j < pairs.length; j++)
                        {
                            if (pairs[j] == null)
                                continue;
                            // Because the array is sorted by start, once one interval starts after
                            // the current end, all later ones do as well.
                            if(pairs[j].start.after(pairs[i].end))
                                break;
                            //merge pairs
                            pairs[i].end.setTime(Math.max(pairs[i].end.getTime(), pairs[j].end.getTime()));
                            pairs[j] = null;
                        }
                    }

                }
            }
        }
        catch (SQLException ex)
        {
            trace.error("Failed in loadDependencies",ex);
            throw new LocalizedException(ex, "dictionary.sqlerror", ex.getMessage());
        }
        finally
        {
            WmSqlUtil.close(st,rs);
        }

        return targets;
    }


    private Connection getConnection()
    {
        Connection result = null;
        // When the URL property is set and non-empty, a direct JDBC connection is used; otherwise
        // the default data source is used. Any exception leaves the result null.
        String dbURL    = System.getProperty("com.valvalia.test.summary.db.url");
        String username = System.getProperty("com.valvalia.test.summary.db.username");
        String password = System.getProperty("com.valvalia.test.summary.db.password");
        try
        {
            if ((dbURL != null) && (dbURL.length() != 0))
                result = DbConnectionUtil.getConnection(dbURL,username,password);
            else
               result = WmDataSourceUtil.getConnection();
        }
        catch(Exception ex)
        {}
        return result;
    }


    public void process()
            throws LocalizedException
    {

        // This connection has to exist before the dictionary, getStartOfWeek, getGracePeriod and
        // getweekoffset use it; the summary processor gets its own second connection.
        if (connection == null)
            connection = getConnection();
        Connection dataConnection = getConnection();
        try
        {

            dictionary = new WmProspectDictionary(connection);
            summaryProcessor = new SummaryProcessor(dataConnection);
            summaryProcessor.initEndDate(null);
            // currentDate is read before cal is moved to the processor's week date, so it still
            // holds the time the Calendar was created.
            Date currentDate = cal.getTime();
            Date date = summaryProcessor.getWeekDate();
            cal.setTime(date);
            startOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            startdayofweek=DateIntervalUtils.getStartOfWeek(connection);
            long gracePeriod =  getGracePeriod(connection);
           // getweekoffset reads startdayofweek, so it has to run after it is set on the line
           // above.
           offset=getweekoffset(connection);
            String processsummary = GetSystemValueStringDAO.execute(connection, cancelable,"ProcessSummary");
            // Only the value FALSE, ignoring case, switches summaries off; any other value runs
            // them.
            if(processsummary.equalsIgnoreCase("FALSE"))
            {
                trace.info("Summary execution is switched off.The value for ProcessSummary in wm_system_values_v is set to FALSE.");
            }
            else
            {
                trace.info("Summary execution is switched on.");
                trace.info("Summary engine execution has started at "+new Date());
                internalProcess(gracePeriod, currentDate);
                // The per-table work in internalProcess comes first, then the processor's own run
                // with the current time and the week offset.
                summaryProcessor.process(new Date(), offset);
                trace.info("Summary engine execution has completed at "+new Date());
            }
        }
        finally
        {
            // Runs on success and on failure; both connections are closed, including one passed to
            // the constructor.
            if (  dictionary!=null )
                dictionary.clearConnection();
            if ( summaryProcessor!=null )
                summaryProcessor.clean();
            WmSqlUtil.closeConnection(connection);
            WmSqlUtil.closeConnection(dataConnection);
        }
    }

    private void internalProcess(long gracePeriod, Date currentDate)
            throws LocalizedException
    {
        // Moving the clock back by the grace period holds back recent loads; with the default 3
        // hours, a run at 02:00 gives 23:00 of the previous day, so the day cutoff becomes the
        // previous day's midnight.
        long currentTime = System.currentTimeMillis() - gracePeriod;

        //start processing
        HashMap truncs = new HashMap();
        // Boundaries for each trunc code, looked up later by each summary table's type, which must
        // be one of DD, IW or MM.
        truncs.put("DD", new Long(DateIntervalUtils.trunc(currentTime, "DD", startdayofweek)));
        truncs.put("IW", new Long(DateIntervalUtils.trunc(currentTime, "IW", startdayofweek)));
        truncs.put("MM", new Long(DateIntervalUtils.trunc(currentTime, "MM", startdayofweek)));

        ArrayList recs = getLoadedRecords(currentTime, truncs);
        // With no new loads, processData receives an empty collection, so no table is processed.
        if(recs.size() == 0)
        {
            HashMap dependencies = new HashMap();
            ArrayList toQueue = new ArrayList();
            //Put ready to process items to Summary Processor
            processData(dependencies.values(), currentDate);

            return;
        }


        HashMap tables = new HashMap();
        //Convert Rec to tables where key is source table name
        int i = 0;
        // Walks runs of consecutive records for the same table, which the query ordering
        // guarantees; j stops at the first record of the next table.
        while(i < recs.size())
        {
            Rec rr = (Rec) recs.get(i);
            String table = rr.table;
            int j = i + 1;
            for(; j < recs.size(); j++)
            {
                Rec r = (Rec) recs.get(j);
                if(!r.table.equals(table))
                {
                    break;
                }
            }

            ArrayList pairs = new ArrayList();
            // Within a table, a record that starts after the current interval's end opens a new
            // interval, otherwise it extends the current one; [1,4],[2,6],[7,9] gives [1,6],[7,9].
            DateInterval p = new DateInterval(rr);
            pairs.add(p);
            for(int k = i + 1; k < j; k++)
            {
                Rec r = (Rec) recs.get(k);
                if(r.start.after(p.end))
                {
                    p = new DateInterval(r);
                    pairs.add(p);
                }
                else
                {
                    p.end.setTime(Math.max(p.end.getTime(), r.end.getTime()));
                }
            }

            i = j;
            tables.put(table, pairs);

        }

        //Load all depending tables to process them
        HashMap dependencies = loadDependencies(tables);

        if(dependencies.size() == 0)
        {
            trace.info("No depending summaries to calculate");
        }

        ArrayList toQueue = new ArrayList();

        //Extract grace period data for each RD
        for(Iterator it = dependencies.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry) it.next();

            RD rd = (RD) entry.getValue();
            RD erd = null;
            // ctime is the start of the current day, ISO week or month for this summary's trunc
            // code.
            long ctime = ((Long) truncs.get(rd.type)).longValue();
            int ndx = 0;

            // Finds the first interval that ends after ctime; intervals ending at or before it are
            // left in rd.
            for(; ndx < rd.pairs.size(); ndx++)
            {
                DateInterval d = (DateInterval) rd.pairs.get(ndx);
                if(d.end.getTime() <= ctime)
                    continue;

                DateInterval de = null;
                // An interval that straddles ctime is split: with ctime at midnight, [22:00,02:00]
                // leaves [22:00,00:00] in rd and moves [00:00,02:00] out.
                if(d.start.getTime() < ctime)
                {
                    de = new DateInterval(ctime, d.end.getTime());
                    rd.pairs.set(ndx, new DateInterval(d.start.getTime(), ctime));
                    ndx++;
                }
                else
                {
                    de = d;
                }

                // The part after ctime and every later interval go into a separate RD, so rd keeps
                // only the periods that end by ctime.
                erd = new RD();
                erd.table = rd.table;
                erd.table_id = rd.table_id;
                erd.type = rd.type;
                erd.pairs.add(de);
                erd.pairs.addAll(rd.pairs.subList(ndx, rd.pairs.size()));
                if(ndx != 0)
                {
                    rd.pairs = new ArrayList(rd.pairs.subList(0, ndx));
                }
                else
                {
                    rd.pairs.clear();
                }

                toQueue.add(erd);
                // Only the first interval crossing ctime needs handling, since all later intervals
                // were moved along with it.
                break;
            }
        }


        //Put ready to process items to Summary Processor
        processData(dependencies.values(), currentDate);

    }

    private void processData(Collection data, Date currentDate)
            throws LocalizedException
    {

        for(Iterator it = data.iterator(); it.hasNext();)
        {
            RD rd = (RD) it.next();
             processSummary(rd.table, rd.type, rd.pairs, currentDate);

        }
    }

    private ArrayList convert(String type, ArrayList pairs, Date currentDate)
    {
        // Results are collected in a HashSet, so the returned list has no defined order.
        HashSet intervals = new HashSet();
        DateInterval pair = null;
        for(int i = 0; i < pairs.size(); i++)
        {
            DateInterval r = (DateInterval) pairs.get(i);

            // Each interval is widened to whole periods of the trunc type, using cal and the
            // configured start of week.
            DateInterval p = DateIntervalUtils.trunc(r, type, cal,startdayofweek);
            // A new interval is started when there is none yet, when the previous one ends before
            // this one starts, or when this one ends before currentDate; otherwise the previous
            // interval absorbs it.
            if(pair == null ||
                    pair.end.before(p.start) ||
                    p.end.before(currentDate))
            {
                intervals.add(p);
                pair = p;
            }
            else
            {
                //aggregate pairs
                pair.end.setTime(p.end.getTime());
            }
        }

        ArrayList intervalsToRun = new ArrayList(intervals);

        return intervalsToRun;
    }

    /**
     * Finds the Summary Grace Period in the wml_system_values_v, if value had
     * not been set, it uses the default 3 hour period.
     *
     * @return Summary Grace Period in milliseconds, even though wml_system_values_v
     * stores it in seconds, so it multiplies the value by 1000.
     */
    public static long getGracePeriod(Connection connection) {
		long gracePeriod =
		  GetSystemValueIntDAO.execute( connection, WmNullCancelable.singleton(), "SummaryGracePeriod" );
		// Zero counts as set and gives no grace period; 7200 seconds becomes 7,200,000 ms.
		if ( gracePeriod < 0 ) {
		  gracePeriod = DEFAULT_GRACE_PERIOD;
		} else {
		  // wml_system_values_v stores it in seconds, so multiply by 1000.
		  gracePeriod *= 1000;
		}

		trace.debug( "getGracePeriod() grace period set to (Ms)" + gracePeriod );
		return gracePeriod;
    }

    //gets the offset between the day configured in wml_params(bankweekday) and the day on which week ends.
    private int getweekoffset(Connection connection) throws LocalizedException {

        // Oracle's 'D' day number depends on the session's territory setting, so the number for
        // Sunday can vary between databases.
        String SELECT_DAY_OF_WEEK = "select to_char(next_day(sysdate,'sunday'),'D') from dual ";
        PreparedStatement statement = null;
        ResultSet rs = null;
        int offset=0;
        try {
            statement = connection.prepareStatement(SELECT_DAY_OF_WEEK);
            rs = statement.executeQuery();
            while(rs.next()) {
                String name = rs.getString(1);
                int dbdayweek=Integer.parseInt(name);
                // With Sunday numbered 1 and startdayofweek 2, the offset is (8+1-2)%7 = 0; with
                // Sunday numbered 7, it is 13%7 = 6.
                offset=(8+dbdayweek-startdayofweek)%7;
                offset=Math.abs(offset);

            }
            return offset;
            } catch (SQLException ex) {

                trace.error("Failed in getweekoffset", ex);
                throw new LocalizedException(ex, "dictionary.sqlerror",ex.getMessage());
            }



    }

    private void processSummary(String tableName, String type, ArrayList pairs, Date currentDate)
            throws LocalizedException
    {
        //Convert Date Range to DateIntervals
        ArrayList intervals = convert(type, pairs, currentDate);

        // run SummaryProcessor here
        summaryProcessor.processTable(dictionary, tableName, intervals, offset,startdayofweek);

    }

    // Fields -----------------------------------------------------------------

    // Orders disjoint intervals by time; overlapping intervals are widened to their union and compare equal
    private final Comparator pairComparator = new Comparator()
    {

        public int compare(Object o1, Object o2)
        {
            DateInterval p1 = (DateInterval) o1;
            DateInterval p2 = (DateInterval) o2;
            // Touching intervals, where one starts exactly at the other's end, are not treated as
            // disjoint and fall through to be merged.
            if(p1.start.after(p2.end))
                return 1;

            if(p2.start.after(p1.end))
                return -1;

            long p = p1.start.getTime() - p2.start.getTime();
            long s = Math.min(p1.start.getTime(), p2.start.getTime());
            // Both arguments are changed in place to the union, so equal-comparing intervals leave
            // the sort identical; the merge loop in loadDependencies then drops the duplicates.
            p1.start.setTime(s);
            p2.start.setTime(s);
            s = Math.max(p1.end.getTime(), p2.end.getTime());
            p1.end.setTime(s);
            p2.end.setTime(s);
            return 0;
        }

    };

    // Nested Types -----------------------------------------------------------

    private static final class Rec extends DateInterval
    {
        /**
         * getLoadedRecords sets only deleted and table; id and entity keep their defaults.
         */
        boolean deleted = false;
        int id;
        String table;
        String entity;
    }

    /**
     * Summary table with its trunc type and intervals to process
     */
    private static final class RD
    {

        int table_id;
        String table;
        String type;
        /**
         * Sorted, merged DateIntervals for this summary table; internalProcess later trims them at
         * the trunc boundary.
         */
        ArrayList pairs;

        public RD()
        {
            pairs = new ArrayList();
        }
    }


    /**
     * Table with its intervals
     */
    private static final class TD
    {
        /**
         * Stores the given table name and list of intervals as they are.
         */
        TD(String table, ArrayList pairs)
        {
            this.table = table;
            this.pairs = pairs;
        }


        String table;
        ArrayList pairs;
    }


}
