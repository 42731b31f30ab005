package com.nokia.em.poseidon.util.file.diskspace;

import java.io.IOException;

/**
 * Stand-in for the Poseidon disk space error classifier (host type): built from a failure, getException() is a
 * DiskSpaceException when the failure (or one of its causes) is one, or is an IOException saying that the disk
 * is full; otherwise it is the failure itself.
 */
public class DiskSpaceErrors {

	private final Throwable exception;

	private DiskSpaceErrors(Throwable exception) {
		this.exception = exception;
	}

	public Throwable getException() {
		return exception;
	}

	public static class Builder {

		private final Exception failure;

		public Builder(Exception failure) {
			this.failure = failure;
		}

		public DiskSpaceErrors build() {
			for (Throwable t = failure; t != null; t = t.getCause()) {
				if (t instanceof DiskSpaceException) {
					return new DiskSpaceErrors(t);
				}
				if (t instanceof IOException && isDiskFull(t.getMessage())) {
					return new DiskSpaceErrors(new DiskSpaceException(t.getMessage(), t));
				}
				if (t.getCause() == t) {
					break;
				}
			}
			return new DiskSpaceErrors(failure);
		}

		private static boolean isDiskFull(String message) {
			if (message == null) {
				return false;
			}
			String text = message.toLowerCase();
			return text.contains("no space left") || text.contains("not enough space") || text.contains("disk full");
		}
	}
}
