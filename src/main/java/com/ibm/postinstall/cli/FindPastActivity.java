/*
 * Implements a command-line tool that searches past agent activities on a remote application
 * server by label, end state and an optional start time, and logs the matches sorted by start
 * time. validateCommandLine reads and checks the options, and convertSinceDate turns -since into a
 * Date. ejbCreate then opens a remote WmAgentActivitySession, which every later lookup uses.
 * runCommand checks the label against known labels and calls processActivities, which polls until
 * something matches or the -waitfor deadline passes. commandLogout releases the session. The exit
 * code tells apart found, nothing found, and error.
 */
package com.ibm.postinstall.cli;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmCurrentAgentActivity;
import com.jalnorex.prospect.enterprise.api.WmPastAgentActivity;
import com.jalnorex.prospect.enterprise.api.client.WmAgentActivitySession;
import com.jalnorex.prospect.enterprise.api.client.WmAgentActivitySessionHome;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.NamingException;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.lang.StringUtils;

public class FindPastActivity extends CommandBase {
	/**
	 * Three input layouts that convertDate chooses between by input length alone: 19 characters
	 * for this pattern, 12 for longDateFormat and 8 for shortDateFormat.
	 */
	private static final SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static final SimpleDateFormat longDateFormat = new SimpleDateFormat("yyyyMMddHHmm");
	private static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("yyyyMMdd");

	private WmAgentActivitySessionHome agentActivityHome;
	private WmAgentActivitySession agentActivitySession;

	// the validated command line
	private ArrayList<String> activityLabels = null;
	private String activityName = null;
	/**
	 * Field width used to right-align labels in printActivity; compileActivityList raises it to
	 * the longest known label, but filterActivities later resets it to the length of the requested
	 * name.
	 */
	private int longestActivityName = 0;
	private String activityState = null;
	/**
	 * Seconds to keep polling when nothing matches; -1 means poll once and stop.
	 */
	private int waitfor = -1;
	/**
	 * Absolute deadline in epoch milliseconds; it stays 0 when -waitfor is absent, so the do/while
	 * in processActivities fails its time test and runs exactly once.
	 */
	private long timeoutOver = 0;
	private String since = null;
	/**
	 * True only when -since was given and parsed; filterActivities applies the time filter only
	 * then.
	 */
	private boolean hasSince = false;
	private Date sinceDate = null;
	private final int retrySecs = 5;
	
	public FindPastActivity(String[] args) {
		super(args, "findpastactivity.sh");
	}

	@Override
	protected void validateCommandLine(CommandLine line) {
		// parse out the command line
		debug = line.hasOption("debug");
		// The host and naming port fall back to the DBHOST and PAS_NAME_PORT environment variables
		// when the options are absent.
		pashost = line.getOptionValue("pashost", System.getenv("DBHOST"));
		pasnameport = line.getOptionValue("pasnameport", System.getenv("PAS_NAME_PORT"));
		username = line.getOptionValue("username");
		password = line.getOptionValue("password");
		activityName = line.getOptionValue("name");
		activityState = line.getOptionValue("state","COMPLETED");
		since = line.getOptionValue("since");
		// A blank or missing -waitfor leaves waitfor at -1, which means no waiting.
		String strwait = line.getOptionValue("waitfor",null);
		if (StringUtils.isNotBlank(strwait)) {
			waitfor = convertToInteger(strwait,"Unable to convert waitfor to an integer");
		}
		
		validateString(username, "-username must be specified with a value");
		validateString(password, "-password must be specified with a value");
		validateString(pasnameport, "PAS_NAME_PORT not in environment, requiring -pasnameport");
		validateString(pashost, "DBHOST not in environment, requiring -pashost");	

		// The return value is discarded; the call only checks that the port is numeric.
		convertToInteger(pasnameport, "pasnameport is not an integer");
		if (!isValidState(activityState)) {
			logger.error(activityState + " is not a valid activity state");
			printUsage();
		}

		// Runs last so that the debug flag is already set when convertDate logs.
		convertSinceDate();
	}

