package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

public class TiltRecord {
	/**
	 * Reads the fields from the given hashtable.
	 */
	protected TiltRecord(Hashtable ht) {
		super();
		ipAddress = (String) ht.get(strings[4]);
		address = (String) ht.get(strings[5]);
		version = (String) ht.get(strings[1]);
		siteName = (String) ht.get(strings[0]);
		tiltMin = (String) ht.get(strings[3]);
		tiltMax = (String) ht.get(strings[2]);
	}

	public TiltRecord() {
		super();
		this.ipAddress = "";
		this.address = "";
		this.version = "";
		this.siteName = "";
		this.tiltMin = "";
		this.tiltMax = "";
	}

	// members
	private String ipAddress = "";
	private String address = "";
	private String version = "";
	private String siteName = "";
	private String tiltMin = "";
	private String tiltMax = "";
	
	/**
	 * Hashtable keys used during deserialization.
	 */
	private static final String strings [];

	static {
		String[] encoded = new String[] { "YM YLKI1", "\\A&OkEJ", "^M8HOK\\", "^M8HOCJ", "CT\u0015XfXA'O", "K@0NgYW" }; // [0] siteName, [1] version, [2] tiltMax, [3] tiltMin, [4] ipAddress, [5] address
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	// Reverses the XOR applied to the string literals.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 42;
				break;
			case 1:
				mask = 36;
				break;
			case 2:
				mask = 84;
				break;
			case 3:
				mask = 60;
				break;
			default:
				mask = 2;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * @return the ipAddress
	 */
	public String getIpAddress() {
		return ipAddress;
	}
	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}
	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}
	/**
	 * @return the siteName
	 */
	public String getSiteName() {
		return siteName;
	}
	/**
	 * @return the tiltMin
	 */
	public String getTiltMin() {
		return tiltMin;
	}
	/**
	 * @return the tiltMax
	 */
	public String getTiltMax() {
		return tiltMax;
	}
	/**
	 * @param ipAddress the ipAddress to set
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	/**
	 * @param siteName the siteName to set
	 */
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
	/**
	 * @param tiltMin the tiltMin to set
	 */
	public void setTiltMin(String tiltMin) {
		this.tiltMin = tiltMin;
	}
	/**
	 * @param tiltMax the tiltMax to set
	 */
	public void setTiltMax(String tiltMax) {
		this.tiltMax = tiltMax;
	}
}
