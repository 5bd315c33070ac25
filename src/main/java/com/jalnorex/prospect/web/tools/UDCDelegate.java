/*
 * Gives a web client one serializable object through which it lists data sources, entities,
 * fields, functions and metadata, and validates, creates, updates, renames or deletes UDC fields.
 * Each call makes a fresh remote session from SessionHelper or ConfigurationHelper and forwards to
 * it. The write methods (createOrUpdateUdc, deleteUDC, renameUdc) share one login map, stored in
 * the HTTP session under "udcRemoteUserAccess" and keyed by data source name. Each of them first
 * reads that map into _map, then calls setLogin, then uses the stored user. On a
 * LocalizedException they drop that data source's login and rethrow a RuntimeException carrying a
 * message key.
 */
package com.jalnorex.prospect.web.tools;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.FieldTechnology;
import com.jalnorex.prospect.enterprise.api.FieldTechnologyId;
import com.jalnorex.prospect.enterprise.api.UdcField;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.client.WmUDCEditorSession;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSession;
import com.jalnorex.prospect.enterprise.api.udcEditor.WmUDCEditorCredentials;
import com.jalnorex.prospect.enterprise.api.udcEditor.WmUDCFunction;
import com.jalnorex.prospect.web.common.ejb.ConfigurationHelper;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.struts.reporting.EntityTree;

