package com.ibm.tivoli.tnpmw.loader.model.data;

import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.model.AbstractEntryNode;

import java.util.ArrayList;

/**
 * Contains all data available for a particular keyblock
 *
 */
public class BlockData extends AbstractEntryNode{
	private static final long serialVersionUID = 1L;
	protected ArrayList<LoaderException>  exceptions;
	/**
	 * Stays null until the first alarm is added, so callers of getAlarmData must handle null.
	 */
	protected AlarmData[]    alarmData = null;

	public  BlockData(){}

	/**
	 * Create a block with the given name and number of child entries
	 * @param blockID the block name
	 * @param blockDimension the number of child entries
	 */
	public BlockData(String blockID, int blockDimension) {
		super(blockID, blockDimension);
	}

	/**
	 * A block with an empty or never-created exception list counts as clean.
	 */
	public boolean hasExceptions(){
		return ( exceptions!=null && exceptions.size() > 0);
	}

	public void addAlarmData(AlarmData data){
		// Grows by exactly one slot per call, copying the whole array each time; order of addition
		// is kept.
		if ( this.alarmData == null) {
			this.alarmData = new AlarmData[1];
		}else{
			AlarmData [] newArray = new AlarmData[(this.alarmData.length+1)];
			System.arraycopy(this.alarmData, 0, newArray, 0, this.alarmData.length);
			this.alarmData = newArray;
		}
		this.alarmData[(this.alarmData.length-1)] = data;
	}

	public AlarmData[] getAlarmData() {
		return alarmData;
	}

	/**
	 * Add exception to this block
	 * @param exception the exception to add
	 */
	public void addException(LoaderException exception) {
		if ( exceptions==null)
			exceptions = new ArrayList<LoaderException>();
		exceptions.add(exception);
	}


	@Override
	public String toString() {
		return "\nBlockData["+getDimension()+"]";
	}


}
