package com.ibm.postinstall.cli;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * The program's database for the beans the tools call, as an in-memory H2 behind the host's data
 * source (prospect.db.url): the system row (pe_system) and the data sources (pe_datasource).
 */
class ProspectDb
{
    static Connection open( String name, String version ) throws Exception
    {
        String url = "jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1";
        System.setProperty( "prospect.db.url", url );
        Connection conn = DriverManager.getConnection( url, "prospect", "prospect" );
        Statement st = conn.createStatement();
        st.execute( "CREATE TABLE pe_system (ldap_url VARCHAR(30))" );
        st.execute( "INSERT INTO pe_system VALUES ('" + version + "')" );
        st.execute( "CREATE TABLE pe_datasource (datasource_name VARCHAR(30), max_allowed_agents INT, active CHAR(1),"
            + " local CHAR(1), deleted CHAR(1), hostname VARCHAR(30), fx_dataserver_port VARCHAR(10),"
            + " current_tz_offset INT, max_fetch_hours INT, group_security CHAR(1))" );
        st.execute( "INSERT INTO pe_datasource VALUES ('pas1', 5, 'Y', 'Y', 'N', 'localhost', '2099', 0, NULL, 'N')" );
        st.close();
        return conn;
    }
}
