/*
 * Holds one report result's export settings and outcome, and carries out the export: mailing a
 * notice with download links, writing the result as a zip into a destination directory, or both.
 * Callers fill the fields through setters, then call sendMail and/or downloadResult, which record
 * their outcome in mail_ok and download_ok. buildStatus turns those flags and the enabled options
 * into a status string but does not store it; hasError reads only the value given to setStatus.
 * downloadResult finds the stored document by result id, converts it to CSV or Excel through
 * ReportConversion (or takes an existing XML file), and passes the file to createZip, which writes
 * destination/<name>.zip.
 */
package com.jalnorex.prospect.enterprise.agent.reportExport;

import com.jalnorex.common.ReportExportConstants;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.SendMail;
import com.jalnorex.common.util.WmIoUtil;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResultsPk;
import com.jalnorex.prospect.enterprise.common.ReportConversion;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.mail.MessagingException;

import org.apache.log4j.Logger;

public class ReportExportRecord implements Serializable, ReportExportConstants {

    private static final long serialVersionUID = -7245160651254610438L;

    /**
     * Result id used to build the primary key in downloadResult and the checkedFileKeys value in
     * the mail links; the default 0 passes the non-negative check there.
     */
    private int report_res_id = 0;

    private String format_type;

    private String email_addr;

    private String destination;

    private boolean email_enabled;

    private boolean auto_down_enabled;

    private String file_name;

    /**
     * Starts true, so before sendMail runs, buildStatus counts the mail as sent.
     */
    private boolean mail_ok = true;

    /**
     * Starts true and is cleared only inside downloadResult, so an auto-download that never ran
     * still counts as successful.
     */
    private boolean download_ok = true;

    private String report_result_name;

    private String status;

    private String failureMessage;

    private String failureTimeString;

    /**
     * Chooses between the link mail and the failure-text mail in both sendMail methods.
     */
    private boolean report_ok = true;

    /**
     * Template whose ${...} placeholders are filled by buildLink; the same template serves all
     * five format links.
     */
    private static String link = "<a href =" +
	"'http://${host_name}:${port_name}/pweb/BrowseFileOperations.do?actionString=ViewMailResult&viewType=${view_type}&checkedFileKeys=${report_result_id}&enterprise=true'>${link}</a>";

    /**
     * Indexed only through the four constants below, so their order must match these strings.
     */
    private static final String[] resultsProcessed = { "processed", "not processed", "email failure",
	    "download failure" };

    private static final int resultProcessedValue = 0;

    private static final int resultNotProcessedValue = 1;

    private static final int resultEmailMissingValue = 2;

    private static final int resultDownloadMissingValue = 3;

    private static final Logger _logger = LogHelper.getLogger(ReportExportRecord.class);

    // want to check if downloading ok
    public boolean isUpdateDestinationNeeded() {
	// Because download_ok starts true, this is also true when auto-download is enabled but
	// downloadResult has not run yet.
	return isAutoDownEnabled() && isDownloadOk();
    }

    public String getProcessedStatusString() {
	return resultsProcessed[resultProcessedValue];
    }

    public String getNotProcessedStatusString() {
	return resultsProcessed[resultNotProcessedValue];
    }

    public String getEmailMissingStatusString() {
	return resultsProcessed[resultEmailMissingValue];
    }

    public String getDownloadMissingStatusString() {
	return resultsProcessed[resultDownloadMissingValue];
    }

    private String getStatus(int result) {
	return resultsProcessed[result];
    }

    // this method will not set the status, only will
    // return status.
    public String buildStatus() {
	// Checks both options first so a partial failure can be reported. Example: both enabled, mail
	// failed, download ok gives "email failure". With neither option enabled the result is
	// "processed".
	if (isEmailEnabled() && isAutoDownEnabled()) {
	    if (isMailOk() && isDownloadOk()) {
		return getStatus(resultProcessedValue);
	    } else if (isMailOk()) {
		return getStatus(resultDownloadMissingValue);
	    } else if (isDownloadOk()) {
		return getStatus(resultEmailMissingValue);
	    } else {
		return getStatus(resultNotProcessedValue);
	    }
	} else if (isEmailEnabled()) {
	    if (isMailOk()) {
		return getStatus(resultProcessedValue);
	    } else {
		return getStatus(resultNotProcessedValue);
	    }
	} else if (isAutoDownEnabled()) {
	    if (isDownloadOk()) {
		return getStatus(resultProcessedValue);
	    } else {
		return getStatus(resultNotProcessedValue);
	    }
	} else {
	    return getStatus(resultProcessedValue);
	}
    }

