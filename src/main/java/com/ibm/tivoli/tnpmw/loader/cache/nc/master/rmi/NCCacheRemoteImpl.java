/*
 * Serves master cache requests over RMI. main calls start and then runs restartHandler on its own
 * thread. start reads the nc_cache configuration and builds a new NcMasterCache. It reports
 * lifecycle states through PmgtLoaderCacheProcess and binds this object in the configured
 * registry. A ping(true) call sets the static reset flag. The restart thread polls that flag,
 * unbinds and unexports the current object, and calls start again. All requests are passed on to
 * the backing NcMasterCache.
 */
package com.ibm.tivoli.tnpmw.loader.cache.nc.master.rmi;

import com.comnitel.bootstrap.spi.ProcessController;
import com.ibm.tivoli.tnpmw.loader.cache.nc.MasterCacheRequest;
import com.ibm.tivoli.tnpmw.loader.cache.nc.MasterCacheResponse;
import com.ibm.tivoli.tnpmw.loader.cache.nc.master.NcMasterCache;
import com.ibm.tivoli.tnpmw.loader.cache.pmgt.PmgtLoaderCacheProcess;
import com.ibm.tivoli.tnpmw.loader.config.LoaderConfig;
import com.ibm.tivoli.tnpmw.loader.dao.plugins.DBInfoFactory;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.InfoCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

/**
 * master cache rmi implementation
 * 
 * Provides a rmi interface to query NC data base
 */
