/*
 * Reads the report-def header of a report document into the shared ReportData: the report name and
 * type, per-column info, and header and footer notes. Start tags set flags and create a ColumnInfo
 * for each def-field or field. End tags fill that object or the report info from the accumulated
 * text, and the field's own end tag stores it under its ordinal. Headings, descriptions and
 * comments count only inside def-field-list or field-annotations, and value text only inside a
 * HeadNote or FootNote attribute. The end of report-def returns true to signal that the header is
 * done.
 */
package com.jalnorex.prospect.web.reportviewer.data;

import com.jalnorex.prospect.web.reportviewer.helper.ReportType;
import com.jalnorex.prospect.web.reportviewer.model.ColumnInfo;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;

/**
 * Parses the header of the report.
 */
public class ReportHeaderParser implements ReportParserInterface {
  transient Log log = LogFactory.getLog(this.getClass());

  private static final String REPORT_DEF              = "report-def";
  private static final String REPORT_NAME             = "name";
  private static final String REPORT_DEF_TYPE           = "type";
  private static final String REPORT_DOWNLOADED         = "downloaded";
  private static final String REPORT_DEF_FIELD_LIST       = "def-field-list";
  private static final String REPORT_DEF_FIELD          = "def-field";
  private static final String REPORT_FIELD_NAME         = "field-name";
  private static final String REPORT_FIELD_DESCRIPTION     = "description";
  private static final String REPORT_FIELD_ORDINAL        = "ordinal";
  private static final String REPORT_HEADING1           = "heading1";
  private static final String REPORT_HEADING2           = "heading2";
  /**
   * Same tag name as REPORT_DEF_TYPE; at an end tag, any "type" element is read as the report type
   * wherever it appears.
   */
  private static final String REPORT_TYPE               = "type";
  private static final String REMOTE_REPORT_SETTINGS      = "remote-report-settings";

  private static final String REPORT_FIELD_ANNOTATIONS    = "field-annotations";
  private static final String REPORT_FIELD            = "field";
  private static final String REPORT_FIELD_COMMENT      = "field-comment";
  private static final String REPORT_FIELD_TYPE         = "type";
  private static final String REPORT_ATTRIBUTES         = "attributes";
  private static final String REPORT_ATTRIBUTE          = "attribute";
  private static final String ATTRIBUTE_HEADER          = "HeadNote";
  private static final String ATTRIBUTE_FOOTER          = "FootNote";
  private static final String REPORT_VALUE              = "value";

  // fields
  private String _fieldName;
  /**
   * Not cleared between fields; holds the last ordinal seen, taken from a field's first attribute
   * or from an ordinal element.
   */
  private String _ordinal;
  /**
   * The column being filled, replaced at each def-field or field start tag.
   */
  private ColumnInfo _colInfo;

  /**
   * Set only to true, and only at the report-def start tag.
   */
  private boolean _isEnterprise;
  // handlers
  private boolean _inDef = false;
  private boolean _inColumnDef   = false;
  private boolean _inData   = false;
  private boolean _inDefFieldList = false;
  private boolean _inDontPurgeNullRows = false;
  private boolean _inHeader = false;
  private boolean _inFooter = false;

  private String _dbType;
  private String _format;
  private String  _key;
  private String _splitKey;
  private long  _numRows = 0;
  private boolean   _isDebug = false;

  public static boolean isStartElement(String qName) {
    return REPORT_DEF.equals(qName);
  }

  public static ReportParserInterface construct(String qName) {
    if(isStartElement(qName)) return new ReportHeaderParser();
    else                      return null;
  }

