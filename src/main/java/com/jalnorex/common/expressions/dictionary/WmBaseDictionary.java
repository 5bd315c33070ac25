package com.jalnorex.common.expressions.dictionary;

import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.EntityConnection;
import com.jalnorex.common.expressions.WmCalcField;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmEntityRelation;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpFactory;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmTable;
import com.jalnorex.common.expressions.WmUDCField;
import com.jalnorex.common.expressions.WmVendorIdField;
import com.jalnorex.common.expressions.WmVirtualTimeField;
import com.jalnorex.common.expressions.basic.WmExpNullAttrNode;
import com.jalnorex.common.expressions.exception.WmEntityNotFoundException;
import com.jalnorex.common.expressions.exception.WmFieldNotFoundException;
import com.jalnorex.common.expressions.exception.WmInvalidCalcException;
import com.jalnorex.common.expressions.exception.WmInvalidDictionaryException;
import com.jalnorex.common.expressions.exception.WmRecursiveCalcException;
import com.jalnorex.common.expressions.kpi.KPIContext;
import com.jalnorex.common.expressions.kpi.ReportDefinitionContext;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.sql.WmUnclosableConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Base for expression dictionaries: it caches entities, tables, relations and parsed calculated
 * fields, and goes to the database through the abstract hooks only when a field is not cached or a
 * user calculation is stale.
 */
