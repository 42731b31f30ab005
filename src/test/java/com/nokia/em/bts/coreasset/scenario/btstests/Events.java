package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioBuilder;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.StandInBts;

/**
 * Test aid: records the calls made on listener interfaces as "name(arg, arg)" and waits for them; opens a
 * connection to a fresh stand-in BTS as CoreAssetFactory.openConnection does and gets its scenarios.
 */
public class Events {

	private final List<String> calls = new ArrayList<String>();

	public static BTSConnectionImpl connection() {
		return (BTSConnectionImpl) CoreAssetFactory.createDefaultConnection();
	}

	/** The scenarios of the connection, as a caller of the library gets them. */
	public static ScenarioBuilder scenarios(BTSConnectionImpl connection) {
		return CoreAssetFactory.getScenario(connection);
	}

	public static StandInBts bts(BTSConnectionImpl connection) {
		return connection.getBts();
	}

	/**
	 * Records each listener call as "name(args)", using deepToString with the outer brackets
	 * removed. For example, onStepResult(2, 1), or complete() when there are no arguments.
	 */
	public <T> T listener(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			// Object methods are not recorded, and equals compares proxies by identity.
			if (method.getDeclaringClass() == Object.class) {
				return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
			}
			String text = args == null ? "" : Arrays.deepToString(args);
			// Callbacks and await run on different threads, so access goes through the list's
			// monitor. notifyAll wakes a waiting await.
			synchronized (calls) {
				calls.add(method.getName() + "(" + (args == null ? "" : text.substring(1, text.length() - 1)) + ")");
				calls.notifyAll();
			}
			// Every recorded call returns null.
			return null;
		}));
	}

	/** Waits at most 5 s for the call and returns all calls so far. */
	public List<String> await(String call) throws InterruptedException {
		// Re-checks at least every 100 ms until the deadline. The list is copied so that later
		// calls do not change what the caller holds.
		long end = System.currentTimeMillis() + 5000L;
		synchronized (calls) {
			while (!calls.contains(call) && System.currentTimeMillis() < end) {
				calls.wait(100L);
			}
			assertTrue(call + " not in " + calls, calls.contains(call));
			return new ArrayList<String>(calls);
		}
	}
}
