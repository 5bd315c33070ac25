/*
 * Drains data-change messages from a database queue on each scheduler call and routes each one by
 * its origin string. The constructor fills one origin-to-handler map: each built-in handler puts
 * itself in through its own constructor, then one ConfigurableMessageHandler is added per entry of
 * an XML file read with Castor. perform() reconnects the DAO as needed, wraps each queued message
 * in a serializable copy and lets the matching handler do its work and return a datasource access
 * list. It then sends both to the remote event provider, passes unmatched origins to a default
 * handler, and commits after every message.
 */
package com.jalnorex.prospect.enterprise.analysis.listener;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.analysis.mbean.EventProviderException;
import com.jalnorex.prospect.enterprise.analysis.mbean.EventProviderLocator;
import com.jalnorex.prospect.enterprise.analysis.mbean.RemoteEventProviderMBean;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.jboss.varia.scheduler.Schedulable;

public class AnalysisListener implements Schedulable {
	/**
	 * The DAO owns the single connection that perform, processMessage and safeCommit share;
	 * handlers work on that connection with autocommit off, so their work is committed together
	 * with the message read.
	 */
	private AnalysisListenerDAO _dao = new AnalysisListenerDAO();
	
	/** Handles all messages NOT registered with the handlers below */
	private DataChangeMessageHandler _defaultMessageHandler;
	
	private boolean _startup;
	
	private static final Logger _logger = LogHelper.getLogger(AnalysisListener.class);
	
	/* Hashmap of DataChangeMessageHandlers used to make processing 
	 * decisions.  Key is the 'origin' of the dataChangeMessage.
	 */
	private Map<String, DataChangeMessageHandler> _handlers;
	
	/** Outer switch determining whether this listener runs at all */
	private boolean _run;
	
	/** Local reference to remote event provider implementation */
	private RemoteEventProviderMBean _remoteEventProvider;

	public AnalysisListener() {
		_defaultMessageHandler = new DefaultMessageHandler();
		_startup = true;
		// Registration order matters because HashMap.put replaces an existing key: a configured
		// handler whose event equals a built-in origin such as ANALYSIS_MODULE replaces that
		// built-in handler.
		_handlers = new HashMap<String, DataChangeMessageHandler>();
		
		//register message handlers
		new EventDataLoadMessageHandler(_handlers);
		// These objects are kept in no field; each constructor runs for its side effect of putting
		// itself into the map, as AnalysisModuleMessageHandler and ConfigChangeMessageHandler
		// show.
		new TrafficTableLoadMessageHandler(_handlers);
		new TrafficAgentMessageHandler(_handlers);
		new AnalysisModuleMessageHandler(_handlers);
		new ReportResultMessageHandler(_handlers);
		new ConfigChangeMessageHandler(_handlers);
		
		//framework message handlers
		createConfigurableMessageHandlers(_handlers);
		
		// _run is decided once, here; either property turns the listener off for the life of the
		// instance, and perform then returns at once.
		_run = true;
		String disable = System.getProperty("jalnorex.prospect.enterprise.analysis.listener.disable");
		// equalsIgnoreCase means "TRUE" also disables; a missing property or any other value
		// leaves the listener on.
		if ("true".equalsIgnoreCase(disable)) {
			_run = false;
		}
		
		/*
		 * The listener does not run when a master JNDI is configured.
		 */
		String searchString = System.getProperty("jalnorex.prospect.enterprise.masterJNDI");
		// Any non-empty value, even a single space, disables the listener.
		if ((searchString != null) && (searchString.length() > 0)) { // <- means we are in master/slave mode
			_run = false;
		}
	}

	/**
	 * Creates new Instances of ConfigurableMessageHandler from a configuration file.  
	 */
	private void createConfigurableMessageHandlers(Map<String, DataChangeMessageHandler> handlers) {
		// Both paths derive from prospectj.home.dir; if that property is unset, string
		// concatenation makes each path begin with the text null.
		String config = System.getProperty("prospectj.home.dir") + "/etc/AnalysisFrameworkHandlerConfig.xml";
		String mapping = System.getProperty("prospectj.home.dir") + "/etc/AnalysisFrameworkMapping.xml";
		// unmarshal AnalysisFrameworkHandlerConfig.xml into list of HandlerDefinitionType
		FileReader configReader = null;
		try {
			configReader = new FileReader(config);
		} catch (FileNotFoundException e) {
			_logger.error("Problem loading ConfigurableMessageHandler configuration file: " + e.getMessage());
			// A missing configuration file is logged, and the listener carries on with only the
			// built-in handlers.
			return;
		}
		
		AnalysisFrameworkHandlerDefinitions handlerDefs = null;
		Unmarshaller unmar = null;
		try {
			Mapping mapper = null;
			unmar = new Unmarshaller();
			mapper = new Mapping();
			mapper.loadMapping(mapping);
			unmar.setMapping(mapper);
			// unmarshal returns Object, so the mapping file decides which class comes back; any
			// other class would fail this cast.
			handlerDefs = (AnalysisFrameworkHandlerDefinitions) unmar.unmarshal(configReader);
		} catch (ValidationException e) {
			_logger.error("Validation failed for ConfigurableMessageHandler: "+e.getLocalizedMessage());
		} catch (MarshalException e) {
			_logger.error("Unmarshalling failed for ConfigurableMessageHandler: "+e.getLocalizedMessage());
		} catch (IOException e) {
			_logger.error("Opening mapping file failed for ConfigurableMessageHandler: "+e.getLocalizedMessage());
		} catch (MappingException e) {
			_logger.error("Mapping failed for ConfigurableMessageHandler: "+e.getLocalizedMessage());
		}
		
		// Every Castor failure above is only logged and leaves handlerDefs null, so no
		// configurable handler is created and the constructor still completes.
		if (handlerDefs != null) {
			for (Object handlerDef: handlerDefs.getHandlerDefinitions()) {
				// Null entries in the list are skipped; any element that is not a
				// HandlerDefinitionType throws ClassCastException out of the constructor.
				if (handlerDef != null) {
					HandlerDefinitionType handlerDefinition = (HandlerDefinitionType)handlerDef;

					// log creation
					_logger.info("Creating ConfigurableMessageHandler: "+handlerDefinition.handlerName);

				    // Instantiate the handler
					new ConfigurableMessageHandler(handlerDefinition, handlers);
				}
			}
		}
	}

