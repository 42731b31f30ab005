/*
 * Runs one cabinet test as a background job on the BTS connection owned by a CabinetScenario,
 * reading and writing that scenario's fields directly. execute() creates a handle, sends a
 * CreateScenarioMessage and expects a ScenarioResultMessage whose file transfer is fetched and
 * parsed into cabinet entries. On success it registers a session, reports the results, sends a
 * FileQueryMessage and can arm a stop timer, then reads replies until a CreateReplyMessage or a
 * null message ends the run. Failures report a code to the controller, directly or through
 * CabinetScenario.sendStatus, and return false. finished() deletes the handle and clears the
 * scenario's flags.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.CreateReplyMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.ResultMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioResultMessage;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioSession;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileQueryMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.FileTools;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.util.List;

/**
 * Scenario task specifies what is to be done during single test execution.
 */
class ScenarioTask extends BackgroundTask {

    /**
     * Log texts at indexes 0 to 5, filled once by the static initializer and picked by index in
     * execute().
     */
    private static final String[] messageTable;
    /**
     * StopActionListener reaches scenario.stop() through this field.
     */
    final CabinetScenario scenario;

    /**
     * Class constructor.
     * 
     * @param scenario
     *            reference to a scenario to be used for task creation
     */
    ScenarioTask(CabinetScenario scenario) {
        this.scenario = scenario;
    }

