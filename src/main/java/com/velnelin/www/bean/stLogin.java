/*
 * Holds a login reply: a result code, plus an ID and its length.
 */
package com.velnelin.www.bean;

public class stLogin {

	int res;// 结果代码

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	private String szId; // 手表ID

	/**
	 * Set on its own; setSzId does not update it, so the caller keeps the two consistent.
	 */
	private int nIdLen;// szId的长度

	public String getSzId() {
		return szId;
	}

	public void setSzId(String szId) {
		this.szId = szId;
	}

	public int getnIdLen() {
		return nIdLen;
	}

	public void setnIdLen(int nIdLen) {
		this.nIdLen = nIdLen;
	}
}
