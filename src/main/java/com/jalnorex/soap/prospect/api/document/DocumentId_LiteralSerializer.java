/*
 * Reads and writes a DocumentId as exactly two string child elements, name followed by path,
 * through the serializer for the XML Schema string type. initialize must supply that serializer
 * before any call. Reading requires both children in that order and nothing after them, and throws
 * a DeserializationException otherwise. Writing emits them in the same order, so serialized output
 * reads back.
 */
package com.jalnorex.soap.prospect.api.document;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import javax.xml.namespace.QName;

public class DocumentId_LiteralSerializer extends LiteralObjectSerializerBase
    implements Initializable {
  private static final QName NAME_QNAME = new QName("", "name");

  /**
   * Schema type used to find the string serializer shared by both fields.
   */
  private static final QName STRING_TYPE_QNAME = SchemaConstants.QNAME_TYPE_STRING;
  /**
   * Null until initialize runs; both fields are read and written through it.
   */
  private CombinedSerializer stringSerializer;
  private static final QName PATH_QNAME = new QName("", "path");

  public DocumentId_LiteralSerializer(QName type, String encodingStyle) {
    this(type, encodingStyle, false);
  }

  public DocumentId_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
    super(type, true, encodingStyle, encodeType);
  }

  public void initialize(InternalTypeMappingRegistry registry) throws Exception {

    // Looked up by Java class and schema type, then cast so that the element-name-aware
    // deserialize and serialize calls are available.
    stringSerializer = (CombinedSerializer) registry.getSerializer("", String.class, STRING_TYPE_QNAME);
  }

  public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context)
      throws Exception {
    DocumentId instance = new DocumentId();
    Object member = null;
    QName elementName;
    // Moves from the wrapper's start tag to its first child.
    reader.nextElementContent();
    elementName = reader.getName();
    // An empty wrapper, with the reader on an end tag, throws expectedElementName; a first child
    // with another name throws unexpectedElementName, carrying the expected and the found QNames.
    if (reader.getState() == XMLReader.START) {
      if (elementName.equals(NAME_QNAME)) {
        instance.setName((String) stringSerializer.deserialize(NAME_QNAME, reader, context));
        // Advances past name's end tag; path must be the very next sibling, so a document giving
        // path before name fails at the name check.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START) {
          if (elementName.equals(PATH_QNAME)) {
            instance.setPath((String) stringSerializer.deserialize(PATH_QNAME, reader, context));
            // Steps past path's end tag so the final check sees the wrapper's end tag.
            reader.nextElementContent();
          } else {
            throw new DeserializationException(
                "literal.unexpectedElementName",
                new Object[] {PATH_QNAME, reader.getName()});
          }
        } else {
          throw new DeserializationException(
              "literal.expectedElementName", reader.getName().toString());
        }
      } else {
        throw new DeserializationException(
            "literal.unexpectedElementName", new Object[] {NAME_QNAME, reader.getName()});
      }
    } else {
      throw new DeserializationException(
          "literal.expectedElementName", reader.getName().toString());
    }
      // Only the wrapper's end tag may follow path, so a third child throws here.
      XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
    return instance;
  }

  public void doSerializeAttributes(
      Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
    DocumentId instance = (DocumentId) obj;
  }

  public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context)
      throws Exception {
    DocumentId instance = (DocumentId) obj;
    // Written as name then path, the order doDeserialize requires.
    stringSerializer.serialize(instance.getName(), NAME_QNAME, null, writer, context);
    stringSerializer.serialize(instance.getPath(), PATH_QNAME, null, writer, context);
  }
}
