/*
 * Starts the host once over an H2 database whose af_ tables link data source MOT_ALARM to the
 * access AlarmDashboard. It checks the analysis listener's handler for that origin and the call an
 * alarm queue message logs when sent. No queue is read: the handler is fetched by reflection from
 * the listener's _handlers map and called directly. The alarm call is observed through a log4j
 * appender attached to AlarmQueueMessage's logger.
 */
package com.jalnorex.prospect.enterprise.analysis.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.jalnorex.prospect.enterprise.EnterpriseDatabase;
import com.jalnorex.prospect.enterprise.analysis.alarmlistener.AF_TRAP_MESSAGE;
import com.jalnorex.prospect.enterprise.analysis.alarmlistener.AlarmQueueMessage;

/**
 * The analysis and alarm listeners' handling of a message once it is off the database queue (the
 * queues are Oracle AQ, which H2 does not have).
 */
public class ListenersTest
{
	/**
	 * Shared connection passed to the handler so it can read the af_ tables.
	 */
	private static Connection db;

	@BeforeClass
	public static void startHost() throws Exception
	{
		// Data source 1 maps to access 5, so an event from MOT_ALARM resolves to AlarmDashboard;
		// the process tables are created empty.
		db = EnterpriseDatabase.open(
				"create table af_datasource (datasource_id int, datasource_name varchar(60))",
				"insert into af_datasource values (1, 'MOT_ALARM')",
				"create table af_datasource_access (datasource_access_id int, datasource_access_name varchar(60))",
				"insert into af_datasource_access values (5, 'AlarmDashboard')",
				"create table af_datasource_access_map (datasource_id int, datasource_access_id int)",
				"insert into af_datasource_access_map values (1, 5)",
				"create table af_process (process_id int, process_name varchar(60))",
				"create table af_process_input (process_id int, af_datasource_id int)");
		org.jboss.Main.start();
	}

	@AfterClass
	public static void stopHost()
	{
		org.jboss.Main.stop();
	}

	@Test
	public void configuredHandlerReportsTheDataSourceAccessesOfItsEvent() throws Exception
	{
		AnalysisListener listener = new AnalysisListener();
		// The map is private, so reading it needs setAccessible; its keys are origin names.
		Field f = AnalysisListener.class.getDeclaredField("_handlers");
		f.setAccessible(true);
		DataChangeMessageHandler handler = ((Map<String, DataChangeMessageHandler>) f.get(listener)).get("MOT_ALARM");
		// String.valueOf keeps the failure message readable when the entry is null or of another
		// type.
		assertTrue(String.valueOf(handler), handler instanceof ConfigurableMessageHandler);

		DATA_CHANGE_MESSAGE m = new DATA_CHANGE_MESSAGE();
		m.setOrigin("MOT_ALARM");
		// The handler returns the names of the accesses linked to the event's origin.
		assertEquals(Collections.singletonList("AlarmDashboard"), handler.processMessage(new SERIALIZED_DATA_CHANGE_MESSAGE(m), db));
	}

	@Test
	public void alarmIsResentWithTheIdsOfItsTypeSeverityAndCause() throws Exception
	{
		final List<String> logged = new ArrayList<String>();
		// Messages are collected in arrival order; the first one logged must be the enqueue call.
		Logger.getLogger(AlarmQueueMessage.class).addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent e)
			{
				logged.add(String.valueOf(e.getMessage()));
			}
			public void close() { }
			public boolean requiresLayout() { return false; }
		});
		Timestamp t = Timestamp.valueOf("2010-03-05 14:30:00");
		new AlarmQueueMessage("SA_QUEUE", new AF_TRAP_MESSAGE("cell", "cell=7", "qualityOfService", "congestion", "major", t,
				"load")).send();
		// The text values qualityOfService, congestion and major do not appear in the logged call;
		// numbers take their places, and the timestamp appears twice.
		assertEquals("Calling sa_queue_api.enqueue_soft_alarm(SA_QUEUE,cell,cell=7,2," + t + ",2,8," + t + ",load,raw_out)",
				logged.get(0));
	}
}
