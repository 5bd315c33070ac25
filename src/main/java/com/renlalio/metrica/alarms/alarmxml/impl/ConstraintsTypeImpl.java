/*
 * Holds one constraints record (a network class, a network instance and four integer settings:
 * stability, stability percentage, validity and auto-clear timeout) and converts it to and from
 * XML. The int setters store the value and raise a matching presence flag, and each serialize
 * method reports every int whose flag is still false. The inner Unmarshaller is a SAX-driven state
 * machine that reads the child elements in one fixed order. It spawns child handlers for the two
 * network objects and parses the four ints from element text straight into the enclosing object's
 * fields. createRawValidator supplies a grammar-based validator for the same object.
 */
package com.renlalio.metrica.alarms.alarmxml.impl;

import com.renlalio.metrica.alarms.alarmxml.ConstraintsType;
import com.renlalio.metrica.alarms.alarmxml.NetworkClassType;
import com.renlalio.metrica.alarms.alarmxml.NetworkInstanceType;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingContext;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingEventHandler;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.ValidatableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializable;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.serializer.Util;
import com.sun.xml.bind.validator.SchemaDeserializer;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Fields are protected and written directly by the inner Unmarshaller, so values arrive either
 * through the setters or through parsing, and both paths set the matching has_ flag for the int
 * values.
 */
