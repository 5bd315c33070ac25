/*
 * Loads the named class by reflection and creates it through its no-argument constructor. Each
 * call returns a new, unconfigured instance, on which the caller must call configure.
 */
package com.ibm.tivoli.tnpmw.loader.cache.alarm.jms;

import com.ibm.tivoli.tnpmw.loader.config.LoaderConfig;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;

/**
 * Creates the alarm connection class named by alarmcache.srv.impl.
 */
public class AlarmConnectionFactory {

    public AlarmConnection createInstance(LoaderConfig config) throws LoaderException {
        String className = config.getAlarmConnectionImpl();
        try {
            // A missing class, a class that is not an AlarmConnection, or a failing constructor
            // all become ALARM_CONNECTION_FAILED with the class name.
            return (AlarmConnection) Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new LoaderException(ExceptionCode.ALARM_CONNECTION_FAILED, e, className);
        }
    }
}
