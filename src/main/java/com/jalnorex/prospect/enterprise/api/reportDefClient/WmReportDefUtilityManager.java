package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;

import java.util.HashMap;

/**
 * Interface for classes which provide access to information on what reports can be built and what data can be reported on.
 *
 */
public interface WmReportDefUtilityManager
{
    /**
     * @return The DataSourcePK that these utilities apply to.
     */
    public WmDataSourcePk getDataSourcePk();

    /**
     * Confirms back to the API client what type of report data source this interface represents.
     *
     * @return The report type of the data source.
     */
    public String getReportType();

    /**
     * Get a list of the entities available in the data source.
     * @return The listing of interesting or relevant entities in a data source.
     * @throws LocalizedException If the data source is not valid or cannot be accessed.
     */
    public WmCommonEntity[] getEntities() throws LocalizedException;

    /**
     * Get a list of the entities which are interesting to filter on with respect to a particular primary entity (the entity on which the report is grouped).
     * @param groupBy The entities on which report results will be organized.
     * @return The entities which may be useful for filtering on.
     * @throws LocalizedException If the data source is not valid or accessed or the selected entity is not supported in the group by.
     * @throws IllegalArgumentException If the selected entity is not valid or not found in this data source.
     */
    public WmCommonEntity[] getEntities(WmApiEntity groupBy) throws LocalizedException;

    /**
     * Get a list of entities which are relevent to the selected grouping.  This method is similar to getEntities(groupBy) but it will
     * return entities which are parents of the groupBy, rather than entities related to the groupBy's "top level".
     *
     * @param groupBy The entities on which report results will be organized.
     * @return The entities which may be useful for filtering on with respect to the parent entities for the group by.
     * @throws LocalizedException If the data source is not valid or accessed or the selected entity is not supported in the group by.
     * @throws IllegalArgumentException If the selected entity is not valid or not found in this data source.
     */
    public WmCommonEntity[] getParentEntities(WmApiEntity groupBy) throws LocalizedException;

    /**
     * Retrieve a listing of the fields which are relevant along with a particular entity grouping for the time-sliced and other basic ad-hoc queries.
     * @param entity The entity to use as the primary entity for context.
     * @return The fields which may be useful in a particular entity context.
     * @throws LocalizedException If the data source is not valid or accessed or the selected entity is not supported in the group by.
     * @throws IllegalArgumentException If the selected entity is not valid or not found in this data source.
     */
    public WmCommonField[] getFields(WmApiEntity entity) throws LocalizedException;

    /**
     * Return all the fields which are appropriate candidates for a busy hour for a particular context.  Effectively, this method should select
     * fields which are either continuous variables or are pure sums -- in other words, fields which have a meaningful sum operation applied and
     * are all part of the same partition key.
     *
     * @param entity The group by (context) entity to retrieve BH capable fields from.
     * @return The list of fields which will be capable of being selected as the criterion for the busy hour.
     * @throws LocalizedException If the data source is not valid or accessed or the selected entity is not supported in the group by.
     * @throws IllegalArgumentException If the selected entity is not valid or not found in this data source.
     */
    public WmCommonField[] getBHDFields(WmApiEntity entity) throws LocalizedException;

    /**
     * Retrieve the fields which should be grouped by default for a particular entity context.
     *
     * @param entity The entity to retrieve the default grouping for.
     * @return The default group by fields.
     * @throws LocalizedException If the default grouping cannot be retrieved.
     */
    public WmCommonField[] getDefaultGroupByFields(WmApiEntity entity) throws LocalizedException;

    /**
     * This method retrieves the fields suitable for filtering with for a specified entity context.  The fields may not all be allowed for grouping (and this will be noted in
     * the field object).  The fields will include only low cardinality fields, such as partition fields and common fields that are used for breaking out report result dimensions
     * (such as device type).
     *
     * Note, too, that date, time and summary fields will not be returned for any entity context.  These fields are retrieved by other methods.
     *
     * @param entity The entity to retrieve dimensions for.
     * @return The list of fields which may logically be used as dimensions during ranking.
     * @throws LocalizedException If the group by is not valid.
     */
    public WmCommonField[] getDimensionFields(WmApiEntity entity) throws LocalizedException;

