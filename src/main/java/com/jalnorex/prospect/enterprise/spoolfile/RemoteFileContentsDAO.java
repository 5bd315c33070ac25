/*
 * Fetches a named file from a remote data server and saves its content to a local path.
 * getFileContents logs in using the host and port taken from the data source and a user and
 * password read from system properties, passes the open connection to download, and closes it in a
 * finally block. download sends an XML query naming the file, streams the reply through the stream
 * from makeOutputStream into a temporary file, and renames that file to the destination.
 * Subclasses change the output stream or the query by overriding the protected builders.
 */
package com.jalnorex.prospect.enterprise.spoolfile;

import com.jalnorex.common.ipc.ConnectionFailure;
import com.jalnorex.common.ipc.DataServerConnection;
import com.jalnorex.common.ipc.FxDataServerAuthenticationFailure;
import com.jalnorex.common.ipc.FxDataServerLogin;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmIoUtil;
import com.jalnorex.common.util.WmXmlUtil;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.log4j.Logger;

public class RemoteFileContentsDAO 
{
   private int _portNo = -1;
   private String _hostName = null;

   protected WmDataSourceValue _dataSource = null;
   protected Logger _logger = LogHelper.getLogger(getClass());
   
   public RemoteFileContentsDAO(WmDataSourceValue dataSource)
   {
      final String methodName = "ReportFileContentsDAO::constructor";
      if (dataSource == null) {
         final String err = methodName + ": null datasource";
         _logger.error(err);
         throw new NullPointerException(err);
      }
      _dataSource = dataSource;
      // The host and port are checked here, so getFileContents never has to handle a missing
      // value; the port must also be numeric, or Integer.parseInt throws NumberFormatException.
      if (_dataSource.getHostName() == null) {
         final String err = methodName + " null hostname in datasource: " + _dataSource.getName();
         throw new NullPointerException(err);
      }
      if (_dataSource.getFxDsPort() == null) {
         final String err = methodName + " null port number in datasource: " + _dataSource.getName();
         throw new NullPointerException(err);
      }
      _hostName = _dataSource.getHostName();
      _portNo = Integer.parseInt(_dataSource.getFxDsPort());
   }

   public File getFileContents(String remoteFileName, String destination) 
   throws ConnectionFailure, FxDataServerAuthenticationFailure, RemoteDownloadException, NoRemoteFileException
   {
      if (remoteFileName == null) {
         throw new NullPointerException("RemoteFileContentsDAO: null remote file name");
      }
      if (destination == null) {
         throw new NullPointerException("RemoteFileContentsDAO: null destination");
      }
      
      File ret = null;
      DataServerConnection conn = null;
      OutputStream out = null;
      try
      {
         // Login failures propagate to the caller as ConnectionFailure or
         // FxDataServerAuthenticationFailure, and download is then not reached.
         conn = FxDataServerLogin.login(_hostName, _portNo, System.getProperty("ds.login.user", "system"),
                                        System.getProperty("ds.login.password", ""));
         ret = download(remoteFileName, destination, conn);
      }
      finally 
      {
         DataServerConnection.close(conn);
      }
      return ret;
   }
   
   protected File download(String remoteFileName, String destination, DataServerConnection conn)
   throws ConnectionFailure, RemoteDownloadException, NoRemoteFileException
   {
      // Writing first to a sibling file with a millisecond suffix keeps the destination untouched
      // until the download has finished; with destination "out.txt" at 12345 ms, the temporary
      // file is "out.txt_12345".
      String tmpFileName = destination + "_" + Long.toString(System.currentTimeMillis());

      File renamedFile = null;
      File tmpFile = new File(tmpFileName);
      OutputStream out = null;
      try 
      {
         _logger.info("downloading:" + remoteFileName);
         out = makeOutputStream(tmpFile);
         
         String query = makeQueryString(remoteFileName); 
         conn.send(query);
         conn.readToStream(out);
      }
      catch (IOException e)
      {
         WmIoUtil.delete(tmpFile);
         throw new RemoteDownloadException("RemoteFileContentsDAO"
                                              + "::download()"
                                              + e.getMessage()); 
      }
      finally 
      {
         // Closing here flushes the buffered, filtered stream to disk, which must happen before
         // the file length is checked.
         WmIoUtil.close(out);
      }
      
      // A missing remote file and an existing empty one both leave zero bytes after filtering, so
      // both cases end in NoRemoteFileException.
      if (tmpFile.length() == 0) {
         WmIoUtil.delete(tmpFile);
         final String err = "RemoteFileContentsDAO: no such remote file/empty file: " + remoteFileName;
         _logger.warn(err);
         throw new NoRemoteFileException(err);
      }
      
      renamedFile = new File(destination);
      tmpFile.renameTo(renamedFile);
      return renamedFile;
   }
   
   protected OutputStream makeOutputStream(File outFile) throws FileNotFoundException, IOException
   {
      // RawCDATAFilter passes only the text inside CDATA sections of the server reply, so the
      // saved file holds the content without the surrounding XML.
      return new RawCDATAFilter(new BufferedOutputStream(new FileOutputStream(outFile)));
   }

   protected String makeLoginString()
   {
      return "<QUERY Type='User'><LOGIN Name='system' Password=''/></QUERY>";
   }
   
   /**
    * The file name is run through WmXmlUtil.escapeCharacterEntities before it goes into the
    * double-quoted Value attribute; "rpt.txt" yields Value="rpt.txt" inside a download QUERY
    * element.
    */
   protected String makeQueryString(String fileName) {
      return new StringBuilder().append("<QUERY Type=\"system\" Id=\"download\">\n")
         .append("   <SET_VALUE Name=\"File\" Value=\"")
            .append(WmXmlUtil.escapeCharacterEntities(fileName))
            .append("\"/>\n")
         .append("</QUERY>\n")
         .toString();
   }


}
