/*
 * Holds the two-option domain choice, with the private and public Option singletons as its
 * options. Private is added first and selected by default. isPrivate and isPublic compare the
 * selected value with each option's string, and setPrivate and setPublic change the selection only
 * while that option is present. removePrivate and removePublic take an option out, and the restore
 * methods add it back.
 */
package com.jalnorex.prospect.web.struts.common;

import java.util.Iterator;
import java.util.List;

/**
 * An encapsulated object for displaying private/public choices and updating
 * the interface based on these choices.
 *
 */
class PrivatePublicSelect extends Select
////////////////////////////////////////////////////////////////////////////////
{
	//
	// Constructors
	//

		PrivatePublicSelect()
		//////////////////////////////
		{
			super();			
		
			//
			// Add options for private and public
			//
			addOption(PrivateOption.getInstance());
			addOption(PublicOption.getInstance());

			// Index 0 is the private option, because it is added first.
			setSelectedOptionIndex(0);												
		}
	
	
	//
	// Accessors
	//


		boolean isPrivate()
		/////////////////////////////////////////////////////////////////
		{
			String id = getSelectedOptionValue();
			// If nothing is selected, both isPrivate and isPublic return false.
			return PrivateOption.getString().equals(id);
		}
		
		boolean isPublic()
		//////////////////////////////////////////////////////////////
		{
			String id = getSelectedOptionValue();
			return PublicOption.getString().equals(id);
		}	
		
		void setPrivate()	
		///////////////////////////////////////////////////////////////////////
		{
			// If the private option has been removed, the call does nothing and the current
			// selection stays.
			if (isPrivateAvailable())
			{
				setSelectedOptionValue(PrivateOption.getString());
			}
		}
		
		void setPublic()
		////////////////////////////////////////////////////////////////////////
		{
			if (isPublicAvailable())
			{
				setSelectedOptionValue(PublicOption.getString());
			}
		}	

		String getFolderDomainName()
		//////////////////////////////////////////////////////////
		{
			// Any state that is not private, including no selection, reports the public domain
			// name.
			if (isPrivate())
			{
				return PrivateOption.getFolderDomainName();
			}
			else
			{
				return PublicOption.getFolderDomainName();
			}				
		}
		
	void removePrivate()
	////////////////////////////////
	{
		removeOption(PrivateOption.getString());	
	}
	
	boolean isPrivateAvailable()
	////////////////////////////////////
	{
		List options = getOptions();
		// Options are matched by type, not by value.
		if (options.size()==0) return false;
		
		Iterator it  = options.iterator();
		while (it.hasNext())
		{
			Option option = (Option)it.next();
			if (option instanceof PrivateOption) return true;
		}
		return false;
	}	
	
	boolean isPublicAvailable()
	////////////////////////////////////
	{
		List options = getOptions();
		if (options.size()==0) return false;
		
		Iterator it  = options.iterator();
		while (it.hasNext())
		{
			Option option = (Option)it.next();
			if (option instanceof PublicOption) return true;
		}
		return false;
	}		
		
	void restorePrivate()
	/////////////////////////////////////
	{	
		// More than one option means both are present, so there is nothing to add. Otherwise
		// private is added when the list is empty or its only option is something else. For
		// example, [public] becomes [public, private], which leaves private at index 1.
		if (getSize()>1)
		{
			return;			
		}
		List options = getOptions();	
		if (options.size()==0)
		{
			addOption(PrivateOption.getInstance());
		}
		else
		{
			Option option = (Option)options.get(0);
			if (!(option instanceof PrivateOption))
			{
				addOption(PrivateOption.getInstance());
			}			
		}
	}	
			
	void removePublic()
	////////////////////////////////
	{
		removeOption(PublicOption.getString());	
	}
	
	void restorePublic()
	/////////////////////////////////////
	{	
		// This mirrors restorePrivate: [private] becomes [private, public], and an empty list gets
		// the public option alone.
		if (getSize()>1)
		{
			return;			
		}		
		List options = getOptions();	
		if (options.size()==0)
		{
			addOption(PublicOption.getInstance());
		}
		else
		{
			Option option = (Option)options.get(0);
			if (!(option instanceof PublicOption))
			{
				addOption(PublicOption.getInstance());
			}				
		}
	}	
			
}
