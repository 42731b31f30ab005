package com.nokia.em.poseidon.comm.ftp;

/**
 * Stand-in for the Poseidon FTP client (host type); the project only stores and returns it.
 */
public class FtpClient {
}
