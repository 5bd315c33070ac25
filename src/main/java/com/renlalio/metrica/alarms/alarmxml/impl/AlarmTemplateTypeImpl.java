/*
 * Holds one alarm template as a JAXB content object with eleven fields, filled either through the
 * setters or by the nested Unmarshaller, and written back out by the three serialize methods. The
 * Unmarshaller is a state machine driven by SAX-style events. It reads the AlarmStandard and
 * VersionID attributes first. It then reads the child elements General, Constraints,
 * NetworkFilter, AttributeFilter, an optional AssociatedReports, AlarmSettings, one of
 * RealTimeNetwork or Script, AlarmStandardMapping and LoaderParameters, in that order, handing
 * each to a child handler. serializeBody writes the children in the same order the state machine
 * expects them, and createRawValidator supplies a grammar-based validator whose grammar is shared
 * across instances.
 */
package com.renlalio.metrica.alarms.alarmxml.impl;

import com.renlalio.metrica.alarms.alarmxml.AlarmSettingsType;
import com.renlalio.metrica.alarms.alarmxml.AlarmStandardMappingType;
import com.renlalio.metrica.alarms.alarmxml.AlarmStandardName;
import com.renlalio.metrica.alarms.alarmxml.AlarmTemplateType;
import com.renlalio.metrica.alarms.alarmxml.AssociatedReportsType;
import com.renlalio.metrica.alarms.alarmxml.AttributeFilterType;
import com.renlalio.metrica.alarms.alarmxml.ConstraintsType;
import com.renlalio.metrica.alarms.alarmxml.GeneralType;
import com.renlalio.metrica.alarms.alarmxml.LoaderParametersType;
import com.renlalio.metrica.alarms.alarmxml.NetworkFilterType;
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

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A child field may hold either an element implementation, which writes its own tag, or a bare
 * type implementation, which this class wraps in a tag named after the field. The serializer tells
 * the two apart with instanceof Element.
 */
public class AlarmTemplateTypeImpl implements AlarmTemplateType, JAXBObject,UnmarshallableObject, XMLSerializable,ValidatableObject
{

    /**
     * Filled on unmarshalling with an AttributeFilterImpl or an AttributeFilterTypeImpl, depending
     * on which state spawned the child.
     */
    protected AttributeFilterType _AttributeFilter;
    /**
     * Read from the AlarmStandard attribute through AlarmStandardName.fromString and written back
     * with toString.
     */
    protected AlarmStandardName _AlarmStandard;
    protected GeneralType _General;
    protected LoaderParametersType _LoaderParameters;
    /**
     * Holds the alarm-type choice: the Unmarshaller stores a RealTimeNetworkImpl or a ScriptImpl
     * here, and serialization writes it with childAsBody alone, with no wrapper tag added by this
     * class.
     */
    protected Element _AlarmType;
    protected ConstraintsType _Constraints;
    /**
     * Taken verbatim from the VersionID attribute and written back verbatim.
     */
    protected String _VersionID;
    /**
     * The one optional child: serialization skips it when null, and the Unmarshaller's state 18
     * lets it be absent from the input.
     */
    protected AssociatedReportsType _AssociatedReports;
    protected AlarmStandardMappingType _AlarmStandardMapping;
    protected NetworkFilterType _NetworkFilter;
    protected AlarmSettingsType _AlarmSettings;
    public final static java.lang.Class version = JAXBVersion.class;
    /**
     * Grammar decoded by createRawValidator on first use, then shared by all instances through
     * this static field.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the same interface as getPrimaryInterface.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return AlarmTemplateType.class;
    }

    /**
     * фильтр атрибутов
     */
    public AttributeFilterType getAttributeFilter() {
        return _AttributeFilter;
    }

    /**
     * фильтр атрибутов
     * 
     * @param value
     *     разрешено передавать <code>null</code>.
     */
    public void setAttributeFilter(AttributeFilterType value) {
        _AttributeFilter = value;
    }

    /**
     * @see AlarmStandardName
     */
    public AlarmStandardName getAlarmStandard() {
        return _AlarmStandard;
    }

    /**
     * @see AlarmStandardName
     * 
     * @param value
     *     разрешено передавать <code>null</code>.
     */
    public void setAlarmStandard(AlarmStandardName value) {
        // serializeAttributes calls toString on this value, so a null stored here reaches the
        // print-conversion handler as a NullPointerException.
        _AlarmStandard = value;
    }

    /**
     * the general information section
     */
    public GeneralType getGeneral() {
        return _General;
    }

    /**
     * the general information section
     * 
     * @param value
     *     разрешено передавать <code>null</code>.
     */
    public void setGeneral(GeneralType value) {
        _General = value;
    }

