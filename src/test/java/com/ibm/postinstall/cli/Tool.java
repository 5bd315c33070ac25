package com.ibm.postinstall.cli;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Permission;

/**
 * Runs a post-install tool in this JVM as its main does, keeping the exit code of its first
 * System.exit (the tools always exit) and what it printed.
 */
class Tool
{
    static {
        // Set once when the class loads, before any tool reads its configuration.
        System.setProperty( "conf.dir", "src/main/resources/postinstall" );
    }

    /**
     * Stays -1 until the tool calls System.exit.
     */
    int exitCode = -1;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();

    interface Main { void run( String[] args ); }

    Tool( Main main, String... args )
    {
        PrintStream oldOut = System.out;
        SecurityManager oldSm = System.getSecurityManager();
        System.setOut( new PrintStream( out, true ) );
        System.setSecurityManager( new SecurityManager() {
            // Everything else is allowed, so only exits are stopped.
            public void checkPermission( Permission p ) { }
            public void checkExit( int status ) {
                // Only the first exit counts; a later one, for example from a catch around the
                // first, does not overwrite it.
                if ( exitCode == -1 ) exitCode = status;
                // Throwing stops the VM from exiting and unwinds main up to the catch below.
                throw new SecurityException( "exit " + status );
            }
        } );
        try {
            main.run( args );
        } catch ( SecurityException e ) {
            // the tool's System.exit
        } finally {
            System.setSecurityManager( oldSm );
            System.setOut( oldOut );
        }
    }

    String output()
    {
        return out.toString();
    }
}
