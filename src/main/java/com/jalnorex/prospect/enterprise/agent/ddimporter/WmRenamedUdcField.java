package com.jalnorex.prospect.enterprise.agent.ddimporter;

import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.api.WmApiField;

/** WmRenamedUdcField contains an attribute from UDC that is used for fetch of data from derived dimensions via UDC, but is renamed
 * when inserted into the UDI.
 */
public class WmRenamedUdcField extends WmApiField {
	private static final long serialVersionUID = 3833464007213199668L;


	/**
	 * Name the attribute gets when inserted into the UDI; the inherited field name is still the
	 * one used to fetch via UDC.
	 */
	private String _newFieldName;
	
	public WmRenamedUdcField(String fieldName, String displayName, String newFieldName) {
		super(fieldName, displayName);
		_newFieldName=newFieldName;
	}

	public String getNewFieldName() { return _newFieldName; }
	public void setNewFieldName(String newFieldName) { _newFieldName=newFieldName; }
	
	/**
	 * The output opens with "{" but has no closing brace.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("{");
		sb.append(super.toString());
		sb.append(", _newFieldName=").append(_newFieldName);
		
		return sb.toString();
	}

	/**
	 * Only checks the new name when the inherited validation passed, so the first error found
	 * wins; a null or empty new name yields "mapping.entity.null_updatedname".
	 */
	public LocalizedMessage validate() {
		LocalizedMessage msg=super.validate();
		if ((msg == null) && ((_newFieldName == null) || (_newFieldName.length() == 0))) msg=new LocalizedMessage("mapping.entity.null_updatedname");
		return msg;

	}
	
}
