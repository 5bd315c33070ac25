/*
 * Builds a small data dictionary in a named in-memory H2 database and returns it behind dynamic
 * proxies. The Connection proxy forwards every call to H2 and wraps any Statement result in a
 * Statement proxy. The Statement proxy swaps a query containing CONNECT BY PRIOR for a flat SELECT
 * over field_sources before forwarding it. Both proxies unwrap reflection exceptions, so callers
 * see what H2 itself threw.
 */
package com.valvalia.enterprise.sbh_sk_remover.model.tasks;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * The data dictionary tables the SBH remover reads, in an in-memory H2: CELL_CARRIER is a secondary
 * key table. H2 has no CONNECT BY, so the field dependency query (Oracle's hierarchical query)
 * is answered with the rows it gives: each field's source tables.
 */
class Dictionary
{
    static Connection open( String name ) throws Exception
    {
        // DB_CLOSE_DELAY=-1 keeps the named database alive while no connection is open; each
        // caller passes its own name so the fixtures do not meet in one JVM.
        final Connection h2 = DriverManager.getConnection( "jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1" );
        Statement st = h2.createStatement();
        st.execute( "CREATE TABLE wmd_dict_table (table_id INT, table_name VARCHAR(30))" );
        // Table 2, CELL_CARRIER, is the only table given secondary keys (CARRIER and BAND) below.
        st.execute( "INSERT INTO wmd_dict_table VALUES (1, 'CELL_TRAFFIC'), (2, 'CELL_CARRIER'), (3, 'CELL_NC')" );
        st.execute( "CREATE TABLE wmd_dict_table_secondary_keys (table_id INT, key_name VARCHAR(30))" );
        st.execute( "INSERT INTO wmd_dict_table_secondary_keys VALUES (2, 'CARRIER'), (2, 'BAND')" );
        st.execute( "CREATE TABLE field_sources (field_uuid VARCHAR(10), entity_name VARCHAR(30), name VARCHAR(30),"
            + " child_table VARCHAR(30))" );
        // The u-1 row appears twice and the replacement query's DISTINCT returns it once; u-2 and
        // u-4 come from CELL_CARRIER, u-1 and u-3 from CELL_TRAFFIC.
        st.execute( "INSERT INTO field_sources VALUES ('u-1', 'cell', 'traffic', 'CELL_TRAFFIC'),"
            + " ('u-1', 'cell', 'traffic', 'CELL_TRAFFIC'), ('u-2', 'cell', 'carrier_drops', 'CELL_CARRIER'),"
            + " ('u-3', 'cell', 'drops', 'CELL_TRAFFIC'), ('u-4', 'cell', 'carrier_traffic', 'CELL_CARRIER')" );
        st.execute( "CREATE TABLE wmn_entity (entity_id INT, entity_name VARCHAR(30))" );
        st.execute( "INSERT INTO wmn_entity VALUES (1, 'cell')" );
        st.execute( "CREATE TABLE wmd_field_group (field_group_id INT, field_group_name VARCHAR(30))" );
        st.execute( "INSERT INTO wmd_field_group VALUES (1, 'Attribute'), (2, 'Traffic')" );
        st.execute( "CREATE TABLE wmd_field_def (field_id INT, entity_id INT, field_group_id INT)" );
        // Field 10 (xsite, group Attribute) lies in CELL_NC and field 11 (xdrops, group Traffic)
        // in CELL_TRAFFIC, per wmd_col_def below.
        st.execute( "INSERT INTO wmd_field_def VALUES (10, 1, 1), (11, 1, 2)" );
        st.execute( "CREATE TABLE wmd_dict_name (field_id INT, name VARCHAR(30))" );
        st.execute( "INSERT INTO wmd_dict_name VALUES (10, 'xsite'), (11, 'xdrops')" );
        st.execute( "CREATE TABLE wmd_col_def (field_id INT, table_id INT)" );
        st.execute( "INSERT INTO wmd_col_def VALUES (10, 3), (11, 1)" );
        st.close();
        // Only the Connection interface is proxied, so the result cannot be cast to an H2 class.
        return (Connection) Proxy.newProxyInstance( Dictionary.class.getClassLoader(), new Class[] { Connection.class },
            new InvocationHandler() {
                public Object invoke( Object proxy, Method m, Object[] args ) throws Throwable {
                    Object result = call( h2, m, args );
                    // Statements are wrapped so their queries can be rewritten; any other result
                    // is returned as H2 gave it.
                    return result instanceof Statement ? statement( (Statement) result ) : result;
                }
            } );
    }

    private static Statement statement( final Statement st )
    {
        return (Statement) Proxy.newProxyInstance( Dictionary.class.getClassLoader(), new Class[] { Statement.class },
            new InvocationHandler() {
                public Object invoke( Object proxy, Method m, Object[] args ) throws Throwable {
                    // Only executeQuery is rewritten, matched on the text CONNECT BY PRIOR; the
                    // replacement ignores the original's filters and returns every distinct field
                    // source row.
                    if ( m.getName().equals( "executeQuery" ) && ( (String) args[0] ).contains( "CONNECT BY PRIOR" ) )
                        args = new Object[] { "SELECT DISTINCT field_uuid, entity_name, name, child_table FROM field_sources" };
                    return call( st, m, args );
                }
            } );
    }

    /**
     * Method.invoke wraps what the target throws in InvocationTargetException; rethrowing the
     * cause gives callers the SQLException itself.
     */
    private static Object call( Object target, Method m, Object[] args ) throws Throwable
    {
        try {
            return m.invoke( target, args );
        } catch ( InvocationTargetException e ) {
            throw e.getCause();
        }
    }
}
