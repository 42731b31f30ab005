package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Counters of the test mode.
 */
class TestFlags {

	static int toggle;

}
