/*
 * JDBC access for the data-load handler: lookups of file types, entities and datasources, plus two
 * cache tables. pe_entity_filetype holds file type names per entity and datasource, and
 * pe_datasource_filetype records which datasource/file-type pairs have been cached. Every method
 * prepares its statements on the connection given to the constructor and closes them in finally.
 * All methods except addDatasourceFileType wrap SQLException in LocalizedSQLException. The
 * connection is never closed or committed here.
 */
package com.jalnorex.prospect.enterprise.analysis.listener;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.WmFileFrequency;
import com.jalnorex.prospect.enterprise.api.WmFileType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class EventDataLoadMessageHandlerDAO
{
	Connection _connection;
	private final Logger _logger = LogHelper.getLogger(getClass());
	
	public EventDataLoadMessageHandlerDAO( Connection conn )
	{
		_connection = conn;
	}
	/**
	 * Reads cached entity ids by joining pe_entity_filetype rows for the datasource to
	 * wm_file_control by file type name, so the id is first turned into a name. Ids come back
	 * highest first, as in getMappedEntityList. The list is empty when nothing is cached for the
	 * pair.
	 */
	List getAffectedEntities( int fileTypeId, int datasourceId ) throws LocalizedException
	{
		List entityIdList = new LinkedList();	
		PreparedStatement statement = null;
		ResultSet result = null;
		
		try
		{
			statement =  _connection.prepareStatement( 	"SELECT ef.entity_id \n"+
					"  FROM pe_entity_filetype ef, \n"+
					"       wm_file_control fc \n"+
					" WHERE fc.file_type_id = ? \n"+
					"   AND ef.file_type_name = fc.file_type \n"+
					"   AND ef.datasource_id = ? \n"+
					" ORDER BY ef.entity_id DESC");		
		    
			statement.setInt( 1, fileTypeId );
			statement.setInt( 2, datasourceId );

			result = statement.executeQuery();
			while( result.next() )
			{
				entityIdList.add( new Integer( result.getInt(1) ) );
			}
		}
		catch( SQLException e )
		{
			throw new LocalizedSQLException( e );
		}
		finally 
		{
			WmSqlUtil.closeObjects( statement,result );
		}
		
		return entityIdList;
	}
	/**
	 * Removes all cached file-type rows for an entity on a datasource. saveEntityFileTypes calls
	 * it first so that a save replaces the rows rather than adding to them.
	 */
	private void clearAffectedEntities(int entityId, int dsId) throws LocalizedException
	{
		PreparedStatement statement = null;
		try
		{
			statement =  _connection.prepareStatement( "DELETE FROM pe_entity_filetype \n"+
					"      WHERE entity_id = ? "+
					"        AND datasource_id = ?" );		
		    
			statement.setInt( 1, entityId);
			statement.setInt( 2, dsId );
			statement.execute();
		}
		catch( SQLException e )
		{
			throw new LocalizedSQLException( e );
		}
		finally 
		{
			WmSqlUtil.close( statement );
		}
	}
	/**
	 * Replaces an entity's cached file types: the existing rows are deleted, then one row is
	 * inserted per element, and every element must be a WmFileType. An empty collection leaves the
	 * entity with no rows. A failure on any insert stops the loop after the delete and the earlier
	 * inserts have run on this connection.
	 */
	public void saveEntityFileTypes(int entityId, int dsId, Collection fileTypes ) throws LocalizedException
	{
		clearAffectedEntities(entityId, dsId);
		PreparedStatement statement=null;
		for (Iterator it = fileTypes.iterator(); it.hasNext(); ) 
		{
			WmFileType fileType = (WmFileType)it.next();
			_logger.info("Caching dependency for entity-filetype: datasourceId=" + dsId  +
    					", entityId=" + entityId + ", filetype=" + fileType.getName());
			try 
			{
				// A statement is prepared per element and closed in finally on each pass.
				statement =  _connection.prepareStatement(" INSERT INTO "+
						"        pe_entity_filetype (datasource_id, entity_id, file_type_name) \n"+
						" VALUES (?, ?, ?)");
	    	
				statement.setInt(1, dsId);
				statement.setInt(2, entityId);
				statement.setString(3, fileType.getName() );
				statement.executeUpdate();
			}
			catch( SQLException e )
			{
				throw new LocalizedSQLException( e );
			}
			finally 
			{
				WmSqlUtil.close( statement );
			}
		}
	}
	/**
	 * Returns distinct ids of entities linked through module instance and module version to
	 * deployments on the datasource, highest first.
	 */
	public List getMappedEntityList( int datasourceId ) throws LocalizedException
	{
		List entityIdList = new LinkedList();	
		PreparedStatement statement = null;
		ResultSet result = null;
		
		try
		{
			statement =  _connection.prepareStatement(
					"SELECT DISTINCT e.entity_id \n"+
					"  FROM pe_module_deployments md, \n"+
					"       pe_module_instance mi, \n"+
					"       pe_mv_entity mve, \n"+
					"       pe_entity e \n"+
					" WHERE md.datasource_id = ? \n"+
					"   AND mi.module_instance_id = md.module_instance_id \n"+
					"   AND mve.module_version_id = mi.module_version_id \n"+
					"   AND e.entity_id = mve.entity_id \n"+
					" ORDER BY e.entity_id DESC");
			    
			statement.setInt( 1, datasourceId );
			result = statement.executeQuery();
			while( result.next() )
			{			
				entityIdList.add( new Integer( result.getInt( 1 )));
			}
		}
		catch( SQLException e )
		{
			throw new LocalizedSQLException( e );
		}
		finally 
		{
			WmSqlUtil.closeObjects( statement,result );
		}
		return entityIdList;
	}
	/**
	 * Reads the file type name and its frequency in seconds from the first row. It returns null
	 * when no row matches the id, which callers check before use.
	 */
	public WmFileType getFileType(int datasourceId, int fileTypeId) throws LocalizedException
	{
		WmFileType fileType = null;
		
		PreparedStatement statement =null;
		ResultSet result=null;
		
		try
		{
			statement =  _connection.prepareStatement("SELECT fc.file_type, f.seconds \n"+
					"  FROM wm_file_control fc, \n"+
					"       wm_frequency f \n"+
					" WHERE fc.file_type_id = ? \n"+
					"   AND f.frequency_id = fc.frequency_id");

			statement.setInt( 1, fileTypeId );
			result = statement.executeQuery();
			if( result.next() )
			{			
				fileType = new WmFileType();
				fileType.setName( result.getString( 1 ) );
				WmFileFrequency _fileFrequency = new WmFileFrequency();
				_fileFrequency.setSeconds( result.getInt( 2 ) );
				fileType.setFrequency( _fileFrequency );
			}
		}
		catch( SQLException e )
		{
			throw new LocalizedSQLException( e );
		}
		finally 
		{
			WmSqlUtil.closeObjects( statement,result );
		}
		
		return fileType;
	}
	/**
	 * Marks a datasource/file-type pair as cached. Unlike the other methods, an SQLException here
	 * makes the method return normally, and finally still closes the statement.
	 */
	public void addDatasourceFileType(int datasourceId, int fileTypeId) throws LocalizedException
	{
		PreparedStatement statement=null;
		_logger.info("Caching datasource-filetype check: datasourceId=" + datasourceId  + ", fileTypeId=" + fileTypeId);

		try 
		{		
			statement =  _connection.prepareStatement(
					" INSERT INTO "+
					"        pe_datasource_filetype (datasource_id, file_type_id) \n"+
					" VALUES (?, ?)");
	    	   
			statement.setInt(1, datasourceId);
			statement.setInt(2, fileTypeId );
			statement.executeUpdate();
			
		}
		catch( SQLException e )
		{
			// ignore - dependency check row violation 
			return;
		}
		finally 
		{
			WmSqlUtil.close( statement );
		}
	}
	/**
	 * True when at least one pe_datasource_filetype row exists for the pair; getAffectedEntityList
	 * uses this as its cache test.
	 */
	public boolean getHaveDatasourceFileTypeMapping(int datasourceId, int fileTypeId) throws LocalizedException
	{
		boolean haveMapping = false;
		
		PreparedStatement statement = null;
		ResultSet result=null;

		try
		{
			statement =  _connection.prepareStatement("SELECT 1 \n"+
			         "  FROM pe_datasource_filetype \n"+
				     " WHERE datasource_id = ? \n"+
					 "   AND file_type_id = ?");
			
			statement.setInt( 1, datasourceId );
			statement.setInt( 2, fileTypeId );
			result = statement.executeQuery();

			if( result.next() )
			{
				haveMapping = true;
			}
		}
		catch( SQLException e )
		{
			throw new LocalizedSQLException( e );
		}
		finally 
		{
			WmSqlUtil.closeObjects( statement,result );
		}
		
		return haveMapping;
	}
	
	/**
	 * Returns access names mapped to data-load file-type datasources whose resource descriptor
	 * equals the argument exactly. This is an equality test, not the LIKE pattern used in
	 * DefaultMessageHandlerDAO.
	 */
	public List getDatasourceAccessList( String resourceDescriptor ) throws LocalizedException
	{
		List  dsAccessList = new LinkedList();	
		
		PreparedStatement statement = null;
		ResultSet result = null;
		
		try
		{
			statement =  _connection.prepareStatement( 
					"SELECT datasource_access_name \n" +
					"  FROM af_datasource_access da, \n"+
					"       af_datasource ds, \n"+
					"       af_datasource_type dt, \n"+
					"       af_datasource_access_map m \n"+
					" WHERE da.datasource_access_id = m.datasource_access_id \n"+
					"   AND ds.datasource_id = m.datasource_id \n"+
					"   AND ds.datasource_type_id = dt.datasource_type_id \n"+
					"   AND dt.datasource_type_name = 'AF_DATA_LOAD_FILETYPE' \n"+					
					"   AND ds.resource_descriptor = ? \n" );
			    
			statement.setString( 1, resourceDescriptor );
			
			result = statement.executeQuery();
			
			while( result.next() )
			{
				dsAccessList.add( result.getString( 1 ) );
			}
		}
		catch( SQLException e )
		{
			throw new LocalizedSQLException( e );
		}
		finally 
		{
			WmSqlUtil.closeObjects( statement,result );
		}
		
		return dsAccessList;
	}
	
	/**
	 * The list holds datasource names: data-load file-type datasources that feed a process input
	 * and whose resource descriptor is the file type's name. A datasource feeding several process
	 * inputs is listed once per input.
	 */
	public List getAffectedDatasourcesByFileTypeId(int fileTypeId) throws LocalizedException
	{
		List affectedProcesses = new LinkedList();	
		
		PreparedStatement statement = null;
		ResultSet result = null;
		
		try
		{
			statement =  _connection.prepareStatement( 
					"SELECT ds.datasource_name \n" +
					"  FROM af_datasource ds, \n"+
					"       af_datasource_type dt, \n"+
					"       af_process_input pi, \n"+
					"       wm_file_control fc \n"+
					" WHERE ds.datasource_id = pi.af_datasource_id \n"+
					"   AND ds.datasource_type_id = dt.datasource_type_id \n"+
					"   AND dt.datasource_type_name = 'AF_DATA_LOAD_FILETYPE' \n"+					
					"   AND ds.resource_descriptor = fc.file_type \n" +
					"   AND fc.file_type_id = ? \n" );
			    
			statement.setInt( 1, fileTypeId );
			
			result = statement.executeQuery();
			
			while( result.next() )
			{
				affectedProcesses.add( result.getString( 1 ) );
			}
		}
		catch( SQLException e )
		{
			throw new LocalizedSQLException( e );
		}
		finally 
		{
			WmSqlUtil.closeObjects( statement,result );
		}
		
		return affectedProcesses;
	}
	
	/**
	 * Returns the empty string, not null, when no entity has the id; a null column value comes
	 * back as null.
	 */
	public String getEntityName(int entityId) throws LocalizedException
	{
		String entityName = "";
		
		PreparedStatement statement = null;
		ResultSet result = null;
		
		try
		{
			statement =  _connection.prepareStatement( "SELECT entity_name \n" +
					"  FROM pe_entity \n" +
					" WHERE entity_id = ?" );
			    
			statement.setInt( 1, entityId );
			
			result = statement.executeQuery();
			
			if( result.next() )
			{
				entityName =  result.getString( 1 ) ;
			}
		}
		catch( SQLException e )
		{
			throw new LocalizedSQLException( e );
		}
		finally 
		{
			WmSqlUtil.closeObjects( statement,result );
		}
		
		return entityName;
	}
    /**
     * Looks up by name, so when several entities share a name only the first row's value is used.
     * Returns 0 when none match.
     */
    public int getEntityPeriod(String entityName) throws LocalizedException
    {
            int entityPeriod = 0;
           
            PreparedStatement statement = null;
            ResultSet result = null;
           
            try
            {
                    statement =  _connection.prepareStatement( "SELECT e.data_frequency_id \n" +
                                    "  FROM pe_entity e \n" +
                                    " WHERE e.entity_name = ? " );
                       
                    statement.setString( 1, entityName );
                   
                    result = statement.executeQuery();
                   
                    if( result.next() )
                    {
                            entityPeriod =  result.getInt( 1 )  ;
                    }
            }
            catch( SQLException e )
            {
                    throw new LocalizedSQLException( e );
            }
            finally
            {
                    WmSqlUtil.closeObjects( statement,result );
            }
           
            return entityPeriod;
    }
}
