package com.jalnorex.prospect.enterpriseRP.pipeline.output;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmIoUtil;
import com.jalnorex.prospect.enterprise.xml.OutputRenderingOptions;
import com.jalnorex.prospect.enterprise.xml.ResultSetRenderer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * Render a query to a file, or straight to the renderer when it does not render to a file.
 */
public class ReportOutputRenderer {

    private static final Logger _logger = LogHelper.getLogger(ReportOutputRenderer.class);
    
    
    ResultSetRenderer _renderer;
    String _fileName;
    OutputRenderingOptions _options;



    /**
     * Construct an output renderer.
     * @param fileName output location.
     * @param renderer result set renderer.
     */
    public ReportOutputRenderer(String fileName, ResultSetRenderer renderer, OutputRenderingOptions options ) {
        _fileName = fileName;
        _renderer = renderer;
        _options = options;
        
    } // ReportOutputRenderer
    
    
    /**
     * Process the results.
     * @param rs resultset.
     * @throws LocalizedException
     */
    protected int processResultSet(ResultSet rs ) throws LocalizedException {
        if ( _logger.isDebugEnabled()) {
            _logger.debug("Processing results - saving using char encoding: " + _options.getEncoding() );
        }
        
        Writer bw = null;
        ZipOutputStream zipStream = null;
        try {
            // Renderers that do not write to a file get a null writer, so _fileName is not used.
            if ( !_renderer.isRenderingToFile() ) {
                return _renderer.render(null, rs, _options);
            }

            File outputFile = new File(_fileName);
            String zipName = outputFile.getName();
            // A name ending in .zip or .ZIP writes one zip entry named after the file with .xml,
            // e.g. "out.zip" becomes entry "out.xml".
            if ( zipName.endsWith(".zip") || zipName.endsWith(".ZIP") ) {
                zipStream = new ZipOutputStream(new FileOutputStream(outputFile));
                zipName = zipName.substring(0, zipName.length()-4);
                zipName = zipName + ".xml";
                ZipEntry zipEntry = new ZipEntry(zipName);
                zipStream.putNextEntry(zipEntry);
                // Not buffered in the zip case, unlike the plain file branch, which uses a 64 KB
                // buffer.
                bw=new OutputStreamWriter(zipStream, _options.getEncoding() );
            } else {
                bw=new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile), _options.getEncoding()), 64*1024);
            } // else.
            
            int rowCount = _renderer.render(bw, rs, _options, _options.getEncoding());
            if ( zipStream != null ) {
                // push buffered characters into the entry before closing it; the entry is closed
                // only after a successful render, on exceptions only the writer is closed.
                bw.flush();
                zipStream.closeEntry();
            } // if.
            
            return rowCount;
        } catch ( IOException ione ) {
            // IO and SQL failures are both reported under the same localized key, with the cause
            // kept.
            throw new LocalizedException("report.output.failed", ione);
        } catch ( SQLException sqle ) {
            throw new LocalizedException("report.output.failed", sqle);            
        } finally {
            // Closing the writer also closes the underlying zip or file stream.
            WmIoUtil.close(bw);
        } // finally
    } // processResultSet

    
    
        

} // ReportOutputRenderer.