  /**
   * Controls and calls actual parsing.
   */
  public void parseStartElement(String qName, Attributes attrs, ReportParserState state) {
    // Catch the start element and perform the appropriate action
    if(REPORT_DEF.equals(qName)) {
      _inDef = true;
      // the report is enterprise unless its first attribute is type="downloaded"
      if(((null == attrs.getQName(0)) ||
           REPORT_DEF_TYPE.equals(attrs.getQName(0))) &&
          !REPORT_DOWNLOADED.equals(attrs.getValue(0))) {
        // Enterprise holds when report-def has no attributes (getQName(0) and getValue(0) are
        // null) or when its first attribute is named type with any value except downloaded. A
        // first attribute with another name, such as name="x", leaves the report non-enterprise.
        _isEnterprise = true;
        state.reportData.getReportInfo().setEnterprise(true);
      }

    } else if(REPORT_DEF_FIELD_LIST.equals(qName) ||
              REPORT_FIELD_ANNOTATIONS.equals(qName)) {
      // Both list elements share one flag, so headings and comments are accepted in either.
      _inDefFieldList = true;

    } else if(REPORT_ATTRIBUTE.equals(qName)) {
      _inDontPurgeNullRows = false;
      // Only the first attribute's value decides the kind; for example, HeadNote routes later
      // value texts to the header list.
      if(ATTRIBUTE_HEADER.equals(attrs.getValue(0))) {
        _inHeader = true;
        _inFooter = false;
      } else if(ATTRIBUTE_FOOTER.equals(attrs.getValue(0))) {
        _inHeader = false;
        _inFooter = true;
      }
      // other attribute types are left as they are

    } else if(REPORT_DEF_FIELD.equals(qName) ||
              REPORT_FIELD.equals(qName)) {
      _colInfo = new ColumnInfo();
      if(REPORT_FIELD.equals(qName)) {
        // A field takes its ordinal from its first attribute, while a def-field gets it later from
        // an ordinal child element.
        _ordinal = attrs.getValue(0);
        _colInfo.setOrdinal(_ordinal);
      }

    } else if(REPORT_FIELD_COMMENT.equals(qName) && _inDefFieldList) {
      // The first attribute gives the comment type; the comment text arrives at the matching end
      // tag.
      _colInfo.setCommentType(attrs.getValue(0));
    }
  }

  public boolean parseEndElement(String qName, ReportParserState state, StringBuffer data) {
    if(REPORT_NAME.equals(qName)) {
      state.reportData.getReportInfo().setReportName(data.toString());

    } else if(REPORT_TYPE.equals(qName)) {
      state.reportData.getReportInfo().setReportType(ReportType.getType(data.toString()));

    } else if(REPORT_DEF_FIELD.equals(qName) ||
              REPORT_FIELD.equals(qName)) {
      // Because _ordinal keeps its last value, this only skips fields that end before any ordinal
      // has been read.
      if(null != _ordinal) {
        state.reportData.addColumnInfo(_ordinal, _colInfo);
      }

    } else if(REPORT_FIELD_NAME.equals(qName)) {
      _fieldName = data.toString();

    } else if(REPORT_FIELD_ORDINAL.equals(qName)) {
      _ordinal = data.toString();
      _colInfo.setOrdinal(_ordinal);

    } else if(REPORT_HEADING1.equals(qName) && _inDefFieldList) {
      _colInfo.setHeading1(data.toString());

    } else if(REPORT_HEADING2.equals(qName) && _inDefFieldList) {
      _colInfo.setHeading2(data.toString());

    } else if(REPORT_FIELD_DESCRIPTION.equals(qName) && _inDefFieldList) {
      _colInfo.setComment(data.toString());
      // A description overrides any comment type set by a field-comment start tag, and whichever
      // text element ends last supplies the comment.
      _colInfo.setCommentType("Description");

    } else if(REPORT_FIELD_COMMENT.equals(qName) && _inDefFieldList) {
      _colInfo.setComment(data.toString());

    } else if(REPORT_VALUE.equals(qName)) {
      // Value text outside a HeadNote or FootNote attribute is dropped.
      if(_inHeader) {
        state.reportData.getReportInfo().addHeader(data.toString());
      } else if(_inFooter) {
        state.reportData.getReportInfo().addFooter(data.toString());
      }

    } else if(REPORT_DEF_FIELD_LIST.equals(qName) ||
              REPORT_FIELD_ANNOTATIONS.equals(qName)) {
      _inDefFieldList = false;

    } else if(REPORT_ATTRIBUTE.equals(qName)) {
      // Cleared at each attribute end so that values in the next attribute are not routed by the
      // previous kind.
      _inHeader = false;
      _inFooter = false;

    } else if(REPORT_DEF.equals(qName)) {
      // this is the end of header. the body is next.
      return true;
    }
    // Every other end tag, including unknown ones, leaves the header in progress.
    return false;
  }
}