    public LoaderParametersType getLoaderParameters() {
        return _LoaderParameters;
    }

    /**
     * @param value
     *     разрешено передавать <code>null</code>.
     */
    public void setLoaderParameters(LoaderParametersType value) {
        _LoaderParameters = value;
    }

    public Element getAlarmType() {
        return _AlarmType;
    }

    /**
     * @param value
     *     разрешено передавать <code>null</code>.
     */
    public void setAlarmType(Element value) {
        // Whatever is stored here is cast to JAXBObject when serialized and written without a
        // wrapper tag.
        _AlarmType = value;
    }

    public ConstraintsType getConstraints() {
        return _Constraints;
    }

    /**
     * @param value
     *     разрешено передавать <code>null</code>.
     */
    public void setConstraints(ConstraintsType value) {
        _Constraints = value;
    }

    /**
     * The Version ID of the template
     */
    public String getVersionID() {
        return _VersionID;
    }

    /**
     * The Version ID of the template
     * 
     * @param value
     *     разрешено передавать <code>null</code>.
     */
    public void setVersionID(String value) {
        // Written out as the VersionID attribute by serializeAttributes.
        _VersionID = value;
    }

    public AssociatedReportsType getAssociatedReports() {
        return _AssociatedReports;
    }

    /**
     * @param value
     *     разрешено передавать <code>null</code>.
     */
    public void setAssociatedReports(AssociatedReportsType value) {
        // Storing null here leaves the AssociatedReports element out of serialized output.
        _AssociatedReports = value;
    }

    public AlarmStandardMappingType getAlarmStandardMapping() {
        return _AlarmStandardMapping;
    }

    /**
     * @param value
     *     разрешено передавать <code>null</code>.
     */
    public void setAlarmStandardMapping(AlarmStandardMappingType value) {
        _AlarmStandardMapping = value;
    }

    public NetworkFilterType getNetworkFilter() {
        return _NetworkFilter;
    }

    /**
     * @param value
     *     разрешено передавать <code>null</code>.
     */
    public void setNetworkFilter(NetworkFilterType value) {
        _NetworkFilter = value;
    }

    public AlarmSettingsType getAlarmSettings() {
        return _AlarmSettings;
    }

    /**
     * @param value
     *     разрешено передавать <code>null</code>.
     */
    public void setAlarmSettings(AlarmSettingsType value) {
        _AlarmSettings = value;
    }

