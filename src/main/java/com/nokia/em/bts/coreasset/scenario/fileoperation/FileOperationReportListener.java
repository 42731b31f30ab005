package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * Interface for detailed CoreAssetXmlMessage status report calls.
 * 
 */
public interface FileOperationReportListener
{

    /** Operation was successful. */
    static final int SUCCESS = 27;

    /** Unexpected message from BTS */
    static final int UNEXPECTED_MESSAGE = 28;

    /** Generic file operation success. */
    static final int FILE_OPERATION_OK = 36;

    /**
     * Occurs e.g. when trying to activate a package that is already active, or
     * delete one currently active.
     */
    static final int PACKAGE_ACTIVE = 37;

    /** Invalid file state in BTS */
    static final int INVALID_FILE_STATE = 68;

    /** Package is currently uploading or downloading. */
    static final int PACKAGE_TRANSFERRING = 66;

    /** Snapshot mode or command ignored. */
    static final int SNAPSHOT_MODE = 85;

    /** Response timeout / Oam not responding */
    static final int RESPONSE_TIMEOUT = 30;

    /**
     * Queue full. This should be combined with UNEXPECTED_MESSAGE and
     * information prefixing be used to refer to local ANTS context.
     */
    static final int QUEUE_FULL = 88;

    /** Package provided overwrote existing package. */
    static final int PACKAGE_OVERWRITTEN = 94;

    /** Package provided was not compatible with BTS software version. */
    static final int PACKAGE_INCOMPATIBLE = 93;

    /**
     * Package provided conflicts with BTS software version (deleting it might
     * cause configuration loss).
     */
    static final int PACKAGE_CONFLICT = 92;

    /**
     * Peer package is deep active, therefore control package cannot
     * be activated.
     */
    static final int PEER_PACKAGE_DEEP_ACTIVE = 91;

    /** Package to be activated is corrupt. */
    static final int PACKAGE_CORRUPT = 90;

    /**
     * Callback for detailed status reports.
     * 
     * @param status
     *            major status code.
     * @param minorCode
     *            0, local minor, 1 second minor, ...
     * @param overwrite
     *            file names separated by colon.
     */
    public void onReport(int status, int minorCode, String overwrite);

    /**
     * Processor specific report callback.
     * 
     * @param procId
     *            processor name, e.g 0505_MAX5.
     * @param cause
     *            error cause combination.
     * @param overwrite
     *            file names separated by colon.
     */
    public abstract void onNamedReport(String procId, int cause, String overwrite);
}
