package com.jalnorex.prospect.enterprise.api.reportDefClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The ReportUsageImportRS is passed on as response of Import operation, and
 * describes results of it.
 */

public class ReportUsageImportRS implements java.io.Serializable {
    /**
     * The nested Artifact, Error and Warning objects are serialized along with this response, so
     * they must stay Serializable.
     */
    private static final long serialVersionUID = -4835560492896978867L;
    /**
     * Set once in the constructor and printed in the toString() header.
     */
    private Date timeStamp = null;
    /**
     * Each list stays null until its first entry is added. toString() and aggregate() treat null
     * as "no section", which is different from an empty list.
     */
    private List templateL = null;
    private List definitionL = null;
    private List folderL = null;
    private List scheduleL = null;
    private List udcL = null;
    /**
     * Holds Error objects only. addErrorL() and toString() cast every element to Error.
     */
    private List errorL = null;
    private List resultsL = null;

    /**
     * Only "\n" is used, whatever the platform, so the report text looks the same everywhere.
     */
    private static final String NEW_LINE = "\n";

	/**
	 * Initialize timeStamp variable.
	 */
    public ReportUsageImportRS () {
		// Time of creation will be the time of import as well.
    	timeStamp = new Date();
    }

    /* Error Manipulation Section */
    /**
     * Returns Error List
     * @return
     */
    public List getErrorL() {
		// Returns the live list, or null if no error has been recorded yet.
		return errorL;
	}
    /**
     * Adds error list to existing error list.
     * @param in_errorL
     */
    public void addErrorL(List in_errorL) {
    	// A null list is ignored, so a response without errors can be aggregated without a check.
    	if (null == in_errorL) {
    		// No biggy.
    		return;
    	}

    	if (null == errorL) {
    		errorL = new ArrayList(); 
    	}

    	// Elements are cast to Error, so a list of any other type fails with ClassCastException.
    	// Entries added before the failure stay in the list.
    	Iterator iter = in_errorL.iterator();

        while (iter.hasNext()) {
        	Error element = (Error)iter.next();
        	errorL.add ( element );
        }
	}
    /**
     * Adds an error message to List
     * @param errorStr
     */
    public void addError(String errorStr) {
    	if (null == errorL) {
    		errorL = new ArrayList(); 
    	}

    	errorL.add( new Error(errorStr) );
	}
    /**
     * Returns true if there is any error in the List
     * @return
     */
    public boolean hasError() {
		// The answer depends only on whether the list exists, not on its size. An empty list
		// passed to addErrorL() still makes this return true.
		boolean isError = false;

		if (null != errorL) {
			isError = true;
		}

		return isError;
	}
    /**
     * Returns first error message in the List
     * @return
     */
    public String getFirstErrorMessage() {
    	String errorMessage = null;

    	// Returns null when the list is null or empty.
    	if (null != errorL && errorL.size() > 0) {
    		// The list holds Error objects, not Strings
    		Object firstError = errorL.get(0);
    		// Error.toString() returns the raw message, so the result is the text that was passed
    		// to addError().
    		errorMessage = (null == firstError) ? null : firstError.toString();
    	}

    	return errorMessage;
	}

    /**
     * Aggregates another ReportUsageImportRS into internal document.
     * @param reportUsageImportRS
     */
	public void aggregate(ReportUsageImportRS reportUsageImportRS) {
		// Each add*L call skips a null source list, so a target list is only created when the
		// source actually has entries.
		addDefinitionL(reportUsageImportRS.getDefinitionL());
		addTemplateL(reportUsageImportRS.getTemplateL());
		addFolderL(reportUsageImportRS.getFolderL());
		addScheduleL(reportUsageImportRS.getScheduleL());
		addUdcL(reportUsageImportRS.getUdcL());
		addErrorL(reportUsageImportRS.getErrorL());
		addResultsL(reportUsageImportRS.getResultsL());
	}

