/*
 * Builds the SQL text that lists the documents in one folder of a remote server, narrowed by a
 * document filter's group, category, type and user. getQueryString resolves the filter to a list
 * of categories through getCatList, maps each category name to a per-table select through a lazily
 * built static map, joins the distinct selects with UNION ALL, and wraps them in an outer query
 * joined to pm_user. Category and type values are reshaped by getFixedCategory and getFixedType,
 * which drop words for the report and template tables, before being written as quoted literals. A
 * second lazy map turns a source table name into a display type.
 */
package com.jalnorex.prospect.enterprise.folder.impl.dao;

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

public class FilterUtil
{
    /**
     * Category name to select string; filled once by buildSqlMap on the first getQueryString call
     * and only read after that.
     */
    private static Map _sqlMap = null;
    /**
     * Table name to display type, filled on first use by getRemoteDocumentType; its keys match the
     * source_table literals written by the selects below.
     */
    private static Map _tableToTypeMap = null;

    // One select per document table, each mapped to the common column
    // layout, to handle the differences in doc type/category naming.
    
    private static final String EMPTY_SELECT                = "select null id, null name, null category, null type, null changed, null folderid, null userid, null source_table from dual";
    /**
     * PM_REPORT_SELECT and PM_TEMPLATE_SELECT are the only selects whose category and type values
     * get reshaped before filtering; a select that writes a constant category, such as the
     * scenario one, is filtered on that constant unchanged.
     */
    private static final String PM_REPORT_SELECT            = "select id, name, category, type, changed, folderid, userid, 'pm_report' source_table from pm_report";
    private static final String PM_TEMPLATE_SELECT          = "select id, name, category, type, changed, folderid, userid, 'pm_template' source_table from pm_template";
    private static final String PM_SCENARIO_SELECT          = "select id, name, 'Scenarios' category, type, changed, folderid, userid, 'pm_scenario' source_table from pm_scenario";
    private static final String PM_CHANSETPLAN_SELECT       = "select id, name, 'Channel Set Plans' category, 'Channel Set Plan' type, changed, folderid, userid, 'pm_chansetplan' source_table from pm_chansetplan";
    private static final String JOB_GROUP_SELECT            = "select id, name, 'Schedule Groups' category, 'Schedule Group' type, changed, folderid, userid, 'job_group' source_table from job_group";
    private static final String PM_SCHEDULE_SELECT          = "select id, name, 'Group Schedules' category, 'Group Schedule' type, changed, folderid, userid, 'pm_schedule' source_table from pm_schedule";
    private static final String PM_GRAPH_SELECT             = "select id, name, 'Graph Templates' category, 'Graph Template' type, changed, folderid, userid, 'pm_graph' source_table from pm_graph";
    private static final String SES_STUDY_SELECT            = "select id, name, category, type, changed, folderid, userid, 'ses_study' source_table from ses_study";
    private static final String PM_NOTIFICATION_SELECT      = "select id, name, category, type, changed, folderid, userid, 'pm_notification' source_table from pm_notification";
    private static final String EDS_DOCUMENT_SELECT         = "select id, name, category, type, changed, folderid, userid, 'eds_document' source_table from eds_document";
    private static final String PM_MAP_SELECT               = "select id, name, 'Map Templates' category, type, changed, folderid, userid, 'pm_map' source_table from pm_map";

