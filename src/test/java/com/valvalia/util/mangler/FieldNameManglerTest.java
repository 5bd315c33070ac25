/*
 * Runs FieldNameMangler on an in-memory H2 that is new for each test. The tests build the vendor
 * and abbreviation tables and the mangling store, generate aliases for KPI columns in a context,
 * save them and read them back through a new mangler. They check vendor prefixes on clashing
 * names, abbreviated and upper-cased long names, persisted aliases kept when a context is
 * regenerated, and a PersistenceException from the constructor when the store is missing.
 */
package com.valvalia.util.mangler;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The KPI field-name mangler, persisting through DefaultSQLPersister into an in-memory H2. */
public class FieldNameManglerTest
{
    private Connection conn;

    @Before
    public void open() throws Exception
    {
        // With no DB_CLOSE_DELAY, the database is dropped when this single connection closes in
        // close(), so each test starts with no tables.
        conn = DriverManager.getConnection( "jdbc:h2:mem:mangler" );
    }

    @After
    public void close() throws Exception
    {
        conn.close();
    }

    /**
     * Every column belongs to entity cell; only the dot-separated full name, whose first part is a
     * vendor name from pe_vendor, varies.
     */
    private static KPIColumnDesc column( String fullName )
    {
        KPIColumnDesc c = new KPIColumnDesc();
        c.setEntityName( "cell" );
        c.setFullName( fullName );
        return c;
    }

    @Test
    public void aliasesAreMadeUniqueShortenedAndPersisted() throws Exception
    {
        Statement st = conn.createStatement();
        st.execute( "CREATE TABLE pe_vendor (vendor_name VARCHAR(50), vendor_abbreviation VARCHAR(10))" );
        st.execute( "INSERT INTO pe_vendor VALUES ('Nortel', 'NT'), ('Ericsson', 'ER')" );
        st.execute( "CREATE TABLE pe_common_abbreviation (word VARCHAR(50), abbreviation VARCHAR(10))" );
        st.execute( "INSERT INTO pe_common_abbreviation VALUES ('number', 'num'), ('ATTEMPTS', 'ATT')" );
        st.execute( "CREATE TABLE pe_field_name_mangling (mangling_context VARCHAR(50),"
            + " fully_qualified_name VARCHAR(200), column_alias VARCHAR(30))" );

        // Both call_drops columns reduce to the same name, so each gets its vendor abbreviation as
        // a prefix; the third is long enough to need abbreviating.
        KPIColumnDesc[] cols = { column( "Nortel.traffic.call_drops" ), column( "Ericsson.traffic.call_drops" ),
            column( "Nortel.traffic.number of successful handover attempts" ) };
        FieldNameMangler mangler = new FieldNameMangler( conn, true, false, false );
        mangler.getColumnAliases( cols, "report1" );
        assertEquals( "NT_CALL_DROPS", cols[0].getAlias() );
        assertEquals( "ER_CALL_DROPS", cols[1].getAlias() );
        // pe_common_abbreviation turns number into num and attempts into ATT, matching regardless
        // of case, and the result is upper-cased while 'of' stays.
        assertEquals( "NUM_OF_SUCCESSFUL_HANDOVER_ATT", cols[2].getAlias() );
        mangler.saveMappings();

        FieldNameMangler reloaded = new FieldNameMangler( conn, true, false, false );
        // A new mangler reads the saved rows; the context is given as REPORT1 here and still
        // matches report1.
        assertEquals( "ER_CALL_DROPS", reloaded.getColumnAlias( column( "Ericsson.traffic.call_drops" ), "REPORT1" ) );
        // All three aliases were saved under the context.
        assertEquals( 3, reloaded.getCurrentMappings( "report1" ).size() );
    }

    @Test
    public void regeneratingAContextKeepsItsPersistedAliases() throws Exception
    {
        Statement st = conn.createStatement();
        st.execute( "CREATE TABLE pe_vendor (vendor_name VARCHAR(50), vendor_abbreviation VARCHAR(10))" );
        st.execute( "INSERT INTO pe_vendor VALUES ('Nortel', 'NT'), ('Ericsson', 'ER')" );
        st.execute( "CREATE TABLE pe_common_abbreviation (word VARCHAR(50), abbreviation VARCHAR(10))" );
        st.execute( "CREATE TABLE pe_field_name_mangling (mangling_context VARCHAR(50),"
            + " fully_qualified_name VARCHAR(200), column_alias VARCHAR(30))" );
        FieldNameMangler first = new FieldNameMangler( conn, true, false, false );
        first.getColumnAliases( new KPIColumnDesc[] { column( "Nortel.traffic.call_drops" ) }, "report1" );
        first.saveMappings();

        // a column added later whose name mangles the same way as the persisted one
        KPIColumnDesc[] cols = { column( "Nortel.traffic.call_drops" ), column( "Ericsson.traffic.call_drops" ) };
        FieldNameMangler mangler = new FieldNameMangler( conn, true, false, false );
        mangler.generateKPIColumnAliases( cols, "report1" );
        // The first column keeps the alias saved for it earlier.
        assertEquals( "CALL_DROPS", cols[0].getAlias() );
        assertEquals( "CALL_DROPS", mangler.getColumnAlias( cols[0], "report1" ) );
        // The new clashing column gets the suffix _1 rather than a vendor prefix.
        assertEquals( "CALL_DROPS_1", cols[1].getAlias() );
    }

    /**
     * No tables were created in this test, so the mangler's constructor already fails on its
     * database reads.
     */
    @Test(expected = PersistenceException.class)
    public void aMissingStoreIsAPersistenceException() throws Exception
    {
        new FieldNameMangler( conn, true, false, false );
    }
}
