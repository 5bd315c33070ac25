package com.jalnorex.prospect.enterpriseRP.pipeline.output;

import com.jalnorex.prospect.enterprise.xml.OutputRenderingOptions;

import java.util.Map;

/**
 * Set of renderering options for building a report.
 */
public class ReportOutputRenderingOptions implements OutputRenderingOptions {

    private String _description;
    /**
     * Stays zero until setKeyCount is called.
     */
    private int _keyCount;
    private Map<String,String> _nameMap;
    private Map<String,String> _timeFormats;
    /**
     * Defaults to UTF-16 unless setEncoding is called before rendering.
     */
    private String _encoding = "UTF-16";
    
    
    /**
     * Construct options.
     * @param description description of the report generated.
     * @param timeFormats formatting for times for the fields.
     */
    public ReportOutputRenderingOptions(String description, Map<String,String> timeFormats ) {
        _description = description;
        _timeFormats = timeFormats;
    } // ReportOutputRenderingOptions.
    
    
    /**
     * Name map from SQL name to more friendly display.
     * @param nameMap
     */
    public void setNameMap(Map<String,String> nameMap) {
        _nameMap = nameMap;
    } // setNameMap.
    
    
    /**
     * Number of keys to identify a row.
     * @param keyCount
     */
    public void setKeyCount(int keyCount) {
        _keyCount = keyCount;
    } // setKeyCount
    
    
    
    public String getCaption() {
        return _description;
    }

    public String getIndent() {
        // A single space is always used as the indent.
        return " ";
    }

    public int getKeyCount() {
        return _keyCount;
    }

    public String getFieldName(String key) {
        // Throws NullPointerException if setNameMap was never called; returns null for names that
        // are not in the map.
        return _nameMap.get(key);
    }

    public Map<String, String> getTimeFormats() {
        return _timeFormats;
    } // getTimeFormats

    public String getEncoding() {
        return _encoding;
    }
    
    public void setEncoding( String val ) {
        _encoding = val;
    }

} // ReportOutputRenderingOptions.
