/*
 * Turns string arrays into lists of Struts LabelValueBeans, and lists of those beans into Select
 * objects; the array forms of getSelect call getList first.
 */
package com.jalnorex.prospect.web.reportviewer.helper;

import com.jalnorex.prospect.web.struts.common.Select;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.struts.util.LabelValueBean;

public class SelectBuilder {
	
    /**
     * The label is the string and the value is its array index, so {"Low","High"} gives
     * ("Low","0") and ("High","1").
     */
    public static List getList(String[] values) {
        List retVal = new ArrayList();
        for( int i = 0, sz = values.length; i < sz; i++ ) {
            retVal.add(new LabelValueBean(values[i], Integer.toString(i)));
        }
        return retVal;
    	
    }

    /**
     * In each row, [0] is the label and [1] the value; a row shorter than two throws
     * ArrayIndexOutOfBoundsException.
     */
    public static List getList(String[][] values) {
        List retVal = new ArrayList();
        for( int i = 0, sz = values.length; i < sz; i++ ) {
            retVal.add(new LabelValueBean(values[i][0], values[i][1]));
        }
        return retVal;
    }

    /**
     * Each element must be a LabelValueBean, or the cast throws ClassCastException; each option
     * also keeps its bean.
     */
    public static Select getSelect(List l) {
    	Select s = new Select(l.size());
    	Iterator it = l.iterator();
    	while(it.hasNext()) {
    		LabelValueBean bean = (LabelValueBean) it.next();
    		s.addOption(bean.getLabel(),bean.getValue(),bean);
    	}
    	return s;
    }

    public static Select getSelect(String[] values) {
    	List l = getList(values);
    	// The Select is sized to the number of beans, one option per array entry.
    	Select s = new Select(l.size());
    	Iterator it = l.iterator();
    	while(it.hasNext()) {
    		LabelValueBean bean = (LabelValueBean) it.next();
    		s.addOption(bean.getLabel(),bean.getValue(),bean);
    	}
    	return s;
    }

    public static Select getSelect(String[][] values) {
    	List l = getList(values);
    	Select s = new Select(l.size());
    	Iterator it = l.iterator();
    	while(it.hasNext()) {
    		LabelValueBean bean = (LabelValueBean) it.next();
    		s.addOption(bean.getLabel(),bean.getValue(),bean);
    	}
    	return s;
    }
}
