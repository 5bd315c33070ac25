/*
 * Narrows a collection of IFilter items to those meeting the criteria held in a FilterWord, and
 * the paging service uses it for that. Filtering walks the collection and keeps an item only if it
 * passes the owner, status, type, name and date-range checks, tested in that order. Owner, status
 * and type treat an id of 0 in the criteria as a wildcard. The name check turns a wildcard string
 * into a regex that is compiled once and cached, so a Filter carries state from item to item.
 */
package com.jalnorex.prospect.web.monitor.cache.service;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.folder.client.WmFolderManager;
import com.jalnorex.prospect.enterprise.folder.common.WmUser;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.web.monitor.cache.repository.IFilter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class Filter
{
	protected Log log = LogFactory.getLog( getClass() );

	private FilterWord _fw;
	/**
	 * Compiled name pattern, built by the first item that needs it and reused for every later item
	 * and every later Filtering call on this instance.
	 */
	private Pattern _filterPattern;
	/**
	 * Set from the caller's flag by each Filtering call, but it only matters while no pattern has
	 * been compiled yet.
	 */
	private boolean _isCaseInsensitive;

	public Filter(FilterWord fw)
	{
		_fw = fw;
	}

	/**
	 * Builds a new list and does not remove anything from the input; every element must be an
	 * IFilter or the cast throws ClassCastException, and an empty collection gives an empty list.
	 */
	public final List Filtering(Collection collection, boolean caseSensitive) throws LocalizedException
	{
		_isCaseInsensitive = !caseSensitive;

		List result = new ArrayList();

		for (Iterator it = collection.iterator(); it.hasNext();)
		{
			IFilter item = (IFilter)it.next();

			if( isAcceptable(item) )
			{
				result.add(item);
			}
		}

		return result;
	}

	private boolean isAcceptable(IFilter obj) throws LocalizedException
	{

		// The && chain short-circuits, so after one check fails the later ones, including any
		// restricted-user lookup or date parsing, are not run for that item.
		return ( acceptOwnerFilter(obj) && acceptStatusFilter(obj) && acceptTypeFilter(obj) && acceptNameMatchFilter(obj,_isCaseInsensitive) && acceptDateRangeFilter(obj) );

	}


	private boolean acceptOwnerFilter(IFilter obj) throws LocalizedException
	{
		// Items without an owner are rejected, even when the criteria allow any owner.
		if( obj.getOwner() == null)
		{
			return false;
		}

		// Owner id 0 means any owner, but on an enterprise data source without the show-all
		// privilege only the current user's restricted users pass.
		if( _fw.getOwner().getId() == 0 )
		{
			if (_fw.getServer().getDataSource().isEnterprise())
			{
				if ( !_fw.getPrivilegesBean().isShowAllUsers() )
				{
					return filterOnRestrictedOwners(obj.getOwner().getId());
				}else
				{
					return true;
				}
			}else
			{
				return true;
			}
 		}else
 		{
			// A specific owner must match exactly, and the same enterprise restriction is then
			// applied to that owner.
			if (obj.getOwner().getId() == _fw.getOwner().getId())
		 	{
				if (_fw.getServer().getDataSource().isEnterprise())
				{
					if ( !_fw.getPrivilegesBean().isShowAllUsers() )
					{
						return filterOnRestrictedOwners(obj.getOwner().getId());
					}else
					{
						return true;
					}
				}else
				{
					return true;
				}
			}
			return false;
		}
	}


	/**
	 * Fetches the restricted-user list on every call, so once per item that reaches this point,
	 * then searches it by id; an empty list rejects every item.
	 */
	private boolean filterOnRestrictedOwners(int userId) throws LocalizedException
	{
		WmFolderManager wmFM = WmFolderManagerImpl.getInstance();
		List users = wmFM.getRestrictedUsers(_fw.getPrivilegesBean().getUserName());
		for (int i=0; i<users.size(); i++)
		{
			WmUser user = (WmUser)users.get(i);
			if (user.getId() == userId)
			{
				return true;
			}
		}
		return false;

	}

	private boolean acceptStatusFilter(IFilter obj)
	{
		// Status and type follow the same rule: null rejects the item, and an id of 0 in the
		// criteria accepts any value.
		if( obj.getStatus() == null)
		{
			return false;
		}
		if( _fw.getStatus().getId() == 0 )
		{
			return true;
		}else
		{
			if (obj.getStatus().getId() == _fw.getStatus().getId())
		 	{
				return true;
			}
			return false;
		}
	}

	private boolean acceptTypeFilter(IFilter obj)
	{
		 if (obj.getType() == null)
		{
			return false;
		}
		if( _fw.getType().getId() == 0 )
		{
			return true;
		}else
		{
			if (obj.getType().getId() == _fw.getType().getId())
		 	{
				return true;
			}
			return false;
		}
	}

	private boolean acceptNameMatchFilter(IFilter obj, boolean isCaseInsensitive)
	{
		 // Unlike the other checks, a null name is accepted, as is a null or empty match string,
		 // and in those cases no pattern is built.
		 if (obj.getName() == null)
		{
			return true;
		}
		if( _fw.getNameMatchStr() == null )
		{

			return true;
		}
		if (_fw.getNameMatchStr().length() == 0)
		{
			return true;
		}

		// The case flag in effect at this moment stays with the cached pattern.
		if (_filterPattern == null)
		{
			setRegex(_fw.getNameMatchStr(), isCaseInsensitive);
		}

		if(_filterPattern.matcher(obj.getName()).matches())
		{
			return true;
		}

		return false;
	}

	/**
	 * Turns a wildcard string into an anchored regex: "*" matches any run, while every other
	 * character matches literally. Example: "a.b*" becomes "^a\.b.*$".
	 */
	public void setRegex(String regex, boolean isCaseInsensitive)
	{
		final String BACKSLASH_REGEX              = "\\\\";
		final String BACKSLASH_REPLACEMENT        = "\\\\\\\\";

		final String PERIOD_REGEX                 = "\\.";
		final String PERIOD_REPLACEMENT           = "\\\\.";

		final String ASTERISK_REGEX               = "\\*";
		final String ASTERISK_REPLACEMENT         = ".*";

		final String PARANTHESS_OPEN_REGEX        = "\\(";
		final String PARANTHESS_OPEN_REPLACEMENT  = "\\\\(";

		final String PARANTHESS_CLOSE_REGEX       = "\\)";
		final String PARANTHESS_CLOSE_REPLACEMENT = "\\\\)";

		final String OTHER_META_REGEX             = "([\\[\\]{}+?^$|])";
		final String OTHER_META_REPLACEMENT       = "\\\\$1";


		// Backslashes are doubled first so the escapes added by later steps are not doubled again,
		// and periods are escaped before asterisks become .* so that this dot stays a wildcard;
		// for example x(1)? becomes x\(1\)\?.
		regex = regex.replaceAll(BACKSLASH_REGEX, BACKSLASH_REPLACEMENT);
		regex = regex.replaceAll(PERIOD_REGEX, PERIOD_REPLACEMENT);
		regex = regex.replaceAll(ASTERISK_REGEX, ASTERISK_REPLACEMENT);
		regex = regex.replaceAll(PARANTHESS_OPEN_REGEX, PARANTHESS_OPEN_REPLACEMENT);
		regex = regex.replaceAll(PARANTHESS_CLOSE_REGEX, PARANTHESS_CLOSE_REPLACEMENT);
		regex = regex.replaceAll(OTHER_META_REGEX, OTHER_META_REPLACEMENT);

		// Anchors are added after escaping so they stay active, and the pattern must cover the
		// whole name.
		regex = "^" +regex+ "$";

		setFilterPattern(regex, isCaseInsensitive);
	}

	public void setFilterPattern(String regex, boolean isCaseInsensitive)
	{
		try
		{
			if (isCaseInsensitive)
			{
				_filterPattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
			}
			else
			{
				_filterPattern = Pattern.compile(regex);
			}
		}
		catch (PatternSyntaxException pse)
		{
			// A regex with invalid syntax passed in directly surfaces here as an unchecked
			// exception.
			throw new IllegalArgumentException("Invalid pattern syntax for pattern string \""+regex+"\"");
		}
	}

	private boolean acceptDateRangeFilter(IFilter obj)
	{

		// A range of 0 accepts every item for older than and rejects every item otherwise;
		// getDateRangeNum must not be null.
		if( "older than".equals(_fw.getOlderThanPrefix()) && _fw.getDateRangeNum().equals("0") )
		{
			return true;
		}else if( !"older than".equals(_fw.getOlderThanPrefix()) && _fw.getDateRangeNum().equals("0") )
		{
			return false;
		}


		// The unit is compared ignoring case, and any unit other than these four rejects the item.
		if( _fw.getDateUnitType().equalsIgnoreCase("hour(s)") )
		{
			return isInDateRange(obj, Calendar.HOUR);
		}else if( _fw.getDateUnitType().equalsIgnoreCase("day(s)") )
		{
			return isInDateRange(obj, Calendar.DATE);
		}else if( _fw.getDateUnitType().equalsIgnoreCase("week(s)") )
		{
			return isInDateRange(obj, Calendar.WEEK_OF_YEAR);
		}else if( _fw.getDateUnitType().equalsIgnoreCase("month(s)") )
		{
			return isInDateRange(obj, Calendar.MONTH);
		}

		return false;
	}

	private boolean isInDateRange( IFilter obj, int fieldType)
	{
		// The cutoff is now minus the range: with 3 day(s) at noon on the 10th it is noon on the
		// 7th. Older than keeps schedules strictly before the cutoff, and any other prefix keeps
		// those strictly after it. A non-numeric range throws NumberFormatException.
		Calendar _cal = Calendar.getInstance();
		// weeks are subtracted as multiples of seven days
		if  ( fieldType ==  Calendar.WEEK_OF_YEAR)
			_cal.add(Calendar.DATE, -Integer.parseInt(_fw.getDateRangeNum())*7 );
		else
			_cal.add(fieldType, -Integer.parseInt(_fw.getDateRangeNum() ) );

		if  (  "older than".equals(_fw.getOlderThanPrefix()) )
		{
			if( obj.getSchedule().before(_cal.getTime() ) )
			{
				return true;
			}
		}
		else if (obj.getSchedule().after(_cal.getTime() ) )
		{
			return true;
		}
		return false;
	}

}
