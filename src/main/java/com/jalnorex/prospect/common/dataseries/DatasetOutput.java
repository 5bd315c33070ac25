/*
 * Renders a dataset as tab-separated text in an internal buffer: a header line of column names,
 * then one line per row, read through each column's series iterator. The first column's iterator
 * decides how many rows are written. The buffer grows across write calls and toString returns its
 * content.
 */
package com.jalnorex.prospect.common.dataseries;

import java.util.ArrayList;
import java.util.Iterator;

public class DatasetOutput {

    StringBuffer sb = new StringBuffer();

    public DatasetOutput() {
    }

    public void write(Dataset dataset) {

        // A dataset with no columns writes nothing, not even a header line.
        if (dataset.getColumnCount() <= 0) {
            return;
        }

        Iterator itr = dataset.getColumnNames().iterator();

        int i = 0;

        ArrayList list = new ArrayList();

        while (itr.hasNext()) {
            String name = (String) itr.next();

            writeHeader(i++, name);
            list.add(dataset.getSeriesIterator(name));
        }
        writeHeaderEnd();

        // Every other series is advanced in step with the first one, once per row.
        while (((Iterator) list.get(0)).hasNext()) {

            for (int cols = 0; cols < i; cols++) {
                Iterator iter = (Iterator) list.get(cols);

                writeRow(cols, iter.next());
            }
            writeRowEnd();
        }
    }

    private void writeHeader(int idx, String val) {
        if (idx > 0) {
            sb.append("\t");
        }
        sb.append(val);
    }

    private void writeHeaderEnd() {
        sb.append("\n");
    }

    protected void writeRow(int idx, Object obj) {

        if (idx > 0) {
            sb.append("\t");
        }

        // A null value leaves an empty field between its tabs.
        if (obj != null) {
            sb.append(obj.toString());
        }
    }

    protected void writeRowEnd() {
        sb.append("\n");
    }

    public String toString() {
        return sb.toString();
    }
}
