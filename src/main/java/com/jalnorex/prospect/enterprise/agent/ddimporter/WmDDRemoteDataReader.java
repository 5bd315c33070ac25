/*
 * Reads the data dictionary of a remote Prospect server over one JDBC connection and keeps the
 * results in arrays and counters that an importer fetches through the getters. queryRemoteServer
 * runs a fixed series of private queries in an order the data needs. Module versions come first.
 * Technology types and field attributes are read before the per-field passes that use them. Both
 * field lists are loaded and sorted before the technology and attribute rows are matched back to
 * them by binary search. Most field queries join to one Oracle hierarchical subquery, which limits
 * rows to the entity tree under SYSTEM in the TRAFFIC context. Unexpected SQL errors become
 * AgentRemoteDataException, while a missing module table or missing essential data becomes
 * AgentNoRetryException.
 */
package com.jalnorex.prospect.enterprise.agent.ddimporter;

import com.jalnorex.common.dao.DoesTableExistDAO;
import com.jalnorex.common.dao.DoesTableHaveColumnDAO;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.Pair;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.common.util.sql.WmSqlException;
import com.jalnorex.prospect.enterprise.agent.api.ActivityDetails;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentNoRetryException;
import com.jalnorex.prospect.enterprise.agent.api.AgentRemoteDataException;
import com.jalnorex.prospect.enterprise.api.FieldAttribute;
import com.jalnorex.prospect.enterprise.api.FieldTechnology;
import com.jalnorex.prospect.enterprise.api.FieldTechnologyId;
import com.jalnorex.prospect.enterprise.api.WmApiAttribute;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionDetail;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionUdcField;
import com.jalnorex.prospect.enterprise.api.WmRemoteFileTypeMapping;
import com.jalnorex.prospect.enterprise.api.dao.GetRemoteFileTypeMappingsDAO;
import com.jalnorex.prospect.enterprise.api.impl.WmProspectAttributeApi;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * An instance is bound to one AgentEnv and one remote connection. Its result fields keep their
 * initial null, 0, -1 or false values until queryRemoteServer fills them, so a getter called
 * earlier returns those values.
 */
public class WmDDRemoteDataReader
{
    /**
     * Matches every char from 0x00 to 0x1F and from 0x7F to 0xFF. That covers control characters
     * and also Latin-1 letters such as é. buildModuleVersionField replaces each match with a
     * space, so "Calls\tper hour" becomes "Calls per hour".
     */
    static final Pattern _DESCRIPTION_PATTERN = Pattern.compile("[\\x00-\\x1F\\x7F-\\xFF]");

    /**
     * Static, so every reader in the JVM shares this one instance; only
     * queryRemoteSystemAttributes uses it.
     */
    private static final WmProspectAttributeApi _prospectAttributes = new WmProspectAttributeApi ();
    private ActivityDetails _activityDetails;
    private AgentEnv _env;
    private Connection _remoteConnection;

    private final Logger _logger = LogHelper.getLogger ( this.getClass () );

    /**
     * Each result array is written by exactly one query method during queryRemoteServer, and its
     * getter returns the array itself rather than a copy.
     */
    private WmModuleVersionDetail[]         _moduleVersions = null;
    private WmDDModuleVersionEntity[]       _mvEntities = null;
    private WmModuleVersionField[]          _mvFields = null;
    private WmModuleVersionUdcField[]       _mvUdcFields = null;
    private String[]                        _remoteAggregationTypes = null;
    private FieldAttribute[]                _remoteFieldAttributes = null;
    private Pair[]                          _remoteFieldGroupNames = null;
    private FieldTechnology[]               _remoteFieldTechTypes = null;
    private WmRemoteFileTypeMapping[]       _remoteFileTypeMappings = null;
    private WmApiAttribute[]                _systemAttributes = null;
    private WmRenamedUdcField[]             _renamedUdcFields = null;

    /**
     * Maps a technology name, with its exact case, to a FieldTechnologyId.
     * queryRemoteFieldTechTypes fills it and queryFieldTechnology reads it. It is never cleared,
     * so a second queryRemoteServer run adds to it or replaces entries in it.
     */
    private Map                      _techMap = new HashMap(10);
    /**
     * Stays null unless some field group row has the shortcut _EXT_GROUP.
     */
    private String                   _externalFieldGroupName = null;
    /**
     * Zero means not yet read; queryRemoteTimeSlices treats a report value still at zero as fatal.
     */
    private int                      _remoteReportTimeSlices = 0;
    private int                      _remoteBusyHourTimeSlices = 0;
    /**
     * -1 makes the first rename query take every change_id above -1; the query then raises it to
     * the highest change_id it reads.
     */
    private int                      _lastUDCRename = -1;
    private boolean                  _udcRenameSupported = false;
    /**
     * Built once in the constructor and placed inside an SQL comment in most queries, so the
     * statements carry the agent's tag when they run on the remote database.
     */
    private String                   _sqlTag = null;

    /**
     * Compared with SQLException.getErrorCode in processSQLException; it is a final int set to a
     * literal, which lets it serve as a switch case label.
     */
    private final int _tableNotFound = 942;
    /**
     * Compared with field_group_short ignoring case, so "ext" or "Ext" also marks the external
     * group.
     */
    private static final String _EXT_GROUP = "EXT";
    /**
     * Oracle hierarchical query that walks the entity tree. It starts at the entity whose
     * upper-cased name is SYSTEM, within the application context of the TRAFFIC data source, and
     * follows parent-to-child links that stay in the same context. LEVEL gives each row its depth,
     * with the root at 1. The entity, field, technology and attribute queries embed it as an
     * inline view so they only see entities in this tree.
     */
    private static final String _entitySql = "        SELECT LEVEL seq,\n               entity_id,\n               context_id,\n               parent_entity_id\n          FROM wmn_entity_context wec\n   \t     START WITH entity_id = ( SELECT entity_id\n                                    FROM wmn_entity\n                                   WHERE UPPER(entity_name) = 'SYSTEM' )\n           AND context_id = ( SELECT ds.datasource_app_ctx\n                                FROM wmd_data_source ds\n                               WHERE UPPER(ds.datasource_name) = 'TRAFFIC' )\n \t   CONNECT BY parent_entity_id = PRIOR entity_id\n  \t       AND context_id = PRIOR context_id ";

    /***
     * Construct a remote data reader.
     *
     * @param env           AgentEnv object
     * @param connection    JDBC Connection to the remote server
     */
    public WmDDRemoteDataReader ( AgentEnv env, Connection connection )
    {
        // The connection is used as given and is never closed here; the caller keeps ownership of
        // it.
        _env              = env;
        _remoteConnection = connection;
        _activityDetails  = env.getActivityDetails ();
        // The tag joins the library default tag and the environment's tag line with no separator.
        _sqlTag           = new StringBuffer ().append ( WmSqlUtil.getDefaultTag() ).append ( _env.getTagLine() ).toString();
    }



    /***
     * Returns the module versions found on the remote Prospect server.
     *
     * @return WmModuleVersionDetail array
     */
    public WmModuleVersionDetail[] getModuleVersions()
    {
        // Null until queryRemoteServer has run; after that it holds at least one entry, because
        // queryModuleVersions throws when it finds none.
        return _moduleVersions;
    }



    /***
     * Returns the entities found on the remote Prospect server.
     *
     * @return WmDDModuleVersionEntity array
     */
    public WmDDModuleVersionEntity[] getModuleVersionEntities()
    {
        // Ordered by tree depth, so each parent entity appears before its children; never empty
        // once filled.
        return _mvEntities;
    }



    /***
     * Returns the fields found on the remote Prospect server.
     *
     * @return WmModuleVersionField array
     */
    public WmModuleVersionField[] getModuleVersionFields()
    {
        // Sorted by the field's natural ordering. findNextField depends on that order, and callers
        // that reorder this array would break later lookups.
        return _mvFields;
    }



