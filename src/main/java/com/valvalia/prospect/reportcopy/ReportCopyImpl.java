/*
 * Copies each report file listed in the database for a prospect path into a new dated subdirectory
 * of the destination, optionally passing each through an XML transformer on the way. run checks
 * the destination, loads ReportCopyInfo rows through ReportCopyInfoDAO, creates the dated folder
 * and hands the rows to copyReports. copyReports picks each destination name and either copies the
 * file as is or calls transformReport, which reads the XML from a zip entry or a plain file and
 * writes the transformed output in the same form. A failure on one report does not stop the loop;
 * the first one is rethrown after every report has been tried.
 */
package com.valvalia.prospect.reportcopy;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * 
 * Code to run the copying of reports out to file-copies.
 * 
 * 
 */

public class ReportCopyImpl
{
	static Logger _logger = LogHelper.getLogger(ReportCopyImpl.class);

	Connection _connection;
	String _prospectPath;
	String _destDir;
	/**
	 * Files last modified before this time, in epoch milliseconds, are skipped; 0 keeps them all.
	 */
	long _mTime;
	boolean _transformReport;
	/**
	 * Replaced for each transformed report and also read by transformReport to log elapsed-time
	 * steps, so transformReport must only run after copyReports has started it.
	 */
	Timer timer;
	boolean _printStats;

	public ReportCopyImpl(Connection connection, String prospectPath, String destDir, boolean transformReport, boolean printStats)
	{
		_connection = connection;
		_prospectPath = prospectPath;
		_destDir = destDir;
		_transformReport = transformReport;
		_printStats = printStats;
	}

	public void setMTime(long mtime)
	{
		_mTime = mtime;
	}

	/**
	 * Destination base name: the report name passed through FileUtil.encodeFilename with ".xml"
	 * added; copyReports appends ".zip" for zipped sources.
	 */
	private String makeFilename(String name)
	{
		return FileUtil.encodeFilename(name) + ".xml";
	}

	protected void copyReports(ReportCopyInfo[] reports, File destDir) throws IOException
	{
		IOException xStored = null;
		for (int i = 0; i < reports.length; i++) {
			boolean gzipped = false;

			// Only the exact suffixes ".zip" and ".ZIP" mark a zipped source; a path ending in
			// ".Zip" is handled as a plain file.
			if (reports[i].getFilepath().endsWith(".zip") || reports[i].getFilepath().endsWith(".ZIP")) {
				gzipped = true;
			}

			String rvName = makeFilename(reports[i].getName());

			if (gzipped)
				rvName += ".zip";

			File source = new File(reports[i].getFilepath());
			if (!source.exists()) {
				_logger.warn(rvName + " deleted / removed");
			}
			else if (source.lastModified() < _mTime) {
				_logger.warn("   skip: " + rvName + " (before mtime).");
			}
			else {

				File dest = new File(destDir, rvName);
				try {
					// Errors inside transformReport are logged there; a failed transform removes
					// the destination and adds an exception to the stored one.
					if (_transformReport) {
						_logger.warn("transforming and copying: " + source + " " + dest);
						timer = new Timer();
						timer.start();
						if (!transformReport(source, dest, gzipped)) {
							dest.delete();
							throw new IOException("Transform failed: " + source);
						}
						// end and printStats are skipped when the transform fails, because the
						// throw leaves the block first.
						timer.end();
						timer.printStats(_printStats);
					}
					else {
						_logger.warn("copying: " + source + " " + dest);
						FileUtil.copyFile(source, dest);
					}
				}
				catch (IOException x) {
					// Only the first failure is kept; later ones are dropped so that every
					// remaining report is still tried.
					if (xStored == null) {
						xStored = x;
					}
				}
			}
		}

		if (xStored != null)
			throw xStored;
	}

	protected void run() throws IOException
	{
		ReportCopyInfo[] reports = null;
		File destRoot = new File(_destDir).getAbsoluteFile();
		// The path must exist and be a directory; otherwise the database is never read.
		if (!(destRoot.isDirectory() && destRoot.exists())) {
			String error = destRoot.getPath() + " is not a directory.";
			_logger.warn(error);
			throw new IOException(error);
		}

		try {
			reports = ReportCopyInfoDAO.readReports(_connection, _prospectPath);
			_logger.info("Read " + reports.length + " report objects.");
		}
		catch (SQLException x) {
			// A database error is logged and leaves reports null, so the run ends as "Nothing to
			// do" rather than failing.
			_logger.warn(x.getMessage());
		}

		if (reports == null || reports.length == 0) {
			_logger.warn("Nothing to do.");
		}
		else {
			Calendar cal = Calendar.getInstance();
			// The subdirectory name comes from the current date via FileUtil.datePath with "-" as
			// separator, so a second run on the same day reuses the existing folder.
			File destDir = new File(destRoot, FileUtil.datePath(cal, "-"));
			_logger.info("Making directory " + destDir.getAbsolutePath());
			if (!destDir.exists()) {
				destDir.mkdir();
			}
			copyReports(reports, destDir);
		}
	}

