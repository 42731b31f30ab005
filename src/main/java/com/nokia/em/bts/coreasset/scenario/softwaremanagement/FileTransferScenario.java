/*
 * Runs one software file download to the BTS and reports each outcome to a FileTransferContext.
 * start marks the scenario started and launches a FinalTask. transferFile opens a file transfer
 * session on the file's directory, sends a DownloadRequest on a fresh BTS scenario, relays label
 * and progress messages, and maps the final reply to context callbacks. stop, requestCancel and
 * abortQueuedDownload cancel through the context or a DownloadAbortRequest, choosing by the
 * started, requestSent, accepted and abortRequested fields that start and transferFile set. The
 * static flipFlag and SnapshotMode.stateFlag switch several branches, and log texts come from the
 * strings table built at class load.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.SnapshotMode;
import com.nokia.em.bts.coreasset.message.DownloadAbortRequest;
import com.nokia.em.bts.coreasset.message.DownloadRequest;
import com.nokia.em.bts.coreasset.message.CoreAssetLabelMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetStatusMessage;
import com.nokia.em.bts.coreasset.message.FloatValueMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferContext;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Establishes common file transfer sequence and offers upward interface
 * through {@link FileTransferContext} to deliver results.
 */
public class FileTransferScenario extends MultiStepScenario implements Scenario {
  /** Context of software asset file transfer. */
  private FileTransferContext transfer;
  /** Result handler for watching progress. */
  private ProgressListener resultHandler;
  /** Connection to the BTS. */
  private BtsConnection connection;
  /** BTS scenario ID. */
  private int scenarioId;
  /** Scenario state */
  private boolean started = false;
  /** Software file. */
  private File file;
  /** Retry allowed */
  private boolean retryAllowed;
  /** Flag to determine if request was sent. */
  private boolean requestSent = false;
  /** Trigger to indicate file transfer cancellation. */
  private boolean abortRequested = false;
  /** Set when the BTS has accepted the download request. */
  private boolean accepted;
  /** Logger reference. */
  private Logger log = Logger.getLogger(getClass());
  /** File transfer session. */
  private FileTransferSession fileTransfer;
  /** File transfer mode */
  private Destination mode = Destination.BTS;

  /**
   * 
   * @param connection is BtsConnection
   * @param transfer is FileTransferContext
   * @param file is File
   * @param retryAllowed is boolean
   */

  public FileTransferScenario(final BtsConnection connection, final FileTransferContext transfer, final File file,
      final boolean retryAllowed) {
    // Delegates with a NoOpProgressListener as result handler; mode keeps its BTS default.
    this(connection, transfer, new NoOpProgressListener(), file, retryAllowed);
  }
  
  public FileTransferScenario(final BtsConnection connection, final FileTransferContext transfer, final File file,
      final boolean retryAllowed, final Destination mode) {
    this(connection, transfer, new NoOpProgressListener(), file, retryAllowed);
    this.mode = mode;
  }


  /**
   * 
   * @param connection is BtsConnection
   * @param transfer is FileTransferContext
   * @param resultHandler is ProgressListener
   * @param file is File
   * @param retryAllowed is a boolean
   */
  public FileTransferScenario(final BtsConnection connection,
                              final FileTransferContext transfer,
                              final ProgressListener resultHandler,
                              final File file, final boolean retryAllowed) {
    
    // flipFlag is read once; when set, every construction inverts the global
    // SnapshotMode.stateFlag, which abortQueuedDownload reads later.
    final boolean edit = FileTransferScenario.flipFlag;
    this.connection = connection;
    this.transfer = transfer;
    this.resultHandler = resultHandler;
    this.file = file;
    this.retryAllowed = retryAllowed;
    this.accepted = false;
    if (edit) {
      SnapshotMode.stateFlag = !SnapshotMode.stateFlag;
    }
  }

