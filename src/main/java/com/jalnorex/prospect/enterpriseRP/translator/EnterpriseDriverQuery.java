/*
 * Forms the SQL for an enterprise report around the busy-hour rows in rg_busyhour_tmp.
 * getEntityRollupDriver produces the cp subselect of tstamp and instance_id, mapped from the
 * rollup entity to the grouping entity, while the other methods add keys, an ed entity-data
 * subselect and wmn_instance_context path tables to a caller's SelectStatement. These pieces join
 * through the literal aliases cp, ed and TimeScope, so the enclosing statement must provide
 * TimeScope with an instance_id column. Generated aliases come from the shared SqlNameMap; keys,
 * fields, filter and rollup flag come from the inherited grouping data.
 */
package com.jalnorex.prospect.enterpriseRP.translator;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmEntityRelation;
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

/**
 * This class manages the SQL formation associated with the driver query, as well as the entity/attribute EntityData query
 * for enterprise reporting
 */

public class EnterpriseDriverQuery extends BaseDriverQuery {
  int _contextId;
  SqlNameMap _nameMap;

  Logger _logger = LogHelper.getLogger(getClass());

  public EnterpriseDriverQuery(WmExpDictionary dictionary, GroupingData gdata, int context_id, SqlNameMap nameMap) {
    super(gdata);
    _dictionary = dictionary;
    _contextId = context_id;
    _nameMap = nameMap;
  }

  /**
   * Matches the name of the statement built by getEntityRollupDriver and the alias addEntityKeys
   * treats as non-rollup.
   */
  public String getEntityRollupName() {
    return "cp";
  }

  public String getAlias(String fieldName) {
    return _nameMap.getName(fieldName);
  }

  /**
   * Adds the busy-hour table under alias bt, which the driver's conditions reference;
   * getEntityRollupDriver calls it after all entity tables are added.
   */
  protected void addMainDriver(SelectStatement stmt) {
    stmt.addFromTable("bt", "rg_busyhour_tmp", true);
  }

  /**
   * Builds the cp subselect of tstamp and instance_id from busy-hour rows, excluding instance_id
   * -1. The four branches cover equal entities, grouping above rollup, grouping below rollup, and
   * entities that only share an ancestor.
   */
  public String getEntityRollupDriver(WmEntity grouping_entity) throws Exception {
    String generated_key = "cp";
    SelectStatement stmt = new SelectStatement(generated_key);

    stmt.setOrderedHint();
    stmt.addSelection("tstamp", "bt.tstamp");
    stmt.andWhere("bt.instance_id != -1");

    WmEntity rollup_entity = _groupingData.getEntity();
    // Same entity: the busy-hour instance_id passes through with no extra tables.
    if (rollup_entity == grouping_entity) {
      stmt.addSelection("instance_id", "bt.instance_id");
    }
    else if (rollup_entity.isAncestor(grouping_entity)) { // Add "upwards" tables
      // Several rollup instances can map to one grouping instance, so DISTINCT removes repeated
      // tstamp and instance_id pairs.
      stmt.setDistinct();

      String from_alias = grouping_entity.getEntTable();
      // joinEntityTables never adds the high entity's table, so it is added here before walking up
      // from the rollup table.
      stmt.addFromTable(from_alias, from_alias);
      joinEntityTables(stmt, grouping_entity, rollup_entity);

      String rollup_table = rollup_entity.getEntTable();
      stmt.andWhere(rollup_table + ".instance_id = bt.instance_id");
      stmt.addSelection("instance_id", from_alias + ".instance_id");
    }
    else if (grouping_entity.isAncestor(rollup_entity)) { // Add "downwards" tables
      // Here the rollup entity is the high end of the walk, so its table is added by hand and the
      // join chain runs down to the grouping table; no DISTINCT is set in this branch.
      String rollup_table = rollup_entity.getEntTable();
      stmt.addFromTable(rollup_table, rollup_table);
      joinEntityTables(stmt, rollup_entity, grouping_entity);

      stmt.andWhere(rollup_table + ".instance_id = bt.instance_id");
      String from_alias = grouping_entity.getEntTable();
      stmt.addSelection("instance_id", from_alias + ".instance_id");
    }
    else {
      stmt.setDistinct();

      // Add into common ancestor, then add down to grouping entity
      WmEntity common_entity = grouping_entity.commonAncestor(rollup_entity);
      // The common ancestor's table is added once and both walks start from it; the rollup branch
      // is tied to bt and the grouping branch supplies the selected instance_id.
      String common_table = common_entity.getEntTable();
      stmt.addFromTable(common_table, common_table);
      joinEntityTables(stmt, common_entity, grouping_entity);
      joinEntityTables(stmt, common_entity, rollup_entity);

      String rollup_table = rollup_entity.getEntTable();
      stmt.andWhere(rollup_table + ".instance_id = bt.instance_id");
      String from_alias = grouping_entity.getEntTable();
      stmt.addSelection("instance_id", from_alias + ".instance_id");
    }

    addMainDriver(stmt);

    return stmt.getStatement();
  }

