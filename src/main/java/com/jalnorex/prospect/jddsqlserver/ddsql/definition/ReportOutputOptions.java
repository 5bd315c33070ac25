/*
 * Holds a report's output settings: page layout, stylesheet, user macro, destinations, file
 * format, delimiter, directory and split key. Each field starts with a default and is filled by
 * fromTokenizer. That method reads seventeen tokens in a fixed order and hands each one to a
 * string setter, which stores it as is, parses it as an int, or turns it into a boolean. Turning
 * on Excel format also forces the delimiter to a tab. Read the results back through the getters.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.definition;

import com.jalnorex.common.model.WmTokenizer;

import java.io.Serializable;

/**
* Report parameters.
*/
public class ReportOutputOptions implements Serializable {
    /**
     * These defaults hold until fromTokenizer runs: reduction ratio 100, one page wide and one
     * page tall, file format 0, every flag false and every string empty.
     */
    int _reductionRatio = 100;
    int _pagesWide = 1;
    int _pagesTall = 1;
    int _fileFormat = 0;
    boolean _excelFormat = false;
    boolean _toDisplay = false;
    boolean _toPrinter = false;
    boolean _toFile = false;
    boolean _hideKey = false;
    
    String _orientation = "";
    String _scalingType = "";
    String _styleSheet = "";
    String _userMacro = "";     // filename of the user-defined macro to run
    String _formatName = "";
    String _delimiter = "";
    String _directory = "";
    String _splitKey = "";
    
    public String getOrientation() { return _orientation; }
    public String getScalingType() { return _scalingType; }
    public String getStyleSheet() { return _styleSheet; }
    public String getUserMacro() { return _userMacro; }
    public String getFormatName() { return _formatName; }
    public String getDelimiter() { return _delimiter; }
    public String getDirectory() { return _directory; }
    public String getSplitKey() { return _splitKey; }
    
    public int getReductionRatio() { return _reductionRatio; }
    public int getPagesWide() { return _pagesWide; }
    public int getPagesTall() { return _pagesTall; }
    
    public int getFileFormat()  { return _fileFormat; }
    
    public boolean getToDisplay() { return _toDisplay; }
    public boolean getToPrinter()  { return _toPrinter; }
    public boolean getToFile() { return _toFile; }
    public boolean getExcelFormat() { return _excelFormat; }
    public boolean getHideKey() { return _hideKey; }
    
    
    /**
     * Every token is consumed by position, so the source must supply all seventeen values in
     * exactly this sequence. A non-numeric token for the ratio, page counts or file format makes
     * Integer.parseInt throw, and any fields read before it stay set.
     */
    public void fromTokenizer(WmTokenizer st) {
        setOrientation(st.nextToken());    
        setScalingType(st.nextToken());    
        setReductionRatio(st.nextToken());
        setPagesWide(st.nextToken());      
        setPagesTall(st.nextToken());      
        setStyleSheet(st.nextToken());     
        setUserMacro(st.nextToken());
        setToDisplay(st.nextToken());      
        setToPrinter(st.nextToken());      
        setToFile(st.nextToken());         
        // The delimiter is read before the Excel flag. When that flag turns out true,
        // setExcelFormat replaces the delimiter token just stored with a tab.
        setDelimiter(st.nextToken());      
        setDirectory(st.nextToken());   
        setExcelFormat(st.nextToken());
        setFileFormat(st.nextToken());
        setFormatName(st.nextToken());
        setSplitKey(st.nextToken());
        setHideKey(st.nextToken());
    }
    
    
    //------------------------------------------------------------------------- 
    //-- Internal Methods to support Streaming Read operations
    //------------------------------------------------------------------------- 
    boolean toBoolean(String val) { return (val.charAt(0) == 'Y') || (val.charAt(0) == '1') || (val.charAt(0) == 'y'); }
    
    void setOrientation(String v) { _orientation = v; }
    void setScalingType(String v) { _scalingType = v; }
    /**
     * The string overloads used when reading tokens parse with Integer.parseInt, which throws on
     * an empty or non-numeric token. The int overloads set the value directly.
     */
    void setReductionRatio(String v) { _reductionRatio = Integer.parseInt(v); }
    void setReductionRatio(int v) { _reductionRatio = v; }
    void setPagesWide(String v) { _pagesWide = Integer.parseInt(v); }
    void setPagesWide(int v) { _pagesWide = v; }
    void setPagesTall(String v) { _pagesTall = Integer.parseInt(v); }
    void setPagesTall(int v) { _pagesTall = v; }
    void setStyleSheet(String v) { _styleSheet = v; }
    void setUserMacro(String v) { _userMacro = v; }
    void setFileFormat(String v) { _fileFormat = Integer.parseInt(v); }
    void setFileFormat(int v) { _fileFormat = v; }
    void setFormatName(String v) { _formatName = v; }
    /**
     * A flag is true only when the first character is 'Y', 'y' or '1'. For example, "Yes" and "1"
     * give true, while "N", "0" and "true" give false.
     */
    void setToDisplay(String v) { _toDisplay = toBoolean(v); }
    void setToDisplay(boolean v) { _toDisplay = v; }
    void setToPrinter(String v) { _toPrinter = toBoolean(v); }
    void setToPrinter(boolean v) { _toPrinter = v; }
    void setToFile(String v) { _toFile = toBoolean(v); }
    void setToFile(boolean v) { _toFile = v; }
    void setDelimiter(String v) { _delimiter = v; }
    void setDirectory(String v) { _directory = v; }
    void setSplitKey(String v) { _splitKey = v; }
    void setHideKey(String v) { _hideKey = toBoolean(v); }
    void setHideKey(boolean v) { _hideKey = v; }
    /**
     * Setting the flag to false leaves the delimiter as it is, so a tab set by an earlier true
     * call stays in place.
     */
    void setExcelFormat(String v) { _excelFormat = toBoolean(v); if (_excelFormat) _delimiter = "\t"; }
    void setExcelFormat(boolean v) { _excelFormat = v; if (_excelFormat) _delimiter = "\t"; }
}
