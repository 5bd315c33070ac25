/*
 * Base criterion naming a property; it adds a non-empty name check to the inherited validation.
 */
package com.jalnorex.prospect.api.common;

import com.jalnorex.common.util.LocalizedMessage;

public class PropertySearchCriteria extends SearchCriteria
{
   private static final long serialVersionUID = 1559157916703852064L;
   String _propertyName;
   
   public String getPropertyName() 
   { 
      return _propertyName; 
   }
   
   public void setPropertyName(String propertyName) 
   { 
      _propertyName = propertyName; 
   }
   
   public LocalizedMessage validate()
   {
      LocalizedMessage result = super.validate();
      if (result != null)
         return result;
      
      // Only null and zero length fail, so a name made of spaces passes. This runs after the
      // inherited checks, whose message takes precedence.
      if (_propertyName == null || _propertyName.length() == 0)
         return new LocalizedMessage("ndk.search.invalid_property_name");
      
      return null;
      
   }
}
