package com.jalnorex.common.util.sql;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * JDBC batch statement wrapper with bind var handling.
 */
public class WmSqlBatchBinder extends WmSqlBinder
{
        //
        // attributes 
        //

        protected List _batchBinds = new LinkedList();

        //
        // ctors/initialization 
        //

        public WmSqlBatchBinder(String sql)
        {
                super(sql);
        }

        //
        // operations
        //

        /** Tally current batch bind variables and prepare for next set */
        public int bindBatch()
        {
                // The current bind map is stored by reference, so a new map must replace it before
                // the next row is bound. Otherwise every stored row would share one map.
                _batchBinds.add(_bindMap);
                _bindMap = new HashMap();
                // Returns the number of rows queued so far.
                return _batchBinds.size();
        }
}
