/*
 * Singleton snapshot handler that writes its current mode value into a snapshot. getInstance
 * creates the single instance, and constructing it registers that instance with CoreAssetFactory.
 * save hands the work to a BackgroundTask that calls saveFrequencyDifferenceData. That method
 * reports the start of saving to the SnapshotManager, writes one entry through FileSaver, and then
 * reports that saving has finished. The mode comes from setMode, and the names and keys come from
 * the strings table built in the static block.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.bts.rp.master.snapshot.saving.FileSaver;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingContext;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingEntry;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.services.snapshot.model.SnapshotLevel;

public class FrequencyDifferenceSaver implements SnapshotSavable {
    /**
     * Passed to startSaving and assigned 10000 in the static block.
     */
    private static final int TIMEOUT;
    
    private static FrequencyDifferenceSaver instance;
    private Logger logger;
    private int mode;

    private FrequencyDifferenceSaver() {
        CoreAssetFactory.setSnapshotHandler(this);
        logger = Logger.getLogger(getClass());
    }

    public static FrequencyDifferenceSaver getInstance() {
        // The first call constructs the instance and so performs the CoreAssetFactory
        // registration. Every later call returns that same object.
        if (instance == null) {
            instance = new FrequencyDifferenceSaver();
        }
        return instance;
    }

    public void stopProcess(int cause) {
    }

    /**
     * This value is written out as text by saveFrequencyDifferenceData. It stays 0 until this
     * method is called.
     */
    protected void setMode(int mode) {
        this.mode = mode;
    }

    public Collection getSavingTasks(SnapshotLevel sl) {
        List<String> res = new ArrayList<String>();
        // Exactly one saving task is reported, named by the first table entry, whatever the
        // snapshot level.
        res.add(strings[0]);
        return res;
    }

    public boolean isLocalisationRequired() {
        return true;
    }

    public int getSavingPriority() {
        return 2;
    }

    /**
     * Returns at once. The write happens on the background task, which tells the manager it is
     * done through savingFinished.
     */
    public void save(final String url, SnapshotLevel sl, final SnapshotManager sm) {
        new BackgroundTask() {
            protected Object execute() {
                return saveFrequencyDifferenceData(url, sm);
            }
        }.start();
    }

    public Object saveFrequencyDifferenceData(String url, SnapshotManager sm) {
        // startSaving must come before any writing, and savingFinished comes after it. The value 7
        // and TIMEOUT are passed through as given.
        sm.startSaving(strings[2], 7, TIMEOUT, isLocalisationRequired());
        FileSaver fileSaver = new FileSaver(strings[1], isLocalisationRequired());
        fileSaver.save(url, sm, new SavingContext(logger, strings[3]),
                new SavingEntry(strings[5], strings[4], String.valueOf(mode)));
        sm.savingFinished(this);
        // Always returns null, so the background task's result carries no data.
        return null;
    }

    public void cancel(SnapshotManager sm) {
        sm.savingCancelled(this);
    }
    
    protected static final String defaultName;
    private static final String fileName;
    private static final String[] strings;

    // Strings are stored XOR-masked with a five-value repeating key.
    private static String decode(String s) {
        // XOR with the same key undoes itself, so running this routine on its own output gives
        // back the input. The result is interned, so equal decoded strings share one instance.
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 2;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

    static {
        // Every static final is assigned here, so TIMEOUT and the table exist before any instance
        // method can run.
        TIMEOUT = 10000;
        
        fileName = decode("");
        defaultName = decode("");
        strings = new String[] { decode(""),
                decode("@!z\u001ewC=|\u0016FO5y\npC=|\nOI7z"), decode(""), decode(""), decode("K<{\n,R+k"), decode(""), }; // [1] frequencyDifferenceMode, [4] mode.txt
    }
}
