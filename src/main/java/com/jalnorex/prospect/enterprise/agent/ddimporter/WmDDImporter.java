package com.jalnorex.prospect.enterprise.agent.ddimporter;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.Digester;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.Pair;
import com.jalnorex.prospect.enterprise.agent.api.ActivityDetails;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentLocalDataException;
import com.jalnorex.prospect.enterprise.agent.api.AgentNoRetryException;
import com.jalnorex.prospect.enterprise.api.FieldAttribute;
import com.jalnorex.prospect.enterprise.api.FieldTechnology;
import com.jalnorex.prospect.enterprise.api.WmApiAttribute;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseEntity;
import com.jalnorex.prospect.enterprise.api.WmFullKeyField;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionDetail;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionGroup;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionUdcField;
import com.jalnorex.prospect.enterprise.api.WmRemoteFileTypeMapping;
import com.jalnorex.prospect.enterprise.api.impl.WmAgentActivityApi;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceApi;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceAttributeApi;
import com.jalnorex.prospect.enterprise.api.impl.WmEnterpriseEntityApi;
import com.jalnorex.prospect.enterprise.api.impl.WmMetaDataApi;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionApi;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionEntityApi;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionFieldApi;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionMappingApi;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionUdcFieldApi;
import com.jalnorex.prospect.enterprise.api.impl.WmReportDefinitionApi;
import com.jalnorex.prospect.enterprise.api.impl.WmSystemIdMapping;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Imports normalized data from WmDDRemoteDataReader object. The actual
 * importing is done using ActivityDetails, AgentEnv, and a JDBC connection
 * specified in the constructor.
 */
public class WmDDImporter {
	
	private static final String _UDC_RENAME_FEATURE = "Feature.UDC_Rename";
	
	// Utilities
	private static final Logger _logger = LogHelper.getLogger(WmDDImporter.class);

	// Prospect Web APIs
	private static final WmAgentActivityApi _agentApi = new WmAgentActivityApi();
	private static final WmDataSourceApi _dsApi = new WmDataSourceApi();
	private static final WmDataSourceAttributeApi _dsAttributeApi = new WmDataSourceAttributeApi();
	private static final WmEnterpriseEntityApi _entityApi = new WmEnterpriseEntityApi();
	private static final WmMetaDataApi _metaDataApi = new WmMetaDataApi();
	private static final WmModuleVersionApi _mvApi = new WmModuleVersionApi();
	private static final WmModuleVersionEntityApi _mvEntityApi = new WmModuleVersionEntityApi();
	private static final WmModuleVersionFieldApi _mvFieldApi = new WmModuleVersionFieldApi();
	private static final WmModuleVersionMappingApi _mvMappingApi = new WmModuleVersionMappingApi();
	private static final WmModuleVersionUdcFieldApi _udcApi = new WmModuleVersionUdcFieldApi();
	private static final WmReportDefinitionApi _repDefApi = new WmReportDefinitionApi();

	// Inputs
	private ActivityDetails _activityDetails;
	private AgentEnv _env;
	private WmDDRemoteDataReader _dataReader;
	private Connection _localConnection;
	private int _lastUDCRename = -1;
	private DDImporterLocalDAO _localDao = null;

	// Constructor
	public WmDDImporter( AgentEnv env, Connection conn, WmDDRemoteDataReader dataReader ) throws LocalizedException {
		// The reader is given the last UDC rename seen locally before any other call, so it knows
		// where to resume reading renames.
		_activityDetails = env.getActivityDetails();
		_env = env;
		_localConnection = conn;
		_dataReader = dataReader;
		_localDao = new DDImporterLocalDAO( env, conn );
		// The value starts at -1 in the field and is replaced here. importModuleVersion compares
		// it with the reader's value to decide whether to store a new one.
		_lastUDCRename = _localDao.getLastUDCRename();
		_dataReader.setLastUDCRename( _lastUDCRename );
	}

	// Import data for the specified ActivityDetails parameter
	public void importData() {
		String _prefix = "importData: ";
		try {
			performImport();
		} catch (LocalizedException e) {
			handleLocalizedException( _prefix, e );
		}
	}

