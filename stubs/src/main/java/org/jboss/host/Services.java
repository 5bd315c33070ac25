package org.jboss.host;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.management.Attribute;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.log4j.Logger;
import org.jboss.varia.scheduler.Schedulable;
import org.w3c.dom.Element;

/**
 * Stand-in for JBoss 4's service deployer, scheduler and JBossMQ destinations: reads the project's
 * META-INF/jboss-service.xml. Each org.jboss.varia.scheduler.Scheduler entry runs its
 * SchedulableClass's perform(Date, long) on its SchedulePeriod; each org.jboss.mq.server.jmx.Topic
 * or Queue entry binds topic/NAME or queue/NAME; every other MBean is made, registered with the
 * "jboss" MBean server under its name, given its attributes, created and started.
 */
public final class Services
{
	private static final Logger _logger = Logger.getLogger(Services.class);
	private static final List<ObjectName> _services = new ArrayList<ObjectName>();
	private static final List<Map<String, String>> _schedules = new ArrayList<Map<String, String>>();
	private static ScheduledExecutorService _timer;
	private static MBeanServer _server;

	private Services()
	{
	}

	/**
	 * Entries are deployed in file order; unlike JBoss's service deployer, depends elements are
	 * not read, so no MBean waits for another it needs.
	 */
	public static synchronized void deploy(MBeanServer server) throws Exception
	{
		_server = server;
		for (Element root : Descriptors.read("META-INF/jboss-service.xml"))
			for (Element mbean : Descriptors.children(root, "mbean"))
			{
				String code = mbean.getAttribute("code");
				String name = mbean.getAttribute("name");
				Map<String, String> attrs = new LinkedHashMap<String, String>();
				for (Element a : Descriptors.children(mbean, "attribute"))
					attrs.put(a.getAttribute("name"), Descriptors.text(a));
				if (code.equals("org.jboss.mq.server.jmx.Topic") || code.equals("org.jboss.mq.server.jmx.Queue"))
					Messaging.bindDestination(code.endsWith("Topic"), new ObjectName(name).getKeyProperty("name"),
							attrs.get("JNDIName"));
				else if (code.equals("org.jboss.varia.scheduler.Scheduler"))
				{
					attrs.put("name", name);
					_schedules.add(attrs);
				}
				else
					startService(code, new ObjectName(name), attrs);
			}
	}

	private static void startService(String code, ObjectName name, Map<String, String> attrs) throws Exception
	{
		Object mbean = Class.forName(code, true, Descriptors.loader()).newInstance();
		_server.registerMBean(mbean, name);
		_services.add(name);
		MBeanAttributeInfo[] infos = _server.getMBeanInfo(name).getAttributes();
		for (Map.Entry<String, String> a : attrs.entrySet())
			for (MBeanAttributeInfo info : infos)
				if (info.getName().equals(a.getKey()))
					_server.setAttribute(name, new Attribute(a.getKey(), convert(info.getType(), a.getValue())));
		lifecycle(name, "create");
		lifecycle(name, "start");
		_logger.info("Started service " + name);
	}

	/** Through jbossInternalLifecycle where the MBean has it (as JBoss's ServiceController calls it). */
	private static void lifecycle(ObjectName name, String step) throws Exception
	{
		for (MBeanOperationInfo op : _server.getMBeanInfo(name).getOperations())
			if (op.getName().equals("jbossInternalLifecycle"))
			{
				_server.invoke(name, op.getName(), new Object[] {step}, new String[] {String.class.getName()});
				return;
			}
		for (MBeanOperationInfo op : _server.getMBeanInfo(name).getOperations())
			if (op.getName().equals(step) && op.getSignature().length == 0)
				_server.invoke(name, step, new Object[0], new String[0]);
	}

