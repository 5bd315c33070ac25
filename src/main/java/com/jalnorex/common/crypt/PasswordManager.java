package com.jalnorex.common.crypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The encrypted password store of an installation: the passwords of users (LDAP users, and
 * database users per database, port and host) and other named values, each encrypted with
 * CryptString.
 * The store is the properties file passwords.properties in the crypt directory: the system
 * property jalnorex.crypt.dir, else ${prospectj.home.dir}/etc, else ${user.home}/.jalnorex.
 * Its keys are "password.USER", "password.USER@HOST:PORT/DB" and "value.NAME".
 * From the command line, "PasswordManager -p USER PASSWORD" stores a user's password.
 */
public final class PasswordManager
{
	private static final String STORE_FILE = "passwords.properties";

	/**
	 * The folder of the store and of its key.
	 */
	public static File getCryptDir()
	{
		// The properties are read on every call, so changing them moves both the store and the key
		// for later calls.
		String dir = System.getProperty("jalnorex.crypt.dir");
		if (dir == null)
		{
			String home = System.getProperty("prospectj.home.dir");
			// With prospectj.home.dir set to H, the directory is H/etc.
			dir = (home != null) ? home + File.separator + "etc"
					: System.getProperty("user.home") + File.separator + ".jalnorex";
		}
		return new File(dir);
	}

	/**
	 * The password stored for a user.
	 * @param mandatory if true, a missing password is an error; else null is returned
	 */
	public static String getPassword(String user, boolean mandatory) throws PasswordException
	{
		return get(passwordKey(user), mandatory);
	}

	/**
	 * The password stored for a database user of a database (name, port, host).
	 * @param mandatory if true, a missing password is an error; else null is returned
	 */
	public static String getPassword(String user, String dbName, String port, String host, boolean mandatory)
			throws PasswordException
	{
		return get(passwordKey(user, dbName, port, host), mandatory);
	}

	/**
	 * A named value of the store.
	 * @param mandatory if true, a missing value is an error; else null is returned
	 */
	public static String getValue(String name, boolean mandatory) throws PasswordException
	{
		return get("value." + name, mandatory);
	}

	/**
	 * Store the password of a user; null removes it.
	 */
	public static void putPassword(String user, String password) throws PasswordException
	{
		put(passwordKey(user), password);
	}

	/**
	 * Store the password of a database user of a database (name, port, host); null removes it.
	 */
	public static void putPassword(String user, String dbName, String port, String host, String password)
			throws PasswordException
	{
		put(passwordKey(user, dbName, port, host), password);
	}

	/**
	 * Store a named value; null removes it.
	 */
	public static void putValue(String name, String value) throws PasswordException
	{
		put("value." + name, value);
	}

	private static String passwordKey(String user)
	{
		return "password." + user;
	}

	private static String passwordKey(String user, String dbName, String port, String host)
	{
		// The key puts host, port and database in a different order than the parameters. For
		// example, user u, database db1, port 5432 and host h give "password.u@h:5432/db1". A null
		// part becomes "null".
		return "password." + user + "@" + host + ":" + port + "/" + dbName;
	}

	/**
	 * The store is read from disk on every call, so changes from other processes are seen.
	 */
	private static synchronized String get(String key, boolean mandatory) throws PasswordException
	{
		String value = load().getProperty(key);
		if (value == null)
		{
			if (mandatory)
			{
				throw new PasswordException("Nothing is stored under " + key);
			}
			return null;
		}
		// A stored value without the {AES} prefix raises PasswordException rather than being
		// returned as it is.
		return CryptString.decrypt(value);
	}

	/**
	 * The load, change and write happen under the class lock, but that lock only covers this JVM.
	 */
	private static synchronized void put(String key, String value) throws PasswordException
	{
		Properties props = load();
		if (value == null)
		{
			props.remove(key);
		}
		else
		{
			props.setProperty(key, CryptString.crypt(value));
		}
		try
		{
			writeOwnerOnly(new File(getCryptDir(), STORE_FILE), props, "password store");
		}
		catch (IOException e)
		{
			throw new PasswordException("Cannot write the password store: " + e.getMessage(), e);
		}
	}

	private static Properties load() throws PasswordException
	{
		Properties props = new Properties();
		File file = new File(getCryptDir(), STORE_FILE);
		if (file.exists())
		{
			try
			{
				FileInputStream in = new FileInputStream(file);
				try
				{
					props.load(in);
				}
				finally
				{
					in.close();
				}
			}
			catch (IOException e)
			{
				throw new PasswordException("Cannot read the password store: " + e.getMessage(), e);
			}
		}
		return props;
	}

	/**
	 * Write a properties file that only its owner may read.
	 */
	static void writeOwnerOnly(File file, Properties props, String comment) throws IOException
	{
		File dir = file.getParentFile();
		if (dir != null && !dir.isDirectory() && !dir.mkdirs())
		{
			throw new IOException("Cannot make the folder " + dir);
		}
		// The store is written to a temporary file and then renamed over the target, so a failed
		// write leaves the old file in place.
		File tmp = new File(dir, file.getName() + ".tmp");
		FileOutputStream out = new FileOutputStream(tmp);
		try
		{
			// Access is taken from everyone and then given back to the owner, before any content
			// is written.
			tmp.setReadable(false, false);
			tmp.setReadable(true, true);
			tmp.setWritable(false, false);
			tmp.setWritable(true, true);
			props.store(out, comment);
		}
		finally
		{
			out.close();
		}
		// renameTo may fail when the target exists. The old file is then deleted and the rename
		// retried, and between those two steps the file is absent.
		if (!tmp.renameTo(file))
		{
			file.delete();
			if (!tmp.renameTo(file))
			{
				throw new IOException("Cannot replace " + file);
			}
		}
	}

	/**
	 * PasswordManager -p USER PASSWORD: store the password of a user.
	 */
	public static void main(String[] args) throws Exception
	{
		// The password arrives as a command-line argument.
		if (args.length != 3 || !"-p".equals(args[0]))
		{
			System.err.println("usage: PasswordManager -p <user> <password>");
			System.exit(1);
		}
		// Stored under password.USER, the key that getPassword(user, mandatory) reads.
		putPassword(args[1], args[2]);
	}

	private PasswordManager()
	{
	}
}
