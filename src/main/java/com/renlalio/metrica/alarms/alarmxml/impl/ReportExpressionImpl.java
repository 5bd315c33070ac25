/*
 * Maps the ReportExpression element, which has no namespace, to an object whose only data is the
 * MapName attribute held in ReportExpressionTypeImpl. Writing goes through serializeBody, which
 * opens the element and calls the superclass writers inside it. Reading goes through the inner
 * Unmarshaller, a state machine fed by events from the UnmarshallingContext. It matches the start
 * tag and hands MapName to the superclass's Unmarshaller, built on this same object. It then
 * matches the end tag and passes control back to its parent handler.
 */
package com.renlalio.metrica.alarms.alarmxml.impl;

import com.renlalio.metrica.alarms.alarmxml.ReportExpression;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingContext;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingEventHandler;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.ValidatableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializable;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ReportExpressionImpl
    extends ReportExpressionTypeImpl
    implements ReportExpression, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public final static java.lang.Class version = (com.renlalio.metrica.alarms.alarmxml.impl.JAXBVersion.class);
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (ReportExpression.class);
    }

    /**
     * The empty namespace and local name here must match the literals used in serializeBody and in
     * the Unmarshaller's tag checks.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return ("ReportExpression");
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ReportExpressionImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The calls follow the serializer's phases in order: tag, namespace declarations,
        // attributes, content, end tag. The super calls are needed because this class's own
        // serializeAttributes and serializeURIs are empty, so only the superclass versions emit
        // MapName.
        context.startElement("", "ReportExpression");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Empty, so asking this object for attributes outside serializeBody yields none; MapName is
     * written only inside this element's start tag.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (ReportExpression.class);
    }

    /**
     * The grammar is deserialized on the first call and kept in the static field for later calls;
     * each call wraps it in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 expects the start tag, 1 waits to hand MapName to a child handler, 2 expects the
     * end tag, 3 is done and passes every event to the parent. Unmatched element and attribute
     * events fall through to super; unmatched text is dropped.
     */
    public class Unmarshaller
        extends com.renlalio.metrica.alarms.alarmxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The child handler spawned for MapName reports this same instance, since it is created as
         * an inner object of it.
         */
        public Object owner() {
            return ReportExpressionImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  0 :
                    // Names are compared by reference, so they must arrive interned; an equal but
                    // non-interned name fails and falls through to super.
                    if (("ReportExpression" == ___local)&&("" == ___uri)) {
                        // Pushing makes the start tag's attributes available for state 1 to find
                        // MapName; state 2 pops them at the end tag.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    // If MapName is still pending when any other event arrives, it is consumed
                    // through the context first and the same event is then replayed to whichever
                    // handler is current, so the attribute is read before content or the end tag.
                    attIdx = context.getAttribute("", "MapName");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  1 :
                    attIdx = context.getAttribute("", "MapName");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  2 :
                    if (("ReportExpression" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    if (("MapName" == ___local)&&("" == ___uri)) {
                        // The cast selects ReportExpressionTypeImpl's Unmarshaller, which this
                        // class's own Unmarshaller hides; created on this object, it stores
                        // MapName here, and 2 is the state passed for when it is done.
                        spawnHandlerFromEnterAttribute((((ReportExpressionTypeImpl)ReportExpressionImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  1 :
                    attIdx = context.getAttribute("", "MapName");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                switch (state) {
                    case  1 :
                        attIdx = context.getAttribute("", "MapName");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
                        }
                        break;
                    case  3 :
                        revertToParentFromText(value);
                        break;
                }
            } catch (RuntimeException e) {
                // Runtime failures during text handling, including the replayed text call, go to
                // handleUnexpectedTextException.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
