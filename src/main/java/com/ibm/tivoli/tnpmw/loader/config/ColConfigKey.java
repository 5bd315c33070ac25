package com.ibm.tivoli.tnpmw.loader.config;

/**
 * configuration's keys are those values used to decide whether or not a configuration
 * is matched to a data status combination
 *
 */
class ColConfigKey{

	/**
	 * stores possible table names to differentiate between matches in other tables
	 */
	String tableName;
	/**
	 * stores possible column names to differentiate between matches in other columns
	 */	
	String colName;
	
	/**
	 * creator used to instantaite {@link ColConfigKey} objects
	 * @param tabName - possible table name
	 * @param colName - possible column name
	 */
	ColConfigKey(String tabName, String colName){
		this.tableName = tabName;
		this.colName = colName;
	}
	
	@Override
	public int hashCode() {
		// Names are upper-cased so names differing only in case share a hash, as equals ignores
		// case. Both names must be non-null.
		return tableName.toUpperCase().hashCode() + colName.toUpperCase().hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		
		// Expects a non-null ColConfigKey as the argument; the cast has no guard.
		ColConfigKey other = (ColConfigKey)obj;
		
		if((other.tableName.equalsIgnoreCase(this.tableName)) && (other.colName.equalsIgnoreCase(this.colName))){
			return true;
		}
		else{
			return false;
		}
	}
	
	
}
