/*
 * Converts a JobSearchCriteria to and from literal XML, one child element per property, each name
 * in the empty namespace. initialize fetches four delegate serializers from the type mapping
 * registry: one for int and one each for the time, integer and string-set criteria types, the last
 * two of which are shared by several properties. doDeserialize walks the children in a single
 * fixed order, matchType first and then the job criteria alphabetically by element name, and
 * doSerialize writes them in the same order, so the two sides agree on sequence. Every delegate is
 * null until initialize runs, so it must be called before any read or write.
 */
package com.jalnorex.prospect.api.statusmonitor;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;

/**
 * Holds no per-call state apart from the delegates set in initialize, so the same instance reads
 * and writes any number of objects once initialized.
 */
public class JobSearchCriteria_LiteralSerializer
    extends com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase
    implements com.sun.xml.rpc.encoding.Initializable {
    
    private static final javax.xml.namespace.QName matchTypeQName =
        new javax.xml.namespace.QName("", "matchType");
    /**
     * The standard XML Schema int type, used both to look up the int serializer and to write
     * matchType.
     */
    private static final javax.xml.namespace.QName intTypeQName =
        com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_INT;
    private com.sun.xml.rpc.encoding.CombinedSerializer intSerializer;
    private static final javax.xml.namespace.QName jobEndTimeCriteriaQName =
        new javax.xml.namespace.QName("", "jobEndTimeCriteria");
    /**
     * One serializer of this type handles three elements: end, scheduled and start time criteria.
     */
    private static final javax.xml.namespace.QName timeSearchCriteriaTypeQName =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/common", "TimeSearchCriteria");
    private com.sun.xml.rpc.encoding.CombinedSerializer timeSearchCriteriaSerializer;
    private static final javax.xml.namespace.QName jobIdCriteriaQName =
        new javax.xml.namespace.QName("", "jobIdCriteria");
    private static final javax.xml.namespace.QName integerSearchCriteriaTypeQName =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/common", "IntegerSearchCriteria");
    private com.sun.xml.rpc.encoding.CombinedSerializer integerSearchCriteriaSerializer;
    private static final javax.xml.namespace.QName jobNameCriteriaQName =
        new javax.xml.namespace.QName("", "jobNameCriteria");
    /**
     * One serializer of this type handles four elements: job name, status, type and owner name
     * criteria.
     */
    private static final javax.xml.namespace.QName stringSetSearchCriteriaTypeQName =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/common", "StringSetSearchCriteria");
    private com.sun.xml.rpc.encoding.CombinedSerializer stringSetSearchCriteriaSerializer;
    private static final javax.xml.namespace.QName jobScheduledTimeCriteriaQName =
        new javax.xml.namespace.QName("", "jobScheduledTimeCriteria");
    private static final javax.xml.namespace.QName jobStartTimeCriteriaQName =
        new javax.xml.namespace.QName("", "jobStartTimeCriteria");
    private static final javax.xml.namespace.QName jobStatusCriteriaQName =
        new javax.xml.namespace.QName("", "jobStatusCriteria");
    private static final javax.xml.namespace.QName jobTypeCriteriaQName =
        new javax.xml.namespace.QName("", "jobTypeCriteria");
    private static final javax.xml.namespace.QName ownerNameCriteriaQName =
        new javax.xml.namespace.QName("", "ownerNameCriteria");
    
    /** Constructor. Initialization is done in initialize().
     * @see initialize
     */
    public JobSearchCriteria_LiteralSerializer(
        javax.xml.namespace.QName type,
        java.lang.String encodingStyle)
    {
        this(type, encodingStyle, false);
    }
    
    public JobSearchCriteria_LiteralSerializer(
        javax.xml.namespace.QName type,
        java.lang.String encodingStyle,
        boolean encodeType)
    {
        super(type, true, encodingStyle, encodeType);
    }
    
    /**
     * Each lookup is keyed by a Java class plus an XML type name; the cast throws a
     * ClassCastException if the registry returns another serializer kind. Any missing or failing
     * lookup leaves later fields unset, since the assignments run in sequence.
     */
    public void initialize(InternalTypeMappingRegistry registry)
        throws java.lang.Exception
    {
        intSerializer = (CombinedSerializer)registry
          .getSerializer("", int.class,
            intTypeQName);
        timeSearchCriteriaSerializer = (CombinedSerializer)registry
          .getSerializer("", com.jalnorex.prospect.api.common.TimeSearchCriteria.class,
            timeSearchCriteriaTypeQName);
        integerSearchCriteriaSerializer = (CombinedSerializer)registry
          .getSerializer("", com.jalnorex.prospect.api.common.IntegerSearchCriteria.class,
            integerSearchCriteriaTypeQName);
        stringSetSearchCriteriaSerializer = (CombinedSerializer)registry
          .getSerializer("", com.jalnorex.prospect.api.common.StringSetSearchCriteria.class,
            stringSetSearchCriteriaTypeQName);
    }
    
    /** Deserialize according to WSDL style: literal; general case. */
    public java.lang.Object doDeserialize(XMLReader reader,
      SOAPDeserializationContext context) throws java.lang.Exception
    {
        // A fresh object whose properties stay at their defaults unless the matching element is
        // present; absent criteria elements leave their fields null.
        com.jalnorex.prospect.api.statusmonitor.JobSearchCriteria instance = new com.jalnorex.prospect.api.statusmonitor.JobSearchCriteria();
        java.lang.Object member = null;
        javax.xml.namespace.QName elementName = null;
        // Moves from the wrapper's start tag to its first child, or to its end tag when there are
        // no children.
        reader.nextElementContent();
        elementName = reader.getName();
        // Each optional element is tested only at its fixed position: if an element appears out of
        // order, say ownerNameCriteria before jobIdCriteria, every later test fails to match and
        // the final state check rejects the input.
        if (reader.getState() == XMLReader.START &&
            elementName.equals(matchTypeQName))
        {
            member = intSerializer.deserialize(
              matchTypeQName, reader, context);
            // matchType is stored as a primitive int, so a null value cannot be assigned and is
            // reported as a deserialization error instead.
            if (member == null) {
                throw new DeserializationException("literal.unexpectedNull");
            }
            // setMatchType is not declared in JobSearchCriteria itself and is inherited from
            // SearchCriteria.
            instance.setMatchType(
              ((java.lang.Integer)member).intValue());
            // Each branch advances after its element so the next test sees the following sibling;
            // skipping this would make the same element be compared against every later name.
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START &&
            elementName.equals(jobEndTimeCriteriaQName))
        {
            // The time-criteria delegate is reused here and again for the scheduled and start time
            // elements; only the element name passed in differs.
            member = timeSearchCriteriaSerializer.deserialize(
              jobEndTimeCriteriaQName, reader, context);
            instance.setJobEndTimeCriteria(
              (com.jalnorex.prospect.api.common.TimeSearchCriteria)member);
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START &&
            elementName.equals(jobIdCriteriaQName))
        {
            member = integerSearchCriteriaSerializer.deserialize(
              jobIdCriteriaQName, reader, context);
            instance.setJobIdCriteria(
              (com.jalnorex.prospect.api.common.IntegerSearchCriteria)member);
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START &&
            elementName.equals(jobNameCriteriaQName))
        {
            // Same string-set delegate as for status, type and owner name; the element name
            // selects which setter receives the result.
            member = stringSetSearchCriteriaSerializer.deserialize(
              jobNameCriteriaQName, reader, context);
            instance.setJobNameCriteria(
              (com.jalnorex.prospect.api.common.StringSetSearchCriteria)member);
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START &&
            elementName.equals(jobScheduledTimeCriteriaQName))
        {
            member = timeSearchCriteriaSerializer.deserialize(
              jobScheduledTimeCriteriaQName, reader, context);
            instance.setJobScheduledTimeCriteria(
              (com.jalnorex.prospect.api.common.TimeSearchCriteria)member);
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START &&
            elementName.equals(jobStartTimeCriteriaQName))
        {
            member = timeSearchCriteriaSerializer.deserialize(
              jobStartTimeCriteriaQName, reader, context);
            instance.setJobStartTimeCriteria(
              (com.jalnorex.prospect.api.common.TimeSearchCriteria)member);
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START &&
            elementName.equals(jobStatusCriteriaQName))
        {
            member = stringSetSearchCriteriaSerializer.deserialize(
              jobStatusCriteriaQName, reader, context);
            instance.setJobStatusCriteria(
              (com.jalnorex.prospect.api.common.StringSetSearchCriteria)member);
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START &&
            elementName.equals(jobTypeCriteriaQName))
        {
            member = stringSetSearchCriteriaSerializer.deserialize(
              jobTypeCriteriaQName, reader, context);
            instance.setJobTypeCriteria(
              (com.jalnorex.prospect.api.common.StringSetSearchCriteria)member);
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START &&
            elementName.equals(ownerNameCriteriaQName))
        {
            member = stringSetSearchCriteriaSerializer.deserialize(
              ownerNameCriteriaQName, reader, context);
            instance.setOwnerNameCriteria(
              (com.jalnorex.prospect.api.common.StringSetSearchCriteria)member);
            reader.nextElementContent();
        }
        // After the last optional element the reader must sit on the wrapper's end tag; an unknown
        // or duplicated child leaves it elsewhere and makes this check fail.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }
    
    /** Serialize according to WSDL style: literal; general case. */
    public void doSerializeAttributes(java.lang.Object obj,
      XMLWriter writer, SOAPSerializationContext context) throws java.lang.Exception
    {
        // Nothing is written as attributes; every property goes out as a child element in
        // doSerialize.
        com.jalnorex.prospect.api.statusmonitor.JobSearchCriteria instance = (com.jalnorex.prospect.api.statusmonitor.JobSearchCriteria)obj;
        
    }
    
    /** Serialize according to WSDL style: literal; general case. */
    public void doSerialize(java.lang.Object obj, XMLWriter writer,
      SOAPSerializationContext context) throws java.lang.Exception
    {
        com.jalnorex.prospect.api.statusmonitor.JobSearchCriteria instance = (com.jalnorex.prospect.api.statusmonitor.JobSearchCriteria)obj;
        
        // matchType is always written, boxed into an Integer because the delegate takes an Object.
        intSerializer.serialize(
          new java.lang.Integer(instance.getMatchType()),
          matchTypeQName, null, writer, context);
        // Every criteria value is passed to its delegate even when null; how a null value appears
        // in the output depends on that delegate. The order here must stay identical to the read
        // order in doDeserialize, or the output will not read back.
        timeSearchCriteriaSerializer.serialize(
          instance.getJobEndTimeCriteria(),
          jobEndTimeCriteriaQName, null, writer, context);
        integerSearchCriteriaSerializer.serialize(
          instance.getJobIdCriteria(),
          jobIdCriteriaQName, null, writer, context);
        stringSetSearchCriteriaSerializer.serialize(
          instance.getJobNameCriteria(),
          jobNameCriteriaQName, null, writer, context);
        timeSearchCriteriaSerializer.serialize(
          instance.getJobScheduledTimeCriteria(),
          jobScheduledTimeCriteriaQName, null, writer, context);
        timeSearchCriteriaSerializer.serialize(
          instance.getJobStartTimeCriteria(),
          jobStartTimeCriteriaQName, null, writer, context);
        stringSetSearchCriteriaSerializer.serialize(
          instance.getJobStatusCriteria(),
          jobStatusCriteriaQName, null, writer, context);
        stringSetSearchCriteriaSerializer.serialize(
          instance.getJobTypeCriteria(),
          jobTypeCriteriaQName, null, writer, context);
        // Written last, matching its last place in doDeserialize; a new property needs a matching
        // slot in both methods and a QName field.
        stringSetSearchCriteriaSerializer.serialize(
          instance.getOwnerNameCriteria(),
          ownerNameCriteriaQName, null, writer, context);
        
    }
}
