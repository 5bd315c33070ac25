/*
 * Runs RemoveSecKeyFileTask as an Ant task on a busy-hour definition file, with getConnection
 * overridden to return the Dictionary connection. The first test checks three things: definitions
 * whose determiner is a field of the secondary-key table CELL_CARRIER are dropped, such fields are
 * dropped from the values of the definitions kept, and the original file is kept as
 * sbh_original.xml. The second test blocks the backup's name and checks that the run fails and
 * leaves the file unchanged.
 */
package com.valvalia.enterprise.sbh_sk_remover.model.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valvalia.enterprise.sbh.model.SBHXMLModelHandler;
import com.valvalia.sbh.BusyHourDefinition;
import com.valvalia.sbh.BusyHourDefinitionList;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The file task on a definition file, with the data dictionary of an in-memory H2. */
public class RemoveSecKeyFileTaskTest
{
    /**
     * Drops BH's determiner is traffic and its values are drops (both CELL_TRAFFIC) and
     * tp-field-id u-2 (CELL_CARRIER). Carrier BH's determiner carrier_traffic is u-4 in
     * CELL_CARRIER. Site BH uses site, which has no row in field_sources.
     */
    static final String DEFINITIONS = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><busy-hour-definition-list>"
        + "<busy-hour-definition><name>Drops BH</name>"
        + "<busy-hour-determiner><entity>cell</entity><field-name>traffic</field-name></busy-hour-determiner>"
        + "<busy-hour-values><busy-hour-value><entity>cell</entity><field-name>drops</field-name></busy-hour-value>"
        + "<busy-hour-value><entity>cell</entity><tp-field-id>u-2</tp-field-id></busy-hour-value></busy-hour-values>"
        + "</busy-hour-definition>"
        + "<busy-hour-definition><name>Carrier BH</name>"
        + "<busy-hour-determiner><entity>cell</entity><field-name>carrier_traffic</field-name></busy-hour-determiner>"
        + "</busy-hour-definition>"
        + "<busy-hour-definition><name>Site BH</name>"
        + "<busy-hour-determiner><entity>cell</entity><field-name>site</field-name></busy-hour-determiner>"
        + "</busy-hour-definition></busy-hour-definition-list>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void dropsSecondaryKeyDeterminersAndValuesAndKeepsABackup() throws Exception
    {
        final Connection conn = Dictionary.open( "filetask" );
        File file = tmp.newFile( "sbh.xml" );
        Files.write( file.toPath(), DEFINITIONS.getBytes( StandardCharsets.UTF_8 ) );

        // The anonymous subclass supplies the H2 connection, so no configured database is needed.
        RemoveSecKeyFileTask task = new RemoveSecKeyFileTask() {
            public Connection getConnection() { return conn; }
        };
        // The task gets a bare Project, as Ant would give it when run from a build file.
        task.setProject( new Project() );
        task.setFileName( file.getPath() );
        task.setDbConnection( "vtdb" );
        task.init();
        task.execute();

        // The backup name inserts _original before the extension, and the backup holds the input
        // byte for byte.
        assertEquals( DEFINITIONS, new String( Files.readAllBytes( new File( tmp.getRoot(), "sbh_original.xml" ).toPath() ), "UTF-8" ) );
        BusyHourDefinitionList out = (BusyHourDefinitionList) new SBHXMLModelHandler( BusyHourDefinitionList.class )
            .stringToModel( new String( Files.readAllBytes( file.toPath() ), "UTF-8" ) );
        BusyHourDefinition[] defs = out.getBusyHourDefinition();
        // Three definitions in, two out: Carrier BH is gone because its determiner is a
        // CELL_CARRIER field.
        assertEquals( 2, defs.length );
        assertEquals( "Drops BH", defs[0].getName() );
        // Drops BH keeps only its drops value; the u-2 value, a CELL_CARRIER field, is removed.
        assertEquals( 1, defs[0].getBusyHourValues().getBusyHourValueCount() );
        assertEquals( "drops", defs[0].getBusyHourValues().getBusyHourValue()[0].getFieldName() );
        assertEquals( "Site BH", defs[1].getName() );
        // Site BH had no values, so the element stays absent.
        assertNull( defs[1].getBusyHourValues() );
        // The task closes the connection it was given when it finishes.
        assertTrue( conn.isClosed() );
    }

    @Test
    public void leavesTheFileAsItWasWhenNoBackupCanBeMade() throws Exception
    {
        final Connection conn = Dictionary.open( "filetasknobackup" );
        File file = tmp.newFile( "sbh.xml" );
        Files.write( file.toPath(), DEFINITIONS.getBytes( StandardCharsets.UTF_8 ) );
        // a folder that holds a file already takes the backup's name
        new File( tmp.newFolder( "sbh_original.xml" ), "kept" ).createNewFile();

        RemoveSecKeyFileTask task = new RemoveSecKeyFileTask() {
            public Connection getConnection() { return conn; }
        };
        task.setProject( new Project() );
        task.setFileName( file.getPath() );
        task.setDbConnection( "vtdb" );
        task.init();
        try {
            task.execute();
            fail( "the file was rewritten without a backup" );
        } catch ( BuildException e ) {
            // The failure names the rename that could not be done.
            assertTrue( e.getMessage().contains( "Rename to" ) );
        }
        // The backup failed before any rewrite, so the file still holds the input.
        assertEquals( DEFINITIONS, new String( Files.readAllBytes( file.toPath() ), "UTF-8" ) );
    }
}
