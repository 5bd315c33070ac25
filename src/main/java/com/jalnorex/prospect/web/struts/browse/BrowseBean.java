/*
 * Holds the form state for the remote, private and public browse pages of a Struts application and
 * works out from it what those pages show. The loading methods build the drop downs in a fixed
 * order: loadRemoteServers picks the default datasource name, loadRemoteFilters uses that name to
 * fetch groups and then calls loadCategories and loadTypes, and loadUserList builds the owner list
 * for the current sub-section. Filters are saved per sub-section in a map, with one active filter
 * that setFilter, restoreFilter and resetFilter swap. getSelectedNodeDocuments and
 * getSelectedNodeChildren combine the current tree node, the active filter and the sort key, and
 * the document list they produce is kept for the index lookups. Separate getters check the current
 * user's access to the current document or folder.
 */
package com.jalnorex.prospect.web.struts.browse;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.client.WmFolderManager;
import com.jalnorex.prospect.enterprise.folder.client.WmNode;
import com.jalnorex.prospect.enterprise.folder.common.WmUser;
import com.jalnorex.prospect.enterprise.folder.common.remote.WmRemoteDocumentCategory;
import com.jalnorex.prospect.enterprise.folder.common.remote.WmRemoteDocumentFilter;
import com.jalnorex.prospect.enterprise.folder.common.remote.WmRemoteDocumentGroup;
import com.jalnorex.prospect.enterprise.folder.common.remote.WmRemoteDocumentType;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;
import com.jalnorex.prospect.web.browse.BrowseFilter;
import com.jalnorex.prospect.web.browse.EnterpriseTreeNode;
import com.jalnorex.prospect.web.browse.RemoteTreeNode;
import com.jalnorex.prospect.web.common.treeview.TreeNode;
import com.jalnorex.prospect.web.monitor.cache.repository.Server;
import com.jalnorex.prospect.web.monitor.cache.util.SortCollection;
import com.jalnorex.prospect.web.struts.common.Select;
import com.jalnorex.prospect.web.struts.common.util.ImageButtonBean;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Handles the request from all three pages in 'Browse' tab.  Remote, Private
 * and Public.
 *
 */
public class BrowseBean extends ActionForm
{
	private static final long serialVersionUID = -6789985046256511880L;
	private static final Log log = LogFactory.getLog(BrowseBean.class);
	/** Identifies the subsection of browse to operate in. */
	private String _browseSubSection = "";
	/** Data for the remote DataSource(Server) drop down. */
	private ArrayList _remoteServerList;
	/** Data for the remote DataSource drop down. */
	private ArrayList _remoteServerIdList;
	/** The ImageButton that was pressed.  */
	private String _actionButton;
	/** Used to communicate the users action to a tree node. */
	private String _actionString;
	/** The currently selected DataSource. */
	private String _selectedRemoteServer;
	/** Remote docoument action. */
	private String _selectedDocumentAction;
	/** The name of the new folder. */
	private String _newFolderValue;
	/** The user Id that is currently selected. */
	private String _selectedUserId;
	/**
	 * The ids chosen in the group, category and type drop downs. Each holds NO_SELECTION_VALUE
	 * when nothing specific is picked, and loadCategories and loadTypes test for that value before
	 * searching the cached lists.
	 */
	private String _selectedDocCategoryId;
	private String _selectedDocGroupId;
	private String _selectedDocTypeId;
	/** Either 'in last' or 'older than'. */
	private String _dateApplyType;
    /**
     * The time range text as typed. validate sets it back to "0" when it is empty or is not a
     * non-negative int.
     */
    private String _timeRangeValue;
	private String _selectedTimeRangeUnit;
	// default value for the time range filter.
    private static final String DEFAULT_TIMERANGEVALUE = "0";
	/**
	 * Option value for every "all ..." entry except the public and private owner list, which uses
	 * the text "all owners" instead (see getNoSelectionUserValue).
	 */
	public static final String NO_SELECTION_VALUE = "-1";
	/**
	 * Keys of _filterMap, one per browse sub-section. _browseSubSection is also compared against
	 * REMOTE_FILTER to choose the remote behaviour.
	 */
	public static final String PRIVATE_FILTER = "PRIVATE_FILTER";
	public static final String PUBLIC_FILTER = "PUBLIC_FILTER";
	public static final String REMOTE_FILTER = "REMOTE_FILTER";
	/**
	 * WmNodeComparator maps this key to "changed". It is also used in place of "changed" when tree
	 * children are sorted.
	 */
	public static final String MODIFIED_SORT_PROP_NAME = "modified"; // these are the friendly names
	/**
	 * validate checks its selected state before checking the time range, and resetFilter clears
	 * it.
	 */
	private ImageButtonBean _filterButton = new ImageButtonBean();
	/**
	 * The tree node the page is showing. Whether it is a RemoteTreeNode or an EnterpriseTreeNode
	 * decides how documents are fetched and which filter tests apply.
	 */
	private TreeNode _currentNode;
	/** Sort the document children of the _currentNode by this property. */
	private String _sortKey;
	/**
	 * The active filter, cast to BrowseFilter wherever it is read. null means no filtering.
	 * setFilter and restoreFilter set it, and resetFilter clears it.
	 */
	private Object _filter;
	/**
	 * Saved filters keyed by sub-section, so each tab restores its own filter independently of the
	 * others.
	 */
	private HashMap _filterMap;
	/**
	 * Handed as is to RemoteTreeNode.getDocuments. It is separate from _filter, which
	 * applyRemoteDocFilter applies afterwards to the returned list.
	 */
	private WmRemoteDocumentFilter _remoteDocFilter;
	/**
	 * Read only by getUserCanSeeFolder.
	 */
	private boolean _showAllFolders;
	private WmDocument _currentDocument;
	/**
	 * The result of the last getSelectedNodeDocuments call. The index lookups read it, so they
	 * reflect that list as it was last filtered and sorted.
	 */
	private List _currentDocumentList;
	private WmFolder _currentFolder;
	/**
	 * Used by the read-permission checks, and by loadUserList when it is not loading all users.
	 */
	private WmUserKey _currentUserKey;
	/** Drop down boxes. */
	private Select _timeRangeUnitsSelect;
	/**
	 * The drop downs are null until a load method builds them, and loadRemoteFilters sets the user
	 * drop down back to null.
	 */
	private Select _userSelect;
	private Select _groupsSelect;
	private Select _categoriesSelect;
	private Select _typesSelect;
	/**
	 * Lists cached from the last load so that later lookups by selected id can find the matching
	 * object. _categories holds the selected group's categories.
	 */
	private List _users;
	private List _groups;
	private List _categories;
	/** Given to the user in the webpage as the currently selected remote DataSource. */
	private String _remoteServer;
	/** Lists all of the available datasources(servers). */
	private Select _remoteSelect =null;
	/**
	 * setSortKey flips this flag when the same key is chosen twice in a row.
	 */
	private boolean _isSortAscending;
	/** Document types that are able to be run from the website. */
	private ArrayList _runnableDocumentCategories = new ArrayList();

