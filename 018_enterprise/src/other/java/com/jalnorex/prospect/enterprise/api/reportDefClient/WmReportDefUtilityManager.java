package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.SBHDefinitionKey;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.impl.DimensionFieldValues;
import com.jalnorex.prospect.enterprise.util.FieldType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JalnoRex Report Definition Utility
 */
public interface WmReportDefUtilityManager {

  /**
   * Gets the DataSourcePk for this manager
   * 
   * @return The DataSourcePk
   */
  public WmDataSourcePk getDataSourcePk();

  /**
   * Gets a list of report-eligible focal entities in this ProSpect instance
   * 
   * @return An array of {@link WmCommonEntity} objects
   * @throws LocalizedException If an error occurs
   */
  public WmCommonEntity[] getEntities() throws LocalizedException;

  /**
   * Gets a list of fields for the specified entity
   * 
   * @param entity The focal entity to retrieve fields for
   * @return An array of {@link WmCommonField} objects
   * @throws LocalizedException If an error occurs
   */
  public WmCommonField[] getFields(WmApiEntity entity) throws LocalizedException;

  /**
   * An overload of getFields whose two flags choose whether hidden and derived fields are
   * included.
   */
  public WmCommonField[] getFields(WmApiEntity pEntity, boolean pIncludeHidden,
          boolean pIncludeDerived) throws LocalizedException;

  /**
   * Gets the field with the specified name for the specified entity.
   * 
   * @param entity The focal entity to retrieve the field for
   * @param pFieldName The name of the field
   * @return The {@link WmCommonField}
   * @throws LocalizedException If an error occurs
   */
  public WmCommonField getField(WmApiEntity entity, String pFieldName) throws LocalizedException;

  /**
   * Gets a list of busy hour fields for the specified entity
   * 
   * @param entity The focal entity to retrieve fields for
   * @return An array of {@link WmCommonField} objects
   * @throws LocalizedException If an error occurs
   */
  public WmCommonField[] getBHDFields(WmApiEntity entity) throws LocalizedException;

  /**
   * Gets a list of fields for the specified entity that are not include forecasting Columns
   * 
   * @param entity The focal entity to retrieve fields for
   * @return An array of {@link WmCommonField} objects
   * @throws LocalizedException If an error occurs
   */
  public WmCommonField[] getFieldsWithOutForecasting(WmApiEntity entity)
          throws LocalizedException;

  /**
   * Gets the default group-by fields for the specified entity
   * 
   * @param entity The focal entity to retrieve the fields for
   * @return An array of {@link WmCommonField} objects
   * @throws LocalizedException If an error occurs
   */
  public WmCommonField[] getDefaultGroupByFields(WmApiEntity entity) throws LocalizedException;

  /**
   * Gets a list of eligible dimensions for the specified entity
   * 
   * @param entity The focal entity to retrieve dimensions for
   * @return An array of {@link WmCommonField} objects
   * @throws LocalizedException If an error occurs
   */
  public WmCommonField[] getDimensionFields(WmApiEntity entity,
          WmReportFieldList reportFieldList) throws LocalizedException;

  /**
   * Gets a list of eligible dimensions for the specified entity Includes the 'hierarchy' information
   * for each field
   * 
   * @param entity The focal entity to retrieve dimensions for
   * @return An array of {@link WmCommonField} objects
   * @throws LocalizedException If an error occurs
   */
  public WmCommonField[] getDimensionFieldsWithHierarchy(WmApiEntity entity,
          WmReportFieldList reportFieldList) throws LocalizedException;

  /**
   * Gets a list of all the values for the specified dimension field
   * 
   * @param field The dimensions to retrieve values for
   * @return An array of {@link String} objects
   * @throws LocalizedException If an error occurs
   */
  public String[] getDimensionFieldValues(WmCommonField field, WmReportFieldList reportFieldList)
          throws LocalizedException;

  /**
   * Gets a list of all the values for the specified dimension field, with discriminator values
   * 
   * @param field The dimensions to retrieve values for
   * @return The {@link DimensionFieldValues}
   * @throws LocalizedException If an error occurs
   */
  public DimensionFieldValues getDimensionFieldValuesWithDiscriminators(WmCommonField field,
          WmReportFieldList reportFieldList) throws LocalizedException;

  /**
   * Gets the time slices
   * 
   * @return The time slices
   * @throws LocalizedException If an error occurs
   */
  public int getTimeSlices() throws LocalizedException;

  /**
   * Gets the Busy Hour time slices
   * 
   * @return The Busy Hour time slices
   * @throws LocalizedException If an error occurs
   */
  public int getBHTimeSlices() throws LocalizedException;

  /**
   * Returns stored busy hour definitions for this manager's data source.
   */
  public WmRemoteStoredBH[] getStoredBusyHours() throws LocalizedException;

  public String[] getVendorNames() throws LocalizedException;

  /**
   * Raw map. Callers must know the key and value types, because no generics are declared.
   */
  public HashMap getEntityDiscriminators() throws LocalizedException;

  public HashMap getDiscriminatorVendors() throws LocalizedException;

  public HashMap getDiscriminatorTechnologies() throws LocalizedException;

  /**
   * The only discriminator lookup with declared types: the names map to Integer values.
   */
  public HashMap<String, Integer> getDiscriminatorTechnologyNames() throws LocalizedException;

  public HashMap getDiscriminatorSubsystems() throws LocalizedException;

  /**
   * Raw map like the other discriminator lookups, so callers must cast keys and values.
   */
  public HashMap getDiscriminatorQualifiers() throws LocalizedException;

  /**
   * Gets a filtered list of fields for the specified entity.
   * 
   * @param entity The focal entity to retrieve fields for
   * @return An array of {@link WmCommonField} objects
   * @throws LocalizedException If an error occurs
   */
  public WmCommonField[] getFields(WmApiEntity entity, FieldType fieldType, String pField,
          String technology, String qualifier, String discriminatorString, boolean selectSummaries,
          boolean selectUdc) throws LocalizedException;

  /**
   * Gets a filtered list of fields for the specified entity.
   * 
   * @param entity The focal entity to retrieve fields for
   * @return An array of {@link WmCommonField} objects
   * @throws LocalizedException If an error occurs
   */
  public WmCommonField[] getFields(WmApiEntity entity, FieldType fieldType, String dataPackField,
          String technology, String qualifier, String discriminatorString, boolean selectSummaries,
          boolean selectUdc, String groupName, boolean ascending, boolean pDerivedFieldsOnly)
          throws LocalizedException;

  /**
   * Returns the total number of fields matching the specified filters.
   * 
   * @param entity The focal entity to count fields for
   * @return The number of fields
   * @throws LocalizedException If an error occurs
   */
  public int getFieldsListSize(WmApiEntity entity, FieldType fieldType, String dataPackField,
          String technology, String qualifier, String discriminatorString, boolean selectSummaries,
          boolean selectUdc, String groupName) throws LocalizedException;

  /**
   * For each SBHDefinitionKey, lists the field names mapped to it for the entity.
   */
  public Map<SBHDefinitionKey, List<String>> getSBHFieldMappings(WmApiEntity entity)
          throws LocalizedException;

  /**
   * Has no matching getter in this interface.
   */
  public void setUserName(String name);
}
