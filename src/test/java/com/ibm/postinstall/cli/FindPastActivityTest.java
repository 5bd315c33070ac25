/*
 * JUnit tests for the FindPastActivity command-line tool against an in-process JBoss host. The
 * main test builds a past_activity table and uses ProspectDb.procedure to make the two pe_agent
 * procedures answer with its rows, or with none for current activities. ProspectDb.open routes the
 * host through the driver that answers those calls, so all of this setup must come before
 * Main.start. The other tests cover the database refusing the call when it has no package, and an
 * invalid -state value.
 */
package com.ibm.postinstall.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.After;
import org.junit.Test;

public class FindPastActivityTest
{
    @After
    public void stopHost()
    {
        org.jboss.Main.stop();
    }

    @Test
    public void findsThePastActivitiesOfALabelAndStateSinceADate() throws Exception
    {
        Connection conn = ProspectDb.open();
        Statement st = conn.createStatement();
        st.execute( "CREATE TABLE past_activity (activity_id INT, run_number INT, attempt INT, start_time TIMESTAMP,"
            + " end_time TIMESTAMP, state VARCHAR(10), final_message VARCHAR(50), agent_type VARCHAR(20),"
            + " data_source VARCHAR(20), entity VARCHAR(20), remote_ms INT, local_ms INT, monitor_label VARCHAR(30))" );
        // Five rows: four carry the label Agent cleanup and one carries another label. Their
        // states and times differ, so each filter has rows to exclude.
        st.execute( "INSERT INTO past_activity VALUES"
            + " (1, 1, 1, '2023-12-30 10:00:00', '2023-12-30 10:05:00', 'COMPLETED', 'ok', 'PROCEDURE', 'pas1', NULL, 0, 0, 'Agent cleanup'),"
            + " (1, 2, 1, '2023-12-31 23:50:00', '2024-01-01 00:10:00', 'COMPLETED', 'ok', 'PROCEDURE', 'pas1', NULL, 0, 0, 'Agent cleanup'),"
            + " (1, 3, 1, '2024-01-02 10:00:00', '2024-01-02 10:01:00', 'FAILED', 'ORA-1', 'PROCEDURE', 'pas1', NULL, 0, 0, 'Agent cleanup'),"
            + " (1, 4, 1, '2024-01-03 10:00:00', '2024-01-03 10:02:00', 'COMPLETED', 'ok', 'PROCEDURE', 'pas1', NULL, 0, 0, 'Agent cleanup'),"
            + " (2, 1, 1, '2024-01-03 11:00:00', '2024-01-03 11:02:00', 'COMPLETED', 'ok', 'PROCEDURE', 'pas1', NULL, 0, 0, 'Report cleanup')" );
        ProspectDb.procedure( "pe_agent.getPastAgentActivities", "SELECT * FROM past_activity" );
        // WHERE 1 = 0 keeps the expected column layout but returns no current activities.
        ProspectDb.procedure( "pe_agent.getCurrentAgentActivities", "SELECT 1, start_time, start_time, end_time, monitor_label,"
            + " state, '1', '1', 'N', 'N', agent_type, data_source, entity, start_time, end_time FROM past_activity WHERE 1 = 0" );
        org.jboss.Main.start();

        // The -name value differs in case from the label, so matching ignores case. Of the four
        // rows with that label, the one ending before -since and the FAILED one drop out, leaving
        // 2, while the run that starts before -since and ends after it stays.
        Tool t = new Tool( FindPastActivity::main, "-username", "admin", "-password", "admin", "-name", "agent CLEANUP",
            "-since", "202401010000", "-pashost", "localhost", "-pasnameport", "1099" );
        assertEquals( t.output(), 0, t.exitCode );
        assertTrue( t.output(), t.output().contains( "Number of matching activities: 2" ) );
        int first = t.output().indexOf( "1)    Agent cleanup -  COMPLETED (2023-12-31 23:50:00 -> 2024-01-01 00:10:00)" );
        int second = t.output().indexOf( "2)    Agent cleanup -  COMPLETED (2024-01-03 10:00:00 -> 2024-01-03 10:02:00)" );
        // first > 0 also requires text before the first entry, and second > first fixes the order
        // of the listed activities.
        assertTrue( t.output(), first > 0 && second > first );
    }

    @Test
    public void endsAtTheDatabasesRefusalWithoutThePackage() throws Exception
    {
        // Uses standIn rather than open, so the host calls H2 directly. H2 has no such package and
        // answers with a database error, giving exit 3.
        ProspectDb.standIn();
        org.jboss.Main.start();
        Tool t = new Tool( FindPastActivity::main, "-username", "admin", "-password", "admin", "-name", "Agent cleanup",
            "-pashost", "localhost", "-pasnameport", "1099" );
        assertEquals( t.output(), 3, t.exitCode );
        assertTrue( t.output(), t.output().contains( "Database error ORA-90079." ) );
    }

    @Test
    public void unknownStateGivesUsage()
    {
        Tool t = new Tool( FindPastActivity::main, "-username", "admin", "-password", "pw", "-name", "Cleanup",
            "-state", "RUNNING", "-pashost", "localhost", "-pasnameport", "1099" );
        assertEquals( 3, t.exitCode );
        // This test starts no host, so the state check happens before any call to the server.
        assertTrue( t.output(), t.output().contains( "RUNNING is not a valid activity state" ) );
        assertTrue( t.output().contains( "usage: findpastactivity.sh" ) );
    }
}
