package com.jalnorex.prospect.enterprise.loader.pipeline;

import com.jalnorex.prospect.enterprise.stagingarea.api.LoaderPipeLineItemType;

/**
 * Factory class for creating LoaderPipeLineItem instances. This class is
 * implemented as a Singleton.
 * 
 */
public class LoaderPipeLineItemFactory
{
   /**
    * Eagerly created, so getInstance needs no synchronisation.
    */
   private static final LoaderPipeLineItemFactory _instance =
      new LoaderPipeLineItemFactory();

   /**
    * Returns an instance of this factory.
    * @return LoaderPipeLineItemFactory - factory instance
    */
   public static LoaderPipeLineItemFactory getInstance()
   {
      return _instance;
   }

   /**
    * Factory method to construct the appropriate loader pipeline item.
    * 
    * @param type LoaderPipeLineItemType
    * 
    * @return LoaderPipeLineItem
    */
   public LoaderPipeLineItem createLoaderPipeLineItem(
      LoaderPipeLineItemType type)
   {
      // Equality is tested on the constant first, so a null type falls through to the exception
      // rather than throwing a NullPointerException.
      if (LoaderPipeLineItemType.EXECUTE_SP.equals(type))
      {
         return new ExecuteSPPipelineItem();
      }
      else if (LoaderPipeLineItemType.UN_GZIP.equals(type))
      {
         return new UnGzipPipeLineItem();
      }
      else if (LoaderPipeLineItemType.UN_TAR.equals(type))
      {
         return new UnTarPipeLineItem();
      }
      else
      {
         // Any type added to LoaderPipeLineItemType must also get a branch here or creation fails
         // at run time.
         throw new IllegalArgumentException(
            "Unable to create LoaderPipeLineItem of type: " + type);
      }
   }
}
