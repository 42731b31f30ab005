package com.nokia.em.poseidon.util.concurrency;

/**
 * Stand-in for the Poseidon task (host type): start() runs run() on a daemon thread of its own.
 */
public abstract class Task implements Runnable {

	public abstract void run();

	public void start() {
		Thread thread = new Thread(this, getClass().getName());
		thread.setDaemon(true);
		thread.start();
	}
}
