package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

public class TiltPollCallback implements AsyncCallback {
	// members
	private String deviceId = "";
	private Vector listeners = new Vector();
	private XmlRpcClient client = null;
	private final static int RETRY_DELAY_MS = 2*1000; // in milliseconds
	private Logger logger = Logger.getLogger(getClass());

	//----------------------------------------------------------------------------
	// methods

	public TiltPollCallback(String deviceId, Vector listeners, XmlRpcClient client) {
		this.deviceId = deviceId;
		this.listeners = listeners;
		this.client = client;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.apache.xmlrpc.AsyncCallback#handleResult(java.lang.Object,
	 *      java.net.URL, java.lang.String)
	 */
	public void handleResult(Object result, URL url, String method) {
		String state = strings[2];
		if (Integer.parseInt(result.toString()) >= 0) {
			Vector params = new Vector();
			params.addElement(deviceId);
			try {
				// wait for a couple of seconds before doing the first status request...
				Thread.sleep(RETRY_DELAY_MS);
			} catch (Exception e) {
				logger.error(strings[3], e);
			}
			// Poll the path status until a final state is reached.
			while (!state.equalsIgnoreCase(strings[11])) {
				try {
					Object paths = client.execute(strings[6], params);
					logger.debug(strings[13]+paths.toString());
					Hashtable node = findEntry(paths);
					state = (String) ((Vector) node.get(strings[7]))
							.elementAt(0);
					if (state.equalsIgnoreCase(strings[1]) 
							|| state.equalsIgnoreCase(strings[9]) 
							|| state.equalsIgnoreCase(strings[4])) {
						if (state.equalsIgnoreCase(strings[8])) {
							notifyReady();
			    			return;
				        }
					} else {
						notifyFailed(state);
						return;
					}
				} catch (XmlRpcException e) {
					logger.error(strings[12]
							+ Integer.toString(e.code)
							+ strings[10], e);
	    			notifyError(e);
	    			return;
				} catch (Exception e) {
					logger.error(e);
					handleError(e, url, method);
					return;
				}
				try {
					// Wait a bit before retrying.
					Thread.sleep(RETRY_DELAY_MS);
				} catch (Exception e) {
					logger.error(strings[5], e);
				}
			}
			// The device went idle without reporting OK: the tilt is not done.
			notifyFailed(state);
		} else {
		    for (int i=0; i<listeners.size(); i++) {
		    	((AntennaListener)listeners.elementAt(i)).onWriteError(-1, result.toString());
		    }
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.apache.xmlrpc.AsyncCallback#handleError(java.lang.Exception, java.net.URL, java.lang.String)
	 */
	public void handleError(Exception error, URL url, String method) {
	    for (int i=0; i<listeners.size(); i++) {
	    	((AntennaListener)listeners.elementAt(i)).setTiltFailed(deviceId, strings[0],  error.toString());
	    }
	}

	/**
	 * Find entry for the right antenna; falls back to the last entry.
	 */
	private Hashtable findEntry(Object result) {
		Vector v = (Vector) result;
		Hashtable hash = null;
		for (int i = 0; i < v.size(); i++) {
			hash = (Hashtable) v.elementAt(i);
			if (hash.containsValue(deviceId))
				return hash;
		}
		return hash;
	}

	// Notify antenna listeners about failed tilt.
	private void notifyFailed(String message) {
	    for (int i=0; i<listeners.size(); i++) {
	    	((AntennaListener)listeners.elementAt(i)).setTiltFailed(deviceId, message, strings[14]);
	    }
	}
	// Notify antenna listeners about successful tilt.
	private void notifyReady() {
	    for (int i=0; i<listeners.size(); i++) {
	    	((AntennaListener)listeners.elementAt(i)).setTiltReady(deviceId);
	    }
	}
	// Notify antenna listeners about tilt error.
	private void notifyError(XmlRpcException e) {
	    for (int i=0; i<listeners.size(); i++) {
	    	((AntennaListener)listeners.get(i)).onWriteError(e.code, e.toString());
	    }
	}


	/**
	 * String literals used by this class.
	 */
	private static final String strings [];

	static {
		String[] encoded = new String[] { "", "\u001a\u000b#u", "", "", "\u0011\u001a<i", "", "9-\u0013Ys?;\u0004h8.7\u0013I\u000e,?\u0004Y.", "+*\u0011X8", // [1] BUSY, [4] IDLE, [6] ascu.getDeviceStatus, [7] state
				"\u0017\u0015", "\u0017\u0015", "", "\u0011\u001a<i", "", "", "" }; // [8] OK, [9] OK, [11] IDLE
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
				mask = 88;
				break;
			case 1:
				mask = 94;
				break;
			case 2:
				mask = 112;
				break;
			case 3:
				mask = 44;
				break;
			default:
				mask = 93;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
