/*
 * Builds the SQL steps that fill rg_nc_busyhour_tmp from a report's SBH references and then mark
 * repeated rows. generateSQL walks the daily, weekly and monthly references in that order and
 * turns each one into an INSERT. The roll-up template is used when the definition's cluster entity
 * is the report's focal entity. Otherwise the roll-down template joins along the dictionary
 * relation path from the cluster entity to the focal entity. Duplicate detection and flagging
 * steps come after the inserts. Every step is appended to the shared PipelineSequence in order,
 * and nothing is executed here.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.translation;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.EntityConnection;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.dictionary.EntityConnectionReaderApi;
import com.jalnorex.common.expressions.dictionary.WmProspectDictionary;
import com.jalnorex.common.expressions.nc.WmNCField;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.items.AbstractSQLPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.UpdateSQLPipelineItem;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingData;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.SelectStatement;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficReport;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.SBHReportAnalysis;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class SBHRgReapBuilder2 extends RgReapBuilder 
{
	/**
	 * Each of the three busy hour tables is picked per period and used under the alias sbh_rate in
	 * the generated subquery.
	 */
	private String STORED_BUSY_HOUR_DAILY_TABLE = "sbh_busy_hour_daily";
	private String STORED_BUSY_HOUR_WEEKLY_TABLE = "sbh_busy_hour_weekly";
	private String STORED_BUSY_HOUR_MONTHLY_TABLE = "sbh_busy_hour_monthly";
	/**
	 * Each tag is joined to sbh_id and also written as its own column. For example, sbh_id 12 with
	 * the weekly tag "W" gives "12W".
	 */
	private String DAILY_TAG = "D";
	private String WEEKLY_TAG = "W";
	private String MONTHLY_TAG = "M";
	
	public SBHRgReapBuilder2(WmExpDictionary dictionary, String focalEntityName) throws WmDictionaryException {
		super(dictionary, focalEntityName);
	}
	
	/**
	 * The reap inserts must come first, because the duplicate steps read the rows those inserts
	 * put into rg_nc_busyhour_tmp.
	 */
	@Override
	public void generateSQL(Translator t, SBHReportAnalysis sbhReportAnalysis, PipelineSequence pipeline) throws Exception
	{
		generateReapQueryRollupRolldownScenariosSupported(t, sbhReportAnalysis, pipeline);
		generateReapQueryDuplicatesRemoval(t, sbhReportAnalysis, pipeline);
	}
	
	/**
	 * Only adds a summary inclusion step, and only when the analysis reports summary KPIs.
	 */
	@Override
	public void generateSQLforSummaries(Translator t, SBHReportAnalysis sbhReportAnalysis, PipelineSequence pipeline, String table) throws Exception
	{
		generateSummaryInclusionQuery(t, sbhReportAnalysis, pipeline, table);		
	}
	
	/**
	 * Always yields an empty string for this builder.
	 */
	@Override
	public String generateGroupByString() 
	{
		return "";
	}
	
	/**
	 * The two steps must stay in this order: the update reads rg_nc_busyhour_duplicates_tmp, which
	 * the insert fills.
	 */
	protected void generateReapQueryDuplicatesRemoval(Translator t, SBHReportAnalysis sbhReportAnalysis, PipelineSequence pipeline) throws Exception
	{		
		//identify SBH duplicate entries
		selectSBHDuplicateReapEntries(pipeline); 

		//Ignore SBH duplicate entries
		ignoreSBHDuplicateReapEntries(pipeline);
	}
	
	/**
	 * Sets ignore_flag on every row of rg_nc_busyhour_tmp from the duplicates table. A row gets
	 * 'Y' when its (tstamp, localkey) pair appears there under a different sbh_id. Because the
	 * duplicates table holds the highest sbh_id of each pair, that row does not match the
	 * condition, and the other rows of the pair do.
	 */
	private void ignoreSBHDuplicateReapEntries(PipelineSequence pipeline) throws LocalizedException{
		
		String UPDATE_SQL =	"UPDATE rg_nc_busyhour_tmp t set t.ignore_flag = (" +
									"SELECT dup.ignore_flag FROM rg_nc_busyhour_duplicates_tmp dup " +
									"WHERE t.tstamp = dup.tstamp AND t.localkey = dup.localkey "+
									"AND t.sbh_id != dup.sbh_id)";
		
		pipeline.append(new UpdateSQLPipelineItem(UPDATE_SQL,"SBH identify duplicates from reap"));
	}
	
	/**
	 * Groups rg_nc_busyhour_tmp by (localkey, tstamp) and keeps only the groups with more than one
	 * row. Each kept group is stored as localkey, tstamp, 'Y' and its highest sbh_id. For example,
	 * three rows for one key and hour with sbh_id 4, 7 and 9 store one entry with sbh_id 9.
	 */
	private void selectSBHDuplicateReapEntries(PipelineSequence pipeline) throws LocalizedException
	{
		String SELECT_SQL = "INSERT INTO rg_nc_busyhour_duplicates_tmp " +
									"(SELECT localkey, tstamp, 'Y', sbh_id " +
									"FROM (select max(sbh_id) sbh_id, localkey, tstamp, count(*) nrows " +
											"from rg_nc_busyhour_tmp group by (localkey,tstamp)) WHERE nrows > 1)";
		
		pipeline.append(new UpdateSQLPipelineItem(SELECT_SQL,"SBH select duplicates from reap"));
	}
	
	/**
	 * The same steps repeat for each period, each with its own table and tag. A reference whose
	 * cluster entity name is missing or blank throws. Items already appended for earlier
	 * references stay in the pipeline when that happens.
	 */
	protected void generateReapQueryRollupRolldownScenariosSupported(Translator t, SBHReportAnalysis sbhReportAnalysis, PipelineSequence pipeline) throws Exception
	{	
		AbstractSQLPipelineItem  sbhItem = null;
		// Maps each SBH definition name to the name of its cluster entity, and that name is
		// compared with the focal entity below.
		Map sbhNameEntityLevelmap = sbhReportAnalysis.getSbhdefinitionNameAndEntiyMap();
		if(!sbhReportAnalysis.getDailySBHReferences().isEmpty()){
			Iterator dailyiterator = sbhReportAnalysis.getDailySBHReferences().iterator();
			while (dailyiterator.hasNext()) {
				String sbhDefName = (String) dailyiterator.next();
				String clusterEntityName = (String) sbhNameEntityLevelmap.get(sbhDefName);
				// A null name or one of only spaces is treated as an undefined SBH definition.
				if(null != clusterEntityName && !clusterEntityName.trim().equals("")){ 
					// When the cluster entity is the focal entity, no relation path is needed, so
					// the roll-up form is used.
					if (t.getTrafficReport().getFocalEntity().entityName().equals(clusterEntityName)){
						sbhItem = new UpdateSQLPipelineItem(
								this.getReapQueryTemplateRollUp(sbhDefName,t.getTrafficReport(),this.STORED_BUSY_HOUR_DAILY_TABLE,this.DAILY_TAG,sbhReportAnalysis),
								"sbh daily rollup reap for "+sbhDefName);						
					}else{
						// The entity found here becomes the parent end of the relation path looked
						// up by the roll-down template.
						WmEntity clusterEntity = this._dictionary.findEntity(clusterEntityName);
						sbhItem = new UpdateSQLPipelineItem(
								this.getReapQueryTemplateRollDown(clusterEntity, sbhDefName,t.getTrafficReport(),this.STORED_BUSY_HOUR_DAILY_TABLE,this.DAILY_TAG,sbhReportAnalysis),
								"sbh daily reap for "+sbhDefName);
					}
					pipeline.append(sbhItem);
				}else{
					String error = sbhDefName + " does not exist, and is referenced in report";
					if (_logger.isDebugEnabled())
						_logger.debug(error);
					throw new Exception(error);					
				}
			}
		}
		// Same handling as the daily loop, but with the weekly table and tag.
		if(!sbhReportAnalysis.getWeeklySBHReferences().isEmpty()){
			Iterator weeklyiterator = sbhReportAnalysis.getWeeklySBHReferences().iterator();
			while (weeklyiterator.hasNext()) {
				String sbhDefName = (String) weeklyiterator.next();
				String clusterEntityName = (String)sbhNameEntityLevelmap.get(sbhDefName);
				if(null != clusterEntityName && !clusterEntityName.trim().equals("")){ 
					if (t.getTrafficReport().getFocalEntity().entityName().equals(clusterEntityName)){
						sbhItem = new UpdateSQLPipelineItem(
								this.getReapQueryTemplateRollUp(sbhDefName,t.getTrafficReport(),this.STORED_BUSY_HOUR_WEEKLY_TABLE,this.WEEKLY_TAG,sbhReportAnalysis),
								"sbh weekly rollup reap for "+sbhDefName);						
					}else{
						WmEntity clusterEntity = this._dictionary.findEntity(clusterEntityName);
						sbhItem = new UpdateSQLPipelineItem(
								this.getReapQueryTemplateRollDown(clusterEntity, sbhDefName,t.getTrafficReport(),this.STORED_BUSY_HOUR_WEEKLY_TABLE,this.WEEKLY_TAG,sbhReportAnalysis),
								"sbh weekly reap for "+sbhDefName);
					}					
					pipeline.append(sbhItem);
				}else{
					String error = sbhDefName + " does not exist, and is referenced in report";
					if (_logger.isDebugEnabled())
						_logger.debug(error);
					throw new Exception(error);
				}
			}
		}
		// Same handling as the daily loop, but with the monthly table and tag.
		if(!sbhReportAnalysis.getMonthlySBHReferences().isEmpty()){
			Iterator monthlyiterator = sbhReportAnalysis.getMonthlySBHReferences().iterator();
			while (monthlyiterator.hasNext()) {
				String sbhDefName = (String) monthlyiterator.next();
				String clusterEntityName = (String) sbhNameEntityLevelmap.get(sbhDefName);
				if(null != clusterEntityName && !clusterEntityName.trim().equals("")){ 
					if (t.getTrafficReport().getFocalEntity().entityName().equals(clusterEntityName)){
						sbhItem = new UpdateSQLPipelineItem(
								this.getReapQueryTemplateRollUp(sbhDefName,t.getTrafficReport(),this.STORED_BUSY_HOUR_MONTHLY_TABLE,this.MONTHLY_TAG,sbhReportAnalysis),
								"sbh monthly rollup reap for "+sbhDefName);						
					}else{
						WmEntity clusterEntity = this._dictionary.findEntity(clusterEntityName);
						sbhItem = new UpdateSQLPipelineItem(
								this.getReapQueryTemplateRollDown(clusterEntity, sbhDefName,t.getTrafficReport(),this.STORED_BUSY_HOUR_MONTHLY_TABLE,this.MONTHLY_TAG,sbhReportAnalysis),
								"sbh monthly reap for "+sbhDefName);
					}					
					pipeline.append(sbhItem);					
				}
				else{
					String error = sbhDefName + " does not exist, and is referenced in report";
					if (_logger.isDebugEnabled())
						_logger.debug(error);
					throw new Exception(error);
				}
			}

		}
	}
	/**
	 * Builds an INSERT into rg_nc_busyhour_tmp. An outer select reads from the subquery "cp",
	 * which joins busy hour rates to the scenario keys, the date scope and every table on the
	 * relation path from clusterEntity to the focal entity.
	 */
	private String getReapQueryTemplateRollDown(WmEntity clusterEntity, String sbhDefinitionName,
			TrafficReport trafficReport,String selected_sbh_rate,String rate_tag,SBHReportAnalysis sbhReportAnalysis)
	throws Exception
	{
		// The key column name is the focal entity alias, an underscore and its identifier. For
		// example, alias "cell" with identifier "id" gives "cell_id".
		String localkey = this._dictionary.getEntityAlias(_focalEntity) + "_" + this._dictionary.getEntityIdentifier(_focalEntity.entityName());
		
		//create outer select statement
		SelectStatement ss = new SelectStatement("sbhrgreap");
		ss.addSelection(localkey.toLowerCase(),localkey.toLowerCase());
		ss.addSelection("tstamp", "tstamp");
		ss.addSelection("rank", "rank");
		ss.addSelection("value", "value");
		ss.addSelection("sbh_id", "sbh_id");
		// The INSERT names no target columns, so these eight selections must follow the column
		// order of rg_nc_busyhour_tmp. The 'N' is the ignore_flag that the duplicate update may
		// later turn into 'Y'.
		ss.addSelection("'N'","");
		ss.addSelection("sbh_id || '"+rate_tag+"'","");
		ss.addSelection("'"+rate_tag+"'","");
		
		//create sub select
		SelectStatement cp = new SelectStatement("cp");
		//grouping column
		cp.addSelection("tstamp","sbh_rate.BH_BUSY_HOUR");
		cp.addSelection("rank","sbh_rate.bh_rank");
		cp.addSelection("value","sbh_rate.bh_value");
		cp.addSelection("sbh_id","sbh_rate.sbh_id");
		
		cp.addFromTable("xr_nc_scenario_tmp", "xr_nc_scenario_tmp");
		cp.addFromTable("xr_dtscope", "xr_dtscope_tmp");
		cp.addFromTable("sbh_rate", selected_sbh_rate);
		// Keeps only scope timestamps that fall between the focal entity row's TIMESTAMP and
		// endstamp columns.
		cp.andWhere("xr_dtscope.tstamp BETWEEN " + this._focalEntity.getEntTable() + ".TIMESTAMP AND " + this._focalEntity.getEntTable() + ".endstamp"); 
		
		GroupingData groupingData = trafficReport.getGroupingData();
		String filterString = groupingData.getFilterString();
		// The key selection and the join to the scenario keys are added only when addFilterString
		// returns false.
		if(!this.addFilterString(trafficReport, cp, filterString,false)){
			cp.addSelection(localkey,"xr_nc_scenario_tmp.localkey");
			cp.andWhere(this._focalEntity.getEntTable() + "." + this._focalEntity.getFdnAttr() + " = " + "xr_nc_scenario_tmp.localkey");
		}
				
		//Get all vendor names from the report analysis
		Collection vendorNamesC = sbhReportAnalysis.getVendorFilterNamesL();
		ArrayList vendorNamesL = null;
		StringBuffer vendorNamelistAsPartSqlString = new StringBuffer();
		boolean isFirstEntry = true;
		
		// A null vendor collection adds no vendor column and no vendor condition.
		if(null != vendorNamesC)
		{
			vendorNamesL = new ArrayList(vendorNamesC);
			
			// The entity_vendor_id column is added whenever the list is non-empty, even if every
			// name is later skipped.
			if(!vendorNamesL.isEmpty())
			{
				//Add vendor_id selection
				cp.addSelection("entity_vendor_id",this._focalEntity.getEntTable()+".vendor_id");
			}

			Iterator iter = vendorNamesL.iterator();
			
			while(iter.hasNext()){
				String element = (String) iter.next();
				// Names are checked before trimming, so a name of only spaces is kept and becomes
				// ''. For example, ["a", "", "b'c"] gives 'a','b''c'.
				if(null != element && !element.equals("")){
					if(isFirstEntry){
						isFirstEntry = false;
						vendorNamelistAsPartSqlString.append("'"+escapeSqlLiteral(element.trim())+"'");
					}
					else{
						vendorNamelistAsPartSqlString.append(",'"+escapeSqlLiteral(element.trim())+"'");
					}
				}
			}
			
			// Runs only when at least one name was written. If every name was null or empty, no
			// vendor condition is added.
			if(vendorNamelistAsPartSqlString.length() > 0)
				cp.andWhere(this._focalEntity.getEntTable()+".vendor_id IN(SELECT vendor_id from wm_vendor where vendor_name IN("+vendorNamelistAsPartSqlString.toString()+"))");
		}		
		
		//Add where and from conditions as per the cluster and the focal entity in the report definition
		//Query the relationship from _dictionary for clusterEntity to focalEntity
		WmNCField[] ncPath = this.getRelationPath(clusterEntity, this._focalEntity, _dictionary.getConnection());
		//add every table on the relation path to the from clause
		for (int i = 0; i < ncPath.length; i++) 
		{
			// Each path step adds its own table, so a path passing a table twice names it twice.
			WmNCField ncField = ncPath[i];
			cp.addFromTable(ncField.getTable().tableName(), ncField.getTable().tableName());
		}

		//join consecutive tables on the path, walking from the last step back to the first
		String previousTable = null;
		String left  = null;
		String right = null;
		// For a path [A.x, B.y, C.z], the first pass only records C. The next pass adds C.y = B.y
		// and then B.x = A.x, so each step's column joins it to the table after it.
		for (int i = ncPath.length - 1; i >= 0; i--) 
		{
			WmNCField step = ncPath[i];
			
			if (null != previousTable)
			{
				left = previousTable + "." + step.getColumnName();
				
				String parentTableName = step.getTable().tableName();
				right = parentTableName  + "." + step.getColumnName();

				String where = left + " = " + right;
		
				cp.andWhere(where);
			}					
			previousTable = step.getTable().tableName();
		}
			
		// The rate key is matched to the field name of the last path step, not to its column name.
		cp.andWhere("sbh_rate.BH_KEY = " + ncPath[ncPath.length - 1].fieldName());
		
		//SBH Filter with SBH definition name
		cp.andWhere("sbh_rate.sbh_id IN (SELECT sbh_id from sbh_definition where sbh_name IN('" + escapeSqlLiteral(sbhDefinitionName) + "'))");		
		// The rate's busy hour must equal a scope timestamp. The next condition also bounds it to
		// the report window.
		cp.andWhere("sbh_rate.bh_busy_hour = xr_dtscope.tstamp");
		
		// The (+) marks Oracle-style outer join syntax. @startdate and @enddate are left as
		// literal tokens in the SQL text, and this method does not replace them.
		cp.andWhere("sbh_rate.bh_busy_hour(+) BETWEEN to_date('@startdate', 'YYYY-MM-DD HH24:MI:SS') AND to_date('@enddate', 'YYYY-MM-DD HH24:MI:SS')");		
	
		ss.addFrom("cp", cp.getStatement());
		
		StringBuffer sql = new StringBuffer();
		sql.append("INSERT" );
		sql.append(" INTO ");
		sql.append("rg_nc_busyhour_tmp");
		sql.append("( ");
		sql.append( ss.getStatement());
		sql.append(" )");
				
		return sql.toString();		
	}

	/**
	 * This method will be called when the NC level is focal entity/Parent entity 
	 */
	private String getReapQueryTemplateRollUp(String sbhDefinitionName, TrafficReport trafficReport,String selected_sbh_rate,String rate_tag,SBHReportAnalysis sbhReportAnalysis)
	throws Exception
	{
		// Differs from the roll-down form in three ways. It joins the rate key straight to
		// xr_nc_scenario_tmp.localkey. It adds the focal entity table to the FROM clause only when
		// addFilterString returns false. It walks no relation path.
		String localkey = this._dictionary.getEntityAlias(_focalEntity) + "_" + this._dictionary.getEntityIdentifier(_focalEntity.entityName());
		
		//create outer select statement
		SelectStatement ss = new SelectStatement("sbhrgreap");
		// The outer selections match the roll-down form one for one, because both insert into the
		// same table with no column list.
		ss.addSelection(localkey.toLowerCase(),localkey.toLowerCase());		
		ss.addSelection("tstamp", "tstamp");
		ss.addSelection("rank", "rank");
		ss.addSelection("value", "value");
		ss.addSelection("sbh_id", "sbh_id");
		ss.addSelection("'N'","");
		ss.addSelection("sbh_id || '"+rate_tag+"'","");
		ss.addSelection("'"+rate_tag+"'","");
		
		//create sub select
		SelectStatement cp = new SelectStatement("cp");
		//grouping column
		cp.addSelection("tstamp","sbh_rate.BH_BUSY_HOUR");				
		cp.addSelection("rank","sbh_rate.bh_rank");
		cp.addSelection("value","sbh_rate.bh_value");
		cp.addSelection("sbh_id","sbh_rate.sbh_id");
		
		cp.addFromTable("xr_nc_scenario_tmp", "xr_nc_scenario_tmp");
		cp.addFromTable("xr_dtscope", "xr_dtscope_tmp");
		cp.addFromTable("sbh_rate", selected_sbh_rate);
		cp.andWhere("xr_dtscope.tstamp BETWEEN " + this._focalEntity.getEntTable() + ".TIMESTAMP AND " + this._focalEntity.getEntTable() + ".endstamp"); 
		
		GroupingData groupingData = trafficReport.getGroupingData();
		String filterString = groupingData.getFilterString();
		// When the filter returns false, the focal entity table has to be added here, because the
		// conditions below refer to it and no path walk adds it.
		if(!this.addFilterString(trafficReport, cp, filterString,false)){
			cp.addFromTable(this._focalEntity.getEntTable(), this._focalEntity.getEntTable());
			//grouping column
			cp.addSelection(localkey,"xr_nc_scenario_tmp.localkey");			
			cp.andWhere(this._focalEntity.getEntTable() + "." + this._focalEntity.getFdnAttr() + " = " + "xr_nc_scenario_tmp.localkey");
		}
		
		//Get all vendor names from the report analysis
		Collection vendorNamesC = sbhReportAnalysis.getVendorFilterNamesL();
		ArrayList vendorNamesL = null;
		StringBuffer vendorNamelistAsPartSqlString = new StringBuffer();
		boolean isFirstEntry = true;
		
		if(null != vendorNamesC)
		{
			vendorNamesL = new ArrayList(vendorNamesC);
			
			if(!vendorNamesL.isEmpty())
			{
				//Add vendor_id selection
				cp.addSelection("entity_vendor_id",this._focalEntity.getEntTable()+".vendor_id");
			}

			Iterator iter = vendorNamesL.iterator();
			
			while(iter.hasNext()){
				String element = (String) iter.next();
				// Vendor names are built the same way as in the roll-down form: blanks are
				// skipped, each name is trimmed and escaped, and the names are joined by commas.
				if(null != element && !element.equals("")){
					if(isFirstEntry){
						isFirstEntry = false;
						vendorNamelistAsPartSqlString.append("'"+escapeSqlLiteral(element.trim())+"'");
					}
					else{
						vendorNamelistAsPartSqlString.append(",'"+escapeSqlLiteral(element.trim())+"'");
					}
				}
			}
			
			if(vendorNamelistAsPartSqlString.length() > 0)
				cp.andWhere(this._focalEntity.getEntTable()+".vendor_id IN(SELECT vendor_id from wm_vendor where vendor_name IN("+vendorNamelistAsPartSqlString.toString()+"))");
		}
		
		cp.andWhere("sbh_rate.sbh_id IN (SELECT sbh_id from sbh_definition where sbh_name IN('" + escapeSqlLiteral(sbhDefinitionName) + "'))");
		
		// The (+) on BH_KEY keeps scenario keys in the Oracle-style join even when they have no
		// rate row.
		cp.andWhere("sbh_rate.BH_KEY(+) = " + "xr_nc_scenario_tmp.localkey");
		
		cp.andWhere("sbh_rate.bh_busy_hour = xr_dtscope.tstamp");
		
		cp.andWhere("sbh_rate.bh_busy_hour(+) BETWEEN to_date('@startdate', 'YYYY-MM-DD HH24:MI:SS') AND to_date('@enddate', 'YYYY-MM-DD HH24:MI:SS')");		
	
		ss.addFrom("cp", cp.getStatement());
		
		StringBuffer sql = new StringBuffer();
		sql.append("INSERT" );
		sql.append(" INTO ");
		sql.append("rg_nc_busyhour_tmp");
		sql.append("( ");
		sql.append( ss.getStatement());
		sql.append(" )");
				
		return sql.toString();		
	}

	// doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSqlLiteral(String value)
	{
		// A null value is returned as null. For example, b'c becomes b''c.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Adds one row per focal entity key and scope day, marked so the summary rows can be told
	 * apart from ranked busy hour rows.
	 */
	protected void generateSummaryInclusionQuery(Translator t, SBHReportAnalysis sbhReportAnalysis, PipelineSequence pipeline, String table) throws Exception
	{
		if(sbhReportAnalysis.hasSummaryKPIs())
		{
			// Same key column name as in the reap templates, so the column lines up with the
			// INSERT's localkey.
			String localkey = this._dictionary.getEntityAlias(_focalEntity) + "_" + this._dictionary.getEntityIdentifier(_focalEntity.entityName());
			
			SelectStatement inqry = new SelectStatement("inqry");
			inqry.addSelection("tstamp", "trunc(dts.tstamp)");
						
			inqry.addSelection("value", "1");
			inqry.addSelection(localkey.toLowerCase(), _focalEntity.getEntTable()+"."+_focalEntity.getFdnAttr());		

			inqry.andWhere(_focalEntity.getEntTable()+"."+_focalEntity.getFdnAttr() + " = xr_nc_scenario_tmp.localkey");		
			// Keeps only scope timestamps that are exactly midnight, which leaves one row per day.
			inqry.andWhere("trunc(dts.tstamp) = dts.tstamp");

			GroupingData groupingData = t.getTrafficReport().getGroupingData();
			
			//Add filter to case as to only pick relevant data
			String filterString = groupingData.getFilterString();
			// Unlike the reap templates, the filter text is appended directly as a WHERE
			// condition, and only when it is not blank.
			if (null != filterString && !filterString.trim().equals("")) {
				inqry.andWhere(filterString);
			}

			//from
			inqry.addFromTable("xr_nc_scenario_tmp", "xr_nc_scenario_tmp");
			inqry.addFromTable("dts", "xr_dtscope_tmp");		
			inqry.addFromTable(_focalEntity.getEntTable(), _focalEntity.getEntTable());

			SelectStatement si = new SelectStatement("outer");

			// DISTINCT collapses repeated key and day pairs coming from the inner query.
			si.setDistinct();
	   
			si.addSelection(localkey.toLowerCase(),"inqry."+localkey.toLowerCase());
			si.addSelection("tstamp","inqry.tstamp");
			si.addSelection("rows_value", "1");
			si.addSelection("expected", "1");
			// The six selections are added in the same order as the six target columns listed
			// below. In that order, -1 lines up with sbh_id and 'Y' with ignore_flag.
			si.addSelection("-1", "");
			si.addSelection("'Y'", "");
			si.addFrom("inqry", inqry.getStatement());		

			StringBuffer sql = new StringBuffer();
			sql.append("INSERT");
			sql.append(" INTO ");
			sql.append(table);
			sql.append("(localkey, tstamp, rank, value, sbh_id, ignore_flag)" );
			sql.append(si.getStatement());

			AbstractSQLPipelineItem summaryInclusionItem = null;

			pipeline.append(new UpdateSQLPipelineItem(sql.toString(), "SBH including Summary Entries"));
		}		
	}
	
	/**
	 * Creates a new dictionary and reader on the given connection on every call. It returns the
	 * path from parent to child as an array of fields, or null when the reader finds no connection
	 * between them.
	 */
	private WmNCField[] getRelationPath(WmEntity parent, WmEntity child, Connection connection) throws WmDictionaryException
	{
		WmNCField[] path = null;
		
		try 
		{   		   
			WmProspectDictionary dictionary = new WmProspectDictionary(connection);
			EntityConnectionReaderApi reader = new EntityConnectionReaderApi( connection, dictionary);
			EntityConnection entityConnection = reader.getEntityConnection(parent, child);    	  
	      
			if (entityConnection == null) {
				return null;
			}
			
		    path = entityConnection.getPath();
		   
		    return path;
	      }
	      catch (WmDictionaryException e) 
	      {
	    	  if (_logger.isDebugEnabled())
		    	_logger.debug("Relationship lookup failed :", e);
	    	  
	    	  // The failure is logged at debug level and then rethrown unchanged to the caller.
	    	  throw e;	
	      }
	}	
}
