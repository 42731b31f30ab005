package com.nokia.em.bts.rp.master.tool;

/**
 * Stand-in for the master runtime's short-named background task (host type): start() runs c() on a thread, then d().
 */
public abstract class c {

	private Thread thread;
	private Object result;
	private Throwable failure;
	private boolean done;

	public void start() {
		thread = new Thread(new Runnable() {
			public void run() {
				Object value = null;
				try {
					value = c();
				} catch (Throwable t) {
					failure = t;
				}
				synchronized (c.this) {
					result = value;
					done = true;
					c.this.notifyAll();
				}
				d();
			}
		}, getClass().getName());
		thread.setDaemon(true);
		thread.start();
	}

	/** The work, on the task's thread. */
	protected Object c() {
		return null;
	}

	/** Called on the task's thread when the work has ended. */
	protected void d() {
	}

	/** Waits for the work to end and returns its result. */
	protected synchronized Object waitResult() throws InterruptedException {
		while (!done) {
			wait();
		}
		return result;
	}

	protected synchronized Throwable getFailure() {
		return failure;
	}

	public void interrupt() {
		if (thread != null) {
			thread.interrupt();
		}
	}
}
