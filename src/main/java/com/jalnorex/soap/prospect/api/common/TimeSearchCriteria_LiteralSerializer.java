/*
 * Converts TimeSearchCriteria objects to and from literal XML as a fixed sequence of six child
 * elements: matchType, endDate, matchDate, startDate, timeSearchType and truncType. The three int
 * members go through the int serializer, and the three DateTime members go through the serializer
 * registered for the DateTime schema type. Both serializers are obtained in initialize, which must
 * run first. doSerialize and doDeserialize walk the same order, and reading rejects any missing,
 * reordered or extra element, so the sequence must stay identical in both methods.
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

import javax.xml.namespace.QName;

public class TimeSearchCriteria_LiteralSerializer
    extends LiteralObjectSerializerBase
    implements Initializable
{

    public TimeSearchCriteria_LiteralSerializer(QName name, String encodingStyle)
    {
        this(name, encodingStyle, false);
    }

    public TimeSearchCriteria_LiteralSerializer(QName name, String encodingStyle, boolean encodeType)
    {
        super(name, true, encodingStyle, encodeType);
    }

    /**
     * Both fields stay null until this runs, so it must precede any serialize or deserialize call.
     */
    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception
    {
        intSerializer = (CombinedSerializer)registry.getSerializer("", int.class, INT_TYPE_QNAME);
        dateTimeSerializer = (CombinedSerializer)registry.getSerializer("", com.jalnorex.soap.prospect.api.common.DateTime.class, DATE_TIME_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context)
        throws Exception
    {
        TimeSearchCriteria instance = new TimeSearchCriteria();
        java.lang.Object member = null;
        javax.xml.namespace.QName elementName = null;
        // Each of the six blocks below repeats the same steps: advance to the next element,
        // require an element whose name equals the expected QName, delegate to that member's
        // serializer, and store the result; no element is optional.
        reader.nextElementContent();
        elementName = reader.getName();
        if(reader.getState() != 1)
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        if(!(elementName.equals(MATCH_TYPE_QNAME)))
            throw new DeserializationException("literal.unexpectedElementName", new Object[] {
                MATCH_TYPE_QNAME, reader.getName()
            });
        member = intSerializer.deserialize(MATCH_TYPE_QNAME, reader, context);
        // Int members are primitive, so a null from the delegate is rejected rather than stored.
        if(member == null)
            throw new DeserializationException("literal.unexpectedNull");
        instance.setMatchType(((java.lang.Integer)member).intValue());
        reader.nextElementContent();
        elementName = reader.getName();
        if(reader.getState() != 1)
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        if(!(elementName.equals(END_DATE_QNAME)))
            throw new DeserializationException("literal.unexpectedElementName", new Object[] {
                END_DATE_QNAME, reader.getName()
            });
        member = dateTimeSerializer.deserialize(END_DATE_QNAME, reader, context);
        // Unlike the int members, a null DateTime is stored as is, so endDate, matchDate and
        // startDate may come back null.
        instance.setEndDate((com.jalnorex.soap.prospect.api.common.DateTime)member);
        reader.nextElementContent();
        elementName = reader.getName();
        if(reader.getState() != 1)
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        // For example, if startDate arrives before matchDate, this check throws
        // literal.unexpectedElementName with matchDate and startDate as its arguments.
        if(!(elementName.equals(MATCH_DATE_QNAME)))
            throw new DeserializationException("literal.unexpectedElementName", new Object[] {
                MATCH_DATE_QNAME, reader.getName()
            });
        member = dateTimeSerializer.deserialize(MATCH_DATE_QNAME, reader, context);
        instance.setMatchDate((com.jalnorex.soap.prospect.api.common.DateTime)member);
        reader.nextElementContent();
        elementName = reader.getName();
        if(reader.getState() != 1)
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        if(!(elementName.equals(START_DATE_QNAME)))
            throw new DeserializationException("literal.unexpectedElementName", new Object[] {
                START_DATE_QNAME, reader.getName()
            });
        member = dateTimeSerializer.deserialize(START_DATE_QNAME, reader, context);
        instance.setStartDate((com.jalnorex.soap.prospect.api.common.DateTime)member);
        reader.nextElementContent();
        elementName = reader.getName();
        if(reader.getState() != 1)
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        if(!(elementName.equals(TIME_SEARCH_TYPE_QNAME)))
            throw new DeserializationException("literal.unexpectedElementName", new Object[] {
                TIME_SEARCH_TYPE_QNAME, reader.getName()
            });
        member = intSerializer.deserialize(TIME_SEARCH_TYPE_QNAME, reader, context);
        if(member == null)
            throw new DeserializationException("literal.unexpectedNull");
        instance.setTimeSearchType(((java.lang.Integer)member).intValue());
        reader.nextElementContent();
        elementName = reader.getName();
        if(reader.getState() != 1)
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        if(!(elementName.equals(TRUNC_TYPE_QNAME)))
            throw new DeserializationException("literal.unexpectedElementName", new Object[] {
                TRUNC_TYPE_QNAME, reader.getName()
            });
        member = intSerializer.deserialize(TRUNC_TYPE_QNAME, reader, context);
        if(member == null)
            throw new DeserializationException("literal.unexpectedNull");
        instance.setTruncType(((java.lang.Integer)member).intValue());
        // Steps past truncType; verifyReaderState then requires state 2, so any element after
        // truncType makes deserialization fail.
        reader.nextElementContent();
        com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, 2);
        return ((Object) (instance));
    }

    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context)
        throws Exception
    {
        TimeSearchCriteria instance = (TimeSearchCriteria)obj;
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context)
        throws Exception
    {
        TimeSearchCriteria instance = (TimeSearchCriteria)obj;
        if(new java.lang.Integer(instance.getMatchType()) == null)
            throw new SerializationException("literal.unexpectedNull");
        // Writes the elements in exactly the order doDeserialize checks them; reordering these
        // calls would produce XML that doDeserialize rejects.
        intSerializer.serialize(new java.lang.Integer(instance.getMatchType()), MATCH_TYPE_QNAME, null, writer, context);
        // DateTime members are passed on without a null check here, leaving null handling to the
        // DateTime serializer.
        dateTimeSerializer.serialize(instance.getEndDate(), END_DATE_QNAME, null, writer, context);
        dateTimeSerializer.serialize(instance.getMatchDate(), MATCH_DATE_QNAME, null, writer, context);
        dateTimeSerializer.serialize(instance.getStartDate(), START_DATE_QNAME, null, writer, context);
        if(new java.lang.Integer(instance.getTimeSearchType()) == null)
            throw new SerializationException("literal.unexpectedNull");
        intSerializer.serialize(new java.lang.Integer(instance.getTimeSearchType()), TIME_SEARCH_TYPE_QNAME, null, writer, context);
        if(new java.lang.Integer(instance.getTruncType()) == null)
            throw new SerializationException("literal.unexpectedNull");
        intSerializer.serialize(new java.lang.Integer(instance.getTruncType()), TRUNC_TYPE_QNAME, null, writer, context);
    }

    private CombinedSerializer intSerializer;
    private CombinedSerializer dateTimeSerializer;
    /**
     * Child element names use the empty namespace and must match incoming names exactly; only the
     * DateTime type QName carries a namespace, and it is used solely to look up the serializer.
     */
    private static final javax.xml.namespace.QName MATCH_TYPE_QNAME = new QName("", "matchType");
    private static final javax.xml.namespace.QName INT_TYPE_QNAME = SchemaConstants.QNAME_TYPE_INT;
    private static final javax.xml.namespace.QName END_DATE_QNAME = new QName("", "endDate");
    private static final javax.xml.namespace.QName DATE_TIME_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/common", "DateTime");
    private static final javax.xml.namespace.QName MATCH_DATE_QNAME = new QName("", "matchDate");
    private static final javax.xml.namespace.QName START_DATE_QNAME = new QName("", "startDate");
    private static final javax.xml.namespace.QName TIME_SEARCH_TYPE_QNAME = new QName("", "timeSearchType");
    private static final javax.xml.namespace.QName TRUNC_TYPE_QNAME = new QName("", "truncType");
}
