/*
 * Holds a result code and three interval values that arrive together; all are ints that stay 0
 * until their setters are called.
 */
package com.velnelin.www.bean;

public class stTimeSpan {
	int res; //result
	
	int calcwalkSpan; 
	
	int upSleepDataSpan;
	
	int upGPSDataSpan;

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public int getCalcwalkSpan() {
		return calcwalkSpan;
	}

	public void setCalcwalkSpan(int calcwalkSpan) {
		this.calcwalkSpan = calcwalkSpan;
	}

	public int getUpSleepDataSpan() {
		return upSleepDataSpan;
	}

	public void setUpSleepDataSpan(int upSleepDataSpan) {
		this.upSleepDataSpan = upSleepDataSpan;
	}

	public int getUpGPSDataSpan() {
		return upGPSDataSpan;
	}

	public void setUpGPSDataSpan(int upGPSDataSpan) {
		this.upGPSDataSpan = upGPSDataSpan;
	}
}
