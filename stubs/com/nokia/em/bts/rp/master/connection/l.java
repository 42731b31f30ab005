package com.nokia.em.bts.rp.master.connection;

/**
 * Stand-in for the master runtime's short-named handshake listener (host interface).
 */
public interface l {

	/** Handshake error: 1 = versions not readable, 2 = invalid handshake. */
	void a(int error);

	/** First version differs: value, reference. */
	void a(int value, int reference);

	/** Second version differs: value, reference. */
	void b(int value, int reference);

	/** Handshake done. */
	void a(String btsName);
}
