package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.api.common.DateTime;
import com.jalnorex.prospect.api.common.IntegerPropertySearchCriteria;
import com.jalnorex.prospect.api.common.IntegerSearchCriteria;
import com.jalnorex.prospect.api.common.SearchCriteria;
import com.jalnorex.prospect.api.common.StringPropertySearchCriteria;
import com.jalnorex.prospect.api.common.StringSearchCriteria;
import com.jalnorex.prospect.api.common.TimeSearchCriteria;
import com.jalnorex.prospect.api.document.CallerPermission;
import com.jalnorex.prospect.api.document.Document;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.document.DocumentPermissions;
import com.jalnorex.prospect.api.document.DocumentSearchCriteria;
import com.jalnorex.prospect.api.document.DocumentTypeSearchCriteria;
import com.jalnorex.prospect.api.document.DocumentUtil;
import com.jalnorex.prospect.api.security.GroupId;
import com.jalnorex.prospect.api.security.GroupPermission;
import com.jalnorex.prospect.api.security.UserId;
import com.jalnorex.prospect.api.security.UserPermission;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Finds documents below a start folder matching a set of search criteria.
 * The SQL query is constructed dynamically from the search criteria.
 * 
 *
 */
public class FindDocumentsQuery
{
    /**
     * Result columns are read by position in ResultProcessor, so adding, removing or reordering a
     * select item shifts every index there; document_id must stay column 18.
     */
    private static final String BASE = 
        "SELECT \n"
      + "  tree.path, doc.name, dt.document_type_name, \n"
      + "  doc.created, doc.changed, doc.description, \n"
      + "  doc.size_bytes, doc.mime_type, \n"
      + "  pm_doc_acl.CanIChangePermission(doc.document_id, c.id), \n"
      + "  pm_doc_acl.CanIReadThisDoc(doc.document_id, c.id), \n"
      + "  pm_doc_acl.CanIWriteThisDoc(doc.document_id, c.id), \n"
      + "  u.name, doc.user_read, doc.user_write, \n"
      + "  g.group_name, doc.group_read, doc.group_write, \n"
      + "  doc.document_id  \n"
      + "FROM \n"
      + "  PM_document doc, \n"
      + "  ( \n"
      + "    SELECT document_id, sys_connect_by_path(name, '/') AS path \n"
      + "    FROM PM_DOCUMENT doc \n"
      + "    WHERE document_type_id = (SELECT document_type_id FROM pm_document_type WHERE document_type_name='Folder') \n"
      + "    START WITH document_id = pe_browser_api.get_doc_id(@start_doc_path, @start_doc_name)\n"
      + "    CONNECT BY PRIOR document_id = parent_doc_id \n"
      + "    AND pm_doc_acl.CanIReadThisDoc(document_id, pe_browser_api.get_user_id(@caller)) = 'Y' \n"
      + "    AND @recurse = 'Y' \n"
      + "  ) tree, \n"
      + "  PM_user u, PM_user c, PM_group g, PM_document_type dt \n"
      + "WHERE doc.parent_doc_id = tree.document_id \n"
      + "  AND doc.user_id = u.id \n"
      + "  AND c.name = @caller\n"
      + "  AND doc.group_id = g.group_id \n"
      + "  AND doc.document_type_id = dt.document_type_id \n";

    /**
     * Integer criteria on real numeric columns need no cast; only property values, stored as
     * strings, pass needCast as true.
     */
    private static String createClause(String column, Map binding, IntegerSearchCriteria crit)
    {
        return createClause(column, binding, crit, false);
    }
    
