package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * Interface used as callback from methods that enqueue file operation in a
 * BTS.
 * 
 */
public interface FileOperationListener
{

    /** Operation was successful. */
    static final int SUCCESS = 27;

    /** Invalid file state in BTS */
    static final int INVALID_FILE_STATE = 68;

    /** Snapshot mode or command ignored. */
    static final int SNAPSHOT_MODE = 85;

    /** Unexpected message from BTS */
    static final int UNEXPECTED_MESSAGE = 28;

    /**
     * Callback for status codes.
     * 
     * @param status
     *            status code.
     */
    public void onStatus(int status);

    /**
     * Callback for transfer completion.
     */
    public void onFinished();
}
