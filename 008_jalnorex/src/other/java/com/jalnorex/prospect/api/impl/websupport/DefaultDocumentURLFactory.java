package com.jalnorex.prospect.api.impl.websupport;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.document.DocumentId;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 *  Default implementation of a `DocumentURLFactory`.
 */
public class DefaultDocumentURLFactory implements DocumentURLFactory{
    /**
     * The document id is ignored, so every document gets the same download URL.
     */
    public URL getDocumentDownloadURL(DocumentId documentId) throws LocalizedException {
        return getUrl("DownloadFile.do", null, null);
    }
    
    public URL getDocumentUploadURL() throws LocalizedException {
        return getUrl("UploadFileExternal.do", null, null);
    }

    /**
     * Get a URL based on the specified parameters.
     * @param strutsActionName (required - the name of the struts action that will 
     *     utlimately receive the request)
     * @param urlParamName (optional - parameter name)
     * @param urlParamValue (optional - corresponding parameter value)
     *
     * @return URL of the struts action on the web host
     */ 
    private URL getUrl(String strutsActionName, String urlParamName, String urlParamValue) {
        try {
            
            String host = System.getProperty("web.host.name");
            // An unset or empty property falls back to the canonical name of the local host.
            if (host == null || host.length() < 1)
            {
                host = InetAddress.getLocalHost().getCanonicalHostName();
            }
            
            String port = System.getProperty("valvalia.as.web.http.port");
            if (port == null || port.length() < 1)
            {
                // An unset or empty port property falls back to 8080.
                port = "8080";    // default HTTP port
            }

            // Every action is served under the /tnpmw/ context path, e.g.
            // "/tnpmw/DownloadFile.do".
            String urlPath = "/tnpmw/"+strutsActionName;

            // The query is added only when both name and value are non-empty.
            if (urlParamName != null && urlParamName.length() > 0 && urlParamValue != null && urlParamValue.length() > 0) {
                urlPath = urlPath+"?"+escape(urlParamName)+"="+escape(urlParamValue);
            }

            // A non-numeric port property makes parseInt throw NumberFormatException, which is not
            // wrapped.
            return new URL("http", host, Integer.parseInt(port), urlPath);
        } catch (UnknownHostException ex) {
            // Checked lookup and URL errors are rethrown unchecked, so callers see no declared
            // exception.
            throw new IllegalStateException(ex.toString());
        } catch (MalformedURLException ex) {
            throw new IllegalStateException(ex.toString());
        }
    }    

    private String escape(String thingy)
    {
        // Only spaces and slashes are percent-encoded; "a b/c" becomes "a%20b%2Fc", and all other
        // characters, including & and =, pass through unchanged.
        StringBuffer escaped = new StringBuffer(thingy.length()*2);
        int len = thingy.length();
        for (int i=0; i<len; ++i)
        {
            final char c = thingy.charAt(i);
            switch (c) {
            case ' ':
                escaped.append("%20");
                break;
            case '/':
                escaped.append("%2F");
                break;
            default:
                escaped.append(c);
                break;
            }
        }
        return escaped.toString();
    }
}
