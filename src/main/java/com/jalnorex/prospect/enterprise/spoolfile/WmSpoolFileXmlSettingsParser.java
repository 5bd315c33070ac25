package com.jalnorex.prospect.enterprise.spoolfile;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.spoolfileApi.SpoolFileXmlSettings;

/**
 * Parses the raw "metadata" stored at the top of a spool file.
 *
 */
public interface WmSpoolFileXmlSettingsParser
{
   /**
    *
    * Parses the "metadata" out of a spool file.
    *
    * @param z_xml An XML representation of spool file metadata.
    * @return A parsed representation of the metadata.
    */
   SpoolFileXmlSettings parse(String z_xml) throws LocalizedException;
}
