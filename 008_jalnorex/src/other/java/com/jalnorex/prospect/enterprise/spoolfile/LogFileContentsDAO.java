/*
 * Remote log-file download that converts each LF to CR LF before the bytes reach disk.
 */
package com.jalnorex.prospect.enterprise.spoolfile;

import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public class LogFileContentsDAO extends RemoteFileContentsDAO {

    public LogFileContentsDAO(WmDataSourceValue dataSource) {

        super(dataSource);
    }

    @Override
    protected OutputStream makeOutputStream(File file) throws FileNotFoundException, IOException {

        // The conversion happens before the parent's CDATA filter sees the bytes.
        return new NewLineFilter(super.makeOutputStream(file));
    }
}
