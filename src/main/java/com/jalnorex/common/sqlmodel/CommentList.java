package com.jalnorex.common.sqlmodel;

import com.jalnorex.common.sqlmodel.properties.FromView;
import com.jalnorex.common.sqlmodel.properties.TemplateStandard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CommentList implements TemplateStandard {
	final String INDENT = "       ";
	boolean _orderedHint;
	boolean _noMergeHint;
	List _hints; // optimizer hints
	List _comments; // comments

	public void setOrderedHint() {
		_orderedHint = true;
	}

	public void setNoMergeHint() {
		_noMergeHint = true;
	}

	public void setHashHint(String fv) {
		addHint("USE_HASH(" + fv + ")");
	}

	public void setHashHint(FromView fv) {
		setHashHint(fv.getAlias());
	}

	public void setMergeHint(String fv) {
		addHint("USE_MERGE(" + fv + ")");
	}

	public void setMergeHint(FromView fv) {
		setMergeHint(fv.getAlias());
	}

	/**
	 * Null or empty hints are rejected. The list is created on first use and an equal hint is
	 * skipped, so calling setHashHint("t1") twice leaves one USE_HASH(t1).
	 */
	public void addHint(String hint) {
		if (hint == null || hint.length() < 1)
			throw new IllegalArgumentException();
		if (_hints == null)
			_hints = new LinkedList();
		if (!_hints.contains(hint))
			_hints.add(hint);
	}

	public void addComment(String comment) {
		if (comment == null || comment.length() < 1)
			throw new IllegalArgumentException();
		if (_comments == null)
			_comments = new LinkedList();
		_comments.add(comment);
	}

	/**
	 * Returns the Oracle hint string.
	 * 
	 * @return String
	 */
	public String hintString() {
		StringBuffer buf = new StringBuffer();
		if (_hints != null || _orderedHint || _noMergeHint) {
			buf.append("/*+ ");
			if (_orderedHint)
				buf.append("ORDERED ");
			if (_noMergeHint)
				buf.append("NO_MERGE ");
			if (_hints != null) {
				for (Iterator iterator = _hints.iterator(); iterator.hasNext();) {
					String hint = (String) iterator.next();
					buf.append(hint);
					buf.append(" ");
				}
			}
			buf.append(" */\n");
		}
		return buf.toString();
	}

	/**
	 * Returns the list of comments as a concatentated string.
	 * 
	 * @return String
	 */
	public String commentString() {
		StringBuffer buf = new StringBuffer();
		if (_comments != null && !_comments.isEmpty()) {
			buf.append("/* ");
			int i = 0;
			for (Iterator iter = _comments.iterator(); iter.hasNext();) {
				// Comments after the first start on a new line indented by ten spaces.
				if (i++ > 0) {
					buf.append("\n          ");
				}
				buf.append((String) iter.next());
			}
			buf.append(" */\n");
		}
		return buf.toString();
	}

	/*
	 * @see
	 * com.jalnorex.common.sqlmodel.properties.TemplateStandard#templateStandard
	 * ()
	 */
	public Object[] templateStandard() {
		ArrayList templateStandard = new ArrayList();
		String hints = hintString();
		String comments = commentString();
		// Empty blocks are left out, so with no hints and no comments the array is empty.
		if (hints.length() > 0) {
			templateStandard.add(hintString());
			templateStandard.add(INDENT);
		}
		if (comments.length() > 0) {
			templateStandard.add(commentString());
			templateStandard.add(INDENT);
		}
		return templateStandard.toArray();
	}
}
