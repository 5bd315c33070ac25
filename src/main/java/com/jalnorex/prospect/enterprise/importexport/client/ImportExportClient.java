/*
 * Runs a command-line client that imports report artifacts or report results into a server-side
 * session, and exports them back to a local file. run parses the arguments into a flag-to-value
 * map and answers -h or -v requests on their own. Otherwise it converts the map into an
 * ImportExportArgs model kept in impExpArgs, validates it for the chosen action, looks up a
 * ReportImportExportSession through the inherited getHomeInterface and dispatches to one of four
 * operations. Exports write the content string the server returns to the -f file. Imports walk the
 * -f file or directory, send each readable .xml file separately and merge each per-file outcome
 * into one ReportUsageImportRS. Help text, results and errors go to getLogger rather than being
 * printed directly, and a created session is removed when the operation ends, whatever its
 * outcome.
 */
package com.jalnorex.prospect.enterprise.importexport.client;

import com.jalnorex.prospect.enterprise.api.reportDefClient.ReportUsageExportRS;
import com.jalnorex.prospect.enterprise.api.reportDefClient.ReportUsageImportRS;
import com.jalnorex.prospect.enterprise.importexport.client.spi.Tool;
import com.jalnorex.prospect.enterprise.importexport.common.ReportExportCriteria;
import com.jalnorex.prospect.enterprise.importexport.common.ReportImportCriteria;
import com.jalnorex.prospect.enterprise.importexport.server.services.reporting.ejb.ReportImportExportSession;
import com.jalnorex.prospect.enterprise.importexport.server.services.reporting.ejb.ReportImportExportSessionHome;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Final subclass of Tool; main creates one instance and exits with run's return code. That code is
 * 0 for help, version, parse or validation failures and for completed operations, and
 * EXIT_APPLICATION only when session lookup or an operation throws. The flag, content and
 * duplicate sets are static; their getters build them lazily on first use and reuse them for the
 * life of the class.
 */
public final class ImportExportClient extends Tool {

    /******* Version*/
    private static final String VERSION_CONTENT = "NA 9.1.2";

    /******* Progam Name*/
    private static final String NAME_CONTENT = "Reporting Import/Export CLI";

    /******* Default Application Server Configuration*/
    public static final String DEFAULT_APPLICATION_SERVER_CONFIGURATION_FLAG = "default";

    /******* Version Flag*/
    private static final String VERSION_FLAG = "-v";

    /******* Help Flag*/
    private static final String HELP_FLAG = "-h";

    /******* Configuration Flag*/
    private static final String APPLICATION_SERVER_CONFIGURATION_FLAG =
                                    "-asconf";

    /******* User Flag*/
    private static final String USER_FLAG = "-u";

    /******* Password Flag*/
    private static final String PASSWORD_FLAG = "-p";

    /******* Export Short Flag*/
    private static final String EXPORT_SHORT_FLAG = "-e";

    /******* Import Short Flag*/
    private static final String IMPORT_SHORT_FLAG = "-i";

    /******* Export Longhand Flag*/
    private static final String EXPORT_FLAG = "-export";

    /******* Import Longhand Flag*/
    private static final String IMPORT_FLAG = "-import";

    /******* Wildcard Flag*/
    private static final String PATTERN_MATCH_FLAG = "-m";

    /******* Server Directory Flag*/
    private static final String SERVER_DESTINATION_DIRECTORY_FLAG = "-l";

    /******* Recursion Flag*/
    private static final String RECURSION_FLAG = "-r";

    /******* File Flag*/
    private static final String FILE_FLAG = "-f";

    /******* Content Type Flag*/
    private static final String CONTENT_TYPE_FLAG = "-c";

    /******* Duplicates Flag*/
    private static final String DUPLICATES_FLAG = "-dup";

    /******* Set to hold all the flags that are currently supported by the
     * application. If a non supported flag is passed an error message will be
     * displayed*/
    private static Set supportedArguments = null;

    /******* Set to hold all the supported duplicates operations*/
    private static Set supportedDuplicateElements = null;

    /******* Set to hold content types that are available*/
    private static Set supportedContentElements = null;

    /******* Represents Service client is interacting with*/
    protected static final String SERVICE_HOME =
                                    "ReportImportExportSessionHome";

    /**
     * This value is returned by run when a client or server failure occurs.
     */
    private final int EXIT_APPLICATION = -1;

    /******* New line*/
    private static final String NEW_LINE = "\n";

    /**
     * Compared against tokens and the -h value. A token equal to it counts neither as a flag nor
     * as a value, so a flag followed by an empty argument is stored with a null value.
     */
    private static final String EMPTY_STRING = "";

    /******* Model class representing input the user provided*/
    private ImportExportArgs impExpArgs;

    /**
     * Only files whose names end with this suffix, matched case-sensitively, are read and sent to
     * the server during import; a file named REPORT.XML would be skipped with a debug message.
     */
    private static final String XML_FILE_EXTENSION = ".xml";

    /**
     * Files with this suffix are skipped without any log entry. This check runs before the XML
     * test, so the two suffixes differ only in whether the skip is logged.
     */
    private static final String SIGNATURE_FILE_EXTENSION = ".signature";

    /**
     * Asks the session for report results matching -c, -l, -m and -r, and when the server returns
     * content without error, writes it to the -f path. Exceptions from the server call or from
     * file creation propagate to run, which turns them into EXIT_APPLICATION. A write-permission
     * problem is instead recorded as an error on the returned report, so run still exits with 0.
     */
    private ReportUsageExportRS exportReportResults(
            ReportImportExportSession session,
            ImportExportArgs args) throws Exception {

        ReportUsageExportRS usageReport = null;

        // Built the same way as in exportReportDefinitions; only the session method called below
        // differs, so a change to the criteria belongs in both places.
        ReportExportCriteria exportCriteria =
                        new ReportExportCriteria(
                                args.getContentType(),
                                args.getServerDirectory(), args.getMatchPattern(),
                                args.isRecursion(), true);

        // The server call happens before any local file is touched, so a bad -f path is only
        // discovered after the export has already run on the server.
        usageReport = session.exportReportResults(exportCriteria);

        // When the server reports an error or returns no content, no local file is created or
        // changed and the report is returned as received.
        if (usageReport.isWithoutError() &&
            null != usageReport.getExportContent()) {
            File outFile = new File(args.getFile());
            // createNewFile only creates the file when it is absent, and its boolean result is
            // ignored, so an existing file is kept and then truncated and overwritten by
            // FileWriter. A missing parent directory makes it throw IOException, which reaches
            // run.
            outFile.createNewFile();
            // False for a read-only existing file; in that case the report carries the error below
            // and nothing is written.
            if (outFile.canWrite()) {
                // FileWriter encodes the content with the default charset, so the exported file's
                // encoding depends on the JVM running the client.
                FileWriter fileWriter = new FileWriter(outFile);
                fileWriter.write(usageReport.getExportContent());
                fileWriter.flush();
                fileWriter.close();
                // Recording the absolute path lets the report logged by run show where the export
                // landed, even when -f was a relative name.
                usageReport.setExportFilePath(outFile.getAbsolutePath());
            } else {
                usageReport.setError("Unable to write to Export File Specified.");
            }
        }

        return usageReport;
    }