	/**
	 * The bean starts sorted by name, ascending. It also starts with a five-entry time unit list
	 * whose values run "0" to "4", and with "Traffic" and "UDR" as the only categories
	 * getCanRunCurrentDocument treats as runnable.
	 */
	public BrowseBean()
	{
		log.debug("DEBUG STATEMENT IN BrowseBean()");
		initializeFields();
		Select timeRangeUnitsSelect = new Select(5);
		timeRangeUnitsSelect.addOption("Time", "0", "Time");
		timeRangeUnitsSelect.addOption("hour(s)", "1", "hour(s)");
		timeRangeUnitsSelect.addOption("day(s)", "2", "day(s)");
		timeRangeUnitsSelect.addOption("week(s)", "3", "week(s)");
		timeRangeUnitsSelect.addOption("month(s)", "4", "month(s)");
		setTimeRangeUnitsSelect(timeRangeUnitsSelect);

		// Add some document types that can be run
		_runnableDocumentCategories.add("Traffic");
		_runnableDocumentCategories.add("UDR");

		_remoteDocFilter = new WmRemoteDocumentFilter();
		_filterMap = new HashMap();
	}

    public void loadRemoteServers(List datasources)
    {
		// Each option's value is the server's list index as a string and its object is the Server
		// itself, so a posted value of "2" means the third datasource.
		Select select = new Select(datasources.size());

		for(int i = 0; i < datasources.size(); i++)
		{
			Server server = (Server)datasources.get(i);
            select.addOption(server.getDataSource().getName(), i + "", server);
		}

		// The first datasource's name becomes _remoteServer, which loadRemoteFilters and
		// loadUserList use to build their lookup key. An empty list leaves _remoteServer as an
		// empty string.
		setRemoteServerSelect(select);

    	// set the default datasource(server)
        if(datasources.size() > 0)
        {
        	// set the first option as the default
        	_remoteServer = ((Server)datasources.get(0)).getDataSource().getName();
		}
        else
        {
			_remoteServer = "";
		}
    }

	private void initializeFields()
	{
		_sortKey = "name";
		_isSortAscending = true;
	}

    public void loadRemoteFilters() throws LocalizedException
    {
		// Must run after _remoteServer is set, because the group lookup is keyed by that name. A
		// LocalizedException from the lookup propagates before any reset below happens, so the
		// earlier selects stay in place. On success, the user drop down becomes null and the group
		// choice goes back to "all groups". The cascade through loadCategories and loadTypes then
		// leaves the category and type lists with only their "all" entry.
		Select newDocumentGroupsSelect = null;
        try
        {
			// Load the groups
			WmDataSourcePk dataSourcePk = new WmDataSourcePk();
			dataSourcePk.setName(_remoteServer);
			_groups = WmFolderManagerImpl.getInstance().getDocumentFilterData(dataSourcePk);
			// Adding 1 for the 'all groups' option
			newDocumentGroupsSelect = new Select(_groups.size()+1);
			newDocumentGroupsSelect.addOption("all groups", NO_SELECTION_VALUE, "test1");
			for(int i = 0; i < _groups.size(); i++)
			{
				WmRemoteDocumentGroup group = (WmRemoteDocumentGroup)_groups.get(i);
				// Group options carry the group id as their value, which loadCategories matches
				// against _selectedDocGroupId.
				newDocumentGroupsSelect.addOption(group.getName(), group.getId() + "", group);
			}
			setGroupsSelect(newDocumentGroupsSelect);
        }
        catch(LocalizedException e)
        {
			throw e;
		}
		// reset the user list
		Select newUserSelect = null;
		setUserSelect(newUserSelect);
		_selectedDocGroupId = NO_SELECTION_VALUE;

		// and since we've set the selected group to '<All Groups>',
		//  now set it's sub items to '<All Categories>' and '<All Types>'
		loadCategories();
    }

