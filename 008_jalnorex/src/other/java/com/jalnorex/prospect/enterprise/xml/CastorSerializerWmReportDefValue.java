/*
 * Converts WmReportDefValue objects to and from XML with Castor. A static block sets global Castor
 * properties for indented output and primitive fields as elements, then builds one shared
 * unmarshaller and one class descriptor resolver. toXML makes a new marshaller per call but reuses
 * that resolver. Both methods log Castor marshal and validation failures and report them as false
 * or null instead of throwing.
 */
package com.jalnorex.prospect.enterprise.xml;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.exolab.castor.util.LocalConfiguration;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.XMLClassDescriptorResolver;
import org.exolab.castor.xml.util.XMLClassDescriptorResolverImpl;

/**
 * Serializes and deserializes WmReportDefValue objects to and from XML using Castor.
 */
public class CastorSerializerWmReportDefValue {
	static Logger _logger = LogHelper.getLogger(CastorSerializerWmReportDefValue.class);

	static Unmarshaller unmarshaller = null;
	static XMLClassDescriptorResolver cdr = null;
	static {
		// These settings go into Castor's process-wide configuration once, when the class loads
		// and before the unmarshaller is built.
		Properties local = LocalConfiguration.getInstance().getProperties();
		local.setProperty( "org.exolab.castor.indent", "true" );
		local.setProperty( "org.exolab.castor.xml.introspector.primitive.nodetype", "element" );
		unmarshaller = new Unmarshaller(WmReportDefValue.class);
		cdr = new XMLClassDescriptorResolverImpl();
		unmarshaller.setResolver(cdr);
		// Unknown elements in the input are skipped instead of failing the whole unmarshal.
		unmarshaller.setIgnoreExtraElements(true);
	}
	
	/**
	 * Serializes the report definition to the given writer.
	 * @return true on success, false if marshalling failed
	 */
    public static boolean toXML( Writer writer, WmReportDefValue details ) throws IOException {
    	boolean result = false;
    	try {
			Marshaller marshal = new Marshaller(writer);
			marshal.setResolver(cdr);
			// Writes a fragment without an XML declaration, so the output can sit inside a larger
			// document.
			marshal.setMarshalAsDocument(false);
			marshal.marshal(details);
			result = true;
		} catch ( MarshalException e ) {
			_logger.warn("Serialize failed", e );
		} catch ( ValidationException e ) {
			_logger.warn("Serialize failed", e );
		}
		// Stays false after a caught Castor failure; an IOException from building the marshaller
		// goes to the caller.
		return result;
    }
    
    public static WmReportDefValue fromXML( Reader reader ) {
    	WmReportDefValue result = null;
    	try {
			// The configured instance is used here, so its resolver and ignore-extra-elements
			// setting apply.
			result = (WmReportDefValue) unmarshaller.unmarshal( reader );
		} catch ( MarshalException e ) {
			_logger.warn("Deserialize failed", e );
		} catch ( ValidationException e ) {
			_logger.warn("Deserialize failed", e );
		}
		// Null here means the unmarshal failed and was logged.
		return result;
    }
}
