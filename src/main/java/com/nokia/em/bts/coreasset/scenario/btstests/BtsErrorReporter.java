package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * Receives the status and the error codes of the BTS test and reset scenarios.
 */
public interface BtsErrorReporter {

    void fail(int code);

    void reportError(int code);

    void reportStatus(int status);

    void complete();

    void report(int code);

    void reportFailure();
}
