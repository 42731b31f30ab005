package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Stand-in for the master runtime's file transfer request (host type): one file (name and path), host, user and
 * password record, read and written under the names of several runtime versions.
 */
public class FileTransferRequest {

	private String fileName;
	private String path;
	private String host;
	private String user;
	private char[] password;

	public FileTransferRequest() {
	}

	public FileTransferRequest(String fileName, String host, String user, char[] password) {
		this.fileName = fileName;
		this.host = host;
		this.user = user;
		this.password = password;
	}

	/** The file's name; its path when no name was set. */
	public String getFileName() {
		return fileName != null ? fileName : path;
	}

	public String a() {
		return getFileName();
	}

	public String getSource() {
		return getFileName();
	}

	/** The file's path on the BTS; its name when no path was set. */
	public String getPath() {
		return path != null ? path : fileName;
	}

	public String getHost() {
		return host;
	}

	public String getAddress() {
		return getHost();
	}

	public String getLocation() {
		return getHost();
	}

	public String getTarget() {
		return getHost();
	}

	public String getUser() {
		return user;
	}

	public String getFlags() {
		return getUser();
	}

	public char[] getPassword() {
		return password;
	}

	public char[] getOptions() {
		return getPassword();
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setName(String name) {
		setFileName(name);
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setRemotePath(String path) {
		setPath(path);
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setAddress(String address) {
		setHost(address);
	}

	public void setServer(String server) {
		setHost(server);
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setUserName(String user) {
		setUser(user);
	}

	public void setPassword(char[] password) {
		this.password = password;
	}

	public void setDigest(char[] digest) {
	}

	public void setSize(String size) {
	}
}
