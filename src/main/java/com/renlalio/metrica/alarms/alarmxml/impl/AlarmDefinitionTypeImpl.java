/*
 * Holds one alarm definition and moves it to and from XML through the JAXB runtime. The data is
 * three attributes (AlarmStandard, TemplateName, TemplateVersion) and a fixed sequence of child
 * elements. The inner Unmarshaller reads it with an integer state machine and writes each parsed
 * value straight into the outer object's protected fields. Those fields are the only state shared
 * by reading and writing. serializeURIs, serializeAttributes and serializeBody later walk the same
 * fields in the same child order. The getters and setters expose the fields directly, with no
 * checks in between.
 */
package com.renlalio.metrica.alarms.alarmxml.impl;

import com.renlalio.metrica.alarms.alarmxml.AlarmDefinitionType;
import com.renlalio.metrica.alarms.alarmxml.AlarmSettingsType;
import com.renlalio.metrica.alarms.alarmxml.AlarmStandardMappingType;
import com.renlalio.metrica.alarms.alarmxml.AlarmStandardName;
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
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The runtime reaches this class only through its interfaces. It calls createUnmarshaller to read,
 * the three serialize methods to write, and createRawValidator and getPrimaryInterface to
 * validate. Code that uses the model sees AlarmDefinitionType.
 */
