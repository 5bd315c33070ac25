package com.jalnorex.prospect.enterprise.analysis.listener;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.dictionary.WmProspectDictionary;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.prospect.enterprise.agent.traffic.GetTrafficFieldMappingsDAO;
import com.jalnorex.prospect.enterprise.agent.traffic.WmTrafficAgentMapping;
import com.jalnorex.prospect.enterprise.api.dao.GetDatasourceFileTypesDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetEnterpriseEntityDataFrequencyDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class gathers all field mappings for traffic entities.
 *  
 */
public class TrafficAgentFieldMappingDAO
{
	private Connection _connection;
	/**
	 * Filled on the first call and never refreshed or keyed, so later calls with other ids get the
	 * first result.
	 */
	private Collection _cachedMappings = null;
	private Map _cachedFileTypes = null;
	
	private static final Logger _logger = LogHelper.getLogger( TrafficAgentFieldMappingDAO.class );

	/*** Cache entity file types in this class. ***/
	private Collection _cachedEntityFileTypes = null;	
	
	
	public TrafficAgentFieldMappingDAO(Connection conn)
	{
		_connection = conn;
	}
	
	/**
	 * The arguments are used only on the first call. After that the cached collection is returned
	 * whatever the ids.
	 */
	public Collection getTrafficEntityMapping( int enterpriseEntityId, int datasourceId )
		throws LocalizedException
	{
		if ( _cachedMappings == null )
		{
			_cachedMappings = doGetTrafficEntityMapping( enterpriseEntityId, datasourceId );
		}
		return _cachedMappings;
	}	
	
	
	
	/**
	 * Get entity related mapping as a collection.
	 * @param enterpriseEntityId
	 * @param dsetId
	 * @throws LocalizedException
	 */
	private Collection doGetTrafficEntityMapping( int enterpriseEntityId, int dsetId  )
		throws LocalizedException 
	{
		// Mappings whose key fields cannot be populated are dropped, so the result may be smaller
		// than the query result, or empty.
		try
		{
			Collection results = findEntityDatasourceMappings( enterpriseEntityId, dsetId );
			for (Iterator it = results.iterator() ; it.hasNext() ;)
			{
				WmTrafficAgentMapping traffmap = (WmTrafficAgentMapping)it.next();
				if ( ! populateTrafficFieldsMapping( traffmap, 
													 enterpriseEntityId, 
													 traffmap.getModuleVersionId(),
													 traffmap.getEntityMapping().getModuleVersionEntityName(), 
													 traffmap.getEntityMapping().getEnterpriseEntityName() )
					) 
				{
					// Removes through the iterator, which is required to avoid
					// ConcurrentModificationException while iterating.
					it.remove();  // Skip mappings that could not be populated
				}
			}
			return results;
		}
		catch( SQLException sqle )
		{
			_logger.error( sqle );
			throw new LocalizedSQLException( sqle );
		}
	}
	
	/**
	 * Get the file types of the given datasource. The result is cached
	 * on the first call, regardless of entity.
	 *
	 * @param enterpriseId
	 * @param datasourceId
	 */
	public Map getDatasourceFileTypes( int enterpriseId, int datasourceId ) 
		throws LocalizedException
	{
		String datasourceName;

		// The cache ignores both arguments after the first call. enterpriseId is never used.
		if ( _cachedFileTypes == null )
		{	
			datasourceName = getDatasourceName( datasourceId );
			_cachedFileTypes = GetDatasourceFileTypesDAO.execute( 
					getConnection(), datasourceName, WmNullCancelable.singleton() );
		}
		return _cachedFileTypes;

	}
	
	
	/*****************************************************************************
	 * Returns the name of the given datasourceId.
	 * 
	 * @param datasourceId
	 * @throws LocalizedException
	 */
	public String getDatasourceName( int datasourceId )
		throws LocalizedException 
	{
		// Returns an empty string when no row matches the id.
		String datasourceName= "";
		PreparedStatement ps = null;
		ResultSet rs = null;

		String sql = "SELECT datasource_name\n" +
						"  FROM pe_datasource\n" +
						" WHERE datasource_id = ?";

		try
		{
			ps = getConnection().prepareStatement( sql );
			ps.setInt( 1, datasourceId );			
			rs = ps.executeQuery();
			if ( rs.next() )
			{
				datasourceName = rs.getString(1);
			}
		}
		catch( SQLException e )
		{			
			throw new LocalizedSQLException( e );
		}
		finally
		{
			WmSqlUtil.closeObjects( ps, rs );
		}

		return datasourceName;		
	}	
	
	
	/**
	 * Returns the lowest nonlocal datasourceId.
	 * 
	 * @throws LocalizedException
	 */
	public int getOtherDatasourceId() 
		throws LocalizedException 
	{		
		// Stays -1 only if the query yields no row. An aggregate normally returns one row, and
		// getInt gives 0 when min() is null.
		int datasourceId = -1;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		String sql = "SELECT min(datasource_id) \n" +
		 				"  FROM pe_datasource \n" +
		 				" WHERE local = 'N'";
		
		try
		{
			ps = getConnection().prepareStatement( sql );			
			rs = ps.executeQuery();
			if ( rs.next() )
			{
				datasourceId = rs.getInt(1);
			}
		}
		catch( SQLException e )
		{
			throw new LocalizedSQLException( e );
		}
		finally
		{
			WmSqlUtil.closeObjects( ps, rs );
		}

		return datasourceId;		
	}
	