    /**
     * Checks that the -f path exists, then imports everything under it. The body matches
     * importReportDefinitions: which session method receives each file is chosen inside
     * processAllFilesRecursively from args.getType(), not by which of the two methods run called.
     */
    private ReportUsageImportRS importReportResults(
            ReportImportExportSession session,
            String user, String password, ImportExportArgs args)
                                    throws FileNotFoundException {

        ReportUsageImportRS mainReportUsageImportRS =
                                        new ReportUsageImportRS();

        File inputFile = new File(args.getFile());

        // Fails before any server call; run catches the FileNotFoundException like any other
        // exception, logs it as a client/server error and returns EXIT_APPLICATION.
        if (!inputFile.exists()) {
            throw new FileNotFoundException(
                    "This inputfile specified does not exsists " +
                    inputFile.getAbsolutePath());
        }

        // Each access error and each processed XML file's outcome is merged into this one report,
        // which is what run logs.
        processAllFilesRecursively(session, inputFile,
                                   mainReportUsageImportRS, user, password,
                                   args);

        return mainReportUsageImportRS;
    }

    /**
     * Same flow as exportReportResults but calls session.exportReports. run uses it for the export
     * content types other than results and r, that is all, definition, template, schedule and
     * their short forms.
     */
    private ReportUsageExportRS exportReportDefinitions(
            ReportImportExportSession session,
            ImportExportArgs args) throws Exception {

        ReportUsageExportRS usageReport = null;

        ReportExportCriteria exportCriteria =
                        new ReportExportCriteria(
                                args.getContentType(),
                                args.getServerDirectory(), args.getMatchPattern(),
                                args.isRecursion(), true);

        usageReport = session.exportReports(exportCriteria);

        if (usageReport.isWithoutError() &&
            null != usageReport.getExportContent()) {
            File outFile = new File(args.getFile());
            outFile.createNewFile();
            if (outFile.canWrite()) {
                FileWriter fileWriter = new FileWriter(outFile);
                fileWriter.write(usageReport.getExportContent());
                fileWriter.flush();
                fileWriter.close();
                usageReport.setExportFilePath(outFile.getAbsolutePath());
            } else {
                usageReport.setError("Unable to write to Export File Specified.");
            }
        }

        return usageReport;
    }

    /**
     * <p>
     * Imports report definitions. If the inputFile represents a directory
     * structure that is recursively processed for all the files that it contains.
     * <p>
     */
    private ReportUsageImportRS importReportDefinitions(
            ReportImportExportSession session,
            String user, String password, ImportExportArgs args)
                                        throws FileNotFoundException {

        // A fresh report that processAllFilesRecursively fills in place. For an -f directory with
        // no .xml files, nothing is ever aggregated into it.
        ReportUsageImportRS mainReportUsageImportRS =
                                    new ReportUsageImportRS();

        File inputFile = new File(args.getFile());

        if (!inputFile.exists()) {
            throw new FileNotFoundException(
                    "This inputfile specified does not exist " +
                    inputFile.getAbsolutePath());
        }

        processAllFilesRecursively(session, inputFile,
                                   mainReportUsageImportRS, user, password,
                                   args);

        return mainReportUsageImportRS;
    }

