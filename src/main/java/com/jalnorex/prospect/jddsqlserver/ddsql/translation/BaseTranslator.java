package com.jalnorex.prospect.jddsqlserver.ddsql.translation;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.exception.ProspectException;
import com.jalnorex.prospect.common.util.BusyHourType;
import com.jalnorex.prospect.common.util.SqlNameMap;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.MemoryBudget;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TimeGrouping;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficReport;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Common functionality shared by the translators.
 */

class BaseTranslator {
  protected Logger _logger = LogHelper.getLogger(getClass());

  /**
   * -1 until setContextId is called.
   */
  private int _contextId = -1;

  protected WmExpDictionary _dictionary;
  private Set _entities = new HashSet();
  /**
   * TreeSet keeps frequency ids sorted and without duplicates, so getFrequencyIterator returns
   * them in ascending order.
   */
  private Set _frequencies = new TreeSet();
  /**
   * Only values 1 to 7 are accepted by setMinReportPeriod, so it stays 7 unless a value in that
   * range is set.
   */
  private int _minReportPeriod = 7;
  protected SqlNameMap _nameMap = new SqlNameMap();
  protected int _parallelDegree = 1;

  protected boolean _rgReapIsConstant = false;
  private Set _rgReapTables = new TreeSet();

  protected int _taskId = -1;
  private TimeGrouping _timeGrouping;
  protected TrafficReport _trafficReport;
  private Set _trafficTables = new TreeSet();
  private Set _tableEntities = new HashSet();
  private Set _trafficColumns = new HashSet();

  public BaseTranslator(WmExpDictionary dictionary, int aTaskId)
  throws ProspectException, WmDictionaryException {
    _dictionary = dictionary;
    _taskId = aTaskId;
  }

  /**
   * Retrieve the BH restrictions on a traffic report
   */
  public BusyHourType getBusyHourType() {
    // Subclasses override this; the base class has no busy hour restriction.
    return BusyHourType.NONE;
  }

  public WmEntity getClusterEntity() {
    return null;
  }

  protected void addEntities(Iterator iter) {
    for (; iter.hasNext();) {
      addEntity((WmEntity) iter.next());
    }
  }

  protected void addEntity(WmEntity entity) {
    if (entity != null)
        _entities.add(entity);
  }

  protected void addFrequency(int aFreqId) {
      _frequencies.add(new Integer(aFreqId));
  }

  public void addReapTable(String tableName) {
      _rgReapTables.add(tableName);
  }

  protected void addTable(String aTable, WmEntity aEntity) {
    // Set.add returns false for a repeated table, so each table is logged only once. Its entity is
    // still recorded every time.
    if (_trafficTables.add(aTable)) {
      _logger.info("Adding traffic table: " + aTable);
    }
    if (aEntity != null) {
      _entities.add(aEntity);
      _tableEntities.add(aEntity);
    }
  }

  protected void addColumn(String aTable, String aCol) {
    // Table and column are upper-cased before the key is built, so "ab"/"cd" and "AB"/"CD" count
    // as one column, "AB.CD".
    String col = new StringBuffer().append(aTable.toUpperCase()).append(".").append(aCol.toUpperCase()).toString();
    _trafficColumns.add(col);
  }

  WmEntity findEntity(String entityName) throws WmDictionaryException {
    return _dictionary.findEntity(entityName);
  }

  public int getContextId() {
    return _contextId;
  }

  public WmExpDictionary getDictionary() {
    return _dictionary;
  }

  public void getEntities(Collection coll) {
    coll.addAll(_entities);
  }

  public Iterator getEntityIterator() {
    return _entities.iterator();
  }

  public Iterator getTableEntityIterator() {
    return _tableEntities.iterator();
  }

  public void getFrequencies(Collection coll) {
    coll.addAll(_frequencies);
  }

  protected Iterator getFrequencyIterator() {
    return _frequencies.iterator();
  }

  public TimeGrouping getGrouping() {
    return _timeGrouping;
  }

  public int getMinReportPeriod() {
    return _minReportPeriod;
  }

  public SqlNameMap getNameMap() {
    return _nameMap;
  }

  /**
   * Sets the name map of this object.
   * @param _nameMap
   */
  public void setNameMap(SqlNameMap _nameMap) {
    this._nameMap = _nameMap;
  }

  public int getParallelDegree() {
    return _parallelDegree;
  }

  public boolean getReapIsConstant() {
      return _rgReapIsConstant;
  }

  protected Iterator getReapTableIterator() {
      return _rgReapTables.iterator();
  }

  public Set getReapTables() {
      return _rgReapTables;
  }

  public void getTables(List list) {
    list.addAll(_trafficTables);
  }

  /**
   * Get the traffic report associated with this translator.
   * @return
   */
  public TrafficReport getTrafficReport() {
    return _trafficReport;
  }

  /**
   * Get the number of distinct tables this translator refers to.  since
   *  _trafficTables is a set, this means multiple like references to the same
   *  table only count once.
   * @return
   */
  public int getTableCount() {
    return _trafficTables.size();
  }

  /**
   * Get the number of distinct columns this translator refers to.  since
   *  _trafficColumns is a set, this means multiple like references to the same
   *  column only count once.
   * @return
   */
  public int getColumnCount() {
    return _trafficColumns.size();
  }

  protected String makeFieldName(String entity, String field) {
      // The first call for an entity/field pair takes a new name from the "XP" sequence and stores
      // it in the field name map; later calls return the stored name.
      String name = (String) _trafficReport.getFieldNameMap().get(entity, field);
      if (name == null) {
          name = _trafficReport.directNameFromSequence("XP");
          _trafficReport.getFieldNameMap().put(entity, field, name);
      }
      return name;
  }

  protected String makeFieldName(WmField field) {
      return makeFieldName(field.entityName(), field.fieldName());
  }

  public void setContextId(int aContextId) {
    _contextId = aContextId;
  }

  /**
   * Set the filter string associated with this item (e.g. system, provider).
   * @param filterString
   * @throws Exception
   */
  public void setFilterString(final String filterString)
      throws Exception {
    // Requires setTrafficReport to have run; otherwise _trafficReport is null.
    _trafficReport.getGroupingData().setFilterString(filterString);
  }

  public void setGrouping(TimeGrouping grouping) {
    _timeGrouping = grouping;
  }

  public void setMinReportPeriod(int period) {
      // Out-of-range values such as 0 or 8 are ignored silently, and the old period is kept.
      if (period > 0 && period < 8) {
          _minReportPeriod = period;
      }
  }

  public void setParallelDegree(int l) {
      _parallelDegree = l;
  }

  protected void setTrafficReport(TrafficReport aTrafficReport) {
    _trafficReport = aTrafficReport;
  }

  /**
   * The base translator reports no sort memory need.
   */
  public long sortSize(MemoryBudget memoryBudget) {
    return 0;
  }

  public TimeGrouping summarySource() {
    return TimeGrouping.hour;
  }

  public int taskId() {
    return _taskId;
  }
}
