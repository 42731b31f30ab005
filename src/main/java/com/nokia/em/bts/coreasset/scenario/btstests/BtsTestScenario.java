/*
 * Runs one test scenario against a base station connection on a background task and allows only
 * one run at a time. start() sets the started flag and hands this object to a ScenarioTask. That
 * task reads the connection, enabled flag, error reporter, message type and retry counter directly
 * from these package-visible fields. It resets started and retryCount itself, so the scenario can
 * be started again.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import org.apache.log4j.Logger;

public class BtsTestScenario implements Scenario {
	
	
	
	public BtsTestScenario(BtsConnection btsConnection, BtsErrorReporter errorReporter, Boolean enabled) {
		this.connection = btsConnection;
		this.enabled = enabled;
		this.errorReporter = errorReporter;
	}
	
	public BtsTestScenario(BtsConnection btsConnection, BtsErrorReporter errorReporter, Boolean enabled, Destination messageType) {
		this(btsConnection, errorReporter, enabled);
		this.messageType = messageType;
	}
	
	@Override
	public void start()
	{
    	// A second start while a task still holds the flag is rejected; only the task clears it.
    	if (started) {
        	throw new IllegalStateException(strings[1]);
    	}
    	
    	started = true;
    	
    	new ScenarioTask(this).start();    		
    }
	
	boolean started = false;
	
	BtsConnection connection;
	Boolean enabled;
	BtsErrorReporter errorReporter;
	Logger logger = Logger.getLogger(getClass());
	
	public Destination getMessageType() {
		return messageType;
	}

	public void setMessageType(Destination messageType) {
		this.messageType = messageType;
	}

	/**
	 * Defaults to BTS; use the four-argument constructor or the setter before start() to target
	 * another destination.
	 */
	Destination messageType = Destination.BTS;
	
	static final int MAX_RETRIES = 2;
	private static final int TIMEOUT_MS = 10000;
	/**
	 * ScenarioTask counts failed attempts here against MAX_RETRIES = 2, which allows three tries.
	 */
	int retryCount = 0;

	@Override
	public boolean stop() {
		// Only logs and reports true; a task already running is not interrupted.
		logger.debug(strings[0]);
		return true;
	}
	
	private static final String[] strings = {
		decode(""),
		decode("")
	};

	// Reverses the XOR masking applied to the string literals above
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// The mask cycles through five values by index % 5, so XORing again with the same
			// masks restores the input.
			switch (index % 5) {
				case 0:
					mask = 11;
					break;
				case 1:
					mask = 58;
					break;
				case 2:
					mask = 114;
					break;
				case 3:
					mask = 18;
					break;
				default:
					mask = 114;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

}
