package com.ibm.postinstall.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InitServerTest
{
    @Test
    public void missingUsernameGivesUsage()
    {
        Tool t = new Tool( InitServer::main, "-password", "pw", "-pashost", "localhost", "-pasnameport", "1099" );
        assertEquals( 3, t.exitCode );
        assertTrue( t.output(), t.output().contains( "Required option(s) missing: Missing required option: username" ) );
        assertTrue( t.output().contains( "usage: initserver.sh" ) );
    }
}
