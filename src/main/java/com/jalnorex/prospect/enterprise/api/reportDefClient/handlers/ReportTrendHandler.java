/*
 * Finds out whether report KPI fields use trend functions by parsing each KPI's calculation source
 * from the dictionary and walking the parse tree with a TrendNodeListVisitor that collects trend
 * nodes. The getTrendFunctionList overloads chain from a field list to a single field to an entity
 * and field name, and only the last one does the parsing. hasTrendFunctionality stops at the first
 * field whose list is not empty, while the list overload joins the results of all fields except
 * those of type 'V'. removeForecastingFields uses the innermost overload to leave out user defined
 * and primitive calculations that contain trend functions.
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient.handlers;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpFactory;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.kpi.KPIContext;
import com.jalnorex.common.expressions.visitor.TrendNodeListVisitor;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class ReportTrendHandler{
    
    private static Logger _logger = LogHelper.getLogger(ReportTrendHandler.class);
    
    /**
     * Returns true as soon as one field yields at least one trend node, so later fields are not
     * parsed; an empty field list gives false.
     */
    public static boolean hasTrendFunctionality(WmExpDictionary dictionary, WmReportFieldList reportFields) throws WmDictionaryException{
        
        for(int fieldIndex = 0; fieldIndex < reportFields.length(); fieldIndex++){  
            WmReportField reportField = reportFields.retrieveField(fieldIndex);            
            if(getTrendFunctionList(dictionary, reportField).size() > 0){
                return true;
            }
        }
        
        return false;   
    }
    
    public static List getTrendFunctionList(WmExpDictionary dictionary, WmReportFieldList reportFields) throws WmDictionaryException{
        List trendFunctionList = new ArrayList();
        
        for(int fieldIndex = 0; fieldIndex < reportFields.length(); fieldIndex++){  
            WmReportField reportField = reportFields.retrieveField(fieldIndex);
            // Fields of type 'V' are skipped here, so they add nothing to the combined list.
            if(reportField.getFieldType() != 'V'){
                trendFunctionList.addAll(getTrendFunctionList(dictionary, reportField));
            }
        }
        
        return trendFunctionList;
    }
    
    public static List getTrendFunctionList(WmExpDictionary dictionary, WmReportField reportField) throws WmDictionaryException{        
        List trendFunctionList = new ArrayList();
        String fieldName = reportField.getFieldName();
        String entityName = reportField.getEntityName();
        // The entity is looked up before the type check, so a failed lookup throws even for fields
        // that would otherwise give an empty list.
        WmEntity entity = dictionary.findEntity(entityName);
        boolean groupKpi = reportField.getFieldType() == 'N';
        // Only type 'N' (group KPI) fields are parsed; every other type returns an empty list.
        if(groupKpi){
            return getTrendFunctionList(dictionary, entity, fieldName, groupKpi);
        }
        
        return trendFunctionList;
    }
    
    public static List getTrendFunctionList(WmExpDictionary dictionary, WmEntity entity, String fieldName, boolean groupKpi) throws WmDictionaryException{
            
        List trendNodeList = new ArrayList();
        try{
            KPIContext kpiContext = dictionary.getParsedKPIContext(entity, fieldName, groupKpi);
            // A KPI with no parsed context counts as having no trend functions rather than as an
            // error.
            if(kpiContext == null){
                return trendNodeList;
            }
            WmExpFactory factory = dictionary.getExpressionFactory();
            // The visitor walks the whole tree parsed from the calculation source, so trend calls
            // nested at any depth are collected.
            WmExpNode node = factory.parse(entity, kpiContext.getCalcsource(), false);
            TrendNodeListVisitor trendNodeVisitor = new TrendNodeListVisitor(dictionary);
            node.acceptVisitor(trendNodeVisitor);
            trendNodeList = trendNodeVisitor.getNodeList();
            
        }catch(SQLException sqlExp){
            _logger.error("SQL exception getting the reporting fields " + fieldName);
            throw new WmDictionaryException( "report.kpi.info.not.found", fieldName);
        }catch(Exception ex){
            _logger.error("Exception getting the reporting fields " + fieldName);
            throw new WmDictionaryException( "report.kpi.info.not.found", fieldName);
        }
        
        return trendNodeList;
    }
    
    /**
     * Returns the given fields as an array built through a set, leaving out the user defined and
     * primitive calculations that use trend functions. Any exception, including a null group
     * name, becomes an NSBH invalid field error.
     */
    public static WmCommonField[] removeForecastingFields(WmExpDictionary dictionary, String entityName, Set fields) throws LocalizedException{
        
        WmCommonField[] result = null;
        Set newFields = new HashSet();
        
        if (_logger.isDebugEnabled())
            _logger.debug( "Before removing any Forecasting fields we have " +fields.size() +" fields" );
        
        try{        
            // A failed lookup aborts the whole call.
            WmEntity entity = dictionary.findEntity(entityName);
            
            Iterator fieldIt = fields.iterator();
            while(fieldIt.hasNext()){
                WmCommonField field = (WmCommonField) fieldIt.next();
                
                // The UDC flag is also passed on as the group KPI flag, so UDC fields are parsed
                // as group KPIs and "Primitive Calc" fields as non-group KPIs; any other group
                // name is kept without parsing.
                boolean udc = field.getGroupName().equalsIgnoreCase("UDC");
                if((udc || field.getGroupName().equalsIgnoreCase("Primitive Calc"))
                        && getTrendFunctionList(dictionary, entity, field.getFieldName(), udc).size() > 0){
                    continue;
                }
                newFields.add(field);   
            }
        }
        catch(Exception ex){
            _logger.error("Exception remove forecasting reporting fields from NSBH or FilterNHigh options" + ex.getMessage());
            throw new LocalizedException("report.definition.NSBH.invalidField");
        } 
        
        // The array follows the HashSet's iteration order, not the order of the input set.
        result = new WmCommonField[newFields.size()];
        newFields.toArray(result);
        
        if (_logger.isDebugEnabled())
            _logger.debug( "After removing any Forecasting fields we have " +result.length +" fields" );
        
        return result;
    }
}
