/*
 * Reads and writes the literal response wrapper of getLocalDataSource, whose single child element,
 * named result with no namespace, holds a DataSource. initialize fetches the DataSource serializer
 * from the registry and must be called before either direction. Reading requires a result start
 * element first and the wrapper's end tag right after it; writing requires a non-null result. A
 * null result in either direction raises an exception, so the value is treated as mandatory.
 */
package com.jalnorex.prospect.api.datasource;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.SerializationException;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;

import javax.xml.namespace.QName;

public class DataSourceManagerSEI_getLocalDataSource_ResponseStruct_LiteralSerializer
  extends LiteralObjectSerializerBase
  implements Initializable
{
  private CombinedSerializer ns3_myDataSource_LiteralSerializer;
  private static final QName ns3_DataSource_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSource");
  /**
   * Unqualified element name, matched exactly against the child element and used when writing it.
   */
  private static final QName ns1_result_QNAME = new QName("", "result");
  
  public DataSourceManagerSEI_getLocalDataSource_ResponseStruct_LiteralSerializer(QName type, String encodingStyle)
  {
    // Defaults encodeType to false.
    this(type, encodingStyle, false);
  }
  
  public DataSourceManagerSEI_getLocalDataSource_ResponseStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType)
  {
    super(type, true, encodingStyle, encodeType);
  }
  
  public void initialize(InternalTypeMappingRegistry registry)
    throws Exception
  {
    // The serializer field is null until this runs, so doDeserialize and doSerialize depend on
    // initialize being called first.
    this.ns3_myDataSource_LiteralSerializer = ((CombinedSerializer)registry.getSerializer("", DataSource.class, ns3_DataSource_TYPE_QNAME));
  }
  


  public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context)
    throws Exception
  {
    DataSourceManagerSEI_getLocalDataSource_ResponseStruct struct = new DataSourceManagerSEI_getLocalDataSource_ResponseStruct();
    Object value = null;
    // Moves to the wrapper's first child; for an empty wrapper the reader sits on the end tag,
    // state 2, and the last throw below is reached.
    reader.nextElementContent();
    QName name = reader.getName();
    if (reader.getState() == 1)
    {
      if (name.equals(ns1_result_QNAME))
      {
        // The DataSource serializer reads the child's content; a null outcome, such as from a nil
        // element, is rejected.
        Object result = this.ns3_myDataSource_LiteralSerializer.deserialize(ns1_result_QNAME, reader, context);
        if (result == null) {
          throw new DeserializationException("literal.unexpectedNull");
        }
        struct.setResult((DataSource)result);
        // After the result element the next event must be the wrapper's end tag, so a second child
        // makes verifyReaderState throw.
        reader.nextElementContent();
        
        XMLReaderUtil.verifyReaderState(reader, 2);
        return struct;
      }
      // Wrong first child: the exception carries the expected and the actual element names.
      throw new DeserializationException("literal.unexpectedElementName", new Object[] { ns1_result_QNAME, reader.getName() });
    }
    throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
  }
  




  /**
   * The wrapper defines no XML attributes, so nothing is written here.
   */
  public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context)
    throws Exception
  {
    DataSourceManagerSEI_getLocalDataSource_ResponseStruct struct = (DataSourceManagerSEI_getLocalDataSource_ResponseStruct)obj;
  }
  
  public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context)
    throws Exception
  {
    DataSourceManagerSEI_getLocalDataSource_ResponseStruct struct = (DataSourceManagerSEI_getLocalDataSource_ResponseStruct)obj;
    // The result is mandatory on writing as well as on reading.
    if (struct.getResult() == null) {
      throw new SerializationException("literal.unexpectedNull");
    }
    // Writes the DataSource as an element named result, passing null as the type argument.
    this.ns3_myDataSource_LiteralSerializer.serialize(struct.getResult(), ns1_result_QNAME, null, writer, context);
  }
}
