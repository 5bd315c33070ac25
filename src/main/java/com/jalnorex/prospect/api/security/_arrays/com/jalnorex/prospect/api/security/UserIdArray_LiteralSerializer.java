/*
 * Converts between a UserIdArray and its literal XML form, with each UserId carried by one child
 * element named "value" in the empty namespace. initialize obtains the UserId serializer from the
 * registry; doDeserialize and doSerialize then delegate element by element to it, so
 * initialization must come first. Deserializing collects a run of "value" elements into a UserId
 * array, and serializing writes one "value" element for each array entry, in order.
 */
package com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;

public class UserIdArray_LiteralSerializer
    extends com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase
    implements com.sun.xml.rpc.encoding.Initializable {
    
    private static final javax.xml.namespace.QName valueQName =
        new javax.xml.namespace.QName("", "value");
    private static final javax.xml.namespace.QName userIdTypeQName =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "UserId");
    /**
     * Assigned only in initialize; a read or write before that throws a NullPointerException when
     * it reaches an element.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer userIdSerializer;
    
    /** Constructor. Initialization is done in initialize().
     * @see initialize
     */
    public UserIdArray_LiteralSerializer(
        javax.xml.namespace.QName type,
        java.lang.String encodingStyle)
    {
        this(type, encodingStyle, false);
    }
    
    public UserIdArray_LiteralSerializer(
        javax.xml.namespace.QName type,
        java.lang.String encodingStyle,
        boolean encodeType)
    {
        super(type, true, encodingStyle, encodeType);
    }
    
    public void initialize(InternalTypeMappingRegistry registry)
        throws java.lang.Exception
    {
        // Looked up by both the UserId Java class and the UserId XML type name; the cast throws a
        // ClassCastException if the registry supplies another kind of serializer.
        userIdSerializer = (CombinedSerializer)registry
          .getSerializer("", com.jalnorex.prospect.api.security.UserId.class,
            userIdTypeQName);
    }
    
    /** Deserialize according to WSDL style: literal; general case. */
    public java.lang.Object doDeserialize(XMLReader reader,
      SOAPDeserializationContext context) throws java.lang.Exception
    {
        UserIdArray instance = new UserIdArray();
        java.lang.Object member = null;
        javax.xml.namespace.QName elementName = null;
        // Advances past the wrapper's start tag to the first child, or straight to the end tag for
        // an empty wrapper, which leads to the else branch.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START &&
            elementName.equals(valueQName))
        {
            java.util.List values_tmp = new java.util.ArrayList();
            
            // Delegates one "value" element per pass and moves on; it stops at the first state
            // that is not a "value" start, so two value children produce a two-element array with
            // the reader left on the wrapper's end tag.
            while(true) {
                elementName = reader.getName();
                if (reader.getState() == XMLReader.START &&
                    elementName.equals(valueQName)) {
                    values_tmp.add(
                      userIdSerializer.deserialize(
                        valueQName, reader, context));
                    reader.nextElementContent();
                } else break;
            }
            // Copying into a presized UserId array gives an array whose length equals the number
            // of elements read.
            com.jalnorex.prospect.api.security.UserId[] values = (com.jalnorex.prospect.api.security.UserId[])values_tmp.toArray(new com.jalnorex.prospect.api.security.UserId[values_tmp.size()]);
            instance.setValue(
              values);
        } else {
            // An empty wrapper yields a zero-length array instead of null.
            instance.setValue(
              new com.jalnorex.prospect.api.security.UserId[] {});
        }
        // Fails when the reader is not on the wrapper's end tag, as happens if a child with a
        // different name follows the value elements.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }
    
    /** Serialize according to WSDL style: literal; general case. */
    public void doSerializeAttributes(java.lang.Object obj,
      XMLWriter writer, SOAPSerializationContext context) throws java.lang.Exception
    {
        UserIdArray instance = (UserIdArray)obj;
        
    }
    
    /** Serialize according to WSDL style: literal; general case. */
    public void doSerialize(java.lang.Object obj, XMLWriter writer,
      SOAPSerializationContext context) throws java.lang.Exception
    {
        UserIdArray instance = (UserIdArray)obj;
        
        // A null array produces no child elements, so after a round trip it comes back as an empty
        // array, not null.
        if (instance.getValue()!=null) {
            for (int i = 0; i < instance.getValue().length; ++i) {
                userIdSerializer.serialize(
                  instance.getValue()[i],
                  valueQName, null, writer, context);
            }
        }
        
    }
}
