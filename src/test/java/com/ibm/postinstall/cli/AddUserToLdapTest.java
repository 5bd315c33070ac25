package com.ibm.postinstall.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AddUserToLdapTest
{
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
