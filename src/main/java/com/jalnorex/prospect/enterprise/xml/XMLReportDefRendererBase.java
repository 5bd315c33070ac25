/*
 * Turns the report definition held in _details into indented XML text written straight to a
 * Writer. Each add method writes one top-level element of the definition at indent level two and
 * nests its children at deeper levels. The addField overloads and writeFilterRow are shared
 * helpers that the add methods call for fields and filter rows. Indents start as empty strings, so
 * setIndents must run before rendering for line breaks to appear. _details must be assigned before
 * any add method that reads the definition, since those methods dereference it without a null
 * check.
 */
package com.jalnorex.prospect.enterprise.xml;

import com.jalnorex.common.util.WmXmlUtil;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.document.GroupACL;
import com.jalnorex.prospect.enterprise.api.document.Permissions;
import com.jalnorex.prospect.enterprise.api.document.UserACL;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmBusyHour;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScopeTimeSlice;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpRow;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupBy;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTime;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmNonStoredBH;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRanking;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRemoteStoredBH;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportOrderByField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportSpec;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;

import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;

public class XMLReportDefRendererBase
  {
  /**
   * Pattern used both to format each time-slice day and as the value of that element's format
   * attribute, so a reader of the XML can see how to parse the day back.
   */
  public static final String DATE_FORMAT= "yyyy-MM-dd";
  /**
   * Platform line separator. Every indent string starts with it, so writing an indent both ends
   * the previous line and indents the next element.
   */
  protected final String _nl= System.getProperty("line.separator");
  /**
   * Report definition being rendered. It stays null until assigned, and the add methods read all
   * their content from it.
   */
  protected WmReportDefValue _details= null;
  /**
   * Cumulative indent prefixes for nesting levels one to five. While empty, all output runs
   * together on one line.
   */
  protected String _indent= "";
  protected String _indent2= "";
  protected String _indent3= "";
  protected String _indent4= "";
  protected String _indent5= "";


  /**
   * Builds each level from the previous one plus one unit of ro.getIndent(). For example, with a
   * unit of two spaces, _indent3 is a line separator followed by six spaces. A null ro leaves the
   * current indents as they are.
   */
  protected void setIndents(RenderingOptions ro)
    {
     if( ro != null )
       {
      _indent= _nl + ro.getIndent();
      _indent2= _indent + ro.getIndent();
      _indent3= _indent2 + ro.getIndent();
      _indent4= _indent3 + ro.getIndent();
      _indent5= _indent4 + ro.getIndent();
      }
    } // end of setIndents


  /**
   * Writes the numeric key of the definition, or an empty report-pk element when the definition
   * has no key yet. The id goes through String.valueOf, so no escaping is applied.
   */
  protected void addPk(Writer ret, RenderingOptions ro) throws IOException
    {
    ret.write(_indent2);
    ret.write("<report-pk>");
    WmReportDefPk rspk= _details.getReportDefPk();
    if (rspk != null)
      {
      ret.write(String.valueOf(rspk.getId()));
      }
    ret.write("</report-pk>");
    } // end of addPk()


  /**
   * Writes the identifying metadata of the report, or a self-closed report-spec element when the
   * definition has no spec.
   */
  protected void addReportSpec(Writer ret, RenderingOptions ro) throws IOException
    {
    ret.write(_indent2);
    WmReportSpec rsp= _details.getReportSpec();
    if( rsp == null )
      ret.write("<report-spec />");
    else
      {
      ret.write("<report-spec>");
      ret.write(_indent3);
      ret.write("<name>");
      // The spec's result name is preferred. When it is null, the definition's own name is used
      // instead, and nvl2 escapes whichever one is chosen. If both are null, the name element is
      // empty.
      ret.write(nvl2(rsp.getResultName(), _details.getName()));
      ret.write("</name>");

      ret.write(_indent3);
      WmXmlUtil.writeXml(ret, "type", rsp.getReportType());
      ret.write(_indent3);
      WmXmlUtil.writeXml(ret, "description", rsp.getReportDescription());
      ret.write(_indent3);
      // A null path becomes an empty string through nvl, and backslashes are turned into forward
      // slashes. For example, Reports\Daily is written as Reports/Daily.
      WmXmlUtil.writeXml(ret, "folder-path", nvl(_details.getPath()).replace('\\', '/'));

      WmFolderKey folderPk= rsp.getFolderPk();
      // Unlike its sibling elements, folder-pk is left out entirely when the spec has no folder
      // key.
      if( folderPk != null )
        {
        ret.write(_indent3);
        WmXmlUtil.writeXml(ret, "folder-pk", folderPk.getId() );
        }

      ret.write(_indent3);
      WmXmlUtil.writeXml(ret, "user-name", _details.getUserName());
      ret.write(_indent3);
      // The focal entity is dereferenced without a check, so a spec must always carry one.
      WmXmlUtil.writeXml(ret, "focal-entity", rsp.getFocalEntity().getEntityName());
      ret.write(_indent2);
      ret.write("</report-spec>");
      }
    } // end of addReportSpec()


  /**
   * Writes the default group and user rights, followed by per-user and per-group access lists. A
   * missing Permissions object gives a self-closed element.
   */
  protected void addPermissions(Writer ret, RenderingOptions ro) throws IOException
    {
    Permissions perm= _details.getPermissions();
    if( perm == null )
      {
      ret.write(_indent2);
      ret.write("<document-permissions />");
      }
    else
      {
      ret.write(_indent2);
      ret.write("<document-permissions>");
      ret.write(_indent3);
      WmXmlUtil.writeXml(ret, "default-group-name", perm.getDefaultGroupName());
      ret.write(_indent3);
      WmXmlUtil.writeXml(ret, "default-group-read", perm.getDefaultGroupRead());
      ret.write(_indent3);
      WmXmlUtil.writeXml(ret, "default-group-write", perm.getDefaultGroupWrite());
      ret.write(_indent3);
      WmXmlUtil.writeXml(ret, "default-user-read", perm.getDefaultUserRead());
      ret.write(_indent3);
      WmXmlUtil.writeXml(ret, "default-user-write", perm.getDefaultUserWrite());

      UserACL[] uacls = perm.getUserACLs();
      // The ACL arrays are read without a null check, so getUserACLs and getGroupACLs must return
      // arrays. An empty array causes its wrapper element to be skipped rather than written empty.
      if( uacls.length > 0 )
        {
        ret.write(_indent3);
        ret.write("<user-acls>");
        for( int i=0; i< uacls.length; i++ )
          addACL(ret, uacls[i]);

        ret.write(_indent3);
        ret.write("</user-acls>");
        }

      GroupACL[] gacls = perm.getGroupACLs();
      if( gacls.length > 0 )
        {
        ret.write(_indent3);
        ret.write("<group-acls>");
        for( int i=0; i< gacls.length; i++ )
          addACL(ret, gacls[i]);
        ret.write(_indent3);
        ret.write("</group-acls>");
        }
      ret.write(_indent2);
      ret.write("</document-permissions>");
      }
    } // end of addPermissions()


  /**
   * Writes one user entry at levels four and five, so it nests inside the user-acls wrapper
   * written at level three.
   */
  protected void addACL(Writer ret, UserACL acl) throws IOException
    {
    ret.write(_indent4);
    ret.write("<acl>");
    ret.write(_indent5);
    WmXmlUtil.writeXml(ret, "name", acl.getUserName());
    ret.write(_indent5);
    WmXmlUtil.writeXml(ret, "read", acl.getRead());
    ret.write(_indent5);
    WmXmlUtil.writeXml(ret, "write", acl.getWrite());
    ret.write(_indent4);
    ret.write("</acl>");
    }

  /**
   * Same layout as the user overload, with the group name in the name element, so group and user
   * entries share one element shape.
   */
  protected void addACL(Writer ret, GroupACL acl) throws IOException
    {
    ret.write(_indent4);
    ret.write("<acl>");
    ret.write(_indent5);
    WmXmlUtil.writeXml(ret, "name", acl.getGroupName());
    ret.write(_indent5);
    WmXmlUtil.writeXml(ret, "read", acl.getRead());
    ret.write(_indent5);
    WmXmlUtil.writeXml(ret, "write", acl.getWrite());
    ret.write(_indent4);
    ret.write("</acl>");
    }


  /**
   * Lists every report field in array order, each wrapped in def-field with its contents at level
   * four. An empty array still produces the open and close tags. getReportFields and its array
   * must both be non-null.
   */
  protected void addFieldList(Writer ret, RenderingOptions ro) throws IOException
    {
    WmReportField[] defList= _details.getReportFields().getFields();

    ret.write(_indent2);
    ret.write("<def-field-list>");
    for (int ixx= 0; ixx < defList.length; ixx++)
      {
      WmReportField field= defList[ixx];
      ret.write(_indent3);
      ret.write("<def-field>");
      addField(field, ret, _indent4);
      ret.write(_indent3);
      ret.write("</def-field>");
      }
    ret.write(_indent2);
    ret.write("</def-field-list>");
    } // end of addFieldList()


  /**
   * Omitted entirely when the definition has no busy hour. The cluster entity must be non-null
   * when a busy hour is present.
   */
  protected void addBusyHour(Writer ret, RenderingOptions ro) throws IOException
    {
    WmBusyHour bh= _details.getBusyHour();
    if (bh != null)
      {
      ret.write(_indent2);
      ret.write("<busy-hour>");
      ret.write(_indent3);
      WmXmlUtil.writeXml(ret, "cluster-entity", bh.getClusterEntity().getEntityName());
      ret.write(_indent3);
      WmXmlUtil.writeXml(ret, "frequency-id", bh.getFrequencyId());

      // Only the remote-stored and non-stored subtypes add a nested element. Any other busy-hour
      // type gets just the cluster entity and frequency.
      if (bh instanceof WmRemoteStoredBH)
        {
        WmRemoteStoredBH rbh= (WmRemoteStoredBH) bh;
        ret.write(_indent3);
        ret.write("<remote-stored-busy-hour>");
        ret.write(_indent4);
        WmXmlUtil.writeXml(ret, "bh-id", rbh.getBHId());
        ret.write(_indent4);
        WmXmlUtil.writeXml(ret, "busy-hour-name", rbh.getBusyHourName());
        ret.write(_indent4);
        WmXmlUtil.writeXml(ret, "time-slices", rbh.getTimeSlices());
        ret.write(_indent3);
        ret.write("</remote-stored-busy-hour>");
        }
       else if( bh instanceof WmNonStoredBH )
        {
        WmNonStoredBH nbh= (WmNonStoredBH) bh;
        ret.write(_indent3);
        ret.write("<non-stored-bh-field>");
        addField(nbh.getField(), ret, _indent4);
        ret.write(_indent3);
        ret.write("</non-stored-bh-field>");
        }
      ret.write(_indent2);
      ret.write("</busy-hour>");
      }
    } // end of addBusyHour()


  /**
   * The general, traffic and busy-hour filter methods share one layout and differ only in which
   * expression they read and the element name. All of them hand each row, in array order, to
   * writeFilterRow.
   */
  protected void addFilterExpr(Writer ret, RenderingOptions ro) throws IOException
    {
    WmFilterExpression fe= _details.getFilterExp();
    ret.write(_indent2);

    if (fe == null)
      {
      ret.write("<def-filter-expr />");
      }
    else
      {
      ret.write("<def-filter-expr>");

      // getExpressionRows must return an array, since its length is read directly. An empty array
      // yields an open and close tag with no rows.
      WmFilterExpRow[] rows= fe.getExpressionRows();
      for( int i=0; i<rows.length; i++ )
        writeFilterRow(ret, rows[i]);

      ret.write(_indent2);
      ret.write("</def-filter-expr>");
      }
    } // end of addFilterExpr()


  protected void addTrafficFilterExp(Writer ret, RenderingOptions ro) throws IOException
    {
    WmFilterExpression fe= _details.getTrafficFilterExp();
    ret.write(_indent2);

    if (fe == null)
      {
      ret.write("<def-traffic-filter-expr />");
      }
    else
      {
      ret.write("<def-traffic-filter-expr>");

      WmFilterExpRow[] rows= fe.getExpressionRows();
      for( int i=0; i<rows.length; i++ )
        writeFilterRow(ret, rows[i]);

      ret.write(_indent2);
      ret.write("</def-traffic-filter-expr>");
      }
    } // end of addTrafficFilterExp()


  protected void addBHFilterExp(Writer ret, RenderingOptions ro) throws IOException
    {
    WmFilterExpression fe= _details.getBusyHourFilterExp();
    ret.write(_indent2);

    if (fe == null)
      {
      ret.write("<def-bh-filter-expr />");
      }
    else
      {
      ret.write("<def-bh-filter-expr>");
      WmFilterExpRow[] rows= fe.getExpressionRows();
      for( int i=0; i<rows.length; i++)
        writeFilterRow(ret, rows[i]);

      ret.write(_indent2);
      ret.write("</def-bh-filter-expr>");
      }
    } // end of addBHFilterExp()


  /**
   * Writes one filter row in a fixed order: field, binary operator, value, then logical operator.
   * The field and operators are optional, but a filter-value element is always written.
   */
  protected void writeFilterRow( Writer ret, WmFilterExpRow row) throws IOException
    {
    ret.write(_indent3);
    ret.write("<expr-row>");
    
    WmCommonField field= row.getField();
    if( field != null )
      {
      ret.write(_indent4);
      ret.write("<filter-field>");
      // The field sits at level five because the filter-field wrapper is at level four inside an
      // expr-row at level three.
      addField(field, ret, _indent5);
      ret.write(_indent4);
      ret.write("</filter-field>");
      }
      
    String op= row.getOperator();
    if( op != null )
      {
      ret.write(_indent4);
      WmXmlUtil.writeXml(ret, "binary-operator", op);
      }  
    
    ret.write(_indent4);
    // addFilterValue writes no indent of its own, so the indent is written here first.
    addFilterValue(ret, row);

    // The logical operator belongs to this row and follows its value. It joins this row to the
    // next one.
    addFilterLogicalOp(ret, _indent3, row.getLogicalOp());
    ret.write(_indent3);
    ret.write("</expr-row>");
    } // end of writeFilterRow()

  
  /**
   * Writes nothing at all, not even the indent, when the operator is null, so rows without a
   * connective leave no blank line.
   */
  protected void addFilterLogicalOp( Writer ret, String indent, String op) throws IOException
    {
    if( op != null )
      {
      ret.write(indent);
      WmXmlUtil.writeXml(ret, "logical-operator", op);
      }
    } // end of addFilterLogicalOp()


  // Writes the first non-null of string, integer and float value; an empty element if none is set.
  protected void addFilterValue( Writer ret, WmFilterExpRow row) throws IOException
    {
    // The open tag is left unfinished here so that each branch can complete it with its type
    // attribute and closing tag, or with /> when no value is set. For example, a null string and
    // an integer 5 produce <filter-value type="integer">5</filter-value>.
    ret.write("<filter-value");
    boolean wrote= false;
    String stmp= row.getString();
    if( stmp != null )
      {
      // The string value is escaped through nvl. Integer and float values go through toString
      // without escaping.
      ret.write(" type=\"string\">"+nvl(stmp)+"</filter-value>");
      wrote= true;
      }
    if( !wrote )
      {
      Integer itmp= row.getInt();
      if( itmp != null )
        {
        ret.write(" type=\"integer\">"+itmp.toString()+"</filter-value>");
        wrote= true;
        }
      }
    if( !wrote )
      {
      Double dtmp= row.getFloat();
      if( dtmp != null )
        {
        ret.write(" type=\"float\">"+dtmp.toString()+"</filter-value>");
        wrote= true;
        }
      }
    if( !wrote )
      ret.write("/>");
    } // end of addFilterValue()


  /**
   * The date-time-scope element is always written. When the definition has no scope, it is left
   * with no children.
   */
  protected void addDateTimeScope(Writer ret, RenderingOptions ro) throws IOException
    {
    ret.write(_indent2);
    ret.write("<def-date-time-scope>");
    WmDateTimeScope ds= _details.getDateTimeScope();
    if (ds != null)
      {
      String type= ds.getScopeType();
      // An explicit scope type wins. Otherwise the type is derived from isCalendar: C for a
      // calendar scope and R for any other.
      if( type == null )
        type= ds.isCalendar() ? "C" : "R";
      
      ret.write(_indent3);
      ret.write("<dt-scope-type>");
      // The type goes out as-is, without the escaping that nvl applies.
      ret.write(type);
      ret.write("</dt-scope-type>");
      ret.write(_indent3);
      WmXmlUtil.writeXml(ret, "time-unit", ds.getTimeUnit() );

      ret.write(_indent3);
      WmXmlUtil.writeXml(ret, "dt-period", ds.getDtPeriod() );

      ret.write(_indent3);
      WmXmlUtil.writeXml(ret, "how-many-units", ds.getHowManyUnits() );

      ret.write(_indent3);
      WmXmlUtil.writeXml(ret, "extend-range", ds.getExtendRange() );

      ret.write(_indent3);
      WmXmlUtil.writeXml(ret, "quick-range", ds.getQuickRange() );

      ret.write(_indent3);
      WmXmlUtil.writeXml(ret, "include-current", ds.getIncludeCurrent() );
      
      ret.write(_indent3);
      WmXmlUtil.writeXml(ret, "same-hours-each-day", ds.getSameHoursEachDay() );
      
      ret.write(_indent3);
      WmXmlUtil.writeXml(ret, "include-holidays", ds.getIncludeHolidays() );

      ret.write(_indent3);
      WmXmlUtil.writeXml(ret, "holidays-only", ds.getHolidaysOnly() );

      ret.write(_indent3);
      WmXmlUtil.writeXml(ret, "include-weekends", ds.getIncludeWeekends() );

      ret.write(_indent3);
      WmXmlUtil.writeXml(ret, "weekends-only", ds.getWeekendsOnly() );

      // The seven day flags are grouped under weekday-list at level four, Monday through Sunday.
      ret.write(_indent3);
      ret.write("<weekday-list>");

      ret.write(_indent4);
      WmXmlUtil.writeXml(ret, "mon", ds.getMondays() );

      ret.write(_indent4);
      WmXmlUtil.writeXml(ret, "tue", ds.getTuesdays() );

      ret.write(_indent4);
      WmXmlUtil.writeXml(ret, "wed", ds.getWednesdays() );

      ret.write(_indent4);
      WmXmlUtil.writeXml(ret, "thu", ds.getThursdays() );

      ret.write(_indent4);
      WmXmlUtil.writeXml(ret, "fri", ds.getFridays() );

      ret.write(_indent4);
      WmXmlUtil.writeXml(ret, "sat", ds.getSaturdays() );

      ret.write(_indent4);
      WmXmlUtil.writeXml(ret, "sun", ds.getSundays() );

      ret.write(_indent3);
      ret.write("</weekday-list>");

      // addTimeSlices reads getDateTimeScope again without a check. It is safe only because this
      // call sits inside the non-null branch.
      addTimeSlices(ret, ro);
      }

    ret.write(_indent2);
    ret.write("</def-date-time-scope>");
    } // end of addDateTimeScope()


  /**
   * Writes every time slice in array order. A null slice array gives an empty time-slice-list.
   */
  protected void addTimeSlices(Writer ret, RenderingOptions ro) throws IOException
    {
    ret.write(_indent3);
    ret.write("<time-slice-list>");

    WmDateTimeScopeTimeSlice[] dtarray= _details.getDateTimeScope().getTimeSlices();
    if( dtarray != null )
      {
      // SimpleDateFormat is not thread-safe. This instance is local to one call and is shared only
      // across the slices of that call.
      SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
      for( int i=0; i<dtarray.length; i++ )
        {
        ret.write(_indent4);
        ret.write("<time-slice>");
        ret.write(_indent5);
        ret.write("<day format=\"" + DATE_FORMAT + "\">");
        // getDate must be non-null for every slice, because format does not accept null.
        ret.write( sdf.format(dtarray[i].getDate()) );
        ret.write("</day>");
        ret.write(_indent5);
        ret.write("<first-seconds>");
        ret.write(String.valueOf(dtarray[i].getFirstSeconds()));
        ret.write("</first-seconds>");
        ret.write(_indent5);
        ret.write("<last-seconds>");
        ret.write(String.valueOf(dtarray[i].getLastSeconds()));
        ret.write("</last-seconds>");
        ret.write(_indent4);
        ret.write("</time-slice>");
        }
      }
    ret.write(_indent3);
    ret.write("</time-slice-list>");
    } // end of addTimeSlices()


  /**
   * The def-group-by element is always written. The field list and time grouping are added only
   * when the definition has a group-by, and getFields on it must be non-null.
   */
  protected void addGroupBy(Writer ret, RenderingOptions ro) throws IOException
    {
    ret.write(_indent2);
    ret.write("<def-group-by>");
    WmGroupBy gb= _details.getGroupBy();
    if (gb != null)
      {
      ret.write(_indent3);
      ret.write("<group-by-field-list>");
      WmReportField[] fields= gb.getFields().getFields();
      // Only the inner array is null-checked. A null array gives an empty group-by-field-list.
      if (fields != null)
        {
        for( int ixx= 0; ixx < fields.length; ixx++ )
          {
          WmReportField field= fields[ixx];
          ret.write(_indent4);
          ret.write("<group-by-field>");
          addField(field, ret, _indent5);
          ret.write(_indent4);
          ret.write("</group-by-field>");
          }
        }
      ret.write(_indent3);
      ret.write("</group-by-field-list>");

      WmGroupByTime groupByTime= gb.getGroupByTime();
      // Time grouping is optional. When present, each flag is written through String.valueOf in a
      // fixed order from year down to five minutes.
      if( groupByTime != null )
        {
        ret.write(_indent3);
        ret.write("<group-by-time>");
        ret.write(_indent4);
        ret.write("<time-first>");
        ret.write(String.valueOf(groupByTime.getTimeFirst()));
        ret.write("</time-first>");
        ret.write(_indent4);
        ret.write("<by-year>");
        ret.write(String.valueOf(groupByTime.getYear()));
        ret.write("</by-year>");
        ret.write(_indent4);
        ret.write("<by-quarter>");
        ret.write(String.valueOf(groupByTime.getQuarter()));
        ret.write("</by-quarter>");
        ret.write(_indent4);
        ret.write("<by-month>");
        ret.write(String.valueOf(groupByTime.getMonth()));
        ret.write("</by-month>");
        ret.write(_indent4);
        ret.write("<by-week>");
        ret.write(String.valueOf(groupByTime.getWeek()));
        ret.write("</by-week>");
        ret.write(_indent4);
        ret.write("<by-day>");
        ret.write(String.valueOf(groupByTime.getDay()));
        ret.write("</by-day>");
        ret.write(_indent4);
        ret.write("<by-hour>");
        ret.write(String.valueOf(groupByTime.getHour()));
        ret.write("</by-hour>");
        ret.write(_indent4);
        ret.write("<by-thirty-min>");
        ret.write(String.valueOf(groupByTime.getThirty()));
        ret.write("</by-thirty-min>");
        ret.write(_indent4);
        ret.write("<by-fifteen-min>");
        ret.write(String.valueOf(groupByTime.getFifteen()));
        ret.write("</by-fifteen-min>");
        ret.write(_indent4);
        ret.write("<by-ten-min>");
        ret.write(String.valueOf(groupByTime.getTen()));
        ret.write("</by-ten-min>");
        ret.write(_indent4);
        ret.write("<by-five-min>");
        ret.write(String.valueOf(groupByTime.getFive()));
        ret.write("</by-five-min>");
        ret.write(_indent3);
        ret.write("</group-by-time>");
        }
      }
    ret.write(_indent2);
    ret.write("</def-group-by>");
    } // end of addGroupBy()


  /**
   * Always writes a self-closed element. Nothing is read from the definition here.
   */
  protected void addOrderBy(Writer ret, RenderingOptions ro) throws IOException
    {
    ret.write(_indent2);
    ret.write("<def-order-by />");
    } // end of addOrderBy()


  /**
   * Writes the ranking ordering and limit, then the rank and dimension fields, each in its own
   * wrapper. Since addField skips null fields, a missing field still leaves an empty wrapper
   * element.
   */
  protected void addRanking(Writer ret, RenderingOptions ro) throws IOException
    {
    WmRanking rank= _details.getRanking();
    ret.write(_indent2);
    if (rank == null)
      {
      ret.write("<def-ranking />");
      }
    else
      {
      ret.write("<def-ranking>");

      ret.write(_indent3);
      WmXmlUtil.writeXml(ret, "ordering", rank.getOrdering() );
      ret.write(_indent3);
      WmXmlUtil.writeXml(ret, "limit", rank.getLimit() );

      ret.write(_indent3);
      ret.write("<rank-by-field>");
      addField(rank.getRank(), ret, _indent4);
      ret.write(_indent3);
      ret.write("</rank-by-field>");

      ret.write(_indent3);
      ret.write("<rank-dimension-field>");
      addField(rank.getDimension(), ret, _indent4);
      ret.write(_indent3);
      ret.write("</rank-dimension-field>");

      ret.write(_indent2);
      ret.write("</def-ranking>");
      }
    }


  protected void addForecasting(Writer ret, RenderingOptions ro) throws IOException
    {
    // The boolean is written as the literal true or false by string concatenation.
    boolean forcast= _details.useForecasting();
    
    ret.write(_indent2);
    ret.write("<def-forecasting>");
    ret.write(_indent3);
    ret.write("<use-forecasting>" + forcast + "</use-forecasting> ");
    ret.write(_indent3);
    ret.write("</def-forecasting>");
    } // end of addForecasting()


  /**
   * Omitted entirely when the definition has no data-source key. Otherwise the datasource name is
   * written after a system-id that is always 0.
   */
  protected void addRemoteSystem(Writer ret, RenderingOptions ro) throws IOException
    {
    WmDataSourcePk remote = _details.getDataSourcePk();
    if (remote != null)
      {
      ret.write(_indent2);
      ret.write("<remote-system>");
      ret.write(_indent3);
      WmXmlUtil.writeXml(ret, "system-id", "0");
      ret.write(_indent3);
      WmXmlUtil.writeXml(ret, "datasource-name", remote.getName());
      ret.write(_indent2);
      ret.write("</remote-system>");
      }
    } // end of addRemoteSystem()


  /**
   * Base of the addField chain. Each more specific overload writes its parent's elements first and
   * then its own. An order-by field therefore yields entity-name, field-name, description, data
   * type, field-type, the two headings, is-dimension, ordinal and order-direction, in that order.
   */
  protected void addField(WmApiField field, Writer ret, String indent) throws IOException
    {
    // Every overload checks for null and writes nothing for a null field. Callers can therefore
    // pass optional fields without checking them first.
    if (field != null)
      {
      ret.write(indent);
      WmXmlUtil.writeXml( ret, "entity-name", field.getEntityName());
      ret.write(indent);
      WmXmlUtil.writeXml( ret, "field-name", field.getFieldName());
      }
    } // end of addField()


  protected void addField(WmCommonField field, Writer ret, String indent) throws IOException
    {
    if (field != null)
      {
      // The cast selects the WmApiField overload. Without it, this call would resolve to this same
      // method and recurse.
      addField((WmApiField) field, ret, indent);
      ret.write(indent);
      WmXmlUtil.writeXml( ret, "description", field.getDescription());
      ret.write(indent);
      WmXmlUtil.writeXml( ret, "field-data-type", field.getDataType());
      ret.write(indent);
      // The field-type element carries the field's group name.
      WmXmlUtil.writeXml( ret, "field-type", field.getGroupName());
      ret.write(indent);
      WmXmlUtil.writeXml( ret, "heading1", field.getHeading1());
      ret.write(indent);
      WmXmlUtil.writeXml( ret, "heading2", field.getHeading2());
      ret.write(indent);
      ret.write("<is-dimension>");
      ret.write(String.valueOf(field.isDimension()));
      ret.write("</is-dimension>");
      }
    } // end of addField()


  protected void addField(WmReportField field, Writer ret, String indent) throws IOException
    {
    if( field != null )
      {
      // The cast selects the WmCommonField overload, so the shared field elements come before the
      // ordinal.
      addField((WmCommonField)field, ret, indent);
      ret.write(indent);
      ret.write("<ordinal>");
      ret.write(String.valueOf(field.getOrdinal()));
      ret.write("</ordinal>");
      }
    } // end of addField()


  protected void addField(WmReportOrderByField field, Writer ret, String indent) throws IOException
    {
    if( field != null )
      {
      // The cast reaches the WmReportField overload, so the direction comes after all inherited
      // elements.
      addField((WmReportField)field, ret, indent);

      ret.write(indent);
      ret.write("<order-direction>");
      // true becomes ASC and false becomes DESC.
      ret.write( field.isAscending() ? "ASC" : "DESC");
      ret.write("</order-direction>");
      }
    }



  /**
   * Null becomes an empty string. Any other object is converted with toString and escaped with
   * WmXmlUtil.escapeCharacterEntities.
   */
  protected String nvl(Object obj)
    {
    return obj == null ? "" :
                         WmXmlUtil.escapeCharacterEntities(obj.toString());
    }

  /**
   * A null entity gives an empty string. Otherwise the entity name goes through the Object
   * overload and is escaped.
   */
  protected String nvl(WmApiEntity ent)
    {
    return ent == null ? "" : nvl(ent.getEntityName());
    }

  /**
   * Returns the first non-null of the two objects, escaped. For example, (null, y) gives y, (x, y)
   * gives x, and (null, null) gives an empty string.
   */
  protected String nvl2(Object obj1, Object obj2 )
    {
    return (obj1 != null) ?
            WmXmlUtil.escapeCharacterEntities(obj1.toString()) :
               ((obj2 != null) ?
                  WmXmlUtil.escapeCharacterEntities(obj2.toString()) : "");
    }

  }// XMLReportDefRendererBase