    /**
     * Builds a readable report of the import results.
     */
    public String toString() {
    	// Section order is errors, definitions, templates, udcs, folders, schedules, results. This
    	// differs from the field order and from the order aggregate() uses.
    	StringBuffer result = new StringBuffer ();

		result.append(NEW_LINE);
		result.append("Import Process Report: " + timeStamp);
		result.append(NEW_LINE);
		result.append("-----------------------------------------------");
		result.append(NEW_LINE);
		result.append(NEW_LINE);

		//Errors
		if (null != errorL) {
			result.append("Following Errors Occurred:");
			result.append(NEW_LINE);
			Iterator iter = errorL.iterator();
			while (iter.hasNext()) {
				// Every element must be an Error, or the cast throws.
				Error error = (Error) iter.next();
				result.append(error);
				result.append(NEW_LINE);
			}
	        result.append(NEW_LINE);
		}

		//Definitions
		if (null != definitionL) {
			// analyseResults prints as passed/total. For example, 4 entries with one failure and
			// one warning give "2/4 imported".
			result.append("Definitions: " + analyseResults( definitionL ) + " imported");
			result.append(NEW_LINE);
			Iterator iter = definitionL.iterator();
			while (iter.hasNext()) {
				Artifact definition = (Artifact) iter.next();
				result.append(definition);
				result.append(NEW_LINE);
			}
	        result.append(NEW_LINE);
		}

		//Templates
		if (null != templateL) {
			result.append("Templates: " + analyseResults( templateL ) + " imported");
			result.append(NEW_LINE);
			Iterator iter = templateL.iterator();
			while (iter.hasNext()) {
				Artifact template = (Artifact) iter.next();
				result.append(template);
				result.append(NEW_LINE);
			}
	        result.append(NEW_LINE);
		}

		//Udcs
		if (null != udcL) {
			result.append("Udcs: " + analyseResults( udcL ) + " imported");
			result.append(NEW_LINE);
			Iterator iter = udcL.iterator();
			while (iter.hasNext()) {
				Artifact udc = (Artifact) iter.next();
				result.append(udc);
				result.append(NEW_LINE);
			}
	        result.append(NEW_LINE);
		}

		//Folders
		if (null != folderL) {
			result.append("Folders: " + analyseResults( folderL ) + " imported");
			result.append(NEW_LINE);
			Iterator iter = folderL.iterator();
			while (iter.hasNext()) {
				Artifact folder = (Artifact) iter.next();
				result.append(folder);
				result.append(NEW_LINE);
			}
	        result.append(NEW_LINE);
		}

		//Schedules
		if (null != scheduleL) {
			result.append("Schedules: " + analyseResults( scheduleL ) + " imported");
			result.append(NEW_LINE);
			Iterator iter = scheduleL.iterator();
			while (iter.hasNext()) {
				Artifact schedule = (Artifact) iter.next();
				result.append(schedule);
				result.append(NEW_LINE);
			}
	        result.append(NEW_LINE);
		}

		//Report Results
		if (null != resultsL) {
			result.append("Results: " + analyseResults( resultsL ) + " imported");
			result.append(NEW_LINE);
			Iterator iter = resultsL.iterator();
			while (iter.hasNext()) {
				Artifact reportResult = (Artifact) iter.next();
				result.append(reportResult);
				result.append(NEW_LINE);
			}
	        result.append(NEW_LINE);
		}


		return ( result.toString() );
    }

    /* Schedule Manipulation Methods */
    public void addSchedule(String name) {
		Artifact schedule = new Artifact (name);

		if (null == scheduleL) {
			scheduleL = new ArrayList();
		}

		scheduleL.add(schedule);
	}
	public void addSchedule(String name, String message) {
		Artifact schedule = new Artifact (name);
		schedule.setMessage(message);

		if (null == scheduleL) {
			scheduleL = new ArrayList();
		}

		scheduleL.add(schedule);
	}
	/**
	 * A null error leaves the artifact with no error, so it is reported as imported.
	 */
	public void addScheduleWithError(String name, String error) {
		Artifact schedule = new Artifact (name);
		schedule.setError(error);

		if (null == scheduleL) {
			scheduleL = new ArrayList();
		}

		scheduleL.add(schedule);
	}
	/**
	 * A null warning likewise leaves the artifact counted as passed.
	 */
	public void addScheduleWithWarning(String name, String warning) {
		Artifact schedule = new Artifact (name);
		schedule.setWarning(warning);

		if (null == scheduleL) {
			scheduleL = new ArrayList();
		}

		scheduleL.add(schedule);
	}

