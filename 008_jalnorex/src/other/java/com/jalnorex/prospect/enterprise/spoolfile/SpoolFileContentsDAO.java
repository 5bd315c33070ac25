package com.jalnorex.prospect.enterprise.spoolfile;

import com.jalnorex.common.util.LockedFileOutputStream;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Responsible for retrieving spool file contents from remote site.
 * 
 * The download uses an XML query of the form:
 * 
 * <QUERY Type="system" Id="download"> <SET_VALUE Name="File" Value="FILE_NAME"/> </QUERY>
 * 
 * 
 */
public class SpoolFileContentsDAO extends RemoteFileContentsDAO {

    /**
     * Downloads spool files, keeping only CDATA content.
     */
    public SpoolFileContentsDAO(WmDataSourceValue dataSource) {

        super(dataSource);
    }

    /**
     * This method declares a broad Exception, so callers must handle the DAO's checked exceptions
     * together.
     */
    public File getSpoolFileContents(String spoolFileName, String destination) throws Exception {

        return super.getFileContents(spoolFileName, destination);
    }

    /**
     * Constructs an OutputStream for writing the downloaded spool file.
     * 
     * @param file
     *            the local file to write to.
     * @return a RawCDATAFilter wrapping a locked BufferedOutputStream around the file.
     */
    @Override
    protected OutputStream makeOutputStream(File file) throws FileNotFoundException, IOException {

        // This builds the same stream chain as the parent method, so a change to one does not
        // carry over to the other.
        return new RawCDATAFilter(new BufferedOutputStream(new LockedFileOutputStream(new FileOutputStream(file))));
    }
}
