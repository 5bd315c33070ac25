/*
 * Converts report definitions and external-reporting objects to and from XML strings, using Castor
 * mapping-based marshalling and a Xerces serializer that writes indented output. Mappings come
 * from ReportingResourceManager, either passed in or fetched through the two getters, which return
 * null if loading throws. Serializing writes into a StringWriter whose buffer becomes the result.
 * Marshal and unmarshal failures are logged and rethrown as a LocalizedException. The class holds
 * no state beyond its logger and shared instance.
 */
package com.jalnorex.prospect.enterprise.util;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.externalReporting.ExternalReporting;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.xml.sax.ContentHandler;
import org.xml.sax.DocumentHandler;

public class OmMappingManager {
	private static Logger logger = LogHelper.getLogger(OmMappingManager.class.getName());
	private static OmMappingManager instance = new OmMappingManager();
	
	/**
	 * The constructor is package-private, so classes in the same package can create instances
	 * besides the shared one from getInstance.
	 */
	OmMappingManager(){
		
	}
	
	public static OmMappingManager getInstance(){
		return OmMappingManager.instance;
	}

	/**
	 * main call - director to sub-function
	 * 
	 * @param reportObj
	 * @return
	 */
	public String reportDefinitionObjToXmlString(WmReportDefValue reportObj)
			throws LocalizedException {

		// Fetches the report definition mapping on each call and delegates to the two-argument
		// overload.
		return reportDefinitionObjToXmlString(
				getReportDefinitionTypeMappingFile(), reportObj);

	}


	public String reportDefinitionObjToXmlString( Mapping map,
			WmReportDefValue reportObj) throws LocalizedException {
		String reportXml = null;

		StringWriter writer = new StringWriter();
		try {
			// Output is indented XML that declares UTF-16 as its encoding.
			OutputFormat format = new OutputFormat("xml", "UTF-16", true);
			String[] cdata = new String[] { "name", "description",
					"report-description", "heading1", "heading2" };
			// These five elements are written as CDATA sections and left unescaped, so text such
			// as < and & in them stays as written.
			format.setCDataElements(cdata);
			format.setNonEscapingElements(cdata);

			// Serialize report obj xml
			XMLSerializer serializer = new XMLSerializer(writer, format);
			DocumentHandler handler = serializer.asDocumentHandler();
			Marshaller marshaller = new Marshaller(handler);
			// The mapping is fetched from ReportingResourceManager here. If that throws
			// IOException or MappingException, the catch below reports it as an export binding
			// error.
			marshaller.setMapping(ReportingResourceManager.getInstance()
					.getReportDefintionTypeMappingFile());
			marshaller.marshal(reportObj);

			writer.flush();

			writer.close();
			StringBuffer strBuf = writer.getBuffer();

			// Once marshal returns, the StringWriter's buffer holds the whole serialized document.
			reportXml = strBuf.toString();

		} catch (Exception e) {
			String errorMessage = "Unable to marshall report result to string,  Reason: "
					+ e.getMessage();

			logger.error(errorMessage, e);
			// Any failure is logged with its stack trace and rethrown under the key
			// "export.xml.binding.error", carrying the reason text.
			throw new LocalizedException(new LocalizedMessage(
					"export.xml.binding.error", errorMessage));

		}
		return reportXml;
	}

	/**
	 * main call - handles everything. requires full package name list of
	 * XML-objects
	 * 
	 * @param reportXmlString -
	 *            report description in an xml string
	 * @return WMReportDefValue - report object
	 * @throws LocalizedException -
	 *             Unable to unmarshall the xml string to a report object
	 */
	public WmReportDefValue reportDefinitionXmlStringToObj(
			String reportXmlString) throws LocalizedException {

		// Uses the default report definition mapping; the Mapping overload handles the parsing and
		// error reporting.
		return reportDefinitionXmlStringToObj(
				getReportDefinitionTypeMappingFile(), reportXmlString);

	}

