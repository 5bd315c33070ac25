/*
 * Serializable pair of a message and its datasource access list, built in
 * AnalysisListener.processMessage and handed to the remote event provider. The first constructor
 * copies an Oracle struct into a SERIALIZED_DATA_CHANGE_MESSAGE; the second uses the given one as
 * is. The list is stored by reference, and toString shows only the message.
 */
package com.jalnorex.prospect.enterprise.analysis.listener;

import java.io.Serializable;
import java.util.List;

public class DataChangeDetails implements Serializable{
	

	/** For serializable compatibility, change if incompatible serialized change occurs */
	private static final long serialVersionUID = 2163741228883795034L;
	
	private SERIALIZED_DATA_CHANGE_MESSAGE _sdcm;
	
	private List<String> _accessList;
	
	public DataChangeDetails(DATA_CHANGE_MESSAGE dcm, List<String> accList){
		_accessList = accList;
		_sdcm = new SERIALIZED_DATA_CHANGE_MESSAGE(dcm);
	}

	
	public DataChangeDetails(SERIALIZED_DATA_CHANGE_MESSAGE sdcm, List<String> accList){
		_accessList = accList;
		_sdcm = sdcm;
	}
	
	public SERIALIZED_DATA_CHANGE_MESSAGE getDcm() {
		return _sdcm;
	}


	public List<String> getAccessList() {
		return _accessList;
	}

	public String toString(){
		return _sdcm.toString();
	}
}
