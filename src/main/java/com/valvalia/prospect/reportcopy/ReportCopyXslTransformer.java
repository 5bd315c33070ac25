/*
 * Produces the report definition by applying the reportcopy.xsl stylesheet to the report result
 * XML.
 */
package com.valvalia.prospect.reportcopy;

import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class ReportCopyXslTransformer implements ReportCopyTransformer
{
    private static final String XSL = "reportcopy.xsl";

    InputStream xslFile = null;

    public ReportCopyXslTransformer()
    {
        // The stylesheet is looked up relative to this class's package and opened once, when the
        // transformer is built.
        xslFile = ReportCopyXslTransformer.class.getResourceAsStream( XSL );
    }

    public void transformAndSaveReport( InputStream in, OutputStream out )
    throws TransformerException, TransformerConfigurationException, TransformerFactoryConfigurationError
    {
        // The input is wrapped as a stream source and passed to XMLUtils.transform with no doctype
        // and no parameters, so the result goes straight to the caller's stream.
        StreamSource source = new StreamSource( in );
        
        // apply the stylesheet
        XMLUtils.transform( new StreamSource( xslFile ), 
                            source,
                            new StreamResult( out ),                           
                            null, null );     
    }
}
