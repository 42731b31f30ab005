package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Stand-in for the master runtime's file transfer listener (host type): a context that ignores every
 * callback; subclasses override the ones they need.
 */
public class FileTransferListener implements FileTransferContext {

	public FileTransferListener() {
	}
}
