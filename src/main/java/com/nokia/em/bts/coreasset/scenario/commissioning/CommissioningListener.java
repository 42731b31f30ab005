/*
 * Callback contract for a commissioning run: per-file outcomes arrive through the three file
 * callbacks, the end of the run through onComplete, and failures as integer codes such as the
 * constants declared here.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

public interface CommissioningListener
{

    public static final int SUCCESS = 27;
    public static final int UNEXPECTED_MESSAGE = 28;
    public static final int CODE_29 = 29;
    public static final int RESPONSE_TIMEOUT = 30;
    public static final int CODE_31 = 31;
    public static final int SNAPSHOT_MODE = 85;

    public abstract void onFileSucceeded(String fileName, String request);

    public abstract void onFileFailed(String fileName);

    public abstract void onFileAborted(String fileName);

    public abstract void onComplete();

    public abstract void onErrorCode(int code);
}
