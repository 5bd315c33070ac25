package com.jalnorex.prospect.enterprise.api.reportDefImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmUDCField;
import com.jalnorex.common.expressions.function.WmExpProjectTimeFunctionNode;
import com.jalnorex.common.expressions.function.WmExpTrendFunctionNode;
import com.jalnorex.common.expressions.function.WmExpTrendingFunctionNode;
import com.jalnorex.common.expressions.function.forecasting.WmForecastingFunctionDataSet;
import com.jalnorex.common.expressions.function.forecasting.WmForecastingFunctionHelper;
import com.jalnorex.common.expressions.function.forecasting.WmForecastingFunctionMonitor;
import com.jalnorex.common.expressions.udc.WmUDCExpressionParser;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionUdcField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;

import java.sql.Connection;
import java.util.List;

import org.apache.log4j.Logger;

public class WmForecastingApi
{
    // Create a logger
    private final static Logger logger = LogHelper.getLogger(WmForecastingApi.class);

    /**
     * The parsed UDC expression for a forecasting function contains an "arg node" representing
     * the registered KCI/UDC name and entity.  That argument may be the concatenation of a string and
     * an identifier.  This function will obtain the text for that 'arg node' by probing its
     * constituent tokens.  If it finds a WmExpIdentifier type in the template, it converts it
     * to a string before adding it to what it returns.
     */
    private String getKciFieldNameFromArgNode(WmExpTrendingFunctionNode node)
    {
        Object[] templ = node.arg(0).stringTemplate();

        String parsedKciName = "";
        for (int i = 0; i < templ.length; ++i)
        {
            if (templ[i] instanceof WmExpIdentifier)
            {
                // String concatenation in a loop; the templates are expected to be short.
                parsedKciName += ((WmExpIdentifier)templ[i]).asString();
            }
            else
            {
                parsedKciName += templ[i].toString();
            }
        }

        return parsedKciName;
    }  
    
    // Forecasting (regression) related methods

    /**
     *  This helper method obtains the field name of the required parameter for the regression
     *  function, namely the name of the dependent parameter.
     *  
     *  <p>This method works by parsing the forecasting expression for the forecasting UDC to
     *  extract the name of the required parameter.  If the name parsed from the 
     *  forecasting expression had an explicit entity name component, only the field name
     *  component is returned.</p>
     * 
     * @param reportId - the report id to regress on
     * @param field - the forecasting UDC to get the dependent parameter of
     * @return a string representing the field name of the column to be 
     * used as the regression DEPENDENT parameter
     * @throws LocalizedException if anything is wrong
     * 
     */
    public String getRegressionKciFieldName(int reportId, WmUDCField field) throws LocalizedException
    {
        if (logger.isDebugEnabled()) logger.debug("getRegressionKciFieldName:");

    	// Initialize the returned string
        String parsedKciName = null;

        // Initialize the trend type check flag
        Object trendType = null;

        // Obtain the parsed UDC for this invocation of the API
        WmExpTrendingFunctionNode parsedUDC = getParsedForecastingUDC(reportId, field);
        
        // Just check what type of node we are dealing with as this
        // can only be either a project time or trend node.
        if (parsedUDC instanceof WmExpProjectTimeFunctionNode)
        {
            if (logger.isDebugEnabled()) logger.debug("[projectTime] forecasting function expression");
            // Both node types take the dependent field from argument 0, so the two branches do the
            // same thing.
            parsedKciName = getKciFieldNameFromArgNode(parsedUDC);
        }
        else if (parsedUDC instanceof WmExpTrendFunctionNode)
        {
            if (logger.isDebugEnabled()) logger.debug("[trend] forecasting function expression");
            parsedKciName = getKciFieldNameFromArgNode(parsedUDC);
        }
        
        // parsedKciName stays null if the node is neither type, and indexOf would then throw
        // NullPointerException, which this catch does not handle.
        try
        {
            // If the name is qualified with an entity name, we only
            // want the field name component as that's all the target method expects
            String kciFieldOnly;
            
            // A '!' at index 0 does not count as qualified. A qualified name keeps the text from
            // two characters after '!' up to, but not including, the last character. For example
            // "[E]![F]" gives "F".
            if (parsedKciName.indexOf('!') > 0)
                kciFieldOnly = parsedKciName.substring(parsedKciName.indexOf('!') + 2,
                                                        parsedKciName.length() - 1);
            else
                kciFieldOnly = parsedKciName;       // assume it's an unqualified field name
            
            if (logger.isDebugEnabled()) logger.debug("KCI field name parsed from [" + parsedKciName + "] is [" + kciFieldOnly + "]");
            return kciFieldOnly;
        }
        catch (IndexOutOfBoundsException e)
        {
            // The catch turns a too-short qualified name into a localized parsing error that names
            // the UDC.
            throw new LocalizedException(e, "forecasting.parsing.error", field.entityName(), field.fieldName(), field.getSource());
        }
    }

