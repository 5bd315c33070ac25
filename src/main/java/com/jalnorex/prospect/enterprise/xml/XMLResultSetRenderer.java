/*
 * Writes a JDBC result set to a Writer as an XML table: a thead with an optional caption and one
 * th per visible column, then a tbody with one tr per row and one td per visible cell. Each render
 * call first stores the writer, metadata and options in instance fields, and every header and row
 * helper then reads those fields, so the helpers only work after render has set them, and one
 * instance cannot render two result sets at the same time. Spool-file metadata switches on
 * hidden-column skipping, split-key flags and the TOTALS/AVERAGE rollup rule. Rows with key
 * columns carry a rollup attribute with one 0/1 digit per key.
 */
package com.jalnorex.prospect.enterprise.xml;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.WmXmlUtil;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTime;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTimeFormat;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.enterprise.spoolfile.WmSpoolFileResultSetMetaData;

import java.io.IOException;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Map;

import org.apache.log4j.Logger;

public class XMLResultSetRenderer implements ResultSetRenderer
{

    public XMLResultSetRenderer()
    {
      _indent = null;
      _indent2 = null;
      _rows = 0;
      _colCount = 0;
      _keyCount = 0;
      _opts = null;
      _mdata = null;
      _writer = null;
      _spoolMdata = null;
    }

    public int getRows()
    {
      return _rows;
    }

    /**
     * Always true, whatever was rendered.
     */
    public boolean isRenderingToFile()
    {
      return true;
    }

    /**
     * Renders the rows as the three-argument form does; the encoding is declared by the
     * renderer of the enclosing document.
     */
    public int render(Writer outputWriter, ResultSet resultSet, RenderingOptions opts, String encoding)
        throws SQLException, IOException
    {
      return render(outputWriter, resultSet, opts);
    }

    /**
     * Simple rendering method for ad-hoc reports
     */
    public int render(Writer outputWriter, ResultSet resultSet, RenderingOptions opts)
        throws SQLException, IOException 
    {
      // The start time is read before the try so the finally block can log the elapsed time even
      // after an early return or an exception.
      long timed = System.currentTimeMillis();

      try
      {
        // A null writer or result set returns 0 before _rows is reset, so getRows and the debug
        // log still report the previous render's count.
        if ((outputWriter == null) || (resultSet == null))
        { return 0; }

        _writer = outputWriter;
        // Metadata must be set before haveRenderableCols and renderHeader read _mdata. Options
        // must be set before any _indent write, because setCurrentOptions is what builds the
        // indents.
        setMetaData(resultSet); 
        setCurrentOptions(opts);
        _rows = 0;

        // False both for zero columns and for spool metadata whose columns are all hidden. Either
        // way a single empty table element is written.
        if (!haveRenderableCols())
        {
          // no need to build the XML result set if we have 0 columns
          _writer.write(_indent);
          _writer.write("<table/><!-- table has no columns -->");
        } else
        {
          _writer.write("<table>");
          renderHeader();

          // build the XML result set
          _writer.write(_indent);
          _writer.write("<tbody>");
          // Counts hidden columns too; the spool row renderer skips them one by one.
          _colCount = _mdata.getColumnCount();
          // The row renderer is chosen once per call, so every row of one result set takes the
          // same path.
          if (_spoolMdata == null)
          {
            while (resultSet.next())
            {
              _rows++;
              renderGeneratedCurrentRow(resultSet);
            }
          } else // spool metadata present
          {
            while (resultSet.next())
            {
              _rows++;
              renderDownloadedCurrentRow(resultSet);
            }
          }
          // An empty tbody gets a marker comment. Otherwise a final indent puts the closing tag on
          // its own line after the last tr.
          if (_rows == 0)
          {
            _writer.write("<!-- no data -->");
          } else
          {
            _writer.write(_indent);
          }

          // These closing newlines are a literal \n, while each indent starts with the platform
          // line separator.
          _writer.write("</tbody>\n</table>\n");
        }
        _writer.flush();

      } finally
      {
        if (_logger.isDebugEnabled())
        {
          timed = System.currentTimeMillis() - timed;
          _logger.debug(_rows+" rows rendered in "+timed+" ms.");
        }
      }
      return _rows;
    }