    /**
     * <p>
     * Recursively travers file system to process child files if a given File
     * is a directory.
     * <p>
     */
    private void processAllFilesRecursively(
            ReportImportExportSession session,
            File file,
            ReportUsageImportRS mainReportUsageImportRS, String user,
            String password, ImportExportArgs args) {

        ReportUsageImportRS tempReportUsageImportRS = null;
        byte[] buffer = null;

        // This branch only runs for the top-level call, when -f names a single file. Recursive
        // calls are made only for subdirectories, and files inside directories are handled by the
        // loop below with the same rules. A path that is neither a regular file nor a directory is
        // ignored without an error entry.
        if (file.isFile()) { //not a directory
            // An unreadable file becomes an error entry and is never sent to the server; the
            // method returns because there is nothing else to process.
            if (!file.canRead()) {
                tempReportUsageImportRS = new ReportUsageImportRS();
                tempReportUsageImportRS.addError(
                        "Access Denied: " + file.getAbsolutePath());
                mainReportUsageImportRS.aggregate(tempReportUsageImportRS);
                return;
            }
            if (!file.getName().endsWith(SIGNATURE_FILE_EXTENSION)) {
                // Non-XML files are only logged at debug level; they add nothing to the report, so
                // they do not count as failures.
                if (!file.getName().endsWith(XML_FILE_EXTENSION)) {
                    //This application accepts only xml files.
                    getLogger().debug(
                            "File <" +
                            file.getName() +
                            " > not processed... [XML files only]!");
                } else {
                    // File is an xml file.
                    try {
                        // The whole file is read into memory and handed to ReportImportCriteria as
                        // a byte array, together with the -l server directory and the -dup
                        // behaviour.
                        buffer = readFileAsByteStream(file);
                        ReportImportCriteria criteria =
                                        new ReportImportCriteria(
                                                buffer,
                                                args.getServerDirectory(), args.getDupBehaviour());
                        // Credentials are attached to each file's criteria, in addition to being
                        // used for the home lookup in run.
                        criteria.setUsername(user);
                        criteria.setPassword(password);
                        // No -c value means an artifact import through importReports, while
                        // results or r means importReportResult. run only reaches this method with
                        // -c absent or set to results or r, and inputArgsToModel copies the same
                        // -c value into both type and content type.
                        if (args.getType() == null) {
                            tempReportUsageImportRS =
                                    session.importReports(criteria);
                        } else if (args.getType().equals("results") ||
                                   args.getType().equals("r")) {
                            tempReportUsageImportRS =
                                    session.importReportResult(criteria);
                        }
                    } catch (Exception e) {
                        // Any exception for this file, from reading it or from the server call,
                        // becomes one error entry holding the exception's toString, and processing
                        // continues with the next file instead of aborting the import.
                        tempReportUsageImportRS = new ReportUsageImportRS();
                        tempReportUsageImportRS.addError(e.toString());
                    }

                    // Aggregation happens once per XML file, whether the call succeeded or failed.
                    mainReportUsageImportRS.aggregate(tempReportUsageImportRS);
                }
            }
        } else if (file.isDirectory()) {
            // listFiles returns null when the directory cannot be listed, for example because of
            // I/O or permission problems; that is reported as denied.
            File[] files = file.listFiles();
            if (files == null) {
                tempReportUsageImportRS = new ReportUsageImportRS();
                tempReportUsageImportRS.addError(
                        "Access Denied: " + file.getAbsolutePath());
                mainReportUsageImportRS.aggregate(tempReportUsageImportRS);
                return;
            }
            // listFiles gives no ordering guarantee, so the order in which files reach the server
            // depends on the file system; subdirectories are entered as they are met, depth first.
            for (int i = 0; i < files.length; i++) {
                // The same rules as the top-level file branch apply: readable, not a signature
                // file, ending in .xml. A change to those rules has to be made in both places.
                if (files[i].isFile()) { //not a directory
                    // ...process this file.
                    if (files[i].canRead()) {
                        if (!files[i].getName().endsWith(
                                SIGNATURE_FILE_EXTENSION)) {
                            if (!files[i].getName().endsWith(
                                    XML_FILE_EXTENSION)) {
                                //This application accepts only xml files.
                                getLogger().debug(
                                        "File <" +
                                        files[i].getName() + " > not processed... [XML files only]!");
                            } else {
                                // File is an xml file.
                                try {
                                    buffer = readFileAsByteStream(files[i]);
                                    ReportImportCriteria criteria =
                                                    new ReportImportCriteria(
                                                            buffer,
                                                            args.getServerDirectory(), args.getDupBehaviour());
                                    criteria.setUsername(user);
                                    criteria.setPassword(password);
                                    if (null == args.getType()) {
                                        tempReportUsageImportRS =
                                                session.importReports(criteria);
                                    } else if (args.getType().equals(
                                            "results") ||
                                               args.getType().equals("r")) {
                                        tempReportUsageImportRS =
                                                session.importReportResult(criteria);
                                    }
                                } catch (Exception e) {
                                    tempReportUsageImportRS =
                                            new ReportUsageImportRS();
                                    tempReportUsageImportRS.addError(e.toString());
                                }
                                mainReportUsageImportRS.aggregate(tempReportUsageImportRS);
                            }
                        }
                    } else {
                        // Unlike the top-level branch, an unreadable child gets a longer message
                        // with a read-permission hint; the loop then moves on to the next entry.
                        tempReportUsageImportRS = new ReportUsageImportRS();
                        tempReportUsageImportRS.addError(
                                "Access Denied when trying to read file " +
                                files[i].getAbsolutePath() +
                                "\n\t\t\t - Please ensure you have read permissions on the input file.");
                        mainReportUsageImportRS.aggregate(tempReportUsageImportRS);
                    }
                } else if (files[i].isDirectory()) {
                    // ... go deep down that directory process files there.
                    processAllFilesRecursively(session,
                                               files[i], mainReportUsageImportRS,
                                               user, password, args);
                }

            }
        }
    }

    /**
     * Reads a whole file into a new array sized by available(), which for a regular file just
     * opened normally equals its length. readFully blocks until the array is full and throws
     * EOFException if fewer bytes arrive; an empty file yields a zero-length array. The stream is
     * closed in finally even when reading fails, and IOExceptions reach the caller, which records
     * them as that file's error.
     */
    private byte[] readFileAsByteStream(File file) throws IOException {

        byte[] buffer = null;

        DataInputStream fileIn = new DataInputStream(
                new FileInputStream(file));

        try {
            buffer = new byte[fileIn.available()];
            fileIn.readFully(buffer);
        } finally {
            fileIn.close();
        }

        return buffer;
    }

    /**
     * Left empty. Help text comes from printDefaultHelp and the four print*CliArgs methods, chosen
     * by processHelpOnlyRequest.
     */
    protected void usage() {

    }

    /*
    * The printToDisplay method is responsible for the display of content on the
    * standard output device.
    */
    public void printToDisplay(String message) {
        // Appends a newline and writes at debug level, so whether the text is seen depends on the
        // logger's level.
        StringBuffer defaultMessage = new StringBuffer();
        defaultMessage.append(message + NEW_LINE);
        getLogger().debug(defaultMessage.toString());
    }

