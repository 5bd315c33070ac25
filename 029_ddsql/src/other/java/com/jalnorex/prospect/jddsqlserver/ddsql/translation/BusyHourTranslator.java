package com.jalnorex.prospect.jddsqlserver.ddsql.translation;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.common.exception.ProspectException;
import com.jalnorex.prospect.common.exception.ProspectInternalException;
import com.jalnorex.prospect.common.util.BusyHourType;
import com.jalnorex.prospect.common.util.TrafficTableType;

/**
 * BusyHourTranslator is a Translator subclass that handles busy hour selection
 * of sqlserver traffic.
 */
public class BusyHourTranslator extends Translator {
    // INSTANCE DATA
    /**
     * Cluster entity used as a base for this BH select.
     */
    private WmEntity _clusterEntity = null;
    /**
     * Type of busy hour selection.
     */
    private BusyHourType _busyHourType;

    // CONSTRUCTION
    /**
     * Principal BusyHourTranslator constructor.
     * @param helper           Helper creating the translation tools.
     * @param dictionary       Expression dictionary containing analytic expression.
     * @param contextId        The context id
     * @param grouping         Grouping flag passed to the base translator.
     * @param parallelDegree   The parallel degree passed to the base translator.
     * @param busyHourId       The id for the busyhour this query should return.
     * @param trafficType      The traffic table type.
     * @param busyHourType     The busy hour type; anything other than NONE requires a cluster entity.
     * @param clusterEntityName The cluster entity name, looked up in the dictionary.
     */
    public BusyHourTranslator(TranslatorHelper helper,
                              WmExpDictionary dictionary,
                              String contextId,
                              boolean grouping,
                              int parallelDegree,
                              int busyHourId,
                              TrafficTableType trafficType,
                              BusyHourType busyHourType,
                              String clusterEntityName)
        throws ProspectException, WmDictionaryException {
        // Java requires the base constructor to run first, so it runs before _busyHourType and
        // _clusterEntity are assigned here.
        super( helper, dictionary, contextId, grouping, parallelDegree, busyHourId, trafficType );
        _busyHourType = busyHourType;
        // With a null name no lookup happens and the cluster entity stays null. This is allowed
        // only when the busy hour type is NONE.
        if( clusterEntityName != null ) { _clusterEntity = dictionary.findEntity( clusterEntityName ); }

        // Cluster entity
        if( getBusyHourType() != BusyHourType.NONE ) {
            // Every busy hour type except NONE needs a cluster entity, whether the name was null
            // or the dictionary returned null. Without one, construction fails with this message
            // key instead of building a busy hour select with no cluster.
            if( getClusterEntity() == null ) {
                // The message key is passed unchanged to the exception.
                throw new ProspectInternalException( "prospect.internal.cluster.required_for_busyhour" );
            }

            // Add the cluster entity
            addEntity(getClusterEntity());
        }
    }

    // GET ACCESSORS
    /**
     * Returns the cluster entity, or null if none was found.
     */
    public final WmEntity getClusterEntity() { return _clusterEntity; }
    /**
     * Returns busy hour type.
     */
    public final BusyHourType getBusyHourType() { return _busyHourType; }
}
