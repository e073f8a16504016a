/*
 * Pairs an ID string with an int count; both stay null and 0 until set.
 */
package com.velnelin.www.bean;

public class stAnalyseCalcWalk {
	private int ncount;

	private String szId;

	public String getSzId() {
		return szId;
	}

	public void setSzId(String szId) {
		this.szId = szId;
	}

	public int getNcount() {
		return ncount;
	}

	public void setNcount(int ncount) {
		this.ncount = ncount;
	}
}
