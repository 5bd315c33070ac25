/*
 * Reads and writes a DocumentDownloadHttpForm as a fixed sequence of child elements, each a string
 * handled by the serializer for the XML Schema string type. Reading walks the children in a strict
 * order: documentNameInputName, documentPathInputName, httpUrl, passwordInputName,
 * userIdInputName, zero or more acceptedMimeTypes, then mimeTypeInputName. Any element that is out
 * of place or missing throws a DeserializationException. Writing uses the same order, so output
 * from doSerialize is accepted by doDeserialize. initialize must run first to set the shared
 * string serializer.
 */
package com.jalnorex.soap.prospect.api.document;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class DocumentDownloadHttpForm_LiteralSerializer extends LiteralObjectSerializerBase
    implements Initializable {
  private static final QName DOCUMENT_NAME_INPUT_NAME_QNAME = new QName("", "documentNameInputName");

  /**
   * Schema type used to look up the single string serializer that every field shares.
   */
  private static final QName STRING_TYPE_QNAME = SchemaConstants.QNAME_TYPE_STRING;
  /**
   * Null until initialize runs; every field read and write goes through it.
   */
  private CombinedSerializer stringSerializer;
  private static final QName DOCUMENT_PATH_INPUT_NAME_QNAME = new QName("", "documentPathInputName");

  private static final QName HTTP_URL_QNAME = new QName("", "httpUrl");

  private static final QName PASSWORD_INPUT_NAME_QNAME = new QName("", "passwordInputName");

  private static final QName USER_ID_INPUT_NAME_QNAME = new QName("", "userIdInputName");

  /**
   * Repeated element that appears once for each entry of the accepted mime types array.
   */
  private static final QName ACCEPTED_MIME_TYPES_QNAME = new QName("", "acceptedMimeTypes");

  private static final QName MIME_TYPE_INPUT_NAME_QNAME = new QName("", "mimeTypeInputName");

  public DocumentDownloadHttpForm_LiteralSerializer(QName type, String encodingStyle) {
    this(type, encodingStyle, false);
  }

  public DocumentDownloadHttpForm_LiteralSerializer(
      QName type, String encodingStyle, boolean encodeType) {
    super(type, true, encodingStyle, encodeType);
  }

  public void initialize(InternalTypeMappingRegistry registry) throws Exception {

    // Looked up by Java class and schema type, then cast so that the element-name-aware
    // deserialize and serialize calls are available.
    stringSerializer = (CombinedSerializer) registry.getSerializer("", String.class, STRING_TYPE_QNAME);
  }

  public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context)
      throws Exception {
    DocumentDownloadHttpForm instance = new DocumentDownloadHttpForm();
    Object member = null;
    QName elementName;
    List values = null;
    // Steps from the wrapper's start tag to its first child; each later field repeats the same
    // pattern of reading one element and then advancing.
    reader.nextElementContent();
    elementName = reader.getName();
    // Each nesting level makes two checks. The reader must be on a start tag, or
    // expectedElementName is thrown. The tag's name must match the next field in order, or
    // unexpectedElementName is thrown with the expected and the found QNames.
    if (reader.getState() == XMLReader.START) {
      if (elementName.equals(DOCUMENT_NAME_INPUT_NAME_QNAME)) {
        instance.setDocumentNameInputName((String) stringSerializer.deserialize(DOCUMENT_NAME_INPUT_NAME_QNAME, reader, context));
        // Advances past this field's end tag so the next level sees the following sibling.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START) {
          if (elementName.equals(DOCUMENT_PATH_INPUT_NAME_QNAME)) {
            instance.setDocumentPathInputName((String) stringSerializer.deserialize(DOCUMENT_PATH_INPUT_NAME_QNAME, reader, context));
            reader.nextElementContent();
            elementName = reader.getName();
            if (reader.getState() == XMLReader.START) {
              if (elementName.equals(HTTP_URL_QNAME)) {
                instance.setHttpUrl((String) stringSerializer.deserialize(HTTP_URL_QNAME, reader, context));
                reader.nextElementContent();
                elementName = reader.getName();
                if (reader.getState() == XMLReader.START) {
                  if (elementName.equals(PASSWORD_INPUT_NAME_QNAME)) {
                    instance.setPasswordInputName((String) stringSerializer.deserialize(PASSWORD_INPUT_NAME_QNAME, reader, context));
                    reader.nextElementContent();
                    elementName = reader.getName();
                    if (reader.getState() == XMLReader.START) {
                      if (elementName.equals(USER_ID_INPUT_NAME_QNAME)) {
                        instance.setUserIdInputName((String) stringSerializer.deserialize(USER_ID_INPUT_NAME_QNAME, reader, context));
                        reader.nextElementContent();
                        elementName = reader.getName();
                        // Mime types are optional: if the next start tag has another name, or the
                        // reader is on an end tag, the array is set empty and parsing goes on to
                        // mimeTypeInputName.
                        if (reader.getState() == XMLReader.START && elementName.equals(ACCEPTED_MIME_TYPES_QNAME)) {
                          values = new ArrayList();
                          // Consumes consecutive acceptedMimeTypes elements; for example, two of
                          // them followed by mimeTypeInputName give a two-entry array and leave
                          // the reader on mimeTypeInputName.
                          for (;
                              (reader.getState() == XMLReader.START)
                                  && (elementName.equals(ACCEPTED_MIME_TYPES_QNAME));
                              elementName = reader.getName()) {
                            member = stringSerializer.deserialize(ACCEPTED_MIME_TYPES_QNAME, reader, context);
                            values.add(member);
                            // Moves past the current mime type's end tag so the loop update reads
                            // the next sibling's name.
                            reader.nextElementContent();
                          }
                          String[] memberArray = new String[values.size()];
                          values.toArray(memberArray);
                          instance.setAcceptedMimeTypes(memberArray);
                        } else {
                          instance.setAcceptedMimeTypes(new String[0]);
                        }
                        // After either branch the reader sits on the element that follows
                        // userIdInputName and any mime type run, and that element must be
                        // mimeTypeInputName.
                        elementName = reader.getName();
                        // Unlike acceptedMimeTypes, mimeTypeInputName is required, so reaching an
                        // end tag here throws.
                        if (reader.getState() == XMLReader.START) {
                          if (elementName.equals(MIME_TYPE_INPUT_NAME_QNAME)) {
                            instance.setMimeTypeInputName((String) stringSerializer.deserialize(MIME_TYPE_INPUT_NAME_QNAME, reader, context));
                            reader.nextElementContent();
                          } else {
                            throw new DeserializationException(
                                "literal.unexpectedElementName",
                                new Object[] {MIME_TYPE_INPUT_NAME_QNAME, reader.getName()});
                          }
                        } else {
                          throw new DeserializationException(
                              "literal.expectedElementName", reader.getName().toString());
                        }
                      } else {
                        throw new DeserializationException(
                            "literal.unexpectedElementName",
                            new Object[] {USER_ID_INPUT_NAME_QNAME, reader.getName()});
                      }
                    } else {
                      throw new DeserializationException(
                          "literal.expectedElementName", reader.getName().toString());
                    }
                  } else {
                    throw new DeserializationException(
                        "literal.unexpectedElementName",
                        new Object[] {PASSWORD_INPUT_NAME_QNAME, reader.getName()});
                  }
                } else {
                  throw new DeserializationException(
                      "literal.expectedElementName", reader.getName().toString());
                }
              } else {
                throw new DeserializationException(
                    "literal.unexpectedElementName",
                    new Object[] {HTTP_URL_QNAME, reader.getName()});
              }
            } else {
              throw new DeserializationException(
                  "literal.expectedElementName", reader.getName().toString());
            }
          } else {
            throw new DeserializationException(
                "literal.unexpectedElementName",
                new Object[] {DOCUMENT_PATH_INPUT_NAME_QNAME, reader.getName()});
          }
        } else {
          throw new DeserializationException(
              "literal.expectedElementName", reader.getName().toString());
        }
      } else {
        throw new DeserializationException(
            "literal.unexpectedElementName",
            new Object[] {DOCUMENT_NAME_INPUT_NAME_QNAME, reader.getName()});
      }
    } else {
      // Reached when the wrapper has no children at all, because documentNameInputName is
      // mandatory.
      throw new DeserializationException(
          "literal.expectedElementName", reader.getName().toString());
    }
      // Only the wrapper's end tag may follow mimeTypeInputName, so an extra trailing child fails
      // this check.
      XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
    return instance;
  }

  public void doSerializeAttributes(
      Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
    DocumentDownloadHttpForm instance = (DocumentDownloadHttpForm) obj;
  }

  public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context)
      throws Exception {
    DocumentDownloadHttpForm instance = (DocumentDownloadHttpForm) obj;
    // Fields are written in exactly the order doDeserialize demands; changing one order without
    // the other breaks round trips.
    stringSerializer.serialize(
        instance.getDocumentNameInputName(), DOCUMENT_NAME_INPUT_NAME_QNAME, null, writer, context);
    stringSerializer.serialize(
        instance.getDocumentPathInputName(), DOCUMENT_PATH_INPUT_NAME_QNAME, null, writer, context);
    stringSerializer.serialize(instance.getHttpUrl(), HTTP_URL_QNAME, null, writer, context);
    stringSerializer.serialize(
        instance.getPasswordInputName(), PASSWORD_INPUT_NAME_QNAME, null, writer, context);
    stringSerializer.serialize(
        instance.getUserIdInputName(), USER_ID_INPUT_NAME_QNAME, null, writer, context);
    // A null array writes no acceptedMimeTypes elements and reads back as an empty array, not
    // null.
    if (instance.getAcceptedMimeTypes() != null) {
      for (int i = 0; i < instance.getAcceptedMimeTypes().length; i++) {
        stringSerializer.serialize(
            instance.getAcceptedMimeTypes()[i], ACCEPTED_MIME_TYPES_QNAME, null, writer, context);
      }
    }
    stringSerializer.serialize(
        instance.getMimeTypeInputName(), MIME_TYPE_INPUT_NAME_QNAME, null, writer, context);
  }
}
