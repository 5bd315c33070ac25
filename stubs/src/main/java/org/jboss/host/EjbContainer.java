/*
 * Deploys the beans in three passes. It reads every META-INF/jboss.xml first, so each ejb-jar.xml
 * bean can take its JNDI names, references and the last security-domain found from it. It then
 * builds all session beans of one ejb-jar.xml before deploying any, so that an ejb-link resolves
 * only to a session bean of that same file. After that it starts that file's message-driven beans
 * as JMS listeners. Each deployment appends an undo action to a shared list, which undeploy runs
 * last-first and then clears.
 */
package org.jboss.host;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.security.Identity;
import java.security.Principal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.ejb.TimerService;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.naming.InitialContext;
import javax.naming.LinkRef;
import javax.naming.NamingException;
import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.transaction.UserTransaction;

import org.apache.log4j.Logger;
import org.jboss.security.Group;
import org.jboss.security.SecurityAssociation;
import org.jboss.security.SimplePrincipal;
import org.jboss.security.auth.callback.SecurityAssociationHandler;
import org.jnp.interfaces.NamingContext;
import org.w3c.dom.Element;

/**
 * Stand-in for JBoss 4's EJB container: deploys the session and message-driven beans of the
 * project's META-INF/ejb-jar.xml under the names META-INF/jboss.xml gives them. A home's create()
 * makes the bean, hands it a context and calls ejbCreate(); the remote or local object calls the
 * bean's method of the same name and parameters with java:comp/env answering the bean's entries.
 * The caller is the user JBoss's SecurityAssociation holds; with a security-domain the call is
 * authenticated against that JAAS application policy, as JBoss does.
 */
public final class EjbContainer
{
	private static final Logger _logger = Logger.getLogger(EjbContainer.class);
	private static final List<Runnable> _undeploy = new ArrayList<Runnable>();

	private EjbContainer()
	{
	}

	/** One deployed bean. */
	static final class Bean
	{
		String name;
		Class<?> beanClass, home, localHome;
		String jndiName, localJndiName, securityDomain;
		final Map<String, Object> enc = new HashMap<String, Object>();
		Object homeProxy, localHomeProxy;
	}

	public static synchronized void deploy() throws Exception
	{
		Map<String, Element> jboss = new HashMap<String, Element>();
		String domain = null;
		for (Element root : Descriptors.read("META-INF/jboss.xml"))
		{
			if (Descriptors.text(root, "security-domain") != null)
				domain = Descriptors.text(root, "security-domain").replaceFirst("^java:/jaas/", "");
			Element beans = Descriptors.child(root, "enterprise-beans");
			for (String kind : new String[] {"session", "message-driven"})
				for (Element e : Descriptors.children(beans, kind))
					jboss.put(Descriptors.text(e, "ejb-name"), e);
		}
		for (Element root : Descriptors.read("META-INF/ejb-jar.xml"))
		{
			Element beans = Descriptors.child(root, "enterprise-beans");
			Map<String, Bean> sessions = new HashMap<String, Bean>();
			for (Element e : Descriptors.children(beans, "session"))
			{
				Bean b = new Bean();
				b.name = Descriptors.text(e, "ejb-name");
				Element j = jboss.get(b.name);
				b.jndiName = j != null && Descriptors.text(j, "jndi-name") != null ? Descriptors.text(j, "jndi-name") : b.name;
				b.localJndiName = j != null && Descriptors.text(j, "local-jndi-name") != null
						? Descriptors.text(j, "local-jndi-name") : "local/" + b.name;
				b.securityDomain = domain;
				sessions.put(b.name, b);
			}
			for (Element e : Descriptors.children(beans, "session"))
			{
				Bean b = sessions.get(Descriptors.text(e, "ejb-name"));
				try
				{
					deploySession(b, e, jboss.get(b.name), sessions);
				}
				catch (ClassNotFoundException ex)
				{
					_logger.error("Session bean " + b.name + " not deployed: class not found: " + ex.getMessage());
				}
			}
			for (Element e : Descriptors.children(beans, "message-driven"))
			{
				Bean b = new Bean();
				b.name = Descriptors.text(e, "ejb-name");
				deployMessageDriven(b, e, jboss.get(b.name), sessions);
			}
		}
	}

	public static synchronized void undeploy()
	{
		for (int i = _undeploy.size() - 1; i >= 0; i--)
		{
			try
			{
				_undeploy.get(i).run();
			}
			catch (RuntimeException e)
			{
				_logger.warn("undeploy: " + e);
			}
		}
		_undeploy.clear();
	}

	private static Class<?> load(String name) throws ClassNotFoundException
	{
		return name == null ? null : Class.forName(name, true, Descriptors.loader());
	}