    /**
     * Parses the command line and runs the requested import or export.
     */
    protected int run(String[] args) {


        // Stays null when parsing throws, which then leads to the default help below.
        Map map = null;
        try {
            map = parseCommandLineArguments(args);
        } catch (Exception e) {
            // The parse error is only logged, and control falls through to the help check. So an
            // unsupported flag or a rejected -c or -dup value ends with the default help and exit
            // code 0. Example: "-x 1" throws UnSupportedFlagException, the map stays null, help is
            // shown and 0 is returned.
            getLogger().error(e.getMessage());
        }
        // An empty map also arises when no argument starts with "-", for example a bare "export".
        if (null == map || map.size() == 0) {
            printDefaultHelp();
            return 0;
        }

        // -h and -v end the run here without contacting the server, even when other flags are
        // present.
        boolean isHelpOnly = processHelpOnlyRequest(map);

        if (isHelpOnly) {
            return 0;
        }

        // Nothing outside run reads this field; the other methods receive the model as a
        // parameter.
        impExpArgs = inputArgsToModel(map);

        // Validation prints the missing flags for the chosen action; a failed check still returns
        // 0.
        boolean proceedOk =
            verifyValidSetOfArgsForServiceCall(impExpArgs);

        if (!proceedOk) {
            return 0;
        }

        // Declared outside the try so the finally block can remove it.
        ReportImportExportSession session = null;

        try {
            // The lookup uses -u, -p and the -asconf value, which inputArgsToModel sets to
            // DEFAULT_APPLICATION_SERVER_CONFIGURATION_FLAG when the flag is absent.
            ReportImportExportSessionHome home =
                                    (ReportImportExportSessionHome) super.getHomeInterface(
                                            SERVICE_HOME,
                                            impExpArgs.getUser(),
                                            impExpArgs.getPassword(),
                                            impExpArgs.getConf());
            // If lookup or create throws, session stays null and the finally block skips remove.
            session = home.create();

            ReportUsageExportRS exportUsageReport = null;
            ReportUsageImportRS importUsageImportRS = null;

            // Export with content other than results or r goes to exportReportDefinitions, and
            // export with results or r to exportReportResults. Import without -c goes to
            // importReportDefinitions, and import with results or r to importReportResults. The
            // getContentType().equals calls cannot meet null: validation requires -c for export,
            // and the fourth test is only reached after the third has handled a null content type.
            // An import with any other -c value, such as all, matches no branch and ends with exit
            // code 0 without any import or export call.
            if (impExpArgs.getAction().equals("export") &&
                !impExpArgs.getContentType().equals("results") &&
                !impExpArgs.getContentType().equals("r")) {
                exportUsageReport =
                        exportReportDefinitions(session, impExpArgs);
                // Outcomes, including errors recorded inside the report, are only logged at debug
                // level; the exit code does not reflect them.
                if (null != exportUsageReport) {
                    getLogger().debug(
                            exportUsageReport.toString());
                }
            } else if (impExpArgs.getAction().equals("export") &&
                       (impExpArgs.getContentType().equals("results") ||
                        impExpArgs.getContentType().equals("r"))) {
                exportUsageReport = exportReportResults(session, impExpArgs);
                if (null != exportUsageReport) {
                    getLogger().debug(
                            exportUsageReport.toString());
                }
            } else if (impExpArgs.getAction().equals("import") &&
                       null == impExpArgs.getContentType()) {
                importUsageImportRS =
                        importReportDefinitions(session,
                                                impExpArgs.getUser(),
                                                impExpArgs.getPassword(),
                                                impExpArgs);
                if (null != importUsageImportRS) {
                    getLogger().debug(
                            importUsageImportRS.toString());
                }
            } else if (impExpArgs.getAction().equals("import") &&
                       (impExpArgs.getContentType().equals("results") ||
                        impExpArgs.getContentType().equals("r"))) {
                importUsageImportRS =
                        importReportResults(session,
                                            impExpArgs.getUser(),
                                            impExpArgs.getPassword(),
                                            impExpArgs);
                if (null != importUsageImportRS) {
                    getLogger().debug(
                            importUsageImportRS.toString());
                }
            }

        } catch (Exception e) {
            // Covers home lookup, session creation, a missing -f path, and failures while
            // exporting or writing the export file. The finally block still runs before
            // EXIT_APPLICATION is returned.
            String message = "Client/Server Error: " + e.getMessage();
            getLogger().error(message);
            // Passed to System.exit in main; on POSIX systems the process status shows as 255.
            return EXIT_APPLICATION;
        } finally {
            try {
                // A failure while removing the session is swallowed, so it cannot replace the
                // return value or the original error.
                if (session != null)
                    session.remove();
            } catch (Exception e) {
                // ignored
            }
            // Logged once the try block has been entered, whether the operation succeeded or not.
            getLogger().info("Done");
        }
        return 0;
    }

    public static void main(String[] args) {

        // The process exit status is run's return value, either 0 or EXIT_APPLICATION.
        System.exit(new ImportExportClient().run(args));

    }
    /*
    * Convenient method to show all supported duplicate behaviours for the application.*/
    private static Set getSupportedDuplicateElementSet() {
        // Built on first call and kept in the static field. These three values are the only ones
        // parseCommandLineArguments accepts after -dup, matched case-sensitively.
        if (null == supportedDuplicateElements) {
            supportedDuplicateElements = new HashSet();
            supportedDuplicateElements.add("failonerror");
            supportedDuplicateElements.add("overwrite");
            supportedDuplicateElements.add("ignore");
        }
        return supportedDuplicateElements;
    }

    /*
    * Convenient method to show all supported content elements for the application.*/
    private static Set getSupportedContentElementSet() {
        // Full names and their short forms. results and r are the only values that switch run to
        // the results operations; the others all go to the artifact export. Matching is
        // case-sensitive, so ALL is rejected.
        if (null == supportedContentElements) {
            supportedContentElements = new HashSet();
            supportedContentElements.add("all");
            supportedContentElements.add("a");
            supportedContentElements.add("definition");
            supportedContentElements.add("def");
            supportedContentElements.add("template");
            supportedContentElements.add("t");
            supportedContentElements.add("schedule");
            supportedContentElements.add("s");
            supportedContentElements.add("results");
            supportedContentElements.add("r");
        }
        return supportedContentElements;
    }

    /*
     * Convenient method to show all supported arguments.     */
    private static Set getSupportedArgumentSet() {
        // Fifteen accepted flags; any other token beginning with "-" aborts parsing with
        // UnSupportedFlagException. Adding a flag needs a constant, an entry here and handling in
        // inputArgsToModel.
        if (null == supportedArguments) {
            supportedArguments = new HashSet();
            supportedArguments.add(APPLICATION_SERVER_CONFIGURATION_FLAG);
            supportedArguments.add(USER_FLAG);
            supportedArguments.add(PASSWORD_FLAG);
            supportedArguments.add(EXPORT_FLAG);
            supportedArguments.add(EXPORT_SHORT_FLAG);
            supportedArguments.add(PATTERN_MATCH_FLAG);
            supportedArguments.add(RECURSION_FLAG);
            supportedArguments.add(CONTENT_TYPE_FLAG);
            supportedArguments.add(IMPORT_FLAG);
            supportedArguments.add(IMPORT_SHORT_FLAG);
            supportedArguments.add(FILE_FLAG);
            supportedArguments.add(VERSION_FLAG);
            supportedArguments.add(HELP_FLAG);
            supportedArguments.add(SERVER_DESTINATION_DIRECTORY_FLAG);
            supportedArguments.add(DUPLICATES_FLAG);
        }
        return supportedArguments;
    }

