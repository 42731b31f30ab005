/*
 * Runs a scenario built from a comma-joined list of steps and turns each BTS reply into listener
 * calls. start marks it running and hands it to a ScenarioSendTask. handleMessage maps a reply to
 * a step, a step result or an error, and on a final state calls end, which only sets the cancelled
 * and enabled flags. Clearing running is left to wakeWaiter, which also releases the id in the
 * shared BtsTestRunner and deletes the scenario on the connection. stop blocks on monitor until it
 * is woken, so running, guarded by monitor, is the state these methods share.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.CreateReplyMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCommandMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Scenario created on the BTS from a list of steps. While it runs, the BTS is asked for a
 * report of its progress every report latency milliseconds; the step results and the final
 * state are passed to the listener.
 */
public class TimedScenario implements Scenario {

    /** Command asking the BTS for the next report of the scenario. */
    static final String REPORT_COMMAND = "report";

    /** Separator of the steps in the scenario description. */
    static final String STEP_SEPARATOR = ",";

    Logger logger = Logger.getLogger(getClass());

    final ScenarioListener listener;

    final BtsConnection connection;

    /**
     * Id under which poll, stop and wakeWaiter address the scenario on the connection and in the
     * registry.
     */
    int scenarioId;

    final String scenarioName;

    final String description;

    final Destination destination;

    /**
     * Shared registry; wakeWaiter releases the sessions, handlers and recorded ids kept under
     * scenarioId.
     */
    final BtsTestRunner registry = BtsTestRunner.getInstance();

    /**
     * Report latency from reportlat; start sets enabled only when it is above zero, so 0 or a
     * negative value leaves enabled false.
     */
    final int delay;

    /**
     * stop schedules notifyListener with this value before it waits on monitor.
     */
    final int actionTimeout;

    /**
     * Set by stop and by end; while it is set, a null message is not reported as an error.
     */
    volatile boolean cancelled = false;

    volatile boolean enabled = false;

    final ActionListener timerListener = new PollAction(this);

    final ActionListener notifyListener = new NotifyAction(this);

    final Object monitor = new Object();

    /**
     * True from start until wakeWaiter; only read and written while holding monitor.
     */
    private boolean running = false;

    public TimedScenario(BtsConnection connection, ScenarioListener listener, int actionTimeout, float testTimeout,
            Vector scenario, Vector defs, Vector triplets, Vector initializer, Vector cleaner, boolean leave,
            String logfile, int reportlat, int reportever, Destination destination) {
        // Only the connection, listener, action timeout, steps, logfile as the name, report
        // latency and destination reach the private constructor.
        this(connection, listener, actionTimeout, scenario, logfile, reportlat, destination);
    }

    public TimedScenario(BtsConnection connection, ScenarioListener listener, int actionTimeout, float testTimeout,
            Vector scenario, boolean caffine, String logfile, int reportlat, int reportever, String logspec,
            Destination destination) {
        this(connection, listener, actionTimeout, scenario, logfile, reportlat, destination);
    }

    public TimedScenario(BtsConnection connection, ScenarioListener listener, int testTimeout, Vector defs,
            boolean caffine, String logfile, int reportlat, int reportever, String logspec, Destination destination) {
        // Here testTimeout becomes the action timeout and defs the step list.
        this(connection, listener, testTimeout, defs, logfile, reportlat, destination);
    }

    public TimedScenario(BtsConnection connection, ScenarioListener listener, int actionTimeout, Vector scenario,
            String logfile, int reportlat, int reportever, String logspec, Destination destination) {
        this(connection, listener, actionTimeout, scenario, logfile, reportlat, destination);
    }

    public TimedScenario(BtsConnection connection, ScenarioListener listener, Vector scenario, int actionTimeout,
            String logfile, int reportlat, int reportever, String logspec, Destination destination) {
        this(connection, listener, actionTimeout, scenario, logfile, reportlat, destination);
    }

    private TimedScenario(BtsConnection connection, ScenarioListener listener, int actionTimeout, Vector steps,
            String logfile, int reportlat, Destination destination) {
        this.connection = connection;
        // A null listener becomes a NullScenarioListener so handleMessage can call it without
        // checks; a null destination is kept as given.
        this.listener = listener == null ? new NullScenarioListener() : listener;
        this.actionTimeout = actionTimeout;
        this.scenarioName = logfile;
        this.description = describe(steps);
        this.destination = destination;
        this.delay = reportlat;
    }

