package com.nokia.em.bts.coreasset.configuration;

import static org.junit.Assert.assertNotNull;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: a listener of any interface that records its calls as "name(arg, ...)" and answers
 * with preset values.
 */
public final class Calls implements InvocationHandler {

	/**
	 * Filled from the proxy's calling threads and drained by next(), so the test thread can wait
	 * on it.
	 */
	private final BlockingQueue<String> calls = new LinkedBlockingQueue<String>();
	private final Map<String, Object> answers = new HashMap<String, Object>();
	/**
	 * Holds one entry per recorded call, in order, guarded by its own lock. Calls with a preset
	 * answer and get/is calls are not counted.
	 */
	private final List<Object[]> arguments = new ArrayList<Object[]>();

	public <T> T of(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, this));
	}

	/** Makes the method of that name return the value. */
	public Calls answer(String method, Object value) {
		answers.put(method, value);
		return this;
	}

	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if (method.getDeclaringClass() == Object.class) {
			// Object methods are answered here and never recorded. Equality is identity with the
			// proxy, and toString gives "Calls".
			return name.equals("equals") ? Boolean.valueOf(proxy == args[0]) : name.equals("hashCode")
					? Integer.valueOf(System.identityHashCode(proxy)) : "Calls";
		}
		// A preset answer wins over recording, so a method given an answer never shows up in
		// next() or arguments().
		if (answers.containsKey(name)) {
			return answers.get(name);
		}
		// Methods named get... or is... count as queries and are left out of the record.
		if (!name.startsWith("get") && !name.startsWith("is")) {
			synchronized (arguments) {
				arguments.add(args);
			}
			// A method with no parameters gets null args. Arrays.toString gives "[3, x]", and the
			// brackets are cut off, so send(3, "x") is recorded as "send(3, x)".
			String text = args == null ? "" : Arrays.toString(args);
			calls.add(name + "(" + (text.length() > 0 ? text.substring(1, text.length() - 1) : "") + ")");
		}
		Class<?> type = method.getReturnType();
		// Without a preset answer, boolean methods give false, int methods give 0 and all others
		// give null.
		return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
	}

	/** The next call, waiting for it at most 5 s. */
	public String next() throws InterruptedException {
		String call = calls.poll(5, TimeUnit.SECONDS);
		// Fails with "no call" when nothing arrives within 5 s.
		assertNotNull("no call", call);
		return call;
	}

	/** The calls up to the first one that starts with the given text, that one included. */
	public List<String> until(String last) throws InterruptedException {
		List<String> seen = new ArrayList<String>();
		String call;
		// Every call before the match is consumed too. If no call matches, next() fails after its
		// 5 s wait.
		do {
			call = next();
			seen.add(call);
		} while (!call.startsWith(last));
		return seen;
	}

	/** The arguments of the call of that index, counted from the first one. */
	public Object[] arguments(int index) {
		synchronized (arguments) {
			// The index counts recorded calls only; see the list above.
			return arguments.get(index);
		}
	}

	/** Whether no call came. */
	public boolean isEmpty() {
		return calls.isEmpty();
	}
}
