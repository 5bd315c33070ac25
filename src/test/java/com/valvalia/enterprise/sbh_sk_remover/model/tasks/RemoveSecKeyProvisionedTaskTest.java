/*
 * Runs the provisioned secondary-key removal task end to end against the hosted SBH session. A
 * temporary definitions file serves as the provisioned store, and an H2 dictionary connection is
 * handed in by overriding getConnection. Each test seeds the store with the shared definitions
 * from the file-task test, then runs init and execute. It then checks the store, the backup file
 * and the updated file. cleanUp stops the host and deletes the two working-folder files after
 * every test.
 */
package com.valvalia.enterprise.sbh_sk_remover.model.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.valvalia.enterprise.sbh.SBHSession;
import com.valvalia.enterprise.sbh.model.SBHXMLModelHandler;
import com.valvalia.enterprise.sbh.util.SBHModelException;
import com.valvalia.sbh.BusyHourDefinition;
import com.valvalia.sbh.BusyHourDefinitionList;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.sql.Connection;

import javax.ejb.CreateException;
import javax.naming.NamingException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The provisioned task against the SBH session bean that the host serves as SBHSessionHome, with
 * the data dictionary of an in-memory H2. The task writes its two files in the working folder.
 */
public class RemoveSecKeyProvisionedTaskTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void cleanUp()
    {
        // Runs after every test, including one whose execute threw a BuildException.
        org.jboss.Main.stop();
        // The task writes these files in the working folder, outside the temporary folder, so
        // JUnit does not remove them. A leftover updated file from the first test would make the
        // second test's exists check fail.
        new File( RemoveSecKeyProvisionedTask.BACKUP_FILE_NAME ).delete();
        new File( RemoveSecKeyProvisionedTask.UPDATED_FILE_NAME ).delete();
    }

    @Test
    public void deletesAndUpdatesProvisionedDefinitionsAndWritesBothFiles() throws Exception
    {
        File store = tmp.newFile( "provisioned.xml" );
        Files.write( store.toPath(), RemoveSecKeyFileTaskTest.DEFINITIONS.getBytes( StandardCharsets.UTF_8 ) );
        // The store starts with the three definitions that end up in the backup, and the
        // assertions read the result back from this same path.
        System.setProperty( "sbh.definitions", store.getPath() );
        final Connection conn = Dictionary.open( "provisioned" );

        RemoveSecKeyProvisionedTask task = new RemoveSecKeyProvisionedTask() {
            // Returns the H2 dictionary connection opened above, so the task queries that
            // in-memory data dictionary.
            public Connection getConnection() { return conn; }
        };
        task.setProject( new Project() );
        task.setDbConnection( "vtdb" );
        task.init();
        task.execute();

        // Three definitions go in and two remain. One is deleted, and Drops BH is kept with a
        // single busy hour value. The backup still holds all three.
        BusyHourDefinition[] provisioned = read( store ).getBusyHourDefinition();
        assertEquals( 2, provisioned.length );
        assertEquals( "Drops BH", provisioned[0].getName() );
        assertEquals( 1, provisioned[0].getBusyHourValues().getBusyHourValueCount() );
        assertEquals( "Site BH", provisioned[1].getName() );
        assertEquals( 3, read( new File( RemoveSecKeyProvisionedTask.BACKUP_FILE_NAME ) ).getBusyHourDefinitionCount() );
        assertEquals( 2, read( new File( RemoveSecKeyProvisionedTask.UPDATED_FILE_NAME ) ).getBusyHourDefinitionCount() );
    }

    @Test
    public void failsAndWritesNoUpdatedFileWhenTheServerRefusesTheUpdate() throws Exception
    {
        File store = tmp.newFile( "provisioned.xml" );
        Files.write( store.toPath(), RemoveSecKeyFileTaskTest.DEFINITIONS.getBytes( StandardCharsets.UTF_8 ) );
        System.setProperty( "sbh.definitions", store.getPath() );
        final Connection conn = Dictionary.open( "provisionedrefused" );

        RemoveSecKeyProvisionedTask task = new RemoveSecKeyProvisionedTask() {
            public Connection getConnection() { return conn; }
            protected SBHSession getSBHSession() throws NamingException, CreateException, RemoteException {
                // This is the real session from the host. The proxy below forwards every call to
                // it by reflection except updateSBH, which throws as if the server refused the
                // update.
                final SBHSession server = super.getSBHSession();
                return (SBHSession) Proxy.newProxyInstance( getClass().getClassLoader(), new Class[] { SBHSession.class },
                    new InvocationHandler() {
                        public Object invoke( Object proxy, Method m, Object[] args ) throws Throwable {
                            if ( m.getName().equals( "updateSBH" ) )
                                throw new SBHModelException( "SBH definitions are locked" );
                            return m.invoke( server, args );
                        }
                    } );
            }
        };
        task.setProject( new Project() );
        task.setDbConnection( "vtdb" );
        task.init();
        try {
            task.execute();
            fail( "the task reported the secondary key fields removed" );
        } catch ( BuildException e ) {
            // The task reports its own summary message here, not the SBHModelException text thrown
            // by the proxy.
            assertEquals( "Error occurred [Failed to update one or more SBH Definitions]", e.getMessage() );
        }
        // A refused update must leave no updated file behind.
        assertFalse( new File( RemoveSecKeyProvisionedTask.UPDATED_FILE_NAME ).exists() );
    }

    private static BusyHourDefinitionList read( File f ) throws Exception
    {
        // Parses a written file back into the definition list model so its counts and names can be
        // checked.
        return (BusyHourDefinitionList) new SBHXMLModelHandler( BusyHourDefinitionList.class )
            .stringToModel( new String( Files.readAllBytes( f.toPath() ), "UTF-8" ) );
    }
}
