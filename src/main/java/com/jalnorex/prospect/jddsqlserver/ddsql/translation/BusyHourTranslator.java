/*
 * Builds a Translator that also holds the busy hour type and, when one is in use, the cluster
 * entity. Every constructor first lets Translator set up from the focal entity, then calls
 * setBusyHour. setBusyHour stores the type, looks up the cluster entity and registers it with the
 * translator. Any type other than NONE needs a cluster entity name that the dictionary resolves,
 * or construction fails.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.translation;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.common.exception.ProspectException;
import com.jalnorex.prospect.common.exception.ProspectInternalException;
import com.jalnorex.prospect.common.util.BusyHourType;
import com.jalnorex.prospect.common.util.TrafficTableType;

public class BusyHourTranslator extends Translator
{
  private BusyHourType _busyHourType;
  private WmEntity _clusterEntity=null;

  public BusyHourTranslator(
    TranslatorHelper translatorHelper,
    WmExpDictionary dictionary,
    String focalEntityName,
    boolean timeFirst,
    int contextId,
    BusyHourType busyHourType,
    String clusterEntityName,
    boolean useRehoming
    )
  throws ProspectException, WmDictionaryException
  {
      // The focal entity is resolved from its name here, before the superclass receives it.
      super(translatorHelper, dictionary, dictionary.findEntity(focalEntityName), timeFirst,contextId,useRehoming);
      setBusyHour(dictionary, busyHourType, clusterEntityName);
  }

  /**
   * The form the report pipelines build busy hour translators with: the id of the busy hour
   * summary and the type of the traffic tables it is read from, and whether they are read through
   * their views.
   */
  public BusyHourTranslator(TranslatorHelper translatorHelper, WmExpDictionary dictionary,
    String focalEntityName, boolean timeFirst, int taskId, int busyHourId, TrafficTableType tableType,
    BusyHourType busyHourType, String clusterEntityName, boolean useViews)
  throws ProspectException, WmDictionaryException
  {
      super(translatorHelper, dictionary, focalEntityName, timeFirst, taskId, busyHourId, tableType, useViews);
      setBusyHour(dictionary, busyHourType, clusterEntityName);
  }

  public BusyHourTranslator(TranslatorHelper translatorHelper, WmExpDictionary dictionary,
    String focalEntityName, boolean timeFirst, int taskId, int busyHourId, TrafficTableType tableType,
    BusyHourType busyHourType, String clusterEntityName)
  throws ProspectException, WmDictionaryException
  {
      // The same as the form above with views turned off.
      this(translatorHelper, dictionary, focalEntityName, timeFirst, taskId, busyHourId, tableType,
           busyHourType, clusterEntityName, false);
  }

  private void setBusyHour(WmExpDictionary dictionary, BusyHourType busyHourType, String clusterEntityName)
  throws ProspectException, WmDictionaryException
  {
      _busyHourType = busyHourType;
      // A null name leaves the cluster entity null, which is allowed only for BusyHourType.NONE.
      if (clusterEntityName != null)
          _clusterEntity=dictionary.findEntity(clusterEntityName);
      if (getBusyHourType() != BusyHourType.NONE)
      {
        // Checked after the type is stored, so a busy hour type without a cluster entity throws
        // ProspectInternalException and yields no translator.
        if (getClusterEntity() == null) throw new ProspectInternalException("prospect.internal.cluster.required_for_busyhour");
        // The cluster entity is registered through addEntity only when a busy hour is in use.
        addEntity(getClusterEntity());
      }
  }
  /**
   * Both getters are final, so subclasses cannot replace the values that setBusyHour fixed at
   * construction.
   */
  @Override
  public final WmEntity getClusterEntity()
  {
    return _clusterEntity;
  }
  
  
  @Override
  public final BusyHourType getBusyHourType()
  {
    return _busyHourType;
  }
}
