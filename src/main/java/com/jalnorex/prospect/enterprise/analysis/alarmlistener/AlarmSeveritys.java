package com.jalnorex.prospect.enterprise.analysis.alarmlistener;

import java.util.HashMap;

/**
 * The class provides conversion support for alarm severities.
 */
public class AlarmSeveritys
{
   private static HashMap _severityIds = null;
   /**
    * The array position is the severity id, starting with "cleared" as 0, so only append new
    * entries.
    */
   private static String[] _severityStrings =
   {
   	"cleared", "critical", "major", "minor", "warning", "indeterminate"
   };
   
   /*
    * Static initializer to set up the link between severity
    * and identifier.
    */
   static
   {
      _severityIds = new HashMap();
      for (int i = 0; i < _severityStrings.length; i++)
      {
         _severityIds.put(_severityStrings[i], new Integer(i));
      }
   }

   /**
    * Method to obtain the severity Id.
    * @param severity
    * @return the id, or -1 if the severity is unknown
    */
   public static int getId(String severity)
   {
      // An unknown or null severity gives -1, so an id of 0 always means "cleared", never unknown.
      Integer id = (Integer) _severityIds.get(severity);
      return (id == null) ? -1 : id.intValue();
   }

   /**
    * Method to obtain the string value of the severity.
    * @param     id
    * @return    the severity string, or null if the id is out of range
    */
   public static String getStringValue(int id)
   {
      String rc = null;
      if (id >= 0 && id < _severityStrings.length)
         rc = _severityStrings[id];
      return rc;
   }

}
