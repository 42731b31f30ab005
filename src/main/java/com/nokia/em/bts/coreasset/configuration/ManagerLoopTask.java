/*
 * Runs the owner's message loop as a background task. While the owner is running and active, it
 * takes BtsMessages from the owner's queue and passes each one back to the owner. Otherwise it
 * waits on the owner's lock object.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Background task that processes queued BTS messages while the manager is running.
 */
class ManagerLoopTask extends BackgroundTask {

	final BTSConfigurationManagerImpl owner;
	private static final String messages;
	
	static {
		String encoded = "";
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		for (int index = 0, position = 0, multiple = length > 1 ? 1 : 0; 0 == multiple ? position < chars.length : index < length; index++) {
			char ch = chars[index];
			int key = 0;
			switch (position % 5) {
				case 0 : key = ((int) 21); break;
				case 1 : key = ((int) 14); break;
				case 2 : key = ((int) 123); break;
				case 3 : key = ((int) 1); break;
				default : key = ((int) 28); break;
			}
			chars[index] = (char) (ch ^ key);
			position++;
			if ((length = length) == 0) {
				index = length;
				multiple = 1;
			}
		}
		messages = new String(chars).intern();
	}
	

	ManagerLoopTask(BTSConfigurationManagerImpl owner) {
		super();
		this.owner = owner;
	}
	
    @Override
    protected Object c() {
    	boolean testing = BaseConfiguration.testMode;
		while (owner.running) {
			try {
				if (owner.active) {
					BtsMessage msg;
					// Outside test mode, a command of -1 stops the loop, and any other message is
					// dispatched before the queue is polled again without waiting.
					if (null != (msg = (BtsMessage)owner.queue.poll())) {
						// command -1 ends the loop
						if (msg.getCommand() == -1 && !testing)
							break;
						BTSConfigurationManagerImpl.access$300(owner, msg);
						if (!testing)
							continue;
					}
					// The empty check is made under the lock, so the loop sleeps only when nothing
					// is queued, until lock is notified.
					synchronized (owner.lock) {
						if (owner.queue.isEmpty())
							owner.lock.wait();
					}
					if (!testing)
						continue;
				}
				synchronized (owner.lock) {
					owner.lock.wait();
				}
			}
			catch (Exception e) {
				// Outside test mode an exception is logged and the loop goes on; in test mode it
				// also ends the loop.
				owner.logger.error(messages, e);
				if (testing)
					break;
			}
		}
		return true;
    }
}
