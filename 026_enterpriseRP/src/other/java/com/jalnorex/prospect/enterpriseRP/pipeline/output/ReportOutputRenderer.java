package com.jalnorex.prospect.enterpriseRP.pipeline.output;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmIoUtil;
import com.jalnorex.prospect.enterprise.xml.RenderingOptions;
import com.jalnorex.prospect.enterprise.xml.ResultSetRenderer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * Sends a result set through a ResultSetRenderer, either to the renderer itself or to a plain or
 * zipped file.
 */
public class ReportOutputRenderer {
    private Logger _logger = LogHelper.getLogger(getClass());
    /**
     * Renders the full report data
     */
    ResultSetRenderer _renderer;
    /**
     * File we're outputting to; only used when the renderer renders to a file.
     * If the file name ends with the zip or ZIP extension, then the generated file
     * will be a zip file with a single entry named the same as the file name without
     * extension with an extension of '.xml'
     */  
    String _fileName;

    /**
     * Config options that are passed to the renderer
     */
    RenderingOptions _options;
    
    /**
     * @param fileName The name of the file to render the result set to.
     * @param renderer The renderer used to process the full report
     * @param options Config options that are passed to the renderer 
     */
    public ReportOutputRenderer( String fileName, ResultSetRenderer renderer, RenderingOptions options) {
        _fileName = fileName;
        _renderer = renderer;
        _options = options;
    }

    /**
     * Processes the result set through the renderers
     * @param resultSet
     * @return number of rows processed
     * @throws LocalizedException
     */
    protected int processResultSet( ResultSet resultSet) throws LocalizedException {
    
        Writer stream = null;

        if (_logger.isDebugEnabled()) {
            _logger.debug( "Processing results using " + _renderer.getClass());
        }
            
        int rows = 0;

        try {
            // Renderers that do not write to a file get a null writer, so _fileName is not used.
            if (false == _renderer.isRenderingToFile()) {
                rows = _renderer.render( null, resultSet, _options);
            } else {
                File outputFile = new File(_fileName);
                String fname = outputFile.getName();
                ZipOutputStream zipStream = null;

                // Only the exact lower or upper case extension is matched; a mixed-case ".Zip"
                // gives a plain text file with that name.
                if (fname.endsWith(".zip") || fname.endsWith(".ZIP")) {
                    zipStream = new ZipOutputStream(new FileOutputStream(outputFile));
                    // Strips the four characters of ".zip", so "out.zip" holds one entry
                    // "out.xml".
                    String originalName = fname.substring(0, fname.length()-4);
                        
                    zipStream.putNextEntry( new ZipEntry(originalName + ".xml"));
                    // The writer uses the platform default charset, as the FileWriter below does.
                    stream = new OutputStreamWriter(zipStream);
                    
                } else {
                    // A 64 KB buffer reduces the number of writes for large reports.
                    stream = new BufferedWriter(new FileWriter(outputFile), 65536);
                }

                rows = _renderer.render( stream, resultSet, _options);

                if (zipStream == null) {
                } else {
                    // push buffered characters into the entry before closing it
                    stream.flush();
                    // The entry is closed here; the zip itself is finished when the writer is
                    // closed in the finally block.
                    zipStream.closeEntry();
                }
            }
            
        } catch (IOException ex) {
        	// Both I/O and SQL failures map to the same localized message key.
        	throw new LocalizedException( "report.output.failed", ex);
        } catch (SQLException ex) {
        	throw new LocalizedException( "report.output.failed", ex);
        } finally{
            WmIoUtil.close( stream);
        }
        return rows;
    }

}
