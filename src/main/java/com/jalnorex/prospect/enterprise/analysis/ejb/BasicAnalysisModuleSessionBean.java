/*
 * Default module: copies the activity's time, key and instance ranges into a new range. When the
 * config is an AnalysisModuleConfigValueImpl, it reads the config's XML with Castor to get a
 * procedure name and calls that procedure through BasicAnalysisModuleProcedureDAO on the bean's
 * local connection. The range it returns drives the data change events the base class sends.
 */
package com.jalnorex.prospect.enterprise.analysis.ejb;

import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleConfigValue;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleDataRange;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleDetails;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleLocalizedRuntimeException;
import com.jalnorex.prospect.enterprise.analysis.dao.BasicAnalysisModuleProcedureDAO;

import java.io.StringReader;
import java.sql.Connection;

import org.exolab.castor.xml.Unmarshaller;

public class BasicAnalysisModuleSessionBean extends BaseAnalysisModuleSessionBean {

	private static final long serialVersionUID = 5112817609292949821L;

	@Override
	public AnalysisModuleDataRange process (AnalysisModuleDetails details, AnalysisModuleConfigValue cfg) {
		
		// The origin is not copied, so this range's toString shows no origin.
		AnalysisModuleDataRange range = new AnalysisModuleDataRange();
		
		range.setStartTime(details.getDataStartTime());
		range.setEndTime(details.getDataEndTime());
		range.setStartKey( details.getStartKey());
		range.setEndKey( details.getEndKey());
		range.setStartInstanceId(details.getStartInstanceId());
		range.setEndInstanceId(details.getEndInstanceId());		
		
		if (_logger.isDebugEnabled()) {
			_logger.debug("BaseAnalysisModuleSessionBean:process()" + details.toString());
		}
		
		Connection conn = getLocalConnection();
		
		// Only the default config value carries the procedure configuration as XML
		if (cfg instanceof AnalysisModuleConfigValueImpl) {
			AnalysisModuleConfigValueImpl cv = (AnalysisModuleConfigValueImpl)cfg;
			
			StringReader sr = new StringReader(cv.getConfigData());
			BasicAnalysisModuleConfig bc = null;
			
			try {
				 bc = (BasicAnalysisModuleConfig) Unmarshaller.unmarshal(BasicAnalysisModuleConfig.class, sr);
			} catch (Exception ex) {
				_logger.error("Unable to read config: " + ex.getMessage());
				// A config that cannot be parsed ends the activity with an exception whose type
				// extends AgentNoRetryException.
				throw new AnalysisModuleLocalizedRuntimeException(ex);			
			} 	
			BasicAnalysisModuleProcedureDAO dao = new BasicAnalysisModuleProcedureDAO(conn);
			_logger.info("BasicAnalysisModuleSessionBean - calling " + bc.getProcedure());
			range = dao.run(bc.getProcedure(), details, range);
		}
		
		return (range);
	}
}
