package org.jnp.interfaces;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.LinkRef;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

/**
 * Stand-in for JBoss's JNP naming context (org.jnp.interfaces.NamingContext): one flat in-process
 * namespace. "java:/X" and "X" name the same entry (the host runs in one VM); "java:comp/env/..."
 * answers the environment of the bean whose method is running on this thread.
 */
public class NamingContext implements Context
{
	private static final Map<String, Object> _names = new ConcurrentHashMap<String, Object>();
	private static final ThreadLocal<Map<String, Object>> _enc = new ThreadLocal<Map<String, Object>>();
	private static final String ENC = "java:comp/env/";

	private final Hashtable _env;
	private final String _prefix;

	public NamingContext(Hashtable env, String prefix)
	{
		_env = env == null ? new Hashtable() : (Hashtable) env.clone();
		_prefix = prefix;
	}

	/** Makes the given bean environment the one java:comp/env answers on this thread; returns the previous one. */
	public static Map<String, Object> setEnc(Map<String, Object> enc)
	{
		Map<String, Object> old = _enc.get();
		_enc.set(enc);
		return old;
	}

	/** Removes every binding (host stop). */
	public static void clear()
	{
		_names.clear();
	}

	private String full(String name)
	{
		String n = _prefix + name;
		if (n.startsWith("java:comp"))
			return n;
		if (n.startsWith("java:"))
			n = n.substring(5);
		while (n.startsWith("/"))
			n = n.substring(1);
		return n;
	}

	public Object lookup(String name) throws NamingException
	{
		if (name.length() == 0)
			return new NamingContext(_env, _prefix);
		String n = full(name);
		Object o;
		if (n.startsWith(ENC))
		{
			Map<String, Object> enc = _enc.get();
			o = enc == null ? null : enc.get(n.substring(ENC.length()));
		}
		else
			o = _names.get(n);
		if (o instanceof LinkRef)
			return new NamingContext(_env, "").lookup(((LinkRef) o).getLinkName());
		if (o != null)
			return o;
		if (isContext(n + "/"))
			return new NamingContext(_env, n + "/");
		throw new NameNotFoundException(name + " not bound");
	}

	private boolean isContext(String prefix)
	{
		if (prefix.equals(ENC) || prefix.equals("java:comp/"))
			return true;
		for (String k : _names.keySet())
			if (k.startsWith(prefix))
				return true;
		return false;
	}

	public void bind(String name, Object obj) throws NamingException
	{
		String n = full(name);
		if (_names.putIfAbsent(n, obj) != null)
			throw new NameAlreadyBoundException(name);
	}

	public void rebind(String name, Object obj) throws NamingException
	{
		_names.put(full(name), obj);
	}

	public void unbind(String name) throws NamingException
	{
		_names.remove(full(name));
	}

	public void rename(String oldName, String newName) throws NamingException
	{
		Object o = lookup(oldName);
		bind(newName, o);
		unbind(oldName);
	}

	public Object lookup(Name name) throws NamingException { return lookup(name.toString()); }
	public void bind(Name name, Object obj) throws NamingException { bind(name.toString(), obj); }
	public void rebind(Name name, Object obj) throws NamingException { rebind(name.toString(), obj); }
	public void unbind(Name name) throws NamingException { unbind(name.toString()); }
	public void rename(Name oldName, Name newName) throws NamingException { rename(oldName.toString(), newName.toString()); }
	public Object lookupLink(String name) throws NamingException { return lookup(name); }
	public Object lookupLink(Name name) throws NamingException { return lookup(name); }
	/**
	 * Unlike JNP, this binds nothing and returns only a view over the prefix, so a lookup of that
	 * name fails until some key beneath it is bound.
	 */
	public Context createSubcontext(String name) throws NamingException { return new NamingContext(_env, full(name) + "/"); }
	public Context createSubcontext(Name name) throws NamingException { return createSubcontext(name.toString()); }
	/**
	 * Unlike JNP, nothing is removed, because subcontexts are never stored as entries here.
	 */
	public void destroySubcontext(String name) throws NamingException { }
	public void destroySubcontext(Name name) throws NamingException { }

	/**
	 * Unlike JNP's context, which enumerates the bindings under a name, listing is always refused
	 * with OperationNotSupportedException.
	 */
	public NamingEnumeration<NameClassPair> list(String name) throws NamingException { throw new OperationNotSupportedException("list"); }
	public NamingEnumeration<NameClassPair> list(Name name) throws NamingException { return list(name.toString()); }
	public NamingEnumeration<javax.naming.Binding> listBindings(String name) throws NamingException { throw new OperationNotSupportedException("listBindings"); }
	public NamingEnumeration<javax.naming.Binding> listBindings(Name name) throws NamingException { return listBindings(name.toString()); }

	public NameParser getNameParser(String name) throws NamingException
	{
		return new NameParser() {
			public Name parse(String n) throws NamingException { return new CompositeName(n); }
		};
	}
	public NameParser getNameParser(Name name) throws NamingException { return getNameParser(name.toString()); }
	public String composeName(String name, String prefix) throws NamingException { return prefix.length() == 0 ? name : prefix + "/" + name; }
	public Name composeName(Name name, Name prefix) throws NamingException { return ((Name) prefix.clone()).addAll(name); }
	public Object addToEnvironment(String propName, Object propVal) throws NamingException { return _env.put(propName, propVal); }
	public Object removeFromEnvironment(String propName) throws NamingException { return _env.remove(propName); }
	public Hashtable<?, ?> getEnvironment() throws NamingException { return (Hashtable) _env.clone(); }
	public void close() throws NamingException { }
	public String getNameInNamespace() throws NamingException { return _prefix; }
}
