/*
 * Builds display paths for folders, prefixed with the name of the private or public domain that
 * holds each folder. The facade owns one document handler, which is set up from the session's
 * "corePrivileges" bean and the user's principal name. getAbsolutePathForFolder switches that
 * handler between private and public mode as a side effect.
 */
package com.jalnorex.prospect.web.struts.common;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Hides details of operating the PrivatePublic domains from Web Layer applications.
*/
public class PrivatePublicTempFacade
{  
	private static final Log _log = LogFactory.getLog( PrivatePublicTempFacade.class );
	private PrivatePublicFolderDocumentHandler _handler;

	public PrivatePublicTempFacade()
	{
		super();
		_handler = new PrivatePublicFolderDocumentHandler();
	}

	public void initializeDocumentHandler( final HttpServletRequest request ) throws LocalizedException
	{
		// A session attribute of another type makes this cast throw, while a missing attribute
		// passes null on to the handler.
		final PrivilegesBean pb = ( PrivilegesBean )request.getSession().getAttribute( "corePrivileges" );
		final String userId = request.getUserPrincipal().getName();
		_handler.initForSessionRequest( userId, pb, null );
	}

	public void initializeDocumentHandler(final HttpServletRequest request, final List documentTypes) throws LocalizedException
	{

		final PrivilegesBean pb = ( PrivilegesBean )request.getSession().getAttribute( "corePrivileges" );
		final String userId = request.getUserPrincipal().getName();
		_handler.initForSessionRequest( userId, documentTypes, pb, null );
	}

	public String getAbsolutePathForFolder( final WmFolder folder ) 
																throws PrivatePublicException
	{
		final String folderValue = folder.getKey().fetchIdAsString();
		// A folder with no id returns an empty string and leaves the handler's mode unchanged.
		if ( folderValue == null )
		{
			return "";
		}
		// The mode is set first so that getFolderDomainName reports this folder's domain.
		if ( _handler.isValueInPrivateFolderSelect( folderValue ) )
		{
			_handler.setPrivate();
		}
		else
		{
			_handler.setPublic();
		}
		final StringBuffer buf = new StringBuffer( 30 );
		// For folder "b" under "a" under "ROOT", in a domain named D, this gives "[D]: /a/b".
		buf.append( '[' ).append( _handler.getFolderDomainName() ).append( "]: ").append( getFolderPath( folder ) );
		return buf.toString(); 
	}

	static public String getFolderPath( final WmFolder folder )
	{
		if ( folder == null ) 
		{
			return "";
		}
		final StringBuffer buf = new StringBuffer();
		WmFolder temp = folder;
		// The loop walks up through the parents and prepends each name, stopping before a folder
		// named "ROOT", so a ROOT folder itself yields "".
		while ( temp != null && ! "ROOT".equals( temp.getName() ) )
		{
			buf.insert( 0, "/" + temp.getName() );
			temp = temp.getParent();
		}
		return buf.toString();
	}
}
