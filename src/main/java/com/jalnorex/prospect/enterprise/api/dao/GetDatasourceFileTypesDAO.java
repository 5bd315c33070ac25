/*
 * Loads the file types of a named datasource, each with its frequency, by joining the file type,
 * entity, frequency and datasource-view tables on the datasource's module version. The
 * ResultProcessor turns each row into a WmFileType holding a WmFileFrequency and collects them
 * into a map keyed by file type name. The overload without a cancelable passes the shared no-op
 * one.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.WmFileFrequency;
import com.jalnorex.prospect.enterprise.api.WmFileType;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class GetDatasourceFileTypesDAO {
    private static final String SQL = "SELECT ftype.mv_file_type_id," +
        "\n       ftype.mv_file_type_name," +
        "\n       ent.entity_name," +
        "\n       freq.frequency_id," +
        "\n       freq.tag," +
        "\n       freq.description," +
        "\n       freq.seconds," +
        "\n       freq.trunccode" +
        "\n  FROM pe_mv_file_type ftype," +
        "\n       pe_mv_entity ent," +
        "\n       wm_frequency freq," +
        "\n       pe_mv_datasource_vw ds" +
        "\n WHERE ftype.frequency_id = freq.frequency_id" +
        "\n   AND ftype.mv_entity_id = ent.mv_entity_id" +
        "\n   AND ds.module_version_id = ftype.module_version_id" +
        "\n   AND ds.datasource_name = @datasource_name";

    /**
     * Column positions in the SELECT list; they must stay in step with the column order in SQL.
     */
    private static final int FILE_TYPE_ID = 1;
    private static final int FILE_TYPE_NAME = 2;
    private static final int FILE_ENTITY_NAME = 3;
    private static final int FREQ_ID = 4;
    private static final int FREQ_TAG = 5;
    private static final int FREQ_DESCRIPTION = 6;
    private static final int FREQ_SECONDS = 7;
    private static final int FREQ_TRUNCCODE = 8;

    private static final WmSqlResultProcessor _rp = new ResultProcessor();

    public static final Map<String, WmFileType> execute(Connection conn, String dsName)
    {
        return execute(conn, dsName, WmNullCancelable.singleton());
    }

    public static final Map<String, WmFileType> execute(Connection conn, String dsName, WmCancelable cancelable)
    {
        WmSqlQuery sql = new WmSqlQuery( SQL, cancelable );

        sql.bind( "datasource_name", dsName );

        // Unchecked cast; the processor below returns a HashMap of this type, which is empty when
        // nothing matches.
        return (Map<String, WmFileType>) sql.execute( conn, _rp );
    }

    private static final class ResultProcessor implements WmSqlResultProcessor
    {
        public Object processResult( ResultSet rs ) throws SQLException {
            final Map<String, WmFileType> retVal = new HashMap<>();

            // Each row becomes one WmFileType; if two rows share a file type name, put keeps the
            // later row and drops the earlier one.
            while( rs.next() ) {
                WmFileType type = new WmFileType();
                type.setId( rs.getInt( FILE_TYPE_ID ) );
                type.setName( rs.getString( FILE_TYPE_NAME ) );
                type.setEntityName( rs.getString( FILE_ENTITY_NAME ) );

                WmFileFrequency freq = new WmFileFrequency();
                freq.setFrequencyId( rs.getInt( FREQ_ID ) );
                freq.setFrequencyTag( rs.getString( FREQ_TAG ) );
                freq.setDescription( rs.getString( FREQ_DESCRIPTION ) );

                // getLong returns 0 for SQL NULL, so wasNull decides whether to set seconds at
                // all. Example: a row with NULL seconds never calls setSeconds and keeps the
                // frequency's default, while a stored 0 calls setSeconds(0).
                long seconds = rs.getLong( FREQ_SECONDS );
                if( !rs.wasNull() )freq.setSeconds( seconds );
                freq.setTruncCode( rs.getString( FREQ_TRUNCCODE ) );

                type.setFrequency( freq );
                retVal.put( type.getName(), type );
            }

            return retVal;
        }
    }
}
