/*
 * Adds out parameters to value binding for callable statements. Each registerOutParameter call
 * records an OutParam under a tag. bindValues first binds ordinary values through the parent, then
 * registers every recorded tag on the statement, so registrations must be made before binding.
 * Tags with an out registration are reported as not bindable.
 */
package com.jalnorex.common.util.sql;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public
class WmSqlCallBinder
extends  WmSqlBinder
{
   /**
    * Maps each tag to its OutParam. Registering the same tag again replaces the earlier entry.
    */
   protected Map _outParameterMap = new HashMap();

   public
   WmSqlCallBinder(String sql)
   {
      super(sql);
   }

   public WmSqlCallBinder registerOutParameter(String tag, int sqlType)
   throws WmSqlException
   {
      checkValidTag(tag);
      _outParameterMap.put(tag, new OutParam(sqlType));
      return this;
   }

   public WmSqlCallBinder registerOutParameter(
      String tag, int sqlType, int scale
   )
   throws WmSqlException
   {
      checkValidTag(tag);
      _outParameterMap.put(tag, new OutParam(sqlType, scale));
      return this;
   }

   public WmSqlCallBinder registerOutParameter(
      String tag, int sqlType, String typeName
   )
   throws WmSqlException
   {
      checkValidTag(tag);
      _outParameterMap.put(tag, new OutParam(sqlType, typeName));
      return this;
   }

   /**
    * Returns false for every tag present in the out-parameter map and true for any other tag.
    */
   protected boolean isBindableTag(String tag)
   {
      return !_outParameterMap.containsKey(tag);
   }

   protected void bindValues(PreparedStatement pstmt)
   throws WmSqlException
   {
      // Out parameters can only be registered on a CallableStatement, so any other
      // PreparedStatement is rejected before anything is bound.
      if(!(pstmt instanceof CallableStatement)) {
         throw new IllegalArgumentException(
            "WmSqlCallBinder::bindValues() used for non CallableStatement type"
         );
      }

      super.bindValues(pstmt);
      registerOutParameters(pstmt);
   }

   protected void registerOutParameters(PreparedStatement pstmt)
   throws WmSqlException
   {
      // For a tag bound at positions 2 and 5 in the cross-reference map, only position 2 is
      // registered. A failure is logged with the tag and rethrown as WmSqlException, which stops
      // the loop.
      Iterator it = _outParameterMap.entrySet().iterator();
      while(it.hasNext()) {
         Map.Entry me = (Map.Entry) it.next();
         String key = (String) me.getKey();
         OutParam val = (OutParam) me.getValue();

         // use the first position bound to the tag
         int pos = ((Integer) ((List) _xrefMap.get(key)).get(0)).intValue();
         try {
            val.register(pos, (CallableStatement) pstmt);
         } catch(SQLException ex) {
            _logger.error(
               new StringBuffer()
                  .append("WmSqlCallBinder: parameter @")
                  .append(key)
                  .append(" could not be registered as out parameter ")
                  .append(", reason: ").append(ex.getMessage())
                  .toString()
            );
            throw new WmSqlException(ex);
         }
      }
   }


   protected class OutParam {
      int _sqlType = -1;
      int _scale = -1;
      String _typeName = null;

      public OutParam(int sqlType) {
         _sqlType = sqlType;
      }

      public OutParam(int sqlType, int scale) {
         _sqlType = sqlType;
         _scale = scale;
      }

      public OutParam(int sqlType, String typeName) {
         _sqlType = sqlType;
         _typeName = typeName;
      }

      /**
       * Scale takes precedence: OutParam(type, 2) registers with scale 2. With no scale and no
       * type name, the plain form is used; otherwise the type-name form is used. A scale of -1
       * passed explicitly counts as no scale.
       */
      public void register(int pos, CallableStatement cst)
      throws SQLException
      {
         if(_scale != -1) {
            cst.registerOutParameter(pos, _sqlType, _scale);
         } else if(_typeName == null) {
            cst.registerOutParameter(pos, _sqlType);
         } else {
            cst.registerOutParameter(pos, _sqlType, _typeName);
         }
      }
   }
}