    /*
     * Convenient method to parse out flag, value pairs provided by the user.
     */
    private Map parseCommandLineArguments(String[] args)
            throws UnSupportedFlagException, DuplicateFlagException,
            UnSupportedFlagContentException {

        // Keys are flag strings; values are the following token or null.
        Map map = new HashMap();

        // Each token is examined as a possible flag, and its successor as a possible value. Value
        // tokens are visited too but skipped because they do not start with "-". Example: "-i -u
        // bob -p pw" gives {-i=null, -u=bob, -p=pw}, since the "-u" after -i is a flag, not a
        // value.
        for (int i = 0; i < args.length; i++) {
            String flag = args[i];
            String value = null;
            try {
                // The last token has no successor; the out-of-bounds exception is caught and value
                // stays null.
                value = args[i + 1];
            } catch (java.lang.ArrayIndexOutOfBoundsException exp) {
                //must be last item on command line
            }

            // Tokens that are not flags are ignored here, so a stray word, as in "-u bob extra",
            // produces no error.
            if (isflag(flag)) {
                // An unsupported flag stops parsing at once; flags after it are never seen.
                if (!isSupportedFlag(flag)) {
                    throw new UnSupportedFlagException(
                            flag + " flag not Supported by: " +
                            NAME_CONTENT + ",version: " + VERSION_CONTENT);
                }
                // A following token that starts with "-" is taken as the next flag, so a password
                // or pattern beginning with "-" cannot be passed, and the flag is stored with null
                // instead. The -c and -dup checks only run when a value is present, so a bare -c
                // or -dup is stored here with a null value.
                if ((null != value) && isValue(value)) {
                    if (flag.equals(CONTENT_TYPE_FLAG)) {
                        if (!getSupportedContentElementSet().contains(value)) {
                            throw new UnSupportedFlagContentException("Invalid content for " +flag+" : "+ value);
                        }
                    }
                    if (flag.equals(DUPLICATES_FLAG)) {
                        if (!getSupportedDuplicateElementSet().contains(value)) {
                            throw new DuplicateFlagException("Duplicate flag " +flag+" : "+ value);
                        }
                    }
                    // A flag given twice keeps the value of its last occurrence, since put
                    // replaces the earlier entry.
                    map.put(flag, value);
                } else {
                    //flag does not have a corresponding value
                    map.put(flag, null);
                }
            }
        }
        return map;
    }
    /*
     User need to specify a supported flag     */
    private class UnSupportedFlagException extends Exception {

        private static final long serialVersionUID =
                8189891413834311049L;

        /**
         * The caller builds the message, which names the rejected flag plus the tool's name and
         * version.
         */
        public UnSupportedFlagException(String explanation) {
            super(explanation);
        }
    }

    /*
    Flag only accepts specific duplicate values     */
    private class DuplicateFlagException extends Exception {

        private static final long serialVersionUID =
                6583267422683324127L;

        /**
         * Thrown only for a -dup value outside getSupportedDuplicateElementSet, not for a flag
         * given twice.
         */
        public DuplicateFlagException(String explanation) {
            super(explanation);
        }
    }

    /*
      Specific content type flag only accepts specific values     */
    private class UnSupportedFlagContentException extends Exception {

        private static final long serialVersionUID =
                5963711584893049538L;

        /**
         * Thrown for a -c value outside getSupportedContentElementSet; the message names the flag
         * and the rejected value.
         */
        public UnSupportedFlagContentException(String explanation) {
            super(explanation);
        }
    }
    /*
     Convert user inputs into a modal representation of their request.     */
    public ImportExportArgs inputArgsToModel(Map map) {
        // This local shadows the field of the same name; run stores the returned model in the
        // field.
        ImportExportArgs impExpArgs = new ImportExportArgs();

        // Without -asconf, the DEFAULT_APPLICATION_SERVER_CONFIGURATION_FLAG value is what run
        // passes to getHomeInterface.
        if (map.containsKey(APPLICATION_SERVER_CONFIGURATION_FLAG)) {
            impExpArgs.setConf((String)map.get(APPLICATION_SERVER_CONFIGURATION_FLAG));
        } else {
            impExpArgs.setConf(DEFAULT_APPLICATION_SERVER_CONFIGURATION_FLAG);
        }
        // Import is tested first, so when both an import and an export flag are given the action
        // is import. With neither, setAction is not called and validation reports the missing
        // action.
        if (map.containsKey(IMPORT_FLAG) ||
            map.containsKey(IMPORT_SHORT_FLAG)) {
            impExpArgs.setAction("import");
        } else if (map.containsKey(EXPORT_FLAG) ||
                   map.containsKey(EXPORT_SHORT_FLAG)) {
            impExpArgs.setAction("export");
        }
        // The same -c value is stored twice: run routes on the content type and
        // processAllFilesRecursively on the type, so both must stay in step.
        if (map.containsKey(CONTENT_TYPE_FLAG)) {
            impExpArgs.setType((String)map.get(CONTENT_TYPE_FLAG));
        }
        if (map.containsKey(USER_FLAG)) {
            impExpArgs.setUser((String)map.get(USER_FLAG));
        }
        if (map.containsKey(PASSWORD_FLAG)) {
            impExpArgs.setPassword((String)map.get(PASSWORD_FLAG));
        }
        if (map.containsKey(CONTENT_TYPE_FLAG)) {
            impExpArgs.setContentType((String)map.get(CONTENT_TYPE_FLAG));
        }
        if (map.containsKey(PATTERN_MATCH_FLAG)) {
            impExpArgs.setMatchPattern((String)map.get(PATTERN_MATCH_FLAG));
        }
        if (map.containsKey(FILE_FLAG)) {
            impExpArgs.setFile((String)map.get(FILE_FLAG));
        }
        if (map.containsKey(SERVER_DESTINATION_DIRECTORY_FLAG)) {
            impExpArgs.setServerDirectory((String)map.get(SERVER_DESTINATION_DIRECTORY_FLAG));
        }
        if (map.containsKey(DUPLICATES_FLAG)) {
            impExpArgs.setDupBehaviour((String)map.get(DUPLICATES_FLAG));
        }
        if (map.containsKey(RECURSION_FLAG)) {
            String value = (String)map.get(RECURSION_FLAG);
            // The check only logs; it neither rejects the value nor stops the run.
            if (null == value || (!value.equalsIgnoreCase("true") &&
                !value.equalsIgnoreCase("false"))) {
                getLogger().debug(
                        "Incorrect value for -r option, defaulting to false");
            }
            // new Boolean(String) yields true only for "true" in any case; anything else,
            // including a missing value, yields false. Example: "-r TRUE" sets true, while "-r
            // yes" logs the message above and sets false. Without -r, setRecursion is not called.
            impExpArgs.setRecursion(new Boolean((String)map.get(RECURSION_FLAG)));
        }
        return impExpArgs;
    }

