package com.ibm.tivoli.tnpmw.loader.model.dataavil;

import com.ibm.tivoli.tnpmw.loader.util.Period;

import java.util.ArrayList;

/**
 * A data availability statistic over a period.
 */
public interface DADTO {

    /**
     * The span the statistic covers; split() cuts along it.
     */
    Period getPeriod();

    /** This statistic cut into the parts its kind keeps apart (e.g. days). */
    ArrayList<DADTO> split();
}
