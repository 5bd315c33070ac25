package com.jalnorex.prospect.enterprise.agent.instance;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.exception.WmEntityNotFoundException;
import com.jalnorex.common.expressions.exception.WmFieldNotFoundException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.WmFieldMapping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Given a (valid) entity-level instance agent mapping, generate the query that
 * will be issued against the remote datasource in order to retrieve instance data.
 * 
 * The enterprise (local) field name is used as the column alias of each
 * selected remote field.
 */
public class WmInstanceAgentRemoteQuery {

	// local mapping field and table info
	private WmInstanceEntityMapping _mapping = null; 
	// the dictionary retrieved from the remote connection.
	private WmExpDictionary _dict = null; 
	// list of tables for remote fields
	private Set _fieldTables = new HashSet(); 
	// qualified names of remote key fields
	private List _keyFields = new ArrayList();
	// counter used in the alias names for database tables
	private int _aliasCounter = 0;
	// table aliases for field tables (module version dimension entity, ep_mv_..)
	private Map _dimTableAliases = new HashMap();
	// table aliases for instance context tables (instance_id ...)
	private Map _icTableAliases = new HashMap();
	// table aliases for entities (entity name, etc.)
	private Map _entTableAliases = new HashMap();
	
	/**
	 * Create a new Instance agent query generator.
	 * @param mapping mapping instance with remote field, table, and entity info
	 * @param dict the remote dictionary.
	 */
	public WmInstanceAgentRemoteQuery(WmExpDictionary dict, WmInstanceEntityMapping mapping) {
		_dict = dict;
		_mapping = mapping;
	}
	
	// Table aliases begin with this prefix
	private static final String ALIAS_PREFIX = new StringBuffer("IA"). // Agent instance
	  append(Math.abs(System.identityHashCode(System.err))). // a number representing this JVM instance
	  append("_").toString();	
	// instance context table (role) aliases
	private static final String IC_PREFIX    = new StringBuffer(ALIAS_PREFIX).
	  append("IC_").toString(); 	
	// entity table (role) aliases
	private static final String ENT_PREFIX    = new StringBuffer(ALIAS_PREFIX).
	  append("ENT_").toString(); 	
	  
	private static final Logger _logger = LogHelper.getLogger(WmInstanceAgentRemoteQuery.class);

	
	  /**
	   * Simple class used to store mapping information for tables.
	   */
	  private class AliasedTable {
		  String entityName;
		  String tableName;
		  String tableAlias;

		  public AliasedTable (String entityName, String tableName, String tableAlias) {
		      this.entityName = entityName;
		      this.tableName  = tableName;
		      this.tableAlias = tableAlias;
		  }
		  
		  public boolean equals(Object obj) {
		      if ( obj instanceof AliasedTable ) {
		          AliasedTable other = (AliasedTable) obj;
		          // tableAlias is excluded on purpose: the same table under the same entity maps
		          // to one alias and a single FROM entry, even when several fields use it.
		          return other.entityName.equals(this.entityName) && other.tableName.equals(this.tableName);
		      }
		      return false;
		  }

		  public int hashCode() {
		      return 31*entityName.hashCode()+tableName.hashCode();
		  }
	  }
	
	
	
	/**
	 * Generate the remote SQL query used with instance agent
	 * @return the generated SQL string
	 * @throws WmDictionaryException
	 */
	public String getSql() throws WmDictionaryException  {
		// The order matters. addSelect fills _fieldTables and _keyFields, which addFrom and
		// addWhere then read; calling getSql twice on one instance keeps the earlier aliases and
		// counter.
		StringBuffer sql = new StringBuffer();
		WmEntity focalEntity  = getRemoteFocalEntity();
		List     contextHier  = focalEntity.getEntityHierarchy();
		
		addSelect (sql);
		addFrom   (focalEntity, contextHier, sql);
		addWhere  (focalEntity, contextHier, sql);
		
		return sql.toString();
	}
	
	private void addSelect (StringBuffer sb) throws WmDictionaryException {
		sb.append("SELECT ");
		// Key columns must come before dimension columns and the instance id, because the DAO
		// binds them by position in the same order.
		addSelectRemoteKeyFields         (sb);
		addSelectRemoteDimensionFields   (sb);
		addSelectRemoteInstanceId        (sb);		
	}
	