	// Imports the remote data source information and attributes.
	public void importDataSourceInfo() throws LocalizedException {

		// The offset is computed against the local connection and saved with the remote time
		// slices, so both are stored in one update.
		long timeZoneOffset = _dataReader.computeTimeZoneOffset( _localConnection );
		WmDataSourcePk dsPk = new WmDataSourcePk();
		dsPk.setName( _activityDetails.getDataSourceName() );
		_dsApi.updateRemoteDataForDSLocal( _localConnection, dsPk, timeZoneOffset, _dataReader.getRemoteReportTimeSlices(),
			_dataReader.getRemoteBusyHourTimeSlices(), _env.getWmCancelable() );
		// Attributes are cleared and then rewritten from the remote system. Any attribute the
		// remote set leaves out is dropped.
		_dsAttributeApi.clearDataSourceAttributes( _localConnection, dsPk, _env.getWmCancelable() );
		_dsAttributeApi.updateDataSourceAttributes( _localConnection, dsPk, _dataReader.getRemoteSystemAttributes(),
			_env.getWmCancelable() );

		// If there isn't already an attribute record for UDC Rename (feature supported) then
		// ask the reader if this feature is supported.
		WmApiAttribute attr = _dsAttributeApi.getDataSourceAttribute( _localConnection, dsPk, _UDC_RENAME_FEATURE );
		if( attr == null ) {
			String value = Boolean.toString( _dataReader.isUDCRenameSupported() );
			WmApiAttribute[] attrs = { new WmApiAttribute( _UDC_RENAME_FEATURE, value ) };
			_dsAttributeApi.updateDataSourceAttributes( _localConnection, dsPk, attrs, _env.getWmCancelable() );
		}
	}

	/**
	 * This method never returns normally. A LocalizedSQLException becomes AgentLocalDataException
	 * built from its SQLException cause. Every other LocalizedException becomes
	 * AgentNoRetryException, keeping its key and arguments. The message is logged through the
	 * environment before the throw.
	 */
	public void handleLocalizedException( String prefixString, LocalizedException lx ) {
		// LocalizedException may be localized, cause is a SQLException so don't
		// have to localize
		if( lx instanceof LocalizedSQLException ) {
			// The cast relies on a LocalizedSQLException always carrying a SQLException as its
			// cause.
			SQLException sx = (SQLException) lx.getCause();
			_env.error( prefixString + sx.getMessage() );
			throw new AgentLocalDataException( sx );
		}
		_env.error( prefixString + lx.getMessage() );
		throw new AgentNoRetryException( lx.getCause(), lx.getKey(), lx.getArguments() );
	}

	/**
	 * Returns true when the set of distinct remote module versions differs from what is stored for
	 * this data source. Duplicates in the remote array are collapsed first. For example, remote
	 * [A, A, B] gives a set of size 2, and local [A, B] then counts as unchanged.
	 */
	private boolean areModuleVersionsDifferent( WmModuleVersionDetail[] remoteModuleVersions ) throws LocalizedException {
		List remoteModuleVersionList = Arrays.asList( remoteModuleVersions );
		HashSet remoteModuleVersionSet = new HashSet();

		// Combine modules into a set not a list, ignoring duplicates
		remoteModuleVersionSet.addAll( remoteModuleVersionList );

		// Get the list of local module versions
		WmDataSourcePk dsPk = new WmDataSourcePk( _activityDetails.getDataSourceName() );
		WmModuleVersion localModuleVersions[] = _mvApi.getModuleVersionsFromDataSource( _localConnection, dsPk );

		// Compare (1) has the number of unique modules/versions changed
		if( remoteModuleVersionSet.size() != localModuleVersions.length ) {
			return true;
		}
		// Compare (2) check each local module with the remote set
		for( int i = 0; i < localModuleVersions.length; i++ ) {
			// Equal sizes plus every local entry being in the remote set means the two sets match.
			// Membership depends on the equals and hashCode of the stored types.
			if( remoteModuleVersionSet.contains( localModuleVersions[i] ) == false ) {
				return true;
			}
		}

		// We've passed all the tests so the remote module versions and
		// the local module versions are the same.
		return false;
	}

