/*
 * Builds and runs one SQL search for documents under a start folder and turns each matching row
 * into a Document. execute seeds a bind map with the start document, caller and recurse flag. It
 * then turns each part of the DocumentSearchCriteria into an SQL fragment, and the createClause,
 * existsProperty and wrapDate helpers all add their values to that same map. The fragments are
 * joined with AND and appended to BASE, every collected bind is attached to the query, and
 * ResultProcessor maps the rows. ResultProcessor can also issue per-document queries for access
 * lists and properties on the same connection.
 */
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FindDocumentsQuery
{
   private static final String BASE =
      "SELECT \n" +
      "  tree.path, doc.name, dt.document_type_name, \n" +
      "  doc.created, doc.changed, doc.description, \n" +
      "  doc.size_bytes, doc.mime_type, \n" +
      "  pm_doc_acl.CanIChangePermission(doc.document_id, c.id), \n" +
      "  pm_doc_acl.CanIReadThisDoc(doc.document_id, c.id), \n" +
      "  pm_doc_acl.CanIWriteThisDoc(doc.document_id, c.id), \n" +
      "  u.name, doc.user_read, doc.user_write, \n" +
      "  g.group_name, doc.group_read, doc.group_write, \n" +
      "  doc.document_id  \n" +
      "FROM \n" +
      "  PM_document doc, \n" +
      "  ( \n" +
      "    SELECT document_id, sys_connect_by_path(name, '/') AS path \n" +
      "    FROM PM_DOCUMENT doc \n" +
      "    WHERE document_type_id = (SELECT document_type_id FROM pm_document_type WHERE document_type_name='Folder') \n" +
      "    START WITH document_id = pe_browser_api.get_doc_id(@start_doc_path, @start_doc_name)\n" +
      "    CONNECT BY PRIOR document_id = parent_doc_id \n" +
      "    AND pm_doc_acl.CanIReadThisDoc(document_id, pe_browser_api.get_user_id(@caller)) = 'Y' \n" +
      "    AND @recurse = 'Y' \n" +
      "  ) tree, \n" +
      "  PM_user u, PM_user c, PM_group g, PM_document_type dt \n" +
      "WHERE doc.parent_doc_id = tree.document_id \n" +
      "  AND doc.user_id = u.id \n" +
      "  AND c.name = @caller\n" +
      "  AND doc.group_id = g.group_id \n" +
      "  AND doc.document_type_id = dt.document_type_id \n";

   /**
    * Plain column comparison without the string-to-integer conversion used for property values.
    */
   private static String createClause(String column, Map binds, IntegerSearchCriteria integerSearch)
   {
      return createClause(column, binds, integerSearch, false);
   }

   private static String createClause(String column, Map binds, IntegerSearchCriteria integerSearch, boolean asNumber)
   {
      if (null == integerSearch)
      {
         return null;
      }

      String operator;
      switch (integerSearch.getIntegerMatchType())
      {
         case IntegerSearchCriteria.MATCH_LESS:
            operator = "<";
            break;
         case IntegerSearchCriteria.MATCH_GREATER:
            operator = ">";
            break;
         case IntegerSearchCriteria.MATCH_LESS_OR_EQUAL:
            operator = "<=";
            break;
         case IntegerSearchCriteria.MATCH_GREATER_OR_EQUAL:
            operator = ">=";
            break;
         case IntegerSearchCriteria.MATCH_EQUAL:
            operator = "=";
            break;
         default:
            throw new IllegalArgumentException("illegal match type value for getIntegerMatchType()");
      }

      // Dots are replaced because the column name doubles as the bind name, e.g. "p.value" becomes
      // "p_dot_value".
      String bindName = uniqueBind(binds, column.replaceAll("\\.", "_dot_"), new Integer(integerSearch.getMatchIntegerValue()));

      String clause = null;
      // Property values are compared through pe_browser_api.string_as_integer so that the
      // comparison is numeric.
      if (asNumber)
      {
         clause = "pe_browser_api.string_as_integer(" + column + ") " + operator + " @" + bindName;
      }
      else
      {
         clause = column + " " + operator + " @" + bindName;
      }

      return wrapClause(integerSearch, clause + "\n");
   }

   private static String createClause(String column, Map binds, StringSearchCriteria stringSearch)
   {
      if (null == stringSearch)
      {
         return null;
      }

      String bindBase = column.replaceAll("\\.", "_dot_");

      // Only equality is supported; a null match value leaves clause null, and wrapClause then
      // returns null so the criterion is skipped entirely.
      String value = stringSearch.getMatchStringValue();
      String clause = null;
      if (null != value)
      {
         String bindName = uniqueBind(binds, bindBase, value);
         clause = column + " = @" + bindName + "\n";
      }

      return wrapClause(stringSearch, clause);
   }

   private static String createClause(String column, Map binds, DocumentTypeSearchCriteria typeSearch)
   {
      if (null == typeSearch)
      {
         return null;
      }

      // Each listed type becomes its own equality clause on the same column, and each gets a
      // distinct bind name through uniqueBind.
      final StringSearchCriteria[] matches = typeSearch.getDocumentTypes();

      StringBuffer buff = new StringBuffer();
      for (int i = 0; i < matches.length; i++)
      {
         if (0 != i)
         {
            buff.append(" or ");
         }

         buff.append(createClause(column, binds, matches[i]));
      }

      // Wrapping in parentheses keeps the OR chain together when it is later joined to other
      // criteria with AND; an empty type array gives an empty string, which wrapClause turns into
      // null.
      return wrapClause(typeSearch, buff.toString(), true);
   }

   /**
    * Wraps a date expression in Oracle TRUNC with the format for the requested unit, or returns it
    * unchanged for TRUNC_NOTHING. Any other value throws IllegalArgumentException.
    */
   private static String truncateDate(String column, int truncateType)
   {
      String result;
      switch(truncateType)
      {
         case TimeSearchCriteria.TRUNC_NOTHING:
            result = column;
            break;
         case TimeSearchCriteria.TRUNC_TO_MINUTE:
            result = "TRUNC(" + column + ",'MI')";
            break;
         case TimeSearchCriteria.TRUNC_TO_HOUR:
            result = "TRUNC(" + column + ",'HH')";
            break;
         case TimeSearchCriteria.TRUNC_TO_DAY:
            result = "TRUNC(" + column + ",'DD')";
            break;
         case TimeSearchCriteria.TRUNC_TO_WEEK:
            result = "TRUNC(" + column + ",'DY')";
            break;
         case TimeSearchCriteria.TRUNC_TO_MONTH:
            result = "TRUNC(" + column + ",'MM')";
            break;
         case TimeSearchCriteria.TRUNC_TO_YEAR:
            result = "TRUNC(" + column + ",'YYYY')";
            break;
         default:
            throw new IllegalArgumentException("illegal truncate value");
      }

      return result;
   }

   /**
    * Passes the date as a string bind and converts it back with TO_DATE. The Java pattern and the
    * Oracle mask describe the same layout, so they must change together. The result is truncated
    * the same way as the column.
    */
   private static String wrapDate(Map binds, String bindName, Date date, int truncateType)
   {
      // SimpleDateFormat formats in the JVM default time zone, so the bound text reflects that
      // zone.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

      bindName = uniqueBind(binds, bindName, sdf.format(date));

      String clause = "TO_DATE(@" + bindName + ", 'YYYY-MM-DD\"T\"HH24:MI:SS')";

      return truncateDate(clause, truncateType);
   }

   private static String createClause(String column, Map binds, TimeSearchCriteria timeSearch)
   {
      if (null == timeSearch)
      {
         return null;
      }

      String bindBase = column.replaceAll("\\.", "_dot_");

      String clause = null;
      int truncType = timeSearch.getTruncType();

      // start by truncating the dates with the column
      column = truncateDate(column, truncType);

      // A between search binds two values under the column's base name with "_start" and "_end"
      // suffixes, e.g. created_start and created_end.
      if (TimeSearchCriteria.SEARCH_BETWEEN == timeSearch.getTimeSearchType())
      {
         Date startDate = null;
         try
         {
            // A ParseException from converting the stored date becomes IllegalArgumentException,
            // so the caller sees a bad argument rather than a checked exception.
            startDate = timeSearch.getStartDate().toDate();
         }
         catch (ParseException pe)
         {
            throw new IllegalArgumentException("Invalid Start Date in time search criteria");
         }

         Date endDate = null;
         try
         {
            endDate = timeSearch.getEndDate().toDate();
         }
         catch (ParseException pe)
         {
            throw new IllegalArgumentException("Invalid End Date in time search criteria");
         }

         clause = column + " between " + wrapDate(binds, bindBase + "_start", startDate, truncType) + " and " + wrapDate(binds, bindBase + "_end", endDate, truncType);
      }
      else
      {
         Date matchDate = null;
         try
         {
            matchDate = timeSearch.getMatchDate().toDate();
         }
         catch (ParseException pe)
         {
            throw new IllegalArgumentException("Invalid Match Date in time search criteria");
         }

         String operator;

         // After, before and at map to >, < and =, compared after truncation.
         switch (timeSearch.getTimeSearchType())
         {
            case TimeSearchCriteria.SEARCH_AFTER:
               operator = ">";
               break;
            case TimeSearchCriteria.SEARCH_BEFORE:
               operator = "<";
               break;
            case TimeSearchCriteria.SEARCH_AT:
               operator = "=";
               break;
            default:
               throw new IllegalArgumentException("illegal value for getTimeSearchType()");
         }

         clause = column + " " + operator + " " + wrapDate(binds, bindBase, matchDate, truncType);
      }

      return wrapClause(timeSearch, clause);
   }

   /**
    * Produces an EXISTS test over PM_doc_properties for one named property. The name is bound
    * under "ip_name", which uniqueBind numbers when several property criteria are present.
    */
   private static String existsProperty(Map binds, StringPropertySearchCriteria psc)
   {
      String pNameBind = uniqueBind(binds, "ip_name", psc.getPropertyName());

      StringSearchCriteria ssc = psc.getStringSearchCriteria();
      // The inner value comparison is built under match type 1. The caller's match type is put
      // back before createMatchPropertyClause, so that type governs the EXISTS clause as a whole.
      // This mutates the shared criteria object only for the duration of the call.
      int matchType = ssc.getMatchType();
      ssc.setMatchType(1);
      String clauseBody = createClause("p.value", binds, ssc);
      ssc.setMatchType(matchType);

      return createMatchPropertyClause(pNameBind, ssc, clauseBody);
   }

   private static String existsProperty(Map binds, IntegerPropertySearchCriteria psc)
   {
      String pNameBind = uniqueBind(binds, "ip_name", psc.getPropertyName());

      IntegerSearchCriteria isc = psc.getIntegerSearchCriteria();
      int matchType = isc.getMatchType();
      isc.setMatchType(1);
      // Same pattern as the string variant, but p.value goes through string_as_integer so the
      // integer operators compare numerically.
      String clauseBody = createClause("p.value", binds, isc, true);
      isc.setMatchType(matchType);

      return createMatchPropertyClause(pNameBind, isc, clauseBody);
   }

   /**
    * Correlates on doc.document_id from the outer query, so this fragment only works inside the
    * FROM that defines the alias doc.
    */
   private static String createMatchPropertyClause(String pNameBind, SearchCriteria criteria, String clauseBody)
   {
      String clause =
         "EXISTS (SELECT 1 FROM PM_doc_properties p \n" +
         "        WHERE doc.document_id = p.document_id \n" +
         "          AND p.name = @" + pNameBind + "\n" +
         "          AND " + clauseBody + ")\n";

      return wrapClause(criteria, clause);
   }

   /**
    * Returns bindName if it is free. Otherwise it appends 0, 1, 2 and so on until it finds an
    * unused key. For example, with "ip_name" and "ip_name0" already present it returns "ip_name1".
    * The value is stored under the returned name, so every bind referenced in the SQL exists in
    * the map.
    */
   private static String uniqueBind(Map binds, String bindName, Object value)
   {
      String newBind = null;
      if (!binds.containsKey(bindName))
      {
         // if the bind name is unique, use it
         newBind = bindName;
      }
      else
      {
         // otherwise add a number to make it unique
         int i = 0;
         newBind = bindName;
         while (binds.containsKey(newBind))
         {
            newBind = bindName + i++;
         }
      }

      binds.put(newBind, value);

      return newBind;
   }

   private static String wrapClause(SearchCriteria search, String clause)
   {
      return wrapClause(search, clause, false);
   }

   /**
    * Null or empty clauses return null so appendWhereClause skips them. A NEGATIVE_MATCH criteria
    * is wrapped as NOT ( ... ), which also supplies parentheses. Otherwise the parentheses are
    * added only when wrap is set.
    */
   private static String wrapClause(SearchCriteria search, String clause, boolean wrap)
   {
      if (null == search
       || null == clause
       || "".equals(clause))
      {
         return null;
      }

      String result = null;

      if (search.getMatchType() == SearchCriteria.NEGATIVE_MATCH)
      {
         result = " NOT ( " + clause + " )\n";
      }
      else if (wrap)
      {
         result = " ( " + clause + " )\n";
      }
      else
      {
         result = clause;
      }

      return result;
   }

   /**
    * Prefixes AND whenever the buffer already holds text. That joins criteria to one another, and
    * it joins the combined criteria to BASE, which is never empty.
    */
   private static void appendWhereClause(StringBuffer sql, String clause)
   {
      if (null != clause)
      {
         if (0 != sql.length())
         {
            sql.append(" AND ");
         }

         sql.append(clause);
      }
   }

   /**
    * Returns a list of Document objects for rows matching the criteria under startDocument, as
    * seen by caller. Property and permission details are filled in only when the matching flags
    * are set. Bind names used literally in BASE are seeded first, so criteria whose names collide
    * with them get numbered variants.
    */
   public static Collection execute(final Connection connection, DocumentSearchCriteria search, DocumentId startDocument, UserId caller, boolean recurse, boolean returnProperties, boolean returnPermissions)
   {
      Map binds = new HashMap();

      // The absolute start path is kept separately because result paths from the tree are rebuilt
      // relative to it.
      final String startPath = DocumentUtil.getAbsoluteDocumentPath(startDocument);

      binds.put("start_doc_path", startDocument.getPath());
      binds.put("start_doc_name", startDocument.getName());
      binds.put("caller", caller.getUserId());
      binds.put("recurse", (recurse) ? "Y" : "N");

      StringBuffer sql = new StringBuffer(BASE);

      StringBuffer whereClause = new StringBuffer();
      // "created" and "changed" are left unqualified here, while the other columns carry the doc
      // prefix.
      appendWhereClause(whereClause, createClause("created", binds, search.getCreationTimeCriteria()));
      appendWhereClause(whereClause, createClause("changed", binds, search.getModificationTimeCriteria()));
      appendWhereClause(whereClause, createClause("doc.description", binds, search.getDescriptionCriteria()));
      appendWhereClause(whereClause, createClause("doc.mime_type", binds, search.getMimeTypeCriteria()));
      appendWhereClause(whereClause, createClause("doc.name", binds, search.getNameCriteria()));
      appendWhereClause(whereClause, createClause("doc.size_bytes", binds, search.getSizeCriteria()));

      IntegerPropertySearchCriteria[] ipscArray = search.getIntegerPropertiesCriteria();
      for (int i = 0; (null != ipscArray) && (i < ipscArray.length); i++)
      {
         appendWhereClause(whereClause, existsProperty(binds, ipscArray[i]));
      }

      StringPropertySearchCriteria[] spscArray = search.getStringPropertiesCriteria();
      for (int i = 0; (null != spscArray) && (i < spscArray.length); i++)
      {
         appendWhereClause(whereClause, existsProperty(binds, spscArray[i]));
      }

      appendWhereClause(whereClause, createClause("dt.document_type_name", binds, search.getDocumentTypeCriteria()));

      // All criteria are combined first and then wrapped once with the search's own match type, so
      // a negative top-level search negates the whole conjunction; with no criteria nothing is
      // appended.
      appendWhereClause(sql, wrapClause(search, whereClause.toString()));

      WmSqlQuery query = new WmSqlQuery(sql.toString());
      // Every value collected in the map is bound by name, including those added while building
      // clauses.
      for (Iterator iterator = binds.entrySet().iterator(); iterator.hasNext();)
      {
         Map.Entry entry = (Map.Entry)iterator.next();
         query.bind((String)entry.getKey(), entry.getValue());
      }

      ResultProcessor resultProcessor = new ResultProcessor(connection, startPath, returnProperties, returnPermissions);
      return (Collection)query.execute(connection, resultProcessor);
   }

   /**
    * Converts each row into a Document by column position. It may run extra queries per row, on
    * the same connection, while the outer result set is still open.
    */
   private static final class ResultProcessor implements WmSqlResultProcessor
   {
      private final Connection _connection;
      private final String _startPath;
      private final boolean _properties;
      private final boolean _permissions;

      public ResultProcessor(Connection connection, String startPath, boolean returnProperties, boolean returnPermissions)
      {
         _connection = connection;
         _startPath = startPath;
         _properties = returnProperties;
         _permissions = returnPermissions;
      }

      public Object processResult(ResultSet resultSet) throws SQLException
      {
         List list = new LinkedList();

         while (resultSet.next())
         {
            Document info = new Document();

            String fullPath = resultSet.getString(1);

            // drop the leading start folder component from the tree path
            int index = fullPath.indexOf('/', 1);
            fullPath = (0 <= index) ? fullPath.substring(index) : "";

            info.setId(new DocumentId(_startPath + fullPath, resultSet.getString(2)));

            info.setDocumentType(resultSet.getString(3));
            // wasNull after getTimestamp leaves the creation and modification times unset for NULL
            // columns instead of converting a null value.
            Timestamp t = resultSet.getTimestamp(4);
            if (!resultSet.wasNull())
            {
               info.setCreationTime(DateTime.fromDate(t));
            }
            t = resultSet.getTimestamp(5);
            if (!resultSet.wasNull())
            {
               info.setModificationTime(DateTime.fromDate(t));
            }
            info.setDescription(resultSet.getString(6));
            // JDBC getLong returns 0 for a NULL size.
            info.setSize(resultSet.getLong(7));
            info.setMIMEType(resultSet.getString(8));

            CallerPermission mac = new CallerPermission();
            // The ACL functions and flag columns yield 'Y' for granted; anything else, including
            // NULL, counts as not granted.
            mac.setPermissionControl("Y".equals(resultSet.getString(9)));
            mac.setRead("Y".equals(resultSet.getString(10)));
            mac.setWrite("Y".equals(resultSet.getString(11)));
            info.setCallerPermission(mac);

            // The document id is read before the optional blocks because both the permission and
            // property lookups key on it.
            final int docId = resultSet.getInt(18);

            if (_permissions)
            {
               UserPermission owner = new UserPermission();
               owner.setUserId(new UserId(resultSet.getString(12)));
               owner.setRead("Y".equals(resultSet.getString(13)));
               owner.setWrite("Y".equals(resultSet.getString(14)));

               GroupPermission dg = new GroupPermission();
               dg.setGroupId(new GroupId(resultSet.getString(15)));
               dg.setRead("Y".equals(resultSet.getString(16)));
               dg.setWrite("Y".equals(resultSet.getString(17)));

               DocumentPermissions dp = new DocumentPermissions();
               dp.setOwnerPermission(owner);
               dp.setDefaultGroupPermission(dg);
               // Each of these calls runs a separate query, so requesting permissions costs two
               // extra round trips per returned document.
               dp.setUserAccessControlList(GetDocumentUserAccessControlListQuery.execute(_connection, docId));
               dp.setGroupAccessControlList(GetDocumentGroupAccessControlListQuery.execute(_connection, docId));

               info.setPermissions(dp);
            }

            if (_properties)
            {
               // Fills the properties into info directly rather than returning them.
               GetDocumentPropertiesQuery.execute(_connection, docId, info);
            }

            list.add(info);
         }

         return list;
      }
   }
}