    public boolean hasError() {
	// Compares the stored status, not buildStatus, so setStatus must have been called first; any
	// status other than "processed" counts as an error.
	if (getStatus().equals(resultsProcessed[resultProcessedValue])) {
	    return false;
	} else
	    return true;
    }

    public boolean isReportOk() {
	return report_ok;
    }

    public void setReportOk(boolean report_ok) {
	this.report_ok = report_ok;
    }

    /**
     * A record with neither email nor auto-download enabled has nothing to do.
     */
    public boolean isToProcess() {
	return email_enabled || auto_down_enabled;
    }

    public boolean isEmailEnabled() {
	return email_enabled;
    }

    public void setEmailEnabled(boolean email) {
	this.email_enabled = email;
    }

    public boolean isAutoDownEnabled() {
	return auto_down_enabled;
    }

    public void setAutoDownEnabled(boolean auto_down) {
	this.auto_down_enabled = auto_down;
    }

    public String getStatus() {
	return status;
    }

    public void setStatus(String status) {
	this.status = status;
    }

    public String getReport_result_name() {
	return report_result_name;
    }

    public void setReport_result_name(String report_result_name) {
	this.report_result_name = report_result_name;
    }

    public int getReport_res_id() {
	return report_res_id;
    }

    public void setReport_res_id(int report_res_id) {
	this.report_res_id = report_res_id;
    }

    public String getFormat_type() {
	return format_type;
    }

    public void setFormat_type(String format_type) {
	this.format_type = format_type;
    }

    public String getEmail_addr() {
	return email_addr;
    }

    public void setEmail_addr(String email_addr) {
	this.email_addr = email_addr;
    }

    public String getDestination() {
	return destination;
    }

    public void setDestination(String destination) {
	this.destination = destination;
    }

    public String getFile_name() {
	return file_name;
    }

    public void setFile_name(String file_name) {
	this.file_name = file_name;
    }

    public String getFailureMessage() {
	return failureMessage;
    }

    public void setFailureMessage(String failureMessage) {
	this.failureMessage = failureMessage;
    }

    public String getFailureTimeString() {
	return failureTimeString;
    }

    public void setFailureTimeString(String failureTimeString) {
	this.failureTimeString = failureTimeString;
    }

    public void sendMail() {
	// crear el objeto sendEmail con los mails, email etc....
	try {
	    // The body is built before mail_ok is reset. An UnknownHostException from the local host
	    // lookup in the success body is therefore caught below and marks the mail as failed.
	    SendMail send_mail = new SendMail(report_ok ? getEmailSuccessMessage() : getEmailFailureMessage(),
		    getEmailSubject(), email_addr);
	    // Reset before posting so an earlier failure does not stick when this attempt succeeds.
	    mail_ok = true;
	    send_mail.postMail();
	} catch (MessagingException mex) {
	    mail_ok = false;
	    _logger.error("sendSuccessMail: MessagingException exception " + mex.getMessage()
		    + " sending report results for" + report_result_name);

	} catch (UnknownHostException uhe) {
	    mail_ok = false;
	    _logger.error("sendSuccessMail: UnknownHostException exception " + uhe.getMessage()
		    + " sending report results for" + report_result_name);
	}
    }

    /**
     * Same as sendMail() over the configured SMTP server, but does not log UnknownHostException.
     * SendMail sends to one recipient only: the cc, bcc, reply-to, sender and attachment are not
     * passed on.
     */
    public void sendMail(String mail_cc, String mail_bcc, String mail_replyTo, String mail_from, String mail_attachment) {
	try {
	    SendMail send_mail = new SendMail((report_ok ? getEmailSuccessMessage() : getEmailFailureMessage()),
		    getEmailSubject(), this.email_addr);
	    mail_ok = true;
	    send_mail.postMail();
	} catch (MessagingException mex) {
	    mail_ok = false;
	    System.out.print("error ... " + mex.getMessage());
	} catch (UnknownHostException uhe) {
	    mail_ok = false;
	}
    }

    public boolean isMailOk() {
	return mail_ok;
    }

    public boolean isDownloadOk() {
	return download_ok;
    }

