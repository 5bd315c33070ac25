/*
 * Streams a report file from disk into an HTTP servlet response, after setting its content type
 * and an optional Content-Disposition header whose file name comes from the path. The public
 * viewReport overloads call setViewOptions first, so headers are set before any body is written.
 * pipeFileToStream then copies the file as characters through the response writer. getFileName
 * picks the download name: log files get a .txt suffix, and CSV files take a supplied name or one
 * read by DataParser. sentStream and readFile offer a whole-file variant that writes bytes.
 */
package com.jalnorex.prospect.web.monitor.cache.service.helper;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmIoUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * View TXT/CSV report helper.
 */
public final class ViewReport {
	
	private Log log = LogFactory.getLog(getClass());
	
	public boolean viewReport(HttpServletResponse res, String mimeType, String path, boolean needDownload, boolean needContentDisp) 
		throws LocalizedException
	{
		// A null name makes getFileName fall back to DataParser or to the path's last segment for
		// the download name.
		return viewReport(res, mimeType, path, null, needDownload, needContentDisp);
	}

	public boolean viewReport(HttpServletResponse res, String mimeType, String path, String name, boolean needDownload, boolean needContentDisp) 
		throws LocalizedException
	{
		// Headers are set before pipeFileToStream obtains the writer, because header changes made
		// after body output is committed are not sent.
		setViewOptions(res, mimeType, path, name, needDownload, needContentDisp);
		try{
			return pipeFileToStream(res, path);
		}catch(LocalizedException e){		
			log.error("exception=" + e.getMessage());					
			// Logs the message, then rethrows it wrapped in a new LocalizedException that keeps
			// the original as its cause.
			throw new LocalizedException(e.getMessage(), e);
		}
	}

	private void setViewOptions(HttpServletResponse res, String mimeType, String path, String name, boolean needDownload, boolean needContentDisp)
	{
		res.setContentType(mimeType);
		if(needDownload){
			// Download mode resets the response buffer before adding an attachment header. When
			// needDownload is false, needContentDisp alone adds an inline header, and with both
			// false no Content-Disposition is sent.
			res.reset();
			res.setHeader("Content-Disposition", "attachment;filename=\"" + getFileName(path, name) + "\";");
		}else if(needContentDisp){
			res.setHeader("Content-Disposition", "inline;filename=\"" + getFileName(path, name) + "\";");				
		}		
	}
		
	//send back the stream from the server to the client
	private boolean sentStream(HttpServletResponse res, String path)
		throws LocalizedException
	{
		ServletOutputStream outStream = null; 
		try{
			outStream = res.getOutputStream();
			// readFile returns the whole file as one string, so memory use grows with file size,
			// and getBytes encodes it with the platform default charset.
			outStream.write(readFile(path).getBytes());
			outStream.flush();
		}catch(IOException e){
			throw new LocalizedException(e.getMessage(), e);
		}finally{
			try{
				if(outStream != null) outStream.close();
			}catch(IOException e){
				throw new LocalizedException(e.getMessage(), e);
			}
		}
		return true;
	}
	
	//send back the stream from the server to the client
	private boolean pipeFileToStream(HttpServletResponse res, String path)
	throws LocalizedException
	{
		InputStream inStream = null; 
		ServletOutputStream outStream = null; 
		
		try{
			inStream = WmIoUtil.getFileInputStream(path);
			// InputStreamReader without a charset decodes the file with the platform default.
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inStream));
			// Copies in 8192-char chunks and flushes after each one, so the client receives data
			// as it is read. The loop ends when read returns -1 at end of file.
			char[] cBuf = new char[8192];
			int len;
			PrintWriter printWriter = res.getWriter();
			while ((len = bufferedReader.read(cBuf)) > 0) {
				printWriter.write(cBuf, 0, len);
				printWriter.flush();
			}
		}catch(IOException e){
			throw new LocalizedException(e.getMessage(), e);
		}finally{
			WmIoUtil.close(inStream);
			WmIoUtil.close(outStream);
		}
		return true;
	}
	
	private String getFileName(String path, String name) {
		// Turning backslashes into forward slashes lets lastIndexOf('/') find the last segment for
		// both Windows and Unix style paths.
		path = path.replace('\\','/');
		String str;
		// The test uses > 0, so a path that begins with '.log' is not treated as a log. Example:
		// 'C:\rpt\a.log' becomes 'C:/rpt/a.log', then 'C:/rpt/a.log.txt', and the text after the
		// last '/' is 'a.log.txt'.
		if (path.indexOf(".log") > 0) {
			str = path + ".txt";			
			return str.substring(path.lastIndexOf('/')+1);
		} else {	
			try {
				// The _Rollup.csv test comes before the plain .csv test because every rollup path
				// also contains '.csv'.
				if (path.indexOf("_Rollup.csv") > 0) {
					if (name != null)
					{
						return name + "_Rollup.csv";			
					}
					else
					{
						// If the DataParser lookup throws, the catch below logs it and the method
						// falls back to the path's last segment.
						String reportName = (new DataParser()).getReportName(path);
						return reportName + "_Rollup.csv";				
					}
				}else if (path.indexOf(".csv") > 0) {
					if (name != null)
					{
						return name + ".csv";
					}
					else 
					{
						String reportName = (new DataParser()).getReportName(path);
						return reportName + ".csv";
					}							
				}			
			} catch(Exception e) {
				log.error("Error happened while get report name: " + e.getMessage() );
			}		
			// Reached for paths that are neither log nor CSV, or when the name lookup failed.
			// Example: 'C:/rpt/x.pdf' gives 'x.pdf'.
			return  path.substring(path.lastIndexOf('/')+1);		
		}
	}
	
	private String readFile(String path) throws LocalizedException {
		
		StringBuffer sb = new StringBuffer();
		String line = null;
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader(new File(path));
			br = new BufferedReader(fr);
			while ((line = br.readLine()) != null) {
				// Each line is rejoined with CRLF whatever the source line ending was, so the last
				// line also gains a trailing CRLF.
				sb.append(line + "\r\n");
			}
			// An empty file yields a single space rather than an empty string.
			if (sb.toString().length() == 0)
					return " ";
			else	
					return sb.toString();
		} catch (IOException e) {
			throw new LocalizedException(e.getMessage(), e);
		}finally {
			try{
				if (fr != null) fr.close();
				if (br != null) br.close();
			}catch(IOException e){
				throw new LocalizedException(e.getMessage(), e);
			}
		}
	}	
}
