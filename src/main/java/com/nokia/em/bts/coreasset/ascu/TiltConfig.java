package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

public class TiltConfig implements AntennaData {
	// members
	private String siteName = "";
	private String address = "";
	private String label = "";
	private String ipAddress = "";
	private float tiltMin = 0.0f;
	private float tiltMax = 0.0f;
	private float tiltStep = 0.0f;
	private Vector entries = new Vector();
	private String status = "";
	private String serial = "";
	private String version = "";
	private Vector listeners = new Vector();
	
	//----------------------------------------------------------------------------
	// methods

    public TiltConfig() {
    }
    
	public TiltConfig(String siteName, String address, String ipAddress,
			float tiltMin, float tiltMax, String version) {
		super();
		this.siteName = siteName;
		this.address = address;
		this.ipAddress = ipAddress;
		this.tiltMin = tiltMin;
		this.tiltMax = tiltMax;
		this.version = version;
	}

	public void removeObserver(TiltListener listener) {
		listeners.remove(listener);
	}
	public void addObserver(TiltListener listener) {
		listeners.add(listener);
	}
	
	/**
	 * @return the entries
	 */
	public Vector getPaths() {
		return entries;
	}

	/**
	 * @param entries
	 *            the entries to set
	 */
	protected void setEntries(Vector entries) {
		this.entries = entries;
	}

	/**
	 * @return the version
	 */
	public String getStatus() {
		return version;
	}

	/**
	 * @return the address
	 */
	public String getSerial() {
		return address;
	}

	/**
	 * @return the siteName
	 */
	public String getVersion() {
		return siteName;
	}

	/**
	 * @return the tiltMin
	 */
	public float getPower() {
		return tiltMin;
	}

	/**
	 * @return the tiltMax
	 */
	public float getTilt() {
		return tiltMax;
	}

	/**
	 * @return the ipAddress
	 */
	public String getName() {
		return ipAddress;
	}

	/**
	 * @return the label
	 */
	public String getType() {
		return label;
	}

	/**
	 * @return the serial
	 */
	public String getHost() {
		return serial;
	}

	/**
	 * @return the status
	 */
	public String getPath() {
		return status;
	}

	public float getGain() {
		return tiltStep;
	}

	/**
	 * @return the siteName, the id of this entry
	 */
	public String getId() {
		return siteName;
	}

	/**
	 * @param status the state read for this entry
	 */
	protected void setEntries(String status) {
		this.status = status;
	}

	/**
	 * @param children the child entries read for this entry
	 */
	protected void setChildren(Vector children) {
		this.entries = children;
	}

	/**
	 * @param value the gain read or written for this entry
	 */
	protected void setValue(float value) {
		this.tiltStep = value;
	}

	/**
	 * @return the data of this entry
	 */
	public Hashtable getEntryInfo() {
		return toHashtable();
	}

	/**
	 * @param tiltStep
	 *            the tiltStep to set
	 */
	protected void setTiltStep(float tiltStep) {
		this.tiltStep = tiltStep;
	}

	/**
	 * @param siteName the siteName to set
	 */
	protected void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	/**
	 * @param address the address to set
	 */
	protected void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @param label the label to set
	 */
	protected void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @param ipAddress the ipAddress to set
	 */
	protected void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	/**
	 * @param status the status to set
	 */
	protected void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @param tiltMin the tiltMin to set
	 */
	protected void setTiltMin(int tiltMin) {
		this.tiltMin = tiltMin;
	}

	/**
	 * @param tiltMax the tiltMax to set
	 */
	protected void setTiltMax(int tiltMax) {
		this.tiltMax = tiltMax;
	}

	/**
	 * @param version the version to set
	 */
	protected void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Returns hashtable used to serialize this class.
	 * 
	 * @return Hashtable of this configuration's data.
	 */
	protected Hashtable toHashtable() {
		Hashtable ht = new Hashtable();
		ht.put(strings[0], siteName);
		ht.put(strings[1], version);
		ht.put(strings[4], ipAddress);
		ht.put(strings[3], new Integer((int)(10*tiltMin)));
		ht.put(strings[2], new Integer((int)(10*tiltMax)));
		ht.put(strings[5], address);
		return ht;
	}

	//---------------------------------------------------------------------------
	// overrides

	public boolean equals(Object obj) {
		if (this == obj
				|| obj instanceof TiltConfig
				&& (this.siteName != null ? this.siteName
						.equals(((TiltConfig) obj).siteName)
						: ((TiltConfig) obj).siteName == null)
				&& (this.label != null ? this.label
						.equals(((TiltConfig) obj).label)
						: ((TiltConfig) obj).label == null)
				&& (this.address != null ? this.address
						.equals(((TiltConfig) obj).address)
						: ((TiltConfig) obj).address == null)
				&& (this.status != null ? this.status
						.equals(((TiltConfig) obj).status)
						: ((TiltConfig) obj).status == null)
				&& (this.version != null ? this.version
						.equals(((TiltConfig) obj).version)
						: ((TiltConfig) obj).version == null)
				&& (this.ipAddress != null ? this.ipAddress
						.equals(((TiltConfig) obj).ipAddress)
						: ((TiltConfig) obj).ipAddress == null)
				&& (this.serial != null ? this.serial
						.equals(((TiltConfig) obj).serial)
						: ((TiltConfig) obj).serial == null)
				)
			return true;
		return false;
	}

	public int hashCode() {
		int i = this.siteName != null ? this.siteName.hashCode() : 0;
		i = i * 29 + (this.address != null ? this.address.hashCode() : 0);
		i = i * 29 + (this.label != null ? this.label.hashCode() : 0);
		i = i * 29 + (this.ipAddress != null ? this.ipAddress.hashCode() : 0);
		i = i * 29 + (this.status != null ? this.status.hashCode() : 0);
		i = i * 29 + (this.serial != null ? this.serial.hashCode() : 0);
		i = i * 29 + (this.version != null ? this.version.hashCode() : 0);
		return i;
	}

	/**
	 * Hashtable keys used during serialization.
	 */
	private static final String strings [];

	static {
		String[] encoded = new String[] { "~\u001d\u0002Y-l\u0019\u0013", "{\u0011\u0004O\nb\u001a", "y\u001d\u001aH.l\u000c", "y\u001d\u001aH.d\u001a", "d\u00047X\u0007\u007f\u0011\u0005O", "l\u0010\u0012N\u0006~\u0007" }; // [0] siteName, [1] version, [2] tiltMax, [3] tiltMin, [4] ipAddress, [5] address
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
				mask = 13;
				break;
			case 1:
				mask = 116;
				break;
			case 2:
				mask = 118;
				break;
			case 3:
				mask = 60;
				break;
			default:
				mask = 99;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