	private void convertSinceDate() {
		// With no -since, hasSince stays false and sinceDate stays null.
		if (StringUtils.isBlank(since)) {
			return;
		}
		
		sinceDate = convertDate(since);
		// convertDate returns null for a bad length or a parse failure, so a null here is what
		// marks the input as invalid.
		hasSince = (sinceDate != null);
		boolean bError = !hasSince;
		if (hasSince) {
			Date now = new Date();
			if (sinceDate.after(now)) {
				logger.error("The since timestamp must be in the past: " + since);
				bError = true;
			}
		}
		
		if (bError) {
			printUsage();
		}
	}

	@Override
	protected int runCommand() {
		// For -waitfor 30, the deadline is the current time plus 30000 ms.
		if (!(waitfor == -1)) {
			timeoutOver = (System.currentTimeMillis() + waitfor * 1000);
			if (debug) {
				Date currDate = new Date();
				Date to = new Date(timeoutOver);
				logger.info("Current time is " + currDate + " timeout at " + to);
			}
		}
		
		try {
			// validate the activity name
			if (!isValidAgent(activityName)) {
				// list out all the valid ones
				StringBuilder sb = new StringBuilder(512);
				// The error message also lists every valid label, drawn from the cached list that
				// compileActivityList builds.
				sb.append(activityName + " is not a valid activity");
				sb.append(listValidActivities());
				logger.error(sb);
				printUsage();
			}
			// The label check runs first because it also fills the label cache and the column
			// width.
			return processActivities();
		} catch (LocalizedException e) {
			if (debug)
				logger.error(e.getMessage(), e);
			else
				logger.error(e.getMessage());
		} catch (RemoteException e) {
			if (debug)
				logger.error(e.getMessage(), e);
			else
				logger.error(e.getMessage());
		}

		return ERROR_EXIT;
	}

	private int processActivities() throws LocalizedException, RemoteException {
		boolean interactionDone = false;
		String extraLine = "";
		if (hasSince) {
			extraLine = " and Dates/Times since " + sinceDate  + " ";
		}
		
		List<WmPastAgentActivity> activities = new ArrayList<WmPastAgentActivity>();
		// Each pass fetches the full list of past activities again. An empty result with -waitfor
		// set sleeps 5 seconds before the deadline is tested, so -waitfor 30 gives roughly six
		// polls: at 0, 5, 10, 15, 20 and 25 seconds.
		do {
		activities = filterActivities(agentActivitySession.getPastAgentActivities());
		if (activities.isEmpty()) {
			logger.info("No Matching results found for: label='" + activityName + "' and state='" + activityState + "'" + extraLine + "\n");
			// Without -waitfor there is no sleep, and the loop exits at once because timeoutOver
			// is 0.
			if (!(waitfor == -1)) {
				logger.info("Retrying in " + retrySecs + " sec(s) ...");
				try {
					Thread.sleep(retrySecs * 1000);
				} catch (Exception e) {
					// An interrupted sleep ends the search with ERROR_EXIT instead of
					// NOTHING_TODO_EXIT.
					logger.error("Interruputed");
					// returning will skip
					// printActivitySummary()
					return ERROR_EXIT;
				}
			}
		} else {
			interactionDone = true;
		}
		} while (((System.currentTimeMillis() < timeoutOver) && (!interactionDone)));

		// POST Interaction
		if (interactionDone) {
			// Activities found on any pass are printed and give SUCCESSFUL_EXIT; running out of
			// time with none found gives NOTHING_TODO_EXIT.
			printActivitySummary(activities);
			return SUCCESSFUL_EXIT;
		} else {
			return NOTHING_TODO_EXIT;
		}
	}