	/**
	 * Returns the name of one of the non-local datasourceIds.
	 * 
	 * @throws LocalizedException
	 */
	public String getOtherDatasourceName() 
		throws LocalizedException
	{
		// If no non-local datasource exists, the id is 0 and the returned name is the empty
		// string.
		return getDatasourceName( getOtherDatasourceId() );
	}	
	
	
	/**
	 * This takes a WmTrafficAgentMapping and adds all related field mappings.
	 *
	 * @param tam
	 * @param enterpriseEntityId
	 * @param moduleVersionId
	 * @param entityName
	 * @param enterpriseEntityName
	 * @return false if the key mappings are missing or invalid
	 * @throws SQLException
	 */
	private boolean populateTrafficFieldsMapping( WmTrafficAgentMapping tam,
											int enterpriseEntityId, 
											int moduleVersionId, 
											String entityName,
											String enterpriseEntityName)
	   throws SQLException, LocalizedException
	{
		/*
		 * Look for a mapping for each dimension in dimension_field metadata. If it's 
		 * not found then just skip this mapping.
		 */
		if ( addKeyFieldMapping( tam, enterpriseEntityId, moduleVersionId, entityName ) == false)
		{
			_logger.error(WmStringUtil.getLocalizedMessage( "agent.traffic.no_key_mappings", tam.getEntityMapping().getEnterpriseEntityName(), tam.getEntityMapping().getModuleVersionEntityName(), tam.getModuleName()+":"+tam.getVersionName(), tam.getEntityMapping().getModuleVersionGroupName()));
			return false;
		}		
		else if ( tam.isValidKeyMapping() == false)
		{
			_logger.error(WmStringUtil.getLocalizedMessage( "agent.traffic.invalid_key_mappings", tam.getEntityMapping().getEnterpriseEntityName(), tam.getEntityMapping().getModuleVersionEntityName(), tam.getModuleName()+":"+tam.getVersionName(), tam.getEntityMapping().getModuleVersionGroupName()));
			return false;			
		}
		else if ( addTrafficFieldMapping( tam, enterpriseEntityName ) == true)
		{
			// Once field mappings exist, a missing staging table or data frequency is fatal for
			// the whole lookup, not just a skip.
			if ( tam.getStagingTableName() == null )
			{
				_logger.error(WmStringUtil.getLocalizedMessage( "agent.traffic.no_staging_table" ));
				throw new LocalizedException("agent.traffic.no_staging_table","");				
			}
			else if ( addTrafficFrequency( tam, enterpriseEntityName ) == false )
			{
				_logger.error(WmStringUtil.getLocalizedMessage( "agent.traffic.no_data_frequency" ));
				throw new LocalizedException("agent.traffic.no_data_frequency","");				
			}
		}
		else
		{
			// With no field mappings the entry is still kept and true is returned, so it appears
			// in the results without traffic fields.
			_logger.warn(WmStringUtil.getLocalizedMessage( "agent.traffic.no_mv_field_mappings", tam.getModuleName()+":"+tam.getVersionName(), tam.getEntityMapping().getModuleVersionGroupName()));
		}
		return true;
	}

	

	
	/**
	 * Return all mappings between the enterprise entity and the given datasource.
	 * 
	 * @param enterpriseEntityId
	 * @param datasourceId 
	 * @throws SQLException
	 */
	public Collection findEntityDatasourceMappings(int enterpriseEntityId, int datasourceId)  
		throws SQLException, LocalizedException		
	{
		String sql = "SELECT ds.module_version_id,\n" +
				"       ds.module_name,\n" +
				"       ds.version_name,\n" +
				"       e.entity_name,\n" +
				"       mve.entity_name mv_entity_name,\n" +
				"       g.group_name\n" +
				"  FROM pe_mv_datasource_vw ds,\n" +
		        "       pe_entity e,\n" +
		        "       pe_mv_entity mve,\n" +
				"       pe_module_version_group g\n" +
				" WHERE ds.module_version_id = mve.module_version_id\n" +
				"   AND mve.entity_id = e.entity_id\n" +
		        "   AND mve.mv_group_id = g.module_version_group_id (+)\n" +
		        "   AND e.entity_id = ?\n" +
				"   AND ds.datasource_id = ?";
	
		PreparedStatement ps = null;
		ResultSet rs = null;
		int counter = 1;
		List retval = new ArrayList();		
		
		_logger.debug( sql + ", bind=(" + enterpriseEntityId + ", " + 
				datasourceId + ")" );
	

		// The statement is prepared outside the try, so if prepare fails there is nothing to
		// close.
		ps = getConnection().prepareStatement( sql );

		try 
		{
			ps.setInt( counter++, enterpriseEntityId );
			ps.setInt( counter++, datasourceId );
			rs = ps.executeQuery();
				
			while (rs.next()) 
			{
				// The index is reset for each row because the same counter was used for binding
				// parameters before the loop.
				counter = 1;
				int moduleVersionId = rs.getInt( counter++ );
				// Rows with a null module_version_id are skipped, since getInt would return 0 for
				// them.
				if ( !rs.wasNull() )
				{
					WmTrafficAgentMapping tmap = new WmTrafficAgentMapping( enterpriseEntityId, datasourceId );
				
					String moduleName = rs.getString( counter++ );
					String versionName = rs.getString( counter++ );
					String enterpriseEntityName = rs.getString( counter++ );
					String mvEntityName = rs.getString( counter++ );
					String mvGroupName = rs.getString( counter++ );
	
					tmap.addModuleVersion(moduleVersionId, moduleName, versionName);				
					tmap.addEntityMapping( enterpriseEntityName, mvEntityName, mvGroupName );	
					retval.add( tmap );
				}
			}
			
			return retval;
		}
		finally
		{
			WmSqlUtil.closeObjects( ps, rs );
		}
	}	

		
	
