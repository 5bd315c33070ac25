package com.jalnorex.prospect.enterprise.stagingarea.api;

import java.io.Serializable;

/**
 * The return code for a stored procedure.
 */
public class StoredProcResult implements Serializable
{
	/** A serial id for Java serialization. */
	private static final long serialVersionUID = 2871908339623621337L;
	
	
	/** The code for a successful execution. */
	public static final short CODE_SUCCESS = 0;
	
	/** The code for a failed execution. */
	public static final short CODE_FAILURE = 1;
	
	/** The code for a fatal execution failure. */
	public static final short CODE_FATAL = 2;
	
	
	/** The number of rows affected. */
    private int rowCount = -1;

    /** The method return code. */
    private int code = -1;
	
    /** The method return message. */
    private String message;      
    

    
    /** Ctor */
    public StoredProcResult()
    {
    	super();
    }
    
    /** Gets the code. */
    public int getCode()
    {
		return code;
	}
	
    /** Sets the code. */
	public void setCode(int code)
	{
		this.code = code;
	}

	/** Gets the message. */
	public String getMessage()
	{
		return message;
	}

	/** Sets the message. */
	public void setMessage(String message)
	{
		this.message = message;
	}

	/** Gets the number of rows affected. */
	public int getRowCount()
	{
		return rowCount;
	}

	/** Sets the number of rows affected. */
	public void setRowCount(int rowCount)
	{
		this.rowCount = rowCount;
	}

	/** {@inheritDoc} */
    public boolean equals(Object obj) {
    	
    	// Also returns false for null, since instanceof is false for null.
    	if (!(obj instanceof StoredProcResult)) {
    		return false;
    	}
    
    	StoredProcResult castObj = (StoredProcResult) obj;
    	
    	if (this.getCode() != castObj.getCode())
    	{
    		return false;
    	}
    	
    	if (this.getRowCount() != castObj.getRowCount())
    	{
    		return false;
    	}
    	
        // Two null messages count as equal, matching hashCode's use of 0 for a null message.
        if (this.getMessage() == null) {
            if (castObj.getMessage() != null) {
                return false;
            }
        } else if (!this.getMessage().equals((castObj.getMessage()))) {
                return false;
        }
        
        return true;
    }


    /** {@inheritDoc} */
    public int hashCode() 
    {
      // Combines the same three fields that equals compares, so equal results always share a hash.
      int hash = 17;
      hash = hash * 37 + this.getCode();
      hash = hash * 37 + this.getRowCount();
      hash = hash * 37 + ( this.getMessage() == null ? 0 : this.getMessage().hashCode() );
      return hash;
    }    
}
