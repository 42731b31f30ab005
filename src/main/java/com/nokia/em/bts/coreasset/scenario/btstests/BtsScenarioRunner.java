/*
 * Runs the scenario named by the session's id in one of two ways: if the BtsTestRunner scheduler
 * accepts the id, it schedules and completes it; otherwise it starts a RunnerTask that talks to
 * the BTS in the background. The task reads this runner's package-private fields (connection,
 * listener, session, registry, log) and passes the reply code back through dispatchStep.
 * dispatchStep maps BTS step codes onto ScenarioListener codes. The busy flag is set by start and
 * cleared in the task's finished callback, so start refuses a second launch while a task is still
 * running.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import org.apache.log4j.Logger;

/**
 * Scenario that is executed on the BTS by a background task. Step codes reported for the
 * scenario are translated by {@link #handleStep(int)} and passed to the listener.
 */
public class BtsScenarioRunner implements Scenario, StepHandler {

    /**
     * Defaults to the BTS destination; only the four-argument constructor or setTarget changes it.
     */
    private Destination target = Destination.BTS;

    /**
     * Comes from BtsTestRunner.create() and is consulted by start to decide whether the scenario
     * is handed off instead of run by a RunnerTask.
     */
    private BtsTestRunner scheduler;
    
    /**
     * May be null, in which case start logs and returns without starting a task.
     */
    BtsConnection connection;
    
    ScenarioListener listener;
    
    /**
     * Comes from BtsTestRunner.getInstance(); RunnerTask records each scenario id here before
     * contacting the BTS.
     */
    BtsTestRunner registry;

    public BtsScenarioRunner(BtsConnection connection, ScenarioListener listener,
            ScenarioSession session, Destination target) {
        // Delegates first so all common setup runs, then overrides the default target.
        this(connection, listener, session);
        this.target = target;
    }
    
    public BtsScenarioRunner(BtsConnection connection,
                               ScenarioListener listener,
                               ScenarioSession session) {
        this.connection = connection;
        this.scheduler = BtsTestRunner.create();
        // A null listener is replaced with NullScenarioListener, so this class and RunnerTask can
        // call listener methods without null checks.
        if(listener == null) {
            listener = new NullScenarioListener();
            log.debug(strings[0]);
        }
        this.listener = listener;
        registry = BtsTestRunner.getInstance();
        this.session = session;
    }

    Logger log = Logger.getLogger(getClass());
    
    /**
     * True from the moment start launches a RunnerTask until that task's finished callback resets
     * it.
     */
    boolean busy = false;

    ScenarioSession session;
    
    @Override
    public void start() {
        int id = this.session.getId();
        // When the scheduler accepts this id, the scenario is scheduled and marked complete at
        // once, no task is started and busy stays unchanged.
        if(scheduler.canRun(id)) {
            scheduler.schedule(this, id);
            scheduler.complete(id);
            return;
        }
        // Rejects a second start while an earlier task has not finished.
        if(busy) {
            throw new IllegalStateException(strings[1]);
        }

        if(connection == null) {
            log.debug(strings[2]);
            return;
        }
        // Set before the task starts, so a call to start made while the task runs sees busy and
        // throws.
        busy = true;
        new RunnerTask(this).start();
    }
    
    /**
     * Translates a step code reported by the BTS into a listener step code.
     */
    final void dispatchStep(int stepCode) {
        // Maps BTS step codes to listener codes, for example 58 becomes CODE_STEP_10 (10) and 107
        // becomes CODE_STEP_17 (17); any unlisted code, such as 41, is reported as CODE_CANCEL
        // (-1).
        switch(stepCode) {
            case 34 : {
                listener.onStep(ScenarioListener.CODE_STEP_1);
                break;
            }
            case 39 : {
                listener.onStep(ScenarioListener.CODE_STEP_2);
                break;
            }
            case 40 : {
                listener.onStep(ScenarioListener.CODE_STEP_3);
                break;
            }
            case 58 : {
                listener.onStep(ScenarioListener.CODE_STEP_10);
                break;
            }
            case 59 : {
                listener.onStep(ScenarioListener.CODE_STEP_11);
                break;
            }
            case 105 : {
                listener.onStep(ScenarioListener.CODE_STEP_15);
                break;
            }
            case 106 : {
                listener.onStep(ScenarioListener.CODE_STEP_16);
                break;
            }
            case 107 : {
                listener.onStep(ScenarioListener.CODE_STEP_17);
                break;
            }
            case 108 : {
                listener.onStep(ScenarioListener.CODE_STEP_18);
                break;
            }
            default : listener.onStep(ScenarioListener.CODE_CANCEL);
        }
    }
    
    @Override
    public boolean stop() {
        return true;
    }

    public Destination getTarget() {
        return target;
    }

    public void setTarget(Destination target) {
        this.target = target;
    }

    @Override
    public void handleStep(int stepCode) {
        // Entry point through the StepHandler interface; it adds no logic of its own.
        dispatchStep(stepCode);
    }
    
    /**
     * Log texts used by this class, built once at class load by XOR-ing each character with a key
     * that repeats every five positions, then interned.
     */
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 121;
                        break;
                    case 1:
                        key = 67;
                        break;
                    case 2:
                        key = 74;
                        break;
                    case 3:
                        key = 98;
                        break;
                    default:
                        key = 5;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            strings[index] = new String(chars).intern();
        }
    }

}
