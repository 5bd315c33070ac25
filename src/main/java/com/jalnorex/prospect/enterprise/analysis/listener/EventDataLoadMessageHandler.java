/*
 * Handles a data-load message in two passes. For the file type id in the message, it finds the
 * affected entities, schedules a traffic activity for each over bounds aligned to the entity's
 * period, and collects the analysis processes tied to the file type's name. Then, for every
 * process fed by a datasource linked to that file type id, it schedules an analysis agent over the
 * message's data range. Entity lists are cached per datasource and file type through
 * EventDataLoadMessageHandlerDAO: the first message for a pair builds the cache, and later ones
 * read it. Each helper opens a new DAO on the caller's connection.
 */
package com.jalnorex.prospect.enterprise.analysis.listener;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmTimeUtil;
import com.jalnorex.prospect.common.util.period.PeriodDateMath;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleDataRange;
import com.jalnorex.prospect.enterprise.api.WmFileType;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EventDataLoadMessageHandler extends DataChangeMessageHandlerImpl
{
	/**
	 * Key under which the handler registers itself; RemoteHandlers also lists it.
	 */
	public static final String _ORIGIN = "EN_EVENT_DATA_LOAD";
		
	public EventDataLoadMessageHandler()
	{

	}
	
	/**
	 * Registers this instance in the caller's map under _ORIGIN; the no-arg constructor does not
	 * register.
	 */
	public EventDataLoadMessageHandler( Map handlerMap )
	{
		handlerMap.put( _ORIGIN,this );
	}
	
	/**
	 * Returns an empty list when the message has no file type id or no file type row is found.
	 * Otherwise it returns what getDAListByFileTypeName gives for the file type's name.
	 */
	public List<String> processMessage( SERIALIZED_DATA_CHANGE_MESSAGE msg, Connection conn ) throws LocalizedException
	{		
		List affectedProcesses = new ArrayList();
		
		if( _logger.isDebugEnabled() )
		{
			_logger.debug( messageAsString( msg ) );
		}
		
		Integer fileTypeId = msg.getFileTypeId();
		if( fileTypeId != null )
		{
			// The datasource id comes from TrafficAgentFieldMappingDAO.getOtherDatasourceId, not
			// from the message.
			int datasourceId = getDatasourceId(conn);
			WmFileType fileType = getFileType(datasourceId, fileTypeId, conn);

			if( fileType != null )
			{
				List affectedEntities = getAffectedEntityList(fileTypeId.intValue(),datasourceId,conn);
				for( Iterator it = affectedEntities.iterator(); it.hasNext(); )
				{
					Integer entityId = (Integer)it.next();
					String entityName = getEntityName(entityId, conn);
					// For an unknown id the DAO returns an empty string, which passes this check;
					// only a null column value is skipped.
					if (entityName != null) 
					{
						// End is start plus one file-type frequency: a start of 10:00 with 900
						// seconds gives 10:15.
						Timestamp endTs = WmTimeUtil.addSeconds( msg.getDataStart(), fileType.getFrequency().getSeconds() );
						scheduleTrafficAgent(entityName, msg.getDataStart(), endTs, datasourceId, conn);
					}
				}
				
				affectedProcesses = getDAListByFileTypeName(fileType.getName(),conn);
			}
		}
		// Runs even when no file type row was found for the id.
		processDataChangeMessage(msg, conn );
		
		return affectedProcesses;
	}

	/**
	 * Schedules an analysis agent with no entity for each process fed by each datasource whose
	 * resource descriptor is the message's file type. A process reached through two such
	 * datasources is scheduled twice. The data range is built once from the message and shared by
	 * every call.
	 */
	private void processDataChangeMessage(SERIALIZED_DATA_CHANGE_MESSAGE msg, Connection conn ) throws LocalizedException
	{
		List affectedDatasources = getAffectedDatasourcesByFileTypeId(conn,msg.getFileTypeId());
		AnalysisModuleDataRange dataRange = makeDataRange(msg);
		for (Iterator allDatasourceIt = affectedDatasources.iterator(); allDatasourceIt.hasNext();) 
		{
			String datasourceName = (String) allDatasourceIt.next();
		    for (Iterator i = getProcessList(conn,datasourceName).iterator(); i.hasNext();) 
			{
	            String processName = (String) i.next();
				scheduleAnalysisAgent( processName, null, dataRange, conn );		    	
			}
		}
	}
	
	private List getAffectedDatasourcesByFileTypeId(Connection conn,Integer fileTypeId) throws LocalizedException
	{
		return (new EventDataLoadMessageHandlerDAO( conn )).getAffectedDatasourcesByFileTypeId(fileTypeId);		
	}
	
	/**
	 * Start is passed through PeriodDateMath.truncate for the entity's period. The end has one
	 * second removed before truncation, and then PeriodDateMath.add moves it forward by one
	 * period. The activity gets these adjusted bounds, while the debug line logs the unadjusted
	 * ones.
	 */
	private void scheduleTrafficAgent(String entityName, Timestamp startTs, Timestamp endTs, int dsId, Connection conn) throws LocalizedException 
	{
		String activityName = "tagent - " + entityName;		
		Date startDt = new Date(startTs.getTime());
		Date endDt = new Date(endTs.getTime());

		// The period is the entity's data_frequency_id, or 0 when no entity has this name.
		int period = getEntityPeriod(entityName, conn);
		Date chunkedStartDt = PeriodDateMath.truncate(period, startDt, 7);
		Date chunkedEndDt = PeriodDateMath.add(period, PeriodDateMath.truncate(period, WmTimeUtil.addSeconds(endDt, -1L), 7));

		Timestamp periodStartTs = new Timestamp(chunkedStartDt.getTime());
		Timestamp periodEndTs = new Timestamp(chunkedEndDt.getTime());
		
		if (_logger.isDebugEnabled()) {
			_logger.debug("Scheduling traffic agent for " + entityName + ", start=" + DF.format(startDt) + ", end=" + DF.format(endDt));
		}
		
		getActivityApi().createCorrelatedDataPeriodActivity(conn, "TRAFFIC", 
				activityName, getDatasourceName(conn, dsId), entityName, 
				periodStartTs, periodEndTs, "TrafficAgentHoldoff");
	}
	
	/**
	 * If the datasource/file-type pair is already recorded, cached entity ids are read. Otherwise
	 * the cache is built: for every entity deployed on the datasource, its file types are stored,
	 * and only entities whose file types include this one are kept. The pair is recorded last, so
	 * later calls take the cached path. The contains test relies on WmFileType.equals matching a
	 * key that has only its name set.
	 */
	public List getAffectedEntityList(int fileTypeId, int datasourceId, Connection conn) throws LocalizedException 
	{
		// get all of the entities/processes / modules that are mapped to the same datasource as the supplied event
		//     	-remove non-affected entities / processes / modules from the list
		
		List entityIdList = null;
		if (getHaveDatasourceFileTypeMapping(datasourceId, fileTypeId, conn)) 
		{
			if (_logger.isDebugEnabled()) 
			{
				_logger.debug("Getting cached affected entity list for: fileTypeId=" + fileTypeId + ", datasourceId=" + datasourceId);
			}
			
			entityIdList = getAffectedEntitiesFromDB(fileTypeId,datasourceId, conn );
		}
		else
		{
			if (_logger.isDebugEnabled()) 
			{
				_logger.debug("No cached entity list found for: fileTypeId=" + fileTypeId + ", datasourceId=" + datasourceId);
			}
			entityIdList  = getMappedEntityList( datasourceId, conn );
			// processMessage calls this method only after the same lookup returned a non-null file
			// type.
			WmFileType fileType = getFileType(datasourceId, fileTypeId, conn);
			WmFileType keyFileType = new WmFileType();
			keyFileType.setName(fileType.getName());

			// look at each entity to get it's matching filetypes
			for( Iterator i = entityIdList.iterator(); i.hasNext(); ) 
			{
				Integer entityId = (Integer)i.next();
				if( _logger.isDebugEnabled() )
				{
					_logger.debug( "Building mapping for entityId=" + entityId );
				}
				
				Collection matchingFileTypes = (new TrafficAgentFieldMappingDAO( conn )).getEntityFileTypes( entityId.intValue(),datasourceId );
				// Written for every entity, including ones dropped just below, so the cache holds
				// all of that entity's file types.
				saveEntityFileTypes( entityId.intValue(), datasourceId, matchingFileTypes, conn );
				if (!matchingFileTypes.contains(keyFileType)) {
					// Removing through the iterator is what allows entries to be dropped while
					// looping over the same list.
					i.remove();
				}
			}
			// Recorded only after all entity rows are written, so a pair is marked cached once its
			// rows exist.
			addDatasourceFileType(datasourceId, fileTypeId, conn);
		}
		
		return entityIdList;
	}
	
	public List getAffectedEntitiesFromDB(int fileTypeId, int datasourceId, Connection conn ) throws LocalizedException
	{		
		return (new EventDataLoadMessageHandlerDAO( conn )).getAffectedEntities(fileTypeId,datasourceId );
	}

	public int getEntityPeriod(String entityName, Connection conn) throws LocalizedException 
	{
		return (new EventDataLoadMessageHandlerDAO( conn )).getEntityPeriod(entityName);
	}
	
	/**
	 * This and the following public helpers each make one call on a new DAO over the given
	 * connection.
	 */
	public int getDatasourceId( Connection conn ) throws LocalizedException
	{
		return (new TrafficAgentFieldMappingDAO( conn)).getOtherDatasourceId();
	}	
	
	public String getDatasourceName(Connection conn, int id) throws LocalizedException 
	{
		return (new TrafficAgentFieldMappingDAO( conn)).getDatasourceName(id);
	}
	
	public List getMappedEntityList( int datasourceId, Connection conn ) throws LocalizedException
	{
		return (new EventDataLoadMessageHandlerDAO( conn)).getMappedEntityList(datasourceId) ;

	}

	public void saveEntityFileTypes(int entityId, int datasourceId,Collection matchingFileTypes,Connection conn) throws LocalizedException 
	{
		(new EventDataLoadMessageHandlerDAO( conn)).saveEntityFileTypes(entityId,datasourceId,matchingFileTypes);
	}

	public void addDatasourceFileType(int datasourceId, int fileTypeId, Connection conn) throws LocalizedException 
	{
		(new EventDataLoadMessageHandlerDAO( conn)).addDatasourceFileType(datasourceId,fileTypeId);
	}

	public boolean getHaveDatasourceFileTypeMapping(int datasourceId, int fileTypeId, Connection conn) throws LocalizedException
	{
		return (new EventDataLoadMessageHandlerDAO( conn)).getHaveDatasourceFileTypeMapping(datasourceId,fileTypeId);

	}

	public WmFileType getFileType(int datasourceId, int fileTypeId, Connection conn) throws LocalizedException 
	{
		return (new EventDataLoadMessageHandlerDAO( conn)).getFileType( datasourceId, fileTypeId );
	}			

	public String getEntityName(int entityId, Connection conn) throws LocalizedException 
	{
		return (new EventDataLoadMessageHandlerDAO( conn)).getEntityName(entityId);
	}
}