    // load all of the categories for the selected group.
    public void loadCategories()
    {
		// Needs _groups from loadRemoteFilters whenever a group is selected. With a group id of
		// "7", the loop finds the group whose id prints as "7" and lists its categories, leaving
		// out null entries even though the Select is sized for all of them. An id that matches no
		// group leaves the previous categories select as it was. In every case the category choice
		// then returns to NO_SELECTION_VALUE, so the loadTypes call builds a type list holding
		// only "all types".
		Select newDocumentCategoriesSelect = null;
		int numberOfCategories = 0;

    	// get the group that is currently selected
		WmRemoteDocumentGroup selectedGroup = null;
		if(!_selectedDocGroupId.equals(NO_SELECTION_VALUE))
		{
			for(int i = 0; i < _groups.size(); i++)
			{

				WmRemoteDocumentGroup group = (WmRemoteDocumentGroup)_groups.get(i);
				if(_selectedDocGroupId.equals(group.getId() + ""))
				{
					selectedGroup = group;
					break;
				}
			}
		}

		// add the group's categories to the filter under '<All Categories>'
		if(selectedGroup != null)
		{
			_categories = selectedGroup.getCategories();
			numberOfCategories = _categories.size();
			// We're adding one for '<All Categories>'
			newDocumentCategoriesSelect = new Select(numberOfCategories + 1);
			newDocumentCategoriesSelect.addOption("all categories", NO_SELECTION_VALUE, "test1");

			for(int i = 0; i < numberOfCategories; i++)
			{
				WmRemoteDocumentCategory category = (WmRemoteDocumentCategory)_categories.get(i);
				// A category can be null so make sure we skip it if it is.
				if(null != category) 
				{
					if (log.isDebugEnabled()) log.debug("A CATEGORY NAME : <<<" + category.getName() + ">>>");
					newDocumentCategoriesSelect.addOption(category.getName() ,category.getId() + "", category);
				}
				setCategoriesSelect(newDocumentCategoriesSelect);
			}
		}

		// no group selected, so only '<All Categories>' is offered
		else if(_selectedDocGroupId.equals(NO_SELECTION_VALUE))
		{
			newDocumentCategoriesSelect = new Select(1);
			newDocumentCategoriesSelect.addOption("all categories", NO_SELECTION_VALUE, "test1");
			setCategoriesSelect(newDocumentCategoriesSelect);
		}

		_selectedDocCategoryId = NO_SELECTION_VALUE;
		loadTypes();
    }

    // load all of the types for the selected group and category.
    public void loadTypes()
    {
		// Reads _categories, so a category id other than NO_SELECTION_VALUE can only be found
		// after loadCategories has loaded the selected group. An id with no match leaves the
		// previous types select unchanged.
		Select newDocumentTypesSelect = null;

    	// get the category that is currently selected
		WmRemoteDocumentCategory selectedCategory = null;
		if(!_selectedDocCategoryId.equals(NO_SELECTION_VALUE))
		{
			for(int i = 0; i < _categories.size(); i++)
			{
				WmRemoteDocumentCategory category = (WmRemoteDocumentCategory)_categories.get(i);
				if(_selectedDocCategoryId.equals(category.getId() + ""))
				{
	 				selectedCategory = category;
					break;
				}
			}
		}

		// add the category's types to the filter under '<All Types>'
		if(selectedCategory != null)
		{
			List types = selectedCategory.getTypes();
			// We're adding one for '<All Types>'
			newDocumentTypesSelect = new Select(types.size() + 1);
			newDocumentTypesSelect.addOption("all types", NO_SELECTION_VALUE, "test1");
			for(int i = 0; i < types.size(); i++)
			{
				WmRemoteDocumentType type = (WmRemoteDocumentType)types.get(i);
				if(null != type)
				{
					// Type options use their position counted from one ("1", "2", ...) as the
					// value, not a type id.
					newDocumentTypesSelect.addOption(type.getName(), (i+1) + "", type);
				}
				setTypesSelect(newDocumentTypesSelect);
			}
		}
		else if(_selectedDocCategoryId.equals(NO_SELECTION_VALUE))
		{
			newDocumentTypesSelect = new Select(1);
			newDocumentTypesSelect.addOption("all types", NO_SELECTION_VALUE, "test1");
			setTypesSelect(newDocumentTypesSelect);
		}
    }

    /**
    *  if true, all public and private folders for other users will be
    *  displayed.
    */
    
	public void setShowAllFolders(boolean showAllFolders)
	{
		_showAllFolders = showAllFolders;
		return;
	}

	// Loads the owner filter list for the current browse subsection.
    public void loadUserList(boolean loadAll) throws LocalizedException
    {
		// The "all owners" value comes from getNoSelectionUserValue. It is "-1" on the remote tab,
		// where options use user ids, and the text "all owners" on the public and private tabs,
		// where options use user names.
		Select userSelect = null;
		String noSelectionValue = getNoSelectionUserValue(_browseSubSection);

        try
        {
			if(_browseSubSection.equals(BrowseBean.REMOTE_FILTER))
			{
				// Load the users
				WmDataSourcePk dataSourcePk = new WmDataSourcePk();
				dataSourcePk.setName(_remoteServer);
				// Remote owners come from the datasource named by _remoteServer, so that name must
				// be set before this runs.
				_users = WmFolderManagerImpl.getInstance().getUserFilterData(dataSourcePk);
				// put 1 on the length for the 'all owners' string
				userSelect = new Select(_users.size() + 1);
				userSelect.addOption("all owners", noSelectionValue, "all owners");
				for(int i = 0; i < _users.size(); i++)
				{
					WmUser user = (WmUser)_users.get(i);
					userSelect.addOption(user.getName(), user.getId() + "", user);
				}
			}
			else // public and private
			{
            	WmFolderManager folderManager = WmFolderManagerImpl.getInstance();

            	if (loadAll)
            	{
	            	_users = folderManager.getUsers();
            	}
            	else
            	{
					// With loadAll false, the list comes from getRestrictedUsers for the current
					// user's name, so setCurrentUserKey must have been called first.
					_users = folderManager.getRestrictedUsers(_currentUserKey.getName());
            	}

				// append one for 'all owners' string
	            userSelect = new Select(_users.size()+1);
	            userSelect.addOption("all owners", noSelectionValue, "all owners");

	            for(int i = 0; i < _users.size(); i++)
	            {
	                WmUser user = (WmUser)_users.get(i);
	                userSelect.addOption(user.getName(), user.getName(), user);
	            }
			}
       	}
        catch(LocalizedException e)
        {
			final String msg = "loadUserList: " + e.getMessage();
			log.error(msg);
			// The error is logged and passed on. The user select and the selected user are then
			// left as they were.
			throw e;
		}

		if(userSelect == null)
		{
			// put 1 on the length for the 'all owners' string
			userSelect = new Select(1);
			userSelect.addOption("all owners", noSelectionValue, "all owners");
		}

		// After any successful load, the selection returns to the "all owners" entry.
		setUserSelect(userSelect);
		setSelectedUserId(noSelectionValue);
    }