  /**
   * Adds one key per grouping key. Passing cp keeps plain cp.<name> columns and no rollup; any
   * other alias becomes ed, rollup follows the grouping data, and each column is the name-map
   * alias generated for the key's entity at the position findNext returns.
   */
  public void addEntityKeys(String entity_alias, SelectStatement stmt, EntityDataManager entity_manager) throws Exception {
    Iterator it = _groupingData.getKeys().iterator();

    boolean doRollup = false;
    if(!"cp".equals(entity_alias)) {
      doRollup = _groupingData.getDoRollup();
      entity_alias = "ed";
    }

    while (it.hasNext()) {
      NamedExpression expression = (NamedExpression)it.next();
      String selection = entity_alias + "." + expression.getName();

      if ("ed".equals(entity_alias)) {
        WmEntity key_entity = _dictionary.findEntity(expression.getParentName());

        int entity_position = entity_manager.getEntitySequence().findNext(key_entity, 0);
        String qualified_name = _nameMap.generateFieldAlias(key_entity, expression.getExpression(), entity_position);
        selection = "ed." + qualified_name;
      }

      if (doRollup)
        stmt.addRollupKey(expression.getName(), selection, expression.isNChar() );
      else
        stmt.addKey(expression.getName(), selection, expression.isNChar());
    }
  }

  /**
   * Like addEntityKeys but over all keys and without rewriting the alias. Only under alias ed are
   * instance_id and fullkey keys renamed: a fullkey key whose parent is site looks up site_fullkey
   * in the name map.
   */
  public void addAllEntityKeys(String entity_alias, SelectStatement stmt) {
    Iterator it = _groupingData.getAllKeys().iterator();

    boolean doRollup = false;
    if (!entity_alias.equals("cp"))
      doRollup = _groupingData.getDoRollup();

    while (it.hasNext()) {
      NamedExpression expression = (NamedExpression)it.next();
      String selection = entity_alias + "." + expression.getName();

      if ("ed".equals(entity_alias)) {
        String key_name = expression.getName();
        if ("instance_id".equalsIgnoreCase(key_name) || "fullkey".equalsIgnoreCase(key_name)) {
          String qualified_name = expression.getParentName() + "_" + key_name;
          key_name = getAlias(qualified_name);
          selection = entity_alias + "." + key_name;
        }
      }

      if (doRollup)
        stmt.addRollupKey(expression.getName(), selection, expression.isNChar());
      else
        stmt.addKey(expression.getName(), selection, expression.isNChar());
    }
  }