    /**
     * Obtains the entity name of the dependent regression parameter from the forecasting
     * expression, falling back to the given entity name if the parameter is unqualified.
     * 
     * @param reportId - the report id to regress on
     * @param field - the forecasting UDC
     * @param qualifiedEntityName - the report focal entity used when no entity is given
     * @return the entity name of the dependent regression parameter
     * @throws LocalizedException if the expression cannot be parsed
     */
    public String getRegressionKciEntityName(int reportId, WmUDCField field, String qualifiedEntityName) throws LocalizedException 
    {
        if (logger.isDebugEnabled()) logger.debug("getRegressionKciEntityName:");

    	// Initialize the return string
        String parsedKciEntityName = null;

        // Initialize the trend type check flag
        Object trendType = null;
        
        // Obtain the parsed UDC for this invocation of the API
        WmExpTrendingFunctionNode parsedUDC = getParsedForecastingUDC(reportId, field);

        // Any node that is not a projectTime node is logged as a trend node.
        if (logger.isDebugEnabled()) logger.debug("[" + ((parsedUDC instanceof WmExpProjectTimeFunctionNode) ? "projectTime()" : "trend()") + "] forecasting function expression");

        // Using the trending field length value get the KCI name and entity.
        String parsedKciName = getKciFieldNameFromArgNode(parsedUDC);
        
        try
        {
            // If the name is qualified with an entity name, we only
            // want the entity name component
            if (parsedKciName.indexOf('!') > 0)
                parsedKciEntityName = parsedKciName.substring(1,
                                                               parsedKciName.indexOf('!') - 1);
            else
                parsedKciEntityName = qualifiedEntityName;

            if (logger.isDebugEnabled()) logger.debug("KCI entity name parsed from [" + parsedKciName + "] (with report focal entity of [" + qualifiedEntityName + "]) is [" + parsedKciEntityName + "]");  
            return parsedKciEntityName;
        }
        catch (IndexOutOfBoundsException e)
        {
            // A '!' at index 1 gives substring(1, 0), which throws and is reported here as a
            // parsing error.
            throw new LocalizedException(e, "forecasting.parsing.error", field.entityName(), field.fieldName(), field.getSource());
        }
    }

    /**
     *  This helper method obtains the busy hour that will be needed to compute daily aggregate values for the
     *  regression function.
     *  
     *  <p>This method works by parsing the forecasting expression for the forecasting UDC to extract the name
     *  of the required busy hour (the 3rd argument).</p>
     * 
     * @param reportId - the report id to get the regression busy hour for
     * @param field - the forecasting UDC to get the busy hour for
     * @return a string representing the Busy Hour for the UDC.
     * @throws LocalizedException 
     * 
     */
    public String getRegressionBHName(int reportId, WmUDCField field) throws LocalizedException
    {
        if (logger.isDebugEnabled()) logger.debug("getRegressionBHName:");

        // Initialize the returned value
        String parsedBHName = null;

        // Initialize the trend type check flag
        Object trendType = null;

        // Obtain the parsed UDC for this invocation of the API
        WmExpTrendingFunctionNode parsedUDC = getParsedForecastingUDC(reportId, field);

        if (logger.isDebugEnabled()) logger.debug("[" + ((parsedUDC instanceof WmExpProjectTimeFunctionNode) ? "projectTime()" : "trend()") + "] forecasting function expression");
        
        // Argument index 2 is the third argument of the function; surrounding quotes are removed.
        parsedBHName = WmStringUtil.trimSurroundingQuotes(parsedUDC.arg(2).expressionString());

        if (logger.isDebugEnabled()) logger.debug("Regression busy hour name is [" + parsedBHName + "]");

        return parsedBHName;
    }