	// removes the filter object from memory
	public void resetFilter(String filterType)
	{
		// Drops both the saved filter of the given type and the active filter, so document and
		// child listings are unfiltered until setFilter or restoreFilter runs. The user choice is
		// reset using the current sub-section, not filterType. The group, category and type
		// choices are reset only for REMOTE_FILTER. The time fields return to "0", "older than"
		// and "Time".
		_filterButton.reset(); // resets the filter image button
		_filterMap.remove(filterType);
		// resets the filter object for processing
		_filter = null;
		if(log.isDebugEnabled()) log.debug("ABOUT TO RESET FILTER AND USER_ID");
		_selectedUserId = getNoSelectionUserValue(_browseSubSection);
		if(filterType.equals(REMOTE_FILTER))
		{
			_selectedDocCategoryId = NO_SELECTION_VALUE;
			_selectedDocGroupId = NO_SELECTION_VALUE;
			_selectedDocTypeId = NO_SELECTION_VALUE;
		}
		_timeRangeValue = DEFAULT_TIMERANGEVALUE;
		_dateApplyType = "older than";
		_selectedTimeRangeUnit = "Time";
	}
	// restore the saved filter of the given type into the form fields.
	public void restoreFilter(String filterType)
	{
		// A saved filter's time value, unit and older-than flag are copied back into the form
		// fields, and the filter becomes the active one. With no saved filter, the fields get the
		// same defaults as resetFilter and the active filter becomes null.
		BrowseFilter filter = (BrowseFilter)_filterMap.get(filterType);
		if(filter != null)
		{
			if(log.isDebugEnabled()) log.debug("RESTORING FILTER AND USER_ID TO : " + filter.getUser());
			if(getUserSelect() != null)
				_selectedUserId = getUserSelect().getOptionValueForLabel(filter.getUser());
			_timeRangeValue = filter.getTimeRangeValue() + "";
			_selectedTimeRangeUnit = filter.getTimeRangeUnitType();
			_dateApplyType = filter.isOlderThanPrefix() ? "older than" : "in last";
		}
		else // no filter, so reset it all
		{
			if(log.isDebugEnabled()) log.debug("ABOUT TO RESET FILTER AND USER_ID");
            _selectedUserId = getNoSelectionUserValue(_browseSubSection);
			_timeRangeValue = DEFAULT_TIMERANGEVALUE;
			_dateApplyType = "older than";
			_selectedTimeRangeUnit = "Time";
	    }
    	_filter = filter;
    }

    // The modified column is always shown.
    public boolean getShowModifiedColumn()
    {
		return true;
	}

    public boolean getSelectedNodeIsVirtualFolder()
    {
		// Reads the current node directly, so setCurrentNode must have run first.
		return _currentNode.isVirtual();
	}

    public List getSelectedNodeDocuments()
    {
        // Documents are fetched according to the node type, then passed through
        // applyRemoteDocFilter, then sorted by _sortKey. Any exception not handled inside is
        // logged, and whatever list had been reached by then is kept.
        List documents = null;
        
        if(log.isDebugEnabled())
        {
			log.debug(".getSelectedNodeDocuments with filter : " + _remoteDocFilter);
        }
        
    	try
    	{
        	// get documents for remote server
			if(log.isDebugEnabled())
			{
				if(_remoteDocFilter != null)
				{
					log.debug("remoteDocFilter.userId : " + _remoteDocFilter.getUserId());
					log.debug("remoteDocFilter.group : " + _remoteDocFilter.getDocumentGroupName());
					log.debug("remoteDocFilter.category : " + _remoteDocFilter.getDocumentCategoryName());
					log.debug("remoteDocFilter.type : " + _remoteDocFilter.getDocumentTypeName());
				}
			}

			// A RemoteTreeNode is queried with _remoteDocFilter. A RemoteException there is
			// logged, and documents stays null, which becomes an empty list below.
			if(_currentNode instanceof RemoteTreeNode)
			{
           		RemoteTreeNode remoteTreeNode = (RemoteTreeNode)_currentNode;
            	try
            	{
               		documents = remoteTreeNode.getDocuments(_remoteDocFilter);
               	}
                catch(RemoteException e)
                {
					final String msg = "RemoteException thrown trying to fetch RemoteServer documents.";
					log.error(msg, e);
				}
			}
            else if(_currentNode instanceof EnterpriseTreeNode)
			{
				// Filter will only work for the 'virtual' folders and not the actual physical ones that reside under the virtual
				//  public/private folders
				if(!_currentNode.isVirtual())
				{
					documents = new ArrayList();
				}
				else
				{
					EnterpriseTreeNode enterpriseTreeNode = (EnterpriseTreeNode)_currentNode;
	                documents = enterpriseTreeNode.getDocuments();
				}
			}

			if(documents == null)
			{
				documents = new ArrayList();
			}
			else
			{
				// this documents list will become a filter list to be displayed
				documents = applyRemoteDocFilter(documents);
			}

	        // Sort as designed
			if(_sortKey != null &&
			   (documents != null && documents.size() != 0))
			{
				log.debug("sorting!");
				sortCollection(documents, _sortKey, _isSortAscending);
			}
        }
		catch (Exception e)
		{
			final String msg = "Unexpected exception: ";
			log.error(msg, e);
		}
		// Stored even when empty, so getCurrentDocumentIndex and getDocumentForIndex work against
		// exactly what was last returned.
		_currentDocumentList = documents;
		return _currentDocumentList;
    }