    public void downloadResult() throws IOException {
	WmDocument document = null;

	// A negative id is rejected before any lookup. A LocalizedException from the lookup is wrapped
	// as an IOException with the id.
	if (report_res_id >= 0) {
	    try {
		WmReportResultsPk reportPk = new WmReportResultsPk(report_res_id);
		document = WmFolderManagerImpl.getInstance().getDocumentByForeignKey(reportPk);
	    } catch (LocalizedException lex) {
		throw new IOException("downloadResult: no document for report result id:" + report_res_id, lex);
	    }
	} else
	    throw new IOException("downloadResult:\ufffdno\ufffdsuch\ufffdreport result id:\ufffd" + report_res_id);
	// This document key, not report_res_id, is what the CSV and Excel converters read the result
	// XML by.
	int key = document.getKey().getId();

	boolean withRollups = false;
	// Rollups are chosen by the substring "with rollups" anywhere in format_type, so "CSV with
	// rollups" and "Excel with rollups" both set it.
	if (format_type.indexOf("with rollups") < 0) {
	    // filetype without rollups
	    withRollups = false;
	} else {
	    // fileytpe with rollups.
	    withRollups = true;
	}

	File downloadAux = new File(destination);

	// An existing destination only has to be writable. Otherwise the loop climbs to the nearest
	// existing ancestor, which must be a writable directory before the missing levels, destination
	// included, are made as directories.
	if (downloadAux.exists()) {
	    if (downloadAux.canWrite() == false) {
		throw new IOException("downloadResult: destionation file is unwritable:" + file_name);
	    }
	} else {
	    // see if this is a file name in a good place to create.
	    // see if the directory where the ParName is is created and is
	    // writable

	    File parentDirectory = downloadAux.getParentFile();
	    while (parentDirectory != null && !parentDirectory.exists()) {
		parentDirectory = parentDirectory.getParentFile();
	    }
	    if (parentDirectory == null)
		throw new IOException("downloadResult: destionation file directory is not valid:" + file_name);
	    if (parentDirectory.isDirectory() == false)
		throw new IOException("downloadResult: destionation file path is not valid:" + file_name);
	    if (parentDirectory.canWrite() == false) {
		throw new IOException(
			"downloadResult: destionation file directory cannot be written:" + file_name);
	    }
	    // Creates destination itself as a directory, because createZip writes the zip inside it.
	    downloadAux.mkdirs();

	}

	File attachmentsFile = null;

	// Cleared before conversion so that any exception from here on leaves the download marked as
	// failed; it is set true only after the zip is written.
	download_ok = false;

	// XML needs an exact match and uses the already-written file_name. CSV and Excel match as
	// substrings, and CSV is tested first. Any other format leaves attachmentsFile null and ends
	// in the "file not found" exception.
	if (format_type.equals("XML")) {
	    // in this case the file has been already created.
	    attachmentsFile = new File(file_name);
	    // no parsing needed.

	} else if (format_type.indexOf("CSV") >= 0) {
	    // the document key is used to extract the report result xml.
	    ReportConversion reportConversion = new ReportConversion();
	    attachmentsFile = reportConversion.convertXMLtoCSV(key, withRollups);
	} else if (format_type.indexOf("Excel") >= 0) {

	    ReportConversion reportConversion = new ReportConversion();
	    attachmentsFile = reportConversion.convertXMLtoXLS(key, withRollups);
	}

	String fileZipDownloaded = null;
	if (attachmentsFile != null) {
	    try {
		fileZipDownloaded = createZip(attachmentsFile);
	    } catch (IOException ex) {
		// The zip error is replaced by a new IOException naming the report, without the original
		// as cause.
		throw new IOException("downloadResult: zip not created:" + this.report_result_name);
	    }
	    download_ok = true;

	    // From here on destination holds the zip file path instead of the directory it was written
	    // to.
	    this.setDestination(fileZipDownloaded);
	} else {
	    throw new IOException("downloadResult: file not found:" + file_name);
	}
    }

    @Override
    public int hashCode() {
	// Boolean fields add 1231 or 1237, the same values Boolean.hashCode uses. status, destination,
	// mail_ok and download_ok change during normal use, so a record's hash changes after sendMail,
	// downloadResult or setStatus.
	final int prime = 31;
	int result = 1;
	result = prime * result + (auto_down_enabled ? 1231 : 1237);
	result = prime * result + ((destination == null) ? 0 : destination.hashCode());
	result = prime * result + (download_ok ? 1231 : 1237);
	result = prime * result + ((email_addr == null) ? 0 : email_addr.hashCode());
	result = prime * result + (email_enabled ? 1231 : 1237);
	result = prime * result + ((file_name == null) ? 0 : file_name.hashCode());
	result = prime * result + ((format_type == null) ? 0 : format_type.hashCode());
	result = prime * result + (mail_ok ? 1231 : 1237);
	result = prime * result + report_res_id;
	result = prime * result + ((report_result_name == null) ? 0 : report_result_name.hashCode());
	result = prime * result + ((status == null) ? 0 : status.hashCode());
	return result;
    }

