package com.nokia.em.bts.rp.master.message;

/**
 * Stand-in for the master runtime's status reply of the BTS (host type): success or an error code with its text.
 */
public class ErrorResponse extends BtsMessage {

	private final boolean successful;
	private final int errorCode;
	private final String errorText;
	private boolean retryable;
	private boolean pending;
	private boolean fatal;

	public ErrorResponse(int scenarioId, boolean successful, int errorCode, String errorText) {
		super(scenarioId);
		this.successful = successful;
		this.errorCode = errorCode;
		this.errorText = errorText;
	}

	/** A protocol error: unsuccessful with no cause code of the BTS; a coded error is read with getErrorCode. */
	@Override
	public boolean isError() {
		return isGeneric();
	}

	public boolean isSuccessful() {
		return successful;
	}

	public boolean isAccepted() {
		return isSuccessful();
	}

	public int getErrorCode() {
		return errorCode;
	}

	public int getReasonCode() {
		return getErrorCode();
	}

	public int getCode() {
		return getErrorCode();
	}

	public String getErrorText() {
		return errorText;
	}

	public String getDescription() {
		return getErrorText();
	}

	public String getReason() {
		return getErrorText();
	}

	public ErrorResponse setFlags(boolean retryable, boolean pending, boolean fatal) {
		this.retryable = retryable;
		this.pending = pending;
		this.fatal = fatal;
		return this;
	}

	public boolean isRetryable() {
		return retryable;
	}

	public boolean isRetryAllowed() {
		return isRetryable();
	}

	public boolean isPending() {
		return pending;
	}

	public boolean isFatal() {
		return fatal;
	}

	/** An error the BTS gives no code for. */
	public boolean isGeneric() {
		return !successful && errorCode <= 0;
	}

	public boolean isOptional() {
		return !fatal;
	}
}
