package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the master runtime's file transfer (host type): copies the request's file from the stand-in BTS
 * file system ({@link FileTransferFactory#btsRoot()}, the request's path relative to it) to a local folder and
 * reports to the context: fileTransferStarted, then fileTransferSucceeded or fileTransferAborted (after cancel()); a
 * failed copy is reported by the FileTransferException alone.
 */
public class FileTransfer extends FileSender {

	private FileTransferRequest request;
	private FileTransferContext listener;
	private File file;

	public void setRequest(FileTransferRequest request) {
		this.request = request;
		this.file = null;
	}

	public void a(FileTransferRequest request) {
		setRequest(request);
	}

	/** Copies the file into a new temp folder and returns the local copy. */
	public File transfer(FileTransferContext context) throws FileTransferException {
		File folder;
		try {
			folder = o.a().newFolder();
		} catch (IOException x) {
			throw new FileTransferException(x.getMessage(), x);
		}
		return copy(context, folder);
	}

	public File a() throws FileTransferException {
		return transfer(listener);
	}

	/** Copies the file into the folder dir and returns the local copy. */
	public File download(String dir) throws FileTransferException {
		return copy(listener, new File(dir));
	}

	/** The local copy; the file is transferred first if that has not been done. */
	public File getFile() throws FileTransferException {
		if (file == null) {
			transfer(listener);
		}
		return file;
	}

	/** Sets the listener and transfers the file, reporting to it. */
	public void setListener(FileTransferListener listener) throws FileTransferException {
		this.listener = listener;
		transfer(listener);
	}

	private File copy(FileTransferContext context, File folder) throws FileTransferException {
		if (request == null) {
			throw new FileTransferException("no request");
		}
		File source = remoteFile();
		if (source == null || !source.isFile()) {
			throw new FileTransferException("no such file on the BTS: " + request.getPath());
		}
		String name = request.getFileName();
		File target = new File(folder, source.getName());
		long done = 0L;
		if (context != null) {
			context.fileTransferStarted(name, source.length());
		}
		try {
			if (!folder.isDirectory() && !folder.mkdirs()) {
				throw new IOException("cannot create " + folder);
			}
			InputStream in = new FileInputStream(source);
			try {
				OutputStream out = new FileOutputStream(target);
				try {
					byte[] buffer = new byte[8192];
					int count;
					while ((count = in.read(buffer)) > 0) {
						if (isCancelled()) {
							break;
						}
						out.write(buffer, 0, count);
						done += count;
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (IOException x) {
			target.delete();
			throw new FileTransferException(x.getMessage(), x);
		}
		if (isCancelled()) {
			target.delete();
			if (context != null) {
				context.fileTransferAborted(name, done);
			}
			throw new FileTransferException("cancelled: " + name);
		}
		file = target;
		if (context != null) {
			context.fileTransferSucceeded(name);
		}
		return target;
	}

	/** The request's file in the BTS folder: its path, or the named file in it when the path is a folder. */
	private File remoteFile() {
		String path = request.getPath();
		if (path == null || path.trim().length() == 0) {
			return null;
		}
		File root = FileTransferFactory.btsRoot();
		File remote = new File(root, path.trim());
		String name = request.getFileName();
		if (remote.isDirectory() && name != null && name.trim().length() > 0) {
			remote = new File(remote, name.trim());
		}
		return remote;
	}
}
