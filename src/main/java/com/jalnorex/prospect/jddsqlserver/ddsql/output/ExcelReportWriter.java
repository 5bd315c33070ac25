/*
 * Turns a report query's ResultSet into one tab-delimited spool file: a block for each entity or
 * time period, a summary block, an optional missing-data block, and a closing control block.
 * processResultSet opens the file and calls readReportData, which streams individual rows straight
 * to the file and buffers summary and total rows in sections kept in _reportListMap. writeReport
 * then writes the buffered summary sections, the missing-data section and the control block.
 * _currentRow tracks the file row that the next write lands on, and each section records its
 * start, header, totals and end rows from it. The control block lists these rows, so every write
 * must advance _currentRow by exactly the lines it emits.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.output;

import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.AggregationStrategy;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.MissingData;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.MissingInstance;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.ReportNameData;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TimeGrouping;
import com.jalnorex.prospect.jddsqlserver.ddsql.definition.ProspectReportDef;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class ExcelReportWriter implements ReportWriter
{
  /**
   * Threshold for treating a confidence factor as zero; 10E-8 equals 1.0e-7.
   */
  private static final double __epsilon = 10E-8;
  
  private ProspectReportDef     _reportDef;
  private String                _runTime;
  /**
   * One-based number of the next row to be written to the spool file; every writer method advances
   * it by the lines it emits.
   */
  private int                   _currentRow     = 1;
  /**
   * Sections keyed by the report type's string form, plus the subType for individual sections, so
   * iteration follows that string order rather than the order rows arrived in.
   */
  private TreeMap               _reportListMap;
  /**
   * Individual section most recently streamed to the file, or the missing-data section once that
   * is written; null until an individual section is opened.
   */
  private ExcelRptSection       _lastSection    = null;
  /**
   * Percentage printed in each header; taken first from the MissingData passed in, then
   * overwritten by the total row's confidence factor unless the report is a non-stored busy hour.
   */
  private double                _totalConfidence = 0.0;
  private MissingData           _missingData    = null;
  /**
   * Count of leading non-data columns in each row; readReportData raises it to 5 for busy-hour
   * reports, so the data columns start one later.
   */
  private int                   _numInfoCols    = 4;
    
  protected Logger       _logger; 
  
  /**
   * Reads the confidence factor from md before buildMissingData may replace _missingData with a
   * new MissingData, so the header percentage still comes from the caller's object. _runTime is
   * fixed here and reused in every header.
   */
  public ExcelReportWriter(ProspectReportDef reportDef, MissingData md)
  {
    _reportDef   = reportDef;
    _missingData = md;
    if (_missingData != null) { _totalConfidence = _missingData.getConfidenceFactor(); }

    Date           reportDate = new Date();
    SimpleDateFormat sdf = new SimpleDateFormat("E, yyyy-MM-dd HH:mm");
    _runTime = sdf.format(reportDate);
    
    if(buildMissingData())
    { _missingData = new MissingData(_reportDef, true);  }
  }
  
  public void setLogger(Logger pLogger)
  {
  }

  /**
   * Sends output to the spool file named by the report definition. If the
   * JalnoRex.SpoolFile.OutputPath property is set, the file goes to that path instead. In that
   * case only the part after the last "/" is kept and ".txt" is appended. For example, a property
   * of "/tmp/out/" and a spool file of "/a/b/rep1" give "/tmp/out/rep1.txt". The two strings are
   * joined directly, so the property must end with a separator.
   */
  public void processResultSet(ResultSet rs) throws SQLException, Exception
  {
    Date dateStart = new Date();
    long startTime = dateStart.getTime();

    BufferedWriter out = null;
   if(System.getProperty("JalnoRex.SpoolFile.OutputPath")!=null){
	  String path=System.getProperty("JalnoRex.SpoolFile.OutputPath");
	  String spoolFilePath=_reportDef.getSpoolFile();
	  int last=spoolFilePath.lastIndexOf("/");
	  String file=spoolFilePath.substring(last+1);
	  out = new BufferedWriter(new FileWriter(path+file+".txt"));
    }
   else{
    	out = new BufferedWriter(new FileWriter(_reportDef.getSpoolFile()));
	}

    _reportListMap = new TreeMap();
    int rowsRead = readReportData(out, rs);
    // The last streamed individual section gets its trailing space here, because readReportData
    // only writes a section's spacing when the next one opens.
    if (_lastSection != null) { writeSectionSpace(out, _lastSection); }
    writeReport(out);
    out.close();

    // Raised only after the file is written and closed, so a report with no kept individual rows
    // still leaves its summary and control block on disk.
    if (rowsRead == 0)
    {
      throw new Exception("NO_RETRY No data. Check date-time scope for errors.");
    }
    Date dateEnd = new Date();
    long endTime = dateEnd.getTime();
    System.out.println("Xml output took: "+ new Long(endTime-startTime).toString() + "ms");
  }

  /**
   * Classifies each row by its instance id (column 1) and timestamp (column 3). A row with id -1
   * and an empty timestamp is the total row. A row with both present is an individual row. For
   * element aggregation a row with id -1 is skipped, and for time aggregation a row with an empty
   * timestamp is skipped. Any other row is a summary row. Individual rows are written to bw at
   * once, and the other kinds are stored in sections for writeReport. The method returns the
   * number of individual rows kept after purging.
   */
  private int readReportData(BufferedWriter bw, ResultSet rs) throws SQLException, IOException
  {
    ExcelRptSection reportSection = null;
    String entityDataLabel   = "";
    String subType           = "";
    ExcelRptType rptType     = null;
    StringBuffer cdata       = null;
    boolean isFirstSection   = true;
    boolean isNewSection     = false;
    boolean isBH             = false;
    String bhDate            = "";
    int rowsRead = 0;
    
    if (isAddBHColumn())
    { _numInfoCols++; isBH = true;}
    
    ResultSetMetaData md = rs.getMetaData();
    int count = md.getColumnCount();
    // One writer per data column, chosen from the JDBC type. For example, with 10 columns and no
    // busy hour, columns 5 to 10 map to colWriter[0] to colWriter[5].
    ColumnWriter[] colWriter = new ColumnWriter[count - _numInfoCols];
    for (int i = 0; i < (count - _numInfoCols); i++)
    {
        switch(md.getColumnType(i+_numInfoCols+1))
        {
        case Types.VARCHAR : colWriter[i] = new StringWriter(); break;
        case Types.CHAR    : colWriter[i] = new StringWriter(); break;
        case Types.NUMERIC : colWriter[i] = new DoubleWriter(); break;
        }
    }
    // Initial capacity only, at roughly 15 characters per column; the buffer still grows if a row
    // is longer.
    int bufSize = count * 15;
      
    
    while (rs.next()) 
    {
      int instanceId = rs.getInt(1);
      String tstamp = rs.getString(3);  
      double confidenceFactor = 0.0;
      // In busy-hour reports column 4 carries the busy-hour date, which pushes the confidence
      // factor to column 5.
      if(isBH)
      {
        bhDate = rs.getString(4);
        confidenceFactor = rs.getDouble(5);
      }
      else
      {
        confidenceFactor = rs.getDouble(4); 
      }
      
      
      if (tstamp == null)
      { tstamp = ""; }
            
      // The total row sets the header's confidence percentage, except for non-stored busy hours,
      // which keep the value taken in the constructor.
      if (instanceId == -1 && tstamp.equals(""))
      {
        if(!_reportDef.isNonStoredBusyHour())
        	_totalConfidence = confidenceFactor;
        rptType = ExcelRptType.total;
      }
      else if (instanceId != -1 && ! tstamp.equals("")) 
      {
        // An individual row whose confidence factor is effectively zero is recorded as missing for
        // that instance and timestamp.
        rptType = ExcelRptType.individual;
  
        if (buildMissingData())
        {
          if (Math.abs(confidenceFactor) < __epsilon)
          {
            _missingData.add(instanceId, tstamp);
          }
        }
      }
      else if (    _reportDef.getAggregationStrategy().equals(AggregationStrategy.element) 
               && (instanceId == -1)
          ||
                   _reportDef.getAggregationStrategy().equals(AggregationStrategy.time)
               && (tstamp.equals("")))
      {
        continue;
      }
      else
      
     {
        // Example: with element aggregation, instance 7 and an empty timestamp fail every earlier
        // test, so the row becomes a summary row labelled with instance 7's entity label.
        rptType = ExcelRptType.summary;
      }

      entityDataLabel = "";
      subType = "";
      String key = "";
      
      // Under time aggregation each timestamp is its own individual section, and all summary rows
      // share one section labelled by timestamp.
      if(_reportDef.getAggregationStrategy().equals(AggregationStrategy.time))
      {
        subType = tstamp;
        if (rptType == ExcelRptType.individual)
        {
          entityDataLabel = getEntityLabel(instanceId);
          // The subType is appended so that each timestamp gets its own section.
          key = rptType.toString() + subType;
        }
        else if (rptType == ExcelRptType.summary)
        {
          entityDataLabel = tstamp;
          key = rptType.toString();
        }
        else
        {
          key = rptType.toString();
        }
      }
      else if (_reportDef.getAggregationStrategy().equals(AggregationStrategy.element))
      {
        // Under element aggregation each entity is its own individual section, and the summary
        // rows are labelled by entity.
        subType = getEntityLabel(instanceId);
        if (rptType == ExcelRptType.individual)
        {
          if(_reportDef.getTimeGrouping().equals(TimeGrouping.all))
          { entityDataLabel = "All Hours"; }
          else
          { entityDataLabel = tstamp; }
          key = rptType.toString() + subType;
        }
        else if (rptType == ExcelRptType.summary)
        {
          entityDataLabel = subType;
        	key = rptType.toString();
        }
        else
        {
          key = rptType.toString();
        }
      }

      cdata = new StringBuffer(bufSize);
      if (rptType == ExcelRptType.summary)
      {
      	// A summary row is what ends an individual group, so the next individual row opens a new
      	// section. The query must therefore deliver each group's summary row ahead of that group's
      	// individual rows, and writeTotals relies on the same order when it looks up the group's
      	// totals.
      	reportSection = getReportSection(key, rptType, subType);
      	isNewSection = true;
        for (int i=_numInfoCols+1; i<=count; i++)
        {
          cdata.append("\t");
          colWriter[i-(_numInfoCols+1)].append(cdata, rs, i);
        }
        reportSection.getData().add(new ExcelRptData(entityDataLabel, cdata.toString()));
				continue;
      }    
      else if (rptType == ExcelRptType.individual)
      {
        // Purged rows are skipped before counting, so they are not counted toward rowsRead. Kept
        // rows are counted even when individual output is turned off.
        if (_reportDef.purgeNullRows() && Math.abs(confidenceFactor) < __epsilon)
		      continue;
        rowsRead++;
        if (!_reportDef.getDoIndividual())
          continue;
          
          // A new section writes the previous section's trailing space first, then its own header,
          // column headers and totals line, before its first data row.
          if (isNewSection)
      	{
      	  if (isFirstSection)
      	  { isFirstSection = false; }
      	  else
      	  { writeSectionSpace(bw, _lastSection); }
          reportSection = getReportSection(key, rptType, subType);
     	    _lastSection = reportSection;
          writeHeader(bw, reportSection);
          isNewSection = false;
          writeColumnHeaders(bw, reportSection);
          writeTotals(bw, reportSection);
      	}

        bw.write("\t");
        // With a period-beginning column, the row label is followed by the busy-hour date.
        // Busy-hour reports without that column show only the busy-hour date.
        if(addPeriodBeginning())
        {
          bw.write(entityDataLabel);
          bw.write("\t");
          bw.write(bhDate);
        }
        else if (isBH)
        {
          bw.write(bhDate);
        }  
        else
        { bw.write(entityDataLabel); }
        for (int i=_numInfoCols+1; i<=count; i++)
        {
          cdata.append("\t");
          colWriter[i-(_numInfoCols+1)].append(cdata, rs, i);
        }
        bw.write(cdata.toString());
        bw.write("\n");
        _currentRow++;
        // The section end is moved forward after each row, so it always points at the last row
        // written.
        reportSection.setSectionEnd(_currentRow - 1);
        
      }
      else
      {
        // Total rows are buffered; writeTotals later appends their data to the summary section's
        // TOTALS line.
        reportSection = getReportSection(key, rptType, subType);
        for (int i=_numInfoCols+1; i<=count; i++)
        {
          cdata.append("\t");
          colWriter[i-(_numInfoCols+1)].append(cdata, rs, i);
        }
        reportSection.getData().add(new ExcelRptData(entityDataLabel, cdata.toString()));
      }
    }

   return rowsRead; 
  }
  
  private boolean isAddBHColumn()
  { return _reportDef.isBusyHour(); }
  
  /**
   * True for busy-hour reports that aggregate by time, or that aggregate by element with weekly
   * grouping. These reports get an extra column after the label.
   */
  private boolean addPeriodBeginning()
  {
    return _reportDef.isBusyHour()
      && ((   _reportDef.getTimeGrouping() .equals(TimeGrouping.week        ) 
            && _reportDef.getAggregationStrategy().equals(AggregationStrategy.element))
          || (_reportDef.getAggregationStrategy().equals(AggregationStrategy.time)));
  }

  /**
   * Returns the section stored under key, creating and storing it on first use; rptType and
   * subType only take effect at creation.
   */
  private ExcelRptSection getReportSection(String key, ExcelRptType rptType, String subType)
  {
    ExcelRptSection reportSection = (ExcelRptSection)_reportListMap.get(key);
    if (reportSection == null)
    {
      reportSection = new ExcelRptSection(rptType, subType);
      _reportListMap.put(key, reportSection);
    }
    return reportSection;
  }

  /**
   * Returns an empty string when the instance has no entry in the report name map.
   */
  private String getEntityLabel(int instanceId)
  {
    String label = "";
    ReportNameData rnd = _reportDef.getReportNameMap().getReportData(instanceId);
    if (rnd != null)
    { label = rnd.label(); }
    return label;
  }
  
  /**
   * Individual sections are already in the file by now, so the order here is the summary sections,
   * then missing data, then the control block.
   */
  private void writeReport(BufferedWriter bw) throws IOException
  {
    if (_reportDef.getDoSummary())
    {
      writeSection(bw, ExcelRptType.summary);
    }
    
    if (_missingData != null && _missingData.showMissingData())  	
    { writeMissingData(bw); }
    
    writePaceInfo(bw);
  }
  
  /**
   * Writes every buffered section of the given type in map key order. Each section gets its
   * header, column headers, TOTALS line and data rows, then its end row is recorded and trailing
   * space added.
   */
  private void writeSection(BufferedWriter bw, ExcelRptType rptType) throws IOException
  {
  	ExcelRptSection reportSection = null;
  	Set set = _reportListMap.entrySet();
  	Iterator itrReport = set.iterator();
  	while (itrReport.hasNext())
  	{
  		Map.Entry me = (Map.Entry) itrReport.next();
  		reportSection = (ExcelRptSection)me.getValue();
  		
  		if (reportSection.getExcelRptType() == rptType)
  		{
      	writeHeader(bw, reportSection);
			  writeColumnHeaders(bw, reportSection);

        writeTotals(bw, reportSection);
  		  
  			Iterator itrData = reportSection.getData().iterator();
  			while (itrData.hasNext())
  			{
  				ExcelRptData data = (ExcelRptData)itrData.next();
  		  	bw.write("\t");
  		  	bw.write(data.getLabel());
  		  	// Leaves the period-beginning column empty for summary rows, so their data lines up
  		  	// under the column headers.
  		  	if (rptType == ExcelRptType.summary && addPeriodBeginning())
              bw.write("\t");
  		  	bw.write(data.getData());
  		  	bw.write("\n");
   		  	_currentRow++;
  			}
      	reportSection.setSectionEnd(_currentRow - 1);
      	writeSectionSpace(bw, reportSection);
  		}
  	}  	
  }
  
  /**
   * Records the current row as the section's totals row, then builds the TOTALS line. An
   * individual section takes the data of the summary row whose label matches its subType, and only
   * the first match is used. A summary section appends the data of every row in the total section.
   */
  private void writeTotals(BufferedWriter bw, ExcelRptSection reportSection) throws IOException
  {
    String totalsLine = "\tTOTALS";
    if(addPeriodBeginning())
    { totalsLine = totalsLine + "\t";}
  	ExcelRptSection reportSummary = null;
    reportSection.setSectionTotals(_currentRow);
  	Set set = _reportListMap.entrySet();
  	Iterator itrReport = set.iterator();
  	while (itrReport.hasNext())
  	{
  		Map.Entry me = (Map.Entry) itrReport.next();
  		reportSummary = (ExcelRptSection)me.getValue();
    	if (reportSection.getExcelRptType() == ExcelRptType.individual)
    	{
    		if (reportSummary.getExcelRptType() == ExcelRptType.summary)
    		{
    			Iterator itrData = reportSummary.getData().iterator();
    			while (itrData.hasNext())
    			{
        		ExcelRptData data = (ExcelRptData)itrData.next();
        		if (data.getLabel().equals(reportSection.getSubType()))
        		{
        		  totalsLine = totalsLine + data.getData();
        		  break;
        		}
    			}
    		}
    	}
    	else if (reportSection.getExcelRptType() == ExcelRptType.summary)
    	{
    		if (reportSummary.getExcelRptType() == ExcelRptType.total)
    		{
    			Iterator itrData = reportSummary.getData().iterator();
    			while (itrData.hasNext())
    			{
        		ExcelRptData data = (ExcelRptData)itrData.next();
      		  totalsLine = totalsLine + data.getData();
  				}
    		}
    	}
  	}
    bw.write(totalsLine);
  	bw.write("\n");
 	  _currentRow++;
  }
  
  /**
   * Writes the missing-data section with a header shaped like writeHeader's. The column labels
   * depend on the time grouping, followed by the missing instance descriptions. Row positions are
   * recorded as it goes, the same way as for other sections.
   */
  private void writeMissingData(BufferedWriter bw) throws IOException
  {
  	ExcelRptSection reportSection = getReportSection("missing", ExcelRptType.missing, "");
    reportSection.setSectionStart(_currentRow);
    
    bw.write("Report" + ": " + _reportDef.getFolderName() + _reportDef.getReportName() + "\n");
    bw.write("Template: " + _reportDef.getTemplateFolder() + _reportDef.getTemplateName()  + "\n");
    bw.write("Scenario: " + _reportDef.getScenarioFolder() + _reportDef.getScenarioName()  + "\n");
    bw.write("Run Time: " + _runTime  + "\n");
    bw.write(_reportDef.getReportNameHeader() + ": Missing Data" + "\n");
    String dtScope = _reportDef.getDTScopeDescription();
    bw.write("Date & Time Scope: " + dtScope + "\n");
    if (_reportDef.isBusyHour())
    {
      if(_reportDef.isStoredBusyHour())
      { bw.write("Stored ");}
    	bw.write(_reportDef.getBusyHourClusterEntityName() + " Float Criterion: " + _reportDef.getBusyHourEntityName()+ "/" + _reportDef.getBusyHourField()+ "\n");
      _currentRow++;
    }
    bw.write("Highlight By: Sort By: " + "\n");
    bw.write("\n");
   
    // Counts the seven fixed header lines and the blank line, plus one row for each newline inside
    // the scope text. The busy-hour line was already counted above.
    _currentRow = _currentRow + 8 + lineCount(dtScope);
    // Starting from row r, the eight lines fill rows r to r+7, so _currentRow becomes r+8 and r+6
    // is the "Highlight By" line.
    reportSection.setSectionHighlight(_currentRow-2);
    reportSection.setSectionHeaderStart(_currentRow);
    // The label line is followed by a blank line, so the header spans two rows.
    reportSection.setSectionHeaderEnd(_currentRow + 1);
    String lbl = _reportDef.getReportNameHeader();
    TimeGrouping tg = _reportDef.getTimeGrouping();
    if (tg.equals(TimeGrouping.week))
    { bw.write("\t" +lbl+ "\t" + "Week\t\n\n"); }
    else if (tg.equals(TimeGrouping.month))
    { bw.write("\t" +lbl+ "\t" + "Month\t\n\n"); }
    else if (tg.equals(TimeGrouping.year))
    { bw.write("\t" +lbl+ "\t" + "Year\t\n\n"); }
    else
    { bw.write("\t" +lbl+ "\t" + "Day\t" + "Hours\n\n"); }
    _currentRow = _currentRow + 2;

    Iterator itm = _missingData.missingInstanceIterator();
    boolean first = true;
    int missingRows = 0;
    // Output stops once 300 rows have been used. Each description counts one row plus one for each
    // newline it contains, so the cap can be exceeded by the final description.
    while (itm.hasNext() && missingRows < 300)
    {
      if (first) 
        first = false; 
      else
      {
        bw.write("\n");
       _currentRow++;
      }
      MissingInstance mi = (MissingInstance) itm.next();
      String x = mi.description();
      int lc = lineCount(x);
      _currentRow = _currentRow + lc;
      missingRows = missingRows + 1 + lc;
      bw.write(x);
    }
    if (missingRows >= 300)
      bw.write("\n\t** ERROR: There are additional missing hours, however the report limit has been exceeded. **\n" +
               "\t** MISSING DATA REPORT TERMINATED **");
    
    reportSection.setSectionEnd(_currentRow);
    bw.write("\n");
    _currentRow++;
    
    reportSection.setSectionTotals(_currentRow);
    writeSectionSpace(bw, reportSection);
    
    _lastSection = reportSection;        
  }
  
  /**
   * Counts newline characters only; text without a trailing newline still occupies one more row
   * than this count.
   */
  private int lineCount(String s)
  {
    int result = 0;
    for (int i = 0; i < s.length(); i++) if (s.charAt(i) == '\n') result++;
    return result;
  }
  
  /**
   * Writes two header rows, header1 values then header2 values, one per field. The second row
   * starts with empty cells under the aggregation label and under the period-beginning column when
   * present.
   */
  private void writeColumnHeaders(BufferedWriter bw, ExcelRptSection reportSection) throws IOException
  {
    reportSection.setSectionHeaderStart(_currentRow);
    
  	bw.write(getAggrLabel(reportSection.getExcelRptType()));
  	if(addPeriodBeginning())
  	{
      if (reportSection.getExcelRptType() == ExcelRptType.individual)
        bw.write("\t" + "Date/Hour");
      else
        bw.write("\t");
  	}
    for (int i=0; i<_reportDef.fields(); i++)
  	{	
  		bw.write("\t" + _reportDef.field(i).getHeader1());
  	}
    bw.write("\n");
    
    bw.write("\t");
    if(addPeriodBeginning())
    { bw.write("\t");}
  	for (int i=0; i<_reportDef.fields(); i++)
  	{
  	   bw.write("\t" + _reportDef.field(i).getHeader2());
    }
    bw.write("\n");
    _currentRow = _currentRow + 2;
    
    reportSection.setSectionHeaderEnd(_currentRow-1);
  }
  
  /**
   * Returns the label with a leading tab, or an empty string for other strategies or for section
   * types other than individual and summary.
   */
  private String getAggrLabel(ExcelRptType rptType)
  {
    String lbl = "";
    if (_reportDef.getAggregationStrategy().equals(AggregationStrategy.element))
    {
    	if (rptType == ExcelRptType.individual)
    	{
    		lbl = "\t" + getTimeLabel();
    	}
    	else if (rptType == ExcelRptType.summary)
    	{
    		lbl = "\t" + _reportDef.getReportNameHeader();
    	}    	
    }
    else if (_reportDef.getAggregationStrategy().equals(AggregationStrategy.time))
    {
    	if (rptType == ExcelRptType.individual)
    	{
    		lbl = "\t" + _reportDef.getReportNameHeader();
    	}
    	else if (rptType == ExcelRptType.summary)
    	{
    		lbl = "\t" + getTimeLabel();
    	}   	
    }
    return lbl;
  }
  
  private String getTimeLabel()
  {
      String lbl = "";
      if (_reportDef.getTimeGrouping().equals(TimeGrouping.hour))
      { lbl = "Date/Hour"; }
      else if (_reportDef.getTimeGrouping().equals(TimeGrouping.day))
      { lbl = "Date"; }
      else if (_reportDef.getTimeGrouping().equals(TimeGrouping.week))
      { lbl = "Week Beginning"; }
      else if (_reportDef.getTimeGrouping().equals(TimeGrouping.month))
      { lbl = "Year/Month"; }
      else if (_reportDef.getTimeGrouping().equals(TimeGrouping.year))
      { lbl = "Year"; }
      else if (_reportDef.getTimeGrouping().equals(TimeGrouping.all))
      { lbl = "All Hours"; }
      else
      { lbl = "Date/Time"; }   				
    return lbl;
  }

  private String getTruncTimeLabel()
  {
      String lbl = "";
     if (_reportDef.getTimeGrouping().equals(TimeGrouping.day))
      { lbl = "Beginning of ISO Day"; }
      else if (_reportDef.getTimeGrouping().equals(TimeGrouping.week))
      { lbl = "Beginning of ISO Week"; }
      else if (_reportDef.getTimeGrouping().equals(TimeGrouping.month))
      { lbl = "Beginning of ISO Month"; }
      else if (_reportDef.getTimeGrouping().equals(TimeGrouping.year))
      { lbl = "Beginning of ISO Year"; }
      else
      { lbl = "Time"; }   				
    return lbl;
  }

  /**
   * Pads the file with blank lines after a section and advances _currentRow by the same count, so
   * row numbers recorded for later sections still match the file.
   */
  private void writeSectionSpace(BufferedWriter bw, ExcelRptSection reportSection) throws IOException
  {
    int numSpaces = 0;
    int numSpacesNeeded = 20;
    int numLinesInSection = reportSection.getSectionEnd() - reportSection.getSectionStart();
    numLinesInSection = 0;
    if (numLinesInSection < numSpacesNeeded)
       numSpaces = numSpacesNeeded - numLinesInSection;
    else
      numSpaces = 1;
    for (int i=1; i<=numSpaces; i++)
    {
      bw.write("\n");
    }
    _currentRow = _currentRow + numSpaces;
  }
  
  /**
   * Writes a section's title block and records its start and highlight rows. The confidence line
   * and the GOS line are optional, and each adds one to _currentRow when written.
   */
  private void writeHeader(BufferedWriter bw, ExcelRptSection reportSection) throws IOException
  {
    String lbl = "";
  	if (_reportDef.getAggregationStrategy().equals(AggregationStrategy.element))
  	{
  		lbl = _reportDef.getReportNameHeader();
    }
  	else if (_reportDef.getAggregationStrategy().equals(AggregationStrategy.time))
 	  {    
 	  	lbl = getTruncTimeLabel();
 	  }
    NumberFormat fmt = NumberFormat.getInstance();
    fmt.setMinimumFractionDigits(2);
    fmt.setMaximumFractionDigits(2);
    reportSection.setSectionStart(_currentRow);
    bw.write("Report" + ": " + _reportDef.getFolderName() + _reportDef.getReportName() + "\n");
    bw.write("Template: " + _reportDef.getTemplateFolder() + _reportDef.getTemplateName()  + "\n");
    bw.write("Scenario: " + _reportDef.getScenarioFolder() + _reportDef.getScenarioName()  + "\n");

    if(_reportDef.purgeNullRows() && !_reportDef.isStoredBusyHour())
    { bw.write("Confidence Factor: " + fmt.format(_totalConfidence) + "%\n");
      _currentRow++;
    }
    if (_reportDef.gosLabel() != null && !_reportDef.gosLabel().equals("PERFORMANCE MONITORING"))
    { bw.write("GOS Default: " + _reportDef.gosLabel() + "\n");
      _currentRow++;
    }

    bw.write("Run Time: " + _runTime  + "\n");
  	if (reportSection.getExcelRptType() == ExcelRptType.summary)
  		bw.write(lbl + ": " + "Summary" + "\n");
  	else
      bw.write(lbl + ": " + reportSection.getSubType() + "\n");
    String dtScope = _reportDef.getDTScopeDescription();
    bw.write("Date & Time Scope: " + dtScope + "\n");
    if (_reportDef.isBusyHour())
    {
      if(_reportDef.isStoredBusyHour())
      { bw.write("Stored ");}

      bw.write(_reportDef.getBusyHourClusterEntityName() + " Float Criterion: " + _reportDef.getBusyHourEntityName()+ "/" + _reportDef.getBusyHourField()+ "\n");
      _currentRow++;
    }
    bw.write("Highlight By: Sort By: " + "\n");
    bw.write("\n");
   
    _currentRow = _currentRow + 8 + lineCount(dtScope);
    // The "Highlight By" line is the second-to-last header row, just before the blank line.
    reportSection.setSectionHighlight(_currentRow-2);
  }

  /**
   * Writes the key/value control block between two _PACE_CONTROL_INFORMATION_ markers. It carries
   * column counts, sort settings, column labels, and the row positions of each individual, summary
   * and missing section, followed by output settings copied from the report definition. It must
   * run last, because it reads row positions recorded by every earlier write.
   */
  private void writePaceInfo(BufferedWriter bw) throws IOException
  {
  	bw.write("_PACE_CONTROL_INFORMATION_\n");
    // Column count is the field count plus the label column, plus one more when the
    // period-beginning column is present.
    int numVisibleLabels = 1;
    if (addPeriodBeginning())
      numVisibleLabels++;
    
  	bw.write("NumIndCols" + "\t" + new Integer(_reportDef.fields() + numVisibleLabels).toString() + "\n");
	  bw.write("NumSumCols" + "\t" + new Integer(_reportDef.fields() + numVisibleLabels).toString() + "\n");
	  bw.write("NumRawCols" + "\t" + "0" + "\n");
	  bw.write("NUMNHighCols" + "\t" + "0" + "\n");

	  bw.write("SumSortInfo" + "\t");
	  
    String cdata = "";
  	// "A" and "D" sort on column 1, coded 1 for ascending and 2 for descending. Otherwise each
  	// field with its own sort order gives a pair of column number (i+2) and code. For example,
  	// field 0 ascending and field 2 descending give "2\t1\t4\t2\t".
  	if (_reportDef.getSumSortType().equals("A"))
  	  bw.write("1" + "\t" + "1");
  	else if (_reportDef.getSumSortType().equals("D"))
  	  bw.write("1" + "\t" + "2");
  	else
  	{
        for (int i=0;  i < _reportDef.fields(); i++)
        {
          String fieldNum = new Integer(i+2).toString();
          if (_reportDef.field(i).getSortOrder().equals("A"))
             cdata = cdata + fieldNum + "\t" + "1" + "\t";
          else if (_reportDef.field(i).getSortOrder().equals("D"))
    	        cdata = cdata + fieldNum + "\t" + "2" + "\t";
        }
        // When no field has a sort order, it falls back to column 1 ascending.
        if (cdata.equals("")) cdata = "1\t1";
        bw.write(cdata);
  	}
  	
    bw.write("\n");
  	bw.write("IndSortInfo" + "\t");
    cdata = "";
  	if (_reportDef.getIndSortType().equals("A"))
      bw.write("1" + "\t" + "1");
	  else if (_reportDef.getIndSortType().equals("D"))
	    bw.write("1" + "\t" + "2");
	  else
	  {
	      for (int i=0;  i < _reportDef.fields(); i++)
	      {
	        String fieldNum = new Integer(i+2).toString();
	        if (_reportDef.field(i).getSortOrder().equals("A"))
	           cdata = cdata + fieldNum + "\t" + "1" + "\t";
	        else if (_reportDef.field(i).getSortOrder().equals("D"))
    	           cdata = cdata + fieldNum + "\t" + "2" + "\t";
	      }
          if (cdata.equals("")) cdata = "1\t1";
          bw.write(cdata);
	  }
  	
    bw.write("\n");
  	bw.write("RawSortInfo" + "\t" + "1" + "\t" + "1" + "\n");
  	
    bw.write("SaveAsType" + "\t");
    bw.write(new Integer(_reportDef.getFileFormat()).toString());
    bw.write("\n");

    bw.write("UserDefinedMacro" + "\t");
    if (_reportDef.getUserMacro().length() == 0)
    {
      bw.write("None");
    }
    else
    {
      bw.write(_reportDef.getUserMacro());
    }
    bw.write("\n");
    
    bw.write("LowRank" + "\t");
    // Both rank values are written one higher than the definition holds.
    bw.write(new Integer(_reportDef.getLowRank() + 1).toString());
    bw.write("\n");
    
    bw.write("HighRank" + "\t");
    bw.write(new Integer(_reportDef.getHighRank() + 1).toString());
    bw.write("\n");    

  	bw.write("IndGraphRow\t*END*" + "\n");
  	
  	
  	bw.write("SummColLabels");
  	bw.write(getAggrLabel(ExcelRptType.summary));
  	if (addPeriodBeginning())
  	  bw.write("\t");
  	for (int i=0; i<_reportDef.fields(); i++)
  	{	
  		  bw.write("\t" + _reportDef.field(i).getHeader1() + " " + _reportDef.field(i).getHeader2());
  	}
  	bw.write("\n");
    bw.write("IndColLabels");
    bw.write(getAggrLabel(ExcelRptType.individual));
    if (addPeriodBeginning())
      bw.write("\tDate/Hour");
  	for (int i=0; i<_reportDef.fields(); i++)
  	{	
  		bw.write("\t" + _reportDef.field(i).getHeader1() + " " + _reportDef.field(i).getHeader2());
  	}
  	bw.write("\n");
  	bw.write("RawColLabels" + "\t");
  	bw.write("\n");
  	bw.write("NHighColLabels" + "\t");
  	bw.write("\n");
  	
  	bw.write("EntityListStart" + "\t");
  	Set set = _reportListMap.entrySet();
  	Iterator itrReport = set.iterator();
    StringBuffer entityData = new StringBuffer();
  	ExcelRptSection reportSection = null;
    // Each individual section gets one line: its subType, then start, end, totals, highlight,
    // header start, header end and highlight again, tab-separated.
    if (!_reportDef.getDoIndividual())
    { entityData.append("None\n");  }
    else
    { entityData.append("\n");
  	  while (itrReport.hasNext())
  	  {
  		  Map.Entry me = (Map.Entry) itrReport.next();
  		  reportSection = (ExcelRptSection)me.getValue();
  		  if (reportSection.getExcelRptType() == ExcelRptType.individual)
  		  {
            entityData.append(reportSection.getSubType());
   
            entityData.append("\t" + reportSection.getSectionStart());

            entityData.append("\t" + reportSection.getSectionEnd());

            entityData.append("\t" + reportSection.getSectionTotals());
            
            entityData.append("\t" + reportSection.getSectionHighlight());
            
            entityData.append("\t" + reportSection.getSectionHeaderStart());

            entityData.append("\t" + reportSection.getSectionHeaderEnd());

            entityData.append("\t" + reportSection.getSectionHighlight());
            
          	entityData.append("\n");
  		  }
  	  }
    }
  	bw.write(entityData.toString());
    bw.write("EntityListEnd" + "\t");
    bw.write("\n");
    
  	bw.write("NHighReport" + "\t");
  	bw.write("None");
  	bw.write("\n");

  	// Summary sections use the same row-position order as the entity list, but without a subType.
  	bw.write("SummaryReport");
  	set = _reportListMap.entrySet();
  	itrReport = set.iterator();
  entityData = new StringBuffer();
  	reportSection = null;
    if (!_reportDef.getDoSummary())  
    { entityData.append("\tNone\n"); }
    else
    { while (itrReport.hasNext())
  	  {
  		  Map.Entry me = (Map.Entry) itrReport.next();
  		  reportSection = (ExcelRptSection)me.getValue();
  		  if (reportSection.getExcelRptType() == ExcelRptType.summary)
  		  {

            entityData.append("\t" + reportSection.getSectionStart());

            entityData.append("\t" + reportSection.getSectionEnd());

            entityData.append("\t" + reportSection.getSectionTotals());
            
            entityData.append("\t" + reportSection.getSectionHighlight());
            
            entityData.append("\t" + reportSection.getSectionHeaderStart());

            entityData.append("\t" + reportSection.getSectionHeaderEnd());

            entityData.append("\t" + reportSection.getSectionHighlight());
            
  		  	entityData.append("\n");
  		  }
      }
  	}
    bw.write(entityData.toString());

  	// Same row-position layout for the missing-data section that writeMissingData filled in;
  	// otherwise "None".
  	if (_missingData != null && _missingData.showMissingData())  	
  	{	
    	reportSection = getReportSection("missing", ExcelRptType.missing, "");
    	bw.write("MissingReport");
    	bw.write("\t" + reportSection.getSectionStart());

    	bw.write("\t" + reportSection.getSectionEnd());

    	bw.write("\t" + reportSection.getSectionTotals());
        
    	bw.write("\t" + reportSection.getSectionHighlight());
        
    	bw.write("\t" + reportSection.getSectionHeaderStart());

    	bw.write("\t" + reportSection.getSectionHeaderEnd());

    	bw.write("\t" + reportSection.getSectionHighlight());
    	
    	bw.write("\n");
  	}
  	else
  	{
        bw.write("MissingReport" + "\t");
        bw.write("None" + "\n");
  	}
  	
  	bw.write("ErrorReport" + "\t");
  	bw.write("None");
  	bw.write("\n");
  	bw.write("RawReport" + "\t");
  	bw.write("None");
  	bw.write("\n");
  	bw.write("Orientation" + "\t");
    bw.write(_reportDef.getOrientation());
    bw.write("\n");
    bw.write("IndGraphType" + "\t");
    bw.write(_reportDef.getIndGraphType());
    bw.write("\n");
    bw.write("SumGraphType" + "\t");
    bw.write(_reportDef.getSumGraphType());
    bw.write("\n");
    bw.write("RawGraphType" + "\t");
    bw.write("N");
    bw.write("\n");

    bw.write("ReportCompInd" + "\t");
    bw.write("t");
    bw.write("\n");
    bw.write("ReportCompSummary" + "\t");
    bw.write("t");
    bw.write("\n");
    bw.write("ReportCompRaw" + "\t");
    bw.write("f");
    bw.write("\n");
    
    
  	bw.write("HideFields" + "\t");
    cdata = "";
    for (int i=0;  i < _reportDef.fields(); i++)
    {
      // Uses the same numbering as the sort info, where field i is column i+2.
      String fieldNum = new Integer(i+2).toString();
      if (!_reportDef.field(i).getIsShown())
         cdata = cdata + fieldNum + "\t";

    }
    if (cdata.equals(""))
      cdata = "None";
    bw.write(cdata);
    bw.write("\n");    

  	bw.write("Reduction" + "\t");
  	bw.write(_reportDef.getScalingType());
  	bw.write("\n");
  	
  	bw.write("ManRedRatio" + "\t");
  	bw.write(new Integer(_reportDef.getReductionRatio()).toString());
  	bw.write("\n");

  	bw.write("PagesWide" + "\t");
  	bw.write(new Integer(_reportDef.getPagesWide()).toString());
  	bw.write("\n");
  	
  	bw.write("PagesTall" + "\t");
  	bw.write(new Integer(_reportDef.getPagesTall()).toString());
  	bw.write("\n");
  	
  	bw.write("StyleSheet" + "\t");
  	bw.write(_reportDef.getStyleSheet());
  	bw.write("\n");

  	bw.write("excelFormat" + "\t");
  	if (_reportDef.getExcelFormat())
  	  bw.write("1");
  	else
  	  bw.write("0");
  	bw.write("\n");
    
  	bw.write("toDisplay" + "\t");
  	if (_reportDef.getToDisplay())
  	  bw.write("1");
  	else
  	  bw.write("0");
  	bw.write("\n");
    
  	bw.write("toPrinter" + "\t");
  	if (_reportDef.getToPrinter())
  	  bw.write("1");
  	else
  	  bw.write("0");
  	bw.write("\n");
    
    
  	bw.write("toFile" + "\t");
  	if (_reportDef.getToFile())
  	  bw.write("1");
  	else
  	  bw.write("0");
  	bw.write("\n");
    
  	bw.write("delimiter" + "\t");
  	bw.write(_reportDef.getDelimiter());
  	bw.write("\n");
  	
  	bw.write("directory" + "\t");
  	bw.write(_reportDef.getDirectory());
  	bw.write("\n");
 
  	bw.write("filename" + "\t");
  	bw.write(_reportDef.getReportFile());
  	bw.write("\n");

  	bw.write("ReportType" + "\t");
  	bw.write(_reportDef.getReportTypeCode());
  	bw.write("\n");
  	
  	bw.write("SplitColumns" + "\t");
  	bw.write("0");
  	bw.write("\n");
  	
  	bw.write("DisableSysMacros" + "\t");
  	if (_reportDef.getDisableSysMacros())
  	  bw.write("Y");
  	else
  	  bw.write("N");
  	bw.write("\n");  	
    bw.write("_PACE_CONTROL_INFORMATION_");
    bw.write("\n");
    return;
  }
  /**
   * True when the definition asks for missing data and the report is not a non-stored busy hour.
   * It gates both creating MissingData and recording zero-confidence rows in it.
   */
  private boolean buildMissingData()
    {  return (_reportDef.getDoMissingData() && ! _reportDef.isNonStoredBusyHour() ); }
    
  }