    /**
     * Same flow as the three-argument render, except that renderHeader(reportDef) names the
     * group-by columns from the report definition.
     */
    public int render(Writer outputWriter, ResultSet resultSet, RenderingOptions opts, WmReportDefValue reportDef)
        throws SQLException, IOException
    {
      long timed = System.currentTimeMillis();

      try
      {
        if ((outputWriter == null) || (resultSet == null))
        { return 0; }

        _writer = outputWriter;
        setMetaData(resultSet); 
        setCurrentOptions(opts);
        _rows = 0;

        if (!haveRenderableCols())
        {
          // no need to build the XML result set if we have 0 columns
          _writer.write(_indent);
          _writer.write("<table/><!-- table has no columns -->");
        } else
        {
          _writer.write("<table>");
          renderHeader(reportDef);

          // build the XML result set
          _writer.write(_indent);
          _writer.write("<tbody>");
          _colCount = _mdata.getColumnCount();
          if (_spoolMdata == null)
          {
            while (resultSet.next())
            {
              _rows++;
              renderGeneratedCurrentRow(resultSet);
            }
          } else // spool metadata present
          {
            while (resultSet.next())
            {
              _rows++;
              renderDownloadedCurrentRow(resultSet);
            }
          }
          if (_rows == 0)
          {
            _writer.write("<!-- no data -->");
          } else
          {
            _writer.write(_indent);
          }

          _writer.write("</tbody>\n</table>\n");
        }
        _writer.flush();

      } finally
      {
        if (_logger.isDebugEnabled())
        {
          timed = System.currentTimeMillis() - timed;
          _logger.debug(_rows+" rows rendered in "+timed+" ms.");
        }
      }
      return _rows;
    }

    /**
     * Renders one row on the plain (non-spool) path. Each key column adds one rollup digit.
     * Example with keys "East", SQL null, "-null-": rollup="101", and the cells are <td>East</td>,
     * <td />, <td></td>.
     */
    protected void renderGeneratedCurrentRow(ResultSet resultSet) throws IOException, SQLException
    {
      _writer.write(_indent);
      _writer.write("<tr");

      if (_keyCount <= 0)
      {
        _writer.write(">");
      } else
      {
        _writer.write(" rollup=\"");

        String keyVal = null;
        for (int i = 1; i <= _keyCount; i++)
        {
          // wasNull must be called right after this getString for the same column, so reading and
          // testing cannot be split. The value is cached so the cell loop reuses it, including the
          // blanked marker.
          _keyValues[i] = resultSet.getString(i);

          if ("-null-".equals(_keyValues[i])) // our marker for null
          {
            _keyValues[i] = "";
            _writer.write('1');
          } else
          {
            _writer.write(resultSet.wasNull()?'0':'1');
          }
        }
        _writer.write("\">");
      }

      // No hidden-column test is needed here: this path only runs without spool metadata, where
      // every column is renderable.
      for (int i = 1; i <= _colCount; i++)
      {
        String val = (i > _keyCount) ? resultSet.getString(i) : _keyValues[i];
        _writer.write(_indent2);

        if (val == null)
        {
          _writer.write("<td />");
        } else
        {
          _writer.write("<td>");
          writeEscapedCharacterEntities(_writer, val);
          _writer.write("</td>");
        }
      }
      _writer.write(_indent);
      _writer.write("</tr>");
    }

    /**
     * Renders one row on the spool path. Hidden columns are skipped, so the td count matches the
     * th count in the header.
     */
    protected void renderDownloadedCurrentRow(ResultSet resultSet) throws IOException, SQLException
    {
      _writer.write(_indent);
      _writer.write("<tr");

      if (_keyCount <= 0) 
      {
        _writer.write(">");
      } else
      {
        _writer.write(" rollup=\"");

        String keyVal = null;
        for (int i = 1; i <= _keyCount; i++)
        {
          // writeKeyRollupLevel calls wasNull, so it has to follow this getString directly. The
          // raw value, including any TOTALS or AVERAGE text, is kept for the cell.
          keyVal = resultSet.getString(i);
          writeKeyRollupLevel(resultSet, keyVal);
          _keyValues[i] = keyVal;
        }
        _writer.write("\">");
      }

      for (int i = 1; i <= _colCount; i++)
      {
        if (this.isRenderableColumn(i))
        { 
          String val = (i > _keyCount) ? resultSet.getString(i) : _keyValues[i];
          _writer.write(_indent2);

          if (val == null) 
          {
            _writer.write("<td/>");
          } else 
          {
            _writer.write("<td>");
            writeEscapedCharacterEntities(_writer, val);
            _writer.write("</td>");
          }
        }
      }

      _writer.write(_indent);
      _writer.write("</tr>");
    }

