package com.nokia.em.bts.coreasset.scenario.fileoperation;

public interface FileOperationStatusListener
{

    /** Generic file operation success. */
    static final int FILE_OPERATION_OK = 36;

    /**
     * Occurs e.g. when trying to activate a package that is already active, or
     * delete one currently active.
     */
    static final int PACKAGE_ACTIVE = 37;

    /** Package is currently uploading or downloading. */
    static final int PACKAGE_TRANSFERRING = 66;

    /** Operation was successful. */
    static final int SUCCESS = 27;

    /** Unexpected message from BTS */
    static final int UNEXPECTED_MESSAGE = 28;

    /** Download of activation has been requested. */
    static final int ACTIVATION_DOWNLOAD_REQUESTED = 87;

    /** Snapshot mode or command ignored. */
    static final int SNAPSHOT_MODE = 85;

    /** Invalid file state in BTS */
    static final int INVALID_FILE_STATE = 68;

    public abstract void onName(String s);

    public abstract void onFailure(String s);

    public abstract void onNamedPair(String s, String s1);

    public abstract void onTransfer(String s, String s1, int i);

    public abstract void onCode(int i);

    public abstract void onDone();
}