    @Override
    public boolean equals(Object obj) {
	// Compares the same eleven fields as hashCode; report_ok, failureMessage and failureTimeString
	// take no part in equality.
	if (this == obj)
	    return true;
	if (obj == null)
	    return false;
	if (!(obj instanceof ReportExportRecord))
	    return false;
	ReportExportRecord other = (ReportExportRecord) obj;
	if (auto_down_enabled != other.auto_down_enabled)
	    return false;
	if (destination == null) {
	    if (other.destination != null)
		return false;
	} else if (!destination.equals(other.destination))
	    return false;
	if (download_ok != other.download_ok)
	    return false;
	if (email_addr == null) {
	    if (other.email_addr != null)
		return false;
	} else if (!email_addr.equals(other.email_addr))
	    return false;
	if (email_enabled != other.email_enabled)
	    return false;
	if (file_name == null) {
	    if (other.file_name != null)
		return false;
	} else if (!file_name.equals(other.file_name))
	    return false;
	if (format_type == null) {
	    if (other.format_type != null)
		return false;
	} else if (!format_type.equals(other.format_type))
	    return false;
	if (mail_ok != other.mail_ok)
	    return false;
	if (report_res_id != other.report_res_id)
	    return false;
	if (report_result_name == null) {
	    if (other.report_result_name != null)
		return false;
	} else if (!report_result_name.equals(other.report_result_name))
	    return false;
	if (status == null) {
	    if (other.status != null)
		return false;
	} else if (!status.equals(other.status))
	    return false;
	return true;
    }

    private String getEmailSubject() {
	String message = "Prospect Report Result for ${report_name}.";
	// The report name is quoted, so a '$' or '\' in it is kept as written.
	return message.replaceAll("\\$\\{report_name\\}",
		java.util.regex.Matcher.quoteReplacement(this.report_result_name));
    }

    private String buildLink(String host_name, String port_name, int report_result_id, String view_type,
	    String final_link) {
	// Each value goes through replaceAll unquoted, so '$' or '\' in any argument has a
	// regex-replacement effect.
	return link.replaceAll("\\$\\{host_name\\}", host_name).replaceAll("\\$\\{port_name\\}", port_name)
		.replaceAll("\\$\\{view_type\\}", view_type)
		.replaceAll("\\$\\{report_result_id\\}", Integer.toString(report_result_id))
		.replaceAll("\\$\\{link\\}", final_link);
    }

    private String getEmailSuccessMessage() throws UnknownHostException {
	// Links point at this machine's IP address. The port comes from the web.http.port system
	// property and falls back to 8080 when it is missing or empty.
	String host_name = InetAddress.getLocalHost().getHostAddress();
	String port_name = System.getProperty("web.http.port");
	if (port_name == null || port_name.length() < 1)
	    port_name = "8080";

	// Builds one link per download format; each carries the result id and a view type naming the
	// format.
	String link_CSV_with_rollups = buildLink(host_name, port_name, report_res_id, "MAIL_CSV_WITH_ROLLUP",
		"CSV (with rollups)");
	String link_CSV = buildLink(host_name, port_name, report_res_id, "MAIL_CSV", "CSV (without rollups)");
	String link_Excel_with_rollups = buildLink(host_name, port_name, report_res_id, "MAIL_EXCEL_WITH_ROLLUP",
		"Excel (with rollups)");
	String link_Excel = buildLink(host_name, port_name, report_res_id, "MAIL_EXCEL", "Excel (without rollups)");
	String link_XML = buildLink(host_name, port_name, report_res_id, "MAIL_XML", "XML");
	StringBuffer sb = new StringBuffer();
	sb.append("<html> Result for the report ");
	sb.append(report_result_name);
	sb.append(".<br> Please select format to download the report result:<br>");
	sb.append(link_CSV_with_rollups);
	sb.append(" <br>");
	sb.append(link_CSV);
	sb.append(" <br>");
	sb.append(link_Excel_with_rollups);
	sb.append(" <br>");
	sb.append(link_Excel);
	sb.append(" <br>");
	sb.append(link_XML);
	sb.append("</html>");

	return sb.toString();

    }

    /**
     * Inserts failureTimeString and failureMessage as given. When they were never set, the text
     * shows "null".
     */
    private String getEmailFailureMessage() throws UnknownHostException {
	StringBuffer sb = new StringBuffer();
	sb.append("The report \"");
	sb.append(report_result_name);
	sb.append("\" ran at ");
	sb.append(failureTimeString);
	sb.append(" and failed with the following status message: ");
	sb.append(failureMessage);
	return sb.toString();
    }

