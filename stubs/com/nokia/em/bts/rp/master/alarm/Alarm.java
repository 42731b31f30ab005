package com.nokia.em.bts.rp.master.alarm;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the master runtime's alarm (host type): an alarm as the antenna line service reports it
 * (MasterRpcClient builds one from the master server's alarm data), and the base of the BTS alarm operations
 * (AlarmImpl). No caller reads its values, so it keeps none.
 */
public class Alarm {

	public Alarm() {
	}

	public Alarm(int type, int index, int state, int faultId, int severity, String name, AlarmInfo info,
			String time, HashMap attributes, HashMap parameters, String unit, int rack, int shelf, int slot,
			int port, int subunit, int sector, String source, int sourceId, String text, int ackState,
			ArrayList details, int priority) {
	}
}