    /**
     * This method retrieves the list of values for a dimension field.
     *
     * The list of values is further limited by the criteria applied to other fields in the report definition.  You should try to retrieve the list of values for a field once all the other fields are
     * retrieved.
     *
     * @param field The field to retrieve the value list for.
     * @param criteria A full report definition used when creating a list of values for the report.
     * @return The distinct values of the selected dimension field.
     * @throws LocalizedException If the values cannot be retrieved due to too many possible values or other data access and validation errors.
     */
    public String[] getDimensionFieldValues(WmCommonField field, WmReportDefValue criteria) throws LocalizedException;

    /**
     * Retrieve how many time slices are supported in a data source (which should be the number of slices in a day).
     *
     * @return The number of time slices.
     * @throws LocalizedException If the time slice information cannot be obtained.
     */
    public int getTimeSlices() throws LocalizedException;

    /**
     * Retrieve how many time slices will be used to calculate busy hours.
     *
     * @return The number of time slices in a busy hour.
     * @throws LocalizedException If the calculation cannot be retrieved.
     */
    public int getBHTimeSlices() throws LocalizedException;

    /**
     * Return the various supported scenario's in this data source.
     *
     * @return The available scenarios by name.
     * @throws LocalizedException If the scenarios cannot be retrieved.
     */
    public WmScenarioInfo[] getScenarios() throws LocalizedException;

    /**
     * Return the various stored busy hours available in this data source.
     *
     * @return The available stored busy hour.
     * @throws LocalizedException If the stored busy hours cannot be retrieved.
     */
    public WmRemoteStoredBH[] getStoredBusyHours() throws LocalizedException;

    /**
     * Return the various daily stored summary available in this data source.
     *
     * @return The available stored summary.
     * @throws LocalizedException If the stored summary cannot be retrieved.
     */
    public WmStoredSummary[] getDailyStoredSummaries() throws LocalizedException;

    /**
     * Return the various weekly stored summary available in this data source.
     *
     * @return The available stored summary.
     * @throws LocalizedException If the stored summary cannot be retrieved.
     */
    public WmStoredSummary[] getWeeklyStoredSummaries() throws LocalizedException;

    /**
     * Return the various monthly stored summary available in this data source.
     *
     * @return The available stored summary.
     * @throws LocalizedException If the stored summary cannot be retrieved.
     */
    public WmStoredSummary[] getMonthlyStoredSummaries() throws LocalizedException;

    /**
     * Return the various stored summary available in this data source.
     *
     * @return The available stored summary.
     * @throws LocalizedException If the stored summary cannot be retrieved.
     */
    public WmStoredSummary[] getStoredSummaries() throws LocalizedException;

    /**
     * Return the frequency in which a particular group of fields will naturally occur in a filter query.
     *
     * @param fields The list of fields to use to look for the most commonly occuring (and longest interval) time slice.
     * @return The complexity of the time dimension of the selected ranking entities
     * @throws LocalizedException If the frequency cannot be retrieved.
     */
    public int getMostFrequentTimeSlices(WmApiField[] fields) throws LocalizedException;

    /**
     * Get the list of fields which have constraining field information such as dimension or partition key.  This methods will
     * return fields which require that their values fall into a range or have a specific set of values (or syntax) for their
     * values.
     *
     * Dimension information will provide the expect range of values and may offer optimized indexes for selecting values.
     * Partition information will provide the syntax to associate a partition value with a database value for a field.
     *
     * @param entity The group by context to retrieve the list of special fields for.
     * @return The list of fields which have special constraining range information.
     * @throws LocalizedException If the list cannot be retrieved.
     */
    public WmCommonField[] getFieldsWithLimits(WmApiEntity entity) throws LocalizedException;

    /**
     * Retrieve a flag which indicates whether this data source is configured to allow report definitions to automatically rehome themselves.
     *
     * @return <code>true</code> when report definitions can be rehomed; <code>false</code> if this feature must be used manually.
     */
    boolean isRehomingAllowed();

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
     * Has no matching getter in this interface.
     */
    public void setUserName(String name);
}