    /**
     * Returns a fresh handler bound to this instance; the handler writes parsed values and
     * children directly into this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new AlarmTemplateTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the child elements in the order the Unmarshaller reads them: General, Constraints,
     * NetworkFilter, AttributeFilter, AssociatedReports, AlarmSettings, AlarmType,
     * AlarmStandardMapping, LoaderParameters.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // An Element child already carries its tag name, so only its body is delegated; the else
        // branch supplies the General tag itself.
        if (_General instanceof Element) {
            context.childAsBody(((JAXBObject) _General), "General");
        } else {
            // The calls follow the start-tag sequence the serializer uses. They open the tag,
            // collect the child's namespace URIs, close the namespace declarations, write its
            // attributes and close the attribute list, then write its body and end the tag. This
            // way URIs and attributes are known before the start tag is finished.
            context.startElement("", "General");
            context.childAsURIs(((JAXBObject) _General), "General");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _General), "General");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _General), "General");
            context.endElement();
        }
        // Same pattern for Constraints; the element or wrapper form written here corresponds to
        // states 9 to 11 of the Unmarshaller.
        if (_Constraints instanceof Element) {
            context.childAsBody(((JAXBObject) _Constraints), "Constraints");
        } else {
            context.startElement("", "Constraints");
            context.childAsURIs(((JAXBObject) _Constraints), "Constraints");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Constraints), "Constraints");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Constraints), "Constraints");
            context.endElement();
        }
        // NetworkFilter, corresponding to states 12 to 14.
        if (_NetworkFilter instanceof Element) {
            context.childAsBody(((JAXBObject) _NetworkFilter), "NetworkFilter");
        } else {
            context.startElement("", "NetworkFilter");
            context.childAsURIs(((JAXBObject) _NetworkFilter), "NetworkFilter");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _NetworkFilter), "NetworkFilter");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _NetworkFilter), "NetworkFilter");
            context.endElement();
        }
        // AttributeFilter, corresponding to states 15 to 17.
        if (_AttributeFilter instanceof Element) {
            context.childAsBody(((JAXBObject) _AttributeFilter), "AttributeFilter");
        } else {
            context.startElement("", "AttributeFilter");
            context.childAsURIs(((JAXBObject) _AttributeFilter), "AttributeFilter");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _AttributeFilter), "AttributeFilter");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _AttributeFilter), "AttributeFilter");
            context.endElement();
        }
        // This is the only child guarded by a null check, so a template without associated reports
        // serializes with that element left out.
        if (_AssociatedReports!= null) {
            if (_AssociatedReports instanceof Element) {
                context.childAsBody(((JAXBObject) _AssociatedReports), "AssociatedReports");
            } else {
                context.startElement("", "AssociatedReports");
                context.childAsURIs(((JAXBObject) _AssociatedReports), "AssociatedReports");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _AssociatedReports), "AssociatedReports");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _AssociatedReports), "AssociatedReports");
                context.endElement();
            }
        }
        // AlarmSettings, corresponding to states 19, 28 and 29.
        if (_AlarmSettings instanceof Element) {
            context.childAsBody(((JAXBObject) _AlarmSettings), "AlarmSettings");
        } else {
            context.startElement("", "AlarmSettings");
            context.childAsURIs(((JAXBObject) _AlarmSettings), "AlarmSettings");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _AlarmSettings), "AlarmSettings");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _AlarmSettings), "AlarmSettings");
            context.endElement();
        }
        // AlarmType is declared as Element, so no wrapper branch is written; whichever
        // RealTimeNetwork or Script object it holds writes its own tag.
        context.childAsBody(((JAXBObject) _AlarmType), "AlarmType");
        // AlarmStandardMapping, corresponding to states 21 to 23.
        if (_AlarmStandardMapping instanceof Element) {
            context.childAsBody(((JAXBObject) _AlarmStandardMapping), "AlarmStandardMapping");
        } else {
            context.startElement("", "AlarmStandardMapping");
            context.childAsURIs(((JAXBObject) _AlarmStandardMapping), "AlarmStandardMapping");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _AlarmStandardMapping), "AlarmStandardMapping");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _AlarmStandardMapping), "AlarmStandardMapping");
            context.endElement();
        }
        // LoaderParameters comes last, corresponding to states 24, 26 and 27 before the final
        // state 25.
        if (_LoaderParameters instanceof Element) {
            context.childAsBody(((JAXBObject) _LoaderParameters), "LoaderParameters");
        } else {
            context.startElement("", "LoaderParameters");
            context.childAsURIs(((JAXBObject) _LoaderParameters), "LoaderParameters");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _LoaderParameters), "LoaderParameters");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _LoaderParameters), "LoaderParameters");
            context.endElement();
        }
    }

    /**
     * Emits this element's own two attributes first, then lets Element-typed children contribute
     * at the same stage, in the same child order as serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Each attribute is a start, a text value and an end. A conversion failure inside the try
        // is passed to Util.handlePrintConversionException, and endAttribute still runs
        // afterwards.
        context.startAttribute("", "AlarmStandard");
        try {
            // A null AlarmStandard makes toString throw NullPointerException, which lands in the
            // catch below rather than leaving this method directly.
            context.text(_AlarmStandard.toString(), "AlarmStandard");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // VersionID is passed as-is, with no conversion step.
        context.startAttribute("", "VersionID");
        try {
            context.text(_VersionID, "VersionID");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Non-Element children are skipped here because serializeBody writes their attributes
        // inside the wrapper tag it opens for them.
        if (_General instanceof Element) {
            context.childAsAttributes(((JAXBObject) _General), "General");
        }
        if (_Constraints instanceof Element) {
            context.childAsAttributes(((JAXBObject) _Constraints), "Constraints");
        }
        if (_NetworkFilter instanceof Element) {
            context.childAsAttributes(((JAXBObject) _NetworkFilter), "NetworkFilter");
        }
        if (_AttributeFilter instanceof Element) {
            context.childAsAttributes(((JAXBObject) _AttributeFilter), "AttributeFilter");
        }
        if (_AssociatedReports!= null) {
            if (_AssociatedReports instanceof Element) {
                context.childAsAttributes(((JAXBObject) _AssociatedReports), "AssociatedReports");
            }
        }
        if (_AlarmSettings instanceof Element) {
            context.childAsAttributes(((JAXBObject) _AlarmSettings), "AlarmSettings");
        }
        // AlarmType is typed as Element, so it is passed on without a type test.
        context.childAsAttributes(((JAXBObject) _AlarmType), "AlarmType");
        if (_AlarmStandardMapping instanceof Element) {
            context.childAsAttributes(((JAXBObject) _AlarmStandardMapping), "AlarmStandardMapping");
        }
        if (_LoaderParameters instanceof Element) {
            context.childAsAttributes(((JAXBObject) _LoaderParameters), "LoaderParameters");
        }
    }

    /**
     * Collects namespace URIs from Element-typed children in the same child order. Non-Element
     * children declare theirs inside their wrappers in serializeBody. This element's own tags and
     * attributes are written with the empty namespace URI, so it adds none itself.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        if (_General instanceof Element) {
            context.childAsURIs(((JAXBObject) _General), "General");
        }
        if (_Constraints instanceof Element) {
            context.childAsURIs(((JAXBObject) _Constraints), "Constraints");
        }
        if (_NetworkFilter instanceof Element) {
            context.childAsURIs(((JAXBObject) _NetworkFilter), "NetworkFilter");
        }
        if (_AttributeFilter instanceof Element) {
            context.childAsURIs(((JAXBObject) _AttributeFilter), "AttributeFilter");
        }
        if (_AssociatedReports!= null) {
            if (_AssociatedReports instanceof Element) {
                context.childAsURIs(((JAXBObject) _AssociatedReports), "AssociatedReports");
            }
        }
        if (_AlarmSettings instanceof Element) {
            context.childAsURIs(((JAXBObject) _AlarmSettings), "AlarmSettings");
        }
        context.childAsURIs(((JAXBObject) _AlarmType), "AlarmType");
        if (_AlarmStandardMapping instanceof Element) {
            context.childAsURIs(((JAXBObject) _AlarmStandardMapping), "AlarmStandardMapping");
        }
        if (_LoaderParameters instanceof Element) {
            context.childAsURIs(((JAXBObject) _LoaderParameters), "LoaderParameters");
        }
    }

    /**
     * Reports the interface, not this implementation class, as the bound type.
     */
    public Class getPrimaryInterface() {
        return AlarmTemplateType.class;
    }

