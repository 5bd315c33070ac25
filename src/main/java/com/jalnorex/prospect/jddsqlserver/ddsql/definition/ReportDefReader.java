/*
 * Loads a report definition into a ProspectReportDef in one of two ways. The first is schema
 * callbacks, where _target holds the class of the object being filled. The second is
 * configure(Document), which turns each OBJECT element's CDATA into '|'-separated tokens and sends
 * them to a reader for that Class. Template rows register fields in _fieldMap. Filter rows look
 * those fields up by template item id, so each Filter must come after its Template in document
 * order.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.definition;

import com.jalnorex.common.model.WmTokenizer;
import com.jalnorex.common.xml.SchemaDataClient;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.ReportField;

import java.util.HashMap;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReportDefReader implements SchemaDataClient {
	ProspectReportDef	_reportDef;
	/**
	 * Holds the class name of the most recently started object, or "" after endObject; a start for
	 * any class replaces it.
	 */
	String				_target			=	"";
	/**
	 * Non-null only between startObject("Template") and the matching endObject.
	 */
	ReportField			_reportField	=	null;
	/**
	 * Maps a template item id token to the ReportField built for it; configureTemplate fills it
	 * and configureFilter reads it.
	 */
	HashMap			    _fieldMap		=	new HashMap();
	
	public ReportDefReader(ProspectReportDef rd) {
		_reportDef		= rd;
	}
	
	public void startClass(String className) {
	}
	
	public void endClass(String className) {
	}
	
	public void startObject(String className) {
		_target = className;
		if (_target.equals("Template")) {
			_reportField = new ReportField();
		}
	}
	
	/**
	 * Adds the field only if _target is still "Template", then resets _target whatever className
	 * is passed.
	 */
	public void endObject(String className) {
		if (_target.equals("Template")) {
			_reportDef.addField( _reportField );
			_reportField = null;
		}
		_target = "";
	}
	
	/**
	 * Flags follow bool(int), so any nonzero value is true; for example doSummary=2 gives true.
	 */
	public void setInt(String name, int value) {
		if (_target.equals("TaskInfo")) {
			if ( name.equals("Id") ) {
				_reportDef.setTaskId( value );
			}
		} else if (_target.equals("ReportDef")) {
			if (name.equals("doIndividual")) 
				_reportDef.setDoIndividual(bool(value));
			else if(name.equals("doSummary"))
				_reportDef.setDoSummary(bool(value));
			else if(name.equals("doRaw"))
				_reportDef.setDoRaw(bool(value));
			else if(name.equals("doMissingData"))
				_reportDef.setDoMissingData(bool(value));
		}
	}
	
	public void setString(String name, String value) {
		if (_target.equals("ReportDef")) {
			if (name.equals("spoolFile"))
				_reportDef.setReportFile(value);
			else if (name.equals("ReportName"))
				_reportDef.setReportName(value);
			else if (name.equals("entityId")) {
				// Integer.parseInt throws NumberFormatException on a non-numeric entityId.
				_reportDef.setEntityId( Integer.parseInt(value) );
			}
		} else if (_target.equals("Template")) {
				if (name.equals("fieldName")) {
					_reportField.setFieldName(value);
				}
				else if (name.equals("entityId")) { 
					_reportField.setEntityId( Integer.parseInt(value) );
			}
		}
	}
	
	/**
	 * Every double value is ignored.
	 */
	public void setDouble(String name, double value) {
		if (_target.equals("ReportDef")) {
		}
	}
	
	public boolean bool(String yn) {
		return (yn.equals("Y") || yn.equals("y") || yn.equals("1"));
	}
	
	public boolean bool(int value) {
		return (value != 0);
	}
	
	
	/**
	 * Only checks that a root element exists, not its tag name.
	 */
	public void configure(Document d) throws Exception {
		Element query = d.getDocumentElement();
		if (query == null) {
			throw new Exception( "Document contained no QUERY element" );
		}
	
		NodeList nodes = query.getElementsByTagName( "DATA" );
		// A DATA element anywhere under the root is only a gate; OBJECT elements are then
		// collected from the whole root subtree in document order, not just inside DATA.
		if (nodes.getLength() > 0)  {
			nodes = query.getElementsByTagName( "OBJECT" );
			for (int i = 0; i < nodes.getLength(); i++) {
				Element o = (Element)nodes.item(i);
				String className = o.getAttribute("Class");
				String cd = getCDATA(o);
				
				// Objects without CDATA, and classes not named below, are skipped.
				if ( cd.length() > 0 ) {
					WmTokenizer st = new WmTokenizer(cd,"|");
					
					if (className.equals("TaskInfo")) {
						configureTaskInfo(st);
					} else if ( className.equals("ReportDef") ) {
						configureReportDef(st);
					} else if (className.equals("ReportOutputOptions")) {
						configureOutputOptions(st);
					} else if ( className.equals("Template")) {
						configureTemplate(st);
					} else if ( className.equals("AttributeData")) {
						configureAttributeData(st);
					} else if (className.equals("DateTimeScope")) {
						configureDTScope(st);
					} else if (className.equals("Filter")) {
						configureFilter(st);
					}
				}
			}
		}
	}
	
	/**
	 * Tokens are positional; bare nextToken calls only advance past unused positions, so twelve
	 * tokens are consumed.
	 */
	private void configureTaskInfo(WmTokenizer st) {
		_reportDef.setTaskId(atoi( st.nextToken() ) ); //  0, task_id
		_reportDef.setLogFile(st.nextToken());  //   task logfile
		_reportDef.setSpoolFile(st.nextToken());  //  2.  task spoolfile
		st.nextToken();
		_reportDef.setScenarioDS(st.nextToken());   // 4 scenario data store
		st.nextToken();
		_reportDef.setTimeAlignment(atoi(st.nextToken()));// 6,time alignment
		st.nextToken();
		st.nextToken();
		_reportDef.setWMPMService(st.nextToken()); // 9, service name
		st.nextToken();
		_reportDef.setEntityNameForDepend( st.nextToken()); // 11. entityNameForDepend
	}
	// the date/time scope tokens are read but not used
	private void configureDTScope(WmTokenizer st) {
		st.nextToken();
		st.nextToken();
		st.nextToken();
		st.nextToken();
		st.nextToken();
		st.nextToken();
		st.nextToken();
		st.nextToken();
		st.nextToken();
		st.nextToken();
		st.nextToken();
		st.nextToken();
		st.nextToken();
	}
	/**
	 * Token 0 is skipped, token 1 is the template item id, token 2 the ordinal and token 3 the
	 * criterion. For example, a row with id "7" works only after a Template row whose first token
	 * is "7".
	 */
	private void configureFilter(WmTokenizer st) throws Exception {
		st.nextToken();
		String templateItemId = st.nextToken();
		int ordinal = atoi( st.nextToken() );
		String criterion = st.nextToken();
		ReportField rf = (ReportField)_fieldMap.get( templateItemId );
		if (rf != null) {
		    _reportDef.addFilter( rf, ordinal, criterion );
		} else {
			throw new Exception( "_fieldMap: No field defined for templateItemId: " + templateItemId );
		}
	}
	
	private void configureReportDef(WmTokenizer st) throws Exception {
	    _reportDef.configure(st);
	}
	
	/**
	 * Reads twelve positional tokens. Token 1 is parsed and discarded, so it must still be
	 * numeric. A repeated template item id adds a second field and points _fieldMap at the newer
	 * one.
	 */
	private void configureTemplate(WmTokenizer st) {
		String templateItemId	=	st.nextToken();
		 atoi( st.nextToken() );
		String fieldName = st.nextToken();
		st.nextToken();
		st.nextToken();
		int entityId = atoi(st.nextToken());
		String sortOrder = st.nextToken();
		boolean isShown  = bool(atoi(st.nextToken()));
		String header = st.nextToken();
		String header2 = st.nextToken();
		st.nextToken();
		st.nextToken();
		ReportField rf = new ReportField(fieldName,entityId,sortOrder,isShown,header,header2);
		_reportDef.addField( rf );
		_fieldMap.put(templateItemId,rf);
	}
	
	private void configureOutputOptions(WmTokenizer st) throws Exception {
	    _reportDef.OutputOptions().fromTokenizer(st);
	}
	
	private void configureAttributeData(WmTokenizer st) {
		String name = st.nextToken();
		String value = st.nextToken();
		
		// Only the exact lowercase name "gos_id" is stored upper-cased; other names are kept as
		// given.
		if (name.equals("gos_id"))
		{
			name = name.toUpperCase();
		}
		_reportDef.Attributes().add(name,value);
	}
	
	/**
	 * Throws NumberFormatException on non-numeric text.
	 */
	private int atoi(String text) {
		return Integer.parseInt(text);
	}
	
	private double atof(String text) {
		return Double.parseDouble(text);
	}
	
	
	
	/**
	 * Walks the node depth-first and joins the data of every CDATA section in document order,
	 * ignoring plain text nodes; for example, CDATA "a|b" plus a child's CDATA "c" gives "a|bc".
	 */
	private String getCDATA(Node node) {
		String result = "";
		if (node.getNodeType() == Node.CDATA_SECTION_NODE) {
			result += ((CharacterData)node).getData();
		}
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			result += getCDATA( children.item(i) );
		}
		return result;
	}
	
   
}
