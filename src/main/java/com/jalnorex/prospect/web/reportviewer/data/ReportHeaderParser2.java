/*
 * Turns SAX-style start and end element events for a report's header section into report info and
 * column definitions on a shared ReportParserState. construct returns a parser only for the root
 * value element. The caller then forwards every start and end event to it until parseEndElement
 * returns true when that root closes. Start events track nesting depth, mark the report as
 * enterprise and open a new ColumnInfo for each fields element inside report-fields. End events
 * copy element text into the open column, or into the report type and name.
 */
package com.jalnorex.prospect.web.reportviewer.data;

import com.jalnorex.prospect.web.reportviewer.helper.ReportType;
import com.jalnorex.prospect.web.reportviewer.model.ColumnInfo;

import org.xml.sax.Attributes;

public class ReportHeaderParser2 implements ReportParserInterface {

    private static final String REPORTVALUE = "wm-report-def-value";
    private static final String REPORTFIELDLIST = "report-fields";
    private static final String FIELDS = "fields";

    private static final String AGGREGATION_TYPE = "aggregation-type";
    private static final String DIMENSION = "dimension";
    private static final String ORDINAL = "ordinal";
    private static final String HEADING1 = "heading1";
    private static final String HEADING2 = "heading2";
    private static final String ENTITY_NAME = "entity-name";
    private static final String DATA_TYPE = "data-type";
    private static final String DESCRIPTION = "description";

    private static final String FIELD_NAME = "field-name";
    private static final String GROUP_NAME = "group-name";
    private static final String NAME = "name";
    private static final String REPORT_TYPE = "report-type";

    private ColumnInfo _colInfo;
    private String _ordinal;
    private String _fieldName;

    /**
     * Nesting depth counted from the root element: the root's start makes it 1, a direct child's
     * end brings it back to 1, and the root's own end brings it to 0.
     */
    private int _depth;
    /**
     * True only between the start and end of report-fields, so a fields element elsewhere opens no
     * column.
     */
    boolean _inFieldList = false;

    public static boolean isStartElement(String name) {
        return REPORTVALUE.equals(name);
    }

    public static ReportParserInterface construct(String name) {
        if (ReportHeaderParser2.isStartElement(name)) {
            return new ReportHeaderParser2();
        }
        return null;
    }
    
    public ReportHeaderParser2() {        
    }
    
    public void parseStartElement(String name, Attributes attributes, ReportParserState state) {
        
        _depth ++;

        if (REPORTVALUE.equals(name)) {
            state.reportData.getReportInfo().setEnterprise(true);            
        } else if (REPORTFIELDLIST.equals(name)) {
            _inFieldList = true;
        } else if (FIELDS.equals(name) && _inFieldList) {
            // A new column replaces any open one; its values are collected until the matching
            // fields end.
            _colInfo = new ColumnInfo();
        }
                
    }

    public boolean parseEndElement(String name, ReportParserState state, StringBuffer text) {

        _depth --;
        // closing the root element finishes this parser
        if (_depth == 0 && REPORTVALUE.equals(name)) {
            return true;
        }
        
        // While a column is open, end events only fill that column, so report-type and name are
        // not read inside a column.
        if (_colInfo != null) {
            if (ORDINAL.equals(name)) {
                _ordinal = text.toString();
                _colInfo.setOrdinal(_ordinal);
            } else if (HEADING1.equals(name)) {
                _colInfo.setHeading1(text.toString());
            } else if (HEADING2.equals(name)) {
                _colInfo.setHeading2(text.toString());
            } else if (DESCRIPTION.equals(name)) {
                _colInfo.setComment(text.toString());
                _colInfo.setCommentType("Description");
            } else if (FIELD_NAME.equals(name)) {
                _fieldName = text.toString();
            }

            if (FIELDS.equals(name) && _inFieldList) {
                // Columns are stored keyed by ordinal; if no ordinal has been seen, the column is
                // dropped, and _colInfo is cleared in both cases.
                if (_ordinal != null) {
                    state.reportData.addColumnInfo(_ordinal, _colInfo);
                }
                
                _colInfo = null;
            }
        } else if (FIELD_NAME.equals(name)) {
            _fieldName = text.toString();
        } else if (REPORTFIELDLIST.equals(name)) {
            _inFieldList = false;
        } else if (REPORT_TYPE.equals(name)) {
            state.reportData.getReportInfo().setReportType(ReportType.getType(text.toString()));
        } else if (_depth == 1 && NAME.equals(name)) {
            state.reportData.getReportInfo().setReportName(text.toString());
        }

        return false;
    }
    
}