    /**
     * Creates a logical predicate based on the IntegerSearchCriteria and wraps
     * it with the appropriate operations based on the criteria or null if
     * the criteria is null. This function adds the bind values to the given
     * binding map. This only supports Prospect Integer search types.
     * 
     * By default, this function assumes that the data attribute is of the proper type for the comparison.
     * If the data attribute is a string, then needCast can be set to true to cast the data attribute
     * into an integer. 
     */
    private static String createClause(final String                  column, 
                                       final Map                     binding,
                                       final IntegerSearchCriteria   crit,
                                       final boolean                 needCast)
    {
        if (crit == null) return null;      // no criteria
        String op;
         // Match types 0 to 4 map to =, <, >, <=, >=; any other value, including the negation code
         // -1, throws, which is why the property helpers set a non-negative type before calling
         // here.
         switch (crit.getIntegerMatchType())
        {
        case 0: op = "="; break;
        case 1: op = "<"; break;
        case 2: op = ">"; break;
        case 3: op = "<="; break;
        case 4: op = ">="; break;
        default: throw new IllegalArgumentException("illegal match type value for getIntegerMatchType()");
        }
        // Dots are not usable in a bind name, so "doc.size_bytes" becomes the bind key
        // "doc_dot_size_bytes".
        String name = column.replaceAll("\\.", "_dot_");
        String bind_name = uniqueBind(binding, name, new Integer(crit.getMatchIntegerValue()));
        String clause = null;
        if (needCast) {
            clause = "pe_browser_api.string_as_integer(" + column +") " + op + " @" + bind_name;            
        } else {
            clause = column + " " + op + " @" + bind_name;            
        }
        return wrapClause(crit, clause + "\n");
    }
    
    /**
     * Creates a logical predicate based on the StringSearchCriteria and wraps
     * it with the appropriate operations based on the criteria or null if
     * the criteria is null. This function adds the bind values to the given
     * binding map. This only supports Prospect exact search types.
     */
    private static String createClause(final String                  column, 
                                       final Map                     binding,
                                       final StringSearchCriteria    crit)
    {
        if (crit == null) return null;      // no criteria
        String name = column.replaceAll("\\.", "_dot_");
        String value = null;
        String result = null;
        // A null match value yields a null clause, which wrapClause passes on as null so the
        // criterion is silently dropped.
        if ((value = crit.getMatchStringValue()) != null)
        {
            String bind = uniqueBind(binding, name, value);
            result = column + " = " + "@" + bind + "\n";
        }
        return wrapClause(crit, result);
    }

    /**
     * Creates a SQL predicate encapsulating the document type criteria based on the document 
     * type text attribute only. Will return null if search criteria is null.
     */
    private static String createClause(final String                  column, 
                                       final Map                     binding,
                                       final DocumentTypeSearchCriteria crit) {
        if (crit == null) return null;
        // Each type becomes its own equality clause joined by OR; the whole is forced into
        // parentheses so the ORs cannot bind with the surrounding ANDs.
        StringSearchCriteria scrit[] = crit.getDocumentTypes(); 
        StringBuffer result = new StringBuffer();
        // If any element yields null, the text "null" is appended; an empty array gives an empty
        // string, which wrapClause turns into null.
        for (int i=0; i<scrit.length; i++) {
            if (i != 0) result.append(" or ");
            result.append(createClause(column, binding,  scrit[i]));
        }
        
        return wrapClause(crit, result.toString(), true); 
    }
    
    /**
     * Truncates the SQL expression according to the time search truncation code.
     */
    private static String truncateDate(String expr, int trunc) {
        // A code of 0 leaves the expression untouched; 1 to 6 map to Oracle TRUNC formats from
        // minute up to year, anything else throws.
        String result = expr;
        String code = null;
        if (trunc != 0) {
            switch (trunc) {
                case 1: code = "MI"; break;
                case 2: code = "HH"; break;
                case 3: code = "DD"; break;
                case 4: code = "DY"; break;
                case 5: code = "MM"; break;
                case 6: code = "YYYY"; break;
                default: throw new IllegalArgumentException("illegal truncate value");
            }
            result = "TRUNC(" + result + ",'" + code + "')";
        }
        return result;
    }
    
