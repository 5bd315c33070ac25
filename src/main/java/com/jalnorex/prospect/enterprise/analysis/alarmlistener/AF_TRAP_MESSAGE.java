package com.jalnorex.prospect.enterprise.analysis.alarmlistener;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;

import oracle.jdbc.OracleTypes;
import oracle.jpub.runtime.MutableStruct;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;
import oracle.sql.STRUCT;

/**
 * The class represents the Alarm messages that are consumed from the<br>
 * alarm trap queue in enterprise analysis. This class uses a JPublish object.
 */
public class AF_TRAP_MESSAGE implements ORAData, ORADataFactory
{
	/**
	 * SQL name of the object type.
	 */
   public static final String _SQL_NAME      = "AF_TRAP_MESSAGE";
   
   /**
    * type code
    */
   public static final int _SQL_TYPECODE   = OracleTypes.STRUCT;

   /**
    * Null in the shared factory instance, and set by create() once a datum is read.
    */
   protected MutableStruct _struct;

   /**
    * The seven attribute slots in order: objectclass, objectinstance, eventtype, probablecause,
    * alarmseverity, alarmtime, additionaltext. 12 is java.sql.Types.VARCHAR and 91 is Types.DATE,
    * so a new attribute needs an entry here and in _factory.
    */
   private static int[] _sqlType    = { 12,12,12,12,12,91,12 };
   /**
    * All entries stay null because no attribute is itself an object type; the length must match
    * _sqlType.
    */
   private static ORADataFactory[] _factory  = new ORADataFactory[7];
   /**
    * Alarm message - object factory
    */
   protected static final AF_TRAP_MESSAGE _AF_TRAP_MESSAGEFactory = new AF_TRAP_MESSAGE(false);

   /**
    * Get the orafactory.
    * @return the _AF_TRAP_MESSAGEFactory
    */
   public static ORADataFactory getORADataFactory() { return _AF_TRAP_MESSAGEFactory; }
   
   /**
    * Creates the message, with an empty struct if requested.
    * @param init
    */
   protected AF_TRAP_MESSAGE(boolean init)
   {
      // The factory instance skips this because create() always replaces the struct with one built
      // from the datum.
      if (init)
        _struct = new MutableStruct(new Object[7], _sqlType, _factory);
   }

   /**
    * default constructor
    */
   public AF_TRAP_MESSAGE() { this(true); }

   /**
    * 
    * @param objectclass
    * @param objectinstance
    * @param eventtype
    * @param probablecause
    * @param alarmseverity
    * @param alarmtime
    * @param additionaltext
    * @throws SQLException
    */
   public AF_TRAP_MESSAGE(
      String objectclass, String objectinstance,
      String eventtype, String probablecause, 
      String alarmseverity, 
      Timestamp alarmtime, String additionaltext)
      throws SQLException
   {
      // The struct must exist before any setter runs, or the setters throw NullPointerException.
      this(true);
      setObjectclass(objectclass);
      setObjectinstance(objectinstance);
      setEventtype(eventtype);
      setProbablecause(probablecause);
      setAlarmseverity(alarmseverity);
      setAlarmtime(alarmtime);
      setAdditionaltext(additionaltext);
      
   }
   
   public Datum toDatum(Connection c) throws SQLException
   {
      // The attribute order in _sqlType must match the declared order of the database type named
      // by _SQL_NAME, or the values land in the wrong fields.
      return _struct.toDatum(c, _SQL_NAME);
   }

   /* (non-Javadoc)
    * @see oracle.sql.ORADataFactory#create(oracle.sql.Datum, int)
    */
   public ORAData create(Datum d, int sqlType) throws SQLException
   { return create(null, d, sqlType); }

   /**
    * @param o
    * @param d
    * @param sqlType
    * @return the message wrapping the datum, or null if the datum is null
    * @throws SQLException
    */
   protected ORAData create(AF_TRAP_MESSAGE o, Datum d, int sqlType)	throws SQLException
   {
      // A SQL NULL object maps to a Java null rather than to a message with empty fields.
      if (d == null) return null;
      // Called through the shared factory with o null, so every datum gets its own message and the
      // factory instance is never changed.
      if (o == null) o = new AF_TRAP_MESSAGE(false);
      // The cast fails with ClassCastException if the datum is not a STRUCT.
      o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
      return o;
   }

   /**
    * @return the objectclass
    * @throws SQLException
    */
   public String getObjectclass() throws SQLException
   {
      return (String) _struct.getAttribute(0);
   }

   /**
    * @param o the objectclass to set
    * @throws SQLException
    */
   public void setObjectclass(String o) throws SQLException
   {
      _struct.setAttribute(0, o);
   }

   /**
    * @return the objectinstance
    * @throws SQLException
    */
   public String getObjectinstance() throws SQLException
   {
      return (String) _struct.getAttribute(1);
   }

   /**
    * @param o the objectinstance to set
    * @throws SQLException
    */
   public void setObjectinstance(String o) throws SQLException
   {
      _struct.setAttribute(1, o);
   }

   /**
    * @return the eventtype
    * @throws SQLException
    */
   public String getEventtype() throws SQLException
   {
      return (String) _struct.getAttribute(2);
   }

   /**
    * @param o the eventtype to set
    * @throws SQLException
    */
   public void setEventtype(String o) throws SQLException
   {
      _struct.setAttribute(2, o);
   }

   /**
    * @return the probablecause
    * @throws SQLException
    */
   public String getProbablecause() throws SQLException
   {
      return (String) _struct.getAttribute(3);
   }

   /**
    * @param o the probablecause to set
    * @throws SQLException
    */
   public void setProbablecause(String o) throws SQLException
   {
      _struct.setAttribute(3, o);
   }

   /**
    * @return the alarmseverity
    * @throws SQLException
    */
   public String getAlarmseverity() throws SQLException
   {
      return (String) _struct.getAttribute(4);
   }

   /**
    * @param o the alarmseverity to set
    * @throws SQLException
    */
   public void setAlarmseverity(String o) throws SQLException
   {
      _struct.setAttribute(4, o);
   }

   /**
    * @return the alarmtime
    * @throws SQLException
    */
   public Timestamp getAlarmtime() throws SQLException
   {
      // Slot 5 is typed 91 (DATE) in _sqlType, yet it is read back as a Timestamp.
      return (Timestamp) _struct.getAttribute(5);
   }

   /**
    * @param o the alarmtime to set
    * @throws SQLException
    */
   public void setAlarmtime(Timestamp o) throws SQLException
   {
      _struct.setAttribute(5, o);
   }
   
   /**
    * @return the additionaltext
    * @throws SQLException
    */
   public String getAdditionaltext() throws SQLException
   {
      return (String) _struct.getAttribute(6);
   }

   /**
    * @param o the additionaltext to set
    * @throws SQLException
    */
   public void setAdditionaltext(String o) throws SQLException
   {
      _struct.setAttribute(6, o);
   }
}