	/**
	 * Returns true only when the transform finished without an exception and all streams closed
	 * cleanly. Every exception is logged rather than thrown, and copyReports turns false into an
	 * IOException after deleting dest.
	 */
	private boolean transformReport(File source, File dest, boolean zippedFile)
	{
		InputStream in = null;
		ZipOutputStream zipout = null;
		OutputStream out = null;
		InputStream markableIn = null;
		ByteArrayInputStream markedBytes = null;
		ByteArrayOutputStream bytesOut = null;
		OutputStream transformedOut = null;
		InputStream transformedIn = null;
		ZipFile zipFile = null;
		boolean transformed = false;
		try {

			// The entry read from the source archive and the entry written to the new one share
			// this name, derived from the source file name: "r1.zip" gives "r1.xml".
			String fileEntry = getFileEntryName(source.getName());
			ReportCopyTransformer reportTf = new ReportCopySaxTransformer();
			if (zippedFile) {
				timer.printElapsedTimeSinceStart("Preparing to read from Zip file",_printStats);
				zipFile = new ZipFile(source);
				ZipEntry zipEntry = zipFile.getEntry(fileEntry);
				in = new BufferedInputStream(zipFile.getInputStream(zipEntry));

				timer.printElapsedTimeSinceStart("Preparing output file",_printStats);
				out = new BufferedOutputStream(new FileOutputStream(dest));
				zipout = new ZipOutputStream(out);
				// A mid-range deflate level on a new archive that holds a single entry.
				zipout.setLevel(6);
				ZipEntry entry = new ZipEntry(fileEntry);
				entry.setMethod(ZipEntry.DEFLATED);
				zipout.putNextEntry(entry);
				timer.printElapsedTimeSinceStart("prepared output file,going to transform",_printStats);
				reportTf.transformAndSaveReport(in, zipout);
				timer.printElapsedTimeSinceStart("After transform,preparing new zip file",_printStats);
			}
			else {
				in = new FileInputStream(source);
				// Plain sources get plain output; the PrintStream only wraps the file stream.
				out = new PrintStream(new FileOutputStream(dest));
				// no zipping, just uncompressed
				reportTf.transformAndSaveReport(in, out);
			}
			// Reached only when transformAndSaveReport returned normally.
			transformed = true;

		}
		catch (ZipException e) {
			_logger.warn(e.getMessage());
		}
		catch (IllegalStateException e) {
			_logger.warn(e.getMessage());
		}
		catch (IllegalArgumentException e) {
			_logger.warn(e.getMessage());
		}
		catch (FileNotFoundException e) {
			_logger.warn(e.getMessage());
		}
		catch (IOException e) {
			_logger.warn(e.getMessage());
		}
		catch (Exception e) {
			_logger.warn(e.getMessage());
		}
		finally {
			// The zip entry is closed before the zip stream so the archive is completed before the
			// underlying file stream is flushed and closed; any close error turns the result back
			// to false.
			try {
				if (in != null)
					in.close();
				if (zipFile != null)
					zipFile.close();
				if (zipout != null) {
					zipout.flush();
					if (zippedFile)
						zipout.closeEntry();
					zipout.close();
				}
				if (out != null) {
					out.flush();
					out.close();
				}
				if (markableIn != null)
					markableIn.close();
				if (markedBytes != null)
					markedBytes.close();
				if (bytesOut != null)
					bytesOut.close();

			}
			catch (IOException e) {
				transformed = false;
				_logger.warn(e.getMessage());
			}
		}
		return transformed;
	}
	/**
	 * Keeps the text up to and including the first dot and appends "xml": "a.b.zip" gives "a.xml",
	 * and a name with no dot gives just "xml" because indexOf returns -1.
	 */
	private String getFileEntryName(String srcFileName)
	{
		String rvName = srcFileName;
		if(srcFileName != null){
			int index = srcFileName.indexOf(".");
			rvName = srcFileName.substring(0, index+1) + "xml";
		}
		return  rvName;
	}
	void printTime(String comment)
	{
		System.out.println("Time : " + comment + "-----------");
		GregorianCalendar gc = new GregorianCalendar();
		int year = gc.get(Calendar.YEAR);
		int month = gc.get(Calendar.MONTH);
		int day = gc.get(Calendar.DATE);
		int hour = gc.get(Calendar.HOUR);
		int min = gc.get(Calendar.MINUTE);
		int sec = gc.get(Calendar.SECOND);
		int am = gc.get(Calendar.AM_PM);
		String amPm;
		if (am == Calendar.AM)
			amPm = " AM";
		else
			amPm = " PM";

		// Calendar.MONTH is zero-based, hence the +1. HOUR uses the 12-hour clock and no field is
		// zero-padded, so 21:05:03 prints as 9:5:3 PM and noon prints with hour 0.
		System.out.println((month + 1) + "/" + day + "/" + year + " " + hour + ":" + min + ":" + sec + amPm);
		System.out.println("---------------------" + "\n");

	}

	public static void printMemoryStats(String comment)
	{
		// Requests a collection first so the free figure is taken after garbage is reclaimed; used
		// memory is total minus free, in KB by integer division.
		System.gc();
		System.out.println("------" + comment + "------");
		Runtime runtime = Runtime.getRuntime();
		// This is totalMemory, meaning the heap allocated so far rather than the maximum.
		long totalMem = runtime.totalMemory() / 1024;
		long freeMem = runtime.freeMemory() / 1024;
		System.out.print("Total Memory in KB :");
		System.out.println(totalMem);
		System.out.print("Free Memory in KB :");
		System.out.println(freeMem);
		System.out.print("Current Memory in KB :");
		System.out.println(totalMem - freeMem);
		System.out.println("---------------------" + "\n");
	}

	void printTimeAndMem(String comment)
	{
		printTime(comment);
		printMemoryStats(comment);
	}
}