    /***
     * Returns the UDFs found on the remote Prospect server.
     *
     * @return WmModuleVersionUdcField array
     */
    public WmModuleVersionUdcField[] getModuleVersionUdcFields()
    {
        // Sorted like the standard fields. It may be empty, because queryUdcFields does not reject
        // a server with no UDC rows.
        return _mvUdcFields;
    }



    /***
     * Returns busy hour time slices used on the remote Prospect server.
     *
     * @return int
     */
    public int getRemoteBusyHourTimeSlices()
    {
        // Zero until queryRemoteTimeSlices has run. A negative remote value is replaced by the
        // report time slice count.
        return _remoteBusyHourTimeSlices;
    }



    /***
     * Returns report time slices used on the remote Prospect server.
     *
     * @return int
     */
    public int getRemoteReportTimeSlices()
    {
        // Nonzero after a successful queryRemoteServer, since queryRemoteTimeSlices throws while
        // it is still zero.
        return _remoteReportTimeSlices;
    }



    /***
     * Returns aggregation types used on the remote Prospect server.
     *
     * @return aggregation types used on the remote Prospect server.
     */
    public String[] getRemoteAggregationTypes ()
    {
        // Holds only the aggregator names marked visible on the remote server.
        return _remoteAggregationTypes;
    }



    /***
     * Returns field attributes used on the remote Prospect server.
     *
     * @return FieldAttribute array
     */
    public FieldAttribute[] getRemoteFieldAttributes()
    {
        // The editable flag is false for every entry when the remote table lacks the editable
        // column.
        return _remoteFieldAttributes;
    }



    /***
     * Returns field group names used on the remote Prospect server.
     *
     * @return Pair array ( where each Pair contains the group name and group shortcut )
     */
    public Pair[] getRemoteFieldGroupNames()
    {
        // Pairs come from a DISTINCT query, so the same name with two different shortcuts gives
        // two entries.
        return _remoteFieldGroupNames;
    }



    /***
     * Returns the external field group name used on the remote Prospect server.
     *
     * @return External field group name
     */
    public String getExternalFieldGroupName()
    {
        // When several groups have the EXT shortcut, the last row read wins; null when none has
        // it.
        return _externalFieldGroupName;
    }



    /***
     * Returns field technology types used on the remote Prospect server.
     *
     * @return FieldTechnology array
     */
    public FieldTechnology[] getRemoteFieldTechTypes()
    {
        // May hold entries with the same name, while _techMap keeps only the last
        // FieldTechnologyId for such a name.
        return _remoteFieldTechTypes;
    }



    /***
     * Returns the file type mappings used on the remote Prospect server.
     *
     * @return WmRemoteFileTypeMapping array
     */
    public WmRemoteFileTypeMapping[] getRemoteFileTypeMappings()
    {
        // Filled directly from GetRemoteFileTypeMappingsDAO with no further processing.
        return _remoteFileTypeMappings;
    }



    /***
     * Returns system attributes used on the remote Prospect server.
     *
     * @return WmApiAttribute array
     */
    public WmApiAttribute[] getRemoteSystemAttributes()
    {
        // Read through the shared WmProspectAttributeApi against the remote connection.
        return _systemAttributes;
    }



    /***
     * Returns renamed UDFs on the remote Prospect server.
     *
     * @return WmRenamedUdcField array
     */
    public WmRenamedUdcField[] getRenamedUdcFields()
    {
        // An empty array when the rename history table is absent; null before queryRemoteServer
        // runs.
        return _renamedUdcFields;
    }



    /***
     * Identifies whether renamed UDF processing for the remote Prospect server is supported.
     *
     * @return boolean. true if supported, false otherwise
     */
    public boolean isUDCRenameSupported()
    {
        // Set by queryRenamedUdcFields from a check for the rename history table; false before
        // that check runs.
        return _udcRenameSupported;
    }



    /***
     * Returns the last UDF renamed on the remote Prospect server.
     *
     * @return last changed id
     */
    public int getLastUDCRename()
    {
        // After queryRemoteServer this is the highest change_id read, or the starting value if no
        // newer rows existed.
        return _lastUDCRename;
    }



    /***
     * Setter for the last UDF renamed on the remote Prospect server.
     *
     * @param lastUDCRename Last renamed UDF changed id
     */
    public void setLastUDCRename ( int lastUDCRename )
    {
        // Setting this before queryRemoteServer limits the rename query to rows with a change_id
        // above the given value.
        _lastUDCRename = lastUDCRename;
    }



    /***
     * 'remote' is the server to be imported,
     * 'calling' is the target server.
     *
     * @param calling       JDBC Connection to the calling server
     *
     * @return number of minutes difference between remote and calling servers,
     *         rounded to the nearest half hour; 0 if either time is unavailable
     */

    public long computeTimeZoneOffset ( Connection calling )
    {
        // Timing covers both timestamp queries; it is only logged when both times were found.
        long startTime = System.currentTimeMillis();
        // The remote time is read first. Either call throws AgentRemoteDataException on an SQL
        // error, so null here only means the query gave no row.
        Timestamp remoteTime  = queryTimestamp ( _remoteConnection );
        Timestamp callingTime = queryTimestamp ( calling );
        // Despite its name, this holds the result in minutes, as the return contract says, and
        // stays 0 when either time is missing.
        long offsetMillis   = 0;

        // The millisecond difference is divided by 1000 and then by 60 with integer division, so
        // partial minutes are dropped toward zero before the rounding step.
        if( remoteTime != null && callingTime != null )
        {
            // offset in minutes, with 15 minutes added away from zero
            // so the truncation below rounds to the nearest half hour

            long offset = (remoteTime.getTime() - callingTime.getTime()) / 1000 / 60;

            // Example: a 44 minute gap becomes 59, and 59/30*30 gives 30. A 46 minute gap becomes
            // 61 and gives 60. A gap of -44 becomes -59, and Java's truncation toward zero gives
            // -30, so negative offsets round the same way.
            if( offset >= 0 )
                offset += 15;
            else
                offset -= 15;

            // get the offset in 1/2 hours increments

            offset = (offset / 30) * 30;

            // A long holding whole minutes, always a multiple of 30.
            offsetMillis = offset;
            long time = System.currentTimeMillis () - startTime;
            _env.info ( new StringBuffer ().append ( "computeTimeZoneOffset: done  time: " ).append ( time ).append ( "ms" ).toString() );
        }

        // A positive result means the remote database clock is ahead of the calling one.
        return offsetMillis;
    }



    /***
     * Query the remote database for the dictionary data associated to this server
     */

    public void queryRemoteServer ()
    {
        // Must run first. It is the only query that maps a missing table to a no-retry failure, so
        // a server without module data aborts before any other query is tried.
        queryModuleVersions ();
        queryEntities ();
        queryRemoteAggregationTypes ();
        // Fills _remoteFieldAttributes, whose length sizes the buffer in queryFieldAttributes;
        // that call would fail with a null array if it ran before this one.
        queryRemoteFieldAttributes ();
        queryRemoteFieldGroupNames ();
        // Fills _techMap and _remoteFieldTechTypes; queryFieldTechnology needs both, so this must
        // stay ahead of it.
        queryRemoteFieldTechTypes ();

        queryFields ();                                     // lists must be sorted for binary search in findNextField
        queryUdcFields ();
        // Needs the sorted _mvFields and _mvUdcFields from the two calls above. It starts from
        // _mvFields[0], which exists because queryFields throws on an empty result.
        queryFieldTechnology ();
        queryFieldAttributes ();
        // Reads rows newer than _lastUDCRename, so any setLastUDCRename call has to come before
        // queryRemoteServer.
        queryRenamedUdcFields ();

        queryRemoteFileTypes ();
        queryRemoteTimeSlices ();
        queryRemoteSystemAttributes ();
    }



