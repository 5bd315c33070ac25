package com.jalnorex.prospect.enterprise.loader.pipeline;

import com.jalnorex.prospect.common.pipeline.PipelineItem;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is abstract. It provides functionality to store parameters for
 * sub-classes but still insisting upon sub-classes implementing the
 * PipelineItem interface.
 * 
 */
public abstract class ParameterisedPipelineItem implements PipelineItem
{
   /**
    * Each item has its own parameters; keys not set return null from getParameter.
    */
   private final Map _parameterMap = new HashMap();

   /**
    * Accessor for the parameters of this PipelineItem.
    *
    * @param key The key of the parameter to be returned.
    */
   public String getParameter(String key)
   {
      return (String) _parameterMap.get(key);
   }

   /**
    * Mutator to add name/value pairs to the parameters of this PipelineItem.
    *
    * @param key The parameter name.
    * @param value The value of the parameter.
    */
   public void setParameter(String key, String value)
   {
      // Setting the same key again replaces the earlier value.
      _parameterMap.put(key, value);
   }
}