	private static void deploySession(Bean b, Element e, Element j, Map<String, Bean> sessions) throws Exception
	{
		b.beanClass = load(Descriptors.text(e, "ejb-class"));
		b.home = load(Descriptors.text(e, "home"));
		load(Descriptors.text(e, "remote"));
		b.localHome = load(Descriptors.text(e, "local-home"));
		load(Descriptors.text(e, "local"));
		buildEnc(b, e, j, sessions);
		InitialContext ic = new InitialContext();
		if (b.home != null)
		{
			b.homeProxy = proxy(b.home, new HomeHandler(b, false));
			ic.rebind(b.jndiName, b.homeProxy);
		}
		if (b.localHome != null)
		{
			b.localHomeProxy = proxy(b.localHome, new HomeHandler(b, true));
			ic.rebind(b.localJndiName, b.localHomeProxy);
		}
		final Bean bean = b;
		_undeploy.add(new Runnable() {
			public void run()
			{
				try
				{
					InitialContext ic = new InitialContext();
					ic.unbind(bean.jndiName);
					ic.unbind(bean.localJndiName);
				}
				catch (NamingException ex)
				{
					_logger.warn(ex);
				}
			}
		});
		_logger.info("Deployed session bean " + b.name + (b.home != null ? " at " + b.jndiName : "")
				+ (b.localHome != null ? " local at " + b.localJndiName : ""));
	}

	/** java:comp/env: env-entry values; ejb-ref, ejb-local-ref and resource-ref as links to global names. */
	private static void buildEnc(Bean b, Element e, Element j, Map<String, Bean> sessions) throws Exception
	{
		for (Element env : Descriptors.children(e, "env-entry"))
		{
			String type = Descriptors.text(env, "env-entry-type");
			String value = Descriptors.text(env, "env-entry-value");
			Object v = value;
			if (value != null && type != null && !type.equals("java.lang.String"))
				v = type.equals("java.lang.Character") ? Character.valueOf(value.charAt(0))
						: load(type).getMethod("valueOf", String.class).invoke(null, value);
			b.enc.put(Descriptors.text(env, "env-entry-name"), v);
		}
		for (String kind : new String[] {"ejb-ref", "ejb-local-ref"})
			for (Element ref : Descriptors.children(e, kind))
			{
				Bean target = sessions.get(Descriptors.text(ref, "ejb-link"));
				String name = target == null ? null : kind.equals("ejb-ref") ? target.jndiName : target.localJndiName;
				b.enc.put(Descriptors.text(ref, "ejb-ref-name"), new LinkRef(name));
			}
		for (String kind : new String[] {"ejb-ref", "ejb-local-ref", "resource-ref", "resource-env-ref"})
			for (Element ref : Descriptors.children(j, kind))
			{
				String name = Descriptors.text(ref, kind.startsWith("ejb") ? "ejb-ref-name"
						: kind.equals("resource-ref") ? "res-ref-name" : "resource-env-ref-name");
				String target = Descriptors.text(ref, "jndi-name");
				b.enc.put(name, new LinkRef(target != null ? target : Descriptors.text(ref, "local-jndi-name")));
			}
	}

	private static void deployMessageDriven(final Bean b, Element e, Element j, Map<String, Bean> sessions) throws Exception
	{
		b.beanClass = load(Descriptors.text(e, "ejb-class"));
		buildEnc(b, e, j, sessions);
		String destination = Descriptors.text(j, "destination-jndi-name");
		String selector = Descriptors.text(e, "message-selector");
		InitialContext ic = new InitialContext();
		final Connection connection = ((ConnectionFactory) ic.lookup("ConnectionFactory")).createConnection();
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		Destination d = (Destination) ic.lookup(destination);
		MessageConsumer consumer = selector == null ? session.createConsumer(d) : session.createConsumer(d, selector);
		// In this stub one bean instance behind one JMS session takes every message in turn,
		// unlike JBoss, which delivers a destination's messages to a pool of instances over
		// several sessions.
		final Object bean = b.beanClass.newInstance();
		final Context ctx = new Context(b, false);
		call(b, ctx, new Callable() {
			public Object call() throws Exception
			{
				((MessageDrivenBean) bean).setMessageDrivenContext(ctx);
				return bean.getClass().getMethod("ejbCreate").invoke(bean);
			}
		});
		consumer.setMessageListener(new MessageListener() {
			public void onMessage(final Message message)
			{
				try
				{
					call(b, ctx, new Callable() {
						public Object call() throws Exception
						{
							((MessageListener) bean).onMessage(message);
							return null;
						}
					});
				}
				catch (Throwable t)
				{
					_logger.error(b.name + ".onMessage: " + t, t);
				}
			}
		});
		connection.start();
		_undeploy.add(new Runnable() {
			public void run()
			{
				try
				{
					connection.close();
					((MessageDrivenBean) bean).ejbRemove();
				}
				catch (Exception ex)
				{
					_logger.warn(ex);
				}
			}
		});
		_logger.info("Deployed message-driven bean " + b.name + " on " + destination);
	}