    /***
     * Process unexpected SQL exceptions.
     *
     * @param   context     Indicates the method of origin
     * @param   sqlException
     *
     * @throws  AgentRemoteDataException
     */

    private void handleUnexpectedSQLException ( String context, SQLException sqlException )
    {
        // The same text goes to the class logger and to the agent environment's error log.
        _logger.error ( new StringBuffer ().append ( context ).append ( sqlException.getMessage () ).toString() );
        _env.error ( new StringBuffer ().append ( context ).append ( sqlException.getMessage () ).toString() );
        // Always throws, so in every caller the code after the catch block only runs when the
        // query succeeded.
        throw new AgentRemoteDataException ( sqlException );
    }



    /***
     * Process the SQL exception based on the error code.
     *
     * @param   context     Indicates the method of origin
     * @param   sqlException
     *
     * @throws  AgentNoRetryException Table not found
     * @throws  AgentRemoteDataException   Unexpected SQL exception
     */

    private void processSQLException ( String context, SQLException sqlException )
    {
        // The vendor error code decides whether the import may be retried.
        switch ( sqlException.getErrorCode() )
        {
            // For the table-not-found code the action is marked as not retryable, with the data
            // source name in the localized message.
            case _tableNotFound:
                // prevent retries of this action and abort

                LocalizedMessage message = new LocalizedMessage ( "agent.dictionary.no_module_versions", _activityDetails.getDataSourceName() );
                _logger.error ( new StringBuffer ().append ( context ).append ( message.getMessage() ).toString(), sqlException );
                // The original SQLException is kept as the cause along with the localized message.
                throw new AgentNoRetryException ( sqlException, message );

            default:
                // Never returns normally; the break is not reached.
                handleUnexpectedSQLException ( context, sqlException );
                break;
        }
    }



    /***
     * Establish the entity list and the synthetic ReapView keys from the
     * remote server. These are used to map the records from the reportable
     * list to a parent folder in the Prospect tree.
     *
     * @throws  AgentNoRetryException No data returned
     */

    private void queryEntities () throws RuntimeException
    {
        // Outer joins (+) keep the root entity, which has no parent, with a null
        // ParentEntity_Name. They also keep entities that have no rg_reap name in namespace 0, and
        // DECODE turns those into can_report 'N'; an entity with such a name gets 'Y'.
        String sql = new StringBuffer().append( "SELECT /* " ).append(_sqlTag).append( " */ x.seq,\n").append( "       en.entity_name Entity_Name,\n").
                     append("       pe.entity_name ParentEntity_Name,\n").append( "       en.imagekey,\n").append( "       DECODE ( nam.name, NULL, 'N', 'Y' ) can_report \n").
                     append( " FROM ( " ).append( _entitySql ).append( "\n" ).append( "        ORDER BY seq ) x,\n").append( "       wmn_entity en,\n").append( "       wmn_entity pe,\n").
                     append( "       wmd_dict_name nam \n").append( " WHERE x.entity_id = en.entity_id\n").append( "   AND x.parent_entity_id = pe.entity_id ( + )\n" ).
                     append( "   AND x.entity_id = nam.entity_id ( + ) \n").append( "   AND nam.name ( + ) = 'rg_reap' \n").append( "   AND nam.namespace_id ( + ) = 0 \n" ).
                     append( " ORDER BY x.seq\n").toString();

        long startTime = System.currentTimeMillis();

        List list = new ArrayList( 200 );
        Statement statement = null;
        ResultSet rs = null;

        try
        {
            // Registering the statement lets the agent environment cancel this query while it
            // runs; finally always clears the registration.
            statement = _remoteConnection.createStatement ();
            _env.setCancelableStatement ( statement );
            rs = statement.executeQuery( sql );

            // Columns are read by position, so the order of the setters must match the SELECT
            // list: seq, entity name, parent name, image key, can_report.
            while( rs.next() )
            {
                int posi = 1;
                WmDDModuleVersionEntity entity = new WmDDModuleVersionEntity();

                entity.setLevel           ( rs.getInt ( posi ++ ) );
                entity.setEntityName      ( rs.getString ( posi ++ ) );
                entity.setParentEntityName ( rs.getString ( posi ++ ) );
                entity.setImageKey     ( rs.getString ( posi ++ ) );
                // Any value other than exactly "Y", null included, makes the entity
                // non-reportable.
                entity.setReportable          ( "Y".equals ( rs.getString ( posi ++ ) ) );

                list.add ( entity );
            }
        }
        catch( SQLException sqle )
        {
            handleUnexpectedSQLException( "queryEntities: " , sqle );
        }
        finally
        {
            // Runs on success and when handleUnexpectedSQLException throws, so the statement and
            // result set are released either way.
            WmSqlUtil.closeObjects ( statement, rs );
            _env.clearCancelableStatement();
        }

        // No entities means the SYSTEM tree could not be found under the TRAFFIC context, and the
        // import stops without retry.
        if( list.size() == 0 )
        {
            LocalizedMessage message = new LocalizedMessage ( "agent.dictionary.no_entity_data", _activityDetails.getDataSourceName() );
            _logger.error ( new StringBuffer ().append ( "queryEntities: " ).append( message.getMessage() ).toString() );
            throw new AgentNoRetryException ( message );
        }

        long time = System.currentTimeMillis() - startTime;
        _env.info ( new StringBuffer ().append ( "queryEntities: done  time: " ).append ( time ).append ( "ms   size: " ).append ( list.size () ).toString() );

        // The array keeps the query's ORDER BY seq, so shallower entities come before deeper ones.
        _mvEntities = new WmDDModuleVersionEntity[ list.size() ];
        list.toArray( _mvEntities );
    }



    /***
     * Get the standard fields and basic field information.
     * <br>
     * Alert: the list is sorted as otherwise the binary searches will fail
     * elsewhere and the associations of the technologies to the field will
     * not work
     */

    private void queryFields ()
    {
        // build a collection of fields

        String sql = new StringBuffer().append( "SELECT /* " ).append(_sqlTag).append( " */ nam.Name field_name,\n").append( "       ent.entity_name,\n").
                     append("       nam.Report_Header field_header,\n").append( "       nam.Report_Header2 field_header2,\n").append( "       fld.field_desc field_desc,\n").
                     append( "       DECODE ( wds.datasource_name, 'Client', 1, 0 ) is_dimension,\n").append( "       DECODE ( fld.datatype, 'I', 'Integer', \n").append( "                              'F', 'Float', \n").
                     append( "                              'String' ) datatype,\n").append( "       grp.field_group_name, \n").append( "       ag.aggr_name \n").append( "  FROM wmd_field_def fld,\n").
                     append( "       wmd_dict_name nam,\n").append( "       wmd_field_group grp,\n").append( "       wmn_entity ent,\n").append( "       wmd_data_source wds,\n").
                     append( "       wmd_aggregator_base ag,\n").append( "       ( " ).append( _entitySql ).append( " ) x\n").append( " WHERE x.entity_id = ent.entity_id\n").
                     append( "   AND fld.entity_id = x.entity_id\n").append( "   AND fld.field_type NOT IN ( 'U', 'X' ) \n").append( "   AND fld.field_id = nam.field_id\n").
                     append( "   AND nam.namespace_id = 0\n").append( "   AND fld.field_group_id = grp.field_group_id\n").append( "   AND fld.datasource_id = wds.datasource_id\n").
                     append( "   AND fld.field_aggregator = ag.aggr_id\n").append( "   AND UPPER(wds.datasource_name) IN ( 'TRAFFIC', 'CLIENT' )\n").toString();

        long startTime = System.currentTimeMillis();

        // Initial capacity only; the list grows as needed.
        List list = new ArrayList( 10000 );
        Statement statement = null;
        ResultSet rs = null;

        try
        {
            statement = _remoteConnection.createStatement ();
            _env.setCancelableStatement ( statement );
            rs = statement.executeQuery ( sql );

            while( rs.next () )
            {
                WmModuleVersionField field = new WmModuleVersionField ();
                // The SELECT lists the nine columns in the order buildModuleVersionField reads
                // them. is_dimension is 1 only when datasource_name is exactly 'Client', because
                // DECODE compares case-sensitively even though the filter uses UPPER.
                buildModuleVersionField ( field, rs );

                list.add ( field );
            }
        }
        catch( SQLException sqle )
        {
            handleUnexpectedSQLException( "queryFields: " , sqle );
        }
        finally
        {
            WmSqlUtil.closeObjects( statement, rs );
            _env.clearCancelableStatement();
        }

        // No standard fields is fatal; it also guarantees _mvFields[0] exists for the technology
        // and attribute passes.
        if( list.size () == 0 )
        {
            LocalizedMessage message = new LocalizedMessage ( "agent.dictionary.no_field_data", _activityDetails.getDataSourceName() );
            _logger.error ( new StringBuffer ().append ( "queryFields: " ).append( message.getMessage() ).toString() );
            throw new AgentNoRetryException ( message );
        }

        long time = System.currentTimeMillis() - startTime;
        _env.info ( new StringBuffer ().append ( "queryFields: done  time: " ).append ( time ).append ( "ms   size: " ).append ( list.size () ).toString() );

        _mvFields = new WmModuleVersionField [ list.size() ];
        list.toArray ( _mvFields );
        // The SQL has no ORDER BY, so this sort supplies the order that findNextField's binary
        // search and the grouped passes rely on.
        Arrays.sort ( _mvFields );
    }



