/*
 * Checks that the default file transfer parameters kept in ScenarioFactory are handed out as
 * copies, and that setting null removes them. Because the defaults are static, the test clears
 * them in a finally block so that other tests start without them.
 */
package com.nokia.em.bts.coreasset.scenario;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;

/**
 * The default file transfer parameters that commissioning sets: each reader gets its own copy of them.
 */
public class DefaultTransferParamsTest {

	@Test
	public void readersGetCopiesUntilTheDefaultsAreCleared() {
		FileTransferRequest defaults = new FileTransferRequest("sw.zip", "10.0.0.1", "ftp", "secret".toCharArray());
		ScenarioFactory.setDefaultTransferParams(defaults);
		try {
			FileTransferRequest copy = ScenarioFactory.getDefaultTransferParams();
			// Each read must return a new object, so a reader that changes its copy can't alter
			// the defaults.
			assertNotSame(defaults, copy);
			assertEquals("sw.zip", copy.getFileName());
			assertEquals("10.0.0.1", copy.getHost());
			assertEquals("ftp", copy.getUser());
			// The password is compared as a char array, element by element.
			assertArrayEquals("secret".toCharArray(), copy.getPassword());
		} finally {
			// This runs even when an assertion fails, so the static default never outlives the
			// test.
			ScenarioFactory.setDefaultTransferParams(null);
		}
		assertNull(ScenarioFactory.getDefaultTransferParams());
	}
}
