/*
 * Adapts named datasets to the chart library's IlvDataSource interface as a read-only source.
 * Datasets enter only through putDataSet, which appends to the list and records the position under
 * the key. The index-based mutators throw UnsupportedOperationException, and listener registration
 * stores nothing.
 */
package com.jalnorex.prospect.web.reportviewer.chart;

import ilog.views.chart.data.IlvDataSet;
import ilog.views.chart.data.IlvDataSource;
import ilog.views.chart.event.DataSourceListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChartDataSource  implements IlvDataSource {
	private Map datasetMapping = new HashMap();
	private List datasets = new ArrayList();
	public IlvDataSet[] getDataSets() {
		return (IlvDataSet[])datasets.toArray(new IlvDataSet[datasets.size()]);
	}

	public Iterator getDataSetIterator() {
		return datasets.iterator();
	}

	public IlvDataSet getDataSet(int idx) {
		return (IlvDataSet)datasets.get(idx);
	}

	public void setDataSet(int idx, IlvDataSet dataSet) {
		throw new UnsupportedOperationException();
	}

	public void setDataSets(IlvDataSet[] dataSets) {
		throw new UnsupportedOperationException();
	}

	public void addDataSet(int idx, IlvDataSet dataSet) {
		throw new UnsupportedOperationException();
	}

	public void addDataSet(IlvDataSet dataSet) {
		throw new UnsupportedOperationException();
	}

	public int getDataSetIndex(IlvDataSet dataSet) {
		return datasets.indexOf(dataSet);
	}

	public boolean containsDataSet(IlvDataSet dataSet) {
		return datasets.contains(dataSet);
	}

	public void addDataSourceListener(DataSourceListener lst) {
	}

	public void removeDataSourceListener(DataSourceListener lst) {
	}
	
	/**
	 * Looks up the recorded list position for the key; an unknown key gives null.
	 */
	public IlvDataSet getDataSet(String key) {
		Integer index = (Integer)datasetMapping.get(key);
		if (index != null) {
			return (IlvDataSet)datasets.get(index.intValue());
		}
		return null;
	}

	public void putDataSet(String key, IlvDataSet value) {
		// Putting an existing key appends a second dataset and points the key at it. The earlier
		// dataset stays in the list and is still counted by getDataSetCount.
		int index = datasets.size();
		datasets.add(value);
		datasetMapping.put(key, new Integer(index));
	}
	
	public int getDataSetCount() {
		return datasets.size();
	}

}
