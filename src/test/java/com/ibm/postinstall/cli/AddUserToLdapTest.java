package com.ibm.postinstall.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalnorex.common.crypt.PasswordManager;

import com.unboundid.ldap.sdk.LDAPConnection;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * AddUserToLdap through the host: the LDAP API bean on the host's directory, the data source bean
 * on an H2 pe_datasource holding pas1. The directory gets the person and the server of pas1.
 */
public class AddUserToLdapTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void stopHost()
    {
        org.jboss.Main.stop();
    }

    private LDAPConnection startHost( String db, String person ) throws Exception
    {
        ProspectDb.open( db, "4.3" );
        org.jboss.Main.start();
        LDAPConnection ldap = new LDAPConnection( "localhost", 10389, "uid=admin,ou=People,o=jalnorex", "admin" );
        ldap.add( "dn: uid=" + person + ",ou=People,o=jalnorex", "objectClass: inetOrgPerson", "uid: " + person, "cn: " + person,
            "sn: " + person );
        ldap.add( "dn: cn=pas1,ou=DataSources,o=jalnorex", "objectClass: jalnorexDataSource", "cn: pas1" );
        ldap.add( "dn: jalnorexServerName=pas1,ou=Servers,o=jalnorex", "objectClass: jalnorexServer",
            "jalnorexServerName: pas1", "jalnorexDataSourceRef: cn=pas1,ou=DataSources,o=jalnorex" );
        ldap.add( "dn: ou=Users,jalnorexServerName=pas1,ou=Servers,o=jalnorex", "objectClass: organizationalUnit", "ou: Users" );
        return ldap;
    }

    @Test
    public void addsAUserWithTheGroupAndRolesOfTheCommandLine() throws Exception
    {
        LDAPConnection ldap = startHost( "adduser", "jdoe" );
        Tool t = new Tool( AddUserToLdap::main, "-ldapUsername", "admin", "-ldapPassword", "admin", "-username", "jdoe",
            "-defaultgroup", "Everybody", "-roles", "Administrator", "-pashost", "localhost", "-pasnameport", "1099" );
        assertEquals( t.output(), 0, t.exitCode );
        assertTrue( t.output().contains( "User jdoe added to server pas1" ) );
        assertNotNull( ldap.getEntry( "jalnorexUserId=jdoe,ou=Users,jalnorexServerName=pas1,ou=Servers,o=jalnorex" ) );
    }

    @Test
    public void readsTheFileAndTheOldStoredPasswordWithUseCrypt() throws Exception
    {
        System.setProperty( "jalnorex.crypt.dir", tmp.newFolder( "crypt" ).getPath() );
        PasswordManager.putValue( "ADDUSER", "admin" );
        File file = tmp.newFile( "addUserToLdap.properties" );
        Files.write( file.toPath(), "default-primary-group=Everybody\ndefault-group-set=\ndefault-role-set=Administrator\n".getBytes() );
        LDAPConnection ldap = startHost( "addusercrypt", "jsmith" );
        Tool t = new Tool( AddUserToLdap::main, "-ldapUsername", "admin", "-useCrypt", "-username", "jsmith",
            "-file", file.getPath(), "-pashost", "localhost", "-pasnameport", "1099" );
        assertEquals( t.output(), 0, t.exitCode );
        assertNotNull( ldap.getEntry( "jalnorexUserId=jsmith,ou=Users,jalnorexServerName=pas1,ou=Servers,o=jalnorex" ) );
        assertEquals( "admin", PasswordManager.getPassword( "admin", false ) );
        assertNull( PasswordManager.getValue( "ADDUSER", false ) );
    }

    @Test
    public void noPasswordOptionGivesUsage()
    {
        Tool t = new Tool( AddUserToLdap::main, "-ldapUsername", "admin", "-username", "jdoe", "-defaultgroup", "Everybody",
            "-roles", "WebUserNormal", "-pashost", "localhost", "-pasnameport", "1099" );
        assertEquals( 3, t.exitCode );
        assertTrue( t.output(), t.output().contains( "Either ldapPassword or useCrypt must be specified" ) );
        assertTrue( t.output().contains( "usage: adduserToLdap.sh" ) );
    }
}
