/*
 * Collects the outcome of a document upgrade run: per-document artifacts marked transformed,
 * failed or warned, plus free-standing errors, and renders them as a text report stamped with its
 * creation time. Both lists start null and are created by the first add call, so null means
 * nothing was recorded. Reports from separate steps can be merged into one through aggregate, and
 * toString counts artifacts without an error as passed.
 */
package com.jalnorex.prospect.enterprise.importexport.client.transformer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DocumentUpgradeProcessReport {

	private List transformationL = null;	
	private List errorL = null;	
	private Date timeStamp = null;
	private static final String NEW_LINE = "\n";
	
	public DocumentUpgradeProcessReport() {

		// The stamp is the creation time printed in the report header; aggregate leaves it
		// unchanged.
		timeStamp = new Date();
	}
	
	public String toString() {
		
		StringBuffer result = new StringBuffer();
		
		result.append(NEW_LINE);
		result.append("Import Process Report: " + timeStamp);
		result.append(NEW_LINE);		
		result.append("-----------------------------------------------");
		result.append(NEW_LINE);		
		
		result.append(NEW_LINE);
		
		// The errors section appears only once the error list has been created.
		if (null != errorL) {
			result.append("Following Errors Occurred:");
			result.append(NEW_LINE);
			Iterator iter = errorL.iterator();
			while (iter.hasNext()) {
				Error error = (Error)iter.next();
				result.append(error);
				result.append(NEW_LINE);
			}
			result.append(NEW_LINE);
		}
		
		if (null != transformationL) {		
			
			// Example: three artifacts, one carrying an error, print as Results: 2/3 transformed,
			// and an artifact with only a warning still counts as passed.
			StatisticalAnalysisResults analysisResults = analyseResults(transformationL);			

			result.append("Results: " + analysisResults + " transformed");
			result.append(NEW_LINE);			
			
			Iterator iter = transformationL.iterator();
			while (iter.hasNext()) {
				Artifact reportResult = (Artifact)iter.next();
				result.append(reportResult);
				result.append(NEW_LINE);
			}
			result.append(NEW_LINE);
		}		
		
		return result.toString();
	}	
	
	public List getErrorL() {
	
		return errorL;
	}
	/**
	 * Elements must be this class's own Error type, so the list normally comes from another
	 * report's getErrorL; any other element fails the cast.
	 */
	public void addErrorL(List in_errorL) {
		if (null == in_errorL) {
			return;
		}		
		if (null == errorL) {
			this.errorL = new ArrayList();
		}
		Iterator iter = in_errorL.iterator();
		while (iter.hasNext()) {
			Error element = (Error) iter.next();
			this.errorL.add(element);
		}
	}
	public void addError(String errorStr) {
		if (null == this.errorL) {
			this.errorL = new ArrayList();
		}		
		this.errorL.add(new Error(errorStr));
	}
	
	public boolean hasError() {
		boolean isError = false;
		if (null != errorL) {
			isError = true;
		}
		return isError;	
	}
	
	public String getFirstErrorMessage() {
		String errorMessage = null;
		if (null != errorL && errorL.size() > 0) {
			errorMessage = errorL.get(0).toString();
		}
		return errorMessage;	
	}		
	/**
	 * Appends the other report's entries as the same objects and keeps this report's timestamp;
	 * the argument must be non-null because its getters are called directly.
	 */
	public void aggregate(DocumentUpgradeProcessReport documentUpgradeProcessReport) {
		
		addErrorL(documentUpgradeProcessReport.getErrorL());
		addTransformationsL(documentUpgradeProcessReport.getTransformationsL());
	}
	
	public void addTransformation(String name) {
		
		Artifact transformation = new Artifact(name);
		if (null == this.transformationL) {
			this.transformationL = new ArrayList();
		}	
		this.transformationL.add(transformation);
	}
	/**
	 * A null error leaves the artifact plain, since setError ignores null, so it is then reported
	 * as transformed.
	 */
	public void addTransformationWithError(String name, String error) {
		
		Artifact transformation = new Artifact(name);
		transformation.setError(error);		
		if (null == this.transformationL) {
			this.transformationL = new ArrayList();
		}	
		this.transformationL.add(transformation);
	}
	public void addTransformationWithWarning(String name, String warning) {
		
		Artifact transformation = new Artifact(name);
		transformation.setWarning(warning);		
		if (null == this.transformationL) {
			this.transformationL = new ArrayList();
		}	
		this.transformationL.add(transformation);
	}	
	public List getTransformationsL() {
		return this.transformationL;
	}
	public void addTransformationsL(List in_resultsL) {
		if (null == in_resultsL) {
			return;
		}		
		if (null == this.transformationL) {
			this.transformationL = new ArrayList();
		}
		Iterator iter = in_resultsL.iterator();
		while (iter.hasNext()) {
			Artifact element = (Artifact) iter.next();
			this.transformationL.add(element);
		}
	}	
	/**
	 * Counts each artifact with no error as passed and the rest as failed, with total taken from
	 * the list size.
	 */
	private StatisticalAnalysisResults analyseResults(List resultList) {
		if (null == resultList) {
			return null;
		}
		int passed = 0;
		int failed = 0;		
		StatisticalAnalysisResults report = new StatisticalAnalysisResults();
		report.setTotal(resultList.size());
		Iterator iter = resultList.iterator();
		while (iter.hasNext()) {
			Artifact element = (Artifact) iter.next();
			if (null == element.error) {
				passed = passed + 1;
			} else {
				failed = failed + 1;
			}
		}
		report.setFailed(failed);
		report.setPassed(passed);
		return report;
	}	
	
	private class StatisticalAnalysisResults {
		
		/**
		 * All three read -1 until analyseResults sets them.
		 */
		int total = -1;
		int passed = -1;
		int failed = -1;
		
		public String toString() {
			return passed + "/" + total;
		}
		
		public int getFailed() {
		
			return failed;
		}
		public void setFailed(int failed) {
		
			this.failed = failed;
		}
		public int getPassed() {
		
			return passed;
		}
		public void setPassed(int passed) {
		
			this.passed = passed;
		}
		public int getTotal() {
		
			return total;
		}
		public void setTotal(int total) {
		
			this.total = total;
		}		
	}	
	
	/**
	 * Inside this class the name Error refers to this type, not to java.lang.Error.
	 */
	private class Error implements Serializable{
		
		String name;
		
		Error(String error) {
			this.name = error;
		}
		public String toString() {
			return this.name;
		}		
	}
	
	private class Warning implements Serializable{
		
		String name;
		
		Warning(String warning) {
			this.name = warning;
		}
		public String toString() {
			return this.name;
		}		
	}		
	
	private class Artifact implements Serializable{
		
		String name = null;
		
		Error error = null;
		Warning warning = null;
		
		Artifact(String name) {
			this.name = name;
		}
		public Error getError() {
		
			return error;
		}
		public void setError(String errorString) {
			if (null != errorString) {
				this.error = new Error(errorString);
			}		
		}
		public Warning getWarning() {
		
			return warning;
		}
		public void setWarning(String warningString) {
			if (null != warningString) {
				this.warning = new Warning(warningString);
			}
		}		
		/**
		 * An error takes precedence over a warning, and either message goes on a second line
		 * indented by a tab.
		 */
		public String toString() {
			StringBuffer result = new StringBuffer();
			if (null == this.error && null == this.warning) {
				result.append("Transformed: ");
				result.append(this.name);				
			} else if (null != this.error) {
				result.append("Failed: ");
				result.append(name);				
				result.append(NEW_LINE);
				result.append("\t");				
				result.append(this.error);
			} else if (null != this.warning) {
				result.append("Warning: ");
				result.append(name);				
				result.append(NEW_LINE);
				result.append("\t");				
				result.append(this.warning);
			}
			
			return result.toString() ;
		}		
	}	
	
}