  /**
   * Same as the five-argument constructor, then replaces the BTS default so later download and
   * abort requests carry the given destination.
   */
  public FileTransferScenario(final BtsConnection connection,
                              final FileTransferContext transfer,
                              final ProgressListener resultHandler,
                              final File file, final boolean retryAllowed,
                              final Destination mode) {
    this(connection, transfer, resultHandler, file, retryAllowed);
    this.mode = mode;
  }

  
  /**
   * @return always true
   */
  @Override
  public boolean stop() {
    // In snapshot mode this reports cancellation without contacting the BTS; before start it hands
    // the scenario to a PrimaryTask; after start it marks the abort and either starts a
    // SecondaryTask, once a download request has gone out, or closes the session and reports
    // cancellation locally.
    log.debug(strings[16]);
    if (SnapshotMode.isSnapshotMode()) {
      final FileTransferContext ftc = this.transfer;
      if (ftc != null) {
        ftc.transferCancelled();
      }
      log.debug(strings[18]);
    } else if (!started) {
      /* Print debug messages. */
      log.debug(strings[20]);
      /* Run it in separate thread. */
      new PrimaryTask(this).start();
    } else {
      // transferFile reads this flag before sending its request, where it discards the transfer,
      // and after a non-success status, where it reports cancellation instead of failure.
      abortRequested = true;
      if (requestSent) {
        // A sent but unaccepted request means transferFile still awaits the BTS reply; this is
        // only logged and the abort proceeds the same way.
        if (!accepted) {
          log.warn(strings[19]);
        }
        /* Run it in separate thread. */
        new SecondaryTask(this).start();
      } else {
        /* Notify backend. */
        if (fileTransfer != null) {
          // fileTransfer stays null until transferFile creates the session, so an early stop has
          // nothing to close.
          fileTransfer.close();
        }
        if (this.transfer != null) {
          this.transfer.transferCancelled();
        }
        log.debug(strings[17]);
      }
    }
    return true;
  }

  /**
   * Uses its own short-lived scenario, whose id shadows the scenarioId field. A successful
   * ErrorResponse reports cancellation and yields Boolean true; an unsuccessful one reports
   * cancelFailed(302); any other reply, null included, reports cancelFailed(28); both failures
   * yield false.
   */
  public Object abortQueuedDownload() {
    final boolean toggle = FileTransferScenario.flipFlag;
    int scenarioId = connection.createScenario();
    DownloadAbortRequest message = new DownloadAbortRequest(scenarioId, mode);
    connection.sendToBTS(message);

    BtsMessage response = connection.receiveFromBTS(scenarioId);
    // The scenario is deleted before the reply is inspected, so every outcome below releases it.
    connection.deleteScenario(scenarioId);
    boolean isQueued = false;

    if (response instanceof ErrorResponse) {
      ErrorResponse errorResponse = (ErrorResponse) response;
      if (errorResponse.isSuccessful()) {
        log.debug(strings[21]);
        transfer.transferCancelled();
        isQueued = true;
      } else {
        log.debug(strings[22]);
        transfer.cancelFailed(302);
      }
    } else {
      log.debug(strings[23]);
      transfer.cancelFailed(28);
      // Only here, and only while SnapshotMode.stateFlag is set, flipFlag becomes the inverse of
      // its value at entry, changing later branching on every instance.
      if (SnapshotMode.stateFlag) {
        FileTransferScenario.flipFlag = !toggle;
      }
    }
    return isQueued;
  }
  
  /**
   * Asks the BTS to abort the running download.
   *
   * @return always true
   */
  public Object requestCancel() {
    boolean toggle = FileTransferScenario.flipFlag;
    int id = connection.createScenario();
    DownloadAbortRequest message = new DownloadAbortRequest(id, mode);
    connection.sendToBTS(message);
    // Waits up to 60000 ms, one minute, for the abort answer.
    BtsMessage response = connection.receiveFromBTS(id, 60000L);
    connection.deleteScenario(id);

    if (response instanceof ErrorResponse) {
      ErrorResponse er = (ErrorResponse) response;
      // A successful reply only sets abortRequested; the running transferFile then turns a
      // non-success status into transferCancelled.
      if (er.isSuccessful()) {
        abortRequested = true;
      } else {
        transfer.cancelFailed(er.getCode());
        if (toggle) {
          abortRequested = true;
        }
      }
      if (!toggle) {
        return true;
      }
    }
    // Reached by non-ErrorResponse replies, and by ErrorResponse replies when toggle is set; a
    // null reply or another type reports nothing.
    if (response instanceof RejectMessage) {
      transfer.cancelFailed(68);
    }
    return true;
  }
  