    /***
     *
     * Get the UDC fields and basic UDC field information.
     * <br>
     * Alert: the list is sorted as otherwise the binary searches will fail
     * elsewhere and the associations of the technologies to the field will
     * not work
     */

    private void queryUdcFields ()
    {
        // build a collection of UDCs

        // UDC Status values:
        //
        // 'V' = UDF is Valid

        String sql = new StringBuffer().append( "SELECT /* " ).append(_sqlTag).append( "*/ nam.Name field_name,\n" ).append( "       ent.entity_name,\n" ).
                     append( "       nam.Report_Header field_header,\n" ).append( "       nam.Report_Header2 field_header2,\n" ).append( "       fld.field_desc field_desc,\n" ).
                     append( "       DECODE ( wds.datasource_name, 'Client', 1, 0 ) is_dimension,\n" ).append( "       DECODE ( fld.datatype, 'I', 'Integer', \n" ).
                     append( "                              'F', 'Float', \n" ).append( "                              'String' ) datatype,\n" ).append( "       grp.field_group_name, \n" ).
                     append( "       ag.aggr_name, \n" ).append( "       udc.udc_source, \n" ).append( "       udc.calc_source, \n" ).append( "       udc.changed, \n" ).
                     append( "       DECODE(udc.status, 'V', 'Y', 'N') is_valid, \n" ).append( "       udc.complex is_complex, \n" ).append( "       NVL(usr.name, 'system') owner\n" ).
                     append( "  FROM wmd_field_def fld,\n" ).append( "       wmd_dict_name nam,\n" ).append( "       wmd_field_group grp,\n" ).
                     append( "       wmn_entity ent,\n" ).append( "       wmd_data_source wds,\n" ).append( "       wmd_aggregator_base ag,\n" ).
                     append( "       wmd_udc_def udc, \n" ).append( "       pm_user usr, \n" ).append( "       ( " ).append( _entitySql ).append( " ) x\n" ).
                     append( " WHERE x.entity_id = ent.entity_id\n" ).append( "   AND fld.entity_id = x.entity_id\n" ).append( "   AND fld.field_id = udc.field_id\n" ).
                     append( "   AND fld.field_id = nam.field_id\n" ).append( "   AND nam.namespace_id = 0\n" ).append( "   AND fld.field_group_id = grp.field_group_id\n" ).
                     append( "   AND fld.datasource_id = wds.datasource_id\n" ).append( "   AND fld.field_aggregator = ag.aggr_id\n" ).
                     append( "   AND fld.field_owner = usr.id (+) \n" ).append( "   AND UPPER(wds.datasource_name) IN ( 'TRAFFIC', 'CLIENT' )\n" ).toString();

        long startTime = System.currentTimeMillis();

        // The UDC query joins wmd_udc_def, so only fields with a UDC definition appear. Its first
        // nine columns match queryFields so buildModuleVersionField can be shared.
        List list = new ArrayList ( 1000 );
        Statement statement = null;
        ResultSet rs = null;

        try
        {
            statement = _remoteConnection.createStatement ();
            _env.setCancelableStatement ( statement );
            rs = statement.executeQuery ( sql );

            while( rs.next () )
            {
                WmModuleVersionUdcField udc = new WmModuleVersionUdcField ();
                // Resumes at the position returned after the nine shared columns, which is 10, for
                // the six UDC-specific columns.
                int posi = buildModuleVersionField ( udc, rs );

                udc.setUdcSource ( rs.getString ( posi ++ ) );
                udc.setCalcSource ( rs.getString ( posi ++ ) );
                // The changed column is read as a Timestamp and stored as the modification time.
                udc.setModificationTime ( rs.getTimestamp ( posi ++ ) );
                // is_valid is 'Y' only when status is 'V'; any other status, or null, gives false.
                udc.setValid ( "Y".equals ( rs.getString ( posi ++ ) ) );
                // is_complex is the raw complex column, so only an exact "Y" counts as complex.
                udc.setComplex ( "Y".equals ( rs.getString ( posi ++ ) ) );
                // The outer join to pm_user with NVL makes a field with no matching owner come
                // back as 'system'.
                udc.setOwner ( rs.getString ( posi ++ ) );
                list.add ( udc );
            }
        }
        catch( SQLException sqle )
        {
            handleUnexpectedSQLException( "queryUdcFields: " , sqle );
        }
        finally
        {
            WmSqlUtil.closeObjects( statement, rs );
            _env.clearCancelableStatement();
        }

        // Unlike queryFields there is no empty check; a server with no UDCs yields an empty array.
        long time = System.currentTimeMillis() - startTime;
        _env.info ( new StringBuffer ().append ( "queryUdcFields: done  time: " ).append ( time ).append ( "ms   size: " ).
                    append ( list.size () ).toString() );

        _mvUdcFields = new WmModuleVersionUdcField [ list.size () ];
        list.toArray ( _mvUdcFields );
        // Sorted with the same ordering as the standard fields so findNextField can binary search
        // both arrays.
        Arrays.sort ( _mvUdcFields );
    }



    /***
     * Assign the technology types to the standard and UDC fields.
     */