	/**
	 * Get a module-version specific mapping between the given enterprise entity
	 * and the module key fields defined in the given entity.
	 * @param tam
	 * @param enterpriseEntityId
	 * @param moduleVersionId
	 * @param mvEntityName
	 * @return true if any key mapping was found
	 * @throws SQLException
	 */
	private boolean addKeyFieldMapping( WmTrafficAgentMapping tam, 
										int enterpriseEntityId, 
										int moduleVersionId, 
										String mvEntityName)
		throws SQLException, LocalizedException
	{
        int counter;
        boolean allMapped = false;
        PreparedStatement ps = null;
        ResultSet rs = null;
    
        String sql =  
        	"SELECT dim.field_name,\n" +
        	"       maps.mv_field_name,\n" +
        	"       maps.mv_entity_name\n" +
            "  FROM (SELECT e.entity_id,\n" +
    		"               f.field_name,\n" +
    		"               f.field_id,\n" +
    		"               df.key_ordinal\n" +
            "          FROM pe_entity e,\n" +
    		"               pe_field f,\n" +
            "               pe_dimension_field df\n" +
            "         WHERE e.entity_id = f.entity_id\n" +
            "           AND e.is_enabled = 'Y'\n" +
		    "           AND f.is_enabled = 'Y'\n" +
    		"           AND f.field_id = df.field_id\n" +
    		"           AND df.table_id IS NOT NULL\n" +
    		"           AND df.key_ordinal IS NOT NULL\n" +
    		"           AND df.status = 'I'\n" +
    		"           AND e.entity_id = ?) dim,\n" +
    		"        (SELECT entity_id, field_id, field_name,\n" +
            "                mv_entity_name, mv_field_name\n" +
            "           FROM pe_mv_dimension_field_map_vw\n" +
            "          WHERE entity_id = ?\n" +
            "            AND module_version_id = ?\n" +
    		"            AND UPPER(mv_entity_name) = UPPER(?)\n" +
    		"            AND key_ordinal IS NOT NULL) maps\n" +
    		"  WHERE dim.entity_id = maps.entity_id (+)\n" +
    		"    AND dim.field_id = maps.field_id (+)\n" +
    		"  ORDER BY dim.key_ordinal ASC";
            
        if (_logger.isDebugEnabled())
        {
        	// The entity id is logged twice because it is bound to two placeholders, one in each
        	// subquery.
        	_logger.debug( sql + ", bind=(" + enterpriseEntityId + "," + enterpriseEntityId + ","  +
                    moduleVersionId + "," + mvEntityName + ")" );
        }
        
        counter = 1;

        ps = getConnection().prepareStatement( sql );
        
        try
        {
            ps.setInt( counter++, enterpriseEntityId );
            ps.setInt( counter++, enterpriseEntityId );
            ps.setInt( counter++, moduleVersionId );
            ps.setString( counter++, mvEntityName );
            
            rs = ps.executeQuery();
       				
           	// Because of the outer joins, rows come back for unmapped dimension fields with null
           	// mapping columns. Any row at all sets the result to true, and validity is checked
           	// later by isValidKeyMapping.
           	while ( rs.next() )
          	{
           		allMapped = true;
           		String enterpriseFieldName = rs.getString(1);
           		String moduleVersionFieldName = rs.getString(2);
           		String moduleVersionEntityName = rs.getString(3);
           		
           		tam.addKeyMapping(enterpriseFieldName, moduleVersionFieldName, moduleVersionEntityName);
            }
  	
        }
        finally
        {
            WmSqlUtil.closeObjects( ps, rs );
        }		
		
        return allMapped;
	}

	
	/**
	 * Adds the traffic field mappings of the given enterprise entity to the mapping.
	 * 
	 * @param tam  Full set of fields, broken up by mappings to entity and also to deltas.
	 * @param enterpriseEntityName
	 * @return
	 * 		true if any field mapping was found.
	 * @throws LocalizedException
	 */
	private boolean addTrafficFieldMapping(WmTrafficAgentMapping tam, String enterpriseEntityName)
		throws LocalizedException
	{    
		boolean found = false;  // Value is true if any field mapping to this tam is found.
		
		int moduleVersionId = tam.getModuleVersionId();
		String moduleVersionGroupName = tam.getEntityMapping().getModuleVersionGroupName();
		
		// Uses the group name from the entity mapping, which may be null because of the outer join
		// on the group table.
		List fmaps = GetTrafficFieldMappingsDAO.execute(getConnection(), enterpriseEntityName, moduleVersionGroupName,
										moduleVersionId, WmNullCancelable.singleton());
		if ( !fmaps.isEmpty() )
		{
			found = true;
			tam.addTrafficFieldMapping(fmaps);
		}

		return found;		
	}

	
	