  /**
   * Builds an ed subselect through EntityDataQuery rooted at rootEntity and joins it to TimeScope
   * on instance_id. Grouping keys add fields only; all grouping fields add fields and their
   * tables. Expressions with an empty parent name are skipped in both loops.
   */
  public void addEntityDataQuery(SelectStatement stmt, WmEntity rootEntity) throws Exception {
    SelectStatement edQueryStmt = new SelectStatement("ed");

    EntityDataQuery edQuery;
    edQuery = new EntityDataQuery();
    edQuery.setFocalEntity(rootEntity);

    Collection fields = _groupingData.getKeys();
    Iterator it = fields.iterator();
    while (it.hasNext()) {
      NamedExpression expression = (NamedExpression)it.next();
      if (expression.getParentName().length() > 0) {
        WmEntity ent = _dictionary.findEntity(expression.getParentName());
        String field_name = expression.getName();
        WmField field = _dictionary.findField(ent, field_name);
  
        edQuery.addField(field, null);
      }
    }

    fields = _groupingData.getAllFields();
    it = fields.iterator();
    while (it.hasNext()) {
      NamedExpression expression = (NamedExpression)it.next();
      if (expression.getParentName().length() > 0) {
        WmEntity ent = _dictionary.findEntity(expression.getParentName());
        String field_name = expression.getName();
        WmField field = _dictionary.findField(ent, field_name);
  
        edQuery.addField(field, null);
        edQuery.addFieldTable(field);
      }
    }

    String entity_statement = edQuery.buildQuery(edQueryStmt, _dictionary);

    // The filter is added after buildQuery returns and applies only inside the ed subselect; when
    // the built statement is empty, ed is not joined and the filter has no effect.
    if (_groupingData.getFilterString().length() > 0)
      edQueryStmt.andWhere(_groupingData.getFilterString());
    if (entity_statement.length() > 0) {
      stmt.addFrom(edQueryStmt.getName(), edQueryStmt.getStatement(), true);
      stmt.andWhere("ed" + ".instance_id = " + "TimeScope" + ".instance_id");
    }
  }

  /**
   * Adds wmn_instance_context and wmn_entity pairs, limited to contexts with context_use R,
   * linking TimeScope instances to grouping_entity instances, and returns the instance-context
   * alias the caller should read. Path steps are chained through parentinstance_id.
   */
  public String addTreeTables(SelectStatement stmt, WmEntity startEntity, WmEntity grouping_entity) {
    // Goes down the heirachy, filtering for the current context on each entity along the way
    String instanceContextAlias = "";
    String contextAlias = "c";

    stmt.addFromTable(contextAlias, "wmn_context");
    stmt.andWhere(contextAlias + ".context_use = 'R'");

    // This branch walks upward from startEntity, stopping before the first entity for which
    // grouping_entity.isAncestor holds, or at the root; the start alias is tied to TimeScope and
    // the topmost alias is returned, or the empty string if the loop body never runs.
    if (startEntity.isAncestor(grouping_entity)) {
      WmEntity entity = startEntity;
      while (entity != null && !grouping_entity.isAncestor(entity)) {
        instanceContextAlias = EntityDataQuery.instanceContextAlias(entity);
        String entityAlias = EntityDataQuery.entityAlias(entity);

        stmt.addFromTable(instanceContextAlias, "wmn_instance_context");
        stmt.addFromTable(entityAlias, "wmn_entity");
        stmt.andWhere(instanceContextAlias + ".context_id = " + contextAlias + ".context_id");
        stmt.andWhere(instanceContextAlias + ".entity_id = " + entityAlias + ".entity_id");
        stmt.andWhere(entityAlias + ".entity_name = '" + entity.entityName() + "'");

        WmEntity parent = entity.parent();
        if (parent == null || grouping_entity.isAncestor(parent)) { // Top of the path: this alias is the result
          break;
        }

        String parentInstanceContextAlias = EntityDataQuery.instanceContextAlias(parent);
        stmt.andWhere(instanceContextAlias + ".parentinstance_id = " + parentInstanceContextAlias + ".instance_id");
        entity = parent;
      }

      // JOIN to the main entity... subselect
      String startInstanceContextAlias = EntityDataQuery.instanceContextAlias(startEntity);
      stmt.andWhere(startInstanceContextAlias + ".instance_id = " + "TimeScope" + ".instance_id");
    }
    else {
      // Walks up from grouping_entity to just below startEntity. With grouping C under B under
      // start A it adds C and B, joins C's parentinstance_id to B's instance_id and B's
      // parentinstance_id to TimeScope.instance_id, and returns C's alias.
      WmEntity entity = grouping_entity; // The bottom of the tree
      while (entity != null && entity != startEntity) {
        instanceContextAlias = EntityDataQuery.instanceContextAlias(entity);
        String entityAlias = EntityDataQuery.entityAlias(entity);

        stmt.addFromTable(instanceContextAlias, "wmn_instance_context");
        stmt.addFromTable(entityAlias, "wmn_entity");
        stmt.andWhere(instanceContextAlias + ".context_id = " + contextAlias + ".context_id");
        stmt.andWhere(instanceContextAlias + ".entity_id = " + entityAlias + ".entity_id");
        stmt.andWhere(entityAlias + ".entity_name = '" + entity.entityName() + "'");

        WmEntity parent = entity.parent();
        if (parent == null || parent == startEntity) {
          stmt.andWhere(instanceContextAlias + ".parentinstance_id = " + "TimeScope" + ".instance_id");
          break;
        }

        String parentInstanceContextAlias = EntityDataQuery.instanceContextAlias(parent);
        stmt.andWhere(instanceContextAlias + ".parentinstance_id = " + parentInstanceContextAlias + ".instance_id");
        entity = parent;
      }

      instanceContextAlias = EntityDataQuery.instanceContextAlias(grouping_entity);
    }

    return instanceContextAlias;
  }

