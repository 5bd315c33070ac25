/*
 * Resolves report attribute values that expression tree writer callbacks ask for, picking the
 * logic by the WriterCallbackAttribute passed in. Numeric values are read from the database
 * through the dictionary's unclosable connection and widened from float to Double. The string
 * lookup supports a single attribute, and the integer lookup always throws.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.dao.GetSystemValueFloatDAO;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.function.WmSystemCapacityPlanningHelper;
import com.jalnorex.common.util.sql.WmUnclosableConnection;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmExpTreeWriterServices.WriterCallbackAttribute;

import org.apache.log4j.Logger;

public class WmExpTreeWriterServicesHelper
{
  private static final Logger logger = Logger.getLogger(WmExpTreeWriterServicesHelper.class);
  
  /**
   * The equals call is made on the constant, so a null attribute matches no branch and reaches the
   * final IllegalArgumentException. LIMIT_VALUE needs params in the order entity name, field name,
   * limit type. Fewer than three elements, or a non-String element, fails before any lookup.
   */
  public static Double getDoubleReportAttr(WmExpDictionary dictionary, WriterCallbackAttribute attribute, Object... params)
  {
    if (WriterCallbackAttribute.LIMIT_VALUE.equals(attribute))
    {
      WmUnclosableConnection dbConn = dictionary.getUnclosableConnection();
      String entityName = (String) params[0];
      String fieldName = (String) params[1];
      String limitType = (String) params[2];
      float limitValue = WmSystemCapacityPlanningHelper.getFieldLimits(dbConn, entityName, fieldName, limitType);
      
      if(logger.isDebugEnabled())
      {
        logger.debug("Using limit value of [" + limitValue + "] for limit [" + entityName + "." + fieldName + ":" + limitType + "]");
      }
      
      // Widening float to double is exact, so the logged value and the returned value agree.
      return (double) limitValue;
    }
    else if (WriterCallbackAttribute.MIN_SLOPE_VALUE.equals(attribute))
    {
      // Ignores params and reads the named system value directly.
      float minSlopeVal = GetSystemValueFloatDAO.execute(dictionary.getUnclosableConnection(), "SmallestValidRegressionSlope");
      if(logger.isDebugEnabled()) logger.debug("Using minimum slope value [" + minSlopeVal + "]");
      
      return (double) minSlopeVal;
    }
    
    throw new IllegalArgumentException("Callback logic for attribute [" + attribute + "] is not yet implemented");
  }
  
  /**
   * Throws for every argument, including attributes that other lookups support.
   */
  public static Integer getIntReportAttr(WmExpDictionary dictionary, WriterCallbackAttribute attribute, Object... params)
  {
    throw new UnsupportedOperationException("Method [getIntReportAttr()] has not yet been implemented (no attributes of this return type are yet supported)");
  }
  
  public static String getStringReportAttr(WmExpDictionary dictionary, WriterCallbackAttribute attribute, Object... params)
  {
    // IS_SPLASH_REPORT is the only attribute answered here; all others throw.
    if (WriterCallbackAttribute.IS_SPLASH_REPORT.equals(attribute))
    {
      return "";
    }
    throw new IllegalArgumentException("Callback logic for attribute [" + attribute + "] is not yet implemented");
  }
}