    /**
     *  utility method to write a string to a Writer, escaping
     * all the special XML charaters.
     *@param writer the Writer instance to which the rendered XML is
     * written
     *@param xmlString the string to render
     *@exception IOException for IO-based exceptions encountered by the
     * Writer instance
     */
    public static void writeEscapedCharacterEntities(Writer writer, String xmlString) throws IOException 
    {
      char c;
      int len = 0;
      // Null or empty input writes nothing. Otherwise each of the five XML special characters
      // becomes an entity and every other char is copied. Example: a<b & "c" becomes a&lt;b &amp;
      // &quot;c&quot;.
      if ((xmlString != null) && ((len=xmlString.length()) > 0)) {
        for (int i = 0; i < len; i++) {
          c = xmlString.charAt(i);
          switch (c) {
	  	  case'<':
		    writer.write("&lt;");
		    break;
                  case'"':
		    writer.write("&quot;");
		    break;
                  case'\'':
                    writer.write("&apos;");
                    break;
                  case'&':
                    writer.write("&amp;");
                    break;
                  case '>':
                    writer.write("&gt;");
                    break;
	 	  default:
		    writer.write(c);
                    break;
          }
        }
      }
    }

    /**
     * The column name is escaped before mapping. That escaped, mapped name is therefore what
     * getFieldName, the time-format lookup in writeTypeInfo and the th text all see.
     */
    protected void renderHeader() throws SQLException, IOException
    {
      int nCols = _mdata.getColumnCount();

      _writer.write(_indent);
      _writer.write("<thead>");

      // The caption element is written only when options are present.
      if (_opts != null)
      {
        _writer.write(_indent);
        WmXmlUtil.writeXml(_writer, "caption", _opts.getCaption());
      }

      _writer.write(_indent);
      _writer.write("<tr>");

      String columnName = null;
      for (int i = 1; i <= nCols; i++)
      {
        if (isRenderableColumn(i))
        { 
          _writer.write(_indent2);
          _writer.write("<th");

          columnName = getMappedFieldName(
              WmXmlUtil.escapeCharacterEntities(_mdata.getColumnName(i)));

          writeTypeInfo(columnName, i);
          writeKeyInfo(i);
          writeSplitColInfo(i);

          // write(int) writes the single character 62, '>', which closes the th start tag after
          // its attributes.
          _writer.write(62);
          _writer.write(columnName);

          _writer.write("</th>");
        }
      }
      _writer.write(_indent);
      _writer.write("</tr>");
      _writer.write(_indent);
      _writer.write("</thead>");
    }

    
    /**
     * Like renderHeader(), but columns that hold group-by fields are named ENTITY.FIELD in upper
     * case from the report definition, without escaping or mapping. reportDef must have a group-by
     * with a group-by-time part.
     */
    protected void renderHeader(WmReportDefValue reportDef) throws SQLException, IOException
    {
      WmReportFieldList reportFieldList = reportDef.getReportFields();
      
      int nCols = _mdata.getColumnCount();

      _writer.write(_indent);
      _writer.write("<thead>");

      if (_opts != null)
      {
        _writer.write(_indent);
        WmXmlUtil.writeXml(_writer, "caption", _opts.getCaption());
      }

      _writer.write(_indent);
      _writer.write("<tr>");

      String columnName = null;
      
      WmReportField[] fields        = reportFieldList.getFields()                 ;
      int             fieldCount    = fields.length                               ;
      WmReportField   fld           = null                                        ;
      String          columnType    = ""                                          ;
      
      int offset = 0;
      
      // When time groupings come first, each enabled time grouping adds one column before the
      // group-by fields, and offset counts those columns.
      boolean timeFirst = reportDef.getGroupBy().getGroupByTime().getTimeFirst();
      
      if ( timeFirst )
      {
        WmGroupByTime gt = reportDef.getGroupBy().getGroupByTime();
        
        if ( gt.getFive() )
        {
          offset++;
        }
        if ( gt.getTen() )
        {
          offset++;
        }
        if ( gt.getFifteen() )
        {
          offset++;
        }
        if ( gt.getThirty() )
        {
          offset++;
        }
        if ( gt.getHour() )
        {
          offset++;
        }
        if ( gt.getDay() )
        {
          offset++;
        }
        if ( gt.getMonth() )
        {
          offset++;
        }
        if ( gt.getQuarter() )
        {
          offset++;
        }
        if ( gt.getYear() )
        {
          offset++;
        }
        if ( gt.getWeek() )
        {
          offset++;
        }
        if ( gt.getWeekday() )
        {
          offset++;
        }
      }
      
      // The group-by field list is copied into an array sized to its length, so fields are indexed
      // from 0.
      WmReportField groupFields[] = new WmReportField[reportDef.getGroupBy().getFields().length()];
      reportDef.getGroupBy().getFields().toArray(groupFields);
      
      // This increment turns the number of preceding columns into the 1-based index of the first
      // group column. Example: day and month enabled with time first, plus two group fields:
      // offset = 3, so columns 3 and 4 take groupFields[0] and groupFields[1]. With no time
      // columns, offset = 1.
      if ( groupFields.length > 0 )
      {
        offset++;
      }
      
      for (int i = 1; i <= nCols; i++)
      {
        if (isRenderableColumn(i))
        { 
          _writer.write(_indent2);
          _writer.write("<th");

          // Columns outside the group-field range fall back to the metadata name, mapped through
          // the options.
          if ( i >= offset && i < offset+groupFields.length )
          {
            columnName = new StringBuffer().append(groupFields[i-offset].getEntityName()).append(".").append(groupFields[i-offset].getFieldName()).toString().toUpperCase();
          }
          else
          {
            columnName = getMappedFieldName(
                WmXmlUtil.escapeCharacterEntities(_mdata.getColumnName(i)));
          }
          
          writeTypeInfo(columnName, i);
          writeKeyInfo(i);
          writeSplitColInfo(i);
          
          _writer.write(62);
          _writer.write(columnName);
          
          _writer.write("</th>");
        }
      }
      _writer.write(_indent);
      _writer.write("</tr>");
      _writer.write(_indent);
      _writer.write("</thead>");
      
      // Prints to standard output on every call, not through the logger.
      System.out.println("XMLResultsetRenderer.renderHeader Ends ");
    }

