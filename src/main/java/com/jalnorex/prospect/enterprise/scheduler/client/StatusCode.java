/*
 * Wraps an int status code as a serializable value object. The scheduler states use codes 0
 * through 8, and the codes prefixed TM_ use 1000 through 1002. The public no-argument constructor
 * and setCode let any int be built. So equals and hashCode compare by code, and a copy built by
 * the setter or by deserialization matches the constant with the same number. validate reports
 * codes outside both ranges as a localized message, and valid turns that message into an
 * exception.
 */
package com.jalnorex.prospect.enterprise.scheduler.client;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

public class StatusCode implements Serializable {
   private static final long serialVersionUID = -5527305517795215205L;

   public final static StatusCode SC_Scheduled = new StatusCode(0);

   public final static StatusCode SC_Pending = new StatusCode(1);

   public final static StatusCode SC_Active = new StatusCode(2);

   public final static StatusCode SC_Waiting = new StatusCode(3);

   public final static StatusCode SC_Done = new StatusCode(4);

   public final static StatusCode SC_Failed = new StatusCode(5);

   public final static StatusCode SC_Deleted = new StatusCode(6);

   public final static StatusCode SC_Canceled = new StatusCode(7);

   public final static StatusCode SC_Interrupted = new StatusCode(8);

   public final static StatusCode TM_Accepted = new StatusCode(1000);

   public final static StatusCode TM_Internal = new StatusCode(1001);

   public final static StatusCode TM_Message = new StatusCode(1002);

   /**
    * A default of -1 means an instance made with the no-argument constructor fails validate until
    * setCode is called.
    */
   private int _code = -1;

   /**
    * private constructor for the predefined status codes.
    * To use this class, just do:
    *
    * StatusCode applesStatus = StatusCode.SC_Done;
    * ...
    * if (orangesStatus == StatusCode.SC_Failed) ...
    */
   private StatusCode(int code) 
      {
      _code = code;
      }

   public StatusCode() 
      {
      }

   public int getCode() 
      {
      return _code;
      }

   public void setCode(int code) 
      {
      _code = code;
      }

   @Override
   public int hashCode() 
      {
      final int prime = 31;
      int result = 1;
      // The hash depends only on _code, matching equals; for example, code 4 gives 31 * 1 + 4 =
      // 35.
      result = prime * result + _code;

      return result;
      }

   @Override
   public boolean equals(Object obj) 
      {
      boolean result = false;

      if (this == obj)
         {
         result = true;
         }
      else if (obj == null)
         {
         result = false;
         }
      else if (getClass() != obj.getClass())
         {
         result = false;
         }
      else
         {
         StatusCode other = (StatusCode) obj;

         if (_code != other._code)
            {
            result = false;
            }
         else
            {
            result = true;
            }
         }

      return result;
      }

   @Override
   public String toString() 
      {
      StringBuffer buff = new StringBuffer(128);

      // Object.toString adds the class name and identity hash, so two equal codes still print
      // differently.
      buff.append("[").append(super.toString());
      buff.append(" _code=:").append(_code);
      buff.append(":]");

      return buff.toString();
      }

   /**
    * Returns normally for an accepted code and otherwise throws a LocalizedException holding the
    * message from validate.
    */
   public void valid() throws LocalizedException
      {
      LocalizedMessage message = validate();

      if (message != null)
         {
         throw new LocalizedException(message); 
         }
      }
      
   public LocalizedMessage validate()
      {
      // Returns null for codes 0 to 8 or 1000 to 1002. Codes like 9 or 999 yield the
      // illegal-status-code message, with the code as its argument.
      return ((this._code >= 0 && this._code <= 8) || (this._code >= 1000 && this._code <= 1002)) ? null : new LocalizedMessage("ndk.status.illegal_status_code", new Integer(this._code));
      }
}
