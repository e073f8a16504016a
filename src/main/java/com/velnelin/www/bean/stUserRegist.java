/*
 * Collects a user's registration fields plus a result code. Every string starts empty, so the
 * getters return "" until a setter stores something else, while res starts at 0.
 */
package com.velnelin.www.bean;

public class stUserRegist {
	int res;// 结果代码

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	private String szPhone = ""; // 手机号码

	private String szPwd = ""; // 密码

	private String szUserName = ""; // 昵称

	/**
	 * Kept as a string despite the n prefix, so callers pass and read it as text.
	 */
	private String nSex = "";// 性别
	private String szBirth = "";// 生日
	private String szbindPhoneId = "";// 手机ID
	private String szbindIMEI = "";

	public String getSzPhone() {
		return szPhone;
	}

	public void setSzPhone(String szPhone) {
		this.szPhone = szPhone;
	}

	public String getSzPwd() {
		return szPwd;
	}

	public void setSzPwd(String szPwd) {
		this.szPwd = szPwd;
	}

	public String getSzUserName() {
		return szUserName;
	}

	public void setSzUserName(String szUserName) {
		this.szUserName = szUserName;
	}

	public String getnSex() {
		return nSex;
	}

	public void setnSex(String nSex) {
		this.nSex = nSex;
	}

	public String getSzBirth() {
		return szBirth;
	}

	public void setSzBirth(String szBirth) {
		this.szBirth = szBirth;
	}

	public String getSzbindPhoneId() {
		return szbindPhoneId;
	}

	public void setSzbindPhoneId(String szbindPhoneId) {
		this.szbindPhoneId = szbindPhoneId;
	}

	public String getSzbindIMEI() {
		return szbindIMEI;
	}

	public void setSzbindIMEI(String szbindIMEI) {
		this.szbindIMEI = szbindIMEI;
	}

	/**
	 * Encodes the argument, not any field, with the platform default charset, which is UTF-8 on
	 * Android; a null argument throws NullPointerException.
	 */
	public byte[] getConvertBytes(String temp) {
		return temp.getBytes();
	}
}
