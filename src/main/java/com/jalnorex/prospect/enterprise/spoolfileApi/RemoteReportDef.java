/*
 * Exposes the spool file remote report definition under this package, adding no members.
 */
package com.jalnorex.prospect.enterprise.spoolfileApi;

import com.jalnorex.prospect.enterprise.spoolfile.WmSpoolFileRemoteReportDef;

public class RemoteReportDef extends WmSpoolFileRemoteReportDef {
}
