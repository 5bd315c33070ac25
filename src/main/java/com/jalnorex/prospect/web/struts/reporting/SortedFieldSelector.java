package com.jalnorex.prospect.web.struts.reporting;

import java.util.Collections;
import java.util.Comparator;
import java.util.TreeSet;

import org.apache.struts.util.LabelValueBean;

/**
 *  A FieldSelector whose options are kept sorted by the textual label displayed.
 */
public class SortedFieldSelector extends FieldSelector {

    public SortedFieldSelector() {
        super();
        // Replaces the inherited list with a sorted set; beans whose labels are equal ignoring
        // case are treated as duplicates and only the first is kept.
        options = Collections.synchronizedSortedSet(new TreeSet(new LVBComparator()));
    }

    // LVBs of this selector sort on the label, case insensitive
    public class LVBComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            LabelValueBean myLVB1 = (LabelValueBean) o1;
            LabelValueBean myLVB2 = (LabelValueBean) o2;

            if (myLVB1 == null) {
                return -1;
            } else if (myLVB2 == null) {
                return 1;
            }

            String l1 = myLVB1.getLabel();
            String l2 = myLVB2.getLabel();

            if (l1 == null) {
                return -1;
            } else if (l2 == null) {
                return 1;
            } else {
                return l1.compareToIgnoreCase(l2);
            }
        }
    }
}
