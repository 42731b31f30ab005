package com.nokia.em.poseidon.util.timer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Stand-in for the Poseidon timer service (host type): a singleton that calls ActionListeners at a fixed interval
 * on a daemon java.util.Timer until they are cancelled (or, with a count, that many times). Scheduling a listener
 * again replaces its earlier schedule.
 */
public class TimerService {

	private static final Logger LOG = Logger.getLogger(TimerService.class);
	private static final TimerService INSTANCE = new TimerService();

	private final Timer timer = new Timer("TimerService", true);
	private final Map<ActionListener, TimerTask> tasks = new HashMap<ActionListener, TimerTask>();

	private TimerService() {
	}

	public static TimerService getInstance() {
		return INSTANCE;
	}

	public static TimerService a() {
		return getInstance();
	}

	/** Calls the listener every ms milliseconds, the first time after ms, until it is cancelled. */
	public void schedule(ActionListener listener, int ms) {
		a(listener, ms, 0);
	}

	/** Calls the listener every ms milliseconds, count times (until cancelled when count is 0 or less). */
	public synchronized void a(final ActionListener listener, int ms, final int count) {
		cancel(listener);
		TimerTask task = new TimerTask() {
			private int calls;

			public void run() {
				calls++;
				if (count > 0 && calls >= count) {
					remove(listener, this);
				}
				try {
					listener.actionPerformed(new ActionEvent(TimerService.this, ActionEvent.ACTION_PERFORMED, "timer"));
				} catch (RuntimeException x) {
					LOG.error("timer listener failed", x);
				}
			}
		};
		tasks.put(listener, task);
		long period = Math.max(1, ms);
		timer.schedule(task, period, period);
	}

	/** Stops calling the listener. */
	public synchronized void cancel(ActionListener listener) {
		TimerTask task = tasks.remove(listener);
		if (task != null) {
			task.cancel();
		}
	}

	public void removeListener(ActionListener listener) {
		cancel(listener);
	}

	private synchronized void remove(ActionListener listener, TimerTask task) {
		task.cancel();
		if (tasks.get(listener) == task) {
			tasks.remove(listener);
		}
	}
}
