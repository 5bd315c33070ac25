package com.jalnorex.prospect.enterprise.xml;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.exolab.castor.util.LocalConfiguration;
import org.exolab.castor.xml.ClassDescriptorResolver;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.util.ClassDescriptorResolverImpl;

public class CastorSerializerWmReportDefValue {
  //****** Class Data Members ******
  static Logger _logger = LogHelper.getLogger(CastorSerializerWmReportDefValue.class);

  static Unmarshaller unmarshaller;
  static ClassDescriptorResolver cdr;

  static {
    // These settings change Castor's shared configuration for the whole process, not just this
    // class.
    Properties props = LocalConfiguration.getInstance().getProperties();
    props.setProperty("org.exolab.castor.indent", "true");
    // Primitive properties are marshalled as child elements instead of attributes.
    props.setProperty("org.exolab.castor.xml.introspector.primitive.nodetype", "element");
    unmarshaller = new Unmarshaller(WmReportDefValue.class);

    cdr = new ClassDescriptorResolverImpl();
    unmarshaller.setResolver(cdr);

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
      // A new marshaller is made per call, while the descriptor resolver is shared so class
      // descriptors are cached.
      Marshaller ml = new Marshaller(out);
      ml.setResolver(cdr);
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
      // This static call builds its own unmarshaller, so the configured instance and its
      // ignore-extra-elements setting are not used here.
      wmReportDefValue = (WmReportDefValue) Unmarshaller.unmarshal(WmReportDefValue.class, in);
    } catch (MarshalException e) {
      _logger.warn("Deserialize failed", e);
    } catch (ValidationException e) {
      _logger.warn("Deserialize failed", e);
    }
    return wmReportDefValue;
  }
}