    /**
     * Get the number of days over which the regression model is built.
     * 
     * <p>This value is extracted from the 5th argument passed to the forecasting function.</p>
     * 
     * @param reportId - the report id to regress on
     * @param field - the forecasting UDC to get the time duration for.
     * @return an int value corresponding to the number of days to regress for this UDC
     * @throws LocalizedException
     */
    public int getNumRegressionDays(int reportId, WmUDCField field) throws LocalizedException
    {
        if (logger.isDebugEnabled()) logger.debug("getNumRegressionDays:");

        // Initialize the time duration
        int timeDuration = 1;
        
        // Initialize the trend type check flag
        Object trendType = null;
        
        // Get the parsed UDC for use by this invocation of the API
        WmExpTrendingFunctionNode parsedUDC = getParsedForecastingUDC(reportId, field);
        
        if (logger.isDebugEnabled()) logger.debug("[" + ((parsedUDC instanceof WmExpProjectTimeFunctionNode) ? "projectTime()" : "trend()") + "] forecasting function expression");

        // The number of days value will always be the 5th argument to the function
        timeDuration = Integer.parseInt(parsedUDC.arg(4).expressionString());

        if (logger.isDebugEnabled()) logger.debug("Number of days to regress for UDC [" + field.entityName() + "." + field.fieldName() + "] is [" + timeDuration + "]");
        return timeDuration; 
    }

    /**
     * Get the minimum number of datapoints for a single instance over which the regression model is built.
     * 
     * <p>For the 'projectTime' function, this value is extracted from the 7th argument passed to the function.</p>
     * 
     * <p>For the 'trend' function, this value is extracted from the 6th argument passed to the function.</p>
     * 
     * @param reportId - the report id to regress on
     * @param field - the forecasting UDC to get the regression minimum number of datapoints
     * @param defValue - the default minimum number of data points for a single instance to require to consider the instance for regression on
     * @return an int value answering the minimum number of datapoints to use for regression
     * @throws LocalizedException
     */
    public int getMinimumDatapoints(int reportId, WmUDCField field, int defValue) throws LocalizedException
    {
        if (logger.isDebugEnabled()) logger.debug("getMinimumDatapoints:");

        // Initialize the returned value
        int minDatapoints = defValue;    // initialize with default value passed in
        
        // Initialize the trend type check flag
        Object trendType = null;

        // Get the parsed UDC for use by this invocation of the API
        WmExpTrendingFunctionNode parsedUDC = getParsedForecastingUDC(reportId, field);

        // For projectTime the minimum sits at index 6 and for trend at index 5. If that argument
        // is absent, defValue is kept.
        if (parsedUDC instanceof WmExpProjectTimeFunctionNode)
        {
            if (logger.isDebugEnabled()) logger.debug("[projectTime] forecasting function expression");

            // The minimum number of datapoints value will always be the 7th (if at least 7 arguments are provided) argument to the 'projectTime' function
            if (parsedUDC.numArgs() >= 7)
                minDatapoints = Integer.parseInt(parsedUDC.arg(6).expressionString());
        }
        else if (parsedUDC instanceof WmExpTrendFunctionNode)
        {
            if (logger.isDebugEnabled()) logger.debug("[trend] forecasting function expression");

            // The minimum number of datapoints value will always be the 6th argument to the 'trend' function
            if (parsedUDC.numArgs() >= 6)
                minDatapoints = Integer.parseInt(((WmExpFunctionNode)parsedUDC).arg(5).expressionString());
        }

            if (logger.isDebugEnabled()) logger.debug("Minimum number of datapoints required for each instance for UDC [" + field.entityName() + "." + field.fieldName() + "] is [" + minDatapoints + "]");
            return minDatapoints;    
    }