  public String addTreeTables(SelectStatement stmt, WmEntity grouping_entity) {
    return addTreeTables(stmt, _groupingData.getEntity(), grouping_entity);
  }

  /**
   * Links two branches that meet under shared_parent: the u side from start_of_u, tied to
   * TimeScope, and the v side from start_of_v, whose _dn alias is returned. Suffixes _up and _dn
   * give an entity on both sides separate instance-context tables; shared_parent is never added,
   * and both starts must reach it through parent().
   */
  public String addVeeTables(SelectStatement stmt,
                             WmEntity start_of_u,
                             WmEntity shared_parent,
                             WmEntity start_of_v) {
    // This gets the path up from start to shared parent, then down from shared parent to end
    String topInstanceContextAlias = "";
    String contextAlias = "c";

    stmt.addFromTable(contextAlias, "wmn_context");
    stmt.andWhere(contextAlias + ".context_use = 'R'");

    // Records the unsuffixed wmn_entity aliases added on the u side, so the v side reuses them
    // instead of adding the table and name filter again.
    Set added_tables = new HashSet();

    // Go from start to tee (go up)
    WmEntity entity = start_of_u;
    while (entity != null && entity != shared_parent) {
      String instanceContextAlias = EntityDataQuery.instanceContextAlias(entity) + "_up";
      instanceContextAlias = getAlias(instanceContextAlias);

      String entityAlias = EntityDataQuery.entityAlias(entity);
      added_tables.add(entityAlias);

      if (entity == start_of_u)
        stmt.andWhere(instanceContextAlias + ".instance_id = " + "TimeScope" + ".instance_id");

      stmt.addFromTable(instanceContextAlias, "wmn_instance_context");
      stmt.addFromTable(entityAlias, "wmn_entity");
      stmt.andWhere(instanceContextAlias + ".context_id = " + contextAlias + ".context_id");
      stmt.andWhere(instanceContextAlias + ".entity_id = " + entityAlias + ".entity_id");
      stmt.andWhere(entityAlias + ".entity_name = '" + entity.entityName() + "'");

      WmEntity parent = entity.parent();
      // The child just under shared_parent is remembered so the v side can join to its
      // parentinstance_id.
      if (parent == shared_parent)
        topInstanceContextAlias = instanceContextAlias;
      else {
        // This alias is passed through getAlias, like the child aliases on the up branch.
        // Parent and child therefore refer to the same table.
        String parentInstanceContextAlias = EntityDataQuery.instanceContextAlias(parent) + "_up";
        parentInstanceContextAlias = getAlias(parentInstanceContextAlias);
        stmt.andWhere(instanceContextAlias + ".parentinstance_id = " + parentInstanceContextAlias + ".instance_id");
      }

      entity = parent;
    }

    // Go from v to tee (go down)
    entity = start_of_v;
    while (entity != null && entity != shared_parent) {
      String instanceContextAlias = EntityDataQuery.instanceContextAlias(entity) + "_dn";
      instanceContextAlias = getAlias(instanceContextAlias);

      String entityAlias = EntityDataQuery.entityAlias(entity);
      if (!added_tables.contains(entityAlias)) {
        stmt.addFromTable(entityAlias, "wmn_entity");
        stmt.andWhere(entityAlias + ".entity_name = '" + entity.entityName() + "'");
      }

      stmt.addFromTable(instanceContextAlias, "wmn_instance_context");
      stmt.andWhere(instanceContextAlias + ".context_id = " + contextAlias + ".context_id");
      stmt.andWhere(instanceContextAlias + ".entity_id = " + entityAlias + ".entity_id");

      WmEntity parent = entity.parent();
      // The two children of shared_parent are matched on equal parentinstance_id, so both branches
      // hang from the same parent instance without a table for it; if start_of_u equals
      // shared_parent, topInstanceContextAlias is still empty here.
      if (parent == shared_parent)
        stmt.andWhere(instanceContextAlias + ".parentinstance_id = " + topInstanceContextAlias + ".parentinstance_id");
      else {
        String parentInstanceContextAlias = EntityDataQuery.instanceContextAlias(parent) + "_dn";
        parentInstanceContextAlias = getAlias(parentInstanceContextAlias);
        stmt.andWhere(instanceContextAlias + ".parentinstance_id = " + parentInstanceContextAlias + ".instance_id");
      }

      entity = parent;
    }

    // Last entity is "end", if nothing else to construct
    String instanceContextAlias = EntityDataQuery.instanceContextAlias(start_of_v) + "_dn";
    instanceContextAlias = getAlias(instanceContextAlias);
    return instanceContextAlias;
  }

