package com.nokia.em.poseidon;

import java.util.HashMap;
import java.util.Map;

import com.nokia.em.poseidon.plugin.service.Service;

/**
 * Stand-in for the Poseidon framework's runtime (host type): its registered services and its settings.
 */
public class PoseidonRuntime {

	private static final PoseidonRuntime INSTANCE = new PoseidonRuntime();

	private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();
	private final Settings settings = new Settings();

	public static PoseidonRuntime getInstance() {
		return INSTANCE;
	}

	/** The registered service that is an instance of the given type, or null. */
	public synchronized Object getService(Class<?> type) {
		for (Object service : services.values()) {
			if (type.isInstance(service)) {
				return service;
			}
		}
		return null;
	}

	public synchronized void registerService(Service service, String name, boolean exclusive) {
		services.put(service.getClass(), service);
	}

	public synchronized void unregisterService(Class<?> type) {
		services.remove(type);
	}

	public Settings getSettings() {
		return settings;
	}

	/** The runtime's settings: a flag is on when the system property of its key is "true". */
	public static class Settings {

		public boolean getFlag(String key) {
			return key != null && key.length() > 0 && Boolean.getBoolean(key);
		}
	}
}
