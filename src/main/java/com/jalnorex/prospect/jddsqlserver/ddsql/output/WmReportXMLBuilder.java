/*
 * Writes a report XML document line by line to a supplied BufferedWriter, one tag per call. Each
 * start method opens an element and each end method closes it, while addClassID, addDataMember and
 * addCdata write leaf content. Nothing tracks nesting, so callers must pair and order the calls
 * themselves. Attribute values and CDATA text are concatenated as given, with no escaping.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.output;

import java.io.BufferedWriter;
import java.io.IOException;

public class WmReportXMLBuilder {
	/**
	 * Owned by the caller, which must flush or close it; no method here does either.
	 */
	private BufferedWriter _bw;

	
	public WmReportXMLBuilder(BufferedWriter bw) {
		_bw = bw;
	}
	
	public void startDocument() throws IOException{
		_bw.write("<RESPONSE>");
		_bw.newLine();
	}
		
	public void endDocument() throws IOException{
		_bw.write("</RESPONSE>");
		_bw.newLine();
	}

	/**
	 * Output looks like <DATASET Version="1.0" Separator="|">, and the separator is the character
	 * the data rows use between values.
	 */
	public void startDataset(String version, String separator) throws IOException {
		_bw.write("<DATASET");
		_bw.write(" Version=\"" + version + "\"");
		_bw.write(" Separator=\"" + separator + "\">");
		_bw.newLine();
	}
	
	public void endDataset() throws IOException{
		_bw.write("</DATASET>");
		_bw.newLine();
	}

	public void startSchema() throws IOException{
		_bw.write("<SCHEMA>");
		_bw.newLine();
	}
		
	public void endSchema() throws IOException{
		_bw.write("</SCHEMA>");
		_bw.newLine();
	}
	
	public void startClass(String className) throws IOException{
		_bw.write("<CLASS");
		_bw.write(" Name=\"" + className + "\">");
		_bw.newLine();
	}
		
	public void endClass() throws IOException{
		_bw.write("</CLASS>");
		_bw.newLine();
	}
	
	public void addClassID() throws IOException{
		_bw.write("<ID");
		_bw.write(" Type=\"STRING\"/>");
		_bw.newLine();
	}
	
	/**
	 * Self-closing element; heading values may be empty strings, which produce empty attributes.
	 */
	public void addDataMember(String type, String name, String heading1, String heading2) throws IOException {
		_bw.write("<DATAMEMBER");
		_bw.write(" Type=\"" + type + "\"");
		_bw.write(" Name=\"" + name + "\"");
		_bw.write(" Heading1=\"" + heading1 + "\"");
		_bw.write(" Heading2=\"" + heading2 + "\"/>");
		_bw.newLine();
	}
	
	public void startData() throws IOException{
		_bw.write("<DATA>");
		_bw.newLine();
	}
		
	public void endData() throws IOException{
		_bw.write("</DATA>");
		_bw.newLine();
	}
	
	/**
	 * Id and InstanceId are separate attributes: the report writer passes a running row number and
	 * the row's instance id.
	 */
	public void startObject(String objectClass, String id, String instanceId) throws IOException{
		_bw.write("<OBJECT");
		_bw.write(" Class=\"" + objectClass + "\"");
		_bw.write(" Id=\"" + id + "\"");
		_bw.write(" InstanceId=\"" + instanceId + "\">");
		_bw.newLine();
	}
		
	public void endObject() throws IOException{
		_bw.write("</OBJECT>");
		_bw.newLine();
	}
	
	/**
	 * The text goes between the CDATA markers unchanged, so reserved XML characters inside it need
	 * no escaping.
	 */
	public void addCdata(String cdata) throws IOException{
		_bw.write("<![CDATA[" + cdata + "]]>");
		_bw.newLine();
	}
	
	
	public void startReport(String reportTime) throws IOException{
		_bw.write("<REPORT");
		_bw.write(" Time=\"" + reportTime + "\">");
		_bw.newLine();
	}
	
	public void endReport() throws IOException{
		_bw.write("</REPORT>");
		_bw.newLine();
	}
	
	/**
	 * The Boolean flags render as "true" or "false".
	 */
	public void startPage(String type, boolean doIndividual, boolean doSummary, boolean doMissing,
			String strategy) throws IOException {
		_bw.write("<PAGE");
		_bw.write(" Type=\"" + type + "\"");
		_bw.write(" DoIndividual=\"" + (new Boolean(doIndividual)).toString() + "\"");
		_bw.write(" DoSummary=\"" + (new Boolean(doSummary)).toString() + "\"");
		_bw.write(" DoMissing=\"" + (new Boolean(doMissing)).toString() + "\"");
		_bw.write(" AggregationStrategy=\"" + strategy + "\">");
		_bw.newLine();
	}
	
	public void endPage() throws IOException{
		_bw.write("</PAGE>");
		_bw.newLine();
	}
	
	public void startInfo(String infoName) throws IOException{
		_bw.write("<INFO");
		_bw.write(" Name=\"" + infoName + "\">");
		_bw.newLine();
	}
		
	public void endInfo() throws IOException{
		_bw.write("</INFO>");
		_bw.newLine();
	}
}
