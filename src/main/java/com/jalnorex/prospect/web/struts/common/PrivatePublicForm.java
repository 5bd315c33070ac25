/*
 * Backs a Struts page where the user picks a private or public folder domain, a folder in it and a
 * document in that folder, all held by one PrivatePublicFolderDocumentHandler that this form
 * wraps. The three Temp strings shadow the values the page submits and are kept in step whenever a
 * selection changes. Selection goes in order: the domain is set first, then the folder, which
 * refills the document list, then the document; failures become a PrivatePublicException.
 * initializeDocumentHandler ties the handler to the request's user and privileges and sets the
 * flag that getAbsoluteFolderPath checks, while clear and reset undo it. validate turns a
 * PrivatePublicException stored on the request into a global Struts error and then lets the
 * subclass add its own errors.
 */
package com.jalnorex.prospect.web.struts.common;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.web.common.permissions.StandinPermissionsException;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.ValidatorForm;

/**
 * A Struts Form to facilitate interactions with views that allow for browsing 
 * private, public folders, browsing the folders, and selecting documents in 
 * those folders.  It allows for restricting the document types that are
 * shown in the view.  It does all of this 
 * in an instantiable timeframe (it doesn't make any connections with the WMSN 
 * until it is "initialized").
 * <p>The benefit of this Form is in its abstraction, in that it allows for all
 * of the logic for the functionality described above to be maintained in one 
 * place.  Then, the Forms that extend PrivatePublicForm invoke functionality
 * on themselves as opposed to invoking methods on the underlying 
 * PrivatePublicFolderDocumentHandler.</p>
 *
 */
