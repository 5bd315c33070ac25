package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.exception.LocalizedException;

import java.util.HashMap;

/**
 * Mirrors most of IReportTemplateServices, but these methods declare only LocalizedException,
 * never RemoteException. Any remote failure must therefore reach callers wrapped in
 * LocalizedException, and the docs list REMOTE_METHOD_FAILURE among its keys. The filtered
 * getAllReportTemplates here returns an unordered raw HashMap instead of a WmReportDefValue array.
 * This interface has no import method and no unfiltered listing. renameReportTemplate takes a
 * plain int oid, whereas get and delete take a WmReportTemplatePk.
 */
public interface IReportTemplateApi {

    /**
     * To check if the names of 2 templates are the same or not
     * @param name the name of the template to check 
     * @param folderPk the primary key of the folder where you want to look for duplicate names
     * @return true if the key already exists, false if not
     * @throws LocalizedException field CommonExceptionKey may equal one of the following values.
     *   * <li>NloConstants.SERVICE_NOT_FOUND
     *   * <li>NloConstants.CANNOT_RETRIEVE_CONTEXT
     *   * <li>NloConstants.CANNOT_CREATE_INITIAL_CONTEXT
     *   * <li>class PortableRemoteObject.narrow failed
     *   * <li>NloConstants.BUSINESS_METHOD_FAILURE
     *   * <li>NloConstants.REMOTE_METHOD_FAILURE
     */
    public boolean isReportTemplateNameExists(String name, int folderPk) throws LocalizedException;    

    /**
     * To get the primary key of a template 
     * @param name the name of the template to look for 
     * @param folderPk the primary key of the folder where you want to look for the template
     * @return the primary key of that template
     * @throws LocalizedException field CommonExceptionKey may equal one of the following values.
     *   * <li>NloConstants.SERVICE_NOT_FOUND
     *   * <li>NloConstants.CANNOT_RETRIEVE_CONTEXT
     *   * <li>NloConstants.CANNOT_CREATE_INITIAL_CONTEXT
     *   * <li>class PortableRemoteObject.narrow failed
     *   * <li>NloConstants.BUSINESS_METHOD_FAILURE
     *   * <li>NloConstants.REMOTE_METHOD_FAILURE
     */    
    public WmReportTemplatePk getReportTemplatePrimaryKey(String name, int folderPk) throws LocalizedException;      
    
    /**
     * Create a primary key
     * @param pkValue int
     * @return new primary key
     * @throws LocalizedException field CommonExceptionKey may equal one of the following values.
     *   * <li>NloConstants.SERVICE_NOT_FOUND
     *   * <li>NloConstants.CANNOT_RETRIEVE_CONTEXT
     *   * <li>NloConstants.CANNOT_CREATE_INITIAL_CONTEXT
     *   * <li>class PortableRemoteObject.narrow failed
     *   * <li>NloConstants.BUSINESS_METHOD_FAILURE
     *   * <li>NloConstants.REMOTE_METHOD_FAILURE
     */    
    public WmReportTemplatePk createReportTemplatePrimaryKey(int pkValue) throws LocalizedException;          
    
    
    ///////////////////////////////////////////////////////////////////////
    /////////////////////////////// CRUD methods//////////////////////////
    /////////////////////////////////////////////////////////////////////
    /**
     * Get the object value in the form of object.
     * If the primary key is null or if the object does not exist, return null.
     * @param pk an object that contains all the data of primary key that uniquely represents
     *             the template.
     * @return an object that uniquely represent the key values from the database.
     * @throws LocalizedException
     */
    public WmReportDefValue getReportTemplate(WmReportTemplatePk pk) throws LocalizedException;    

    /**
     * Get the all the values  in the form of HashMap.
     * There is no order imposed upon the Map.
     * @param nameFilter name filter to apply to the query
     * @param dataTypeFilter data type filter to apply to the query
     * @param includeHidden represent of true/false value to indicate if list should include hidden property of reports.
     * @return a map of the matching report templates.
     * @throws LocalizedException
     */
    public HashMap getAllReportTemplates(String nameFilter,String dataTypeFilter,boolean includeHidden) throws LocalizedException;
    
    /**
     * Rename the report template with new name specified with the given oid.
     * @param oid of type integer represent the oid of the report template to be renamed.
     * @param newName of type String represent the new name to rename the report template.
     * @throws LocalizedException
     */    
    public void renameReportTemplate(int oid, String newName) throws LocalizedException;
    
    /**
     * Update the object in the database based on the instance's primary key.
     * @param template of type WmReportDefValue represents the value to store in the database.
     * @return the primary key of the object.
     * @throws LocalizedException
     */    
    public WmReportTemplatePk updateReportTemplate(WmReportDefValue template) throws LocalizedException;

    
    
    /**
     * Delete the object from the database where its primary key is equal with the provided pk.
     * @param pk of type WmReportTemplatePk represent the primary key(oid) of the template to delete.
     * @throws LocalizedException
     */    
    public void deleteReportTemplate(WmReportTemplatePk pk) throws LocalizedException;
    
    
    /**
     * Create the object in the database based on the instance.
     * @param template of type WmReportDefValue represents the value to store in the database.
     * @return the primary key of the object.
     * @throws LocalizedException
     */    
    public WmReportTemplatePk createReportTemplate(WmReportDefValue template) throws LocalizedException;
    
}
