/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart.data;

import ilog.views.chart.event.DataSourceListener;

import java.util.Iterator;

/** The data sets a renderer draws. */
public interface IlvDataSource {

    IlvDataSet[] getDataSets();

    Iterator getDataSetIterator();

    IlvDataSet getDataSet(int idx);

    void setDataSet(int idx, IlvDataSet dataSet);

    void setDataSets(IlvDataSet[] dataSets);

    void addDataSet(int idx, IlvDataSet dataSet);

    void addDataSet(IlvDataSet dataSet);

    int getDataSetIndex(IlvDataSet dataSet);

    boolean containsDataSet(IlvDataSet dataSet);

    void addDataSourceListener(DataSourceListener listener);

    void removeDataSourceListener(DataSourceListener listener);

    int getDataSetCount();
}
