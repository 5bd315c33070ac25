package com.jalnorex.prospect.datasources.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.ProspectURL;
import com.jalnorex.prospect.datasources.ProspectDSKey;
import com.jalnorex.prospect.datasources.ProspectDSValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Does the work of the DSAdmin session bean. Each ProspectDS is a JBoss data source deployment
 * (a *-ds.xml file in the server's deploy folder) that JBoss binds under java:/ProspectDS/NAME.
 * A new one is made from the template deployment with the value's details and written to the
 * deploy folder; removing one takes it out of its file. Either way JBoss's deployment scanner
 * does the (un)binding, which is awaited for up to the deployment latency.
 */
public class DSAdminHelper
{
	private static final Logger _logger = LogHelper.getLogger(DSAdminHelper.class);

	private static final String DS_FILE_SUFFIX = "-ds.xml";
	/**
	 * Only direct root children of these two kinds count as data sources. Other elements are never
	 * scanned, returned or removed.
	 */
	private static final String[] DS_KINDS = {"local-tx-datasource", "no-tx-datasource"};
	private static final String JNDI_NAME = "jndi-name";
	private static final String CONNECTION_URL = "connection-url";
	private static final String USER_NAME = "user-name";
	private static final String PASSWORD = "password";
	private static final String MIN_POOL_SIZE = "min-pool-size";
	private static final String MAX_POOL_SIZE = "max-pool-size";
	private static final String BLOCKING_TIMEOUT = "blocking-timeout-millis";
	private static final String IDLE_TIMEOUT = "idle-timeout-minutes";
	/**
	 * Interval between JNDI checks while awaiting (un)deployment.
	 */
	private static final long POLL_MILLIS = 500;

	private final String _templatePath;
	private final File _deployDir;
	private final int _latency;

	/** A ProspectDS found in a deployment file. */
	private static class Deployed
	{
		File file;
		Document document;
		Element element;
		ProspectDSValueImpl value;
	}

	/**
	 * @param templatePath The template *-ds.xml file
	 * @param deployPath The JBoss deploy folder
	 * @param latency Seconds to await JBoss's (un)deployment
	 */
	public DSAdminHelper(String templatePath, String deployPath, int latency)
	{
		_templatePath = templatePath;
		_deployDir = new File(deployPath);
		_latency = latency;
	}

	/**
	 * Deploys a ProspectDS with the value's JNDI name, JDBC details and pool settings (replacing
	 * the deployment file of that name if there is one).
	 */
	public ProspectDSKey createProspectDSByValue(ProspectDSValue value)
	throws LocalizedException
	{
		// An unset JNDI name throws IllegalStateException here, before the template is read or
		// anything is written.
		final String name = value.getJNDIName();
		final Document doc = readTemplate();
		final Element ds = firstDataSource(doc);
		// scan() only recognises entries whose jndi-name has this prefix, so this prefix is what
		// makes the deployment findable again.
		setText(ds, JNDI_NAME, ProspectURL.JNDI_PROSPECTDSPREFIX + name);
		setText(ds, CONNECTION_URL, value.getJDBCUrl());
		setText(ds, USER_NAME, value.getJDBCUsername());
		setText(ds, PASSWORD, value.getJDBCPassword());
		setText(ds, MIN_POOL_SIZE, String.valueOf(value.getMINSize()));
		setText(ds, MAX_POOL_SIZE, String.valueOf(value.getMAXSize()));
		setText(ds, BLOCKING_TIMEOUT, String.valueOf(value.getBlockingTimeout()));
		setText(ds, IDLE_TIMEOUT, String.valueOf(value.getIdleTimeout()));

		// Characters outside letters, digits, '.', '_' and '-' become '_'. For example, "sales/eu"
		// is written as "ProspectDS-sales_eu-ds.xml". Names that differ only in such characters
		// share one file, so the later create replaces the earlier one.
		final File file = new File(_deployDir,
				"ProspectDS-" + name.replaceAll("[^A-Za-z0-9._-]", "_") + DS_FILE_SUFFIX);
		try
		{
			// The mkdirs result is ignored. If the folder can't be made, the failure shows up in
			// write().
			_deployDir.mkdirs();
			write(doc, file);
		}
		catch (Exception e)
		{
			_logger.error("createProspectDSByValue: cannot write " + file, e);
			throw new LocalizedException(e, "prospectds.deploy.failed", name, file.getPath());
		}
		_logger.info("createProspectDSByValue: " + name + " deployed as " + file);
		// A timeout only logs a warning, so the key is returned even if JBoss has not bound the
		// name yet.
		awaitBinding(name, true);
		return value.getProspectDSKey();
	}

	/**
	 * Undeploys the ProspectDS of the key's JNDI name: a LocalizedRuntimeException
	 * "prospectds.undeploy.no_file" when no deployment file holds it.
	 */
	public void removeProspectDSByKey(ProspectDSKey pk)
	throws LocalizedException
	{
		final String name = pk.getProspectURL().getJNDIName();
		final Deployed d = find(name);
		if (d == null)
		{
			// This is the unchecked exception, not the checked one declared by the method.
			throw new LocalizedRuntimeException("prospectds.undeploy.no_file", name, _deployDir.getPath());
		}
		final Element root = d.document.getDocumentElement();
		// Only this element leaves the shared document. Other data sources in the same file are
		// rewritten unchanged.
		root.removeChild(d.element);
		try
		{
			// The file is deleted once no data source of either kind remains, whatever other
			// elements the root still holds.
			if (dataSources(root).isEmpty())
			{
				if (!d.file.delete())
					throw new IllegalStateException("cannot delete " + d.file);
			}
			else
			{
				write(d.document, d.file);
			}
		}
		catch (Exception e)
		{
			_logger.error("removeProspectDSByKey: cannot undeploy " + name + " from " + d.file, e);
			throw new LocalizedException(e, "prospectds.undeploy.failed", name, d.file.getPath());
		}
		_logger.info("removeProspectDSByKey: " + name + " removed from " + d.file);
		awaitBinding(name, false);
	}

	/**
	 * A new value holding the template's pool settings and the given JNDI name (may be null, to
	 * be set later).
	 */
	public ProspectDSValue makeProspectDSValue(String jndiName)
	{
		final ProspectDSValueImpl value = toValue(firstDataSource(readTemplate()));
		value.setJNDIName(jndiName);
		return value;
	}

	/**
	 * The deployed ProspectDS of that JNDI name, or null if there is none.
	 */
	public ProspectDSValue getProspectDSValue(String jndiName)
	{
		if (jndiName == null || jndiName.length() == 0)
		{
			throw new IllegalArgumentException("No JNDI name");
		}
		final Deployed d = find(jndiName);
		return d == null ? null : d.value;
	}

	/**
	 * Every deployed ProspectDS.
	 */
	public ProspectDSValue[] getProspectDSValues()
	{
		final List<Deployed> all = scan();
		final ProspectDSValue[] result = new ProspectDSValue[all.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = all.get(i).value;
		return result;
	}

	// -- PRIVATE

	private Deployed find(String name)
	{
		// If several files hold the same name, the first file in name order wins.
		for (Deployed d : scan())
			if (d.value.getJNDIName().equals(name))
				return d;
		return null;
	}

	/** The ProspectDS entries of the deploy folder's *-ds.xml files, files in name order. */
	private List<Deployed> scan()
	{
		final List<Deployed> result = new ArrayList<Deployed>();
		// listFiles returns null for a missing or unreadable folder. That case counts as nothing
		// deployed.
		final File[] files = _deployDir.listFiles();
		if (files == null)
			return result;
		// Sorting makes the result order and find()'s first match independent of the file system's
		// listing order.
		Arrays.sort(files);
		for (File file : files)
		{
			if (!file.getName().endsWith(DS_FILE_SUFFIX))
				continue;
			final Document doc;
			try
			{
				doc = parse(file);
			}
			catch (Exception e)
			{
				// A malformed file is skipped, so its data sources look undeployed instead of
				// failing the scan.
				_logger.warn("Skipping unreadable deployment " + file + ": " + e);
				continue;
			}
			for (Element ds : dataSources(doc.getDocumentElement()))
			{
				final String jndi = getText(ds, JNDI_NAME);
				// Skipping names without the prefix, or with nothing after it, guarantees every
				// returned value has a non-empty JNDI name. find() relies on that.
				if (jndi == null || !jndi.startsWith(ProspectURL.JNDI_PROSPECTDSPREFIX)
						|| jndi.length() == ProspectURL.JNDI_PROSPECTDSPREFIX.length())
					continue;
				final Deployed d = new Deployed();
				d.file = file;
				d.document = doc;
				d.element = ds;
				// A non-numeric pool setting throws NumberFormatException here. This is not caught
				// above, so it fails the whole scan.
				d.value = toValue(ds);
				result.add(d);
			}
		}
		return result;
	}

	/** The value of a data source element (the JNDI name without ProspectDS/). */
	private static ProspectDSValueImpl toValue(Element ds)
	{
		final String jndi = getText(ds, JNDI_NAME);
		final ProspectDSValueImpl value = new ProspectDSValueImpl();
		// Without the prefix the name stays unset, and getJNDIName() throws until it is set.
		if (jndi != null && jndi.startsWith(ProspectURL.JNDI_PROSPECTDSPREFIX))
			value.setJNDIName(jndi.substring(ProspectURL.JNDI_PROSPECTDSPREFIX.length()));
		value.setJDBCUrl(getText(ds, CONNECTION_URL));
		value.setJDBCUsername(getText(ds, USER_NAME));
		value.setJDBCPassword(getText(ds, PASSWORD));
		value.setMINSize(getInt(ds, MIN_POOL_SIZE));
		value.setMAXSize(getInt(ds, MAX_POOL_SIZE));
		value.setBlockingTimeout(getInt(ds, BLOCKING_TIMEOUT));
		value.setIdleTimeout(getInt(ds, IDLE_TIMEOUT));
		return value;
	}

	private Document readTemplate()
	{
		try
		{
			return parse(new File(_templatePath));
		}
		catch (Exception e)
		{
			_logger.error("Cannot read the data source template " + _templatePath, e);
			throw new LocalizedRuntimeException(e, "prospectds.template.unreadable", _templatePath);
		}
	}

	private Element firstDataSource(Document template)
	{
		final List<Element> list = dataSources(template.getDocumentElement());
		if (list.isEmpty())
			throw new LocalizedRuntimeException("prospectds.template.unreadable", _templatePath);
		return list.get(0);
	}

	private static List<Element> dataSources(Element root)
	{
		final List<Element> result = new ArrayList<Element>();
		final NodeList nl = root.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++)
			if (nl.item(i) instanceof Element && Arrays.asList(DS_KINDS).contains(nl.item(i).getNodeName()))
				result.add((Element)nl.item(i));
		return result;
	}

	private static Element child(Element parent, String name)
	{
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && n.getNodeName().equals(name))
				return (Element)n;
		return null;
	}

	/** The trimmed text of the child element, null if absent or empty. */
	private static String getText(Element parent, String name)
	{
		final Element e = child(parent, name);
		// getTextContent also includes the text of any nested elements.
		final String text = e == null ? null : e.getTextContent().trim();
		return text == null || text.length() == 0 ? null : text;
	}

	private static int getInt(Element parent, String name)
	{
		final String text = getText(parent, name);
		// A missing or empty element reads as 0.
		return text == null ? 0 : Integer.parseInt(text);
	}

	private static void setText(Element parent, String name, String text)
	{
		Element e = child(parent, name);
		if (e == null)
		{
			// A missing setting is appended as the last child of the data source element.
			e = parent.getOwnerDocument().createElement(name);
			parent.appendChild(e);
		}
		e.setTextContent(text);
	}

	private static Document parse(File file) throws Exception
	{
		final DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		// This keeps parsing from loading an external DTD, such as one named in a DOCTYPE. The
		// feature name belongs to Apache Xerces.
		f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return f.newDocumentBuilder().parse(file);
	}

	private static void write(Document doc, File file) throws Exception
	{
		final OutputStream out = new FileOutputStream(file);
		try
		{
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
		}
		finally
		{
			// Closing in finally releases the file even when the transform fails.
			out.close();
		}
	}

	/**
	 * Waits up to the deployment latency for JBoss to bind (or unbind) java:/ProspectDS/NAME.
	 * Past it the deployment is left to JBoss's scanner.
	 */
	private void awaitBinding(String name, boolean bound)
	{
		// The long multiplication avoids int overflow. For example, a latency of 30 gives an end
		// 30000 ms from now. With a latency of 0 or less, the name is checked only once.
		final long end = System.currentTimeMillis() + _latency * 1000L;
		// The check runs before the first sleep, so a name already in the wanted state returns at
		// once.
		while (isBound(name) != bound)
		{
			if (System.currentTimeMillis() >= end)
			{
				_logger.warn(name + (bound ? " not deployed" : " not undeployed") + " within " + _latency + "s");
				return;
			}
			try
			{
				Thread.sleep(POLL_MILLIS);
			}
			catch (InterruptedException e)
			{
				// The interrupt flag is restored and the wait ends early, without the timeout
				// warning.
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	private static boolean isBound(String name)
	{
		try
		{
			new InitialContext().lookup("java:/" + ProspectURL.JNDI_PROSPECTDSPREFIX + name);
			return true;
		}
		catch (NamingException e)
		{
			// Any NamingException, not only name-not-found, counts as unbound.
			return false;
		}
	}
}
