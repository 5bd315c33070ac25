package com.jalnorex.prospect.web.reporting;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.MaxThresholdExceededException;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.web.common.exception.ForwardLocalizedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 *
 * FieldSelectionBean <br>
 * This class stores a list of available fields, the selected fields, and
 * manages the selection changes on the basis of datasource change / entity change.
 *
 */
public class FieldSelectionBean extends BaseReportingBean implements SelectionChangeListener{

  private static int MAX_NUMBER_OF_SELECTED_FIELDS = 256;

  FocalEntityBean _focalEntityBean;
  WmReportFieldList _selectedFields;

  // Stores an array of fields for an entity. Used for caching to prevent unnecessary
  // retrieval of the same fields
  Map fieldArrayCache = new HashMap();

  // Stores an entity map for a given DataSource
  Map _entityCache = new HashMap();

  public FieldSelectionBean(GlobalReportingCache glo,
                            FocalEntityBean focalEntityBean) {
    super(glo);
    _focalEntityBean = focalEntityBean;

  }

  /**
   * This method retrieves the available fields for the named entity, using a cache.
   * @param entityName
   * @return the fields of the entity
   */
  public WmCommonField[] getFields(String entityName){
    // The name is upper-cased before lookup, so "site" and "SITE" share one cache entry.
    WmCommonField[] fields = getFields(new WmApiEntity(entityName.toUpperCase()));
    return fields;
  }


  /**
   * This method retrieves the available fields based on the the current entity, using a cache.
   * @param entity
   * @return the fields of the entity
   */
  public synchronized WmCommonField[] getFields(WmApiEntity entity) {

    // The cache is keyed by the entity object itself, so lookups only hit when that entity type's
    // equals and hashCode match a stored key.
    WmCommonField[] cachedArray = (WmCommonField[])fieldArrayCache.get(entity);

    if (cachedArray == null) {
      WmCommonField[] fields = getFieldsNonCached(entity);
        // A null result is stored too, but is fetched again on the next call because null reads as
        // a cache miss.
        fieldArrayCache.put(entity, fields);
      return fields;
    }
    else {
      return cachedArray;
    }

  }

  /**
   * This method retrieve the fields with in the utilityManager. We need to
   * retrieve the utilityManager by first checking the current ReportTypeSelectionBean.
   * Contained within the FieldSelectionBean.
   * @param entity
   * @return the fields of the entity
   */
  private WmCommonField[] getFieldsNonCached(WmApiEntity entity) {

    ReportTypeSelectionBean repType = _focalEntityBean.
        getReportTypeSelection();

    try {
      return repType.getUtilityManager().getFields(entity);
    }
    catch (LocalizedException e) {
      String logMessage = "Could not retrieve fields from the utility manager " +
          "for the ReportTypeSelectionBean. Using entity =<" + entity + ">.";
      _log.error(logMessage, e);
      // The failure is logged and rethrown unchecked, so callers need no throws clause.
      throw new ForwardLocalizedException(logMessage, e);
    }
  }

  /**
   * This method gets the entities from the utility manager and caches them by name.
   * The entities are only retrieved while the cache is empty; failures are logged
   * and leave the cache empty.
   */
  private void getEntitiesNonCached() {
    try {
      // Loads only once per reset; a failed load leaves the map empty, so the next call tries
      // again.
      if(_entityCache.size()==0) {
      ReportTypeSelectionBean repType = _focalEntityBean.
      getReportTypeSelection();
      WmCommonEntity[] wmcea = repType.getUtilityManager().getEntities();
      for (int i = 0; i < wmcea.length; i++) {
        _entityCache.put(wmcea[i].getEntityName(),wmcea[i]);
      }
      }
    }
    catch (LocalizedException e) {
      String logMessage = "Could not retrieve entities from the utility manager " +
          "for the ReportTypeSelectionBean. ";
      _log.error(logMessage, e);
    }
  }

