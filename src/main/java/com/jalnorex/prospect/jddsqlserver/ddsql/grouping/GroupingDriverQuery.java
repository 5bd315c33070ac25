/*
 * Generates the SQL text of a grouping report. getEntityRollupDriver builds the "cp" driver
 * select: it joins the busy-hour temp table bt to the focal entity table, walks the dictionary's
 * entity connections to the target entity, and selects grouping, vendor and non-time-series
 * columns. The target entity can be above the focal entity, below it, or reached across a bridge.
 * The add*Keys methods place key expressions on outer SelectStatements, choosing driver ("cp") or
 * entity-data forms from the source name. During one build, a set of joined table names and a set
 * of traversed entity connections pass through buildNCPath and connectNCTables so tables and join
 * predicates are not repeated. The non-time-series map and the multiple-traffic-table flag should
 * be set before the driver is built, because both change its SQL.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.EntityConnection;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmVendorIdField;
import com.jalnorex.common.expressions.nc.WmNCField;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.util.SqlNameMap;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.NonTimeSeriesFieldDetails;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class GroupingDriverQuery implements DriverQuery {
  protected Logger _logger = LogHelper.getLogger(this.getClass());

  /**
   * Supplies the focal entity, the key lists, the time keys, the filter string and the rollup flag
   * that every query-building method here reads.
   */
  GroupingData _groupingData;

  WmExpDictionary _dictionary;

  SqlNameMap _nameMap;

  int _contextId;

  boolean _forceEntityTableJoins = true;

  /**
   * Selects the join style in buildNCPath: true gives a direct equality between path column and
   * target key, false gives an IN subquery over a second alias of the path table.
   */
  protected boolean _useRehoming = false;

  /**
   * Read through hasMultipleTrafficTables; it decides whether the secondary-key wrapper is emitted
   * and how secondary keys are referenced in addNCEntityKeys.
   */
  protected boolean multipleTables = false;

  public GroupingDriverQuery(final WmExpDictionary d, final GroupingData gd, final int contextId,
      final SqlNameMap map, final boolean useRehoming) {
    _dictionary = d;
    _groupingData = gd;
    _contextId = contextId;
    _nameMap = map;
    _useRehoming = useRehoming;
  }

  /**
   * Also the source name that the add*Keys methods compare against to tell the driver context from
   * the entity-data context.
   */
  public String getEntityRollupName() {
    return "cp";
  }

  /**
   * Maps a logical alias to its SQL name through the shared SqlNameMap.
   */
  protected String getAlias(final String alias) {
    return _nameMap.getName(alias);
  }

  /**
   * Overridable hook; here it returns false.
   */
  protected boolean isBusyHour() {
    return false;
  }

  /**
   * Adds the busy-hour temp table under alias bt with a cardinality of 100000 and drops rows with
   * a null value. Every entity join built here refers to bt.localkey and bt.tstamp, so this table
   * must be part of the driver.
   */
  protected void addMainDriver(final SelectStatement cp) {
    final int cardinality = 100000;
    cp.addFromTable("bt", "rg_nc_busyhour_tmp", true, cardinality);
    cp.andWhere("bt.value IS NOT NULL");

  }

  /**
   * Emits "<entity table>.vendor_id IN (...)" from the dictionary's vendor filter. For a filter
   * {3, 7} on table ne the clause is "ne.vendor_id IN (3,7)". A null filter adds nothing. A
   * non-null filter must hold at least one element, because element 0 is read unconditionally.
   */
  protected void addVendorFilter(final WmEntity entity, final String icAlias, final SelectStatement cp) {
    final int vendorFilter[] = _dictionary.getVendorFilter(entity);

    if (vendorFilter == null) {
      return;
    }

    final StringBuffer s = new StringBuffer();
    s.append(entity.getEntTable());

    s.append(".vendor_id IN (");
    s.append(vendorFilter[0]);

    for (int i = 1; i < vendorFilter.length; i++) {
      s.append(",");
      s.append(vendorFilter[i]);
    }

    s.append(")");
    cp.andWhere(s.toString());
  }

  /**
   * Builds the driver SQL for target entity e. It selects value and tstamp from bt and the
   * non-time-series columns owned by e, then adds the entity joins and groupings, then the bt
   * driver table. The rendered statement is wrapped with secondary-key lookups when any
   * entity-data field is a secondary grouping expression.
   */
  public String getEntityRollupDriver(final WmEntity e, final EntityDataManager edm) throws Exception {
    // A TreeSet keeps external table names sorted and free of duplicates, so each one is connected
    // once and in a stable order.
    final Set externalTableSet = new TreeSet();
    final SelectStatement cp = new SelectStatement("cp");
    cp.setOrderedHint();

    cp.addSelection("value", "bt.value");
    cp.addSelection("tstamp", "bt.tstamp");

    // Map keys are the selection aliases; only entries whose entity id matches e's are selected,
    // and their external tables are collected for joining.
    final Set set = nonTimeSeriesFieldTagForCPMap.keySet();
    final Iterator iterator = set.iterator();
    while (iterator.hasNext()) {
      final String object = (String) iterator.next();
      final NonTimeSeriesFieldDetails details = nonTimeSeriesFieldTagForCPMap.get(object);
      if (details.getNTSEntity().entityId() == e.entityId()) {
        cp.addSelection(object, details.getNTSAliasExpression());
        if (details.getExternalTable() != null) {
          _logger.debug("Found an external table to add " + details.getExternalTable());
          externalTableSet.add(details.getExternalTable());
        }
      }
    }

    // The entity joins are added before bt, which places bt last in the FROM list of the ordered
    // query.
    final WmEntity focalEntity = _groupingData.getEntity();
    getNCEntityRollupDriver(cp, focalEntity, e, edm, externalTableSet);
    addMainDriver(cp);

    // The statement is rendered here, so the wrapper below works on finished SQL text, not on the
    // SelectStatement.
    String result = cp.getStatement();
    final Iterator it = edm.getFields().iterator();
    boolean hasSecondarykeys = false;
    while (it.hasNext()) {

      final NamedExpression n = (NamedExpression) it.next();
      if (n instanceof SecondaryGroupingNamedExpression) {
        hasSecondarykeys = true;
      }
    }
    // The wrapper still returns the SQL unchanged when there is only one traffic table.
    if (hasSecondarykeys) {
      result = wrapCPWithSecondaryKeyLookup(result, edm);
    }
    return result;
  }

  private String wrapCPWithSecondaryKeyLookup(final String innerCp, final EntityDataManager edm) {
    if (!hasMultipleTrafficTables()) {
      return innerCp;
    }

    final StringBuffer builder = new StringBuffer();

    // The text ends with ", " after the cp alias, so the first lookup starts without a comma and
    // each later one is prefixed by one.
    builder.append(" \n  select /*  SecondaryKey wrapper */ * FROM (\n").append(innerCp).append("\n ) cp, ");

    final Iterator it = edm.getFields().iterator();

    boolean hasSecondarykeys = false;
    boolean firstSecondaryKey = true;

    while (it.hasNext()) {

      final NamedExpression n = (NamedExpression) it.next();
      if (n instanceof SecondaryGroupingNamedExpression) {
        final String secondaryFieldName = n.getName();
        Iterator trafficIt = null;
        try {
          trafficIt = edm.getTraficTables().iterator();
        } catch (final Exception e) {
          e.printStackTrace();
        }

        if (!firstSecondaryKey) {
          builder.append(", \n        ( \n");
        } else {
          builder.append("\n          ( \n");
        }
        firstSecondaryKey = false;

        // one distinct lookup per traffic table, joined by union
        boolean first = true;
        while (trafficIt.hasNext()) {

          if (!first) {
            builder.append("            union \n");

          }
          builder.append("            select distinct(" + secondaryFieldName + ") from ");
          builder.append(trafficIt.next())
              .append(
                  "      where tstamp between to_date('@startdate', 'YYYY-MM-DD HH24:MI:SS') AND to_date('@enddate', 'YYYY-MM-DD HH24:MI:SS')\n");

          // The same secondary-key filter expressions are ANDed into every union branch, so each
          // traffic table is filtered alike.
          if (edm.getSecondaryKeyFilterExpressions() != null) {

            final Iterator it2 = edm.getSecondaryKeyFilterExpressions().iterator();
            while (it2.hasNext()) {
              final String exp = (String) it2.next();
              builder.append(" AND ( " + exp + ") \n");
            }
          }

          first = false;
        }

        // Each lookup is aliased by the secondary field name, which is also the name of its single
        // distinct column.
        builder.append("        )" + secondaryFieldName);
      }

    }

    builder.append(" \n");

    return builder.toString();
  }

  /**
   * Driver variant that uses NCPathBuilder and takes no entity-data manager or external tables, so
   * it selects no grouping columns. It joins the focal table to bt.localkey and then handles the
   * same three cases as the public overload: equal entities, target above, target below, plus the
   * bridge case.
   */
  private void getNCEntityRollupDriver(final SelectStatement cp, final WmEntity focalEntity, final WmEntity e)
      throws Exception {

    /*
     * Setup this object with the base entity table
     */
    cp.addFromTable(focalEntity.getEntTable(), focalEntity.getEntTable());
    cp.addSelection("localkey", focalEntity.getEntTable() + "." + focalEntity.getFdnAttr());
    cp.andWhere(focalEntity.getEntTable() + "." + focalEntity.getFdnAttr() + " = bt.localkey");

    // Same entity: no path is needed, and both instance columns come from the focal table.
    if (focalEntity.equals(e)) {
      /*
       * We don't have to worry as this is the base entity of the data table. We
       * just add the join and we are done
       */
      cp.addSelection("traffic_instance_id", focalEntity.getEntTable() + ".nc_id");
      cp.addSelection("instance_id", focalEntity.getEntTable() + ".nc_id");
      // The validity window is half-open here (timestamp <= tstamp < endstamp), whereas the
      // BETWEEN conditions elsewhere include both ends.
      cp.andWhere(focalEntity.getEntTable() + ".timestamp <= bt.tstamp");
      cp.andWhere(focalEntity.getEntTable() + ".endstamp > bt.tstamp");
      return;
    }

    final NCPathBuilder ncPathBuilder = new NCPathBuilder();

    // Seeding the set with the focal table stops the path builder from adding it to FROM a second
    // time.
    final HashSet entityTables = new HashSet();
    entityTables.add(focalEntity.getEntTable());

    // A non-null connection means e is above the focal entity, so one e row can match many focal
    // rows.
    EntityConnection ec = _dictionary.isEntityAbove(e, focalEntity);

    /*
     * There are three different scenarios. 1. The entity is above in the chain
     * 2. The entity is below in the chain 3. We have to go up and then back down
     */
    if (ec != null) {
      /*
       * Entity is above. There will be a one to many so we must make the query
       * distinct
       */
      cp.setDistinct();
      cp.addSelection("traffic_instance_id", focalEntity.getEntTable() + ".nc_id");
      cp.addSelection("instance_id", focalEntity.getEntTable() + ".nc_id");
      cp.andWhere(focalEntity.getEntTable() + "." + focalEntity.getFdnAttr() + " = bt.localkey");
      // The time window is applied to the table of the first path element, the one nearest the
      // focal entity.
      final WmNCField[] path = ec.getPath();
      cp.andWhere(
          "bt.tstamp BETWEEN " + path[0].getTable().tableName() + ".timestamp AND " + path[0].getTable().tableName() + ".endstamp");
      ncPathBuilder.buildNCPath(cp, ec, entityTables);
      return;
    }

    ec = _dictionary.isEntityAbove(focalEntity, e);

    if (ec != null) {
      /*
       * Entity is below. There will be a one to one so we make the query
       * simple and join the last path table to the driver.
       */
      cp.addSelection("traffic_instance_id", e.getEntTable() + ".nc_id");
      cp.addSelection("instance_id", e.getEntTable() + ".nc_id");
      final WmNCField[] path = ec.getPath();
      ncPathBuilder.buildNCPath(cp, ec, entityTables);
      // For a target below, the last path element's column is matched to bt.localkey and its table
      // is checked against bt.tstamp.
      final WmNCField last = path[path.length - 1];
      cp.andWhere(last.getTable().tableName() + "." + last.getColumnName() + " = bt.localkey");
      cp.andWhere("bt.tstamp BETWEEN " + last.getTable().tableName() + ".timestamp AND " + last.getTable().tableName() + ".endstamp");
      return;
    }

    /*
     * Entity is outside of the chain. In this case we need to build a bridge
     * and connect across so that we can make our connection.
     */
    final EntityConnection[] bridge = _dictionary.buildBridge(focalEntity, e);

    ncPathBuilder.buildNCPath(cp, bridge[0], entityTables);
    ncPathBuilder.buildNCPath(cp, bridge[1], entityTables);
    cp.addSelection("traffic_instance_id", e.getEntTable() + ".nc_id");
    cp.addSelection("instance_id", e.getEntTable() + ".nc_id");
    cp.andWhere(e.getEntTable() + ".timestamp <= bt.tstamp");
    cp.andWhere(e.getEntTable() + ".endstamp > bt.tstamp");
  }

  /**
   * Adds e's vendor filter and grouping selections to the driver. It selects e's vendor id unless
   * the entity-data fields already carry that field. Each vendor expression selects its entity's
   * vendor_id once and joins that entity's table. Secondary grouping expressions are skipped, and
   * every other grouping expression joins its field's table and selects the field's column under
   * an alias.
   */
  protected void getNCEntityGrouping(
      final SelectStatement cp,
      final HashSet entityTables,
      final HashSet entityConnections,
      final WmEntity focalEntity,
      final WmEntity e,
      final EntityDataManager edm) throws Exception {
    String fieldName;

    addVendorFilter(e, null, cp);

    WmVendorIdField vendorIdField = _dictionary.getVendorIdField(e);

    // Selects vendor_id only when the entity defines the vendor id field and the entity-data
    // manager does not already provide it, which avoids a duplicate column.
    if (e.findField(vendorIdField.fieldName()) != null && edm.findField(vendorIdField.fieldName()) == null) {
      cp.addSelection(vendorIdField.fieldName(), e.getEntTable() + ".vendor_id");
    }
    Iterator it = edm.getFields().iterator();
    while (it.hasNext()) {
      final NamedExpression n = (NamedExpression) it.next();
      WmEntity entity = null;

      if (n instanceof VendorNamedExpression) {
        final VendorNamedExpression vnd = (VendorNamedExpression) n;
        entity = vnd.getEntity();
        vendorIdField = _dictionary.getVendorIdField(entity);

        // Selections are looked up by name, so a vendor id field shared by several vendor
        // expressions is selected only once.
        final Object obj = cp._selections.getByName(vendorIdField.fieldName());
        if (null == obj) {
          cp.addSelection(vendorIdField.fieldName(), entity.getEntTable() + ".vendor_id");
        }

        // Passing the entity's own table sends connectNCTables straight to the hierarchy walk
        // rather than the sub-table join.
        connectNCTables(cp, entity, entity.getEntTable(), e, entityTables, entityConnections);
        continue;
      }

      if (n instanceof GroupingNamedExpression) {
        if (n instanceof SecondaryGroupingNamedExpression) {
          // Secondary keys are not selected from the driver; their values come from the lookups
          // added by wrapCPWithSecondaryKeyLookup.
          continue;

        } else {
          final GroupingNamedExpression grp = (GroupingNamedExpression) n;
          // The field's table may differ from the entity table; in that case the entity table is
          // joined first and the field's table is outer-joined to it.
          connectNCTables(cp, grp.getEntity(), grp.getField().tableName(), e, entityTables, entityConnections);

          // The focal identifier is skipped because it is already selected under the localkey
          // alias.
          if (grp.getEntity() == focalEntity
              && grp.field.fieldName().equalsIgnoreCase(_dictionary.getEntityIdentifier(focalEntity.entityName()))) {
            // the focal entity identifier is already selected as the local key
          } else {
            {
              final String alias = grp.getName();

              // A non-empty expression name is used as the column alias; otherwise the dictionary
              // builds an alias from entity and expression, the same way the localkey alias is
              // built.
              if (alias != null && alias.length() > 0) {
                fieldName = alias;
                _logger.debug("getNCEntityGrouping()  - alias used " + fieldName);
              } else {
                fieldName = _dictionary.makeEntityFieldAlias(grp.getEntity(), grp.getExpression());
                _logger.debug("getNCEntityGrouping()  - alias created or used " + fieldName);
              }
              cp.addSelection(fieldName, grp.getField().tableName() + "." + grp.getField().tableColumn());
            }
          }
        }
      }
    }
  }

  /**
   * Main driver builder. It selects the focal identifier under its dictionary alias plus
   * instance_id, keeps the focal row valid at bt.tstamp, and joins it to bt.localkey. It connects
   * any external tables, then reaches e by one of four routes, and each route ends in
   * getNCEntityGrouping using the same table and connection sets.
   */
  protected void getNCEntityRollupDriver(final SelectStatement cp, final WmEntity focalEntity, final WmEntity e,
      final EntityDataManager edm,
      final Set externalTables) throws Exception {

    final String localkey = _dictionary.makeEntityFieldAlias(focalEntity,
        _dictionary.getEntityIdentifier(focalEntity.entityName()));
    _logger.debug("getNCEntityRollupDriver  - alias created or used " + localkey);

    /*
     * Setup this object with the base entity table
     */
    cp.addFromTable(focalEntity.getEntTable(), focalEntity.getEntTable());

    cp.addSelection(localkey, focalEntity.getEntTable() + "." + focalEntity.getFdnAttr());
    cp.addSelection("instance_id", focalEntity.getEntTable() + ".nc_id");
    cp.andWhere(
        "bt.tstamp BETWEEN " + focalEntity.getEntTable() + ".timestamp AND " + focalEntity.getEntTable() + ".endstamp");
    cp.andWhere(focalEntity.getEntTable() + "." + focalEntity.getFdnAttr() + " = bt.localkey");

    // These two sets are shared by every join step below and by getNCEntityGrouping, so later
    // steps see what earlier ones added.
    final HashSet entityTables = new HashSet();
    final HashSet entityConnections = new HashSet();
    entityTables.add(focalEntity.getEntTable());
    final Iterator extTab = externalTables.iterator();
    while (extTab.hasNext()) {
      final String externalTable = (String) extTab.next();
      _logger.debug("external table is " + externalTable);
      // An external table is connected as a table of e, so e's own table is joined first and the
      // external table is outer-joined to it.
      connectNCTables(cp, e, externalTable, focalEntity, entityTables, entityConnections);
    }
    // Same entity: no path walk is needed, and the traffic instance comes from the focal table.
    if (focalEntity.equals(e)) {
      /*
       * We don't have to worry as this is the base entity of the data table. We
       * just add the join and we are done
       */
      final String table = focalEntity.getEntTable();
      cp.addSelection("traffic_instance_id", table + ".nc_id");
      getNCEntityGrouping(cp, entityTables, entityConnections, focalEntity, e, edm);
      return;
    }

    EntityConnection ec = _dictionary.isEntityAbove(e, focalEntity);

    /*
     * There are three different scenarios. 1. The entity is above in the chain
     * 2. The entity is below in the chain 3. We have to go up and then back down
     */
    if (ec != null) {
      /*
       * Entity is above. There will be a one to many so we must make the query
       * distinct
       */
      cp.setDistinct();
      cp.addSelection("traffic_instance_id", focalEntity.getEntTable() + ".nc_id");
      buildNCPath(cp, ec, entityTables, entityConnections);
      getNCEntityGrouping(cp, entityTables, entityConnections, focalEntity, e, edm);
      return;
    }

    ec = _dictionary.isEntityAbove(focalEntity, e);

    if (ec != null) {
      /*
       * Entity is below. There will be a one to one so we make the query
       * simple.
       */
      cp.addSelection("traffic_instance_id", e.getEntTable() + ".nc_id");
      buildNCPath(cp, ec, entityTables, entityConnections);
      getNCEntityGrouping(cp, entityTables, entityConnections, focalEntity, e, edm);
      return;
    }

    /*
     * Entity is outside of the chain. In this case we need to build a bridge
     * and connect across so that we can make our connection.
     */
    final EntityConnection[] bridge = _dictionary.buildBridge(focalEntity, e);

    buildNCPath(cp, bridge[0], entityTables, entityConnections);
    buildNCPath(cp, bridge[1], entityTables, entityConnections);
    cp.addSelection("traffic_instance_id", e.getEntTable() + ".nc_id");
    getNCEntityGrouping(cp, entityTables, entityConnections, focalEntity, e, edm);
  }

  /**
   * Adds the grouping keys to ss. A source name of "cp" means driver context; any other name means
   * entity-data context, where the rollup flag applies. Instance keys become min(alias) outside
   * the driver and nothing inside it. The focal identifier is skipped in the driver, and each
   * remaining key starts as "<src>.<alias>" before the type checks below may replace it. For
   * example, src "cp" with key alias "region" on the focal entity gives "cp.region".
   */
  public void addNCEntityKeys(final String srcName, final SelectStatement ss) throws Exception {
    final Iterator it = _groupingData.getKeys().iterator();
    boolean rollup = false;

    boolean edQuery = false;
    if (!"cp".equals(srcName)) {
      rollup = _groupingData.getDoRollup();
      edQuery = true;
    }
    while (it.hasNext()) {
      final NamedExpression key = (NamedExpression) it.next();

      final WmEntity entity = key.getEntity();

      if (key instanceof InstanceNamedExpression) {

        if (!"cp".equals(srcName)) {

          final String expr = key.getName();
          if (expr == null) {
            throw new Exception("Alias not available for " + key.toString());
          }
          _logger.debug("addNCEnitityKeys() - expr set to: " + expr);
          // Wrapping the instance alias in min() lets it be selected without being a group key.
          ss.addSelection(expr, "min(" + expr + ")");
        }

        continue;
      }

      // need local key for everything except top level in ld
      if (!edQuery) {
        if (entity == _groupingData.getEntity()
            && key.getExpression().equalsIgnoreCase(_dictionary.getEntityIdentifier(_groupingData.getEntity().entityName()))) {
          continue;
        }
      }

      String expr = srcName + "." + key.getName();
      final WmEntity focalEntity = _groupingData.getEntity();


      // In entity-data context a vendor key uses its raw expression. A plain grouping key uses its
      // expression unless the statement's comment is "ER", in which case it uses its alias, which
      // must exist.
      if (edQuery) {
        if (key instanceof VendorNamedExpression) {
          expr = key.getExpression();
        } else if (!(key instanceof SecondaryGroupingNamedExpression) && key instanceof GroupingNamedExpression) {
          /*
           * Are we dealing with the top level? If not we always treat it as an
           * entity field
           */
          if (!"ER".equals(ss.getComment())) {
            expr = key.getExpression();
          } else {
            expr = key.getName();
            if (expr == null) {
              throw new Exception("Alias not available for " + key.toString());
            }
            _logger.debug("addNCEnitityKeys() 2 - alias used " + expr);
          }
        }
      }

      // Secondary keys use their alias in entity-data context, and in the driver when there is a
      // single traffic table; with several traffic tables the driver keeps "<src>.<alias>", the
      // column the wrapper lookup supplies.
      if (key instanceof SecondaryGroupingNamedExpression) {
        final SecondaryGroupingNamedExpression sKey = (SecondaryGroupingNamedExpression) key;
        if (edQuery) {
          expr = key.getName();
        } else {
          if (!hasMultipleTrafficTables()) {
            expr = key.getName();
          }
        }
        // Records the current traffic-table mode on the key itself.
        sKey.setMutipleTableQuery(hasMultipleTrafficTables());
      }

      // Keys of any entity other than the focal one always use their bare alias, overriding every
      // choice above; a missing alias throws.
      if (key.getEntity() != focalEntity) {
        expr = key.getName();

        if (expr == null) {
          throw new Exception("Alias not available for " + key.toString());
        }

        _logger.debug("addNCEnitityKeys() 3 - alias used " + expr);
      }
      if (rollup) {
        ss.addRollupKey(key, expr);
      } else {
        ss.addKey(key, expr);
      }
    }
  }

  /**
   * Adds the grouping keys without entity-path logic. In driver context the expression is
   * "<src>.<alias>". In any other context vendor keys use their expression and other keys are read
   * from ed, by alias or by a dictionary-built alias, whatever srcName was passed.
   */
  public void addEntityKeys(final String srcName, final SelectStatement ss) throws Exception {
    final Iterator it = _groupingData.getKeys().iterator();
    boolean rollup = false;

    boolean edQuery = false;
    if (!"cp".equals(srcName)) {
      rollup = _groupingData.getDoRollup();
      edQuery = true;
    }

    while (it.hasNext()) {
      final NamedExpression key = (NamedExpression) it.next();

      final WmEntity entity = key.getEntity();
      String expr = srcName + "." + key.getName();
      if (edQuery) {
        if (key instanceof VendorNamedExpression) {
          expr = key.getExpression();

        } else if (key.getName() != null) {
          expr = "ed." + key.getName();
          _logger.debug("addEnitityKeys()  - alias used " + expr);
        } else {
          expr = "ed." + _dictionary.makeEntityFieldAlias(entity, key.getExpression());
          _logger.debug("addEnitityKeys()  - alias created or used " + expr);
        }
      }

      if (rollup) {
        ss.addRollupKey(key, expr);
      } else {
        ss.addKey(key, expr);
      }
    }
  }

  /**
   * Adds every key as "<src>.<alias>", and every key must have an alias. Rollup keys are added by
   * key object, plain keys by alias string.
   */
  public void addAllEntityKeys(final String srcName, final SelectStatement ss) throws Exception {
    final Iterator it = _groupingData.getAllKeys().iterator();
    boolean rollup = false;

    if (!"cp".equals(srcName)) {
      rollup = _groupingData.getDoRollup();
    }

    while (it.hasNext()) {
      final NamedExpression key = (NamedExpression) it.next();

      final String name = key.getName();

      if (name == null) {
        throw new Exception("Alias not available for " + key.toString());
      }

      final String expr = srcName + "." + name;
      if (rollup) {
        ss.addRollupKey(key, expr);
      } else {
        ss.addKey(name, expr);
      }
    }
  }

  /**
   * Adds the driver-level time grouping. It keys on cp.<focal identifier alias>, then either
   * groups on cp.instance_id or, when an instance key exists, selects min(cp.instance_id) under
   * that key's alias and as instance_id so that instance is not grouped. It then keys on every
   * top-level time key whose expression mentions cp.tstamp.
   */
  public void addTimeKeys(final SelectStatement ss) throws Exception {
    final WmEntity focalEntity = _groupingData.getEntity();

    final String field = _dictionary.makeEntityFieldAlias(focalEntity,
        _dictionary.getEntityIdentifier(focalEntity.entityName()));
    _logger.debug("addTimeKeys() - field added cp." + field);
    ss.addKey(field, "cp." + field);

    InstanceNamedExpression instance = null;
    Iterator keyIt = _groupingData.getKeys().iterator();
    while (keyIt.hasNext()) {
      final NamedExpression key = (NamedExpression) keyIt.next();

      if (key instanceof InstanceNamedExpression) {
        instance = (InstanceNamedExpression) key;
        break;
      }
    }

    // Only the first instance key found is used; the loop breaks on it.
    if (instance == null) {
      ss.addKey("instance_id", "cp.instance_id");
    } else {

      _logger.debug("addTimeKeys() - adding selection to sql statement: " + instance.getName() + " and: min(cp.instance_id)");
      ss.addSelection(instance.getName(), "min(cp.instance_id)");
      ss.addSelection("instance_id", "min(cp.instance_id)");
    }

    Iterator it = _groupingData.getTimeKeys().iterator();
    while (it.hasNext()) {
      final NamedExpression key = (NamedExpression) it.next();

      // Only keys without a parent
      if (key.getParentName().length() == 0) {
        // A plain substring test, so any expression containing "cp.tstamp" qualifies, including
        // one that wraps it in a function.
        if (key.getExpression().indexOf("cp.tstamp") >= 0) {
          if (_groupingData.getDoRollup()) {
            ss.addRollupKey(key, tstampKeyName(key.getExpression()));
          } else {
            ss.addKey(key.getName(), tstampKeyName(key.getExpression()));
          }
        }
      }
    }
  }

  /**
   * Re-keys the top-level cp.tstamp time keys from an outer source by alias. For example, fromName
   * "TimeScope" and alias "hour" give the key "TimeScope.hour".
   */
  public void addTimeKeys(final String fromName, final SelectStatement ss) {
    Iterator it = _groupingData.getTimeKeys().iterator();
    while (it.hasNext()) {
      final NamedExpression key = (NamedExpression) it.next();

      // Only keys without a parent
      if (key.getParentName().length() == 0) {
        if (key.getExpression().indexOf("cp.tstamp") >= 0) {
          ss.addKey(key.getName(), fromName + "." + key.getName());
        }
      }
    }
  }

  /**
   * Builds an "ed" entity-data sub-select focused on entity local. Fields come from keys and from
   * all fields that have a parent entity, resolved through the dictionary. The grouping filter is
   * applied to ed. ed is joined to ss on instance_id only when buildQuery returns a non-empty
   * focal alias.
   */
  public void addEntityDataQuery(final SelectStatement ss, final WmEntity local) throws Exception {
    final SelectStatement ed = new SelectStatement("ed");

    final EntityDataQuery q = new EntityDataQuery();
    q.setFocalEntity(local);

    Iterator it = _groupingData.getKeys().iterator();

    while (it.hasNext()) {
      final NamedExpression key = (NamedExpression) it.next();

      // A key with an empty parent name has no entity to resolve, so it is not added to the
      // entity-data query.
      if (key.getParentName().length() > 0) {
        final WmEntity e = _dictionary.findEntity(key.getParentName());
        final String keyName = key.getExpression();
        String fieldAlias = null;

        final WmField f = _dictionary.findField(e, keyName);
        fieldAlias = q.addField(f, key.getName());
      }
    }

    it = _groupingData.getAllFields().iterator();

    while (it.hasNext()) {
      final NamedExpression key = (NamedExpression) it.next();

      if (key.getParentName().length() > 0) {
        final WmEntity e = _dictionary.findEntity(key.getParentName());
        final String keyName = key.getExpression();

        final WmField f = _dictionary.findField(e, keyName);
        q.addField(f, key.getName());
      }
    }

    final String focalInstanceContextAlias = q.buildQuery(ed, _dictionary);

    if (_groupingData.getFilterString().length() > 0) {
      ed.andWhere(_groupingData.getFilterString());
    }

    if (focalInstanceContextAlias.length() > 0) {
      ss.addFrom(ed.getName(), ed.getStatement(), true);
      ss.andWhere("ed.instance_id = TimeScope.instance_id");
    }
  }

  /**
   * Returns its argument unchanged; this is the overridable hook through which
   * addTimeKeys(SelectStatement) passes tstamp expressions.
   */
  public String tstampKeyName(final String col) {
    return col;

  }

  /**
   * Set key for one traversed (source, target) entity step, matched by reference identity. The
   * hash is the sum of the two ids, so entities 3 and 5 hash to 8 in both directions, while equals
   * still tells the two directions apart.
   */
  private static class EntityConnectionKey {
    private final WmEntity from;
    private final WmEntity to;

    EntityConnectionKey(final WmEntity from, final WmEntity to) {
      this.from = from;
      this.to = to;
    }

    @Override
    public int hashCode() {
      return from.entityId() + to.entityId();
    }

    @Override
    public boolean equals(final Object key) {
      final EntityConnectionKey other = (EntityConnectionKey) key;

      return from == other.from && to == other.to;
    }
  }

  /**
   * Joins every table along a connection path. Each table is added once, with a validity window
   * against bt.tstamp. From the second step on, the source entity table is outer-joined when it
   * differs from the step table. Each source-to-target step adds one join predicate. Finally the
   * target's own table is joined. Example: a one-step path from A (table a, already joined) via
   * column p to B adds "b.<B key> IN (SELECT a1.p FROM a a1 WHERE a1.<A key> = a.<A key> ...)" and
   * then table b with its window.
   */
  protected void buildNCPath(
      final SelectStatement select,
      final EntityConnection ec,
      final HashSet entityTables,
      final HashSet entityConnections) {
    final WmNCField[] path = ec.getPath();
    // Stays null for an empty path, in which case no final target table is added.
    WmEntity target = null;

    for (int i = 0; i < path.length; i++) {
      target = path[i].getTargetEntity();

      final WmEntity source = path[i].entity();

      final String tableName = path[i].getTable().tableName();

      // The table set and the FROM list are both checked, so a table already in FROM under its own
      // name is not added twice but still gets its time window once.
      if (!entityTables.contains(tableName)) {
        entityTables.add(tableName);

        final Object obj = select._from.getByName(tableName);
        if (null == obj) {
          select.addFromTable(
              tableName,
              tableName
          );
        }

        select.andWhere(
            "bt.tstamp BETWEEN " + tableName + ".timestamp AND " + tableName + ".endstamp");
      }

      // The first step's source is the entity the walk starts from, which the caller has already
      // joined, so only later steps need the (+) outer join to their source table.
      if (!source.getEntTable().equals(tableName) && i != 0) {
        if (!entityTables.contains(source.getEntTable())) {
          entityTables.add(source.getEntTable());

          final Object obj2 = select._from.getByName(source.getEntTable());
          if (null == obj2) {
            select.addFromTable(
                source.getEntTable(),
                source.getEntTable()
            );
          }
        }

        select.andWhere(
            tableName + "." + source.getFdnAttr() + " (+)= " + source.getEntTable() + "." + source.getFdnAttr());
      }

      final EntityConnectionKey ecKey = new EntityConnectionKey(source, target);

      // Each (source, target) step gets its join predicate once, even when several paths pass
      // through it.
      if (!entityConnections.contains(ecKey)) {
        entityConnections.add(ecKey);

        if (_useRehoming) {
          select.andWhere(tableName + "." + path[i].getColumnName() + " = " + target.getEntTable() + "." + target.getFdnAttr());
        } else {
          // The "1" suffix gives the subquery its own alias, so it can refer to the outer row of
          // the same table by the plain name.
          final String tableAlias = tableName + "1";

          select.andWhere(
              target.getEntTable() + "." + target.getFdnAttr() + " IN (\n" +
                  "           SELECT " + tableAlias + "." + path[i].getColumnName() + "\n" +
                  "           FROM " + tableName + " " + tableAlias + "\n" +
                  "           WHERE " + tableAlias + "." + source.getFdnAttr() + " = " + tableName + "." + source.getFdnAttr()
                  + "\n" +
                  "             AND " + tableAlias + ".endstamp >= TO_DATE('01/01/2038','DD/MM/YYYY'))"
          );
        }
      }
    }

    if (target != null && !entityTables.contains(target.getEntTable())) {
      entityTables.add(target.getEntTable());

      final Object obj3 = select._from.getByName(target.getEntTable());
      if (null == obj3) {
        select.addFromTable(
            target.getEntTable(),
            target.getEntTable()
        );
      }

      select.andWhere(
          "bt.tstamp BETWEEN " + target.getEntTable() + ".timestamp AND " + target.getEntTable() + ".endstamp");
    }
  }

  /**
   * Makes table reachable from baseEntity's joins and returns at once if the table is already in
   * the set. A table other than the entity's own is treated as a sub-table: the entity table is
   * connected first, then the table is outer-joined on the entity key with its timestamp inside
   * the entity row's window. The entity's own table is reached by the dictionary path in either
   * direction, or by a bridge when neither exists.
   */
  private void connectNCTables(
      final SelectStatement ed,
      final WmEntity entity,
      final String table,
      final WmEntity baseEntity,
      final HashSet entityTables,
      final HashSet entityConnections) throws WmDictionaryException {
    if (entityTables.contains(table)) {
      return;
    }

    if (!table.equals(entity.getEntTable())) {
      // This is a higher entity or a subentity in the table of this entity.
      connectNCTables(ed, entity, entity.getEntTable(), baseEntity, entityTables, entityConnections);

      final Object obj = ed._from.getByName(table);
      if (null == obj) {
        ed.addFromTable(
            table,
            table
        );
      }

      ed.andWhere(table + "." + entity.getFdnAttr() + "(+) = " + entity.getEntTable() + "." + entity.getFdnAttr());
      ed.andWhere(
          table + ".timestamp (+) BETWEEN " + entity.getEntTable() + ".timestamp AND " + entity.getEntTable() + ".endstamp");
      entityTables.add(table);

      return;
    }

    boolean up = true;
    // Both directions are tried; only when neither entity is above the other is a two-part bridge
    // built.
    EntityConnection ec = _dictionary.isEntityAbove(baseEntity, entity);

    if (ec == null) {
      up = false;
      ec = _dictionary.isEntityAbove(entity, baseEntity);
    }

    if (ec == null) {
      final EntityConnection[] bridge = _dictionary.buildBridge(baseEntity, entity);
      buildNCPath(ed, bridge[0], entityTables, entityConnections);
      buildNCPath(ed, bridge[1], entityTables, entityConnections);
      return;
    }

    buildNCPath(ed, ec, entityTables, entityConnections);
  }

  public void addEntityTables(final SelectStatement ss, final EntityDataManager entityDataManager) throws LocalizedException {

  }

  /**
   * Variant without connection tracking that delegates path joins to NCPathBuilder. It returns
   * early when table is already in FROM rather than checking the table set. Sub-tables are
   * inner-joined on the entity key with an overlap test. For example, an entity row [10,20) and a
   * table row [15,30) join because 10 < 30 and 20 > 15.
   */
  private void connectNCTables(
      final SelectStatement ed,
      final WmEntity entity,
      final String table,
      final WmEntity baseEntity,
      final HashSet entityTables) throws WmDictionaryException {

    final Object obj = ed._from.getByName(table);

    if (null != obj) {
      return;
    }

    if (!table.equals(entity.getEntTable())) {
      // This is a higher entity or a subentity in the table of this entity.
      connectNCTables(ed, entity, entity.getEntTable(), baseEntity, entityTables);

      if (ed._from.getByName(table) == null) {
        ed.addFromTable(
            table,
            table
        );
      }

      final String where = entity.getEntTable() + "." + entity.getFdnAttr() + " = " + table + "." + entity.getFdnAttr();

      // only add the join once
      if (ed._where.indexOf(where) == -1) {
        ed.andWhere(entity.getEntTable() + "." + entity.getFdnAttr() + " = " + table + "." + entity.getFdnAttr());
        ed.andWhere(entity.getEntTable() + ".timestamp < " + table + ".endstamp");
        ed.andWhere(entity.getEntTable() + ".endstamp   > " + table + ".timestamp");
      }

      entityTables.add(table);
      return;
    }
    boolean up = true;
    EntityConnection ec = _dictionary.isEntityAbove(baseEntity, entity);

    if (ec == null) {
      up = false;
      ec = _dictionary.isEntityAbove(entity, baseEntity);
    }

    final NCPathBuilder ncPathBuilder = new NCPathBuilder();
    if (ec == null) {
      final EntityConnection[] bridge = _dictionary.buildBridge(baseEntity, entity);
      ncPathBuilder.buildNCPath(ed, bridge[0], entityTables);
      ncPathBuilder.buildNCPath(ed, bridge[1], entityTables);
      return;
    }

    ncPathBuilder.buildNCPath(ed, ec, entityTables);
    return;
  }

  /**
   * Registers the parent-owned grouping fields with the entity-data manager, skipping instance
   * expressions and fields with an empty parent name. Vendor expressions are added as they are.
   * Every other field must be a GroupingNamedExpression.
   */
  public void addKeysToEntityData(final EntityDataManager dm, final boolean onBranch) throws Exception {
    final Iterator it = _groupingData.getAllFields().iterator();

    while (it.hasNext()) {
      final NamedExpression key = (NamedExpression) it.next();
      if (key instanceof InstanceNamedExpression || key.getParentName().length() < 1) {
        continue;
      }

      if (key instanceof VendorNamedExpression) {
        final VendorNamedExpression vnd = (VendorNamedExpression) key;
        dm.addNamedExpression(vnd);
        continue;
      }

      final GroupingNamedExpression grp = (GroupingNamedExpression) key;
      if (!(key instanceof SecondaryGroupingNamedExpression)) {
        final WmEntity e = grp.getEntity();
        final String fieldName = key.getExpression();

        WmField f = grp.getField();
        // A missing field is resolved from the dictionary by expression name and stored back on
        // the expression, so later lookups use the cached field.
        if (f == null) {
          f = _dictionary.findField(e, fieldName);
          grp.setField(f);
        }
      }


      // Just add it in and let it figure things out!
      dm.addNamedExpression(grp);
    }
  }

  public WmExpDictionary getDictionary() {
    return _dictionary;
  }

  /**
   * False unless setMultipleTrafficTables was called with true.
   */
  public boolean hasMultipleTrafficTables() {
    return multipleTables;
  }

  public void setMultipleTrafficTables(final boolean multipleTables) {
    this.multipleTables = multipleTables;
  }


  /**
   * Keys are driver selection aliases; getEntityRollupDriver reads this map for the columns and
   * external tables of the target entity.
   */
  public Map<String, NonTimeSeriesFieldDetails> getNonTimeSeriesFieldTagForCPMap() {
    return nonTimeSeriesFieldTagForCPMap;
  }


  /**
   * Stores the given map itself as the field value, so later changes to that map are seen by the
   * driver.
   */
  public void setNonTimeSeriesFieldTagForCPMap(final Map<String, NonTimeSeriesFieldDetails> map) {
    nonTimeSeriesFieldTagForCPMap = map;
  }


  /**
   * Starts as an empty map, so a driver built before the setter is called selects no
   * non-time-series columns.
   */
  private Map<String, NonTimeSeriesFieldDetails> nonTimeSeriesFieldTagForCPMap = new HashMap<String, NonTimeSeriesFieldDetails>();

}