	/**
	 * Generate the select clause for key fields, each as "alias.column localName".
	 * @param sb
	 * @throws WmDictionaryException
	 */
	private void addSelectRemoteKeyFields (StringBuffer sb) throws WmDictionaryException  {
		List fieldMappings = _mapping.getKeyFieldMapping();	
		// A mapping without key fields is rejected, because staged rows could not be identified.
		if ( fieldMappings == null || fieldMappings.isEmpty() ) {
			_logger.warn("WmInstanceAgentRemoteQuery::addSelectRemoteKeyFields(): mapping has no remote key fields.");
			throw new WmDictionaryException("agent.instance.nokeyfields");
		};
		for (Iterator iterator = fieldMappings.iterator(); iterator.hasNext();) {
			WmFieldMapping fm   = (WmFieldMapping) iterator.next();
			WmField remoteField = getRemoteField(fm);
			// get a remote table alias
			AliasedTable table = makeAliasedTable(remoteField.tableName(), fm.getModuleVersionEntityName());
			_fieldTables.add(table);
			
			String originalName = remoteField.tableColumn();
			String localName    = fm.getEnterpriseFieldName();
			String qn = new StringBuffer(table.tableAlias).append(".").append(originalName).toString();
			sb.append(new StringBuffer(qn).append(" ").append(localName).toString());
			_keyFields.add(qn);
			if ( iterator.hasNext() ) sb.append(",       \n");			
		};
		
	}

	/**
	 * Add the remote dimension fields to the select clause, each as
	 * "alias.column localName", followed by a separator for the instance id column.
	 * 
	 * @param sb the StringBuffer used to hold the final SQL statement
	 * @throws WmDictionaryException 
	 */
	private void addSelectRemoteDimensionFields (StringBuffer sb) throws WmDictionaryException {
		List fieldMappings = _mapping.getRemoteDimensionFieldMapping();
		boolean hasFields = fieldMappings != null && !fieldMappings.isEmpty();
		
		if ( hasFields ) {
			sb.append(",\n");
			for (Iterator iterator = fieldMappings.iterator(); iterator.hasNext();) {
				WmFieldMapping fm   = (WmFieldMapping) iterator.next();
				// remote field
				WmField remoteField = getRemoteField(fm); 
				// get a remote table alias
				AliasedTable table = makeAliasedTable(remoteField.tableName(), fm.getModuleVersionEntityName());
				_fieldTables.add(table);
				
				String originalName = remoteField.tableColumn();
				String localName    = fm.getEnterpriseFieldName();
				sb.append(new StringBuffer("       ").
				    append(table.tableAlias).append(".").append(originalName).append(" ").append(localName).toString());
				if ( iterator.hasNext() ) sb.append(",\n");			
			}
			}
		// This comma is always appended, even when there are no dimension fields, because the
		// instance id column always follows.
		sb.append(",\n");
	}
	
	/**
	 * Add a string representing the remote instance id to the select string:
	 * IA19332455_IC_D0.instance_id remote_instance_id
	 *  We use the focal entity instance_id as the remote_instance_id value.
	 * @param sb
	 * @throws WmDictionaryException 
	 */
	private void addSelectRemoteInstanceId (StringBuffer sb) throws WmDictionaryException {
		// The focal entity's IC alias is created here, or reused if it already exists. The FROM
		// list declares it only when the entity appears in its own hierarchy.
		sb.append("       ").append(makeIcAlias(getRemoteFocalEntity().entityName())).
		      append(".instance_id remote_instance_id\n");
		
	}
	
	/**
	 *  If we don't have an alias yet for the given table, make
	 * one and store it in the table-mapping, _dimTableAliases.  Otherwise,
	 * use the existing alias for that table.
	 * Alias names contain a counter, so they will always be unique per
	 * "use-ed" string.
	 * 
	 * @param tableName the name of the table to be mapped to an alias.
	 * @return an aliased remote table instance; for example: AliasedTable(IA29568785_7, EP_MV_DIMEN_FAA1804543C92024789C2EB22E9D18500)
	 */
	private AliasedTable makeAliasedTable (String tableName, String entityName) {
		// The alias is left empty because equality and hashing use only the entity and table
		// names. A lookup therefore finds an earlier entry with a real alias.
		AliasedTable at = new AliasedTable(entityName, tableName, "");
		String table    = (String) _dimTableAliases.get(at);
		if ( table == null ) {
			// The alias counter is shared with doMakeAlias. For that reason dimension, IC and ENT
			// aliases never collide within one query, for example IA123_0, IA123_IC_1,
			// IA123_ENT_2.
			table = new StringBuffer(ALIAS_PREFIX).append(_aliasCounter).toString();
			_aliasCounter++;
			_dimTableAliases.put(at, table);
		}
		
		at.tableAlias = table;
		return at;
	}
	
