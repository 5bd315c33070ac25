/*
 * Builds the binding context for the alarm XML vocabulary. Two static tables are filled once when
 * the class loads: one links each content interface to the name of its implementation class, the
 * other links 54 unqualified element names to the interface used for each. Both tables are handed
 * to grammarInfo, which every constructor passes to DefaultJAXBContextImpl, so all factories share
 * one grammar. The create methods skip the tables and construct the matching Impl class directly,
 * some taking an int or String value for its constructor. newInstance, getProperty and setProperty
 * pass straight through to the superclass.
 */
package com.renlalio.metrica.alarms.alarmxml;

import com.renlalio.metrica.alarms.alarmxml.impl.JAXBVersion;

/**
 * Extending DefaultJAXBContextImpl makes the factory itself the binding context. The same object
 * that builds content objects also answers newInstance and property calls through inherited code,
 * configured by the grammarInfo given to super in the constructor.
 */
public class ObjectFactory extends com.renlalio.metrica.alarms.alarmxml.impl.runtime.DefaultJAXBContextImpl {


    /**
     * Keys are the Class objects of content interfaces; values are fully qualified implementation
     * class names held as plain strings. HashMap rounds the requested capacity of 121 up to 128,
     * and 128 times 0.75 gives a resize threshold of 96. The 90 entries put in the static block
     * therefore fit without a resize, with room for 6 more before the table grows.
     */
    private static java.util.HashMap defaultImplementations = 
new java.util.HashMap(121, ((float) 0.75));
    /**
     * Keys are QName element names and values are interface Class objects. It is built with the
     * default capacity and is filled in the static block after grammarInfo has been constructed
     * around it.
     */
    private static java.util.HashMap rootTagMap = new java.util.HashMap();
    /**
     * Static initializers run in text order, so this field is built after both maps exist but
     * before the static block puts anything in them. Moving this declaration above either map
     * would pass null to GrammarInfoImpl. Being public, static and final, it is one shared object
     * that every ObjectFactory and any other class can reach.
     */
    public final static com.renlalio.metrica.alarms.alarmxml.impl.runtime.GrammarInfo grammarInfo = new com.renlalio.metrica.alarms.alarmxml.impl.runtime.GrammarInfoImpl(rootTagMap, defaultImplementations, com.renlalio.metrica.alarms.alarmxml.ObjectFactory.class);
    /**
     * Exposes JAXBVersion as a Class value; nothing in this file reads the field.
     */
    public final static Class version = (JAXBVersion.class);

