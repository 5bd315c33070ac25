package com.jalnorex.prospect.enterprise.api;

/**
 * "Smallest" log data entity of a action log list
 * 
 */
public class ActionLoggingEntity
{

    /**
     * ActionLoggingEntity implements no Serializable interface, so this serialVersionUID has no
     * effect unless a subclass makes the type serializable.
     */
    private static final long serialVersionUID = 3618976772029298480L;

    private String            _userName;

    private String            _message;

    private int               _severity;

    /**
     * Constructor
     */
    public ActionLoggingEntity()
    {
    }

    /**
     * Constructor
     * 
     * @param userName
     * @param severity
     * @param message
     */
    public ActionLoggingEntity(String userName, int severity, String message)
    {
        // The setters run in a fixed order but touch separate fields, so swapping them changes
        // nothing; null values are stored as given.
        setSeverity(severity);
        setUserName(userName);
        setMessage(message);
    }

    /**
     * @return severity
     */
    public int getSeverity()
    {
        return _severity;
    }

    /**
     * 
     * @param severity
     */
    public void setSeverity(int severity)
    {
        _severity = severity;
    }

    /**
     * @return _userName
     */
    public String getUserName()
    {
        return _userName;
    }

    /**
     * Sets user name
     * 
     * @param userName
     */
    public void setUserName(String userName)
    {
        _userName = userName;
    }

    /**
     * @return _message
     */
    public String getMessage()
    {
        return _message;
    }

    /**
     * Sets message
     * 
     * @param message
     */
    public void setMessage(String message)
    {
        _message = message;
    }

    /**
     * @see Object#toString.
     */
    @Override
    public String toString()
    {
        // Nulls print as the text "null" through string concatenation, so this never throws for an
        // empty entity.
        return "{" + super.toString() + ", _userName=" + _userName + ", _message=" + _message + ", _severity=" + _severity + "}";
    }

}
