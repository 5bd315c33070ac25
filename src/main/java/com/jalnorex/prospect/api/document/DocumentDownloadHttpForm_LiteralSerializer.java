/*
 * Reads and writes a DocumentDownloadHttpForm as literal XML with a fixed sequence of unqualified
 * child elements: documentNameInputName, documentPathInputName, httpUrl, passwordInputName,
 * userIdInputName, zero or more acceptedMimeTypes, then mimeTypeInputName. Every field is a
 * string, so one string serializer handles all of them. initialize fetches that serializer from
 * the registry and must run before any read or write. Reading walks the sequence once in that
 * order and fills each field whose element is present, and writing emits the same order. The two
 * methods stay compatible only while their element order matches.
 */
package com.jalnorex.prospect.api.document;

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

public class DocumentDownloadHttpForm_LiteralSerializer
   extends LiteralObjectSerializerBase
   implements Initializable {
    //--------------------------------------------------------------------------
    // Fields
    //--------------------------------------------------------------------------
    
    // qname related definitions
    private static final javax.xml.namespace.QName ns1_documentNameInputName_QNAME = new javax.xml.namespace.QName("", "documentNameInputName");
    /**
     * The schema string type is used with String.class in initialize to find the single string
     * serializer.
     */
    private static final javax.xml.namespace.QName ns2_string_TYPE_QNAME = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_STRING;
    
    // component serializers and deserializers
    private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myns2_string__java_lang_String_String_Serializer;
    
    // qname related definitions
    private static final javax.xml.namespace.QName ns1_documentPathInputName_QNAME = new javax.xml.namespace.QName("", "documentPathInputName");
    
    // qname related definitions
    private static final javax.xml.namespace.QName ns1_httpUrl_QNAME = new javax.xml.namespace.QName("", "httpUrl");
    
    // qname related definitions
    private static final javax.xml.namespace.QName ns1_passwordInputName_QNAME = new javax.xml.namespace.QName("", "passwordInputName");
    
    // qname related definitions
    private static final javax.xml.namespace.QName ns1_userIdInputName_QNAME = new javax.xml.namespace.QName("", "userIdInputName");
    
    // qname related definitions
    private static final javax.xml.namespace.QName ns1_acceptedMimeTypes_QNAME = new javax.xml.namespace.QName("", "acceptedMimeTypes");
    
    // qname related definitions
    private static final javax.xml.namespace.QName ns1_mimeTypeInputName_QNAME = new javax.xml.namespace.QName("", "mimeTypeInputName");

    //--------------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------------    
    public DocumentDownloadHttpForm_LiteralSerializer(javax.xml.namespace.QName type, 
                                            String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public DocumentDownloadHttpForm_LiteralSerializer(javax.xml.namespace.QName type, 
                                            String encodingStyle, 
                                            boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    //--------------------------------------------------------------------------
    // Serializer Methods
    //--------------------------------------------------------------------------
    
    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception {
        // The cast requires the registry's serializer for String.class and the schema string type
        // to be a CombinedSerializer.
        ns2_myns2_string__java_lang_String_String_Serializer = 
            (com.sun.xml.rpc.encoding.CombinedSerializer)
                registry.getSerializer("", 
                                       java.lang.String.class, 
                                       ns2_string_TYPE_QNAME);
    }
    
    public java.lang.Object doDeserialize(XMLReader reader,
                                          SOAPDeserializationContext context)
        throws Exception {
        DocumentDownloadHttpForm instance = new DocumentDownloadHttpForm();
        Object member=null;
        QName elementName;
        List values;
        QName itemName;
        // Steps onto the first child; each block below inspects the current element and advances
        // only when it has consumed that element.
        reader.nextElementContent();
        elementName = reader.getName();
        // Each scalar element is optional: when the current tag has another name, the setter is
        // skipped and the field keeps the value the new instance started with.
        if (reader.getState() == XMLReader.START && elementName.equals(ns1_documentNameInputName_QNAME)) {
            
            member =
                    (java.lang.String)ns2_myns2_string__java_lang_String_String_Serializer.deserialize(ns1_documentNameInputName_QNAME, 
                                              reader, context);
            
            instance.setDocumentNameInputName((java.lang.String)member);
            reader.nextElementContent();
        }
        // Checks run strictly in sequence and are never revisited, so an element that arrives
        // late, such as documentNameInputName after httpUrl, stays unread and makes the final
        // state check fail.
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START && elementName.equals(ns1_documentPathInputName_QNAME)) {
            
            member =
                    (java.lang.String)ns2_myns2_string__java_lang_String_String_Serializer.deserialize(ns1_documentPathInputName_QNAME, 
                                              reader, context);
            
            instance.setDocumentPathInputName((java.lang.String)member);
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START && elementName.equals(ns1_httpUrl_QNAME)) {
            
            member =
                    (java.lang.String)ns2_myns2_string__java_lang_String_String_Serializer.deserialize(ns1_httpUrl_QNAME, 
                                              reader, context);
            
            instance.setHttpUrl((java.lang.String)member);
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START && elementName.equals(ns1_passwordInputName_QNAME)) {
            
            member =
                    (java.lang.String)ns2_myns2_string__java_lang_String_String_Serializer.deserialize(ns1_passwordInputName_QNAME, 
                                              reader, context);
            
            instance.setPasswordInputName((java.lang.String)member);
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START && elementName.equals(ns1_userIdInputName_QNAME)) {
            
            member =
                    (java.lang.String)ns2_myns2_string__java_lang_String_String_Serializer.deserialize(ns1_userIdInputName_QNAME, 
                                              reader, context);
            
            instance.setUserIdInputName((java.lang.String)member);
            reader.nextElementContent();
        }
        elementName = reader.getName();
        // Repeated elements with the same name form the array; two acceptedMimeTypes tags give a
        // two-element array, and none at all gives an empty array rather than null.
        if (reader.getState() == XMLReader.START && elementName.equals(ns1_acceptedMimeTypes_QNAME)) {
            values = new ArrayList();
            while (true) {
                itemName = reader.getName();
                if (reader.getState() == XMLReader.START && itemName.equals(ns1_acceptedMimeTypes_QNAME)) {
                    {
                        
                        // Each item is decoded under the name acceptedMimeTypes itself, because
                        // the list has no wrapper element around its items.
                        member = ns2_myns2_string__java_lang_String_String_Serializer.deserialize(ns1_acceptedMimeTypes_QNAME, reader, context);
                        
                    }
                    values.add(member);
                    reader.nextElementContent();
                } else {
                    // The first tag with a different name ends the list and is left in place for
                    // the mimeTypeInputName check.
                    break;
                }
            }
            // Copies the collected items into a String array sized exactly to the count read.
            instance.setAcceptedMimeTypes((java.lang.String[])values.toArray(new java.lang.String[values.size()]));
        } else {
            instance.setAcceptedMimeTypes(new java.lang.String[0]);
        } 
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START && elementName.equals(ns1_mimeTypeInputName_QNAME)) {
            
            member =
                    (java.lang.String)ns2_myns2_string__java_lang_String_String_Serializer.deserialize(ns1_mimeTypeInputName_QNAME, 
                                              reader, context);
            
            instance.setMimeTypeInputName((java.lang.String)member);
            reader.nextElementContent();
        }
        // Throws when the reader is not at the form's end tag, which is how unknown or
        // out-of-order elements come to light.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }
    
    /**
     * No attributes are written for this type; everything is emitted as child elements.
     */
    public void doSerializeAttributes(Object instance, 
                                      XMLWriter writer,
                                      SOAPSerializationContext context)
        throws Exception {
        DocumentDownloadHttpForm instance2 = (DocumentDownloadHttpForm)instance;
        
    }
    
    public void doSerialize(Object instance,
                            XMLWriter writer, 
                            SOAPSerializationContext context)
        throws Exception {
        DocumentDownloadHttpForm instance2 = (DocumentDownloadHttpForm)instance;
        
        // Each getter's result goes straight to the string serializer, in the same order that
        // doDeserialize reads the elements.
        ns2_myns2_string__java_lang_String_String_Serializer.serialize(instance2.getDocumentNameInputName(), ns1_documentNameInputName_QNAME, null, writer, context);
        ns2_myns2_string__java_lang_String_String_Serializer.serialize(instance2.getDocumentPathInputName(), ns1_documentPathInputName_QNAME, null, writer, context);
        ns2_myns2_string__java_lang_String_String_Serializer.serialize(instance2.getHttpUrl(), ns1_httpUrl_QNAME, null, writer, context);
        ns2_myns2_string__java_lang_String_String_Serializer.serialize(instance2.getPasswordInputName(), ns1_passwordInputName_QNAME, null, writer, context);
        ns2_myns2_string__java_lang_String_String_Serializer.serialize(instance2.getUserIdInputName(), ns1_userIdInputName_QNAME, null, writer, context);
        // A null array writes nothing for acceptedMimeTypes, and reading it back gives an empty
        // array, so null does not round-trip.
        if (instance2.getAcceptedMimeTypes() != null) {
            for (int i = 0;i < instance2.getAcceptedMimeTypes().length; i++) {
                
                // Each entry becomes its own acceptedMimeTypes element, with no enclosing element
                // around the group.
                ns2_myns2_string__java_lang_String_String_Serializer.serialize(instance2.getAcceptedMimeTypes()[i], ns1_acceptedMimeTypes_QNAME, null, writer, context);
            }
        }
        // Must stay after the acceptedMimeTypes items, because doDeserialize looks for
        // mimeTypeInputName only after that list has ended.
        ns2_myns2_string__java_lang_String_String_Serializer.serialize(instance2.getMimeTypeInputName(), ns1_mimeTypeInputName_QNAME, null, writer, context);
    }

}
