/*
 * Reads and writes a DocumentIdArray as a sequence of sibling value elements, each passed to the
 * serializer registered for the DocumentId schema type. initialize must supply that serializer
 * before any read or write. Deserializing collects every consecutive value child into a DocumentId
 * array. Serializing writes one value element for each array slot.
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

public class DocumentIdArray_LiteralSerializer extends LiteralObjectSerializerBase
    implements Initializable {
  /**
   * Element name used for each DocumentId entry in both directions.
   */
  private static final QName VALUE_QNAME = new QName("", "value");

  private static final QName DOCUMENT_ID_TYPE_QNAME =
      new QName("http://soap.jalnorex.com/ndk/api/document", "DocumentId");
  /**
   * Assigned by initialize; both doDeserialize and doSerialize depend on it being set.
   */
  private CombinedSerializer documentIdSerializer;

  public DocumentIdArray_LiteralSerializer(QName type, String encodingStyle) {
    this(type, encodingStyle, false);
  }

  public DocumentIdArray_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
    super(type, true, encodingStyle, encodeType);
  }

  public void initialize(InternalTypeMappingRegistry registry) throws Exception {

    // Looked up by Java class and schema type, then cast so that the element-name-aware
    // deserialize and serialize calls are available.
    documentIdSerializer =
        (CombinedSerializer) registry.getSerializer("", DocumentId.class, DOCUMENT_ID_TYPE_QNAME);
  }

  public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context)
      throws Exception {
    DocumentIdArray instance = new DocumentIdArray();
    Object member = null;
    QName elementName;
    List values = null;
    // Leaves the wrapper's start tag and lands on the first child, or on the wrapper's end tag
    // when the array is empty.
    reader.nextElementContent();
    elementName = reader.getName();
    // When no value child comes first, the result holds a zero-length array instead of null.
    if (reader.getState() == XMLReader.START && elementName.equals(VALUE_QNAME)) {
      values = new ArrayList();
      // Loops while the reader is on a value start tag; for example, two value children then the
      // wrapper end give two entries.
      for (; (reader.getState() == XMLReader.START) && (elementName.equals(VALUE_QNAME));
          elementName = reader.getName()) {
        member = documentIdSerializer.deserialize(VALUE_QNAME, reader, context);
        values.add(member);
        // Moves past each entry's end tag so the next iteration checks the following sibling.
        reader.nextElementContent();
      }
      DocumentId[] memberArray = new DocumentId[values.size()];
      values.toArray(memberArray);
      instance.setValue(memberArray);
    } else {
      instance.setValue(new DocumentId[0]);
    }

    // Requires the reader to be on the wrapper's end tag, so any non-value child left over fails
    // this check.
    XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
    return instance;
  }

  public void doSerializeAttributes(
      Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
    DocumentIdArray instance = (DocumentIdArray) obj;
  }

  public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context)
      throws Exception {
    DocumentIdArray instance = (DocumentIdArray) obj;
    // A null array produces no output elements, which reads back as an empty array.
    if (instance.getValue() != null) {
      for (int i = 0; i < instance.getValue().length; i++) {
        documentIdSerializer.serialize(instance.getValue()[i], VALUE_QNAME, null, writer, context);
      }
    }
  }
}