    private boolean processHelpOnlyRequest(Map map) {
        boolean isHelpOnly = false;

        // -h takes priority over -v when both are given; either one makes run stop before any
        // server call.
        if (map.containsKey(HELP_FLAG)) {
            isHelpOnly = true;
            String helpContent = (String)map.get(HELP_FLAG);
            // A bare -h, or one followed directly by another flag, shows the default menu.
            if (null == helpContent || helpContent.trim().equals(EMPTY_STRING)) {
                printDefaultHelp();
            } else if (helpContent.trim().equalsIgnoreCase("1")) {
                printImportCliArgs();
            } else if (helpContent.trim().equalsIgnoreCase("2")) {
                printExportCliArgs();
            } else if (helpContent.trim().equalsIgnoreCase("3")) {
                printImportResultsCliArgs();
            } else if (helpContent.trim().equalsIgnoreCase("4")) {
                printExportResultsCliArgs();
            } else {
                // Any other -h value, such as 5, prints only this hint; run still treats the
                // request as help-only and returns 0.
                printToDisplay("Select 1,2,3 or 4");
            }
        } else if (map.containsKey(VERSION_FLAG)) {
            isHelpOnly = true;
            printToDisplay("Version: " + VERSION_CONTENT);
        }


        return isHelpOnly;
    }

    private boolean verifyValidSetOfArgsForServiceCall(ImportExportArgs impExpArgs) {

        // Checks do not stop at the first missing flag (apart from a missing export -c), so one
        // run lists everything the user must add.
        boolean validArgs = true;

        // Neither an import nor an export flag was given; only the accepted action flags are
        // shown.
        if (null == impExpArgs.getAction()) {
            printToDisplay("[" + IMPORT_SHORT_FLAG + "|" + IMPORT_FLAG + "]|[" +
                    EXPORT_SHORT_FLAG + "|" + EXPORT_FLAG + "]");
            validArgs = false;
        } else if (impExpArgs.getAction().equals("import")) {
            // import processing     validate accordingly
            if (null == impExpArgs.getUser()) {
                // Import requires -u, -p, -f and -dup. -l and -c are not checked here; whatever
                // the model holds for them is passed on.
                printToDisplay(USER_FLAG + " user");
                validArgs = false;
            }
            if (null == impExpArgs.getPassword()) {
                printToDisplay(PASSWORD_FLAG + " password");
                validArgs = false;
            }
            if (null == impExpArgs.getFile()) {
                printToDisplay(FILE_FLAG + " file/directory");
                validArgs = false;
            }
            if (null == impExpArgs.getDupBehaviour()) {
                printToDisplay(DUPLICATES_FLAG + " [ignore|overwrite|failonerror]");
                validArgs = false;
            }

        } else if (impExpArgs.getAction().equals("export")) {
            // export processing     validate accordingly
            if (null == impExpArgs.getContentType()) {
                // For export, a missing -c is the only message printed; the other export flags are
                // checked only once -c is present.
                printToDisplay(EXPORT_SHORT_FLAG + " " + CONTENT_TYPE_FLAG +
                        " [all(a)|definition(def)|template(t)|schedule(t)|results(r)]");
                validArgs = false;
            } else {
                // Export requires -u, -p, -f, -m and -l; -r is optional and -dup is not looked at.
                if (null == impExpArgs.getUser()) {
                    printToDisplay(USER_FLAG + " user");
                    validArgs = false;
                }
                if (null == impExpArgs.getPassword()) {
                    printToDisplay(PASSWORD_FLAG + " password");
                    validArgs = false;
                }
                if (null == impExpArgs.getFile()) {
                    printToDisplay(FILE_FLAG + " file/directory");
                    validArgs = false;
                }
                if (null == impExpArgs.getMatchPattern()) {
                    printToDisplay(PATTERN_MATCH_FLAG + " matching filter");
                    validArgs = false;
                }
                if (null == impExpArgs.getServerDirectory()) {
                    printToDisplay(SERVER_DESTINATION_DIRECTORY_FLAG +
                            " server directory location");
                    validArgs = false;
                }
            }
        }
        return validArgs;
    }

    /*
    Test is a flag is supported by this application.
    */
    private boolean isSupportedFlag(String input) {
        boolean isValidFlag = false;
        // Exact, case-sensitive membership, so -H or --help counts as unsupported.
        if (getSupportedArgumentSet().contains(input)) {
            //Flag is supported
            isValidFlag = true;
        }
        return isValidFlag;
    }

    /*
Convenient method to test if the user supplied data is a flag.*/
    private boolean isflag(String input) {
        boolean isFlag = false;
        // A lone "-" counts as a flag, and since it is not in the supported set it makes parsing
        // fail; so does a standalone negative number such as -1.
        if ((null != input) && !input.equals(EMPTY_STRING) &&
            input.startsWith("-")) {
            isFlag = true;
        }
        return isFlag;
    }

    /*
    Convenient method to test if the user supplied data is a value.
    */
    private boolean isValue(String input) {
        boolean isValue = false;
        // The exact complement of isflag for non-null, non-empty input.
        if ((null != input) && !input.equals(EMPTY_STRING) &&
                               !input.startsWith("-")) {
            isValue = true;
        }
        return isValue;
    }

    /**
     * Shown for an empty command line, a parse error or a bare -h; it lists only the page numbers,
     * not the flags.
     */
    private void printDefaultHelp() {
        StringBuffer message = new StringBuffer();
        message.append(NEW_LINE);
        message.append(NEW_LINE);
        message.append("Enter: " + HELP_FLAG + " [1|2|3|4]");
        message.append(NEW_LINE);
        message.append(NEW_LINE);
        message.append("1 - <import artifacts>");
        message.append(NEW_LINE);
        message.append("2 - <export artifacts>");
        message.append(NEW_LINE);
        message.append("3 - <import results>");
        message.append(NEW_LINE);
        message.append("4 - <export results>");
        message.append(NEW_LINE);
        message.append(NEW_LINE);
        message.append("<artifacts represents " + "(Definitions, Templates, Schedules, Folders)>");
        getLogger().debug(message.toString());
    }

