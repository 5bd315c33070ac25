/*
 * Loads entity discriminator rows, joined with their vendor, technology, subsystem and qualifier
 * names, into a map keyed by discriminator id, and derives lookup maps from that map.
 * getEntityDiscriminators runs the query on a given connection, or on one it opens and then closes
 * itself. The other methods each take the map it returns, iterate its values and build a map for
 * one attribute, mostly id to name and in one case name to id. Since a later put under the same
 * key replaces an earlier one, each derived map holds one entry per distinct key.
 */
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

/*
 *  Reads entity discriminators and their vendors, technologies, subsystems and qualifiers.
 */
public final class EntityDiscriminatorApi {

    /**
     * Receives the full query text together with the SQLException when the query fails.
     */
    private static final Logger trace = LogHelper.getLogger(EntityDiscriminatorApi.class);

    public EntityDiscriminatorApi() {
        super();
    }
    
    /**
     * Gets a hash map of Entity Discriminators organized by their respective Discriminator IDs.
     * A connection is opened and released here when the given one is null.
     */
    public HashMap getEntityDiscriminators(Connection connection) throws LocalizedException {
        // Keys are Integer discriminator ids and values are EntityDiscriminator objects; the
        // derived-map methods cast values back to EntityDiscriminator.
        final HashMap map = new HashMap();
        Statement statement = null;
        ResultSet rs = null;
        // The (+) markers are Oracle outer joins, so a discriminator with no matching vendor,
        // technology, subsystem or qualifier still returns a row, with null in the missing name
        // columns.
        final String sql = "SELECT discr_id, d.vendor_id, vendor_name, d.tech_id, tech_name, d.subsys_id, subsys_name, d.qual_id, qual_name \nFROM pe_discriminator d, pe_vendor v, pe_field_technology t, pe_subsystem s, pe_qualifier q \nWHERE d.vendor_id = v.vendor_id (+) AND d.tech_id = t.tech_id (+) AND d.subsys_id = s.subsys_id (+) \n AND d.qual_id = q.qual_id (+)";
        // Records whether this method opened the connection, so finally closes only a connection
        // it owns and leaves a caller's connection open.
        boolean release = false;
        if (connection == null) {
            connection = WmDataSourceUtil.getConnection();
            release = true;
        }
        try {
            try {
                statement = connection.createStatement();
                rs = statement.executeQuery(sql);
                // Columns are read by position in the select list order, so the select list and
                // these getters must change together. getInt returns 0 for SQL NULL, so a missing
                // id arrives as 0.
                while (rs.next()) {
                    final EntityDiscriminator ed = new EntityDiscriminator();
                    ed.setId(rs.getInt(1));
                    ed.setVendorId(rs.getInt(2));
                    ed.setVendor(rs.getString(3));
                    ed.setTechId(rs.getInt(4));
                    ed.setTechnology(rs.getString(5));
                    ed.setSubsysId(rs.getInt(6));
                    ed.setSubsystem(rs.getString(7));
                    ed.setQualId(rs.getInt(8));
                    ed.setQualifier(rs.getString(9));
                    // If two rows share a discriminator id, the later row replaces the earlier
                    // one.
                    map.put(new Integer(ed.getId()), ed);
                }
            }
            catch (SQLException ex) {
                trace.error("SELECT discr_id, d.vendor_id, vendor_name, d.tech_id, tech_name, d.subsys_id, subsys_name, d.qual_id, qual_name \nFROM pe_discriminator d, pe_vendor v, pe_field_technology t, pe_subsystem s, pe_qualifier q \nWHERE d.vendor_id = v.vendor_id (+) AND d.tech_id = t.tech_id (+) AND d.subsys_id = s.subsys_id (+) \n AND d.qual_id = q.qual_id (+)", ex);
                // The SQLException is wrapped so callers only deal with LocalizedException.
                throw new LocalizedSQLException(ex);
            }
        }
        finally {
            // The statement and result set are closed whether the query succeeded or failed.
            WmSqlUtil.closeObjects(statement, rs);
            if (release) {
                WmSqlUtil.closeConnection(connection);
            }
        }
        return map;
    }
    
    /**
     * Gets all the vendors in the Entity Discriminators.
     */
    public HashMap getDiscriminatorVendors(final HashMap discriminators) throws LocalizedException {
        final HashMap vendors = new HashMap();
        final Iterator it = discriminators.values().iterator();
        while (it.hasNext()) {
            final EntityDiscriminator ed = (EntityDiscriminator)it.next();
            // Id 0, which is also what a null vendor_id reads as, is always labelled "Neutral"
            // whatever name the row carries.
            if (ed.getVendorId() == 0) {
                vendors.put(new Integer(0), "Neutral");
            }
            else {
                vendors.put(new Integer(ed.getVendorId()), ed.getVendor());
            }
        }
        return vendors;
    }
    
    /**
     * Gets all the technologies in the Entity Discriminators.
     */
    public HashMap getDiscriminatorTechnologies(final HashMap discriminators) throws LocalizedException {
        final HashMap technology = new HashMap();
        final Iterator it = discriminators.values().iterator();
        while (it.hasNext()) {
            final EntityDiscriminator ed = (EntityDiscriminator)it.next();
            // Discriminators without a technology name are left out, so the map can have fewer
            // entries than the discriminator map.
            if (ed.getTechnology() != null) {
                technology.put(new Integer(ed.getTechId()), ed.getTechnology());
            }
        }
        return technology;
    }
    
    /**
     * Gets all the technology names in the Entity Discriminators, mapped to their technology IDs.
     */
    public HashMap<String, Integer> getDiscriminatorTechnologyNames(final HashMap discriminators) throws LocalizedException {
        final HashMap<String, Integer> technology = new HashMap<String, Integer>();
        final Iterator it = discriminators.values().iterator();
        while (it.hasNext()) {
            final EntityDiscriminator ed = (EntityDiscriminator)it.next();
            if (ed.getTechnology() != null) {
                // Inverse of getDiscriminatorTechnologies. If two technology ids share a name, the
                // id kept is the one seen last, and HashMap iteration order is unspecified.
                technology.put(ed.getTechnology(), new Integer(ed.getTechId()));
            }
        }
        return technology;
    }
    
    /**
     * Gets all the subsystems in the Entity Discriminators.
     */
    public HashMap getDiscriminatorSubsystems(final HashMap discriminators) throws LocalizedException {
        final HashMap sub = new HashMap();
        final Iterator it = discriminators.values().iterator();
        while (it.hasNext()) {
            final EntityDiscriminator ed = (EntityDiscriminator)it.next();
            // A null subsystem name is stored under key 0 with the label n\a, whatever subsystem
            // id the row has, so all discriminators without a subsystem collapse into one entry.
            if (ed.getSubsystem() == null) {
                sub.put(new Integer(0), "n\\a");
            }
            else {
                sub.put(new Integer(ed.getSubsysId()), ed.getSubsystem());
            }
        }
        return sub;
    }
    
    /**
     * Gets all the qualifiers in the Entity Discriminators.
     */
    public HashMap getDiscriminatorQualifiers(final HashMap discriminators) throws LocalizedException {
        final HashMap qual = new HashMap();
        final Iterator it = discriminators.values().iterator();
        while (it.hasNext()) {
            final EntityDiscriminator ed = (EntityDiscriminator)it.next();
            // Same rule as for subsystems: a null qualifier name becomes key 0 labelled n\a.
            if (ed.getQualifier() == null) {
                qual.put(new Integer(0), "n\\a");
            }
            else {
                qual.put(new Integer(ed.getQualId()), ed.getQualifier());
            }
        }
        return qual;
    }
}