	/**
	 * The digest covers only what this module version would import. It filters entities and fields
	 * by the same rules as importEntities and importFields, so a change to those rules belongs in
	 * both places. Aggregation types, field attributes, group names and tech types are included
	 * unfiltered. Reader order feeds the digest, so the same data in a different order may give a
	 * different value.
	 */
	private int computeDigest( HashMap entityMap ) {

		Digester digester = new Digester();
		int i;
		// Run through the reader methods and build up a digester.

		// We are accumulating the entities, the fields, the aggregation types, the field attributes, the 
		// group names, the tech types, and the file type mappings.

		// Get the array of entities.
		WmDDModuleVersionEntity entityArray[] = _dataReader.getModuleVersionEntities();
		for( i=0; i < entityArray.length; i++) {
			WmDDModuleVersionEntity heading = entityArray[i];
			// Only include this entity in the digest if it's in the entityMap, i.e. it's relevant.
			if( entityMap.containsKey( heading.getEntityName().toUpperCase() ) ) {
				digester.accumulate( heading.getEntityName() );
			}
		}

		// Run through the field array
		WmModuleVersionField[] fieldArray = _dataReader.getModuleVersionFields();
		for( i=0; i < fieldArray.length; i++ ) {
			WmModuleVersionField field = fieldArray[i];
			// Find the heading for this field.
			WmDDModuleVersionEntity heading = (WmDDModuleVersionEntity)entityMap.get( field.getEntityName().toUpperCase() );
			// If this field is relevant then include it in our digest
			if( heading != null ) {
				// A dimension field counts only when its entity imports dimensions, and a traffic
				// field only when it imports traffic.
				if( ( field.isDimension() && heading.isImportingDimensionFields() ) ||
					( !field.isDimension() && heading.isImportingTrafficFields() ) ) {
					digester.accumulate( field.getFieldName() );
				}
			}
		}

		// Run through the agreggation types
		String[] aggregations = _dataReader.getRemoteAggregationTypes();
		for( i=0; i < aggregations.length; i++ ) {
			digester.accumulate( aggregations[i] );
		}

		// Run through the field attributes
		FieldAttribute[] attrs = _dataReader.getRemoteFieldAttributes();
		for( i=0; i < attrs.length; i++ ) {
			digester.accumulate( attrs[i].getName() );
		}

		// Run through the group names
		Pair[] groupNames = _dataReader.getRemoteFieldGroupNames();
		for( i=0; i < groupNames.length; i++ ) {
			digester.accumulate( (String)groupNames[i].first() );
		}

		// Run through the tech types
		FieldTechnology[] techTypes = _dataReader.getRemoteFieldTechTypes();
		for( i=0; i < techTypes.length; i++ ) {
			digester.accumulate( techTypes[i].getTechnologyName() );
		}

		// Run through the file type mappings
		WmRemoteFileTypeMapping[] fileTypeMappings = _dataReader.getRemoteFileTypeMappings();
		for( i=0; i < fileTypeMappings.length; i++ ) {
			WmRemoteFileTypeMapping mapping = fileTypeMappings[i];
			// Only include relevant filetype mappings. 
			if ( entityMap.containsKey( mapping.getRemoteEntityName().toUpperCase() ) ) {
				digester.accumulate( mapping.getRemoteFileTypeName() );
			}
		}

		return digester.getDigest();
	}