    private void queryFieldTechnology ()
    {
        // Get Standard Field Technologies
        // preserve ORDER BY so rows of the same field arrive together.
        // Technologies are added to each field at the time the tech is read.

        String sql = new StringBuffer().append( "SELECT /*" ).append(_sqlTag).append( "*/ ent.entity_name, dn.name field_name, t.tech_name \n" ).append( "  FROM wmd_field_def fd, \n" ).
                     append( "       wmd_field_tech ft, \n" ).append( "       wmd_dict_name dn, \n" ).append( "       wmn_entity ent,\n" ).
                     append( "       wmd_data_source fds, \n" ).append( "       wmd_technology t, \n" ).append( "       ( " ).append( _entitySql ).
                     append( " ) x \n" ).append( " WHERE fd.field_id = ft.field_id \n" ).append( "   AND fd.entity_id = x.entity_id \n" ).
                     append( "   AND fd.entity_id = ent.entity_id \n" ).append( "   AND x.entity_id = ent.entity_id \n" ).
                     append( "   AND t.tech_id = ft.tech_id \n" ).append( "   AND fd.field_type != 'X' \n" ).append( "   AND fd.field_group_id IS NOT NULL \n" ).
                     append( "   AND dn.field_id = fd.field_id \n" ).append( "   AND dn.namespace_id = 0 \n" ).append( "   AND fd.datasource_id = fds.datasource_id \n" ).
                     append( "   AND UPPER(fds.datasource_name) IN ( 'TRAFFIC', 'CLIENT' ) \n" ).append( " ORDER BY UPPER(entity_name), UPPER(field_name), UPPER(tech_name) \n").toString();

        long startTime = System.currentTimeMillis();

        Statement statement = null;
        ResultSet rs = null;
        int size = 0;

        try
        {
            statement = _remoteConnection.createStatement ();
            _env.setCancelableStatement ( statement );
            rs = statement.executeQuery ( sql );

            // Starts at the first sorted standard field. If the first row belongs to another
            // field, the change branch below gives _mvFields[0] an empty technology array before
            // moving on.
            WmModuleVersionField field = _mvFields [ 0 ];
            // One reusable key object; only its entity and field names are reset on each row, and
            // it is never stored.
            WmApiField as = new WmApiField ();
            // Sized to the number of known technologies, the most any single field is likely to
            // carry in this buffer.
            List list = new ArrayList ( _remoteFieldTechTypes.length );

            while( rs.next() )
            {
                // Counts rows only for the timing log.
                size++;
                int posi = 1;

                as.setEntityName( rs.getString ( posi ++ ) );
                as.setFieldName( rs.getString ( posi ++ ) );

                // A change of entity or field name closes the current group. This works only
                // because the ORDER BY delivers each field's rows together; fields with no rows
                // here are left untouched.
                if( !as.equals ( field ) )
                {
                    // copy accumulated items in the technologies list

                    FieldTechnologyId[] values = new FieldTechnologyId[ list.size() ];
                    // A new array is built for each field and the shared list is cleared, so no
                    // field's array shares storage with the next field's.
                    list.toArray( values );
                    list.clear();
                    field.setTechnologyTypes ( values );

                    // move on to the next field

                    field = findNextField ( as );
                }

                // The technology name is looked up in _techMap with its exact case from the row.
                list.add( (FieldTechnologyId) _techMap.get( rs.getString ( posi ++ ) ) );
            }

            // Flushes the last group, which the loop cannot close because no later row changes the
            // name. With no rows at all, _mvFields[0] receives an empty array.
            FieldTechnologyId[] values = new FieldTechnologyId[ list.size() ];
            list.toArray( values );
            list.clear();
            field.setTechnologyTypes ( values );
        }
        catch( SQLException sqle )
        {
            handleUnexpectedSQLException( "queryFieldTechnology: " , sqle );
        }
        finally
        {
            WmSqlUtil.closeObjects( statement, rs );
            _env.clearCancelableStatement();
        }

        // size is the number of technology rows read, not the number of fields updated.
        long timer = System.currentTimeMillis() - startTime;
        _env.info ( new StringBuffer ().append ( "queryFieldTechnology: done  time: " ).append ( timer ).append ( "ms   size: " ).append ( size ).toString() );
    }



    /***
     * Assign the attributes to the standard and UDC fields.
     */

    private void queryFieldAttributes ()
    {
        // Get Field Data
        // preserve ORDER BY so rows of the same field arrive together.
        // Attributes are added to each field at the time the attribute is read.

        String sql = new StringBuffer().append( "SELECT /* " ).append(_sqlTag).append( " */ ent.entity_name, dn.name field_name, \n" ).
                     append( "       attr.data_name, attr.data_value \n" ).append( "  FROM wmd_field_def fd, \n" ).
                     append( "       wmd_dict_name dn, \n" ).append( "       wmd_data_source fds, \n" ).
                     append( "       wmn_entity ent, \n" ).append( "       ( SELECT v.field_id, v.entity_id, dse.datasource_id, \n" ).
                     append( "                ns.namespace_title data_name, v.name data_value \n" ).append( "           FROM wmd_datasource_extra dse, \n" ).
                     append( "                wmd_dict_namespace ns, \n" ).append( "                wmd_dict_name v \n" ).
                     append( "          WHERE dse.namespace_id = ns.namespace_id \n" ).append( "            AND ns.namespace_id = v.namespace_id \n" ).
                     append( "        UNION ALL \n" ).append( "         SELECT fldd.field_id, fldd.entity_id, dse.datasource_id, \n" ).
                     append( "                fldds.dataset_title data_name, fldd.datavalue data_value \n" ).append( "           FROM wmd_datasource_extra dse, \n" ).
                     append( "                wmd_field_data_set fldds, \n" ).append( "                wmd_field_data fldd \n" ).
                     append( "          WHERE dse.dataset_id = fldds.dataset_id \n" ).append( "            AND fldds.dataset_id = fldd.dataset_id ) attr, \n" ).
                     append( "       ( " ).append( _entitySql ).append( " ) x \n" ).append( " WHERE fd.field_id = attr.field_id \n" ).
                     append( "   AND fd.entity_id = attr.entity_id \n" ).append( "   AND x.entity_id = attr.entity_id \n" ).
                     append( "   AND x.entity_id = ent.entity_id \n" ).append( "   AND ent.entity_id = attr.entity_id \n" ).
                     append( "   AND fd.field_type != 'X' \n" ).append( "   AND fd.field_group_id IS NOT NULL \n" ).
                     append( "   AND dn.field_id = fd.field_id \n" ).append( "   AND dn.namespace_id = 0 \n" ).
                     append( "   AND fd.datasource_id = fds.datasource_id \n" ).append( "   AND UPPER(fds.datasource_name) IN ( 'TRAFFIC', 'CLIENT' ) \n" ).
                     append( "   AND attr.datasource_id = fds.datasource_id \n" ).append( " ORDER BY UPPER ( entity_name ), UPPER ( field_name ), UPPER(data_name) \n" ).toString();

        long startTime = System.currentTimeMillis();

        Statement statement = null;
        ResultSet rs = null;
        int size = 0;

        try
        {
            statement = _remoteConnection.createStatement ();
            _env.setCancelableStatement ( statement );
            rs = statement.executeQuery ( sql );

            // Same grouping walk as queryFieldTechnology: start at the first sorted standard field
            // and switch fields whenever the entity or field name changes.
            WmModuleVersionField field = _mvFields [ 0 ];
            WmApiField as = new WmApiField ();
            // Sized from the count of remote field attribute definitions read earlier.
            List list = new ArrayList ( _remoteFieldAttributes.length );

            while( rs.next() )
            {
                size++;
                int posi = 1;

                as.setEntityName( rs.getString ( posi ++ ) );
                as.setFieldName( rs.getString ( posi ++ ) );

                // On a name change the gathered attributes go to the current field, and
                // findNextField then locates the new one among standard or UDC fields, throwing a
                // no-retry error if none matches.
                if( !as.equals ( field ) )
                {
                    // copy accumulated items in the attributes list

                    WmApiAttribute [] values = new WmApiAttribute [ list.size() ];
                    list.toArray( values );
                    list.clear();
                    field.setAttributes ( values );

                    // move on to the next field

                    field = findNextField ( as );
                }

                // add this attribute to the list

                WmApiAttribute ua = new WmApiAttribute ();
                // The name comes from either a namespace title or a dataset title, and the value
                // from the dictionary name or the data value, depending on which UNION ALL branch
                // produced the row.
                ua.setName ( rs.getString ( posi ++ ) );
                ua.setValue ( rs.getString ( posi ++ ) );

                list.add ( ua );
            }

            // Final flush for the last field; with no rows, _mvFields[0] gets an empty attribute
            // array.
            WmApiAttribute [] values = new WmApiAttribute [ list.size() ];
            list.toArray( values );
            list.clear();
            field.setAttributes ( values );
        }
        catch( SQLException sqle )
        {
            handleUnexpectedSQLException( "queryFieldAttributes: " , sqle );
        }
        finally
        {
            WmSqlUtil.closeObjects( statement, rs );
            _env.clearCancelableStatement();
        }

        long timer = System.currentTimeMillis() - startTime;
        _env.info ( new StringBuffer ().append ( "queryFieldAttributes: done  time: " ).append ( timer ).append ( "ms   size: " ).append ( size ).toString() );
    }