	private void printActivitySummary(List<WmPastAgentActivity> ilist) {
		// order by start time
		Collections.sort(ilist, new Comparator<WmPastAgentActivity>() {
			public int compare(WmPastAgentActivity a1, WmPastAgentActivity a2) {
				int strCompare = 999; // in case of default
				if (null != a1 && null != a2) {
					String a1Start = a1.getStartTime();
					String a2Start = a2.getStartTime();
					
					if (null != a1Start && null != a2Start) {
						// Start times are compared as strings, so the order is lexicographic on
						// the server's time text.
						strCompare = a1Start.compareTo(a2Start);
					}
				}
				return strCompare;
			}
		});

		StringBuilder sb = new StringBuilder(512);
		String tabStr = "\t";

		String lineRet = System.getProperty("line.separator");
		sb.append(lineRet);
		sb.append("Match on: label='" + activityName + "' and state='" + activityState + "'");
		if(hasSince){
			sb.append(" and Dates/Times since " + sinceDate + " ");
		}
		sb.append(lineRet);

		sb.append("Number of matching activities: " + ilist.size() + lineRet);
		WmPastAgentActivity a;
		for (int i = 0; i < ilist.size(); i++) {
			a = ilist.get(i);
			// Numbers each row from 1, right-aligned in four characters.
			sb.append(String.format(tabStr + "%4s) %s %s", i + 1, printActivity(a), lineRet));
		}

		logger.info(sb.toString());
	}

	private String printActivity(WmPastAgentActivity a) {
		// For a requested name of 7 characters the label field is 10 wide, and the state is padded
		// to 10 characters.
		String byPassFormat = "%" + (longestActivityName + 3) + "s - %10s (%s -> %s)";
		return String.format(byPassFormat, a.getMonitorLabel(), activityState, a.getStartTime(), a.getEndTime());
	}

	private List<WmPastAgentActivity> filterActivities(WmPastAgentActivity[] activitys) {
		ArrayList<WmPastAgentActivity> ilist = new ArrayList<WmPastAgentActivity>();

		if (activityName != null) {
			// This resets any wider value set by compileActivityList, so the padding follows the
			// requested name.
			this.longestActivityName = activityName.length();
		}

		if (debug) {
			String pastPlural = "y";
			if (activitys.length > 1) {
				pastPlural = "ies";
			}
			logger.info("" + activitys.length + " past agent activit" + pastPlural + " exist on the system.");
		}

		WmPastAgentActivity currActivity;
		for (int i = 0; i < activitys.length; i++) {
			currActivity = activitys[i];
			// Label and state are both matched without regard to case.
			if (currActivity.getMonitorLabel().equalsIgnoreCase(activityName)) {
				if (debug) {
					logger.info("Completed filter stage [1]");
				}
				if (currActivity.getState().equalsIgnoreCase(activityState)) {
					if (debug) {
						logger.info("Completed filter stage [2]");
					}

					if (hasSince) {
						if (debug) {
							logger.info("Proceeding to filter by time");
						}
						String currStart = currActivity.getStartTime();
						Date currStartDate = convertDate(currStart);

						String currEnd = currActivity.getEndTime();
						Date currEndDate = convertDate(currEnd);
						
						// Given a since time of 10:00, a run from 09:30 to 10:30 is kept because
						// it was still running then, a run from 09:00 to 09:30 is dropped, and any
						// run starting at 10:00 or later is kept.
						if ( //
								(currStartDate.equals(sinceDate)) // Start date is right on the 'since'
								|| (currStartDate.after(sinceDate))// OR starts after the 'since'
						) {
							ilist.add(currActivity);
						} else {
							// started before the 'since' but was still running at that time
							if (currStartDate.before(sinceDate) && (currEndDate.after(sinceDate)) ){
								ilist.add(currActivity);
							}
						}
					} else {
						ilist.add(currActivity);
					}
				}
			}

		}
		return ilist;
	}

