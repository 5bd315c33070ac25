/*
 * Converts StringSetSearchCriteria objects to and from literal XML as one matchType int element
 * followed by one matchValues string element per array entry. doDeserialize reads that sequence
 * back and gathers the repeated matchValues elements into an array. Both directions delegate to
 * serializers fetched in initialize, which must run first. Element order is shared, so a change in
 * one method needs the same change in the other.
 */
package com.jalnorex.soap.prospect.api.common;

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
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class StringSetSearchCriteria_LiteralSerializer
    extends LiteralObjectSerializerBase
    implements Initializable
{

    public StringSetSearchCriteria_LiteralSerializer(QName name, String encodingStyle)
    {
        this(name, encodingStyle, false);
    }

    public StringSetSearchCriteria_LiteralSerializer(QName name, String encodingStyle, boolean encodeType)
    {
        super(name, true, encodingStyle, encodeType);
    }

    /**
     * Until this runs both delegate fields are null, so any serialize or deserialize call would
     * throw a NullPointerException.
     */
    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception
    {
        intSerializer = (CombinedSerializer)registry.getSerializer("", int.class, INT_TYPE_QNAME);
        stringSerializer = (CombinedSerializer)registry.getSerializer("", java.lang.String.class, STRING_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context)
        throws Exception
    {
        StringSetSearchCriteria instance = new StringSetSearchCriteria();
        java.lang.Object member = null;
        javax.xml.namespace.QName elementName = null;
        javax.xml.namespace.QName itemQName = null;
        List values = null;
        // Moves onto the first child, which must be matchType; another reader state or name aborts
        // with a DeserializationException naming the expected and actual element.
        reader.nextElementContent();
        elementName = reader.getName();
        if(reader.getState() != 1)
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        if(!(elementName.equals(MATCH_TYPE_QNAME)))
            throw new DeserializationException("literal.unexpectedElementName", new Object[] {
                MATCH_TYPE_QNAME, reader.getName()
            });
        member = intSerializer.deserialize(MATCH_TYPE_QNAME, reader, context);
        // matchType is a primitive int, so a missing value cannot be stored and is rejected.
        if(member == null)
            throw new DeserializationException("literal.unexpectedNull");
        instance.setMatchType(((java.lang.Integer)member).intValue());
        reader.nextElementContent();
        elementName = reader.getName();
        // matchValues is optional: when the next item is not a matchValues element, the property
        // becomes an empty array rather than null, and the reader is left in place for the end
        // check.
        if(reader.getState() != 1 || !elementName.equals(MATCH_VALUES_QNAME))
        {
            instance.setMatchValues(new String[0]);
        } else
        {
            values = new ArrayList();
            // Consumes consecutive matchValues elements; for example, two of them followed by the
            // closing tag yield a two-entry array, and the loop stops at the first item that is
            // not matchValues.
            for(; reader.getState() == 1 && (itemQName = reader.getName()).equals(MATCH_VALUES_QNAME); elementName = reader.getName())
            {
                member = stringSerializer.deserialize(MATCH_VALUES_QNAME, reader, context);
                values.add(member);
                reader.nextElementContent();
            }

            instance.setMatchValues((java.lang.String[])values.toArray(new java.lang.String[values.size()]));
        }
        // Requires reader state 2 here, so a trailing element that is not matchValues fails
        // deserialization instead of being skipped.
        com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, 2);
        return ((Object) (instance));
    }

    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context)
        throws Exception
    {
        StringSetSearchCriteria instance = (StringSetSearchCriteria)obj;
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context)
        throws Exception
    {
        StringSetSearchCriteria instance = (StringSetSearchCriteria)obj;
        if(new java.lang.Integer(instance.getMatchType()) == null)
            throw new SerializationException("literal.unexpectedNull");
        intSerializer.serialize(new java.lang.Integer(instance.getMatchType()), MATCH_TYPE_QNAME, null, writer, context);
        // A null array writes no matchValues elements, which doDeserialize reads back as an empty
        // array, so null and empty are not told apart on the wire.
        if(instance.getMatchValues() != null)
        {
            for(int i = 0; i < instance.getMatchValues().length; i++)
                stringSerializer.serialize(instance.getMatchValues()[i], MATCH_VALUES_QNAME, null, writer, context);

        }
    }

    private CombinedSerializer intSerializer;
    private CombinedSerializer stringSerializer;
    private static final javax.xml.namespace.QName MATCH_TYPE_QNAME = new QName("", "matchType");
    private static final javax.xml.namespace.QName INT_TYPE_QNAME = SchemaConstants.QNAME_TYPE_INT;
    private static final javax.xml.namespace.QName MATCH_VALUES_QNAME = new QName("", "matchValues");
    private static final javax.xml.namespace.QName STRING_TYPE_QNAME = SchemaConstants.QNAME_TYPE_STRING;
}
