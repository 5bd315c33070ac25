package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.exception.LocalizedException;

/**
 * Every method declares java.rmi.RemoteException alongside LocalizedException, so each call may
 * fail in transport. There are two getAllReportTemplates overloads. The one without arguments
 * returns all templates, and the other applies name and data type filters and can include hidden
 * templates; both return arrays. createRepTempl and importReportTemplate both store a new
 * template, but only createRepTempl returns its primary key. An import takes its name and folder
 * from the value itself. Lookups by name are scoped to a folderPk, and getReportTemplatePrimaryKey
 * returns a single key for a given name and folder.
 */
public interface IReportTemplateServices {

    /**
     * Import report template into the prospect database. 
     * The template will be created using the name and folder identifier provided by the WmReportDefValue.
     * @param template the report template value that needs to be imported
     * @exception LocalizedException field CommonExceptionKey may equal one of the following values.
     *   * <li>NloConstants.SERVICE_NOT_FOUND
     *   * <li>NloConstants.CANNOT_RETRIEVE_CONTEXT
     *   * <li>NloConstants.CANNOT_CREATE_INITIAL_CONTEXT
     *   * <li>class PortableRemoteObject.narrow failed
     *   * <li>NloConstants.BUSINESS_METHOD_FAILURE
     *   * <li>NloConstants.REMOTE_METHOD_FAILURE
     */    
    public void importReportTemplate(WmReportDefValue template) throws LocalizedException, java.rmi.RemoteException;    

    /**
     * Create a new report template into the prospect database. 
     * @param value the report template value that needs to be created
     * @return the primary key of the new template
     * @exception LocalizedException field CommonExceptionKey may equal one of the following values.
     *   * <li>NloConstants.SERVICE_NOT_FOUND
     *   * <li>NloConstants.CANNOT_RETRIEVE_CONTEXT
     *   * <li>NloConstants.CANNOT_CREATE_INITIAL_CONTEXT
     *   * <li>class PortableRemoteObject.narrow failed
     *   * <li>NloConstants.BUSINESS_METHOD_FAILURE
     *   * <li>NloConstants.REMOTE_METHOD_FAILURE
     */    
    public WmReportTemplatePk createRepTempl(WmReportDefValue value) throws LocalizedException, java.rmi.RemoteException;        
    
    /**
     * Delete an existing template
     * @param templatePk the pk of the template to delete
     * @exception LocalizedException field CommonExceptionKey may equal one of the following values.
     *   * <li>NloConstants.SERVICE_NOT_FOUND
     *   * <li>NloConstants.CANNOT_RETRIEVE_CONTEXT
     *   * <li>NloConstants.CANNOT_CREATE_INITIAL_CONTEXT
     *   * <li>class PortableRemoteObject.narrow failed
     *   * <li>NloConstants.BUSINESS_METHOD_FAILURE
     *   * <li>NloConstants.REMOTE_METHOD_FAILURE
     */    
    public void deleteReportTemplate(WmReportTemplatePk templatePk) throws LocalizedException, java.rmi.RemoteException;      
    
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
    public WmReportTemplatePk createReportTemplatePrimaryKey(int pkValue) throws LocalizedException, java.rmi.RemoteException;          
    
    /**
     * Get the details of the template identified by the primary key
     * @param pk the primary key of the template
     * @return the template details
     * @throws LocalizedException
     */
    public WmReportDefValue getReportTemplate(WmReportTemplatePk pk) throws LocalizedException, java.rmi.RemoteException;
    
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
    public WmReportTemplatePk getReportTemplatePrimaryKey(String name, int folderPk) throws LocalizedException, java.rmi.RemoteException;      
    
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
    public boolean isReportTemplateNameExists(String name, int folderPk) throws LocalizedException, java.rmi.RemoteException;    
    
    /**
     * Rename a template
     * @param oid the pk of the template to rename
     * @param newName the new name to give to the template 
     * @throws LocalizedException field CommonExceptionKey may equal one of the following values.
     *   * <li>NloConstants.SERVICE_NOT_FOUND
     *   * <li>NloConstants.CANNOT_RETRIEVE_CONTEXT
     *   * <li>NloConstants.CANNOT_CREATE_INITIAL_CONTEXT
     *   * <li>class PortableRemoteObject.narrow failed
     *   * <li>NloConstants.BUSINESS_METHOD_FAILURE
     *   * <li>NloConstants.REMOTE_METHOD_FAILURE
     */ 
    public void renameReportTemplate(int oid, String newName) throws LocalizedException, java.rmi.RemoteException;

    
    /**
     * Update the object in the database based on the instance's primary key.
     * @param template of type WmReportDefValue represents the value to store in the database.
     * @return the primary key of the object.
     * @throws LocalizedException
     */    
    public WmReportTemplatePk updateReportTemplate(WmReportDefValue template) throws LocalizedException, java.rmi.RemoteException;

    
    /**
     * Get all the report templates.
     * @return the report templates
     * @throws LocalizedException
     */    
    public WmReportDefValue[] getAllReportTemplates()throws LocalizedException, java.rmi.RemoteException;    

    /**
     * Get all the values of ReportDefValue in the form of an array
     * @param nameFilter name filter to apply to the query
     * @param dataTypeFilter data type filter to apply to the query
     * @param includeHidden represent of true/false value to indicate if list should include hidden property of reports.
     * @return the matching report templates.
     * @throws LocalizedException
     */
    public WmReportDefValue[] getAllReportTemplates(String nameFilter,String dataTypeFilter,boolean includeHidden)throws LocalizedException, java.rmi.RemoteException;
    
}
