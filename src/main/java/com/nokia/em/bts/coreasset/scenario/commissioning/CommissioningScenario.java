/*
 * Holds the state of one commissioning run and reports file transfer outcomes to a
 * CommissioningListener. start hands the scenario to a CommissioningTask running in the
 * background. That task queues each requested file name on both pendingFileNames and
 * failedFileNames and attaches a TransferListener. Each TransferListener callback removes the head
 * of both lists, so the two lists advance together in request order, and forwards a name to the
 * listener.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class CommissioningScenario implements Scenario {

    final CommissioningListener listener;

    final Logger log;

    final BtsConnection connection;

    /**
     * Copy-on-write list, so single add and remove calls made from different threads need no extra
     * locking.
     */
    protected List<String> pendingFileNames;

    protected List<String> failedFileNames;

    BtsMessage.ProtocolType protocolType;

    /**
     * Shared by every instance and read by CommissioningTask.execute; the task may invert it after
     * an unexpected reply when CoreAssetFactory.toggle is set.
     */
    public static boolean retryFlag;

    private static final String DEBUG_MESSAGE = decode("");

    /** Reverses the XOR scrambling of the stored message text. */
    private static String decode(String scrambled) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so index 7
        // uses key 88; because XOR is its own inverse, applying the same keys again restores the
        // input.
        char[] chars = scrambled.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so equal decoded texts share one instance.
        return new String(chars).intern();
    }

    public CommissioningScenario(CommissioningListener listener, BtsConnection connection) {
        super();
        // Protocol defaults to BTS; the three-argument constructor overwrites it after delegating
        // here.
        this.protocolType = BtsMessage.ProtocolType.BTS;
        this.listener = listener;
        this.log = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.pendingFileNames = new CopyOnWriteArrayList<>();
        this.failedFileNames = new CopyOnWriteArrayList<>();
        // When retryFlag is set, each construction flips the factory-wide toggle that
        // CommissioningTask checks before changing retryFlag.
        if (retryFlag) {
            CoreAssetFactory.toggle = !CoreAssetFactory.toggle;
        }
    }

    public CommissioningScenario(CommissioningListener listener, BtsConnection connection, BtsMessage.ProtocolType protocolType) {
        this(listener, connection);
        this.protocolType = protocolType;
    }

    @Override
    public boolean stop() {
        // stop only logs and returns true; it does nothing to a CommissioningTask that is already
        // running.
        this.log.debug(DEBUG_MESSAGE);
        return true;
    }

    @Override
    public void start() {
        (new CommissioningTask(this)).start();
    }

    class TransferListener extends FileTransferListener {
        TransferListener() {
            super();
        }

        @Override
        public void fileTransferFailed(String fileName) {
            // The head of both lists is removed whatever fileName is passed, so outcomes are
            // matched to requests by arrival order; an empty list here throws an
            // IndexOutOfBoundsException.
            String pendingName = CommissioningScenario.this.pendingFileNames.remove(0);
            CommissioningScenario.this.failedFileNames.remove(0);
            CommissioningScenario.this.listener.onFileFailed(pendingName);
        }

        @Override
        public void fileTransferAborted(String fileName, long bytesTransferred) {
            // The reported name comes from failedFileNames; both lists receive the same names in
            // the same order, so this is the same head entry.
            String failedName = CommissioningScenario.this.failedFileNames.remove(0);
            CommissioningScenario.this.pendingFileNames.remove(0);
            CommissioningScenario.this.listener.onFileAborted(failedName);
        }

        @Override
        public void fileTransferSucceeded(String fileName) {
            String pendingName = CommissioningScenario.this.pendingFileNames.remove(0);
            CommissioningScenario.this.failedFileNames.remove(0);
            // The listener receives the callback's file name first and the queued name as the
            // second argument.
            CommissioningScenario.this.listener.onFileSucceeded(fileName, pendingName);
        }
    }
}
