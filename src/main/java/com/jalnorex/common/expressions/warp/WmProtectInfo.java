/*
 * Mutable settings handed into a warp: the aggregation type plus two protection flags. clone is a
 * shallow copy made with Object.clone, so the copy refers to the same AggregationType object.
 */
package com.jalnorex.common.expressions.warp;

import com.jalnorex.common.expressions.AggregationType;

public class WmProtectInfo implements Cloneable {

	//聚合类型
	private AggregationType calcAggrType;
	//是否保护的当前的节点
	private boolean isProtected;
	
	private boolean isProtectStart;
	
	
	public AggregationType getCalcAggrType() {
		return calcAggrType;
	}

	public void setCalcAggrType(AggregationType calcAggrType) {
		this.calcAggrType = calcAggrType;
	}

	public boolean isProtected() {
		return isProtected;
	}

	public void setProtected(boolean isProtected) {
		this.isProtected = isProtected;
	}

	public boolean isProtectStart() {
		return isProtectStart;
	}
	
	public void setProtectStart(boolean isProtectStart){
		this.isProtectStart = isProtectStart;
	}
	
	public Object clone(){
		try {
			// The class implements Cloneable, so super.clone does not throw, and the checked
			// exception is only rewrapped to satisfy the signature.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			
			throw new RuntimeException(e);
		}
	}
}
