/*
 * Converts a StringArray wrapper to and from literal XML in which each string is an unqualified
 * "value" element. initialize obtains the xsd:string serializer, and the two (de)serialize methods
 * depend on it. Reading collects consecutive value elements into a String array, giving an empty
 * array when none are present. Writing emits each array entry in order.
 */
package com.jalnorex.prospect.api.statusmonitor._arrays.java.lang;

import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import java.util.ArrayList;

public class StringArray_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable{
    private static final javax.xml.namespace.QName valueQName = new javax.xml.namespace.QName("","value");
    /**
     * The standard XML Schema string type, used as the registry key for the element serializer.
     */
    private static final javax.xml.namespace.QName stringTypeQName = SchemaConstants.QNAME_TYPE_STRING;
    
    private com.sun.xml.rpc.encoding.CombinedSerializer stringSerializer;

    public StringArray_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public StringArray_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(com.sun.xml.rpc.encoding.InternalTypeMappingRegistry registry) throws Exception {
        // Resolves with an empty encoding style, as the other array serializers here do, and must
        // run before any read or write.
        stringSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)
            registry.getSerializer("", java.lang.String.class, stringTypeQName);
    }

    public java.lang.Object doDeserialize(com.sun.xml.rpc.streaming.XMLReader reader, 
        com.sun.xml.rpc.encoding.SOAPDeserializationContext context) throws java.lang.Exception {
        StringArray instance = new StringArray();
        java.lang.Object member = null;
        javax.xml.namespace.QName elementName = null;
        java.util.List values;
    
        reader.nextElementContent();
        elementName = reader.getName();
        // A wrapper whose first event is its end tag skips to the empty-array branch.
        if(reader.getState() == XMLReader.START && elementName.equals(valueQName)) {
            values = new ArrayList();
            do {
                elementName = reader.getName();
                if(reader.getState() == XMLReader.START && elementName.equals(valueQName)) {
                    // Each value element's text is turned into a String by the xsd:string
                    // serializer.
                    member = stringSerializer.deserialize(valueQName, reader, context);
                    values.add(member);
                    reader.nextElementContent();
                }
                else {
                    break;
                }
            } while(true);
            // Example: value elements "a" and "b" give a two-element array, "a" then "b".
            instance.setValue((java.lang.String[])
                values.toArray(new java.lang.String[values.size()]));
        }
        else {
            instance.setValue(new java.lang.String[0]);
        }
    
        // The reader must rest on the wrapper's end tag here; any unmatched sibling fails the
        // check.
        com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }

    public void doSerializeAttributes(java.lang.Object obj, com.sun.xml.rpc.streaming.XMLWriter writer, 
        com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws java.lang.Exception {
        StringArray instance = (StringArray) obj;
    
    }

    public void doSerialize(java.lang.Object obj, com.sun.xml.rpc.streaming.XMLWriter writer, 
        com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws java.lang.Exception {
        StringArray instance = (StringArray) obj;
    
    
        if(instance.getValue() != null) {
            for(int i=0;i < instance.getValue().length; ++i) {
                // A null array writes no value elements, so after a round trip it reads back as an
                // empty array.
                stringSerializer.serialize(instance.getValue()[i], valueQName, null, writer, context);
            }
        }
        
    }
}
