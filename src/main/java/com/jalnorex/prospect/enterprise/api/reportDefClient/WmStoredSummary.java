package com.jalnorex.prospect.enterprise.api.reportDefClient;

public class WmStoredSummary extends WmStoredData
{
    public WmStoredSummary()
    {
        super();
    }
    
    public WmStoredSummary(String busyHourName, int timeSlices, int id)
    {
        super(busyHourName, timeSlices, id);
    }
    
    /**
     * Validate that the given list doesn't contain any
     * Available Data fields.
     * 
     * @param fieldList the field list to validate.
     * @return true if the list is valid, false otherwise.
     */
    public static boolean validateFields(WmReportFieldList fieldList)
    {
        boolean isValid = true;
        WmReportField[] field = fieldList.getFields();
        
        for( int i = 0; i < field.length; i++ )
        {
            if( field[i].getGroupName().equalsIgnoreCase(
                    "Available Data" ))
            {
                // Invalid.
                isValid = false;
                break;
            }
        }
        
        return( isValid );
    }
    
}