    /**
     * Page 4 of -h. Like every help page it is sent to the logger at debug level rather than
     * printed.
     */
    private void printExportResultsCliArgs() {
        StringBuffer exportArgs = new StringBuffer();
        exportArgs.append("Export Report Results");
        exportArgs.append(NEW_LINE);
        exportArgs.append(NEW_LINE);
        exportArgs.append("usage: ");
        exportArgs.append("[" + EXPORT_SHORT_FLAG + "] [" + CONTENT_TYPE_FLAG +
                " content] [" + USER_FLAG + " user] [" + PASSWORD_FLAG +
                " password] [" + PATTERN_MATCH_FLAG +
                " matching pattern] [" + FILE_FLAG + " file] [" +
                SERVER_DESTINATION_DIRECTORY_FLAG + " server directory] [" +
                RECURSION_FLAG + " recursive]");
        exportArgs.append(NEW_LINE);
        exportArgs.append(NEW_LINE);
        exportArgs.append("" + EXPORT_SHORT_FLAG + "                   : indicates export service");
        exportArgs.append(NEW_LINE);
        exportArgs.append("" + CONTENT_TYPE_FLAG + " content           : select artifact types for export");
        exportArgs.append(NEW_LINE);
        exportArgs.append(NEW_LINE);
        exportArgs.append("    " + CONTENT_TYPE_FLAG + " options [results|r]");
        exportArgs.append(NEW_LINE);
        exportArgs.append("         results         : selects report results only");
        exportArgs.append(NEW_LINE);
        exportArgs.append(NEW_LINE);
        exportArgs.append(USER_FLAG + " user              : user that is invoking service");
        exportArgs.append(NEW_LINE);
        exportArgs.append(PASSWORD_FLAG + " password          : password to authenticate user to service");
        exportArgs.append(NEW_LINE);
        exportArgs.append(PATTERN_MATCH_FLAG + " matching pattern  : matching pattern for on artifact name");
        exportArgs.append(NEW_LINE);
        exportArgs.append(FILE_FLAG + " file              : file name for exported artifacts");
        exportArgs.append(NEW_LINE);
        exportArgs.append(SERVER_DESTINATION_DIRECTORY_FLAG + " server directory  : server directory from which to start export");
        exportArgs.append(NEW_LINE);
        exportArgs.append(RECURSION_FLAG + " recursive         : search recurively from root server directory");
        exportArgs.append(NEW_LINE);
        exportArgs.append(NEW_LINE);
        exportArgs.append("    " + RECURSION_FLAG + " options [true|false]");
        exportArgs.append(NEW_LINE);
        exportArgs.append(NEW_LINE);
        exportArgs.append("example: ");
        exportArgs.append("" + EXPORT_SHORT_FLAG + " " + CONTENT_TYPE_FLAG + " results " + USER_FLAG +
                " username " + PASSWORD_FLAG + " userpassword " +
                PATTERN_MATCH_FLAG + " '*' " + FILE_FLAG +
                " export_30.xml " + SERVER_DESTINATION_DIRECTORY_FLAG +
                " /Users/username " + RECURSION_FLAG + " true");
        exportArgs.append(NEW_LINE);
        getLogger().debug(exportArgs.toString());
    }

    /**
     * Page 3 of -h. The usage omits -m and -r, which the import path never reads.
     */
    private void printImportResultsCliArgs() {
        StringBuffer importArgs = new StringBuffer();
        importArgs.append("Import Report Results");
        importArgs.append(NEW_LINE);
        importArgs.append(NEW_LINE);
        importArgs.append("usage: ");
        importArgs.append("[" + IMPORT_SHORT_FLAG + "] [" + CONTENT_TYPE_FLAG +
                " content] [" + USER_FLAG + " user] [" + PASSWORD_FLAG +
                " password] [" + FILE_FLAG + " file/dir] [" +
                SERVER_DESTINATION_DIRECTORY_FLAG + " server directory] [" +
                DUPLICATES_FLAG + " behaviour]");
        importArgs.append(NEW_LINE);
        importArgs.append(NEW_LINE);
        importArgs.append("" + IMPORT_SHORT_FLAG + "                   : indicates import service");
        importArgs.append(NEW_LINE);
        importArgs.append("" + CONTENT_TYPE_FLAG + " content           : indicates import service for results only");
        importArgs.append(NEW_LINE);
        importArgs.append(NEW_LINE);
        importArgs.append("    " + CONTENT_TYPE_FLAG + " options [results|r]"+ " This option is only used when importing results");
        importArgs.append(NEW_LINE);

        importArgs.append(USER_FLAG + " user              : user that is invoking service");
        importArgs.append(NEW_LINE);
        importArgs.append(PASSWORD_FLAG + " password          : password to authenticate user to service");
        importArgs.append(NEW_LINE);
        importArgs.append(FILE_FLAG + " file/dir          : file or directory of artifacts for import");
        importArgs.append(NEW_LINE);
        importArgs.append(SERVER_DESTINATION_DIRECTORY_FLAG + " server directory  : destination on server that is root destination for imported artifacts");
        importArgs.append(NEW_LINE);
        importArgs.append(DUPLICATES_FLAG + " behaviour       : processing behaviour");
        importArgs.append(NEW_LINE);
        importArgs.append(NEW_LINE);
        importArgs.append("    " + DUPLICATES_FLAG + " options [failonerror|overwrite|ignore]");
        importArgs.append(NEW_LINE);
        importArgs.append("         failonerror : fails and rollsbacks entire import process");
        importArgs.append(NEW_LINE);
        importArgs.append("         overwrite   : if an artifact already exists its overwritten");
        importArgs.append(NEW_LINE);
        importArgs.append("         ignore      : if an artifact already exists its not imported and the process continues");
        importArgs.append(NEW_LINE);
        importArgs.append(NEW_LINE);
        importArgs.append("example: ");
        importArgs.append("" + IMPORT_SHORT_FLAG + " " + CONTENT_TYPE_FLAG + " results " + USER_FLAG +
                " user " + PASSWORD_FLAG + " userpassword " + FILE_FLAG +
                " result-file.xml " + SERVER_DESTINATION_DIRECTORY_FLAG +
                " /Users/username " + DUPLICATES_FLAG + " ignore");
        getLogger().debug(importArgs.toString());
    }

