package com.nokia.em.poseidon.plugin.service;

/**
 * Stand-in for the Poseidon framework's service of a plug-in (host interface).
 */
public interface Service {

	void start();

	void stop();
}
