/*
 * Holds a fixed list of three ProspectServer instances, filled once by the constructor so it is
 * populated before any caller reads it.
 */
package com.jalnorex.prospect.web;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Application {

	Log log = LogFactory.getLog(this.getClass());
	private List prospectServers;
	
	public Application() {
		initDummyApplication();
	}
	
	private void initDummyApplication() {
		
		ProspectServer mammoth = new ProspectServer("mammoth");
		ProspectServer devHost = new ProspectServer("devhost01");
		ProspectServer uk = new ProspectServer("uk");
		prospectServers = new ArrayList();
		prospectServers.add(mammoth);
		prospectServers.add(devHost);
		prospectServers.add(uk);
		log.info("Initialized dummy application object.");
	}

	/**
	 * Returns the live list rather than a copy, so caller changes affect this object.
	 */
	public List getProspectServers() {
		return prospectServers;
	}
	
	
}
