/*
 * Sets up the JAXB context for the alarm XML binding and serves as the factory for every content
 * interface in this package. Class initialization first creates two empty static maps and passes
 * them, with this class, to a GrammarInfoImpl held in grammarInfo. The static block at the end
 * then fills one map from content interface to implementation class name, and the other from root
 * element name to content interface. Every constructed ObjectFactory hands that one shared
 * grammarInfo to DefaultJAXBContextImpl. The typed create methods skip both maps and build the
 * matching Impl class directly with new.
 */
package com.renlalio.metrica.alarms.alarmxml;

import com.renlalio.metrica.alarms.alarmxml.impl.JAXBVersion;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.DefaultJAXBContextImpl;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.GrammarInfo;
import com.renlalio.metrica.alarms.alarmxml.impl.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

/**
 * Subclasses DefaultJAXBContextImpl so that one object is both the JAXBContext for this package
 * and its typed factory. The three overridden context methods only forward to the superclass. The
 * other public methods are a no-argument create method for each of the 90 interfaces registered in
 * defaultImplementations, in the same order as that registration. There is also a value-taking
 * overload for fourteen String-valued and seven int-valued interfaces.
 */
public class ObjectFactory extends DefaultJAXBContextImpl
{
   /**
    * Maps each content interface's Class to the fully qualified name of its Impl class, stored as
    * a String. The raw HashMap gets no compile-time check, so a misspelled class name shows up
    * only when something resolves it. HashMap rounds the requested capacity of 121 up to 128
    * buckets, which at load factor 0.75 allows 96 entries before a resize. The static block adds
    * 90, so filling it never rehashes; a 97th entry would trigger one resize.
    */
   private static HashMap defaultImplementations
      = new HashMap(121,0.75F);
   /**
    * Maps the QName of each element that may be a document root to the content interface for it,
    * so values are Class objects, the opposite direction to defaultImplementations. It uses
    * HashMap defaults of 16 buckets and load factor 0.75. While the 54 entries are added, the
    * table doubles at the 13th, 25th and 49th put and ends at 128 buckets.
    */
   private static HashMap rootTagMap
      = new HashMap();
   /**
    * Static initializers run in textual order, so both maps already exist when this line runs;
    * moving this declaration above them would pass null. Both maps are still empty here and are
    * filled only by the static block at the end of the class. Because this field is static and
    * final, one GrammarInfo is shared by every ObjectFactory instance and by any code reading
    * ObjectFactory.grammarInfo directly.
    */
   public static final GrammarInfo grammarInfo
      = new GrammarInfoImpl(rootTagMap,defaultImplementations,ObjectFactory.class);
   /**
    * Public constant holding the JAXBVersion class object; nothing in this class reads it.
    * Evaluating a class literal does not by itself initialize that class, so assigning it does not
    * run JAXBVersion's static initializers.
    */
   public static final Class version = JAXBVersion.class;

   /**
    * Every instance is built from the same static grammarInfo, so instances differ only in
    * whatever per-instance state DefaultJAXBContextImpl keeps. Class initialization, including the
    * static block that fills both maps, completes before outside code can reach this constructor.
    */
   public ObjectFactory() {
      super(grammarInfo);
   }

   /**
    * Forwards unchanged to DefaultJAXBContextImpl. Which implementation is chosen for the given
    * interface, and what happens for an interface it does not know, are decided entirely by the
    * superclass. Unlike the typed create methods below, this returns Object, so callers must cast
    * the result.
    */
   public java.lang.Object newInstance(Class javaContentInterface)
      throws JAXBException
   {
      return super.newInstance(javaContentInterface);
   }

   /**
    * Passes the property name straight through; this class recognizes no property names of its
    * own. The returned value, or any PropertyException, is whatever DefaultJAXBContextImpl
    * produces for that name.
    */
   public java.lang.Object getProperty(java.lang.String name)
      throws PropertyException
   {
      return super.getProperty(name);
   }

   /**
    * Forwards both name and value without inspecting either, so any validation and any
    * PropertyException come from the superclass.
    */
   public void setProperty(java.lang.String name, java.lang.Object value)
      throws PropertyException
   {
      super.setProperty(name,value);
   }