    protected Object execute() {
        // CabinetScenario.guardCounter is read once, so later changes to the counter do not change
        // which branches this run takes.
        int guard = CabinetScenario.guardCounter;

        // In snapshot mode nothing is sent to the BTS; the task only logs, sets state CODE_85 and
        // returns true.
        if (CoreAssetFactory.isSnapshotMode()) {
            CabinetScenario.log.debug(messageTable[5]);

            scenario.controller.setState(CabinetCallback.CODE_85);

            return true;
        }

        // The handle must exist before the create message, because that message and every later
        // receiveFromBTS call are keyed by it.
        scenario.handle = scenario.connection.createScenario();

        // create scenario
        CreateScenarioMessage createMessage = new CreateScenarioMessage(scenario.handle,
                scenario.scenarioName, scenario.description,
                scenario.deviceType);
        scenario.connection.sendToBTS(createMessage);
        BtsMessage msg = scenario.connection.receiveFromBTS(scenario.handle);

        // When guard is not zero, this branch falls through after setting state 117, so the same
        // message is still checked as a ScenarioResultMessage below.
        if ((msg != null) && msg.a()) {
            scenario.controller
                    .setState(117);

            CabinetScenario.log.error(messageTable[3]);
            if (guard == 0) {
                return false;
            }
        }
        if (msg instanceof ScenarioResultMessage) {
            ScenarioResultMessage srrm = (ScenarioResultMessage) msg;

            // Any status other than CODE_34 is forwarded unchanged, so a status of 35 goes to
            // sendStatus and the task returns false before any file is fetched.
            if (srrm.getStatus() != CabinetCallback.CODE_34) {
                CabinetScenario.sendStatus(scenario,
                        srrm.getStatus());
                return false;
            }

            long moId = srrm.getMoId();
            FileTransferRequest request = srrm.getFileTransfer();
            List<CabinetInfo> cabinets = null;
            FileTransfer fileTransfer;

            // Transfer, file read and parsing share one try block. A FileTransferException maps to
            // CODE_81, while any other exception, including one from parseEntries, maps to
            // CODE_MINUS_ONE with its message appended to the log text.
            try {
                fileTransfer = scenario.connection
                        .getFileTransferFactory().b();
                fileTransfer.a(request);
                String path = fileTransfer.a()
                        .getAbsolutePath();
                List<String> lines = FileTools.c(path);

                cabinets = CabinetScenario.parseEntries(lines);
            } catch (FileTransferException ex) {
                CabinetScenario.log.error(messageTable[2]);
                scenario.controller.setState(CabinetCallback.CODE_81);
                return false;
            } catch (Exception e) {
                CabinetScenario.log.error(messageTable[1] + e.getMessage());
                scenario.controller.setState(CabinetCallback.CODE_MINUS_ONE);
                return false;
            }

            // Even test execution successfully created,
            // user has cancelled execution before test scenario
            // has been executed
            if (scenario.interrupted) {
                scenario.controller
                        .setState(CabinetCallback.CODE_62);
                return false;
            }

            // The order is fixed: register the session, hand the results to the controller, then
            // send the FileQueryMessage for the same handle.
            ScenarioSession session = new ScenarioSession(
                    scenario.scenarioName, scenario.handle, true);

            scenario.btsTestRunner.register(session);
            scenario.controller.reportResults(moId, cabinets);
            scenario.connection.sendToBTS(new FileQueryMessage(scenario.handle, new String[] { request.a() }));

            // Only a positive cabinetId arms the timer, with a StopActionListener for this task
            // and cabinetId * 1000, so a value of 5 passes 5000. Zero or negative values schedule
            // nothing.
            if (scenario.cabinetId > 0) {
                TimerService.a().a(new StopActionListener(
                        this), scenario.cabinetId * 1000, 1);
            }
        } else {
            // Any other reply, null included, ends here with CODE_28. An interrupted scenario sets
            // CODE_62 first and, when guard is zero, returns before reaching CODE_28.
            if (scenario.interrupted) {
                CabinetScenario.log.error(messageTable[4]);
                scenario.controller.setState(CabinetCallback.CODE_62);
                if (guard == 0) {
                    return false;
                }
            }
            CabinetScenario.log.error(messageTable[0]);
            scenario.controller.setState(CabinetCallback.CODE_28);
            return false;
        }
        

        // wait for create reply
        while (true) {

            // The loop exits only on a CreateReplyMessage or a null message; a reply of any other
            // type is skipped and the next one is read.
            msg = scenario.connection.receiveFromBTS(scenario.handle);

            // When guard is zero, a handled ResultMessage2 or CoreAssetMessage sends the loop
            // straight to the next read; otherwise the same message also goes through the checks
            // that follow.
            if (msg instanceof ResultMessage2) {
                CabinetScenario.handleResult(scenario, (ResultMessage2) msg);
                if (guard == 0) {
                    continue;
                }
            }

            if (msg instanceof CreateReplyMessage) {
                CreateReplyMessage crm = (CreateReplyMessage) msg;
                // The create reply carries the final status code, and the handle is released from
                // the runner before the task returns true.
                scenario.controller.setStatus(crm.getStatusCode());
                scenario.btsTestRunner.release(scenario.handle);
                return true;
            }

            if (msg instanceof CoreAssetMessage) {
                CoreAssetMessage cam = (CoreAssetMessage) msg;
                scenario.controller.setProgress(cam.getCode());
                if (guard == 0) {
                    continue;
                }
            }

            // A null message also releases the handle and reports status CODE_37, yet still counts
            // as success.
            if (msg == null) {
                scenario.btsTestRunner.release(scenario.handle);
                scenario.controller
                        .setStatus(CabinetCallback.CODE_37);
                return true;
            }
        }
    }

    @Override
    protected void finished() {
        // Deletes the handle created in execute() and then resets both the interrupted and started
        // flags.
        scenario.connection.deleteScenario(scenario.handle);

        scenario.interrupted = false;
        scenario.started = false;
    }
    
    static {
        // each entry is XOR-decoded with a repeating five-value mask
        String[] encoded = { "", "", "", "", "", "" };
        // Position i of each entry is XORed with the mask chosen by i % 5, so positions 0 and 5
        // share a mask. Empty entries are stored as empty strings, and each result is interned.
        String[] temp = new String[6];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int length = chars.length;
            if (length == 0) { temp[index] = ""; continue; }
            int i = 0;
            do {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 87;
                        break;
                    case 1:
                        mask = 48;
                        break;
                    case 2:
                        mask = 96;
                        break;
                    case 3:
                        mask = 119;
                        break;
                    default:
                        mask = 8;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
                i++;
            } while (i < length);
            temp[index] = new String(chars).intern();
        }
        // The static field is assigned only after all six slots are filled.
        messageTable = temp;
    }
}
