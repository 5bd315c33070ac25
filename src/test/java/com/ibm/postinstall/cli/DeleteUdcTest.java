package com.ibm.postinstall.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnorex.common.util.DeploymentProps;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DeleteUdcTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void stopHost()
    {
        org.jboss.Main.stop();
    }

    /**
     * The stand-in, whose DefaultProspectDS is the enterprise server; the installation's features
     * as the agent manager records them at start.
     */
    private static void startHost( String... features ) throws Exception
    {
        Connection conn = ProspectDb.standIn();
        conn.createStatement().execute( "DELETE FROM pe_feature" );
        for ( String feature : features )
            conn.createStatement().execute( "INSERT INTO pe_feature VALUES ('" + feature + "')" );
        DeploymentProps.setEnterprise( conn );
        org.jboss.Main.start();
    }

    @Test
    public void refusesTheCallerWhereTheInstallationIsNotEnterprise() throws Exception
    {
        startHost();
        Tool t = new Tool( DeleteUdc::main, "-username", "admin", "-password", "admin", "-datasource", "DefaultProspectDS",
            "-entity", "cell", "-field", "my_drops", "-force", "-pashost", "localhost", "-pasnameport", "1099" );
        assertEquals( t.output(), 3, t.exitCode );
        assertTrue( t.output().contains( "Fail to delete Udc. admin is not a system administrator or Udc administrator" ) );
    }

    @Test
    public void triesEachUdcOfAFileAndCountsTheRefusals() throws Exception
    {
        startHost( "ENTERPRISE" );
        File file = tmp.newFile( "udcs.txt" );
        Files.write( file.toPath(), "cell\tmy_drops\n\ncell my_rate\nbsc\tmy_load\n".getBytes() );
        Tool t = new Tool( DeleteUdc::main, "-username", "admin", "-password", "admin", "-datasource", "DefaultProspectDS",
            "-file", file.getPath(), "-force", "-pashost", "localhost", "-pasnameport", "1099" );
        assertTrue( t.output(), t.output().contains( "  [Invalid format, line will be ignore]" ) );
        // the database has no pe_udc package here: it refuses each deletion, and the tool goes on
        assertTrue( t.output().contains( "Fail to delete Udc [Entity:cell, Field:my_drops]. UDC enterprise pk notfound" ) );
        assertTrue( t.output().contains( "Fail to delete Udc [Entity:bsc, Field:my_load]. UDC enterprise pk notfound" ) );
        assertTrue( t.output().contains( "Total Udc:2, Total success:0, Total fail:2" ) );
        assertEquals( 3, t.exitCode );
    }

    @Test
    public void asksBeforeDeletingOneUdcAndStopsOnNo() throws Exception
    {
        startHost( "ENTERPRISE" );
        InputStream in = System.in;
        System.setIn( new ByteArrayInputStream( "n\n".getBytes() ) );
        try {
            Tool t = new Tool( DeleteUdc::main, "-username", "admin", "-password", "admin", "-datasource", "DefaultProspectDS",
                "-entity", "cell", "-field", "my_drops", "-pashost", "localhost", "-pasnameport", "1099" );
            assertEquals( t.output(), 1, t.exitCode );
            assertTrue( t.output().contains( "Are you sure you wish to continue [y/n]? (default: n)" ) );
            assertTrue( !t.output().contains( "Deleting Udc" ) );
        } finally {
            System.setIn( in );
        }
    }

    @Test
    public void entityWithoutFieldGivesUsage()
    {
        Tool t = new Tool( DeleteUdc::main, "-username", "admin", "-password", "pw", "-datasource", "ds1",
            "-entity", "cell", "-pashost", "localhost", "-pasnameport", "1099" );
        assertEquals( 3, t.exitCode );
        assertTrue( t.output(), t.output().contains( "Required option(s) missing: -field" ) );
        assertTrue( t.output().contains( "usage: deleteUdc.sh" ) );
    }
}
