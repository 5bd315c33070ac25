/*
 * Maps a GroupIdArray to literal XML as a flat run of unqualified value elements, one per GroupId,
 * and back again. The registry supplies the GroupId serializer once, through initialize.
 * doDeserialize and doSerialize both delegate each element to it and only manage the loop and the
 * array wrapper. Element order is kept in both directions.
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

public class GroupIdArray_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable  {
 	
    private static final QName VALUE_QNAME = new QName("", "value");

    private static final QName GROUP_ID_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "GroupId");

    /**
     * Set only by initialize; any read or write before that call has no delegate to use.
     */
    private CombinedSerializer groupIdSerializer;

    public GroupIdArray_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public GroupIdArray_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        groupIdSerializer = (CombinedSerializer)registry.getSerializer("", GroupId.class, GROUP_ID_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader,
        SOAPDeserializationContext context) throws Exception {
        GroupIdArray instance = new GroupIdArray();
        Object member=null;
        QName elementName;
        List values;
        // Advances past the wrapper's start tag. An empty wrapper leaves the reader on its own end
        // tag, which sends control to the empty-array branch.
        reader.nextElementContent();
        elementName = reader.getName();
        if((reader.getState() == XMLReader.START) && elementName.equals(VALUE_QNAME)) {
            values = new ArrayList();
            while (true) {
                elementName = reader.getName();
                // The loop ends on the first token that is not a value start tag.
                if (!((reader.getState() == XMLReader.START) && elementName.equals(VALUE_QNAME))) break;
                values.add(groupIdSerializer.deserialize(VALUE_QNAME, reader, context));
                // Required to step off the end tag of the element just read and onto the next
                // sibling or the wrapper's end.
                reader.nextElementContent();
            }
            instance.setValue((GroupId[])values.toArray(new GroupId[values.size()]));
        } else {
            // An absent list becomes a zero-length array, never null.
            instance.setValue(new GroupId[0]);
        }
        // Fails the read unless the reader now sits on the wrapper's end tag, so any trailing
        // element with another name is an error.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }
    
    public void doSerializeAttributes(Object obj, XMLWriter writer,
        SOAPSerializationContext context) throws Exception {
        GroupIdArray instance = (GroupIdArray)obj;
    }
    
    public void doSerialize(Object obj, XMLWriter writer,
        SOAPSerializationContext context) throws Exception {
        GroupIdArray instance = (GroupIdArray)obj;
        // Null and empty arrays both produce no value elements, so the two cannot be told apart on
        // the wire.
        if(instance.getValue()!=null){
            for (int i = 0; i < instance.getValue().length; ++i) {
                groupIdSerializer.serialize(instance.getValue()[i],
                VALUE_QNAME, null, writer, context);
            }
        }
    }
}
