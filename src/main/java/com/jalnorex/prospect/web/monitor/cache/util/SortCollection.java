package com.jalnorex.prospect.web.monitor.cache.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Quick custom sorter - does make assumptions: 1 - the sort property of the
 * objects in the list realizes 'Comparable'. String values are sorted case
 * insensitive unless caseSensitive is set.
 */
public final class SortCollection {
    private boolean _caseSensitive;

    /**
     * Sorts the collection Ascending/!Ascending by the given sort field Can and
     * probably should ascending & caseSensitive be made a prop that can be
     * passed in?
     * 
     * @param list
     * @param sortOn
     * @param ascending
     * @param caseSensitive
     */
    public void sortCollection(List list, String sortOn, boolean ascending, boolean caseSensitive) {
        _caseSensitive = caseSensitive;
        // A null or empty property name leaves the list in its original order.
        if (sortOn == null || sortOn.length() == 0) {
            return;
        }
        new ArrayList(list);
        //Collections.sort return's 'void'
        Collections.sort(list, new BeanComparator(sortOn));
        // Descending order is produced by reversing after an ascending sort, so elements that
        // compare equal also end up in reverse order.
        if (!ascending) {
            Collections.reverse(list);
        }
    }

    /**
     * This class sorts the collection
     */
    private class BeanComparator implements Comparator {
        protected String _property;

        public BeanComparator(String property) {
            _property = property;
        }

        /**
         * Null elements and null property values sort before non-null ones.
         */
        public int compare(Object fOb, Object sOb) {
            if (fOb == null && sOb == null) {
                return 0;
            }

            if (fOb == null) {
                return -1;
            }

            if (sOb == null) {
                return 1;
            }
            try {
                Comparable fComp = (Comparable) getProperty(fOb, _property);
                Comparable sComp = (Comparable) getProperty(sOb, _property);

                if (fComp == null && sComp == null) {
                    return 0;
                }

                if (fComp == null) {
                    return -1;
                }

                if (sComp == null) {
                    return 1;
                }

                // Only the first value is checked for String; if the second is not a String the
                // cast fails and ends in the ClassCastException below.
                if (!_caseSensitive && (fComp instanceof String)) {
                    return ((String) fComp).compareToIgnoreCase((String) sComp);
                }

                return fComp.compareTo(sComp);

            } catch (Exception e) {
                e.printStackTrace();

            }
            // Reached only when reading or comparing the property threw; the cause is printed, not
            // attached.
            throw new ClassCastException();

        }

        private Object getProperty(Object ob, String targetProperty) throws Exception {
            Object returnOb = null;

            if (targetProperty != null) {
                try {
                    // targetProperty may be a nested or indexed bean path as PropertyUtils accepts
                    // it.
                    returnOb = PropertyUtils.getProperty(ob, targetProperty);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    returnOb = null;
                }
            }
            return returnOb;
        }
    }
}