    /**
     * Parses a UDC expression and returns a parsed UDC.
     * 
     * <p>If the UDC is not already in our fast cache of Parsed UDC's, the UDC expression is parsed
     * and the parsed UDC is then cached for fast access in the future.</p>
     *  
     * @param reportId - The reportId calling this method.
     * @param field - The UDC to parse.
     * @return - a WmExpTrendingFunctionNode representing this parsed UDC.
     * @throws LocalizedException if the UDC could not be parsed or is not a forecasting function.
     */
    public WmExpTrendingFunctionNode getParsedForecastingUDC(int reportId, WmUDCField field) 
            throws LocalizedException
    {
        // Results are cached per report through the forecasting monitor's data set for that
        // report, keyed by the field.
        WmExpTrendingFunctionNode parsedUDC = null;

        try
       {
           WmForecastingFunctionDataSet forecastingDataSet = 
               WmForecastingFunctionMonitor.getReportDataSet(reportId);

           // First check our fast cache for a parsed version of this UDC.
           parsedUDC = forecastingDataSet.getForecastingFunctionMap().getParsedForecastingUDC(field);
           // Parsing happens only on a cache miss, and only nodes of the two forecasting types are
           // cached.
           if (parsedUDC == null)
           {
               // Parse for specific type of node.
               WmExpNode parsedUDCNode = WmUDCExpressionParser.parseUDC(field);
 
               // Just check what type of node we are dealing with as this
               // can only be either a project time or trend node.
               if (parsedUDCNode instanceof WmExpProjectTimeFunctionNode) {}
               else if (parsedUDCNode instanceof WmExpTrendFunctionNode) {}
               else
               {
                   throw new LocalizedException("forecasting.illegal.node.type",
                                                field.entityName(),
                                                field.fieldName(),
                                                field.getSource());
               }
 
               parsedUDC = (WmExpTrendingFunctionNode) parsedUDCNode;
               // Cache this parsed UDC for later use.
               forecastingDataSet.getForecastingFunctionMap().putParsedForecastingUDC(field, parsedUDC);
           }
        }
        catch (LocalizedException le)
        {
            // LocalizedException is rethrown as it is, so that the generic catch below does not
            // wrap it a second time.
            throw le;
        }
        catch (Exception e)
        {
            // Any other failure, including problems from the monitor or the parser, becomes a
            // parsing error that names the UDC.
            throw new LocalizedException(e, "forecasting.parsing.error", field.entityName(), field.fieldName(), field.getSource());
        }
        
        return parsedUDC;        
    }
    
    /**
     * Return true if there are any forecasting UDCs in the specified report.
     * 
     * @param report the definition of the report to be checked.
     * @param dic the dictionary used to look up the UDC definitions.
     * @return true if there are any forecasting UDCs in the given report
     */   
    public boolean checkForForecasting(WmReportDefValue report, WmExpDictionary dic)
    {
        // Returns on the first forecasting UDC found; fields that are not UDCs are never looked
        // up.
        if (logger.isDebugEnabled()) logger.debug("Checking report [" + report.getName() + "] for forecasting ...");

        WmReportFieldList fields = report.getReportFields();

        WmUDCField udcField = null;
        
        for (int i = 0, len = fields.length(); i < len; ++i)
        {
            WmReportField field = fields.retrieveField(i);

            // If this is a UDC, fetch the definition to determine whether it requires
            // forecasting.
            if ("UDC".equalsIgnoreCase(field.getGroupName()))
            {
                try
                {
                    udcField = (WmUDCField)
                        dic.findFieldUnchecked(
                                field.getEntityName(),
                                field.getFieldName());

                    // A UDC missing from the dictionary (null) counts as not forecasting.
                    if (udcField != null && isForecastingUDC(udcField))
                    {
                        return true;
                    }
                }
                catch (LocalizedException le)
                {
                    // A lookup failure is logged and the scan moves on to the remaining fields.
                    logger.warn("Error getting forecasting flag for UDC " +
                    		"[" + field.getEntityName()    +
                    		"." + field.getFieldName() + "] - using default value of [false]");
                }
            }
        }        
        
        return false;        
    }
    
    /**
     * Returns true if the expression for the specified UDC Field contains
     * a forecasting function.   The parser is used to extract the expression
     * and scan for the presence of the forecasting function.
     * 
     * @param udcField the UDC field from the dictionary for which the expression
     *   is to be checked for the forecasting function.
     */
    public boolean isForecastingUDC(WmUDCField udcField)
    {
        // Only the top-level node is tested, so a forecasting call nested inside a larger
        // expression gives false.
        try
        {
            WmExpNode exp = WmUDCExpressionParser.parseUDC(udcField);
            return isTrendingExpressionNode(exp);            
        }
        catch (LocalizedException le)
        {
            logger.warn("Failed to determine forecasting status of [" + udcField.entityName() 
                    + "." + udcField.fieldName() + "] because [" + 
                    		le.getLocalizedMessage() + "] - using FALSE");
            return false;
        }
    }

