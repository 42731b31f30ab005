package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.util.Date;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferContext;

/**
 * What a frequency difference run reports to and transfers with, and the choices of a run:
 * the reason of the entries, their time range and options.
 */
public class FrequencyDifferenceConfig {

    /**
     * The reason of the entries asked for.
     */
    public enum Mode {
        MANUAL, PERIODIC, DELTA
    }

    /**
     * The time range of the entries asked for.
     */
    public static class Range {
        private final Date from;
        private final Date to;

        public Range(Date from, Date to) {
            this.from = from;
            this.to = to;
        }

        public Date getFrom() {
            return from;
        }

        public Date getTo() {
            return to;
        }
    }

    /**
     * Options of a run: how many of the latest entries are wanted (0: all).
     */
    public static class Options {
        private final int limit;

        public Options(int limit) {
            this.limit = limit;
        }

        public int getLimit() {
            return limit;
        }
    }

    private final ScenarioCallback callback;
    private final FileTransferContext context;

    public FrequencyDifferenceConfig(ScenarioCallback callback, FileTransferContext context) {
        this.callback = callback;
        this.context = context;
    }

    public ScenarioCallback getCallback() {
        return callback;
    }

    public FileTransferContext getContext() {
        return context;
    }
}
