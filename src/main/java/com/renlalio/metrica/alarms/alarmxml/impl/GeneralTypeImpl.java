/*
 * Holds the eleven values of a GeneralType alarm record and converts them to and from XML.
 * serializeBody writes the child elements in a fixed order: AlarmContext, AlarmName,
 * AlarmNotificationCategory, AlarmNotificationType, AlarmDescription, AlarmComment, AlarmCause and
 * KeyPerformanceIndicator, then MappedReportName, MappedReportID and MappedReportFolderName only
 * when they are non-null. The inner Unmarshaller walks that same sequence as a numbered state
 * machine, driven by element, attribute and text events from an UnmarshallingContext, and writes
 * straight into the enclosing instance's fields. The four structured children are parsed by
 * spawned child handlers, and reaching state 33 hands control back to the parent handler.
 * createRawValidator builds its grammar lazily into a static field that all instances share.
 */
package com.renlalio.metrica.alarms.alarmxml.impl;

import com.renlalio.metrica.alarms.alarmxml.AlarmCauseType;
import com.renlalio.metrica.alarms.alarmxml.AlarmCommentType;
import com.renlalio.metrica.alarms.alarmxml.AlarmNameType;
import com.renlalio.metrica.alarms.alarmxml.AlarmNotificationTypeType;
import com.renlalio.metrica.alarms.alarmxml.GeneralType;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingContext;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.UnmarshallingEventHandler;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.Util;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.ValidatableObject;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializable;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GeneralTypeImpl implements GeneralType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Set by the unmarshaller from a spawned child handler, either AlarmNotificationTypeImpl for
     * the element event in state 9 or AlarmNotificationTypeTypeImpl for a MapName attribute in
     * state 10; serializeBody casts it to JAXBObject and writes it as a bare body or inside a
     * wrapper element, depending on whether it implements Element.
     */
    protected AlarmNotificationTypeType _AlarmNotificationType;
    /**
     * Optional: serializeBody writes its element only when this is non-null, and the unmarshaller
     * reads it in states 30 to 32 or skips it when another event arrives first.
     */
    protected String _MappedReportFolderName;
    /**
     * Always written by serializeBody, between AlarmCause and the optional mapped-report elements;
     * parsed as raw text in states 21 to 23.
     */
    protected String _KeyPerformanceIndicator;
    /**
     * Filled by AlarmCauseImpl in state 18 or by AlarmCauseTypeImpl for a MapName attribute in
     * state 19; serialized straight after AlarmComment.
     */
    protected AlarmCauseType _AlarmCause;
    /**
     * Optional like _MappedReportFolderName; null omits the element, and parsing covers states 27
     * to 29.
     */
    protected String _MappedReportID;
    /**
     * Filled by AlarmNameImpl when the AlarmName element arrives in state 3, or by
     * AlarmNameTypeImpl for a MapName attribute in state 4.
     */
    protected AlarmNameType _AlarmName;
    protected String _AlarmDescription;
    /**
     * First element in both the serialized output and the parse order; it must be present when
     * parsing starts, since state 0 accepts nothing else.
     */
    protected String _AlarmContext;
    /**
     * Filled by AlarmCommentImpl in state 15 or by AlarmCommentTypeImpl for a MapName attribute in
     * state 16.
     */
    protected AlarmCommentType _AlarmComment;
    /**
     * Optional; a non-null value is written before MappedReportID, and parsing reads it in states
     * 24 to 26.
     */
    protected String _MappedReportName;
    /**
     * Always written, third in order; parsed as raw text in states 6 to 8.
     */
    protected String _AlarmNotificationCategory;
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return GeneralType.class;
    }

    public AlarmNotificationTypeType getAlarmNotificationType() {
        return _AlarmNotificationType;
    }

    /**
     * Stores the reference exactly as given, with no check; serializeBody later casts it to
     * JAXBObject, so the object passed must implement that interface as well as
     * AlarmNotificationTypeType.
     */
    public void setAlarmNotificationType(AlarmNotificationTypeType value) {
        _AlarmNotificationType = value;
    }

    public String getMappedReportFolderName() {
        return _MappedReportFolderName;
    }

    /**
     * Passing null makes serializeBody leave out the MappedReportFolderName element entirely
     * rather than write an empty one.
     */
    public void setMappedReportFolderName(String value) {
        _MappedReportFolderName = value;
    }

    public String getKeyPerformanceIndicator() {
        return _KeyPerformanceIndicator;
    }

    /**
     * No null check here; serializeBody writes this element whether or not a value was set, and
     * passes the value straight to context.text.
     */
    public void setKeyPerformanceIndicator(String value) {
        _KeyPerformanceIndicator = value;
    }

    public AlarmCauseType getAlarmCause() {
        return _AlarmCause;
    }

    /**
     * Like the other structured children, the value is cast to JAXBObject during serialization,
     * and its Element status decides whether a wrapper element is written.
     */
    public void setAlarmCause(AlarmCauseType value) {
        _AlarmCause = value;
    }

    public String getMappedReportID() {
        return _MappedReportID;
    }

    /**
     * Null suppresses the MappedReportID element in serializeBody.
     */
    public void setMappedReportID(String value) {
        _MappedReportID = value;
    }

    public AlarmNameType getAlarmName() {
        return _AlarmName;
    }

    /**
     * The stored object is serialized through childAsURIs, childAsAttributes and childAsBody, so
     * it must be a JAXBObject.
     */
    public void setAlarmName(AlarmNameType value) {
        _AlarmName = value;
    }

    public String getAlarmDescription() {
        return _AlarmDescription;
    }

    public void setAlarmDescription(String value) {
        _AlarmDescription = value;
    }

    public String getAlarmContext() {
        return _AlarmContext;
    }

    public void setAlarmContext(String value) {
        _AlarmContext = value;
    }

    public AlarmCommentType getAlarmComment() {
        return _AlarmComment;
    }

    public void setAlarmComment(AlarmCommentType value) {
        _AlarmComment = value;
    }

    public String getMappedReportName() {
        return _MappedReportName;
    }

    /**
     * Null suppresses the MappedReportName element in serializeBody.
     */
    public void setMappedReportName(String value) {
        _MappedReportName = value;
    }

    public String getAlarmNotificationCategory() {
        return _AlarmNotificationCategory;
    }

    public void setAlarmNotificationCategory(String value) {
        _AlarmNotificationCategory = value;
    }

    /**
     * The handler is an inner-class instance bound to this object, so everything it parses lands
     * in this object's fields rather than in a new one; owner() returns this same instance.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new GeneralTypeImpl.Unmarshaller(context);
    }

    /**
     * Emits the content of this type in schema order, which must stay aligned with the
     * Unmarshaller's state sequence or round-tripping breaks. Each simple element follows the
     * XMLSerializer protocol: startElement, then endNamespaceDecls, then endAttributes, then the
     * text, then endElement. Structured children either write themselves when they implement
     * Element, or are wrapped in an element named here and fed their URIs, attributes and body in
     * that order. Namespace declarations and attributes of the Element children are emitted by
     * serializeURIs and serializeAttributes, not in this method.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The empty string passed as the namespace URI makes each child an unqualified element,
        // matching the "" == uri tests in the Unmarshaller.
        context.startElement("", "AlarmContext");
        context.endNamespaceDecls();
        context.endAttributes();
        // A conversion failure goes to Util.handlePrintConversionException rather than escaping
        // from here, so when that handler returns, endElement below still closes the element and
        // the start/end calls stay balanced.
        try {
            context.text(_AlarmContext, "AlarmContext");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // An Element value writes its own start and end tags, so only childAsBody is called for
        // it; any other value gets an AlarmName wrapper opened here, and its URIs must be supplied
        // before endNamespaceDecls and its attributes before endAttributes, which is why the four
        // child calls are split around those two lines.
        if (_AlarmName instanceof Element) {
            context.childAsBody(((JAXBObject) _AlarmName), "AlarmName");
        } else {
            context.startElement("", "AlarmName");
            context.childAsURIs(((JAXBObject) _AlarmName), "AlarmName");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _AlarmName), "AlarmName");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _AlarmName), "AlarmName");
            context.endElement();
        }
        // Same simple-element pattern as AlarmContext; this value sits between AlarmName and
        // AlarmNotificationType in the output.
        context.startElement("", "AlarmNotificationCategory");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_AlarmNotificationCategory, "AlarmNotificationCategory");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Same Element or wrapper choice as for AlarmName, here for the notification type.
        if (_AlarmNotificationType instanceof Element) {
            context.childAsBody(((JAXBObject) _AlarmNotificationType), "AlarmNotificationType");
        } else {
            context.startElement("", "AlarmNotificationType");
            context.childAsURIs(((JAXBObject) _AlarmNotificationType), "AlarmNotificationType");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _AlarmNotificationType), "AlarmNotificationType");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _AlarmNotificationType), "AlarmNotificationType");
            context.endElement();
        }
        context.startElement("", "AlarmDescription");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_AlarmDescription, "AlarmDescription");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // AlarmComment and then AlarmCause follow directly with no simple element between them,
        // mirroring states 15 and 18 in the Unmarshaller.
        if (_AlarmComment instanceof Element) {
            context.childAsBody(((JAXBObject) _AlarmComment), "AlarmComment");
        } else {
            context.startElement("", "AlarmComment");
            context.childAsURIs(((JAXBObject) _AlarmComment), "AlarmComment");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _AlarmComment), "AlarmComment");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _AlarmComment), "AlarmComment");
            context.endElement();
        }
        if (_AlarmCause instanceof Element) {
            context.childAsBody(((JAXBObject) _AlarmCause), "AlarmCause");
        } else {
            context.startElement("", "AlarmCause");
            context.childAsURIs(((JAXBObject) _AlarmCause), "AlarmCause");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _AlarmCause), "AlarmCause");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _AlarmCause), "AlarmCause");
            context.endElement();
        }
        // Written unconditionally, so a parser meeting this output always finds
        // KeyPerformanceIndicator before the optional elements.
        context.startElement("", "KeyPerformanceIndicator");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_KeyPerformanceIndicator, "KeyPerformanceIndicator");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // The three mapped-report elements are optional; each is written only when its field is
        // non-null, and in this order, so the Unmarshaller's skip chain over states 24, 27 and 30
        // can accept any subset of them.
        if (_MappedReportName!= null) {
            context.startElement("", "MappedReportName");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_MappedReportName, "MappedReportName");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_MappedReportID!= null) {
            context.startElement("", "MappedReportID");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_MappedReportID, "MappedReportID");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_MappedReportFolderName!= null) {
            context.startElement("", "MappedReportFolderName");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_MappedReportFolderName, "MappedReportFolderName");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
    }

    /**
     * Supplies attributes only for structured children that implement Element; for the others
     * serializeBody adds them inside their own wrapper element. Between the two methods each
     * child's attributes are therefore requested once. The simple string fields contribute no
     * attributes.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if (_AlarmName instanceof Element) {
            context.childAsAttributes(((JAXBObject) _AlarmName), "AlarmName");
        }
        if (_AlarmNotificationType instanceof Element) {
            context.childAsAttributes(((JAXBObject) _AlarmNotificationType), "AlarmNotificationType");
        }
        if (_AlarmComment instanceof Element) {
            context.childAsAttributes(((JAXBObject) _AlarmComment), "AlarmComment");
        }
        if (_AlarmCause instanceof Element) {
            context.childAsAttributes(((JAXBObject) _AlarmCause), "AlarmCause");
        }
    }

    /**
     * Mirrors serializeAttributes for namespace URIs: Element children are asked here, and
     * non-Element children inside their wrapper in serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        if (_AlarmName instanceof Element) {
            context.childAsURIs(((JAXBObject) _AlarmName), "AlarmName");
        }
        if (_AlarmNotificationType instanceof Element) {
            context.childAsURIs(((JAXBObject) _AlarmNotificationType), "AlarmNotificationType");
        }
        if (_AlarmComment instanceof Element) {
            context.childAsURIs(((JAXBObject) _AlarmComment), "AlarmComment");
        }
        if (_AlarmCause instanceof Element) {
            context.childAsURIs(((JAXBObject) _AlarmCause), "AlarmCause");
        }
    }

    /**
     * Reports the public interface rather than this implementation class, so callers identify the
     * object by its schema type.
     */
    public Class getPrimaryInterface() {
        return GeneralType.class;
    }

    /**
     * Deserializes the grammar only on the first call and keeps it in the static schemaFragment;
     * every call still returns a fresh REDocumentDeclaration wrapping that shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Static, so one parsed grammar serves every GeneralTypeImpl instance once createRawValidator
     * has run.
     */
    private static Grammar schemaFragment;
    public final static Class version = JAXBVersion.class;

    /**
     * State machine that turns parse events into field values on the enclosing GeneralTypeImpl.
     * Each state is a position in the element sequence: for a simple element, the states before,
     * inside and after its text are consecutive, such as 0 for expecting AlarmContext, 1 for
     * awaiting its text, 2 for awaiting its end tag and 3 for expecting AlarmName. Structured
     * children are handed to spawned handlers that resume this one at a later state. Events that
     * match no state go to the base class, and state 33 returns control to the parent handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------------------------");
        }

        /**
         * Sets state after this(context) has run, so the base constructor's initial value cannot
         * overwrite the requested starting point.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, the object into which all the eatText methods and
         * spawned children write.
         */
        public Object owner() {
            return GeneralTypeImpl.this;
        }

        /**
         * Handles a start tag. Name tests use == on strings, which compares references, so they
         * match only when the context passes interned names equal to these literals. The loop
         * repeats only when an optional element is skipped by a continue; every other path
         * returns.
         */
        public void enterElement(String \u0024__uri, String \u0024__local, String \u0024__qname, Attributes \u0024__atts)
            throws SAXException
        {
            int \u0024__attIdx;
            while (true) {
                switch (state) {
                    case 0:
                        // Only AlarmContext is accepted at the start; any other first element
                        // falls through to super.enterElement.
                        if (("AlarmContext" == \u0024__local)&&("" == \u0024__uri)) {
                            context.pushAttributes(\u0024__atts, true);
                            state = 1;
                            return ;
                        }
                        break;
                    case 3:
                        if (("AlarmName" == \u0024__local)&&("" == \u0024__uri)) {
                            // Hands the whole AlarmName element to an AlarmNameImpl child handler;
                            // the 6 is the state this handler continues in afterwards, the one
                            // that expects AlarmNotificationCategory.
                            _AlarmName = ((AlarmNameImpl) spawnChildFromEnterElement((AlarmNameImpl.class), 6, \u0024__uri, \u0024__local, \u0024__qname, \u0024__atts));
                            return ;
                        }
                        if (("AlarmName" == \u0024__local)&&("" == \u0024__uri)) {
                            context.pushAttributes(\u0024__atts, false);
                            state = 4;
                            return ;
                        }
                        break;
                    case 4:
                        // Checks whether a MapName attribute is still pending in the context; if
                        // so it is consumed and the current event is passed on to whatever handler
                        // is now current, instead of being handled in this state.
                        \u0024__attIdx = context.getAttribute("", "MapName");
                        if (\u0024__attIdx >= 0) {
                            context.consumeAttribute(\u0024__attIdx);
                            ((UnmarshallingEventHandler) context.getCurrentHandler()).enterElement(\u0024__uri, \u0024__local, \u0024__qname, \u0024__atts);
                            return ;
                        }
                        break;
                    case 6:
                        if (("AlarmNotificationCategory" == \u0024__local)&&("" == \u0024__uri)) {
                            context.pushAttributes(\u0024__atts, true);
                            state = 7;
                            return ;
                        }
                        break;
                    case 9:
                        if (("AlarmNotificationType" == \u0024__local)&&("" == \u0024__uri)) {
                            // Spawns AlarmNotificationTypeImpl for the element and resumes at 12,
                            // where AlarmDescription is expected.
                            _AlarmNotificationType = ((AlarmNotificationTypeImpl) spawnChildFromEnterElement((AlarmNotificationTypeImpl.class), 12, \u0024__uri, \u0024__local, \u0024__qname, \u0024__atts));
                            return ;
                        }
                        if (("AlarmNotificationType" == \u0024__local)&&("" == \u0024__uri)) {
                            context.pushAttributes(\u0024__atts, false);
                            state = 10;
                            return ;
                        }
                        break;
                    case 10:
                        \u0024__attIdx = context.getAttribute("", "MapName");
                        if (\u0024__attIdx >= 0) {
                            context.consumeAttribute(\u0024__attIdx);
                            ((UnmarshallingEventHandler) context.getCurrentHandler()).enterElement(\u0024__uri, \u0024__local, \u0024__qname, \u0024__atts);
                            return ;
                        }
                        break;
                    case 12:
                        // Opens AlarmDescription; its text arrives in state 13 and its end tag in
                        // 14.
                        if (("AlarmDescription" == \u0024__local)&&("" == \u0024__uri)) {
                            context.pushAttributes(\u0024__atts, true);
                            state = 13;
                            return ;
                        }
                        break;
                    case 15:
                        if (("AlarmComment" == \u0024__local)&&("" == \u0024__uri)) {
                            // Spawns AlarmCommentImpl and resumes at 18, where AlarmCause is
                            // expected, because no simple element comes between the two.
                            _AlarmComment = ((AlarmCommentImpl) spawnChildFromEnterElement((AlarmCommentImpl.class), 18, \u0024__uri, \u0024__local, \u0024__qname, \u0024__atts));
                            return ;
                        }
                        if (("AlarmComment" == \u0024__local)&&("" == \u0024__uri)) {
                            context.pushAttributes(\u0024__atts, false);
                            state = 16;
                            return ;
                        }
                        break;
                    case 16:
                        \u0024__attIdx = context.getAttribute("", "MapName");
                        if (\u0024__attIdx >= 0) {
                            context.consumeAttribute(\u0024__attIdx);
                            ((UnmarshallingEventHandler) context.getCurrentHandler()).enterElement(\u0024__uri, \u0024__local, \u0024__qname, \u0024__atts);
                            return ;
                        }
                        break;
                    case 18:
                        if (("AlarmCause" == \u0024__local)&&("" == \u0024__uri)) {
                            // Spawns AlarmCauseImpl and resumes at 21, where
                            // KeyPerformanceIndicator is expected.
                            _AlarmCause = ((AlarmCauseImpl) spawnChildFromEnterElement((AlarmCauseImpl.class), 21, \u0024__uri, \u0024__local, \u0024__qname, \u0024__atts));
                            return ;
                        }
                        if (("AlarmCause" == \u0024__local)&&("" == \u0024__uri)) {
                            context.pushAttributes(\u0024__atts, false);
                            state = 19;
                            return ;
                        }
                        break;
                    case 19:
                        \u0024__attIdx = context.getAttribute("", "MapName");
                        if (\u0024__attIdx >= 0) {
                            context.consumeAttribute(\u0024__attIdx);
                            ((UnmarshallingEventHandler) context.getCurrentHandler()).enterElement(\u0024__uri, \u0024__local, \u0024__qname, \u0024__atts);
                            return ;
                        }
                        break;
                    case 21:
                        // KeyPerformanceIndicator has no skip path, so an element other than it
                        // arriving in state 21 falls through to super.enterElement.
                        if (("KeyPerformanceIndicator" == \u0024__local)&&("" == \u0024__uri)) {
                            context.pushAttributes(\u0024__atts, true);
                            state = 22;
                            return ;
                        }
                        break;
                    case 24:
                        // MappedReportName is optional: any other element moves the state to 27
                        // and loops to test again.
                        if (("MappedReportName" == \u0024__local)&&("" == \u0024__uri)) {
                            context.pushAttributes(\u0024__atts, true);
                            state = 25;
                            return ;
                        }
                        // Example: at state 24 a MappedReportID start tag fails this test, so the
                        // state becomes 27, the loop runs again, case 27 matches, and the state
                        // ends at 28.
                        state = 27;
                        continue;
                    case 27:
                        if (("MappedReportID" == \u0024__local)&&("" == \u0024__uri)) {
                            context.pushAttributes(\u0024__atts, true);
                            state = 28;
                            return ;
                        }
                        // Skips MappedReportID when absent and tries MappedReportFolderName.
                        state = 30;
                        continue;
                    case 30:
                        if (("MappedReportFolderName" == \u0024__local)&&("" == \u0024__uri)) {
                            context.pushAttributes(\u0024__atts, true);
                            state = 31;
                            return ;
                        }
                        // No optional element matched, so this content is complete and state 33
                        // passes the element to the parent.
                        state = 33;
                        continue;
                    case 33:
                        // The element belongs to the parent's content, so the same start-tag event
                        // is forwarded to it.
                        revertToParentFromEnterElement(\u0024__uri, \u0024__local, \u0024__qname, \u0024__atts);
                        return ;
                }
                // Reached by every break, meaning the element is not allowed in the current state;
                // the base class deals with it.
                super.enterElement(\u0024__uri, \u0024__local, \u0024__qname, \u0024__atts);
                return ;
            }
        }

        /**
         * Handles an end tag. A close that finishes a simple element pops the attributes pushed on
         * entry and moves to the next element's state. In states 24, 27 and 30 an end tag means
         * the remaining optional elements are absent, so the state is pushed on to 33.
         */
        public void leaveElement(String \u0024__uri, String \u0024__local, String \u0024__qname)
            throws SAXException
        {
            int \u0024__attIdx;
            while (true) {
                switch (state) {
                    case 2:
                        // Closing AlarmContext pops the attributes pushed in state 0 and moves to
                        // state 3 to await AlarmName.
                        if (("AlarmContext" == \u0024__local)&&("" == \u0024__uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case 4:
                        \u0024__attIdx = context.getAttribute("", "MapName");
                        if (\u0024__attIdx >= 0) {
                            context.consumeAttribute(\u0024__attIdx);
                            ((UnmarshallingEventHandler) context.getCurrentHandler()).leaveElement(\u0024__uri, \u0024__local, \u0024__qname);
                            return ;
                        }
                        break;
                    case 5:
                        // Pops attributes and continues at 6, the same state the element-form
                        // spawn in enterElement resumes in.
                        if (("AlarmName" == \u0024__local)&&("" == \u0024__uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case 8:
                        if (("AlarmNotificationCategory" == \u0024__local)&&("" == \u0024__uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case 10:
                        \u0024__attIdx = context.getAttribute("", "MapName");
                        if (\u0024__attIdx >= 0) {
                            context.consumeAttribute(\u0024__attIdx);
                            ((UnmarshallingEventHandler) context.getCurrentHandler()).leaveElement(\u0024__uri, \u0024__local, \u0024__qname);
                            return ;
                        }
                        break;
                    case 11:
                        if (("AlarmNotificationType" == \u0024__local)&&("" == \u0024__uri)) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    case 14:
                        if (("AlarmDescription" == \u0024__local)&&("" == \u0024__uri)) {
                            context.popAttributes();
                            state = 15;
                            return ;
                        }
                        break;
                    case 16:
                        \u0024__attIdx = context.getAttribute("", "MapName");
                        if (\u0024__attIdx >= 0) {
                            context.consumeAttribute(\u0024__attIdx);
                            ((UnmarshallingEventHandler) context.getCurrentHandler()).leaveElement(\u0024__uri, \u0024__local, \u0024__qname);
                            return ;
                        }
                        break;
                    case 17:
                        if (("AlarmComment" == \u0024__local)&&("" == \u0024__uri)) {
                            context.popAttributes();
                            state = 18;
                            return ;
                        }
                        break;
                    case 19:
                        \u0024__attIdx = context.getAttribute("", "MapName");
                        if (\u0024__attIdx >= 0) {
                            context.consumeAttribute(\u0024__attIdx);
                            ((UnmarshallingEventHandler) context.getCurrentHandler()).leaveElement(\u0024__uri, \u0024__local, \u0024__qname);
                            return ;
                        }
                        break;
                    case 20:
                        if (("AlarmCause" == \u0024__local)&&("" == \u0024__uri)) {
                            context.popAttributes();
                            state = 21;
                            return ;
                        }
                        break;
                    case 23:
                        // After KeyPerformanceIndicator closes, state 24 is the first point at
                        // which this type's content may end.
                        if (("KeyPerformanceIndicator" == \u0024__local)&&("" == \u0024__uri)) {
                            context.popAttributes();
                            state = 24;
                            return ;
                        }
                        break;
                    case 24:
                        // Example: the closing tag of the enclosing element arriving at state 24
                        // runs 24, then 27, then 30, then 33, and is then forwarded to the parent.
                        state = 27;
                        continue;
                    case 26:
                        // Leaving MappedReportName goes straight to 27, so MappedReportID is still
                        // allowed next.
                        if (("MappedReportName" == \u0024__local)&&("" == \u0024__uri)) {
                            context.popAttributes();
                            state = 27;
                            return ;
                        }
                        break;
                    case 27:
                        state = 30;
                        continue;
                    case 29:
                        if (("MappedReportID" == \u0024__local)&&("" == \u0024__uri)) {
                            context.popAttributes();
                            state = 30;
                            return ;
                        }
                        break;
                    case 30:
                        state = 33;
                        continue;
                    case 32:
                        if (("MappedReportFolderName" == \u0024__local)&&("" == \u0024__uri)) {
                            context.popAttributes();
                            state = 33;
                            return ;
                        }
                        break;
                    case 33:
                        // The end tag belongs to the enclosing element, so the parent handler
                        // receives it.
                        revertToParentFromLeaveElement(\u0024__uri, \u0024__local, \u0024__qname);
                        return ;
                }
                // An end tag that matches no state, such as a wrong name in state 2, goes to the
                // base class.
                super.leaveElement(\u0024__uri, \u0024__local, \u0024__qname);
                return ;
            }
        }

        /**
         * Handles attribute events. A MapName attribute in states 4, 10, 16 or 19 is given to a
         * spawned child handler of the matching *TypeImpl class, which then resumes this handler
         * at the next state, such as 5 after state 4. Attribute events in the optional-element
         * states cause the same skip toward 33 as element events do.
         */
        public void enterAttribute(String \u0024__uri, String \u0024__local, String \u0024__qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case 4:
                        if (("MapName" == \u0024__local)&&("" == \u0024__uri)) {
                            // AlarmNameTypeImpl parses the MapName attribute and becomes the value
                            // of _AlarmName, replacing any earlier value; the handler resumes at
                            // 5, where the AlarmName end tag is expected.
                            _AlarmName = ((AlarmNameTypeImpl) spawnChildFromEnterAttribute((AlarmNameTypeImpl.class), 5, \u0024__uri, \u0024__local, \u0024__qname));
                            return ;
                        }
                        break;
                    case 10:
                        if (("MapName" == \u0024__local)&&("" == \u0024__uri)) {
                            _AlarmNotificationType = ((AlarmNotificationTypeTypeImpl) spawnChildFromEnterAttribute((AlarmNotificationTypeTypeImpl.class), 11, \u0024__uri, \u0024__local, \u0024__qname));
                            return ;
                        }
                        break;
                    case 16:
                        if (("MapName" == \u0024__local)&&("" == \u0024__uri)) {
                            _AlarmComment = ((AlarmCommentTypeImpl) spawnChildFromEnterAttribute((AlarmCommentTypeImpl.class), 17, \u0024__uri, \u0024__local, \u0024__qname));
                            return ;
                        }
                        break;
                    case 19:
                        if (("MapName" == \u0024__local)&&("" == \u0024__uri)) {
                            _AlarmCause = ((AlarmCauseTypeImpl) spawnChildFromEnterAttribute((AlarmCauseTypeImpl.class), 20, \u0024__uri, \u0024__local, \u0024__qname));
                            return ;
                        }
                        break;
                    // An attribute here means no more optional child elements follow, so the chain
                    // skips to 33 and forwards it.
                    case 24:
                        state = 27;
                        continue;
                    case 27:
                        state = 30;
                        continue;
                    case 30:
                        state = 33;
                        continue;
                    case 33:
                        revertToParentFromEnterAttribute(\u0024__uri, \u0024__local, \u0024__qname);
                        return ;
                }
                // Unmatched attributes go to the base class.
                super.enterAttribute(\u0024__uri, \u0024__local, \u0024__qname);
                return ;
            }
        }

        /**
         * Same MapName hand-off as in the other handlers: consume the pending attribute, then let
         * the now-current handler see this leave-attribute event.
         */
        public void leaveAttribute(String \u0024__uri, String \u0024__local, String \u0024__qname)
            throws SAXException
        {
            int \u0024__attIdx;
            while (true) {
                switch (state) {
                    case 4:
                        \u0024__attIdx = context.getAttribute("", "MapName");
                        if (\u0024__attIdx >= 0) {
                            context.consumeAttribute(\u0024__attIdx);
                            ((UnmarshallingEventHandler) context.getCurrentHandler()).leaveAttribute(\u0024__uri, \u0024__local, \u0024__qname);
                            return ;
                        }
                        break;
                    case 10:
                        \u0024__attIdx = context.getAttribute("", "MapName");
                        if (\u0024__attIdx >= 0) {
                            context.consumeAttribute(\u0024__attIdx);
                            ((UnmarshallingEventHandler) context.getCurrentHandler()).leaveAttribute(\u0024__uri, \u0024__local, \u0024__qname);
                            return ;
                        }
                        break;
                    case 16:
                        \u0024__attIdx = context.getAttribute("", "MapName");
                        if (\u0024__attIdx >= 0) {
                            context.consumeAttribute(\u0024__attIdx);
                            ((UnmarshallingEventHandler) context.getCurrentHandler()).leaveAttribute(\u0024__uri, \u0024__local, \u0024__qname);
                            return ;
                        }
                        break;
                    case 19:
                        \u0024__attIdx = context.getAttribute("", "MapName");
                        if (\u0024__attIdx >= 0) {
                            context.consumeAttribute(\u0024__attIdx);
                            ((UnmarshallingEventHandler) context.getCurrentHandler()).leaveAttribute(\u0024__uri, \u0024__local, \u0024__qname);
                            return ;
                        }
                        break;
                    // Skip chain from the optional-element states to 33, identical to the ones in
                    // the other event handlers.
                    case 24:
                        state = 27;
                        continue;
                    case 27:
                        state = 30;
                        continue;
                    case 30:
                        state = 33;
                        continue;
                    case 33:
                        revertToParentFromLeaveAttribute(\u0024__uri, \u0024__local, \u0024__qname);
                        return ;
                }
                super.leaveAttribute(\u0024__uri, \u0024__local, \u0024__qname);
                return ;
            }
        }

        /**
         * Routes character data to the eatText method of the element currently open; the cases are
         * not in numeric order, so the mapping is, for example, state 1 to eatText5 (AlarmContext)
         * and state 28 to eatText1 (MappedReportID). The state is advanced before the text is
         * stored, so a failure inside eatText leaves the handler already expecting the end tag.
         */
        public void handleText(String value)
            throws SAXException
        {
            int \u0024__attIdx;
            try {
                while (true) {
                    switch (state) {
                        case 1:
                            state = 2;
                            eatText5(value);
                            return ;
                        case 25:
                            state = 26;
                            eatText6(value);
                            return ;
                        case 22:
                            state = 23;
                            eatText2(value);
                            return ;
                        case 7:
                            state = 8;
                            eatText3(value);
                            return ;
                        case 28:
                            state = 29;
                            eatText1(value);
                            return ;
                        case 31:
                            state = 32;
                            eatText7(value);
                            return ;
                        case 13:
                            state = 14;
                            eatText4(value);
                            return ;
                        // Same pending MapName hand-off as in the element handlers, passing the
                        // text to the now-current handler.
                        case 4:
                            \u0024__attIdx = context.getAttribute("", "MapName");
                            if (\u0024__attIdx >= 0) {
                                context.consumeAttribute(\u0024__attIdx);
                                ((UnmarshallingEventHandler) context.getCurrentHandler()).text(value);
                                return ;
                            }
                            break;
                        case 10:
                            \u0024__attIdx = context.getAttribute("", "MapName");
                            if (\u0024__attIdx >= 0) {
                                context.consumeAttribute(\u0024__attIdx);
                                ((UnmarshallingEventHandler) context.getCurrentHandler()).text(value);
                                return ;
                            }
                            break;
                        case 16:
                            \u0024__attIdx = context.getAttribute("", "MapName");
                            if (\u0024__attIdx >= 0) {
                                context.consumeAttribute(\u0024__attIdx);
                                ((UnmarshallingEventHandler) context.getCurrentHandler()).text(value);
                                return ;
                            }
                            break;
                        case 19:
                            \u0024__attIdx = context.getAttribute("", "MapName");
                            if (\u0024__attIdx >= 0) {
                                context.consumeAttribute(\u0024__attIdx);
                                ((UnmarshallingEventHandler) context.getCurrentHandler()).text(value);
                                return ;
                            }
                            break;
                        // Text in the optional-element states skips on toward 33 like any other
                        // event and is forwarded to the parent there.
                        case 24:
                            state = 27;
                            continue;
                        case 27:
                            state = 30;
                            continue;
                        case 30:
                            state = 33;
                            continue;
                        case 33:
                            revertToParentFromText(value);
                            return ;
                    }
                    // Text arriving in a state not listed in this switch is dropped without
                    // calling the base class, unlike the other event handlers.
                    return ;
                }
            } catch (RuntimeException e) {
                // Runtime failures while routing text are reported through the base class together
                // with the offending text rather than propagating directly.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores MappedReportID text exactly as received, with no trimming or conversion; called
         * from state 28.
         */
        private void eatText1(String \u0024value)
            throws SAXException
        {
            try {
                _MappedReportID = \u0024value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores KeyPerformanceIndicator text unchanged; called from state 22.
         */
        private void eatText2(String \u0024value)
            throws SAXException
        {
            try {
                _KeyPerformanceIndicator = \u0024value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores AlarmNotificationCategory text unchanged; called from state 7.
         */
        private void eatText3(String \u0024value)
            throws SAXException
        {
            try {
                _AlarmNotificationCategory = \u0024value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores AlarmDescription text unchanged; called from state 13.
         */
        private void eatText4(String \u0024value)
            throws SAXException
        {
            try {
                _AlarmDescription = \u0024value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores AlarmContext text unchanged; called from state 1.
         */
        private void eatText5(String \u0024value)
            throws SAXException
        {
            try {
                _AlarmContext = \u0024value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores MappedReportName text unchanged; called from state 25.
         */
        private void eatText6(String \u0024value)
            throws SAXException
        {
            try {
                _MappedReportName = \u0024value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores MappedReportFolderName text unchanged; called from state 31, the last text state
         * before the content ends.
         */
        private void eatText7(String \u0024value)
            throws SAXException
        {
            try {
                _MappedReportFolderName = \u0024value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
