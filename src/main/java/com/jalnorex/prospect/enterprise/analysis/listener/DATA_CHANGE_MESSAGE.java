/*
 * Maps an Oracle object type named DATA_CHANGE_MESSAGE to a Java object through the ORAData and
 * ORADataFactory interfaces, so the queue read in AnalysisListenerDAO can return it and
 * AnalysisListener can copy it into a serializable message. Values live in a MutableStruct of
 * sixteen attributes addressed by position 0 to 15. Each getter and setter pair reads or writes
 * one slot and casts it to its Java type. Instances are built empty, from sixteen values, or by
 * the static factory from a database STRUCT.
 */
package com.jalnorex.prospect.enterprise.analysis.listener;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jpub.runtime.MutableStruct;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;
import oracle.sql.STRUCT;

public class DATA_CHANGE_MESSAGE implements ORAData, ORADataFactory
{
  /**
   * This name is passed to toDatum when converting back to a database value, so it must match the
   * database object type's name.
   */
  public static final String _SQL_NAME = "DATA_CHANGE_MESSAGE";
  public static final int _SQL_TYPECODE = 2002;
    
  protected MutableStruct _struct;
  
  /**
   * One SQL type code per attribute, in the same positional order as the getters and setters; its
   * length of sixteen must match the attribute count and the Object[16] used below.
   */
  private static int[] _sqlType = { 
    12,4,91,4,91,4,4,4,4,4,91,91,12,12,4,  4
  }; 
  /**
   * One factory slot per attribute; this class assigns none of them.
   */
  private static ORADataFactory[] _factory = new ORADataFactory[16];
  /**
   * Built with false, this shared instance has no struct and serves only as the factory that
   * getORADataFactory hands out; calling its getters would throw NullPointerException.
   */
  protected static final DATA_CHANGE_MESSAGE _DATA_CHANGE_MESSAGEFactory
    = new DATA_CHANGE_MESSAGE(false);
  
  public static ORADataFactory getORADataFactory()
  { return _DATA_CHANGE_MESSAGEFactory; }
  /* constructors */
  protected DATA_CHANGE_MESSAGE(boolean init)
  {
    // With false, _struct stays null for create to fill in later; with true, every attribute
    // starts as null.
    if (init)
      _struct = new MutableStruct(new Object[16], _sqlType, _factory);
  }
  
  public DATA_CHANGE_MESSAGE()
  {
    // Public callers get a blank message whose sixteen attributes are all null.
    this(true);
  }
  
  public DATA_CHANGE_MESSAGE(String origin,  
                             Integer eventId,  
                             java.sql.Timestamp eventTime,  
                             Integer eventTypeId,  
                             java.sql.Timestamp handledTstamp,  
                             Integer instanceId,  
                             Integer entityId,  
                             Integer fileTypeId,  
                             Integer processOutputId,  
                             Integer tableId,  
                             java.sql.Timestamp dataStart,  
                             java.sql.Timestamp dataEnd,  
                             String keyStart,  
                             String keyEnd,  
                             Integer instanceStart,  
                             Integer instanceEnd) throws SQLException
  {
    // Each value is written through its setter into a fresh struct, so this constructor can throw
    // the setters' SQLException.
    this(true);
    setOrigin(origin);
    setEventId(eventId);
    setEventTime(eventTime);
    setEventTypeId(eventTypeId);
    setHandledTstamp(handledTstamp);
    setInstanceId(instanceId);
    setEntityId(entityId);
    setFileTypeId(fileTypeId);
    setProcessOutputId(processOutputId);
    setTableId(tableId);
    setDataStart(dataStart);
    setDataEnd(dataEnd);
    setKeyStart(keyStart);
    setKeyEnd(keyEnd);
    setInstanceStart(instanceStart);
    setInstanceEnd(instanceEnd);
  }
  
  // ORAData interface
  public Datum toDatum(Connection c) throws SQLException
  {
    // The struct is converted into a database value of type _SQL_NAME using the given connection.
    return _struct.toDatum(c, _SQL_NAME);
  }
  
  // ORADataFactory interface
  public ORAData create(Datum d, int sqlType) throws SQLException
  { 
    // The factory entry point always builds a new instance, since it passes null as the target
    // object.
    return create(null, d, sqlType);
  }
  protected ORAData create(DATA_CHANGE_MESSAGE o, Datum d, int sqlType) throws SQLException
  {
    // A SQL NULL object maps to a Java null instead of an empty message.
    if (d == null) return null;
    if (o == null) o = new DATA_CHANGE_MESSAGE(false);
    // The cast requires a STRUCT; any other Datum kind throws ClassCastException, and sqlType is
    // not consulted.
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return o;
  }
  
  public String getOrigin() throws SQLException
  { return (String) _struct.getAttribute(0); }
  
  public void setOrigin(String origin) throws SQLException
  { _struct.setAttribute(0, origin); }
  
  public Integer getEventId() throws SQLException
  { return (Integer) _struct.getAttribute(1); }
  
  public void setEventId(Integer eventId) throws SQLException
  { _struct.setAttribute(1, eventId); }
  
  public java.sql.Timestamp getEventTime() throws SQLException
  { return (java.sql.Timestamp) _struct.getAttribute(2); }
  
