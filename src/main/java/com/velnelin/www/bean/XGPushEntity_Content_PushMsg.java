/*
 * Holds one push notification's decoded fields as a serializable bean and turns them into display
 * text. Every field is a string defaulting to empty except the record index, which starts at -1.
 * getContent picks a sentence by the type code and the device language, then fills it from the
 * other getters. It stores the result back in formatContent before returning it, so formatContent
 * read afterwards holds the built text rather than what was set.
 */
package com.velnelin.www.bean;

import android.util.Log;

import java.io.Serializable;
import java.util.Locale;

public class XGPushEntity_Content_PushMsg implements Serializable {
	/**
	 * Kept fixed so that serialized instances still load against this class; changing it makes
	 * previously serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 3039468490473550773L;
	/**
	 * Starts at -1, so -1 means setDbrecord_index was never called or was given -1.
	 */
	private int dbrecord_index  = -1;
	private String title = "";
	private String watchId = "";
	private String msg = "";
	private String time = "";
	private String type = "";
	private String phone = "";
	private String longitude = "";
	private String latitude = "";
	private String gpsQuality = "";
	private String rs = "";
	private String mcc = "";
	private String mnc = "";
	private String lac = "";
	private String cellID = "";
	private String calcTime = "";
	private String directionOffSet = "";
	private String directionSpeed = "";
	private String wlName = "";
	/**
	 * Input for type "4" messages, and the slot where getContent leaves its finished text.
	 */
	private String formatContent = "";
	private String wifiMark = "";
	
	public XGPushEntity_Content_PushMsg() {

	}

	public int getDbrecord_index() {
		return dbrecord_index;
	}

