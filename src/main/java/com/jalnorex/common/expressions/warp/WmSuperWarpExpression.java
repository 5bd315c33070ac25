/*
 * A warp expression that parses its built expressions against a separate super entity instead of
 * the focal entity. It keeps the focal entity as the start of every relation path. The super
 * entity is either passed in or looked up in the dictionary by the name "SuperEntity".
 */
package com.jalnorex.common.expressions.warp;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpression;

/**
 * Warp Expressions for the Super Entity
 */

public class WmSuperWarpExpression extends WmWarpExpression {

	/**
	 * Creates a new <code>WmSuperWarpExpression</code> instance.
	 *
	 */
	public WmSuperWarpExpression(WmExpDictionary ienv, WmEntity ent, WmEntity superEnt) {
		super(ienv, ent);
		_superEntity = superEnt;
	}

	public WmSuperWarpExpression(WmExpDictionary ienv, WmEntity ent) throws WmDictionaryException {
		// The lookup runs before the object exists, and it can throw a dictionary exception.
		this(ienv, ent, ienv.findEntity("SuperEntity"));
	}

	WmEntity _superEntity;

	protected WmExpression focalExpression(String equ) throws Exception {
		return _factory.make(_superEntity, equ, false);
	}

	protected WmExpression focalUDCExpression(String equ) throws Exception {
		return _factory.make(_superEntity, equ, true);
	}

	public String wrapFieldExpression(WmEntity entity, String fieldname, String addtlAggr) throws Exception {
		WmEntityRelationTracker relationTrack;
		relationTrack = new WmEntityRelationTracker(_focal, entity);
		// Adding the focal entity to the front means the relation string always starts with it and
		// is never empty. The result is always wrapped. With a null addtlAggr, the same entity F
		// gives AGGR(F, field), and a path [A, T] gives AGGR(F.A.T, field).
		relationTrack.prepend(_focal);

		String fieldString = null;

		fieldString = relationTrack.getRelationString();
		if (!relationTrack.isSimple() && !relationTrack.isOneToMany()) {
			addtlAggr = "max";
		}
		return wrapExpression(fieldname, fieldString, addtlAggr);
	}
}
