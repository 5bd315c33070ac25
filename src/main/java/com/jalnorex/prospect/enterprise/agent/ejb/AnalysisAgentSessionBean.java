/*
 * Runs one analysis activity: a DAO built from the agent environment and the local connection
 * reads the module details, the module's home is looked up by its JNDI name, and its public
 * no-argument create method is invoked reflectively. The resulting session receives the module's
 * XML configuration and runs against the activity id. Agent exceptions pass through unchanged,
 * lookup and module failures are mapped to agent exceptions, and the finally block records elapsed
 * time on the environment whatever the outcome.
 */
package com.jalnorex.prospect.enterprise.agent.ejb;

import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.agent.analysis.AnalysisAgentDAO;
import com.jalnorex.prospect.enterprise.agent.analysis.WmAnalysisModuleDetails;
import com.jalnorex.prospect.enterprise.agent.api.ActivityDetails;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentLocalDataException;
import com.jalnorex.prospect.enterprise.agent.api.AgentNoRetryException;
import com.jalnorex.prospect.enterprise.agent.api.AgentRemoteDataException;
import com.jalnorex.prospect.enterprise.agent.api.CancellationException;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleConfigValue;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleLocalizedException;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleLocalizedRuntimeException;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleSession;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * AnalysisAgentSessionBean implementation class for Enterprise Bean: Stateless
 */
public class AnalysisAgentSessionBean
        extends LocalAgentSessionBean
{
	private static final long serialVersionUID = 406234281857073167L;

	/**
     * default constructor
     */
    public AnalysisAgentSessionBean()
    {
        super();
    }

    @Override
    public void ejbCreate()
    {
        super.ejbCreate();
    }

    @Override
    public void process(AgentEnv env_i)
    {

        final ActivityDetails details = env_i.getActivityDetails();
        // Taken before the try so the time recorded in finally covers failed runs as well as
        // successful ones.
        final long start = System.currentTimeMillis();
        final String modName = "process: ";
        // Declared outside the try so the catch blocks can name the JNDI name and home class in
        // their messages; each holds only what had been read when the failure happened.
        String jndiName = "";
        String classname = "";

        try
        {

            AnalysisAgentDAO dao = new AnalysisAgentDAO(env_i, getLocalConnection());
            WmAnalysisModuleDetails moduleDetails = dao.getAnalysisModuleDetails();

            // With no details the method logs a warning and returns normally, so no module runs
            // but the time is still recorded.
            if (moduleDetails != null)
            {
                // get jndi name
                jndiName = moduleDetails.getJNDIName();

                // lookup
                env_i.info("Looking up analysis module: " + jndiName);
                Context ctx = new InitialContext();
                Object homeObj = ctx.lookup(jndiName); // Look up the home interface.

                // call create on the Home
                classname = homeObj.getClass().getName();
                // Reflection lets any home object with a public no-argument create method work,
                // without compiling against its interface; a missing or inaccessible method lands
                // in the matching catch below.
                final Method createMethod = homeObj.getClass().getMethod("create");
                // The cast on the next line throws ClassCastException if the created object is not
                // an AnalysisModuleSession; that is reported as a no-retry error naming the
                // expected type and JNDI name.
                Object sessionObj = createMethod.invoke(homeObj);

                // convert to local or javax interface
                AnalysisModuleSession session = (AnalysisModuleSession) sessionObj;

                // create config and get it set
                AnalysisModuleConfigValue config = session.createConfigValue();
                config.setConfigData(moduleDetails.getXMLConfig());

                // run it!
                env_i.info("Running analysis module: " + jndiName);
                // Checked after the slow lookup and create steps, so a cancellation requested
                // meanwhile stops the activity before the module starts.
                env_i.checkCancellation();
                session.run(details.getActivityId(), config);

            } else
            {
                env_i.warn("No analysis module details found for activity");
            }
        } catch (CancellationException ce)
        {
            // These agent exceptions are rethrown unchanged and must stay ahead of the generic
            // RuntimeException and Exception handlers, which would otherwise wrap them.
            throw (ce);
        } catch (AgentLocalDataException ae)
        {
            throw (ae);
        } catch (AgentNoRetryException ae)
        {
            throw (ae);
        } catch (AgentRemoteDataException ae)
        {
            throw (ae);
        } catch (AnalysisModuleLocalizedException e)
        {
            // The module's checked exception becomes a local-data agent exception, keeping its
            // cause, message key, arguments and cancelled flag.
            throw new AgentLocalDataException(e.getCause(), e.getKey(), e.getArguments(), e.isCanceled());
        } catch (LocalizedRuntimeException e)
        {
            throw e;
        } catch (ClassCastException ex)
        {
            // programmer or installer error
            LocalizedMessage lm = new LocalizedMessage("runtime.classcast.error",
                    AnalysisModuleSession.class.getName(), jndiName);
            _logger.error(lm.getMessage());
            // Setup failures of this kind are raised as AgentNoRetryException after being logged
            // with a localized message.
            throw new AgentNoRetryException(ex, lm);
        } catch (NamingException ex)
        {
            // programmer or installer error
            LocalizedMessage lm = new LocalizedMessage("runtime.jndinaming.error", jndiName);
            _logger.error(lm.getMessage());
            throw new AgentNoRetryException(ex, lm);
        } catch (NoSuchMethodException ex)
        {
            // the home has no public no-argument create method
            LocalizedMessage lm = new LocalizedMessage("runtime.nosuchmethod.error", "create", classname, jndiName);
            _logger.error(lm.getMessage());
            throw new AgentNoRetryException(ex, lm);
        } catch (IllegalAccessException ex)
        {
            // create could not be accessed
            LocalizedMessage lm = new LocalizedMessage("runtime.illegalaccess.error", "create", classname, jndiName);
            _logger.error(lm.getMessage());
            throw new AgentNoRetryException(ex, lm);
        } catch (InvocationTargetException ex)
        {
            // the create method threw an exception
            LocalizedMessage lm = new LocalizedMessage("runtime.invocationtarget.error", "create", classname, jndiName);
            _logger.error(lm.getMessage());
            throw new AgentNoRetryException(ex, lm);
        } catch (RuntimeException ex)
        {
            // Any other failure is logged to both the environment and the class logger before
            // being wrapped.
            env_i.error(modName + "Unexpected runtime exception: " + ex.getMessage());
            _logger.error(modName, ex);
            throw new AnalysisModuleLocalizedRuntimeException(ex);
        } catch (Exception ex)
        {
            env_i.error(modName + "Unexpected exception: " + ex.getMessage());
            _logger.error(modName, ex);
            throw new AnalysisModuleLocalizedRuntimeException(ex);
        } finally
        {
            long totalTime = System.currentTimeMillis() - start;
            // Minus one is passed as the remote query time because this agent makes no remote
            // query.
            env_i.setQueryTimes(totalTime, -1); // No remote query time
        }

    }

}