	/**
	 * Builds the map of upper-cased entity name to entity for one module version and sets each
	 * entity's import flags. The root gets both dimensions and traffic. Its ancestors get
	 * dimensions only. Its descendants inherit from their parent, except another module version
	 * root, which gets traffic only. The walks assume the reader lists every parent before its
	 * children.
	 */
	private HashMap determineEntityMap( WmApiEntity moduleRootEntity, HashSet remoteModuleVersionRoots )
		{
		String prefix = "determineentityMap: ";
		WmDDModuleVersionEntity[] moduleVersionEntities = _dataReader.getModuleVersionEntities();
		int i, rootIndex = 0;
		HashMap entityMap = new HashMap();

		// Find the root entity in moduleVersionEntities
		boolean foundRoot = false;
		// Only the first matching entity is taken as the root.
		for( i = 0; !foundRoot && i < moduleVersionEntities.length; i++ ) {
			WmDDModuleVersionEntity entity = moduleVersionEntities[i];
			if( moduleRootEntity.equals( entity ) ) {
				rootIndex = i;
				foundRoot = true;
			}
		}
		// Without the root entity nothing can be imported, so the failure is final and not
		// retried.
		if( !foundRoot ) {
			// The root entity isn't in the module versions so there's a problem.
			// NOTE this is all to localize the message
			LocalizedMessage lxm = new LocalizedMessage( "agent.dictionary.no_root_entity", moduleRootEntity, _activityDetails.getDataSourceName() );
			_logger.error( prefix + lxm.getMessage() );
			throw new AgentNoRetryException( lxm );
		}

		// The root entity provides both traffic and dimensions for its level.
		moduleVersionEntities[rootIndex].setImportingDimensionFields( true );
		moduleVersionEntities[rootIndex].setImportingTrafficFields( true );
		entityMap.put( moduleVersionEntities[rootIndex].getEntityName().toUpperCase(), moduleVersionEntities[rootIndex] );

		// Track the parent entity that we have to work back up the chain to find.
		WmApiEntity nextEntityZup = new WmApiEntity( moduleVersionEntities[rootIndex].getParentEntityName() );

		// Start working up the data model. We only want to continue working up if there's a parent entity to look for.
		for( i=rootIndex-1; i >= 0 && nextEntityZup.getEntityName() != null; i-- ) {
			WmDDModuleVersionEntity entity = moduleVersionEntities[i];
			if( nextEntityZup.equals( entity ) ) {
				// If we have matching entity's then this entity need to be imported.
				entity.setImportingDimensionFields( true );
				entity.setImportingTrafficFields( false );
				entityMap.put( entity.getEntityName().toUpperCase(), entity );

				// Now look for the parent of this entity.
				nextEntityZup.setEntityName( entity.getParentEntityName() );
			}
		} // end for i

		// If we didn't find the parents for every entity in the RMV by going up the model then we have a problem.
		// NOTE this is all to localize the message
		if( nextEntityZup.getEntityName() != null && !"Root".equalsIgnoreCase( nextEntityZup.getEntityName() ) ) {
			LocalizedMessage lxm = new LocalizedMessage( "agent.dictionary.no_parent_entity", moduleRootEntity );
			_logger.error( prefix + lxm.getMessage() );
			throw new AgentNoRetryException( lxm );
		}

		// Finally work down the model from the root to get the levels down to the module root entities.

		int rootLevel = moduleVersionEntities[rootIndex].getLevel();
		// Use the boolean flags from the parent to in turn determine if a child imports traffic or dimensions.
		for( i=rootIndex+1; i < moduleVersionEntities.length; i++ ) {
			WmDDModuleVersionEntity entity = moduleVersionEntities[i];
			if( entity.getLevel() > rootLevel ) {
				WmDDModuleVersionEntity parent = (WmDDModuleVersionEntity)entityMap.get( entity.getParentEntityName().toUpperCase() );
				if( parent != null ) {
					// Another module version's root imports only its own traffic here. Its
					// dimensions are left to the module version rooted at it.
					if( remoteModuleVersionRoots.contains( entity ) ) {
						entity.setImportingDimensionFields( false );
						entity.setImportingTrafficFields( true );
					} else {
						entity.setImportingDimensionFields( parent.isImportingDimensionFields() );
						entity.setImportingTrafficFields( parent.isImportingTrafficFields() );
					}
					entityMap.put( entity.getEntityName().toUpperCase(), entity );
				}
			}
		}

		return entityMap;

		}

	/**
	 * Only root entity names are kept, so two versions with the same root yield one entry.
	 */
	private HashSet getModuleVersionRootSet( WmModuleVersionDetail[] remoteModuleVersions )
		{
		HashSet set = new HashSet();
		for( int i=0; i < remoteModuleVersions.length; i++ ) {
			WmModuleVersionDetail details = remoteModuleVersions[i];
			set.add( new WmApiEntity( details.getRootEntityName() ) );
		}
		return set;
		}

	private void importEntities( HashMap entityMap, WmModuleVersionDetail detail )
		throws LocalizedException
		{

		Collection entityCollection = entityMap.values();
		WmDDModuleVersionEntity moduleVersionEntities[] = new WmDDModuleVersionEntity[entityCollection.size()];
		entityCollection.toArray( moduleVersionEntities );

		long tic = System.currentTimeMillis();
		_mvEntityApi.createModuleVersionEntites( _localConnection, detail, moduleVersionEntities, _env.getWmCancelable() );
		long toc = System.currentTimeMillis();
		_env.info( "importEntities: done  time: " + (toc-tic) +"ms" );

		}