    /***
     *
     * Get active aggregation types.
     */

    private void queryRemoteAggregationTypes ()
    {
        // Get Aggregation Types

        String sql = new StringBuffer().append( "SELECT /* " ).append(_sqlTag).append( " */ aggr_name \n" ).
                     append( "  FROM wmd_aggregator_base \n" ).append( " WHERE aggr_visible = 1" ).toString();

        long startTime = System.currentTimeMillis();

        List list = new ArrayList ( 50 );
        Statement statement = null;
        ResultSet rs = null;

        try
        {
            statement = _remoteConnection.createStatement ();
            _env.setCancelableStatement ( statement );
            rs = statement.executeQuery ( sql );

            // Each visible aggregator name is added in the order the database returns, with no
            // ORDER BY.
            while( rs.next () )
                list.add ( rs.getString ( 1 ) );
        }
        catch( SQLException sqle )
        {
            handleUnexpectedSQLException ( "queryRemoteAggregationTypes: " , sqle );
        }
        finally
        {
            WmSqlUtil.closeObjects ( statement, rs );
            _env.clearCancelableStatement ();
        }

        long time = System.currentTimeMillis () - startTime;
        _env.info ( new StringBuffer ().append ( "queryRemoteAggregationTypes: done  time: " ).append ( time ).append ( "ms   size: " ).append ( list.size () ).toString() );

        // No empty check; a server with no visible aggregators yields an empty array.
        _remoteAggregationTypes = new String [ list.size () ];
        list.toArray ( _remoteAggregationTypes );
    }



    /***
     *
     * Get field attributes.
     */

    private void queryRemoteFieldAttributes ()
    {
        // Get Field Attributes; the editable column is read only where the remote has it

        String sqlNoEditable = new StringBuffer().append( "SELECT /* " ).append(_sqlTag).append( " */ dec.col_title, 'N' editable \n" ).toString();
        // Both variants differ only in the second column. The older one returns the literal 'N',
        // so every attribute is read as not editable.
        String sqlEditable = new StringBuffer().append( "SELECT /* " ).append(_sqlTag).append( " */ dec.col_title, dec.editable \n" ).toString();

        long startTime = System.currentTimeMillis();

        List list = new ArrayList ( 50 );
        Statement statement = null;
        ResultSet rs = null;

        try
        {
            String s = sqlNoEditable;

            // Checks the remote schema for the editable column before choosing the SELECT list, so
            // the same code works against servers with or without that column.
            if( DoesTableHaveColumnDAO.execute ( _remoteConnection, "wmd_datasource_extra_cols", "editable", _env.getWmCancelable() ) )
                s = sqlEditable;

            // The chosen SELECT list is joined to one FROM and WHERE clause, keeping both variants
            // on the TRAFFIC and CLIENT data sources.
            String sql = new StringBuffer().append( s ).append( "  FROM wmd_datasource_extra_cols dec, \n" ).
                         append( "       wmd_data_source d \n" ).append( " WHERE d.datasource_id = dec.datasource_id \n" ).
                         append( "   AND UPPER(d.datasource_name) in ('TRAFFIC', 'CLIENT') ").toString();

            statement = _remoteConnection.createStatement ();
            _env.setCancelableStatement ( statement );
            rs = statement.executeQuery ( sql );

            while( rs.next () )
            {
                int posi = 1;

                FieldAttribute fa = new FieldAttribute ();
                fa.setName ( rs.getString ( posi ++ ) );
                // Only an exact "Y" makes the attribute editable.
                fa.setEditable ( "Y".equals ( rs.getString ( posi ++ ) ) );
                list.add ( fa );
            }
        }
        catch( SQLException sqle )
        {
            handleUnexpectedSQLException ( "queryRemoteFieldAttributes: " , sqle );
        }
        finally
        {
            WmSqlUtil.closeObjects ( statement, rs );
            _env.clearCancelableStatement ();
        }

        long time = System.currentTimeMillis () - startTime;
        _env.info ( new StringBuffer ().append ( "queryRemoteFieldAttributes: done  time: " ).append ( time ).append ( "ms   size: " ).append ( list.size () ).toString() );

        // No empty check; an empty result yields an empty array.
        _remoteFieldAttributes = new FieldAttribute [ list.size () ];
        list.toArray ( _remoteFieldAttributes );
    }



    /***
     *
     * Get field group names.
     */

    private void queryRemoteFieldGroupNames ()
    {
        // Get Field Groups

        String sql = new StringBuffer().append( "SELECT DISTINCT /* " ).append(_sqlTag).append( " */ afg.field_group_name, afg.field_group_short \n" ).
                     append( "  FROM wmd_application_field_group afg, \n" ).append( "       wmd_data_source d \n" ).
                     append( " WHERE d.datasource_id = afg.datasource_id \n" ).append( "   AND UPPER(d.datasource_name) in ('TRAFFIC', 'CLIENT') ").toString();

        long startTime = System.currentTimeMillis();

        java.util.List list = new ArrayList ( 50 );
        Statement statement = null;
        ResultSet rs = null;

        try
        {
            statement = _remoteConnection.createStatement ();
            _env.setCancelableStatement ( statement );
            rs = statement.executeQuery ( sql );

            while( rs.next () )
            {
                int posi = 1;
                // s is the group name and t its shortcut, which may be null; equalsIgnoreCase on
                // the constant handles a null shortcut without error.
                String s = rs.getString ( posi ++ );
                String t = rs.getString ( posi ++ );

                // remember the name of the group whose shortcut marks it as external

                if ( _EXT_GROUP.equalsIgnoreCase ( t ) )
                    _externalFieldGroupName = s;

                // Each Pair holds the name first and the shortcut second, matching the getter's
                // description.
                list.add ( new Pair( s, t ) );
            }
        }
        catch( SQLException sqle )
        {
            handleUnexpectedSQLException ( "queryRemoteFieldGroupNames: " , sqle );
        }
        finally
        {
            WmSqlUtil.closeObjects ( statement, rs );
            _env.clearCancelableStatement ();
        }

        long time = System.currentTimeMillis() - startTime;
        _env.info ( new StringBuffer ().append ( "queryRemoteFieldGroupNames: done  time: " ).append ( time ).append ( "ms   size: " ).append ( list.size () ).toString() );

        // Built with a presized typed array, so the cast matches the array the list returns.
        _remoteFieldGroupNames = (Pair[]) list.toArray( new Pair[ list.size() ] );
    }



    /***
     *
     * Get available technologies and map the name of the technology to the id.
     */