	private Date convertDate(String in) {
		Date cndt = null;

		if (debug) {
			String sfp = shortDateFormat.toPattern();
			logger.info("Short Date [" + sfp + "], length is " + sfp.length());
			String lfp = longDateFormat.toPattern();
			logger.info("Long Date [" + lfp + "], length is " + lfp.length());
			logger.info("Input Date [" + in + "], length is " + in.length());
		}

		try {
			// The format is chosen only by comparing the input length with the pattern length, so
			// for example a 12-character input is parsed as yyyyMMddHHmm.
			if (in.length() == longDateFormat.toPattern().length()) {
				cndt = longDateFormat.parse(in);
			} else if (in.length() == shortDateFormat.toPattern().length()) {
				cndt = shortDateFormat.parse(in);
			} else if (in.length() == dbDateFormat.toPattern().length()) {
				cndt = dbDateFormat.parse(in);
			} else {
				logger.error("Date does not match expected format: " + in);
				// Returning null instead of throwing lets convertSinceDate report the error
				// through its usage path.
				return null;
			}
		} catch (ParseException e) {
			logger.error(e.getMessage());
			return null;
		}
		if (debug) {
			logger.info("Parsed " + in + " and returned " + cndt);
		}
		return cndt;

	}

	/**
	 * Check that the given activity label is one which actually exists on the
	 * system
	 * 
	 * @param activityLabel
	 *            the label to look for
	 * @return true if the label matches a known activity
	 * @throws LocalizedException
	 * @throws RemoteException
	 */
	private boolean isValidAgent(String activityLabel) throws LocalizedException, RemoteException {
		// The label is matched against the cached list without regard to case.
		boolean retValue = false;
		ArrayList<String> activityList = compileActivityList();

		if (null == activityList) {
			logger.error("No activities defined");
			return false;
		}

		for (int i = 0; i < activityList.size(); i++) {
			if (activityList.get(i).compareToIgnoreCase(activityLabel) == 0) {
				// found label
				retValue = true;
				break;
			}
		}
		return retValue;
	}

	/**
	 * Check that the given state is a recognized value for the search
	 * 
	 * @param state
	 *            the state to check
	 * @return true if the state is CANCELLED, COMPLETED or FAILED
	 */
	private boolean isValidState(String state) {
		if (("CANCELLED".equalsIgnoreCase(state))
				|| "COMPLETED".equalsIgnoreCase(state)
				|| "FAILED".equalsIgnoreCase(state)) {
			return true;
		}
		return false;
	}

	@Override
	protected boolean ejbCreate() {
		try {
			// The naming context comes from the pashost and pasnameport values checked earlier.
			// The session created here serves every remote call in runCommand.
			Context context = getInitialContext(this.pashost, this.pasnameport);
			this.agentActivityHome = (WmAgentActivitySessionHome) lookupRemoteInterface(context, "WmAgentActivityHome", WmAgentActivitySessionHome.class);
			this.agentActivitySession = this.agentActivityHome.create();
			return true;
		} catch (NamingException e) {
			logger.error("Unable to connect with specified pashost/pasnameport");
			if (debug)
				logger.error(e.getMessage(), e);
		} catch (CreateException e) {
			logger.error("Failed to create activity session");
			if (debug)
				logger.error(e.getMessage(), e);
		} catch (RemoteException e) {
			logger.error(e.getMessage());
		}
		return false;
	}

	@Override
	protected void commandLogout() throws Exception {
		if (null != this.agentActivitySession) {
			// Removes the remote session if one was created; the references are cleared either
			// way.
			this.agentActivitySession.remove();
		}
		this.agentActivitySession = null;
		this.agentActivityHome = null;
	}

