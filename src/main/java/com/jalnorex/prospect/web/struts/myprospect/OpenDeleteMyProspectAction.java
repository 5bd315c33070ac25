package com.jalnorex.prospect.web.struts.myprospect;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmMyProspectPageSession;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmPagePk;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmKey;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmDocumentKey;
import com.jalnorex.prospect.web.ProspectHttpUtils;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.common.util.NodeHelper;
import com.jalnorex.prospect.web.struts.common.BaseAction;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Implementation of <strong>Action</strong> that handles the Open and Delete
 * myprospect pages
 * 
 */


public final class OpenDeleteMyProspectAction extends BaseAction {
   
    
    /**
     * These are instance fields on a shared Action; dispatch reads the button status into a local per request.
     */
    String selectedFolder="";
    String selectedDoc="";
    
    
    public static final String BUTTON_STATUS_NO_SHOW = "noshow";       
    public static final String BUTTON_STATUS_SHOW = "show";
    public static final String BUTTON_STATUS_OPEN = "openPage";
    public static final String BUTTON_STATUS_YES = "yes";
    public static final String BUTTON_STATUS_NO = "no";
    public static final String BUTTON_STATUS_SELECT_PAGE = "select_Page";
    
  
    /**
     * Process the specified HTTP request according to the button status of
     * the form.  Return an <code>ActionForward</code> instance describing
     * where and how control should be forwarded.
     * 
     * @param mapping
     *            The ActionMapping used to select this instance
     * @param actionForm
     *            The ActionForm bean for this request (if any)
     * @param request
     *            The HTTP request we are processing
     * @param response
     *            The HTTP response we are creating
     */

    public ActionForward dispatch( 
	ActionMapping mapping,
        ActionForm actionForm, 
	HttpServletRequest request,
        HttpServletResponse response) {

	// Never assigned, so the saveErrors call at the end never runs; errors are saved through
	// createAndSaveActionError instead.
	ActionErrors errors = null;
	
	ProspectHttpUtils.getPostDataHash( log, request );
	      
        OpenDeleteMyProspectForm form = (OpenDeleteMyProspectForm) actionForm;
        
        log.info("Inside OpenDeleteMyProspectAction.dispatch");
        
	  	    	 
	  //determines whether the tab should be set to
	  // Open Page or Delete Page
	  String actionType = request.getParameter("ActionType");
	  
	  // Tab selection and mode setup happen only when ActionType is present, that is, when
	  // entering from the subtabs. Later posts keep the form's existing state.
	  selectTabItem(request, actionType);
	  
	  setActionType( actionType, form );
	   
        //depending on the condition of the button determine what action to take	
	  
	String buttonStatus =  form.getFieldOp();
	log.info("in OpenDeleteMyProspectAction.dispatch, BUTTON STATUS: " +
	  	buttonStatus);

		

	// "noshow" does nothing. setActionType writes "noShow" with different case, which matches no
	// branch and also does nothing.
	if( BUTTON_STATUS_NO_SHOW.equals(buttonStatus)){
		
	}else if( BUTTON_STATUS_SHOW.equals(buttonStatus)){
	    // Reports an error when no document is selected.
	    WmDocument doc = form.getSelectedDocument();
	    if( doc == null ) {
	        createAndSaveActionError( "myprospect.error.no_page_selected", request );
	    } else {
	    form.setSelectedDoc( doc.getName() );
	    
	    log.debug( "showing:" + doc.getName() );
	    log.debug( "  pk:" + doc.getKey().fetchIdAsString() );
	    log.info( "  fk:" + doc.getForeignKey().fetchIdAsString() );
	    }
	}
	else
	  if  (BUTTON_STATUS_SELECT_PAGE.equals(buttonStatus)){
	      
	      WmDocument doc = form.getSelectedDocument();
	      
	      // Write permission is required even to select, since selection leads to the deletion
	      // confirmation.
	      if( doc == null )
	          createAndSaveActionError( "myprospect.error.no_page_selected", request );
	      else if (! NodeHelper.isWritable(doc, request) ) {
	          // Error: User not authorized to write to selected page
	          ActionMessage error = new ActionMessage( "myprospect.error.no_write_permission", doc.getName() );
	          createAndSaveActionError( error, request );
	      } else {
	          log.info( "About to select: "  + doc.getName() );
	          form.setSelectedDoc( doc.getName() );
	          form.setSelectSchedule( true );
	      }
	      
	  }else	  
	  	if( BUTTON_STATUS_OPEN.equals(buttonStatus)) {
	  	    WmDocument doc = form.getSelectedDocument();	  	    
	  	    if( doc != null ){
	  	        form.setSelectSchedule( true );
	  	        // Opening needs no write check. The page id comes from the document's own key,
	  	        // while delete uses the foreign key.
	  	        return new ActionForward( "OpenMyProspect.do?OpenPageId=" + doc.getKey().fetchIdAsString(), true );
	  	    }else {
	              createAndSaveActionError( "myprospect.error.no_page_selected", request );
	  	    }
	  	}
	  	else if( BUTTON_STATUS_YES.equals(buttonStatus)) {

	  	    // Confirmation is set before the checks and then reverted on a permission failure.
	  	    form.setConfirmDeletion( true );

	  	    // Set buttons back to default state.
	  	    form.setFieldOp("noShow");


	  	    // Find selected document
	  	    WmDocument doc = form.getSelectedDocument();

	  	    if( doc == null ) {
	  	        // Error: no document selected
	  	        createAndSaveActionError( "myprospect.error.no_page_selected", request );
	  	    } else if (! NodeHelper.isWritable(doc, request) ) {
	  	        // Error: User not authorized to delete/write to selected page
	  	        ActionMessage error = new ActionMessage( "myprospect.error.no_write_permission", doc.getName() );
	  	            createAndSaveActionError( error, request );

	  	        // Change tab state back to Open.
	  	        form.setConfirmDeletion( false );
	  	        form.setStart( true );

	  	    } else {
	  	        log.info( "About to delete: "  + doc.getName() );

	  	        // Pages are deleted by foreign key id, which identifies the MyProspect page
	  	        // itself.
	  	        boolean success = deleteMyProspectPage( doc.getForeignKey().getId(), request );

	  	        if (!success) {
	  	            // Error: Failed to delete selected page.
	  	            form.setSelectSchedule( true );
	  	        } else
	  	            form.deselectDocument();
	  	    }

	  	} else if( BUTTON_STATUS_NO.equals(buttonStatus ) ) {
	  	      form.setStart( true );
	  }
     
      if (errors != null) {
	  saveErrors(request, errors); 
      }  
     

	
      // Every non-open outcome redisplays the same page, showing any saved errors.
      return mapping.findForward("open_delete_myprospect");
	  
	  
    }
    
  
	/**
	 * Entering from a subtab resets the form to its start state in the chosen mode. Any value
	 * other than "Delete" means open mode.
	 */
	private void setActionType( String actionType, OpenDeleteMyProspectForm form )
	{
	    if( actionType == null )
	        return;
	        
	    form.setStart(true);
	    form.setFieldOp( "noShow" );
	    
	    if( "Delete".equals( actionType ) )
	    {
		form.setTitle( "delete" );
		form.setOpenPage( false );
	    }
	    else
	    {
		form.setTitle( "open" );
		form.setOpenPage( true );
	    }
	}
	