	private void importFields( HashMap entityMap, WmModuleVersionDetail detail )
		throws LocalizedException
		{
		WmModuleVersionField remoteFields[] = _dataReader.getModuleVersionFields();

		// Convert the remote fields to local fields
		List fieldList = new ArrayList( remoteFields.length );
		for( int i=0; i < remoteFields.length; i++ ) {
			WmModuleVersionField moduleField = remoteFields[i];
			WmDDModuleVersionEntity heading = (WmDDModuleVersionEntity)entityMap.get( moduleField.getEntityName().toUpperCase() );
			if( heading != null ) {
				if( ( moduleField.isDimension() && heading.isImportingDimensionFields() ) ||
					( !moduleField.isDimension() && heading.isImportingTrafficFields() ) ) {
					fieldList.add( moduleField );
				}
			}
		} // end for i

		WmModuleVersionField[] fieldArray = new WmModuleVersionField[fieldList.size()];
		fieldList.toArray( fieldArray );

		long tic = System.currentTimeMillis();
		_mvFieldApi.createModuleVersionFields( _localConnection, detail, fieldArray, _env.getWmCancelable() );
		long toc = System.currentTimeMillis();
		_env.info( "importFields: done  time: " + (toc-tic) +"ms" );
		}

	private void importFullKeys( HashMap entityMap, WmModuleVersionDetail detail )
		throws LocalizedException
		{

		// One full key is created for each entity that imports dimensions. Traffic-only entities
		// get none.
		List fullKeyList = new ArrayList( entityMap.values().size() );
		Collection headings = entityMap.values();
		Iterator iter = headings.iterator();
		while( iter.hasNext() ) {
			WmDDModuleVersionEntity heading = (WmDDModuleVersionEntity)iter.next();
			if( heading.isImportingDimensionFields() ) {
				WmModuleVersionField fullKey = new WmFullKeyField();
				fullKey.setEntityName( heading.getEntityName() );
				fullKey.setHeading1( heading.getEntityName() );
				fullKey.setGroupName( _dataReader.getExternalFieldGroupName() );
				fullKeyList.add( fullKey );
			}
		} // end while iter

		WmModuleVersionField[] fullKeyArray = new WmModuleVersionField[fullKeyList.size()];
		fullKeyList.toArray( fullKeyArray );

		_mvFieldApi.createModuleVersionFields( _localConnection, detail, fullKeyArray, _env.getWmCancelable() );

		}

	/**
	 * Order matters here. The digest is set on detail before the module instance is created,
	 * because createModuleInstance returning true is taken to mean the digest changed and a full
	 * import is needed. If it returns false, only UDC renames are applied. Temp tables are cleared
	 * first so earlier runs leave nothing behind.
	 */
	private boolean importModuleVersion( WmModuleVersionDetail detail, HashSet remoteModuleVersionRoots )
		throws LocalizedException
		{
		_localDao.cleanupTempTables();

		WmApiEntity moduleRootEntity = new WmApiEntity( detail.getRootEntityName() );
		HashMap entityMap = determineEntityMap( moduleRootEntity, remoteModuleVersionRoots );

		// Compute the digest
		int digest = computeDigest( entityMap );
		// Set the digest in the detail
		detail.setDigest( digest );

		// Create an empty module
		_mvApi.createModule( _localConnection, detail, _env.getWmCancelable() );

		// Create an empty module version.
		if( _mvApi.createModuleVersion( _localConnection, detail, _env.getWmCancelable() ) ) {
			_mvApi.createModuleVersionGroup( _localConnection, detail, WmModuleVersionGroup.DEFAULT_GROUP, _env.getWmCancelable() );
		}

		if( _mvApi.createModuleInstance( _localConnection, detail, _env.getWmCancelable() ) ) {
			// the digest has changed so import the dictionary
			performFullImport( detail, entityMap );
		} else {
			// no difference in digest so go through the renames 
			processUDCRenames( entityMap, detail );
		}
		
		// The rename marker is written only when the reader moved past the value loaded in the
		// constructor.
		if( _lastUDCRename != _dataReader.getLastUDCRename()){
			_localDao.importLastUDCRename( _dataReader.getLastUDCRename() );
		}
		
		// The returned flag decides, in performImport, whether follow-up agents are scheduled.
		boolean runDictionaryAgent = _mvApi.createModuleDeployment( _localConnection, detail, _env.getWmCancelable() );

		// Map the systemId field, if it exists.  
		mapSystemId( detail );
		
		_localDao.importRemoteSystems();
		
		//Import all the UDCs generated in the UDC designer.
		importUdcFields( entityMap, detail );
		
		return runDictionaryAgent;
		}

