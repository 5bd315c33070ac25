/*
 * Converts a GroupArray to and from literal XML in which each Group appears as a sibling child
 * element named value with no namespace. Reading collects the value children in document order and
 * hands each one to the registry's Group serializer. Writing emits one such child per array slot.
 * The Group serializer is fetched in initialize, which must run before doDeserialize or
 * doSerialize.
 */
package com.jalnorex.soap.prospect.api.security;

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

public class GroupArray_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable  {
 	
    private static final QName VALUE_QNAME = new QName("", "value");

    private static final QName GROUP_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "Group");

    /**
     * Null until initialize resolves it from the registry by the Group class and schema type name.
     */
    private CombinedSerializer groupSerializer;

    public GroupArray_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public GroupArray_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        groupSerializer = (CombinedSerializer)registry.getSerializer("", Group.class, GROUP_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader,
        SOAPDeserializationContext context) throws Exception {
        GroupArray instance = new GroupArray();
        Object member=null;
        QName elementName;
        List values;
        // Moves from the wrapper's start tag to its first child's start tag, or to the wrapper's
        // own end tag when there are no children.
        reader.nextElementContent();
        elementName = reader.getName();
        if((reader.getState() == XMLReader.START) && elementName.equals(VALUE_QNAME)) {
            values = new ArrayList();
            while (true) {
                elementName = reader.getName();
                // Stops at the first token that is not a value start tag, normally the wrapper's
                // end tag. A child with another name also ends the loop and then fails the
                // end-state check below.
                if (!((reader.getState() == XMLReader.START) && elementName.equals(VALUE_QNAME))) break;
                values.add(groupSerializer.deserialize(VALUE_QNAME, reader, context));
                // The Group serializer leaves the reader on the child's end tag, so this step is
                // needed to reach the next sibling.
                reader.nextElementContent();
            }
            instance.setValue((Group[])values.toArray(new Group[values.size()]));
        } else {
            // No value children gives an empty array rather than null. Three children give a
            // Group[3] in their original order.
            instance.setValue(new Group[0]);
        }
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }
    
    public void doSerializeAttributes(Object obj, XMLWriter writer,
        SOAPSerializationContext context) throws Exception {
        GroupArray instance = (GroupArray)obj;
    }
    
    public void doSerialize(Object obj, XMLWriter writer,
        SOAPSerializationContext context) throws Exception {
        GroupArray instance = (GroupArray)obj;
        // A null array writes no children, so after a round trip it comes back as an empty array.
        if(instance.getValue()!=null){
            for (int i = 0; i < instance.getValue().length; ++i) {
                groupSerializer.serialize(instance.getValue()[i],
                VALUE_QNAME, null, writer, context);
            }
        }
    }
}