	/**
	 * Unlike JBoss, which sets attributes through property editors, this handles only String and
	 * the int, long, boolean and double types, and any other type through a constructor that takes
	 * a String.
	 */
	static Object convert(String type, String value) throws Exception
	{
		if (type.equals(String.class.getName()))
			return value;
		if (type.equals("int") || type.equals(Integer.class.getName()))
			return Integer.valueOf(value);
		if (type.equals("long") || type.equals(Long.class.getName()))
			return Long.valueOf(value);
		if (type.equals("boolean") || type.equals(Boolean.class.getName()))
			return Boolean.valueOf(value);
		if (type.equals("double") || type.equals(Double.class.getName()))
			return Double.valueOf(value);
		return Class.forName(type).getConstructor(String.class).newInstance(value);
	}

	/**
	 * Starts the schedules (after the beans are deployed, so that a first run finds them), a thread
	 * each, as each JBoss Scheduler is a service of its own: a long run does not hold up the others.
	 */
	public static synchronized void startSchedules() throws Exception
	{
		_timer = Executors.newScheduledThreadPool(Math.max(1, _schedules.size()), new ThreadFactory() {
			public Thread newThread(Runnable r)
			{
				Thread t = new Thread(r, "Scheduler");
				t.setDaemon(true);
				return t;
			}
		});
		for (Map<String, String> s : _schedules)
		{
			// A JBoss Scheduler with StartAtStartup false can still be started later through its
			// own operation; this stub never schedules it at all.
			if ("false".equalsIgnoreCase(s.get("StartAtStartup")))
				continue;
			final Schedulable target = newSchedulable(s.get("SchedulableClass"), s.get("SchedulableArguments"),
					s.get("SchedulableArgumentTypes"));
			long period = Long.parseLong(s.get("SchedulePeriod"));
			String start = s.get("InitialStartDate");
			// Unlike JBoss's Scheduler, InitialStartDate is not parsed as a date or time: any
			// value other than NOW or 0 just delays the first run by one period.
			long delay = start == null || start.equals("NOW") || start.equals("0") ? 0 : period;
			String reps = s.get("InitialRepetitions");
			final AtomicLong remaining = new AtomicLong(reps == null ? -1 : Long.parseLong(reps));
			final ScheduledFuture<?>[] future = new ScheduledFuture<?>[1];
			final String name = s.get("name");
			future[0] = _timer.scheduleAtFixedRate(new Runnable() {
				public void run()
				{
					long left = remaining.get() < 0 ? -1 : remaining.decrementAndGet();
					try
					{
						target.perform(new Date(), left);
					}
					catch (Throwable t)
					{
						_logger.error(name + ": perform failed", t);
					}
					if (left == 0 && future[0] != null)
						future[0].cancel(false);
				}
			}, delay, period, TimeUnit.MILLISECONDS);
			_logger.info("Scheduled " + name + " every " + period + " ms");
		}
	}

	private static Schedulable newSchedulable(String code, String args, String types) throws Exception
	{
		Class<?> c = Class.forName(code, true, Descriptors.loader());
		if (types == null || types.length() == 0)
			return (Schedulable) c.newInstance();
		String[] t = types.split(",");
		String[] a = args.split(",");
		Class<?>[] classes = new Class<?>[t.length];
		Object[] values = new Object[t.length];
		for (int i = 0; i < t.length; i++)
		{
			String type = t[i].trim();
			classes[i] = type.equals("int") ? int.class : type.equals("long") ? long.class
					: type.equals("boolean") ? boolean.class : type.equals("double") ? double.class : Class.forName(type);
			values[i] = convert(type, a[i].trim());
		}
		return (Schedulable) c.getConstructor(classes).newInstance(values);
	}

	public static synchronized void stop()
	{
		if (_timer != null)
			_timer.shutdownNow();
		_timer = null;
		_schedules.clear();
		for (int i = _services.size() - 1; i >= 0; i--)
		{
			ObjectName name = _services.get(i);
			try
			{
				lifecycle(name, "stop");
				lifecycle(name, "destroy");
				_server.unregisterMBean(name);
			}
			catch (Exception e)
			{
				_logger.warn("stop " + name + ": " + e);
			}
		}
		_services.clear();
	}
}