import flashgateway.Gateway;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.CreateException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UDCDelegate implements Serializable
{
   /**
    * This field is transient, so readObject sets it again after deserialization.
    */
   private transient Log log = LogFactory.getLog(getClass());

   private static final long serialVersionUID = 3256444690051313712L;
	 
   /**
    * Data source name to WmInetUser. Each write call replaces this with the HTTP session
    * attribute, so the map outlives this delegate's own state.
    */
   private HashMap _map = new HashMap();   
   
   public UDCDelegate()
   {
   	super();
   	// The log field's initializer runs before this constructor body, so log is already set here.
   	log.debug("initializing UDCDelegate!!");
   }

   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   {
     // Restores _map. The transient log is not restored by this call, which is why the next line
     // exists.
     in.defaultReadObject();
     log = LogFactory.getLog(getClass());
   }
   
   public WmUDCEditorCredentials[] loadDatasources() throws RemoteException, LocalizedException
   {
     log.debug("loadDatasources called");
     WmUDCEditorSession session = SessionHelper.createUDCEditorSession();
     WmUDCEditorCredentials[] credentials = session.getAllCredentials();     
     ArrayList list = new ArrayList();
     // Keeps only the credentials the user may read, in their original order. For example, three
     // credentials where only the second is unreadable give a two-element array.
     for (int i=0; i<credentials.length; i++)
     {
       if (credentials[i].isUserAbleToRead())
       {
     	 list.add(credentials[i]);
       }
     }
     WmUDCEditorCredentials[] result = new WmUDCEditorCredentials[list.size()];
     list.toArray(result);
     return (result);
     
   }
   
   public UdcField[] loadUDCs(WmDataSourcePk serverKey, String
   		  entityName) throws RemoteException, LocalizedException
   { 	   	
     log.debug("Load UDCs");
     // build the entity for focal
     WmApiEntity entityKey = new WmApiEntity();
     entityKey.setEntityName(entityName);
   
     WmUDCEditorSession session = SessionHelper.createUDCEditorSession();
     UdcField[] udcFields = session.getUDCList(serverKey, entityKey);

     if (log.isDebugEnabled())
     {
     	log.debug("Number of UDCs to load = " + udcFields.length);
        // Runs only at debug level, so the per-field loop costs nothing otherwise.
        for (int i = 0; i < udcFields.length; i++)
		{
		  log.debug("field_name = " +udcFields[i].getFieldName());
		}   
     }   	
     
     return udcFields;
   }

   public void deleteUDC(WmDataSourcePk serverKey, WmApiField field, String user, String password) throws RemoteException
   {
     log.debug("Delete UDC");
     WmUDCEditorSession session = SessionHelper.createUDCEditorSession();   
     try
	 {
	   // Takes the shared login map from the HTTP session. If no map is stored yet, _map becomes
	   // null and setLogin creates and stores a new one.
	   _map = (HashMap)Gateway.getHttpRequest().
			getSession().getAttribute("udcRemoteUserAccess");			
	   setLogin(serverKey, user, password);
       // This is the stored login for the data source. When one already exists, the user and
       // password passed in are ignored.
       WmInetUser usr = (WmInetUser)_map.get(serverKey.getName());
	   log.debug("username = " + usr.getUserId());
       session.deleteUDC(serverKey, field, usr.getUserId(), usr.getPassword());
	 }
	 catch (LocalizedException e)
	 {
	   RuntimeException re;
	   // Two error keys become delete-specific message keys. Any other key passes on the original
	   // message text.
	   if (e.getKey().equals("udc.editor.authority.no_remote_login"))
	   {
	     re = new RuntimeException("remoteUserNotFoundDeleteUDC");
       }
       else if (e.getKey().equals("udc.editor.user_not_owner"))
       {
		 re = new RuntimeException("notOwnerDeleteUDC");
       }
       else
       {
       	 re = new RuntimeException(e.getMessage());
       }
       // Forgets this data source's login so the next call takes the credentials the caller
       // supplies. A RemoteException is not caught here and leaves the login in place.
       removeLogin(serverKey);
       throw re;  
	 }      
   }   
   
   public void validateUDC(WmDataSourcePk serverKey, String focalEntity, String udcSource) throws RemoteException, LocalizedException
   {
     log.debug("Validate UDC");
   	
     WmUDCEditorSession session = SessionHelper.createUDCEditorSession();
     // Only logs the outcome. A null result is not reported to the caller, and exceptions
     // propagate.
     String result = session.validateUDC(serverKey, focalEntity, udcSource);
     
     if (result != null)   	   
       log.debug("Validate UDC: " + result);
     else
       log.debug("parse failed");       
   }  

   public FieldTechnology[] getTechnologyTypes(WmDataSourcePk serverKey) throws RemoteException, LocalizedException, CreateException 
   {
   	 // Each metadata getter creates a new metadata session bean through its home on every call.
   	 return ConfigurationHelper.getMetaDataSessionHome().create().getFieldTechnology(serverKey);   	 
   }
      

   public String[] getFieldTypes(WmDataSourcePk serverKey) throws RemoteException, LocalizedException, CreateException
   {
   	 return ConfigurationHelper.getMetaDataSessionHome().create().getFieldGroups(serverKey);
   }
   
   public String[] getAdditionalFieldNames(WmDataSourcePk serverKey) throws RemoteException, LocalizedException, CreateException
   {
   	 return ConfigurationHelper.getMetaDataSessionHome().create().getFieldAttributeNames(serverKey);
   }

   public Document getFunctions(WmDataSourcePk serverKey) throws RemoteException, LocalizedException
   {
   	  log.debug("Getting functions...");
      WmUDCFunction[] result = null;
      
      WmUDCEditorSession session = SessionHelper.createUDCEditorSession();   
      result = session.getFunctionList(serverKey);
   	  
   	  // Turns the flat function array into a two-level tree grouped by type.
   	  return getDocumentFromResult(result);
   }
   
   public void createOrUpdateUdc(WmDataSourcePk serverKey, String fieldName, String entityName, String source,
   		String desc, String heading, String heading2, ArrayList techList, boolean complex, String aggType,
   		String dataType, boolean isNew, String user, String password) throws RemoteException, LocalizedException
   {
     log.debug("save udc...");
     WmUDCEditorSession session = SessionHelper.createUDCEditorSession();
     // Builds the field in memory. It is only stored later, by createUdc or updateUdc.
     UdcField field = session.createTransientUdcField(serverKey, fieldName, entityName, source, desc, heading, heading2, complex, aggType, dataType);
     
     // now add any technologies
	  FieldTechnologyId[] tech = createTechArray(techList);
	  field.setTechnologyTypes(tech);
   	  
   	  logUDCField(field);

   	  try
	  {
	    // Same login handling as deleteUDC. A "parse failed" RuntimeException from validation
	    // passes through this catch, so the login is kept.
	    _map = (HashMap)Gateway.getHttpRequest().
			getSession().getAttribute("udcRemoteUserAccess");			
	    setLogin(serverKey, user, password);
        WmInetUser usr = (WmInetUser)_map.get(serverKey.getName());
	    log.debug("username = " + usr.getUserId());
   	         
   	    // Both branches validate the source before writing, so an unparsable source never reaches
   	    // the server.
   	    if (isNew)
   	      createUdc(serverKey, field, usr.getUserId(), usr.getPassword());
   	    else
   	      updateUdc(serverKey, field, usr.getUserId(), usr.getPassword());
	  }
	  catch (LocalizedException e)
	  {
	    RuntimeException re;
		if (e.getKey().equals("udc.editor.authority.no_remote_login"))
		{
		  re = new RuntimeException("remoteUserNotFoundCreateUpdateUDC");
		}
		else if (e.getKey().equals("udc.editor.user_not_owner"))
		{
		  re = new RuntimeException("notOwnerCreateUpdateUDC");
		}
		else
		{
		  re = new RuntimeException(e.getMessage());
		}
		removeLogin(serverKey); 
		throw re;
	  }         
   }

   public void createUdc(WmDataSourcePk serverKey, UdcField field, String user, String password) throws RemoteException, LocalizedException
   {
   	  log.debug("creating udc...");
   	  // first validate the logic
	  WmUDCEditorSession session = SessionHelper.createUDCEditorSession();
	  // Validation runs before the create, so an exception or a null result from validateUDC stops
	  // the UDC from being created.
	  if (session.validateUDC(serverKey, field.getEntityName(), field.getUdcSource()) == null)
	    throw new RuntimeException("parse failed");
	  session.createUDC(serverKey, field, user, password);
   }
   
   public void updateUdc(WmDataSourcePk serverKey, UdcField field, String user, String password) throws RemoteException, LocalizedException
   {
   	  log.debug("updating udc...");
   	  // first validate the logic
	  WmUDCEditorSession session = SessionHelper.createUDCEditorSession();
	  // Same validation gate as createUdc. A null result stops the update.
	  if (session.validateUDC(serverKey, field.getEntityName(), field.getUdcSource()) == null)
	    throw new RuntimeException("parse failed");
	  session.updateUDC(serverKey, field, user, password);
   }
   
   /**
    * Unlike create and update, renaming does no source validation.
    */
   public void renameUdc(WmDataSourcePk serverKey, UdcField field, String newName, String user, String password) throws RemoteException
   {
   	  log.debug("renaming " + field.getFieldName() + " to " + newName);
   	  try
	  {
	    _map = (HashMap)Gateway.getHttpRequest().
			getSession().getAttribute("udcRemoteUserAccess");			
	    setLogin(serverKey, user, password);
        WmInetUser usr = (WmInetUser)_map.get(serverKey.getName());
	    log.debug("username = " + usr.getUserId());
	    
	    WmUDCEditorSession session = SessionHelper.createUDCEditorSession();
	    session.renameUDC(serverKey, field, newName, usr.getUserId(), usr.getPassword());	
	  }
	  catch (LocalizedException e)
	  {
	    RuntimeException re;
	    if (e.getKey().equals("udc.editor.authority.no_remote_login"))
	    {
	      re = new RuntimeException("remoteUserNotFoundRenameUDC");
	    }
	    else if (e.getKey().equals("udc.editor.user_not_owner"))
	    {
		  re = new RuntimeException("notOwnerRenameUDC");
	    }
	    else
        {
		  re = new RuntimeException(e.getMessage());
	    }
	    removeLogin(serverKey);
		throw re;
	  }
   }
   
   private void logUDCField(UdcField field)
   {
   	// Returns early so the eight getter calls are skipped when debug is off.
   	if (!log.isDebugEnabled())
   	  return;
   	  
   	log.debug(field.getFieldName());
	log.debug(field.getEntityName());
	log.debug(field.getUdcSource());
	log.debug(field.getDescription());
	log.debug(field.getHeading1());
	log.debug(field.getHeading2());
	log.debug(field.getAggregationType()); 
	log.debug(field.getDataType());    
   }   
   
   private FieldTechnologyId[] createTechArray(ArrayList techList)
   {
     // Builds one id per name, in the same order. For example, ["x","y"] gives two ids named x and
     // y, and an empty list gives an empty array.
     FieldTechnologyId[] tech = new FieldTechnologyId[techList.size()];
	 for (int i=0; i<techList.size(); i++)
	 {
		String techName = (String)techList.get(i);
		tech[i] = new FieldTechnologyId();
		tech[i].setTechnologyName(techName);
	 }
	 return tech;   	
   }
   
   public String[] getAggregationTypes(WmDataSourcePk serverKey) throws RemoteException, LocalizedException, CreateException
   {
     return ConfigurationHelper.getMetaDataSessionHome().create().getAggregationTypes(serverKey);
   }

   public String[] getDataTypes() throws RemoteException, LocalizedException, CreateException
   {
     return ConfigurationHelper.getMetaDataSessionHome().create().getDataTypeMetaData();
   }
   

   public List getEntityList(WmDataSourcePk serverKey) throws RemoteException, LocalizedException 
   {      
     log.debug("Getting entities");
     //get entity records from shared session bean
     WmReportDefinitionSession session = SessionHelper.createReportDefinitionSession();
   	   	
     // All three entity and field lookups go through the utility manager of the given data source.
     WmReportDefUtilityManager manager = session.getReportDefUtilityManager(serverKey);
     WmCommonEntity[] entities = manager.getEntities();
     // EntityTree turns the raw entity records into the list form returned to the client.
     EntityTree tree = EntityTree.createTree(entities);
     List entityList = tree.getEntityList();
    
     return entityList;
   } 

   public List getEntityListForFocalEntity(WmDataSourcePk serverKey,
                                           String entityName) throws RemoteException, LocalizedException 
   {      
     log.debug("Getting entities");
     //get entity records from shared session bean
     WmReportDefinitionSession session = SessionHelper.createReportDefinitionSession();
   	   	
     WmReportDefUtilityManager manager = session.getReportDefUtilityManager(serverKey);
     WmApiEntity focalEntity = new WmApiEntity(entityName);
     // Passes the focal entity to getEntities. Otherwise this does the same as getEntityList.
     WmCommonEntity[] entities = manager.getEntities(focalEntity);
     EntityTree tree = EntityTree.createTree(entities);
     List entityList = tree.getEntityList();
     return entityList;
   } 

   public WmCommonField[] getFieldList(WmDataSourcePk serverKey,
   		                               String entityName) throws RemoteException, LocalizedException
   {
  	 log.debug("getting fields");      
     WmReportDefinitionSession session = SessionHelper.createReportDefinitionSession();
     WmReportDefUtilityManager manager = session.getReportDefUtilityManager(serverKey);
     WmApiEntity entity = new WmApiEntity(entityName);
     WmCommonField[] fields = manager.getFields(entity);
     return fields;      
   }
   
   public void resetLogin()
   {
   	 // After a write call _map is the map stored in the HTTP session, so clearing it also removes
   	 // the logins the session holds.
   	 _map.clear();
   }
      
   
   private Document getDocumentFromResult(WmUDCFunction[] result)
   {
   	Document doc = createDomDocument();
   	// Every element is named "node", and its label attribute holds the display text. The root is
   	// labelled "Functions".
   	Element rootNode = doc.createElement("node");
    rootNode.setAttribute("label", "Functions");
    doc.appendChild(rootNode);
   	  
    ArrayList typeList = new ArrayList();
	for (int i=0; i<result.length; i++)
	{
	  // Reuses the group node for a type already seen, so each type appears once, in first-seen
	  // order. For example, (Math,abs), (Text,trim), (Math,max) gives Math with abs and max, then
	  // Text with trim.
	  Element typeNode = findType(result[i].getType(), typeList);
      if (typeNode == null)
      {
        typeNode = doc.createElement("node");
        typeNode.setAttribute("label", result[i].getType());
        rootNode.appendChild(typeNode);
        typeList.add(typeNode);
	  }
	  
	  Element functionNode = doc.createElement("node"); 
	  // Label and signature are escaped. The type label is set as given.
	  functionNode.setAttribute("label", replaceIllegalXmlCharacters(result[i].getName()));
      functionNode.setAttribute("signature", replaceIllegalXmlCharacters(result[i].getSignature()));
      typeNode.appendChild(functionNode);
	}
	return doc;
   }
   
   /**
    * Every non-printable character becomes a space. The & replacement must run before the < and >
    * replacements, or the ampersands they introduce would be escaped again. For example, "a<b"
    * becomes "a&lt;b".
    */
   private String replaceIllegalXmlCharacters(String value)
   {
   	// Without the UNICODE_CHARACTER_CLASS flag, \p{Print} covers only printable ASCII, so
   	// non-ASCII letters also become spaces. For example, "café" becomes "caf ".
   	String fixed = value.replaceAll("[^\\p{Print}]", " ");
   	
    fixed = fixed.replaceAll("&","&amp;");
    fixed = fixed.replaceAll("<","&lt;");
    fixed = fixed.replaceAll(">","&gt;");
      
    return fixed;
   }
       
   private Document createDomDocument()
   {
   	try
	{
	  DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	  DocumentBuilder builder = factory.newDocumentBuilder();
      // Returns an empty document with no root. If the factory cannot be configured, the catch
      // returns null instead.
      return builder.newDocument();
	}
	catch (ParserConfigurationException e)
	{
	  return null;
	}
	 
   }
   
   private Element findType(String name, ArrayList elList)
   {
   	// Linear search by exact label match. The list holds only the type nodes created so far.
   	for (Iterator i=elList.iterator(); i.hasNext();)
   	{
   	  Element element = (Element)i.next();
   	  
      String label = element.getAttribute("label");
      if (label.equals(name))
      {
        return element;
	  }
   	}
     return null;
   }
   
   private void removeLogin(WmDataSourcePk dataSourcePk)
   {
	 // Affects only the entry for this data source. Logins for other data sources stay.
	 _map.remove(dataSourcePk.getName());
   }
   
   private void setLogin(WmDataSourcePk dataSourcePk, String userName, String password)
   {
   	  
      // When no map exists or it is empty, creates a new map with this login and stores it as the
      // session attribute.
      if (_map == null || _map.isEmpty()) 
      {
      	   	
        _map = new HashMap();
      	  
        WmInetUser usr = new WmInetUser();
        usr.setUserId(userName);
        usr.setPassword(password);
	    _map.put(dataSourcePk.getName(), usr);
	    Gateway.getHttpRequest().getSession().setAttribute("udcRemoteUserAccess", _map);      	  
     
     }
     else
     {
       // Adds a login only for a data source with none yet, and never overwrites an existing one.
       // The put changes in place the map object read from the session, so the session sees it
       // without another setAttribute.
       if (!_map.containsKey(dataSourcePk.getName()))
       {
     	
         WmInetUser usr = new WmInetUser();
         usr.setUserId(userName);
         usr.setPassword(password);    	
	 	 _map.put(dataSourcePk.getName(), usr);
	   }	   
    }	   
		
   }

}