    /**
     * Returns true of the expression for the specified UDC Field contains
     * a forecasting function.   The parser is used to extract the expression
     * and scan for the presence of the forecasting function.
     * 
     * @param wfField the Web Entity Field object for the UDC to be checked.
     */
    public boolean isForecastingUDC(WmModuleVersionUdcField wfField)
    {
        // The entity is built with -1 as its second argument, only so the UDC can be parsed.
        WmEntity lEntity = new WmEntity(wfField.getEntityName(), -1);
        
        WmUDCField udc = new WmUDCField(
                wfField.getFieldName(),
                lEntity,
                wfField.getCalcSource(),
                AggregationType.makeByName(wfField.getAggregationType()));
        
        return isForecastingUDC(udc);
    }

    /**
     * Checks if this UDC expression node is a trending node of type
     * trend or projectTime.
     * @param exp the expression node to check
     * @return true if the node is a trend or projectTime node
     */
    public boolean isTrendingExpressionNode(WmExpNode exp)
    {
        if (exp == null) return false;
        
        if (exp instanceof WmExpTrendFunctionNode ||
            exp instanceof WmExpProjectTimeFunctionNode)
            return true;
        
        return false;        
    }

    /**
     * Creates a regression ID for the provided report id and udc.
     * 
     * @param conn The database connection.
     * @param reportId The report id to regress on
     * @param udcField The udc field to get the regression id for.
     * @return A string representing the regression ID ready for use in queries.
     * @throws LocalizedException
     */
    public String makeRegressionId(Connection conn, int reportId, WmUDCField udcField) 
            throws LocalizedException
    {
        WmExpTrendingFunctionNode parsedUDC;
        try
        {
            // Obtain the parsed UDC for this invocation of the API
            parsedUDC = getParsedForecastingUDC(reportId, udcField);
            
            WmExpNode timeTemplate = null;
            WmExpNode forecastTimeTemplate = null; 
            WmExpNode timeDurationTemplate = null;
            WmExpNode hourTemplate = null;
            WmExpNode minDatapointsTemplate = null;
            WmExpNode maxSessionsTemplate = null;
            
            // Argument positions follow the forecasting function's fixed layout. Only projectTime
            // provides maxSessions, at index 5, so for trend it stays null.
            if (parsedUDC instanceof WmExpTrendFunctionNode)
            {
                WmExpTrendFunctionNode trendNode = (WmExpTrendFunctionNode)parsedUDC;
                timeTemplate = trendNode.arg(0);
                forecastTimeTemplate = trendNode.arg(1);
                timeDurationTemplate = trendNode.arg(2);
                hourTemplate = trendNode.arg(4);
                // The optional minimum is taken only when the argument count equals exactly 6 for
                // trend or 7 for projectTime; otherwise null is passed.
                if (trendNode.numArgs() == 6)
                    minDatapointsTemplate = trendNode.arg(5);
            }
            else if (parsedUDC instanceof WmExpProjectTimeFunctionNode)
            {
                WmExpProjectTimeFunctionNode projectTimeNode = (WmExpProjectTimeFunctionNode)parsedUDC;
                timeTemplate = projectTimeNode.arg(0);
                forecastTimeTemplate = projectTimeNode.arg(1);
                timeDurationTemplate = projectTimeNode.arg(2);
                hourTemplate = projectTimeNode.arg(4);
                maxSessionsTemplate = projectTimeNode.arg(5);
                if (projectTimeNode.numArgs() == 7)
                    minDatapointsTemplate = projectTimeNode.arg(6);
            }

            // Any argument that is not set is passed as null.
            String regressionId = WmForecastingFunctionHelper.makeRegressionID(conn, timeTemplate, forecastTimeTemplate, timeDurationTemplate, 
                                          hourTemplate, maxSessionsTemplate, minDatapointsTemplate);

            return regressionId;           
        }
        catch (LocalizedException le)
        {
            throw le;
        }
        catch (Exception e)
        {
            throw new LocalizedException(e, "forecasting.parsing.error", 
                    udcField.entityName(), udcField.fieldName(), udcField.getSource());                
        }
    }

    /**
     * Checks whether this report field list contains a forecasting UDC field.
     * 
     * @param fields the fields to check
     * @return true if any of the fields is a forecasting UDC
     */
    public boolean containsForecastingUDC(List<WmCommonField> fields)
    {
        // Only WmModuleVersionUdcField entries are checked, and each one is parsed on every call.
        for (WmCommonField wmCommonField : fields)
        {
            if (wmCommonField instanceof WmModuleVersionUdcField && isForecastingUDC((WmModuleVersionUdcField) wmCommonField))
            {
                return true;
            }
        }
        return false;
    }
}