    /**
     * Returns SQL text only; nothing is executed here. A null or "Explorer" group lists every
     * category of every group and drops the category and type filters; any other group restricts
     * to its categories, or to the one named category, and adds a category in-list. Example: user
     * 7 with group categories "Config Scenario Reports" and "Traffic Reports", both mapped to
     * PM_REPORT_SELECT, gives one pm_report branch and the conditions "and sub.userid= 7" and "and
     * sub.category in ('Config Scenario', 'Traffic')".
     */
    static String getQueryString(String serverName, int folderId, WmRemoteDocumentFilter filter)
    {
         StringBuffer queryBuf = new StringBuffer();
    
        // Lazy build; the map stays null until the first call.
        if(null == _sqlMap)
        {
            buildSqlMap();
        }

        int userId                              = filter.getUserId();
        String groupName                      = filter.getDocumentGroupName();
        String categoryName                   = filter.getDocumentCategoryName();
        String typeName                       = filter.getDocumentTypeName();
        
        // Holds select strings, so categories that share one table add its select only once.
        HashSet tableSet                        = new HashSet();
        List catList                            = null;
        List categoryListForWhereClause         = null;
        Iterator itr                            = null;
        String tableQueried                     = null;
        
        if(null != groupName && !groupName.equals("Explorer"))
        {
            catList                             = getCatList(groupName, categoryName, serverName);
            // Non-null only when a category filter is wanted; it receives just the names whose
            // select exists, in catList order.
            categoryListForWhereClause          = new ArrayList();
        }
        else
        {
            // A null group makes getCatList gather every group's categories; clearing category and
            // type here keeps the type clause empty below.
            catList                             = getCatList(null, null, serverName);
            categoryName = null;
            typeName = null;
        }
        
        itr = catList.iterator();

        while(itr.hasNext())
        {
            String catName                      = ((WmRemoteDocumentCategory)itr.next()).getName();
            String selectStmt                   = (String)_sqlMap.get(catName);
            // Categories mapped to null ("Explorer Documents") or not in the map add no table. If
            // none remain, EMPTY_SELECT stands between "from (" and ") sub" and yields no rows.
            if (selectStmt != null)
            {
                tableSet.add(selectStmt);
                
                if(null != categoryListForWhereClause)
                {
                    categoryListForWhereClause.add(catName);
                }
            }
        }
        
        if (tableSet.isEmpty())
        {
            tableSet.add(EMPTY_SELECT);
        }
        // HashSet iteration order is unspecified, so the order of the UNION ALL branches is not
        // fixed; separators go only between branches.
        itr = tableSet.iterator();
        
        while(itr.hasNext())
        {
            String selectStr                    = (String)itr.next();
            queryBuf.append(selectStr);
            // After the loop this holds whichever select the set yielded last. The type value
            // below is adjusted for that select alone.
            tableQueried                        = selectStr;
            if(itr.hasNext()){
                queryBuf.append(" UNION ALL ");
            }
        }
        
        String whereClauseForCategory           = "";
        
        if(null != categoryListForWhereClause && !categoryListForWhereClause.isEmpty())
        {
            whereClauseForCategory              = "and sub.category in (";
            itr                                 = categoryListForWhereClause.iterator();
            while(itr.hasNext())
            {
                String catName                  = (String)itr.next();
                // The select is looked up again so that report and template categories lose their
                // last word, e.g. "Config Scenario Reports" becomes "Config Scenario", to match
                // the stored category column.
                String fixedCat                 = getFixedCategory(catName, (String)_sqlMap.get(catName));
                whereClauseForCategory          += "'" + escapeLiteral(fixedCat) + "'";
                if(itr.hasNext())
                {
                    whereClauseForCategory      += ", ";
                }
            }
            whereClauseForCategory              += ")";
        }

        String whereClauseForType  = null;
        // fixedtype is null when typeName is null; the clause is used only when both category and
        // type names are set, which can happen only for a group other than null or "Explorer".
        String fixedtype = getFixedType(typeName, tableQueried);
        String temp2 = "and sub.type = '" + escapeLiteral(fixedtype) + "'";
        whereClauseForType = (null != categoryName && null != typeName)?temp2:"";

        String whereClauseForUser = null;
        String temp3 = "and sub.userid= " + userId;
        // A user id of -99 leaves out the owner condition, so documents of every user in the
        // folder match.
        whereClauseForUser = (userId == -99)? "" : temp3; 
                
        // The union is aliased sub and joined to pm_user to fetch the owner name; folderId and
        // userId are ints appended directly, and each optional clause starts with "and" so an
        // empty one still leaves valid SQL.
        String finalQuery =
            "select " + 
            "sub.id ID, sub.name NAME, sub.type TYPE, sub.category CATEGORY, sub.changed MODIFIED, " +
            "u.name OWNER, sub.source_table SOURCE_TABLE from ( " +
            queryBuf.toString() + ") sub, " +
            "pm_user u " +
            "where " +
            "sub.userid=u.id " +
            "and sub.folderid= " + folderId + " " +
            whereClauseForUser + " " + 
            whereClauseForCategory + " " + 
            whereClauseForType + " " +
            "order by " +
            "sub.name";    
            return finalQuery;
    }

    // doubles single quotes so the value stays inside its SQL string literal
    private static String escapeLiteral(String value)
    {
        // Example: it's becomes it''s; a null value is returned as null.
        return null == value ? null : value.replace("'", "''");
    }
    
