package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Stand-in for the master runtime's file transfer failure (host type): thrown when a file cannot be
 * fetched from the BTS file system.
 */
public class FileTransferException extends Exception {

	private static final long serialVersionUID = 1L;

	public FileTransferException(String message) {
		super(message);
	}

	public FileTransferException(String message, Throwable cause) {
		super(message, cause);
	}
}