  /**
   * Rejects a second start; started is set before the FinalTask begins so any later stop takes the
   * abort path instead of the PrimaryTask path.
   */
  @Override
  public void start() {
    if (started) {
      throw new IllegalStateException(strings[15]);
    }
    started = true;
    accepted = false;
    new FinalTask(this).start();
  }
  
  /**
   * Upload SW pack to BTS using FTP.
   *
   * @return false if the transfer could not be prepared or ended with a failure report
   */
  public Object transferFile() {
    boolean toggle = FileTransferScenario.flipFlag;
    // Get local IP address
    String localIp = this.connection.getLocalIPAddress();
    // Snapshot mode fails the transfer with code 85 before any scenario or session exists, so
    // nothing needs releasing.
    if (SnapshotMode.isSnapshotMode()) {
      log.debug(strings[14]);
      transfer.fileSetTransferFailed(85);
      return true;

    }
    // Ready for transfer, create BTS scenario for this operation
    scenarioId = this.connection.createScenario();

    // Start FTP session
    fileTransfer = this.connection.getFileTransferFactory().createSession();
    // The session gets the file's parent directory, while the request below carries just the file
    // name with the session's user and password.
    fileTransfer.start(transfer, file.getParent());

    FileTransferRequest transferRequest =
                                          new FileTransferRequest(file.getName(), localIp,
                                              fileTransfer.getUser(),
                                              fileTransfer.getPassword().toCharArray());
    try {
      int port = fileTransfer.getPort();
      // A non-default port is appended: with port 2121 an address A becomes A:2121, while 21, the
      // standard FTP control port, leaves it unchanged.
      if (port != 21) {
        transferRequest.setAddress(transferRequest.getAddress() + ":" + port);
      }
    } catch (Exception e) {
      // A failure reading the port or setting the address releases the session and scenario and
      // reports code 300.
      fileTransfer.close();
      connection.deleteScenario(scenarioId);
      transfer.fileSetTransferFailed(300);
      return false;
    }

    // If abort has already been called, discard
    if (abortRequested) {
      log.debug(strings[12]);
      // Wait a second before discarding
      try {
        // An abort that arrived during preparation discards the transfer before anything reaches
        // the BTS; an interrupt only shortens the one-second pause.
        Thread.sleep(1000L);
      } catch (InterruptedException e) {
        log.debug(strings[9]);
      }
      connection.deleteScenario(scenarioId);
      fileTransfer.close();
      transfer.transferCancelled();
      return true;
    }

    DownloadRequest downloadRequest =
                                        new DownloadRequest(scenarioId, retryAllowed,
                                            transferRequest, mode);
    // Set before sending so a concurrent stop chooses the SecondaryTask path instead of closing
    // the session locally.
    requestSent = true;
    connection.sendToBTS(downloadRequest);

    // Wait for reply
    BtsMessage response = connection.receiveFromBTS(scenarioId);

    // An error reply fails with code 117; with toggle clear the call returns here, otherwise the
    // reply is examined again below.
    if ((response != null) && response.isError()) {
      // Initiation failed prematurely
      transfer.fileSetTransferFailed(117);
      log.error(strings[3]);
      fileTransfer.close();
      if (!toggle) {
        connection.deleteScenario(scenarioId);
        return true;
      }
    }
    if (response instanceof ErrorResponse) {

      ErrorResponse errorResponse = (ErrorResponse) response;

      if (errorResponse.isSuccessful()) {
        // Download request accepted by the BTS
        accepted = true;
        transfer.transferStarted();
        // Receive label and percentage messages
        while (true) {
          // With toggle clear, labels and progress values keep the loop going, so the sequence
          // label, 40.0, 80.0, status leaves it holding the status; with toggle set a label breaks
          // at the type check and the first progress value also breaks.
          response = connection.receiveFromBTS(scenarioId);
          if (response instanceof CoreAssetLabelMessage) {
            CoreAssetLabelMessage labelMessage = (CoreAssetLabelMessage) response;
            transfer.updateLabel(labelMessage.getLabel(), labelMessage.getCurrent(), labelMessage.getTotal());
            if (!toggle) {
              continue;
            }
          }
          if (!(response instanceof FloatValueMessage)) {
            break;
          }
          FloatValueMessage progressMessage = (FloatValueMessage) response;
          transfer.updateProgress(progressMessage.getValue());
          if (toggle) {
            break;
          }
        }
        // Scenario and session are released first; listener exceptions are only logged so the
        // context still receives an outcome.
        if (response instanceof CoreAssetStatusMessage) {
          connection.deleteScenario(scenarioId);
          fileTransfer.close();
          CoreAssetStatusMessage statusMessage = (CoreAssetStatusMessage) response;
          try {
            this.resultHandler.handleResult(statusMessage.getResult());
          } catch (Exception e) {
            log.error(strings[5], e);
          }
          // Status 36 counts as success and is the only path in this block returning true.
          if (statusMessage.getStatus() == 36) {
            try {

              transfer.transferSucceeded(file.toString());
            } catch (Exception e) {
              log.error(strings[10], e);
            }
            return true;
          } else {

            // If transferCancelled throws while toggle is set, the 301 failure report below runs
            // as well.
            if (abortRequested) {
              try {

                transfer.transferCancelled();
                return false;
              } catch (Exception e) {
                log.error(strings[8], e);
                if (!toggle) {
                  return false;
                }
              }
            }

            try {
              transfer.transferFailed(301, statusMessage.getDescription());
            } catch (Exception e) {
              log.error(strings[11], e);
            }
          }
          return false;

        }

        // Any other message, or null, ends the accepted transfer: non-null gets code 28, and null,
        // or any message when toggle is set, gets code 110.
        connection.deleteScenario(scenarioId);
        fileTransfer.close();

        if (response != null) {
          transfer.fileSetTransferFailed(28);
          log.error(strings[7] + response.getClass() + strings[6]);
          if (!toggle) {
            return false;
          }
        }
        transfer.fileSetTransferFailed(110);
        log.error(strings[13]);
        return false;

      }

      // An unsuccessful ErrorResponse is a rejection carrying the BTS code; with toggle set it
      // continues into the failure handling below.
      fileTransfer.close();
      log.debug(strings[2] + errorResponse.getDescription());
      transfer.requestRejected(errorResponse.getCode());
      if (!toggle) {
        connection.deleteScenario(scenarioId);
        return true;
      }
    }

    // Transmission failed
    fileTransfer.close();
    // A non-null reply gets code 28, and a null one, or any reply when toggle is set, gets 110;
    // both paths release the scenario and return true.
    if (response != null) {
      transfer.fileSetTransferFailed(28);
      log.error(strings[4] + response.getClass() + strings[1]);
      if (!toggle) {
        connection.deleteScenario(scenarioId);
        return true;
      }
    }
    transfer.fileSetTransferFailed(110);
    log.error(strings[0]);
    connection.deleteScenario(scenarioId);
    return true;
  }
  
