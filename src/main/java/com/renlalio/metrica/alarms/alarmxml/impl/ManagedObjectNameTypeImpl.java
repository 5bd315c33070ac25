/*
 * Holds a managed object name as two string values, MapName and ParameterValue, and converts it to
 * and from XML attributes through the JAXB runtime interfaces it implements. On output,
 * serializeAttributes writes both values as unqualified attributes, and the element body stays
 * empty. On input, createUnmarshaller returns an inner state machine that receives SAX-style
 * events, reads MapName before ParameterValue, and writes each value straight into the enclosing
 * object's fields. Once both attributes are handled, the state machine returns any further event
 * to its parent handler. createRawValidator builds a validator from a schema grammar that is held
 * in a static field shared by all instances.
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

public class ManagedObjectNameTypeImpl implements com.renlalio.metrica.alarms.alarmxml.ManagedObjectNameType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Set by setMapName or by eatText2 during unmarshalling, where surrounding whitespace is
     * already collapsed; null means the attribute is left out on output.
     */
    protected java.lang.String _MapName;
    /**
     * Set by setParameterValue or by eatText1, which stores the attribute text without whitespace
     * processing.
     */
    protected java.lang.String _ParameterValue;
    public final static java.lang.Class version = (com.renlalio.metrica.alarms.alarmxml.impl.JAXBVersion.class);

    /**
     * Returns the same interface class as getPrimaryInterface, but as a static method that needs
     * no instance.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.renlalio.metrica.alarms.alarmxml.ManagedObjectNameType.class);
    }

    public java.lang.String getMapName() {
        return _MapName;
    }

    public void setMapName(java.lang.String value) {
        _MapName = value;
    }

    public java.lang.String getParameterValue() {
        return _ParameterValue;
    }

    public void setParameterValue(java.lang.String value) {
        _ParameterValue = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ManagedObjectNameTypeImpl.Unmarshaller(context);
    }

    /**
     * Left empty because the type's content lives only in attributes, so no child elements or text
     * are written.
     */
    public void serializeBody(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // MapName is optional: when the field is null, no attribute is written at all.
        if (_MapName!= null) {
            context.startAttribute("", "MapName");
            try {
                context.text(_MapName, "MapName");
            } catch (java.lang.Exception e) {
                // Conversion failures go to the runtime's handler rather than propagating, so
                // serialization can carry on to endAttribute.
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // ParameterValue has no null check, so its attribute is always started and passed to
        // context.text, even when the field is null.
        context.startAttribute("", "ParameterValue");
        try {
            context.text(_ParameterValue, "ParameterValue");
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    public void serializeURIs(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (com.renlalio.metrica.alarms.alarmxml.ManagedObjectNameType.class);
    }

    public DocumentDeclaration createRawValidator() {
        // The grammar is deserialized on the first call and kept in the static field, so later
        // calls from any instance reuse it; each call still wraps it in a new
        // REDocumentDeclaration.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;

    // States: 0-2 handle the MapName attribute, 3-5 the ParameterValue attribute, 6 is done.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets a caller resume partway through the state machine; the base constructor runs first,
         * and the assignment then overrides its starting state.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Gives the runtime the enclosing instance, which is the object the eatText methods fill
         * in.
         */
        public Object owner() {
            return ManagedObjectNameTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            java.lang.String v;
            // The loop lets a case change state and use continue to run the same event again under
            // the new state; it leaves only through a return.
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "MapName");
                        if (attIdx >= 0) {
                            // The attribute is read from the context's current attribute list, not
                            // from an attribute event, so an element start can carry both values
                            // at once.
                            v = context.eatAttribute(attIdx);
                            // The state moves on before eatText2 runs, so the later continue goes
                            // to case 3 whatever happens to the conversion.
                            state = 3;
                            eatText2(v);
                            continue;
                        }
                        // With no MapName present, the optional step is skipped and ParameterValue
                        // is tried for the same event.
                        state = 3;
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "ParameterValue");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue;
                        }
                        // Breaking out here leaves the event to super.enterElement, because
                        // ParameterValue is required and is missing.
                        break;
                    case  6 :
                        // Both attributes are done, so this element start belongs to the parent's
                        // content and is handed back to it.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    default:
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            } while (true);
        }

        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _ParameterValue = ((java.lang.String) value);
            } catch (java.lang.Exception e) {
                // Any exception during the assignment is passed to the base class's
                // parse-conversion handler instead of being thrown.
                handleParseConversionException(e);
            }
        }

        private void eatText2(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // For example, the value "  core   router " is stored as "core router": leading
                // and trailing whitespace is removed and each inner run becomes one space.
                _MapName = ((java.lang.String) com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Mirrors enterElement: it first takes up any pending attributes from the context and
         * then, in state 6, hands the end tag back to the parent.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            java.lang.String v;
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "MapName");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "ParameterValue");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue;
                        }
                        break;
                    case  6 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            } while (true);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            do {
                switch (state) {
                    case  0 :
                        // Names are compared by reference with ==, so a match needs the caller to
                        // pass the same String instances as these literals, for example interned
                        // names.
                        if (("MapName" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        // Any other attribute first moves past the optional MapName, then is
                        // checked against ParameterValue on the next pass.
                        state = 3;
                        continue;
                    case  3 :
                        if (("ParameterValue" == ___local)&&("" == ___uri)) {
                            // State 4 waits for the attribute's text, which handleText will
                            // deliver.
                            state = 4;
                            return ;
                        }
                        break;
                    case  6 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            } while (true);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            java.lang.String v;
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "MapName");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue;
                        }
                        state = 3;
                        continue;
                    // State 2 is reached only after MapName's text arrives, and closing that
                    // attribute opens the ParameterValue step.
                    case  2 :
                        if (("MapName" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "ParameterValue");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue;
                        }
                        break;
                    // Closing ParameterValue in state 5 makes the state machine done, so the next
                    // event is given back to the parent.
                    case  5 :
                        if (("ParameterValue" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            } while (true);
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                int attIdx;
                java.lang.String v;
                do {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "MapName");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText2(v);
                                continue;
                            }
                            state = 3;
                            continue;
                        // Inside the MapName attribute, this text is its value; the state moves to
                        // 2 so that leaveAttribute can close it.
                        case  1 :
                            state = 2;
                            eatText2(value);
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "ParameterValue");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                state = 6;
                                eatText1(v);
                                continue;
                            }
                            // Text that arrives while ParameterValue is still missing is dropped
                            // without any handling.
                            return ;
                        // Inside the ParameterValue attribute, the text is stored as is and the
                        // state waits in 5 for leaveAttribute.
                        case  4 :
                            state = 5;
                            eatText1(value);
                            return ;
                        case  6 :
                            revertToParentFromText(value);
                            return ;
                        default:
                            // States 2 and 5 fall through to here, so text between an attribute's
                            // value and its end is ignored.
                            return ;
                    }
                } while (true);
            } catch (java.lang.RuntimeException e) {
                // A RuntimeException from any branch, including the eatText conversions or context
                // lookups, is reported along with the text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
