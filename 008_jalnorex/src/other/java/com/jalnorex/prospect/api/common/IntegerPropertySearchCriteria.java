/*
 * Search criterion that pairs a property name with an IntegerSearchCriteria for that property.
 */
package com.jalnorex.prospect.api.common;

import com.jalnorex.common.util.LocalizedMessage;

public class IntegerPropertySearchCriteria extends PropertySearchCriteria 
{
   private static final long serialVersionUID = 1765687874598825372L;
   IntegerSearchCriteria _integerSearchCriteria;
   
   public IntegerSearchCriteria getIntegerSearchCriteria() 
   { 
      return _integerSearchCriteria; 
   }   
   
   public void setIntegerSearchCriteria(IntegerSearchCriteria integerSearchCriteria) 
   { 
      _integerSearchCriteria = integerSearchCriteria; 
   }
   
   /**
    * Checks run in order: the inherited checks, which include the property name, then presence of
    * the nested criteria, then the nested criteria's own validate. The first failure is returned,
    * and null means valid.
    */
   public LocalizedMessage validate()
   {
      LocalizedMessage result = super.validate();
      if (result != null)
         return result;
      
      if (_integerSearchCriteria == null)
         return new LocalizedMessage("ndk.search.invalid_integer_property_search_criteria");
      
      return _integerSearchCriteria.validate();
   }
}
