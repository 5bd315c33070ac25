/*
 * Runs one fixed query for the distinct entity table names whose entities have has_da_show = 'Y'
 * in the data-availability view, and returns them as a List of Strings. Each execute call builds a
 * new WmSqlQuery and hands it the one shared, stateless ResultProcessor. The one-argument form
 * passes the no-op cancelable singleton.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GetEntityTablesWithDAShowDAO
{

  private static final class ResultProcessor
    implements WmSqlResultProcessor
  {

    public Object processResult(ResultSet rs)
      throws SQLException
    {
      List result = new ArrayList();
      // Reads column 1 of each row in result order. An empty result set yields an empty list
      // rather than null.
      while(rs.next())
        result.add(new String(rs.getString(1)));
      return result;
    }


    private ResultProcessor()
    {
    }
  }


  private static final String SQL = "SELECT distinct wme.entity_table\n  FROM wmn_entity wme,\n       wm_dataavail_entity_vw dev\n WHERE wme.entity_id = dev.entity_id\n   AND dev.has_da_show = 'Y'";
  private static final WmSqlResultProcessor _rp = new ResultProcessor();

  public GetEntityTablesWithDAShowDAO()
  {
  }

  public static final List execute(Connection connection)
  {
    return execute(connection, WmNullCancelable.singleton());
  }

  public static final List execute(Connection connection, WmCancelable cancelable)
  {
    WmSqlQuery query = new WmSqlQuery("SELECT distinct wme.entity_table\n  FROM wmn_entity wme,\n       wm_dataavail_entity_vw dev\n WHERE wme.entity_id = dev.entity_id\n   AND dev.has_da_show = 'Y'", cancelable);
    return (List)query.execute(connection, _rp);
  }

}