	 /**
     * deletes the selected MyProspect object
     * 
     * @return True or false depending if the MyProspect Page is deleted
     */

    private boolean deleteMyProspectPage(int docId, HttpServletRequest request) {

	log.info("Delete MyProspect Page");

		
	WmMyProspectPageSession pageSession = SessionHelper
		.createMyProspectPageSession();
	    boolean success = false;
		try {
		    // The folder entry is removed only when deletePage returns true, and it is skipped if
		    // an exception is thrown first.
		    WmPagePk pagePk = pageSession.createPagePk(docId);
		    success = pageSession.deletePage(pagePk);
		
	           /**
               * Removes the document from the folder tree.
	           */
                      
            if (success) {
            WmKey dk = new WmDocumentKey(pagePk.getId());
            // The folder tree entry is keyed by the page primary key id, and "Prospect Page" names
            // the document type.
            WmFolderManagerImpl.getInstance().removeDocument(dk, "Prospect Page");                         
            }
            
		    return success;
	
		} catch (LocalizedException e) {
		    log.error("Error: " + e.getMessage());
		    // Exceptions are reported to the user, and the method returns false.
		    createAndSaveActionError(e, request);
		} catch (RemoteException e) {
		    log.error("Error: " + e.getMessage());
		    createAndSaveActionError(e.getMessage(), request);
		}
		return success;
    }

		
	
	@Override
    protected String getTabName() {
     return "MyProspect";
    } 
    
     /**
      * Keeps the highlighted subtab consistent with the mode on direct links, changing it only
      * when it differs.
      */
     private void selectTabItem(HttpServletRequest request, String actionType)
     {
      String tabItemSelection = getTabItemSelection(request);
      if ( ("Open").equals(actionType) )
      {
       if (!("open page").equals(tabItemSelection)) {
           selectTabItemHelper(request, "open page");
       }
      }
      else if ( ("Delete").equals(actionType) )
      {
       if (!("delete page").equals(tabItemSelection))
           selectTabItemHelper(request, "delete page");
      }
     }
}
