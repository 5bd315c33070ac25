package com.comnitel.config.url;

import com.comnitel.config.spi.ConfigurationManager;
import com.comnitel.lang.CTException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stands in for the Comnitel URL configuration manager (com.comnitel.config.url). A configuration
 * (kind, name) is the properties file conf/&lt;kind&gt;/&lt;name&gt;.properties, read from the
 * folder named by the system property virtuo.home, or else from the class path.
 */
public class URLConfigurationManager implements ConfigurationManager {

    public Object lookup(String kind, String name) throws CTException {
        String path = "conf/" + kind + "/" + name + ".properties";
        Properties properties = new Properties();
        InputStream in = null;
        try {
            File file = new File(System.getProperty("virtuo.home", "."), path);
            in = file.isFile() ? new FileInputStream(file) : getClass().getClassLoader().getResourceAsStream(path);
            if (in == null) {
                throw new CTException("Configuration not found: " + path);
            }
            properties.load(in);
        } catch (IOException e) {
            throw new CTException("Could not read configuration " + path + ": " + e.getMessage());
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
        return new URLPropertiesConfiguration(properties);
    }
}