  public void setEventTime(java.sql.Timestamp eventTime) throws SQLException
  { _struct.setAttribute(2, eventTime); }
  
  public Integer getEventTypeId() throws SQLException
  { return (Integer) _struct.getAttribute(3); }
  
  public void setEventTypeId(Integer eventTypeId) throws SQLException
  { _struct.setAttribute(3, eventTypeId); }
  
  public java.sql.Timestamp getHandledTstamp() throws SQLException
  { return (java.sql.Timestamp) _struct.getAttribute(4); }
  
  public void setHandledTstamp(java.sql.Timestamp handledTstamp) throws SQLException
  { _struct.setAttribute(4, handledTstamp); }
  
  public Integer getInstanceId() throws SQLException
  { return (Integer) _struct.getAttribute(5); }
  
  public void setInstanceId(Integer instanceId) throws SQLException
  { _struct.setAttribute(5, instanceId); }
  
  public Integer getEntityId() throws SQLException
  { return (Integer) _struct.getAttribute(6); }
  
  public void setEntityId(Integer entityId) throws SQLException
  { _struct.setAttribute(6, entityId); }
  
  public Integer getFileTypeId() throws SQLException
  { return (Integer) _struct.getAttribute(7); }
  
  public void setFileTypeId(Integer fileTypeId) throws SQLException
  { _struct.setAttribute(7, fileTypeId); }
  
  public Integer getProcessOutputId() throws SQLException
  { return (Integer) _struct.getAttribute(8); }
  
  public void setProcessOutputId(Integer processOutputId) throws SQLException
  { _struct.setAttribute(8, processOutputId); }
  
  public Integer getTableId() throws SQLException
  { return (Integer) _struct.getAttribute(9); }
  
  public void setTableId(Integer tableId) throws SQLException
  { _struct.setAttribute(9, tableId); }
  
  public java.sql.Timestamp getDataStart() throws SQLException
  { return (java.sql.Timestamp) _struct.getAttribute(10); }
  
  public void setDataStart(java.sql.Timestamp dataStart) throws SQLException
  { _struct.setAttribute(10, dataStart); }
  
  public java.sql.Timestamp getDataEnd() throws SQLException
  { return (java.sql.Timestamp) _struct.getAttribute(11); }
  
  public void setDataEnd(java.sql.Timestamp dataEnd) throws SQLException
  { _struct.setAttribute(11, dataEnd); }
  
  public String getKeyStart() throws SQLException
  { return (String) _struct.getAttribute(12); }
  
  public void setKeyStart(String keyStart) throws SQLException
  { _struct.setAttribute(12, keyStart); }
  
  public String getKeyEnd() throws SQLException
  { return (String) _struct.getAttribute(13); }
  
  public void setKeyEnd(String keyEnd) throws SQLException
  { _struct.setAttribute(13, keyEnd); }
  
  public Integer getInstanceStart() throws SQLException
  { return (Integer) _struct.getAttribute(14); }
  
  public void setInstanceStart(Integer instanceStart) throws SQLException
  { _struct.setAttribute(14, instanceStart); }
  
  public Integer getInstanceEnd() throws SQLException
  { return (Integer) _struct.getAttribute(15); }
  
  public void setInstanceEnd(Integer instanceEnd) throws SQLException
  { _struct.setAttribute(15, instanceEnd); }
  
  /**
   * Builds Object's identity string followed by one line per attribute in slot order, each wrapped
   * in angle brackets.
   */
  public String toString() {
	  StringBuffer sb = new StringBuffer();
	  try {
		  sb.append(super.toString()).append("\n");
		  sb.append("  origin=<").append(getOrigin()).append(">\n");
		  sb.append("  eventId=<").append(getEventId()).append(">\n");
		  sb.append("  eventTime=<").append(getEventTime()).append(">\n");
		  sb.append("  eventTypeId=<").append(getEventTypeId()).append(">\n");
		  sb.append("  handledTstamp=<").append(getHandledTstamp()).append(">\n");
		  sb.append("  instanceId=<").append(getInstanceId()).append(">\n");
		  sb.append("  entityId=<").append(getEntityId()).append(">\n");
		  sb.append("  fileTypeId=<").append(getFileTypeId()).append(">\n");
		  sb.append("  processOutputId=<").append(getProcessOutputId()).append(">\n");
		  sb.append("  tableId=<").append(getTableId()).append(">\n");
		  sb.append("  dataStart=<").append(getDataStart()).append(">\n");
		  sb.append("  dataEnd=<").append(getDataEnd()).append(">\n");
		  sb.append("  keyStart=<").append(getKeyStart()).append(">\n");
		  sb.append("  keyEnd=<").append(getKeyEnd()).append(">\n");
		  sb.append("  instanceStart=<").append(getInstanceStart()).append(">\n");
		  sb.append("  instanceEnd=<").append(getInstanceEnd()).append(">\n");
	  } catch (SQLException e) {
		  // A getter failure prints the stack trace and the text built so far is still returned,
		  // so callers such as log statements never see the exception.
		  e.printStackTrace();
	  }
	  
	  
	  return sb.toString();
  }


}