    /**
     * The date is sent as text and parsed back with a matching Oracle mask, then truncated the
     * same way as the column so both sides compare at equal precision.
     */
    private static String wrapDate(Map binding, String name, Date time, int trunc) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String bind =  uniqueBind(binding, name, df.format(time));
        String result = "TO_DATE(@" + bind + ", 'YYYY-MM-DD\"T\"HH24:MI:SS')";
        return truncateDate(result, trunc);
    }
    
    /**
     * Creates a logical predicate based on the TimeSearchCriteria and wraps
     * it with the appropriate operations based on the criteria or null if
     * the criteria is null. This function adds the bind values to the given
     * binding map. This only supports Prospect time search types.
     */
    private static String createClause(final String                  base, 
                                       final Map                     binding,
                                       final TimeSearchCriteria      crit)
    {
        if (crit == null) return null;      // no criteria
        String name = base.replaceAll("\\.", "_dot_");
        int trunc = crit.getTruncType();
        // The column side is truncated first; both bounds or the single match date get the same
        // truncation in wrapDate.
        String result = truncateDate(base, trunc);
        // 3 is a range search between start and end date
        if (crit.getTimeSearchType() == 3) {
            Date start_date = null;
            Date end_date = null;
            try {
                start_date = crit.getStartDate().toDate();
            } catch (ParseException pe) {
                throw new IllegalArgumentException("Invalid Start Date in time search criteria");
            }
            try {
                end_date = crit.getEndDate().toDate();
            } catch (ParseException pe) {
                throw new IllegalArgumentException("Invalid End Date in time search criteria");
            }
            result += " between " + wrapDate(binding, name + "_start", start_date, trunc) + " and " + wrapDate(binding, name + "_end", end_date, trunc); 
        } else {
            String op;
            Date match_date = null;
            try {
                match_date = crit.getMatchDate().toDate();
            } catch (ParseException pe) {
                throw new IllegalArgumentException("Invalid Match Date in time search criteria");
            }
            // Types 0, 1 and 2 map to =, > and <; note the order differs from the integer match
            // codes, where 1 is < and 2 is >.
            switch (crit.getTimeSearchType())
            {
            case 0: op = "="; break;
            case 1: op = ">"; break;
            case 2: op = "<"; break;
            
            default: throw new IllegalArgumentException("illegal value for getTimeSearchType()");
            }
            result += " " + op + " " + wrapDate(binding, name, match_date, trunc);
        }
        return wrapClause(crit, result);
    }
    
    /**
     * Every property criterion binds its name under "ip_name", so uniqueBind numbers later ones
     * ip_name0, ip_name1 and so on.
     */
    private static String existsProperty(Map binding, StringPropertySearchCriteria crit) {
        String bind = uniqueBind(binding, "ip_name", crit.getPropertyName());
        StringSearchCriteria sc = crit.getStringSearchCriteria();
        int matchtype = sc.getMatchType();
        // build the value clause unnegated; negation is applied to the whole EXISTS clause
        sc.setMatchType(1);
        String valueClause = createClause("p.value", binding, sc);
        sc.setMatchType(matchtype);
        return createMatchPropertyClause(bind, sc, valueClause);
    }
    
    private static String existsProperty(Map binding, IntegerPropertySearchCriteria crit) {
        String bind = uniqueBind(binding, "ip_name", crit.getPropertyName());
        IntegerSearchCriteria ip = crit.getIntegerSearchCriteria();
        int matchtype = ip.getMatchType();
        // build the value clause unnegated; negation is applied to the whole EXISTS clause
        ip.setMatchType(1);
        boolean needCastToInteger = true;
        // Property values are strings, so the comparison goes through
        // pe_browser_api.string_as_integer.
        String valueClause = createClause("p.value", binding,  ip, needCastToInteger);
        ip.setMatchType(matchtype);
        return createMatchPropertyClause(bind, ip, valueClause);
    }
    
    /**
     * The EXISTS subquery refers to the outer alias doc, so it only works inside the BASE query.
     */
    private static String createMatchPropertyClause(String bind, SearchCriteria sc, String valueClause) {
        // property#n search
        String result = "EXISTS (SELECT 1 FROM PM_doc_properties p \n" +
        "        WHERE doc.document_id = p.document_id \n" +
        "          AND p.name = @" + bind + "\n" +
        "          AND " + valueClause + ")\n";
        return wrapClause(sc, result);     
    }

    
    
    /**
     * The first use takes the key unchanged; clashes append 0, 1, 2... e.g. "created", then
     * "created0", then "created1". The value is stored under the returned name.
     */
    private static String uniqueBind(Map binding, String key, Object value) {
        String bind_name = key;
        for (int i=0; binding.containsKey(bind_name); bind_name = (key + (i++)));
        binding.put(bind_name, value);        
        return bind_name;
    }
    

    /**
     * Adds SQL to the clause for "NOT" type case. Returns null if clause is 
     * null.
     */
    private static String wrapClause(SearchCriteria crit, String clause) {
        return wrapClause(crit, clause, false);
    }
    
    /**
     * Adds SQL to the clause for "NOT" type case. Returns null if clause is 
     * null. This is only for Prospect SearchCriteria that have getMatchType()
     * return integer. If forceWrap is true, then the clause will always be
     * wrapped with a (). Otherwise, it will be wrapped only when negative
     * to convey intended logic.
     */
    private static String wrapClause(SearchCriteria crit, String clause, boolean forceWrap) {
        // An empty string counts as no clause, so a criteria group with nothing set adds no
        // predicate.
        if (crit == null || clause == null || "".equals(clause)) return null;
        String result = null;
        // -1 is the negated match type
        if (crit.getMatchType() == -1)
        {
            result = " NOT ( " + clause + " )\n"; 
        } else if (forceWrap == true) {
            result = " ( " + clause + " )\n";            
        } else {
            result = clause;            
        }
        return result;
    }   
    
    /**
     * The first clause is appended bare; later ones are prefixed with AND. BASE is already in the
     * buffer, so the combined criteria start with AND after its fixed WHERE terms.
     */
    private static void appendWhereClause(StringBuffer sql, String clause) {
        if (clause != null) {
            if (sql.length() != 0) sql.append(" AND ");
            sql.append(clause);
        }
    }
    
    public static Collection execute(Connection connection,
            final DocumentSearchCriteria criteria,
            final DocumentId startFolderLocator,
            final UserId caller,
            final boolean isRecursiveSearch,
            final boolean includeProperties,
            final boolean includePermissions)
    {
        // Holds every named bind for the query; the fixed caller parameters are added first so
        // criteria binds never take their names.
        Map binding = new HashMap();
        String startFolderAbsPath = DocumentUtil.getAbsoluteDocumentPath(startFolderLocator);

        // set known caller parameters
        binding.put("start_doc_path", startFolderLocator.getPath());
        binding.put("start_doc_name", startFolderLocator.getName());
        binding.put("caller", caller.getUserId());
        // With "N" the CONNECT BY condition fails after the start folder, so only its direct
        // children are searched.
        binding.put("recurse", isRecursiveSearch ? "Y" : "N");
        
        // create the initial query
        StringBuffer sql = new StringBuffer(BASE);        // base query will initially be present for consistent handling
        
        // now mash the criteria with and's
        StringBuffer critSql = new StringBuffer();
        // time criteria
        appendWhereClause(critSql, createClause("created", binding, criteria.getCreationTimeCriteria()));
        appendWhereClause(critSql, createClause("changed", binding, criteria.getModificationTimeCriteria()));
        // other critera
        appendWhereClause(critSql, createClause("doc.description", binding, criteria.getDescriptionCriteria()));
        appendWhereClause(critSql, createClause("doc.mime_type", binding, criteria.getMimeTypeCriteria()));
        appendWhereClause(critSql, createClause("doc.name", binding, criteria.getNameCriteria()));
        appendWhereClause(critSql, createClause("doc.size_bytes", binding, criteria.getSizeCriteria()));
        // process each property criteria
        IntegerPropertySearchCriteria iprops[] = criteria.getIntegerPropertiesCriteria();
        for (int i=0; iprops != null && i<iprops.length; i++) {
            appendWhereClause(critSql, existsProperty(binding, iprops[i]));
        }
        StringPropertySearchCriteria props[] = criteria.getStringPropertiesCriteria();
        for (int i=0; props != null && i<props.length; i++) {
            appendWhereClause(critSql, existsProperty(binding, props[i]));
        }
        // finally the doc type
        appendWhereClause(critSql, createClause("dt.document_type_name", binding, criteria.getDocumentTypeCriteria()));
        
        // All criteria together may be negated or parenthesised by the top-level criteria's match
        // type; an empty critSql adds nothing.
        appendWhereClause(sql, wrapClause(criteria, critSql.toString()));
        WmSqlQuery query = new WmSqlQuery(sql.toString());
        for (Iterator i=binding.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            query.bind((String) entry.getKey(), entry.getValue());
        }
        return (Collection)
               query.execute(connection, new ResultProcessor(connection,
                                                             startFolderAbsPath,
                                                             includeProperties,
                                                             includePermissions));
    }

    /**
     * Collects the SQL results into a set of documents.
     */
    private static final class ResultProcessor implements WmSqlResultProcessor
    {
        private final Connection    _connection;
        private final String        _startPath;
        private final boolean       _properties;
        private final boolean       _permissions;
        
        public ResultProcessor(Connection connection,
                               String startPath,
                               boolean properties,
                               boolean permissions)
        {
            this._connection = connection;
            this._startPath = startPath;
            this._properties = properties;
            this._permissions = permissions;
        }
        
        public Object processResult(final ResultSet rs) throws SQLException
        {
            List docs = new LinkedList();
            while (rs.next())
            {
                Document doc = new Document();
                // id
                String localPath = rs.getString(1);
                // strip off first component for proper calculation of start path offset
                int next = localPath.indexOf('/', 1);
                // A document directly in the start folder has path "/start" with no second slash,
                // so its local path is empty.
                localPath = (next >= 0) ? localPath.substring(next) : "";
                DocumentId id = new DocumentId(_startPath + localPath, rs.getString(2));
                doc.setId(id);
                // type
                doc.setDocumentType(rs.getString(3));
                // timestamps
                Timestamp created = rs.getTimestamp(4);
                // wasNull must be checked right after getTimestamp, before any other column is
                // read.
                if (!rs.wasNull())
                {
                    doc.setCreationTime(DateTime.fromDate(created));
                }
                Timestamp changed = rs.getTimestamp(5);
                if (!rs.wasNull())
                {
                    doc.setModificationTime(DateTime.fromDate(changed));
                }
                // misc info
                doc.setDescription(rs.getString(6));
                doc.setSize(rs.getLong(7));
                doc.setMIMEType(rs.getString(8));
                // ACL
                // caller permissions
                CallerPermission callerPerm = new CallerPermission();
                callerPerm.setPermissionControl("Y".equals(rs.getString(9)));
                callerPerm.setRead("Y".equals(rs.getString(10)));
                callerPerm.setWrite("Y".equals(rs.getString(11)));
                doc.setCallerPermission(callerPerm);
                
                // Read unconditionally because both the permission and property follow-up queries
                // key on it.
                int docId = rs.getInt(18);
                
                if (_permissions) {
                    // owner permissions
                    UserPermission ownerPerm = new UserPermission();
                    ownerPerm.setUserId(new UserId(rs.getString(12)));
                    ownerPerm.setRead("Y".equals(rs.getString(13)));
                    ownerPerm.setWrite("Y".equals(rs.getString(14)));
                    // group permissions
                    GroupPermission defGroupPerm = new GroupPermission();
                    defGroupPerm.setGroupId(new GroupId(rs.getString(15)));
                    defGroupPerm.setRead("Y".equals(rs.getString(16)));
                    defGroupPerm.setWrite("Y".equals(rs.getString(17)));
                    // bundle document permissions
                    DocumentPermissions docPerm = new DocumentPermissions();
                    docPerm.setOwnerPermission(ownerPerm);
                    docPerm.setDefaultGroupPermission(defGroupPerm);
                    
                    // gather access control data
                    UserPermission userACL[] = GetDocumentUserAccessControlListQuery.execute(_connection, docId);
                    docPerm.setUserAccessControlList(userACL);
                    GroupPermission groupACL[] = GetDocumentGroupAccessControlListQuery.execute(_connection, docId);
                    docPerm.setGroupAccessControlList(groupACL);
                    doc.setPermissions(docPerm);
                }
                if (_properties) {
                    // get properties - doc's properties are naturally sorted
                    GetDocumentPropertiesQuery.execute(_connection, docId, doc);
                }
                
                // add to result list of Document records
                docs.add(doc);
            }
            
            return docs;
        } // processResult()
    } // ResultProcessor
} // FindDocumentsQuery