  /**
   * Builds the ed subselect over the manager's entity sequence. Each position gets its entity-data
   * tables or its own table, a datasource check and key joins to the previous position; the last
   * position becomes from_instance_id and the first emit_instance_id. Ancestors up to the extra
   * highest entity and the manager's fields follow, and ed joins TimeScope on from_instance_id.
   */
  public void addEntityTables(SelectStatement stmt, EntityDataManager entity_manager) {
    SelectStatement sub_stmt = new SelectStatement("ed");
    sub_stmt.setNoMergeHint();

    EntitySequence sequence = entity_manager.getEntitySequence();
    int highest_entity_position = sequence.highest();
    // This is the last index of the sequence; the ancestor walk numbers its datasource aliases
    // from one past it so they cannot clash with those of the main loop.
    int lowest_entity_position = sequence.size() - 1;
    Vector highest_keys = sequence.get(highest_entity_position).getKeys();
    Vector sparse_keys = highest_keys;

    // Each "From instance id" has the highest entity located in it
    Set added_tables = new HashSet();
    WmEntity last_entity = sequence.get(0);

    // First is base entity_data
    EntityData xdata = entity_manager.getEntityData(0);
    // When position 0's entity data has no table named like the entity's own table, that table is
    // added under its table name and becomes the instance source.
    String base_entity_instance_id = internalAddEntityData(sub_stmt, xdata, last_entity.getEntTable(), added_tables);
    if (base_entity_instance_id == null) {
      base_entity_instance_id = last_entity.getEntTable();
      sub_stmt.addFromTable(base_entity_instance_id, base_entity_instance_id);
    }
    added_tables.add(base_entity_instance_id);
    internalAddValidJoin(sub_stmt, base_entity_instance_id, 0);
    String last_instance_id = base_entity_instance_id;

    for (int ii = 1; ii < sequence.size(); ++ii) {
      WmEntity this_entity = sequence.get(ii);

      xdata = entity_manager.getEntityData(ii);
      String entity_instance_id = internalAddEntityData(sub_stmt, xdata, this_entity.getEntTable(), added_tables);
      if (entity_instance_id == null) {
        entity_instance_id = this_entity.getEntTable();
        if (!added_tables.contains(entity_instance_id))
          sub_stmt.addFromTable(entity_instance_id, entity_instance_id);
      }
      added_tables.add(entity_instance_id);
      internalAddValidJoin(sub_stmt, entity_instance_id, ii);

      // Linking is to be made on entities
      Vector keys = highest_keys;
      WmEntityRelation relation = this_entity.findEntityRelation(last_entity);
      if (relation != null)
        keys = relation.getKeys();

      for (int jj = 0; jj < keys.size(); ++jj) {
        String keyname = (String)keys.get(jj);
        String filter = "" + "." + keyname + " = " + entity_instance_id + "." + keyname;
        sub_stmt.andWhere(last_instance_id + filter);
      }

      last_instance_id = entity_instance_id;
      last_entity = this_entity;
    }
    sub_stmt.addSelection("from_instance_id", last_instance_id + ".instance_id");
    sub_stmt.addSelection("emit_instance_id", base_entity_instance_id + ".instance_id");

    /* now do that stuff for each distinct parent type that needs insertion of spatial values */
    WmEntity highestEntity = entity_manager.getEntityDataExtra().getHighestEntity();
    // Example: a three-entity sequence uses ds$0 to ds$2 above, so the rollup ancestor here gets
    // ds$3.
    int join_spatial_index = lowest_entity_position + 1;
    if (highestEntity != null) {
      // Do checking the same way that we did for internal tables
      // Start from the leftmost entity, and run to the right, looking for the highest that are ancestors
      WmEntity oldEntity = sequence.get(0);
      WmEntity entity = sequence.get(0);

      last_instance_id = base_entity_instance_id;
      // Runs only when highestEntity can be reached from the first entity, stepping with
      // getParent(highestEntity) until it reaches highestEntity and includes it.
      if (entity.isAncestor(highestEntity)) {
        while (entity != highestEntity) {
          entity = entity.getParent(highestEntity);

          xdata = entity_manager.getEntityData(entity);

          String ancestor_entity_instance_id = internalAddEntityData(sub_stmt, xdata, entity.getEntTable(), added_tables);
          if (ancestor_entity_instance_id == null) {
            ancestor_entity_instance_id = entity.getEntTable();
            // An ancestor table already present is not added or joined again; the chain simply
            // continues from that alias.
            if (added_tables.contains(ancestor_entity_instance_id)) {
              // Been in this context already! Skip past...
              last_instance_id = ancestor_entity_instance_id;
              oldEntity = entity;
              continue;
            }
            else
              sub_stmt.addFromTable(ancestor_entity_instance_id, ancestor_entity_instance_id);
          }
          added_tables.add(ancestor_entity_instance_id);

          String optional = "";
          // Only the ancestor with the grouping entity's id gets an inner join and a datasource
          // check; others are outer-joined with (+), so a missing ancestor row keeps the entity
          // row. Default keys here are the ancestor's own keys.
          if (entity.getEntityId() == _groupingData.getEntity().getEntityId()) // The rollup entity
            internalAddValidJoin(sub_stmt, ancestor_entity_instance_id, join_spatial_index++);
          else
            optional = "(+)";

          // Linking is to be made on entities, if they cannot even exist without their parent they're the same
          Vector keys = entity.getKeys();
          WmEntityRelation relation = entity.findEntityRelation(oldEntity);
          if (relation != null)
            keys = relation.getKeys();

          for (int jj = 0; jj < keys.size(); ++jj) {
            String keyname = (String)keys.get(jj);
            String filter = "." + keyname + " = " + ancestor_entity_instance_id + "." + keyname + optional;
            sub_stmt.andWhere(last_instance_id + filter);
          }

          oldEntity = entity;
          last_instance_id = ancestor_entity_instance_id;
        }
      }
    }

    // Add in the actual fields as well
    Iterator it = entity_manager.getFields().iterator();
    while (it.hasNext()) {
      NamedExpression expression = (NamedExpression)it.next();
      sub_stmt.addSelection(expression.getName(), expression.getExpression());
    }

    stmt.addFrom(sub_stmt.getName(), sub_stmt.getStatement(), true);
    stmt.andWhere("ed.from_instance_id = TimeScope.instance_id");
  }

