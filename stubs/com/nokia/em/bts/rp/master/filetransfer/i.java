package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Stand-in for the master runtime's short name of FileTransferFactory (host type).
 */
public class i extends FileTransferFactory {
}