  /**
   * This method sets the selectedFields within the Bean. There is validation
   * that is implemented where the list of incoming fields (from the results of the
   * validation of the entered fields in the text box) is checked against the list fo fields already
   * entered in the ReportFieldList. If it is same then the method would return
   * false, implying that there was no change.
   * @param fields
   * @return true if the selection changed
   */
  public boolean selectFields(List fields) throws MaxThresholdExceededException {

    validateReportFields(fields);

    // On first use the selection is bound to the report definition's own field list, so later add
    // and clear calls change that definition directly.
    if(_selectedFields==null)_selectedFields = _focalEntityBean.
    getReportTypeSelection().getRepDefValue().getReportFields();

    boolean sameFieldList = true;

    // A null or empty incoming list against no prior selection counts as unchanged.
    if ( (fields==null||fields.isEmpty()) && _selectedFields==null ) {
      // nothing selected before or now
    }
    else if (fields==null || _selectedFields==null) {
      sameFieldList = false;
    }

    else if (fields.size() == _selectedFields.length() ) {
      int index = 0;
      for (Iterator i = fields.iterator(); i.hasNext(); ) {
        WmCommonField newField = (WmCommonField) i.next();
        WmReportField prevField = _selectedFields.retrieveField(index++);
        if (!newField.getFieldName().equals(prevField.getFieldName()) ||
            !newField.getEntityName().equals(prevField.getEntityName())) {
          sameFieldList = false;
          break;
        }
      }
    }
    else {
      sameFieldList = false;
    }

    if (sameFieldList) {
      return false;
    }

    // If the selection was null and stays null, only a non-empty list reaches here with a null
    // target, and the add below would then fail.
    clearSelectedFields();
    if (fields != null) {
      int size = fields.size();
      WmReportField newField = null;
      for (int i = 0; i < size; i++) {
        newField = new WmReportField((WmCommonField) fields.get(i));
        _selectedFields.add(newField);
      }
    }

    return true;
  }

  /**
   * Validates the list of report fields against the maximum number of allowable
   * report fields.
   * @param fields
   * @throws MaxThresholdExceededException if there are too many fields
   */
  public void validateReportFields(List fields) throws
      MaxThresholdExceededException {
    // Up to 256 fields are allowed; a list of 257 throws with the limit and the actual count.
    if (fields != null && fields.size()>MAX_NUMBER_OF_SELECTED_FIELDS) {
      throw new MaxThresholdExceededException("report.definition.tooManyFields", MAX_NUMBER_OF_SELECTED_FIELDS, fields.size());
    }
  }

  public WmReportField[] getSelectedFields() {

    if (_selectedFields == null) {
      _selectedFields = _focalEntityBean.getReportTypeSelection().getRepDefValue().getReportFields();
      if (_selectedFields == null){
        return null;
      }
    }
    // The selected fields is not a map since the order of iteration for selected fields is
    // important. Returning in the order added.
    ReportTypeSelectionBean repType = _focalEntityBean.
        getReportTypeSelection();
    final String reportType = repType.getUtilityManager().getReportType();

    // Histogram reports prune the stored selection itself on every read, not just the returned
    // array.
    if ("Histogram".equals(reportType)) {
      removeInvalidSelectedFieldsForHistogram();
    }
    return _selectedFields.getFields();
  }

  /**
   * Remove any selected fields that are not peg count fields related to the focal entity.
   */
  private void removeInvalidSelectedFieldsForHistogram() {

    final WmCommonEntity[] entitiesForFocalEntity = _focalEntityBean.getEntitiesForFocalEntity();
    final List entityNameListForFocalEntity = createEntityNameList(entitiesForFocalEntity);
    // Iterates over a snapshot array so that removing from the live list does not disturb the
    // loop.
    final WmReportField[] tempSelectedFields = _selectedFields.getFields();

    for (int i = 0; i < tempSelectedFields.length; i++) {
      if (!entityNameListForFocalEntity.contains(tempSelectedFields[i].getEntityName()) ||
          !"Peg Count".equals(tempSelectedFields[i].getGroupName())) {
        _selectedFields.remove(tempSelectedFields[i]);
      }
    }
  }

  /**
   * Create a list of names for the supplied entities
   */
  private List createEntityNameList(final WmCommonEntity[] entitiesForFocalEntity) {

    List entityListForFocalEntity = new ArrayList();

    for (int i = 0; i < entitiesForFocalEntity.length; i++) {
      entityListForFocalEntity.add(entitiesForFocalEntity[i].getEntityName());
    }
    return entityListForFocalEntity;
  }

  /**
   * Clears all selected fields
   */
  public void clearSelectedFields() {
    if (_selectedFields != null) {
      _selectedFields.clear();
    }
  }