public abstract class PrivatePublicForm extends ValidatorForm
////////////////////////////////////////////////////////////////////////////////
{
    //
    // Instance Members
    //
	
		/** The private/public folder and document handler */
		protected transient PrivatePublicFolderDocumentHandler _handler;

		/** Part of client-side state (used in a discrete case) - the private/public select (shadow) */
		private transient String _privatePublicTemp;
	
		/** Part of client-side state (used in most cases) - the folders select (shadow) */	    
		private transient String _folderSelectTemp;
	
		/** Part of client-side state (used in most cases) - the documents select (shadow) */	    
		private transient String _documentSelectTemp;
			
		/** Cache flag - if initializeDocumentHandler has been called on this instance */
		private boolean _isInitialized;
		    
	
	//	
	// Constructors
	//

		/**
		 * No Arguments Constructor
		 */
		public PrivatePublicForm() 		
		/////////////////////////////////////////////////////////////////////
		{
			// The handler gets the user, privileges and default folder only later, in
			// initializeDocumentHandler, so the flag starts false.
			_handler       = new PrivatePublicFolderDocumentHandler();
			_isInitialized = false;
		}

		/**
		 * Constructor which allows modules to, on creation, restrict the 
		 * document type that can be chosen within this Form.
		 * @param documentTypeRestrict Leaf Document type for selection.
		 *
		 */
		public PrivatePublicForm(String documentTypeRestrict)
		////////////////////////////////////////////////////////
		{
			// Same as the no-argument constructor, except that the handler is told which document
			// type to limit selection to.
			_handler       = new PrivatePublicFolderDocumentHandler(documentTypeRestrict);
			_isInitialized = false;		
		}
	
	
	
	//
	// Accessors
	//
		
		public PrivatePublicSelect getPrivatePublicSelect()		
		//////////////////////////////////////////////////////////////////////
		{ 
			return _handler.getPrivatePublicSelect();
		}
	
		public FolderSelect getFolderSelect()		
		//////////////////////////////////////////////////////////////////////
		{
			return _handler.getFolderSelect();
		}		
		
		public WmFolder getSelectedFolder()
		//////////////////////////////////////////
		{
			// The cast assumes the folder select holds WmFolder option objects; whatever the
			// select returns for no selection is passed through.
			return (WmFolder)_handler.getFolderSelect().getSelectedOptionObject();
		}		
		
		public void selectFolderAdaptDomain(final WmFolder folder)
		throws PrivatePublicException
		///////////////////////////////////////////////////////////
		{
			// The id comes from the folder's own key rather than from the current folder select,
			// so a folder from the domain not now shown can still be found; a null id does
			// nothing.
			String nodeId   = folder.getKey().fetchIdAsString();
		
			if (nodeId!=null)
			{
				selectFolderAdaptDomain(nodeId);			
			}
		}
		
		void selectFolder(final WmFolder folder)
		throws PrivatePublicException
		//////////////////////////////////////////////
		{
			// Unlike selectFolderAdaptDomain, this looks the folder up in the current folder
			// select only, so a folder not among the current options gives a null value and
			// nothing is selected.
			String nodeId   = _handler.getFolderSelect().getOptionValueForObject(folder);
		
			if (nodeId!=null)
			{
				selectFolder(nodeId);			
			}			
		}

		public void selectFolderAdaptDomain(String folderId)
		throws PrivatePublicException
		///////////////////////////////////////////////////////////
		{		
			// A private id while public is shown switches to private, and a public id while
			// private is shown switches to public; an id in neither list leaves the domain as it
			// is, and selectFolder then decides whether to throw.
			if ( _handler.isValueInPrivateFolderSelect(folderId) &&
				 isPublic() )
			{
				setPrivate();
			}
			if ( _handler.isValueInPublicFolderSelect(folderId) &&
				 isPrivate() )
			{
				setPublic();
			}
			selectFolder(folderId);
		}			
		
		public void selectPrivateFolder(String folderId)
		throws PrivatePublicException
		//////////////////////////////////////////////////////
		{
			// The domain is set before the folder so that the id is matched against the private
			// folder list.
			setPrivate();
			selectFolder(folderId);
		}
	
		public void selectPublicFolder(String folderId)
		throws PrivatePublicException
		//////////////////////////////////////////////////////
		{
			setPublic();
			selectFolder(folderId);
		}


		void selectFolder(String folderId)
		throws PrivatePublicException
		//////////////////////////////////////////////////////
		{
			// A null or empty id returns at once: no exception, and the document list is not
			// refilled.
			if (folderId==null || folderId.length()==0) return;
		
			try
			{
				// The shadow is updated only after the select has accepted the value.
				_handler.getFolderSelect().setSelectedOptionValue(folderId);
				_folderSelectTemp = folderId;				
			}
			catch (IllegalArgumentException iax)
			{
				// An unknown id falls back to the first folder, and the shadow follows it. The
				// exception is thrown only if the id is also missing from the other domain's list,
				// so an id that belongs to the other domain leaves the first folder selected
				// without an error.
				_handler.getFolderSelect().setSelectedOptionIndex(0);
				setFolderSelectTemp(_handler.getFolderSelect().getSelectedOptionValue());		
				
				//
				// Throw exception if the state is still not valid
				//
				if (isPrivate())
				{
					if (!_handler.isValueInPublicFolderSelect(folderId))
					{
						throw new PrivatePublicException(PrivatePublicExceptionType.INVALIDFOLDERCHOICE);
					}
				}
				else
				{
					if (!_handler.isValueInPrivateFolderSelect(folderId))
					{
						throw new PrivatePublicException(PrivatePublicExceptionType.INVALIDFOLDERCHOICE);
					}					
				}									
			}
	
			//
			// If restricted, populate documents
			//
			if (_handler.isWriteRestricted())			
			{
				try
				{
					_handler.populateDocumentSelectIfWritableHelper();
				}			
				catch (LocalizedException lx)
				{
					throw new PrivatePublicException(PrivatePublicExceptionType.INTERNALEXCEPTION);
				}
				catch (StandinPermissionsException spx)
				{
					throw new PrivatePublicException(spx.getNodeName());
				}
			}
			else
			{
				try
				{
					_handler.populateDocumentSelectIfReadable();
				}			
				catch (LocalizedException lx)
				{
					throw new PrivatePublicException(PrivatePublicExceptionType.INTERNALEXCEPTION);
				}				
			}
		}
		
		public Select getDocumentSelect()		
		///////////////////////////////////
		{ 
			return _handler.getDocumentSelect();
		}		
	
		public WmDocument getSelectedDocument()
		//////////////////////////////////////////
		{	
			// The cast assumes the document select holds WmDocument option objects.
			return (WmDocument)_handler.getDocumentSelect().getSelectedOptionObject();
		}
	
		public void selectDocument(WmDocument document)
		throws PrivatePublicException
		///////////////////////////////////////////////////////////////
		{		
			// Only documents in the current document list resolve to a value; any other document
			// is ignored with no exception.
			String wmnodeid = _handler.getDocumentSelect().getOptionValueForObject(document);
			
			if (wmnodeid != null)
	  		{
	  			selectDocument(wmnodeid);
	  		}			
		}

		public void deselectDocument()		
		///////////////////////////////////
		{ 
			// Setting a null value clears the document selection, but _documentSelectTemp keeps
			// its old value.
			_handler.getDocumentSelect().setSelectedOptionValue(null);
		}				

		public void clear()		
		////////////////////////////////////////////////
		{
			// After this the handler needs initializeDocumentHandler again before the domain,
			// folder and document lists can be used.
			_handler.clear();

			_privatePublicTemp = null;
			_folderSelectTemp = null;
			_documentSelectTemp = null;

			_isInitialized = false;
		}
		
		public void reset(ActionMapping mapping, HttpServletRequest request)
		/////////////////////////////////////////////////////////////////////////
		{
			// Struts calls reset before it copies request parameters into the form, so every
			// request begins with cleared selections and an uninitialized handler.
			clear();
		}

	    public void selectDocument(String documentId)
		throws PrivatePublicException
		/////////////////////////////////////////////////////////////////////////////////////////
		{
	        // A null or empty id is ignored and no exception is thrown.
	        if (documentId==null || documentId.length()==0) return;
	    
	        try
	        {
				_handler.getDocumentSelect().setSelectedOptionValue(documentId);
	    	   // The equality check only skips reassigning the same value; the result is the same
	    	   // as assigning it directly.
	    	   if (!documentId.equals(_documentSelectTemp))
	    	   {
	    	   	_documentSelectTemp = documentId;
	    	   }
	        }
	        catch (IllegalArgumentException iax)
	        {
	        	// On an unknown id the shadow takes whatever the select still has selected. The
	        	// exception is thrown only when the handler finds the id invalid as a document at
	        	// all, so a valid document outside the current folder passes without being
	        	// selected.
	        	setDocumentSelectTemp(_handler.getDocumentSelect().getSelectedOptionValue());
	        	
	        	if (!_handler.isValueValidDocument(documentId))
	        	{
	        		throw new PrivatePublicException(PrivatePublicExceptionType.INVALIDDOCUMENTCHOICE);
	        	}
	        }        			
		}		
		
		public void selectDocumentAdaptDomainAndFolder(String documentId)
		throws PrivatePublicException
		//////////////////////////////////////////////////////////////////
		/**
		 * For selecting a particular document after extracting it's public/private
		 * status, folder selection, and document selection from the documentId.
		 */
		{
			//
			// Try private folders
			//
	        WmFolder folder = _handler.getFolderForDocumentInPrivateDomain(documentId);

			// Private folders are searched first, so a document found in both domains resolves to
			// the private one. The folder is selected before the document because selecting the
			// folder refills the document list that selectDocument looks the id up in.
			if (folder!=null)
			{
				selectFolderAdaptDomain(folder);
				selectDocument(documentId);
				return;
			}
			
			//
			// Try public folders
			//
			folder = _handler.getFolderForDocumentInPublicDomain(documentId);
			
        	if (folder!=null)
        	{
				selectFolderAdaptDomain(folder);
				selectDocument(documentId);
        		return;
        	}
        	
			// Reached only when neither domain has a folder containing the document.
			throw new PrivatePublicException(PrivatePublicExceptionType.INVALIDDOCUMENTCHOICE);		
		}
		
		public void setPrivatePublicTemp(String privatePublicTemp)
		//////////////////////////////////////////////////////////
		/**
		 * If the private/public temp is different from what its current value 
		 * is set to, null the folders selected
		 */ 
		{
			// A null previous value never clears the folder, so the first submission keeps its
			// folder choice. For example, changing from the private option string to "vault"
			// clears the folder shadow, while submitting the same value again keeps it.
			if ( _privatePublicTemp != null && 
				 !_privatePublicTemp.equals(privatePublicTemp) )
			{
				_folderSelectTemp = null;
			}
			this._privatePublicTemp = privatePublicTemp;
		}

		public String getPrivatePublicTemp()
		//////////////////////////////////////////////////////////////////
		{
			return _privatePublicTemp;
		}	    
	    
		public void setFolderSelectTemp(String folderSelectTemp)
		//////////////////////////////////////////////////////////
		{
			this._folderSelectTemp = folderSelectTemp;
		}

		public String getFolderSelectTemp()
		//////////////////////////////////////////////////////////////////
		{
			return _folderSelectTemp;
		}
	
		public void setDocumentSelectTemp(String documentSelectTemp)
		//////////////////////////////////////////////////////////
		{
			this._documentSelectTemp = documentSelectTemp;
		}	
			
		public String getDocumentSelectTemp()
		///////////////////////////////////////////////////////////////////
		{
			return _documentSelectTemp;
		}


		public boolean isDocumentHandlerInitialized()
		/////////////////////////////////////////////////////////////////
		{
			return _isInitialized;
		}	
		
		public boolean isPrivate()
		/////////////////////////////////////////////
		{
			// Reads the domain from the select, so the Temp shadow has no effect until it is
			// applied to the handler.
			return _handler.getPrivatePublicSelect().isPrivate();
		}	
		
		public boolean isPublic()
		////////////////////////////////////////
		{
			return _handler.getPrivatePublicSelect().isPublic();
		}
		
		public void setPrivate()
		///////////////////////////////////////////////////////////////////
		{
			// This sets the shadow directly instead of going through setPrivatePublicTemp, so the
			// folder shadow is not cleared. The shadow changes even if the handler does not switch
			// domains.
			_privatePublicTemp = PrivateOption.getString();
			_handler.setPrivate();
		}
		
		public void setPublic()
		///////////////////////////////////////////////////////////////////
		{
			_privatePublicTemp = PublicOption.getString();
			_handler.setPublic();
		}

		/**
		 * A NullPointerException thrown by an implementation is caught by
		 * initializeDocumentHandler and treated as having no default folder.
		 */
		public abstract String getDefaultFolderValue(HttpServletRequest request);
			
		public void initializeDocumentHandler(HttpServletRequest request, List wmNodesToExclude) 
		throws LocalizedException
		////////////////////////////////////////////////////////////////////////////////////////
		/* This method finds the user name and CorePrivileges Bean from the HttpServletRequest.
		 They get passed to the handler together with a list of wmnodes to exclude
		 from any folder selection and the default folder value.
		*/
		{
			// The request must be authenticated, because getUserPrincipal returns null otherwise.
			// The privileges come from the session attribute "corePrivileges" and may be null if
			// that attribute was never set.
			PrivilegesBean pvBean = (PrivilegesBean)request.getSession().getAttribute("corePrivileges");
	        String userName = request.getUserPrincipal().getName();
			String folderId = null;
			try
			{
				folderId = getDefaultFolderValue(request);
			}
			catch (NullPointerException npx)
			{
				folderId = null;	
			}
			_handler.initForSessionRequest(userName, wmNodesToExclude, pvBean, folderId);
			// The flag is set only after the handler finishes, so a LocalizedException from
			// initForSessionRequest leaves it false.
			_isInitialized = true;
		}			
				
		public void initializeDocumentHandler(HttpServletRequest request) 
		throws LocalizedException
		////////////////////////////////////////////////////////////////////////////////////////
		/* Initializes the handler without excluding any wmnodes.
		 */
		{
			// A null list means no nodes are excluded from the folder selection.
			initializeDocumentHandler(request, null);
		}		

		
		public boolean isPrivateFolderRoot(WmFolder folder)		
		////////////////////////////////////////
		{
			// Ids are compared as strings, and the handler's root folders must be available, which
			// in practice means after initialization.
			String folderId	  	   = folder.getKey().fetchIdAsString();
			String privateRootId = _handler.getPrivateFolderRoot().getKey().fetchIdAsString();
			return folderId.equals(privateRootId);	
		}
		
		public boolean isPublicFolderRoot(WmFolder folder)		
		////////////////////////////////////////
		{
			String folderId	  	  = folder.getKey().fetchIdAsString();
			String publicRootId = _handler.getPublicFolderRoot().getKey().fetchIdAsString();
			return folderId.equals(publicRootId);
		}
			
        public ActionErrors validate(ActionMapping actionMapping, HttpServletRequest request)
        ///////////////////////////////////////////////////////////////////////////////////////
        {
        	ActionErrors errors = new ActionErrors();        		
        	
        	// An earlier step stores the exception under the request attribute
        	// "PrivatePublicException". FOLDERNOTWRITABLE passes the folder name as the message
        	// argument; every other type uses the message key alone.
        	PrivatePublicException ppx = (PrivatePublicException)request.getAttribute("PrivatePublicException");
        	if (ppx!=null)
        	{
        		ActionMessage error = null;
        		if (ppx.getType() == PrivatePublicExceptionType.FOLDERNOTWRITABLE)
        		{
        			error = new ActionMessage(ppx.getMessageKey(),ppx.getFolderName());
        		}
        		else
        		{
					error = new ActionMessage(ppx.getMessageKey());
        		}
        		
        		errors.add(ActionErrors.GLOBAL_MESSAGE, error);
        	}

        	// Runs whether or not there was a stored exception, so subclass errors go into the
        	// same collection.
        	validateCustom(actionMapping, request, errors);
        	
            return errors;          
        }
			
        protected abstract void validateCustom(ActionMapping actionMapping, HttpServletRequest request, ActionErrors errors);	
	
		public String getAbsoluteFolderPath()
		//////////////////////////////////
		{
			// Before initialization this returns an empty string instead of asking the handler.
			// Otherwise a domain name D and selected path P give "[D]: P".
			if (!isDocumentHandlerInitialized()) 
			{
				return "";
			}
			else
			{
				StringBuffer folderPath = new StringBuffer(30);
				
				folderPath.append('[')
						  .append(_handler.getFolderDomainName())
						  .append("]: ")
						  .append(getFolderSelect().getSelectedPath());
						  
				return folderPath.toString();
			}
		}		
				
		/**
		 * There is no initialization check here, and the prefix is the domain currently selected,
		 * which is not necessarily the domain the given folder is in.
		 */
		public String getAbsoluteFolderPath(WmFolder folder)
		//////////////////////////////////
		{
			StringBuffer folderPath = new StringBuffer(30);
					
			folderPath.append('[')
					  .append(_handler.getFolderDomainName())
					  .append("]: ")
					  .append(PrivatePublicTempFacade.getFolderPath(folder));
						  
			return folderPath.toString();
		}		
		
		public void populateDocumentSelectIfReadable()
		throws LocalizedException
		///////////////////////////
		{
			_handler.populateDocumentSelectIfReadable();
		}
		
		public ActionMessage populateDocumentSelectIfWritable()
		throws LocalizedException
		//////////////////////////////////////////////////////
		{
			// The handler's message is passed back to the caller unchanged.
			return _handler.populateDocumentSelectIfWritable();
		}
		
		
 		/**
 		 * These hooks let subclasses hide the public domain choice and bring it back again.
 		 */
 		protected void removePublic() 
 		//////////////////////////////////////////////
 		{
 			_handler.removePublic();
 		} 
		
 		protected void restorePublic() 
 		///////////////////////////////////////////////
 		{
 			_handler.restorePublic();
 		}	
 			
 		
 		public void setDocumentTypesRestricted(String[]	documentTypesRestrictedAsIds)
 		throws LocalizedException
 		//////////////////////////////////////////////////////////////////////////////////////////
 		{
 			_handler.setDocumentTypesRestricted(documentTypesRestrictedAsIds);
 		}
 		
 		
 		protected void setForeignKeyStringGenerator(ForeignKeyStringGenerator generator)
 		/////////////////////////////////////////////////////////////////////////////////////////////////////////
 		{
			_handler.setForeignKeyStringGenerator(generator);
		}

		public String toString()
		///////////////////////////////////////////////////////
		{
			// Each field is appended as name=:value: after the superclass text, using ':' as the
			// delimiter.
			StringBuffer buffer =  new StringBuffer(super.toString());
			buffer.append("_handler=:").append(_handler).append(":") 							 							
				  .append("_privatePublicTemp=:").append(_privatePublicTemp).append(":")
				  .append("_folderSelectTemp=:").append(_folderSelectTemp).append(":")				
			 	  .append("_documentSelectTemp=:").append(_documentSelectTemp).append(":")	
			 	  .append("_isInitialized=:").append(_isInitialized).append(":");				
			return buffer.toString();
		}		
}