    /* Folder Manipulation Methods */
    public void addFolder(String name) {
		Artifact folder = new Artifact (name);

		if (null == folderL) {
			folderL = new ArrayList();
		}

		folderL.add(folder);
	}
	public void addFolder(String name, String message) {
		Artifact folder = new Artifact (name);
		folder.setMessage(message);

		if (null == folderL) {
			folderL = new ArrayList();
		}

		folderL.add(folder);
	}
	public void addFolderWithError(String name, String error) {
		Artifact folder = new Artifact (name);
		folder.setError(error);

		if (null == folderL) {
			folderL = new ArrayList();
		}

		folderL.add(folder);
	}
	public void addFolderWithWarning(String name, String warning) {
		Artifact folder = new Artifact (name);
		folder.setWarning(warning);

		if (null == folderL) {
			folderL = new ArrayList();
		}

		folderL.add(folder);
	}

    /* Definition Manipulation Methods */
    public void addDefinition(String name) {
		Artifact definition = new Artifact (name);

		if (null == definitionL) {
			definitionL = new ArrayList();
		}

		definitionL.add(definition);
	}
	public void addDefinition(String name, String message) {
		Artifact definition = new Artifact (name);
		definition.setMessage(message);

		if (null == definitionL) {
			definitionL = new ArrayList();
		}

		definitionL.add(definition);
	}
	public void addDefinitionWithError(String name, String error) {
		Artifact definition = new Artifact (name);
		definition.setError(error);

		if (null == definitionL) {
			definitionL = new ArrayList();
		}

		definitionL.add(definition);
	}
	public void addDefinitionWithWarning(String name, String warning) {
		Artifact definition = new Artifact (name);
		definition.setWarning(warning);

		if (null == definitionL) {
			definitionL = new ArrayList();
		}

		definitionL.add(definition);
	}

    /* Template Manipulation Methods */
    public void addTemplate(String name) {
		Artifact template = new Artifact (name);

		if (null == templateL) {
			templateL = new ArrayList();
		}

		templateL.add(template);
	}
	public void addTemplate(String name, String message) {
		Artifact template = new Artifact (name);
		template.setMessage(message);

		if (null == templateL) {
			templateL = new ArrayList();
		}

		templateL.add(template);
	}
	public void addTemplateWithError(String name, String error) {
		Artifact template = new Artifact (name);
		template.setError(error);

		if (null == templateL) {
			templateL = new ArrayList();
		}

		templateL.add(template);
	}
	public void addTemplateWithWarning(String name, String warning) {
		Artifact template = new Artifact (name);
		template.setWarning(warning);

		if (null == templateL) {
			templateL = new ArrayList();
		}

		templateL.add(template);
	}

    /* UDC Manipulation Methods */
    public void addUdc(String name) {
		Artifact udc = new Artifact (name);

		if (null == udcL) {
			udcL = new ArrayList();
		}

		udcL.add(udc);
	}
	public void addUdc(String name, String message) {
		Artifact udc = new Artifact (name);
		udc.setMessage(message);

		if (null == udcL) {
			udcL = new ArrayList();
		}

		udcL.add(udc);
	}
	public void addUdcWithError(String name, String error) {
		Artifact udc = new Artifact (name);
		udc.setError(error);

		if (null == udcL) {
			udcL = new ArrayList();
		}

		udcL.add(udc);
	}
	public void addUdcWithWarning(String name, String warning) {
		Artifact udc = new Artifact (name);
		udc.setWarning(warning);

		if (null == udcL) {
			udcL = new ArrayList();
		}

		udcL.add(udc);
	}

	/**
	 * Adds a Report Result name to successful import results
	 * @param name
	 */
    public void addResult(String name) {
		Artifact result = new Artifact( name );

		if (null == resultsL) {
			resultsL = new ArrayList();
		}

		resultsL.add( result );
	}
	/**
	 * Adds a Report Result name to failed import results
	 * @param name
	 * @param error
	 */
	public void addResultWithError(String name, String error) {
		Artifact result = new Artifact (name);
		result.setError(error);

		if (null == resultsL) {
			resultsL = new ArrayList();
		}

		resultsL.add( result );
	}
	/**
	 * Adds a Report Result name to import results with a warning
	 * @param name
	 * @param warning
	 */
	public void addResultWithWarning(String name, String warning) {
		Artifact result = new Artifact (name);
		result.setWarning(warning);

		if (null == resultsL) {
			resultsL = new ArrayList();
		}

		resultsL.add( result );
	}

