/*
 * Binds an XML type with a single Symbol attribute, in the empty namespace, to an OperatorSymbol
 * value. Serialization writes that attribute from the field using toString. Reading goes through
 * the inner Unmarshaller, a small state machine driven by SAX-style callbacks, which parses the
 * attribute text with OperatorSymbol.fromString into the same field. The attribute may be found in
 * the context's pending attribute list and consumed in one step, or it may arrive as separate
 * enter, text and leave attribute events; both paths end in state 3, after which events go back to
 * the parent handler. Validation builds a verifier over a grammar that is deserialized once and
 * cached statically.
 */
package com.renlalio.metrica.alarms.alarmxml.impl;

import com.renlalio.metrica.alarms.alarmxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingContext;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingEventHandler;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.Util;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.ValidatableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializable;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BinaryOperatorTypeImpl implements com.renlalio.metrica.alarms.alarmxml.BinaryOperatorType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Holds the operator that is written to or read from the Symbol attribute; the accessors,
     * serializeAttributes and the unmarshaller's eatText1 all share it.
     */
    protected com.renlalio.metrica.alarms.alarmxml.OperatorSymbol _Symbol;
    public final static java.lang.Class version = (com.renlalio.metrica.alarms.alarmxml.impl.JAXBVersion.class);
    /**
     * Filled in lazily by createRawValidator and null until its first call; later calls reuse it,
     * and each call wraps it in a new document declaration.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (com.renlalio.metrica.alarms.alarmxml.BinaryOperatorType.class);
    }

    public com.renlalio.metrica.alarms.alarmxml.OperatorSymbol getSymbol() {
        return _Symbol;
    }

    public void setSymbol(com.renlalio.metrica.alarms.alarmxml.OperatorSymbol value) {
        _Symbol = value;
    }

    /**
     * Each call returns a fresh unmarshaller bound to this instance, so parsed values land in this
     * object's _Symbol.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new BinaryOperatorTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes nothing, because all of this type's content is carried by the Symbol attribute.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // If _Symbol is null or toString throws, the exception goes to
        // Util.handlePrintConversionException, and endAttribute still runs so the start and end
        // calls stay paired.
        context.startAttribute("", "Symbol");
        try {
            context.text(_Symbol.toString(), "Symbol");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (com.renlalio.metrica.alarms.alarmxml.BinaryOperatorType.class);
    }

    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 waits for Symbol, 1 is inside the Symbol attribute before its text, 2 has read the
     * text but the attribute is still open, and 3 means the value is read and events are handed
     * back to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume at a given state instead of 0; the one-argument constructor runs
         * first and its state is then overwritten.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return (BinaryOperatorTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int __atts_index;
            outer:
            while (true) {
                // In state 0 the Symbol attribute may already sit in the context's attribute list;
                // it is consumed and parsed, and the loop repeats so that state 3 passes this same
                // element event to the parent. Unhandled cases defer to the superclass.
                switch (state) {
                    case  0 :
                        if (((__atts_index = context.getAttribute("", "Symbol")) >= 0)&&(__atts_index >= 0)) {
                            final String v = context.eatAttribute(__atts_index);
                            state = 3;
                            eatText1(v);
                            continue outer;
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        private void eatText1(final String value)
            throws SAXException
        {
            try {
                // A value that fromString rejects goes to handleParseConversionException instead
                // of propagating, and _Symbol keeps its previous value.
                com.renlalio.metrica.alarms.alarmxml.OperatorSymbol contentObject = com.renlalio.metrica.alarms.alarmxml.OperatorSymbol.fromString(value);
                _Symbol = contentObject;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int __atts_index;
            outer:
            while (true) {
                // Mirrors enterElement: a pending Symbol attribute is consumed first, then state 3
                // returns this end-element event to the parent.
                switch (state) {
                    case  0 :
                        if (((__atts_index = context.getAttribute("", "Symbol")) >= 0)&&(__atts_index >= 0)) {
                            final String v = context.eatAttribute(__atts_index);
                            state = 3;
                            eatText1(v);
                            continue outer;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Entering Symbol in state 0 moves to state 1, so the next handleText call is treated
            // as its value; other attributes fall through to the superclass.
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  0 :
                    if (("Symbol" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return ;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int __atts_index;
            outer:
            while (true) {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    // Closing Symbol after its text has been parsed completes the read.
                    case  2 :
                        if (("Symbol" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    // As in the element callbacks, a pending Symbol attribute is consumed here
                    // before the event is passed on.
                    case  0 :
                        if (((__atts_index = context.getAttribute("", "Symbol")) >= 0)&&(__atts_index >= 0)) {
                            final String v = context.eatAttribute(__atts_index);
                            state = 3;
                            eatText1(v);
                            continue outer;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void handleText(final String value)
            throws SAXException
        {
            int __atts_index;
            try {
                outer:
                while (true) {
                    switch (state) {
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        // Text inside the Symbol attribute is parsed, and the machine waits in
                        // state 2 for the attribute to close.
                        case  1 :
                            state = 2;
                            eatText1(value);
                            return ;
                        case  0 :
                            if (((__atts_index = context.getAttribute("", "Symbol")) >= 0)&&(__atts_index >= 0)) {
                                final String v = context.eatAttribute(__atts_index);
                                state = 3;
                                eatText1(v);
                                continue outer;
                            }
                            break;
                    }
                    // In state 0 with no pending Symbol attribute, or in state 2, the text is
                    // dropped without calling the superclass.
                    break;
                }
            } catch (RuntimeException e) {
                // Runtime failures while handling text, including those from the handover to the
                // parent, are reported through handleUnexpectedTextException.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
