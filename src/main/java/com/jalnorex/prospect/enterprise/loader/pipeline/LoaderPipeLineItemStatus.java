package com.jalnorex.prospect.enterprise.loader.pipeline;

import java.util.HashMap;
import java.util.Map;

/**
 * Typesafe enum class that represents the various types of status for the
 * loader pipeline item.
 * 
 */
public class LoaderPipeLineItemStatus
{
   /**
    * Status which indicates that the loader pipeline item succeeded
    */
   public static final LoaderPipeLineItemStatus SUCCEEDED =
      new LoaderPipeLineItemStatus("SUCCEEDED");

   /**
    * Status which indicates that the loader pipeline item failed
    */
   public static final LoaderPipeLineItemStatus FAILED =
      new LoaderPipeLineItemStatus("FAILED");

   // map of all typesafe enum instances
   private static final Map _instances = new HashMap();

   // initialise the map of typesafe enums
   static
   {
      // Keys are the upper-case names, which is what parse looks up after upper-casing its input;
      // a new status must be added here to be parseable.
      _instances.put(SUCCEEDED.getName(), SUCCEEDED);
      _instances.put(FAILED.getName(), FAILED);
   }

   private final String _name;

   /**
    * Hidden private constructor which sets the simple name.
    * 
    * @param name String name of the status
    */
   private LoaderPipeLineItemStatus(String name)
   {
      _name = name;
   }

   /**
    * Bridge to access the map of typesafe enum instances. Will return the
    * corresponding typesafe enum value or throw an IllegalArgumentException.
    *
    * @param name the string name of the typesafe enum
    * @return LoaderPipeLineItemStatus returns the typesafe enum or exception
    */
   public static LoaderPipeLineItemStatus parse(String name)
      throws IllegalArgumentException
   {
      // Matching is case-insensitive, so "failed" parses to FAILED; a null name throws a
      // NullPointerException here.
      String upperName = name.toUpperCase();
      LoaderPipeLineItemStatus status =
         (LoaderPipeLineItemStatus) _instances.get(upperName);

      if (null == status)
      {
         throw new IllegalArgumentException(
            "Unable to parse name: '"
               + upperName
               + "' into a valid LoaderPipeLineItemStatus.");
      }

      return status;
   }

   /**
    * Returns the simple string name of the enum instance.
    *
    * @return String name of the enum instance
    */
   public String toString()
   {
      return _name;
   }

   /**
    * Accessor returns the simple string name of the typesafe enum instance.
    * 
    * @return String
    */
   public String getName()
   {
      return _name;
   }

   /**
    * Returns the corresponding static instance for this name, so that a
    * resolved copy maps back onto the shared typesafe enum instance.
    * 
    * @return Object
    */
   private Object readResolve()
   {
      // Keeps a single instance per status after deserialisation so that reference comparison
      // keeps working; an unknown name throws IllegalArgumentException.
      return parse(_name);
   }

}
