package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Registry of the scenarios that run on the BTS: the sessions the BTS has accepted,
 * the step handlers waiting for them and the scenario ids sent by the runners.
 */
public final class BtsTestRunner {

    private static BtsTestRunner instance = null;

    private final Map<Integer, ScenarioSession> sessions = new HashMap<Integer, ScenarioSession>();

    private final Map<Integer, StepHandler> handlers = new HashMap<Integer, StepHandler>();

    private final Set<Integer> recorded = new HashSet<Integer>();

    private BtsTestRunner() {
    }

    /**
     * This is synchronized, so concurrent first calls still build only one instance.
     */
    public static synchronized BtsTestRunner getInstance() {
        if (instance == null) {
            instance = new BtsTestRunner();
        }
        return instance;
    }

    public static BtsTestRunner create() {
        // This returns the shared instance, never a new one.
        return getInstance();
    }

    /**
     * Registers a session that runs on the BTS.
     */
    public synchronized void register(ScenarioSession session) {
        // A session with an id already registered replaces the earlier one.
        sessions.put(session.getId(), session);
    }

    /**
     * Forgets the session of the scenario id.
     */
    public synchronized void release(int id) {
        // All three maps are cleared, so the id is no longer found, handled or recorded.
        sessions.remove(id);
        handlers.remove(id);
        recorded.remove(id);
    }

    /**
     * The session registered under the id or the name, the id when only a runner sent it, otherwise null.
     */
    public synchronized Object find(int id, String name) {
        for (ScenarioSession session : sessions.values()) {
            // A session matches by id or by name. When several match, HashMap order decides, and
            // that order is not fixed.
            if (session.getId() == id || (name != null && name.equals(session.getName()))) {
                return session;
            }
        }
        if (recorded.contains(id)) {
            // This returns the Integer id, not a session, so callers must check the result's type.
            return id;
        }
        return null;
    }

    /**
     * Whether a session with this id already runs on the BTS.
     */
    public synchronized boolean canRun(int id) {
        // This is true only for registered sessions; ids that are only recorded do not count.
        return sessions.containsKey(id);
    }

    /**
     * Makes the handler the receiver of the steps of the running session.
     */
    public synchronized void schedule(StepHandler handler, int id) {
        handlers.put(id, handler);
    }

    /**
     * Passes the running session's state to its handler: ok when the session is active, stopped otherwise.
     */
    public void complete(int id) {
        StepHandler handler;
        ScenarioSession session;
        synchronized (this) {
            // The handler is removed under the lock, so only one complete call for an id reaches
            // it. It is dropped even when no session is registered.
            handler = handlers.remove(id);
            session = sessions.get(id);
        }
        if (handler != null && session != null) {
            // handleStep runs outside the lock, so the handler can call back into the runner. It
            // gets 34 for an active session and 58 otherwise.
            handler.handleStep(session.isActive() ? 34 : 58);
        }
    }

    /**
     * Records a scenario id that a runner sends to the BTS.
     */
    public synchronized void record(int id) {
        recorded.add(id);
    }
}
