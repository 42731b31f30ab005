package com.nokia.em.poseidon.util.file.diskspace;

/**
 * Stand-in for the Poseidon disk space exception (host type): a file could not be written because the disk is full.
 */
public class DiskSpaceException extends Exception {

	private static final long serialVersionUID = 1L;

	public DiskSpaceException(String message) {
		super(message);
	}

	public DiskSpaceException(String message, Throwable cause) {
		super(message, cause);
	}
}
