package com.jalnorex.prospect.enterprise.agent.summary;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmStoredField;
import com.jalnorex.common.expressions.WmTable;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Processes a summary rule, and queries the dictionary for the definition of that rule.
 * <p>
 * Summary Rules define the source element, a destination column, the aggregation type, and finally
 * the target summary table.  This information is queried into a list of SummaryFields (SummaryField extends
 * WmStoredField, providing table and column mapping information).  SummaryQueryBuilder resolves the source 
 * fields to WmStoredFields; only sources that are all stored in the same table are summarized.
 */
public class SummaryQueryBuilder {
    
    // the data fields extracted from the database that are used to write the SQL.
    /** a connection to the database */
    protected final Connection connection;
    /** the target summary table that receives the summary records */
    protected final WmTable summaryTable;
    
    /* additional key columns carried over and grouped by in the summary */
    protected final ArrayList /*of Strings*/ secondaryKeys;
    /** The list of source fields extracted from the database */
    protected final ArrayList /*of WmFields*/ sourceFields = new ArrayList();
    /** The list of fields extracted from the database, these make up the shape of the summaryTable */
    protected final ArrayList /* of SummaryFields*/ targetFields = new ArrayList();
    
    /** The dictionary to resolve logical names to dictionary constructs */
    protected final WmExpDictionary dictionary;
    
    /** The starting date for summarization */
    protected final Date summaryStart;
    /** The ending date for summarization */
    protected final Date summaryEnd;
    /** Summary period */
    protected final String summaryPeriod;
    // time offset
    protected final int offset;
    
    /** The key column shared by the source table and the summary table */
    protected final String keyColumnName;
    
    /** A field used to write metrics to the log */
    private int completed = 0;
    
    /* matches the TO_DATE mask used in the summary query */
    private final SimpleDateFormat sqlDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    
    /** A log4j trace object */
    protected static final Logger trace;

    /** The base query for finding the correct column types with chosen aggregators */
    private static String FIELD_LIST = (
        "SELECT df.field_name, ent.entity_name, df.field_aggregator \n"
    );
    
    private static String TARGET_FIELD_LIST = (
        "SELECT df.field_name, ent.entity_name, df.field_aggregator, cl.col_name, cl.min_value, cl.max_value \n"
    );
    
    private static String FROM_LIST = (
        "FROM wmd_dict_field df, wmn_entity ent, wmd_summary_column col, wmd_dict_table tab \n"
    );
    
    /**
     * The single bind parameter is the summary table name, compared case-insensitively. The
     * caller's condition is appended after the trailing AND.
     */
    private static String FROM_WHERE = (
        "WHERE UPPER(tab.table_name) = UPPER(?)"
        + " AND tab.table_id = col.table_id"
        + " AND df.entity_id = ent.entity_id"
        + " AND "
    );

    /** The appended phrase for selecting the summary columns required as the source column list. */
    private static String SOURCE_FIELDS = (
        "col.source_field_id = df.field_id"
    );
    
    /** The appended phrase for selecting the summary columns required as the target column list. */
    private static String TARGET_FIELDS = (
        "col.target_field_id = df.field_id"
    );
    
    /**
     * Both the source and target queries order by source_field_id. That shared ordering is what
     * lines each source row up with its target row by index.
     */
    private static String ORDER = (
        " ORDER BY col.source_field_id"
    );
    
    /** error code returned when the summary destination is already populated; such failures are skipped */
    private int ORACLE_UNIQUE_CONSTRAINT_ERROR = 1;
    
    static {
        trace = LogHelper.getLogger(SummaryQueryBuilder.class);
    }
    
    /**
     * Constructs a new instance.
     * 
     * @param aConn the connection used to query the dictionary to issue the summary query
     * @param dict the dictionary used to resolve entities and fields
     * @param target the target summary table to receive the summary data.
     * @param start the beginning of the summary period
     * @param end the end of the summary period
     * @param summaryPeriod the period to Summarize
     * @param keyColumnName the key column shared by source and summary table
     * @param secondaryKeys additional key columns
     * @param offset time offset
     */
    public SummaryQueryBuilder(Connection aConn, WmExpDictionary dict,
    		WmTable target, Date start, Date end, String summaryPeriod, 
    		String keyColumnName, ArrayList secondaryKeys, int offset) {

        connection = aConn;
        summaryTable = target;
        summaryStart = start;
        summaryEnd = end;
        this.summaryPeriod = summaryPeriod;
        this.keyColumnName = keyColumnName;
        dictionary = dict;
        this.offset = offset;
        this.secondaryKeys = secondaryKeys;
    }

