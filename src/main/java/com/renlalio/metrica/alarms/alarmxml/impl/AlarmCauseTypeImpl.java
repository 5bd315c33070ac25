/*
 * Holds one string, MapName, and converts it to and from an XML attribute of that name.
 * serializeAttributes writes the attribute and serializeBody adds no content, so an enclosing
 * element such as AlarmCauseImpl supplies the tag. The inner Unmarshaller reads the value along
 * one of two paths. On the first, attribute events move the state from enterAttribute to 1, then
 * text to 2, then leaveAttribute to 3. On the second, an element, leaveAttribute or text event in
 * state 0 eats the still-pending attribute straight from the context. Either way eatText1 stores
 * the value with its whitespace collapsed, and state 3 returns events to the parent handler.
 */
package com.renlalio.metrica.alarms.alarmxml.impl;

import com.renlalio.metrica.alarms.alarmxml.AlarmCauseType;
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

public class AlarmCauseTypeImpl
    implements AlarmCauseType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * The stored value, which is null until set or unmarshalled. It is protected, so
     * AlarmCauseImpl and its unmarshaller work on the same field.
     */
    protected String _MapName;
    public final static java.lang.Class version = (com.renlalio.metrica.alarms.alarmxml.impl.JAXBVersion.class);
    /**
     * Grammar cached by the first createRawValidator call; private static, so it is shared by all
     * instances of this class and is distinct from AlarmCauseImpl's field.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return(AlarmCauseType.class);
    }

    public String getMapName() {
        return _MapName;
    }

    /**
     * Stores the value as given, without the whitespace collapse that eatText1 applies during
     * unmarshalling.
     */
    public void setMapName(String value) {
        _MapName = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new AlarmCauseTypeImpl.Unmarshaller(context);
    }

    /**
     * Empty because the type has no element content, only the MapName attribute.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // The attribute is opened whatever _MapName holds. A conversion failure in text goes to
        // Util.handlePrintConversionException, and endAttribute still runs afterwards, so start
        // and end stay paired unless that handler itself throws.
        context.startAttribute("", "MapName");
        try {
            context.text((_MapName), "MapName");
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
        return (AlarmCauseType.class);
    }

    /**
     * Each call builds a new REDocumentDeclaration over the grammar held in schemaFragment,
     * deserializing it only when the field is still null.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Runs the public constructor, then overwrites state so that the machine can start at
         * startState.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return AlarmCauseTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int ai;
            // The loop lets a case change state and re-dispatch the same event: eating the pending
            // attribute sets state 3, and continue makes the next pass give the event to the
            // parent.
            while (true) {
                switch (state) {
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  0 :
                        // MapName is still pending in the context although no attribute events
                        // arrived, so its value is taken directly with eatAttribute.
                        ai = context.getAttribute("", "MapName");
                        if (ai >= 0) {
                            String s = context.eatAttribute(ai);
                            state = 3;
                            eatText1(s);
                            continue;
                        }
                        break;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        private void eatText1(String value)
            throws SAXException
        {
            try {
                // collapse trims leading and trailing whitespace and turns each inner run into one
                // space, so "  north   map " becomes "north map". A failure goes to
                // handleParseConversionException instead of propagating.
                _MapName = com.sun.xml.bind.WhiteSpaceProcessor.collapse(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int ai;
            while (true) {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    // Example: the parent's end tag arrives while state is 0 and MapName is
                    // pending. The value is eaten and stored, state becomes 3, the loop repeats,
                    // and case 3 hands this same leaveElement to the parent.
                    case  0 :
                        ai = context.getAttribute("", "MapName");
                        if (ai >= 0) {
                            String s = context.eatAttribute(ai);
                            state = 3;
                            eatText1(s);
                            continue;
                        }
                        break;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  0 :
                    // The == comparison matches only interned names. The attribute is not consumed
                    // here; its value arrives through handleText in state 1.
                    if (("MapName" == ___local)&&("" == ___uri)) {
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
            int ai;
            while (true) {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    // Closes the MapName attribute whose text was read in state 1; any other
                    // attribute end in state 2 falls through to the base class.
                    case  2 :
                        if (("MapName" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  0 :
                        ai = context.getAttribute("", "MapName");
                        if (ai >= 0) {
                            String s = context.eatAttribute(ai);
                            state = 3;
                            eatText1(s);
                            continue;
                        }
                        break;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            int ai;
            // Text that matches no case is dropped without a super call, for example in state 2,
            // or in state 0 with nothing pending. A RuntimeException goes to
            // handleUnexpectedTextException.
            try {
                while (true) {
                    switch (state) {
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        // This is the value of the attribute opened in state 1. The state moves to
                        // 2 before the value is stored, so the matching leaveAttribute can close
                        // it.
                        case  1 :
                            state = 2;
                            eatText1(value);
                            return ;
                        case  0 :
                            ai = context.getAttribute("", "MapName");
                            if (ai >= 0) {
                                String s = context.eatAttribute(ai);
                                state = 3;
                                eatText1(s);
                                continue;
                            }
                            break;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
