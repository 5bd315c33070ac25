/*
 * Converts a report result XML stream into a report definition written to output.
 */
package com.valvalia.prospect.reportcopy;

import java.io.InputStream;
import java.io.OutputStream;

public interface ReportCopyTransformer
{
  public void transformAndSaveReport( InputStream in, OutputStream out )
  throws Exception;
}