    /**
     * Represents a performed operation on a Artifact entity on Prospect.
     * This Object accepts a message, error or a warning object.
     */
	private class Artifact implements java.io.Serializable {
		String name = null;
		Error error = null;
		Warning warning = null;

		/**
		 * Starts as an empty string, so a passed entry with no message prints "Imported: name - ".
		 */
		String message = "";

		Artifact (String name) {
			this.name = name;
		}

		/**
		 * This constructor is never called in this class. The add* methods use the one-argument
		 * form and then call a setter.
		 */
		Artifact (String name, String message) {
			this.name = name;
			this.message = message;
		}

		public String getMessage() {
			return this.message;
		}
		public void setMessage(String message) {
			this.message = message;
		}

		public Error getError() {
			return this.error;
		}
		/**
		 * Passing null does not clear an error that is already set.
		 */
		public void setError(String errorString) {
			if (null != errorString) {
				this.error = new Error(errorString);
			}
		}

		public Warning getWarning() {
			return this.warning;
		}
		/**
		 * Passing null does not clear a warning that is already set.
		 */
		public void setWarning(String warningString) {
			if (null != warningString) {
				this.warning = new Warning(warningString);
			}
		}

		public String toString () {
			StringBuffer result = new StringBuffer ();

			// An entity counts as passed only when it has neither an error nor a warning.
			// analyseResults uses the same rule.
			if ( (null == this.error) &&
				 (null == this.warning) ) { //we have a passed entity
				//<name> - <message>
				result.append("Imported: ");
				result.append(this.name);
                result.append(" - ");
                result.append(this.message);
			} else if (null != this.error) {
				result.append("Failed: ");
				result.append(this.name);
                result.append(" - ");
                result.append(this.error);
			} else if (null != this.warning) {
				result.append("Warning: ");
				result.append(this.name);
                result.append(" - ");
                result.append(this.warning);
			}
			return ( result.toString() );
		}
	}

    /**
     * Error and Warning are both inner classes that just wrap a string. toString() returns that
     * string unchanged, or null.
     */
    private class Error implements java.io.Serializable {
    	String name;

    	Error (String error) {
    		name = error;
    	}

    	public String toString () {
    		return ( name );
    	}
    }

    private class Warning implements java.io.Serializable {
    	String name;

    	Warning (String warning) {
    		name = warning;
    	}

    	public String toString () {
    		return ( name );
    	}
    }

