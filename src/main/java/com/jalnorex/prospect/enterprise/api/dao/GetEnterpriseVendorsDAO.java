/*
 * Loads vendor id, name and abbreviation rows into WmVendorInformation objects, from either the
 * enterprise pe_vendor table or the remote wm_vendor table. The three-argument execute picks the
 * query by isEnterprise, builds a new WmSqlQuery and runs it with one shared, stateless
 * ResultProcessor. The shorter overloads fill in the no-op cancelable, and the one-argument form
 * also picks the enterprise table. Rows with a NULL in any column are logged and dropped, so the
 * result can hold fewer entries than the table.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.WmVendorInformation;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public final class GetEnterpriseVendorsDAO
{

  private static final String SQL_NAME_REMOTEDICTIONARY = "SELECT vendor_id, vendor_name, vendor_abbreviation FROM wm_vendor";
  private static final String SQL_NAME_ENTERPRISEDICTIONARY = "SELECT vendor_id, vendor_name, vendor_abbreviation FROM pe_vendor";
  /**
   * These are 1-based column positions that follow the select order vendor_id, vendor_name,
   * vendor_abbreviation, which both queries share.
   */
  private static final int VENDOR_ID = 1;
  private static final int VENDOR_NAME = 2;
  private static final int VENDOR_ABBREVIATION = 3;
  private static final WmSqlResultProcessor _rp = new ResultProcessor();
  private static final Logger logger = LogHelper.getLogger(GetEnterpriseVendorsDAO.class);

  public static final Collection execute(Connection connection)
  {
    return execute(connection, WmNullCancelable.singleton(), true);
  }

  public static final Collection execute(Connection connection, boolean isEnterprise)
  {
    return execute(connection, WmNullCancelable.singleton(), isEnterprise);
  }

  public static final Collection execute(Connection connection, WmCancelable cancelable, boolean isEnterprise)
  {
    String theQueryStr = null;
    // true selects pe_vendor and false selects wm_vendor. Both use the same column list, so one
    // processor handles either result.
    if(isEnterprise)
      theQueryStr = "SELECT vendor_id, vendor_name, vendor_abbreviation FROM pe_vendor";
    else
      theQueryStr = "SELECT vendor_id, vendor_name, vendor_abbreviation FROM wm_vendor";
    WmSqlQuery query = new WmSqlQuery(theQueryStr, cancelable);
    return (Collection)query.execute(connection, _rp);
  }


  private static final class ResultProcessor
    implements WmSqlResultProcessor
  {

    public Object processResult(ResultSet rs)
      throws SQLException
    {
      List result = new ArrayList(5);
      while(rs.next()) 
      {
        WmVendorInformation vendorData = new WmVendorInformation();
        vendorData
          .setVendorId(rs.getInt(GetEnterpriseVendorsDAO.VENDOR_ID));
        // wasNull refers to the column read just before, so it must directly follow each getter.
        // getInt returns 0 for NULL, which alone could not be told apart from a real id of 0.
        if(rs.wasNull())
 {
          GetEnterpriseVendorsDAO.logger.warn("Detected NULL vendor identifier in wm_vendor table: entry ignored.");
          continue;
        }
        vendorData.setVendorName(rs
          .getString(GetEnterpriseVendorsDAO.VENDOR_NAME));
        if(rs.wasNull())
 {
          GetEnterpriseVendorsDAO.logger.warn((new StringBuilder()).append("Detected NULL vendor name in wm_vendor table: entry ignored for vendor id=").append(vendorData.getVendorId()).toString());
          continue;
        }
        vendorData.setVendorAbbrev(rs
          .getString(GetEnterpriseVendorsDAO.VENDOR_ABBREVIATION));
        if(rs.wasNull())
 {
          GetEnterpriseVendorsDAO.logger.warn((new StringBuilder()).append("Detected NULL vendor abbreviation in wm_vendor table: entry ignored for vendor id=").append(vendorData.getVendorId()).toString());
          continue;
        }
        // The guard avoids building the message string when debug logging is off.
        if(GetEnterpriseVendorsDAO.logger.isDebugEnabled())
          GetEnterpriseVendorsDAO.logger.debug((new StringBuilder()).append("Found vendor entry :").append(vendorData).toString());
        result.add(vendorData);
      }
      // Returns an ArrayList, possibly empty, holding the kept rows in result order.
      return result;
    }


    private ResultProcessor()
    {
    }
  }

}
