package com.jalnorex.prospect.enterprise.spoolfile;

import com.jalnorex.common.ipc.ConnectionFailure;
import com.jalnorex.common.ipc.DataServerConnection;
import com.jalnorex.common.ipc.FxDataServerAuthenticationFailure;
import com.jalnorex.common.ipc.FxDataServerLogin;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LockedFileOutputStream;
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

/**
 * Responsible for retrieving file contents from remote site.
 * 
 * The download uses an XML query of the form:
 * 
 * <QUERY Type="system" Id="download"> <SET_VALUE Name="File" Value="FILE_NAME"/> </QUERY>
 * 
 * 
 */
public class RemoteFileContentsDAO {

    /**
     * Host and port are taken from the data source once, at construction.
     */
    private int _portNo = -1;
    private String _hostName = null;
    protected WmDataSourceValue _dataSource = null;
    protected Logger _logger = LogHelper.getLogger(getClass());

    public RemoteFileContentsDAO(WmDataSourceValue dataSource) {

        String PROC = "ReportFileContentsDAO::constructor";

        if (dataSource == null) {
            String errMsg = PROC + ": null datasource";
            _logger.error(errMsg);
            throw new NullPointerException(errMsg);
        }

        _dataSource = dataSource;

        if (_dataSource.getHostName() == null) {
            String errMsg = PROC + " null hostname in datasource: " + _dataSource.getName();
            throw new NullPointerException(errMsg);
        }

        // A port that is present but not numeric throws NumberFormatException from parseInt.
        if (_dataSource.getFxDsPort() == null) {
            String errMsg = PROC + " null port number in datasource: " + _dataSource.getName();
            throw new NullPointerException(errMsg);
        }

        _hostName = _dataSource.getHostName();
        _portNo = Integer.parseInt(_dataSource.getFxDsPort());
    }

    /**
     * Retrieves and downloads the specified fileName as a local file.
     * 
     * @param fileName
     *            the remote file (host-specific path name).
     * @return a local file containing the file contents downloaded from the server.
     * @param destination
     *            the local path name of destination to download into. A null destination is not allowed.
     * @throws NullPointerException
     *             when either fileName or destination are null.
     */
    public File getFileContents(String fileName, String destination) throws ConnectionFailure,
            FxDataServerAuthenticationFailure, RemoteDownloadException, NoRemoteFileException {

        if (fileName == null) {
            throw new NullPointerException("RemoteFileContentsDAO: null remote file name");
        }

        if (destination == null) {
            throw new NullPointerException("RemoteFileContentsDAO: null destination");
        }

        DataServerConnection fxConn = null;
        File fpath = null;

        try {
            // Logs in with the account the settings ds.login.user and ds.login.password name
            // ("system" with an empty password when unset). A fresh connection is made for each
            // download and always closed.
            fxConn = FxDataServerLogin.login(_hostName, _portNo, System.getProperty("ds.login.user", "system"),
                    System.getProperty("ds.login.password", ""));

            return download(fileName, destination, fxConn);

        }
        finally {

            DataServerConnection.close(fxConn);
        }
    }

    /**
     * Reads fileName contents from a Prospect server, and copies them into the destination local file.
     * 
     * Note that fxConn connection must already be established when this function is called.
     * 
     * @return a local file whose name is destination. The local file contains exactly the file
     *         specified.
     * @param fileName
     *            (server-specific) path name in Prospect server on dataSource server.
     * @param destination
     *            a destination file name. The destination file parent directory must exist.
     * @param fxConn
     *            valid connection to Prospect
     * @throws ConnectionFailure
     *             when the connection to the server fails.
     * @throws RemoteDownloadException
     *             when the download fails with an I/O error.
     * @throws NoRemoteFileException
     *             if there is no content retrieved from the remote server
     */
    protected File download(String fileName, String destination, DataServerConnection fxConn) throws ConnectionFailure,
            RemoteDownloadException, NoRemoteFileException {

        // Any existing file at destination is overwritten.
        File result = new File(destination);
        OutputStream fout = null;

        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("downloading:" + fileName);
            }

            fout = makeOutputStream(result);
            fxConn.send(makeQueryString(fileName));
            fxConn.readToStream(fout);

        }
        catch (IOException ex) {
            // A partly written file is deleted so a failed download leaves no output behind.
            WmIoUtil.delete(result);
            throw new RemoteDownloadException("RemoteFileContentsDAO::download()" + ex.getMessage());
        }

        finally {
            WmIoUtil.close(fout);
        }

        // empty result: remote file missing or empty
        if (result.length() == 0) {
            WmIoUtil.delete(result);
            String msg = "RemoteFileContentsDAO: no such remote file/empty file: " + fileName;
            _logger.warn(msg);
            throw new NoRemoteFileException(msg);
        }

        return result;
    }

    /**
     * Constructs an OutputStream for writing the downloaded contents.
     * 
     * @param file
     *            the local file to write to.
     * @return a RawCDATAFilter wrapping a locked BufferedOutputStream around the file.
     */
    protected OutputStream makeOutputStream(File file) throws FileNotFoundException, IOException {

        // The stream is built as file, then lock, then buffer, then CDATA filter, so only
        // extracted CDATA content reaches the buffer.
        return new RawCDATAFilter(new BufferedOutputStream(new LockedFileOutputStream(new FileOutputStream(file))));
    }

    /**
     * Produces a query block for initial connection to prospect server.
     * 
     * @return standard login block for prospect.
     */
    protected String makeLoginString() {

        return "<QUERY Type='User'><LOGIN Name='system' Password=''/></QUERY>";
    }

    /**
     * Produces a query block to retrieve a file.
     * 
     * @param fileName
     *            name of the remote site file to request.
     * @return XML query.
     */
    protected String makeQueryString(String fileName) {

        // The file name is escaped so quotes or angle brackets cannot break the attribute.
        return new StringBuilder().append(
                "<QUERY Type=\"system\" Id=\"download\">\n   <SET_VALUE Name=\"File\" Value=\"").append(
                WmXmlUtil.escapeCharacterEntities(fileName)).append("\"/>\n").append("</QUERY>\n").toString();
    }
}