	private void importUdcFields(HashMap entityMap, WmModuleVersionDetail detail) throws LocalizedException
	{
		//Get all the UDCs generated in the UDC designer for the current module version
		WmModuleVersionUdcField remoteUdcFields[] = _dataReader
		.getModuleVersionUdcFields();

		// An empty UDC array returns before any write, so existing UDCs are left untouched.
		if (remoteUdcFields.length == 0) {
			// No UDC field exists for this module version, no need to proceed further
			return;
		}

		// Convert the remote fields to local fields
		List fieldList = new ArrayList(remoteUdcFields.length);
		for (int i = 0; i < remoteUdcFields.length; i++) {
			WmModuleVersionField moduleUdcField = remoteUdcFields[i];
			WmDDModuleVersionEntity heading = (WmDDModuleVersionEntity) entityMap
			.get(moduleUdcField.getEntityName().toUpperCase());

			// UDCs are kept for any relevant entity, with no dimension or traffic check, unlike
			// importFields.
			if (heading != null) {
				fieldList.add(moduleUdcField);
			}
		} // end for i

		WmModuleVersionUdcField[] fieldArray = new WmModuleVersionUdcField[fieldList.size()];
		fieldList.toArray(fieldArray);

		WmDataSourcePk dsPk = new WmDataSourcePk(_activityDetails.getDataSourceName());

		// Import all the UDCs generated in the UDC designer for the current dataSource
		long tic = System.currentTimeMillis();
		_udcApi.createModuleVersionUdcFields(_localConnection, detail, dsPk, fieldArray, _env
			.getWmCancelable());
		long toc = System.currentTimeMillis();
		_env.info("importUdcFields: done  time: " + (toc - tic) + "ms");		
	}

	/**
	 * Maps the system id only when its configured entity is this version's root. The configured
	 * field is tried first, then "system_id". The entity mapping is created even when neither
	 * field exists. The field mapping is created only when one does. Both are checked for
	 * existence first, so repeated runs add no duplicates.
	 */
	private void mapSystemId( WmModuleVersionDetail detail ) throws LocalizedException {
		
		String prefix = "mapSystemId: ";
		boolean isFieldMappingFound = false;
		boolean isRootEntity = false;
		boolean isUdcRequired = true;
		
		WmSystemIdMapping systemIdMapping = new WmSystemIdMapping();
		
		if( systemIdMapping.getModuleVersionEntityName().equalsIgnoreCase( detail.getRootEntityName() ) ){
			isRootEntity = true;
		}
		
		if( !isRootEntity ){
			_env.info( prefix + systemIdMapping.getModuleVersionEntityName() + " is not root entity." );
			return;
		}
		
		// Search for the entity and systemId field
		WmApiField mappingInfo = new WmApiField( systemIdMapping.getModuleVersionEntityName(),
			systemIdMapping.getModuleVersionFieldName() );
		WmApiField moduleVersionField = _mvFieldApi.getModuleVersionField( _localConnection, detail, mappingInfo, isUdcRequired );

		// If no udc create a mapping to system_id's fact table if it exists.
		if( moduleVersionField == null ) {
			mappingInfo.setFieldName( "system_id" );
			moduleVersionField = _mvFieldApi.getModuleVersionField( _localConnection, detail, mappingInfo, isUdcRequired );
		}

		if( moduleVersionField != null ) {
			systemIdMapping.setModuleVersionEntityName( moduleVersionField.getEntityName() );
			systemIdMapping.setModuleVersionFieldName( moduleVersionField.getFieldName() );
			isFieldMappingFound = true;
		}

		if( !_mvMappingApi.doesEntityMappingExist( _localConnection, detail, systemIdMapping ) ) {
			_mvMappingApi.createEntityMapping( _localConnection, detail, WmModuleVersionGroup.DEFAULT_GROUP, systemIdMapping );
		}
		
		if( isFieldMappingFound ) {
			if( !_mvMappingApi.doesFieldMappingExist( _localConnection, detail, systemIdMapping ) ) {
				_mvMappingApi.createFieldMapping( _localConnection, detail, WmModuleVersionGroup.DEFAULT_GROUP, systemIdMapping );
			}
		}
	}

