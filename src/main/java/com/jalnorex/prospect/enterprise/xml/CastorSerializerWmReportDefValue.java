package com.jalnorex.prospect.enterprise.xml;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.XMLContext;

public class CastorSerializerWmReportDefValue {
  //****** Class Data Members ******
  static Logger _logger = LogHelper.getLogger(CastorSerializerWmReportDefValue.class);

  static Unmarshaller unmarshaller;
  static XMLContext context;

  static {
    // The marshallers and the unmarshaller share one Castor context, its settings and its
    // cache of class descriptors.
    context = new XMLContext();
    context.setProperty("org.exolab.castor.indent", "true");
    // Primitive properties are marshalled as child elements instead of attributes.
    context.setProperty("org.exolab.castor.xml.introspector.primitive.nodetype", "element");
    unmarshaller = context.createUnmarshaller();
    unmarshaller.setClass(WmReportDefValue.class);

    // Unknown elements in incoming XML are skipped instead of failing the unmarshal.
    unmarshaller.setIgnoreExtraElements(true);
  }

  //****** Public Methods ******

  /**
   * Accepts a WmReportDefValue a writes out its content as XML
   *
   * @param out           destination for the generated XML
   * @param wmReportDefValue the report definition to serialize
   * @return true if success
   */
  public static boolean toXML(Writer out, WmReportDefValue wmReportDefValue) throws IOException {
    boolean success = false;
    try {
      // A new marshaller is made per call, while the context is shared so class descriptors are
      // cached.
      Marshaller ml = context.createMarshaller();
      ml.setWriter(out);
      // We don't want an xml version tag and encoding attr
      ml.setMarshalAsDocument(false);

      ml.marshal(wmReportDefValue);
      success = true;
    } catch (MarshalException e) {
      _logger.warn("Serialize failed", e);
    } catch (ValidationException e) {
      _logger.warn("Serialize failed", e);
    }
    // Marshal and validation errors are logged and reported as false; I/O errors propagate to the
    // caller.
    return success;
  }

  /**
   * Accepts a reader containing xml. Returns the reconstituted WmReportDefValue object.
   *
   * @param in  Reader containing XML data to unmarshal
   * @return  WmReportDefValue object or null if there was an error
   */
  public static WmReportDefValue fromXML(Reader in) {
    WmReportDefValue wmReportDefValue = null;
    try {
      // The configured instance is used, so its context and ignore-extra-elements setting apply.
      wmReportDefValue = (WmReportDefValue) unmarshaller.unmarshal(in);
    } catch (MarshalException e) {
      _logger.warn("Deserialize failed", e);
    } catch (ValidationException e) {
      _logger.warn("Deserialize failed", e);
    }
    return wmReportDefValue;
  }
}
