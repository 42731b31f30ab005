package com.nokia.em.bts.rp.master.tool;

import java.util.concurrent.ExecutionException;

/**
 * Stand-in for the master runtime's background task (host type): start() runs execute() on a thread, then finished().
 */
public abstract class BackgroundTask extends c {

	@Override
	protected Object c() {
		return execute();
	}

	@Override
	protected void d() {
		finished();
	}

	/** The work, on the task's thread. */
	protected Object execute() {
		return null;
	}

	/** Called on the task's thread when the work has ended. */
	protected void finished() {
	}

	/** Waits for the work to end and returns its result. */
	public Object get() throws InterruptedException, ExecutionException {
		Object value = waitResult();
		if (getFailure() != null) {
			throw new ExecutionException(getFailure());
		}
		return value;
	}

	public Object b() throws ExecutionException {
		try {
			return get();
		} catch (InterruptedException x) {
			throw new ExecutionException(x);
		}
	}

	/** Stops the task: interrupts its thread. */
	public void cancel() {
		interrupt();
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException x) {
			Thread.currentThread().interrupt();
		}
	}
}
