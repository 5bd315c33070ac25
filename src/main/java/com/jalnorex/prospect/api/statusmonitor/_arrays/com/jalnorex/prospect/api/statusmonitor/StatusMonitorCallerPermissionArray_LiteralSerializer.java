/*
 * Maps a StatusMonitorCallerPermissionArray wrapper to literal XML as a flat run of unqualified
 * "value" elements and back again. initialize resolves the StatusMonitorCallerPermission
 * serializer from the type mapping registry and stores it in the one instance field. doDeserialize
 * and doSerialize then hand every entry to that field. Reading turns any number of value children,
 * including none, into a non-null array. Writing emits the entries in index order.
 */
package com.jalnorex.prospect.api.statusmonitor._arrays.com.jalnorex.prospect.api.statusmonitor;

import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;

import java.util.ArrayList;

public class StatusMonitorCallerPermissionArray_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable{
    private static final javax.xml.namespace.QName valueQName = new javax.xml.namespace.QName("","value");
    /**
     * Registry lookup key for the element type, in the statusmonitor namespace; the entries
     * themselves are still written under the unqualified valueQName.
     */
    private static final javax.xml.namespace.QName statusMonitorCallerPermissionTypeQName = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/statusmonitor","StatusMonitorCallerPermission");
    
    private com.sun.xml.rpc.encoding.CombinedSerializer statusMonitorCallerPermissionSerializer;

    public StatusMonitorCallerPermissionArray_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public StatusMonitorCallerPermissionArray_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType) {
        // Every instance passes true as the second base-class argument; callers choose only the
        // type, the encoding style and encodeType.
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(com.sun.xml.rpc.encoding.InternalTypeMappingRegistry registry) throws Exception {
        // Looked up with an empty encoding style to match literal encoding; the cast assumes the
        // registry returns a CombinedSerializer.
        statusMonitorCallerPermissionSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)
            registry.getSerializer("", com.jalnorex.prospect.api.statusmonitor.StatusMonitorCallerPermission.class, statusMonitorCallerPermissionTypeQName);
    }

    public java.lang.Object doDeserialize(com.sun.xml.rpc.streaming.XMLReader reader, 
        com.sun.xml.rpc.encoding.SOAPDeserializationContext context) throws java.lang.Exception {
        StatusMonitorCallerPermissionArray instance = new StatusMonitorCallerPermissionArray();
        java.lang.Object member = null;
        javax.xml.namespace.QName elementName = null;
        java.util.List values;
    
        reader.nextElementContent();
        elementName = reader.getName();
        // Both the START state and the name are tested, because nextElementContent can also stop
        // on the wrapper's end tag when there are no children.
        if(reader.getState() == XMLReader.START && elementName.equals(valueQName)) {
            values = new ArrayList();
            do {
                elementName = reader.getName();
                // The first pass re-tests the element already matched above; later passes test
                // whatever followed the previous value.
                if(reader.getState() == XMLReader.START && elementName.equals(valueQName)) {
                    member = statusMonitorCallerPermissionSerializer.deserialize(valueQName, reader, context);
                    values.add(member);
                    reader.nextElementContent();
                }
                else {
                    break;
                }
            } while(true);
            // toArray with a typed array of exactly the list's size returns that same
            // StatusMonitorCallerPermission array, so the cast holds.
            instance.setValue((com.jalnorex.prospect.api.statusmonitor.StatusMonitorCallerPermission[])
                values.toArray(new com.jalnorex.prospect.api.statusmonitor.StatusMonitorCallerPermission[values.size()]));
        }
        else {
            instance.setValue(new com.jalnorex.prospect.api.statusmonitor.StatusMonitorCallerPermission[0]);
        }
    
        com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }

    public void doSerializeAttributes(java.lang.Object obj, com.sun.xml.rpc.streaming.XMLWriter writer, 
        com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws java.lang.Exception {
        // Writes no attributes; the cast only rejects an object of another class.
        StatusMonitorCallerPermissionArray instance = (StatusMonitorCallerPermissionArray) obj;
    
    }

    public void doSerialize(java.lang.Object obj, com.sun.xml.rpc.streaming.XMLWriter writer, 
        com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws java.lang.Exception {
        StatusMonitorCallerPermissionArray instance = (StatusMonitorCallerPermissionArray) obj;
    
    
        if(instance.getValue() != null) {
            for(int i=0;i < instance.getValue().length; ++i) {
                // Entries go out in index order, so a round trip keeps their order; a null array
                // skips this loop entirely.
                statusMonitorCallerPermissionSerializer.serialize(instance.getValue()[i], valueQName, null, writer, context);
            }
        }
        
    }
}
