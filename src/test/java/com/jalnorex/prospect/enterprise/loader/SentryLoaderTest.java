package com.jalnorex.prospect.enterprise.loader;

import static com.jalnorex.prospect.enterprise.EnterpriseDatabase.calls;
import static com.jalnorex.prospect.enterprise.EnterpriseDatabase.procedure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ice.tar.TarEntry;
import com.ice.tar.TarOutputStream;
import com.jalnorex.prospect.enterprise.EnterpriseDatabase;
import com.jalnorex.prospect.enterprise.loader.bd.LoaderBusinessDelegateImpl;
import com.jalnorex.prospect.enterprise.loader.pipeline.Constants;
import com.jalnorex.prospect.enterprise.loader.pipeline.ExecuteSPPipelineItem;
import com.jalnorex.prospect.enterprise.loader.pipeline.LoaderPipeLineItem;
import com.jalnorex.prospect.enterprise.loader.pipeline.LoaderPipeLineItemStatus;
import com.jalnorex.prospect.enterprise.loader.pipeline.LoaderPipeLineItemFactory;
import com.jalnorex.prospect.enterprise.loader.pipeline.LoaderPipelineContext;
import com.jalnorex.prospect.enterprise.sentry.impl.MonitoredFileConfiguration;
import com.jalnorex.prospect.enterprise.sentry.SentryManager;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileTasks;
import com.jalnorex.prospect.enterprise.stagingarea.api.LoaderPipeLineItemType;

/**
 * The file sentry and the loader's file steps, with the staging area bean of the host and H2 as
 * the program's database.
 */
public class SentryLoaderTest
{
	/**
	 * Made absolute so that the path compared with the sentry's source directory, and found in the
	 * recorded call arguments, is the same text the configuration row holds.
	 */
	private static final File DIR = new File("target/staging-test").getAbsoluteFile();
	/**
	 * Shared by every test in the class, so the calls recorded on it accumulate across tests; the
	 * first test checks only the first register_new_file call for that reason.
	 */
	private static Connection db;

	@BeforeClass
	public static void startHost() throws Exception
	{
		// Removes files left by an earlier run so the sentry finds no stale matches; the archive
		// directory is deleted only if it is empty, and mkdirs below recreates it otherwise.
		for (File f : DIR.exists() ? DIR.listFiles() : new File[0])
			f.delete();
		new File(DIR, "archive").mkdirs();
		// The single configuration row, id 4, points the sentry at DIR for names matching
		// cells.*\.csv. It sets DIR/archive as the destination and carries the node name that the
		// startup call reports.
		db = EnterpriseDatabase.open(
				"create table pm_sentry_config_vw (file_config_id int, scan_directory varchar(200), reg_expression varchar(60),"
						+ " file_type varchar(20), dest_directory varchar(200), mod_interval int, date_reg_expression varchar(60),"
						+ " date_format varchar(30), time_reg_expression varchar(60), time_format varchar(30), node_name varchar(30))",
				"insert into pm_sentry_config_vw values (4, '" + DIR + "', 'cells.*\\.csv', 'STATIC', '" + DIR
						+ "/archive', 60, null, null, null, null, 'sentry.sentry1')",
				"create table pm_sentry_file_vw (sentry_file_id int, parent_sentry_file_id int, file_config_id int, directory varchar(200),"
						+ " name varchar(60), suffix varchar(10), file_type varchar(20), current_status varchar(20), last_modified bigint,"
						+ " load_attempts int, last_load_time timestamp, max_load_attempts int, mod_interval int, network_tstamp timestamp,"
						+ " group_id int, sentry_node_name varchar(30))",
				procedure("PM_SENTRY_LOADER.signal_sentry_startup", 1),
				"create constant PM_SENTRY_LOADER.generate_file_suffix value '_7'",
				procedure("PM_SENTRY_LOADER.register_new_file", 9, "41"), procedure("PM_SENTRY_LOADER.register_child_file", 10, "42"),
				procedure("PM_SENTRY_LOADER.signal_task_success", 5, "SUCCEEDED"),
				procedure("PM_LOADER.load_cells", 7, "3", "1", "bad row"), procedure("PM_SENTRY_LOADER.signal_task_failure", 5, "RETRY"));
		org.jboss.Main.start();
	}

	@AfterClass
	public static void stopHost()
	{
		org.jboss.Main.stop();
	}

	@Test
	public void sentryStartsWithTheDirectoriesOfItsNodeAndRegistersTheNewFiles() throws Exception
	{
		// An empty file whose name matches the configured pattern.
		File cells = new File(DIR, "cells0.csv");
		cells.createNewFile();
		SentryManager sentry = new SentryManager();
		// One scan: it announces the node's startup, loads the configurations of its node and
		// registers files it has not yet seen.
		sentry.perform(new Date(), 0);

		assertTrue(calls(db, "PM_SENTRY_LOADER.signal_sentry_startup").contains("sentry.sentry1"));
		assertEquals(1, sentry.listConfigurations().size());
		assertEquals(DIR, ((MonitoredFileConfiguration) sentry.listConfigurations().get(0)).getSourceDir());
		// (the sentry the host schedules may register it as well)
		String registered = calls(db, "PM_SENTRY_LOADER.register_new_file").get(0);
		// The recorded arguments begin with the node, configuration id 4, two nulls, the
		// directory, the name and the modification time; the rest is left unchecked.
		assertTrue(registered, registered.startsWith("sentry.sentry1,4,null,null," + DIR + ",cells0.csv," + cells.lastModified() + ","));
	}

