/*
 * Starts an embedded ActiveMQ broker and configures a loader with alarms on and the broker's port.
 * It then listens on AlarmTopic, loads a LIF file with two cells, and checks that exactly one
 * alarm arrives, for the cell over its threshold. The broker is stopped in finally, whatever the
 * outcome.
 */
package com.ibm.tivoli.tnpmw.loader.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.tivoli.tnpmw.loader.Loader;
import com.ibm.tivoli.tnpmw.loader.LoaderDatabase;
import com.ibm.tivoli.tnpmw.loader.cache.nc.master.NcMasterCache;
import com.renlalio.metrica.alarms.alarmservice.server.Alarm;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Alarms are raised from the thresholds of the alarm definitions and sent on the alarm connection. */
public class AlarmSendTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void raisesAlarmOverThresholdAndSendsIt() throws Exception {
        BrokerService broker = new BrokerService();
        broker.setPersistent(false);
        broker.setUseJmx(false);
        // Port 0 makes the broker pick a free port, and the connector's URI gives it back for the
        // alarmcache.srv.port setting.
        broker.addConnector("tcp://localhost:0");
        broker.start();
        try {
            Connection db = LoaderDatabase.open();
            LoaderDatabase.copyLoader(db, "alarm_loader", folder.getRoot());
            LoaderDatabase.setProperty(db, "alarm_loader", "mastercache.impl", NcMasterCache.class.getName());
            LoaderDatabase.setProperty(db, "alarm_loader", "alarms.enabled", "true");
            LoaderDatabase.setProperty(db, "alarm_loader", "timezone", "UTC");
            LoaderDatabase.setProperty(db, "alarm_loader", "alarmcache.srv.port",
                    "" + broker.getTransportConnectors().get(0).getConnectUri().getPort());
            javax.jms.Connection jms = new ActiveMQConnectionFactory("vm://localhost").createConnection();
            ((org.apache.activemq.ActiveMQConnection) jms).setTrustAllPackages(true);
            jms.start();
            Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
            // The consumer subscribes before the load, because a topic does not keep messages for
            // consumers that join later.
            MessageConsumer consumer = session.createConsumer(session.createTopic("AlarmTopic"));

            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
            // The START stamp is formatted in UTC to match the loader's timezone setting.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            File source = new File(folder.getRoot(), "folder");
            source.mkdirs();
            FileWriter lif = new FileWriter(new File(source, "alarms.lif"));
            // START is 900000 ms (15 minutes) before now, one PERIOD back. C001 has 3 drops in 120
            // calls and C002 has 12 in 80.
            lif.write("{\n START " + format.format(new Date(System.currentTimeMillis() - 900000)) + "\n PERIOD 15\n BSC BSC01\n"
                    + " CellData {\n  CELL C001\n  CALLS 120\n  DROPS 3\n }\n"
                    + " CellData {\n  CELL C002\n  CALLS 80\n  DROPS 12\n }\n}\n");
            lif.close();

            Loader.run("alarm_loader");

            // receive waits up to 10 s and returns null if nothing arrives.
            ObjectMessage message = (ObjectMessage) consumer.receive(10000);
            Alarm alarm = (Alarm) message.getObject();
            assertEquals("C002", alarm.getObjectName());
            assertEquals("CRITICAL", alarm.getSeverity());
            assertEquals("High drop rate", alarm.getSpecificProblem());
            assertEquals("12", alarm.getMonitoredAttribute());
            // A second message within 500 ms would mean C001 had also raised an alarm.
            assertNull(consumer.receive(500));
            jms.close();
        } finally {
            broker.stop();
        }
    }
}