	/**
	 * Adds enterprise data frequency
	 * 
	 * @param tam  Full set of fields, broken up by mappings to entity and also to deltas.
	 * @param enterpriseEntityName
	 * @return
	 * 		always true.
	 * @throws LocalizedException
	 */
	private boolean addTrafficFrequency(WmTrafficAgentMapping tam, String enterpriseEntityName)
		throws LocalizedException
	{    
		tam.addFrequency( GetEnterpriseEntityDataFrequencyDAO.execute( getConnection(), 
				enterpriseEntityName, WmNullCancelable.singleton() ) );
		return true;		
	}
	
	
	public Connection getConnection()
	{
		return _connection; 
	}

	/**
	 * Extract unique file types needed for this entity from the field mappings 
	 * collection.
	 * 
	 * @param enterpriseEntityId
	 * @param datasourceId
	 * @throws LocalizedException 
	 */
	public Collection getEntityFileTypes( int enterpriseEntityId, int datasourceId ) 
		throws LocalizedException
	{
		WmExpDictionary dictionary = null;
		
		// Cached on the first call, whatever the ids, and built from the equally cached entity
		// mappings.
		if ( _cachedEntityFileTypes == null )
		{
			try
			{
				TrafficAgentFileTypeAnalyzer analyzer = new TrafficAgentFileTypeAnalyzer();
				Collection mapping = this.getTrafficEntityMapping( enterpriseEntityId, datasourceId );				
				dictionary = new WmProspectDictionary( getConnection() );
				_cachedEntityFileTypes = analyzer.getEntityFileTypes( mapping, dictionary ); 
			}
			finally
			{
				// The dictionary's connection is cleared even when analysis throws. The shared
				// connection itself is left open.
				if (dictionary != null)
				{
					dictionary.clearConnection();
				}
			}
		}
		
		return _cachedEntityFileTypes;
	}
	


}