	public void setDbrecord_index(int dbrecord_index) {
		this.dbrecord_index = dbrecord_index;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWatchId() {
		return watchId;
	}

	public void setWatchId(String watchId) {
		this.watchId = watchId;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getGpsQuality() {
		return gpsQuality;
	}

	public void setGpsQuality(String gpsQuality) {
		this.gpsQuality = gpsQuality;
	}

	public String getRs() {
		return rs;
	}

	public void setRs(String rs) {
		this.rs = rs;
	}

	public String getMcc() {
		return mcc;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public String getMnc() {
		return mnc;
	}

	public void setMnc(String mnc) {
		this.mnc = mnc;
	}

	public String getLac() {
		return lac;
	}

	public void setLac(String lac) {
		this.lac = lac;
	}

	public String getCellID() {
		return cellID;
	}

	public void setCellID(String cellID) {
		this.cellID = cellID;
	}

	public String getCalcTime() {
		return calcTime;
	}

	public void setCalcTime(String calcTime) {
		this.calcTime = calcTime;
	}

	public String getDirectionOffSet() {
		return directionOffSet;
	}

	public void setDirectionOffSet(String directionOffSet) {
		this.directionOffSet = directionOffSet;
	}

	public String getDirectionSpeed() {
		return directionSpeed;
	}

	public void setDirectionSpeed(String directionSpeed) {
		this.directionSpeed = directionSpeed;
	}

	public String getWlName() {
		return wlName;
	}

	public void setWlName(String wlName) {
		this.wlName = wlName;
	}
	
	public String getWifiMark() {
		return wifiMark;
	}

	public void setWifiMark(String wifiMark) {
		this.wifiMark = wifiMark;
	}

	public void setFormatContent(String formatContent) {
		this.formatContent = formatContent;
	}

	public String getFormatContent() {
		return formatContent;
	}

	/**
	 * The language chooses between the Chinese and English blocks, then the type code chooses the
	 * template inside that block. Types are tested with compareTo against fixed strings, so
	 * getType(), and getMsg() for type "1", must not be null or a NullPointerException is thrown;
	 * the empty defaults are fine. An unknown type such as "2" or "7" leaves info empty, and empty
	 * is what gets stored and returned.
	 */
	public String getContent() {
		String info = "";
		// Only the language code counts: any zh locale, mainland or Taiwan alike, gives Chinese,
		// and every other language falls through to English.
		String locale = Locale.getDefault().getLanguage();
		Log.d("pushmsg_debug", "locale = " + locale);
		if (locale.equals("zh")) {
			// Type "3" stands in its own if, apart from the else-if chain that starts at type "4";
			// a "3" then fails every test in that chain, so its text is kept.
			if ("3".compareTo(getType()) == 0)
				info = "大白  " + getWatchId() + " 电量过低，请及时充电！" + "(" + getTime() + ")";

			// Reads formatContent as it stands before the end of this method replaces it, so the
			// embedded body is whatever was last set or built.
			if ("4".compareTo(getType()) == 0)
				info = "系统通知  " + "时间：" + getTime()  + "\r\n" + "标题: " + getTitle() + "\r\n" + "内容: " + getFormatContent();

			else if ("5".compareTo(getType()) == 0)
				info = "大白  " + getWatchId() + "进入了围栏  " + getWlName() + "(" + getTime() + ")";

			else if ("6".compareTo(getType()) == 0)
				info = "大白  " + getWatchId() + "离开了围栏  " + getWlName() + "(" + getTime() + ")";
			else if ("8".compareTo(getType()) == 0)
				info = "大白  " + getWatchId() + "进入了 " + getWifiMark() + "(" + getTime() + ")";
			
			else if ("9".compareTo(getType()) == 0)
				info = "大白  " + getWatchId() + "离开了  " + getWifiMark() + "(" + getTime() + ")";
			
			else if ("0".compareTo(getType()) == 0) {
				// Type "0" builds multi-line text with the sender number and the body, each line
				// ended by CRLF.
				info = "大白  " + getWatchId() + " 在" + getTime() + "收到一条短消息\r\n";
				info += "短信发送号码:" + getPhone() + "\r\n";
				info += "短信内容:" + getMsg() + "\r\n";
			}
			else if ("1".compareTo(getType()) == 0) {
				info = "大白  " + getWatchId() + " 在" + getTime() + "紧急拨打了电话\r\n";
				info += "电话号码:" + getPhone() + "\r\n";
				// A msg of exactly "1" reports the call as connected; any other value, including
				// empty, reports it as not connected.
				if ("1".compareTo(getMsg()) == 0) {
					info += "已接通";
				} else {
					info += "未接通";
				}
			}
		} else {
			// Same type layout and branch structure as the Chinese block, with English wording.
			if ("3".compareTo(getType()) == 0)
				info = "DaBai  " + getWatchId() + " The power is too low, please charge!" + "(" + getTime() + ")";
			
			if ("4".compareTo(getType()) == 0)
				info = "The system notification  "  + "time：" + getTime()  + "\r\n" + "title: " + getTitle() + "\r\n" + "content: " + getFormatContent();
			
			else if ("5".compareTo(getType()) == 0)
				info = "DaBai  " + getWatchId() + "enter the fence  " + getWlName() + "(" + getTime() + ")";

			else if ("6".compareTo(getType()) == 0)
				info = "DaBai  " + getWatchId() + "exit the fence  " + getWlName() + "(" + getTime() + ")";

			else if ("8".compareTo(getType()) == 0)
				info = "DaBai  " + getWatchId() + "has entered into " + getWifiMark() + "(" + getTime() + ")";
			else if ("9".compareTo(getType()) == 0)
				info = "DaBai  " + getWatchId() + "has exited from  " + getWifiMark() + "(" + getTime() + ")";
			else if ("0".compareTo(getType()) == 0) {
				info = "DaBai  " + getWatchId() + " at" + getTime() + "receive a message\r\n";
				info += "message from:" + getPhone() + "\r\n";
				info += "message content:" + getMsg() + "\r\n";
			}
			else if ("1".compareTo(getType()) == 0) {
				info = "DaBai  " + getWatchId() + " at" + getTime() + "Emergency call\r\n";
				info += "Phone number:" + getPhone() + "\r\n";
				if ("1".compareTo(getMsg()) == 0) {
					info += "received";
				} else {
					info += "not received";
				}
			}
		}

		// Caches the result, so getFormatContent afterwards returns this text; an unmatched type
		// resets it to empty.
		formatContent = info;
		return formatContent;
	}
}
