/*
 * Creates one directory entry through JNDI. It copies each attribute name of a WmLdapEntry and its
 * Vector of string values into BasicAttributes, then calls createSubcontext with the entry's DN.
 * Each kind of naming failure is logged and rethrown as a LocalizedException with its own message
 * key. The logger is static, so setLogger changes it for every later call.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;

import java.util.Enumeration;
import java.util.Vector;

import javax.naming.CommunicationException;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;
import javax.naming.NoPermissionException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.InvalidAttributesException;
import javax.naming.directory.SchemaViolationException;
import javax.naming.ldap.InitialLdapContext;

import org.apache.log4j.Logger;

public class WmLdapAdd
{
   private static Logger _logger = LogHelper.getLogger("com.jalnorex.prospect.enterprise.api.impl.WmLdapAdd");

   public WmLdapAdd()
   {
   }


   public static void setLogger(Logger logger)
   {
      _logger = logger;
   }


   /**
    * Adds a new entry to the LDAP directory.
    * @param ctx An ldap context to use to add the entry
    * @param entry The entry to add.
    */
   public static void add(InitialLdapContext ctx, WmLdapEntry entry)
      throws LocalizedException
   {
      // Null arguments throw unchecked exceptions rather than LocalizedException.
      if (ctx == null)
         throw new IllegalStateException("Connection to ldap not open");

      if (entry == null)
         throw new IllegalArgumentException();

      _logger.debug("creating the object " + entry.getDN());

      try
      {
         Attributes basicAttrs = new BasicAttributes();
         Attribute basicAttr;

         for (Enumeration E = entry.keys(); E.hasMoreElements(); )
         {
            String name = (String) E.nextElement();
            basicAttrs.put(basicAttr = new BasicAttribute(name));

            // Each value in the entry must be a Vector of Strings. Any other type fails a cast
            // with a ClassCastException, which is not caught here.
            for (Enumeration F = ((Vector) (entry.get(name))).elements(); F.hasMoreElements(); )
            {
               String val = (String) F.nextElement();
               basicAttr.add(val);

               _logger.debug(name + " = " + val);
            }
         }

         // The entry is created under its DN with all the attributes gathered above.
         ctx.createSubcontext(entry.getDN(), basicAttrs);
         _logger.debug("created the object " + entry.getDN());
      }
      catch (SchemaViolationException e)
      {
         // The specific NamingException subclasses are caught before NamingException itself.
         // Putting the general catch earlier would make the later ones unreachable and stop the
         // code compiling.
         _logger.error("Schema violation", e);
         throw new LocalizedException(e, "ldap.unexpected_schema_violation");
      }
      catch (InvalidAttributesException e)
      {
         _logger.error("Add failed: Invalid Attributes", e);
         throw new LocalizedException(e, "ldap.add.illegal_attributes");
      }
      catch (NameAlreadyBoundException e)
      {
         _logger.error("Add failed: LdapEntry Already Exists: " + entry.getDN());
         throw new LocalizedException(e, "ldap.add.already_exists");
      }
      catch (NoPermissionException e)
      {
         _logger.error("Permission Denied. Add failed: " + e.getMessage());
         throw new LocalizedException(e, "ldap.add.no_permission");
      }
      catch (CommunicationException e)
      {
         _logger.error("Error communicating with the server", e);
         throw new LocalizedException(e, "ldap.communication_error");
      }
      catch (NamingException e)
      {
         _logger.error("Unexpected naming exception", e);
         throw new LocalizedException(e, "ldap.unexpected_name_exception");
      }
   }
}
