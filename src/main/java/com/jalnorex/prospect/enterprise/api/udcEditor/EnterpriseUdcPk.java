/*
 * Builds a UdcPk from an id, owner, entity name and field name; the two-argument form leaves both
 * names null.
 */
package com.jalnorex.prospect.enterprise.api.udcEditor;

public class EnterpriseUdcPk extends UdcPk {
    
    public EnterpriseUdcPk(
        int id, 
        String owner,
        String entityName,
        String fieldName)
    {
        super (id, owner, entityName, fieldName);
    }
    public EnterpriseUdcPk(
        int id, 
        String owner)
    {
        this (id, owner, null, null);
    }

}
