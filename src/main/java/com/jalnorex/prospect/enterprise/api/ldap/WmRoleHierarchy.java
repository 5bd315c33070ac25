/*
 * Holds a parent role with its child roles and privileges, and checks the whole structure.
 * validate checks the parent, then each child, then each privilege, using each element's own
 * validate and keeping the first message found; valid turns that message into a
 * LocalizedException. toString prints the arrays through Arrays.asList, so each element shows its
 * own toString. The setters store the given arrays themselves, so callers and this object share
 * them.
 */
package com.jalnorex.prospect.enterprise.api.ldap;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Parent Role with its Children Roles and Privileges
 *
 */
public class WmRoleHierarchy implements Serializable {
   private WmRole           _parent;
   private WmRole[]         _children;
   private WmPrivilege[]    _privileges;


   /**
    * Get Parent Role
    *
    * @return Parent Role
    */
   public WmRole getParent () {
      return _parent;
   }


   /**
    * Set Parent Role
    *
    * @param aRole Parent Role
    */
   public void setParent( WmRole aRole ) {
      _parent = aRole;
   }


   /**
    * Get Children Roles
    *
    * @return Children Roles
    */
   public WmRole[] getChildren () {
      return _children;
   }


   /**
    * Set Children Roles
    *
    * @param aChildren Children Roles
    */
   public void setChildren( WmRole[]   aChildren ) {
      _children = aChildren;
   }


   /**
    * Get Privileges
    *
    * @return Privileges
    */
   public WmPrivilege[] getPrivileges () {
      return _privileges;
   }


   /**
    * Set Privileges
    *
    * @param aPrivileges Privileges
    */
   public void setPrivileges( WmPrivilege[]  aPrivileges ) {
      _privileges = aPrivileges;
   }


   /**
    * Override the <code>toString</code> method.
    */
   public String toString () {

      StringBuffer   myBuffer = new StringBuffer( "{" + super.toString() );

      myBuffer.append(", _parent=" +
                      ( (_parent == null) ? "null" : _parent.toString() ) +
                      ", _children=");

      // A null array prints as "null"; otherwise the elements print as a list, e.g. two children
      // give "[{...}, {...}]".
      if ( _children == null ) {
      myBuffer.append( "null" );
      } else {
      myBuffer.append( Arrays.asList( _children ) );
      }
      myBuffer.append(", _privileges=");
      if ( _privileges == null ) {
      myBuffer.append( "null" );
      } else {
      myBuffer.append( Arrays.asList( _privileges ) );
      }
      myBuffer.append("}");

      return myBuffer.toString();
   }


   /**
    * Validate WmRoleHierarchy Values
    * 
    * @throws LocalizedException
    */
   public void valid() throws LocalizedException {

      LocalizedMessage    myMessage = validate();

      if  ( myMessage != null ) {
         throw new LocalizedException(myMessage);
      }
   }


   /**
    * Validate WmRoleHierarchy Values; stops at the first problem found
    */
   public LocalizedMessage validate() {
      
      LocalizedMessage   myResult = null;

      // A missing parent gets its own message key; otherwise the parent's own result, which may be
      // null, is the starting point for the checks below.
      if      ( _parent == null ) {
         myResult = new LocalizedMessage("ldap.rolehierarchy.null_parent");
      } else {
         myResult = _parent.validate();
      }

      if ( _children != null ) {
         // The loop stops as soon as a message is set, so a failing parent skips every child; with
         // children [ok, bad, ok], the second child's message is kept and the third child is never
         // checked.
         for ( int i = 0;  i < _children.length  &&  myResult == null;  ++i ) {

            if        (_children[i] == null) {
               myResult = new LocalizedMessage("ldap.rolehierarchy.null_child");
               break;
            } else {
               myResult = _children[i].validate();
            }
         }
      }

      if ( _privileges != null ) {
         // Runs only while no earlier message exists; a null entry returns at once, and a
         // privilege with an empty type yields "ldap.privilege.null_type".
         for ( int i=0;  i < _privileges.length  &&  myResult == null;  ++i ) {

            if        (  _privileges[i] == null ) {
               return new LocalizedMessage(
                               "ldap.rolehierarchy.null_privilege");
            } else {
               myResult = _privileges[i].validate();
            }
         }
      }

      // Null means the parent, every child and every privilege passed; null or empty arrays count
      // as passing.
      return myResult;
   }
}