	public WmReportDefValue reportDefinitionXmlStringToObj(
			String mappingPath, String reportXmlString) throws LocalizedException {
		WmReportDefValue reportObj = null;

		Mapping map = new Mapping();		
		try {
			// Loads the mapping file at mappingPath before delegating to the Mapping overload.
			map.loadMapping(mappingPath);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (MappingException e) {
			e.printStackTrace();
		}
		return reportDefinitionXmlStringToObj(map, reportXmlString );
	}
	
	public WmReportDefValue reportDefinitionXmlStringToObj( Mapping map,
			String reportXmlString) throws LocalizedException {
		WmReportDefValue reportObj = null;
		

		try {
			// convert report table string into a xml-object
			Reader reader = new StringReader(reportXmlString);
			Unmarshaller unmarshaller = new Unmarshaller(map);
			// The cast fails if the XML's root element maps to another class. That
			// ClassCastException falls through to the last catch and becomes
			// "import.xml.binding.error".
			reportObj = (WmReportDefValue) unmarshaller.unmarshal(reader);

			return reportObj;

		} 
		catch (org.exolab.castor.xml.MarshalException e) {
			// Each Castor exception type gets its own message key, so callers can tell malformed
			// XML, failed validation and mapping problems apart. The general catch must stay last,
			// because it would otherwise take all of them.
			logger.debug("XML-->Obj MarshalException: "+e.toString());
			throw new LocalizedException(new LocalizedMessage(
					"import.marshalling.eror", e.getMessage()));

		}
		catch (org.exolab.castor.xml.ValidationException e) {
			logger.debug("XML-->Obj ValidationException: "+e.toString());
			throw new LocalizedException(new LocalizedMessage(
			"import.validation.error", e.getMessage()));
		} 
		catch (org.exolab.castor.mapping.MappingException e) {
			logger.debug("XML-->Obj MappingException: "+e.toString());
			throw new LocalizedException(new LocalizedMessage(
			"import.mapping.error", e.getMessage()));
		} 
		catch (java.lang.Exception e) {
			logger.debug("XML-->Obj Exception: "+e.toString());
			throw new LocalizedException(new LocalizedMessage(
			"import.xml.binding.error", e.getMessage()));
		} 

	}
	
	/**
	 * Returns null rather than throwing when the resource manager cannot load the mapping, and
	 * prints the stack trace instead.
	 */
	public Mapping getReportDefinitionTypeMappingFile() {
		Mapping returnVal = null;
		try {
			returnVal = ReportingResourceManager.getInstance().getReportDefintionTypeMappingFile();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (MappingException e) {
			e.printStackTrace();
		}		

		return returnVal;
	}

	/**
	 * Follows the same pattern for the external reporting mapping, returning null on failure.
	 */
	public Mapping getExternalReportingTypeMappingFile() {
		Mapping returnVal = null;
		try {
			returnVal = ReportingResourceManager.getInstance().getExternalReportingTypeMappingFile();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (MappingException e) {
			e.printStackTrace();
		}		

		return returnVal;
	}
	
	public String externalReportingObjToXmlString(ExternalReporting external)
			throws LocalizedException {
		String externalREportingXML = null;

		StringWriter writer = new StringWriter();
		// Unlike the report path, this uses the serializer's SAX ContentHandler view and sets no
		// CDATA elements, so all element text is escaped.
		try {
			// org.apache.xml.serialize.OutputFormat(String method, String
			// encoding, boolean indenting)
			org.apache.xml.serialize.OutputFormat format = new org.apache.xml.serialize.OutputFormat(
					"xml", "UTF-16", true);
			// org.apache.xml.serialize.XMLSerializer(Writer writer,
			// OutputFormat format)
			XMLSerializer serializer = new XMLSerializer(writer, format);
			// asContentHandler() -
			// Return this serializer as a ContentHandler
			ContentHandler handler = serializer.asContentHandler();

			// org.exolab.castor.xml.Marshaller(ContentHandler handler)
			// allows for a marshaling to a ContentHandler
			Marshaller marshaller = new Marshaller(handler);
			// The mapping comes through the getter, so a load failure shows up here as null
			// instead of an exception.
			Mapping mapping = getExternalReportingTypeMappingFile();

			marshaller.setMapping(mapping);
			marshaller.marshal(external);

			writer.flush();

			writer.close();
			StringBuffer strBuf = writer.getBuffer();

			externalREportingXML = strBuf.toString();

		} catch (Exception e) {
			String errorMessage = "Unable to marshall report result to string,  Reason: "
					+ e.getMessage();
			// Failures are logged only at debug level and without the stack trace. The
			// LocalizedException carries the plain message and no message key.
			if (logger.isDebugEnabled())
				logger.debug(errorMessage);
			throw new LocalizedException(errorMessage);

		}

		return externalREportingXML;

	}

	public ExternalReporting externalReportingXmlStringToObj( Mapping map,
			String exRptXmlString) throws LocalizedException {

		ExternalReporting reportObj = null;

		try {
			// convert report table string into a xml-object
			Reader reader = new StringReader(exRptXmlString);

			Unmarshaller unmarshaller = new Unmarshaller(map);
			// Maps errors the same way as reportDefinitionXmlStringToObj, except that each debug
			// message is built only when debug logging is on.
			reportObj = (ExternalReporting) unmarshaller.unmarshal(reader);

			return reportObj;

		}
		catch (org.exolab.castor.xml.MarshalException e) {
			if (logger.isDebugEnabled())
				logger.debug("XML-->Obj MarshalException: " + e.toString());
			throw new LocalizedException(new LocalizedMessage(
					"import.marshalling.eror", e.getMessage()));

		}
		catch (org.exolab.castor.xml.ValidationException e) {
			if (logger.isDebugEnabled())
				logger.debug("XML-->Obj ValidationException: " + e.toString());
			throw new LocalizedException(new LocalizedMessage(
					"import.validation.error", e.getMessage()));
		}
		catch (org.exolab.castor.mapping.MappingException e) {
			if (logger.isDebugEnabled())
				logger.debug("XML-->Obj MappingException: " + e.toString());
			throw new LocalizedException(new LocalizedMessage(
					"import.mapping.error", e.getMessage()));
		}
		catch (java.lang.Exception e) {
			if (logger.isDebugEnabled())
				logger.debug("XML-->Obj Exception: " + e.toString());
			throw new LocalizedException(new LocalizedMessage(
					"import.xml.binding.error", e.getMessage()));
		}

	}



}
