/*
 * Checked exception that SBHSecKeyModelHelper throws when the secondary key tables or the field
 * dictionary cannot be read from the database; the message and cause constructors hand their
 * arguments to Exception.
 */
package com.valvalia.enterprise.sbh_sk_remover.model;

public class SBHSecKeyModelHelperException extends Exception {

   public SBHSecKeyModelHelperException() {
   }
  
   public SBHSecKeyModelHelperException(String message) {
      super(message);
   }
  
   public SBHSecKeyModelHelperException(Throwable cause) {
      super(cause);
   }

   public SBHSecKeyModelHelperException(String message, Throwable cause) {
      super(message, cause);
   }

   public SBHSecKeyModelHelperException(String messageName, Object[] params) {
      this(messageName, params, null);
   }
  
   public SBHSecKeyModelHelperException(String messageName, Object[] params, Throwable wrappedException) {}
}