    /**
     * If there is no metadata, the fields keep their previous values. Spool metadata is recognised
     * by its type; other metadata clears the spool metadata of an earlier render.
     */
    private boolean setMetaData(ResultSet rs) throws SQLException
    {
      ResultSetMetaData mdata = rs.getMetaData();
      if (mdata == null)
      { return false; }

      _mdata = mdata;
      if (mdata instanceof WmSpoolFileResultSetMetaData)
      {
        if (_logger.isDebugEnabled())
        {
          _logger.debug("using WmSpoolFileResultSetMetaData");
        }

        // Keeping the spool metadata is what routes rows to renderDownloadedCurrentRow. It also
        // drives hidden columns, split-key flags and the TOTALS/AVERAGE rollup rule.
        _spoolMdata = (WmSpoolFileResultSetMetaData)mdata;
      }
      else
      {
        _spoolMdata = null;
      }

      return true;
    }

    /**
     * With null options, the earlier _opts, _keyCount and _keyValues stay in force, so a later
     * render without options reuses them. The indents are rebuilt either way.
     */
    private void setCurrentOptions(RenderingOptions opts)
    {
      if (opts != null)
      {
        _opts = opts;
        _keyCount = _opts.getKeyCount();
        // Sized keyCount+1 so the 1-based column indexes 1..keyCount can be used directly; slot 0
        // is never used.
        _keyValues = new String[_keyCount + 1];
      }

      setIndents();
    }
    
    private void setIndents()
    {
      // Example: an option indent of two spaces gives _indent = separator + 2 spaces and _indent2
      // = separator + 4 spaces. When no options have ever been set, both are just the separator.
      String nl = System.getProperty("line.separator");
      String indent = new StringBuffer().append(nl)
                                        .append((_opts != null)?_opts.getIndent():"").toString();

      String indent2 = new StringBuffer().append(indent)
                                         .append((_opts != null)?_opts.getIndent():"").toString();

      _indent = new char[indent.length()];
      indent.getChars(0, indent.length(), _indent, 0);

      _indent2 = new char[indent2.length()];
      indent2.getChars(0, indent2.length(), _indent2, 0);
    }

    private boolean haveRenderableCols() throws SQLException
    {
      int nCols = _mdata.getColumnCount();
      if (nCols == 0) 
      {
        return false;
      } 

      // Example: 5 columns with 5 hidden returns false; 5 columns with 4 hidden returns true.
      // Without spool metadata, no column counts as hidden.
      int hiddenCols = (_spoolMdata == null) ? 0 : _spoolMdata.getHiddenColumnCount();
      if (nCols == hiddenCols) 
      {
        return false;
      } 

      return true;
    }