	private List applyRemoteDocFilter(List inputDocuments)
	{
	    // Builds a new list of the documents that pass _filter, keeping their input order. With no
	    // active filter, every document whose date could be read is kept.
	    BrowseFilter filter = (BrowseFilter)_filter;
	    ArrayList returnList = new ArrayList();
	    // go thru each document in the current list and see if it passes thru the filter.
	    for(int j=0; j<inputDocuments.size(); j++)
	    {
            WmDocument document = (WmDocument)inputDocuments.get(j);
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date();
			try
			{
			    if(log.isDebugEnabled()) log.debug("applyRemoteFilterDoc on the date in question : " + document.getProperties().getProperty("changed"));
			    // The "changed" property is parsed as "yyyy-MM-dd HH:mm:ss". When it is missing or
			    // empty, the current time set above is used instead, and a value that fails to
			    // parse drops that document.
			    if(document.getProperties().getProperty("changed") != null &&
					!document.getProperties().getProperty("changed").equals("")
			        )
			    {
					date = fmt.parse(document.getProperties().getProperty("changed"));
				}
			}
			catch(ParseException e)
			{
				final String msg = "Error parsing date: ";
				log.error(msg + date);
				continue;
			}
			catch (Exception e)
			{
				final String msg = "Unexpected exception: ";
				log.error(msg, e);
				continue;
			}

		    if(filter != null)
		    {
				// Under a remote node only the date range is tested. Otherwise the document's
				// "owner" property must pass the owner test as well.
				if(_currentNode instanceof RemoteTreeNode)
				{
					if(filter.acceptDateRangeFilter(date))
				    {
				        returnList.add(document);
				    }
					//we aren't looking to filter on owner of the document
				}
				else
				{
				    if(filter.acceptDateRangeFilter(date) &&
				       filter.acceptOwnerFilter(document.getProperties().getProperty("owner")))
				    {
					  returnList.add(document);
					}
				}
			}
			else // no filter at all
			{
				returnList.add(document);
			}
		}
		return returnList;
	}

	public String getCurrentDocumentActionUrl()
	{
        // Returns an HTML attribute fragment rather than a bare URL, chosen by document type.
        // "Report Result" also sets a new target and passes the foreign key id and the name.
        // "Report" and "Report Group" pass the foreign key id. The remaining three listed types
        // pass the document's own key id. Any other type gives an empty string. setCurrentDocument
        // must have run first.
        String url = "";  // default to none

        if(log.isDebugEnabled())
        {
			log.debug("\nBrowseBean.getCurrentDocumentActionUrl() for _currentDocument.getType() : " + _currentDocument.getType());
			log.debug("\nBrowseBean.getCurrentDocumentActionUrl() for _currentDocument.getProperties() : " + _currentDocument.getProperties());
        }

   		if(_currentDocument.getType().equals("Report Result"))
   		{
			url = "target='new' href=\"/pweb/ReportViewer.do?Source=Browse&ReportType=UnKnown&" + "reportResultId=" +
				  _currentDocument.getForeignKey().getId() + "&reportResultName=" +
				  _currentDocument.getName() + "\"";
        }
        else if(_currentDocument.getType().equals("Report"))
        {
			url = "href=\"OpenReport.do?openRepDefId=" +
				  _currentDocument.getForeignKey().fetchIdAsString() + "\"";
		}
        else if(_currentDocument.getType().equals("Report Group"))
        {
			url = "href=\"ProcessReportGroup.do?reportGroupId=" +
				  _currentDocument.getForeignKey().fetchIdAsString() + "\"";
		}
        else if(_currentDocument.getType().equals("Schedule"))
        {
			url = "href=\"/pweb/OpenDeleteSchedule.do?OpenScheduleDef=" +
				  _currentDocument.getKey().getId() + "\"";
		}
        else if(_currentDocument.getType().equals("Prospect Page"))
        {
			url = "href=\"/pweb/OpenMyProspect.do?OpenPageId=" +
				  _currentDocument.getKey().getId() + "\"";
		}
        else if(_currentDocument.getType().equals("External Document"))
        {
			url = "href=\"/pweb/OpenDocument.do?DocId=" +
				  _currentDocument.getKey().getId() + "\"";
		}

		if(log.isDebugEnabled())
		{
			log.debug("\nBrowseBean.getCurrentDocumentActionUrl() - URL =\n" + url);
		}

	   return url;
	}

    public List getSelectedNodeChildren()
    {
    	// A null node, or a node with null children, gives an empty list.
    	TreeNode node = _currentNode;

        if((node != null) && (node.getChildren() != null))
        {
            // If no sorting, just return children as before
            if(_sortKey == null)
            {
				// With no sort key, the children come back as the node returns them, filtered by
				// _filter when one is active.
				if(_filter == null)
				{
					return node.getChildren();
				}
				else
				{
					return node.getChildren(_filter);
				}
			}

            // do sorting
            ArrayList children = null;
            if(_filter == null)
            {
	            // The sort below works on this new ArrayList, so it does not reorder whatever list
	            // the node handed back.
	            children = new ArrayList(node.getChildren());
            }
            else
            {
				children = new ArrayList(node.getChildren(_filter));
			}

            // Tree children are sorted by the 'modified' property rather than 'changed'.
            if(_sortKey.equals("changed"))
            {
				SortCollection sorter = new SortCollection();
				sorter.sortCollection(children, MODIFIED_SORT_PROP_NAME,
									  _isSortAscending, false);
			}
			else
			{
				SortCollection sorter = new SortCollection();
				sorter.sortCollection(children, _sortKey,
									  _isSortAscending, false);
			}

            return children;
        }

        return new ArrayList();
    }

