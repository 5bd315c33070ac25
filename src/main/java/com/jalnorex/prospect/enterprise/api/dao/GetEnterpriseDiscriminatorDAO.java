/*
 * Reads every discriminator with its vendor, technology, subsystem and qualifier names from either
 * the enterprise or the remote schema. The constructor fixes which query and which table label an
 * instance uses, so a given instance always reads the same schema. execute runs that query, and
 * the inner ResultProcessor maps each row to an EntityDiscriminator and collects them in an
 * ArrayList.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.EntityDiscriminator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 *
 * <code>GetEnterpriseDiscriminatorDAO</code> is a class that is used for
 * retrieving Enterprise Discriminator vendor, technology, subsystem and qualifier
 * values from various tables depending on enterprise or remote schemas.
 *
 */
public class GetEnterpriseDiscriminatorDAO {

    /**
     * The processor is an inner, non-static class so that it can read this instance's table name
     * for its log line.
     */
    private final WmSqlResultProcessor _rp = new ResultProcessor();

    private final static Logger logger = LogHelper.getLogger(GetEnterpriseDiscriminatorDAO.class);
    /**
     * Each nested select outer-joins one lookup table with Oracle's (+) syntax and swaps an id for
     * a name, working outward from vendor to qualifier. For example, a context with no matching
     * vendor still appears, with a null vendor_name. Only contexts whose context_use is R or D are
     * read.
     */
    private final String REMOTE_QUERY =
        "SELECT discr_id, vendor_name, tech_name, subsys_name, qual_name FROM \n"
        +"(SELECT discr_id, vendor_name, tech_name, subsys_name, qual_id FROM \n"
        +"(SELECT discr_id, vendor_name, tech_name, subsys_id, qual_id FROM \n"
        +"(SELECT c.context_id discr_id, vendor_name, tech_id, subsys_id, qual_id FROM \n"
        +"wmn_context c, wm_vendor v \nWHERE c.context_use IN ('R', 'D') AND c.vendor_id  = v.vendor_id (+)) c, wmd_technology t \n"
        +"WHERE c.tech_id = t.tech_id(+)) c, wm_subsystem s \n"
        +"WHERE c.subsys_id = s.subsys_id (+)) c, wm_qualifier q \n"
        +"WHERE c.qual_id = q.qual_id (+)";

    /**
     * Same shape as the remote query, but over the pe_ tables and with no filter on the
     * discriminator rows.
     */
    private final  String ENTERPRISE_QUERY =
        "SELECT discr_id, vendor_name, tech_name, subsys_name, qual_name FROM \n"
        +"(SELECT discr_id, vendor_name, tech_name, subsys_name, qual_id FROM \n"
        +"(SELECT discr_id, vendor_name, tech_name, subsys_id, qual_id FROM \n"
        +"(SELECT discr_id, vendor_name, tech_id, subsys_id, qual_id FROM \n"
        +"pe_discriminator c, pe_vendor v \nWHERE c.vendor_id = v.vendor_id (+)) c, pe_field_technology t \n"
        +"WHERE c.tech_id = t.tech_id (+)) c, pe_subsystem s \n"
        +"WHERE c.subsys_id = s.subsys_id (+)) c, pe_qualifier q \n"
        +"WHERE c.qual_id = q.qual_id (+)";

    /**
     * These table names only label the debug log entry; the queries name their own tables.
     */
    private final String REMOTE_TABLE  = "wmn_entity_context";
    private final String ENTERPRISE_TABLE = "pe_discriminator";

    private final String query;
    private final String table;

    /**
     * @param isEnterprise - whether we're hitting the enterprise schemas.
     */
    public GetEnterpriseDiscriminatorDAO( boolean isEnterprise ) {
        this.query = isEnterprise ? ENTERPRISE_QUERY : REMOTE_QUERY;
        this.table = isEnterprise ? ENTERPRISE_TABLE : REMOTE_TABLE;
    }

    public final ArrayList execute( Connection connection ) {
        return execute( connection, WmNullCancelable.singleton() );
    }

    public final ArrayList execute( Connection connection, WmCancelable cancelable ){
        WmSqlQuery q = new WmSqlQuery( query, cancelable );
        return ( ArrayList )q.execute( connection, _rp );
    }

    private final class ResultProcessor implements WmSqlResultProcessor {

        public Object processResult( ResultSet rs ) throws SQLException {
            ArrayList result = new ArrayList(5);
            EntityDiscriminator data = null;

            while( rs.next() ) {
                data = new EntityDiscriminator();
                // Positions 1 to 5 follow the outer select list: discr_id, vendor_name, tech_name,
                // subsys_name, qual_name.
                data.setId( rs.getInt( 1 ) );
                data.setVendor( rs.getString( 2 ) );
                data.setTechnology( rs.getString( 3 ) );
                data.setSubsystem( rs.getString( 4 ) );
                data.setQualifier( rs.getString( 5 ) );
                // This call has no isDebugEnabled check, so the message string is built for every
                // row even when debug logging is off.
                logger.debug("Found " + table + " entry :" + data);
                result.add(   data );
            }
            return result;
        }
    }
}
