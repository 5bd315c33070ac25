/*
 * Supplies a report definition that is parsed from XML once, at construction. Every later request
 * returns that same object.
 */
package com.jalnorex.prospect.enterpriseRP.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.xml.CastorSerializerWmReportDefValue;
import com.jalnorex.prospect.rpcontroller.RunnableReportPK;

import java.io.Reader;
import java.io.StringReader;

import org.apache.log4j.Logger;

public class CastorReportDetailsProvider implements ReportDetailsProvider
{

    private static Logger _logger = LogHelper.getLogger(CastorReportDetailsProvider.class);
    
    /**
     * The parsed definition, shared by every call. It has package access, so other classes in this
     * package can reach it.
     */
    WmReportDefValue _value;
    
    public CastorReportDetailsProvider(Reader reader)
    {
        _logger.info("Reading xml...");
        try {
            // A read failure is logged and leaves _value null, so getReportDetails then throws.
            _value = CastorSerializerWmReportDefValue.fromXML(reader);
        }
        catch (Exception e) {
            _logger.error("Could not read report definition from reader.",e);
        }
    }

    /**
     * Wraps the XML text in a reader, so both constructors go through the same parse and error
     * handling.
     */
    public CastorReportDetailsProvider(String xml)
    {
        this(new StringReader(xml));
    }
    
    /**
     * @see com.jalnorex.prospect.enterpriseRP.impl.ReportDetailsProvider#getReportDetails(int, com.jalnorex.prospect.rpcontroller.RunnableReportPK)
     */
    public WmReportDefValue getReportDetails(int taskStatusId, RunnableReportPK runnableReportPK)
        throws LocalizedException
    {
        // The task status id and report key are ignored, so each call returns the definition
        // parsed at construction.
        if (_value == null)
            throw new LocalizedException("report.definition.xml.read_error");
        return _value;
    }

}
