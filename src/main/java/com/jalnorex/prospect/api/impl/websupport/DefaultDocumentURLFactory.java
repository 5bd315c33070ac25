/*
 * Builds plain http URLs to the upload and download pages of the document web application under
 * the /pweb context. Both public methods go through getUrl, which reads host and port from system
 * properties on every call. When those are unset it falls back to the local host's canonical name
 * and port 8080.
 */
package com.jalnorex.prospect.api.impl.websupport;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.document.DocumentId;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * The URL factory generates a URL for the external web based document manager
 * It's a simple string formatter.
 */
public class DefaultDocumentURLFactory  implements DocumentURLFactory {
   public URL getDocumentDownloadURL(DocumentId docId) throws LocalizedException {
      return getUrl("DownloadFile.do",null,null);
   }

   public URL getDocumentUploadURL() throws LocalizedException{
      return getUrl("UploadFileExternal.do",null,null);
   }

   private URL getUrl(String page, String name, String value) {
      // get hostname, port from system properties
      try {
         String hostName = System.getProperty("web.host.name");
         if ((hostName == null) || hostName.length() < 1) {
            hostName = InetAddress.getLocalHost().getCanonicalHostName();
         }

         String port = System.getProperty("web.http.port");
         if ((port == null) || port.length() < 1) {
            port = "8080";
         }

         String context = "/pweb";

         String file = context+"/"+page;
         if (name != null && name.length() > 0 && value != null && value.length() > 0) {
            file = file + "?"+escape(name)+"=" + escape(value);
         }
         // A non-numeric port property throws NumberFormatException, which is not caught here.
         return new URL("http",hostName,Integer.parseInt(port),file);
      }
      catch (UnknownHostException uhe) {
         throw new IllegalStateException(uhe.toString());
      }
      catch (MalformedURLException mue) {
         throw new IllegalStateException(mue.toString());
      }
   }

   /**
    * Only slash and space are percent-encoded, so a b/c becomes a%20b%2Fc.
    */
   private String escape(String input) {
      StringBuffer sb = new StringBuffer(input.length()*2);
      int length = input.length();
      for (int i = 0; i < length; i++) {
         char c = input.charAt(i);
         switch (c) {
            case '/': sb.append("%2F");break;
            case ' ': sb.append("%20");break;
            default: sb.append(c);
         }
      }
      return sb.toString();
   }
}