  /**
   * Given an array of "entity.field" strings, this method returns
   * a list of corresponding field objects.
   * This method can throw a BadFieldsException if:
   * 1. The entityName does not exist
   * 2. A field doesn't exist within an entity
   * or 3. The input string is malformed.
   * @param fullyQualifiedFieldNames (An array of strings each
   * containing entity name followed dot followed by field name)
   * @return a List of matching WmCommonField objects
   */
  public List getFieldsByName(String[] fullyQualifiedFieldNames) {
    if (fullyQualifiedFieldNames == null) {
      String errorMessage = "String array containing entity.field Strings cannot be null.";
      throw new IllegalArgumentException(
          "String array containing entity.field Strings cannot be null.");
    }
    if (fullyQualifiedFieldNames.length == 0) {
      return Collections.EMPTY_LIST;
    }

    // note we're changing the order
    String[] fieldNames = new String[fullyQualifiedFieldNames.length];
    System.arraycopy(fullyQualifiedFieldNames, 0, fieldNames, 0,
                     fullyQualifiedFieldNames.length);
    Arrays.sort(fieldNames, String.CASE_INSENSITIVE_ORDER);
    String curEntityName = null;
    String newEntityName = null;
    int dot = -1;
    ArrayList errors = new ArrayList();
    TreeMap fields = new TreeMap();
    WmCommonField[] availableFields = null;
    String fieldName = null;
    WmCommonField curField = null;
    int curIndex = 0;

    for (int i = 0; i < fieldNames.length; i++) {
      //parse out entity name and field name
      dot = fieldNames[i].indexOf('.');
      if (dot == -1) {
        //no dot
        errors.add("\'" + fieldNames[i] + "\' not in format: entity.field");
        continue; //skip this one
      }
      newEntityName = fieldNames[i].substring(0, dot);
      if (curEntityName == null ||
          !newEntityName.toUpperCase().equals(curEntityName.toUpperCase())) {
        // Restarting the search at index 0 for each new entity; curIndex is never advanced, so
        // each field is searched from the start of the array.
        curIndex = 0;
        curEntityName = newEntityName;

        // If the following is successful, cache has been sucessfully loaded with all entity names.
        getEntitiesNonCached();
        //see if the entity name is valide, and get the appropriate field list
        if(_entityCache.containsKey(curEntityName)) {
          availableFields = getFields(
              curEntityName);
          if (availableFields == null) {
            errors.add(fieldNames[i] +
                       " is associated with an entity that has no fields");
            continue; //skip this one
          }
        }
        else {
          // No continue here, so availableFields keeps the previous entity's array and the field
          // search below may still run against it.
          errors.add(curEntityName +
                     " is not associated with the selected Datasource");
        }
      }
      // parse out the field name: the everything after the dot
      fieldName = fieldNames[i].substring(dot + 1, fieldNames[i].length());
      // search the entity's fields, starting at curIndex
      _log.debug("Looking for field in entity:" + curEntityName);
      curField = findField(curIndex,
                           fieldName, availableFields);
      if (curField == null) {
        errors.add(fieldNames[i] + " not found");
      }
      else {
        // Keyed by the exact input string, so duplicate inputs collapse to one entry, but the
        // output loop below adds one copy per occurrence.
        fields.put(fieldNames[i], curField);
      }
    }
    if (!errors.isEmpty()) {
      // All parse and lookup errors are gathered first and reported together in one exception.
      throw new BadFieldsException(errors);
    }
    // we have all the fields and there were no errors
    ArrayList ret = null;
    if (!fields.isEmpty()) {
      int size = fields.size();
      ret = new ArrayList(size);
      // Rebuilds the result in the caller's original order, not the sorted order.
      for (int i = 0;
           i < fullyQualifiedFieldNames.length; i++) {
          curField = (WmCommonField)
              fields.get(fullyQualifiedFieldNames[i]);
          if (curField != null) {
            ret.add(curField);
          }
      } // end of for (int i = 0 ...
    }
    // Returns null, not an empty list, when no field is found; that path is reached only when the
    // errors list is also empty.
    return ret;
  } // end of getFieldsByName

  private WmCommonField findField(int curIndex, String fieldName,
                                WmCommonField[] fields) {
    if (fields != null) {
      while (curIndex < fields.length) {
        // field names are compared case-insensitively
        if (fields[curIndex].getFieldName().toUpperCase().equals(fieldName.toUpperCase())) {
          return fields[curIndex];
        }
        ++curIndex;
      }
    }
    return null;
  }

  /**
   * Reset all fields
   */
  public void reset() {
    _selectedFields = null;
    fieldArrayCache = new HashMap();
    _entityCache = new HashMap();
  }

  public void handleSelectionChanged(Object src) {
    reset();
  }

  /**
   * Returns all cached fields keyed by entity name followed by field name.
   */
  public HashMap getFieldArrayCache() {


    HashMap fieldCache = new HashMap();
    Iterator itr = fieldArrayCache.values().iterator();
    while(itr.hasNext()) {
      WmCommonField[] fields = (WmCommonField[])itr.next();

      for (int i = 0; i < fields.length; i++) {
        if (fields[i] != null) {
          // The key concatenates names with no separator, so "AB"+"C" and "A"+"BC" collide and the
          // later entry wins.
          fieldCache.put(fields[i].getEntityName()+fields[i].getFieldName() ,fields[i]);
        }
      }
    }
    return fieldCache;
  }
}
