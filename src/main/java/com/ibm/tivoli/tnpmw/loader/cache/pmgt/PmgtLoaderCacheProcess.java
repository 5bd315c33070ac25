/*
 * Reports the cache process's lifecycle states to a remote process manager. The key comes from the
 * pmgt.key system property when the object is built. init looks up the manager and reports INIT.
 * start and started report STARTING and STARTED before calling the base class. When the key or the
 * manager is missing, each state change is only logged. The process name is pmgt.app.name followed
 * by the framework id.
 */
package com.ibm.tivoli.tnpmw.loader.cache.pmgt;

import com.comnitel.bootstrap.ProcessProviderBase;
import com.comnitel.bootstrap.spi.ProcessController;
import com.comnitel.lang.CTException;
import com.comnitel.processmgmt.ProcessManagementException;
import com.comnitel.processmgmt.process.provider.PmgtManagerRemote;
import com.comnitel.processmgmt.process.status.ProcessState;
import com.comnitel.processmgmt.util.NamingHelper;
import com.comnitel.processmgmt.util.ServerConfiguration;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.InfoCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

/**
 * process management provider for the loader cache
 * 
 * reports the process state changes to the remote process manager
 *
 */

public class PmgtLoaderCacheProcess extends ProcessProviderBase {

	public static final String PMGT_KEY = "pmgt.key"; //$NON-NLS-1$

	private PmgtManagerRemote manager = null;
	private String name= null;
	LoaderLogger logger = LoaderLogger.getLogger(PmgtLoaderCacheProcess.class);

	private String key;

	public PmgtLoaderCacheProcess() {
		super();
		// Null when the process was started without pmgt.key. That turns off both the manager
		// lookup and all state reports.
		key = System.getProperty(PMGT_KEY);
	}

	/*
	 * Initialiser for pmgt.
	 * (non-Javadoc)
	 * @see com.comnitel.bootstrap.ProcessProviderBase#init(com.comnitel.bootstrap.spi.ProcessController, java.lang.String[])
	 */
	@Override
	public void init(final ProcessController provider, final String[] args) throws Exception {
	
		// The lookup runs first so that the INIT report can reach the manager.
		initPmgt();
		stateChanged(ProcessState.INIT);
		super.init(provider, args);
		
	}

	
	@Override
	public void shutdown() {
		super.shutdown();
		
	}
	
	
	@Override
	public void start() throws Exception {
		stateChanged(ProcessState.STARTING);
		super.start();
	}
	

	@Override
	public void started() {
		stateChanged(ProcessState.STARTED);
		super.started();
	}
	

	private void stateChanged(final ProcessState stateStarting) {
		
		// With no key or no manager, the state is logged instead of reported.
		if ((manager == null || key == null))
		{
			logger.info(InfoCode.NOT_USING_PMGT, manager,key);
			return;
		}

		try {
			manager.stateChanged(name, key, stateStarting);

		} catch (RemoteException e) {
			logger.error(new LoaderException(ExceptionCode.CACHE_SAP_PROBLEM,e));
			// After one failed report the manager is dropped, so later state changes are only
			// logged.
			manager = null;
	    }
	}


	private void initPmgt() throws Exception {
		if (this.key == null) {
			logger.debug("This process was not started by sapmon"); //$NON-NLS-1$
			return;
		}

		//*** create name
			name = makePmgtName();
			
		//*** look-up PMGT 
			String url = NamingHelper.getPmgtManagerUrl();
			try {
				// A malformed URL stops init with a ProcessManagementException. NotBound and I/O
				// failures are only logged and leave manager null.
				manager = (PmgtManagerRemote) Naming.lookup(url);
			} catch (MalformedURLException e) {
				throw new ProcessManagementException(e.toString());
			} catch (NotBoundException e) {
				logger.error(new LoaderException(ExceptionCode.CACHE_SAP_PROBLEM,e));
			} catch (IOException e) {
				logger.error(new LoaderException(ExceptionCode.CACHE_SAP_PROBLEM,e));
			}
	}

	  protected String makePmgtName() throws CTException {
	        String property = "pmgt.app.name"; //$NON-NLS-1$
	        String appName = System.getProperty(property);

	        // A missing or empty pmgt.app.name stops init. A value "cache" with framework id 3
	        // gives the name "cache3".
	        if (appName == null || appName.length() == 0) {
	            throw new CTException("The system property is not defined: " + property); //$NON-NLS-1$
	        } 
	        return appName + ServerConfiguration.getServerConfiguration().getFrameworkId();
	        
		}

}