	private void performImport() throws LocalizedException {
		// Read the remote module versions and check if they've changed
		WmModuleVersionDetail remoteModuleVersions[] = _dataReader.getModuleVersions();
		HashSet remoteModuleVersionRoots = getModuleVersionRootSet( remoteModuleVersions );
		boolean areModuleVersionChanges = areModuleVersionsDifferent( remoteModuleVersions );

		if( areModuleVersionChanges ) {
			_env.info( "performImport: A new module version exists on the remote server" );
			// When the module versions changed, all stored versions for the data source are
			// removed before the loop rebuilds them.
			_localDao.removeModuleVersionsForDatasource( _activityDetails.getDataSourceId() );
		}

		boolean runDictionaryAgent = false;
		// The flag is set when any module version in the array creates a new deployment.
		for( int i=0; i < remoteModuleVersions.length; i++ ) {
			runDictionaryAgent |= importModuleVersion( remoteModuleVersions[i], remoteModuleVersionRoots );
		}

		if( areModuleVersionChanges ) {
			// Update Report Builder fields when the module versions have changed.
			updateReportFields();
		}
		_env.info( "performImport: Remove all the deleted UDCs from PWeb" );
		// Deleted UDCs are removed after every module version has been imported, whether or not
		// anything changed.
		_localDao.removeDeletedUDCFieldsForDatasource( _activityDetails.getDataSourceId() );				

		if( runDictionaryAgent ) {
			scheduleAgents();
		}
	}

	private void performFullImport( WmModuleVersionDetail detail, HashMap entityMap )
		throws LocalizedException
		{
		// Lookup tables are loaded before entities and fields, which are created against this
		// module version.
		_localDao.importRemoteAggregationTypes( detail, _dataReader.getRemoteAggregationTypes() );
		_localDao.importRemoteFieldAttributes( detail, _dataReader.getRemoteFieldAttributes() );
		_localDao.importRemoteFieldGroupNames( detail, _dataReader.getRemoteFieldGroupNames() );
		_localDao.importRemoteFieldTechTypes( detail, _dataReader.getRemoteFieldTechTypes() );

		// Create the module headings
		importEntities( entityMap, detail );

		// Create the fields
		importFields( entityMap, detail );

		// Create the fullKeys
		importFullKeys( entityMap, detail );

		// Load the filetype mappings
		_localDao.importFileTypeMappings( entityMap, detail, _dataReader.getRemoteFileTypeMappings() );

	}

	private void processUDCRenames( HashMap entityMap, WmModuleVersionDetail detail ) throws LocalizedException
		{
		WmRenamedUdcField[] renamedUdcs = _dataReader.getRenamedUdcFields();
		WmRenamedUdcField udc;

		WmDataSourcePk dsPk = new WmDataSourcePk( _activityDetails.getDataSourceName() );

		for( int i=0; i < renamedUdcs.length; i++ ) {
			udc = renamedUdcs[i];

			// Make sure that there is an entity that matches.
			// Check only that the entity is relevant.
			if( entityMap.containsKey( udc.getEntityName().toUpperCase() ) ) {
				try {
					// A rename reported as "udc.editor.field_exists" is taken to mean it was
					// already applied, and only a warning is logged. Any other failure stops the
					// import.
					_udcApi.renameUdcField( _localConnection, udc, udc.getNewFieldName(), dsPk );
				} catch( LocalizedException lx ) {
					if( "udc.editor.field_exists".equals( lx.getKey() ) ) {
						// This udc has already been renamed -- skip and log a warning
						_env.warn( "processUDCRenames: " + lx.getMessage() + " ...skipping udc" );
					} else {
						// Any other exception needs to be thrown again.
						_env.error( "processUDCRenames: " + lx.getMessage() );
						throw lx;
					}
				}
			}
		}
		// The count logged is the number of renames read from the reader, including those skipped
		// or outside this module version.
		_env.info( "processUDCRenames: UDCs Renamed: " + renamedUdcs.length );
		}

