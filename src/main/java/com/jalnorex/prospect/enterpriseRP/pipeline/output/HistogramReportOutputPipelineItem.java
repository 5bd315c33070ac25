/*
 * Renders a histogram-style report by rewriting the report definition before output. Every
 * non-null original report field is added to the group-by, and the field list is replaced by a
 * single integer "Count" field. Only then is the result set rendered with the changed definition
 * and the row count stored on the job context. The renderer's inner renderer must be an
 * XMLEnterpriseReportRenderer, or the casts throw ClassCastException.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline.output;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.enterprise.xml.XMLEnterpriseReportRenderer;

import java.sql.ResultSet;
import java.util.Set;

public class HistogramReportOutputPipelineItem extends ReportOutputPipelineItem {

    
    public HistogramReportOutputPipelineItem(String tag, Set packages, ReportOutputRenderer renderer ) {
        super(tag, packages, renderer);
    } // HistogramReportOutputPipelineItem
    
    
    /**
     * Process the results.
     * @param context current job context.
     * @param rs resultset.
     * @throws LocalizedException
     */
    protected void processResultSet(PipelineContext context, ResultSet rs ) throws LocalizedException {
    	
    WmReportField countField = new WmReportField();
    
    countField.setFieldName("Count");
    countField.setDataType("Integer");
    countField.setHeading1("Count");
    countField.setGroupName("*** USE XML FROM LOG FOR DEBUGGING ***");

    WmReportFieldList fieldList = new WmReportFieldList();
    
    fieldList.add(countField);
    
    // The original fields are read here, before setReportFields replaces them with the single
    // Count field.
    WmReportField[] origFieldList = ((XMLEnterpriseReportRenderer)_renderer._renderer).getReportDef().getReportFields().getFields();
    
    int count = 0;
    
    for(count = 0; count<origFieldList.length; count++ ) {
    	// Null entries in the original field array are skipped, not grouped.
    	if(origFieldList[count]!=null) {
    		((XMLEnterpriseReportRenderer)_renderer._renderer).getReportDef().getGroupBy().addFields(origFieldList[count]);
    	}
    }
    
    ((XMLEnterpriseReportRenderer)_renderer._renderer).getReportDef().setReportFields(fieldList);    	
    	
        // Rendering happens after the definition change, so the output shows the group-by fields
        // plus Count.
        int rowCount = _renderer.processResultSet(rs);
            
        context.setRowCount(rowCount);
    } // processResultSet


} // HistogramReportOutputPipelineItem
