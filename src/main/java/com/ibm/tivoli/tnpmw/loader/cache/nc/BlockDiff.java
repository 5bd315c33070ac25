package com.ibm.tivoli.tnpmw.loader.cache.nc;

import com.ibm.tivoli.tnpmw.loader.model.AbstractEntryNode;

/**
 * The NC row differences of one block, one RowDiff per table position.
 */
public class BlockDiff extends AbstractEntryNode {

    private static final long serialVersionUID = 1L;

    /**
     * One position per table. A position is null where the table has no difference.
     */
    public BlockDiff(String blockName, int noOfTables) {
        super(blockName, noOfTables);
    }
}