   /**
    * Each create method builds its Impl class directly with new instead of looking it up in
    * defaultImplementations, so every call returns a fresh, unshared object. Renaming an Impl
    * class means changing both the method here and the matching string in the static block,
    * because the compiler checks only the method.
    */
   public com.renlalio.metrica.alarms.alarmxml.ManagedObjectName createManagedObjectName()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.ManagedObjectNameImpl();
   }

   /**
    * First of the interfaces with a String overload. This form leaves the content as
    * AlarmNotificationCategoryImpl's no-argument constructor sets it.
    */
   public com.renlalio.metrica.alarms.alarmxml.AlarmNotificationCategory createAlarmNotificationCategory()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmNotificationCategoryImpl();
   }

   /**
    * The value goes unchanged into the Impl constructor. This method does no null or empty check
    * of its own, so the result for such input depends only on AlarmNotificationCategoryImpl.
    */
   public com.renlalio.metrica.alarms.alarmxml.AlarmNotificationCategory createAlarmNotificationCategory(java.lang.String value)
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmNotificationCategoryImpl(value);
   }

   /**
    * ScriptType has an entry in defaultImplementations but none in rootTagMap, unlike Script. No
    * root element name registered by this class resolves to it.
    */
   public com.renlalio.metrica.alarms.alarmxml.ScriptType createScriptType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.ScriptTypeImpl();
   }

   /**
    * UseTrendNotification is registered as a root element. UseTrendNotificationType, created by
    * the last factory method, is a separate interface with its own Impl class.
    */
   public com.renlalio.metrica.alarms.alarmxml.UseTrendNotification createUseTrendNotification()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.UseTrendNotificationImpl();
   }

   /**
    * RealTimeNetworkType, like the other non-root interfaces, is reachable only through this
    * method or through defaultImplementations. It has no root tag of its own, whereas
    * RealTimeNetwork does.
    */
   public com.renlalio.metrica.alarms.alarmxml.RealTimeNetworkType createRealTimeNetworkType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.RealTimeNetworkTypeImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.AttributeFilterType createAttributeFilterType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AttributeFilterTypeImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.AdditionalText createAdditionalText()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AdditionalTextImpl();
   }

   /**
    * Ruleset is one of the seven interfaces with an int overload. This form leaves the number as
    * RulesetImpl's no-argument constructor sets it.
    */
   public com.renlalio.metrica.alarms.alarmxml.Ruleset createRuleset()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.RulesetImpl();
   }

   /**
    * The int goes straight to RulesetImpl; this method rejects neither zero nor negative values.
    */
   public com.renlalio.metrica.alarms.alarmxml.Ruleset createRuleset(int value)
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.RulesetImpl(value);
   }

   public com.renlalio.metrica.alarms.alarmxml.GeneralType createGeneralType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.GeneralTypeImpl();
   }

   /**
    * AlarmPredicateType and AlarmPredicate, created next, are distinct interfaces. Only
    * AlarmPredicate is keyed in rootTagMap, so an element named AlarmPredicate maps to that
    * interface, not to this one.
    */
   public com.renlalio.metrica.alarms.alarmxml.AlarmPredicateType createAlarmPredicateType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmPredicateTypeImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.AlarmPredicate createAlarmPredicate()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmPredicateImpl();
   }

   /**
    * Despite its Type suffix, AlarmNotificationType is a root element interface with its own
    * rootTagMap entry. Its non-root counterpart is AlarmNotificationTypeType, created further
    * down, so the suffix alone does not tell which interfaces can be document roots.
    */
   public com.renlalio.metrica.alarms.alarmxml.AlarmNotificationType createAlarmNotificationType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmNotificationTypeImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.MonitoredAttributeType createMonitoredAttributeType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.MonitoredAttributeTypeImpl();
   }

   /**
    * The String overload below carries the version as text, so this factory does no numeric
    * parsing or comparison of versions.
    */
   public com.renlalio.metrica.alarms.alarmxml.DatasourceVersion createDatasourceVersion()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.DatasourceVersionImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.DatasourceVersion createDatasourceVersion(java.lang.String value)
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.DatasourceVersionImpl(value);
   }

   /**
    * Description is String-valued, like AlarmDescription further down. The two are separate
    * interfaces with separate root tags, so one cannot stand in for the other.
    */
   public com.renlalio.metrica.alarms.alarmxml.Description createDescription()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.DescriptionImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.Description createDescription(java.lang.String value)
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.DescriptionImpl(value);
   }

   /**
    * SeverityType is the non-root counterpart of Severity. Only Severity is keyed in rootTagMap,
    * so an element named Severity resolves to Severity.class.
    */
   public com.renlalio.metrica.alarms.alarmxml.SeverityType createSeverityType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.SeverityTypeImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.AlarmSettingsType createAlarmSettingsType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmSettingsTypeImpl();
   }

   /**
    * MappedReportID, MappedReportName and MappedReportFolderName each take a String value, even
    * where the name suggests a number. This form leaves the content as the Impl's no-argument
    * constructor sets it.
    */
   public com.renlalio.metrica.alarms.alarmxml.MappedReportID createMappedReportID()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.MappedReportIDImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.MappedReportID createMappedReportID(java.lang.String value)
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.MappedReportIDImpl(value);
   }

   public com.renlalio.metrica.alarms.alarmxml.ConstraintsType createConstraintsType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.ConstraintsTypeImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.AssociatedReports createAssociatedReports()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AssociatedReportsImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.SpecificProblemType createSpecificProblemType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.SpecificProblemTypeImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.ManagedObjectClass createManagedObjectClass()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.ManagedObjectClassImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.NetworkInstanceType createNetworkInstanceType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.NetworkInstanceTypeImpl();
   }

   /**
    * Double suffix: this is the non-root counterpart of AlarmNotificationType. It has no
    * rootTagMap entry, so an element named AlarmNotificationTypeType is not resolved by this
    * class.
    */
   public com.renlalio.metrica.alarms.alarmxml.AlarmNotificationTypeType createAlarmNotificationTypeType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmNotificationTypeTypeImpl();
   }

   /**
    * Sequence takes an int in its overload below; this form leaves the value as SequenceImpl's
    * no-argument constructor sets it.
    */
   public com.renlalio.metrica.alarms.alarmxml.Sequence createSequence()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.SequenceImpl();
   }

   /**
    * The int passes through unchecked, so any value, including negative ones, reaches SequenceImpl
    * as given.
    */
   public com.renlalio.metrica.alarms.alarmxml.Sequence createSequence(int value)
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.SequenceImpl(value);
   }

   public com.renlalio.metrica.alarms.alarmxml.ParameterMappingType createParameterMappingType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.ParameterMappingTypeImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.AlarmDefinitionType createAlarmDefinitionType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmDefinitionTypeImpl();
   }

   /**
    * LeftOperand and RightOperand both take String values. Each has its own Impl class and root
    * tag, so swapping the two factory calls swaps which side an operand is stored as.
    */
   public com.renlalio.metrica.alarms.alarmxml.LeftOperand createLeftOperand()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.LeftOperandImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.LeftOperand createLeftOperand(java.lang.String value)
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.LeftOperandImpl(value);
   }

   /**
    * StabilityPercentage is int-valued through the overload below. Nothing here limits the value
    * to 0 through 100; SequenceImpl-style pass-through applies.
    */
   public com.renlalio.metrica.alarms.alarmxml.StabilityPercentage createStabilityPercentage()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.StabilityPercentageImpl();
   }

   /**
    * The int is handed to StabilityPercentageImpl as is; for example, 150 or -5 reach that
    * constructor unchanged.
    */
   public com.renlalio.metrica.alarms.alarmxml.StabilityPercentage createStabilityPercentage(int value)
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.StabilityPercentageImpl(value);
   }

   public com.renlalio.metrica.alarms.alarmxml.ReportExpressionType createReportExpressionType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.ReportExpressionTypeImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.LoaderParameters createLoaderParameters()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.LoaderParametersImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.ReportDetailsType createReportDetailsType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.ReportDetailsTypeImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.NetworkFilterType createNetworkFilterType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.NetworkFilterTypeImpl();
   }

   /**
    * X733 and X733Type, created further down, are separate interfaces; only X733 is registered as
    * a root element.
    */
   public com.renlalio.metrica.alarms.alarmxml.X733 createX733()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.X733Impl();
   }

   public com.renlalio.metrica.alarms.alarmxml.NetworkInstance createNetworkInstance()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.NetworkInstanceImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.ProbableCause createProbableCause()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.ProbableCauseImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.MappedReportName createMappedReportName()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.MappedReportNameImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.MappedReportName createMappedReportName(java.lang.String value)
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.MappedReportNameImpl(value);
   }

   public com.renlalio.metrica.alarms.alarmxml.RightOperand createRightOperand()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.RightOperandImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.RightOperand createRightOperand(java.lang.String value)
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.RightOperandImpl(value);
   }

   public com.renlalio.metrica.alarms.alarmxml.KeyPerformanceIndicator createKeyPerformanceIndicator()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.KeyPerformanceIndicatorImpl();
   }

   /**
    * KeyPerformanceIndicator is String-valued, and the text is passed into
    * KeyPerformanceIndicatorImpl without trimming or checking.
    */
   public com.renlalio.metrica.alarms.alarmxml.KeyPerformanceIndicator createKeyPerformanceIndicator(java.lang.String value)
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.KeyPerformanceIndicatorImpl(value);
   }

   /**
    * Unlike the String-valued MappedReportName, ReportName takes an int in its overload below, so
    * callers must supply a number, not text.
    */
   public com.renlalio.metrica.alarms.alarmxml.ReportName createReportName()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.ReportNameImpl();
   }

   /**
    * The int reaches ReportNameImpl unchanged; this method does not range-check it.
    */
   public com.renlalio.metrica.alarms.alarmxml.ReportName createReportName(int value)
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.ReportNameImpl(value);
   }

   public com.renlalio.metrica.alarms.alarmxml.General createGeneral()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.GeneralImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.ManagedObjectClassType createManagedObjectClassType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.ManagedObjectClassTypeImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.AlarmSettings createAlarmSettings()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmSettingsImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.AttributeFilter createAttributeFilter()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AttributeFilterImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.AlarmName createAlarmName()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmNameImpl();
   }

   /**
    * BinaryOperator is the root-element form, and BinaryOperatorType, created a few methods later,
    * is its non-root counterpart. Both build distinct Impl classes.
    */
   public com.renlalio.metrica.alarms.alarmxml.BinaryOperator createBinaryOperator()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.BinaryOperatorImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.LoaderParametersType createLoaderParametersType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.LoaderParametersTypeImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.ReportExpression createReportExpression()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.ReportExpressionImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.BinaryOperatorType createBinaryOperatorType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.BinaryOperatorTypeImpl();
   }

   /**
    * AlarmDefinition is registered as a root element, while AlarmDefinitionType, created earlier,
    * is not. Code that unmarshals a root element named AlarmDefinition gets this interface.
    */
   public com.renlalio.metrica.alarms.alarmxml.AlarmDefinition createAlarmDefinition()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmDefinitionImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.AlarmDescription createAlarmDescription()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmDescriptionImpl();
   }

   /**
    * Passes the String into AlarmDescriptionImpl without any null or length check.
    */
   public com.renlalio.metrica.alarms.alarmxml.AlarmDescription createAlarmDescription(java.lang.String value)
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmDescriptionImpl(value);
   }

   public com.renlalio.metrica.alarms.alarmxml.ContextName createContextName()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.ContextNameImpl();
   }

   /**
    * ContextName is String-valued, like AlarmContext further down; they are separate interfaces
    * with separate root tags.
    */
   public com.renlalio.metrica.alarms.alarmxml.ContextName createContextName(java.lang.String value)
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.ContextNameImpl(value);
   }

   public com.renlalio.metrica.alarms.alarmxml.AlarmTemplateType createAlarmTemplateType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmTemplateTypeImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.ReportMappingType createReportMappingType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.ReportMappingTypeImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.AlarmComment createAlarmComment()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmCommentImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.AlarmCause createAlarmCause()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmCauseImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.DatasourceName createDatasourceName()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.DatasourceNameImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.DatasourceName createDatasourceName(java.lang.String value)
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.DatasourceNameImpl(value);
   }

   public com.renlalio.metrica.alarms.alarmxml.AlarmStandardMapping createAlarmStandardMapping()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmStandardMappingImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.AdditionalTextType createAdditionalTextType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AdditionalTextTypeImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.AttributeExpression createAttributeExpression()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AttributeExpressionImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.SpecificProblem createSpecificProblem()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.SpecificProblemImpl();
   }

   /**
    * AlarmTemplate has a rootTagMap entry, while AlarmTemplateType, created earlier, does not.
    */
   public com.renlalio.metrica.alarms.alarmxml.AlarmTemplate createAlarmTemplate()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmTemplateImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.AlarmCauseType createAlarmCauseType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmCauseTypeImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.Constraints createConstraints()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.ConstraintsImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.X733Type createX733Type()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.X733TypeImpl();
   }

   /**
    * Validity is int-valued through the overload below; the no-argument form leaves the number as
    * ValidityImpl sets it.
    */
   public com.renlalio.metrica.alarms.alarmxml.Validity createValidity()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.ValidityImpl();
   }

   /**
    * No range or sign check happens here before the int reaches ValidityImpl.
    */
   public com.renlalio.metrica.alarms.alarmxml.Validity createValidity(int value)
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.ValidityImpl(value);
   }

   public com.renlalio.metrica.alarms.alarmxml.NetworkFilter createNetworkFilter()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.NetworkFilterImpl();
   }

   /**
    * EventType ends in Type yet is a root element interface. Its non-root counterpart is
    * EventTypeType, so the suffix is not a reliable guide to which interfaces rootTagMap covers.
    */
   public com.renlalio.metrica.alarms.alarmxml.EventType createEventType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.EventTypeImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.AttributeExpressionType createAttributeExpressionType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AttributeExpressionTypeImpl();
   }

   /**
    * Stability, like StabilityPercentage, is int-valued; the two are separate interfaces with
    * separate Impl classes and root tags.
    */
   public com.renlalio.metrica.alarms.alarmxml.Stability createStability()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.StabilityImpl();
   }

   /**
    * Passes the int straight to StabilityImpl, with no restriction on its range.
    */
   public com.renlalio.metrica.alarms.alarmxml.Stability createStability(int value)
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.StabilityImpl(value);
   }

   public com.renlalio.metrica.alarms.alarmxml.Severity createSeverity()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.SeverityImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.AlarmCommentType createAlarmCommentType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmCommentTypeImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.AssociatedReportsType createAssociatedReportsType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AssociatedReportsTypeImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.RealTimeNetwork createRealTimeNetwork()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.RealTimeNetworkImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.Script createScript()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.ScriptImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.ManagedObjectNameType createManagedObjectNameType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.ManagedObjectNameTypeImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.NetworkClass createNetworkClass()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.NetworkClassImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.AlarmNameType createAlarmNameType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmNameTypeImpl();
   }

   /**
    * Non-root counterpart of EventType. An element named EventType resolves to EventType.class,
    * never to this interface.
    */
   public com.renlalio.metrica.alarms.alarmxml.EventTypeType createEventTypeType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.EventTypeTypeImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.AlarmStandardMappingType createAlarmStandardMappingType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmStandardMappingTypeImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.AlarmContext createAlarmContext()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmContextImpl();
   }

   /**
    * AlarmContext's String value reaches AlarmContextImpl unchanged; null is not rejected here.
    */
   public com.renlalio.metrica.alarms.alarmxml.AlarmContext createAlarmContext(java.lang.String value)
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AlarmContextImpl(value);
   }

   public com.renlalio.metrica.alarms.alarmxml.NetworkElementName createNetworkElementName()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.NetworkElementNameImpl();
   }

   /**
    * NetworkElementName is String-valued, and the name is passed through without normalization.
    */
   public com.renlalio.metrica.alarms.alarmxml.NetworkElementName createNetworkElementName(java.lang.String value)
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.NetworkElementNameImpl(value);
   }

   public com.renlalio.metrica.alarms.alarmxml.ReportPredicates createReportPredicates()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.ReportPredicatesImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.NetworkClassType createNetworkClassType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.NetworkClassTypeImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.ProbableCauseType createProbableCauseType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.ProbableCauseTypeImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.MonitoredAttribute createMonitoredAttribute()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.MonitoredAttributeImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.MappedReportFolderName createMappedReportFolderName()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.MappedReportFolderNameImpl();
   }

   public com.renlalio.metrica.alarms.alarmxml.MappedReportFolderName createMappedReportFolderName(java.lang.String value)
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.MappedReportFolderNameImpl(value);
   }

   /**
    * AutoClearTimeout is the last int-valued interface. This factory attaches no time unit and
    * does no conversion; the number is stored however AutoClearTimeoutImpl chooses.
    */
   public com.renlalio.metrica.alarms.alarmxml.AutoClearTimeout createAutoClearTimeout()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AutoClearTimeoutImpl();
   }

   /**
    * A zero or negative timeout reaches AutoClearTimeoutImpl exactly as passed.
    */
   public com.renlalio.metrica.alarms.alarmxml.AutoClearTimeout createAutoClearTimeout(int value)
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.AutoClearTimeoutImpl(value);
   }

   public com.renlalio.metrica.alarms.alarmxml.ReportPredicatesType createReportPredicatesType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.ReportPredicatesTypeImpl();
   }

   /**
    * Last create method, matching the last defaultImplementations entry. Adding an interface means
    * adding a create method here, a defaultImplementations entry, and a rootTagMap entry only if
    * it can be a document root.
    */
   public com.renlalio.metrica.alarms.alarmxml.UseTrendNotificationType createUseTrendNotificationType()
      throws JAXBException
   {
      return new com.renlalio.metrica.alarms.alarmxml.impl.UseTrendNotificationTypeImpl();
   }

   static {
      // Runs once, after every static field above has been assigned, so grammarInfo was built
      // while both maps were empty; whatever GrammarInfoImpl's constructor read from them at that
      // moment held no entries. These 90 puts follow the order of the create methods and key each
      // interface Class to its Impl class name. HashMap.put overwrites, so a repeated key would
      // silently replace the earlier name.
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.ManagedObjectName.class,"com.renlalio.metrica.alarms.alarmxml.impl.ManagedObjectNameImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AlarmNotificationCategory.class,"com.renlalio.metrica.alarms.alarmxml.impl.AlarmNotificationCategoryImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.ScriptType.class,"com.renlalio.metrica.alarms.alarmxml.impl.ScriptTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.UseTrendNotification.class,"com.renlalio.metrica.alarms.alarmxml.impl.UseTrendNotificationImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.RealTimeNetworkType.class,"com.renlalio.metrica.alarms.alarmxml.impl.RealTimeNetworkTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AttributeFilterType.class,"com.renlalio.metrica.alarms.alarmxml.impl.AttributeFilterTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AdditionalText.class,"com.renlalio.metrica.alarms.alarmxml.impl.AdditionalTextImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.Ruleset.class,"com.renlalio.metrica.alarms.alarmxml.impl.RulesetImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.GeneralType.class,"com.renlalio.metrica.alarms.alarmxml.impl.GeneralTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AlarmPredicateType.class,"com.renlalio.metrica.alarms.alarmxml.impl.AlarmPredicateTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AlarmPredicate.class,"com.renlalio.metrica.alarms.alarmxml.impl.AlarmPredicateImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AlarmNotificationType.class,"com.renlalio.metrica.alarms.alarmxml.impl.AlarmNotificationTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.MonitoredAttributeType.class,"com.renlalio.metrica.alarms.alarmxml.impl.MonitoredAttributeTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.DatasourceVersion.class,"com.renlalio.metrica.alarms.alarmxml.impl.DatasourceVersionImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.Description.class,"com.renlalio.metrica.alarms.alarmxml.impl.DescriptionImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.SeverityType.class,"com.renlalio.metrica.alarms.alarmxml.impl.SeverityTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AlarmSettingsType.class,"com.renlalio.metrica.alarms.alarmxml.impl.AlarmSettingsTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.MappedReportID.class,"com.renlalio.metrica.alarms.alarmxml.impl.MappedReportIDImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.ConstraintsType.class,"com.renlalio.metrica.alarms.alarmxml.impl.ConstraintsTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AssociatedReports.class,"com.renlalio.metrica.alarms.alarmxml.impl.AssociatedReportsImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.SpecificProblemType.class,"com.renlalio.metrica.alarms.alarmxml.impl.SpecificProblemTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.ManagedObjectClass.class,"com.renlalio.metrica.alarms.alarmxml.impl.ManagedObjectClassImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.NetworkInstanceType.class,"com.renlalio.metrica.alarms.alarmxml.impl.NetworkInstanceTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AlarmNotificationTypeType.class,"com.renlalio.metrica.alarms.alarmxml.impl.AlarmNotificationTypeTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.Sequence.class,"com.renlalio.metrica.alarms.alarmxml.impl.SequenceImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.ParameterMappingType.class,"com.renlalio.metrica.alarms.alarmxml.impl.ParameterMappingTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AlarmDefinitionType.class,"com.renlalio.metrica.alarms.alarmxml.impl.AlarmDefinitionTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.LeftOperand.class,"com.renlalio.metrica.alarms.alarmxml.impl.LeftOperandImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.StabilityPercentage.class,"com.renlalio.metrica.alarms.alarmxml.impl.StabilityPercentageImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.ReportExpressionType.class,"com.renlalio.metrica.alarms.alarmxml.impl.ReportExpressionTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.LoaderParameters.class,"com.renlalio.metrica.alarms.alarmxml.impl.LoaderParametersImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.ReportDetailsType.class,"com.renlalio.metrica.alarms.alarmxml.impl.ReportDetailsTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.NetworkFilterType.class,"com.renlalio.metrica.alarms.alarmxml.impl.NetworkFilterTypeImpl");
      // X733 is keyed by its interface Class object, so this entry and the X733Type entry further
      // down never collide, even though both names begin the same way.
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.X733.class,"com.renlalio.metrica.alarms.alarmxml.impl.X733Impl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.NetworkInstance.class,"com.renlalio.metrica.alarms.alarmxml.impl.NetworkInstanceImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.ProbableCause.class,"com.renlalio.metrica.alarms.alarmxml.impl.ProbableCauseImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.MappedReportName.class,"com.renlalio.metrica.alarms.alarmxml.impl.MappedReportNameImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.RightOperand.class,"com.renlalio.metrica.alarms.alarmxml.impl.RightOperandImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.KeyPerformanceIndicator.class,"com.renlalio.metrica.alarms.alarmxml.impl.KeyPerformanceIndicatorImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.ReportName.class,"com.renlalio.metrica.alarms.alarmxml.impl.ReportNameImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.General.class,"com.renlalio.metrica.alarms.alarmxml.impl.GeneralImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.ManagedObjectClassType.class,"com.renlalio.metrica.alarms.alarmxml.impl.ManagedObjectClassTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AlarmSettings.class,"com.renlalio.metrica.alarms.alarmxml.impl.AlarmSettingsImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AttributeFilter.class,"com.renlalio.metrica.alarms.alarmxml.impl.AttributeFilterImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AlarmName.class,"com.renlalio.metrica.alarms.alarmxml.impl.AlarmNameImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.BinaryOperator.class,"com.renlalio.metrica.alarms.alarmxml.impl.BinaryOperatorImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.LoaderParametersType.class,"com.renlalio.metrica.alarms.alarmxml.impl.LoaderParametersTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.ReportExpression.class,"com.renlalio.metrica.alarms.alarmxml.impl.ReportExpressionImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.BinaryOperatorType.class,"com.renlalio.metrica.alarms.alarmxml.impl.BinaryOperatorTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AlarmDefinition.class,"com.renlalio.metrica.alarms.alarmxml.impl.AlarmDefinitionImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AlarmDescription.class,"com.renlalio.metrica.alarms.alarmxml.impl.AlarmDescriptionImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.ContextName.class,"com.renlalio.metrica.alarms.alarmxml.impl.ContextNameImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AlarmTemplateType.class,"com.renlalio.metrica.alarms.alarmxml.impl.AlarmTemplateTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.ReportMappingType.class,"com.renlalio.metrica.alarms.alarmxml.impl.ReportMappingTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AlarmComment.class,"com.renlalio.metrica.alarms.alarmxml.impl.AlarmCommentImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AlarmCause.class,"com.renlalio.metrica.alarms.alarmxml.impl.AlarmCauseImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.DatasourceName.class,"com.renlalio.metrica.alarms.alarmxml.impl.DatasourceNameImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AlarmStandardMapping.class,"com.renlalio.metrica.alarms.alarmxml.impl.AlarmStandardMappingImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AdditionalTextType.class,"com.renlalio.metrica.alarms.alarmxml.impl.AdditionalTextTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AttributeExpression.class,"com.renlalio.metrica.alarms.alarmxml.impl.AttributeExpressionImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.SpecificProblem.class,"com.renlalio.metrica.alarms.alarmxml.impl.SpecificProblemImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AlarmTemplate.class,"com.renlalio.metrica.alarms.alarmxml.impl.AlarmTemplateImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AlarmCauseType.class,"com.renlalio.metrica.alarms.alarmxml.impl.AlarmCauseTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.Constraints.class,"com.renlalio.metrica.alarms.alarmxml.impl.ConstraintsImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.X733Type.class,"com.renlalio.metrica.alarms.alarmxml.impl.X733TypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.Validity.class,"com.renlalio.metrica.alarms.alarmxml.impl.ValidityImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.NetworkFilter.class,"com.renlalio.metrica.alarms.alarmxml.impl.NetworkFilterImpl");
      // EventType is keyed here and also appears in rootTagMap, whereas EventTypeType, a few
      // entries below, appears only here.
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.EventType.class,"com.renlalio.metrica.alarms.alarmxml.impl.EventTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AttributeExpressionType.class,"com.renlalio.metrica.alarms.alarmxml.impl.AttributeExpressionTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.Stability.class,"com.renlalio.metrica.alarms.alarmxml.impl.StabilityImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.Severity.class,"com.renlalio.metrica.alarms.alarmxml.impl.SeverityImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AlarmCommentType.class,"com.renlalio.metrica.alarms.alarmxml.impl.AlarmCommentTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AssociatedReportsType.class,"com.renlalio.metrica.alarms.alarmxml.impl.AssociatedReportsTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.RealTimeNetwork.class,"com.renlalio.metrica.alarms.alarmxml.impl.RealTimeNetworkImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.Script.class,"com.renlalio.metrica.alarms.alarmxml.impl.ScriptImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.ManagedObjectNameType.class,"com.renlalio.metrica.alarms.alarmxml.impl.ManagedObjectNameTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.NetworkClass.class,"com.renlalio.metrica.alarms.alarmxml.impl.NetworkClassImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AlarmNameType.class,"com.renlalio.metrica.alarms.alarmxml.impl.AlarmNameTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.EventTypeType.class,"com.renlalio.metrica.alarms.alarmxml.impl.EventTypeTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AlarmStandardMappingType.class,"com.renlalio.metrica.alarms.alarmxml.impl.AlarmStandardMappingTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AlarmContext.class,"com.renlalio.metrica.alarms.alarmxml.impl.AlarmContextImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.NetworkElementName.class,"com.renlalio.metrica.alarms.alarmxml.impl.NetworkElementNameImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.ReportPredicates.class,"com.renlalio.metrica.alarms.alarmxml.impl.ReportPredicatesImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.NetworkClassType.class,"com.renlalio.metrica.alarms.alarmxml.impl.NetworkClassTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.ProbableCauseType.class,"com.renlalio.metrica.alarms.alarmxml.impl.ProbableCauseTypeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.MonitoredAttribute.class,"com.renlalio.metrica.alarms.alarmxml.impl.MonitoredAttributeImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.MappedReportFolderName.class,"com.renlalio.metrica.alarms.alarmxml.impl.MappedReportFolderNameImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.AutoClearTimeout.class,"com.renlalio.metrica.alarms.alarmxml.impl.AutoClearTimeoutImpl");
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.ReportPredicatesType.class,"com.renlalio.metrica.alarms.alarmxml.impl.ReportPredicatesTypeImpl");
      // Last of the 90 entries. A 97th would be the first to exceed the 96-entry threshold and
      // make this map resize.
      defaultImplementations.put(com.renlalio.metrica.alarms.alarmxml.UseTrendNotificationType.class,"com.renlalio.metrica.alarms.alarmxml.impl.UseTrendNotificationTypeImpl");
      // Registers 54 root elements, each a QName whose local part equals the simple name of the
      // interface it maps to, for example Severity to Severity.class. Every interface listed here
      // also has a defaultImplementations entry, while the other 36, such as ScriptType and
      // SeverityType, have none. Lookups must use an equal QName; QName equality compares
      // namespace URI and local part, ignoring any prefix.
      rootTagMap.put(new QName("","Severity"),com.renlalio.metrica.alarms.alarmxml.Severity.class);
      rootTagMap.put(new QName("","Validity"),com.renlalio.metrica.alarms.alarmxml.Validity.class);
      rootTagMap.put(new QName("","AutoClearTimeout"),com.renlalio.metrica.alarms.alarmxml.AutoClearTimeout.class);
      rootTagMap.put(new QName("","ReportPredicates"),com.renlalio.metrica.alarms.alarmxml.ReportPredicates.class);
      rootTagMap.put(new QName("","RealTimeNetwork"),com.renlalio.metrica.alarms.alarmxml.RealTimeNetwork.class);
      rootTagMap.put(new QName("","NetworkInstance"),com.renlalio.metrica.alarms.alarmxml.NetworkInstance.class);
      rootTagMap.put(new QName("","ReportName"),com.renlalio.metrica.alarms.alarmxml.ReportName.class);
      rootTagMap.put(new QName("","DatasourceName"),com.renlalio.metrica.alarms.alarmxml.DatasourceName.class);
      rootTagMap.put(new QName("","AssociatedReports"),com.renlalio.metrica.alarms.alarmxml.AssociatedReports.class);
      // A root element named EventType resolves to EventType.class, not to EventTypeType.class.
      rootTagMap.put(new QName("","EventType"),com.renlalio.metrica.alarms.alarmxml.EventType.class);
      rootTagMap.put(new QName("","Sequence"),com.renlalio.metrica.alarms.alarmxml.Sequence.class);
      rootTagMap.put(new QName("","NetworkFilter"),com.renlalio.metrica.alarms.alarmxml.NetworkFilter.class);
      rootTagMap.put(new QName("","AlarmDefinition"),com.renlalio.metrica.alarms.alarmxml.AlarmDefinition.class);
      rootTagMap.put(new QName("","AlarmPredicate"),com.renlalio.metrica.alarms.alarmxml.AlarmPredicate.class);
      rootTagMap.put(new QName("","MappedReportFolderName"),com.renlalio.metrica.alarms.alarmxml.MappedReportFolderName.class);
      rootTagMap.put(new QName("","DatasourceVersion"),com.renlalio.metrica.alarms.alarmxml.DatasourceVersion.class);
      rootTagMap.put(new QName("","LeftOperand"),com.renlalio.metrica.alarms.alarmxml.LeftOperand.class);
      rootTagMap.put(new QName("","ManagedObjectName"),com.renlalio.metrica.alarms.alarmxml.ManagedObjectName.class);
      rootTagMap.put(new QName("","AlarmComment"),com.renlalio.metrica.alarms.alarmxml.AlarmComment.class);
      rootTagMap.put(new QName("","NetworkClass"),com.renlalio.metrica.alarms.alarmxml.NetworkClass.class);
      rootTagMap.put(new QName("","AttributeFilter"),com.renlalio.metrica.alarms.alarmxml.AttributeFilter.class);
      rootTagMap.put(new QName("","Ruleset"),com.renlalio.metrica.alarms.alarmxml.Ruleset.class);
      rootTagMap.put(new QName("","ReportExpression"),com.renlalio.metrica.alarms.alarmxml.ReportExpression.class);
      rootTagMap.put(new QName("","AttributeExpression"),com.renlalio.metrica.alarms.alarmxml.AttributeExpression.class);
      rootTagMap.put(new QName("","Constraints"),com.renlalio.metrica.alarms.alarmxml.Constraints.class);
      rootTagMap.put(new QName("","MappedReportName"),com.renlalio.metrica.alarms.alarmxml.MappedReportName.class);
      rootTagMap.put(new QName("","AlarmCause"),com.renlalio.metrica.alarms.alarmxml.AlarmCause.class);
      rootTagMap.put(new QName("","ContextName"),com.renlalio.metrica.alarms.alarmxml.ContextName.class);
      rootTagMap.put(new QName("","AlarmStandardMapping"),com.renlalio.metrica.alarms.alarmxml.AlarmStandardMapping.class);
      // AlarmNotificationType is a root tag, confirming it is not the non-root counterpart despite
      // its suffix.
      rootTagMap.put(new QName("","AlarmNotificationType"),com.renlalio.metrica.alarms.alarmxml.AlarmNotificationType.class);
      rootTagMap.put(new QName("","MappedReportID"),com.renlalio.metrica.alarms.alarmxml.MappedReportID.class);
      rootTagMap.put(new QName("","ProbableCause"),com.renlalio.metrica.alarms.alarmxml.ProbableCause.class);
      rootTagMap.put(new QName("","RightOperand"),com.renlalio.metrica.alarms.alarmxml.RightOperand.class);
      rootTagMap.put(new QName("","AlarmContext"),com.renlalio.metrica.alarms.alarmxml.AlarmContext.class);
      rootTagMap.put(new QName("","ManagedObjectClass"),com.renlalio.metrica.alarms.alarmxml.ManagedObjectClass.class);
      rootTagMap.put(new QName("","Script"),com.renlalio.metrica.alarms.alarmxml.Script.class);
      rootTagMap.put(new QName("","NetworkElementName"),com.renlalio.metrica.alarms.alarmxml.NetworkElementName.class);
      rootTagMap.put(new QName("","AlarmTemplate"),com.renlalio.metrica.alarms.alarmxml.AlarmTemplate.class);
      rootTagMap.put(new QName("","Description"),com.renlalio.metrica.alarms.alarmxml.Description.class);
      rootTagMap.put(new QName("","AlarmNotificationCategory"),com.renlalio.metrica.alarms.alarmxml.AlarmNotificationCategory.class);
      rootTagMap.put(new QName("","StabilityPercentage"),com.renlalio.metrica.alarms.alarmxml.StabilityPercentage.class);
      rootTagMap.put(new QName("","SpecificProblem"),com.renlalio.metrica.alarms.alarmxml.SpecificProblem.class);
      rootTagMap.put(new QName("","UseTrendNotification"),com.renlalio.metrica.alarms.alarmxml.UseTrendNotification.class);
      rootTagMap.put(new QName("","General"),com.renlalio.metrica.alarms.alarmxml.General.class);
      rootTagMap.put(new QName("","AlarmName"),com.renlalio.metrica.alarms.alarmxml.AlarmName.class);
      rootTagMap.put(new QName("","AlarmSettings"),com.renlalio.metrica.alarms.alarmxml.AlarmSettings.class);
      rootTagMap.put(new QName("","LoaderParameters"),com.renlalio.metrica.alarms.alarmxml.LoaderParameters.class);
      // The local part is exactly X733, so a root element named X733Type has no match in this map.
      rootTagMap.put(new QName("","X733"),com.renlalio.metrica.alarms.alarmxml.X733.class);
      rootTagMap.put(new QName("","AdditionalText"),com.renlalio.metrica.alarms.alarmxml.AdditionalText.class);
      rootTagMap.put(new QName("","AlarmDescription"),com.renlalio.metrica.alarms.alarmxml.AlarmDescription.class);
      rootTagMap.put(new QName("","BinaryOperator"),com.renlalio.metrica.alarms.alarmxml.BinaryOperator.class);
      rootTagMap.put(new QName("","KeyPerformanceIndicator"),com.renlalio.metrica.alarms.alarmxml.KeyPerformanceIndicator.class);
      rootTagMap.put(new QName("","Stability"),com.renlalio.metrica.alarms.alarmxml.Stability.class);
      // Last of the 54 root entries; order in this block does not matter, since HashMap keeps no
      // insertion order.
      rootTagMap.put(new QName("","MonitoredAttribute"),com.renlalio.metrica.alarms.alarmxml.MonitoredAttribute.class);
   }
}
