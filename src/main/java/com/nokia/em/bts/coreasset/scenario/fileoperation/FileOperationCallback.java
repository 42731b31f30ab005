package com.nokia.em.bts.coreasset.scenario.fileoperation;

public interface FileOperationCallback
{

    /** Generic file operation OK */
    static final int FILE_OPERATION_OK = 36;

    /**
     * Occurs e.g when trying to activate a package that is already active,
     * or delete one currently used.
     */
    static final int PACKAGE_ACTIVE = 37;

    /** Package is currently uploading or downloading. */
    static final int PACKAGE_TRANSFERRING = 66;

    /**
     * Package is currently being deleted from BTS.
     */
    static final int PACKAGE_DELETING = 89;

    /** Operation was successful. */
    static final int SUCCESS = 27;

    /** Invalid file state in BTS */
    static final int INVALID_FILE_STATE = 68;

    /** Snapshot mode or command ignored. */
    static final int SNAPSHOT_MODE = 85;

    /** Unexpected message from BTS */
    static final int UNEXPECTED_MESSAGE = 28;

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
     * Callback reporting outcome.
     * 
     * @param numericCode
     *            numeric code of the outcome.
     * @param code
     *            text of the outcome.
     */
    public abstract void onResult(int numericCode, String code);

    /**
     * Callback for error outcome, which is typically code and error part
     * of outcome. Three parts are included.
     * 
     * @param part1
     *            first code.
     * @param part2
     *            second code.
     * @param part3
     *            cause.
     */
    public abstract void onDetailedResult(int part1, int part2, String part3);
}