    private boolean isRenderableColumn(int colIndex) 
    {
      // Takes a 1-based column index, the same as JDBC.
      return ((_spoolMdata == null) || (!_spoolMdata.isHiddenColumn(colIndex)));
    } 

    private void writeTypeInfo(String columnName, int columnIndex) throws SQLException, IOException
    {
      // The lookup key is the escaped, mapped header name, not the raw SQL column name.
      Map timeFormats = (_opts != null) ? _opts.getTimeFormats() : null;
      String format = (timeFormats != null) ? (String)timeFormats.get(columnName) : null;
      if (format != null)
      { 
        // A column with a time format is declared as DATE with that format if it is date-parsable,
        // and as VARCHAR2 otherwise. The format text is written without escaping.
        if (WmGroupByTimeFormat.isDateParsable(columnName, timeFormats))
        {
          _writer.write(new StringBuffer().append(" dbType=\"DATE\" format=\"")
                                          .append(format)
                                          .append("\"").toString());
        } else
        {
          _writer.write(" dbType=\"VARCHAR2\"");
        }
      } 
      else
      { 
        // Columns without a time format take their type from the metadata; when no type comes
        // back, no dbType attribute is written.
        String dbType = WmSqlUtil.getColumnType(_mdata, columnIndex);
        if (dbType != null)
        { 
          _writer.write(new StringBuffer().append(" dbType=\"").append(dbType).append("\"").toString());
        } 
      } 
    } 

    private void writeKeyInfo(int columnIndex) throws IOException
    {
      // The attribute is written only when the options define key columns. Example: keyCount 2
      // marks columns 1 and 2 isKey="true" and column 3 isKey="false". 34 is the closing quote
      // character.
      if ((_opts != null) && (_opts.getKeyCount() > 0))
      {
       _writer.write(" isKey=\"");
       boolean isKey = (columnIndex <= _opts.getKeyCount()) ? true : false;
       _writer.write(String.valueOf(isKey));
       _writer.write(34);
     }
    }

    private void writeKeyRollupLevel(ResultSet rs, String keyAsString) throws SQLException, IOException
    {
      // wasNull refers to the most recent getter call, so this is only correct when called right
      // after the key column was read.
      if (rs.wasNull())
      { 
        _writer.write('0'); // null is treated the same as '0' here
      } else if (_spoolMdata == null)
      {
        _writer.write('1');
      } else if (("TOTALS".equals(keyAsString)) || ("AVERAGE".equals(keyAsString)))
      {
        _writer.write('0');
      } else
      {
        _writer.write('1');
      }
    }

    private void writeSplitColInfo(int i) throws IOException
    {
      if (_spoolMdata != null)
      { 
        int splitCols = _spoolMdata.getSplitColumns();
        // Flags columns 3 through splitCols+2. Example: splitCols 2 flags columns 3 and 4;
        // splitCols 0 flags none.
        if ((i > 2) && (i <= (splitCols + 2)))
        { 
          _writer.write(" isSplitKey=\"true\"");
        }	
      }	
    }		

    private String getMappedFieldName(String sqlName)
    {
      String result = sqlName;
      if (_opts != null)
      {
        // If the options have no mapping for the name, the SQL name is kept.
        result= _opts.getFieldName(sqlName);
        if (result == null)
        { result = sqlName; }

        // The match is case-sensitive. Cutting length-9 keeps the dot: "ORDER.vendor_id" (15
        // chars) becomes "ORDER." + "Vendor" = "ORDER.Vendor".
        if ((result != null) && (result.endsWith(".vendor_id")))
        { result = new StringBuffer().append(result.substring(0, result.length() - 9))
                                     .append("Vendor").toString(); }
      }
      return result;
    }

    static final Logger _logger = LogHelper.getLogger(XMLResultSetRenderer.class);

    /**
     * Both indents start with the line separator, so each write of one starts a new line. _indent2
     * is the deeper level used for th and td.
     */
    char[] _indent = null;
    char[] _indent2 = null;
    int _rows = 0;
    int _colCount = 0;
    int _keyCount = 0;
    /**
     * Holds the current row's key values at indexes 1.._keyCount and is overwritten for each row.
     */
    String[] _keyValues;
    RenderingOptions _opts = null;
    ResultSetMetaData _mdata = null;
    Writer _writer = null;
    /**
     * Non-null only while the latest metadata was spool-file metadata; setMetaData clears it
     * otherwise.
     */
    WmSpoolFileResultSetMetaData _spoolMdata = null; 
    
}
