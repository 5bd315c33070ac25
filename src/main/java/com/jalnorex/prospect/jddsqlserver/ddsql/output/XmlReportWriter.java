/*
 * Writes a query result set and the settings of a report definition as an XML spool file through
 * WmReportXMLBuilder. processResultSet opens the file, then writes in order a REPORT block of INFO
 * settings, a SCHEMA describing up to three table classes, and a DATA block with one OBJECT per
 * result row. The private steps share the builder and the result set through fields set at the
 * start of each call, so one instance should not run two calls at once.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.output;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.AggregationStrategy;
import com.jalnorex.prospect.jddsqlserver.ddsql.definition.ProspectReportDef;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class XmlReportWriter  implements ReportWriter {

	private WmReportXMLBuilder _reportXml;
	private ResultSet _rs;
	private ProspectReportDef _reportDef;
	protected Logger _logger;

	    
	public XmlReportWriter(ProspectReportDef reportDef) {

		this._reportDef = reportDef;
	    this._logger = LogHelper.getLogger(this.getClass());
	}
	
	public void setLogger(Logger pLogger)
	{
		_logger = pLogger;
	}
	
	public void processResultSet(ResultSet rs)  throws SQLException, Exception {

		Date dateStart = new Date(); 
		long startTime = dateStart.getTime();

		
		BufferedWriter out = null;
		// When the property is set, only the part of the spool path after its last "/" is kept,
		// appended straight to the property value, plus ".xml": path "/out/" and spool "a/b/rep"
		// give "/out/rep.xml". Otherwise the spool path is used as it is, with no suffix.
		if(System.getProperty("JalnoRex.SpoolFile.OutputPath") != null)
		{
			String path = System.getProperty("JalnoRex.SpoolFile.OutputPath");
			String spoolFilePath = _reportDef.getSpoolFile();
			int last = spoolFilePath.lastIndexOf("/");
			String file = spoolFilePath.substring(last+1);
			out = new BufferedWriter(new FileWriter(path + file + ".xml"));	
		}
		else
		{
			out = new BufferedWriter(new FileWriter(_reportDef.getSpoolFile()));
		}
				
		_reportXml = new WmReportXMLBuilder(out);
		_rs = rs;

		_reportXml.startDocument();
		_reportXml.startDataset("1.0", "|");
		
		addReportSettings();
		
		addSchema();

		addData();
		
		_reportXml.endDataset();
		_reportXml.endDocument();
		out.close();
		
		Date dateEnd = new Date(); 
		long endTime = dateEnd.getTime();

		// The time covers everything from opening the file to closing it, including all three
		// write steps.
		_logger.info("Xml output took: " + (new Long(endTime - startTime)).toString() + "ms");

	}

	private void addReportSettings() throws Exception  {

		String strategy = "";
		Date reportDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
		_reportXml.startReport(sdf.format(reportDate));

		// Any other strategy leaves the attribute empty.
		if (_reportDef.getAggregationStrategy() == AggregationStrategy.element) {
			strategy = "Element";
		} else if (_reportDef.getAggregationStrategy() == AggregationStrategy.time) {
			strategy = "Time";
		}
		
		_reportXml.startPage("Standard", _reportDef.getDoIndividual(), _reportDef.getDoSummary(), _reportDef.getDoMissingData(),
					strategy);
		
		_reportXml.startInfo("ReportTitle");
		_reportXml.addCdata(_reportDef.getReportName());
		_reportXml.endInfo();

		_reportXml.startInfo("Template");
		_reportXml.addCdata(_reportDef.getTemplateFolder() + _reportDef.getTemplateName());
		_reportXml.endInfo();

		_reportXml.startInfo("Scenario");
		_reportXml.addCdata(_reportDef.getScenarioFolder() + _reportDef.getScenarioName());
		_reportXml.endInfo();

		_reportXml.startInfo("SaveAsType");
		// SaveAsType, the ranks, the ratio and the page counts are integers written as decimal
		// text.
		_reportXml.addCdata((new Integer(_reportDef.getFileFormat())).toString());
		_reportXml.endInfo();
		
		_reportXml.startInfo("UserDefinedMacro");
		// An empty macro is written as "None".
		if ((_reportDef.getUserMacro()).equals(""))
			_reportXml.addCdata("None");
		else
			_reportXml.addCdata(_reportDef.getUserMacro());
		_reportXml.endInfo();

		_reportXml.startInfo("LowRank");
		_reportXml.addCdata((new Integer(_reportDef.getLowRank())).toString());
		_reportXml.endInfo();

		_reportXml.startInfo("HighRank");
		_reportXml.addCdata((new Integer(_reportDef.getHighRank())).toString());
		_reportXml.endInfo();
		
		_reportXml.startInfo("Orientation");
		_reportXml.addCdata(_reportDef.getOrientation());
		_reportXml.endInfo();
				
		_reportXml.startInfo("IndGraphType");
		_reportXml.addCdata(_reportDef.getIndGraphType());
		_reportXml.endInfo();
		
		_reportXml.startInfo("SumGraphType");
		_reportXml.addCdata(_reportDef.getSumGraphType());
		_reportXml.endInfo();
		
		_reportXml.startInfo("Reduction");
		_reportXml.addCdata(_reportDef.getScalingType());
		_reportXml.endInfo();
		
		_reportXml.startInfo("ManRedRatio");
		_reportXml.addCdata((new Integer(_reportDef.getReductionRatio())).toString());
		_reportXml.endInfo();
		
		_reportXml.startInfo("PagesWide");
		_reportXml.addCdata((new Integer(_reportDef.getPagesWide())).toString());
		_reportXml.endInfo();
		
		_reportXml.startInfo("PagesTall");
		_reportXml.addCdata((new Integer(_reportDef.getPagesTall())).toString());
		_reportXml.endInfo();
		
		_reportXml.startInfo("StyleSheet");
		_reportXml.addCdata(_reportDef.getStyleSheet());
		_reportXml.endInfo();
		
		// The output-target flags below are written as 1 or 0, while DisableSysMacros uses Y or N.
		_reportXml.startInfo("excelFormat");
		if (_reportDef.getExcelFormat())
			_reportXml.addCdata("1");
		else
			_reportXml.addCdata("0");
		_reportXml.endInfo();

		_reportXml.startInfo("toDisplay");
		if (_reportDef.getToDisplay())
			_reportXml.addCdata("1");
		else
			_reportXml.addCdata("0");
		_reportXml.endInfo();
		
		_reportXml.startInfo("toPrinter");
		if (_reportDef.getToPrinter())
			_reportXml.addCdata("1");
		else
			_reportXml.addCdata("0");
		_reportXml.endInfo();
		
		_reportXml.startInfo("toFile");
		if (_reportDef.getToFile())
			_reportXml.addCdata("1");
		else
			_reportXml.addCdata("0");
		_reportXml.endInfo();
		
		_reportXml.startInfo("delimiter");
		_reportXml.addCdata(_reportDef.getDelimiter());
		_reportXml.endInfo();
		
		_reportXml.startInfo("directory");
		_reportXml.addCdata(_reportDef.getDirectory());
		_reportXml.endInfo();
		
		_reportXml.startInfo("filename");
		_reportXml.addCdata(_reportDef.getReportFile());
		_reportXml.endInfo();
		
		_reportXml.startInfo("DisableSysMacros");
		if (_reportDef.getDisableSysMacros())
			_reportXml.addCdata("Y");
		else
			_reportXml.addCdata("N");
		_reportXml.endInfo();
		
		// A sort type of A or D sorts on column 1, ascending or descending. Any other type lists
		// each field whose sort order is A or D as its number followed by 1 for ascending or 2 for
		// descending, numbering field i as i+2, with each pair followed by a tab. For example,
		// field 0 ascending and field 2 descending give "2\t1\t4\t2\t". With no such fields the
		// default is "1\t1".
		_reportXml.startInfo("IndSortInfo");
		String cdata = "";
		if (_reportDef.getIndSortType().equals("A"))
			_reportXml.addCdata("1\t1");
		else if (_reportDef.getIndSortType().equals("D"))
			_reportXml.addCdata("1\t2");
		else {
			for (int i = 0; i < _reportDef.fields(); i++) {
				String fieldNum = (new Integer(i + 2)).toString();
				if (_reportDef.field(i).getSortOrder().equals("A"))
					cdata += fieldNum + "\t1\t";
				else if (_reportDef.field(i).getSortOrder().equals("D"))
					cdata += fieldNum + "\t2\t";
			}
			if (cdata.equals(""))
				cdata = "1\t1";
			_reportXml.addCdata(cdata);
		}
		_reportXml.endInfo();
		
		// Same encoding as IndSortInfo, chosen by the summary sort type but reusing each field's
		// single sort order.
		_reportXml.startInfo("SumSortInfo");
		cdata = "";
		if (_reportDef.getSumSortType().equals("A"))
			_reportXml.addCdata("1\t1");
		else if (_reportDef.getSumSortType().equals("D"))
			_reportXml.addCdata("1\t2");
		else {
			for (int i = 0; i < _reportDef.fields(); i++) {
				String fieldNum = (new Integer(i + 2)).toString();
				if (_reportDef.field(i).getSortOrder().equals("A"))
					cdata += fieldNum + "\t1\t";
				else if (_reportDef.field(i).getSortOrder().equals("D"))
					cdata += fieldNum + "\t2\t";
			}
			if (cdata.equals(""))
				cdata = "1\t1";
			_reportXml.addCdata(cdata);
		}
		_reportXml.endInfo();

		// Lists the numbers of hidden fields, each followed by a tab, with the same i+2 numbering:
		// only field 1 hidden gives "3\t", and none hidden gives "None".
		_reportXml.startInfo("HideFields");
		cdata = "";
		for (int i = 0; i < _reportDef.fields(); i++) {
			String fieldNum = (new Integer(i + 2)).toString();
			if (!_reportDef.field(i).getIsShown())
				cdata += fieldNum + "\t";
		}
		if (cdata.equals(""))
			cdata = "None";
		_reportXml.addCdata(cdata);
		_reportXml.endInfo();

		_reportXml.startInfo("ReportCompInd");
		_reportXml.addCdata("t");
		_reportXml.endInfo();
		
		_reportXml.startInfo("ReportCompSummary");
		_reportXml.addCdata("t");
		_reportXml.endInfo();
		
		_reportXml.startInfo("SplitColumns");
		_reportXml.addCdata("0");
		_reportXml.endInfo();
		
		_reportXml.startInfo("ErrorReport");
		_reportXml.addCdata("None");
		_reportXml.endInfo();
		
		_reportXml.startInfo("ReportType");
		// When isCPFail is true the element is left empty.
		if (!_reportDef.isCPFail())
			_reportXml.addCdata("0");
		_reportXml.endInfo();
		
		_reportXml.endPage();
		_reportXml.endReport();
	}
	
	
	
	/**
	 * Declares the table classes that the OBJECT elements from addData refer to: individualTable
	 * only when individual output is on, summaryTable and totalTable always. Each class has the
	 * ID, a Label, a TSTAMP time column, then one STRING member per report field in definition
	 * order, matching the column order of the data rows.
	 */
	private void addSchema() throws SQLException, Exception {
		
		_reportXml.startSchema();
		ResultSetMetaData md = _rs.getMetaData();
		md.getColumnCount();
		
		if (_reportDef.getDoIndividual()) {

			_reportXml.startClass("individualTable");
			_reportXml.addClassID();
			_reportXml.addDataMember("STRING", "Label", "", "");
			_reportXml.addDataMember("TIME", "TSTAMP", "Date", "");

			for (int i = 0; i < _reportDef.fields(); i++){
				_reportXml.addDataMember("STRING", _reportDef.field(i).getFieldName(), _reportDef.field(i).getHeader1(), _reportDef.field(i).getHeader2());
			}	
			_reportXml.endClass();
		}
			
		_reportXml.startClass("summaryTable");
		_reportXml.addClassID();
		_reportXml.addDataMember("STRING", "Label", "", "");
		_reportXml.addDataMember("TIME", "TSTAMP", "Date", "");
		for (int i = 0; i < _reportDef.fields(); i++){
			_reportXml.addDataMember("STRING", _reportDef.field(i).getFieldName(), _reportDef.field(i).getHeader1(), _reportDef.field(i).getHeader2());
		}	
		_reportXml.endClass();
		
		_reportXml.startClass("totalTable");
		_reportXml.addClassID();
		_reportXml.addDataMember("STRING", "Label", "", "");
		_reportXml.addDataMember("TIME", "TSTAMP", "Date", "");
		for (int i = 0; i < _reportDef.fields(); i++){
			_reportXml.addDataMember("STRING", _reportDef.field(i).getFieldName(), _reportDef.field(i).getHeader1(), _reportDef.field(i).getHeader2());
		}	
		_reportXml.endClass();
		
		_reportXml.endSchema();
	}

	/**
	 * Expects column 1 to hold the instance id as integer text, column 3 the timestamp, and
	 * columns 4 onward the field values; column 2 is not read.
	 */
	private void addData() throws SQLException, Exception {
		
		int rowCount = 1;
		StringBuffer cdata = null;
		ResultSetMetaData md = _rs.getMetaData();
		int count = md.getColumnCount();
		
		_reportXml.startData();
		while(_rs.next()) {
			cdata = new StringBuffer();
			String tableName = null;
			String instanceId = _rs.getString(1);
			String tstamp = _rs.getString(3);
			if (tstamp == null)
				tstamp = "";
			// A null timestamp counts as empty. Instance -1 with no timestamp is a total row, any
			// other id with a timestamp is an individual row, and either mixed case is a summary
			// row.
			if (instanceId.equals("-1") && tstamp.equals(""))
				tableName = "totalTable";
			else if (!instanceId.equals("-1") && !tstamp.equals(""))
				tableName = "individualTable";
			else
				tableName = "summaryTable";
			
			// parseInt throws NumberFormatException if column 1 is not integer text, and the
			// exception propagates out of processResultSet.
			int iId = Integer.parseInt(instanceId);
			// Rows with id -1 start with an empty label.
			if (iId != -1) 
				cdata.append(_reportDef.getReportNameMap().getReportData(iId).label());
			
			cdata.append("|" + tstamp);
			// Values are joined with "|", matching the Separator declared in startDataset, and a
			// null value becomes the text null. For example, an instance whose label is L, with
			// timestamp T and values 10 and 20, gives "L|T|10|20".
			for (int i = 4; i <= count; i++) {

				cdata.append("|");
				cdata.append(_rs.getString(i));
			}
			// rowCount numbers the objects from 1 in result order and becomes the Id attribute.
			_reportXml.startObject(tableName, (new Integer(rowCount)).toString(), instanceId);
			_reportXml.addCdata(cdata.toString());
			_reportXml.endObject();
			rowCount++;
		}
		
		_reportXml.endData();
	}
}