    /* Getters, Setters and adders
     * 
     *
     */
	public List getDefinitionL() {
		return definitionL;
	}
	/**
	 * Adds another List to the existing List. Does not clear the current 
	 * List, only adds to it.
	 * @param in_definitionL
	 */
	public void addDefinitionL(List in_definitionL) {
    	if (null == in_definitionL) {
    		// No biggy.
    		return;
    	}

		if (null == definitionL) {
    		definitionL = new ArrayList(); 
    	}

    	Iterator iter = in_definitionL.iterator();

        while (iter.hasNext()) {
        	// The Artifact objects themselves are shared with the source list, not copied.
        	Artifact element = (Artifact)iter.next();
        	definitionL.add ( element );
        }
	}
	public List getFolderL() {
		return folderL;
	}
	/**
	 * Adds another List to the existing List. Does not clear the current 
	 * List, only adds to it.
	 * @param in_folderL
	 */
	public void addFolderL(List in_folderL) {
    	if (null == in_folderL) {
    		// No biggy.
    		return;
    	}

    	if (null == folderL) {
    		folderL = new ArrayList(); 
    	}

    	Iterator iter = in_folderL.iterator();

        while (iter.hasNext()) {
        	Artifact element = (Artifact)iter.next();
        	folderL.add ( element );
        }
	}
	public List getScheduleL() {
		return scheduleL;
	}
	/**
	 * Adds another List to the existing List. Does not clear the current 
	 * List, only adds to it.
	 * @param in_scheduleL
	 */
	public void addScheduleL(List in_scheduleL) {
    	if (null == in_scheduleL) {
    		// No biggy.
    		return;
    	}

    	if (null == scheduleL) {
    		scheduleL = new ArrayList(); 
    	}

    	Iterator iter = in_scheduleL.iterator();

        while (iter.hasNext()) {
        	Artifact element = (Artifact)iter.next();
        	scheduleL.add ( element );
        }
	}
	public List getTemplateL() {
		return templateL;
	}
	/**
	 * Adds another List to the existing List. Does not clear the current 
	 * List, only adds to it.
	 * @param in_templateL
	 */
	public void addTemplateL(List in_templateL) {
    	if (null == in_templateL) {
    		// No biggy.
    		return;
    	}

    	if (null == templateL) {
    		templateL = new ArrayList(); 
    	}

    	Iterator iter = in_templateL.iterator();

        while (iter.hasNext()) {
        	Artifact element = (Artifact)iter.next();
        	templateL.add ( element );
        }
	}
	public List getUdcL() {
		return udcL;
	}
	/**
	 * Adds another List to the existing List. Does not clear the current 
	 * List, only adds to it.
	 * @param in_udcL
	 */
	public void addUdcL(List in_udcL) {
    	if (null == in_udcL) {
    		// No biggy.
    		return;
    	}

    	if (null == udcL) {
    		udcL = new ArrayList(); 
    	}

    	Iterator iter = in_udcL.iterator();

        while (iter.hasNext()) {
        	Artifact element = (Artifact)iter.next();
        	udcL.add ( element );
        }
	}
	public List getResultsL() {
		return resultsL;
	}
	/**
	 * Adds another List to the existing List. Does not clear the current 
	 * List, only adds to it.
	 * @param in_resultsL
	 */
	public void addResultsL( List in_resultsL ) {
    	if (null == in_resultsL) {
    		// No biggy.
    		return;
    	}

    	if (null == resultsL) {
    		resultsL = new ArrayList(); 
    	}

    	Iterator iter = in_resultsL.iterator();

        while (iter.hasNext()) {
        	Artifact element = (Artifact)iter.next();
        	resultsL.add ( element );
        }
	}

	/**
	 * Returns null for a null list. toString() only calls it for non-null lists.
	 */
	private StatisticalAnalysisResults analyseResults (List resultList) {
		if (null == resultList) { //No list to work on.
			return ( null );
		}

		int passed = 0;
		int failed = 0;

		StatisticalAnalysisResults report = new StatisticalAnalysisResults();

		report.setTotal(resultList.size());

		Iterator iter = resultList.iterator();

		while (iter.hasNext()) {
			Artifact element = (Artifact)iter.next();

			// Warnings count as failed here, even though toString() prints them as "Warning". For
			// example, 3 entries with 1 warning give passed 1... correctly, passed 2 and failed 1.
			if ( (null == element.error) &&
				  (null == element.warning) ) { // This is a successful entry.
				passed ++;
			} else {
				failed ++;
			}
		}

		report.setFailed(failed);
		report.setPassed(passed);

		return ( report );
	}

	/**
	 * Fields start at -1, which marks them as "not computed". A report that analyseResults returns
	 * always has all three set.
	 */
	private class StatisticalAnalysisResults {
		int total = -1;
		int passed = -1;
		int failed = -1;

		public StatisticalAnalysisResults () {}

    	public String toString () {
    		// Only passed and total are printed. The failed count is left out.
    		return ( passed + "/" + total);
    	}

		/**
		 * Returns the failed.
		 * @return int
		 */
		public int getFailed() {
			return failed;
		}

		/**
		 * Sets the failed.
		 * @param failed The failed to set
		 */
		public void setFailed(int failed) {
			this.failed = failed;
		}

		/**
		 * Returns the passed.
		 * @return int
		 */
		public int getPassed() {
			return passed;
		}

		/**
		 * Sets the passed.
		 * @param passed The passed to set
		 */
		public void setPassed(int passed) {
			this.passed = passed;
		}

		/**
		 * Returns the total.
		 * @return int
		 */
		public int getTotal() {
			return total;
		}

		/**
		 * Sets the total.
		 * @param total The total to set
		 */
		public void setTotal(int total) {
			this.total = total;
		}
	}
}