	@Override
	protected Options generateOptions() {
		// Apache Commons CLI definitions; username, password and name are marked required, and the
		// rest are optional.
		Options options = new Options();
		options.addOption(new Option("debug", "Print debugging information"));
		options.addOption(
				new Option("pashost", true, "The hostname of the prospect application server we are administering ["
						+ CommandBase.host + "]"));
		options.addOption(new Option("pasnameport", true,
				"The naming port [$PAS_NAME_PORT] of the prospect application server we are administering ["
						+ pasnameport + "]"));

		Option userOpts = new Option("username", true, "[REQUIRED] The username of the user executing the operation");
		userOpts.setRequired(true);
		options.addOption(userOpts);

		Option passwOpts = new Option("password", true, "[REQUIRED] The password for the user executing the operation");
		passwOpts.setRequired(true);
		options.addOption(passwOpts);

		Option nameOpts = new Option("name", true, "[REQUIRED] Activity name to search for");
		nameOpts.setRequired(true);
		options.addOption(nameOpts);

		options.addOption(
				new Option("state", true, "The activity state to search for - COMPLETED, FAILED or CANCELLED, defaults to COMPLETED"));

		// The help text names only the 8- and 12-character forms, though convertDate also accepts
		// the 19-character database form.
		Option since = new Option("since", true, "The oldest timestamp returned filtered to the nearest day or the nearest minute, formatted as follows YYYYMMDD or YYYYMMDDHHMM");
		options.addOption(since);
		options.addOption(new Option("waitfor", true, "How long to wait, in seconds, for results if no results are initially found, search every 5 seconds until waitfor time reached"));
		return options;
	}

	private ArrayList<String> compileActivityList() throws LocalizedException, RemoteException {
		// The list is built once and cached, so the label check and the valid-label listing use
		// the same remote snapshot.
		if (activityLabels == null) {
			ArrayList<String> ilist = new ArrayList<String>();

			WmCurrentAgentActivity currentAgentActivities[] = agentActivitySession.getCurrentAgentActivities();
			WmPastAgentActivity pastAgentActivities[] = agentActivitySession.getPastAgentActivities();

			if (debug) {
				String currPlural = "y";
				String pastPlural = "y";
				if (pastAgentActivities.length > 1) {
					pastPlural = "ies";
				}
				if (currentAgentActivities.length > 1) {
					currPlural = "ies";
				}

				String alogMsg = "" + currentAgentActivities.length + " Current Activit" + currPlural + " and "
						+ pastAgentActivities.length + " Past Activit" + pastPlural + " exist on this system.";
				logger.info(alogMsg);
			}

			String activityLabel;
			for (int i = 0; i < currentAgentActivities.length; i++) {
				activityLabel = currentAgentActivities[i].getMonitorLabel();
				// Tracks the longest label seen across both current and past activities.
				if (activityLabel.length() > longestActivityName) {
					this.longestActivityName = activityLabel.length();
				}

				// Duplicates are removed with a case-sensitive contains, so labels that differ
				// only in case are both kept.
				if (!ilist.contains(activityLabel)) {
					ilist.add(activityLabel);
				}
			}
			for (int i = 0; i < pastAgentActivities.length; i++) {
				activityLabel = pastAgentActivities[i].getMonitorLabel();
				if (activityLabel.length() > longestActivityName) {
					this.longestActivityName = activityLabel.length();
				}

				if (!ilist.contains(activityLabel)) {
					ilist.add(activityLabel);
				}
			}

			// sort the list so it is in label order.
			Collections.sort(ilist);
			// The labels are stored sorted so that the listing prints in label order.
			activityLabels = ilist;
		}
		return activityLabels;
	}

	/**
	 * @return A formatted string listing out the valid activity labels
	 */
	private String listValidActivities() {
		StringBuilder sb = new StringBuilder("\n\tValid Activities:\n");
		ArrayList<String> aList;
		try {
			aList = compileActivityList();

			for (int i = 0; i < aList.size(); i++) {
				sb.append("\t\t" + aList.get(i) + "\n");
			}
		} catch (Exception e) {
			// Any failure replaces the whole message, dropping the header built above.
			sb = new StringBuilder("\nCannot retrieve activity list at this time..");
		}
		return sb.toString();

	}

	public static void main(String[] args) {
		// Only constructs the command; main calls nothing else, so all work happens within the
		// CommandBase constructor for these arguments.
		new FindPastActivity(args);
	}
}
