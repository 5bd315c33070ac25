/*
 * Reads named system values, product properties and feature switches from three tables and returns
 * them as WmApiAttribute name/value pairs whose names carry a source prefix. Each private loader
 * appends rows from one table to a caller-supplied list, optionally filtered to one prefixed name
 * bound as a parameter, and hands its statement to a WmCancelable for the length of the query.
 * getAttribute picks one loader by the name's prefix and returns the first match, while
 * getAttributes runs all three into one list. SQL errors are logged and rethrown as
 * LocalizedSQLException.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.dao.DoesTableExistDAO;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.WmApiAttribute;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class WmProspectAttributeApi
{
    private final Logger _logger = LogHelper.getLogger(WmProspectAttributeApi.class);

    /**
     * Each prefix both selects which table getAttribute queries and is prepended in SQL to every
     * returned name, so names from getAttributes can be passed back to getAttribute unchanged.
     */
    public static final String FEATURE = "Feature.";
    public static final String ATTRIBUTE = "Attribute.";
    public static final String PRODUCT = "Product.";

    private void getProductAttributes(Connection conn, List atts, String attName, WmCancelable can) throws LocalizedSQLException
    {
        // The prefix is joined in SQL with ||, so a row with property Version comes back named
        // Product.Version; the optional filter compares the same joined value, so attName must
        // include the prefix.
        String sql = "SELECT '" + PRODUCT + "'||property, value \n" +
                     "  FROM pm_product_info \n" +
                     " WHERE property IS NOT NULL ";

        if ((attName != null) && (attName.length() > 0))
        {
            // attName is bound as a parameter rather than spliced into the SQL; a null or empty
            // name means no filter, and all properties are returned.
            sql += " AND '" + PRODUCT + "'||property = ? ";
        }

        long start = System.currentTimeMillis();

        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            ps = conn.prepareStatement(sql);
            if ((attName != null) && (attName.length() > 0))
            {
                ps.setString(1, attName);
            }
            // The statement is handed to can before executeQuery, and the finally block clears it
            // on every path, including exceptions.
            can.setStatement(ps, ps);

            rs = ps.executeQuery();
            while (rs.next())
            {
                atts.add(new WmApiAttribute(rs.getString(1), rs.getString(2)));
            }
        }
        catch ( SQLException e )
        {
            // This call throws, so the debug timing is logged only on success; the finally block
            // still closes the statement and the result set.
            handleUnexpectedSQLException("getProductAttributes: ", e);
        }
        finally
        {
            can.clearStatement(ps);
            WmSqlUtil.closeObjects(ps, rs);
        }

        if (_logger.isDebugEnabled())
        {
            long end = System.currentTimeMillis();
            _logger.debug("getProductAttributes: done " + " time: " + (end-start) + "ms");
        }
    }

    private void getSystemAttributes(Connection conn, List atts, String attName, WmCancelable can) throws LocalizedSQLException
    {
        // Follows the same pattern as getProductAttributes over wm_system_values_v; for example,
        // name Foo is returned as Attribute.Foo.
        String sql = "SELECT '" + ATTRIBUTE + "'||name, value \n" +
                     "  FROM wm_system_values_v \n" +
                     " WHERE name IS NOT NULL ";

        if ((attName != null) && (attName.length() > 0))
        {
            sql += " AND '" + ATTRIBUTE + "'||name = ? ";
        }

        long start = System.currentTimeMillis();

        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            ps = conn.prepareStatement(sql);
            if ((attName != null) && (attName.length() > 0))
            {
                ps.setString(1, attName);
            }
            can.setStatement(ps, ps);

            rs = ps.executeQuery();
            while (rs.next())
            {
                atts.add(new WmApiAttribute(rs.getString(1), rs.getString(2)));
            }
        }
        catch ( SQLException e )
        {
            handleUnexpectedSQLException("getSystemAttributes: ", e);
        }
        finally
        {
            can.clearStatement(ps);
            WmSqlUtil.closeObjects(ps, rs);
        }

        if (_logger.isDebugEnabled())
        {
            long end = System.currentTimeMillis();
            _logger.debug("getSystemAttributes: done " + " time: " + (end-start) + "ms");
        }
    }

    private void getSystemFeatures(Connection conn, List atts, String attName, WmCancelable can) throws LocalizedSQLException
    {
        // The enabled column becomes the attribute value, read as a string.
        String sql = "SELECT '" + FEATURE + "'||feature, enabled \n" +
                     "  FROM pm_feature_changes \n" +
                     " WHERE feature IS NOT NULL ";

        if ((attName != null) && (attName.length() > 0))
        {
            sql += " AND '" + FEATURE + "'||feature = ? ";
        }

        long start = System.currentTimeMillis();

        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            // When the feature table is absent the method returns with nothing added; because the
            // return is inside try, the finally block runs with null ps and rs, and no debug
            // timing is logged.
            if (!DoesTableExistDAO.execute(conn, "pm_feature_changes"))
            { return;}

            ps = conn.prepareStatement(sql);
            if ((attName != null) && (attName.length() > 0))
            {
                ps.setString(1, attName);
            }
            can.setStatement(ps, ps);

            rs = ps.executeQuery();
            while (rs.next())
            {
                atts.add(new WmApiAttribute(rs.getString(1), rs.getString(2)));
            }
        }
        catch ( SQLException e )
        {
            handleUnexpectedSQLException("getSystemFeatures: ", e);
        }
        finally
        {
            can.clearStatement(ps);
            WmSqlUtil.closeObjects(ps, rs);
        }

        if (_logger.isDebugEnabled())
        {
            long end = System.currentTimeMillis();
            _logger.debug("getSystemFeatures: done " + " time: " + (end-start) + "ms");
        }
    }

    /**
     *  Retrieve attribute with the given name.
     */
    public WmApiAttribute getAttribute(Connection conn, String attName) throws LocalizedSQLException
    {
        // Delegates with WmNullCancelable.singleton() in place of a caller's cancelable.
        return getAttribute(conn, attName, WmNullCancelable.singleton());
    }
    
    /**
     *  Retrieve attribute with the given name. Query SQL statement is cancellable.
     */
    public WmApiAttribute getAttribute(Connection conn, String attName, WmCancelable can) throws LocalizedSQLException
    {
        // A connection and a cancelable are required; a null or empty name is rejected separately,
        // with the message name.
        if ((conn == null) || (can == null))
        {
            throw new IllegalArgumentException();
        }

        if ((attName == null) || (attName.length() < 1))
        {
            throw new IllegalArgumentException("name");
        }

        List atts = new ArrayList();
        // Prefix matching is case-sensitive, and a name with none of the three prefixes runs no
        // query and yields null.
        if (attName.startsWith(ATTRIBUTE))
        {
            getSystemAttributes(conn, atts, attName, can);
        }
        else if (attName.startsWith(FEATURE))
        {
            getSystemFeatures(conn, atts, attName, can);
        }
        else if (attName.startsWith(PRODUCT))
        {
            getProductAttributes(conn, atts, attName, can);
        }

        WmApiAttribute att = null;
        if (!atts.isEmpty())
        {
            // If several rows match, only the first is returned; the queries have no ORDER BY, so
            // which row comes first is left to the database.
            att = (WmApiAttribute) atts.get(0);
        }

        return att;
    }

    /**
     *  Retrieve all attributes.
     */
    public WmApiAttribute[] getAttributes(Connection conn) throws LocalizedSQLException
    {
        return getAttributes(conn, WmNullCancelable.singleton());
    }
    
    /**
     *  Retrieve all attributes. Query SQL statement is cancellable.
     */
    public WmApiAttribute[] getAttributes(Connection conn, WmCancelable can) throws LocalizedSQLException
    {
        if ((conn == null) || (can == null))
        {
            throw new IllegalArgumentException();
        }

        List atts = new ArrayList();
        // The order of these calls fixes the result order: system attributes, then product
        // properties, then features if that table exists.
        getSystemAttributes(conn, atts, null, can);
        getProductAttributes(conn, atts, null, can);
        getSystemFeatures(conn, atts, null, can);

        WmApiAttribute[] attsArray = null;
        // Returns null rather than an empty array when no source yields any rows.
        if ((atts != null) && !atts.isEmpty())
        {
            attsArray = new WmApiAttribute[atts.size()];
            atts.toArray(attsArray);
        }

        return attsArray;
    }

    /**
     * Wraps the SQLException in a LocalizedSQLException after logging it; every caller relies on
     * this call always throwing.
     */
    private void handleUnexpectedSQLException(String logPrefix, SQLException ex) throws LocalizedSQLException
    {
        _logger.error(logPrefix + "SQL Exception: " + ex.getMessage(), ex);
        throw new LocalizedSQLException(ex);
    }
}
