package com.jalnorex.prospect.enterprise.analysis.alarmlistener;

import java.util.HashMap;

/**
 * The class provides conversion support for alarm types.
 */
public class AlarmTypes
{
   private static HashMap _typeIds = null;
   private static String[] _typeStrings =
   {
	   "communications",
	   "qualityOfService",
       "processingError",
       "equipment",
       "environmental"
   };
   
   /*
    * Static initializer to set up the link between type
    * and identifier. Identifiers start at 1.
    */
   static
   {
      _typeIds = new HashMap();
      for (int i = 0; i < _typeStrings.length; i++) 
      {
         // Ids are one-based. Example: "communications" is 1 and "environmental" is 5.
         Integer index = new Integer(i + 1);
         _typeIds.put(_typeStrings[i], index);
      }
   }

   /**
    * Method to obtain the type Id.
    * @param type
    * @return the id, or -1 if the type is unknown
    */
   public static int getId(String type)
   {
      Integer id = (Integer) _typeIds.get(type);
      return (id == null) ? -1 : id.intValue();
   }

   /**
    * Method to obtain the string value of the type.
    * @param     id
    * @return    the type string, or null if the id is out of range
    */
   public static String getStringValue(int id)
   {
      String rc = null;
      // Turns the one-based id back into an array index. Example: id 3 is index 2,
      // "processingError". Id 0 gives null.
      int typeIndex = id - 1;
      if (typeIndex >= 0 && typeIndex < _typeStrings.length)
         rc = _typeStrings[typeIndex];
      return rc;
   }

}
