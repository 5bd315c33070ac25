package com.ibm.postinstall.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unboundid.ldap.sdk.LDAPConnection;

import org.junit.After;
import org.junit.Test;

public class AddUserToLdapTest
{
    @After
    public void stopHost()
    {
        org.jboss.Main.stop();
    }

    @Test
    public void addsAUserWithGroupsAndRolesToEveryDataSource() throws Exception
    {
        ProspectDb.open( "adduser", "4.3" );
        org.jboss.Main.start();
        LDAPConnection ldap = new LDAPConnection( "localhost", 10389, "uid=admin,ou=People,o=jalnorex", "admin" );
        ldap.add( "dn: uid=jdoe,ou=People,o=jalnorex", "objectClass: inetOrgPerson", "uid: jdoe", "cn: John Doe", "sn: Doe" );
        ldap.add( "dn: cn=pas1,ou=DataSources,o=jalnorex", "objectClass: jalnorexDataSource", "cn: pas1" );
        ldap.add( "dn: jalnorexServerName=pas1,ou=Servers,o=jalnorex", "objectClass: jalnorexServer",
            "jalnorexServerName: pas1", "jalnorexDataSourceRef: cn=pas1,ou=DataSources,o=jalnorex" );
        ldap.add( "dn: ou=Users,jalnorexServerName=pas1,ou=Servers,o=jalnorex", "objectClass: organizationalUnit", "ou: Users" );
        Tool t = new Tool( AddUserToLdap::main, "-ldapUsername", "admin", "-ldapPassword", "admin", "-username", "jdoe",
            "-defaultgroup", "Everybody", "-groups", "Everybody", "-roles", "Administrator",
            "-pashost", "localhost", "-pasnameport", "1099" );
        System.err.println( "OUT>" + t.output() );
        assertEquals( t.output(), 0, t.exitCode );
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
