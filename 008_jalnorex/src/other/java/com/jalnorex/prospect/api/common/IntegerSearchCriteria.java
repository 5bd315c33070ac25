/*
 * Integer comparison criterion holding a match type code and the value to compare against, with
 * validation of the code.
 */
package com.jalnorex.prospect.api.common;

import com.jalnorex.common.util.LocalizedMessage;

public class IntegerSearchCriteria extends SearchCriteria
{
   private static final long serialVersionUID = 4251828076685297913L;
   
   /**
    * The five codes 0–4 are the only values isValidIntegerMatchType accepts; a new instance starts
    * with type 0, MATCH_EQUAL.
    */
   public static final int MATCH_EQUAL = 0;
   public static final int MATCH_LESS = 1;
   public static final int MATCH_GREATER = 2;
   public static final int MATCH_LESS_OR_EQUAL = 3;
   public static final int MATCH_GREATER_OR_EQUAL = 4;
   
   private int integerMatchType;
   private int matchIntegerValue;
   
   public IntegerSearchCriteria()
   {
   }
   
   public int getIntegerMatchType() 
   { 
      return integerMatchType; 
   }
   
   public void setIntegerMatchType(int integerMatchType) 
   { 
      this.integerMatchType = integerMatchType; 
   }
   
   public int getMatchIntegerValue() 
   { 
      return matchIntegerValue; 
   }
   
   public void setMatchIntegerValue(int matchIntegerValue) 
   { 
      this.matchIntegerValue = matchIntegerValue; 
   }
   
   /**
    * Inherited checks run first and their message wins; the match type is checked only if they
    * pass. matchIntegerValue is never checked because any int is allowed, so type 5 fails but
    * value -1 passes.
    */
   public LocalizedMessage validate()
   {
      LocalizedMessage result = super.validate();
      if (result == null)
      {
         if (!isValidIntegerMatchType(integerMatchType))
            result = new LocalizedMessage("ndk.search.integer.invalid_match_type");
      }
      
      return result;
   }
   
   protected static boolean isValidIntegerMatchType(int integerMatchType)
   {
      switch (integerMatchType)
      {
      case MATCH_EQUAL:
      case MATCH_LESS:
      case MATCH_GREATER:
      case MATCH_LESS_OR_EQUAL:
      case MATCH_GREATER_OR_EQUAL:
         return true;
      }
      return false;
   }
}
