/*
 * Reads and writes the response struct of findUsersByDataSource as literal XML. The struct is a
 * wrapper holding a single result element, and a registry-supplied serializer handles its
 * UserArray content. initialize has to run before doDeserialize or doSerialize, since both go
 * through the ns5_myUserArray_LiteralSerializer field it sets and which is null before that. Each
 * direction throws on a null result, so only structs with a non-null UserArray pass through.
 */
package com.jalnorex.prospect.api.security;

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
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.UserArray;

import javax.xml.namespace.QName;

public class SecurityManagerSEI_findUsersByDataSource_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase
  implements Initializable
{
  /**
   * Unqualified child element name, shared by the reading check and the writing call.
   */
  private static final QName ns1_result_QNAME = new QName("", "result");
  private static final QName ns5_UserArray_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "UserArray");

  private CombinedSerializer ns5_myUserArray_LiteralSerializer;

  public SecurityManagerSEI_findUsersByDataSource_ResponseStruct_LiteralSerializer(QName encodingStyle, String type)
  {
    this(encodingStyle, type, false); } 
  public SecurityManagerSEI_findUsersByDataSource_ResponseStruct_LiteralSerializer(QName encodingStyle, String type, boolean ignored) {
    super(encodingStyle, true, type, ignored);
  }
  public void initialize(InternalTypeMappingRegistry registry) throws Exception {
    // The serializer is chosen by both UserArray's class and its XML type in the arrays namespace;
    // the cast assumes a CombinedSerializer.
    this.ns5_myUserArray_LiteralSerializer = ((CombinedSerializer)registry.getSerializer("", UserArray.class, this.ns5_UserArray_TYPE_QNAME));
  }

  public Object doDeserialize(XMLReader in, SOAPDeserializationContext context)
    throws Exception
  {
    SecurityManagerSEI_findUsersByDataSource_ResponseStruct instance = new SecurityManagerSEI_findUsersByDataSource_ResponseStruct();
    boolean ignored = false;
    // Advances from the wrapper's opening tag to its first child. If the wrapper closes at once,
    // the state is not 1 and expectedElementName is thrown.
    in.nextElementContent();
    QName elemName = in.getName();
    if (in.getState() == 1) {
      if (elemName.equals(this.ns1_result_QNAME))
      {
        // The child serializer consumes the whole result element, including its array items.
        Object obj = this.ns5_myUserArray_LiteralSerializer.deserialize(this.ns1_result_QNAME, in, 
          context);
        if (obj == null) {
          throw new DeserializationException("literal.unexpectedNull");
        }
        instance.setResult((UserArray)obj);
      }
      else {
        throw new DeserializationException("literal.unexpectedElementName", new Object[] { this.ns1_result_QNAME, in
          .getName() });
      }
    }
    else {
      throw new DeserializationException("literal.expectedElementName", in.getName().toString());
    }

    // Expects the wrapper's closing tag next, so a wrapper with two result children is rejected
    // instead of having the second silently ignored.
    in.nextElementContent();
    XMLReaderUtil.verifyReaderState(in, 2);

    return instance;
  }

  public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context)
    throws Exception
  {
    SecurityManagerSEI_findUsersByDataSource_ResponseStruct instance = (SecurityManagerSEI_findUsersByDataSource_ResponseStruct)obj;
  }
  public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
    SecurityManagerSEI_findUsersByDataSource_ResponseStruct instance = (SecurityManagerSEI_findUsersByDataSource_ResponseStruct)obj;
    // Refusing a null result here means no partial result element is written.
    if (instance.getResult() == null) {
      throw new SerializationException("literal.unexpectedNull");
    }
    this.ns5_myUserArray_LiteralSerializer.serialize(instance.getResult(), this.ns1_result_QNAME, null, writer, context);
  }
}
