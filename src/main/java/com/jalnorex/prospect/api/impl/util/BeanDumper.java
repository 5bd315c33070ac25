/*
 * Serializes any object to an indented XML fragment with Castor. One shared context is configured
 * once in the static initializer, and each call builds its own marshaller from it. Any
 * marshalling, validation or I/O failure yields null.
 */
package com.jalnorex.prospect.api.impl.util;

import java.io.IOException;
import java.io.StringWriter;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.XMLContext;

public class BeanDumper {
   static XMLContext context;
   static {
      context = new XMLContext();
      context.setProperty("org.exolab.castor.indent", "true");
      // Makes introspected primitive properties marshal as child elements instead of attributes.
      context.setProperty(
            "org.exolab.castor.xml.introspector.primitive.nodetype",
            "element");
   }
   public static String toXML(Object o) {
      try {
        StringWriter writer = new StringWriter();

        Marshaller marshaller = context.createMarshaller();
        marshaller.setWriter(writer);
        marshaller.setValidation(false);
        // Fragment mode, so no XML declaration is written.
        marshaller.setMarshalAsDocument(false);
        marshaller.marshal(o);

        return writer.toString();
      }
      catch (MarshalException me) {
      }
      catch (ValidationException ve) {
      }
      catch (IOException ioe) {
      }
      return null;
   }   
}
