package com.jalnorex.prospect.enterprise.stagingarea.api;

import com.jalnorex.common.logging.LogHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Helper class retrieving the network time from a file name.
 */
public class FileNetworkTime {

    private static final Logger _logger = LogHelper.getLogger(FileNetworkTime.class);

    /**
     * Get the network time from the file name pattern and the time pattern.
     * 
     * @param fileName
     *            the name of the file
     * @param datePattern
     *            the pattern for the date
     * @param dateFormat
     *            the format of the date
     * @param timePattern
     *            the pattern for the time
     * @param timeFormat
     *            the format of the time
     * @return the network time or <code>null</code> in case the network date cannot be retrieved.
     */
    public static Date getNetworkTime(String fileName, Pattern datePattern, SimpleDateFormat dateFormat, Pattern timePattern, SimpleDateFormat timeFormat) {

        // get the date part
        Date day = getDateFromFilename(fileName, datePattern, dateFormat);
        // Only a missing date yields null. A time part that cannot be read leaves the parsed date
        // in place.
        if (day != null) {
            // we have a day => try the time
            day = getTimeFromFilename(fileName, timePattern, timeFormat, day);
        }

        return day;
    }

    /**
     * Get the network date from the file name pattern and the date pattern.
     * 
     * @param fileName
     *            the name of the file
     * @param datePattern
     *            the pattern for the date
     * @param dateFormat
     *            the format of the date
     * @return the network date or <code>null</code> in case the network date cannot be retrieved.
     */
    private static Date getDateFromFilename(String fileName, Pattern datePattern, SimpleDateFormat dateFormat) {

        Date day = null;
        if (datePattern != null && dateFormat != null) {
            try {
                Matcher matcher = datePattern.matcher(fileName);
                // find() searches anywhere in the name. The regex needs a capturing group: without
                // one, group(1) throws, the catch logs a warning, and the result is null.
                if (matcher.find()) {
                    String date = matcher.group(1);
                    // parse() reads from the start of the group and may stop before its end. The
                    // format comes from the shared FileConfiguration, so concurrent calls with it
                    // must not overlap.
                    day = dateFormat.parse(date);
                } else {
                    // Thrown only to reach the shared warning in the catch. The method still
                    // returns null.
                    throw new IllegalStateException("No match found.");
                }
            } catch (Exception e) {
                _logger.warn(new StringBuffer().append("getDateFromFilename: Cannot retrieve network date of file [").append(fileName).append(
                        "] based on regular expression [").append(datePattern).append("] and date format [").append(dateFormat).append("] (").append(
                        e.getMessage()).append(").").toString());
            }
        } else {
            _logger.warn(new StringBuffer().append("getDateFromFilename: Cannot retrieve network date of file [").append(fileName).append(
                    "] because regular expression or date format is null.").toString());
        }

        return day;
    }

    /**
     * Get the time part from the file name pattern, the time pattern and the date.
     * 
     * @param fileName
     *            the name of the file
     * @param timePattern
     *            the pattern for the time
     * @param timeFormat
     *            the format of the time
     * @param day
     *            the day
     * @return the day with the time part set, or the unchanged day in case the time cannot be retrieved.
     */
    private static Date getTimeFromFilename(String fileName, Pattern timePattern, SimpleDateFormat timeFormat, Date day) {

        Date theDate = day;
        if (timePattern != null && timeFormat != null) {
            try {
                Matcher matcher = timePattern.matcher(fileName);
                if (matcher.find()) {
                    String time = matcher.group(1);
                    Date dateTime = timeFormat.parse(time);

                    // Only hour, minute and second are taken from the parsed time. Milliseconds
                    // keep the day's value. For example, a day parsed to midnight plus a time
                    // group "07:05:30" gives 07:05:30 on that day.
                    Calendar dateTimeCal = Calendar.getInstance();
                    dateTimeCal.setTime(dateTime);

                    Calendar dayCal = Calendar.getInstance();
                    dayCal.setTime(day);
                    dayCal.set(Calendar.HOUR_OF_DAY, dateTimeCal.get(Calendar.HOUR_OF_DAY));
                    dayCal.set(Calendar.MINUTE, dateTimeCal.get(Calendar.MINUTE));
                    dayCal.set(Calendar.SECOND, dateTimeCal.get(Calendar.SECOND));
                    theDate = dayCal.getTime();
                } else {
                    throw new IllegalStateException("No match found.");
                }
            } catch (Exception e) {
                _logger.warn(new StringBuffer().append("getTimeFromFilename: Cannot retrieve network timepart from file [").append(fileName).append(
                        "] based on regular expression [").append(timePattern).append("] and date format [").append(timeFormat).append("] (").append(
                        e.getMessage()).append(").").toString());
                // theDate still holds the day as parsed. Its time fields come from the date format
                // alone, which is midnight when that format has no time fields.
                _logger.warn(new StringBuffer().append("getTimeFromFilename: Setting timepart of network time of file to 00:00:00 [").append(fileName).append(
                        "]").toString());
            }
        } else {
            _logger.warn(new StringBuffer().append("getTimeFromFilename: Setting timepart of network time of file to 00:00:00 [").append(fileName).append(
                    "] because regular expression or date format is null.").toString());
        }

        return theDate;
    }
}
