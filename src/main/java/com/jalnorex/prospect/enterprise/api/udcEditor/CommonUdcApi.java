/*
 * Base for UdcApi implementations that supplies two shared operations. Renaming a variable inside
 * an expression is delegated to one static WmModuleVersionUdcFieldApi. Listing the available
 * functions joins wme_function with wme_function_type on function_type_id. Each row becomes a
 * WmUDCFunction carrying the function name, type name, signature and description.
 */
package com.jalnorex.prospect.enterprise.api.udcEditor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.ApiField;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionUdcFieldApi;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

abstract public class CommonUdcApi implements UdcApi {
  private static final Logger      _logger      = LogHelper.getLogger(CommonUdcApi.class);
  
  /**
   * One instance shared by every subclass and every instance.
   */
  private static final WmModuleVersionUdcFieldApi _mvUdcApi = new WmModuleVersionUdcFieldApi();
  
  public String changeNameInExpression(String sInputExpression, ApiField oldVariable, WmExpNode newVariable) {
    return _mvUdcApi.changeNameInExpression(sInputExpression, oldVariable, newVariable);
  }
  
  /**
   * Returns an empty array, not null, when the join yields no rows.
   */
  public WmUDCFunction[] getFunctionList(Connection connection) throws LocalizedException {
    final String methodName = "getFunctionList: " ;
    
    PreparedStatementWrapper stmt = null;
    ResultSet rs = null;
    
    final String sql =
      "SELECT f.function_name, t.function_type_name, \n" +
      "       f.function_signature, f.function_desc \n" +
      "  FROM wme_function f, wme_function_type t \n" +
      " WHERE f.function_type_id = t.function_type_id";
    
    final List<WmUDCFunction> list = new ArrayList<WmUDCFunction>();
    
    try {
      stmt = new PreparedStatementWrapper(connection.prepareStatement(sql));
     
      rs = stmt.executeQuery();
      
      while (rs.next()) {
        int column = 1;
        // Java evaluates arguments left to right, so column 1 (function_name) fills the first
        // constructor parameter and column 2 (function_type_name) the second, before signature and
        // description are read.
        final WmUDCFunction function = new WmUDCFunction(rs.getString(column++), rs.getString(column++));
        function.setSignature(rs.getString(column++));
        function.setDescription(rs.getString(column++));
        list.add(function);
      }
    } catch (SQLException sqle) {
      WmSqlUtil.handleUnexpectedSQLException(methodName, sqle, sql, stmt, _logger);
    } finally {
      WmSqlUtil.closeObjects(stmt, rs);
    }
    
    final WmUDCFunction[] functions = new WmUDCFunction[list.size()];  
    list.toArray(functions);
    return functions;
  }
}
