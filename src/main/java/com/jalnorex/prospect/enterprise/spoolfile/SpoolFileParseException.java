/*
 * Unchecked exception for spool file reading errors; WmSpoolFileCursor throws it when its reader
 * has already moved past a requested row.
 */
package com.jalnorex.prospect.enterprise.spoolfile;

public class SpoolFileParseException extends RuntimeException
{
   public SpoolFileParseException()
   {
      super();
   }

   public SpoolFileParseException(String message)
   {
      super(message);
   }

   public SpoolFileParseException(Throwable cause)
   {
      super(cause);
   }

   public SpoolFileParseException(String message, Throwable cause)
   {
      super(message, cause);
   }
}
