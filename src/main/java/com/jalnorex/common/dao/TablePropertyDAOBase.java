package com.jalnorex.common.dao;

/**
 * TablePropertyDAOBase is an abstract base class for DAO's that need to
 * represent a table property.
 *
 **/
abstract class TablePropertyDAOBase
{
	/**
	 * Set by the constructor and setTableName; subclasses read it at query time.
	 */
	protected String _tableName;
	/**
	 * Transient, so a deserialized DAO reports not cached and must query again.
	 */
	protected transient boolean _cached = false;

	/**
	 * Constructor.
	 * @param name Target table name.
	 */
	public TablePropertyDAOBase(String name)
	{
		_tableName = name;
	}

	/**
	 * Get target table name.
	 * @return Target table name.
	 */
    public String getTableName()
    {
        return _tableName;
    }

    /**
     * Set target table name.
     * @param name Target table name.
     */
    protected void setTableName(String name)
    {
        _tableName = name;
    }

    /**
     * Indicate that the table property has been queried and cached.
     * @return true if the table property result is cached.
     */
	public boolean resultCached()
	{
		return _cached;
	}
}
