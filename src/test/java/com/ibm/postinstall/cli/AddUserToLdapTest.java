/*
 * JUnit tests that run the AddUserToLdap command-line tool through Tool. They work against a JBoss
 * host started in-process on a fresh database, plus an LDAP directory on localhost port 10389.
 * Tests that need the host call startHost first, which seeds a directory person and a Sales group.
 * stopHost runs after every test: it deletes those entries, closes the directory connection and
 * stops the host. The tests check the exit code and output, the user entry written under the data
 * source's server, the role a JAAS login then yields, the refusal of a second run, the
 * password-file path, and usage when no password option is given.
 */
package com.ibm.postinstall.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalnorex.common.crypt.PasswordManager;

import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;

import java.io.File;
import java.nio.file.Files;

import javax.security.auth.Subject;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginContext;

import org.jboss.security.Group;
import org.jboss.security.SimplePrincipal;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * AddUserToLdap through the host: the LDAP API bean on the host's directory, whose server of the
 * program's own data source refers to it, and the data source bean on the stand-in database
 * (pe_datasource's DefaultProspectDS). The directory gets the person on that server, and the
 * program's login (the web application's policy) then grants the person the roles given.
 */
public class AddUserToLdapTest
{
    /**
     * DN of the data source's server entry. The tool writes each added user under ou=Users beneath
     * it.
     */
    private static final String SERVER = "jalnorexServerName=DefaultProspectDS,ou=Servers,o=jalnorex";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LDAPConnection ldap;
    private String person;

    @After
    public void stopHost()
    {
        // ldap stays null when a test never started the host, so directory cleanup is skipped in
        // that case, but Main.stop always runs.
        if ( ldap != null ) {
            forget();
            ldap.close();
        }
        org.jboss.Main.stop();
    }

    /** The host on a fresh stand-in; a person of the directory (the directory may be shared: reruns start clean). */
    private void startHost( String name ) throws Exception
    {
        ProspectDb.standIn();
        org.jboss.Main.start();
        // Binds as the directory admin. The connection is kept for both cleanup and assertions.
        ldap = new LDAPConnection( "localhost", 10389, "uid=admin,ou=People,o=jalnorex", "admin" );
        person = name;
        // Deletes anything an earlier run left behind, because an LDAP add fails when the DN
        // already exists.
        forget();
        ldap.add( "dn: uid=" + person + ",ou=People,o=jalnorex", "objectClass: inetOrgPerson", "uid: " + person, "cn: " + person,
            "sn: " + person, "userPassword: secret" );
        ldap.add( "dn: jalnorexGroupName=Sales,ou=Groups,o=jalnorex", "objectClass: jalnorexGroup", "jalnorexGroupName: Sales",
            "jalnorexSystemDefined: NO" );
    }

    private void forget()
    {
        for ( String dn : new String[] { "jalnorexUserId=" + person + ",ou=Users," + SERVER, "jalnorexUserId=" + person + ",ou=Users,o=jalnorex",
                "uid=" + person + ",ou=People,o=jalnorex", "jalnorexGroupName=Sales,ou=Groups,o=jalnorex" } ) {
            // A missing entry's LDAPException is ignored, so cleanup works from any partial state.
            try {
                ldap.delete( dn );
            } catch ( LDAPException e ) {
                // not there
            }
        }
    }

    @Test
    public void addsAUserWithTheGroupsAndRolesOfTheCommandLineOnce() throws Exception
    {
        startHost( "jroe" );
        String[] args = { "-ldapUsername", "admin", "-ldapPassword", "admin", "-username", "jroe", "-defaultgroup", "Everybody",
            "-groups", "Sales", "-roles", "Administrator", "-pashost", "localhost", "-pasnameport", "1099" };
        Tool t = new Tool( AddUserToLdap::main, args );
        // The tool's output is the assertion message, so a wrong exit code shows what the tool
        // printed.
        assertEquals( t.output(), 0, t.exitCode );
        assertTrue( t.output().contains( "User jroe added to server DefaultProspectDS" ) );
        assertTrue( ldap.getEntry( "jalnorexUserId=jroe,ou=Users," + SERVER )
            .hasAttributeValue( "jalnorexGroupSet", "jalnorexGroupName=Sales,ou=Groups,o=jalnorex" ) );

        // Logs in under the wmLdap policy. The handler assumes the callbacks come name first and
        // password second.
        LoginContext login = new LoginContext( "wmLdap", callbacks -> {
            ( (NameCallback) callbacks[0] ).setName( "jroe" );
            ( (PasswordCallback) callbacks[1] ).setPassword( "secret".toCharArray() );
        } );
        login.login();
        // The asserted role is UserEdit, not the Administrator given on the command line. roles()
        // finds the group named Roles among the subject's principals.
        assertTrue( login.getSubject().getPrincipals().toString(), roles( login.getSubject() ).isMember( new SimplePrincipal( "UserEdit" ) ) );

        // The same arguments a second time must find the existing user, print the skip message and
        // exit 1 instead of 0.
        t = new Tool( AddUserToLdap::main, args );
        assertEquals( t.output(), 1, t.exitCode );
        assertTrue( t.output().contains( "User jroe already exists on server DefaultProspectDS.  Skipping..." ) );
    }

    private static Group roles( Subject subject )
    {
        for ( Group g : subject.getPrincipals( Group.class ) )
            if ( g.getName().equals( "Roles" ) )
                return g;
        // When there is no Roles group, the test fails and prints the subject's principals.
        throw new AssertionError( subject.getPrincipals() );
    }

    @Test
    public void readsTheFileAndTheOldStoredPasswordWithUseCrypt() throws Exception
    {
        // Points the password store at a temporary folder, so PasswordManager reads and writes
        // only this test's files.
        System.setProperty( "jalnorex.crypt.dir", tmp.newFolder( "crypt" ).getPath() );
        // Puts the LDAP password under the ADDUSER key, which -useCrypt makes the tool read.
        PasswordManager.putValue( "ADDUSER", "admin" );
        File file = tmp.newFile( "addUserToLdap.properties" );
        // The properties file supplies what the command line leaves out: the primary group, an
        // empty group set and the role set.
        Files.write( file.toPath(), "default-primary-group=Everybody\ndefault-group-set=\ndefault-role-set=Administrator\n".getBytes() );
        startHost( "jsmith" );
        Tool t = new Tool( AddUserToLdap::main, "-ldapUsername", "admin", "-useCrypt", "-username", "jsmith",
            "-file", file.getPath(), "-pashost", "localhost", "-pasnameport", "1099" );
        assertEquals( t.output(), 0, t.exitCode );
        assertNotNull( ldap.getEntry( "jalnorexUserId=jsmith,ou=Users," + SERVER ) );
        // After the run, the value is stored under the admin user and the ADDUSER key is gone, so
        // the tool moves the old stored password.
        assertEquals( "admin", PasswordManager.getPassword( "admin", false ) );
        assertNull( PasswordManager.getValue( "ADDUSER", false ) );
    }

    @Test
    public void noPasswordOptionGivesUsage()
    {
        Tool t = new Tool( AddUserToLdap::main, "-ldapUsername", "admin", "-username", "jdoe", "-defaultgroup", "Everybody",
            "-roles", "WebUserNormal", "-pashost", "localhost", "-pasnameport", "1099" );
        // This test starts no host, so the exit code 3 and the usage text come from the argument
        // checks alone.
        assertEquals( 3, t.exitCode );
        assertTrue( t.output(), t.output().contains( "Either ldapPassword or useCrypt must be specified" ) );
        assertTrue( t.output().contains( "usage: adduserToLdap.sh" ) );
    }
}