    /**
     * Finds the group whose name equals groupName among the server's groups, keeping the last
     * match if names repeat. With a null groupName it returns every category of every group in
     * group order; with a null categoryName, the group's own category list; otherwise a new
     * one-element list holding the last category with that name.
     */
    static List getCatList(String groupName, String categoryName, String serverName){
        List catList                            = null;
        List groupList                          = WmRemoteAdapter.getInstance().getGroupList(serverName);
        WmRemoteDocumentGroup group                     = null;
        for(int j = 0; j< groupList.size(); j++)
        {
            if(((WmRemoteDocumentGroup)groupList.get(j)).getName().equals(groupName))
            {
                group                           = (WmRemoteDocumentGroup)groupList.get(j);
            }
        }
        
        if(null == groupName)
        {
            catList                             = new ArrayList();
            WmRemoteDocumentGroup g;
            for(int i=0; i<groupList.size(); i++)
            {
                g                               = (WmRemoteDocumentGroup)groupList.get(i);
                catList.addAll(g.getCategories());
            }
        }
        else if (categoryName == null)
        {
            catList                             = group.getCategories();
        }
        else
        {
            List categoryList                   = group.getCategories();
            WmRemoteDocumentCategory category = null;
            for(int k = 0; k< categoryList.size(); k++)
            {
                if(((WmRemoteDocumentCategory)categoryList.get(k)).getName().equals(categoryName))
                {
                    category                    = (WmRemoteDocumentCategory)categoryList.get(k);
                }
            }
            catList                             = new ArrayList();
            catList.add(category);
        }
        
        return catList;
    }
    
    static void buildSqlMap()
    {
        // Synchronized wrapper around the map; keys have to equal the category names the remote
        // adapter returns, since getQueryString looks them up by getName() and an unmatched name
        // adds no table.
        _sqlMap                             = Collections.synchronizedMap(new HashMap());
        
        // table queries
        
        _sqlMap.put("Config Scenario Reports"       , PM_REPORT_SELECT);
        // Several categories share one table; their rows are told apart by the category in-list
        // built in getQueryString.
        _sqlMap.put("Config Entity Reports"         , PM_REPORT_SELECT);
        _sqlMap.put("Config Map Reports"            , PM_REPORT_SELECT);            
        _sqlMap.put("Config Templates"              , PM_TEMPLATE_SELECT);

        _sqlMap.put("Scenarios"                     , PM_SCENARIO_SELECT);
        _sqlMap.put("Channel Set Plans"             , PM_CHANSETPLAN_SELECT);               

        _sqlMap.put("Confidence Reports"        , PM_REPORT_SELECT);
        _sqlMap.put("Traffic Templates"        , PM_TEMPLATE_SELECT);
        _sqlMap.put("Traffic Reports"        , PM_REPORT_SELECT);

        _sqlMap.put("UDR Reports"               , PM_REPORT_SELECT);
        _sqlMap.put("UDR Templates"             , PM_TEMPLATE_SELECT);

        _sqlMap.put("CPFail Count Reports"      , PM_REPORT_SELECT);
        _sqlMap.put("CPFail Message Reports"    , PM_REPORT_SELECT);
        _sqlMap.put("CPFail Count Templates"    , PM_TEMPLATE_SELECT);
        _sqlMap.put("CPFail Message Templates"  , PM_TEMPLATE_SELECT);
        _sqlMap.put("CPFail Handoff Templates"  , PM_TEMPLATE_SELECT);            
        _sqlMap.put("CPFail Handoff Reports"    , PM_REPORT_SELECT);            

        _sqlMap.put("Schedule Groups"               , JOB_GROUP_SELECT);
        _sqlMap.put("Group Schedules"               , PM_SCHEDULE_SELECT);

        // explorer documents have no table query
        
        _sqlMap.put("Explorer Documents"            , null);
        
        // The two data source categories share eds_document, and the PCMD categories share the
        // report and template tables like the other report kinds.
        _sqlMap.put("Graph Templates"               , PM_GRAPH_SELECT);
        _sqlMap.put("SES Studies"                   , SES_STUDY_SELECT);
        _sqlMap.put("Event Notification Definition" , PM_NOTIFICATION_SELECT);
        _sqlMap.put("ASCII Data Sources"            , EDS_DOCUMENT_SELECT);
        _sqlMap.put("ODBC Data Sources"             , EDS_DOCUMENT_SELECT);
        _sqlMap.put("Map Templates"                 , PM_MAP_SELECT);
        _sqlMap.put("PCMD Count Reports"                 , PM_REPORT_SELECT);
        _sqlMap.put("PCMD Count Templates"                 , PM_TEMPLATE_SELECT);
        _sqlMap.put("PCMD Message Reports"                 , PM_REPORT_SELECT);
        _sqlMap.put("PCMD Message Templates"                 , PM_TEMPLATE_SELECT);
    }