public class NCCacheRemoteImpl 
		extends UnicastRemoteObject  
		implements NCCacheRemote, ProcessController {


	private static final long serialVersionUID = 3334541101141421792L;

	protected static final LoaderLogger logger = LoaderLogger.getLogger(NCCacheRemoteImpl.class);
	
	//backing master cache that serves the requests
	transient NcMasterCache impl= null;
	
	/**
	 * These static fields are shared with restartHandler, which uses the config and the exported
	 * object to unbind and unexport before it restarts.
	 */
	static LoaderConfig configuartion;
	static NCCacheRemoteImpl rmiImpl;
	/**
	 * Set by ping(true) and polled once a second by restartHandler, which clears it before
	 * restarting.
	 */
	static boolean reset =false;

	public NCCacheRemoteImpl( NcMasterCache impl, LoaderConfig config) throws RemoteException {
		// The no-argument UnicastRemoteObject constructor exports this object on an anonymous
		// port.
		super();
		this.impl = impl;
		
	}

	public static void main(String args[])  {
		try{
		start(args);
		
       // The restart watcher is started only after start returns normally. If start throws, main
       // logs the error and no watcher runs.
       Runnable run= new Runnable(){
			@Override
			public void run() {
				restartHandler();
				
			}
        };
        Thread t = new Thread(run);
        t.start();
		}catch(LoaderException LE)
		{
			LE.printStackTrace();
			logger.error(LE);
		}
		
	}

	public static void start(String args[]) throws LoaderException {
		

		// Each call builds its configuration again and creates a new NcMasterCache, so after a
		// restart, requests are served by a new instance.
		configuartion = new LoaderConfig("nc_cache", null, null);
		LoaderLogger.configure(configuartion);
		DBInfoFactory.configure(configuartion);

		NcMasterCache masterCache = new NcMasterCache();
		String className = configuartion.getMasterCacheImpl();
		String name = configuartion.getMasterCacheName();
		String host = configuartion.getMasterCacheHost();
		int port = configuartion.getMasterCachePort();

		// Must run before PmgtLoaderCacheProcess is constructed, because its constructor reads
		// this property. For example, an argument "pmgt.key=42" sets the property to "42".
		if (args.length > 0 && args[0].indexOf("pmgt.key") > -1) {
			System.setProperty("pmgt.key", args[0].substring(args[0].indexOf('=')
					+ 1));
		}

		try {

			rmiImpl = new NCCacheRemoteImpl(  masterCache, configuartion);

			// Failures in process management are logged and startup goes on without them.
			PmgtLoaderCacheProcess pmgt = null;
			try {
				pmgt = new PmgtLoaderCacheProcess();
				if (logger.isDebugEnabled())
					logger.debug("Initialising process management.");
				pmgt.init(rmiImpl, args);
				pmgt.start();
				if (logger.isDebugEnabled())
					logger.debug("At state STARTING");
			} catch (Exception e) {
				logger.error(new LoaderException(
						ExceptionCode.CACHE_SAP_PROBLEM, e));
			}

			// getRegistry only builds a stub. If the first rebind fails with a RemoteException, a
			// registry is created locally on the configured port.
			Registry registry = LocateRegistry.getRegistry(
					configuartion.getMasterCacheHost(),
					configuartion.getMasterCachePort());
			try {
				registry.rebind(configuartion.getMasterCacheName(), rmiImpl);
			} catch (RemoteException e) {
				registry = LocateRegistry.createRegistry(configuartion
						.getMasterCachePort());
			}

			// Binds on the new registry after the fallback. Otherwise it replaces the existing
			// binding with the same object.
			registry.rebind(configuartion.getMasterCacheName(), rmiImpl);

			logger.info(InfoCode.MASTER_CACHE_STARTED, host, port, name,
					className);
			try {
				pmgt.started();
				if (logger.isDebugEnabled())
					logger.debug("At state STARTED");
			} catch (Exception e) {
				logger.error(new LoaderException(
						ExceptionCode.CACHE_SAP_PROBLEM, e));
			}

		} catch (RemoteException e1) {
			// A failure to export or bind is wrapped with the host, port and name, logged and
			// rethrown.
			LoaderException lE = new LoaderException(
					ExceptionCode.MASTER_INIT_FAILED,
					configuartion.getMasterCacheHost(),
					configuartion.getMasterCachePort(),
					configuartion.getMasterCacheName());
			lE.printStackTrace();
			logger.error(lE);
			throw lE;
		}
	}

	public static void restartHandler() {
		// Polls once a second for ever. Any exception during a restart is printed and polling goes
		// on.
		while (true) {

			try {
				Thread.sleep(1000);

				if (reset == true) {
					reset = false;
					Registry registry = LocateRegistry.getRegistry(
							configuartion.getMasterCacheHost(),
							configuartion.getMasterCachePort());
					registry.unbind(configuartion.getMasterCacheName());

					// force=true unexports the object even while calls are still running.
					UnicastRemoteObject.unexportObject(rmiImpl, true);

					// Passing empty arguments keeps the pmgt.key system property that the first
					// start set.
					start(new String[0]);
				}

			} catch (Exception LE) {
				LE.printStackTrace();
			}

		}

	}

	/* (non-Javadoc)
	 * @see com.ibm.tivoli.tnpmw.loader.cache.nc.master.rmi.NCCacheRemote#processRequest(com.ibm.tivoli.tnpmw.loader.cache.nc.MasterCacheRequest)
	 */
	@Override
	public MasterCacheResponse processRequest(final MasterCacheRequest request) throws RemoteException {

		return impl.processRequest(request);

	}

	/* (non-Javadoc)
	 * @see com.ibm.tivoli.tnpmw.loader.cache.nc.master.rmi.NCCacheRemote#ping(boolean)
	 */
	@Override
	public String ping(boolean rset) throws RemoteException {

		if (rset == true) {
			logger.info(InfoCode.MASTER_CACHE_RESTART);

			reset = true;
		}

		// Passes the shared flag rather than the argument. While a restart is pending, impl
		// receives true even from a caller that passed false.
		return impl.ping(reset);
	}

	@Override
	public void firePanic() {
		// These process controller callbacks only write a debug log and change no state.
		logger.debug("fire panic");
	}

	@Override
	public void firePanic(Throwable throwable) {
		logger.debug("fire panic " + throwable.getLocalizedMessage());
	}

	@Override
	public void fireShutdown() {
		logger.debug("fire shutdown");
	}

}
