/*
 * Stateless session bean that serves DSAdminApi by handing each call to a DSAdminHelper built once
 * in ejbCreate. ejbCreate reads a deployment latency (default 30) and a template service path from
 * env-entries. It prefixes that path with the prospectj.home.dir property and passes both, with
 * the server's deploy directory, to the helper. Each business method throws IllegalStateException
 * instead of delegating when the helper is null.
 */
package com.jalnorex.prospect.datasources.ejb;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.ejb.InitialContext;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.datasources.ProspectDSKey;
import com.jalnorex.prospect.datasources.ProspectDSValue;
import com.jalnorex.prospect.datasources.impl.DSAdminHelper;

import javax.naming.NamingException;

public class DSAdminBean
extends AbstractStatelessSessionBean
implements DSAdminApi
{
	///////////////////////////////////////////////////////////////////////
	// Constants ...

	/** The serialVersionUID */
	private static final long serialVersionUID = -6120813129512699546L;

	///////////////////////////////////////////////////////////////////////
	// Attributes ...

	/// Support bean
	private DSAdminHelper _helper;
	/// JBoss Deployment latency property
	private int _latency;
	// Templates
	private String _templateServicePath;
	// JBoss deployment path
	private static String _deploymentPath;
	// Used to configure template service file
	private static String _prospectJRoot = System.getProperty("prospectj.home.dir");


	///////////////////////////////////////////////////////////////////////
	// Construction ...
	static
	{
		// If jboss.server.home.dir is unset, string concatenation makes the deployment path the
		// literal text null/deploy.
		String lrd = System.getProperty("jboss.server.home.dir");
		_deploymentPath = lrd+"/deploy";
	}

	/**
	 * Creates and initializes a new instance, reading the deployment
	 * latency and template service path from the env-entries.
	 */
	public void ejbCreate()
	{
		_logger.info("ejbCreate: DSAdminBean");

		// Set before the context is created, so the default of 30 still holds when
		// getInitialContext throws.
		_latency = 30;

		try
		{
			InitialContext lcontext = getInitialContext();

			try
			{
				// The latency value is read as an int; any failure, such as a missing or
				// non-numeric entry, resets it to 30.
				_latency = lcontext.getEnvEntryAsInt("ProspectDSDeploymentLatency");
			}
			catch (Exception e)
			{
				_latency = 30;
				_logger.warn("env-entry 'ProspectDSDeploymentLatency' " +
						"not defined. Using default 30s. (" + e + ")");
			}
			try
			{
				// A missing env-entry leaves the template path null, while an unset
				// prospectj.home.dir makes the path start with the text null.
				_templateServicePath = _prospectJRoot +
						lcontext.getEnvEntryAsString("TemplateServicePath");
			}
			catch (Exception e)
			{
				_logger.error("env-entry 'TemplateServicePath' " +
						"not defined. (" + e + ")");
			}
		}
		catch (NamingException e)
		{
			_logger.error("Failed to create the InitialContext", e);
		}
		// Built on every path through ejbCreate, even after lookup failures, so the helper may
		// receive a null template path.
		_helper = new DSAdminHelper
		(_templateServicePath, _deploymentPath, _latency);
	}

	/**
	 * Called for each pool instance immediately on removal of
	 * the instance from application server memory.
	 */
	@Override
	public void ejbRemove()
	{
		super.ejbRemove();
	}

	public ProspectDSKey createProspectDSByValue(
			ProspectDSValue aProspectDSValue)
	throws com.jalnorex.common.exception.LocalizedException
	{
		// This guard covers a call made before ejbCreate has assigned the helper; the same check
		// repeats in each business method below.
		if (_helper == null)
		{
			throw new IllegalStateException("Helper is null");
		}
		return _helper.createProspectDSByValue(aProspectDSValue);
	}

	public void removeProspectDSByKey(ProspectDSKey pk)
	throws com.jalnorex.common.exception.LocalizedException
	{
		if (_helper == null)
		{
			throw new IllegalStateException("Helper is null");
		}
		_helper.removeProspectDSByKey(pk);
	}

	public ProspectDSValue makeProspectDSValue(String jndiName)
	throws IllegalArgumentException
	{
		if (_helper == null)
		{
			throw new IllegalStateException("Helper is null");
		}
		return _helper.makeProspectDSValue(jndiName);
	}

	public ProspectDSValue getProspectDSValue(String jndiName)
	throws IllegalStateException
	{
		if (_helper == null)
		{
			throw new IllegalStateException("Helper is null");
		}
		return _helper.getProspectDSValue(jndiName);
	}

	public ProspectDSValue[] getProspectDSValues()
	throws IllegalStateException
	{
		if (_helper == null)
		{
			throw new IllegalStateException("Helper is null");
		}
		return _helper.getProspectDSValues();
	}
}