    static {
        // Each put pairs an interface's Class object with the name of its implementation as a
        // string. The compiler checks the key but not the string, so a renamed or moved Impl class
        // surfaces only when the name is looked up at run time. HashMap keeps no insertion order,
        // and putting the same key twice would silently keep only the later string.
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.SpecificProblemType.class), "com.renlalio.metrica.alarms.alarmxml.impl.SpecificProblemTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.Severity.class), "com.renlalio.metrica.alarms.alarmxml.impl.SeverityImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.MonitoredAttribute.class), "com.renlalio.metrica.alarms.alarmxml.impl.MonitoredAttributeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.ReportMappingType.class), "com.renlalio.metrica.alarms.alarmxml.impl.ReportMappingTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.MappedReportName.class), "com.renlalio.metrica.alarms.alarmxml.impl.MappedReportNameImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.Validity.class), "com.renlalio.metrica.alarms.alarmxml.impl.ValidityImpl");
        // Element interfaces and their Type interfaces, such as AlarmDefinition and
        // AlarmDefinitionType, are separate keys with separate Impl names. Each must have its own
        // entry to be resolvable.
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AlarmDefinition.class), "com.renlalio.metrica.alarms.alarmxml.impl.AlarmDefinitionImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.ScriptType.class), "com.renlalio.metrica.alarms.alarmxml.impl.ScriptTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AlarmStandardMappingType.class), "com.renlalio.metrica.alarms.alarmxml.impl.AlarmStandardMappingTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AlarmTemplate.class), "com.renlalio.metrica.alarms.alarmxml.impl.AlarmTemplateImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.UseTrendNotification.class), "com.renlalio.metrica.alarms.alarmxml.impl.UseTrendNotificationImpl");
        // AlarmNotificationType is an element interface despite its suffix: it has a root tag, and
        // its Type interface is AlarmNotificationTypeType, registered further down. The two
        // entries are easy to confuse when editing.
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AlarmNotificationType.class), "com.renlalio.metrica.alarms.alarmxml.impl.AlarmNotificationTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.Constraints.class), "com.renlalio.metrica.alarms.alarmxml.impl.ConstraintsImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AssociatedReports.class), "com.renlalio.metrica.alarms.alarmxml.impl.AssociatedReportsImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AutoClearTimeout.class), "com.renlalio.metrica.alarms.alarmxml.impl.AutoClearTimeoutImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.General.class), "com.renlalio.metrica.alarms.alarmxml.impl.GeneralImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.NetworkElementName.class), "com.renlalio.metrica.alarms.alarmxml.impl.NetworkElementNameImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.LeftOperand.class), "com.renlalio.metrica.alarms.alarmxml.impl.LeftOperandImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.ProbableCauseType.class), "com.renlalio.metrica.alarms.alarmxml.impl.ProbableCauseTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AlarmCause.class), "com.renlalio.metrica.alarms.alarmxml.impl.AlarmCauseImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AlarmPredicate.class), "com.renlalio.metrica.alarms.alarmxml.impl.AlarmPredicateImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AlarmSettingsType.class), "com.renlalio.metrica.alarms.alarmxml.impl.AlarmSettingsTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.LoaderParameters.class), "com.renlalio.metrica.alarms.alarmxml.impl.LoaderParametersImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.DatasourceName.class), "com.renlalio.metrica.alarms.alarmxml.impl.DatasourceNameImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.SpecificProblem.class), "com.renlalio.metrica.alarms.alarmxml.impl.SpecificProblemImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AssociatedReportsType.class), "com.renlalio.metrica.alarms.alarmxml.impl.AssociatedReportsTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.UseTrendNotificationType.class), "com.renlalio.metrica.alarms.alarmxml.impl.UseTrendNotificationTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AlarmTemplateType.class), "com.renlalio.metrica.alarms.alarmxml.impl.AlarmTemplateTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.ReportPredicates.class), "com.renlalio.metrica.alarms.alarmxml.impl.ReportPredicatesImpl");
        // Sequence is one of the interfaces whose create method also has an int overload; the map
        // entry is the same whichever constructor is used.
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.Sequence.class), "com.renlalio.metrica.alarms.alarmxml.impl.SequenceImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.ParameterMappingType.class), "com.renlalio.metrica.alarms.alarmxml.impl.ParameterMappingTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.ManagedObjectName.class), "com.renlalio.metrica.alarms.alarmxml.impl.ManagedObjectNameImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.BinaryOperatorType.class), "com.renlalio.metrica.alarms.alarmxml.impl.BinaryOperatorTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AttributeExpressionType.class), "com.renlalio.metrica.alarms.alarmxml.impl.AttributeExpressionTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.NetworkClassType.class), "com.renlalio.metrica.alarms.alarmxml.impl.NetworkClassTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AdditionalTextType.class), "com.renlalio.metrica.alarms.alarmxml.impl.AdditionalTextTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AlarmCauseType.class), "com.renlalio.metrica.alarms.alarmxml.impl.AlarmCauseTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AlarmStandardMapping.class), "com.renlalio.metrica.alarms.alarmxml.impl.AlarmStandardMappingImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.ReportName.class), "com.renlalio.metrica.alarms.alarmxml.impl.ReportNameImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.Description.class), "com.renlalio.metrica.alarms.alarmxml.impl.DescriptionImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AlarmNotificationTypeType.class), "com.renlalio.metrica.alarms.alarmxml.impl.AlarmNotificationTypeTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.ConstraintsType.class), "com.renlalio.metrica.alarms.alarmxml.impl.ConstraintsTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AlarmSettings.class), "com.renlalio.metrica.alarms.alarmxml.impl.AlarmSettingsImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AttributeExpression.class), "com.renlalio.metrica.alarms.alarmxml.impl.AttributeExpressionImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.ReportPredicatesType.class), "com.renlalio.metrica.alarms.alarmxml.impl.ReportPredicatesTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.Stability.class), "com.renlalio.metrica.alarms.alarmxml.impl.StabilityImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AlarmDescription.class), "com.renlalio.metrica.alarms.alarmxml.impl.AlarmDescriptionImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.ReportExpressionType.class), "com.renlalio.metrica.alarms.alarmxml.impl.ReportExpressionTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.NetworkInstance.class), "com.renlalio.metrica.alarms.alarmxml.impl.NetworkInstanceImpl");
        // X733Type and X733 are distinct keys mapped to distinct Impl names, so a lookup for one
        // never returns the other's class name.
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.X733Type.class), "com.renlalio.metrica.alarms.alarmxml.impl.X733TypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.Ruleset.class), "com.renlalio.metrica.alarms.alarmxml.impl.RulesetImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.LoaderParametersType.class), "com.renlalio.metrica.alarms.alarmxml.impl.LoaderParametersTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.Script.class), "com.renlalio.metrica.alarms.alarmxml.impl.ScriptImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AlarmCommentType.class), "com.renlalio.metrica.alarms.alarmxml.impl.AlarmCommentTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.StabilityPercentage.class), "com.renlalio.metrica.alarms.alarmxml.impl.StabilityPercentageImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.NetworkFilter.class), "com.renlalio.metrica.alarms.alarmxml.impl.NetworkFilterImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AttributeFilter.class), "com.renlalio.metrica.alarms.alarmxml.impl.AttributeFilterImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.GeneralType.class), "com.renlalio.metrica.alarms.alarmxml.impl.GeneralTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.ContextName.class), "com.renlalio.metrica.alarms.alarmxml.impl.ContextNameImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AdditionalText.class), "com.renlalio.metrica.alarms.alarmxml.impl.AdditionalTextImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.ReportExpression.class), "com.renlalio.metrica.alarms.alarmxml.impl.ReportExpressionImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.BinaryOperator.class), "com.renlalio.metrica.alarms.alarmxml.impl.BinaryOperatorImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AlarmNameType.class), "com.renlalio.metrica.alarms.alarmxml.impl.AlarmNameTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AttributeFilterType.class), "com.renlalio.metrica.alarms.alarmxml.impl.AttributeFilterTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.ManagedObjectClass.class), "com.renlalio.metrica.alarms.alarmxml.impl.ManagedObjectClassImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AlarmNotificationCategory.class), "com.renlalio.metrica.alarms.alarmxml.impl.AlarmNotificationCategoryImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.EventTypeType.class), "com.renlalio.metrica.alarms.alarmxml.impl.EventTypeTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.DatasourceVersion.class), "com.renlalio.metrica.alarms.alarmxml.impl.DatasourceVersionImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.SeverityType.class), "com.renlalio.metrica.alarms.alarmxml.impl.SeverityTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.NetworkClass.class), "com.renlalio.metrica.alarms.alarmxml.impl.NetworkClassImpl");
        // The space before .class is legal Java and yields the same class literal as X733.class,
        // so the key is unaffected.
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.X733 .class), "com.renlalio.metrica.alarms.alarmxml.impl.X733Impl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.MonitoredAttributeType.class), "com.renlalio.metrica.alarms.alarmxml.impl.MonitoredAttributeTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.KeyPerformanceIndicator.class), "com.renlalio.metrica.alarms.alarmxml.impl.KeyPerformanceIndicatorImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.ManagedObjectNameType.class), "com.renlalio.metrica.alarms.alarmxml.impl.ManagedObjectNameTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.ManagedObjectClassType.class), "com.renlalio.metrica.alarms.alarmxml.impl.ManagedObjectClassTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AlarmPredicateType.class), "com.renlalio.metrica.alarms.alarmxml.impl.AlarmPredicateTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AlarmComment.class), "com.renlalio.metrica.alarms.alarmxml.impl.AlarmCommentImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.RealTimeNetwork.class), "com.renlalio.metrica.alarms.alarmxml.impl.RealTimeNetworkImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AlarmName.class), "com.renlalio.metrica.alarms.alarmxml.impl.AlarmNameImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.RealTimeNetworkType.class), "com.renlalio.metrica.alarms.alarmxml.impl.RealTimeNetworkTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.ReportDetailsType.class), "com.renlalio.metrica.alarms.alarmxml.impl.ReportDetailsTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AlarmDefinitionType.class), "com.renlalio.metrica.alarms.alarmxml.impl.AlarmDefinitionTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.ProbableCause.class), "com.renlalio.metrica.alarms.alarmxml.impl.ProbableCauseImpl");
        // EventType, like AlarmNotificationType, ends in Type yet is an element interface with a
        // root tag; its Type interface is EventTypeType.
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.EventType.class), "com.renlalio.metrica.alarms.alarmxml.impl.EventTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.NetworkFilterType.class), "com.renlalio.metrica.alarms.alarmxml.impl.NetworkFilterTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.NetworkInstanceType.class), "com.renlalio.metrica.alarms.alarmxml.impl.NetworkInstanceTypeImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.MappedReportFolderName.class), "com.renlalio.metrica.alarms.alarmxml.impl.MappedReportFolderNameImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.AlarmContext.class), "com.renlalio.metrica.alarms.alarmxml.impl.AlarmContextImpl");
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.RightOperand.class), "com.renlalio.metrica.alarms.alarmxml.impl.RightOperandImpl");
        // This put brings the table to 90 entries. 54 of them are element interfaces also keyed by
        // name in rootTagMap; the other 36 are Type interfaces with no element name.
        defaultImplementations.put((com.renlalio.metrica.alarms.alarmxml.MappedReportID.class), "com.renlalio.metrica.alarms.alarmxml.impl.MappedReportIDImpl");
        // Every key uses an empty namespace URI. QName equality compares both namespace URI and
        // local part, so only elements written with no namespace can match; an AttributeFilter
        // element in any namespace finds no entry. Local names are case sensitive, so
        // attributeFilter would not match either.
        rootTagMap.put(new javax.xml.namespace.QName("", "AttributeFilter"), com.renlalio.metrica.alarms.alarmxml.AttributeFilter.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "ReportName"), com.renlalio.metrica.alarms.alarmxml.ReportName.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "NetworkInstance"), com.renlalio.metrica.alarms.alarmxml.NetworkInstance.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "AlarmDescription"), com.renlalio.metrica.alarms.alarmxml.AlarmDescription.class);
        // The local name string and the interface are written independently on each line. Nothing
        // here checks that they agree, so a typo in the string quietly leaves the interface
        // unreachable by element name.
        rootTagMap.put(new javax.xml.namespace.QName("", "AlarmTemplate"), com.renlalio.metrica.alarms.alarmxml.AlarmTemplate.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "DatasourceName"), com.renlalio.metrica.alarms.alarmxml.DatasourceName.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "ProbableCause"), com.renlalio.metrica.alarms.alarmxml.ProbableCause.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "General"), com.renlalio.metrica.alarms.alarmxml.General.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "Severity"), com.renlalio.metrica.alarms.alarmxml.Severity.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "UseTrendNotification"), com.renlalio.metrica.alarms.alarmxml.UseTrendNotification.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "AssociatedReports"), com.renlalio.metrica.alarms.alarmxml.AssociatedReports.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "NetworkFilter"), com.renlalio.metrica.alarms.alarmxml.NetworkFilter.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "Sequence"), com.renlalio.metrica.alarms.alarmxml.Sequence.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "AlarmNotificationCategory"), com.renlalio.metrica.alarms.alarmxml.AlarmNotificationCategory.class);
        // The X733 element maps to the X733 interface, not X733Type. That matches the split in
        // defaultImplementations, where both interfaces have their own Impl names.
        rootTagMap.put(new javax.xml.namespace.QName("", "X733"), com.renlalio.metrica.alarms.alarmxml.X733 .class);
        rootTagMap.put(new javax.xml.namespace.QName("", "AlarmCause"), com.renlalio.metrica.alarms.alarmxml.AlarmCause.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "DatasourceVersion"), com.renlalio.metrica.alarms.alarmxml.DatasourceVersion.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "AlarmStandardMapping"), com.renlalio.metrica.alarms.alarmxml.AlarmStandardMapping.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "EventType"), com.renlalio.metrica.alarms.alarmxml.EventType.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "ReportPredicates"), com.renlalio.metrica.alarms.alarmxml.ReportPredicates.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "Ruleset"), com.renlalio.metrica.alarms.alarmxml.Ruleset.class);
        // The AlarmDefinition element name resolves to the AlarmDefinition interface.
        // defaultImplementations then names AlarmDefinitionImpl for that interface, which is the
        // same class createAlarmDefinition builds directly.
        rootTagMap.put(new javax.xml.namespace.QName("", "AlarmDefinition"), com.renlalio.metrica.alarms.alarmxml.AlarmDefinition.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "MappedReportID"), com.renlalio.metrica.alarms.alarmxml.MappedReportID.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "ManagedObjectName"), com.renlalio.metrica.alarms.alarmxml.ManagedObjectName.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "AlarmContext"), com.renlalio.metrica.alarms.alarmxml.AlarmContext.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "AlarmSettings"), com.renlalio.metrica.alarms.alarmxml.AlarmSettings.class);
        // The AlarmNotificationType element maps to the AlarmNotificationType interface, not to
        // AlarmNotificationTypeType.
        rootTagMap.put(new javax.xml.namespace.QName("", "AlarmNotificationType"), com.renlalio.metrica.alarms.alarmxml.AlarmNotificationType.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "LoaderParameters"), com.renlalio.metrica.alarms.alarmxml.LoaderParameters.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "AdditionalText"), com.renlalio.metrica.alarms.alarmxml.AdditionalText.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "RightOperand"), com.renlalio.metrica.alarms.alarmxml.RightOperand.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "LeftOperand"), com.renlalio.metrica.alarms.alarmxml.LeftOperand.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "Constraints"), com.renlalio.metrica.alarms.alarmxml.Constraints.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "SpecificProblem"), com.renlalio.metrica.alarms.alarmxml.SpecificProblem.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "ReportExpression"), com.renlalio.metrica.alarms.alarmxml.ReportExpression.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "StabilityPercentage"), com.renlalio.metrica.alarms.alarmxml.StabilityPercentage.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "Script"), com.renlalio.metrica.alarms.alarmxml.Script.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "Description"), com.renlalio.metrica.alarms.alarmxml.Description.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "KeyPerformanceIndicator"), com.renlalio.metrica.alarms.alarmxml.KeyPerformanceIndicator.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "AttributeExpression"), com.renlalio.metrica.alarms.alarmxml.AttributeExpression.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "RealTimeNetwork"), com.renlalio.metrica.alarms.alarmxml.RealTimeNetwork.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "AlarmName"), com.renlalio.metrica.alarms.alarmxml.AlarmName.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "Validity"), com.renlalio.metrica.alarms.alarmxml.Validity.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "Stability"), com.renlalio.metrica.alarms.alarmxml.Stability.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "NetworkElementName"), com.renlalio.metrica.alarms.alarmxml.NetworkElementName.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "ContextName"), com.renlalio.metrica.alarms.alarmxml.ContextName.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "BinaryOperator"), com.renlalio.metrica.alarms.alarmxml.BinaryOperator.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "NetworkClass"), com.renlalio.metrica.alarms.alarmxml.NetworkClass.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "MappedReportFolderName"), com.renlalio.metrica.alarms.alarmxml.MappedReportFolderName.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "ManagedObjectClass"), com.renlalio.metrica.alarms.alarmxml.ManagedObjectClass.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "AlarmComment"), com.renlalio.metrica.alarms.alarmxml.AlarmComment.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "MonitoredAttribute"), com.renlalio.metrica.alarms.alarmxml.MonitoredAttribute.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "MappedReportName"), com.renlalio.metrica.alarms.alarmxml.MappedReportName.class);
        rootTagMap.put(new javax.xml.namespace.QName("", "AlarmPredicate"), com.renlalio.metrica.alarms.alarmxml.AlarmPredicate.class);
        // After this put the map holds 54 element names, and each interface named here also has a
        // key in defaultImplementations. Adding a new top-level element takes an entry in both
        // maps, and, for typed creation, a matching create method.
        rootTagMap.put(new javax.xml.namespace.QName("", "AutoClearTimeout"), com.renlalio.metrica.alarms.alarmxml.AutoClearTimeout.class);
    }

    /**
     * Every instance passes the same static grammarInfo, so all factories share one pair of maps.
     * No table is built per instance: the JVM finishes the static initializer once, before any
     * constructor can run.
     */
    public ObjectFactory() {
        super(grammarInfo);
    }

    /**
     * Takes the interface as a Class value so the type can be picked at run time, for example
     * newInstance(AlarmName.class). The lookup, and any JAXBException for an unknown interface,
     * come entirely from DefaultJAXBContextImpl. The createX methods instead build their Impl
     * directly, with a typed return value and no table lookup.
     */
    public Object newInstance(Class javaContentInterface)
        throws javax.xml.bind.JAXBException
    {
        return super.newInstance(javaContentInterface);
    }

    /**
     * Adds nothing to the inherited behaviour. The value returned for a name, and any
     * PropertyException for an unsupported one, are decided by DefaultJAXBContextImpl.
     */
    public Object getProperty(String name)
        throws javax.xml.bind.PropertyException
    {
        return super.getProperty(name);
    }

    /**
     * Forwards name and value unchanged. Whether a property is accepted, and what a null value
     * does, is decided by the superclass.
     */
    public void setProperty(String name, Object value)
        throws javax.xml.bind.PropertyException
    {
        super.setProperty(name, value);
    }

    /**
     * Each create method calls new on its Impl class, so every call returns a distinct object with
     * no caching. The declared JAXBException is checked, so callers must catch or declare it even
     * though this body only runs a constructor. The Impl named here has to match the string stored
     * for the same interface in defaultImplementations, or this method and newInstance would build
     * different classes.
     */
    public com.renlalio.metrica.alarms.alarmxml.SpecificProblemType createSpecificProblemType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.SpecificProblemTypeImpl();
    }

    /**
     * Severity and SeverityType get separate factory methods and separate Impl classes. The return
     * type is the interface, so callers hold no compile-time link to SeverityImpl.
     */
    public com.renlalio.metrica.alarms.alarmxml.Severity createSeverity()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.SeverityImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.MonitoredAttribute createMonitoredAttribute()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.MonitoredAttributeImpl();
    }

    /**
     * ReportMappingType has a factory and a defaultImplementations entry but no element name in
     * rootTagMap. It can be built here or through newInstance, but no root element name resolves
     * to it.
     */
    public com.renlalio.metrica.alarms.alarmxml.ReportMappingType createReportMappingType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.ReportMappingTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.MappedReportName createMappedReportName()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.MappedReportNameImpl();
    }

    /**
     * The String overloads hand _value straight to the Impl constructor with no check here. A null
     * argument reaches MappedReportNameImpl as null, and what happens then depends on that
     * constructor. The no-argument form above creates the object without a value.
     */
    public com.renlalio.metrica.alarms.alarmxml.MappedReportName createMappedReportName(String _value)
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.MappedReportNameImpl(_value);
    }

    public com.renlalio.metrica.alarms.alarmxml.Validity createValidity()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.ValidityImpl();
    }

    /**
     * The int overloads take a primitive, so null cannot occur, and no range is checked here.
     * createValidity(-1) reaches ValidityImpl with -1.
     */
    public com.renlalio.metrica.alarms.alarmxml.Validity createValidity(int _value)
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.ValidityImpl(_value);
    }

    /**
     * AlarmDefinition is also keyed in rootTagMap under the unqualified name AlarmDefinition, and
     * this method builds the same class that its defaultImplementations entry names.
     */
    public com.renlalio.metrica.alarms.alarmxml.AlarmDefinition createAlarmDefinition()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmDefinitionImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.ScriptType createScriptType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.ScriptTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.AlarmStandardMappingType createAlarmStandardMappingType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmStandardMappingTypeImpl();
    }

    /**
     * AlarmTemplate has only this no-argument factory. Its Type counterpart, AlarmTemplateType,
     * has its own method further down that returns a different Impl class.
     */
    public com.renlalio.metrica.alarms.alarmxml.AlarmTemplate createAlarmTemplate()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmTemplateImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.UseTrendNotification createUseTrendNotification()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.UseTrendNotificationImpl();
    }

    /**
     * The return type is the element interface AlarmNotificationType. The Type interface has its
     * own method, createAlarmNotificationTypeType.
     */
    public com.renlalio.metrica.alarms.alarmxml.AlarmNotificationType createAlarmNotificationType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmNotificationTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.Constraints createConstraints()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.ConstraintsImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.AssociatedReports createAssociatedReports()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AssociatedReportsImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.AutoClearTimeout createAutoClearTimeout()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AutoClearTimeoutImpl();
    }

    /**
     * createAutoClearTimeout(30) passes 30 unchanged to AutoClearTimeoutImpl. Any conversion or
     * validation of the number happens in that constructor, not here.
     */
    public com.renlalio.metrica.alarms.alarmxml.AutoClearTimeout createAutoClearTimeout(int _value)
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AutoClearTimeoutImpl(_value);
    }

    public com.renlalio.metrica.alarms.alarmxml.General createGeneral()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.GeneralImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.NetworkElementName createNetworkElementName()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.NetworkElementNameImpl();
    }

    /**
     * Builds NetworkElementNameImpl around the given string. The element is in rootTagMap as
     * NetworkElementName, so this is the typed way to build what that element name resolves to.
     */
    public com.renlalio.metrica.alarms.alarmxml.NetworkElementName createNetworkElementName(String _value)
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.NetworkElementNameImpl(_value);
    }

    public com.renlalio.metrica.alarms.alarmxml.LeftOperand createLeftOperand()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.LeftOperandImpl();
    }

    /**
     * LeftOperand and RightOperand both take a String value, while BinaryOperator has only a
     * no-argument factory here, so operands can be created already filled and the operator cannot.
     */
    public com.renlalio.metrica.alarms.alarmxml.LeftOperand createLeftOperand(String _value)
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.LeftOperandImpl(_value);
    }

    public com.renlalio.metrica.alarms.alarmxml.ProbableCauseType createProbableCauseType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.ProbableCauseTypeImpl();
    }

    /**
     * AlarmCause and AlarmCauseType are built by separate methods. Only AlarmCause can be reached
     * from an element name through rootTagMap.
     */
    public com.renlalio.metrica.alarms.alarmxml.AlarmCause createAlarmCause()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmCauseImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.AlarmPredicate createAlarmPredicate()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmPredicateImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.AlarmSettingsType createAlarmSettingsType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmSettingsTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.LoaderParameters createLoaderParameters()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.LoaderParametersImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.DatasourceName createDatasourceName()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.DatasourceNameImpl();
    }

    /**
     * Passes _value straight to DatasourceNameImpl. An empty string and null both reach that
     * constructor unchanged.
     */
    public com.renlalio.metrica.alarms.alarmxml.DatasourceName createDatasourceName(String _value)
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.DatasourceNameImpl(_value);
    }

    public com.renlalio.metrica.alarms.alarmxml.SpecificProblem createSpecificProblem()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.SpecificProblemImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.AssociatedReportsType createAssociatedReportsType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AssociatedReportsTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.UseTrendNotificationType createUseTrendNotificationType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.UseTrendNotificationTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.AlarmTemplateType createAlarmTemplateType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmTemplateTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.ReportPredicates createReportPredicates()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.ReportPredicatesImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.Sequence createSequence()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.SequenceImpl();
    }

    /**
     * createSequence(3) passes 3 unchanged to SequenceImpl. Nothing in this method orders, bounds
     * or deduplicates sequence numbers.
     */
    public com.renlalio.metrica.alarms.alarmxml.Sequence createSequence(int _value)
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.SequenceImpl(_value);
    }

    /**
     * ParameterMappingType appears only as a Type interface, with no element name in rootTagMap.
     * Direct creation through this method, or newInstance, is how an instance is obtained from
     * this class.
     */
    public com.renlalio.metrica.alarms.alarmxml.ParameterMappingType createParameterMappingType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.ParameterMappingTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.ManagedObjectName createManagedObjectName()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.ManagedObjectNameImpl();
    }

    /**
     * BinaryOperatorType and BinaryOperator are built by separate methods with distinct Impl
     * classes.
     */
    public com.renlalio.metrica.alarms.alarmxml.BinaryOperatorType createBinaryOperatorType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.BinaryOperatorTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.AttributeExpressionType createAttributeExpressionType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AttributeExpressionTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.NetworkClassType createNetworkClassType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.NetworkClassTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.AdditionalTextType createAdditionalTextType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AdditionalTextTypeImpl();
    }

    /**
     * Returns the Type interface for AlarmCause, not the element interface built by
     * createAlarmCause.
     */
    public com.renlalio.metrica.alarms.alarmxml.AlarmCauseType createAlarmCauseType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmCauseTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.AlarmStandardMapping createAlarmStandardMapping()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmStandardMappingImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.ReportName createReportName()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.ReportNameImpl();
    }

    /**
     * ReportName takes an int while MappedReportName takes a String, so createReportName("x") does
     * not compile. Each overload's parameter type matches the Impl constructor it calls.
     */
    public com.renlalio.metrica.alarms.alarmxml.ReportName createReportName(int _value)
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.ReportNameImpl(_value);
    }

    public com.renlalio.metrica.alarms.alarmxml.Description createDescription()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.DescriptionImpl();
    }

    /**
     * Description and AlarmDescription both have String overloads, and each builds its own Impl
     * class. Mixing up the two returns an object of the wrong interface, which the typed return
     * value exposes at compile time.
     */
    public com.renlalio.metrica.alarms.alarmxml.Description createDescription(String _value)
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.DescriptionImpl(_value);
    }

    /**
     * The doubled suffix marks this as the Type interface of the AlarmNotificationType element.
     * Its Impl is AlarmNotificationTypeTypeImpl.
     */
    public com.renlalio.metrica.alarms.alarmxml.AlarmNotificationTypeType createAlarmNotificationTypeType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmNotificationTypeTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.ConstraintsType createConstraintsType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.ConstraintsTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.AlarmSettings createAlarmSettings()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmSettingsImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.AttributeExpression createAttributeExpression()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AttributeExpressionImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.ReportPredicatesType createReportPredicatesType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.ReportPredicatesTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.Stability createStability()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.StabilityImpl();
    }

    /**
     * createStability(5) passes 5 unchanged to StabilityImpl; no bound is applied in this method.
     */
    public com.renlalio.metrica.alarms.alarmxml.Stability createStability(int _value)
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.StabilityImpl(_value);
    }

    public com.renlalio.metrica.alarms.alarmxml.AlarmDescription createAlarmDescription()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmDescriptionImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.AlarmDescription createAlarmDescription(String _value)
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmDescriptionImpl(_value);
    }

    public com.renlalio.metrica.alarms.alarmxml.ReportExpressionType createReportExpressionType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.ReportExpressionTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.NetworkInstance createNetworkInstance()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.NetworkInstanceImpl();
    }

    /**
     * Returns the Type interface; createX733 further down returns the element interface X733 with
     * a different Impl.
     */
    public com.renlalio.metrica.alarms.alarmxml.X733Type createX733Type()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.X733TypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.Ruleset createRuleset()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.RulesetImpl();
    }

    /**
     * Passes the int unchanged to RulesetImpl. Ruleset is also a root-tag entry, so both this
     * method and an element named Ruleset lead to that class.
     */
    public com.renlalio.metrica.alarms.alarmxml.Ruleset createRuleset(int _value)
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.RulesetImpl(_value);
    }

    public com.renlalio.metrica.alarms.alarmxml.LoaderParametersType createLoaderParametersType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.LoaderParametersTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.Script createScript()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.ScriptImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.AlarmCommentType createAlarmCommentType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmCommentTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.StabilityPercentage createStabilityPercentage()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.StabilityPercentageImpl();
    }

    /**
     * createStabilityPercentage(150) passes 150 unchanged; this method enforces no 0 to 100 bound.
     */
    public com.renlalio.metrica.alarms.alarmxml.StabilityPercentage createStabilityPercentage(int _value)
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.StabilityPercentageImpl(_value);
    }

    public com.renlalio.metrica.alarms.alarmxml.NetworkFilter createNetworkFilter()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.NetworkFilterImpl();
    }

    /**
     * AttributeFilter and NetworkFilter have only no-argument factories here. Their Type
     * interfaces, AttributeFilterType and NetworkFilterType, have separate methods.
     */
    public com.renlalio.metrica.alarms.alarmxml.AttributeFilter createAttributeFilter()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AttributeFilterImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.GeneralType createGeneralType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.GeneralTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.ContextName createContextName()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.ContextNameImpl();
    }

    /**
     * Passes _value unchanged to ContextNameImpl. ContextName is a root-tag entry, so this is the
     * typed counterpart of resolving the ContextName element.
     */
    public com.renlalio.metrica.alarms.alarmxml.ContextName createContextName(String _value)
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.ContextNameImpl(_value);
    }

    public com.renlalio.metrica.alarms.alarmxml.AdditionalText createAdditionalText()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AdditionalTextImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.ReportExpression createReportExpression()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.ReportExpressionImpl();
    }

    /**
     * Only a no-argument form exists for BinaryOperator, unlike the String overloads for both
     * operands.
     */
    public com.renlalio.metrica.alarms.alarmxml.BinaryOperator createBinaryOperator()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.BinaryOperatorImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.AlarmNameType createAlarmNameType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmNameTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.AttributeFilterType createAttributeFilterType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AttributeFilterTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.ManagedObjectClass createManagedObjectClass()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.ManagedObjectClassImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.AlarmNotificationCategory createAlarmNotificationCategory()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmNotificationCategoryImpl();
    }

    /**
     * Passes the category string unchanged to AlarmNotificationCategoryImpl. No check against a
     * fixed set of categories happens here.
     */
    public com.renlalio.metrica.alarms.alarmxml.AlarmNotificationCategory createAlarmNotificationCategory(String _value)
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmNotificationCategoryImpl(_value);
    }

    /**
     * EventTypeType is the Type interface of the EventType element and is built by its own Impl
     * class.
     */
    public com.renlalio.metrica.alarms.alarmxml.EventTypeType createEventTypeType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.EventTypeTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.DatasourceVersion createDatasourceVersion()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.DatasourceVersionImpl();
    }

    /**
     * DatasourceVersion takes its value as a String, so version text such as 2.1 is passed as
     * "2.1", not as a number.
     */
    public com.renlalio.metrica.alarms.alarmxml.DatasourceVersion createDatasourceVersion(String _value)
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.DatasourceVersionImpl(_value);
    }

    public com.renlalio.metrica.alarms.alarmxml.SeverityType createSeverityType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.SeverityTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.NetworkClass createNetworkClass()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.NetworkClassImpl();
    }

    /**
     * Returns the element interface X733, the one keyed by the unqualified name X733 in
     * rootTagMap.
     */
    public com.renlalio.metrica.alarms.alarmxml.X733 createX733()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.X733Impl();
    }

    public com.renlalio.metrica.alarms.alarmxml.MonitoredAttributeType createMonitoredAttributeType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.MonitoredAttributeTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.KeyPerformanceIndicator createKeyPerformanceIndicator()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.KeyPerformanceIndicatorImpl();
    }

    /**
     * Passes _value unchanged to KeyPerformanceIndicatorImpl. The element is keyed in rootTagMap,
     * so this gives the same class as resolving KeyPerformanceIndicator by name.
     */
    public com.renlalio.metrica.alarms.alarmxml.KeyPerformanceIndicator createKeyPerformanceIndicator(String _value)
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.KeyPerformanceIndicatorImpl(_value);
    }

    public com.renlalio.metrica.alarms.alarmxml.ManagedObjectNameType createManagedObjectNameType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.ManagedObjectNameTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.ManagedObjectClassType createManagedObjectClassType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.ManagedObjectClassTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.AlarmPredicateType createAlarmPredicateType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmPredicateTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.AlarmComment createAlarmComment()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmCommentImpl();
    }

    /**
     * RealTimeNetwork and RealTimeNetworkType have separate methods, and only the former has an
     * element name in rootTagMap.
     */
    public com.renlalio.metrica.alarms.alarmxml.RealTimeNetwork createRealTimeNetwork()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.RealTimeNetworkImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.AlarmName createAlarmName()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmNameImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.RealTimeNetworkType createRealTimeNetworkType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.RealTimeNetworkTypeImpl();
    }

    /**
     * ReportDetailsType, like ParameterMappingType and ReportMappingType, has a factory and a
     * defaultImplementations entry but no element name in rootTagMap.
     */
    public com.renlalio.metrica.alarms.alarmxml.ReportDetailsType createReportDetailsType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.ReportDetailsTypeImpl();
    }

    /**
     * Returns the Type interface; createAlarmDefinition returns the element interface whose name
     * is keyed in rootTagMap.
     */
    public com.renlalio.metrica.alarms.alarmxml.AlarmDefinitionType createAlarmDefinitionType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmDefinitionTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.ProbableCause createProbableCause()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.ProbableCauseImpl();
    }

    /**
     * Builds EventTypeImpl for the EventType element interface. The Type interface comes from
     * createEventTypeType.
     */
    public com.renlalio.metrica.alarms.alarmxml.EventType createEventType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.EventTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.NetworkFilterType createNetworkFilterType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.NetworkFilterTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.NetworkInstanceType createNetworkInstanceType()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.NetworkInstanceTypeImpl();
    }

    public com.renlalio.metrica.alarms.alarmxml.MappedReportFolderName createMappedReportFolderName()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.MappedReportFolderNameImpl();
    }

    /**
     * Passes the folder name string unchanged to MappedReportFolderNameImpl. It has no numeric
     * overload, unlike createReportName.
     */
    public com.renlalio.metrica.alarms.alarmxml.MappedReportFolderName createMappedReportFolderName(String _value)
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.MappedReportFolderNameImpl(_value);
    }

    public com.renlalio.metrica.alarms.alarmxml.AlarmContext createAlarmContext()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmContextImpl();
    }

    /**
     * Passes _value unchanged to AlarmContextImpl. AlarmContext is both a root-tag entry and a
     * defaultImplementations key, so this class is reachable by element name, by interface and
     * through this method.
     */
    public com.renlalio.metrica.alarms.alarmxml.AlarmContext createAlarmContext(String _value)
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmContextImpl(_value);
    }

    public com.renlalio.metrica.alarms.alarmxml.RightOperand createRightOperand()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.RightOperandImpl();
    }

    /**
     * Passes _value unchanged to RightOperandImpl, with the same String form as createLeftOperand.
     */
    public com.renlalio.metrica.alarms.alarmxml.RightOperand createRightOperand(String _value)
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.RightOperandImpl(_value);
    }

    public com.renlalio.metrica.alarms.alarmxml.MappedReportID createMappedReportID()
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.MappedReportIDImpl();
    }

    /**
     * MappedReportID takes a String, unlike the int-valued ReportName. A numeric identifier has to
     * be turned into text first, for example createMappedReportID(String.valueOf(42)) passes "42".
     */
    public com.renlalio.metrica.alarms.alarmxml.MappedReportID createMappedReportID(String _value)
        throws javax.xml.bind.JAXBException
    {
        return new com.renlalio.metrica.alarms.alarmxml.impl.MappedReportIDImpl(_value);
    }

}