    private void queryRemoteFieldTechTypes ()
    {
        // Get Field Technologies

        String sql = new StringBuffer().append( "SELECT /* " ).append(_sqlTag).append( " */ tech_name, tech_char, tech_desc \n" ).
                     append( "  FROM wmd_technology" ).toString();

        long startTime = System.currentTimeMillis ();

        List list = new ArrayList ( 50 );
        Statement statement = null;
        ResultSet rs = null;

        try
        {
            statement = _remoteConnection.createStatement ();
            _env.setCancelableStatement ( statement );
            rs = statement.executeQuery ( sql );

            while( rs.next () )
            {
                int posi = 1;
                FieldTechnology ft = new FieldTechnology ();

                // Columns are read by position: name, single-character code, description.
                ft.setTechnologyName ( rs.getString ( posi ++ ) );
                ft.setTechnologyChar ( rs.getString ( posi ++ ) );
                ft.setDescription ( rs.getString ( posi ++ ) );

                list.add ( ft );

                // The map key is the name as stored. A repeated name replaces the earlier
                // FieldTechnologyId, while the list keeps both FieldTechnology entries.
                FieldTechnologyId fti = new FieldTechnologyId ( ft );
                _techMap.put ( ft.getTechnologyName (), fti );
            }
        }
        catch( SQLException sqle )
        {
            handleUnexpectedSQLException ( "queryRemoteFieldTechTypes: " , sqle );
        }
        finally
        {
            WmSqlUtil.closeObjects ( statement, rs );
            _env.clearCancelableStatement ();
        }

        long time = System.currentTimeMillis() - startTime;
        _env.info ( new StringBuffer ().append ( "queryRemoteFieldTechTypes: done  time: " ).append ( time ).append ( "ms   size: " ).append ( list.size () ).toString() );
        // No empty check here; queryFieldTechnology still sizes its buffer from this length.
        _remoteFieldTechTypes = new FieldTechnology [ list.size () ];
        list.toArray ( _remoteFieldTechTypes );
    }



    /***
     * Verify the remote time slice value and also get the Busy Hour time slice value.
     *
     * @throws  AgentNoRetryException No report time slices found
     */

    private void queryRemoteTimeSlices ()
    {
        // Bind parameters select the two product properties; any other property row is never
        // returned.
        String sql = new StringBuffer().append( "SELECT /* " ).append(_sqlTag).append( " */ property, value \n" ).
                     append( "  FROM pm_product_info \n" ).append( " WHERE property IN (?, ?) \n" ).toString();

        long startTime = System.currentTimeMillis();

        PreparedStatementWrapper psw = null;
        ResultSet rs = null;

        try
        {
            // A prepared statement through the wrapper; unlike the plain statements it is not
            // registered with the environment for cancellation.
            psw = new PreparedStatementWrapper ( _remoteConnection.prepareStatement ( sql ) );
            psw.setString( 1, "TimeSlices" );
            psw.setString( 2, "BusyHourTimeSlices" );
            rs = psw.executeQuery ();

            while ( rs.next () )
            {
                String key = rs.getString ( 1 );
                // getInt returns 0 for a null value, so wasNull is checked before the value is
                // used.
                int value = rs.getInt ( 2 );

                // Null property values leave the current counts unchanged.
                if ( ! rs.wasNull () )
                {
                    // Any key other than TimeSlices is the busy-hour property, since the query
                    // binds only those two names.
                    if ( "TimeSlices".equals ( key ) )
                        _remoteReportTimeSlices = value;
                    else
                        _remoteBusyHourTimeSlices = value;
                }
            }
        }
        catch ( SQLException sqle )
        {
            // Logs the SQL and the wrapper's string form before handleUnexpectedSQLException logs
            // and throws.
            _logger.error ( new StringBuffer ().append ( "queryRemoteTimeSlices: " ).append( sql ).append ( psw ).toString() );
            handleUnexpectedSQLException ( "queryRemoteTimeSlices: " , sqle );
        }
        finally
        {
            WmSqlUtil.closeObjects ( psw, rs );
        }

        // A missing or null TimeSlices row, or a stored value of 0, leaves this at 0 and aborts
        // without retry.
        if ( _remoteReportTimeSlices == 0 )
        {
            LocalizedMessage message = new LocalizedMessage ( "agent.dictionary.no_remote_timeslices", _activityDetails.getDataSourceName() );
            _logger.error ( new StringBuffer ().append ( "queryRemoteTimeSlices: " ).append( message.getMessage() ).toString() );
            throw new AgentNoRetryException ( message );
        }

        // A negative busy-hour value falls back to the report count, so -1 with TimeSlices 96
        // gives 96. A missing busy-hour row keeps its initial 0 instead.
        if ( _remoteBusyHourTimeSlices < 0 )
            _remoteBusyHourTimeSlices = _remoteReportTimeSlices;

        long timer = System.currentTimeMillis() - startTime;
        _env.info ( new StringBuffer ().append ( "queryRemoteTimeSlices: done  time: " ).append ( timer ).append ( "ms" ).toString() );
    }



    /***
     *
     * Get the module versions on the remote Prospect server.
     */

    private void queryModuleVersions ()
    {
        // Reads every row of wm_server_module without a filter; the order of the result is
        // whatever the database returns.
        String sql = new StringBuffer().append( "SELECT /* " ).append(_sqlTag).append( " */ module_name, version_name,\n" ).append( "       module_prefix, version_prefix,\n" ).
                     append( "       version_number, root_entity_name\n" ).append( "  FROM wm_server_module" ).toString();

        long startTime = System.currentTimeMillis();

        List list = new ArrayList ();
        Statement statement = null;
        ResultSet rs = null;

        try
        {
            statement = _remoteConnection.createStatement ();
            _env.setCancelableStatement ( statement );
            rs = statement.executeQuery ( sql );

            while( rs.next () )
            {
                int posi = 1;

                WmModuleVersionDetail ver = new WmModuleVersionDetail ();
                ver.setModuleName( rs.getString ( posi ++ ) );
                ver.setVersionName( rs.getString ( posi ++ ) );
                ver.setModulePrefix( rs.getString ( posi ++ ) );
                ver.setVersionPrefix( rs.getString ( posi ++ ) );
                // version_number is read as a double, and a null value becomes 0.0.
                ver.setVersionNumber( rs.getDouble ( posi ++ ) );
                ver.setRootEntityName(rs.getString ( posi ++ ) );
                // Each version is stamped with the data source name of the current activity, not a
                // value from the remote table.
                ver.setDataSourceName(_activityDetails.getDataSourceName());
                list.add ( ver );
            }
        }
        catch( SQLException sqle )
        {
            // Unlike the other queries, a table-not-found error here becomes
            // AgentNoRetryException, which stops the whole import before any later query runs.
            processSQLException ( "queryModuleVersions: " , sqle );
        }
        finally
        {
            WmSqlUtil.closeObjects ( statement, rs );
            _env.clearCancelableStatement ();
        }

        // An empty module table uses the same message key as a missing table, so both cases report
        // the same way.
        if( list.size() == 0 )
        {
            LocalizedMessage message = new LocalizedMessage ( "agent.dictionary.no_module_versions", _activityDetails.getDataSourceName() );
            _logger.error ( new StringBuffer ().append ( "queryModuleVersions: " ).append( message.getMessage() ).toString() );
            throw new AgentNoRetryException ( message );
        }

        long time = System.currentTimeMillis() - startTime;
        _env.info ( new StringBuffer ().append ( "queryModuleVersions: done  time: " ).append ( time ).append ( "ms   size: " ).append ( list.size() ).toString() );

        _moduleVersions = new WmModuleVersionDetail [ list.size () ];
        list.toArray ( _moduleVersions );
    }


    /***
     * Get the current database time from the given connection
     *
     * @param connection JDBC Connection
     * @return The date and time extracted from Oracle
     */

    private Timestamp queryTimestamp ( Connection connection )
    {
        Statement statement = null;
        ResultSet rs = null;
        Timestamp time = null;

        try
        {
            // The connection may be either the remote or the calling one, and both are registered
            // with the same environment for cancellation.
            statement = connection.createStatement();
            _env.setCancelableStatement ( statement );
            // Uses Oracle's sysdate, which reads the database server clock, not the JVM clock.
            rs = statement.executeQuery ( "SELECT sysdate FROM dual" );

            // Only the first row is read; no row leaves the result null, and computeTimeZoneOffset
            // then returns 0.
            if( rs.next() )
            {
                // this should be the first row
                time = rs.getTimestamp ( 1 );
            }
        }
        catch( SQLException sqle )
        {
            handleUnexpectedSQLException ( "queryTimestamp: " , sqle );
        }
        finally
        {
            WmSqlUtil.closeObjects ( statement, rs );
            _env.clearCancelableStatement();
        }

        return time;
    }



