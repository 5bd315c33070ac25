/*
 * Command-line entry point that turns an argument array into a flag map, answers help, version and
 * supported-version requests on its own, and otherwise builds a DocumentUpgradeArguments model and
 * hands it to one transformer. Control runs from main to run, then through
 * parseCommandLineArguments, processHelpOnlyRequest, inputArgsToModel and
 * verifyValidSetOfArgsForServiceCall, and finally to ReportResultsTransformer or
 * DataSetTransformer. Flag values for versions are checked against lists from
 * DocumentUpradeVersionSupport, which reads them from DocumentUpgradeConstants. All user-facing
 * text, help included, goes to the logger, and the model built for a run is kept in upgradeArgs.
 */
package com.jalnorex.prospect.enterprise.importexport.client.transformer;

import com.jalnorex.prospect.enterprise.importexport.client.spi.Tool;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class DocumentUpgradeClient 
	extends Tool
{	
	/**
	 * Reported by the version request and appended to every unsupported-flag message.
	 */
	private static final String VERSION_CONTENT = "_9.1.2";
	private static final String NAME_CONTENT = "Document Tranform Client";
	
	public static final String DEFAULT_APPLICATION_SERVER_CONFIGURATION_FLAG = "default";
	
	private static final String VERSION_FLAG = "-v";
	private static final String HELP_FLAG = "-h";
	private static final String LIST_VERSIONS_SUPPORTED = "-l";	
	private static final String APPLICATION_SERVER_CONFIGURATION_FLAG = "-asconf";	
	private static final String INPUT_LOCATION = "-i";
	private static final String DIRECTORY = "-d";
	private static final String INPUT_DOCUMENT_VERSION = "-inversion";	
	private static final String OUTPUT_DOCUMENT_VERSION = "-outversion";	
	private static final String RESULTS = "-r";
	
	/**
	 * Filled on first use by getSupportedArgumentSet; any token starting with a dash that is not
	 * in it makes parsing throw.
	 */
	private static Set supportedArguments = null;
	
	/**
	 * Returned from run only when a transformer throws; main passes it straight to System.exit.
	 */
	private final int EXIT_APPLICATION = -1;
	
	private static final String NEW_LINE = "\n";
	private static final String EMPTY_STRING = "";		
	
	/**
	 * Model of the current run's arguments, set in run before validation and passed to whichever
	 * transformer is chosen.
	 */
	private DocumentUpgradeArguments upgradeArgs;
	
    protected void usage() {
    }

    /**
     * Writes to the logger at debug level rather than to standard output, adding a trailing
     * newline.
     */
    public void printToDisplay(String message) {
        StringBuffer defaultMessage = new StringBuffer();
        defaultMessage.append(message + NEW_LINE);
        getLogger().debug(defaultMessage.toString());
    }
    
    /**
     * Parsing and validation paths return 0, so the exit status does not tell a caller whether they
     * failed; a failed transformation returns EXIT_APPLICATION.
     */
    protected int run(String[] args) {
		// Stays null if parsing throws, which the check below turns into a default-help response.
		Map map = null;
		try {
			map = parseCommandLineArguments(args);
		} catch (Exception e) {
			getLogger().error("Error parsing commandline arguments",e);
		}
        if (null == map || map.size() == 0) {
        	printDefaultHelp();
        	return 0;
        }    
        boolean isHelpOnly = processHelpOnlyRequest(map);
        if (isHelpOnly) {
        	return 0;
        }
        upgradeArgs = inputArgsToModel(map);
		boolean proceedOk = verifyValidSetOfArgsForServiceCall(upgradeArgs);
		if (proceedOk == false) {
			return 0;
		}		
		DocumentUpgradeProcessReport documentUpgradeProcessReport = null;
		try {
			// The presence of -r selects the results transformer; otherwise the data set
			// transformer runs with the input and output version pair.
			if (upgradeArgs.isResults()) {
				ReportResultsTransformer reportResultsTransformer = new ReportResultsTransformer();
				reportResultsTransformer.setLogger(getLogger());
				documentUpgradeProcessReport = reportResultsTransformer.processResults(upgradeArgs);				
			} else {		
				DataSetTransformer dataSetTransformer = new DataSetTransformer();
				dataSetTransformer.setLogger(getLogger());		
				documentUpgradeProcessReport = dataSetTransformer.processTransformations(upgradeArgs);
			}
		} catch (Exception e) {
			getLogger().error("Error processing transformations",e);
			return EXIT_APPLICATION;
		} finally {
			// The report is null when the transformer threw, so only a completed run logs its
			// summary, while Done is logged either way.
			if (null != documentUpgradeProcessReport) {
				getLogger().debug(documentUpgradeProcessReport.toString());
			}
			getLogger().info("");
			getLogger().info("Done");			
		}			
    	return 0;
    }

    public static void main(String[] args) {	                       
        // The process exit status is whatever run returns.
        System.exit(new DocumentUpgradeClient().run(args));
    }
         
	/**
	 * Built on first call and reused afterward; -h, -v and -l are included so help requests pass
	 * the supported-flag check.
	 */
	private static Set getSupportedArgumentSet() {
		if (null == supportedArguments) {
			supportedArguments = new HashSet();
			supportedArguments.add(APPLICATION_SERVER_CONFIGURATION_FLAG);
			supportedArguments.add(INPUT_LOCATION);			
			supportedArguments.add(DIRECTORY);
			supportedArguments.add(INPUT_DOCUMENT_VERSION);
			supportedArguments.add(OUTPUT_DOCUMENT_VERSION);
			supportedArguments.add(RESULTS);						
			supportedArguments.add(VERSION_FLAG);
			supportedArguments.add(HELP_FLAG);
			supportedArguments.add(LIST_VERSIONS_SUPPORTED);
		}
		return supportedArguments;
	}
	/**
	 * Walks every token and treats one as a flag only if it starts with a dash; the next token is
	 * peeked as its value but not skipped, so the loop revisits it and ignores it as a non-flag.
	 * For example -i in.xml -r -d out gives {-i=in.xml, -r=null, -d=out}. A next token that is
	 * empty or starts with a dash leaves the flag mapped to null, and a repeated flag keeps its
	 * last value.
	 */
	private Map parseCommandLineArguments(String[] args) throws UnSupportedFlagException, DuplicateFlagException, UnSupportedFlagContentException {
		Map map = new HashMap();
        for (int i = 0; i < args.length; i++) {
        	String flag = args[i];
        	String value = null;
        	// The last token has no successor, so the index error is swallowed and value stays
        	// null.
        	try {
        		value = args[i+1];
        	} catch (ArrayIndexOutOfBoundsException e) {
        	}
        	if (isflag(flag)) {
	        	if (!isSupportedFlag(flag)) {
	        		throw new UnSupportedFlagException(flag + " flag not Supported by: " + NAME_CONTENT + ",version: " + VERSION_CONTENT);
	        	}
	        	if (null != value && isValue(value)) {
	        		// Version values must appear in the lists read from DocumentUpgradeConstants,
	        		// so -outversion 9.1.2 passes while -outversion 9.2 throws.
	        		if (flag.equals(OUTPUT_DOCUMENT_VERSION)) {
	        			if (!(DocumentUpradeVersionSupport.getSupportedOutVersions().contains(value))) {
	        				throw new UnSupportedFlagContentException("Invalid content for " + flag + " : " + value);
	        			}
	        		}
	        		if (flag.equals(INPUT_DOCUMENT_VERSION)) {
	        			if (!(DocumentUpradeVersionSupport.getSupportedInVersions().contains(value))) {
	        				throw new UnSupportedFlagContentException("Invalid content for " + flag + " : " + value);
	        			}
	        		}	        		
	        		map.put(flag, value);
	        	} else {
	        		// flag without a value
	        		map.put(flag, null);
	        	}
        	}
        }
		return map;	
	}

	private class UnSupportedFlagException extends Exception {
		private static final long serialVersionUID = -4924870999508679257L;
		public UnSupportedFlagException(String explanation) {		
			super(explanation);
		}		
	}
	
	private class DuplicateFlagException extends Exception {
		private static final long serialVersionUID = -2889209967903610045L;
		
		public DuplicateFlagException(String explanation) {		
			super(explanation);			
		}
	}
	
	private class UnSupportedFlagContentException extends Exception {
		private static final long serialVersionUID = 367098463827758628L;
		
		public UnSupportedFlagContentException(String explanation) {		
			super(explanation);			
		}
	}	
	
	/**
	 * Copies each present flag's value into the model; a flag given without a value sets its
	 * property to null, and -r needs only to be present to switch on results mode.
	 */
	public DocumentUpgradeArguments inputArgsToModel(Map map) {
		DocumentUpgradeArguments upgradeArgs = new DocumentUpgradeArguments();
		if (map.containsKey(INPUT_LOCATION)) {
			upgradeArgs.setInputLocation((String)map.get(INPUT_LOCATION));
		}
		if (map.containsKey(DIRECTORY)) {
			upgradeArgs.setDirectory((String)map.get(DIRECTORY));	
		}
		if (map.containsKey(INPUT_DOCUMENT_VERSION)) {
			upgradeArgs.setInputVersion((String)map.get(INPUT_DOCUMENT_VERSION));	
		}
		if (map.containsKey(OUTPUT_DOCUMENT_VERSION)) {
			upgradeArgs.setOutputVersion((String)map.get(OUTPUT_DOCUMENT_VERSION));	
		}
		if (map.containsKey(RESULTS)) {
			upgradeArgs.setResults(true);	
		}					
		return upgradeArgs;		
	}
	
    /**
     * Checks -h, then -v, then -l, so only the first one found is answered, and any of them makes
     * run stop; -h followed by a non-blank value prints nothing yet still ends the run.
     */
    private boolean processHelpOnlyRequest(Map map) {
		boolean isHelpOnly = false;
    	if (map.containsKey(HELP_FLAG)) {
			// help requested
			isHelpOnly = true;
			String helpContent = (String)map.get(HELP_FLAG); 
			if (null == helpContent || helpContent.trim().equals(EMPTY_STRING)) {
				printDefaultHelp();
			}
		} else if (map.containsKey(VERSION_FLAG)) {
			// version request
			isHelpOnly = true;
			printToDisplay("Version: " + VERSION_CONTENT);
		} else if (map.containsKey(LIST_VERSIONS_SUPPORTED)) {
			// list of supported document versions
			isHelpOnly = true;
			printToDisplay("Document Version Supported: " + NEW_LINE + DocumentUpradeVersionSupport.getSupportedVersions());			
		}    	
		return  isHelpOnly;    	
    }
    
	/**
	 * Results mode needs only -i; otherwise -i, -inversion and -outversion are checked in that
	 * order and just the first missing one is reported, while -d is never required.
	 */
	private boolean verifyValidSetOfArgsForServiceCall(DocumentUpgradeArguments upgradeArgs) {
		boolean validArgs = true;
		if (upgradeArgs.isResults()) {
			if (null == upgradeArgs.getInputLocation()) {
				printToDisplay(INPUT_LOCATION + " " + "[file|directory]");		
				validArgs = false;				
			}
		} else {
			if (null == upgradeArgs.getInputLocation()) {
				printToDisplay(INPUT_LOCATION + " " + "[file|directory]");		
				validArgs = false;
			} else if (null == upgradeArgs.getInputVersion()) {
				printToDisplay(INPUT_DOCUMENT_VERSION + " " + "version");		
				validArgs = false;
			} else if (null == upgradeArgs.getOutputVersion()) {
				printToDisplay(OUTPUT_DOCUMENT_VERSION + " " + "version");			
				validArgs = false;
			} 			
		}
		return validArgs;		
	}
    
	private boolean isSupportedFlag(String input) {
		boolean isValidFlag = false;
		if (getSupportedArgumentSet().contains(input)) {
			isValidFlag = true;
		}
		return isValidFlag;	
	}
	/**
	 * For any non-empty token exactly one of isflag and isValue holds, which is how parsing tells
	 * flags from values.
	 */
	private boolean isflag(String input) {
		boolean isFlag = false;
		if (null != input && !input.equals(EMPTY_STRING) && input.startsWith("-")) {
			isFlag = true;
		}
		return isFlag;	
	}
	private boolean isValue(String input) {
		boolean isValue = false;
		if (null != input && !input.equals(EMPTY_STRING) && !input.startsWith("-")) {
			isValue = true;
		}
		return isValue;	
	}
	
     
 	/**
 	 * Used both when no flags could be parsed and for a bare -h; the text is logged at debug level
 	 * like every other message.
 	 */
 	private void printDefaultHelp() {
		StringBuffer helpString = new StringBuffer();
		helpString.append("Report Document Transformation");
		helpString.append(NEW_LINE);
		helpString.append(NEW_LINE);
		helpString.append("usage: ");
		helpString.append("[" + INPUT_LOCATION + " input location]" + " [" + DIRECTORY + " output directory]" + " [" + INPUT_DOCUMENT_VERSION 
				+ " version]" + " [" + OUTPUT_DOCUMENT_VERSION + " version]");
		helpString.append(NEW_LINE);
		helpString.append(NEW_LINE);
		helpString.append(INPUT_LOCATION + "                   " + ": input source either file or directory" );
		helpString.append(NEW_LINE);

		helpString.append(DIRECTORY + " directory          " + ": output directory" );
		helpString.append(NEW_LINE);
	
		helpString.append(INPUT_DOCUMENT_VERSION + " version    " + ": version of input files");
		helpString.append(NEW_LINE);	
		
		helpString.append(OUTPUT_DOCUMENT_VERSION + " version   " + ": version of output files");
		helpString.append(NEW_LINE);		
		
		helpString.append(NEW_LINE);
		helpString.append("example: ");
		helpString.append("-i input.xml" + " " + "-d" + " " + "\\output" + " " + "-inversion 9.1.1.12.03" + " " + "-outversion 9.1.2");
		helpString.append(NEW_LINE); 
    	getLogger().debug(helpString.toString()); 		
    }
    	
}