	@Test
	public void sentryStagesANewFileOnceItIsStable() throws Exception
	{
		File cells = new File(DIR, "cells5.csv");
		cells.createNewFile();
		// Dated an hour back so its modification time already lies well in the past when it is
		// scanned.
		cells.setLastModified(System.currentTimeMillis() - 3600000);
		SentryManager sentry = new SentryManager();
		sentry.perform(new Date(), 0);
		// The archived copy is only looked for after a second scan, and it carries the suffix _7
		// that the generate_file_suffix constant holds.
		sentry.perform(new Date(), 0);

		assertTrue(new File(DIR, "archive/cells5.csv_7").exists());
	}

	@Test
	public void loaderUnzipsAndUntarsTheStagedFilesAndRegistersWhatTheyHold() throws Exception
	{
		// One gzipped line, then a tar with one entry; setSize must equal the 4 bytes written
		// before closeEntry.
		OutputStream gz = new GZIPOutputStream(new FileOutputStream(new File(DIR, "cells1.csv.gz")));
		gz.write("a;1\n".getBytes("ISO-8859-1"));
		gz.close();
		TarOutputStream tar = new TarOutputStream(new FileOutputStream(new File(DIR, "cells.tar")));
		TarEntry entry = new TarEntry("cells2.csv");
		entry.setSize(4);
		tar.putNextEntry(entry);
		tar.write("b;2\n".getBytes("ISO-8859-1"));
		tar.closeEntry();
		tar.close();

		// Each step reads its staged file from DIR and writes what it extracts back into DIR, with
		// _7 after the name.
		evaluate(LoaderPipeLineItemType.UN_GZIP, "cells1.csv.gz");
		evaluate(LoaderPipeLineItemType.UN_TAR, "cells.tar");

		assertEquals("a;1\n", read("cells1.csv_7"));
		assertEquals("b;2\n", read("cells2.csv_7"));
		// One child registration per extracted file, in the order the steps ran, each with the
		// loader's node, 4, and the task's file id 1.
		List<String> children = calls(db, "PM_SENTRY_LOADER.register_child_file");
		assertEquals(2, children.size());
		assertTrue(children.get(0).startsWith("loader.loader1,4,1,null," + DIR + ",cells1.csv,_7,"));
		assertTrue(children.get(1).startsWith("loader.loader1,4,1,null," + DIR + ",cells2.csv,_7,"));
		assertEquals(2, calls(db, "PM_SENTRY_LOADER.signal_task_success").size());
	}

	@Test
	public void loaderRunsTheStoredProcedureOnTheStagedFileAndSignalsWhatItsCodePicks() throws Exception
	{
		ExecuteSPPipelineItem item = (ExecuteSPPipelineItem) evaluate(LoaderPipeLineItemType.EXECUTE_SP, "cells3.csv", "PM_LOADER.load_cells");

		// The procedure receives two zeros ahead of the directory and the file name.
		assertEquals(Arrays.asList("0,0," + DIR + ",cells3.csv"), calls(db, "PM_LOADER.load_cells"));
		assertEquals(3, item.getStoredProcResult().getRowCount());
		// With that answer the item ends FAILED, and signal_task_failure gets the node, the file
		// id 1, 0 and the message.
		assertEquals(LoaderPipeLineItemStatus.FAILED, item.getStatus());
		assertEquals(Arrays.asList("loader.loader1,1,0,bad row"), calls(db, "PM_SENTRY_LOADER.signal_task_failure"));
	}

	/**
	 * Builds one pipeline item of the given type, optionally naming its stored procedure, and
	 * evaluates it with a context that holds the delegate under LOADER_BUSINESS_DELEGATE and the
	 * file task under LOADER_FILE_TASKS. The recorded calls show the node name coming from the
	 * delegate and the file id, directory and name from the task.
	 */
	private static LoaderPipeLineItem evaluate(LoaderPipeLineItemType type, String file, String... procedure) throws Exception
	{
		LoaderPipeLineItem item = LoaderPipeLineItemFactory.getInstance().createLoaderPipeLineItem(type);
		if (procedure.length > 0)
			item.setParameter(ExecuteSPPipelineItem.SP_NAME, procedure[0]);
		FileTasks tasks = new FileTasks();
		tasks.setFileId(1);
		tasks.setDirectory(DIR.getPath());
		tasks.setRawFileName(file);
		LoaderPipelineContext context = new LoaderPipelineContext();
		LoaderBusinessDelegateImpl delegate = new LoaderBusinessDelegateImpl();
		delegate.setNodeName("loader.loader1");
		context.addMapping(Constants.LOADER_BUSINESS_DELEGATE, delegate);
		context.addMapping(Constants.LOADER_FILE_TASKS, tasks);
		item.evaluate(context);
		return item;
	}

	private static String read(String name) throws Exception
	{
		// ISO-8859-1 maps each byte to one char, the same charset the test data was encoded with.
		return new String(Files.readAllBytes(new File(DIR, name).toPath()), Charset.forName("ISO-8859-1"));
	}
}