    static void buildTableToTypeMap()
    {
        // A plain HashMap, unlike the synchronized category map.
        _tableToTypeMap                     = new HashMap();
        _tableToTypeMap.put("pm_report"     , "Report");
        _tableToTypeMap.put("pm_template"   , "Template");
        _tableToTypeMap.put("pm_scenario"   , "Scenario");
        _tableToTypeMap.put("pm_chansetplan", "Channel Set Plan");
        _tableToTypeMap.put("job_group"     , "Schedule Group");
        _tableToTypeMap.put("pm_schedule"   , "Group Schedule");
        _tableToTypeMap.put("pm_graph"      , "Graph");
        _tableToTypeMap.put("ses_study"     , "SES Study");
        _tableToTypeMap.put("pm_notification", "Notification");
        _tableToTypeMap.put("eds_document"  , "EDS Document");
        _tableToTypeMap.put("pm_map"        , "Map");
    }

    /**
     * Falls back to "Unknown" for a null or unlisted table name.
     */
    static String getRemoteDocumentType(String tableName)
    {
        String docType                      = null;
        if(_tableToTypeMap == null)
        {
            buildTableToTypeMap();
        }
        
        docType                             = (String)_tableToTypeMap.get(tableName);
        return null == docType ? "Unknown" : docType;
    }
    
    // this takes the "complete" category - "Config Map Templates"
    // for example, and simplifies it so it can be queried against 
    // the DB: the last word is dropped, giving "Config Map" for
    // querying the category field of the report and template tables.
     
    static String getFixedCategory(String category, String select)
    {
        // Null in, null out. select is dereferenced with equals, so it has to be non-null;
        // getQueryString only passes selects it found in the map.
        if(null == category)
        {
            return null;
        }
        
        String outCat                       = category;
        
        // The whole select string is compared, so a category mapped to any other select is
        // returned unchanged.
        if(       select.equals(PM_REPORT_SELECT)
               || select.equals(PM_TEMPLATE_SELECT)
        )
        {
            outCat                          = removeLastWord(category);
        }

        return outCat;
    }
    
    // Like the category, but for report and template tables both
    // the first and the last word of the type are dropped
    static String getFixedType(String type, String select)
    {
        if(null == type)
        {
            return null;
        }
        
        String outType                      = type;

        if(       select.equals(PM_REPORT_SELECT)
               || select.equals(PM_TEMPLATE_SELECT)
        )
        {
            // Example: "Config Entity Report" under PM_REPORT_SELECT becomes "Config Entity", then
            // "Entity". A type of one or two words ends as an empty string.
            String temp                     = removeLastWord(type);
            outType                         = removeFirstWord(temp);
        }
        return outType;
    }
    
    /**
     * Splits on whitespace and appends every token except the last, with single spaces between
     * them. Example: "Config Map Templates" has count 3; tokens 1 and 2 are kept, and a space
     * follows token 1 because 2 != 3, giving "Config Map". Runs of spaces collapse to one, and a
     * single word or an empty string gives "".
     */
    static String removeLastWord(String str) 
    {
        StringTokenizer st          = new StringTokenizer(str);
        StringBuffer sb             = new StringBuffer();
        int count                   = st.countTokens();
        int i                       = 0;
        while (st.hasMoreTokens()) 
        {
            String s                = st.nextToken();
            if (++i < count) 
            {
                sb.append(s);
                if (i+1 != count)
                    sb.append(" ");
            }
        }
        return sb.toString();
    }
        
    /**
     * Mirror of removeLastWord: token 0 is skipped and later tokens are joined by single spaces,
     * with none after the last because i+1 equals count there. Example: "Config Map" gives "Map".
     */
    static String removeFirstWord(String str) 
    {
        StringTokenizer st          = new StringTokenizer(str);
        StringBuffer sb             = new StringBuffer();
        int count                   = st.countTokens();
        int i                       = 0;
        while (st.hasMoreTokens()) 
        {
            String s                = st.nextToken();
            if (i > 0) 
            {
                sb.append(s);
                if (i+1 != count)
                    sb.append(" ");
            }
            i++;
        }
        return sb.toString();
    }
}
