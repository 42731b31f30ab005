package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;

/**
 * Stand-in for the master runtime's file transfer factory (host type): makes transfers from the stand-in BTS
 * file system (a local folder, see {@link #btsRoot()}) and local FTP sessions that the BTS pulls from.
 */
public class FileTransferFactory {

	/** The folder that stands in for the BTS file system: system property coreasset.bts.root, default tmpdir/bts. */
	public static File btsRoot() {
		return new File(System.getProperty("coreasset.bts.root",
				new File(System.getProperty("java.io.tmpdir"), "bts").getPath()));
	}

	public FileTransfer createTransfer() {
		return new FileTransfer();
	}

	public FileTransfer createFileTransfer() {
		return createTransfer();
	}

	public FileTransfer b() {
		return createTransfer();
	}

	public FileTransferSession createSession() {
		return new FileTransferSession();
	}
}