    /**
     * load the target columns that are to be auto-summarized.  Note that summary columns of aggregation type
     * N are automatically exempted.
     * @param targets - the collection to receive the summary target fields.
     * @param condition a SQL phrase fragment to complete
     */
    private void loadTarget(ArrayList targets, String condition) throws LocalizedException {
        
        PreparedStatement statement = null;
        ResultSet rs = null;
        // The extra join to wmd_col_def supplies the target column name and its min/max clamp
        // bounds.
        String query = new StringBuffer().append(TARGET_FIELD_LIST).append(FROM_LIST)
        		.append(", wmd_col_def cl \n")
        		.append(FROM_WHERE)
        		.append(condition)
        		.append(" AND cl.field_id = df.field_id \n")
        		.append(ORDER).toString(); 

        try {
            statement = connection.prepareStatement(query);
            statement.setString(1, summaryTable.tableName());
            rs = statement.executeQuery();
            while (rs.next()) {
                String fieldName = rs.getString(1);
                String entityName = rs.getString(2);
                String fieldAggregator = rs.getString(3);
                String colName = rs.getString(4);
                // getDouble returns 0.0 for a SQL NULL, so a missing bound becomes 0.
                double minValue = rs.getDouble(5);
                double maxValue = rs.getDouble(6);
                WmEntity entity = dictionary.findEntity(entityName);
                // Aggregator "N" marks a column as exempt. It is skipped here and also in
                // loadSource, where the check ignores case, so the two lists normally stay
                // parallel. The comparison here is case-sensitive, so a lowercase "n" would be
                // kept here but dropped in loadSource, and the list sizes would then differ.
                if(!fieldAggregator.equals("N")) {
	                SummaryField sf = new SummaryField(fieldName, entity, AggregationType.make(fieldAggregator), colName);
	                sf.maxValue = maxValue;
	                sf.minValue = minValue;
	                targets.add(sf);
                }
            }
        } catch(SQLException ex) {
            trace.error("Failed to load summary data for table " + summaryTable.tableName(), ex);
            throw new LocalizedException("dictionary.sqlerror", summaryTable.tableName());
        } finally {
            WmSqlUtil.close(rs, statement);
            rs = null;
            statement = null;
        }
    }
    
    /**
     * load the dictionary fields associated with this summary table
     * @param sources - the collection to receive the source fields.
     * @param condition - a SQL phrase fragment to complete the WHERE clause
     * @throws LocalizedException 
     */
    private void loadSource(ArrayList sources, String condition) throws LocalizedException {
        
        PreparedStatement statement = null;
        ResultSet rs = null;
        String query = (
            FIELD_LIST
            + FROM_LIST
            + FROM_WHERE
            + condition
            + ORDER
        );

        try {
            statement = connection.prepareStatement(query);
            statement.setString(1, summaryTable.tableName());
            rs = statement.executeQuery();
            while(rs.next()) {
                String fieldName = rs.getString(1);
                String entityName = rs.getString(2);
                String fieldAggregator = rs.getString(3);
                if(!fieldAggregator.equalsIgnoreCase("N")) {
	                WmField field = dictionary.findField(entityName, fieldName);
	                sources.add(field);
                }
            }
        } catch(SQLException ex) {
            trace.error("Failed to load summary data for table " + summaryTable.tableName(), ex);
            throw new LocalizedException("dictionary.sqlerror", summaryTable.tableName());
        } finally {
            WmSqlUtil.close(rs, statement);
            rs = null;
            statement = null;
        }
    }

    /**
     * Loads the summary rule definition and runs the summary query.
     */
    public void process() throws LocalizedException {
        
        if(trace.isDebugEnabled())
            trace.debug("Building query for summary table " + summaryTable.tableName());
        
        // Sources must load before targets, and both lists are appended to. Calling process twice
        // on the same instance would double both lists.
        loadSource(sourceFields, SOURCE_FIELDS);
        loadTarget(targetFields, TARGET_FIELDS);
        
        // Both lists must be non-empty and equal in length, because doSimpleSummary pairs source i
        // with target i by position.
        if(sourceFields.size() == 0 || sourceFields.size() != targetFields.size()) {
            throw new LocalizedException("summary.tablemap.size", summaryTable.tableName());
        }
        
        /* make sure all source fields are stored and in the same 'table' */
        WmTable sourceTable = null;
        // Index 0 is safe here because the size check above rejected an empty list. If the first
        // field is not stored, sourceTable stays null and no summary is run.
        WmField f = (WmField)sourceFields.get(0);
        if(f instanceof WmStoredField) {
            sourceTable = ((WmStoredField)f).getTable();
            for(int i = 1; i < sourceFields.size(); i++) {
                f = (WmField)sourceFields.get(i);
                if(!(f instanceof WmStoredField)){
                    sourceTable = null; break;
                }
                WmTable t = ((WmStoredField)f).getTable();
                // Any field outside the first field's table, or any unstored field, cancels the
                // whole summary. Nothing is written and no error is raised.
                if(!t.equals(sourceTable)) {
                    sourceTable = null;
                    break;
                }
            }
        }
        
        // A null sourceTable means the rule cannot be summarized with a single INSERT ... SELECT,
        // so process returns without writing anything.
        if(sourceTable != null) {
            doSimpleSummary(sourceTable);
        }
    }
    
    /**
     * get the secondary key set as a group by string.
     * @return the secondary key columns, each followed by ", "
     */
    private String getSecondaryKeyString() {
    	// Each key is followed by ", ", so keys a and b give "a, b, ". With an empty list the
    	// result is "".
    	StringBuffer buf = new StringBuffer();
    	for(int i = 0; i < secondaryKeys.size(); i++) {
    		buf.append((String)secondaryKeys.get(i));
    		buf.append(", ");
    	}
    	return buf.toString();
    }