	private static Object proxy(Class<?> itf, InvocationHandler h)
	{
		return Proxy.newProxyInstance(itf.getClassLoader(), new Class<?>[] {itf}, h);
	}

	interface Callable
	{
		Object call() throws Exception;
	}

	/** Runs a bean method with the bean's java:comp/env and a fresh rollback flag. */
	static Object call(Bean b, Context ctx, Callable c) throws Exception
	{
		Map<String, Object> old = NamingContext.setEnc(b.enc);
		ctx.rollbackOnly = false;
		try
		{
			return c.call();
		}
		catch (InvocationTargetException e)
		{
			if (e.getCause() instanceof Exception)
				throw (Exception) e.getCause();
			throw (Error) e.getCause();
		}
		finally
		{
			NamingContext.setEnc(old);
		}
	}

	/** JBoss's security interceptor: a caller known by name and credential only is authenticated once. */
	static void authenticate(String domain) throws LoginException
	{
		final Principal p = SecurityAssociation.getPrincipal();
		Subject s = SecurityAssociation.getSubject();
		if (domain == null || p == null)
			return;
		if (s != null)
			for (Principal known : s.getPrincipals())
				if (!(known instanceof Group) && known.getName().equals(p.getName()))
					return;
		final Object credential = SecurityAssociation.getCredential();
		LoginContext lc = new LoginContext(domain, new SecurityAssociationHandler(p, credential));
		lc.login();
		SecurityAssociation.setSubject(lc.getSubject());
		JaasSecurityManager.authenticated(domain, p);
	}

	/** Home (remote or local): create*() makes a bean; the rest of EJBHome is not served. */
	static final class HomeHandler implements InvocationHandler
	{
		private final Bean _b;
		private final boolean _local;

		HomeHandler(Bean b, boolean local)
		{
			_b = b;
			_local = local;
		}

		public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
		{
			String n = m.getName();
			if (m.getDeclaringClass() == Object.class)
				return objectMethod(proxy, m, args, _b.name + (_local ? "LocalHome" : "Home"));
			if (n.equals("remove"))
				return null;
			// In this stub getEJBMetaData and getHomeHandle throw UnsupportedOperationException
			// and remove() on the home does nothing, unlike JBoss, whose homes serve all of
			// EJBHome.
			if (!n.startsWith("create"))
				throw new UnsupportedOperationException(n + " is not served by the host stand-in");
			final Object bean = _b.beanClass.newInstance();
			final Context ctx = new Context(_b, _local);
			final Method create = _b.beanClass.getMethod("ejbC" + n.substring(1), m.getParameterTypes());
			final Object[] a = args;
			invokeBean(_b, ctx, m, new Callable() {
				public Object call() throws Exception
				{
					authenticate(_b.securityDomain);
					((SessionBean) bean).setSessionContext(ctx);
					return create.invoke(bean, a);
				}
			}, _local);
			ctx.object = proxy(m.getReturnType(), new ObjectHandler(_b, bean, ctx, _local));
			return ctx.object;
		}
	}

	/** Remote or local object: calls the bean's method of the same name and parameters. */
	static final class ObjectHandler implements InvocationHandler
	{
		private final Bean _b;
		private final Object _bean;
		private final Context _ctx;
		private final boolean _local;

		ObjectHandler(Bean b, Object bean, Context ctx, boolean local)
		{
			_b = b;
			_bean = bean;
			_ctx = ctx;
			_local = local;
		}

		public Object invoke(Object proxy, Method m, final Object[] args) throws Throwable
		{
			String n = m.getName();
			if (m.getDeclaringClass() == Object.class)
				return objectMethod(proxy, m, args, _b.name);
			if (m.getDeclaringClass() == EJBObject.class || m.getDeclaringClass() == EJBLocalObject.class)
			{
				if (n.equals("getEJBHome"))
					return _b.homeProxy;
				if (n.equals("getEJBLocalHome"))
					return _b.localHomeProxy;
				if (n.equals("isIdentical"))
					return proxy == args[0];
				if (n.equals("remove"))
				{
					((SessionBean) _bean).ejbRemove();
					return null;
				}
				throw new UnsupportedOperationException(n + " is not served by the host stand-in");
			}
			final Method target = _bean.getClass().getMethod(n, m.getParameterTypes());
			return invokeBean(_b, _ctx, m, new Callable() {
				public Object call() throws Exception
				{
					authenticate(_b.securityDomain);
					return target.invoke(_bean, args);
				}
			}, _local);
		}
	}

