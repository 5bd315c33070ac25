/*
 * One table row inside a block. It holds a value array sized to the table model's dimension and
 * indexed by column position; clearData drops the array after the row is merged into a duplicate.
 */
package com.ibm.tivoli.tnpmw.loader.model.data;

import com.ibm.tivoli.tnpmw.loader.model.AbstractEntryNode;
import com.ibm.tivoli.tnpmw.loader.model.metadata.NcModel;
import com.ibm.tivoli.tnpmw.loader.model.metadata.TableModel;

public class TableData extends AbstractEntryNode{
	private static final long serialVersionUID = 1L;
	protected Object [] 	data;
	protected TableModel model = null;

	public TableData(TableModel model){
		super(model.getName(),0);
		data = new Object[model.getDimension()];
		this.model = model;
	}

	public Object [] getData() {
		return data;
	}

	public void clearData() {
		data = null;
	}

	public TableModel getModel() {
		return model;
	}

	public void set(int idx,Object value){
		data[idx]=value;
	}

	public boolean isNc(){
		return model instanceof NcModel;
	}

	/**
	 * A TableModel filter matches when its name ends with this row's table name; any other filter
	 * goes to the parent's rule.
	 */
	public boolean filterMatched(Object filter) {
		if (filter instanceof TableModel) {
			return ( ((TableModel)filter).getName().endsWith(model.getName()));
		}
		return super.filterMatched(filter);
	}

	/**
	 * Prints the first value bare, then each later value labelled with its column name from the
	 * model.
	 */
	public String toString(){
		if ( data == null ) return "NULL";
		StringBuilder result =   new StringBuilder( name );
		result.append("\n\t\t[").append(data[0]);
		int noOfValues = data.length;
		for (int i=1;i<noOfValues;i++)
			result.append(", "+model.getEntry(i).getName()+" = "+data[i]);

		result.append("]");
		return result.toString();
	}
}
