/*
 * Holds one MapName string and converts it to and from the MapName attribute. serializeAttributes
 * writes the attribute, and the body stays empty; ReportExpressionImpl.serializeBody calls it to
 * place the attribute inside its own start tag. The inner Unmarshaller reads the value from the
 * context's attribute list or from an attribute-enter, text, attribute-leave sequence. It
 * collapses whitespace, stores the value in _MapName, and then hands every later event back to its
 * parent handler. createRawValidator builds validators from a grammar cached in a static field.
 */
package com.renlalio.metrica.alarms.alarmxml.impl;

import com.renlalio.metrica.alarms.alarmxml.ReportExpressionType;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingContext;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingEventHandler;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.ValidatableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializable;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ReportExpressionTypeImpl
    implements ReportExpressionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Protected so the ReportExpressionImpl subclass and its handlers share it; null until set or
     * unmarshalled.
     */
    protected String _MapName;
    public final static java.lang.Class version = (com.renlalio.metrica.alarms.alarmxml.impl.JAXBVersion.class);
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (ReportExpressionType.class);
    }

    public String getMapName() {
        return this._MapName;
    }

    public void setMapName(String value) {
        this._MapName = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ReportExpressionTypeImpl.Unmarshaller(context);
    }

    /**
     * Empty because this type has no child content, only the attribute.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * MapName is written on every call, whatever _MapName holds. A conversion exception goes to
     * Util.handlePrintConversionException, and if that returns normally, endAttribute still closes
     * the attribute.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        context.startAttribute("", "MapName");
        try {
            context.text(((String) this._MapName), "MapName");
        } catch (Exception e) {
            com.renlalio.metrica.alarms.alarmxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (ReportExpressionType.class);
    }

    /**
     * The grammar is deserialized once and reused from the static field; each call returns a new
     * REDocumentDeclaration around it.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 looks for MapName, 1 is inside a MapName attribute awaiting its text, 2 holds the
     * value and awaits the attribute's end, 3 is done and reverts every event to the parent. One
     * path goes 0 to 3 by reading the context's attribute list; the other goes 0 to 1 to 2 to 3
     * through attribute events.
     */
    public class Unmarshaller
        extends com.renlalio.metrica.alarms.alarmxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Starts the machine at startState, overwriting the state set by the superclass
         * constructor.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return ReportExpressionTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            String v;
            while (true) {
                switch (state) {
                    case  0 :
                        // In state 0, any event first checks the context for a pending MapName.
                        // eatAttribute returns its value, and the state jumps to 3. The continue
                        // then reruns the switch, so the same event is passed back to the parent.
                        attIdx = context.getAttribute("", "MapName");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v); //WS-COLLAPSE
                            continue;
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Collapse follows XML Schema: tabs and line breaks become spaces, runs of spaces shrink
         * to one, and both ends are trimmed, so "  cpu    load " is stored as "cpu load". Failures
         * go to handleParseConversionException.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                ReportExpressionTypeImpl.this._MapName = ((String) WhiteSpaceProcessor.collapse(value));
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            String v;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "MapName");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v); //WS-COLLAPSE
                            continue;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // Names are compared by reference, so they must arrive interned. A match
                    // starts the attribute-event path, and the value follows as text in state 1.
                    if (("MapName" == ___local)&&("" == ___uri)) {
                        state = 1;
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
            String v;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "MapName");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v); //WS-COLLAPSE
                            continue;
                        }
                        break;
                    case  2 :
                        // Leaving MapName after its text was stored ends the attribute-event path;
                        // the next event reverts to the parent.
                        if (("MapName" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                String v;
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "MapName");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(v); //WS-COLLAPSE
                                continue;
                            }
                            // Without a pending MapName, text in state 0 is dropped rather than
                            // passed to super.
                            break;
                        case  1 :
                            // The state moves to 2 and there is no case for text in state 2, so
                            // only the first text chunk of the attribute is stored and later
                            // chunks are ignored.
                            state = 2;
                            eatText1(value); //WS-COLLAPSE
                            break;
                        case  3 :
                            revertToParentFromText(value);
                            break;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                // Runtime failures while storing or reverting text are reported through
                // handleUnexpectedTextException.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