  /**
   * Each call on one statement needs a distinct index because the alias is ds$<index>; the table
   * must have a datasource_id column, and only datasources with deleted = 'N' pass.
   */
  private void internalAddValidJoin(SelectStatement stmt, String table, int index) {
    String ds_table = "ds$" + index;
    stmt.addFromTable(ds_table, "pe_datasource");
    stmt.andWhere(table + ".datasource_id = " + ds_table + ".datasource_id");
    stmt.andWhere(ds_table + ".deleted = 'N'");
  }

  // Returns the temporal table to base off of
  private String internalAddEntityData(SelectStatement stmt, EntityData entity_data, String entity_table, Set<String> added_tables) {
    // Adds each entity-data table unless its alias is in added_tables, and returns the alias of
    // the last table named entity_table, or null when entity_data is null or none matches; callers
    // record only that alias.
    String table_instance_id = null;

    if (entity_data != null) {
      Collection ed_tables = entity_data.getEntityTables();
      Iterator it = ed_tables.iterator();
      while (it.hasNext()) {
        EntityTable entity_table_object = (EntityTable)it.next();
        String table_name = entity_table_object.getTableName();
        String table_alias = entity_table_object.getTableAlias();
        if (table_name.equals(entity_table))
          table_instance_id = table_alias;
        if (!added_tables.contains(table_alias))
          stmt.addFromTable(table_alias, table_name);
      }
    }
    return table_instance_id;
  }

