/*
 * Abstract base for report setup steps. The constructor reads the focal entity, the parallel
 * degree and the rehoming flag from the driver's filter services, and setTranslator builds a
 * translator from those services and applies that degree and flag to it. Subclasses supply
 * setup(PipelineSequence) and may replace setTranslator; _translator stays null until
 * setTranslator runs, so getTranslator returns null before then. The add helpers pass the entities
 * and frequencies a configured translator uses back to the filter services.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.PipelineSetup;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TranslatorLogic;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

abstract public class SetupReportBase 
	extends PipelineSetupHelper
	implements PipelineSetup {

	private int _parallelDegree = 0;
	private boolean _isRehomingInstances;
	private WmEntity _focalEntity;
	protected Translator _translator;
    
	
	/**
	 * The focal entity read here can later be replaced through setFocalEntity; setTranslator and
	 * getTranslatorLogic use whichever entity is current when they are called.
	 */
	protected SetupReportBase(PipelineSetupDriver driver) {
		super(driver);
		_focalEntity = this.getFilterServices().getFocalEntity();
		_parallelDegree = this.getFilterServices().getReportDef().getParallelDegree();
		// Rehoming is applied only when the settings allow it and the report details request it;
		// if either is false, it is off.
		_isRehomingInstances = getFilterServices().getSettings().isRehomingAllowed() && getFilterServices().getReportDetails().isRehomingInstances();
		
	}

	
	/**
	 * Default destination table; subclasses override it when their rows go elsewhere, as
	 * SetupReportFilter does in hierarchy mode.
	 */
	public String getDestTable() {
		return "xr_nsbh_tmp";
	}

	/**
	 * The network configuration hierarchy, whose temporary tables are keyed by local key.
	 */
	protected boolean isHierarchy() {
		return getFilterServices().getDictionary().getHierarchyMode();
	}

	/**
	 * The column an entity's identifier (its local key) is grouped under in the hierarchy:
	 * "<entity alias>_<field alias of the identifier>".
	 */
	protected static String hierarchyKey(WmExpDictionary dict, WmEntity entity) throws WmDictionaryException {
		// Worked example: an entity alias "bts" and an identifier field alias "id" give the column
		// "bts_id".
		return dict.getEntityAlias(entity) + "_" + dict.getFieldnameAlias(dict.getEntityIdentifier(entity.entityName()));
	}
	
	
	public WmEntity getFocalEntity() {
		return _focalEntity;
	}
	
	
	public Translator getTranslator() {
		return _translator;
	}
	
	
	public void setFocalEntity(WmEntity focalEntity) {
		_focalEntity = focalEntity;
	}
	
	
	abstract public void setup(PipelineSequence seq) throws LocalizedException;
	/**
	 * Builds the translator for the given frequency and filter flag around the current focal
	 * entity, then copies the degree and rehoming flag captured at construction.
	 */
	public void setTranslator(int freqId, boolean filter) throws LocalizedException {
		_translator = this.getFilterServices().makeTranslator(freqId, filter, getFocalEntity());
		_translator.setParallelDegree(_parallelDegree);
		_translator.setRehomingInstances(_isRehomingInstances);
	
	}
	
	
	private final FilterServices getFilterServices() {
		return _driver.getFilterServices();
	}
	
	protected void addEntities(Translator translator) {
		this.getFilterServices().addEntities(translator.getEntityIterator());
	}
	protected void addEntitiy(WmEntity ent) {
		this.getFilterServices().addEntity(ent);
	}
	protected void addFrequencies(Translator translator) {
		// The translator fills a fresh list, and all of its frequencies are registered in one
		// call.
		ArrayList<Integer> list = new ArrayList<Integer>();
		translator.getFrequencies(list);
		this.getFilterServices().addFrequencies(list);
	}
	protected void addFrequencies(List<Integer> list) {
		this.getFilterServices().addFrequencies(list);
	}
	protected void addFrequency(int frequencyId) {
		this.getFilterServices().addFrequency(frequencyId);
	}

	protected TranslatorLogic getTranslatorLogic(final WmEntity focalEntity) {
		// Both dates are taken when this method runs, so getFirstTime and getLastTime return the
		// same instant, fixed for each returned object.
		final Date dataStart = new Date();
		final Date dataEnd = new Date();
		return new TranslatorLogic() {
		    public String getTimeLogic(String tableName) { return null; }
		    public String getElementLogic(String tableName) { return null; }
		    public Date getFirstTime() throws Exception { return dataStart; }
		    public Date getLastTime() throws Exception { return dataEnd; }
		    // Names follow the order of the focal entity's hierarchy, one per entity, and the list
		    // is rebuilt on every call.
		    public List getTopLevelEntityNames() {
		        List list = focalEntity.getEntityHierarchy();
		        List listTopEntityNames = new ArrayList(list.size());
		        for (Object nextEntityObject : list) {
		          WmEntity nextEntity = (WmEntity)nextEntityObject;
		          String name = nextEntity.entityName();
		          listTopEntityNames.add(name);		        	
		        }
		        
		        
		        return listTopEntityNames;
		    }
		};
	}
		
	
}
