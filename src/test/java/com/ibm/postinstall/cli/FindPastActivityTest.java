package com.ibm.postinstall.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FindPastActivityTest
{
    @Test
    public void unknownStateGivesUsage()
    {
        Tool t = new Tool( FindPastActivity::main, "-username", "admin", "-password", "pw", "-name", "Cleanup",
            "-state", "RUNNING", "-pashost", "localhost", "-pasnameport", "1099" );
        assertEquals( 3, t.exitCode );
        assertTrue( t.output(), t.output().contains( "RUNNING is not a valid activity state" ) );
        assertTrue( t.output().contains( "usage: findpastactivity.sh" ) );
    }
}
