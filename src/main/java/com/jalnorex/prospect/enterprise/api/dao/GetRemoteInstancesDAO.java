/*
 * Returns the fullkey of each instance in the context whose context_use is 'S' and whose entity
 * matches the bound file type. With a table list, a derived table restricts the result to
 * instances flagged da_show = 'Y' in those tables. Each call first fetches a vendor-specific SQL
 * fragment into the static VENDOR_SPECIFIC_QUERY field, so every caller shares that field. The SQL
 * is then extended with that fragment and, when the system value is true, with an exclusion
 * predicate. The file type is compared with UPPER(file_type), so only an upper-case argument can
 * match.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.dao.GetSystemValueBooleanDAO;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.common.vendor.action.VendorSpecificActionFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class GetRemoteInstancesDAO {
  /**
   * Rewritten on every execute call. If fetching the fragment throws, the value from an earlier
   * call stays in place.
   */
  private static String VENDOR_SPECIFIC_QUERY = "";
  private static final String excludeInstanceSysVar = "PWebInstanceExclusion";

  /**
   * Begins with AND and references the wic alias, so it is valid only when appended after the last
   * predicate of either SQL string.
   */
  protected static final String DATA_AVAILABILITY_EXCLUSION_SELECT =
      "                   AND NOT EXISTS (SELECT 1 \n" +
      "                                     FROM wm_device_excluded_avail_mv ei\n" +
      "                                    WHERE ei.instance_id = wic.instance_id)\n";
  
  private static Logger logger =  Logger.getLogger(GetRemoteInstancesDAO.class);
  
  /**
   * The context subquery must return exactly one row for 'S', or the = comparison fails.
   */
  private static final String SQL_NO_DA_SHOW = 
    "SELECT wic.fullkey fullkey\n" +
    "  FROM wm_file_control wfc,\n" +
    "       wmn_instance_context wic\n" +
    " WHERE UPPER(wfc.file_type)=@filetype\n" +
    "   AND wic.context_id = (SELECT context_id\n" +
    "                           FROM wmn_context\n" +
    "                          WHERE context_use='S')\n" +
    "   AND wfc.entity_id=wic.entity_id\n";

  private static final String SQL_WITH_DA_SHOW =
    "SELECT wic.fullkey fullkey\n" +
    "  FROM wm_file_control wfc,\n" +
    "       wmn_instance_context wic,\n" +
    "       wmn_entity wme,\n" +
    "       (@DA_SHOW_QUERY@) dash\n" +
    " WHERE UPPER(wfc.file_type)=@filetype\n" +
    "   AND wic.context_id = (SELECT context_id\n" +
    "                           FROM wmn_context\n" +
    "                          WHERE context_use='S')\n" +
    "   AND dash.table_name=UPPER(wme.entity_table)\n" +
    "   AND dash.instance_id=wic.instance_id\n" +
    "   AND wfc.entity_id=wic.entity_id\n" +
    "   AND wme.entity_id=wic.entity_id\n";

  
  private static final int FULLKEY_TAG = 1;
  
  
  
  private static final WmSqlResultProcessor _resultProcessor = 
    new ResultProcessor();
  
  
  
  // -------- METHODS
  
 /** 
  * Finds instances associated with the given filetype.
  */
  public static final List execute(Connection conn, 
                                   String fileType,
                                   List tableNames)
  {
    return execute(conn, fileType, tableNames, WmNullCancelable.singleton());
  }

 /** 
  * Finds instances associated with the given filetype.
  */  
  public static final List execute(Connection conn, 
                                   String fileType,
                                   List tableNames,
                                   WmCancelable cancel)
  {

	try {
		// The action's result is cast to String, so a non-String result throws and is handled by
		// the catch below.
		VENDOR_SPECIFIC_QUERY = (String)VendorSpecificActionFactory.getInstance()
				.getAction("vendor.da_necf_cdf_query.action").execute(null);
		logger.debug("Retrieved NECF CDF Query \n" + VENDOR_SPECIFIC_QUERY);
	} catch (Exception e) {
		
		// A warning is logged only when this deployment check holds. Otherwise the exception is
		// ignored and the query goes ahead without a fresh fragment.
		if ( DeploymentProps.isMotorolaAEMS() ) {
			logger.warn("No Action for NECF_CDF_QUERY retrieval");
			
		}
	}
    StringBuffer sqlBuf = null;

    // A null list selects the query without the da_show join. An empty list still takes the join
    // path, with only the placeholder row.
    if ( tableNames == null ) { 

      sqlBuf = new StringBuffer(SQL_NO_DA_SHOW);

    }
    else {
      StringBuffer al = new StringBuffer(512);

      // The placeholder row (instance_id 0, table_name 'DUAL') keeps the derived table a valid
      // SELECT even when the list is empty.
      al.append("SELECT    0   instance_id,\n");
      al.append("       'DUAL' table_name\n");
      al.append("  FROM dual");

      for ( Iterator it = tableNames.iterator(); it.hasNext(); ) {

        // The placeholder row is always appended first, so this always holds and each table's
        // SELECT is joined by UNION.
        if ( al.length() != 0 ) {
          al.append("\nUNION\n");
        }
        
        String next = (String)it.next();

        al.append("SELECT instance_id, '");
        // The quoted literal is upper-cased to match UPPER(wme.entity_table). For example, my_tab
        // yields SELECT instance_id, 'MY_TAB' AS table_name FROM my_tab WHERE da_show = 'Y'.
        al.append(next.toUpperCase().replace("'", "''"));
        al.append("' AS table_name\n");
        al.append("  FROM ");
        // The FROM clause uses the name exactly as given, so each entry must be a table that has
        // instance_id and da_show columns.
        al.append(next);
        al.append("\n");
        al.append(" WHERE da_show = 'Y'");
      }

      String sql = SQL_WITH_DA_SHOW.replace("@DA_SHOW_QUERY@",al.toString());

      sqlBuf = new StringBuffer(sql);
    }

    // The fragment is appended verbatim after the last predicate, before any exclusion predicate.
    // It must begin with its own AND.
    if (StringUtils.isNotBlank(VENDOR_SPECIFIC_QUERY)) {
        sqlBuf.append(VENDOR_SPECIFIC_QUERY);        
    }

    if (isExcludingInstances(conn)) {
      sqlBuf.append(DATA_AVAILABILITY_EXCLUSION_SELECT);
    }    

    WmSqlQuery sql = new WmSqlQuery(sqlBuf.toString(), cancel);

    // Bound after all text is appended, so every @filetype occurrence in the final SQL receives
    // the value.
    sql.bind("filetype", fileType);

    return (List)sql.execute(conn, _resultProcessor);
  }
  
  /**
   * Reads the boolean system value named by excludeInstanceSysVar, using the same connection.
   */
  protected static boolean isExcludingInstances(Connection connection) {        
    return GetSystemValueBooleanDAO.execute(connection, excludeInstanceSysVar);
  }  
  
  
  
  // --------- INNER CLASSES
  
  /**
   * Handles the mapping of result sets into a list 
   * of String(s).
   * 
   */
  private static final class ResultProcessor 
  implements WmSqlResultProcessor
  {



    public Object processResult(ResultSet rs)
    throws SQLException
    {
      // Keys are kept in row order, duplicates included. The list is empty when nothing matches.
      List returnVal = new ArrayList();

      while (rs.next() == true) {
        returnVal.add(rs.getString(FULLKEY_TAG));
      }


      return returnVal;
    }


  }



  

  
}