    /**
     * Steps a, b, c give "a,b,c"; null or empty steps give an empty string.
     */
    private static String describe(Vector steps) {
        StringBuilder builder = new StringBuilder();
        if (steps != null) {
            for (Object step : steps) {
                // The comma is added only once text exists, so an empty first element loses its
                // comma: "" and "b" give "b".
                if (builder.length() > 0) {
                    builder.append(STEP_SEPARATOR);
                }
                builder.append(step);
            }
        }
        return builder.toString();
    }

    @Override
    public void start() {
        // Testing and setting running under monitor lets only one of two concurrent starts pass;
        // the other throws.
        synchronized (monitor) {
            if (running) {
                throw new IllegalStateException();
            }
            running = true;
        }
        // Reset here so a scenario ended by end or stop can be started again once wakeWaiter has
        // cleared running.
        cancelled = false;
        enabled = delay > 0;
        new ScenarioSendTask(this).start();
    }

    /**
     * Cancels the scenario and waits at most the action timeout for its task to end.
     */
    @Override
    public boolean stop() {
        // The flags and the poll timer are handled before the running check, so they are cleared
        // even when the scenario has already ended.
        cancelled = true;
        enabled = false;
        TimerService.getInstance().cancel(timerListener);
        synchronized (monitor) {
            if (!running) {
                return true;
            }
            connection.interruptScenario(scenarioId);
            TimerService.getInstance().schedule(notifyListener, actionTimeout);
            try {
                // Waiting releases monitor, which lets wakeWaiter enter its block, clear running
                // and notify.
                monitor.wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            TimerService.getInstance().cancel(notifyListener);
            // True only if wakeWaiter cleared running before the wait ended; otherwise false.
            return !running;
        }
    }

    /**
     * Asks the BTS for the next report of the running scenario.
     */
    void poll() {
        connection.sendToBTS(new ScenarioCommandMessage(scenarioId, REPORT_COMMAND));
    }

    /**
     * Removes the ended scenario and wakes the thread waiting in {@link #stop()}.
     */
    void wakeWaiter() {
        // Cleanup comes before running is cleared, so a stop that sees running false returns only
        // after the registry entries and the connection's scenario are gone.
        TimerService.getInstance().cancel(timerListener);
        registry.release(scenarioId);
        connection.deleteScenario(scenarioId);
        synchronized (monitor) {
            running = false;
            monitor.notifyAll();
        }
    }

    /**
     * Passes a message of the running scenario to the listener; a final state (a state message
     * or the create reply) ends the scenario.
     */
    void handleMessage(BtsMessage message) {
        // A null message is reported as CODE_STEP_28 unless stop or end already set cancelled;
        // either way the scenario ends.
        if (message == null) {
            if (!cancelled) {
                listener.onError(ScenarioListener.CODE_STEP_28);
            }
            end();
            return;
        }
        // Errors are tested before rejects, so a RejectMessage whose isError is true is reported
        // as 117, not 68.
        if (message.isError()) {
            listener.onError(117);
            end();
            return;
        }
        if (message instanceof RejectMessage) {
            listener.onError(68);
            end();
            return;
        }
        if (message instanceof ScenarioMessage) {
            ScenarioMessage step = (ScenarioMessage) message;
            listener.onStepResult(step.getStep(), step.getResult());
            return;
        }
        // The final code is a CoreAssetMessage's code or a CreateReplyMessage's status code; any
        // other type is an error.
        int code;
        if (message instanceof CoreAssetMessage) {
            code = ((CoreAssetMessage) message).getCode();
        } else if (message instanceof CreateReplyMessage) {
            code = ((CreateReplyMessage) message).getStatusCode();
        } else {
            listener.onError(ScenarioListener.CODE_STEP_28);
            end();
            return;
        }
        // 39 and 40 report a step and return without ending; 34, 58, 59 and any other code fall
        // through to end, e.g. 58 calls onStep(CODE_STEP_10) and then end().
        switch (code) {
            case 39:
                listener.onStep(ScenarioListener.CODE_STEP_2);
                return;
            case 40:
                listener.onStep(ScenarioListener.CODE_STEP_3);
                return;
            case 34:
                listener.onStep(ScenarioListener.CODE_STEP_1);
                break;
            case 58:
                listener.onStep(ScenarioListener.CODE_STEP_10);
                break;
            case 59:
                listener.onStep(ScenarioListener.CODE_STEP_11);
                break;
            default:
                listener.onStep(ScenarioListener.CODE_CANCEL);
        }
        end();
    }

    /**
     * Neither clears running nor releases the scenario; that is wakeWaiter's work.
     */
    private void end() {
        cancelled = true;
        enabled = false;
    }
}