public abstract class WmBaseDictionary extends DictionaryStats
	implements WmExpDictionary
{
	private static final Logger _logger = LogHelper.getLogger(
		WmBaseDictionary.class);

	private final int _HASHSIZE = 32;

	// Time of the most recent user calculation update known to this dictionary.
	protected Date _lastUDCUpdate;

	/**
	 * Entity names are stored upper-cased, so every lookup by name must upper-case its key as
	 * well.
	 */
	private HashMap _entities         = new HashMap(_HASHSIZE);
	private HashMap _tables           = new HashMap(_HASHSIZE);
	private HashMap _entityIds         = new HashMap(_HASHSIZE);
	private HashMap _entityRelations  = new HashMap(_HASHSIZE);
	private HashMap _calculations     = new HashMap();
	/**
	 * Calculated fields currently being parsed; findField uses this to detect a calculation that
	 * refers back to itself.
	 */
	private HashSet _context          = new HashSet();
	protected WmEntity _superEntity;

	protected WmExpFactory _factory = null;

	// The KPI being looked up and the report being translated, as the caller set them.
	private KPIContext _kpiContext;
	private ReportDefinitionContext _reportDefinitionContext;

	// Calendar mode: network configuration (NC_) tables are left out of the KPI table lists.
	private boolean _calendarMode = false;

	public WmBaseDictionary()
	{
		_factory = new WmExpFactory(this);

		// Create the super entity.
		_superEntity = new WmEntity("SuperEntity", 0);
		
		// The "super entity" is special, so here's a kludge to put it
		// into the list of entity names.
		_entities.put(_superEntity.entityName().toUpperCase(), 
			_superEntity);

		// Registering the super entity under its id lets entityFromId(0) return it, like any other
		// entity.
		_entityIds.put(new Integer(_superEntity.entityId()), 
									_superEntity);
	}

	public String dictionaryName()
	{
		return getClass().getName();
	}
	
	abstract protected WmField getFieldFromDB(WmEntity entity, String fieldName)
		throws SQLException, WmDictionaryException;

	/**
	 * Reads a dimension (attribute) field; a dictionary with no dimension names of its own reads
	 * it like any field.
	 */
	protected WmField getDimensionFieldFromDB(WmEntity entity, String fieldName)
		throws SQLException, WmDictionaryException
	{
		return getFieldFromDB(entity, fieldName);
	}

	/**
	 * @return the time of the last user calculation change, or null when none is known
	 */
	protected Date getLastUDCUpdateTimeFromDB()
		throws WmDictionaryException
	{
		return null;
	}

	protected void addEntity(WmEntity entity)
	{
		// Upper-casing here is what makes lookupEntity case-insensitive.
		_entities.put(entity.entityName().toUpperCase(), entity);
		_entityIds.put(new Integer(entity.entityId()), entity);

		// The superentity links to all entities.  Without this line, there
		// would be no way to reach isolated entities.
		WmEntityRelation superRel = new WmEntityRelation(_superEntity, 
			entity.entityName());
		// The relation from the super entity is named after the entity, so
		// findRelatedEntity(_superEntity, name) reaches any entity added here.
		superRel.setDetails(entity, false);
		addEntityRelation(superRel);
	}

	protected void removeEntity(String entityName)
	{
		_entities.remove(entityName.toUpperCase());
	}

	protected Collection getEntities()
	{
		return _entities.values();
	}

	protected void addTable(WmTable table)
	{
		_tables.put(table.tableName(), table);
	}

	protected void addEntityRelation(WmEntityRelation rel)
	{
		rel.fromEntity().addRelation(rel);
		_entityRelations.put(rel, rel);
	}

	protected WmEntityRelation getEntityRelation(WmEntityRelation rel)
	{
		return (WmEntityRelation) _entityRelations.get(rel);
	}

	protected void removeEntityRelation(WmEntityRelation rel)
	{
		_entityRelations.remove(rel);
	}

	/*
		Note that entity may be the "SuperEntity", and its fields are used
		without selection.
	 */
	public void addSpecialFields(WmEntity entity)
		throws WmDictionaryException
	{
		addField(entity, (new WmVirtualTimeField("wm$sumvalue",
			entity, AggregationType.sum, "value")));
		addField(entity, (new WmVirtualTimeField("wm$avgvalue", 
			entity, AggregationType.avg, "value")));
	}

	/*
	Adds a field to a certain entity. If it is a
	calcfield, and it has not been fully parsed,
	then it is parsed and its calculation is
	stored somewhere.
	*/
	protected void addField(WmEntity entity, WmField field)
		throws WmDictionaryException
	{
		entity.addField(field);
		if (field instanceof WmCalcField)
		{
			addCalc((WmCalcField) field);
		}
	}

	public WmEntity findEntity(String entityName)
		throws WmDictionaryException
	{
		if (entityName == "SuperEntity") return _superEntity;

		WmEntity entity;
		if ((entity = lookupEntity(entityName)) != null)
		{
			return entity;
		}
		throw new WmEntityNotFoundException(entityName);
	}

	public WmEntity findEntityUnchecked(String entityName)
	{ 
		if (entityName == "SuperEntity") return _superEntity;

		return lookupEntity(entityName);
	}

	// Does a case-insensitive entity lookup.
	public WmEntity lookupEntity(String entityName)
	{
		return (WmEntity) _entities.get(entityName.toUpperCase());
	}

	public WmEntity entityFromId ( int entityId )
		throws WmDictionaryException
	{
		return ( WmEntity ) _entityIds.get ( new Integer ( entityId ));
	}

	public WmField findField(WmEntity entity, String fieldName)
	    throws WmDictionaryException
	{
		long start = System.currentTimeMillis();
		WmField field = entity.findField(fieldName);

		// If it's a UDC and it's not fresh, pretend we don't have
		// it.  This will cause the fieldlist to get reloaded,
		// and we'll get the new fields from the DB.
		if ((field instanceof WmUDCField) && !userCalcsAreFresh())
		{
			field = null;
		}

		// field not found, look for it in the database
		if ( field == null )
		{
		    long t_start = System.currentTimeMillis();
			try
			{
				field = getFieldFromDB(entity, fieldName);
			}
			catch (SQLException ex)
			{
				throw new WmInvalidDictionaryException(ex);
			}
			if ( field != null )
			{
			    addDBFieldAccess( t_start );
				addField(entity, field);
			}
		}

		// If we got a computed value field, but we were
		// in the middle of processing it (i.e. it is
		// in the _context set), then we have a 
		// recursive situation.  Abort.
		else if (isInContext(field))
		{
			throw new WmRecursiveCalcException(entity.entityName(), fieldName);
		}
		
		// If still can't find the field, complain.
		if (field == null)
		{
			throw new WmFieldNotFoundException(entity, fieldName);
		}

		addFieldAccess( start );
		return field;
	}

	public WmField findField(String entityName, String fieldName)
	    throws WmDictionaryException
	{
		return findField(findEntity(entityName), fieldName);
	}

	/**
	 * Like findField, but does not throw an exception
	 * if the field cannot be found.  Either returns a
	 * valid WmField node, or null.
	 */
	public WmField findFieldUnchecked ( WmEntity entity, String fieldName )
		throws WmDictionaryException
	{
		long start = System.currentTimeMillis();
		WmField field = entity.findField ( fieldName );

		// If it's a UDC and it's not fresh, pretend we don't have
		// it.  This will cause the fieldlist to get reloaded,
		// and we'll get the new fields from the DB.
		if ((field instanceof WmUDCField) && !userCalcsAreFresh())
		{
			field = null;
		}
		
		// field not found, look for it in the database
		if ( field == null )
		{
		    long t_start = System.currentTimeMillis();
			try
			{
				field = getFieldFromDB ( entity, fieldName );
				if ( field != null )
				{
					addDBFieldAccess( t_start );
					addField( entity, field );
				}
			}
			catch ( WmDictionaryException ex )
			{
				field = null;
			}
			catch ( SQLException ex )
			{
				field = null;
			}
		}
		addFieldAccess( start );
		return field;
	}

	public WmField findFieldUnchecked ( String entityName, String fieldName )
		throws WmDictionaryException
	{
		return findFieldUnchecked( findEntity ( entityName ), fieldName );
	}

	protected WmExpNode processCalc(WmEntity entity, String calcSource)
		throws WmDictionaryException
	{
		return processCalc(entity, calcSource, false);
	}

	private synchronized boolean isInContext(WmField field)
	{
		return _context.contains(field);
	}

	/**
	 * @param udc true for a user defined calculation, which may name fields as [entity]![peg]
	 */
	protected WmExpNode processCalc(WmEntity entity, String calcSource, boolean udc)
		throws WmDictionaryException
	{
		WmExpNode node = null;
		_logger.debug("Parsing: " + calcSource);
		try
		{
			node = _factory.process(entity, calcSource, udc);
		}
		catch (Exception ex)
		{
			// Any parse failure, unchecked ones included, is reported as an invalid calculation
			// for this entity and source.
			throw new WmInvalidCalcException(ex, entity, calcSource);
		}
		return node;
	}


	public WmTable findTable(String tableName)
	{
		return (WmTable) _tables.get(tableName);
	}


	public WmEntity findRelatedEntity(WmEntity entity, String relationName)
		throws WmDictionaryException
	{
		WmEntityRelation rel = null;

		WmEntityRelation relation = new WmEntityRelation(entity, relationName);

		// The probe relation is built from the same entity and name as a stored one, so finding it
		// depends on how relations compare as keys.
		rel = (WmEntityRelation)(_entityRelations.get(relation));

		WmEntity relatedTo = (rel == null ? null : rel.toEntity());

		return relatedTo;
	}

	// UDC's are cached in the same way as normal
	// fields.  So we need to know when they're stale, and
	// reload the fieldlist.
	public boolean userCalcsAreFresh()
		throws WmDictionaryException
	{
		// With no known update time, user calculations always count as fresh and the database is
		// not asked.
		if (_lastUDCUpdate != null)
		{
			try
			{
				Date val = getLastUDCUpdateTimeFromDB();
				if ((val != null) && (val.after(_lastUDCUpdate)))
				{
					// UDC was updated.
					return false;
				}
			}
			catch (WmDictionaryException ex)
			{
				// If the update time cannot be read, the calculations count as stale, so fields
				// are reloaded rather than possibly served out of date.
				_logger.warn(ex.getMessage());
				return false;
			}
		}
				
		return true;
	}

	public WmField findDimensionField(String entityName, String fieldName)
		throws WmDictionaryException
	{
		return findDimensionField(findEntity(entityName), fieldName);
	}

	public WmField findDimensionField(WmEntity entity, String fieldName)
		throws WmDictionaryException
	{
		WmField field = entity.findField(fieldName);
		if (field == null)
		{
			try
			{
				field = getDimensionFieldFromDB(entity, fieldName);
			}
			catch (SQLException ex)
			{
				throw new WmInvalidDictionaryException(ex);
			}
			if (field == null)
			{
				throw new WmFieldNotFoundException(entity, fieldName);
			}
			addField(entity, field);
		}
		return field;
	}

	public WmField findEntityNameAttributeField(WmEntity entity)
		throws WmDictionaryException
	{
		return new EntityNameAttributeResolver(this).getEntityNameAttribute(entity);
	}

	public WmExpFactory getExpressionFactory()
	{
		return _factory;
	}

	public Connection getConnection()
	{
		return null;
	}

	public WmUnclosableConnection getUnclosableConnection()
	{
		Connection connection = getConnection();
		return connection == null ? null : new WmUnclosableConnection(connection);
	}

	public boolean getHierarchyMode()
	{
		return false;
	}

	/*
	 * Calculations read by a subclass: addCalc parses a calculation without making it a field of
	 * its entity (the vendor specific parts of a group field), addParsedCalc does the same for one
	 * read pre-parsed from the KPI cache; addDAField and addDACalc are their data availability
	 * counterparts.
	 */
	protected void addCalc(WmCalcField calc)
		throws WmDictionaryException
	{
		// Locking on the dictionary means only one thread parses calculations at a time, and the
		// others see the finished expression.
		synchronized (this)
		{
			// If we have not yet parsed the expression, do so.
			if (calc.getExpression() == null)
			{
				WmExpNode tmp = new WmExpNullAttrNode();

				// Anticipate recursive calcs.
				_context.add(calc);

				try
				{
					// Create variables and get real
					// expression structure.
					tmp = processCalc(calc.entity(), calc.getSource(), calc instanceof WmUDCField);
					_calculations.put(calc, tmp);
				}
				finally
				{
					// Set the field as done.
					calc.setExpression(tmp);
					_context.remove(calc);
				}
			}
		}
	}

	protected void addParsedCalc(WmCalcField calc)
		throws WmDictionaryException
	{
		addCalc(calc);
	}

	protected void addDAField(WmEntity entity, WmCalcField calc)
		throws WmDictionaryException
	{
		addField(entity, calc);
	}

	protected void addDACalc(WmCalcField calc)
		throws WmDictionaryException
	{
		addCalc(calc);
	}

	public boolean getCalanderMode()
	{
		return _calendarMode;
	}

	public void setCalanderMode(boolean calendarMode)
	{
		_calendarMode = calendarMode;
	}

	public void setKPIContext(KPIContext kpiCtx)
	{
		_kpiContext = kpiCtx;
	}

	public KPIContext getKPIContext()
	{
		return _kpiContext;
	}

	public void setReportDefinitionContext(ReportDefinitionContext reportContext)
	{
		_reportDefinitionContext = reportContext;
	}

	public ReportDefinitionContext getReportDefinitionContext()
	{
		return _reportDefinitionContext;
	}

	public String getEntityAlias(WmEntity entity)
	{
		return entity.entityName();
	}

	public String makeEntityFieldAlias(WmEntity entity, String fieldName)
		throws Exception
	{
		return getEntityAlias(entity) + "_" + fieldName;
	}

	/**
	 * Field names go into the column aliases as they are, as in the key columns
	 * (entity alias + "_" + entity identifier) of the written queries.
	 */
	public String getFieldnameAlias(String fieldName)
	{
		return fieldName;
	}

	/*
	 * Without a KPI cache, vendors or network configuration of its own a dictionary finds no KPI,
	 * filters no vendor and knows no path, block or interval; the database dictionaries override
	 * these.
	 */
	public WmCalcField findKPIField(WmEntity entity, String fieldName) throws WmDictionaryException { return null; }
	public WmCalcField findKPIField(WmEntity entity, String fieldName, String aggregationType) throws WmDictionaryException { return null; }
	public WmCalcField findKPIFieldUnchecked(WmEntity entity, String fieldName) throws WmDictionaryException { return null; }
	public WmCalcField findKPIGroupField(WmEntity entity, String fieldName) throws WmDictionaryException { return null; }
	public WmCalcField findKPIGroupField(WmEntity entity, String fieldName, String aggregationType) throws WmDictionaryException { return null; }
	public WmCalcField findKPIGroupFieldUnchecked(WmEntity entity, String fieldName) throws WmDictionaryException { return null; }
	public WmCalcField findKPIGroupFieldForVerifyReportField(WmEntity entity, String fieldName) throws WmDictionaryException { return null; }
	public WmCalcField getKPIField(WmEntity entity, String fieldName) throws SQLException, WmDictionaryException { return null; }
	public WmCalcField findDAKPIField(WmEntity entity, String fieldName) throws WmDictionaryException { return null; }
	public WmCalcField findDAKPIGroupField(WmEntity entity, String fieldName) throws WmDictionaryException { return null; }
	public void findCalendarKPIField(WmEntity entity, String fieldName, List tableNodesList, boolean groupKpi) throws WmDictionaryException {}
	public void findCalendarKPIField(WmEntity entity, String fieldName, List tableNodesList, boolean groupKpi, boolean isCalenderMode) throws WmDictionaryException {}
	public void findKPIFieldTables(WmEntity entity, String fieldName, List tableNodesList, boolean groupKpi) throws WmDictionaryException {}
	public void findKPIFieldTablesOnly(WmEntity entity, String fieldName, List tableNodesList, boolean groupKpi) throws WmDictionaryException {}
	public int findVendorId(String vendor) throws WmDictionaryException { return 0; }
	public int[] getVendorFilter(WmEntity entity) { return null; }
	public WmVendorIdField getVendorIdField(WmEntity entity) { return null; }
	public EntityConnection[] buildBridge(WmEntity from, WmEntity to) throws WmDictionaryException { return null; }
	public EntityConnection isEntityAbove(WmEntity parent, WmEntity child) throws WmDictionaryException { return null; }
	public Collection getSbhIdsAssociatedToKPIFieldName(String fieldName) throws WmDictionaryException { return null; }
	public String getSbhDefinitionNameFromSbhId(int sbhId) throws WmDictionaryException { return null; }
	public Collection getSbhDefinitionNamesAssociatedToFieldName(String fieldName) throws WmDictionaryException { return null; }
	public int getSbhIdFromSbhDefinitionName(String sbh_name) throws WmDictionaryException { return -1; }

	public KPIContext getKPIContext(WmEntity entity, String fieldName, boolean groupType) throws SQLException, WmDictionaryException { throw new WmDictionaryException("Method not supported"); }
	public KPIContext getParsedKPIContext(WmEntity entity, String fieldName, boolean groupType) throws SQLException, WmDictionaryException { throw new WmDictionaryException("Method not supported"); }
	public boolean hasDataAvailability(WmEntity entity, String fieldName, boolean groupType) throws WmDictionaryException { throw new WmDictionaryException("Method not supported"); }
	public String getEntityIdentifier(String entityName) throws WmDictionaryException { throw new WmDictionaryException("Method not supported"); }
	public String getVendorNcExpression(WmEntity entity) { throw new UnsupportedOperationException("Not supported yet."); }
	public String getBlockName(String fieldName) throws WmDictionaryException { throw new WmDictionaryException("Method not supported"); }
	public int getBlockIdFromFieldName(String fieldName) throws WmDictionaryException { throw new WmDictionaryException("Method not supported"); }
	public int getBlockIdFromBlockName(String blockName) throws WmDictionaryException { throw new WmDictionaryException("Method not supported"); }
	public List getTableNamesFromBlock(String blockName) throws WmDictionaryException { throw new WmDictionaryException("Method not supported"); }
	public int getBlockInterval(String blockName, Date startDate, Date endDate) throws WmDictionaryException { throw new WmDictionaryException("Method not supported"); }
	public int getBlockInterval(int blockId, Date startDate, Date endDate) throws WmDictionaryException { throw new WmDictionaryException("Method not supported"); }
	public int getTableInterval(String tableName, Date startDate, Date endDate) throws WmDictionaryException { throw new WmDictionaryException("Method not supported"); }
	public int getFrequencyId(int interval) throws WmDictionaryException { throw new WmDictionaryException("Method not supported"); }
	public boolean validationDatePattern(String datePattern) throws WmDictionaryException { throw new WmDictionaryException("Method not supported"); }
}
