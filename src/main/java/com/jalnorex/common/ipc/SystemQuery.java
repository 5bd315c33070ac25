/*
 * Builds SYSTEM queries that request a file download: each carries an Id attribute and a SET_VALUE
 * child element holding the file name. The spool-to-XML variant also adds a second SET_VALUE named
 * SYSTEM.CDATAWrap with value "0".
 */
package com.jalnorex.common.ipc;

public class SystemQuery extends Query 
{
  public static final String SYSTEM = "SYSTEM";

  public SystemQuery()
  {
    super(SYSTEM);
  }

  public static SystemQuery createFileDownload(String file)
  {
    SystemQuery result = new SystemQuery();
    result.addAttribute("Id", "download");
    XmlElement e;
    e = new XmlElement("SET_VALUE");
    e.addAttribute("Name", "File");
    // A null file makes XmlElement.addAttribute throw IllegalArgumentException.
    e.addAttribute("Value", file);
    result.addElement(e);
    return result;
  }

  public static SystemQuery createFileDownloadSpoolToXML(String file)
  {
    SystemQuery result = new SystemQuery();
    XmlElement e;
    result.addAttribute("Id", "downloadSpoolToXML");
    e = new XmlElement("SET_VALUE");
    e.addAttribute("Name", "File");
    e.addAttribute("Value", file);
    result.addElement(e);
    e = new XmlElement("SET_VALUE");
    e.addAttribute("Name", "SYSTEM.CDATAWrap");
    e.addAttribute("Value", "0");
    result.addElement(e);
    return result;
  }
}
