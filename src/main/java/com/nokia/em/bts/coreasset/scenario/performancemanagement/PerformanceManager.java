/*
 * Listens on a BTS connection for performance notifications and handles each one on a background
 * single-thread executor. For each requested file, it checks the file name against the filter and
 * splits it on underscores. It then looks up the registered PerformancePage by the sub-page token,
 * downloads the file into that page's target directory and adds it to the page with the date and
 * time parsed from the name. After the loop, a FileQueryMessage listing every requested name goes
 * back to the BTS. The constructor subscribes to notifications at once, so pages and the reporter
 * should be registered before notifications arrive.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.NotificationListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileQueryMessage;
import com.nokia.em.bts.rp.master.message.PerformanceNotification;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class PerformanceManager implements NotificationListener {

	//--- private fields
	
    private final Executor executor = Executors.newSingleThreadExecutor();
    
    /**
     * Raw map from a sub-page name (the fifth underscore token of a file name) to its
     * PerformancePage; values are cast back to PerformancePage on lookup.
     */
    private Map pages;
    
    /**
     * Its collect() is called whenever a file names a sub-page with no registered page, so it must
     * be set through setReporter before such a file arrives.
     */
    private FileCollector reporter;
    
    private BtsConnection connection;
    
    private Logger logger;
    
    /**
     * Receives only the part of the file name after the last slash, not the full path.
     */
    private PerformanceFilter filter = new DefaultPerformanceFilter();
    
    /**
     * Five texts built once by the static block below; handlePerformance uses them as parts of its
     * log messages.
     */
    private static final String[] STRINGS;

    // decodes the encoded message texts
    static {
        // Makes one pass per slot of this five-element array. Each pass XORs every character of
        // the current text with a key picked by its position modulo 5 and interns the result. The
        // step value decides where it goes: the first pass (step -1, the default case) fills slot
        // 0, steps 0 to 2 fill slots 1 to 3, and step 3 fills slot 4 and publishes the array to
        // STRINGS.
        String[] strings = new String[5];
        String[] target = strings;
        int slot = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            if (length == 0) state = 1;
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 74;
                                break;
                            case 1:
                                key = 50;
                                break;
                            case 2:
                                key = 7;
                                break;
                            case 3:
                                key = 117;
                                break;
                            default:
                                key = 1;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                if (end <= pos) {
                    String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[slot] = value;
                            target = strings;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[slot] = value;
                            target = strings;
                            slot = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[slot] = value;
                            target = strings;
                            slot = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            target[slot] = value;
                            STRINGS = strings;
                            break decode;
                        default:
                            target[slot] = value;
                            target = strings;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }
    
    
    //--- ctor
    
    /**
     * Creates new PerformanceManager with given BTS connection.
     * @param connection BTS connection
     */
    public PerformanceManager(BtsConnection connection) {
        logger = Logger.getLogger(getClass());
        this.pages = new HashMap();
        this.connection = connection;
        // Subscribing here means notifications can arrive as soon as the constructor returns.
        this.connection.subscribeNotification(this);
    }
    
    
    //--- public (+ public interface) methods
    
    /**
     * Closes this PerformanceManager
     */
    public void close() {
        // Tasks already handed to the executor still run after this call.
        this.connection.unsubscribeNotification(this);
        this.pages.clear();
    }
    
    /**
     * Sets new BTS connection.
     * @param connection
     */
    public void setConnection(BtsConnection connection) {
        // Unsubscribing from the old connection first keeps the manager from listening to both;
        // the new connection must not be null, since it is subscribed at once.
        this.connection.unsubscribeNotification(this);
        this.connection = connection;
        this.connection.subscribeNotification(this);
    }
    
    /**
     * Sets filter for file name. If filter method <code>accept</code> return
     * true then file are collected.
     * By default is set filter DefaultPerformanceFilter.
     * @param filter implementation of PerformanceFilter
     */
    public void setFilter(PerformanceFilter filter) {
        this.filter = filter;
    }
       
    /**
     * Returns set filter.
     * @return filter
     */
    public PerformanceFilter getFilter() {
        return this.filter;
    }
    
    /**
     * Puts page to this instance
     * @param subPageName
     * @param page
     */
    protected void putPage(String subPageName, PerformancePage page) {
        // The first page registered under a name stays; a second put with the same name is
        // ignored, so call removePage before replacing a page.
        if (!this.pages.containsKey(subPageName)) {
            this.pages.put(subPageName, page);
        }
    }
    
    /**
     * Removes page from this instance
     * @param subPageName
     */
    protected void removePage(String subPageName) {
        this.pages.remove(subPageName);
    }
    
    /**
     * Sets file collector.
     * @param reporter
     */
    protected void setReporter(FileCollector reporter) {
        this.reporter = reporter;
    }

    
    //--- protected (+ public interface) methods
    
    /**
     * See NotificationListener class.
     */
    public void btsNotificationReceived(BtsMessage message) {
        // Messages of any other type are ignored.
        if (message instanceof PerformanceNotification) {
            final PerformanceNotification performanceNotif = (PerformanceNotification) message;
            // Handing the work to the executor keeps downloads off the notifying thread.
            executor.execute(new Runnable() {                            
                private final String TEXT;

                // decodes the encoded message text
                {
                    // Builds TEXT with the same position-keyed XOR scheme as the class's static
                    // block, using its own five keys; it becomes the error log message in run().
                    char[] chars = "".toCharArray();
                    int length = chars.length;
                    int pos = 0;
                    int end = length;
                    char[] buffer = chars;
                    int state;
                    if (length <= 1) {
                        state = 0;
                    } else {
                        state = 1;
                    }
                    if (length == 0) state = 1;
                    while (true) {
                        if (state == 0) {
                            char[] work = buffer;
                            int at = pos;
                            while (true) {
                                char ch = work[at];
                                int key;
                                switch (pos % 5) {
                                    case 0:
                                        key = 66;
                                        break;
                                    case 1:
                                        key = 28;
                                        break;
                                    case 2:
                                        key = 73;
                                        break;
                                    case 3:
                                        key = 114;
                                        break;
                                    default:
                                        key = 11;
                                        break;
                                }
                                work[at] = (char) (ch ^ key);
                                pos++;
                                if (end != 0) {
                                    break;
                                }
                                work = buffer;
                                at = end;
                            }
                            state = 1;
                            continue;
                        }
                        if (end <= pos) {
                            String value = new String(buffer).intern();
                            TEXT = value;
                            break;
                        }
                        state = 0;
                    }
                }

                public void run() {                    
                    try {
                        // Any exception is logged here instead of being thrown out of the task.
                        handlePerformance(performanceNotif);
                    } catch (Exception ex) {
                        logger.error(TEXT, ex);
                    }
                }
            });
        }
    }
    
    
    //--- private methods
   
    private void handlePerformance(PerformanceNotification performance) {
        boolean debug = PerformancePage.debugMode;
        FileTransferRequest[] requests = performance.getFileRequests();
        // Collects every requested name in request order, whether or not the file was downloaded,
        // for the reply sent at the end.
        String[] files = new String[requests.length];
        PerformancePage page = null;
        if (requests.length > 0) {
            for (int index = 0; index < requests.length; index++) {
				String fileName = requests[index].getFileName();
				// If the name has no slash, lastIndexOf returns -1 and the whole name is kept.
				String fileTag = fileName.substring(fileName.lastIndexOf("/") + 1);
				files[index] = fileName;
				// Tokenizes the full name, path included, so underscores in directory names also
				// count as separators.
				StringTokenizer tokenizer = new StringTokenizer(fileName, "_");
				boolean handled = false;
				if (filter.accept(fileTag)) {
					// For a name such as T0_T1_T2_T3_T4_T5_T6 (7 tokens): T0 is skipped,
					// creationTime is T1, creationDate is T2 joined directly with T3, and
					// subPageName is T4. Any further tokens are not read.
					if (tokenizer.countTokens() == 8 || tokenizer.countTokens() == 7) {
						logger.debug(STRINGS[4] + fileName);
						tokenizer.nextToken();
						String creationTime = tokenizer.nextToken();
						String creationDate = tokenizer.nextToken() + tokenizer.nextToken();
						String subPageName = tokenizer.nextToken();
						FileTransfer fileTransfer;
						page = (PerformancePage) this.pages.get(subPageName);
						if (page != null) {
							try {
								// A page already in a collecting run is continued; otherwise a new
								// run is started before the file is added.
								if (page.isCollecting()) {
									page.continueCollecting();
									if (debug) {
										page.startCollecting();
									}
								} else {
									page.startCollecting();
								}
								// Creates a fresh FileTransfer for each file, bound to that file's
								// request.
								fileTransfer = this.connection.getFileTransferFactory().createFileTransfer();
								fileTransfer.setRequest(requests[index]);
								// The file is added only after a download succeeds; download
								// stores it in the page's target directory.
								page.addFile(creationDate, fileTransfer.download(page.getTargetDirectory()), creationTime);
							} catch (FileTransferException ex) {
								// A failed download sets status 10 on the page, and the loop goes
								// on to the next file.
								logger.warn(STRINGS[3], ex);
								page.setStatus(10);
								if (debug) {
									logger.debug(STRINGS[2] + subPageName + STRINGS[0]);
									this.reporter.collect();
								}
							}
						} else {
							// Names with no registered page trigger the reporter's collect()
							// instead of a download.
							logger.debug(STRINGS[2] + subPageName + STRINGS[0]);
							this.reporter.collect();
						}
						handled = !debug;
					}
				}
				// Warns for names the filter rejects or whose token count is neither 7 nor 8.
				if (!handled) {
					logger.warn(STRINGS[1] + fileName);
				}
				if (debug) {
					break;
				}
			}
        }
        // Sent for every performance notification, including one with no file requests, where the
        // list is empty.
        this.connection.sendToBTS(new FileQueryMessage(performance.getKey(), files));
    }
}
