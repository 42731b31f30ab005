/*
 * Drives the trigger command scenario, which reports either a change or a code through the sink.
 * It takes a direction, cell, channel and trigger kind. Enabling the same input trigger twice
 * gives a change and then 50, and disabling it afterwards changes it again. An output trigger on
 * cell 2 changes, while one on cell 9 gives 31. The last test scripts an error and a reject on the
 * input and output trigger messages, then stops a command whose request goes unanswered.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.InputTriggerMessage;
import com.nokia.em.bts.coreasset.message.OutputTriggerMessage;
import com.nokia.em.bts.coreasset.scenario.HardwareTestBase;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;

public class HwCommandScenarioTest extends HardwareTestBase {

	private final HwCommandSink sink = new HwCommandSink() {
		public void reportCode(int code) {
			hear("code", code);
		}

		public void reportChange() {
			hear("change");
		}
	};

	/** As ScenarioFactory.createHwCommand makes it. */
	private Scenario command(HwCommandSink.DirectionKind direction, int cell, int channel, HwCommandSink.TriggerKind trigger) {
		return scenarios.createHwCommand(sink, direction, cell, channel, trigger);
	}

	@Test
	public void aTriggerChangesOnceAndIsThenBusy() throws Exception {
		command(HwCommandSink.DirectionKind.INPUT, 2, 1, HwCommandSink.TriggerKind.ON_ENABLE).start();
		expect("change");
		command(HwCommandSink.DirectionKind.INPUT, 2, 1, HwCommandSink.TriggerKind.ON_ENABLE).start();
		// A second enable of the trigger that is already enabled gets 50 instead of a change.
		expect("code 50");
		command(HwCommandSink.DirectionKind.INPUT, 2, 1, HwCommandSink.TriggerKind.ON_DISABLE).start();
		expect("change");
	}

	@Test
	public void anOutputTriggerOnAMissingCellIsUnavailable() throws Exception {
		command(HwCommandSink.DirectionKind.OUTPUT, 2, 1, HwCommandSink.TriggerKind.ON_ENABLE).start();
		expect("change");
		command(HwCommandSink.DirectionKind.OUTPUT, 9, 1, HwCommandSink.TriggerKind.ON_ENABLE).start();
		expect("code 31");
	}

	@Test
	public void errorRejectAndStop() throws Exception {
		bts.script(InputTriggerMessage.class, new ErrorResponse(1, false, 0, "broken"));
		command(HwCommandSink.DirectionKind.INPUT, 1, 0, HwCommandSink.TriggerKind.ON_ENABLE).start();
		expect("code 117");
		// The reject is scripted on the output message, so the next command must be an OUTPUT one
		// to meet it; the input script above is already used up.
		bts.script(OutputTriggerMessage.class, new RejectMessage(2));
		command(HwCommandSink.DirectionKind.OUTPUT, 1, 0, HwCommandSink.TriggerKind.ON_ENABLE).start();
		expect("code 68");
		CountDownLatch sent = silence(InputTriggerMessage.class);
		Scenario running = command(HwCommandSink.DirectionKind.INPUT, 1, 0, HwCommandSink.TriggerKind.ON_ENABLE);
		running.start();
		// Waits until the input trigger message has gone out, so stop interrupts a running
		// command; that is reported as 62.
		assertTrue(sent.await(5, TimeUnit.SECONDS));
		running.stop();
		expect("code 62");
	}
}
