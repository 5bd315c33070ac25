package com.jalnorex.prospect.enterprise.folder.impl.dao;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.folder.common.remote.WmRemoteDocumentCategory;
import com.jalnorex.prospect.enterprise.folder.common.remote.WmRemoteDocumentFilter;
import com.jalnorex.prospect.enterprise.folder.common.remote.WmRemoteDocumentGroup;
import com.jalnorex.prospect.enterprise.folder.impl.core.remote.WmRemoteAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class FilterUtil {
    private static Map _sqlMap = null;
    private static Map _tableToTypeMap = null;

    static {
        buildSqlMap();
        buildTableToTypeMap();
    }

    /**
     * Builds one SQL query that lists the documents of folder aFolderId. It unions the per-table
     * selects for every category the filter allows, then joins the result to pm_user to get the
     * owner name. Results are ordered by name. Category and type names are placed inside quoted
     * literals.
     */
    static String getQueryString(String aFolderName, 
                                 int aFolderId, 
                                 WmRemoteDocumentFilter aDocFilter) 
        throws LocalizedException 
    {
        StringBuffer select = new StringBuffer();
        int userid = aDocFilter.getUserId();
        String groupName = aDocFilter.getDocumentGroupName();
        String catName = aDocFilter.getDocumentCategoryName();
        String typeName = aDocFilter.getDocumentTypeName();
        HashSet selectSet = new HashSet();
        List validCatList = null;
        List docCategoryList = null;
        String arbitrarySelect = null;

        if (null == groupName || 
            groupName.equals("Explorer")) {
            // No group or the "Explorer" group: use the
            // categories of all groups
            docCategoryList = getCatList(null, null, aFolderName);

            // Category and type names are ignored here
            catName = null;
            typeName = null;
        } else {
            docCategoryList = 
                getCatList(groupName, catName, aFolderName);

            // Initially set validCatList to
            // an empty list. We'll fill it
            // up with only specific categories
            // that we filter on below
            validCatList = new ArrayList();
        }

        // Build up the select set. For each available
        // category for the given group, get the corresponding
        // select statement out of the select map, i.e., _sqlMap.
        // Save this select statement in a set
        Iterator catIter = docCategoryList.iterator();
        while( catIter.hasNext() ) {
            WmRemoteDocumentCategory rdc = 
                (WmRemoteDocumentCategory) catIter.next();
            String nextCat = rdc.getName();
            String ssql = (String) _sqlMap.get(nextCat);

            // A category mapped to null, such as "Explorer Documents", is skipped the same way as
            // an unknown name. So is a category that has no table.
            if( ssql == null ) {
                // Ignore categories we can't handle
                continue;
            }
    
            // Many categories share PM_REPORT_SELECT or PM_TEMPLATE_SELECT. The set keeps each
            // table's select once, so a table is not scanned twice. The category filter below then
            // separates those categories.
            selectSet.add(ssql);

            // Add this category to the validCatList, as its category column stores it
            if( null != validCatList ) {
                // Only categories that have a select are added, so the IN list never names a
                // category with no source table.
                validCatList.add(FilterUtil.getFixedCategory(nextCat, ssql));
            }
        }

        if( selectSet.isEmpty() ) {
            // With no usable category, this one-row select of eight nulls keeps the UNION and
            // outer query valid. Its null folderid never equals aFolderId, so the query returns no
            // rows.
            selectSet.add(EMPTY_SELECT);
        }

        Iterator iter = selectSet.iterator();
        while( iter.hasNext() ) {
            String nextSelect = (String) iter.next();

            select.append(nextSelect);
            // Only the select seen last is kept. HashSet order is not defined, so when several
            // different selects are present, which one drives the type rewriting below cannot be
            // predicted.
            arbitrarySelect = nextSelect;

            // UNION ALL is used because each branch reads a different table, and source_table
            // already tells the rows apart.
            if( iter.hasNext() ) {
                select.append(" UNION ALL ");
            }
        }
        
        // Filter on categories if they exist
        String catFilter = "";
        // validCatList stays null for the Explorer or no-group case, so all categories of the
        // unioned tables are listed without an IN clause. If a group is given but no category in
        // it has a select, no IN clause is built and EMPTY_SELECT yields no rows.
        if( null != validCatList && !validCatList.isEmpty() ) {
            catFilter = "and sub.category in (";
            Iterator catListIter = validCatList.iterator();
            while( catListIter.hasNext() ) {
                String fix = (String) catListIter.next();
                catFilter += "'" + fix + "'";
                if( catListIter.hasNext() ) {
                    catFilter += ", ";
                }
            }
            catFilter += ")";
        }
        
        // Filter on type name if it exists
        String typeFilter = "";
        // For report and template selects, the type loses its first and last words. For example,
        // "Config Scenario Reports" becomes "Scenario". For other selects it is used unchanged.
        String type = 
            FilterUtil.getFixedType(typeName, arbitrarySelect);

        /**
         * We're adding a type filter if and only if
         * the type and category names are both present
         */
        if( (null != catName) && (null != typeName) ) {
            // Escape quotes so the type name can't break out of the literal
            typeFilter = "and sub.type = '" + type.replace("'", "''") + "'";
        }

        // Filter on userid unless it is -99
        String userFilter = "and sub.userid= " + userid;
        // A user id of -99 turns off the per-user filter, so documents of all users in the folder
        // are listed.
        if( userid == -99 ) {
            userFilter = "";
        }

        // Construct the final select statement
        String finalSelect = "select sub.id ID, " + 
          "sub.name NAME, " + 
          "sub.type TYPE, " +
          "sub.category CATEGORY, " + 
          "sub.changed MODIFIED, " + 
          "u.name OWNER, " + 
          "sub.source_table SOURCE_TABLE from ( " + select.toString() + ") sub, " + 
          "pm_user u " + 
          "where " + 
          "sub.userid=u.id " + 
          "and sub.folderid= " + aFolderId + " " + 
          userFilter + " " + 
          catFilter + " " + 
          typeFilter + " " + 
          "order by " + 
          "sub.name";

        return finalSelect;
    }

    // Get a list of WmRemoteDocumentCategory objects.
    // If a group is specified, the category list will
    // be filtered further
    static List getCatList(String aGroupName, 
                           String aCatName,
                           String aFolderName) 
        throws LocalizedException 
    {
        List docCategoryList = new ArrayList();
        WmRemoteAdapter wmAdapter =  
            WmRemoteAdapter.getInstance();
        List groupList = 
            wmAdapter.getGroupList(aFolderName);

        WmRemoteDocumentGroup rdg = null;
        // If no group is named, the categories of every group are gathered. Otherwise the group
        // name is matched ignoring case, and the last group that matches wins.
        for( int i = 0; i < groupList.size(); i++ ) {
            WmRemoteDocumentGroup nextRdg = 
                (WmRemoteDocumentGroup) groupList.get(i);

            // Save a copy of the matching group if it's specified
            if( null == aGroupName ) {
                docCategoryList.addAll(nextRdg.getCategories());
            } else if( aGroupName.equalsIgnoreCase(nextRdg.getName()) ) {
                rdg = nextRdg;
            }
        }

        // If a group was named but none matched, the list is still empty and is returned empty.
        if( null != rdg ) {
            // Filter on group if necessary
            if( aCatName == null ) {
                // This returns the group's own category list object instead of a new list.
                docCategoryList = rdg.getCategories();
            } else {
                List tmpList = rdg.getCategories();
                for( int i = 0; i < tmpList.size(); i++ ) {
                    WmRemoteDocumentCategory rdc = 
                        (WmRemoteDocumentCategory) tmpList.get(i);
                    // Only the named category is kept, matched ignoring case. If there is no
                    // match, the result is empty.
                    if( aCatName.equalsIgnoreCase(rdc.getName()) ) {
                        docCategoryList.add(rdc);
                    }
                }
            }
        }

        return docCategoryList;
    }

    // Build up a map that will allow us to retrieve 
    // sql strings which return the following columns:
    // 
    // id, name, category, type, changed, folderid, userid, source_table
    //
    static void buildSqlMap() {
        // Every column list must keep the order id, name, category, type, changed, folderid,
        // userid, source_table. The outer query reads them through the alias sub, and EMPTY_SELECT
        // must have the same eight columns.
        _sqlMap = Collections.synchronizedMap(new HashMap());

        _sqlMap.put("Config Scenario Reports",          PM_REPORT_SELECT);
        _sqlMap.put("Config Entity Reports",            PM_REPORT_SELECT);
        _sqlMap.put("Config Map Reports",               PM_REPORT_SELECT);
        _sqlMap.put("Config Templates",                 PM_TEMPLATE_SELECT);
        _sqlMap.put("Scenarios",                        PM_SCENARIO_SELECT);
        _sqlMap.put("Channel Set Plans",                PM_CHANSETPLAN_SELECT);
        _sqlMap.put("Confidence Reports",               PM_REPORT_SELECT);
        _sqlMap.put("Traffic Templates",                PM_TEMPLATE_SELECT);
        _sqlMap.put("Traffic Reports",                  PM_REPORT_SELECT);
        _sqlMap.put("UDR Reports",                      PM_REPORT_SELECT);
        _sqlMap.put("UDR Templates",                    PM_TEMPLATE_SELECT);
        _sqlMap.put("CPFail Count Reports",             PM_REPORT_SELECT);
        _sqlMap.put("CPFail Message Reports",           PM_REPORT_SELECT);
        _sqlMap.put("CPFail Count Templates",           PM_TEMPLATE_SELECT);
        _sqlMap.put("CPFail Message Templates",         PM_TEMPLATE_SELECT);
        _sqlMap.put("CPFail Handoff Templates",         PM_TEMPLATE_SELECT);
        _sqlMap.put("CPFail Handoff Reports",           PM_REPORT_SELECT);
        _sqlMap.put("Schedule Groups",                  JOB_GROUP_SELECT);
        _sqlMap.put("Group Schedules",                  PM_SCHEDULE_SELECT);
        _sqlMap.put("Soft Alarm Schedules",             SA_SCHEDULE_VIEW_SELECT);
        // The null value is intentional. get() then returns null, and getQueryString skips this
        // category.
        _sqlMap.put("Explorer Documents",               null); // special case
        _sqlMap.put("Graph Templates",                  PM_GRAPH_SELECT);
        _sqlMap.put("Soft Alarm",                       SA_SOFTALARM_SELECT);
        _sqlMap.put("Soft Alarm Template",              SA_TEMPLATE_SELECT);
        _sqlMap.put("Soft Alarm Viewers",               PM_SAVIEWER_SELECT);
        _sqlMap.put("SES Studies",                      SES_STUDY_SELECT);
        _sqlMap.put("Event Notification Definition",    PM_NOTIFICATION_SELECT);
        _sqlMap.put("ASCII Data Sources",               EDS_DOCUMENT_SELECT);
        _sqlMap.put("ODBC Data Sources",                EDS_DOCUMENT_SELECT);
        _sqlMap.put("Map Templates",                    PM_MAP_SELECT);        
        _sqlMap.put("PCMD Count Reports",               PM_REPORT_SELECT);
        _sqlMap.put("PCMD Count Templates",             PM_TEMPLATE_SELECT);
        _sqlMap.put("PCMD Message Reports",             PM_REPORT_SELECT);
        _sqlMap.put("PCMD Message Templates",           PM_TEMPLATE_SELECT);        
    }

    static void buildTableToTypeMap() {
        // Written only in the static initializer and read afterwards, so a plain HashMap is used.
        _tableToTypeMap = new HashMap();

        _tableToTypeMap.put("pm_report",        "Report");
        _tableToTypeMap.put("pm_template",      "Template");
        _tableToTypeMap.put("pm_scenario",      "Scenario");
        _tableToTypeMap.put("pm_chansetplan",   "Channel Set Plan");
        _tableToTypeMap.put("job_group",        "Schedule Group");
        _tableToTypeMap.put("pm_schedule",      "Group Schedule");
        _tableToTypeMap.put("sa_schedule_view", "Soft Alarm Schedule"); 
        _tableToTypeMap.put("pm_graph",         "Graph"); 
        _tableToTypeMap.put("sa_softalarm",     "Soft Alarm"); 
        _tableToTypeMap.put("sa_template",      "Soft Alarm Schedule"); 
        _tableToTypeMap.put("pm_saviewer",      "Soft Alarm Viewer"); 
        _tableToTypeMap.put("ses_study",        "SES Study"); 
        _tableToTypeMap.put("pm_notification",  "Notification"); 
        _tableToTypeMap.put("eds_document",     "EDS Document"); 
        _tableToTypeMap.put("pm_map",           "Map"); 
    }

    /**
     * Maps the source_table value of a result row to a display type. Any table not listed,
     * including null, gives "Unknown".
     */
    static String getRemoteDocumentType(String aTableName) {
        String ret = (String) _tableToTypeMap.get(aTableName);
        if( null == ret ) {
            return "Unknown";
        }

        return ret;
    }

    /**
     * Report and template categories are stored without their final word. For example, "Traffic
     * Reports" becomes "Traffic", which matches the value in the category column. Other tables use
     * the full category name.
     */
    static String getFixedCategory(String aCat, String aSelect) {
        if( null == aCat ) {
            return null;
        }

        // Start with the category, maybe we'll change it
        String fixedCat = aCat;

        // Report and template categories are matched without their last word
        if( aSelect.equals(PM_REPORT_SELECT) ||
            aSelect.equals(PM_TEMPLATE_SELECT) ) {
            // Take the category and remove the last word: Reports or Templates
            fixedCat = removeLastWord(aCat);
        }
        
        return fixedCat;
    }

    static String getFixedType(String aType, String aSelect) {
        if( null == aType ) {
            return null;
        }
        
        // Start with the type, maybe we'll change it
        String fixedType = aType;
        
        // Report and template types are matched without their first
        // and last word
        if( aSelect.equals(PM_REPORT_SELECT) ||
            aSelect.equals(PM_TEMPLATE_SELECT) ) {
            String temp = removeLastWord(aType);
            fixedType = removeFirstWord(temp);
        }
        
        return fixedType;
    }
	
	/**
	 * Splits on whitespace, drops the last token and joins the rest with single spaces. For
	 * example, "UDR Count Reports" becomes "UDR Count". A one-word or blank string gives "".
	 * Repeated spaces collapse to one.
	 */
	static String removeLastWord(String aString) {
        StringTokenizer st = new StringTokenizer(aString);
        StringBuffer newString = new StringBuffer();
        int counter=0;
        int size = st.countTokens();
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (++counter < size) {
                newString.append(token);
                // No space is added after the second-to-last token, because it becomes the final
                // word of the result.
                if ((counter+1) != size)
                    newString.append(" ");
            }
        }
        return newString.toString();
	}
	
	/**
	 * Splits on whitespace and drops the first token. For example, "Config Scenario" becomes
	 * "Scenario". A one-word or blank string gives "".
	 */
	static String removeFirstWord(String aString) {
        StringTokenizer st = new StringTokenizer(aString);
        StringBuffer newString = new StringBuffer();
        int counter=0;
        int size = st.countTokens();
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (counter > 0) {
                newString.append(token);
                // No space is added after the final token.
                if ((counter+1) != size)
                    newString.append(" ");
            }
            ++counter;
        }
        return newString.toString();
	}
	
    /**
     * The same eight columns as the real selects, so the UNION and the outer column names stay
     * valid.
     */
    static private final String EMPTY_SELECT = "select null id, null name, null category, null type, null changed, null folderid, null userid, null source_table from dual";

    static private final String PM_REPORT_SELECT = "select id, name, category, type, changed, folderid, userid, 'pm_report' source_table from pm_report";
    static private final String PM_TEMPLATE_SELECT = "select id, name, category, type, changed, folderid, userid, 'pm_template' source_table from pm_template";
    /**
     * Tables with no category column supply a fixed literal. That literal must equal the key used
     * for it in _sqlMap, so that the IN filter matches.
     */
    static private final String PM_SCENARIO_SELECT = "select id, name, 'Scenarios' category, type, changed, folderid, userid, 'pm_scenario' source_table from pm_scenario";
    static private final String PM_CHANSETPLAN_SELECT = "select id, name, 'Channel Set Plans' category, 'Channel Set Plan' type, changed, folderid, userid, 'pm_chansetplan' source_table from pm_chansetplan";
    static private final String JOB_GROUP_SELECT = "select id, name, 'Schedule Groups' category, 'Schedule Group' type, changed, folderid, userid, 'job_group' source_table from job_group";
    static private final String PM_SCHEDULE_SELECT = "select id, name, 'Group Schedules' category, 'Group Schedule' type, changed, folderid, userid, 'pm_schedule' source_table from pm_schedule";
    static private final String SA_SCHEDULE_VIEW_SELECT = "select id, name, category, 'Soft Alarm Schedule' type, changed, folderid, userid, 'sa_schedule_view' source_table from sa_schedule_view";
    static private final String PM_GRAPH_SELECT = "select id, name, 'Graph Templates' category, 'Graph Template' type, changed, folderid, userid, 'pm_graph' source_table from pm_graph";
    static private final String SA_SOFTALARM_SELECT = "select id, name, category, type, changed, folderid, userid, 'sa_softalarm' source_table from sa_softalarm";
    static private final String SA_TEMPLATE_SELECT = "select id, name, category, type, changed, folderid, userid, 'sa_template' source_table from sa_template";
    static private final String PM_SAVIEWER_SELECT = "select id, name, category, type, changed, folderid, userid, 'pm_saviewer' source_table from pm_saviewer";
    static private final String SES_STUDY_SELECT = "select id, name, category, type, changed, folderid, userid, 'ses_study' source_table from ses_study";
    static private final String PM_NOTIFICATION_SELECT = "select id, name, category, type, changed, folderid, userid, 'pm_notification' source_table from pm_notification";
    static private final String EDS_DOCUMENT_SELECT = "select id, name, category, type, changed, folderid, userid, 'eds_document' source_table from eds_document";
    static private final String PM_MAP_SELECT = "select id, name, 'Map Templates' category, type, changed, folderid, userid, 'pm_map' source_table from pm_map";
}