    /**
     * Page 2 of -h. It lists the four artifact content types and leaves results to page 4, since
     * run routes results to a different session method.
     */
    private void printExportCliArgs() {
        StringBuffer exportArgs = new StringBuffer();
        exportArgs.append("Export Artifacts");
        exportArgs.append(NEW_LINE);
        exportArgs.append(NEW_LINE);
        exportArgs.append("usage: ");
        exportArgs.append("[" + EXPORT_SHORT_FLAG + "] [" + CONTENT_TYPE_FLAG +
                " content] [" + USER_FLAG + " user] [" + PASSWORD_FLAG +
                " password] [" + PATTERN_MATCH_FLAG +
                " matching pattern] [" + FILE_FLAG + " file] [" +
                SERVER_DESTINATION_DIRECTORY_FLAG + " server directory] [" +
                RECURSION_FLAG + " recursive]");
        exportArgs.append(NEW_LINE);
        exportArgs.append(NEW_LINE);
        exportArgs.append("" + EXPORT_SHORT_FLAG +
                          "                   : indicates export service");
        exportArgs.append(NEW_LINE);
        exportArgs.append("" + CONTENT_TYPE_FLAG +
                          " content           : select artifact types for export");
        exportArgs.append(NEW_LINE);
        exportArgs.append(NEW_LINE);
        exportArgs.append("    " + CONTENT_TYPE_FLAG +
                          " options [all|definition|template|schedule]");
        exportArgs.append(NEW_LINE);
        exportArgs.append("    " + CONTENT_TYPE_FLAG +
                          " options shortcuts [a|def|t|s]");
        exportArgs.append(NEW_LINE);
        exportArgs.append("         all         : selects report definitions, report templates, schedules and folders");
        exportArgs.append(NEW_LINE);
        exportArgs.append("         definition  : selects report definitions and folders");
        exportArgs.append(NEW_LINE);
        exportArgs.append("         template    : selects report templates and folders");
        exportArgs.append(NEW_LINE);
        exportArgs.append("         schedule    : selects schedules and folders");
        exportArgs.append(NEW_LINE);
        exportArgs.append(NEW_LINE);
        exportArgs.append(USER_FLAG +
                          " user              : user that is invoking service");
        exportArgs.append(NEW_LINE);
        exportArgs.append(PASSWORD_FLAG +
                          " password          : password to authenticate user to service");
        exportArgs.append(NEW_LINE);
        exportArgs.append(PATTERN_MATCH_FLAG +
                          " matching pattern  : matching pattern for on artifact name");
        exportArgs.append(NEW_LINE);
        exportArgs.append(FILE_FLAG +
                          " file              : file name for exported artifacts");
        exportArgs.append(NEW_LINE);
        exportArgs.append(SERVER_DESTINATION_DIRECTORY_FLAG +
                          " server directory  : server directory from which to start export");
        exportArgs.append(NEW_LINE);
        exportArgs.append("Optional Flags");
        exportArgs.append(NEW_LINE);
        exportArgs.append(RECURSION_FLAG +
                          " recursive         : search recurively from root server directory");
        exportArgs.append(NEW_LINE);
        exportArgs.append(NEW_LINE);
        exportArgs.append("    " + RECURSION_FLAG + " options [true|false]");
        exportArgs.append(NEW_LINE);
        exportArgs.append(NEW_LINE);
        exportArgs.append("example: ");
        exportArgs.append("" + EXPORT_SHORT_FLAG + " " + CONTENT_TYPE_FLAG +
                          " all" + " " + USER_FLAG + " username " +
                          PASSWORD_FLAG + " userpassword " + PATTERN_MATCH_FLAG +
                          " '*' " + FILE_FLAG + " export_30.xml " +
                          SERVER_DESTINATION_DIRECTORY_FLAG +
                          " /Users/username " + RECURSION_FLAG + " true");
        exportArgs.append(NEW_LINE);
        getLogger().debug(exportArgs.toString());
    }

    /**
     * Page 1 of -h. It omits -c because run treats an import without -c as an artifact import.
     */
    private void printImportCliArgs() {
        StringBuffer importArgs = new StringBuffer();
        importArgs.append("Import Artifacts");
        importArgs.append(NEW_LINE);
        importArgs.append(NEW_LINE);
        importArgs.append("usage: ");
        importArgs.append("[" + IMPORT_SHORT_FLAG + "] [" + USER_FLAG +
                          " user] [" + PASSWORD_FLAG + " password] [" +
                          FILE_FLAG + " file/dir] [" +
                          SERVER_DESTINATION_DIRECTORY_FLAG +
                          " server directory] [" + DUPLICATES_FLAG +
                          " behaviour]");
        importArgs.append(NEW_LINE);
        importArgs.append(NEW_LINE);
        importArgs.append("" + IMPORT_SHORT_FLAG +
                          "                   : indicates import service");
        importArgs.append(NEW_LINE);
        importArgs.append(USER_FLAG +
                          " user              : user that is invoking service");
        importArgs.append(NEW_LINE);
        importArgs.append(PASSWORD_FLAG +
                          " password          : password to authenticate user to service");
        importArgs.append(NEW_LINE);
        importArgs.append(FILE_FLAG +
                          " file/dir          : file or directory of artifacts for import");
        importArgs.append(NEW_LINE);
        importArgs.append(SERVER_DESTINATION_DIRECTORY_FLAG +
                          " server directory  : destination on server that is root destination for imported artifacts");
        importArgs.append(NEW_LINE);
        importArgs.append(DUPLICATES_FLAG + " behaviour       : processing behaviour");
        importArgs.append(NEW_LINE);
        importArgs.append(NEW_LINE);
        importArgs.append("    " + DUPLICATES_FLAG +
                          " options [failonerror|overwrite|ignore]");
        importArgs.append(NEW_LINE);
        importArgs.append("         failonerror : fails and rollsbacks entire import process");
        importArgs.append(NEW_LINE);
        importArgs.append("         overwrite   : if an artifact already exists its overwritten");
        importArgs.append(NEW_LINE);
        importArgs.append("         ignore      : if an artifact already exists its not imported and the process continues");
        importArgs.append(NEW_LINE);
        importArgs.append(NEW_LINE);
        importArgs.append("example: ");
        importArgs.append("" + IMPORT_SHORT_FLAG + " " + USER_FLAG + " username " +
                          PASSWORD_FLAG + " userpassword " + FILE_FLAG +
                          " export_16.xml " + SERVER_DESTINATION_DIRECTORY_FLAG +
                          " /Users/username " + DUPLICATES_FLAG + " ignore");
        getLogger().debug(importArgs.toString());
    }
}
