package com.ibm.tivoli.tnpmw.loader.processor.lif;

import com.ibm.tivoli.tnpmw.loader.dao.LoadMapBuilder;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.InfoCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;
import com.ibm.tivoli.tnpmw.loader.model.loadmap.LoadMapBlock;
import com.ibm.tivoli.tnpmw.loader.model.loadmap.LoadMapBlockPool;
import com.ibm.tivoli.tnpmw.loader.util.Profiler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Cache of Expression Maps.  Caching is needed because compilation of
 * composite expressions is a entry point specific process.  Current
 * mechanism is based on hashmap of instances.
 */
public class ExpressionMapPool {
    
    protected static final LoaderLogger logger = LoaderLogger.getLogger(ExpressionMapPool.class);

    /**
     * Instances factory collection. Stores all the entry point instances that were already compiled.
     */
    static HashMap<String, ExpressionMap> instances = new HashMap<String, ExpressionMap>();
    
    /**
     * In case some block fails to load, following hashmap will store the time of the failure, so that no attempt
     * will be made to use it again before the retry interval passes
     */
    private static final HashMap<String, Date> badBlocks = new HashMap<String, Date>();

    protected static final String PRF_COMPILE = "ExpressionMapPool: getInstance";

    // 15 minutes
    private static final long RETRY_INTERVAL = 15 * 60 * 1000;
    
    /**
     * This method is used to return expression objects instances.
     * 
     * @param threadId
     *            identifier of the thread (used for concurrency support among
     *            others)
     * @param name
     *            expression object (block) name
     * @return expression map object, or null if the block cannot be found or compiled
     */
    public static synchronized ExpressionMap getInstance(long threadId, String name) throws LoaderException {

        if(name == null) {
            return null;
        }
        if(name.length() == 0) {
            return null;
        }

        // uppercase all object names
        String normalizedName = threadId + "_" + name.toUpperCase();

        // let's go forward with the action, check if block was not defined wrong
        // earlier in this session
        if(badBlocks.containsKey(name)) {
            // ok, this one was rejected (check time, may be we are lucky this time
            Date lastFailedTime = badBlocks.get(name);
            long diff = System.currentTimeMillis() - lastFailedTime.getTime();
            if(diff < RETRY_INTERVAL) {
                // not yet time to retry
                return null;
            }
            
            // retry allowed this time
            badBlocks.remove(name);
        }

        ExpressionMap instance = instances.get(normalizedName);
        if(instance == null) {
            // instance does not yet exist, build and compile it now

            try {
                Profiler.startTask(PRF_COMPILE);
    
                // find the block first
                LoadMapBlock block = LoadMapBlockPool.getInstance(name);
                if(block == null) {
                    // A missing block is also put on hold for the retry interval.
                    badBlocks.put(name, new Date());
                    return null;
                }
                
                // parse and compile the block
                ExpressionMapCompiler compiler = new ExpressionMapCompiler();

                instance = compiler.compileBlock(block);
                // all entry points have been successfully compiled, add the instance to cache                
                instances.put(normalizedName, instance);

                logger.info(InfoCode.LM_BLOCK_COMPILED, name, threadId);
                
            } catch (LoaderException e) {
                // A failed compile is logged and returns null instead of throwing to the caller.
                badBlocks.put(name, new Date());
                LoaderException le = new LoaderException(ExceptionCode.BLOCK_REJECTED, e, new Object[]{name});
                logger.error(le);
                return null;
            } finally {
                Profiler.stopTask(PRF_COMPILE);
            }
        }

        return instance;
    }

    /**
     * Loads all load maps and compiles corresponding expressions
     * @param taskId identifier of the calling task
     * @return number of failed blocks
     * @throws LoaderException in case load maps cannnot be loaded 
     */
    public static synchronized int preloadAll(int taskId) throws LoaderException {
        
        int noOfFailures = 0;
        
        ArrayList<String> allBlocks = LoadMapBuilder.getBlockNames();
        
        // iterate through all names
        Iterator<String> it = allBlocks.iterator();
        while(it.hasNext()) {
            String blockName = it.next();
            try {
                
                // getInstance already logs compile failures and returns null; both that and a
                // thrown exception count as one failure.
                ExpressionMap map = getInstance(taskId, blockName);
                if(map == null) {
                    noOfFailures++;                
                }
                
            } catch(LoaderException e) {

                logger.error(e);
                // keep track of number of failed blocks
                noOfFailures++;
            }
        }
        
        return noOfFailures;
    }
    
    
    public static synchronized void clear() throws LoaderException {
        instances.clear();
    }

    /**
     * Not synchronized, unlike the other methods that use badBlocks.
     */
    public static void clearBadBlocks() {
        badBlocks.clear();
    }
    
}
