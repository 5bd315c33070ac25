/*
 * Reads and writes a DocumentArray as a flat run of repeated value elements, and each element is
 * handled by the serializer registered for the Document schema type. initialize must run before
 * either direction, because both reading and writing pass every element to that looked-up
 * serializer. Reading gathers consecutive value elements into a list and stores them as an array.
 * Writing emits one value element per array entry.
 */
package com.jalnorex.soap.prospect.api.document;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class DocumentArray_LiteralSerializer extends LiteralObjectSerializerBase
    implements Initializable {
  /**
   * Unqualified element name given to every array entry, both when reading and when writing.
   */
  private static final QName VALUE_QNAME = new QName("", "value");

  private static final QName DOCUMENT_TYPE_QNAME =
      new QName("http://soap.jalnorex.com/ndk/api/document", "Document");
  /**
   * Set only by initialize and null until then.
   */
  private CombinedSerializer documentSerializer;

  public DocumentArray_LiteralSerializer(QName type, String encodingStyle) {
    this(type, encodingStyle, false);
  }

  public DocumentArray_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
    super(type, true, encodingStyle, encodeType);
  }

  public void initialize(InternalTypeMappingRegistry registry) throws Exception {

    // Looked up by Java class and schema type, then cast so that the element-name-aware
    // deserialize and serialize calls are available.
    documentSerializer =
        (CombinedSerializer) registry.getSerializer("", Document.class, DOCUMENT_TYPE_QNAME);
  }

  public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context)
      throws Exception {
    DocumentArray instance = new DocumentArray();
    Object member = null;
    QName elementName;
    List values = null;
    // Moves from the wrapper's start tag to its first child, or to the wrapper's end tag if it has
    // no children.
    reader.nextElementContent();
    elementName = reader.getName();
    // A missing or differently named first child gives an empty array rather than null, so a read
    // value is never null.
    if (reader.getState() == XMLReader.START && elementName.equals(VALUE_QNAME)) {
      values = new ArrayList();
      // Stops at the first position that is not a value start tag; for example, three value
      // children followed by the wrapper end give a three-element array.
      for (; (reader.getState() == XMLReader.START) && (elementName.equals(VALUE_QNAME));
          elementName = reader.getName()) {
        member = documentSerializer.deserialize(VALUE_QNAME, reader, context);
        values.add(member);
        // Steps past the member's end tag so the loop test sees the next sibling or the wrapper
        // end.
        reader.nextElementContent();
      }
      Document[] memberArray = new Document[values.size()];
      values.toArray(memberArray);
      instance.setValue(memberArray);
    } else {
      instance.setValue(new Document[0]);
    }

    // The reader must now be on the wrapper's end tag, so a leftover child with another name fails
    // this check.
    XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
    return instance;
  }

  public void doSerializeAttributes(
      Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
    DocumentArray instance = (DocumentArray) obj;
  }

  public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context)
      throws Exception {
    DocumentArray instance = (DocumentArray) obj;
    // A null array writes no elements and therefore reads back as an empty array.
    if (instance.getValue() != null) {
      for (int i = 0; i < instance.getValue().length; i++) {
        documentSerializer.serialize(instance.getValue()[i], VALUE_QNAME, null, writer, context);
      }
    }
  }
}
