/*
 * Carries one device position report: cell-network identifiers and signal values as ints, and
 * coordinates and direction as strings. The _ex getters turn the coordinate strings into doubles
 * for calculation, while the plain getters hand back the stored text unchanged.
 */
package com.velnelin.www.bean;

public class stGPSData {
	private int electricity;
	private int rss;
	private int mcc;
	private int mnc;
	private int lac;
	private int cellID;
	private int gpsQuality;
	private int calcTime;
	private String longitude;
	private String latitude;
	private int altitude;
	private String directionOffSet;
	private String directionSpeed;

	public stGPSData() {
	}

	public int getElectricity() {
		return electricity;
	}

	public void setElectricity(int electricity) {
		this.electricity = electricity;
	}

	public int getRss() {
		return rss;
	}

	public void setRss(int rss) {
		this.rss = rss;
	}

	public int getMcc() {
		return mcc;
	}

	public void setMcc(int mcc) {
		this.mcc = mcc;
	}

	public int getMnc() {
		return mnc;
	}

	public void setMnc(int mnc) {
		this.mnc = mnc;
	}

	public int getLac() {
		return lac;
	}

	public void setLac(int lac) {
		this.lac = lac;
	}

	public int getCellID() {
		return cellID;
	}

	public void setCellID(int cellID) {
		this.cellID = cellID;
	}

	public int getGpsQuality() {
		return gpsQuality;
	}

	public void setGpsQuality(int gpsQuality) {
		this.gpsQuality = gpsQuality;
	}

	public int getCalcTime() {
		return calcTime;
	}

	public void setCalcTime(int calcTime) {
		this.calcTime = calcTime;
	}

	public String getLongitude() {
		return longitude;
	}

	/**
	 * Strips the letters N and E before parsing, so "113.95E" gives 113.95; text that still fails
	 * to parse, such as "113.95W" or an empty string, prints the stack trace and yields 0. The
	 * longitude field starts null, and a null value throws NullPointerException, which the catch
	 * does not cover.
	 */
	public double getLongitude_ex() {
		double Lon1 = 0;
		try {
			Lon1 = Double.parseDouble(getLongitude().replace("N", "").replace("E", ""));
		}
		catch(NumberFormatException e) {    
			e.printStackTrace();
		}
		return Lon1;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	/**
	 * Parses latitude the same way as getLongitude_ex: "22.54N" gives 22.54, unparseable text
	 * gives 0, and an unset null latitude throws.
	 */
	public double getLatitude_ex() {
		double Lat1 = 0;
		try {
			Lat1 = Double.parseDouble(getLatitude().replace("N", "").replace("E", ""));
		}
		catch(NumberFormatException e) {    
			e.printStackTrace();
		}
		return Lat1;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public int getAltitude() {
		return altitude;
	}

	public void setAltitude(int altitude) {
		this.altitude = altitude;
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

}