public class AlarmDefinitionTypeImpl implements AlarmDefinitionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    protected AlarmStandardName _AlarmStandard;
    protected AttributeFilterType _AttributeFilter;
    protected String _TemplateName;
    protected LoaderParametersType _LoaderParameters;
    /**
     * Declared as Element because its value comes from a choice of elements: the Unmarshaller
     * stores either a RealTimeNetworkImpl or a ScriptImpl here, depending on which of the two
     * element names appears. serializeBody writes it with no wrapper tag, so the stored object's
     * own element name is what reaches the output.
     */
    protected Element _AlarmType;
    protected AlarmStandardMappingType _AlarmStandardMapping;
    protected String _TemplateVersion;
    protected GeneralType _General;
    protected ConstraintsType _Constraints;
    protected AssociatedReportsType _AssociatedReports;
    protected NetworkFilterType _NetworkFilter;
    protected AlarmSettingsType _AlarmSettings;
    /**
     * Stays null until something asks for the list, so an object with no predicates holds no list.
     * Code that reads the field directly must treat null as empty, as each serialize method does
     * when it computes its length.
     */
    protected ListImpl _AlarmPredicate;
    public final static Class version = (com.renlalio.metrica.alarms.alarmxml.impl.JAXBVersion.class);
    /**
     * One grammar shared by every instance of this class. createRawValidator fills it on its first
     * call and reuses it on every later call.
     */
    private static Grammar schemaFragment;
    /**
     * Returns the same class object as getPrimaryInterface, but without needing an instance.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (AlarmDefinitionType.class);
    }

    /**
     * The accessors below read and write the fields directly, with no validation and no copying. A
     * required value left null is only noticed when it is serialized; for example, a null
     * AlarmStandard fails inside serializeAttributes.
     */
    public AlarmStandardName getAlarmStandard() {
        return _AlarmStandard;
    }

    public void setAlarmStandard(AlarmStandardName value) {
        _AlarmStandard = value;
    }

    public AttributeFilterType getAttributeFilter() {
        return _AttributeFilter;
    }

    public void setAttributeFilter(AttributeFilterType value) {
        _AttributeFilter = value;
    }

    public String getTemplateName() {
        return _TemplateName;
    }

    public void setTemplateName(String value) {
        _TemplateName = value;
    }

    public LoaderParametersType getLoaderParameters() {
        return _LoaderParameters;
    }

    public void setLoaderParameters(LoaderParametersType value) {
        _LoaderParameters = value;
    }

    public Element getAlarmType() {
        return _AlarmType;
    }

    public void setAlarmType(Element value) {
        _AlarmType = value;
    }

    public AlarmStandardMappingType getAlarmStandardMapping() {
        return _AlarmStandardMapping;
    }

    public void setAlarmStandardMapping(AlarmStandardMappingType value) {
        _AlarmStandardMapping = value;
    }

    public String getTemplateVersion() {
        return _TemplateVersion;
    }

    public void setTemplateVersion(String value) {
        _TemplateVersion = value;
    }

    public GeneralType getGeneral() {
        return _General;
    }

    public void setGeneral(GeneralType value) {
        _General = value;
    }

    public ConstraintsType getConstraints() {
        return _Constraints;
    }

    public void setConstraints(ConstraintsType value) {
        _Constraints = value;
    }

    public AssociatedReportsType getAssociatedReports() {
        return _AssociatedReports;
    }

    public void setAssociatedReports(AssociatedReportsType value) {
        _AssociatedReports = value;
    }

    public NetworkFilterType getNetworkFilter() {
        return _NetworkFilter;
    }

    public void setNetworkFilter(NetworkFilterType value) {
        _NetworkFilter = value;
    }

    public AlarmSettingsType getAlarmSettings() {
        return _AlarmSettings;
    }

    public void setAlarmSettings(AlarmSettingsType value) {
        _AlarmSettings = value;
    }

    /**
     * Creates the backing list on first use, wrapping a new ArrayList in ListImpl. From then on,
     * every caller gets the same list instance.
     */
    protected ListImpl _getAlarmPredicate() {
        if (_AlarmPredicate == null) {
            _AlarmPredicate = new ListImpl(new ArrayList());
        }
        return _AlarmPredicate;
    }

    /**
     * Never returns null, and returns the live list rather than a copy. Items added through it are
     * the ones serializeBody later writes. The Unmarshaller also appends to this same list.
     */
    public List getAlarmPredicate() {
        return _getAlarmPredicate();
    }

    /**
     * Each call returns a fresh handler bound to this instance, and every value it parses lands in
     * this object's fields. Unmarshalling twice into one object therefore overwrites the
     * single-valued fields but appends a second set of entries to the AlarmPredicate list.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new AlarmDefinitionTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the child elements in exactly the order the Unmarshaller accepts them: General,
     * Constraints, NetworkFilter, AttributeFilter, optional AssociatedReports, each
     * AlarmPredicate, AlarmSettings, AlarmType, AlarmStandardMapping, LoaderParameters. Reordering
     * these blocks would produce documents this class cannot read back. This element's own tag and
     * attributes are not written here; they come from the caller and from serializeAttributes.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Index and length for walking the predicate list. The length is taken once, and a null
        // list counts as zero. This lets the loop below be skipped without calling
        // _getAlarmPredicate, which would create an empty list as a side effect.
        int idx_AlarmPredicate = 0;
        int len_AlarmPredicate = ((_AlarmPredicate == null)?0 :_AlarmPredicate.size());
        // A child that is itself an Element writes its own tag, so only its body is requested. Any
        // other value is only content, so this method wraps it in a tag named after the field.
        // Inside that tag the calls run as start tag, namespace URIs, end of declarations,
        // attributes, end of attributes, body, end tag; each phase of the serializer is closed
        // before the next one begins.
        if (_General instanceof Element) {
            context.childAsBody(((JAXBObject) _General), "General");
        } else {
            context.startElement("", "General");
            context.childAsURIs(((JAXBObject) _General), "General");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _General), "General");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _General), "General");
            context.endElement();
        }
        // Same Element-or-wrapper choice as for General; only the field and the tag name change.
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
        // AssociatedReports is the one optional child among the single-valued fields. When it is
        // null, nothing is written, which matches state 17 of the Unmarshaller, where the element
        // may be absent.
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
        // Visits each predicate once, in list order. With two items, idx_AlarmPredicate goes 0,
        // then 1, and the loop stops at 2. Exactly one get per iteration advances the index: the
        // post-increment in the Element branch, or the final get in the wrapper branch.
        while (idx_AlarmPredicate!= len_AlarmPredicate) {
            if (_AlarmPredicate.get(idx_AlarmPredicate) instanceof Element) {
                context.childAsBody(((JAXBObject) _AlarmPredicate.get(idx_AlarmPredicate++)), "AlarmPredicate");
            } else {
                context.startElement("", "AlarmPredicate");
                // A scratch copy lets the same item be read for the URI and attribute passes
                // without moving idx_AlarmPredicate. It is reset to the current index before each
                // of these two passes.
                int idx = idx_AlarmPredicate;
                context.childAsURIs(((JAXBObject) _AlarmPredicate.get(idx++)), "AlarmPredicate");
                context.endNamespaceDecls();
                idx = idx_AlarmPredicate;
                context.childAsAttributes(((JAXBObject) _AlarmPredicate.get(idx++)), "AlarmPredicate");
                context.endAttributes();
                // Only this get advances the loop index, so each wrapped item gets exactly one
                // start tag and one end tag.
                context.childAsBody(((JAXBObject) _AlarmPredicate.get(idx_AlarmPredicate++)), "AlarmPredicate");
                context.endElement();
            }
        }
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
        // Always written as a bare body, without an Element check or a wrapper tag. The value
        // stored here is one of the element implementations chosen during unmarshalling, and that
        // element supplies its own tag.
        context.childAsBody(((JAXBObject) _AlarmType), "AlarmType");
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
     * Runs in the attribute phase of this object's own start tag, after serializeURIs and before
     * serializeBody, the same order serializeBody uses for its wrapped children. It writes the
     * three attributes of this element, then forwards the attribute pass to each child that is an
     * Element. Wrapped children write their attributes inside their own tags during serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Same snapshot of the predicate count as in serializeBody, with a null list again counted
        // as zero.
        int idx_AlarmPredicate = 0;
        int len_AlarmPredicate = ((_AlarmPredicate == null)?0 :_AlarmPredicate.size());
        // Each attribute is written as start, text, end. A conversion failure is handed to
        // Util.handlePrintConversionException, and endAttribute still runs afterwards, so the
        // serializer's attribute bracket stays balanced.
        context.startAttribute("", "AlarmStandard");
        try {
            // If _AlarmStandard is null, toString throws NullPointerException. The catch passes
            // that exception to Util.handlePrintConversionException like any other conversion
            // error.
            context.text(_AlarmStandard.toString(), "AlarmStandard");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "TemplateName");
        try {
            // TemplateName and TemplateVersion are plain strings, passed to the serializer
            // unchanged with no conversion step.
            context.text((_TemplateName), "TemplateName");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "TemplateVersion");
        try {
            context.text((_TemplateVersion), "TemplateVersion");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Children that are Element instances get no wrapper tag in serializeBody, so their URI
        // and attribute passes are forwarded from this element's phases instead.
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
        if ((_AssociatedReports!= null)&&(_AssociatedReports instanceof Element)) {
            context.childAsAttributes(((JAXBObject) _AssociatedReports), "AssociatedReports");
        }
        // Non-Element predicates are skipped by advancing the index without writing anything,
        // because their attributes are written inside their wrapper tags in serializeBody. Element
        // predicates are forwarded, and the post-increment moves the index on.
        while (idx_AlarmPredicate!= len_AlarmPredicate) {
            if (_AlarmPredicate.get(idx_AlarmPredicate) instanceof Element) {
                context.childAsAttributes(((JAXBObject) _AlarmPredicate.get(idx_AlarmPredicate++)), "AlarmPredicate");
            } else {
                idx_AlarmPredicate += 1;
            }
        }
        if (_AlarmSettings instanceof Element) {
            context.childAsAttributes(((JAXBObject) _AlarmSettings), "AlarmSettings");
        }
        // Forwarded unconditionally, for the same reason serializeBody writes AlarmType without a
        // wrapper.
        context.childAsAttributes(((JAXBObject) _AlarmType), "AlarmType");
        if (_AlarmStandardMapping instanceof Element) {
            context.childAsAttributes(((JAXBObject) _AlarmStandardMapping), "AlarmStandardMapping");
        }
        if (_LoaderParameters instanceof Element) {
            context.childAsAttributes(((JAXBObject) _LoaderParameters), "LoaderParameters");
        }
    }

    /**
     * Namespace pass, mirroring serializeAttributes branch for branch. This element's own names
     * all use the empty namespace URI, so only the Element-valued children contribute declarations
     * here.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx_AlarmPredicate = 0;
        // Same null-safe predicate count as in the other two passes.
        int len_AlarmPredicate = ((_AlarmPredicate == null)?0 :_AlarmPredicate.size());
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
        if ((_AssociatedReports!= null)&&(_AssociatedReports instanceof Element)) {
            context.childAsURIs(((JAXBObject) _AssociatedReports), "AssociatedReports");
        }
        // Each Element predicate contributes its namespace URIs; any other predicate is stepped
        // over, since it declares them inside its own wrapper tag.
        while (idx_AlarmPredicate!= len_AlarmPredicate) {
            if (_AlarmPredicate.get(idx_AlarmPredicate) instanceof Element) {
                context.childAsURIs(((JAXBObject) _AlarmPredicate.get(idx_AlarmPredicate++)), "AlarmPredicate");
            } else {
                idx_AlarmPredicate += 1;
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
     * Maps this implementation back to the interface it implements, for the runtime's use.
     */
    public Class getPrimaryInterface() {
        return (AlarmDefinitionType.class);
    }

    /**
     * The grammar is built on the first call and cached in the static field. Each call still
     * returns a new REDocumentDeclaration wrapped around that shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Reads the attributes and content of one alarm definition element. States 0, 3 and 6 take
     * AlarmStandard, TemplateName and TemplateVersion. States 9, 10, 11 and 14 take General,
     * Constraints, NetworkFilter and AttributeFilter. State 17 takes the optional
     * AssociatedReports, states 20 and 21 take one or more AlarmPredicate, and then states 22, 23
     * and 26 follow. State 29 means all content has been consumed. Any event that matches no case
     * in the current state is passed to the base handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "--------------------------------------");
        }

        /**
         * Lets a handler start partway through the sequence. It runs the public constructor first,
         * so the base setup is done before the state is overwritten.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The object being filled: the AlarmDefinitionTypeImpl whose createUnmarshaller built this
         * handler.
         */
        public Object owner() {
            return (AlarmDefinitionTypeImpl.this);
        }

        /**
         * Called for each child start tag. In the sequence states, the matching child type is
         * created through spawnChildFromEnterElement, and the number passed with it is the state
         * this handler moves to once that child is done. Attribute states first consume any
         * pending attributes, then look at the same element again.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            // Labelled so that continue outer can run the same event again after a state change.
            // This happens when an attribute is eaten or when the optional AssociatedReports is
            // skipped.
            outer:
            while (true) {
                switch (state) {
                    // At least one AlarmPredicate has already been read. Another AlarmPredicate
                    // returns to this same state, so the list can grow without limit.
                    // AlarmSettings ends the list and moves on to state 22.
                    case  21 :
                        if (("AlarmPredicate" == ___local)&&("" == ___uri)) {
                            _getAlarmPredicate().add(((AlarmPredicateImpl) spawnChildFromEnterElement((AlarmPredicateImpl.class), 21, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("AlarmPredicate" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 30;
                            return ;
                        }
                        if (("AlarmSettings" == ___local)&&("" == ___uri)) {
                            _AlarmSettings = ((AlarmSettingsImpl) spawnChildFromEnterElement((AlarmSettingsImpl.class), 22, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("AlarmSettings" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 32;
                            return ;
                        }
                        break;
                    // All three attributes have been consumed, and the first child must be
                    // General. Its content is read by GeneralImpl, and this handler resumes in
                    // state 10.
                    case  9 :
                        if (("General" == ___local)&&("" == ___uri)) {
                            _General = ((GeneralImpl) spawnChildFromEnterElement((GeneralImpl.class), 10, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("General" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 36;
                            return ;
                        }
                        break;
                    // Inline Constraints content, which starts with NetworkClass. It is parsed by
                    // ConstraintsTypeImpl, and the closing Constraints tag is matched in
                    // leaveElement state 35.
                    case  34 :
                        if (("NetworkClass" == ___local)&&("" == ___uri)) {
                            _Constraints = ((ConstraintsTypeImpl) spawnChildFromEnterElement((ConstraintsTypeImpl.class), 35, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("NetworkClass" == ___local)&&("" == ___uri)) {
                            _Constraints = ((ConstraintsTypeImpl) spawnChildFromEnterElement((ConstraintsTypeImpl.class), 35, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        break;
                    // All content has been read, so this element is finished. The start tag
                    // belongs to the parent and is handed back to it.
                    case  29 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    // Inline AttributeFilter content. Any start tag here, not only
                    // AttributeExpression, is handed to AttributeFilterTypeImpl, which decides
                    // whether it is acceptable.
                    case  15 :
                        if (("AttributeExpression" == ___local)&&("" == ___uri)) {
                            _AttributeFilter = ((AttributeFilterTypeImpl) spawnChildFromEnterElement((AttributeFilterTypeImpl.class), 16, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("AttributeExpression" == ___local)&&("" == ___uri)) {
                            _AttributeFilter = ((AttributeFilterTypeImpl) spawnChildFromEnterElement((AttributeFilterTypeImpl.class), 16, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        _AttributeFilter = ((AttributeFilterTypeImpl) spawnChildFromEnterElement((AttributeFilterTypeImpl.class), 16, ___uri, ___local, ___qname, __atts));
                        return ;
                    // AlarmStandard has been taken. If TemplateName is among the pending
                    // attributes, it is removed, stored through eatText2, and the loop continues
                    // in state 6 to look for TemplateVersion.
                    case  3 :
                        attIdx = context.getAttribute("", "TemplateName");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            state = 6;
                            eatText2($value);
                            continue outer;
                        }
                        break;
                    case  36 :
                        if (("AlarmContext" == ___local)&&("" == ___uri)) {
                            _General = ((GeneralTypeImpl) spawnChildFromEnterElement((GeneralTypeImpl.class), 37, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        break;
                    // Entry state. The attributes arrive together with the first child event
                    // rather than as separate events. For example, the first General start tag
                    // finds AlarmStandard here (state 3), TemplateName (state 6) and
                    // TemplateVersion (state 9), and state 9 then accepts General itself. A
                    // missing attribute stops the chain at its state, and the event goes to the
                    // base handler.
                    case  0 :
                        attIdx = context.getAttribute("", "AlarmStandard");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            state = 3;
                            eatText3($value);
                            continue outer;
                        }
                        break;
                    // Inline AssociatedReports content. Any start tag is passed to
                    // AssociatedReportsTypeImpl, and this handler resumes in state 19.
                    case  18 :
                        if (("ReportMapping" == ___local)&&("" == ___uri)) {
                            _AssociatedReports = ((AssociatedReportsTypeImpl) spawnChildFromEnterElement((AssociatedReportsTypeImpl.class), 19, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        _AssociatedReports = ((AssociatedReportsTypeImpl) spawnChildFromEnterElement((AssociatedReportsTypeImpl.class), 19, ___uri, ___local, ___qname, __atts));
                        return ;
                    // AssociatedReports is optional. Any other start tag moves the state to 20 and
                    // runs the same tag again, so it is matched there as the first AlarmPredicate.
                    case  17 :
                        if (("AssociatedReports" == ___local)&&("" == ___uri)) {
                            _AssociatedReports = ((AssociatedReportsImpl) spawnChildFromEnterElement((AssociatedReportsImpl.class), 20, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("AssociatedReports" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 18;
                            return ;
                        }
                        state = 20;
                        continue outer;
                    // Inline AlarmSettings content, which starts with UseTrendNotification. It is
                    // handed to AlarmSettingsTypeImpl; state 33 then expects the closing
                    // AlarmSettings tag.
                    case  32 :
                        if (("UseTrendNotification" == ___local)&&("" == ___uri)) {
                            _AlarmSettings = ((AlarmSettingsTypeImpl) spawnChildFromEnterElement((AlarmSettingsTypeImpl.class), 33, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("UseTrendNotification" == ___local)&&("" == ___uri)) {
                            _AlarmSettings = ((AlarmSettingsTypeImpl) spawnChildFromEnterElement((AlarmSettingsTypeImpl.class), 33, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        break;
                    // The choice for the alarm type. RealTimeNetwork and Script both fill
                    // _AlarmType and both resume in state 23. Any other start tag falls through to
                    // the base handler.
                    case  22 :
                        if (("RealTimeNetwork" == ___local)&&("" == ___uri)) {
                            AlarmDefinitionTypeImpl.this._AlarmType = ((RealTimeNetworkImpl) spawnChildFromEnterElement((RealTimeNetworkImpl.class), 23, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("Script" == ___local)&&("" == ___uri)) {
                            AlarmDefinitionTypeImpl.this._AlarmType = ((ScriptImpl) spawnChildFromEnterElement((ScriptImpl.class), 23, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        break;
                    // Inline LoaderParameters content, which starts with ContextName. State 28
                    // then waits for the LoaderParameters end tag.
                    case  27 :
                        if (("ContextName" == ___local)&&("" == ___uri)) {
                            _LoaderParameters = ((LoaderParametersTypeImpl) spawnChildFromEnterElement((LoaderParametersTypeImpl.class), 28, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        break;
                    // Inline AlarmPredicate content, which starts with Severity. It is parsed by
                    // AlarmPredicateTypeImpl and appended to the list, like the element form in
                    // state 20.
                    case  30 :
                        if (("Severity" == ___local)&&("" == ___uri)) {
                            _getAlarmPredicate().add(((AlarmPredicateTypeImpl) spawnChildFromEnterElement((AlarmPredicateTypeImpl.class), 31, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("Severity" == ___local)&&("" == ___uri)) {
                            _getAlarmPredicate().add(((AlarmPredicateTypeImpl) spawnChildFromEnterElement((AlarmPredicateTypeImpl.class), 31, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                    // The last child. After LoaderParameters, the handler resumes in state 29,
                    // where everything else goes back to the parent.
                    case  26 :
                        if (("LoaderParameters" == ___local)&&("" == ___uri)) {
                            AlarmDefinitionTypeImpl.this._LoaderParameters = ((LoaderParametersImpl) spawnChildFromEnterElement((LoaderParametersImpl.class), 29, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("LoaderParameters" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 27;
                            return ;
                        }
                        break;
                    // After Constraints, the only accepted start tag is NetworkFilter.
                    case  11 :
                        if (("NetworkFilter" == ___local)&&("" == ___uri)) {
                            _NetworkFilter = ((NetworkFilterImpl) spawnChildFromEnterElement((NetworkFilterImpl.class), 14, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("NetworkFilter" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 12;
                            return ;
                        }
                        break;
                    // The first AlarmPredicate is required: unlike state 21, this state offers no
                    // way on to AlarmSettings. At least one predicate must therefore appear for
                    // the content to be accepted.
                    case  20 :
                        if (("AlarmPredicate" == ___local)&&("" == ___uri)) {
                            _getAlarmPredicate().add(((AlarmPredicateImpl) spawnChildFromEnterElement((AlarmPredicateImpl.class), 21, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("AlarmPredicate" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 30;
                            return ;
                        }
                        break;
                    // Inline NetworkFilter content. Any start tag is handed to
                    // NetworkFilterTypeImpl, which resumes this handler in state 13.
                    case  12 :
                        if (("NetworkElementName" == ___local)&&("" == ___uri)) {
                            _NetworkFilter = ((NetworkFilterTypeImpl) spawnChildFromEnterElement((NetworkFilterTypeImpl.class), 13, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        _NetworkFilter = ((NetworkFilterTypeImpl) spawnChildFromEnterElement((NetworkFilterTypeImpl.class), 13, ___uri, ___local, ___qname, __atts));
                        return ;
                    case  24 :
                        if (("" == ___local)&&("" == ___uri)) {
                            _AlarmStandardMapping = ((AlarmStandardMappingTypeImpl) spawnChildFromEnterElement((AlarmStandardMappingTypeImpl.class), 25, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("" == ___local)&&("" == ___uri)) {
                            _AlarmStandardMapping = ((AlarmStandardMappingTypeImpl) spawnChildFromEnterElement((AlarmStandardMappingTypeImpl.class), 25, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        break;
                    // After the alarm type comes AlarmStandardMapping. Its element form resumes in
                    // state 26 to read LoaderParameters.
                    case  23 :
                        if (("AlarmStandardMapping" == ___local)&&("" == ___uri)) {
                            _AlarmStandardMapping = ((AlarmStandardMappingImpl) spawnChildFromEnterElement((AlarmStandardMappingImpl.class), 26, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("AlarmStandardMapping" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 24;
                            return ;
                        }
                        break;
                    // After NetworkFilter, the only accepted start tag is AttributeFilter, which
                    // leads to state 17.
                    case  14 :
                        if (("AttributeFilter" == ___local)&&("" == ___uri)) {
                            _AttributeFilter = ((AttributeFilterImpl) spawnChildFromEnterElement((AttributeFilterImpl.class), 17, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("AttributeFilter" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 15;
                            return ;
                        }
                        break;
                    // TemplateVersion is the last attribute. Eating it moves to state 9, where the
                    // same start tag is checked against General.
                    case  6 :
                        attIdx = context.getAttribute("", "TemplateVersion");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            state = 9;
                            eatText1($value);
                            continue outer;
                        }
                        break;
                    // After General comes Constraints, which resumes in state 11.
                    case  10 :
                        if (("Constraints" == ___local)&&("" == ___uri)) {
                            _Constraints = ((ConstraintsImpl) spawnChildFromEnterElement((ConstraintsImpl.class), 11, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("Constraints" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 34;
                            return ;
                        }
                        break;
                }
                // Reached when the current state has no case for this event, or when an attribute
                // it needed is absent. The event then goes to the base handler.
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Called for end tags. The inline states close their element here: they pop the attributes
         * pushed in enterElement and return to the main sequence. The attribute states and state
         * 17 behave as in enterElement. State 29 hands this element's own end tag back to the
         * parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    // End of inline LoaderParameters: its pushed attributes are popped, and the
                    // state becomes 29, meaning the content is complete.
                    case  28 :
                        if (("LoaderParameters" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 29;
                            return ;
                        }
                        break;
                    // An end tag that arrives while inline AssociatedReports has no content yet is
                    // handed to AssociatedReportsTypeImpl, so the child still gets created for the
                    // empty element.
                    case  18 :
                        _AssociatedReports = ((AssociatedReportsTypeImpl) spawnChildFromLeaveElement((AssociatedReportsTypeImpl.class), 19, ___uri, ___local, ___qname));
                        return ;
                    case  6 :
                        attIdx = context.getAttribute("", "TemplateVersion");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            state = 9;
                            eatText1($value);
                            continue outer;
                        }
                        break;
                    case  15 :
                        _AttributeFilter = ((AttributeFilterTypeImpl) spawnChildFromLeaveElement((AttributeFilterTypeImpl.class), 16, ___uri, ___local, ___qname));
                        return ;
                    // An end tag in state 17 means AssociatedReports was absent. The state moves
                    // to 20 and the event is run again there.
                    case  17 :
                        state = 20;
                        continue outer;
                    // End of inline AlarmSettings, which leads on to the alarm type choice in
                    // state 22.
                    case  33 :
                        if (("AlarmSettings" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 22;
                            return ;
                        }
                        break;
                    case  35 :
                        if (("Constraints" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 11;
                            return ;
                        }
                        break;
                    case  12 :
                        _NetworkFilter = ((NetworkFilterTypeImpl) spawnChildFromLeaveElement((NetworkFilterTypeImpl.class), 13, ___uri, ___local, ___qname));
                        return ;
                    // End of inline General, which leads on to Constraints in state 10.
                    case  37 :
                        if (("General" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 10;
                            return ;
                        }
                        break;
                    // End of an inline AlarmPredicate. The state goes to 21, so either another
                    // predicate or AlarmSettings may follow.
                    case  31 :
                        if (("AlarmPredicate" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 21;
                            return ;
                        }
                        break;
                    // This element's own end tag, or anything after the last child, goes back to
                    // the parent handler.
                    case  29 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  19 :
                        if (("AssociatedReports" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 20;
                            return ;
                        }
                        break;
                    case  25 :
                        if (("AlarmStandardMapping" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 26;
                            return ;
                        }
                        break;
                    case  13 :
                        if (("NetworkFilter" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 14;
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "TemplateName");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            state = 6;
                            eatText2($value);
                            continue outer;
                        }
                        break;
                    case  16 :
                        if (("AttributeFilter" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 17;
                            return ;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "AlarmStandard");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            state = 3;
                            eatText3($value);
                            continue outer;
                        }
                        break;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Path used when attributes arrive as separate events. For example, AlarmStandard moves
         * from state 0 to 1 here, handleText in state 1 stores the value and moves to 2, and
         * leaveAttribute in state 2 moves to 3. TemplateName uses states 3, 4 and 5, and
         * TemplateVersion uses 6, 7 and 8.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    // Inside inline AttributeFilter, NetworkFilter or AssociatedReports content,
                    // an attribute event is passed to the matching child type, which resumes this
                    // handler in its end state.
                    case  15 :
                        _AttributeFilter = ((AttributeFilterTypeImpl) spawnChildFromEnterAttribute((AttributeFilterTypeImpl.class), 16, ___uri, ___local, ___qname));
                        return ;
                    case  0 :
                        if (("AlarmStandard" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break;
                    case  6 :
                        if (("TemplateVersion" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        break;
                    case  17 :
                        state = 20;
                        continue outer;
                    case  18 :
                        _AssociatedReports = ((AssociatedReportsTypeImpl) spawnChildFromEnterAttribute((AssociatedReportsTypeImpl.class), 19, ___uri, ___local, ___qname));
                        return ;
                    case  29 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  3 :
                        if (("TemplateName" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        break;
                    case  12 :
                        _NetworkFilter = ((NetworkFilterTypeImpl) spawnChildFromEnterAttribute((NetworkFilterTypeImpl.class), 13, ___uri, ___local, ___qname));
                        return ;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Closes the attribute opened in enterAttribute. States 2, 5 and 8 move to 3, 6 and 9. In
         * states 0, 3 and 6, a still-pending attribute is eaten from the context, just as in the
         * element events.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "AlarmStandard");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            state = 3;
                            eatText3($value);
                            continue outer;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "TemplateName");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            state = 6;
                            eatText2($value);
                            continue outer;
                        }
                        break;
                    // TemplateName is complete, so the handler moves to state 6 to expect
                    // TemplateVersion.
                    case  5 :
                        if (("TemplateName" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "TemplateVersion");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            state = 9;
                            eatText1($value);
                            continue outer;
                        }
                        break;
                    case  17 :
                        state = 20;
                        continue outer;
                    // AlarmStandard is complete, so the handler moves to state 3 to expect
                    // TemplateName.
                    case  2 :
                        if (("AlarmStandard" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  18 :
                        _AssociatedReports = ((AssociatedReportsTypeImpl) spawnChildFromLeaveAttribute((AssociatedReportsTypeImpl.class), 19, ___uri, ___local, ___qname));
                        return ;
                    case  12 :
                        _NetworkFilter = ((NetworkFilterTypeImpl) spawnChildFromLeaveAttribute((NetworkFilterTypeImpl.class), 13, ___uri, ___local, ___qname));
                        return ;
                    case  29 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    // TemplateVersion is complete. State 9 waits for the General element.
                    case  8 :
                        if (("TemplateVersion" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    case  15 :
                        _AttributeFilter = ((AttributeFilterTypeImpl) spawnChildFromLeaveAttribute((AttributeFilterTypeImpl.class), 16, ___uri, ___local, ___qname));
                        return ;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in states 1, 4 and 7 is an attribute value: it is stored and the state moves to 2,
         * 5 or 8, where leaveAttribute finishes the attribute. In the inline states the text goes
         * to the child type. A RuntimeException raised anywhere in this method is passed to
         * handleUnexpectedTextException instead of escaping.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  17 :
                            state = 20;
                            continue outer;
                        case  18 :
                            _AssociatedReports = ((AssociatedReportsTypeImpl) spawnChildFromText((AssociatedReportsTypeImpl.class), 19, value));
                            return ;
                        // Value of AlarmStandard, converted through eatText3. State 2 then waits
                        // for the end of the attribute.
                        case  1 :
                            if (true) {
                                state = 2;
                                eatText3(value);
                                return ;
                            }
                            break;
                        case  12 :
                            _NetworkFilter = ((NetworkFilterTypeImpl) spawnChildFromText((NetworkFilterTypeImpl.class), 13, value));
                            return ;
                        case  4 :
                            if (true) {
                                state = 5;
                                eatText2(value);
                                return ;
                            }
                            break;
                        // Text after the last child belongs to the parent.
                        case  29 :
                            revertToParentFromText(value);
                            return ;
                        case  7 :
                            if (true) {
                                state = 8;
                                eatText1(value);
                                return ;
                            }
                            break;
                        case  6 :
                            attIdx = context.getAttribute("", "TemplateVersion");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                state = 9;
                                eatText1($value);
                                continue outer;
                            }
                            break;
                        case  3 :
                            attIdx = context.getAttribute("", "TemplateName");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                state = 6;
                                eatText2($value);
                                continue outer;
                            }
                            break;
                        case  0 :
                            attIdx = context.getAttribute("", "AlarmStandard");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                state = 3;
                                eatText3($value);
                                continue outer;
                            }
                            break;
                        case  15 :
                            _AttributeFilter = ((AttributeFilterTypeImpl) spawnChildFromText((AttributeFilterTypeImpl.class), 16, value));
                            return ;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores TemplateVersion exactly as received, with no trimming or conversion.
         */
        private void eatText1(final String value)
            throws SAXException
        {
            try {
                _TemplateVersion = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores TemplateName exactly as received, with no trimming or conversion.
         */
        private void eatText2(final String value)
            throws SAXException
        {
            try {
                _TemplateName = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Converts the text through AlarmStandardName.fromString. Any exception from that call
         * goes to handleParseConversionException, and _AlarmStandard is then left unchanged.
         */
        private void eatText3(final String value)
            throws SAXException
        {
            try {
                _AlarmStandard = AlarmStandardName.fromString(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