	public void perform(Date now, long elapsed) {
		if (!_run) return;
		
		if (!_dao.connected()) {
			_dao.connect();
		}
		  
		// If the connection could not be made, give up until the next scheduled call, which tries
		// again.
		if (!_dao.connected()) return;

		if (_startup) {
			_startup = false;
		}
		
		if (!_startup) {
			int processed = 0;
			SERIALIZED_DATA_CHANGE_MESSAGE message = null;
			DATA_CHANGE_MESSAGE dcm = null;
			// The loop ends when the queue yields null or the DAO has disconnected; getMessage and
			// commit both disconnect on error, so a failure stops the batch instead of spinning.
			while (_dao.connected() && ((dcm = _dao.getMessage()) != null)) {
				// Catching per message keeps one bad message from aborting the rest of the batch.
				try {
					message = new SERIALIZED_DATA_CHANGE_MESSAGE(dcm);
					processMessage(message);			
					processed++;
					
				} catch (LocalizedException le) {
					_logger.warn("Unable to process (" + getGenericHandler().messageAsString(message) + "): " + le.getMessage());
				} catch (Exception e) {
					_logger.error(e);
					_logger.error("Unexpected exception processing (" + getGenericHandler().messageAsString(message) + "): " + e.getMessage());
				} finally {
					// The commit runs in finally, so the read is committed even when processing
					// failed; a failed commit disconnects the DAO and the loop condition then ends
					// the batch.
					safeCommit();
				}
			}
			if (processed > 0) {
				_logger.info("Processed " + processed + " messages.");
			}
		}
	}

	private DataChangeMessageHandler getGenericHandler() {
		// A fresh instance is made on each call and used only for its messageAsString formatting
		// in log lines.
		return new EventDataLoadMessageHandler();
	}

	/** Sends the message to the appropriate DataChangeMessageHandler. */
	private void processMessage(SERIALIZED_DATA_CHANGE_MESSAGE message) throws LocalizedException {
		String origin = message.getOrigin();
		DataChangeMessageHandler handler = null;
		if (_logger.isDebugEnabled()){
			_logger.debug("Received: " + origin);
		}

		//look up the handler registered for this origin
		handler = _handlers.get(origin);
		// A null origin matches only a handler stored under a null key, which a configured handler
		// with no event would create.
		boolean dataLoadMessage = null != handler;
		// With no handler the list stays empty, so the remote event is still sent, with an empty
		// access list.
		List dsAccessList = new ArrayList();

		if (handler != null) {
			dsAccessList = handler.processMessage(message, _dao.getConnection());
		}
		
		DataChangeDetails dcd = new DataChangeDetails(message, dsAccessList);
		
		if (_logger.isDebugEnabled()) {
			_logger.debug("Using remote  message handler for " + message.toString());
			_logger.debug("Datasource access list:  " + dsAccessList);
		}
				
		RemoteEventProviderMBean remoteHandler = getProvider();
		// Every message, matched or not, goes to the provider; when none can be located the event
		// is dropped with a warning, and getProvider tries again for the next message.
		if (null != remoteHandler) {
			remoteHandler.addEvent(dcd);
		} else {
			_logger.warn("Remote handler is null, cannot process data change event");
		}
		
		//messages without a registered handler go to the default handler
		if (!dataLoadMessage) {
			if (_logger.isDebugEnabled()) {
				_logger.debug("Using default message handler for " + message.toString());
			}
			// The default handler runs after the remote event is sent and only for unmatched
			// origins; its returned list is ignored.
			_defaultMessageHandler.processMessage(message, _dao.getConnection());
		}
	}
	
	/** Commit the work for the messages read. */
	private void safeCommit() {
		try { 
			// AnalysisListenerDAO.commit disconnects and rethrows on failure; swallowing the
			// exception here lets perform reach its loop check, which then sees the DAO is no
			// longer connected.
			if (_dao.connected()) {
				_dao.commit();
			}
		} catch (SQLException e) {
			_logger.warn("Commit failed: " + e.getMessage());
		}
	}


	/** @return remote event provider, located on first use; null if it cannot be located. */
	public synchronized RemoteEventProviderMBean getProvider() {
		// Lazy lookup under synchronization; a failed lookup leaves the field null, so the next
		// call tries again.
		if (null == _remoteEventProvider) {
			try {			
				_remoteEventProvider = EventProviderLocator.locate();
			} catch (EventProviderException e) {
				_logger.error("Failed to locate RemoteEventProviderMBean ");
			}

		}

		return _remoteEventProvider;
	}
}
