/*
 * Holds two string attribute values, MapName and ParameterValue, for one schema type: it writes
 * them out as XML attributes and fills them back in from SAX events. Output goes through
 * serializeAttributes; the body and URI passes write nothing, since the type has no content. Input
 * goes through the inner Unmarshaller, which createUnmarshaller binds to this instance so that
 * parsed text lands directly in its fields. The handler's int state moves forward only, and once
 * it reaches 6 every later event is handed back to the parent handler. Validation reuses one
 * lazily built grammar kept in a static field.
 */
package com.renlalio.metrica.alarms.alarmxml.impl;

import com.renlalio.metrica.alarms.alarmxml.ProbableCauseType;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingContext;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingEventHandler;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.Util;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.ValidatableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializable;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ProbableCauseTypeImpl implements ProbableCauseType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Set by the setters or by the Unmarshaller after whitespace collapsing, and null until then;
     * serializeAttributes skips MapName when it is null but writes ParameterValue with no null
     * check.
     */
    protected String _MapName;
    protected String _ParameterValue;
    public final static java.lang.Class version = (com.renlalio.metrica.alarms.alarmxml.impl.JAXBVersion.class);
    /**
     * Shared by every instance: the first createRawValidator call fills it, and each later
     * validator reuses it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Gives the same interface class as getPrimaryInterface.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (ProbableCauseType.class);
    }

    public String getMapName() {
        return _MapName;
    }

    public void setMapName(String value) {
        _MapName = value;
    }

    public String getParameterValue() {
        return _ParameterValue;
    }

    public void setParameterValue(String value) {
        _ParameterValue = value;
    }

    /**
     * Because the handler is an inner-class instance, each value it parses is stored straight into
     * this object's fields and not into a copy.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ProbableCauseTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // MapName is optional, so a null value produces no attribute at all.
        if (_MapName!= null) {
            context.startAttribute("", "MapName");
            // A conversion failure goes to Util.handlePrintConversionException; if that call
            // returns normally, endAttribute still closes the attribute.
            try {
                context.text(_MapName, "MapName");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // No null guard here, so the ParameterValue attribute is opened even when the field was
        // never set.
        context.startAttribute("", "ParameterValue");
        try {
            context.text(_ParameterValue, "ParameterValue");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return (ProbableCauseType.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // States: 0 start, 1-2 inside MapName, 3 before ParameterValue, 4-5 inside ParameterValue, 6 done
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets a caller resume the machine at a chosen state instead of the start, for example 3
         * to go straight to looking for ParameterValue.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The enclosing instance, whose fields this handler fills.
         */
        public Object owner() {
            return (ProbableCauseTypeImpl.this);
        }

        /**
         * A child element start means the attributes of this element have all been delivered, so
         * pending ones are pulled from the context's attribute list. Trace with MapName="a  b" and
         * ParameterValue="x": state 0 eats MapName, stores "a b" and moves to 3; the loop repeats,
         * state 3 eats "x" and moves to 6; on the next pass state 6 passes the element to the
         * parent.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  3:
                        // When ParameterValue is absent, the break drops through to
                        // super.enterElement, which receives the event as unexpected.
                        if ((attIdx = context.getAttribute("", "ParameterValue")) >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue outer;
                        }
                        break;
                    case  6:
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    // State 0 always moves on to 3, with or without MapName, because MapName is
                    // optional.
                    case  0:
                        if ((attIdx = context.getAttribute("", "MapName")) >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue outer;
                        } else {
                            state = 3;
                            continue outer;
                        }
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        /**
         * collapse trims the value and shrinks inner whitespace runs to one space, so " p  q "
         * becomes "p q". If it throws, the assignment is skipped, the field keeps its old value,
         * and the error goes to handleParseConversionException.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _ParameterValue = WhiteSpaceProcessor.collapse(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same handling as eatText1, but for MapName.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                _MapName = WhiteSpaceProcessor.collapse(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Runs the same attribute-draining steps as enterElement, for an element that ends with no
         * children; once state 6 is reached, the end event passes to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  3:
                        if ((attIdx = context.getAttribute("", "ParameterValue")) >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue outer;
                        }
                        break;
                    case  6:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  0:
                        if ((attIdx = context.getAttribute("", "MapName")) >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue outer;
                        } else {
                            state = 3;
                            continue outer;
                        }
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Handles attributes that arrive as separate events instead of being read from the context
         * list. In state 0, MapName leads to state 1; any other name moves to 3 and is checked
         * again there. In state 3, ParameterValue leads to state 4.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  3:
                        if (((___local == "ParameterValue")&&(___uri == ""))) {
                            state = 4;
                            return ;
                        }
                        break;
                    case  6:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0:
                        if (((___local == "MapName")&&(___uri == ""))) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue outer;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Closes an attribute opened by enterAttribute: state 2 moves to 3 after MapName, and
         * state 5 moves to 6 after ParameterValue. States 0 and 3 still drain list attributes as
         * in enterElement.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  6:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  5:
                        if (((___local == "ParameterValue")&&(___uri == ""))) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  3:
                        if ((attIdx = context.getAttribute("", "ParameterValue")) >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue outer;
                        }
                        break;
                    case  2:
                        if (((___local == "MapName")&&(___uri == ""))) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  0:
                        if ((attIdx = context.getAttribute("", "MapName")) >= 0) {
                            String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue outer;
                        } else {
                            state = 3;
                            continue outer;
                        }
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Text becomes an attribute value only in states 1 and 4, which then move to 2 and 5 so
         * that the matching leaveAttribute can close it.
         */
        public void handleText(String value)
            throws SAXException
        {
            int attIdx;
            try {
                outer:
                while (true) {
                    switch (state) {
                        case  4:
                            state = 5;
                            eatText1(value);
                            return ;
                        case  3:
                            if ((attIdx = context.getAttribute("", "ParameterValue")) >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 6;
                                eatText1(v);
                                continue outer;
                            }
                            // With no ParameterValue in the list, the text is ignored and no error
                            // is raised.
                            return ;
                        case  1:
                            state = 2;
                            eatText2(value);
                            return ;
                        case  6:
                            revertToParentFromText(value);
                            return ;
                        case  0:
                            if ((attIdx = context.getAttribute("", "MapName")) >= 0) {
                                String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText2(v);
                                continue outer;
                            } else {
                                state = 3;
                                continue outer;
                            }
                    }
                    // States 2 and 5 are not listed, so text arriving there is dropped.
                    return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
