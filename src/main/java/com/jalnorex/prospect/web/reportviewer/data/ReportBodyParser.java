/*
 * Turns the body or table section of a report document into column definitions and rows, fed tag
 * by tag by a SAX-style caller that passes each start tag with its attributes and each end tag
 * with its accumulated text. Each th inside thead becomes a ColumnName built from its text and the
 * attributes captured at its start tag, and the column order is built when thead closes. Inside
 * tbody each tr becomes a RowData whose td values are typed by the column at the same position;
 * the finished row is stored, folded into its rollup and counted, with a memory check every 1000
 * rows. Returns true at the end of body or table to mark this section as finished.
 */
package com.jalnorex.prospect.web.reportviewer.data;

import com.jalnorex.common.util.WmMemUtil;
import com.jalnorex.common.util.WmThrUtil;
import com.jalnorex.prospect.web.reportviewer.helper.DataHandler;
import com.jalnorex.prospect.web.reportviewer.model.ColumnName;
import com.jalnorex.prospect.web.reportviewer.model.Rollup;
import com.jalnorex.prospect.web.reportviewer.model.RowData;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;

/**
 * Parses the body of the report.
 */
public class ReportBodyParser implements ReportParserInterface {
  private static final String BODY = "body";
  private static final String TABLE = "table";
  private static final String THEAD = "thead";
  private static final String TBODY = "tbody";
  private static final String TH = "th";
  private static final String TR = "tr";
  private static final String TD = "td";
  private static final String DB_TYPE = "dbType";
  private static final String FORMAT = "format";
  private static final String IS_KEY = "isKey";
  private static final String IS_SPLIT_KEY = "isSplitKey";
  private static final String ROLLUP = "rollup";

  transient Log log = LogFactory.getLog(this.getClass());

  // fields
  private String _dbType;
  private String _format;
  private String  _key;
  private String _splitKey;
  private RowData _rowData;
  /**
   * Not reset per row, so a tr without a rollup attribute keeps the previous row's rollup, or null
   * before any has been seen.
   */
  private Rollup  _rollup;
  /**
   * Zero-based position of the next td in the current row, used to index the header column list.
   */
  private int _columnOrder;

  // handlers
  boolean _inColumnDef = false;
  boolean _inBody = false;

  /**
   * True for body or table; used both to create this parser and, at an end tag, to detect that the
   * section is over.
   */
  public static boolean isStartElement(String qName) {
    return(BODY.equals(qName) || TABLE.equals(qName));
  }

  public static ReportParserInterface construct(String qName) {
    if(isStartElement(qName)) return new ReportBodyParser();
    else                      return null;
  }

  /**
   * Controls and calls actual parsing.
   */
  public void parseStartElement(String qName, Attributes attrs, ReportParserState state) {
    // Reset on every start tag, so a th without isSplitKey gets "false". dbType, format and isKey
    // are not reset and carry their last seen value into later columns.
    _splitKey = "false";

    if(_inBody) {
      if(TR.equals(qName)) {
        _rowData = new RowData();
        _columnOrder = 0;
        for(int i = 0; i < attrs.getLength(); i++) {
          String name = attrs.getQName(i);
          String value = attrs.getValue(i);
          if(ROLLUP.equals(name)) {
            // Rollups are looked up by name in the report; a name not yet known gets a new Rollup
            // object.
            _rollup = state.reportData.getRollups().getRollup(value);
            if(null == _rollup) {
              _rollup = new Rollup(value);
            }
          }
        }
        _rowData.setRollup(_rollup);
      }

    } else if(THEAD.equals(qName)) {
      _inColumnDef = true;

    } else if(TBODY.equals(qName)) {
      _inBody = true;

    } else if(_inColumnDef && TH.equals(qName)) {
      for(int i = 0; i < attrs.getLength(); i++) {
        String name = attrs.getQName(i);
        String type = attrs.getType(i);
        String value = attrs.getValue(i);

        if(DB_TYPE.equals(name))        _dbType = value;
        else if(FORMAT.equals(name))    _format = value;
        else if(IS_KEY.equals(name))    _key = value;
        else if(IS_SPLIT_KEY.equals(name))  _splitKey = value;
      }
    }
  }

  public boolean parseEndElement(String qName, ReportParserState state, StringBuffer data) {
    if(_inBody) {
      if(TD.equals(qName)) {
        // Cell n is typed by header column n, so td order must follow th order; for example, the
        // third td uses getColumnName(2).
        ColumnName colName = state.reportData.getColumnName(_columnOrder);
        _rowData.addData(DataHandler.getColData(colName, data.toString()));
        _columnOrder++;

      } else if(TR.equals(qName)) {
        state.reportData.addRowData(_rowData);
        // The row is stored in the report before its values are folded into the rollup.
        DataHandler.buildRollup(state.reportData, _rowData);

        state.numRows++;
        // Runs at rows 1000, 2000, 3000 and so on.
        if(0 == (state.numRows % 1000)) performPeriodicCheck(state);

      } else if(TBODY.equals(qName)) {
        _inBody = false;
      }

    } else if(THEAD.equals(qName)) {
      _inColumnDef = false;
      // Column order can only be built once every th has been added, which is why it waits for the
      // end of thead.
      DataHandler.buildColumnOrder(state.reportData);

    } else if(TBODY.equals(qName)) {
      _inBody = false;

    } else if(_inColumnDef) {
      if(TH.equals(qName)) state.reportData.getColumnNameList().add(getColumnName(data.toString()));

    } else {
      // The end of body or table closes this section; any other unmatched end tag returns false.
      if(isStartElement(qName)) return true;
    }
    return false;
  }

  /**
   * If effective free memory is below 10485760 bytes (10 MiB), this asks for garbage collection,
   * waits one second and checks again, then throws OutOfMemoryError if memory is still short.
   * Otherwise, past 2000 rows (from the check at row 3000 on), it yields the thread.
   */
  private void performPeriodicCheck(ReportParserState state) {
    long availableMemory = WmMemUtil.getEffectiveFreeMemory();

    if(state.isDebug) log.debug("parsed " + state.numRows + " rows so far. Available mem: " + availableMemory + " bytes.");

    if(availableMemory < 10485760L) {
      log.warn("attempting memory cleanup. Memory status: " + WmMemUtil.getMemoryReport());
      System.gc(); WmThrUtil.sleep(1000); // wait for 1 sec.
      if(WmMemUtil.getEffectiveFreeMemory() < 10485760L) {
        log.warn("after cleanup: " + WmMemUtil.getMemoryReport());

        throw new OutOfMemoryError("ReportBodyParser: cannot satisfy the reserved memory requirements (10485760 bytes) after parsing " + state.numRows + ".");
      }
    }
    else if(state.numRows > 2000) { // past 2000 rows, give other threads some time on every check
      Thread.yield();
    }
  }

  private ColumnName getColumnName(String tempString) {
    // Combines the th text with the attribute values captured at its start tag.
    return new ColumnName(tempString, _dbType, _format, _key, _splitKey);
  }
}
