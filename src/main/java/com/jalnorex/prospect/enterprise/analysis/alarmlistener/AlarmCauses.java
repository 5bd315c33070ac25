package com.jalnorex.prospect.enterprise.analysis.alarmlistener;

import java.util.HashMap;

/**
 * The class provides conversion support for alarm causes.
 */
public class AlarmCauses
{
   private static HashMap _causeIds      = null;
   /**
    * The array position is the cause id sent to the database, so entries may only be added at the
    * end. Reordering or inserting changes the meaning of ids that are already stored. Example:
    * "congestion" is 8.
    */
   private static String[] _causeStrings = {
   	"none",
   	"adapterError",
   	"applicationSubsystemFailure",
   	"bandwidthReduced",
   	"callEstablishmentError",
   	"communicationsProtocolError",
   	"communicationsSubsystemFailure",
   	"configurationOrCustomizationError",
   	"congestion",
   	"corruptData",
   	"cpuCyclesLimitExceeded",
   	"dTEDCEInterfaceError",
   	"dataSetOrModemError",
   	"degradedSignal",
   	"enclosureDoorOpen",
   	"equipmentMalfunction",
   	"excessiveVibration",
   	"fileError",
   	"fireDetected",
   	"floodDetected",
   	"framingError",
   	"heatingOrVentialtionOrCoolingSystemProblem",
   	"humidityUnacceptable",
   	"inputOutputDeviceError",
   	"inputDeviceError",
   	"lANError",
   	"leakDetected",
   	"localNodeTransmissionError",
   	"lossOfFrame",
   	"lossOfSignal",
   	"materialSupplyExhausted",
   	"multiplexerProblem",
   	"outOfMemory",
   	"outputDeviceError",
   	"performanceDegraded",
   	"powerProblem",
   	"pressureUnacceptable",
   	"processorProblem",
   	"pumpFailure",
   	"queueSizeExceeded",
   	"receiveFailure",
   	"receiverFailure",
   	"remoteNodeTransmissionError",
   	"resourceAtOrNearingCapacity",
   	"responseTimeExcessive",
   	"retransmissionRateExcessive",
   	"softwareError",
   	"softwareProgramAbnormallyTerminated",
   	"softwareProgramError",
   	"storageCapacityProblem",
   	"temperatureUnacceptable",
   	"thresholdCrossed",
   	"timingProblem",
   	"toxicLeakDetected",
   	"transmitFailure",
   	"transmitterFailure",
   	"underlyingResourceUnavailable",
   	"versionMismatch"
   };
   
   /*
    * Static initializer to set up the link between cause
    * and identifier.
    */
   static
   {
      _causeIds = new HashMap();
      // A duplicate string would keep only the last index, so each entry must be unique.
      for (int i = 0; i < _causeStrings.length; i++)
         _causeIds.put(_causeStrings[i], new Integer(i));
   }

   /**
    * Method to obtain the cause Id.
    * @param cause
    * @return the id, or -1 if the cause is unknown
    */
   public static int getId(String cause)
   {
      // The lookup is exact and case sensitive. Both null and unknown names give -1, which is
      // passed on unchanged to the enqueue call.
      Integer id = (Integer) _causeIds.get(cause);
      return (id == null) ? -1 : id.intValue();
   }

   /**
    * Method to obtain the string value of the cause.
    * @param     id
    * @return    the cause string, or null if the id is out of range
    */
   public static String getStringValue(int id)
   {
      String rc = null;
      if (id >= 0 && id < _causeStrings.length)
         rc = _causeStrings[id];
      return rc;
   }

}