  public Destination getMode() {
    return mode;
  }

  /**
   * mode is read whenever a download or abort request is built, so a change affects only requests
   * built afterwards.
   */
  public void setMode(Destination mode) {
    this.mode = mode;
  }

  
  /** Log and error texts, stored encoded. */
  private static final String[] strings;

  static {
    // All 24 entries are decoded once; log calls index the table from 0 to 23, and empty entries
    // stay empty through decode's early return.
    String[] encoded = {
        "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "", ""
    };
    String[] t = new String[24];
    for (int index = 0; index < encoded.length; index++) {
      t[index] = decode(encoded[index]);
    }
    strings = t;
  }

  /**
   * Decodes a stored text with the repeating five character key.
   */
  private static String decode(final String text) {
    // Each character is XORed with key(position), so decoding twice returns the input; interning
    // makes equal texts share one instance.
    if (text.length() == 0) return "";
    char[] ac = text.toCharArray();
    int i1 = 0;
    // texts of at most one character get their first character transformed unchecked
    if (ac.length <= 1) {
      // After the empty check only one-character texts reach here; the loop below then runs zero
      // times.
      ac[i1] = (char) (ac[i1] ^ key(i1));
      i1++;
    }
    while (ac.length > i1) {
      ac[i1] = (char) (ac[i1] ^ key(i1));
      i1++;
    }
    return new String(ac).intern();
  }

  /**
   * The key repeats every five positions: position 7 gives 7 % 5 = 2 and key 103, like position 2.
   */
  private static int key(final int position) {
    switch (position % 5) {
      case 0:
        return 84;
      case 1:
        return 109;
      case 2:
        return 103;
      case 3:
        return 30;
      default:
        return 116;
    }
  }
}
