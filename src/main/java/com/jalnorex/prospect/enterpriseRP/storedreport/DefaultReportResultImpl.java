/*
 * Collects report output in memory as a list of column headers and a list of row maps keyed by
 * those headers. The full constructors resolve the focal and grouping entities through the
 * dictionary and derive two special column names, one for the grouping entity's instances and one
 * for the time rollup. addField builds the header list, dropping the two special columns and
 * renaming duplicates. addValues then turns each value list into a map whose first two entries go
 * to the special columns and the rest to the headers in order, so all headers have to be added
 * before any row.
 */
package com.jalnorex.prospect.enterpriseRP.storedreport;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.dictionary.WmProspectDictionary;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterpriseRP.api.ReportException;
import com.jalnorex.prospect.enterpriseRP.api.ReportResult;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DefaultReportResultImpl implements ReportResult {

    static final private Logger logger = LogHelper.getLogger( DefaultReportResultImpl.class);
    private WmProspectDictionary dictionary = null;
    private WmEntity focalEntity = null;
    private Collection fields;
    private Collection rows;
    /**
     * Only the four-argument constructor sets these. The no-argument constructor leaves both null,
     * so addField skips no column, because equalsIgnoreCase(null) is false, and addValues stores
     * the first two values under null keys.
     */
    private String instanceColumnName = null;
    private String timeRollupColumnName = null;

    /**
     * The focal entity is also used as the grouping entity, so the instance column is derived from
     * the focal entity.
     */
    public DefaultReportResultImpl( Connection conn, String entity, String grouping) throws ReportException {

        this( conn, entity, entity, grouping);
    }

    /**
     * Rows of the focal entity grouped by the instances of the grouping entity: the instance
     * column is the grouping entity's.
     */
    public DefaultReportResultImpl( Connection conn, String entity, String groupingEntity, String grouping) throws ReportException {

        // Only entity and grouping are checked here; groupingEntity goes straight to the
        // dictionary lookup.
        if (entity == null) {

            throw new ReportException( "DefaultReportResultImpl#constructor: the specified entity cannot null");

        } else if (grouping == null) {

            throw new ReportException( "DefaultReportResultImpl#constructor: the specified entity cannot null");
        }

        String entityIdentifier = null;
        WmEntity instanceEntity = null;
        try {

            dictionary = new WmProspectDictionary( conn);
            focalEntity = dictionary.findEntity( entity);
            instanceEntity = dictionary.findEntity( groupingEntity);
            // The identifier is upper-cased here, while the alias below is used as returned. For
            // an alias E and identifier id, the instance column becomes E_ID.
            entityIdentifier = dictionary.getEntityIdentifier( instanceEntity.entityName()).toUpperCase();

        } catch(WmDictionaryException wmde) {

            throw new ReportException( "DefaultReportResultImpl#constructor: dictionary lookup failed", wmde);
        }

        instanceColumnName =
            new StringBuffer( 10).
            append( dictionary.getEntityAlias( instanceEntity)).
            append( "_").
            append( entityIdentifier).
            toString();
            
        // The time rollup column is T_ followed by the upper-cased grouping, so a grouping of hour
        // gives T_HOUR.
        timeRollupColumnName = 
            new StringBuffer( 10).
            append( "T_").
            append( grouping.toUpperCase()).
            toString();

        fields = new ArrayList();
        rows = new ArrayList();
    }

    public WmEntity getFocalEntity() {
        return focalEntity;
    }

    // String...
    public Collection getFields() {
        return fields;
    }

    // Map objects...
    public Collection getRows() {
        return rows;
    }

    public DefaultReportResultImpl() {

        fields = new ArrayList();
        rows = new ArrayList();
    }

    /**
     * Names are compared case-insensitively with the two special columns. A match is dropped with
     * only a debug message, because addValues fills those columns from the first two values
     * instead.
     */
    public void addField( String field) throws NullPointerException {

        if (field == null) {

            throw new NullPointerException( "DefaultReportResult#addField: the specified field value is null");

        } else if (field.equalsIgnoreCase( timeRollupColumnName) || (field.equalsIgnoreCase( instanceColumnName))) {

            if (logger.isDebugEnabled()) {

                logger.debug(
                    new StringBuffer().
                    append( "skipping column ").
                    append( field).  
                    append( " in report result (not a reporting field: timeRollupColumnName=").
                    append( timeRollupColumnName).
                    append( ", instanceColumnName=").
                    append( instanceColumnName).
                    append( ")").
                    toString());
            }
                
            return;
        }

        if (logger.isDebugEnabled()) {

            logger.debug( 
                new StringBuffer().
                append( "adding field ").
                append( field).
                append( " as a header in report result").
                toString());
        }

        // handle fields with duplicate names...
        if (fields.contains( field)) {

            // The duplicate check is case-sensitive, and the suffix is the current header count
            // minus one. With headers [A, B], adding A stores A_1.
            String uniqueHeader = 
                new StringBuffer().
                append( field).
                append( "_").
                append( fields.size() - 1).
                toString();
                
            fields.add( uniqueHeader);

        } else {

            fields.add( field);
        }
    }

    /**
     * Requires exactly two more values than headers: the instance value comes first, then the time
     * rollup value, then one value per header in header order. With headers [X, Y] and values [i,
     * t, 5, 7], the row maps the instance column to i, the time column to t, X to 5 and Y to 7.
     */
    public void addValues( String rowKey, List values) throws ReportException {

        if (rowKey == null) {

            throw new ReportException( "DefaultReportResultImpl.addValues - the specified rowKey value is null");

        } else if (values == null) {

            throw new ReportException( "DefaultReportResultImpl.addValues - the specified values collection is null");

        } else if (values.size() != (fields.size() + 2)) {

            throw new ReportException( 
                new StringBuffer().
                append( "DefaultReportResultImpl.addValues - the values collection size (").
                append( values.size()).
                append( ") must be equal to the fields collection size (").
                append( fields.size()).
                append( ") + 2").
                toString());
        }

        // Note: values is the Collection with the values in the same order as our fields Collection
        Map row = new HashMap( values.size());
        row.put( instanceColumnName, values.get( 0));
        row.put( timeRollupColumnName, values.get( 1));

        Iterator fieldsIterator = fields.iterator();
        // Skipping the first two values lines the rest up with the headers, and the size check
        // above guarantees that both iterators run out together.
        Iterator valuesIterator = values.subList( 2, values.size()).iterator();

        while (fieldsIterator.hasNext()) {

            row.put( fieldsIterator.next(), valuesIterator.next());
        }

        if (logger.isDebugEnabled()) {

            logger.debug(
                new StringBuffer().
                append( "adding row ").
                append( row.entrySet()).
                append( " as a row in report result").
                toString());
        }

        // Rows keep their insertion order in the list, but each row is a HashMap, so column order
        // inside a row is not kept; getFields gives the header order.
        rows.add( row);
    }

    public String getInstanceColumnName() {

        return instanceColumnName;
    }

    public String getRowFullyQualifiedColumnName() {

        // These two names are fixed and do not depend on the entities, unlike the instance and
        // time rollup column names.
        return "KEY";
    }

    public String getPrimaryKeyInstanceColumnName() {

        return "INSTANCE_ID";
    }

    public String getTimeRollupColumnName() {

        return timeRollupColumnName;
    }

    /**
     * Finds the name row joined to the column named by the entity's fdn_attr, going through the
     * field, column, table and name tables and matching the entity name case-insensitively. It
     * returns the first row's name, or null when no row matches, and the finally block closes the
     * result set and statement on every path.
     */
    private String getEntityIndentifier( Connection conn, String entityName) throws SQLException {

        ResultSet resultSet = null;
        PreparedStatement stmt = null;

        String sql =
            new StringBuffer().
            append( "SELECT nm.name \n").
            append( "FROM wmn_entity ent, wmd_field_def fld, wmd_col_def col,\n").
            append( "wmd_dict_table dct, wmd_dict_name nm \n").
            append( "WHERE UPPER(ent.entity_name) = UPPER(?)\n").
            append( "AND UPPER(ent.fdn_attr) = UPPER(col.col_name) \n").
            append( "AND ent.entity_id = fld.entity_id \n").
            append( "AND fld.field_id = col.field_id \n").
            append( "AND dct.table_id = col.table_id \n").
            append( "AND nm.field_id = fld.field_id").
            toString();

        try {

            stmt = conn.prepareStatement( sql);
            stmt.setString( 1, entityName);
            if (logger.isDebugEnabled()) {

                logger.debug( sql);
            }

            resultSet = stmt.executeQuery();
            if (!resultSet.next()) {

                // not found error...
                return null;
            }

            return resultSet.getString( 1);

        } finally {

            WmSqlUtil.close( resultSet, stmt);
        }
    }
}
