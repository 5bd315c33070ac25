package com.jalnorex.prospect.enterprise.loader.pipeline;

import com.jalnorex.prospect.common.pipeline.PipelineContext;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is a concrete implementation of a pipeline context. It keeps
 * its own map of mappings; getMapping returns null for an unknown key.
 * 
 */
public class LoaderPipelineContext extends PipelineContext
{
   private Map _contextMap = new HashMap();

   public LoaderPipelineContext()
   {
      // Mappings are kept in this class's own map rather than passed to the superclass.
      super(null);
   }

   public void addMapping(String key, Object value)
   {
      // A second value for the same key replaces the first.
      _contextMap.put(key, value);
   }

   /* (non-Javadoc)
    * @see com.jalnorex.prospect.common.pipeline.PipelineContext#getMapping(java.lang.String)
    */
   public Object getMapping(String key)
   {
      return _contextMap.get(key);
   }
}
