package com.jalnorex.common.util;

import java.sql.Statement;

/**
 * Work that may be canceled from another thread. Workers check for a pending cancellation
 * between steps and register the statement they run, so that a cancel can stop it.
 */
public interface WmCancelable
{
   /**
    * @throws WmCancellationException if a cancellation is pending
    */
   public void checkCancellation() throws WmCancellationException;

   /**
    * Register the statement to be cancelled if cancel is called.
    * @param owner the caller, which passes itself in
    * @throws WmCancellationException if a cancellation is pending
    */
   public void setStatement(Object owner, Statement statement) throws WmCancellationException;

   /**
    * Forget the statement registered by owner.
    */
   public void clearStatement(Object owner);
}