public class ConstraintsTypeImpl implements ConstraintsType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * True once a stability percentage has been set or parsed. It is needed because the int
     * field's default 0 cannot be told apart from a real 0, and serialization reports an error
     * while this is false.
     */
    protected boolean has_StabilityPercentage;
    protected int _StabilityPercentage;
    /**
     * Has no presence flag, so null means unset. Serialization casts it to JAXBObject, so a
     * non-null value must also implement that interface.
     */
    protected NetworkClassType _NetworkClass;
    protected boolean has_Validity;
    protected int _Validity;
    protected NetworkInstanceType _NetworkInstance;
    protected boolean has_Stability;
    protected int _Stability;
    protected boolean has_AutoClearTimeout;
    protected int _AutoClearTimeout;
    public static final Class version = JAXBVersion.class;
    /**
     * Grammar shared by all instances and built lazily by createRawValidator on first use.
     */
    private static Grammar schemaFragment;

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return ConstraintsType.class;
    }

    /**
     * Returns 0 when nothing has been set; only has_StabilityPercentage tells that apart from a
     * real 0.
     */
    public int getStabilityPercentage() {
        return _StabilityPercentage;
    }

    /**
     * Marks the value as present even when it is 0, so the serialize methods will not report it
     * missing; the other int setters work the same way.
     */
    public void setStabilityPercentage(int value) {
        _StabilityPercentage = value;
        has_StabilityPercentage = true;
    }

    public NetworkClassType getNetworkClass() {
        return _NetworkClass;
    }

    /**
     * Stores the reference as given; null is accepted and leaves the field unset.
     */
    public void setNetworkClass(NetworkClassType value) {
        _NetworkClass = ((NetworkClassType) value);
    }

    public int getValidity() {
        return _Validity;
    }

    public void setValidity(int value) {
        _Validity = value;
        has_Validity = true;
    }

    public NetworkInstanceType getNetworkInstance() {
        return _NetworkInstance;
    }

    public void setNetworkInstance(NetworkInstanceType value) {
        _NetworkInstance = ((NetworkInstanceType) value);
    }

    public int getStability() {
        return _Stability;
    }

    public void setStability(int value) {
        _Stability = value;
        has_Stability = true;
    }

    public int getAutoClearTimeout() {
        return _AutoClearTimeout;
    }

    public void setAutoClearTimeout(int value) {
        _AutoClearTimeout = value;
        has_AutoClearTimeout = true;
    }

    /**
     * Each call builds a fresh handler bound to this instance, so parsed values are written into
     * this object rather than into a new one.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return this.new Unmarshaller(context);
    }

    /**
     * Missing-value checks come first. The body is then written in the order the Unmarshaller
     * reads it: NetworkClass, NetworkInstance, Stability, StabilityPercentage, Validity,
     * AutoClearTimeout. If reportError returns normally, an unset int is still printed with
     * whatever its field holds, 0 by default.
     */
    public void serializeBody(XMLSerializer context) throws SAXException {
        if (!has_StabilityPercentage) {
            context.reportError(Util.createMissingObjectError(this, "StabilityPercentage"));
        }
        if (!has_Validity) {
            context.reportError(Util.createMissingObjectError(this, "Validity"));
        }
        if (!has_Stability) {
            context.reportError(Util.createMissingObjectError(this, "Stability"));
        }
        if (!has_AutoClearTimeout) {
            context.reportError(Util.createMissingObjectError(this, "AutoClearTimeout"));
        }
        // A child that is an Element emits its own start and end tags, so only its body is
        // requested. Otherwise this method wraps the child in a NetworkClass element and asks it
        // for its namespace URIs, attributes and body inside that wrapper.
        if ((_NetworkClass) instanceof Element) {
            context.childAsBody(((JAXBObject) _NetworkClass), "NetworkClass");
        } else {
            // The calls follow a fixed order: start tag, namespace URIs, endNamespaceDecls,
            // attributes, endAttributes, content, endElement; every element written by this method
            // uses it.
            context.startElement("", "NetworkClass");
            context.childAsURIs(((JAXBObject) _NetworkClass), "NetworkClass");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _NetworkClass), "NetworkClass");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _NetworkClass), "NetworkClass");
            context.endElement();
        }
        if ((_NetworkInstance) instanceof Element) {
            context.childAsBody(((JAXBObject) _NetworkInstance), "NetworkInstance");
        } else {
            context.startElement("", "NetworkInstance");
            context.childAsURIs(((JAXBObject) _NetworkInstance), "NetworkInstance");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _NetworkInstance), "NetworkInstance");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _NetworkInstance), "NetworkInstance");
            context.endElement();
        }
        context.startElement("", "Stability");
        context.endNamespaceDecls();
        context.endAttributes();
        // printInt turns the int into its lexical form, e.g. 30 becomes "30". A conversion failure
        // is handed to the runtime helper together with this object and the serializer.
        try {
            context.text(javax.xml.bind.DatatypeConverter.printInt(_Stability), "Stability");
        } catch (Exception e) {
            com.renlalio.metrica.alarms.alarmxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "StabilityPercentage");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(javax.xml.bind.DatatypeConverter.printInt(_StabilityPercentage), "StabilityPercentage");
        } catch (Exception e) {
            com.renlalio.metrica.alarms.alarmxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Validity");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(javax.xml.bind.DatatypeConverter.printInt(_Validity), "Validity");
        } catch (Exception e) {
            com.renlalio.metrica.alarms.alarmxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "AutoClearTimeout");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(javax.xml.bind.DatatypeConverter.printInt(_AutoClearTimeout), "AutoClearTimeout");
        } catch (Exception e) {
            com.renlalio.metrica.alarms.alarmxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Only Element children contribute attributes at this level, because a non-Element child's
     * attributes go on the wrapper element that serializeBody creates for it. The four int values
     * are element content and add no attributes here.
     */
    public void serializeAttributes(XMLSerializer context) throws SAXException {
        if (!has_StabilityPercentage) {
            context.reportError(Util.createMissingObjectError(this, "StabilityPercentage"));
        }
        if (!has_Validity) {
            context.reportError(Util.createMissingObjectError(this, "Validity"));
        }
        if (!has_Stability) {
            context.reportError(Util.createMissingObjectError(this, "Stability"));
        }
        if (!has_AutoClearTimeout) {
            context.reportError(Util.createMissingObjectError(this, "AutoClearTimeout"));
        }
        if ((_NetworkClass) instanceof Element) {
            context.childAsAttributes(((JAXBObject) _NetworkClass), "NetworkClass");
        }
        if ((_NetworkInstance) instanceof Element) {
            context.childAsAttributes(((JAXBObject) _NetworkInstance), "NetworkInstance");
        }
    }

    /**
     * Mirrors serializeAttributes: namespace URIs of non-Element children are declared on their
     * wrapper elements in serializeBody, so only Element children are asked here.
     */
    public void serializeURIs(XMLSerializer context) throws SAXException {
        if (!has_StabilityPercentage) {
            context.reportError(Util.createMissingObjectError(this, "StabilityPercentage"));
        }
        if (!has_Validity) {
            context.reportError(Util.createMissingObjectError(this, "Validity"));
        }
        if (!has_Stability) {
            context.reportError(Util.createMissingObjectError(this, "Stability"));
        }
        if (!has_AutoClearTimeout) {
            context.reportError(Util.createMissingObjectError(this, "AutoClearTimeout"));
        }
        if ((_NetworkClass) instanceof Element) {
            context.childAsURIs(((JAXBObject) _NetworkClass), "NetworkClass");
        }
        if ((_NetworkInstance) instanceof Element) {
            context.childAsURIs(((JAXBObject) _NetworkInstance), "NetworkInstance");
        }
    }

    public Class getPrimaryInterface() {
        return ConstraintsType.class;
    }

    /**
     * The grammar is deserialized only while schemaFragment is null and is then kept for later
     * calls. Each call still returns a new REDocumentDeclaration over that shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States follow document order. State 0 expects NetworkClass and state 1 expects
     * NetworkInstance. States 4, 7, 10 and 13 expect the Stability, StabilityPercentage, Validity
     * and AutoClearTimeout start tags; the next state takes the element's text and the one after
     * that its end tag. State 16 means all content has been read, and states 17/18 and 2/3 handle
     * a NetworkClass or NetworkInstance element read through its MapName attribute.
     */
    public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------");
        }

        /**
         * Same as the public constructor but overwrites state with startState, so parsing can
         * begin partway through the sequence.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, the object the parsed fields belong to.
         */
        public Object owner() {
            return ConstraintsTypeImpl.this;
        }

        /**
         * Names and namespaces are compared with ==, so a match depends on the incoming Strings
         * being the same instances as these literals. Any start tag not accepted in the current
         * state goes to the base-class enterElement.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException {
            int attIdx;
            switch (state) {
                case  0:
                    if ((("NetworkClass" == ___local)&&("" == ___uri))) {
                        // Hands the NetworkClass element to a new NetworkClassImpl handler. When
                        // that child finishes, this machine resumes in state 1 to read
                        // NetworkInstance.
                        _NetworkClass = ((NetworkClassType) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.NetworkClassImpl.class), 1, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if ((("NetworkClass" == ___local)&&("" == ___uri))) {
                        context.pushAttributes(__atts, false);
                        state = 17;
                        return ;
                    }
                    break;
                case  1:
                    if ((("NetworkInstance" == ___local)&&("" == ___uri))) {
                        // NetworkInstance goes to a NetworkInstanceImpl child, and parsing resumes
                        // in state 4, ready for the Stability element.
                        _NetworkInstance = ((NetworkInstanceType) spawnChildFromEnterElement((com.renlalio.metrica.alarms.alarmxml.impl.NetworkInstanceImpl.class), 4, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if ((("NetworkInstance" == ___local)&&("" == ___uri))) {
                        context.pushAttributes(__atts, false);
                        state = 2;
                        return ;
                    }
                    break;
                case  2:
                    // Inside a NetworkInstance element whose attributes were pushed, a present
                    // MapName attribute is consumed first. The same start-tag event is then
                    // forwarded to whichever handler the context reports as current.
                    attIdx = context.getAttribute("", "MapName");
                    if ((attIdx >= 0)) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
                case  4:
                    if ((("Stability" == ___local)&&("" == ___uri))) {
                        // Stability holds only text; once its attributes are pushed, state 5 waits
                        // for that text.
                        context.pushAttributes(__atts, true);
                        state = 5;
                        return ;
                    }
                    break;
                case  7:
                    if ((("StabilityPercentage" == ___local)&&("" == ___uri))) {
                        context.pushAttributes(__atts, true);
                        state = 8;
                        return ;
                    }
                    break;
                case  10:
                    if ((("Validity" == ___local)&&("" == ___uri))) {
                        context.pushAttributes(__atts, true);
                        state = 11;
                        return ;
                    }
                    break;
                case  13:
                    if ((("AutoClearTimeout" == ___local)&&("" == ___uri))) {
                        context.pushAttributes(__atts, true);
                        state = 14;
                        return ;
                    }
                    break;
                case  16:
                    // After AutoClearTimeout has closed, any further event belongs to the parent,
                    // so control and the event are handed back to it; the other three event
                    // methods do the same in state 16.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  17:
                    attIdx = context.getAttribute("", "MapName");
                    if ((attIdx >= 0)) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException {
            int attIdx;
            switch (state) {
                case  2:
                    attIdx = context.getAttribute("", "MapName");
                    if ((attIdx >= 0)) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  3:
                    // Ends a NetworkInstance read through the MapName path. Popping the attributes
                    // pushed on entry keeps the context's attribute stack balanced before the
                    // machine moves on to Stability.
                    if ((("NetworkInstance" == ___local)&&("" == ___uri))) {
                        context.popAttributes();
                        state = 4;
                        return ;
                    }
                    break;
                case  6:
                    // Each text element closes the same way: its attributes are popped and the
                    // state moves to the one expecting the next start tag, e.g. Stability's end
                    // tag moves state 6 to 7.
                    if ((("Stability" == ___local)&&("" == ___uri))) {
                        context.popAttributes();
                        state = 7;
                        return ;
                    }
                    break;
                case  9:
                    if ((("StabilityPercentage" == ___local)&&("" == ___uri))) {
                        context.popAttributes();
                        state = 10;
                        return ;
                    }
                    break;
                case  12:
                    if ((("Validity" == ___local)&&("" == ___uri))) {
                        context.popAttributes();
                        state = 13;
                        return ;
                    }
                    break;
                case  15:
                    if ((("AutoClearTimeout" == ___local)&&("" == ___uri))) {
                        context.popAttributes();
                        state = 16;
                        return ;
                    }
                    break;
                case  16:
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                case  17:
                    attIdx = context.getAttribute("", "MapName");
                    if ((attIdx >= 0)) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  18:
                    // Ends a NetworkClass read through the MapName path; state 1 then expects
                    // NetworkInstance.
                    if ((("NetworkClass" == ___local)&&("" == ___uri))) {
                        context.popAttributes();
                        state = 1;
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Only the MapName attribute is recognized, and only in states 2 and 17, where a network
         * element's attributes are pending.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            switch (state) {
                case  2:
                    if ((("MapName" == ___local)&&("" == ___uri))) {
                        // MapName on NetworkInstance is parsed by a NetworkInstanceTypeImpl child;
                        // return state 3 then waits for the NetworkInstance end tag.
                        _NetworkInstance = ((NetworkInstanceTypeImpl) spawnChildFromEnterAttribute((com.renlalio.metrica.alarms.alarmxml.impl.NetworkInstanceTypeImpl.class), 3, ___uri, ___local, ___qname));
                        return ;
                    }
                    break;
                case  16:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  17:
                    if ((("MapName" == ___local)&&("" == ___uri))) {
                        // MapName on NetworkClass is parsed by a NetworkClassTypeImpl child;
                        // return state 18 then waits for the NetworkClass end tag.
                        _NetworkClass = ((NetworkClassType) spawnChildFromEnterAttribute((com.renlalio.metrica.alarms.alarmxml.impl.NetworkClassTypeImpl.class), 18, ___uri, ___local, ___qname));
                        return ;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            int attIdx;
            switch (state) {
                case  2:
                    attIdx = context.getAttribute("", "MapName");
                    if ((attIdx >= 0)) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  16:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                case  17:
                    attIdx = context.getAttribute("", "MapName");
                    if ((attIdx >= 0)) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * State is advanced before the value is parsed, so a bad number still leaves the machine
         * waiting for the closing tag. Text arriving in a state with no case is dropped without
         * error. Runtime exceptions raised while dispatching go to handleUnexpectedTextException.
         */
        public void handleText(String value)
                throws SAXException {
            try {
                int attIdx;
                switch (state) {
                    case  2:
                        attIdx = context.getAttribute("", "MapName");
                        if ((attIdx >= 0)) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
                            return ;
                        }
                        break;
                    case  5:
                        // Stability text goes to eatText4. The eatText numbers do not follow
                        // document order, so check which field each one sets.
                        state = 6;
                        eatText4(value);
                        return ;
                    case  8:
                        state = 9;
                        eatText3(value);
                        return ;
                    case  11:
                        state = 12;
                        eatText1(value);
                        return ;
                    case  14:
                        state = 15;
                        eatText2(value);
                        return ;
                    case  16:
                        revertToParentFromText(value);
                        return ;
                    case  17:
                        attIdx = context.getAttribute("", "MapName");
                        if ((attIdx >= 0)) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
                            return ;
                        }
                        break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * parseInt turns the lexical integer into an int, e.g. "120" gives 120. If it fails, the
         * field and its has_ flag stay unchanged and the exception goes to
         * handleParseConversionException, so a later serialize still reports Validity missing
         * unless it was set before.
         */
        private void eatText1(String value)
                throws SAXException {
            try {
                _Validity = javax.xml.bind.DatatypeConverter.parseInt(value);
                has_Validity = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
                throws SAXException {
            try {
                _AutoClearTimeout = javax.xml.bind.DatatypeConverter.parseInt(value);
                has_AutoClearTimeout = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(String value)
                throws SAXException {
            try {
                _StabilityPercentage = javax.xml.bind.DatatypeConverter.parseInt(value);
                has_StabilityPercentage = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(String value)
                throws SAXException {
            try {
                _Stability = javax.xml.bind.DatatypeConverter.parseInt(value);
                has_Stability = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
