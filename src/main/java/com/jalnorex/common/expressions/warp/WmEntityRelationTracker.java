/*
 * Builds, at construction, the ordered chain of entities that leads from a from-entity to a
 * to-entity, and classifies the link. It records whether both ends are the same entity, whether
 * the path crosses a common ancestor (a bridge), and it sets the one-to-many flag whenever the
 * entities differ. The chain can be read back as a linked WmExpIdentifier list or as a dot-joined
 * string. That string is cached until prepend or append changes the chain.
 */
package com.jalnorex.common.expressions.warp;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmEntityPairSequence;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.exception.WmNoCommonAncestorException;

import java.util.Stack;
import java.util.Vector;

public class WmEntityRelationTracker extends WmEntityPairSequence {

	/**
	 * Creates a new <code>WmEntityRelationTracker</code> instance.
	 *
	 */
	public WmEntityRelationTracker(WmEntity from, WmEntity to) throws WmDictionaryException {
		super();

		_fromEntity = from; // Fact
		_toEntity = to; // Target entity
		buildRelation();
	}

	protected String _relationString;
	protected boolean _oneToMany;
	protected boolean _bridge;
	protected boolean _simple;
	protected WmEntity _fromEntity;
	protected WmEntity _toEntity;

	public boolean isOneToMany() {
		return _oneToMany;
	}

	public boolean isBridge() {
		return _bridge;
	}

	public boolean isSimple() {
		return _simple;
	}

	public WmEntity fromEntity() {
		return _fromEntity;
	}

	public WmEntity toEntity() {
		return _toEntity;
	}

	public void prepend(WmEntity ent) {
		// Clearing the cache makes the next getRelationString include the added entity.
		_relationString = null;
		super.prepend(ent);
	}

	public void append(WmEntity ent) {
		_relationString = null;
		super.append(ent);
	}

	// Construct a link list idenfifier by entity sequence
	public WmExpIdentifier makeIdentifier() {
		// Each entity in the chain becomes one identifier linked to the next. The result is null
		// when the chain is empty, which happens when both ends are the same entity. For the chain
		// [C, B, T], the result is C pointing to B pointing to T.
		WmExpIdentifier ret, current, last;
		last = null;
		ret = null;

		for (int i = 0; i < this.size(); i++) {
			current = new WmExpIdentifier(get(i).entityName(), null, null);
			if (last != null) {
				last.setNext(current);
			} else {
				ret = current;
			}
			last = current;
		}
		return ret;
	}

	public String getRelationString() {
		if (_relationString == null) {

			// For the chain [C, B, T] this gives "C.B.T", and an empty chain gives "".
			StringBuffer ret = new StringBuffer();
			for (int i = 0; i < this.size(); i++) {
				if (i != 0) {
					ret.append(".");
				}
				ret.append(get(i).entityName());
			}

			_relationString = ret.toString();

		}
		return _relationString;
	}

	// Building one to many relations (The tricky part)
	protected void buildRelation() throws WmDictionaryException {
		clear();
		_relationString = null;
		_oneToMany = false;
		_bridge = false;
		_simple = true;

		// For equal entities the chain stays empty and only _simple is true.
		if (_toEntity != _fromEntity) {
			_simple = false;
			_oneToMany = true;

			// target->fact
			if (_fromEntity.isAncestor(_toEntity)) {
				// In this branch the walk climbs from the from-entity with getParent(_toEntity)
				// until it reaches the to-entity. The from-entity itself is left out of the chain.
				// For F whose parent is A and whose grandparent is T, the chain is [A, T].
				WmEntity e = _fromEntity;
				do {
					e = e.getParent(_toEntity);
					append(e);
				} while (e != _toEntity);

			}
			// fact->target
			else {

				Stack tempStack = new Stack();
				Vector tempVector = null;
				WmEntity common = _fromEntity;

				// Bridge table
				if (!_toEntity.isAncestor(_fromEntity)) {
					// In the bridge case, the chain first climbs from the from-entity to the
					// common ancestor, leaving out the from-entity and including the ancestor.
					common = _fromEntity.commonAncestor(_toEntity);
					if (common == null) {
						throw new WmNoCommonAncestorException(_fromEntity.entityName(), _toEntity.entityName());
					}

					_bridge = true;
					WmEntity entity = _fromEntity;
					tempVector = new Vector();
					while (entity != null) {
						entity = entity.getParent(common);
						if (entity == null || entity == common) {
							break;
						}
						tempVector.add(entity);
					}
					tempVector.add(common);
				}

				// The climb from the to-entity is pushed onto a stack, stopping before the common
				// ancestor, and popped afterwards so it reads downward. For from F under C, and to
				// T under B under C, the chain is [C, B, T].
				tempStack.push(_toEntity);
				WmEntity e = _toEntity;
				do {
					e = e.getParent(common);
					if (e == common) {
						break;
					}
					tempStack.push(e);
				} while (true);

				if (null != tempVector) {
					for (int i = 0; i < tempVector.size(); i++) {
						append((WmEntity) tempVector.get(i));
					}
				}

				while (!tempStack.empty()) {
					append((WmEntity) tempStack.pop());
				}
			}
		}

		// An IllegalStateException is thrown if the inherited validate rejects the chain that was
		// built.
		if (!validate()) {
			throw new IllegalStateException("Bad Tree");
		}
	}

}
