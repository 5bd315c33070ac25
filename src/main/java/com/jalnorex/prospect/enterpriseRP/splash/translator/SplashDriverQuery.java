/*
 * Generates the SQL fragments that a grouping driver query needs and adds each one to a
 * SelectStatement. getEntityRollupDriver builds the "cp" rollup driver from entity map tables and
 * the dt scope table. addEntityDataQuery and addEntityTables build an "ed" subquery joined on
 * TimeScope.instance_id, and the key methods select grouping keys from "cp" or "ed". addTreeTables
 * and addVeeTables chain wmn_instance_context rows along entity parent links. The shared state is
 * the inherited grouping data and dictionary plus _nameMap, which turns generated alias strings
 * into SQL names so that aliases built in separate methods line up.
 */
package com.jalnorex.prospect.enterpriseRP.splash.translator;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.util.SqlNameMap;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.BaseDriverQuery;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.EntityData;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.EntityDataManager;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.EntityDataQuery;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.EntitySequence;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.EntityTable;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingData;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.NamedExpression;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.SelectStatement;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SplashDriverQuery extends BaseDriverQuery
{
  int             _contextId;
  /**
   * Used by getAlias and generateFieldAlias, so an alias string built in one method resolves to
   * the same SQL name when another method builds it again.
   */
  SqlNameMap      _nameMap;
  
  Logger _logger = LogHelper.getLogger(this.getClass());    
  
  public SplashDriverQuery(
      WmExpDictionary dictionary, 
      GroupingData    pgroupingData, 
      int contextId,
      SqlNameMap nameMap)
  {
    // _groupingData is set through the base constructor, while _dictionary is a base-class field
    // assigned directly here.
    super(pgroupingData);
    _dictionary = dictionary;
    _contextId  = contextId;
    _nameMap = nameMap;
  }
  
  /**
   * Matches the statement name used in getEntityRollupDriver and the "cp" checks in the two key
   * methods.
   */
  public String getEntityRollupName() {
	  return "cp";
  }
  
  public String getAlias(String in) {
	  return _nameMap.getName(in);
  }
  
  public String getEntityRollupDriver(WmEntity eRollupEntity) throws Exception
  {
    String entityRollupDriver = "cp";
    SelectStatement erdStatement = new SelectStatement(entityRollupDriver);
    erdStatement.setOrderedHint();
    erdStatement.addSelection("tstamp", "dt.tstamp");
    
    WmEntity gEntity = _groupingData.getEntity();
    String gTableName = gEntity.getMapTableName();
    erdStatement.addFromTable(gTableName, gTableName);
    erdStatement.andWhere(gTableName + ".instance_id = @instance_id "); 
    // at this point grouping entity is actually the driver entity and
    // entity rollups all point to the driver driver
    if(gEntity == eRollupEntity)
    {
      erdStatement.addSelection("instance_id", gTableName + ".instance_id");
      erdStatement.addSelection("loaderkey",   gTableName + ".fullkey");
    }
    else
    {
      if(gEntity.isAncestor(eRollupEntity) || eRollupEntity.isAncestor(gEntity))
      {
        // Rows are made DISTINCT only in this direction; in that case joinMapTables takes its keys
        // from eRollupEntity, and in the other direction from gEntity.
        if(gEntity.isAncestor(eRollupEntity))
          erdStatement.setDistinct();
        
        String eTableName = eRollupEntity.getMapTableName();
        erdStatement.addFromTable(eTableName, eTableName);
        erdStatement.addSelection("instance_id", eTableName + ".instance_id");
        erdStatement.addSelection("loaderkey",   eTableName + ".fullkey");
        if(gEntity.isAncestor(eRollupEntity))
          joinMapTables(erdStatement, eRollupEntity, gEntity);
        else
          joinMapTables(erdStatement, gEntity, eRollupEntity);
      }
      else
      {
        erdStatement.setDistinct();
      	WmEntity commonAncestor = eRollupEntity.commonAncestor(gEntity);
        String gcmap = commonAncestor.getMapTableName();
        String ecmap = eRollupEntity.getMapTableName();
        erdStatement.addFromTable(ecmap, ecmap);
        erdStatement.addFromTable(gcmap, gcmap);
        // Both joins use the common ancestor's keys, so each map table is matched on the columns
        // it shares with the common ancestor's map.
        joinMapTables(erdStatement, commonAncestor, eRollupEntity);
        joinMapTables(erdStatement, commonAncestor, gEntity);
        erdStatement.addSelection("instance_id", ecmap + ".instance_id");
      }
    }
    String tablename = "dt";
    // The dt alias over xr_dtscope_tmp supplies the tstamp selected at the start.
    erdStatement.addFromTable(tablename, "xr_dtscope_tmp", true);
    
    return erdStatement.getStatement();
  }
  
  public void addEntityKeys(String entityName, SelectStatement statement, EntityDataManager edm) throws Exception
  {
    Iterator keyIter = _groupingData.getKeys().iterator();
    boolean isDriver = false;
    
    // Any name other than "cp" is rewritten to "ed". Only then can keys become rollup keys, when
    // the grouping data asks for a rollup, so "cp" keys are always plain keys.
    if(! "cp".equals(entityName))
    {
      isDriver = _groupingData.getDoRollup();
      entityName = "ed";
    }
    while(keyIter.hasNext())
    {
      NamedExpression key = (NamedExpression)keyIter.next();
      
      String keyExp = entityName + "." + key.getName();
      if("ed".equals(entityName))
      {
        // An "ed" column is named by the alias generated for the key's entity and expression at
        // that entity's first position in the sequence (findNext from 0), which should match the
        // alias used when the ed subquery was built.
        WmEntity keyEntity = _dictionary.findEntity(key.getParentName());
        int entityPos = edm.getEntitySequence().findNext(keyEntity, 0);
        String keyAlias = _nameMap.generateFieldAlias(keyEntity, key.getExpression(), entityPos);
        keyExp = entityName + "." + keyAlias;
      }
      
      if(isDriver)
      {
        statement.addRollupKey(key.getName(), keyExp, key.isNChar());
      }
      else
      {
        statement.addKey(key.getName(), keyExp, key.isNChar());
      }   
    }
  }
  
  /**
   * Unlike addEntityKeys, this method iterates getAllKeys and does not rewrite entityName. Under
   * "ed", only keys named instance_id or fullkey (in any case) are remapped, using getAlias on
   * parent name plus "_" plus key name.
   */
  public void addAllEntityKeys(String entityName, SelectStatement statement)
  {
    Iterator keyIter = _groupingData.getAllKeys().iterator();
    boolean isDriver = false;
    
    if(!entityName.equals("cp"))
    {
      isDriver = _groupingData.getDoRollup();
    }
    while(keyIter.hasNext())
    {
      NamedExpression key = (NamedExpression)keyIter.next();
      
      String keyExp = entityName + "." + key.getName();
      if("ed".equals(entityName))
      {
      	String keyName = key.getName();
      	if("instance_id".equalsIgnoreCase(keyName)||"fullkey".equalsIgnoreCase(keyName)) {
      		String keyAlias = key.getParentName() + "_" + keyName;
      		keyAlias = getAlias(keyAlias);
      		keyExp = entityName + "." + keyAlias;
      	}
      }
      
      if(isDriver)
      {
        statement.addRollupKey(key.getName(), keyExp, key.isNChar());
      }
      else
      {
        statement.addKey(key.getName(), keyExp, key.isNChar());
      }   
    }
  }
  
  /**
   * Builds an "ed" subquery focused on gEntity from every key and field whose parent name is
   * non-empty. Expression fields also register their tables. The grouping filter is added to the
   * subquery, not to the outer statement.
   */
  public void addEntityDataQuery(SelectStatement statement, WmEntity gEntity) throws Exception
  {
    SelectStatement edSelect = new SelectStatement("ed");
    EntityDataQuery edQuery = new EntityDataQuery();
    edQuery.setFocalEntity(gEntity);
    Iterator keyIter = _groupingData.getKeys().iterator();
    while(keyIter.hasNext())
    {
      NamedExpression key = (NamedExpression)keyIter.next();
      if(key.getParentName().length() > 0)
      {
        WmEntity kEntity = _dictionary.findEntity(key.getParentName());
        String keyName = key.getName();      
        WmField keyField = _dictionary.findField(kEntity, keyName);
        edQuery.addField(keyField, null);
      }
    }
    Iterator expIter = _groupingData.getAllFields().iterator();
    while(expIter.hasNext())
    {
      NamedExpression exp = (NamedExpression)expIter.next();
      if(exp.getParentName().length() > 0)
      {
    	  WmEntity expEntity = _dictionary.findEntity(exp.getParentName());
    	  WmField expField = _dictionary.findField(expEntity, exp.getName());
    	  edQuery.addField(expField, null);
    	  edQuery.addFieldTable(expField);
      }
    }
    
    String edQueryString = edQuery.buildQuery(edSelect, _dictionary);
    if(_groupingData.getFilterString().length() > 0)
      edSelect.andWhere(_groupingData.getFilterString());
    
    // The built string is used only to test for emptiness. An empty result leaves the outer
    // statement without an ed join, and the SQL that is added comes from edSelect.
    if(edQueryString.length() > 0)
    {
      statement.addFrom(edSelect.getName(), edSelect.getStatement(), true);
      statement.andWhere("ed.instance_id = TimeScope.instance_id");
    }
  }
  
  /**
   * Joins the instance-context and entity tables of each entity on the path between fEntity and
   * tEntity, all within a context whose context_use is 'R', and returns the alias of the
   * instance-context row at the far end. Entity names are placed into the SQL inside quotes. The
   * branch depends on whether fEntity.isAncestor(tEntity) holds.
   */
  public String addTreeTables(SelectStatement statement, WmEntity fEntity, WmEntity tEntity)
  {
    String treeTable = "";
    statement.addFromTable("c", "wmn_context");
    statement.andWhere("c.context_use = 'R'");
    
    if(fEntity.isAncestor(tEntity))
    {
      WmEntity startEntity = fEntity;
      // Walks parent links up from fEntity until it reaches an entity for which tEntity.isAncestor
      // holds. Each level links its parentinstance_id to the next level's instance_id. The last
      // level is recorded as treeTable instead of being linked.
      while(startEntity != null && !tEntity.isAncestor(startEntity))
      {
        String iAlias = EntityDataQuery.instanceContextAlias(startEntity);
        String eAlias = EntityDataQuery.entityAlias(startEntity);
        statement.addFromTable(iAlias, "wmn_instance_context");
        statement.addFromTable(eAlias, "wmn_entity");
        statement.andWhere(iAlias + ".context_id = c.context_id");
        statement.andWhere(iAlias + ".entity_id = " + eAlias + ".entity_id");
        statement.andWhere(eAlias + ".entity_name = '" + startEntity.entityName() + "'");
        WmEntity nextEntity = startEntity.parent();
        if(nextEntity != null && !tEntity.isAncestor(nextEntity))
        {
          String piAlias = EntityDataQuery.instanceContextAlias(nextEntity);
          statement.andWhere(iAlias + ".parentinstance_id = " + piAlias + ".instance_id");
        }
        else
        {
          treeTable = iAlias;
        }
        startEntity = nextEntity;
      }
      String baseAlias = EntityDataQuery.instanceContextAlias(fEntity);
      // In this direction, fEntity's own instance-context row is the one tied to the driver's
      // TimeScope row.
      statement.andWhere(baseAlias + ".instance_id = TimeScope.instance_id");
    }
    else
    {
      WmEntity startEntity = tEntity;
      // Walks up from tEntity and stops before fEntity. The level whose parent is fEntity, or that
      // has no parent, links its parentinstance_id to TimeScope.instance_id, so the chain ends at
      // the driver instance. tEntity's alias is returned.
      while(startEntity != null && startEntity != fEntity)
      {
        String iAlias = EntityDataQuery.instanceContextAlias(startEntity);
        String eAlias = EntityDataQuery.entityAlias(startEntity);
        statement.addFromTable(iAlias, "wmn_instance_context");
        statement.addFromTable(eAlias, "wmn_entity");
        statement.andWhere(iAlias + ".context_id = c.context_id");
        statement.andWhere(iAlias + ".entity_id = " + eAlias + ".entity_id");
        statement.andWhere(eAlias + ".entity_name = '" + startEntity.entityName() + "'");
        WmEntity nextEntity = startEntity.parent();
        if(nextEntity != null && nextEntity != fEntity)
        {
          String piAlias = EntityDataQuery.instanceContextAlias(nextEntity);
          statement.andWhere(iAlias + ".parentinstance_id = " + piAlias + ".instance_id");
        }
        else
        {
          statement.andWhere(iAlias + ".parentinstance_id = TimeScope.instance_id");
        }
        startEntity = nextEntity;
      }
      treeTable = EntityDataQuery.instanceContextAlias(tEntity);
    }
    return treeTable;
    
  }
  
  public String addTreeTables(SelectStatement statement, WmEntity tEntity)
  {
    // Uses the grouping entity as the starting side of the path.
    WmEntity fEntity = _groupingData.getEntity();
    return addTreeTables(statement, fEntity, tEntity);
  }
  
  /**
   * Joins two parent chains that meet under rEntity. The "_up" chain starts at tEntity, which is
   * tied to TimeScope, and the "_dn" chain starts at lEntity. Each chain stops at the level just
   * below rEntity. The method returns lEntity's "_dn" alias.
   */
  public String addVeeTables(SelectStatement statement, WmEntity tEntity, WmEntity rEntity, WmEntity lEntity)
  {
    String treeTable = "";
    statement.addFromTable("c", "wmn_context");
    statement.andWhere("c.context_use = 'R'");
    
    Set knownEntityNames = new HashSet();
    
    WmEntity startEntity = tEntity;
    while(startEntity != null && startEntity != rEntity)
    {
      String iAlias = getAlias(EntityDataQuery.instanceContextAlias(startEntity) + "_up");
      String eAlias = EntityDataQuery.entityAlias(startEntity);
      // Entity-table aliases added on the up side are remembered so that the down side reuses them
      // instead of adding the same wmn_entity alias twice.
      knownEntityNames.add(eAlias);
      if(startEntity == tEntity)
      {
        statement.andWhere(iAlias + ".instance_id = TimeScope.instance_id");
      }
      statement.addFromTable(iAlias, "wmn_instance_context");
      statement.addFromTable(eAlias, "wmn_entity");
      statement.andWhere(iAlias + ".context_id = c.context_id");
      statement.andWhere(iAlias + ".entity_id = " + eAlias + ".entity_id");
      statement.andWhere(eAlias + ".entity_name = '" + startEntity.entityName() + "'");
      WmEntity nextEntity = startEntity.parent();
      if(nextEntity == rEntity)
      {
        // treeTable is the up-side child of rEntity. The down side later matches its own top row's
        // parentinstance_id to this row's, which makes both chains share the same rEntity
        // instance.
        treeTable = iAlias;
      }
      else
      {
        // This parent alias is passed through getAlias, like the alias of the table itself, so
        // the two strings match.
        String piAlias = getAlias(EntityDataQuery.instanceContextAlias(nextEntity) + "_up");
        statement.andWhere(iAlias + ".parentinstance_id = " + piAlias + ".instance_id");
      }
      startEntity = nextEntity;
    }
      
    startEntity = lEntity;
    while(startEntity != null && startEntity != rEntity)
    {
      String iAlias =  getAlias(EntityDataQuery.instanceContextAlias(startEntity) + "_dn");
      String eAlias = EntityDataQuery.entityAlias(startEntity);
      // A reused entity alias already carries its entity_name condition from the up side, so only
      // new aliases add one.
      if(!knownEntityNames.contains(eAlias))
      {
        statement.addFromTable(eAlias, "wmn_entity");
        statement.andWhere(eAlias + ".entity_name = '" + startEntity.entityName() + "'");
      }
      statement.addFromTable(iAlias, "wmn_instance_context");
      statement.andWhere(iAlias + ".context_id = c.context_id");
      statement.andWhere(iAlias + ".entity_id = " + eAlias + ".entity_id");
      WmEntity nextEntity = startEntity.parent();
      if(nextEntity == rEntity)
      {
        statement.andWhere(iAlias + ".parentinstance_id = " + treeTable + ".parentinstance_id");
      }
      else
      {
        String piAlias = getAlias(EntityDataQuery.instanceContextAlias(nextEntity) + "_dn");
        statement.andWhere(iAlias + ".parentinstance_id = " + piAlias + ".instance_id");
      }
      startEntity = nextEntity;
    }

    return getAlias(EntityDataQuery.instanceContextAlias(lEntity) + "_dn");
  }
  
  /**
   * Builds the "ed" subquery from the sequence in the EntityDataManager. Position 0 is the emit
   * entity, the last position is the from entity, and the positions between them are middle
   * entities. Every data alias is joined on the keys of the entity at highest() in the sequence.
   * For example, a sequence of size 3 has a single middle pass at i=1 and its end at position 2. A
   * sequence of size 1 skips both, so from and emit are the same alias.
   */
  public void addEntityTables(SelectStatement statement, EntityDataManager entityDataManager)
  {
    SelectStatement edSelect = new SelectStatement("ed");
    edSelect.setNoMergeHint();
    
    EntitySequence edmSequence = entityDataManager.getEntitySequence();
    
    int startEntityPos = edmSequence.highest();
    int endEntityPos = edmSequence.size() - 1;
    
    Vector startKeys = edmSequence.get(startEntityPos).getKeys();

    // Add the first EntityData from the EntityDataManager
  	WmEntity entity = edmSequence.get(0);
  	EntityData entityData = entityDataManager.getEntityData(0);
  	// If none of the first entity's data tables is its map table, the map table is added under its
  	// own name so the start alias always exists.
  	String entityAlias = internalAddEntityData(edSelect, entityData, entity.getMapTableName());
  	String startAlias = null;
  	if(entityAlias != null)
  		startAlias = entityAlias;
  	else {
  		startAlias = entity.getMapTableName();
  		edSelect.addFromTable(startAlias, startAlias);
  	}
  	
    String lastAlias = startAlias;
    // Add the middle EntityData from the EntityDataManager
    for(int i = 1; i < endEntityPos; i++)
    {
      entity = edmSequence.get(i);
      entityData = entityDataManager.getEntityData(i);
      String thisAlias = internalAddEntityData(edSelect, entityData, entity.getMapTableName());
      // A middle entity with no map-table alias gets no key predicates and does not become
      // lastAlias.
      if(thisAlias != null) {
        for(int keyPos = 0; keyPos < startKeys.size(); keyPos++)
        {
          String keyName = (String)startKeys.get(keyPos);
          String predicate = "."+keyName+ " = " + thisAlias + "." + keyName;
    	  String todo = startAlias + predicate;
    	  edSelect.andWhere(todo);
    	  // On the first joined middle entity lastAlias still equals startAlias, so only one
    	  // predicate is added; after that each alias is tied both to the start and to the
    	  // previous one.
    	  if(!lastAlias.equals(startAlias)) {
    		  todo = lastAlias + predicate;
    		  edSelect.andWhere(todo);
    	  }
        }
        lastAlias = thisAlias;
      }
    }
    // Add the last EntityData from the EntityDataManager
    String endAlias = lastAlias;
    if(endEntityPos > 0)
    {
      entity = edmSequence.get(endEntityPos);
      entityData = entityDataManager.getEntityData(endEntityPos);
      entityAlias = internalAddEntityData(edSelect, entityData, entity.getMapTableName());
      if(entityAlias != null)
    	  endAlias = entityAlias;
      else {
    	  endAlias = entity.getMapTableName();
    	  edSelect.addFromTable(endAlias, endAlias);
      }
      // Now join the EntityData objects
      for(int keyPos = 0; keyPos < startKeys.size(); keyPos++)
      {
           String keyName = (String)startKeys.get(keyPos);
           String predicate = "."+keyName+ " = " + endAlias + "." + keyName;
	       String todo = startAlias + predicate;
	       edSelect.andWhere(todo);
	       if(!lastAlias.equals(startAlias)) {
	    	   todo = lastAlias + predicate;
	    	   edSelect.andWhere(todo);
	       }
      }
    }
    
    //  Select for the From Entity
    edSelect.addSelection("from_instance_id",endAlias+".instance_id");
    // Select for the Emit Entity
    edSelect.addSelection("emit_instance_id",startAlias+".instance_id");
    
    // Add all of the entity table items from different entity rows
    WmEntity hEntity = entityDataManager.getEntityDataExtra().getHighestEntity();
    // Walks parent links from the first entity up to the highest entity, adding each level's data
    // tables and joining them on that level's own keys to the start alias and to the previous
    // level that had a matching alias.
    if(hEntity != null)
    {
      WmEntity startEntity = edmSequence.get(0);
      String lastEntityAlias = null;
      while(startEntity != hEntity)
      {
        startEntity = startEntity.parent();
        String thisEntityAlias = null;
        entityData = entityDataManager.getEntityData(startEntity);
        thisEntityAlias = internalAddEntityData(edSelect, entityData, startEntity.getMapTableName());
        if(thisEntityAlias != null)
        {
          Vector keys = startEntity.getKeys();
          for(int keyPos = 0; keyPos < keys.size(); keyPos++)
          {
            String keyName = (String)keys.get(keyPos);
            String todo = startAlias+"."+keyName+ " = " + thisEntityAlias + "." + keyName;
            edSelect.andWhere(todo);
            if(lastEntityAlias != null)
            {
              todo = lastEntityAlias+"." + keyName + " = " + thisEntityAlias + "." + keyName;
              edSelect.andWhere(todo);
            }
          }
          lastEntityAlias = thisEntityAlias;
        }
      }
    }
    // Finally we add all of the fields
    Iterator fieldIter = entityDataManager.getFields().iterator();
    while(fieldIter.hasNext())
    {
      NamedExpression field = (NamedExpression)fieldIter.next();
      edSelect.addSelection(field.getName(), field.getExpression());
    }
    
    statement.addFrom(edSelect.getName(), edSelect.getStatement(), true);
    // The join uses the from entity's instance, which matches the from_instance_id selection
    // above.
    statement.andWhere("ed.from_instance_id = TimeScope.instance_id");

  }
  
  /**
   * Adds every table of the entity data to FROM under its own alias. It returns the alias of the
   * last table whose name equals tableName, or null when there is none or entityData is null.
   */
  private String internalAddEntityData(SelectStatement statement, EntityData entityData, String tableName)
  {
    String retAlias = null;
    if(entityData != null) {
      
	  Collection c = entityData.getEntityTables();
	  for(Iterator i=c.iterator();i.hasNext();) {
        EntityTable entityTable = (EntityTable)i.next();
        String eTableName = entityTable.getTableName();
        String eTableAlias = entityTable.getTableAlias();
        if(eTableName.equals(tableName)||eTableName.equals(tableName))
          retAlias = eTableAlias;
        statement.addFromTable(eTableAlias, eTableName);
      }
    }
    return retAlias;
  }
  
  public void addKeysToEntityData(EntityDataManager entityDataManager, boolean isJoin) throws Exception
  {
    // Pending keys go first, then every field with a parent entity is registered under the field's
    // name. The field is looked up by its lower-cased expression.
    addPendingKeys(entityDataManager);
    Iterator expIter = _groupingData.getAllFields().iterator();
    while(expIter.hasNext())
    {
      NamedExpression exp = (NamedExpression)expIter.next();
      if(exp.getParentName().length() < 1)
        continue;
      
      WmEntity expEntity = _dictionary.findEntity(exp.getParentName());
      
      String expressionField = exp.getExpression().toLowerCase();
      WmField field = _dictionary.findField(expEntity, expressionField);
      
      entityDataManager.addField(expEntity, field, exp.getName());
      
    }
      
  }
    
  /**
   * Adds an equality for every key of l between the two map tables. Keys come only from l, so r's
   * map table must carry the same column names.
   */
  private void joinMapTables(SelectStatement statement, WmEntity l, WmEntity r)
  {
  	String lTablename = l.getMapTableName();
  	String rTablename = r.getMapTableName();
    Vector keys = l.getKeys();
    for(int i = 0; i < keys.size(); i++)
    {
    	String key = (String)keys.get(i);
    	String predicate = lTablename + "." + key + " = " + rTablename + "." + key;
        statement.andWhere(predicate);
    }
  }
}