    /**
     * All input records are from the same table.  Builds and runs an INSERT ... SELECT that aggregates
     * the source columns into the summary table, clamping values to the target column's min/max range.
     * 
     * @param sourceTable the table holding all source fields
     * @throws LocalizedException
     */
    private void doSimpleSummary(WmTable sourceTable) throws LocalizedException {

        String[] from = new String[sourceFields.size()];
        String[] to = new String[from.length];
        for(int i = 0; i < sourceFields.size(); i++) {
            WmStoredField source = (WmStoredField)sourceFields.get(i);
            SummaryField target = (SummaryField)targetFields.get(i);
            // Each SELECT expression is the aggregation function around the source column. If the
            // target aggregation's time() gives SUM and the column is val, the result is SUM(val).
            from[i] = new StringBuffer().append(target.aggregationType().time()).append("(").append(source.getColumnName()).append(")").toString();
            // Clamping is applied only when min and max differ. A column whose min_value and
            // max_value are both NULL reads as 0.0 for each, so it is left unclamped. The CASE
            // repeats the aggregate expression three times.
            if(target.maxValue != target.minValue) 
            	from[i] = new StringBuffer().append("( CASE WHEN ")
            		.append(from[i]).append(" > ")
            		.append(target.maxValue).append(" THEN ")
            		.append(target.maxValue).append(" WHEN ")
            		.append(from[i]).append(" < ")
            		.append(target.minValue).append(" THEN ")
            		.append(target.minValue).append(" ELSE ")
            		.append(from[i]).append(" END )").toString();
            to[i] = target.getColumnName();
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append("INSERT INTO ").append(summaryTable.tableName()).append(" (");
        // The secondary key string already ends in ", ", so summary_id follows it directly. With
        // no secondary keys, the list reads key, summary_id, tstamp, instance_id.
        buffer.append(keyColumnName).append(", ").append(getSecondaryKeyString()).append("summary_id").append(", tstamp, instance_id");
        for(int i = 0; i < to.length; i++) {
            buffer.append(", ").append(to[i]);
        }
        // The literal 1 fills summary_id. The period start is written as every row's tstamp, so
        // all rows of one run share one timestamp.
        buffer.append(")\n SELECT ").append(keyColumnName).append(", ").append(getSecondaryKeyString()).append("1 ,")
        	.append("TO_DATE('").append(sqlDateFormat.format(summaryStart)).append("', 'DD-MM-YYYY HH24:MI:SS')").append(", instance_id");
        for(int i = 0; i < from.length; i++) {
            buffer.append(",\n").append(from[i]);
        }
        // BETWEEN includes both ends, so a source row stamped exactly at summaryEnd is counted
        // here. It would be counted again by a following period that starts at that same instant.
        buffer.append(" FROM ").append(sourceTable.tableName()).append("\n WHERE tstamp BETWEEN TO_DATE('").append(sqlDateFormat.format(summaryStart)).append("', 'DD-MM-YYYY HH24:MI:SS')")
        	.append(" AND TO_DATE('").append(sqlDateFormat.format(summaryEnd)).append("', 'DD-MM-YYYY HH24:MI:SS')")
        	.append(" GROUP BY ").append(keyColumnName).append(", ").append(getSecondaryKeyString()).append("TO_DATE('").append(sqlDateFormat.format(summaryStart)).append("', 'DD-MM-YYYY HH24:MI:SS'), ")
        	.append(" instance_id");
        String query = buffer.toString();
        PreparedStatement statement = null;
        try {
            statement = connection.prepareStatement(query);
            if(trace.isDebugEnabled())
                trace.debug(query);
            
            // completed holds the number of rows inserted by the last successful run. It is used
            // only for the log line that follows.
            completed = statement.executeUpdate();
            trace.info(new StringBuffer().append(completed).append(" rows were stored in table ").append(summaryTable.tableName())
            		.append(" for dates between ").append(summaryStart).append(" and ").append(summaryEnd).toString());
            
        } catch(java.sql.SQLException ex) {
        	// just skip it if its already there.
        	if(ex.getErrorCode() != ORACLE_UNIQUE_CONSTRAINT_ERROR) {
        		throw new LocalizedException("dictionary.sqlerror", ex.getMessage());
        	}
        } finally {
            WmSqlUtil.close(statement);
        }
    }
        
    /**
     * a simple wrapper to sneak the min and max values from a summary column into a WmStoredField, to be used
     * in constructing the columns of the summary query
     */
    private class SummaryField extends WmStoredField {

        double minValue;
        double maxValue;
        
        /**
         * @param name the field name
         * @param e the entity of the field
         * @param at the aggregation type
         * @param col the summary table column
         */
        public SummaryField(String name, WmEntity e, AggregationType at, String col) {
            // Every target field is bound to the summary table, and its column name comes from the
            // target column definition.
            super(name, e, at, summaryTable, col);
        }
    }
}
