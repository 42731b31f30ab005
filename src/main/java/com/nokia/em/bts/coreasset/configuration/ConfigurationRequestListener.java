/*
 * Callback contract through which the scenario request tasks report an outcome: onRejected with a
 * reason code or onConfirmed for the acknowledgement, then onSuccess or onError with a numeric
 * code.
 */
package com.nokia.em.bts.coreasset.configuration;

public interface ConfigurationRequestListener {
	void onError(int code);
	void onSuccess();
    void onConfirmed();
    void onRejected(int reason);
    
    /**
     * Named codes for onError; the tasks also pass literal codes and codes read from reply
     * messages.
     */
    final static int ERROR_TIMEOUT=37;
    final static int ERROR_UNKNOWN=62;
	final static int ERROR_RESOURCE_NOT_FOUND=71;
	final static int ERROR_INVALID_PARAMETER_VALUE=27;
	final static int ERROR_UNAVAILABLE=28;
	final static int ERROR_INTERNAL=29;
	final static int ERROR_NOT_ALLOWED_IN_CURRENT_STATE=30;
	final static int ERROR_UNEXPECTED=31;
	final static int ERROR_NO_RESPONSE=87;
	final static int ERROR_OPERATION_BLOCKED=85;
	final static int ERROR_REJECTED=68;
}
