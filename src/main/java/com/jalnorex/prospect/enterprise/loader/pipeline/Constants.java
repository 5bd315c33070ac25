package com.jalnorex.prospect.enterprise.loader.pipeline;

/**
 * This class defines the set of string constants used while processing the
 * loader pipeline.
 * 
 */
public class Constants
{
   /**
    * Static constant for the map key used to save and retrieve the business
    * delegate in the pipeline context
    */
   public static final String LOADER_BUSINESS_DELEGATE =
      "LOADER_BUSINESS_DELEGATE";

   /**
    * Static constant for the map key used to save and retrieve the loader
    * file tasks in the pipeline context
    */
   public static final String LOADER_FILE_TASKS = "LOADER_FILE_TASKS";


   // private constructor, no instantiations allowed
   private Constants()
   {
      // empty
   }
}