    public void setFilterButton(ImageButtonBean filterButton)
    {
		_filterButton = filterButton;
	}

    public ImageButtonBean getFilterButton()
    {
		return _filterButton;
	}

    public boolean wasFilterButtonClicked()
    {
		if(_filterButton.isSelected())
		{
			return true;
		}
		else
		{
			 return false;
		}
    }

    public void setActionButton(String buttonName)
    {
		_actionButton = buttonName;
	}

    public String getActionButton()
    {
		return _actionButton;
	}

    public void setActionString(String actionString)
    {
		_actionString = actionString;
	}

    public String getActionString()
    {
		return _actionString;
	}

    public void setBrowseSubSection(String subSection)
    {
		_browseSubSection = subSection;
	}

    public String getBrowseSubSection()
    {
		return _browseSubSection;
	}

    public void setSelectedRemoteServer(String datasource)
    {
		_selectedRemoteServer = datasource;
	}

    public String getSelectedRemoteServer()
    {
		return _selectedRemoteServer;
	}

    public void setSelectedDocumentAction(String docAction)
    {
		_selectedDocumentAction = docAction;
	}

    public String getSelectedDocumentAction()
    {
		return _selectedDocumentAction;
    }

    public void setNewFolderValue(String folderValue)
    {
		_newFolderValue = folderValue;
	}

    public String getNewFolderValue()
    {
		return _newFolderValue;
	}

    public void setSelectedUserId(String userId)
    {
		if(log.isDebugEnabled()) log.debug("SETTING SELECTED_USER_ID : " + userId);
		_selectedUserId = userId;
    }

    public String getSelectedUserId()
    {
		if(log.isDebugEnabled()) log.debug("GETTING SELECTED_USER_ID : " + _selectedUserId);
		return _selectedUserId;
    }

    public void setSelectedDocCategoryId(String categoryId)
    {
		_selectedDocCategoryId = categoryId;
    }

    public String getSelectedDocCategoryId()
    {
		return _selectedDocCategoryId;
    }

    public void setSelectedDocGroupId(String groupId)
    {
		_selectedDocGroupId = groupId;
    }

    public String getSelectedDocGroupId()
    {
		return _selectedDocGroupId;
    }

    public void setSelectedDocTypeId(String typeId)
    {
		_selectedDocTypeId = typeId;
    }

    public String getSelectedDocTypeId()
    {
		return _selectedDocTypeId;
    }

    public void setDateApplyType(String applyType)
    {
		_dateApplyType = applyType;
    }

    public String getDateApplyType()
    {
		return _dateApplyType;
    }

    public void setTimeRangeValue(String timeRangeValue)
    {
        _timeRangeValue = timeRangeValue;
    }

    public String getTimeRangeValue()
    {
		return _timeRangeValue;
    }

    public void setSelectedTimeRangeUnit(String timeRangeUnit)
    {
		_selectedTimeRangeUnit = timeRangeUnit;
	}

    public String getSelectedTimeRangeUnit()
    {
		return _selectedTimeRangeUnit;
    }

    public void setRemoteServerList(ArrayList serverList)
    {
        _remoteServerList = serverList;
    }

    public ArrayList getRemoteServerList()
    {
        return _remoteServerList;
    }

    public ArrayList getRemoteServerIdList()
    {
        return _remoteServerIdList;
    }

    public void setCurrentDocument(WmDocument current)
    {
        _currentDocument = current;
        if( log.isDebugEnabled() ) log.debug( "Current doc properties :\n" + _currentDocument.getProperties() );
    } // setCurrentDocument()

    public WmDocument getCurrentDocument()
    {
        return _currentDocument;
    } // getCurrentDocument()

    public int getCurrentDocumentIndex()
    {
        // Returns -1 when no list has been built yet or when the current document is not in it.
        // indexOf matches by equals.
        int index = -1;
        if(_currentDocumentList != null)
        index = _currentDocumentList.indexOf(_currentDocument);

        return index;
    } // getCurrentDocumentIndex()

    public WmDocument getDocumentForIndex(int index)
    {
    	// Returns null for an index past the end, or before any list has been built. Callers must
    	// pass a non-negative index.
    	if(_currentDocumentList != null && index < _currentDocumentList.size())
        return (WmDocument)_currentDocumentList.get(index);
        else
        return null;
    } // getDocumentForIndex()

    public boolean getCanRunCurrentDocument()
    {
		// True only when the "remote_document_type" property is "Report" and the "category"
		// property is one of the runnable categories set in the constructor. For example, a Report
		// in "UDR" can be run, while a Report in any other category cannot.
		boolean retval = false;

		if(_currentDocument.getProperties().getProperty("remote_document_type").equals("Report"))
		{
			if(_runnableDocumentCategories.contains(_currentDocument.getProperties().getProperty("category")))
			{
				retval = true;
			}
		}

		return retval;
    }

    public void setCurrentFolder(WmFolder currentFolder)
    {
		_currentFolder = currentFolder;
		return;
    }

        /** The key of the current logged in user. */
    public void setCurrentUserKey(WmUserKey currentUserKey)
    {
		_currentUserKey = currentUserKey;
		return;
	}

    public Select getTimeRangeUnitsSelect()
    {
		return _timeRangeUnitsSelect;
    }

