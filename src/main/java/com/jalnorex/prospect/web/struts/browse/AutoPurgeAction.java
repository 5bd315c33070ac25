/*
 * Struts action behind a screen for viewing and editing the auto-purge (retention) settings of
 * selected folders. It picks its step from the request's actionString parameter, and every path
 * returns the forward named by the form's permissions matrix. Editing matches the checked keys
 * against the form's secured objects and builds one AutoPurgeSettings row per folder from the
 * document manager's folder details. Saving reads the indexed InheritParentKey, RetainFolderKey
 * and RetainDaysKey request fields for each row, writes them to the folder through the document
 * manager and refreshes rows set to inherit. Cancelling a view is handed to a callback class named
 * by the form and called through reflection, and the AutoPurgeForm carries all state between
 * requests.
 */
package com.jalnorex.prospect.web.struts.browse;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.browser.DocumentManager;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.document.Folder;
import com.jalnorex.prospect.enterprise.folder.client.WmNode;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderImpl;
import com.jalnorex.prospect.web.ProspectHttpUtils;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.struts.common.BaseAction;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AutoPurgeAction extends BaseAction
{
    private Log log = LogFactory.getLog(getClass());
    
    public AutoPurgeAction()
    {
        super();
    }
    
    //for tab display
    protected String getTabName()
    {
       return null; 
    }
    
    /**
     * Entry point for every request. With no actionString it only forwards, and an unrecognised
     * actionString changes no form state before forwarding.
     */
    public ActionForward dispatch(ActionMapping mapping,
                                  ActionForm form,
                                  HttpServletRequest request,
                                  HttpServletResponse response)
    {
        log.debug("PerimssinonsAction.dispatch called...");
        ProspectHttpUtils.getPostDataHash(log, request);
                                      
        AutoPurgeForm apBean = (AutoPurgeForm)form;
        
        String actionString = request.getParameter("actionString");
        if (actionString == null)
        {
           return mapping.findForward(apBean.getPermissionsMatrix().getForwardActionName());
        }
        
        if (actionString.equals("SelectDocInView"))
        {
           String docId = request.getParameter("docId");
           apBean.setSelectedDocumentKey(docId);
        }
        else if (actionString.equals("editPermissions"))
        {
            // The edit flags turn on only when at least one document key was checked. Otherwise an
            // error naming the operation is saved and the same forward is used.
            if (createSelectedDocumentLists(apBean, request))
            {
                apBean.setEditPermissions(true);
                apBean.setEditOwnership(false);
                apBean.setShowAddGrantees(true);
            }
            else
            {
                createAndSaveActionError("autopurge.zeroselectednodes",
                                         new String[] {"edit auto purge settings"},
                                         request);
            }
        }
        else if (actionString.equals("savePermissions"))
        {
            // State is cleared only on a true result, and the save returns false only when the
            // form holds no settings list. Row-level errors are saved as action errors, so the
            // form is still reset after them.
            if (performSavePermissionsCallbackMethod(form, request) == true)
            {
               //clear out the state...
               apBean.setEditPermissions(false);
               apBean.reset();
            }
        }
        else if (actionString.equals("cancelView"))
        {
            // The flags are cleared only when the reflective callback returns true. Any failure in
            // loading or calling it yields false and leaves the view state as it was.
            if (performCancelPermissionsCallbackMethod(mapping, form, request, response) == true)
            {
               log.debug("Cancel view...");
               apBean.setEditOwnership(false);
               apBean.setViewPermissions(false);
               apBean.setEditPermissions(false);
               apBean.reset();
            }
        }
        else if (actionString.equals("cancelEdit"))
        {
           //clear out the state...
           apBean.setEditPermissions(false);
           apBean.reset();
        }
       
        log.debug("Forward action : " + apBean.getPermissionsMatrix().getForwardActionName());
        return mapping.findForward(apBean.getPermissionsMatrix().getForwardActionName());
    }        
    
    /**
     * Writes each row of the form's settings list back to its folder. For each row it reads the
     * request fields by the row's position i, fetches the folder fresh, sets and saves it, and
     * then reloads rows that are set to inherit. Document-manager and other exceptions abort the
     * remaining rows and are recorded as action errors, yet the method still returns true.
     */
    private boolean performSavePermissionsCallbackMethod(ActionForm form, HttpServletRequest request)
    {
       //default to success...
       boolean didSucceed = true;
       
       DocumentManager dm = SessionHelper.createDocumentManagerSession();
       AutoPurgeForm apBean = (AutoPurgeForm) form;
       ArrayList autoPurgeList = apBean.getAutoPurgeList();
       
       // With no list nothing is read or saved, and returning false keeps dispatch from resetting
       // the form.
       if(autoPurgeList == null)
       {        
          return false;
       }
       
       AutoPurgeSettings aps = null;
       try
       {
          for(int i=0;i<autoPurgeList.size();i++)
          {
             aps = (AutoPurgeSettings)autoPurgeList.get(i);
             
             Folder fd = null;
             try{           
                // Days are parsed before any field of the row is touched. A non-numeric entry
                // therefore leaves both the row and the folder unchanged, and the update is
                // skipped because fd stays null. Blank or absent input maps to -1: RetainDaysKey0
                // = "" gives -1 and the text "retain forever", while "30" gives 30.
                int days = "".equals(getRetentionDays(request,i))? -1:Integer.parseInt(getRetentionDays(request,i));
                aps.setInheritRetention(
                        isInheritParent(request,i)?"Y":"N");
                aps.setRetainFolder(
                        isRetainFolder(request,i)?"Y":"N");
                aps.setRetentionDays(
                "".equals(getRetentionDays(request,i))?"retain forever":getRetentionDays(request,i));
                
                // A lookup failure here is not caught by the inner handler, so it ends the whole
                // loop through the outer catch.
                fd  = getFolderDetails(dm,aps.getPath(),aps.getFolderName());
                fd.setInheritRetention(isInheritParent(request,i));
                fd.setRetainFolder(isRetainFolder(request,i));
                fd.setRetentionDays(days);
                       
             }catch(NumberFormatException nfe)
             {
                log.error("auto purge number format exception:\n");
                createAndSaveActionError("autopurge.error.dataIsNotNumber", 
                                             new String[] {getRetentionDays(request,i)}, 
                                             request);           
             }
             if(fd != null)
             {
                if(log.isDebugEnabled()) 
                {
                   log.debug("######################## inherit parent="+fd.isInheritRetention()+
                  "  retain folder="+fd.isRetainFolder()+
                "  retain days="+fd.getRetentionDays());
                }
                boolean updateProperties = false,updateACLs = false;
                
                // Saves the retention fields just set on fd. An exception here is caught outside
                // the loop, so rows after it are not saved.
                dm.updateFolder(fd,updateProperties,updateACLs);
                                
                // For a row now set to inherit, the displayed retain-folder and days values are
                // replaced with what the server returns for the folder after the update.
                if("Y".equals(aps.getInheritRetention()))
                {
                   log.debug("######################## inherit parent from false to true");
                   //meaning when subfolder changed from false to true, get the parent folder's settings.
                   updateAutoPurgeBean(dm, aps, aps.getFolderName(), aps.getPath(), request);   
                }
             }
             
         }//end for i
         
         
         // Produces output only when debug logging is enabled.
         printAutoPurge(apBean);
       }
       catch(LocalizedException le)
       {
             // capture and display jam errors
             log.error("encountered following JAM exception:\n", le);
             createAndSaveActionError(le,request);
       }
       catch(Exception e)
       {
           log.error("encountered unknown exception while update auto purge settings");
           createAndSaveActionError("autopurge.remote.failedtoupdatesettings",request);
       }

       
       return didSucceed;
    }
    
    /**
     * Reloads one folder's details and copies retain-folder and retention-days into the row,
     * showing -1 as "retain forever". The row's inherit flag is left as the caller set it. If the
     * lookup fails, an action error is saved and the row keeps its values.
     */
    private void updateAutoPurgeBean(DocumentManager dm,AutoPurgeSettings aps,String name,
                                 String path,HttpServletRequest request)
    {
        DocumentId dn = new DocumentId();
        dn.setName(name);
        dn.setPath(path);
        Folder fd=null;
        try
        {
             boolean includeProperties = false,
              includeACLs = false;
             fd = dm.getFolderDetails(dn,includeProperties,includeACLs);
        }
        catch(RemoteException re)
        {
             log.error("RemoteException while getting folder details!", re);
             createAndSaveActionError("browse.error.remoteexception",request);
        }
        catch(LocalizedException le)
        {
             // capture and display jam errors
             log.error("encountered following JAM exception:\n", le);
             createAndSaveActionError(le,request);
        }
        if(fd != null)
        {
            aps.setRetainFolder(fd.isRetainFolder()?"Y":"N");
            aps.setRetentionDays(
            (fd.getRetentionDays()==-1)?"retain forever":
                Integer.toString(fd.getRetentionDays()));
            if(log.isDebugEnabled()) {
             log.debug("folder name="+dn.getName()+"  path="+dn.getPath()+
              "  inheritParent="+fd.isInheritRetention()
              +"  retainFolder="+fd.isRetainFolder()
              +"  retainDays="+fd.getRetentionDays());
            }
        }
    }
    
    /**
     * Checkbox fields are named with the row index, so index 2 reads InheritParentKey2. Browsers
     * send "on" for a checked box that has no value attribute and omit unchecked boxes, so an
     * absent field means false.
     */
    private boolean isInheritParent(HttpServletRequest request,int index)
    {
        return("on".equals(request.getParameter("InheritParentKey"+Integer.toString(index))));     
    }
    
    /**
     * Same naming and "on" rule as isInheritParent, using the RetainFolderKey prefix.
     */
    private boolean isRetainFolder(HttpServletRequest request,int index)
    {
        return("on".equals(request.getParameter("RetainFolderKey"+Integer.toString(index))));         
    }
    
    /**
     * Turns a missing RetainDaysKey<index> field into an empty string, so callers can test for
     * blank input with "".equals and never see null.
     */
    private String getRetentionDays(HttpServletRequest request, int index)
    {  
        String result = request.getParameter("RetainDaysKey"+Integer.toString(index));
        if(result==null) result = "";
        return result;    
    }
    
    /**
     * Unlike updateAutoPurgeBean, this lets any lookup failure propagate to the caller.
     */
    private Folder getFolderDetails(DocumentManager dm,String path, String name)
   throws Exception       
    {
       DocumentId node = new DocumentId();
       node.setPath(path);
       node.setName(name);
       boolean includeProperties = false,
              includeACLs = false;
       return dm.getFolderDetails(node,includeProperties,includeACLs);
        
    }    
    
    /**
     * Debug-only dump of every row. It returns at once when debug logging is off or there is no
     * list.
     */
    private void printAutoPurge(AutoPurgeForm apBean)
    {
       if(!log.isDebugEnabled()) return;
       
       ArrayList autoPurgeList = apBean.getAutoPurgeList();
    
       if(autoPurgeList == null)
       {
          return;
       }
        
       for(int i=0;i<autoPurgeList.size();i++)
       {
          log.debug("============================================================");
          AutoPurgeSettings aps = (AutoPurgeSettings)autoPurgeList.get(i);
          log.debug("Key:"+aps.getKey());
          log.debug("folder path:"+aps.getPath());
          log.debug("folder Name:"+aps.getFolderName());
          log.debug("owner:"+aps.getOwner());
          log.debug("inheritRetention:"+aps.getInheritRetention());
          log.debug("retainFolder:"+aps.getRetainFolder());
          log.debug("retentionDays:"+aps.getRetentionDays());
       }
       apBean.setAutoPurgeList(autoPurgeList);
       
    }

    /**
     * Loads the class named by the form's permissionsCallbackClass and looks up a public
     * cancelPermissionsCallback(ActionMapping, ActionForm, HttpServletRequest,
     * HttpServletResponse) returning boolean or Boolean. It then creates an instance through the
     * no-argument constructor and returns the method's result. A wrong return type or any
     * exception while loading, creating or invoking gives false.
     */
    private boolean performCancelPermissionsCallbackMethod(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
       AutoPurgeForm apBean = (AutoPurgeForm) form;
       String callbackClassName = apBean.getPermissionsCallbackClass();
       
       log.debug("Call back ClassName: " + callbackClassName);
         
       boolean didSucceed = false;
              
       try
       {
           if ((callbackClassName == null) || (callbackClassName == ""))
           {
              log.debug("NO CALLBACK CLASSNAME FOUND!");
           }
           else 
           {
              // Passing false delays the class's static initialization until newInstance below.
              Class callbackClass = Class.forName(callbackClassName, false, AutoPurgeAction.class.getClassLoader());
              
              if (callbackClass != null)
              {
                  Class[] paramClassArray = {Class.forName("org.apache.struts.action.ActionMapping"),
                                             Class.forName("org.apache.struts.action.ActionForm"),
                                             Class.forName("javax.servlet.http.HttpServletRequest"),
                                             Class.forName("javax.servlet.http.HttpServletResponse"),
                  };
                  
                  Method callbackMethod = callbackClass.getMethod("cancelPermissionsCallback", paramClassArray);
                  Class returnType = callbackMethod.getReturnType();
                  // The return type is checked before instantiation, so a callback with the wrong
                  // return type is never created.
                  if (!Boolean.class.equals(returnType) && !Boolean.TYPE.equals(returnType))
                  {
                      log.debug("CALLBACK METHOD DOES NOT RETURN A BOOLEAN: " + callbackMethod);
                      return false;
                  }
                  Object callbackObj = callbackClass.newInstance();
                  
                  Object[] paramArray = {mapping,form,request,response};
                          
                  for (int idx = 0; idx < paramClassArray.length; ++idx)
                  {
                      log.debug("A paramClass: " + paramClassArray[idx]);
                  }
                  
                  for (int idx = 0; idx < paramArray.length; ++idx)
                  {
                      log.debug("A param: " + paramArray[idx]);
                  }
                  
                  if ((callbackMethod != null) && (callbackObj != null))
                  {
                      // Method.invoke boxes a primitive boolean result, so this cast works for
                      // both accepted return types.
                      Boolean retVal = (Boolean) callbackMethod.invoke(callbackObj, paramArray);
                      
                      didSucceed = retVal.booleanValue();
                  }
                  else
                  {
                      log.debug("NO CALLBACK METHOD OR OBJECT FOUND:\n" + callbackMethod + "\n" + callbackObj);
                      
                      log.debug("WHAT ARE THE METHODS?\n");
                      
                      Method[] methodArray = callbackClass.getMethods();
                      
                      for (int idx = 0; idx < methodArray.length; ++idx)
                      {
                          log.debug("A method: " + methodArray[idx]);
                      }
                  }
              }
              else
              {
                 log.debug("NO CALLBACK CLASS FOUND!");
              }
           }
       }
       catch (Exception e)
       {
           log.error("WHOOPS.. something didn't work w/ callback.");
           e.printStackTrace();
       }
           
       return didSucceed;
    }

    /**
     * Collects the secured objects whose id is among the checked document keys and stores them as
     * the form's document list. It then builds their settings rows and, when any object matched,
     * the unique grantee list. It returns false only when nothing was checked; checked keys that
     * match no object still return true with empty lists.
     */
    private boolean createSelectedDocumentLists(AutoPurgeForm apBean, HttpServletRequest request)
    {
       ArrayList documentKeys = new ArrayList();
       String[] selectedDocKeys = apBean.getCheckedDocumentKeys();
       if (selectedDocKeys.length < 1)
       {
          return false;
       }
       
       for (int idx = 0; idx < selectedDocKeys.length; ++idx)
       {
           documentKeys.add(selectedDocKeys[idx]);
       }
       
       ArrayList selectedDocuments = new ArrayList();

       for (Iterator securedObjectsIt = apBean.getSecuredObjects().iterator(); securedObjectsIt.hasNext(); )
       {
           Object aSecuredObj = securedObjectsIt.next();
           // The id is read through the form after this object is made current, so these two calls
           // must stay in this order.
           apBean.setCurrentObject(aSecuredObj);

           Object securedObjId = apBean.getIdForCurrentObject();
           
           // contains uses equals, so a match needs an id equal to the checked key, for example
           // the same String.
           if (documentKeys.contains(securedObjId))
           {
               log.debug("Found securedObjId '" + securedObjId + "'; adding to selectedDocuments.");
               selectedDocuments.add(aSecuredObj);
           }
       }
        
       //set our autoPurge display panel.
       apBean.setDocumentList(selectedDocuments);
       
       log.debug("selectedDocuments.size() : " + selectedDocuments.size());
       //all selected nodes, build the AutoPurge list
       apBean.setAutoPurgeList(updateAutoPurgeLists(selectedDocuments, request));
       log.debug("autoPurgeList.size() : " + apBean.getAutoPurgeList().size());
       
       if (selectedDocuments.size() > 0)
       {
          // Create our list of unique grantees, so the view knows which ones to display.
          log.debug("WE'LL CREATE OUR UNIQUE GRANTEE LIST");
          apBean.createUniqueGranteesForDocumentList(selectedDocuments);
       }
       
       return true;
    }
    
    /**
     * Builds one settings row per Folder node in docList and skips other node types. A folder
     * whose lookup throws RemoteException or LocalizedException gets no row, and an action error
     * is saved. The result can therefore be shorter than the number of folders.
     */
    private ArrayList updateAutoPurgeLists(ArrayList docList, HttpServletRequest request)
    {
       if (docList == null) return new ArrayList();
       
       ArrayList autoPurgeList = new ArrayList();
       
       // A new document-manager session is created on each call and shared by all lookups in the
       // loop.
       DocumentManager dm = SessionHelper.createDocumentManagerSession();
           
       for (int idx = 0; idx < docList.size(); ++idx)
       {
           WmNode aNode = (WmNode) docList.get(idx);
           
           if ("Folder".equals(aNode.getType()))
           {
              Properties p = aNode.getProperties();
              
              AutoPurgeSettings aps = new AutoPurgeSettings();
              // The key uses the position in docList, not in the result, so skipped entries leave
              // gaps. Folders at positions 0 and 2 get Key0 and Key2 but sit at result positions 0
              // and 1.
              aps.setKey("Key"+Integer.toString(idx));
              aps.setFolderName(aNode.getName());
              aps.setOwner(p.getProperty("owner"));
              // Paths are rebuilt under "/users/": a node path "team/docs" gives
              // "/users/team/docs". The same value is used for the lookup below and later by the
              // save step.
              aps.setPath("/users/"+((WmFolderImpl)aNode).getPath());
           
              DocumentId dn = new DocumentId();
              dn.setName(aNode.getName());
              dn.setPath("/users/"+((WmFolderImpl)aNode).getPath());
              Folder fd = null;
            
              try
              {
                 boolean includeProperties = false,
                         includeACLs = false;
                 fd = dm.getFolderDetails(dn,includeProperties,includeACLs);
                 aps.setInheritRetention(fd.isInheritRetention()?"Y":"N");
                 aps.setRetainFolder(fd.isRetainFolder()?"Y":"N");
                 // -1 days is shown as "retain forever", the reverse of the mapping used when
                 // saving.
                 aps.setRetentionDays(
                 (fd.getRetentionDays()==-1)?"retain forever":
                            Integer.toString(fd.getRetentionDays()));
                 // The row is added only after all its fields load, so a failed lookup leaves no
                 // half-filled row.
                 autoPurgeList.add(aps);
              }
              catch(RemoteException re)
              {
                 log.error("RemoteException while getting folder details!", re);
                 createAndSaveActionError("browse.error.remoteexception", request);
              }
              catch(LocalizedException le)
              {
                 // capture and display jam errors
                 log.error("encountered following JAM exception:\n", le);
                 createAndSaveActionError(le,request);
              }
              
           
           
           
           }         
       }              
       
       return autoPurgeList;
       
        
    }
    
    
}
