package com.jalnorex.prospect.enterprise.importexport.client.transformer;

/**
 * The arguments of the document upgrade client: the input file or directory, the output
 * directory, the document versions in and out, and whether the input is report results.
 */
public class DocumentUpgradeArguments {

	private String inputLocation;
	/**
	 * Output directory; null when -d is absent or has no value.
	 */
	private String directory;
	/**
	 * Checked against the supported versions while parsing; null when not given.
	 */
	private String inputVersion;
	private String outputVersion;
	/**
	 * Set by the presence of -r alone, and any value given with -r is ignored.
	 */
	private boolean results;

	public String getInputLocation() {
		return inputLocation;
	}

	public void setInputLocation(String inputLocation) {
		this.inputLocation = inputLocation;
	}

	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public String getInputVersion() {
		return inputVersion;
	}

	public void setInputVersion(String inputVersion) {
		this.inputVersion = inputVersion;
	}

	public String getOutputVersion() {
		return outputVersion;
	}

	public void setOutputVersion(String outputVersion) {
		this.outputVersion = outputVersion;
	}

	public boolean isResults() {
		return results;
	}

	public void setResults(boolean results) {
		this.results = results;
	}
}
