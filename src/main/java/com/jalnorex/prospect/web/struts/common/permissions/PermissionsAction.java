/*
 * Runs the view, edit-permissions and edit-ownership screens for a set of secured documents held
 * in a PermissionsBean form. dispatch reads the "actionString" parameter, changes the bean's mode
 * flags, selections and grantee lists, and every return path forwards to the action name the
 * bean's permissions matrix gives. A save first rewrites the matrix from the checked grantee
 * boxes, one permission type per checkbox list. It then calls a public savePermissionsCallback on
 * a class named by the bean, loaded by reflection. Cancel calls cancelPermissionsCallback, and the
 * bean is reset only when the callback returns true.
 */
package com.jalnorex.prospect.web.struts.common.permissions;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.ProspectHttpUtils;
import com.jalnorex.prospect.web.struts.browse.FileOperationsAction;
import com.jalnorex.prospect.web.struts.common.BaseAction;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class PermissionsAction extends BaseAction {

    /**
     * One logger per action object, named after its runtime class.
     */
    private Log log = LogFactory.getLog(this.getClass());
    
  
    
  //constructor
    public PermissionsAction() {
        super();
    }
    
    /**
     * Picks a branch by exact, case-sensitive match on actionString. An unknown value changes
     * nothing and simply forwards. Errors are stored on the request through
     * createAndSaveActionError instead of changing the forward.
     */
    public ActionForward dispatch(
        ActionMapping mapping, 
        ActionForm form, 
        HttpServletRequest request, 
        HttpServletResponse response){
    	log.debug("PermisssionsAction.dispatch called...");
        
        // The return value is thrown away, so only the call's side effects count here.
        ProspectHttpUtils.getPostDataHash(log, request);

        PermissionsBean pmBean = (PermissionsBean) form;

        String actionString = request.getParameter("actionString");
        
        // A missing actionString means a plain display, so the bean is left as it is.
        if( actionString == null ) {
            
            return mapping.findForward(pmBean.getPermissionsMatrix().getForwardActionName());
        }
        
        if( actionString.equals("SelectDocInView") ){
            
            // When the parameter is absent, null is stored as the selected key.
            String docId = request.getParameter("docId");
            pmBean.setSelectedDocumentKey(docId);
        }
        else if (actionString.equals("editPermissions")) {

            // A fresh FileOperationsAction is made for each request just to refresh the bean's
            // grantees.
            FileOperationsAction fileOperationsAction = new FileOperationsAction();
            
            try {
                fileOperationsAction.refreshGrantees(pmBean, request);
            }
            catch ( LocalizedException ex ) {
                
                this.log.error(
                        "FileOperationsAction.refreshGrantees(...) - " +
                        "failed due to following JAM exception:\n", 
                        ex
                );
                
                // The error is recorded but the edit still goes ahead, using whatever grantee data
                // the bean already holds.
                this.createAndSaveActionError(ex, request);
            }
            
            // This is false only when no document keys are checked. It is still true when no
            // checked key matches a secured object.
            if( createSelectedDocumentAndUniqueGranteeLists(pmBean) ){
                
                pmBean.setEditPermissions(true);
                pmBean.setEditOwnership(false);
                pmBean.setShowAddGrantees(true);

                // The first grantee type becomes the default. With a null or empty list, the
                // earlier selection is kept.
                ArrayList granteeTypeList = pmBean.getGranteeTypes();
                if( granteeTypeList != null && granteeTypeList.size() > 0 )
                    pmBean.setSelectedGranteeType((String) granteeTypeList.get(0));

                // The boxes are pre-checked only when all the chosen documents share the same
                // permissions. Otherwise there is no common state to show, and this step is
                // skipped.
                if( pmBean.getPermissionsMatrix().securedObjectsHaveSamePermissions(pmBean.getDocumentList()) ){
                    
                    pmBean.prepopulateCheckedPrivilegeGranteesArrayListsForSelectedDocuments();
                }
            }
            else {
                
                this.createAndSaveActionError(
                        "browse.error.fileops.zeroselectednodes", 
                        new String[] {"edit permissions"}, 
                        request);
            }
        }
        else if( actionString.equals("editOwnership") ){

            // Builds the same document selection as editPermissions, but skips the grantee refresh
            // and fixes the grantee type to "OWNER".
            if( createSelectedDocumentAndUniqueGranteeLists(pmBean) ){

                pmBean.setEditPermissions(false);
                pmBean.setEditOwnership(true);
                pmBean.setShowAddGrantees(true);

                pmBean.setSelectedGranteeType("OWNER");

                pmBean.prepopulateOwnershipGrantee();
            }
            else {

                this.createAndSaveActionError(
                        "browse.error.fileops.zeroselectednodes",
                        new String[] { "edit ownership" },
                        request);
            }
        }
        else if( actionString.equals("showAddGrantees") ){

            pmBean.setShowAddGrantees(true);
        }else if( actionString.equals("addGrantees") ){

            // Adds the chosen available grantees to the unique grantee lists for the current
            // grantee type.
            addSelectedGranteesToUniqueGranteeLists(pmBean, request);

        }else if( actionString.equals("hideAddGrantees") ){

            pmBean.setShowAddGrantees(false);

        }else if( actionString.equals("selectGranteeType") ) {

            // Nothing is changed here, and the value logged is whatever the form already holds.
            this.log.debug("OUR SELECTED GRANTEE-TYPE : " + pmBean.getSelectedGranteeType());
        }
        else if( actionString.equals("savePermissions") ){

            // The callback runs only after the matrix update succeeds. The bean is reset only when
            // the callback returns true, so a failed save leaves the editor open with its choices.
            if( updatePermissionsMatrix(pmBean, request) ){
            
            //execute the callback
                if( performSavePermissionsCallbackMethod(mapping, form, request, response) ) {
                    pmBean.setEditPermissions(false);
                    pmBean.reset();
                }
            }
        }
        else if( actionString.equals("saveOwnership") ){

            // Ownership saves skip updatePermissionsMatrix and go straight to the callback.
            if( performSavePermissionsCallbackMethod(mapping, form, request, response) ) {
                pmBean.setEditPermissions(false);
                pmBean.reset();
            }
        }else if( actionString.equals("cancelView") ){

            // All three mode flags are cleared only when the cancel callback returns true.
            // Otherwise the view stays as it was.
            if( performCancelPermissionsCallbackMethod(mapping, form, request, response) ) {

            	pmBean.setEditOwnership(false);
            	pmBean.setViewPermissions(false);
            	pmBean.setEditPermissions(false);
            	pmBean.reset();
            }
        }else if( actionString.equals("cancelEdit") ){
        	// Leaves edit mode without any callback. The permissions matrix is not touched.
        	pmBean.setEditPermissions(false);
        	pmBean.reset();
        }

        return mapping.findForward(pmBean.getPermissionsMatrix().getForwardActionName());
    }

    /**
     * Loads the class named by getPermissionsCallbackClass and finds its public
     * savePermissionsCallback. It makes a new instance through the no-argument constructor and
     * invokes the method with the four Struts arguments. Its Boolean result is the return value.
     * Any exception along the way, including a missing class or method, a failing constructor, a
     * thrown callback or a non-Boolean result, is caught, and false is returned.
     */
    private boolean performSavePermissionsCallbackMethod(
            ActionMapping mapping, 
            ActionForm form, 
            HttpServletRequest request, 
            HttpServletResponse response
    ){
        
        PermissionsBean pmBean = (PermissionsBean) form;

        Method callbackMethod = null;
        Object callbackObj = null;
        String callbackClassName = pmBean.getPermissionsCallbackClass();
        Class callbackClass = null;
        
        Class paramClassArray[] = new Class[4];
        Object paramArray[] = new Object[4];

        // Both start as false, so every path that never reaches the invoke reports failure.
        Boolean retVal = false;
        
        boolean didSucceed = false;
        
        //first, we'll check for the callback
        try
        {
            // With no class name there is no callback, and the result stays false.
            if( callbackClassName != null && callbackClassName != "" )
            {
                callbackClass = Class.forName( callbackClassName );
                if(callbackClass != null)
                {
                    // getMethod matches the declared parameter types exactly. The callback must
                    // therefore be declared with precisely these four types, in this order.
                    paramClassArray[0] = Class.forName("org.apache.struts.action.ActionMapping");
                    paramClassArray[1] = Class.forName("org.apache.struts.action.ActionForm");
                    paramClassArray[2] = Class.forName("javax.servlet.http.HttpServletRequest");
                    paramClassArray[3] = Class.forName("javax.servlet.http.HttpServletResponse");

                    callbackMethod = callbackClass.getMethod("savePermissionsCallback", paramClassArray);

                    // A new callback object is made on each save, so it keeps no state from one
                    // call to the next.
                    callbackObj = callbackClass.newInstance();

                    paramArray[0] = mapping;
                    paramArray[1] = form;
                    paramArray[2] = request;
                    paramArray[3] = response;

                    for(int idx = 0; idx < paramClassArray.length; idx++)
                    {
                        this.log.debug("A paramClass: " + paramClassArray[idx]);
                    }

                    for(int idx = 0; idx < paramArray.length; idx++)
                    {
                        this.log.debug("A param: " + paramArray[idx]);
                    }

                    if(callbackMethod != null && callbackObj != null)
                    {
                        // A null result makes booleanValue throw. That exception is caught below
                        // and gives false.
                        retVal = (Boolean) callbackMethod.invoke(callbackObj, paramArray);
                        log.debug(".performSavePermissions... received value : " + retVal + " from callback.  Boolean value is : " + retVal.booleanValue());

                        didSucceed = retVal.booleanValue();
                    }
                    else
                    {
                        this.log.debug("NO CALLBACK METHOD OR OBJECT FOUND:\n" + callbackMethod + "\n" + callbackObj);
                        this.log.debug("WHAT ARE THE METHODS?\n");

                        Method[] methodArray = callbackClass.getMethods();
                        for(int idx = 0; idx < methodArray.length; idx++)
                            this.log.debug("A method: " + methodArray[idx]);
                    }
                }
                else
                {
                    this.log.debug("NO CALLBACK CLASS FOUND!");
                }
            }
            else
            {
                this.log.debug("NO CALLBACK CLASSNAME FOUND!");
            }
        }
        catch(Exception ex)
        {
            // Every failure is logged and swallowed, so dispatch only sees false and keeps its
            // current mode.
            this.log.error("WHOOPS.. something didn't work w/ callback.");
            ex.printStackTrace();
        }

        return didSucceed;
    }
    
    /**
     * Works like performSavePermissionsCallbackMethod, but calls cancelPermissionsCallback with
     * the same four parameter types and does not log the result.
     */
    private boolean performCancelPermissionsCallbackMethod(
            ActionMapping mapping, 
            ActionForm form, 
            HttpServletRequest request, 
            HttpServletResponse response
    ){
        
        PermissionsBean pmBean = (PermissionsBean) form;

        Method callbackMethod = null;
        Object callbackObj = null;
        String callbackClassName = pmBean.getPermissionsCallbackClass();
        Class callbackClass = null;
        
        Class paramClassArray[] = new Class[4];
        Object paramArray[] = new Object[4];

        Boolean retVal = false;
        
        boolean didSucceed = false;
        
        //first, we'll check for the callback
        try
        {
            if( callbackClassName != null && callbackClassName != "" )
            {
                callbackClass = Class.forName( callbackClassName );
                if(callbackClass != null)
                {
                    paramClassArray[0] = Class.forName("org.apache.struts.action.ActionMapping");
                    paramClassArray[1] = Class.forName("org.apache.struts.action.ActionForm");
                    paramClassArray[2] = Class.forName("javax.servlet.http.HttpServletRequest");
                    paramClassArray[3] = Class.forName("javax.servlet.http.HttpServletResponse");

                    // A class with no public method of this name and signature makes getMethod
                    // throw. The catch below then gives false.
                    callbackMethod = callbackClass.getMethod("cancelPermissionsCallback", paramClassArray);

                    callbackObj = callbackClass.newInstance();

                    paramArray[0] = mapping;
                    paramArray[1] = form;
                    paramArray[2] = request;
                    paramArray[3] = response;

                    for(int idx = 0; idx < paramClassArray.length; idx++)
                    {
                        this.log.debug("A paramClass: " + paramClassArray[idx]);
                    }

                    for(int idx = 0; idx < paramArray.length; idx++)
                    {
                        this.log.debug("A param: " + paramArray[idx]);
                    }

                    if(callbackMethod != null && callbackObj != null)
                    {
                        retVal = (Boolean) callbackMethod.invoke(callbackObj, paramArray);
                        
                        didSucceed = retVal.booleanValue();
                    }
                    else
                    {
                        this.log.debug("NO CALLBACK METHOD OR OBJECT FOUND:\n" + callbackMethod + "\n" + callbackObj);
                        this.log.debug("WHAT ARE THE METHODS?\n");

                        Method[] methodArray = callbackClass.getMethods();
                        for(int idx = 0; idx < methodArray.length; idx++)
                            this.log.debug("A method: " + methodArray[idx]);
                    }
                }
                else
                {
                    this.log.debug("NO CALLBACK CLASS FOUND!");
                }
            }
            else
            {
                this.log.debug("NO CALLBACK CLASSNAME FOUND!");
            }
        }
        catch(Exception ex)
        {
            // A failed cancel callback returns false, so dispatch leaves the view and edit flags
            // unchanged.
            this.log.error("WHOOPS.. something didn't work w/ callback.");
            ex.printStackTrace();
        }

        return didSucceed;
    }
    
    /**
     * Sets the bean's document list to the secured objects whose id is among the checked document
     * keys. The order is that of getSecuredObjects, not the order in which keys were checked. For
     * example, checked keys "a" and "c" against objects with ids a, b and c give the list [a, c].
     */
    private boolean createSelectedDocumentAndUniqueGranteeLists(PermissionsBean pmBean){
        
        ArrayList documentKeys = new ArrayList();
        
        String[] selectedDocKeys = pmBean.getCheckedDocumentKeys();
        
        // Returns false only when nothing is checked. The document list is then left as it was.
        if( selectedDocKeys.length < 1 )
            return false;
        
        // Duplicate keys are harmless, since contains only tests membership.
        for( int idx = 0; idx < selectedDocKeys.length; idx++)
            documentKeys.add(selectedDocKeys[idx]); 

        ArrayList selectedDocuments = new ArrayList();

        Iterator securedObjectsIt = pmBean.getSecuredObjects().iterator();

        while( securedObjectsIt.hasNext() ){
            
            Object aSecuredObj = securedObjectsIt.next(); 
            // The bean works through a current-object cursor, so setCurrentObject must come before
            // getIdForCurrentObject. The id must be equal, by equals, to the String key to match.
            pmBean.setCurrentObject(aSecuredObj);
            Object securedObjId = pmBean.getIdForCurrentObject();

            if( documentKeys.contains(securedObjId) ) {
                
                this.log.debug("Found securedObjId '"+securedObjId+"'; adding to selectedDocuments.");
                selectedDocuments.add(aSecuredObj);
            }
        }

        pmBean.setDocumentList(selectedDocuments);
        
        this.log.debug("selectedDocuments.size() : " + selectedDocuments.size());

        // The unique grantee lists are rebuilt only when some document matched. Otherwise they
        // keep their earlier content, even though true is returned.
        if( selectedDocuments.size() > 0 ) {
            
            this.log.debug("WE'LL CREATE OUR UNIQUE GRANTEE LIST");
            
            pmBean.createUniqueGranteesForDocumentList(selectedDocuments);
        }
        
        return true;
    }
    
    /**
     * Looks up each id from getSelectedGranteesForAddition among the available grantees of the
     * current grantee type, and adds each one it finds. Ids with no match are skipped without
     * notice.
     */
    private void addSelectedGranteesToUniqueGranteeLists(PermissionsBean pmBean, HttpServletRequest req){
        
        String[] granteeIds = pmBean.getSelectedGranteesForAddition();

        Object granteeType = pmBean.getSelectedGranteeType();
        
        if( granteeIds.length > 0 ) {
            
            for(int idx = 0; idx < granteeIds.length; idx++){
                
                Object grantee = pmBean.getAvailableGranteeOfTypeWithKey(granteeType, granteeIds[idx]);
                
                this.log.debug("Gonna try to add grantee : " + grantee );
                
                if( grantee != null )
                    pmBean.addUniqueGranteeOfType(grantee, granteeType);
            }
        }else{
            

            this.log.debug("\nDon't appear to have any grantees to add!");
            
            // With nothing selected, an informational message, not an error, is stored under the
            // key Struts reads for action messages.
            ActionMessages messages = new ActionMessages();
            
            ActionMessage actionMessage =
              new ActionMessage("permissions.message.nothingtoadd");
            messages.add("noGranteesAdded", actionMessage);
            
            req.setAttribute("org.apache.struts.action.ACTION_MESSAGE", messages);
        }
        
        // The selection is cleared in both cases, so the same grantees are not added again on the
        // next request.
        pmBean.setSelectedGranteesForAddition(new String[0]); 
    }
    
    private void setSelectedOwner(PermissionsBean pmBean){
        
        String granteeId = pmBean.getSelectedGranteeForOwnership();
        
        Object granteeType = pmBean.getSelectedGranteeType();
        
        ArrayList pmTypes = pmBean.getAllPermissionTypes();
        
        pmBean.getAvailableGranteeOfTypeWithKey(granteeType, granteeId);
        
        ArrayList documentList = pmBean.getDocumentList();
        
        for(int sdIdx = 0; sdIdx < documentList.size(); sdIdx++){
        
            for(Iterator i = pmTypes.iterator(); i.hasNext();){
            
                i.next();
            }
        }
        
        pmBean.setSelectedGranteesForAddition(new String[0]);
    }
    
    /**
     * Rewrites the matrix for the chosen documents. Checkbox list i pairs with permission type i,
     * and each checked value has the form "<granteeId>+<granteeType>". For example, take unique
     * grantees with ids 7 and 9 of type T, two documents, and the checked list ["7+T"]. Then 7
     * gets the permission added on both documents and 9 has it removed on both, making four matrix
     * calls.
     */
    private boolean updatePermissionsMatrix(PermissionsBean pmBean, HttpServletRequest req){
    	
    	this.log.debug("ENTERED .updatePermissionsMatrix");
    	this.log.debug("THE MATRIX : \n" + pmBean.getPermissionsMatrix().toString());
        
        //get the checkbox names
        ArrayList checkboxNames = pmBean.getCheckboxNameForPrivilegeList();

        //get all permission types -- ie, view, edit, etc - we'll use these for comparison
        ArrayList pmTypes = pmBean.getAllPermissionTypes();

        //the documents the permissions are applied to
        ArrayList documentList = pmBean.getDocumentList();

        //this is a null check for checkboxNames
        if(checkboxNames == null) {

            this.log.debug("CHECKBOX NAMES IS NULL");
            // With no checkbox lists the matrix is left unchanged, and true lets the save callback
            // run.
            return true;
        }

        //iterate through the checkboxNames
        for(int cbIdx = 0; cbIdx < checkboxNames.size(); cbIdx++)
        {
            //pick up what we have associated w/ the cb of this index
            String aCbName = (String) checkboxNames.get(cbIdx);

            //get all associated grantees for this cb, referring to it by aCbName
            ArrayList grantedGrantees = pmBean.getSelectedGranteesForPrivilegeListNamed(aCbName);

            //copy of all the unique grantees; whatever is left in it after matching is not selected
            ArrayList granteesCopy = new ArrayList(pmBean.getAllUniqueGranteesAsList());


            //get the associated permission for this checkbox name we're on - same index for cb names and pm-types
            Object permission = pmTypes.get(cbIdx);

            //loop through the selected grantees and match them against the available grantees
            for(int gidIdx = 0; gidIdx < grantedGrantees.size(); gidIdx++)
            {
                // Each checked value is compared with every grantee still in the copy. A grantee
                // that matches is taken out of the copy, so after the loops the copy holds only
                // unchecked grantees.
                for(int gIdx = 0; gIdx < granteesCopy.size(); gIdx++)
                {
                    //get the grantee on this index, place it into the privilege bean
                    pmBean.setCurrentGrantee(granteesCopy.get(gIdx));

                    //get the grantee type
                    Object granteeType = pmBean.getTypeForCurrentGrantee();

                    //get the current id, and use it in the check-box id's:  _granteeid_+__granteetype_
                    Object currentGranteeId = pmBean.getIdForCurrentGrantee();
                    
                    this.log.debug("currentGranteeId : " + currentGranteeId);

                    // Grantee ids must not be null, because toString is called on them.
                    String currentGranteeIdStr = currentGranteeId.toString();

                    this.log.debug("currentGranteeIdStr : " + currentGranteeIdStr);

                    if(granteeType != null) {
                        
                        String granteeTypeStr = granteeType.toString();                   

                        this.log.debug("granteeTypeStr : " + granteeTypeStr);

                        //create the id:  <id>+<type>
                        String checkboxId = currentGranteeId + "+" + granteeTypeStr;

                        this.log.debug("COMPARING checkboxId : " + checkboxId + " with grantedGrantees.get(gidIdx) : " + grantedGrantees.get(gidIdx));

                        // This is an exact string match, so both the id text and the type text
                        // must equal the submitted checkbox value.
                        if( checkboxId.equals((String)grantedGrantees.get(gidIdx)) ) {

                            //selected, so take it out of the copy
                            Object aGrantee = granteesCopy.remove(gIdx);

                            //loop through the documents, adding the permission to each
                            for(int sdIdx = 0; sdIdx < documentList.size(); sdIdx++){

                                pmBean.getPermissionsMatrix().addPermissionForGranteeOfTypeAndObject(
                                    permission, 
                                    aGrantee,
                                    pmBean.getGranteeType(aGrantee),
                                    documentList.get(sdIdx),
                                    false
                                );
                            }
                        }
                    }else {
                        
                        // A grantee with no type stops the update and returns false, so the save
                        // callback is skipped. Changes already made for earlier checkbox lists
                        // stay in the matrix.
                        this.createAndSaveActionError("permissions.error.usergroupdoesntexist", req);
                        return false;
                    }
                }
            }

            //remove the permission for any grantees in the copy that were not, in fact, selected
            for(int gIdx = 0; gIdx < granteesCopy.size(); gIdx++)
            {
                //loop through the documents
                for(int sdIdx = 0; sdIdx < documentList.size(); sdIdx++){

                    // Any grantee not checked for this permission loses it on every selected
                    // document. Unchecking a box therefore revokes the permission.
                    pmBean.getPermissionsMatrix().removePermissionForGranteeOfTypeAndObject
                    (
                        permission, 
                        granteesCopy.get(gIdx), 
                        pmBean.getGranteeType(granteesCopy.get(gIdx)),
                        documentList.get(sdIdx)
                    );
                }
            }
        }
        
        //----------------------------------------------------------------
        this.log.debug("EXITING \t.updatePermissionsMatrix");
        this.log.debug("THE MATRIX : \n" + pmBean.getPermissionsMatrix().toString());
    	
        return true;
    }
   
    /**
     * Reports "Browse" as the tab for the permissions screens.
     */
    protected String getTabName(){
        return "Browse";
    }
}
