/*
 * Walks an expression tree and gathers the names of the file types that load each stored field it
 * meets. Names go into a set, so a type shared by several fields appears once. getFileTypes then
 * turns the gathered names into WmFileType objects sorted by name without regard to case. A stored
 * field with no file mapping makes the agent environment warn, and the walk carries on.
 */
package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmStoredField;
import com.jalnorex.common.expressions.visitor.WmBasicExpressionVisitor;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCollections;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.prospect.enterprise.api.WmFileType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class WmTrafficAgentFileTypeVisitor extends WmBasicExpressionVisitor {
	private Set _fileTypeNames = new HashSet();
	private static final Logger _logger = LogHelper.getLogger(WmTrafficAgentFileTypeVisitor.class);
	private WmTrafficAgentDAOFactory _factory;

	public WmTrafficAgentFileTypeVisitor(WmTrafficAgentDAOFactory factory) {
		_factory = factory;
	}

	/**
	 * Call only after the tree has been visited. With nothing gathered it returns the immutable
	 * shared empty list, so callers must not add to it.
	 */
	public List getFileTypes() {
		if(_fileTypeNames.isEmpty()) {
			return Collections.EMPTY_LIST;
		}
		final List typeCaches = new ArrayList(_fileTypeNames.size());
		final Iterator iterFileTypeNames = _fileTypeNames.iterator();
		while(iterFileTypeNames.hasNext()) {
			final String name = (String)iterFileTypeNames.next();
			// Null and empty names are dropped, so the result can be shorter than the set.
			if(name != null && name.length() > 0) {
				final WmFileType wmFileType = new WmFileType();
				wmFileType.setName(name);
				typeCaches.add(wmFileType);
			}
		}
		
		// The set compares case-sensitively, so names differing only in case both stay and sort
		// next to each other.
		Collections.sort(typeCaches, new Comparator() {
			public int compare(Object arg0, Object arg1) {
				return ((WmFileType)arg0).getName().compareToIgnoreCase(((WmFileType)arg1).getName());
			}
		});
		return typeCaches;
	}
	public void visit(WmField wmField) throws Exception {
		// Fields that are not stored skip the mapping check and are only recursed into.
		if(wmField instanceof WmStoredField) {
			final WmStoredField storedField = (WmStoredField)wmField;
			final Collection fileTypes = storedField.getFileTypes();
			final String descr = storedField.descriptiveString();
			if(!fileTypes.isEmpty()) {
		        _fileTypeNames.addAll(fileTypes);
		        if(_logger.isDebugEnabled()) {
					_logger.info(descr + "is loaded by these files: " + WmCollections.collectionToString(fileTypes));
		        }
			}
			else {
				_factory.getEnv().warn(WmStringUtil.getLocalizedMessage("agent.traffic.no_field_file_mappings", descr));
			}
		}
		// Recursion runs for every field, so nested fields are also visited.
		super.recurse(wmField);
	}
}