    public String createZip(File sourceFile) throws IOException {
	StringBuffer sb = new StringBuffer();
	java.io.Reader sourceReader = null;
	java.io.BufferedReader fileReader = null;
	java.util.zip.ZipOutputStream zos = null;
	java.util.zip.ZipEntry zipEntry = null;
	java.io.FileOutputStream fos = null;
	java.io.OutputStream zipOut = null;

	// The source must be an existing, readable regular file; each failed check throws with the
	// file's name.
	if (!sourceFile.exists()) {
	    throw new IOException("createZip:\ufffdno\ufffdsuch\ufffdsource\ufffdfile:\ufffd" + sourceFile.getName());
	}
	if (!sourceFile.isFile()) {
	    throw new IOException(
		    "createZip:\ufffdcan't\ufffdcopy\ufffddirectory: " + sourceFile.getName());
	}
	if (sourceFile.canRead() == false) {
	    throw new IOException(
		    "createZip:\ufffdsource\ufffdfile\ufffdis\ufffdunreadable: " + sourceFile.getName());
	}
	try {
	    // The entry is named after the report result, with an extension chosen by the same format
	    // tests as downloadResult. A format matching none of them gets no extension.
	    String entryName = report_result_name;
	    fileReader = new java.io.BufferedReader(new java.io.InputStreamReader(
		    com.jalnorex.common.util.WmIoUtil.getFileInputStream(sourceFile)));

	    if (format_type.equals("XML"))
		entryName = entryName + ".xml";
	    else if (format_type.indexOf("CSV") >= 0)
		entryName = entryName + ".csv";
	    else if (format_type.indexOf("Excel") >= 0)
		entryName = entryName + ".xls";

	    // Swaps characters in the entry name. Example: "Sales: Q1 [EU]" as CSV becomes "Sales_ Q1
	    // (EU).csv".
	    entryName = entryName.replace(':', '_').replace('[', '(').replace(']', ')');

	    zipEntry = new java.util.zip.ZipEntry(entryName);
	    String tempString = null;
	    // Excel output is binary, so it skips the line-based read. The reader above is still
	    // opened for it and is closed in the finally block.
	    boolean excel = format_type.indexOf("Excel") >= 0;
	    // Reads a CSV or XML file as text in the platform charset and rewrites every line ending as
	    // CRLF; an Excel file is binary and is copied byte for byte below.
	    while (!excel && (tempString = fileReader.readLine()) != null) {
		sb.append(tempString + "\r\n");
	    }

	    String outputString;
	    // An empty CSV or XML source still yields a one-space entry, so such a zip is never written
	    // with an empty entry.
	    if (sb.toString().length() == 0) {
		outputString = " ";
	    } else {
		outputString = sb.toString();
	    }

	    // see if there is already a report file in the destiny, if there
	    // is,
	    // replace it,
	    // name of the file will be the report result name.
	    String downloadedFileZipName = destination + "/" + report_result_name + ".zip";

	    // The swap covers the whole path, destination included. Example: destination "/out" and
	    // name "a:b" give "/out/a_b.zip". FileOutputStream overwrites any existing file at that
	    // path.
	    downloadedFileZipName = downloadedFileZipName.replace(':', '_').replace('[', '(').replace(']', ')');
	    fos = new FileOutputStream(downloadedFileZipName);
	    zipOut = new java.io.BufferedOutputStream(fos);
	    zos = new java.util.zip.ZipOutputStream(zipOut);
	    zos.putNextEntry(zipEntry);
	    // Text bytes use the platform default charset. Closing zos in the finally block finishes the
	    // entry and the archive.
	    zos.write(excel ? java.nio.file.Files.readAllBytes(sourceFile.toPath()) : outputString.getBytes());

	    return downloadedFileZipName;
	} catch (IOException ex) {
	    // Any I/O failure while reading or writing is rethrown with only the source file's name,
	    // dropping the original cause.
	    throw new IOException("createZip:\ufffderror\ufffdin\ufffdzip:\ufffd" + sourceFile.getName());
	} finally {

	    // Closing zos also closes the buffered and file streams under it, so fos is closed a
	    // second time after it. sourceReader is never assigned and stays null.
	    WmIoUtil.close(zos);
	    WmIoUtil.close(sourceReader);
	    WmIoUtil.close(fileReader);
	    WmIoUtil.close(fos);
	}
    }
}