	/** A system exception reaches a remote caller as RemoteException and a local one as EJBException. */
	static Object invokeBean(Bean b, Context ctx, Method m, Callable c, boolean local) throws Throwable
	{
		try
		{
			return call(b, ctx, c);
		}
		catch (Throwable t)
		{
			if (!(t instanceof RuntimeException || t instanceof Error || t instanceof LoginException))
				throw t;
			_logger.error(b.name + "." + m.getName() + ": " + t, t);
			if (local)
				throw t instanceof EJBException ? t : new EJBException(t.toString());
			throw new RemoteException(t.toString(), t);
		}
	}

	static Object objectMethod(Object proxy, Method m, Object[] args, String name)
	{
		if (m.getName().equals("equals"))
			return proxy == args[0];
		if (m.getName().equals("hashCode"))
			return System.identityHashCode(proxy);
		return name;
	}

	/** The bean's SessionContext / MessageDrivenContext. */
	static final class Context implements SessionContext, MessageDrivenContext
	{
		private final Bean _b;
		private final boolean _local;
		Object object;
		boolean rollbackOnly;

		Context(Bean b, boolean local)
		{
			_b = b;
			_local = local;
		}

		public EJBHome getEJBHome()
		{
			return (EJBHome) _b.homeProxy;
		}

		public EJBLocalHome getEJBLocalHome()
		{
			return (EJBLocalHome) _b.localHomeProxy;
		}

		public EJBObject getEJBObject()
		{
			if (_local)
				throw new IllegalStateException("No remote interface");
			return (EJBObject) object;
		}

		public EJBLocalObject getEJBLocalObject()
		{
			if (!_local)
				throw new IllegalStateException("No local interface");
			return (EJBLocalObject) object;
		}

		public Properties getEnvironment()
		{
			return new Properties();
		}

		public Identity getCallerIdentity()
		{
			throw new UnsupportedOperationException("getCallerIdentity");
		}

		public boolean isCallerInRole(Identity role)
		{
			throw new UnsupportedOperationException("isCallerInRole(Identity)");
		}

		/** The CallerPrincipal group's member when the login gave one, else the associated user. */
		public Principal getCallerPrincipal()
		{
			Group caller = group("CallerPrincipal");
			if (caller != null && caller.members().hasMoreElements())
				return caller.members().nextElement();
			Principal p = SecurityAssociation.getPrincipal();
			if (p == null)
				throw new IllegalStateException("No valid security context for the caller identity");
			return p;
		}

		public boolean isCallerInRole(String role)
		{
			Group roles = group("Roles");
			return roles != null && roles.isMember(new SimplePrincipal(role));
		}

		private static Group group(String name)
		{
			Subject s = SecurityAssociation.getSubject();
			if (s != null)
				for (Principal p : s.getPrincipals())
					if (p instanceof Group && p.getName().equals(name))
						return (Group) p;
			return null;
		}

		public UserTransaction getUserTransaction()
		{
			throw new IllegalStateException("Container-managed transactions");
		}

		public void setRollbackOnly()
		{
			// In this stub rollback-only only sets this flag, which each call through call()
			// clears; no transaction is begun or rolled back, unlike JBoss, which rolls back the
			// container-managed transaction of the call.
			rollbackOnly = true;
			_logger.debug(_b.name + ": transaction marked rollback-only");
		}

		public boolean getRollbackOnly()
		{
			return rollbackOnly;
		}

		public TimerService getTimerService()
		{
			throw new IllegalStateException("No timer service");
		}

		public Object lookup(String name)
		{
			Map<String, Object> old = NamingContext.setEnc(_b.enc);
			try
			{
				return new InitialContext().lookup("java:comp/env/" + name);
			}
			catch (NamingException e)
			{
				throw new IllegalArgumentException(e.toString());
			}
			finally
			{
				NamingContext.setEnc(old);
			}
		}

		public javax.xml.rpc.handler.MessageContext getMessageContext()
		{
			throw new IllegalStateException("Not a web service endpoint");
		}

		public <T> T getBusinessObject(Class<T> businessInterface)
		{
			throw new IllegalStateException("Not an EJB 3 bean");
		}

		public Class getInvokedBusinessInterface()
		{
			throw new IllegalStateException("Not an EJB 3 bean");
		}
	}
}
