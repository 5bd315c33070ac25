/*
 * Chooses the translator, helper, busy hour type and traffic table type from the busy hour
 * details. With no details, a plain Translator with the grouping helper reads TAB tables. A stored
 * busy hour gives type SBH with a helper that keeps the details; any other busy hour gives type
 * NSBH. In both busy hour cases the id comes from the details and not from the busyHourId
 * argument.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.translation;

import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.common.util.BusyHourType;
import com.jalnorex.prospect.common.util.TrafficTableType;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.BusyHourDetails;

/**
 *  GROUP BY translator factory: creates the translator matching the busy hour details.
 */
public abstract class GroupingTranslatorFactory {
    // PUBLIC METHODS
    public static Translator create( WmExpDictionary dictionary,
                                     String contextId,
                                     boolean grouping,
                                     int parallelDegree,
                                     int busyHourId,
                                     BusyHourDetails bhDetails) throws Exception {

        //  1 -- set the trafficTableType
        TrafficTableType trafficTableType = TrafficTableType.TAB;
        // The table type stays TAB when the details are null or the id is zero or less. For
        // example, an id of 0 gives TAB even though a BusyHourTranslator is still created below.
        if(bhDetails != null && bhDetails.getBusyHourId() > 0){
            // A positive id picks VBH tables when the details ask for them, and DBH tables
            // otherwise.
            trafficTableType = bhDetails.useVBHTables() ? TrafficTableType.VBH : TrafficTableType.DBH ;
        }
        //  2 -- translator creation, according to busyHour details, instantiate
        //       the correct helper and return its reference
        if(bhDetails == null){
          //trivial case
            return new Translator( new GroupingTranslatorHelper(), dictionary,
                                   contextId, grouping, parallelDegree, busyHourId, trafficTableType );
        } else{
            // Because the type here is never NONE, the BusyHourTranslator constructor throws
            // ProspectInternalException if the entity name is null or not found in the dictionary.
            if(bhDetails.getIsStored()){
               // busyhour and stored analytic
               return new BusyHourTranslator( new GroupingTranslatorHelperSBH( bhDetails ), dictionary,
                                              contextId, grouping, parallelDegree,
                                              bhDetails.getBusyHourId(), trafficTableType, BusyHourType.SBH,
                                              bhDetails.getEntityName());
            }else{ // busyhour, and not stored
               // The NSBH helper takes no arguments, so only the translator gets the id and the
               // entity name from the details.
               return new BusyHourTranslator( new GroupingTranslatorHelperNSBH(), dictionary,
                                              contextId, grouping, parallelDegree,
                                              bhDetails.getBusyHourId(), trafficTableType, BusyHourType.NSBH,
                                              bhDetails.getEntityName() );
            }
       }
    }

}