    public void setTimeRangeUnitsSelect(Select timeRangeSelection)
    {
		_timeRangeUnitsSelect = timeRangeSelection;
    }

    public Select getUserSelect()
    {
		return _userSelect;
    }

    public void setUserSelect(Select userSelect)
    {
		_userSelect = userSelect;
    }

	public boolean getUserCanReadDocument()
	{
		// Returns false when no document is set or when the read check throws; the exception is
		// logged, not passed on. The debug line reads the user and document names.
		boolean retval = false;
		String method = "getUserCanReadDocument";

		try
		{
			if(_currentDocument != null)
			{
				retval = _currentDocument.isReadable(_currentUserKey);
			}
		}
		catch(LocalizedException e)
		{
			final String msg = method + ": " + e.getMessage();
			log.error(msg);
		}

        if(log.isDebugEnabled())
        {
			log.debug(method + ": " + "result: " + retval +
					   " for _currentUserKey.getName" + _currentUserKey.getName() +
					   " and _currentDocument.getName : " + _currentDocument.getName() );
       	}

		return retval;
	}

	public boolean getUserCanReadFolder()
	{
		// Returns false when no folder is set or when the read check throws, and that exception is
		// logged rather than passed on.
		boolean retval = false;
		String method = "getUserCanReadFolder";

		try
		{
			if(_currentFolder != null)
			{
				retval = _currentFolder.isReadable(_currentUserKey);
			}
		}
		catch(LocalizedException e)
		{
			final String msg = method + ": " + e.getMessage();
			log.error(msg);
		}

        if(log.isDebugEnabled())
        {
			log.debug(method + ": " + "result: " + retval +
					   " for _currentUserKey.getName" + _currentUserKey.getName() +
					   " and _currentFolder.getName : " + _currentFolder.getName() );
       	}

		return retval;
	}

	public boolean getUserCanSeeFolder()
	{
		// Starts true and turns false only when a folder is set, the current user cannot read it
		// and _showAllFolders is off. With show-all on, unreadable folders stay visible. A failed
		// read check also leaves the result true.
		boolean retval = true;
		String method = "getUserCanSeeFolder";

		try
		{
			if(_currentFolder != null)
			{
				if(!_currentFolder.isReadable(_currentUserKey))
				{
				    if(!_showAllFolders)
                    {
                        retval = false;
					}
				}
			}
		}
		catch(LocalizedException e)
		{
			final String msg = method + ": " + e.getMessage();
			log.error(msg);
		}

        if(log.isDebugEnabled())
        {
			log.debug(method + ": " + "result: " + retval +
					   " for _currentUserKey.getName" + _currentUserKey.getName() +
					   " and _currentFolder.getName : " + _currentFolder.getName() );
       	}
	    return retval;
	}

// **********************************************************************
// Building Select Lists
// **********************************************************************
/** Holds a list of available servers(datasources) to the select html object. */
	public Select getRemoteServerSelect()
	{
		return _remoteSelect;
	}

    public void setRemoteServerSelect(Select remoteSelect)
    {
		_remoteSelect = remoteSelect;
	}

    public Select getGroupsSelect()
    {
		return _groupsSelect;
    }

    public void setGroupsSelect(Select groupsSelect)
    {
		_groupsSelect = groupsSelect;
    }

    public Select getCategoriesSelect()
    {
		return _categoriesSelect;
    }

    public void setCategoriesSelect(Select categoriesSelect)
    {
		_categoriesSelect = categoriesSelect;
    }

    public Select getTypesSelect()
    {
		return _typesSelect;
    }

    public void setTypesSelect(Select typesSelect)
    {
		_typesSelect = typesSelect;
    }
// **********************************************************************
// End of Building Select Lists
// **********************************************************************

/** Generic node that could be of type remote node or an enterprise node. */
    public void setCurrentNode(TreeNode currentNode)
    {
		// The debug line reads the node's name, so with debug logging on, the node passed in must
		// not be null.
		_currentNode = currentNode;
        if(log.isDebugEnabled())
            log.debug("BrowseBean.setCurrentNode(TreeNode ) - node name : " + currentNode.getName());
		return;
    }

    public TreeNode getCurrentNode()
    {
		return _currentNode;
    }

    /**
     * Choosing the current key again flips the direction, while a new key starts ascending. For
     * example, from "name" ascending, "name" gives descending and then "changed" gives ascending.
     * The old key must not be null; initializeFields guarantees this from construction.
     */
    public void setSortKey(String sortKey)
    {
		// toggle the sort
		if(sortKey.equals(_sortKey.toString()))
		{
			_isSortAscending = !_isSortAscending;
		}
		else
		{
			_isSortAscending = true; // default when switching columns
		}

		_sortKey = sortKey;
    }

    public String getSortKey()
    {
		return _sortKey;
	}

    /**
     * Gives "-1" for REMOTE_FILTER and the text "all owners" for any other value, which matches
     * the public and private options that use user names as their values.
     */
    public String getNoSelectionUserValue(String method)
    {
		if(method.equals(REMOTE_FILTER))
		{
            return NO_SELECTION_VALUE;
        }
		else
        return "all owners"; // default text for select list
	}

    public Object getFilter(String filterType)
    {
		// Returns null for a filter type with nothing saved.
		return _filterMap.get(filterType);
    }

    public void setFilter(Object obj, String filterType)
    {
		// The object must be a BrowseFilter. Its time fields are copied into the form, with "older
		// than" or "in last" chosen by its prefix flag. It becomes both the active filter and the
		// saved filter for filterType, replacing any earlier one. The selected user is not copied
		// here.
		BrowseFilter filter = (BrowseFilter)obj;
        if(log.isDebugEnabled()) log.debug("SETTING BROWSE FILTER AND USER_ID : " + filter.getUser());
        _timeRangeValue = filter.getTimeRangeValue() + "";
		_selectedTimeRangeUnit = filter.getTimeRangeUnitType();
		_dateApplyType = filter.isOlderThanPrefix() ? "older than" : "in last";

		_filter = obj;
		_filterMap.put(filterType, obj);
    }

