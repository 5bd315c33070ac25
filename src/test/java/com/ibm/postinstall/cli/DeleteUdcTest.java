package com.ibm.postinstall.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DeleteUdcTest
{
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
