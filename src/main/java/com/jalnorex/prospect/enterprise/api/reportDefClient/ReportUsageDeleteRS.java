/*
 * Carries the outcome of deleting report usage, namely when the object was created, an error
 * message if the delete failed, and how many templates were removed, and renders them as a short
 * text report.
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient;

import java.io.Serializable;
import java.util.Date;

public class ReportUsageDeleteRS implements Serializable {
    
    private static final long serialVersionUID = 5764183781416841909L;
    private Date timeStamp = null;
    private String error = null;
    /**
     * -1 marks a count that was never set; toString treats it like zero.
     */
    private int noOfTemplates = -1;
    private static final String NEW_LINE = "\n";
    
    public ReportUsageDeleteRS() {
        this.timeStamp = new Date();
    }
    
    /**
     * Success is judged only by error being null, so an empty error string still counts as an
     * error.
     */
    public boolean isWithoutError() {
        if (null == this.error) return true;
        return false;
    }
    
    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getNoOfTemplates() {
        return noOfTemplates;
    }

    public void setNoOfTemplates(int noOfTemplates) {
        this.noOfTemplates = noOfTemplates;
    }
    
    public Date getTimeStamp() {
        return timeStamp;
    }
    

    public String toString() {
        StringBuffer usageReport = new StringBuffer();
        usageReport.append(NEW_LINE);
        usageReport.append("Delete Usage Report: "+this.timeStamp);
        usageReport.append(NEW_LINE);
        usageReport.append(
                "-----------------------------------------------");
        usageReport.append(NEW_LINE);
        usageReport.append(NEW_LINE);
        if (isWithoutError() == false) {
           usageReport.append("Error: ");
           usageReport.append(this.error);
           usageReport.append(NEW_LINE);
        }     
        // Zero, -1 and any other non-positive count print "No template found.", even after an
        // error line.
        if(this.noOfTemplates > 0){
        usageReport.append("Templates: ");
        usageReport.append(this.noOfTemplates + " are deleted.");
        usageReport.append(NEW_LINE);
        }
        else{
            usageReport.append("Templates: ");
            usageReport.append("No template found.");
            usageReport.append(NEW_LINE);
        }      
        usageReport.append(NEW_LINE);
        return usageReport.toString();
    }
}
