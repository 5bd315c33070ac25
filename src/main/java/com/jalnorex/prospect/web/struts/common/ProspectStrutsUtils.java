/*
 * Turns a LocalizedException, an ActionMessage or a message key into a Struts ActionErrors
 * collection and stores it on the request, where the Struts error tags read it. Each overload ends
 * in the ActionMessage overload, which logs the key and calls saveErrors.
 */
package com.jalnorex.prospect.web.struts.common;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedMultiLineException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;

/**
 * Utility Methods for the prospect.web package
 * 
 */
class ProspectStrutsUtils
////////////////////////////////////////////////////////////////////////////////
{
	protected Log _log;
	
	ProspectStrutsUtils(Log log)
	/////////////////////////////////
	{
		_log = log;
	}
	
	void createAndSaveActionError(LocalizedException e, HttpServletRequest request)
	////////////////////////////////////////////////////////////////////////////////
	{
		if (e instanceof LocalizedMultiLineException)
		{
			// For a multi-line exception, every extra line is appended after an HTML break and
			// indent. For example, message M with lines a and b gives
			// "M<br>&nbsp;&nbsp;a<br>&nbsp;&nbsp;b", which becomes the single argument of
			// general.localizedexception.
			String concatString = e.getMessage();
			String[] messages = ((LocalizedMultiLineException)e).getMessages();
			
			if (messages != null && messages.length > 0)
			{
				for (int idx = 0; idx < messages.length; idx++)
				{
					concatString = concatString + "<br>&nbsp;&nbsp;" + messages[idx];
				}
			}
			
			createAndSaveActionError("general.localizedexception",
									 new String[] {concatString},
									 request);
		}
		else
		{
			createAndSaveActionError("general.localizedexception",
									 new String[] {e.getMessage()},
									 request);
		}
	}

	void createAndSaveActionError(ActionMessage actionMessage, HttpServletRequest request)
	//////////////////////////////////////////////////////////////////////////////////////////
	{
		// A null message is ignored. Each call stores a new collection holding only this message,
		// which replaces any errors saved earlier in the same request.
		if (actionMessage!=null)
		{	
			_log.warn(actionMessage.getKey()); 		
	
			ActionErrors errors = new ActionErrors();  	
			errors.add(ActionErrors.GLOBAL_MESSAGE, actionMessage);	
			saveErrors(request, errors);
		}
	}	
	
	void createAndSaveActionError(String error, HttpServletRequest request)
	//////////////////////////////////////////////////////////////////////////////////////////
	{
		createAndSaveActionError(new ActionMessage(error), request);
	}	

	void createAndSaveActionError(String error, String[] parameterList, HttpServletRequest request)
	////////////////////////////////////////////////////////////////////////////////////////////////
	{
		ActionMessage msg;

		// A null or empty parameter array makes a message with no arguments.
		if (parameterList == null || parameterList.length < 1)
		{
			msg = new ActionMessage(error);
		}
		else
		{
			msg = new ActionMessage(error, parameterList);
		}

		createAndSaveActionError(msg, request);
	}

	void saveErrors(HttpServletRequest request, ActionErrors errors)
	/////////////////////////////////////////////////////////////////////
	{
		// A null or empty collection removes the request attribute instead of storing an empty
		// one.
		if ( (null == errors) || errors.isEmpty() )
		{
			request.removeAttribute(Globals.ERROR_KEY);
		}
		else
		{
			request.setAttribute(Globals.ERROR_KEY, errors);
		}
	}	
}
