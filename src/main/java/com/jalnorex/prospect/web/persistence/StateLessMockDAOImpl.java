/*
 * Serves fixed in-memory data for status monitor and user lookups, with no database and no shared
 * state. Each load call builds fresh lists, so callers may modify them. Report statuses are two
 * entries with identical start and end times. Report types are seven fixed names headed by an 'All
 * Types' entry, users are three named accounts, and deleteReport ignores its argument.
 */
package com.jalnorex.prospect.web.persistence;

import com.jalnorex.experiment.ReportStatus;
import com.jalnorex.experiment.ReportType;
import com.jalnorex.experiment.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The mock implementation, to test 
 * various components.
 */
public class StateLessMockDAOImpl implements StatusMonitorDAO, UserDAO {

	Log log = LogFactory.getLog(getClass());
	
	public List loadAllReportStatuses() {
	
		Calendar c1 = new GregorianCalendar();
		// Calendar months are zero-based, hence the minus one. Seconds and milliseconds keep the
		// current clock values because set() does not touch them.
		c1.set(2003,9-1,4,0,0);
		Date d1 = c1.getTime();


		Calendar c2 = new GregorianCalendar();
		c2.set(2003,9-1,4,0,0);
		Date d2 = c2.getTime();
				
				
		List reports = new ArrayList();

		ReportStatus rs = new ReportStatus();
		rs.setTaskId(new Long(1));
		rs.setReportName("Report 1");	
		rs.setTaskStarted(d1);
		rs.setTaskEnded(d2);
		
		ReportStatus rs2 = new ReportStatus();
		rs2.setTaskId(new Long(2));
		rs2.setReportName("Report 2");
		rs2.setTaskStarted(d1);
		rs2.setTaskEnded(d2);
				

		reports.add(rs);		
		reports.add(rs2);		
		
		log.debug("Created 2 mock ReportStatus objects");

		return reports;
	
	}

	public void deleteReport(long taskId) {
		// does nothing
	}
	

	private List getHardCodedReportTypes(){
	
		List array = new ArrayList();
		
		
		// Each label added here adds one ReportType to every loadReportTypes result.
		String labels[]={
			"Config Entity","Config Map","Config Scenario",
			"CPFail Count","CPFail Message",			
			"Traffic","UDR"};
		
		for (int i = 0; i < labels.length; i++) {

			ReportType rt = new ReportType();
			rt.setName(labels[i]);
			
			array.add(rt);
			
		}
		
		return array;
	}
	
	public List loadReportTypes() {
		
		
		// this is a builtin list of standard types
		List reportTypeList = getHardCodedReportTypes();
		
		ReportType allTypes = new ReportType();
		allTypes.setName("All Types");
		// Inserting at index 0 shifts the seven fixed types down, giving eight entries with 'All
		// Types' first.
		reportTypeList.add(0,allTypes);
		
		return reportTypeList;
	}

	public List loadAllUsers() {

		List users = new ArrayList();

		User user1 = new User();
		user1.setName("jdoe");
		users.add(user1);

		User user2 = new User();
		user2.setName("asmith");
		users.add(user2);

		User user3 = new User();
		user3.setName("bjones");
		users.add(user3);


		return users;
	}

}