	private void scheduleAgents() throws LocalizedException {
		// Schedule an activity row for the DictionaryAgent.
		LocalizedMessage startActivity = new LocalizedMessage( "agent.dictionary" );
		// The activity is created only if one is not already scheduled, so repeated imports do not
		// queue duplicates.
		if( !_agentApi.isAgentScheduled( _localConnection, "DICTIONARY", _activityDetails.getDataSourceName() ) ) {
			_agentApi.createScheduledDataSourceActivity( _localConnection, "DICTIONARY", startActivity.getMessage(), _activityDetails.getDataSourceName() );
		}
		_env.checkCancellation();

		if( _metaDataApi.isAutoDownloadEnabled() && !_agentApi.isAgentScheduled( _localConnection, "AUTODOWNLOAD", _activityDetails.getDataSourceName() ) ) {
			// Before scheduling the agent, localize the activityDetails message
			LocalizedMessage lxm = new LocalizedMessage( "agent.autodownload" );
			_agentApi.createScheduledDataSourceActivity( _localConnection, "AUTODOWNLOAD", lxm.getMessage(), _activityDetails.getDataSourceName() );
		} else {
			_logger.debug( "auto-download agent not enabled." );
		}
		_env.checkCancellation();

		// The instance, schema and traffic agents below apply only to an enterprise server.
		if( !_metaDataApi.isEnterpriseServer() ) {
			return;
		}

		// Create a DATABASE_TRAFFIC_AGENTs
		//
		WmModuleVersionDetail[] remoteModuleVersions = _dataReader.getModuleVersions();
		WmEnterpriseEntity[] enterpriseEntities = _entityApi.getEnterpriseEntities( _localConnection );
		WmDataSourcePk dsPk = new WmDataSourcePk( _activityDetails.getDataSourceName() );
		WmDataSourceValue ds = _dsApi.getDataSourceLocal( _localConnection, dsPk );
		_env.checkCancellation();

		for( int s = 0; s < enterpriseEntities.length; s++ ){

			if( enterpriseEntities[s].isDefined() ){

				// These flags make each agent start at most once per enterprise entity, on the
				// first module version that qualifies. The schema and traffic agents need traffic
				// fields mapped as well as keys.
				boolean needTrafficSchemaAndAgent = true;
				boolean createInstanceAgent = true;

				for( int i = 0; i < remoteModuleVersions.length; i++ ){

					_env.checkCancellation();
					//If instance activity needs to be created, check only if enterpriseEntity keys are mapped
					// If needed creating Trafffic activity, check if enterpriseEntity traffic fields keys are mapped also.
					if( _mvMappingApi.areEnterpriseEntityKeysMapped( _localConnection, remoteModuleVersions[i], enterpriseEntities[s] ) ){

						if( createInstanceAgent ){

							// Need to start the instance agent to populate wm_ep_instance for this datasource
							_agentApi.startInstanceAgent( _localConnection, ds.getName(), enterpriseEntities[s].getEntityName() );
							_env.checkCancellation();

							// Once created for any one module version, set the flag to false
							createInstanceAgent = false;
						}

						// Create the DATABASE_TRAFFIC_AGENT.
						if( needTrafficSchemaAndAgent ){

							if( _mvMappingApi.areEnterpriseTrafficFieldsMapped( _localConnection, remoteModuleVersions[i], enterpriseEntities[s] ) ){
								// Need to start the schema agent to populate wm_ep_column and update wm_ep_entity.table_created field
								LocalizedMessage lmsg = new LocalizedMessage( "agent.schema.add_to_table" );
								_agentApi.createImmediateEntityActivity( _localConnection, "TRAFFICSCHEMA", lmsg.getMessage(), null, enterpriseEntities[s].getEntityName() );
								_agentApi.startTrafficAgent(_localConnection, ds, enterpriseEntities[s].getEntityName() );
								_env.checkCancellation();

								// Once created for any one version, set the flag to false
								needTrafficSchemaAndAgent = false;
							}
						}
					}// end of if( _mvMappingApi.areEnterpriseEntityKeysMapped( ...
				}// end of for( int i = 0; i < remoteModuleVersions.length; i++ ){
			}// end of if( enterpriseEntities[s].isDefined() ){
		}// end of for s-loop
	}

	// Update the report fields for the data source
	private void updateReportFields( ) {
		// A failure here is logged as a warning and does not stop the import.
		try {
			WmDataSourcePk dsPk = new WmDataSourcePk( _activityDetails.getDataSourceName() );
			String outcome = _repDefApi.updateReportFieldsForDatasource( _localConnection, dsPk );
			_env.info( "updateReportFields: " + outcome );
		} catch( LocalizedException lx ) {
			_env.warn( "updateReportFields: " + lx.getMessage() );
		}
	}

}
