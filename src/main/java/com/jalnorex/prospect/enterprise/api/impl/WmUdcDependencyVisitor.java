package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmUDCField;
import com.jalnorex.common.expressions.visitor.WmBasicExpressionVisitor;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.WmApiField;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Visits the fields of a given UDC, and builds a Set of data element dependency names.
 */
public class WmUdcDependencyVisitor extends WmBasicExpressionVisitor {

	// used for tracking recursion levels in step traversal
	private int _depth = 0;
	/**
	 * Every UDC field found below the top level, keyed by WmApiField equality, so a field reached
	 * twice is stored once only if WmApiField defines equals and hashCode.
	 */
	private Set _allDependents = new HashSet();
	/**
	 * Only fields found at depth 2, which is one level below the field the walk starts from.
	 */
	private Set _directChildren = new HashSet();
	private final Logger _logger = LogHelper.getLogger(this.getClass());
	
	public WmUdcDependencyVisitor() {
		super();
	}
	
	/**
	 * Returns all dependents at every level of the Enterprise data element formula. 
	 */
	public WmApiField[] getAllDependents() {
		// Builds a typed array sized to the set, so the caller gets WmApiField[] instead of
		// Object[]; an empty set gives an empty array, never null.
		WmApiField[] fields = new WmApiField[_allDependents.size()];
		_allDependents.toArray(fields);
		return fields;
	}
	
	/**
	 * Returns only those dependents directly linked to the Enterprise data element ID. 
	 */
	public WmApiField[] getDirectDependents() {
		WmApiField[] fields = new WmApiField[_directChildren.size()];
		_directChildren.toArray(fields);
		return fields;
	}
	
	protected String aggregation() { return null; };

	/**
	 * The method called when a visitor walks an expression. Each component field 
	 * contained within the expression passes through this method.
	 */
	public void visit(WmField field) throws Exception {
		// Depth goes up before the type check and down at the end, so every call is balanced even
		// for fields that are not UDC fields and do not recurse.
		_depth++;
		if (field instanceof WmUDCField) {
			
			WmUDCField udcField = (WmUDCField)field;
			_logger.debug("Depth: " + _depth + "   Field: " + udcField.entityName() + "." + udcField.fieldName() );
			
			// depth 1 is skipped; only nested fields count as dependents
			if (_depth>1) {
				// A new WmApiField is built for each visit, so the sets hold copies of the entity
				// and field names and not the visited field itself.
				WmApiField dep = new WmApiField();
				dep.setEntityName(udcField.entityName());
				dep.setFieldName(udcField.fieldName());
				_allDependents.add(dep);
				if (_depth==2) {
					_directChildren.add(dep);
				}
			}
			// Recursion happens after this field is recorded, so a nested field's own children are
			// seen at depth 3 and above and land only in the all-dependents set.
			recurse(udcField);
		}
		_depth--;
	}
}
