package com.jalnorex.prospect.enterprise.importexport.client.spi;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.JaasLoginUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.security.auth.login.LoginException;

import org.apache.log4j.Logger;

/**
 * Base of the command-line tools: a tool reads its arguments in run(String[]) and, to reach the
 * application server, gets a remote home through getHomeInterface. An application server
 * configuration names the naming settings (etc/appserver/CONF.properties on the class path,
 * JNDI environment properties); the user logs in through the JAAS policy "client", which hands the
 * name and password on with each call to the server.
 */
public abstract class Tool {

    private static final String CONFIGURATION_PATH = "etc/appserver/";
    private static final String LOGIN_POLICY = "client";

    private final Logger _logger = LogHelper.getLogger(getClass());

    protected Logger getLogger() {
        return _logger;
    }

    /**
     * Runs the tool.
     *
     * @return the exit status
     */
    protected abstract int run(String[] args);

    protected abstract void usage();

    /**
     * Logs the user in and looks the home up on the application server of the configuration.
     *
     * @param jndiName the home's JNDI name
     * @param user the user name
     * @param password the user's password
     * @param configuration the application server configuration
     */
    protected Object getHomeInterface(String jndiName, String user, String password, String configuration)
            throws LoginException, NamingException, IOException {
        // Logging in first means a rejected user fails here, before the configuration file is read
        // or any naming lookup is made.
        JaasLoginUtil.login(user, password, LOGIN_POLICY);
        InitialContext context = new InitialContext(getNamingEnvironment(configuration));
        try {
            // A remote home must be narrowed rather than cast, because an RMI-IIOP lookup can
            // return a stub that a plain cast would reject; only EJBHome is checked here, so
            // callers still cast to their concrete home.
            return PortableRemoteObject.narrow(context.lookup(jndiName), EJBHome.class);
        } finally {
            // The context is closed in finally, so it is released whether the lookup succeeds or
            // throws.
            context.close();
        }
    }

    private Properties getNamingEnvironment(String configuration) throws IOException {
        // For example, configuration "default" reads etc/appserver/default.properties from the
        // class path.
        String name = CONFIGURATION_PATH + configuration + ".properties";
        // The lookup goes through the loader that loaded Tool, so the file must be visible to that
        // loader.
        InputStream in = Tool.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new IOException("Unknown application server configuration: " + configuration + " (" + name + ")");
        }
        try {
            Properties env = new Properties();
            env.load(in);
            return env;
        } finally {
            in.close();
        }
    }
}
