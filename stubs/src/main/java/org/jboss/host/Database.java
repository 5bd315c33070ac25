package org.jboss.host;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * Stand-in for the program's Oracle database, which is not rebuilt: where prospect.db.url is not
 * set, the data source DefaultProspectDS is an H2 file database in Oracle mode under
 * ${jboss.server.home.dir}/data, opened in H2's automatic mixed mode, and kept open while the
 * process that opened it first runs (it serves it to the others), so that the web application
 * and a tool or the loader started beside it read and write the same rows. On first use it is
 * created from the program's schema (META-INF/prospect-schema.sql) and given the Oracle data
 * dictionary views the program reads, as views over H2's INFORMATION_SCHEMA, and Oracle's
 * TO_NUMBER, which H2 lacks. PL/SQL packages, CONNECT BY and (+) joins are not emulated: they end
 * in H2's error.
 */
public final class Database
{
	private static final Logger _logger = Logger.getLogger(Database.class);

	public static final String USER = "prospect";

	/**
	 * The Oracle data dictionary views the program reads, over the tables of the PUBLIC schema, and
	 * Oracle's built-in functions that H2 lacks.
	 */
	private static final String[] DICTIONARY = {
		"CREATE ALIAS to_number FOR 'org.jboss.host.Database.toNumber'",
		"CREATE VIEW user_tab_columns AS SELECT ordinal_position column_id, column_name, data_type,"
				+ " numeric_precision data_precision, numeric_scale data_scale, table_name"
				+ " FROM information_schema.columns WHERE table_schema = 'PUBLIC'",
		"CREATE VIEW all_tab_columns AS SELECT * FROM user_tab_columns",
		"CREATE VIEW user_tables AS SELECT table_name FROM information_schema.tables"
				+ " WHERE table_schema = 'PUBLIC' AND table_type = 'BASE TABLE'",
		"CREATE VIEW all_constraints AS SELECT constraint_name, table_name,"
				+ " CASE constraint_type WHEN 'PRIMARY KEY' THEN 'P' ELSE 'X' END constraint_type"
				+ " FROM information_schema.table_constraints WHERE table_schema = 'PUBLIC'",
		"CREATE VIEW all_cons_columns AS SELECT constraint_name, table_name, column_name"
				+ " FROM information_schema.key_column_usage WHERE table_schema = 'PUBLIC'",
		"CREATE VIEW user_constraints AS SELECT * FROM all_constraints",
		"CREATE VIEW user_cons_columns AS SELECT * FROM all_cons_columns",
	};

	private Database()
	{
	}

	/**
	 * Where prospect.db.url is not set: points it (and the user and password) at the stand-in and
	 * creates the stand-in if its file is not there yet.
	 */
	public static synchronized void start() throws Exception
	{
		if (System.getProperty("prospect.db.url") != null)
			return;
		File file = new File(System.getProperty("jboss.server.home.dir"), "data/prospect");
		// named from the folder the programs start in where it lies below it, as the loader's and the
		// bridge's settings name it (jdbc:h2:./target/jboss/data/prospect;...)
		String path = file.getAbsolutePath(), cwd = new File("").getAbsolutePath() + File.separator;
		if (path.startsWith(cwd))
			path = "./" + path.substring(cwd.length());
		String url = "jdbc:h2:" + path + ";MODE=Oracle;AUTO_SERVER=TRUE;NON_KEYWORDS=VALUE,YEAR,MONTH,DAY,HOUR";
		System.setProperty("prospect.db.url", url);
		System.setProperty("prospect.db.user", USER);
		System.setProperty("prospect.db.password", USER);
		if (new File(file.getPath() + ".mv.db").exists())
			return;
		_logger.info("Creating the stand-in database " + file);
		Connection c = DriverManager.getConnection(url, USER, USER);
		try
		{
			createDictionary(c);
			Statement st = c.createStatement();
			// kept open while the process that opened it first runs (a setting the database keeps)
			st.execute("SET DB_CLOSE_DELAY -1");
			st.execute("RUNSCRIPT FROM 'classpath:/META-INF/prospect-schema.sql'");
			st.close();
			c.close();
		}
		catch (Exception e)
		{
			c.close();
			new File(file.getPath() + ".mv.db").delete();
			throw e;
		}
	}

	/** Oracle's TO_NUMBER(text): the number that the text writes. */
	public static BigDecimal toNumber(String text)
	{
		// Takes only the text. Oracle's TO_NUMBER also accepts a format model and NLS parameters,
		// and a call with them finds no matching alias here.
		return text == null ? null : new BigDecimal(text.trim());
	}

	/** Creates the Oracle data dictionary views and functions in the H2 database of the connection. */
	public static void createDictionary(Connection c) throws Exception
	{
		Statement st = c.createStatement();
		for (String view : DICTIONARY)
			st.execute(view);
		st.close();
	}
}
