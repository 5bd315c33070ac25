package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.EntityDiscriminator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Retrieves information about entity discriminators
 */
public final class EntityDiscriminatorApi
{

    private static final Logger trace = LogHelper.getLogger(EntityDiscriminatorApi.class);

 /**
 * Returns all existing entity discriminators
 * @param conn a Connection, or null to use a pooled one
 * @return a HashMap of discriminators keyed by id
 * @throws com.jalnorex.common.exception.LocalizedException
 */
public HashMap getEntityDiscriminators(Connection conn) throws LocalizedException
{
    HashMap discrs = new HashMap();
    // Each (+) is an Oracle outer join, so a discriminator is returned even when its vendor,
    // technology, subsystem or qualifier row is absent; the matching name columns then come back
    // null.
    final String sql = "SELECT discr_id, d.vendor_id, vendor_name, d.tech_id, tech_name, d.subsys_id, " +
            "subsys_name, d.qual_id, qual_name \nFROM pe_discriminator d, pe_vendor v, "  +
            "pe_field_technology t, pe_subsystem s, pe_qualifier q \nWHERE d.vendor_id = v.vendor_id (+) " +
            "AND d.tech_id = t.tech_id (+) AND d.subsys_id = s.subsys_id (+) \n AND d.qual_id = q.qual_id (+)";
    Statement stmt = null;
    boolean closeConnection = false;
    // A null connection means this method owns one from the pool and must close it; a
    // caller-supplied connection is left open for the caller.
    if (conn == null)
    {
        conn = WmDataSourceUtil.getConnection();
        closeConnection = true;
    }
    try
    {
        stmt = conn.createStatement();
        ResultSet rs = stmt.executeQuery(sql);
        while (rs.next())
        {
            EntityDiscriminator discriminator = new EntityDiscriminator();
            discriminator.setId(rs.getInt(1));
            // getInt returns 0 for a SQL NULL, so a discriminator without a vendor, technology,
            // subsystem or qualifier carries id 0 in that field.
            discriminator.setVendorId(rs.getInt(2));
            discriminator.setVendor(rs.getString(3));
            discriminator.setTechId(rs.getInt(4));
            discriminator.setTechnology(rs.getString(5));
            discriminator.setSubsysId(rs.getInt(6));
            discriminator.setSubsystem(rs.getString(7));
            discriminator.setQualId(rs.getInt(8));
            discriminator.setQualifier(rs.getString(9));
            // Keyed by discr_id, so a repeated id would keep only the last row read; an empty
            // table yields an empty map, not null.
            discrs.put(new Integer(discriminator.getId()),discriminator);
        }// end while
    }
    catch (SQLException e)
    {
        // The SQL text is logged with the cause so the failing query can be read from the log.
        trace.error(sql,e);
        throw new LocalizedSQLException(e);
    }
    finally
    {
        WmSqlUtil.close(stmt);
        // Runs even when the query fails, so a pooled connection is never left open by this
        // method.
        if (closeConnection) WmSqlUtil.closeConnection(conn);
    }// end finally
    return (discrs);
}    // end getEntityDiscriminators

/**
 * Collects the distinct vendors from the discriminators hash table that gets passed in
 * @param discriminators a HashMap of discriminators
 * @return vendors a HashMap containing vendor information
 * @throws com.jalnorex.common.exception.LocalizedException
 */
public HashMap getDiscriminatorVendors(HashMap discriminators) throws LocalizedException
{
    HashMap vendors = new HashMap();

    // Several discriminators can share a vendor; putting by vendor id collapses them to one entry
    // per vendor.
    for (Iterator iterator = discriminators.values().iterator(); iterator.hasNext();)
    {
        EntityDiscriminator discriminator = (EntityDiscriminator) iterator.next();

        // Vendor id 0 comes from a NULL vendor_id and is shown as "Neutral" rather than a null
        // name.
        if (discriminator.getVendorId() == 0)
        {
            vendors.put(new Integer(0),"Neutral");
        }
        else
        {
            vendors.put(new Integer(discriminator.getVendorId()), discriminator.getVendor());
        }
    }
    return vendors;
}    // end getDiscriminatorVendors

/**
 * Collects the distinct technologies from the discriminators hash table that gets passed in
 * @param discriminators a HashMap of discriminators
 * @return technology a HashMap containing technology information
 * @throws com.jalnorex.common.exception.LocalizedException
 */
public HashMap getDiscriminatorTechnologies(HashMap discriminators) throws LocalizedException
{
    HashMap technology = new HashMap();

    for (Iterator iterator = discriminators.values().iterator(); iterator.hasNext();)
    {
        EntityDiscriminator discriminator = (EntityDiscriminator) iterator.next();

        // Unlike the vendor case this tests the name, not the id: an outer-join miss gives a null
        // name and id 0, and both are mapped to key 0 with "n\a".
        if (discriminator.getTechnology() == null)
        {
            technology.put(new Integer(0),"n\\a");
        }
        else
        {
            technology.put(new Integer(discriminator.getTechId()), discriminator.getTechnology());
        }

    }
    return technology;
}    // end getDiscriminatorTechnologies

/**
 * Collects the distinct subsystems from the discriminators hash table that gets passed in
 * @param discriminators a HashMap of discriminators
 * @return sub a HashMap containing subsystem information
 * @throws com.jalnorex.common.exception.LocalizedException
 */
public HashMap getDiscriminatorSubsystems(HashMap discriminators) throws LocalizedException
{
    HashMap sub = new HashMap();

    for (Iterator iterator = discriminators.values().iterator(); iterator.hasNext();)
    {
        EntityDiscriminator discriminator = (EntityDiscriminator) iterator.next();

        // Same rule as technologies: a null subsystem name is stored under key 0 as "n\a".
        if (discriminator.getSubsystem() == null)
        {
            sub.put(new Integer(0),"n\\a");
        }
        else
        {
            sub.put(new Integer(discriminator.getSubsysId()), discriminator.getSubsystem());
        }

    }
    return sub;
}    // end getDiscriminatorSubsystems

/**
 * Collects the distinct qualifiers from the discriminators hash table that gets passed in
 * @param discriminators a HashMap of discriminators
 * @return qual a HashMap containing qualifier information
 * @throws com.jalnorex.common.exception.LocalizedException
 */
public HashMap getDiscriminatorQualifiers(HashMap discriminators) throws LocalizedException
{
    HashMap qual = new HashMap();

    for (Iterator iterator = discriminators.values().iterator(); iterator.hasNext();)
    {
        EntityDiscriminator discriminator = (EntityDiscriminator) iterator.next();

        // Same rule as technologies: a null qualifier name is stored under key 0 as "n\a".
        if (discriminator.getQualifier() == null)
        {
            qual.put(new Integer(0),"n\\a");
        }
        else
        {
            qual.put(new Integer(discriminator.getQualId()), discriminator.getQualifier());
        }

    }
    return qual;
}    // end getDiscriminatorQualifiers

}
