package com.jalnorex.prospect.enterprise.analysis.mbean;

import com.jalnorex.common.dao.GetSystemValueIntDAO;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.analysis.listener.DataChangeDetails;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.apache.log4j.Logger;
import org.jboss.system.ServiceMBeanSupport;

/**
 * The remote listener is used to co-exist in the same namespace as an external
 * Data Change Handler.  That handler registers with this application's
 * namespaces.  This interface provides a mechanism to pass events
 * into this namespace so data changes in the external
 * name space are exposed here.
 */
public class RemoteEventProvider
    extends ServiceMBeanSupport
    implements RemoteEventProviderMBean
{
    private Queue<DataChangeDetails> _eventQueue;
    /**
     * Stays 0 until startService runs init, so events added before then replace each other and at
     * most one is kept.
     */
    private int _maxQueueSize = 0;
    
    static private final int DEFAULT_QUEUE_SIZE = 10000;
    
    
    private static final Logger    _logger = LogHelper.getLogger(RemoteEventProvider.class);

    public RemoteEventProvider()
    {
        _eventQueue = new LinkedList<DataChangeDetails>();
    }
    
    @Override
    public void addEvent(DataChangeDetails eventdetails)
    {
        if (null != eventdetails)
        {
            // The queue is a plain LinkedList, so every access locks on it to stay consistent
            // across threads.
            synchronized (_eventQueue)
            {
                //
                // Size queue
                //
                if (_eventQueue.size() >= _maxQueueSize)
                {
                    DataChangeDetails event = _eventQueue.poll();
                    // With a size of 0 the provider is disabled: each new event displaces the
                    // previous one without a warning, so at most one is held.
                    if (_maxQueueSize > 0)
                    {
                        _logger.warn("Queue size ( " + _maxQueueSize + ") exceeded, " +
                                     "discarding oldest event " + event);
                    }
                }

                _eventQueue.offer(eventdetails);
            }
        }
    }

    @Override
    public List<DataChangeDetails> getEvents(int iterations)
    {
        List<DataChangeDetails> eventList = new ArrayList<DataChangeDetails>();
        DataChangeDetails event = null;
       
        synchronized (_eventQueue)
        {
            // Drains at most iterations events in FIFO order; zero or a negative count returns an
            // empty list.
            for (int io = 0; io < iterations; io++)
            {
                if (null != (event = _eventQueue.peek()))
                {
                    eventList.add(_eventQueue.poll());
                }
                else
                {
                    // No more events found
                    break;
                }
            }
        }
        if (_logger.isDebugEnabled()) _logger.debug("Returning " + eventList.size() + " data change messages");
        return eventList;
    }
    
    // ------------------------------------------------------------------------
    // Private methods
    // ------------------------------------------------------------------------
    
    private void init()
    {
        // Read event cache size from system table and convert to max
        // queue size.
        Connection connection = null;
        try
        {
            // The configured value overrides the default; the default depends on the deployment
            // type.
            connection = WmDataSourceUtil.getConnection();
            int defaultQueueSize = DEFAULT_QUEUE_SIZE;
            if (!DeploymentProps.isMotorolaAEMS())
            {
                // Defaulting the event cache to zero effectively disables the external
                // Data Change Handler.
                defaultQueueSize = 0;
            }
            GetSystemValueIntDAO dao = new GetSystemValueIntDAO("DatachangeEventCacheSize", defaultQueueSize);
            dao.query(connection);
            _maxQueueSize = dao.result();
            if (0 == _maxQueueSize) 
            {
                _logger.info("Disabling Remote Event Handler");
            }
            // A negative setting falls back to 10000, while 0 is kept and disables the queue.
            if (_maxQueueSize < 0) _maxQueueSize = DEFAULT_QUEUE_SIZE; // Bad value defaults to system default size
        }
        catch(Exception ex)
        {
            // Failing to read the setting enables the queue at 10000 even where the default would
            // have been 0.
            _logger.error("Error getting event cache size, using default of " + DEFAULT_QUEUE_SIZE);
            _maxQueueSize = DEFAULT_QUEUE_SIZE;
        }
        finally
        {
            WmSqlUtil.closeConnection(connection);
        }
        
    }

    @Override
    protected void startService() throws Exception
    {
        _logger.info("Started Remote Event Handler");
        // The size must be read before the service is reported started, so events are queued with
        // the configured limit.
        init(); // Initialize queue size     
        super.startService(); 
    }
   
}