    /***
     * Get the remote file type mappings.
     */

    private void queryRemoteFileTypes ()
    {
        long startTime = System.currentTimeMillis ();
        try
        {
            // The DAO receives the environment's cancelable handle so the query can be stopped.
            _remoteFileTypeMappings = GetRemoteFileTypeMappingsDAO.execute ( _remoteConnection, _env.getWmCancelable () );
        }
        catch ( WmSqlException sqle )
        {
            // The wrapped SQLException is unwrapped so it gets the same logging and
            // AgentRemoteDataException as the other queries.
            handleUnexpectedSQLException ( "queryRemoteFileTypes: " , sqle.getSQLException() );
        }

        long time = System.currentTimeMillis () - startTime;
        // Reached only when the DAO call did not throw.
        _env.info ( new StringBuffer ().append ( "queryRemoteFileTypes: done  time: " ).append ( time ).append ( "ms   size: " ).
                    append ( _remoteFileTypeMappings.length ).toString() );
    }



    /***
     * Get the remote system attributes.
     */

    private void queryRemoteSystemAttributes ()
    {
        try
        {
            // No timing is logged for this query, unlike the others.
            _systemAttributes = _prospectAttributes.getAttributes ( _remoteConnection, _env.getWmCancelable() );
        }
        catch ( LocalizedSQLException lse )
        {
            // Failures here become AgentRemoteDataException directly, without the logging done by
            // handleUnexpectedSQLException.
            throw new AgentRemoteDataException ( lse );
        }
    }



    /***
     * Called from queryFields and queryUdcFields. Returns the next resultset position
     * so the caller can pick up where this routine left off.
     *
     * @param field             the module version field
     * @param rs                current resultset
     *
     * @return next resultset position
     *
     * @exception   SQLException
     */

    private int buildModuleVersionField ( WmModuleVersionField field, ResultSet rs ) throws SQLException
    {
        // Reads result columns 1 to 9 in a fixed order that both field queries' SELECT lists must
        // keep. Adding or moving a column in either SQL shifts every later read.
        int posi = 1;
        field.setFieldName ( rs.getString ( posi ++ ) );
        field.setEntityName ( rs.getString ( posi ++ ) );
        field.setHeading1 ( rs.getString ( posi ++ ) );
        field.setHeading2 ( rs.getString ( posi ++ ) );

        // The description is cleaned before storing, and a null description stays null.
        String d = rs.getString ( posi ++ );

        if( d != null )
            d = _DESCRIPTION_PATTERN.matcher ( d ).replaceAll ( " " );

        field.setDescription ( d );
        // Column 6 is the DECODE result, so only 1 marks a dimension.
        field.setDimension ( rs.getInt ( posi ++ ) == 1 );
        field.setDataType ( rs.getString ( posi ++ ) );
        field.setGroupName ( rs.getString ( posi ++ ) );
        field.setAggregationType ( rs.getString ( posi ++ ) );
        // Every field read from the remote server is marked non-virtual.
        field.setVirtual ( false );

        // Returns 10, the first column after the shared block, for queryUdcFields to continue
        // from.
        return posi;
    }



    /***
     * Called from queryFieldTechnology and queryFieldAttributes routines to
     * find the next standard or udc field.
     *
     * @param field             the field to look up
     *
     * @return The Prospect field object
     *
     * @throws  AgentNoRetryException No matching field
     */

    private WmModuleVersionField findNextField ( WmApiField field )
    {
        WmModuleVersionField f = null;

        // Arrays.binarySearch compares array elements against the WmApiField key, so the array
        // must be sorted with that same ordering.
        int n = Arrays.binarySearch ( _mvFields, field );

        // A non-negative index is confirmed with equals before use, so a comparator tie alone is
        // not accepted as a match.
        if ( n >= 0 && _mvFields [ n ].equals ( field ) )
        {
            f = _mvFields [ n ];
        }
        else
        {
            // UDC fields are searched only when no standard field matches, so a name present in
            // both resolves to the standard field.
            n = Arrays.binarySearch ( _mvUdcFields, field );

            if ( n >= 0 && _mvUdcFields [ n ].equals ( field ) )
                f = _mvUdcFields [ n ];
        }

        // A row naming a field in neither list aborts the import without retry, with the entity
        // and field names in the message.
        if ( f == null )
        {
            LocalizedMessage message = new LocalizedMessage ( "agent.dictionary.no_matching_field", field.getEntityName(), field.getFieldName() );
            _logger.error ( new StringBuffer ().append ( "findNextField: " ).append( message.getMessage() ).toString() );
            throw new AgentNoRetryException ( message );
        }

        return f;
    }



    /***
     * Get renamed UDF records.
     */

    private void queryRenamedUdcFields ()
    {
        long startTime = System.currentTimeMillis();

        // The table's existence decides support; without it the rename query is skipped entirely.
        _udcRenameSupported = DoesTableExistDAO.execute ( _remoteConnection, "wmd_udc_renameHist" );

        if ( !_udcRenameSupported )
        {
            _env.info ( "queryRenamedUdcFields: Not supported on remote system" );
            // An empty array, not null, so getRenamedUdcFields and the final size log work either
            // way.
            _renamedUdcFields = new WmRenamedUdcField [ 0 ];
            return;
        }

        // Rows come in ascending change_id order and only after the current marker.
        String sql = new StringBuffer().append( "SELECT h.change_id, e.entity_name, h.oldName, h.newName, h.tStamp \n" ).
                     append( "  FROM wmd_udc_renameHist h, wmn_entity e \n" ).append( " WHERE h.entity_ID = e.entity_ID \n" ).
                     append( "   AND change_id > ? \n" ).append( " ORDER BY h.change_id" ).toString();

        PreparedStatementWrapper psw = null;
        ResultSet rs = null;

        try
        {
            psw = new PreparedStatementWrapper ( _remoteConnection.prepareStatement ( sql ) );
            // Binds the current marker, for example 5, so only changes 6 and above are read.
            psw.setInt ( 1, _lastUDCRename );
            rs = psw.executeQuery ();
            List list = new ArrayList ( 20 );

            while ( rs.next() )
            {
                int posi = 1;
                int id = rs.getInt ( posi++ );

                // Keeps the highest id seen. Rows 6, 7 and 9 after a marker of 5 leave
                // _lastUDCRename at 9 for the next run.
                if ( id > _lastUDCRename )
                    _lastUDCRename = id;

                String entf = rs.getString ( posi++ );
                String oldName = rs.getString ( posi++ );
                String newName = rs.getString ( posi++ );
                // Each rename is stored with the entity name, old name and new name.
                list.add ( new WmRenamedUdcField ( entf, oldName, newName ) );
            }

            // Filled only on success; on an SQL error handleUnexpectedSQLException throws before
            // the log below is reached.
            _renamedUdcFields = new WmRenamedUdcField [ list.size () ];
            list.toArray ( _renamedUdcFields );
        }
        catch( SQLException sqle )
        {
            _logger.error ( new StringBuffer ().append ( "queryRenamedUdcFields: " ).append( sql ).append ( psw ).toString() );
            handleUnexpectedSQLException( "queryRenamedUdcFields: " , sqle );
        }
        finally
        {
            WmSqlUtil.closeObjects( psw, rs );
        }

        long time = System.currentTimeMillis() - startTime;
        // Reached only when either the early empty array or the query result has been stored.
        _env.info ( new StringBuffer ().append ( "queryRenamedUdcFields: done  time: " ).append ( time ).append ( "ms  size: " ).append ( _renamedUdcFields.length ).toString() );
    }
}
