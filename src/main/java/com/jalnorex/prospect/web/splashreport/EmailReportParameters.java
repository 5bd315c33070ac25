/*
 * Holds the inputs for an emailed report as a mutable bean: a numeric report key, the entity and
 * field to report on, a time range split into hours, days and weeks, and incident and alarm flags.
 * The entity, field and range parts match the arguments SplashReport.runReport takes, and toString
 * writes out all eight fields for logging.
 */
package com.jalnorex.prospect.web.splashreport;

public class EmailReportParameters
{
    // Setup a key which can be used to lookup the Email Report Parameters.


    /////////////////////////////////////////////////////////////////////////////////////////////
    //////    CONSTANTS    ///////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////
    public static final String EMAIL_REPORT_PARAMETER_KEY = "emailReportKey";

    /////////////////////////////////////////////////////////////////////////////////////////////
    //////    FIELDS    /////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////
    private int _reportKey;

    private String _entityName;
    private String fieldName;
    /**
     * The range parts are stored as given with no check; SplashReport.runReport throws when all
     * three are zero or negative, so at least one must be positive.
     */
    private int _hours;
    private int _days;
    private int _weeks;
    
    /**
     * Unlike the other fields these two flags are package-private, so classes in this package can
     * read or set them without the accessors; both start as false.
     */
    boolean _incident;    
    boolean _alarm;
    
    
    /////////////////////////////////////////////////////////////////////////////////////////////
    //////    ACCESSORS    ///////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////

    public int getReportKey()
    {
        return _reportKey;
    }

    /**
     * Any int is accepted, and zero is also the value before this setter is called, so zero cannot
     * tell an unset key from a real one.
     */
    public void setReportKey(int reportKey)
    {
        _reportKey = reportKey;
    }
    
    public String getEntityName()
    {
        return _entityName;
    }


    public void setEntityName(String entityName)
    {
        _entityName = entityName;
    }


    public String getFieldName()
    {
        return fieldName;
    }


    public void setFieldName(String fieldName)
    {
        this.fieldName = fieldName;
    }


    public int getHours()
    {
        return _hours;
    }


    public void setHours(int hours)
    {
        _hours = hours;
    }


    public int getDays()
    {
        return _days;
    }


    public void setDays(int days)
    {
        _days = days;
    }


    public int getWeeks()
    {
        return _weeks;
    }


    public void setWeeks(int weeks)
    {
        _weeks = weeks;
    }


    public boolean isIncident()
    {
        return _incident;
    }


    public void setIncident(boolean incident)
    {
        _incident = incident;
    }


    public boolean isAlarm()
    {
        return _alarm;
    }


    public void setAlarm(boolean alarm)
    {
        _alarm = alarm;
    }


    /////////////////////////////////////////////////////////////////////////////////////////////
    //////    STRING    //////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        
        // The output begins with Object's default class-name and hash text, then has one indented
        // name=<value> line per field, and a null name or field shows as null inside the brackets.
        sb.append(super.toString()).append("\n");

        sb.append("    _reportKey=<").append(_reportKey).append(">\n");
        
        sb.append("    _incident=<").append(_incident).append(">\n");        
        sb.append("    _alarm=<").append(_alarm).append(">\n");        

        sb.append("    _entityName=<").append(_entityName).append(">\n");
        sb.append("    fieldName=<").append(fieldName).append(">\n");        
        
        sb.append("    _hours=<").append(_hours).append(">\n");
        sb.append("    _days=<").append(_days).append(">\n");
        sb.append("    _weeks=<").append(_weeks).append(">\n");
        
        return sb.toString();
    }
}