	public void setRemoteDocFilter(WmRemoteDocumentFilter remoteDocFilter)
	{
        _remoteDocFilter = remoteDocFilter;
    }

    public WmRemoteDocumentFilter getRemoteDocFilter()
    {
        return _remoteDocFilter;
    }

    /**
     * True only for ASCII digits that fit in an int; an empty string counts as numeric, and
     * validate handles that case after this check.
     */
    private boolean isNumeric(String value)
    {
		// Examples: "12" passes. "-3" fails at the '-'. "99999999999" is all digits, but toInt
		// returns the -1 default on overflow, so it fails. "" passes.
		int len = value.length();
		for(int i=0; i<len; i++)
		{
			char c = value.charAt(i);
			if(c < '0' || c > '9')
			{
                return false;
	        }
        }

        return len == 0 || NumberUtils.toInt(value, -1) >= 0;
    }

    public ActionErrors validate(ActionMapping mapping,
                                 HttpServletRequest request)
    {

        // Checks run only when the filter button was pressed. "abc" adds the timerangenumeric
        // error carrying "abc" and resets the field to "0". "" passes isNumeric, and the second
        // check quietly sets it to "0".
        ActionErrors errors = new ActionErrors();

		if(wasFilterButtonClicked())
		{
			// validate the time range value
			if(!isNumeric(getTimeRangeValue()))
			{
				ActionMessage am = new ActionMessage("browse.error.filter.timerangenumeric", getTimeRangeValue());
				errors.add(ActionErrors.GLOBAL_MESSAGE, am);
				_timeRangeValue = DEFAULT_TIMERANGEVALUE;
			}
			// they might have filled in the field then deleted the information, then clicked the Apply filter button
			if(getTimeRangeValue().length() == 0)
			{
				setTimeRangeValue(DEFAULT_TIMERANGEVALUE);
			}
		}
        return errors;

    } // validate()

    public String getRemoteServer()
    {
        return _remoteServer;
    }

    public void setRemoteServer(String remoteServer)
    {
        _remoteServer = remoteServer;
    }
    
    public boolean getSortAscending()
    {
		return _isSortAscending;
	}

    public void setSortAscending( boolean isAscending )
    {
		_isSortAscending = isAscending;
    }

    public String getCurrentDocumentModified() {
        // Returns the raw "changed" text, the same property that applyRemoteDocFilter parses for
        // date filtering.
        return _currentDocument.getProperties().getProperty( "changed" );
    }

    public String getCurrentDocumentOwner() {
        return _currentDocument.getProperties().getProperty( "owner" );
    }

    private void sortCollection(List aList, String key, boolean ascending)
    {
        // Sorts in place with WmNodeComparator and reverses the list for descending order. Because
        // descending is a reversal of the ascending result, equal elements also come out in
        // reverse order. A null or empty key leaves the list untouched.
        if(log.isDebugEnabled()) log.debug("going to sort collection : " + aList + " for property : " + key);

        // Check our parameters
        if((key == null) || (key.length() == 0)) return;
        WmNodeComparator comparator = new WmNodeComparator(key);
        Collections.sort(aList, comparator);

        // check if should sort descending order
        if(ascending == false)
        {
        	Collections.reverse(aList); // sort ascending by default
        }
    } // sortCollection()

    private class WmNodeComparator implements Comparator
    {
		/**
		 * Compares WmNode objects by one property. "modified" is translated to "changed", so
		 * either name sorts documents by the "changed" property.
		 */
		public WmNodeComparator(String propertyName)
		{
            _property = propertyName;
            
            // Documents carry the modified date in the 'changed' property
            if( _property.equals( MODIFIED_SORT_PROP_NAME ) )
            {
				_property = "changed";
			}
		}

        public int compare(Object a, Object b)
        {
			// Check null cases
			if((a == null) && (b == null)) return 0;
			// Null elements sort before non-null ones.
			if(a == null) return -1;
			if(b == null) return 1;

			try
			{
				Comparable left;
				Comparable right;
				WmNode nodeA = (WmNode)a;
				WmNode nodeB = (WmNode)b;

                if(_property.equals("name"))
                {
					// Names are upper-cased so that case is ignored, placing "beta" before
					// "Gamma". Any other property is compared through the Comparable value that
					// getProperty returns.
					left = nodeA.getName().toUpperCase();
					right = nodeB.getName().toUpperCase();
					if(log.isDebugEnabled()) 
					    log.debug("comparing : " + left + " to : " + right);
                }
				else
                {
					left = (Comparable)nodeA.getProperties().getProperty(_property);
					right = (Comparable)nodeB.getProperties().getProperty(_property);
                }

                if(left != null && right != null)
				{
					return (left).compareTo(right);
				}

                // A node without the property sorts before one that has it, and two nodes without
                // it compare equal.
                if(left != null) return 1;
				if(right != null) return -1;
				return 0;
			}
			catch (Exception exception)
			{
				// Any failure, such as a non-WmNode element or property values that cannot be
				// compared, is printed and rethrown as a ClassCastException with no cause.
				// Collections.sort passes it to the caller, and in getSelectedNodeDocuments it
				// reaches the catch-all.
				exception.printStackTrace();
				throw new java.lang.ClassCastException();
			}
		}

        /** Property name to be sorted. */
		protected String _property;
	} // class WmNodeComparator
} // class BrowseBean
