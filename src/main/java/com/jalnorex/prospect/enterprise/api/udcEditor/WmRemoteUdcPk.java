/*
 * Key of uid, username, entity name and field name passed to UdcPk; the two-argument constructor
 * leaves both names null.
 */
package com.jalnorex.prospect.enterprise.api.udcEditor;

public class WmRemoteUdcPk extends UdcPk {
   public WmRemoteUdcPk(int uid, String username, String entityName, String fieldName) {
      super(uid, username, entityName, fieldName);
   }
   public WmRemoteUdcPk(int uid, String username) {
      this(uid, username, null, null);
   }
}