	/**
       From
       wmn_context c,
       pur_customer,
       wmn_instance_context ic_pur_customer,
       wmn_entity ent_pur_customer
       @param sb a running StringBuffer
	 */
	
	private void addFrom (WmEntity focalEntity, List contextHiererchy, StringBuffer sb) {
		sb.append("  FROM wmn_context c");
		addFromFieldTables       (_fieldTables, sb);
		addFromJoinTables        (focalEntity, contextHiererchy, sb);
	}
	
	private void addFromFieldTables (Set fieldTables, StringBuffer sb) {
		if ( fieldTables != null && !fieldTables.isEmpty() ) {
			sb.append(",\n");
			for (Iterator iterator = fieldTables.iterator(); iterator.hasNext();) {
				AliasedTable t = (AliasedTable) iterator.next();
				sb.append(new StringBuffer("       ").append(t.tableName).append(" ").append(t.tableAlias).toString());
				if ( iterator.hasNext() ) sb.append(",\n");
			}
		} 		
	}
	
	private void addFromJoinTables   (WmEntity focalEntity, List contextHiererchy, StringBuffer sb) {
		// A null or empty hierarchy adds no instance context or entity tables. The FROM clause
		// then holds only the context and field tables.
		if ( contextHiererchy != null && !contextHiererchy.isEmpty() ) {
			sb.append(",\n");
			// add the instance_id and the entity_id table and entity fields
			for (Iterator iterator = contextHiererchy.iterator(); iterator.hasNext();) {
				WmEntity e = (WmEntity) iterator.next();
				String eName = e.entityName();
				sb.append("       wmn_instance_context ").append(makeIcAlias(eName)).append(",\n").
				   append("       wmn_entity ").append(makeEntAlias(eName));
				if ( iterator.hasNext() ) sb.append(",\n");
			};
			sb.append("\n");
		}		
	}
	
	
	/**
	 * Retrieve and entity table alias, like: IA1703906747_ENT_C0
	 * @param eName the entity name
	 * @return a table name for the eName 
	 */
	private String makeEntAlias (String eName) {
		return doMakeAlias(eName, ENT_PREFIX, _entTableAliases);
	}
	
	/**
	 * Retrieve and instance context table alias, like: IA1703906747_IC_C0
	 * @param eName the entity name
	 * @return a table name for the eName 
	 */
	private String makeIcAlias (String eName) {
		return doMakeAlias(eName, IC_PREFIX, _icTableAliases);
	}

	private String doMakeAlias (String usedName, String prefix, Map mapping) {
		String table = (String) mapping.get(usedName);
		if ( table == null ) {
			table = new StringBuffer(prefix).append(_aliasCounter).toString();
			_aliasCounter++;
			mapping.put(usedName, table);
		}
		return table;		
		
	}
	
	/** 
 	  Story for this method:
 	  1. add static predicates
 	  2. add key fields not null conditions
 	  3. add join fields
 	  4. add hierarchical conditions
	 */
	private void addWhere (WmEntity focalEntity, List contextHiererchy, StringBuffer sb) {
		// static predicates

		// specify we're looking for input context (remote)
		String contextUse = " WHERE c.context_use = 'R'\n"; 
		sb.append(contextUse);
		// re-emphasize that all remote key fields should not be null (not likely)
		addWhereKeyFieldsNotNull(sb);
		// join remote entities on instance_id values
		addRemoteFieldJoins (_fieldTables, sb);	
		// join remote entities if there is more than one entity/table containing fields
		if ( contextHiererchy != null && !contextHiererchy.isEmpty() ) addHierarchyJoins(contextHiererchy, sb);
	}