    /**
     * Builds the grammar the first time it is needed and caches it in schemaFragment. Every later
     * call, from any instance, reuses it and wraps it in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
                ""
            );
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Fills the enclosing object from parse events. The int state marks a position in the content
     * model: for example, 0 waits for AlarmStandard, 6 for General, 18 for the optional
     * AssociatedReports, and 25 means the template is complete. Each event method switches on
     * state and does one of these things: consumes the event, spawns a child handler for nested
     * content, hands the event to the parent or the base class, or loops to retry the same event
     * in a new state.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "--------------------------------");
        }

        /**
         * Runs the public constructor first and then overrides the starting state, so parsing can
         * begin partway through the content model.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Values and children read by this handler are stored into this enclosing instance, which
         * is what owner returns.
         */
        public Object owner() {
            return AlarmTemplateTypeImpl.this;
        }

        /**
         * Called when an element starts; events that no state accepts fall through to the base
         * handler after the switch.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            unmarshaller:
            while (true) {
                // The loop lets a state change made by taking an attribute or skipping an optional
                // part re-examine the same element event.
                switch (state) {
                    // Before any element is read, the AlarmStandard attribute is looked up among
                    // the attributes already pushed on the context.
                    case  0:
                        attIdx = context.getAttribute("", "AlarmStandard");
                        if (attIdx >= 0) {
                            // State is advanced to 3 before the value is converted, and continue
                            // re-runs the switch with the same element event, so VersionID is
                            // checked next.
                            final String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue unmarshaller;
                        }
                        break;
                    case  3:
                        // Same lookup for VersionID; on success state 6 waits for General.
                        attIdx = context.getAttribute("", "VersionID");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue unmarshaller;
                        }
                        break;
                    case  6:
                        // A General element is handed whole to a GeneralImpl child; 9 is the state
                        // this handler resumes in, ready for Constraints.
                        if ((("General" == ___local)&&("" == ___uri))) {
                            AlarmTemplateTypeImpl.this._General = ((GeneralImpl) spawnChildFromEnterElement((GeneralImpl.class), 9, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if ((("General" == ___local)&&("" == ___uri))) {
                            // Attributes pushed here are popped in leaveElement state 8.
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return;
                        }
                        break;
                    case  7:
                        // Inside a General wrapper, content starting at AlarmContext becomes a
                        // GeneralTypeImpl child; state 8 then waits for the closing General tag.
                        if ((("AlarmContext" == ___local)&&("" == ___uri))) {
                            AlarmTemplateTypeImpl.this._General = ((GeneralTypeImpl) spawnChildFromEnterElement((GeneralTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        break;
                    case  9:
                        // Constraints follows General; the resume state 12 is ready for
                        // NetworkFilter.
                        if ((("Constraints" == ___local)&&("" == ___uri))) {
                            AlarmTemplateTypeImpl.this._Constraints = ((ConstraintsImpl) spawnChildFromEnterElement((ConstraintsImpl.class), 12, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if ((("Constraints" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 10;
                            return;
                        }
                        break;
                    case  10:
                        // NetworkClass starts the content of a Constraints wrapper; state 11 waits
                        // for its end tag.
                        if ((("NetworkClass" == ___local)&&("" == ___uri))) {
                            AlarmTemplateTypeImpl.this._Constraints = ((ConstraintsTypeImpl) spawnChildFromEnterElement((ConstraintsTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if ((("NetworkClass" == ___local)&&("" == ___uri))) {
                            AlarmTemplateTypeImpl.this._Constraints = ((ConstraintsTypeImpl) spawnChildFromEnterElement((ConstraintsTypeImpl.class), 11, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        break;
                    case  12:
                        // NetworkFilter follows; the resume state 15 is ready for AttributeFilter.
                        if ((("NetworkFilter" == ___local)&&("" == ___uri))) {
                            AlarmTemplateTypeImpl.this._NetworkFilter = ((NetworkFilterImpl) spawnChildFromEnterElement((NetworkFilterImpl.class), 15, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if ((("NetworkFilter" == ___local)&&("" == ___uri))) {
                            // Attributes pushed here are popped in leaveElement state 14.
                            context.pushAttributes(__atts, false);
                            state = 13;
                            return;
                        }
                        break;
                    case  13:
                        // Inside a NetworkFilter wrapper a NetworkElementName starts the type
                        // child, with state 14 waiting for the closing tag.
                        if ((("NetworkElementName" == ___local)&&("" == ___uri))) {
                            AlarmTemplateTypeImpl.this._NetworkFilter = ((NetworkFilterTypeImpl) spawnChildFromEnterElement((NetworkFilterTypeImpl.class), 14, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        // Any other element is handed to the same type child as well.
                        AlarmTemplateTypeImpl.this._NetworkFilter = ((NetworkFilterTypeImpl) spawnChildFromEnterElement((NetworkFilterTypeImpl.class), 14, ___uri, ___local, ___qname, __atts));
                        return;
                    case  15:
                        // AttributeFilter follows; the resume state 18 is where the optional
                        // reports are checked.
                        if ((("AttributeFilter" == ___local)&&("" == ___uri))) {
                            AlarmTemplateTypeImpl.this._AttributeFilter = ((AttributeFilterImpl) spawnChildFromEnterElement((AttributeFilterImpl.class), 18, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if ((("AttributeFilter" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 16;
                            return;
                        }
                        break;
                    case  16:
                        // In state 16 every element, AttributeExpression or not, goes to an
                        // AttributeFilterTypeImpl child, with state 17 waiting for the closing
                        // tag.
                        if ((("AttributeExpression" == ___local)&&("" == ___uri))) {
                            AlarmTemplateTypeImpl.this._AttributeFilter = ((AttributeFilterTypeImpl) spawnChildFromEnterElement((AttributeFilterTypeImpl.class), 17, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if ((("AttributeExpression" == ___local)&&("" == ___uri))) {
                            AlarmTemplateTypeImpl.this._AttributeFilter = ((AttributeFilterTypeImpl) spawnChildFromEnterElement((AttributeFilterTypeImpl.class), 17, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        AlarmTemplateTypeImpl.this._AttributeFilter = ((AttributeFilterTypeImpl) spawnChildFromEnterElement((AttributeFilterTypeImpl.class), 17, ___uri, ___local, ___qname, __atts));
                        return;
                    case  18:
                        // With AssociatedReports present, the resume state 19 moves straight on to
                        // AlarmSettings.
                        if ((("AssociatedReports" == ___local)&&("" == ___uri))) {
                            AlarmTemplateTypeImpl.this._AssociatedReports = ((AssociatedReportsImpl) spawnChildFromEnterElement((AssociatedReportsImpl.class), 19, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if ((("AssociatedReports" == ___local)&&("" == ___uri))) {
                            // Attributes pushed for the AssociatedReports wrapper are popped in
                            // leaveElement state 31.
                            context.pushAttributes(__atts, false);
                            state = 30;
                            return;
                        }
                        // the associated reports are optional
                        state = 19;
                        // Re-running the switch lets state 19 examine this same element as a
                        // candidate AlarmSettings.
                        continue unmarshaller;
                    case  19:
                        // AlarmSettings is required at this point; the resume state 20 is where
                        // the alarm-type choice is read.
                        if ((("AlarmSettings" == ___local)&&("" == ___uri))) {
                            AlarmTemplateTypeImpl.this._AlarmSettings = ((AlarmSettingsImpl) spawnChildFromEnterElement((AlarmSettingsImpl.class), 20, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if ((("AlarmSettings" == ___local)&&("" == ___uri))) {
                            // Popped in leaveElement state 29, which then moves on to state 20.
                            context.pushAttributes(__atts, false);
                            state = 28;
                            return;
                        }
                        break;
                    case  20:
                        // The alarm type is a choice between a RealTimeNetwork and a Script
                        // element. Either one is stored in _AlarmType and resumes at state 21, and
                        // any other element falls to the base handler.
                        if ((("RealTimeNetwork" == ___local)&&("" == ___uri))) {
                            AlarmTemplateTypeImpl.this._AlarmType = ((RealTimeNetworkImpl) spawnChildFromEnterElement((RealTimeNetworkImpl.class), 21, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if ((("Script" == ___local)&&("" == ___uri))) {
                            AlarmTemplateTypeImpl.this._AlarmType = ((ScriptImpl) spawnChildFromEnterElement((ScriptImpl.class), 21, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        break;
                    case  21:
                        // AlarmStandardMapping follows; the resume state 24 expects
                        // LoaderParameters.
                        if ((("AlarmStandardMapping" == ___local)&&("" == ___uri))) {
                            AlarmTemplateTypeImpl.this._AlarmStandardMapping = ((AlarmStandardMappingImpl) spawnChildFromEnterElement((AlarmStandardMappingImpl.class), 24, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if ((("AlarmStandardMapping" == ___local)&&("" == ___uri))) {
                            // Popped in leaveElement state 23.
                            context.pushAttributes(__atts, false);
                            state = 22;
                            return;
                        }
                        break;
                    case  22:
                        if ((("" == ___local)&&("" == ___uri))) {
                            AlarmTemplateTypeImpl.this._AlarmStandardMapping = ((AlarmStandardMappingTypeImpl) spawnChildFromEnterElement((AlarmStandardMappingTypeImpl.class), 23, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if ((("" == ___local)&&("" == ___uri))) {
                            AlarmTemplateTypeImpl.this._AlarmStandardMapping = ((AlarmStandardMappingTypeImpl) spawnChildFromEnterElement((AlarmStandardMappingTypeImpl.class), 23, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        break;
                    case  24:
                        // LoaderParameters is the last child; the resume state 25 marks the
                        // template complete.
                        if ((("LoaderParameters" == ___local)&&("" == ___uri))) {
                            AlarmTemplateTypeImpl.this._LoaderParameters = ((LoaderParametersImpl) spawnChildFromEnterElement((LoaderParametersImpl.class), 25, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if ((("LoaderParameters" == ___local)&&("" == ___uri))) {
                            // Popped in leaveElement state 27, which moves to the final state 25.
                            context.pushAttributes(__atts, false);
                            state = 26;
                            return;
                        }
                        break;
                    case  25 :
                        // Once complete, any further element belongs to the parent, so control
                        // returns to it together with this same event.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    case  26:
                        // ContextName starts the content of a LoaderParameters wrapper; state 27
                        // waits for its end tag.
                        if ((("ContextName" == ___local)&&("" == ___uri))) {
                            AlarmTemplateTypeImpl.this._LoaderParameters = ((LoaderParametersTypeImpl) spawnChildFromEnterElement((LoaderParametersTypeImpl.class), 27, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        break;
                    case  28:
                        // UseTrendNotification starts the content of an AlarmSettings wrapper;
                        // state 29 waits for its end tag.
                        if ((("UseTrendNotification" == ___local)&&("" == ___uri))) {
                            AlarmTemplateTypeImpl.this._AlarmSettings = ((AlarmSettingsTypeImpl) spawnChildFromEnterElement((AlarmSettingsTypeImpl.class), 29, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if ((("UseTrendNotification" == ___local)&&("" == ___uri))) {
                            AlarmTemplateTypeImpl.this._AlarmSettings = ((AlarmSettingsTypeImpl) spawnChildFromEnterElement((AlarmSettingsTypeImpl.class), 29, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        break;
                    case  30:
                        // Inside an AssociatedReports wrapper every element, ReportMapping or
                        // otherwise, goes to an AssociatedReportsTypeImpl child, with state 31
                        // waiting for the closing tag.
                        if ((("ReportMapping" == ___local)&&("" == ___uri))) {
                            AlarmTemplateTypeImpl.this._AssociatedReports = ((AssociatedReportsTypeImpl) spawnChildFromEnterElement((AssociatedReportsTypeImpl.class), 31, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        AlarmTemplateTypeImpl.this._AssociatedReports = ((AssociatedReportsTypeImpl) spawnChildFromEnterElement((AssociatedReportsTypeImpl.class), 31, ___uri, ___local, ___qname, __atts));
                        return;
                }
                // No state accepted the element, so it is passed to the base class.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            }
        }

        /**
         * Stores the VersionID text unchanged; any exception goes to
         * handleParseConversionException instead of propagating from here.
         */
        private void eatText1(final String value)
            throws SAXException
        {
            try {
            _VersionID = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Converts AlarmStandard text with AlarmStandardName.fromString; any exception it throws
         * goes to handleParseConversionException rather than out of this method directly.
         */
        private void eatText2(final String value)
            throws SAXException
        {
            try {
            _AlarmStandard = ((AlarmStandardName) com.renlalio.metrica.alarms.alarmxml.AlarmStandardName.fromString(value));
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Handles end tags. It matches each wrapper's closing tag, pops the attributes pushed when
         * that wrapper opened, and moves to the state for the next child.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            unmarshaller:
            while (true) {
                switch (state) {
                    // States 0 and 3 still try the context lookup, so the attributes are read even
                    // when the first event seen is an end tag.
                    case  0:
                        attIdx = context.getAttribute("", "AlarmStandard");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue unmarshaller;
                        }
                        break;
                    case  3:
                        attIdx = context.getAttribute("", "VersionID");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue unmarshaller;
                        }
                        break;
                    case  8:
                        // Closing General returns to state 9, and popAttributes balances the push
                        // made when the wrapper opened.
                        if ((("General" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 9;
                            return;
                        }
                        break;
                    case  11:
                        if ((("Constraints" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 12;
                            return;
                        }
                        break;
                    case  13:
                        // An end tag while the NetworkFilter wrapper is still empty starts the
                        // type child anyway, so empty content also goes through that child
                        // handler.
                        AlarmTemplateTypeImpl.this._NetworkFilter = ((NetworkFilterTypeImpl) spawnChildFromLeaveElement((NetworkFilterTypeImpl.class), 14, ___uri, ___local, ___qname));
                        return;
                    case  14:
                        // The NetworkFilter end tag leads to state 15.
                        if ((("NetworkFilter" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 15;
                            return;
                        }
                        break;
                    case  16:
                        // Same handling for an AttributeFilter wrapper that ends with no content.
                        AlarmTemplateTypeImpl.this._AttributeFilter = ((AttributeFilterTypeImpl) spawnChildFromLeaveElement((AttributeFilterTypeImpl.class), 17, ___uri, ___local, ___qname));
                        return;
                    case  17:
                        // The AttributeFilter end tag leads to state 18, where AssociatedReports
                        // may or may not follow.
                        if ((("AttributeFilter" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 18;
                            return;
                        }
                        break;
                    case  18:
                        // An end tag in state 18 means there are no associated reports; skipping
                        // to 19 and re-running the switch lets that state judge the event.
                        state = 19;
                        continue unmarshaller;
                    case  23:
                        // The AlarmStandardMapping end tag leads to state 24.
                        if ((("AlarmStandardMapping" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 24;
                            return;
                        }
                        break;
                    case  25 :
                        // The template is complete, so end tags, including the one closing this
                        // template's own element, go back to the parent.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case  27:
                        // The LoaderParameters end tag leads to the final state 25.
                        if ((("LoaderParameters" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 25;
                            return;
                        }
                        break;
                    case  29:
                        // The AlarmSettings end tag leads to state 20, where RealTimeNetwork or
                        // Script is read.
                        if ((("AlarmSettings" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 20;
                            return;
                        }
                        break;
                    case  30:
                        // An AssociatedReports wrapper that ends with no content still gets a type
                        // child.
                        AlarmTemplateTypeImpl.this._AssociatedReports = ((AssociatedReportsTypeImpl) spawnChildFromLeaveElement((AssociatedReportsTypeImpl.class), 31, ___uri, ___local, ___qname));
                        return;
                    case  31:
                        // After the associated reports, parsing resumes at AlarmSettings in state
                        // 19.
                        if ((("AssociatedReports" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 19;
                            return;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Handles attributes that arrive as events rather than being found on the context. State 0
         * accepts AlarmStandard and moves to 1, and state 3 accepts VersionID and moves to 4;
         * handleText then converts the value.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            unmarshaller:
            while (true) {
                switch (state) {
                    case  0:
                        if ((("AlarmStandard" == ___local)&&("" == ___uri))) {
                            state = 1;
                            return;
                        }
                        break;
                    case  3:
                        if ((("VersionID" == ___local)&&("" == ___uri))) {
                            state = 4;
                            return;
                        }
                        break;
                    case  13:
                        // In states 13, 16 and 30 an attribute also starts the wrapper's type
                        // child, as element and text events do.
                        AlarmTemplateTypeImpl.this._NetworkFilter = ((NetworkFilterTypeImpl) spawnChildFromEnterAttribute((NetworkFilterTypeImpl.class), 14, ___uri, ___local, ___qname));
                        return;
                    case  16:
                        AlarmTemplateTypeImpl.this._AttributeFilter = ((AttributeFilterTypeImpl) spawnChildFromEnterAttribute((AttributeFilterTypeImpl.class), 17, ___uri, ___local, ___qname));
                        return;
                    case  18:
                        // The same skip over the optional reports as in the other event methods.
                        state = 19;
                        continue unmarshaller;
                    case  25 :
                        // The template is complete, so the attribute goes back to the parent.
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    case  30:
                        AlarmTemplateTypeImpl.this._AssociatedReports = ((AssociatedReportsTypeImpl) spawnChildFromEnterAttribute((AssociatedReportsTypeImpl.class), 31, ___uri, ___local, ___qname));
                        return;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Closes attribute events: state 2 moves to 3 after AlarmStandard and state 5 moves to 6
         * after VersionID. States 0 and 3 also retry the context lookup, as the other event
         * methods do.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            unmarshaller:
            while (true) {
                switch (state) {
                    case  0:
                        attIdx = context.getAttribute("", "AlarmStandard");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText2(v);
                            continue unmarshaller;
                        }
                        break;
                    case  2:
                        if ((("AlarmStandard" == ___local)&&("" == ___uri))) {
                            state = 3;
                            return;
                        }
                        break;
                    case  3:
                        attIdx = context.getAttribute("", "VersionID");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            state = 6;
                            eatText1(v);
                            continue unmarshaller;
                        }
                        break;
                    case  5:
                        if ((("VersionID" == ___local)&&("" == ___uri))) {
                            state = 6;
                            return;
                        }
                        break;
                    case  13:
                        AlarmTemplateTypeImpl.this._NetworkFilter = ((NetworkFilterTypeImpl) spawnChildFromLeaveAttribute((NetworkFilterTypeImpl.class), 14, ___uri, ___local, ___qname));
                        return;
                    case  16:
                        AlarmTemplateTypeImpl.this._AttributeFilter = ((AttributeFilterTypeImpl) spawnChildFromLeaveAttribute((AttributeFilterTypeImpl.class), 17, ___uri, ___local, ___qname));
                        return;
                    case  18:
                        state = 19;
                        continue unmarshaller;
                    case  25 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    case  30:
                        AlarmTemplateTypeImpl.this._AssociatedReports = ((AssociatedReportsTypeImpl) spawnChildFromLeaveAttribute((AssociatedReportsTypeImpl.class), 31, ___uri, ___local, ___qname));
                        return;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Converts attribute text in states 1 and 4 and routes text in wrapper states to child
         * handlers. A RuntimeException thrown anywhere in the loop goes to
         * handleUnexpectedTextException along with the text.
         */
        public void handleText(final String value)
            throws SAXException
        {
            try {
                int attIdx;
                unmarshaller:
                while (true) {
                    switch (state) {
                        case  0:
                            attIdx = context.getAttribute("", "AlarmStandard");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText2(v);
                                continue unmarshaller;
                            }
                            // Unlike the other event methods, a missing attribute here ends the
                            // call with return, so the text does not reach the base class.
                            return;
                        case  1:
                            // The value of an AlarmStandard attribute event; state 2 then waits
                            // for leaveAttribute.
                            state = 2;
                            eatText2(value);
                            return;
                        case  3:
                            attIdx = context.getAttribute("", "VersionID");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                state = 6;
                                eatText1(v);
                                continue unmarshaller;
                            }
                            return;
                        case  4:
                            // The value of a VersionID attribute event; state 5 then waits for
                            // leaveAttribute.
                            state = 5;
                            eatText1(value);
                            return;
                        case  13:
                            // Text inside a NetworkFilter wrapper that has had no child yet starts
                            // the type child.
                            AlarmTemplateTypeImpl.this._NetworkFilter = ((NetworkFilterTypeImpl) spawnChildFromText((NetworkFilterTypeImpl.class), 14, value));
                            return;
                        case  16:
                            AlarmTemplateTypeImpl.this._AttributeFilter = ((AttributeFilterTypeImpl) spawnChildFromText((AttributeFilterTypeImpl.class), 17, value));
                            return;
                        case  18:
                            state = 19;
                            continue unmarshaller;
                        case  25 :
                            // The template is complete, so the text goes back to the parent.
                            revertToParentFromText(value);
                            return;
                        case  30:
                            AlarmTemplateTypeImpl.this._AssociatedReports = ((AssociatedReportsTypeImpl) spawnChildFromText((AssociatedReportsTypeImpl.class), 31, value));
                            return;
                        // Text in any other state, such as the gaps between child elements, is
                        // ignored.
                        default:
                            return;
                    }
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
