package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Vector;

import org.apache.xmlrpc.AsyncCallback;

public class TiltReplyCallback implements AsyncCallback 
{
	public TiltReplyCallback(Vector listeners)
	{
	    this.listeners = listeners;
	}

	public void handleResult(Object result, URL url, String method)
	{
		String reply = (String) result;

		if (reply.equalsIgnoreCase(successReply)) {
		    for (int i=0; i<listeners.size(); i++) {
		    	((AntennaListener)listeners.elementAt(i)).onTiltDone();
		    }
		} else {
		    for (int i=0; i<listeners.size(); i++) {
		    	((AntennaListener)listeners.elementAt(i)).onTiltError(-1, reply);
		    }
	}
	}

	public void handleError(Exception error, URL url, String method)
	{
	    for (int i=0; i<listeners.size(); i++) {
	    	((AntennaListener)listeners.elementAt(i)).onTiltError(-1, error.toString());
	    }
	}

	private Vector listeners = new Vector();

	private static final String successReply = decode("\u0001v"); // OK

	// Reverses the XOR applied to the string literal.
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 78;
				break;
			case 1:
				mask = 61;
				break;
			case 2:
				mask = 49;
				break;
			case 3:
				mask = 33;
				break;
			default:
				mask = 110;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
