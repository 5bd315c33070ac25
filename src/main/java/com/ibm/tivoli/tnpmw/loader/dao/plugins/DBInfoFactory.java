/*
 * Holds one process-wide DBInfoProvider, built by reflection from a class name that comes either
 * from the loader configuration or from the caller. getInstance returns null until a configure
 * call has succeeded.
 */
package com.ibm.tivoli.tnpmw.loader.dao.plugins;

import com.ibm.tivoli.tnpmw.loader.config.LoaderConfig;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;

public class DBInfoFactory {

    static DBInfoProvider instance = null;

    static public void configure(LoaderConfig config) throws LoaderException {
        // The name is declared outside the try so the error can report it; it stays empty if
        // reading the configuration itself fails.
        String className = "";
        try {
            className = config.getDBSpecificImpl();

            Class clazz = Class.forName(className);
            // Any failure, such as an unknown class, no usable no-arg constructor or a class of
            // the wrong type, becomes CONFIG_INVALID_INFO_PROVIDER and leaves the previous
            // instance in place.
            instance = (DBInfoProvider) clazz.newInstance();
        } catch (Exception e) {
            throw new LoaderException(ExceptionCode.CONFIG_INVALID_INFO_PROVIDER, className);
        }
    }

    static public void configure(String className) throws LoaderException {
        try {

            Class clazz = Class.forName(className);
            instance = (DBInfoProvider) clazz.newInstance();
        } catch (Exception e) {
            throw new LoaderException(ExceptionCode.CONFIG_INVALID_INFO_PROVIDER, className);
        }
    }

    static public DBInfoProvider getInstance() {
        return instance;
    }

}