	/** 
	 * re-emphasize that all remote key fields should not be null (not likely)
	 * @param sb the StringBuffer containing the where clause.
	 */
	private void addWhereKeyFieldsNotNull (StringBuffer sb) {
		for (Iterator iterator = _keyFields.iterator(); iterator.hasNext();) {
			sb.append("   AND ").append((String) iterator.next()).append(" IS NOT NULL\n");			
		};
	}
	
	/**
	 * Append join conditions for remote table fields to the sql StringBuffer,
	 * joining each field table's instance_id to its entity's instance context table.
	 * @param fieldTables the remote field tables.
	 * @param sb the StringBuffer with the SQL statement in place.
	 */
	private void addRemoteFieldJoins (Collection fieldTables, StringBuffer sb) {
		for (Iterator iterator = fieldTables.iterator(); iterator.hasNext();) {
			AliasedTable fieldTable   = (AliasedTable ) iterator.next();
			String fieldTableAlias    = fieldTable.tableAlias;
			String fieldTableIdColumn = new StringBuffer(fieldTableAlias).append(".instance_id").toString();
			
			// Each field table joins through the IC alias of its own entity. The FROM clause
			// declares that alias only if the entity is in the focal hierarchy.
			String icTableAlias    = makeIcAlias(fieldTable.entityName);
			String icTableIdColumn = new StringBuffer(icTableAlias).append(".instance_id").toString();
			
			sb.append("   AND ").
			   append(fieldTableIdColumn).append(" = ").
			   append(icTableIdColumn).
			   append("\n");
		}
	}
	
	
	/**
	 * Add hierarchy join conditions to the StringBuffer of SQL
	 * @param contextHiererchy
	 * @param sb
	 */
	private void addHierarchyJoins   (List contextHiererchy, StringBuffer sb) {
		WmEntity newerEntity = null;
		// add the instance_id and the entity_id table and entity fields
		for (Iterator iterator = contextHiererchy.iterator(); iterator.hasNext();) {
			WmEntity olderEntity = (WmEntity) iterator.next();
		    String eName         = olderEntity.entityName();
		    sb.append("   AND ").append(makeIcAlias (eName)).  append(".context_id = c.context_id\n");
		    // The entity name is concatenated into the SQL as a quoted literal.
		    sb.append("   AND ").append(makeEntAlias(eName)).append(".entity_name = '").append(eName).append("'\n");
		    sb.append("   AND ").append(makeIcAlias (eName)).append(".entity_id = ").append(makeEntAlias(eName)).
		    append(".entity_id\n");
		    // The first entity has no predecessor. Each later entity's instance_id must equal the
		    // previous entity's parentinstance_id, linking child to parent along the list.
		    if ( newerEntity != null ) 
		    	sb.append("   AND ").append(makeIcAlias (eName)).   append(".instance_id = ").
		    	   append(makeIcAlias(newerEntity.entityName())).append(".parentinstance_id\n");
		    newerEntity = olderEntity;
		};		
		sb.append("\n");
		
	}
	
	
	// Look up in the remote dictionary
	// The focal entity is the most-specific ("lowest level") entity provided by the mapping
	private WmEntity getRemoteFocalEntity() throws WmDictionaryException {
		String mvEntityName = _mapping.getEntityMapping().getModuleVersionEntityName();
		// The lookup uses the module-version entity name from the entity mapping; a missing entity
		// fails the whole query build.
		WmEntity remoteFocalEntity = _dict.findEntity(mvEntityName);
		if ( remoteFocalEntity == null ) {
			_logger.info(new StringBuilder("Remote entity ").append(mvEntityName).append(" not found.").toString());
			throw new WmEntityNotFoundException(mvEntityName);
		}
		return remoteFocalEntity;
	}
	
	
	private WmField getRemoteField(WmFieldMapping fm) throws WmDictionaryException {
		// A mapped field that is missing from the remote dictionary aborts SQL generation with
		// WmFieldNotFoundException.
		WmField field = _dict.findField(fm.getModuleVersionEntityName(), fm.getModuleVersionFieldName());
		if ( field == null ) {
			_logger.info("WmInstanceAgentRemoteQuery::could not find remote field with name '"+fm.getModuleVersionFieldName()+
					"' in remote entity named '"+fm.getModuleVersionEntityName());
			throw new WmFieldNotFoundException(fm.getModuleVersionEntityName(), fm.getModuleVersionFieldName());
		};
		return field;
	}

}