  /**
   * Adds each entity-owned field to the entity data
   */
  public void addKeysToEntityData(EntityDataManager entity_manager, boolean groupby_id) throws Exception {
    // Inherited pending keys are added first; each field with a parent entity is then registered
    // under its output name, looked up by its lowercased expression rather than its name.
    addPendingKeys(entity_manager);
    Collection fields = _groupingData.getAllFields();
    Iterator it = fields.iterator();
    while (it.hasNext()) {
      NamedExpression expression = (NamedExpression)it.next();
      if (expression.getParentName().length() < 1)
        continue;

      WmEntity entity = _dictionary.findEntity(expression.getParentName());
      String field_name = expression.getExpression().toLowerCase();
      WmField field = _dictionary.findField(entity, field_name);

      entity_manager.addField(entity, field, expression.getName());
    }
  }

  /**
   * Adds tables from low_entity up to, but not including, high_entity, joining parent to child on
   * key columns; the caller must add high_entity's table. Without a parent-to-child relation, the
   * previous step's keys, or high_entity's keys on the first step, are reused.
   */
  private void joinEntityTables(SelectStatement stmt, WmEntity high_entity, WmEntity low_entity) {
    // Add entity from the bottom up to relate the two
    Vector keys = high_entity.getKeys();
    WmEntity orig_entity = low_entity;
    WmEntity entity = orig_entity;

    String orig_from_table = "";
    // Example: low C under B under high A adds C, joins B.k = C.k, adds B, joins A.k = B.k, then
    // stops at A.
    while (entity != high_entity) {
      orig_from_table = entity.getEntTable();
      stmt.addFromTable(orig_from_table, orig_from_table);

      WmEntity parent = entity.getParent(high_entity);
      String from_table = parent.getEntTable();
      WmEntityRelation relation = parent.findEntityRelation(entity);
      if (relation != null)
        keys = relation.getKeys();

      for (int ii = 0; ii < keys.size(); ++ii) {
        String keyname = (String)keys.get(ii);
        stmt.andWhere(from_table + "." + keyname + " = " + orig_from_table + "." + keyname);
      }
      entity = parent;
      orig_from_table = from_table;
    }
  }
}
