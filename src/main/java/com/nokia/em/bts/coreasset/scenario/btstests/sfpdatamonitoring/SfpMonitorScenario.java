package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetFileMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.RecordParser;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.log4j.Logger;

/**
 * Reads the SFP monitoring data of a BTS unit: the BTS writes the data to a file, the file
 * is fetched and parsed, and the records are passed to the listener of the configuration.
 */
public class SfpMonitorScenario implements Scenario {

    final BtsConnection connection;

    final SfpMonitorConfig config;

    final SfpDataMonitoringListener listener;

    final Destination destination;

    int scenarioId;

    boolean started = false;

    volatile boolean cancelled = false;

    Logger logger = Logger.getLogger(getClass());

    public SfpMonitorScenario(BtsConnection connection, SfpMonitorConfig config, Destination destination) {
        this.connection = connection;
        this.config = config;
        this.listener = config.getListener();
        this.destination = destination;
    }

    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException();
        }
        started = true;
        cancelled = false;
        new MonitorTask().start();
    }

    /**
     * Stops waiting for the data; nothing is reported.
     */
    @Override
    public boolean stop() {
        cancelled = true;
        connection.interruptScenario(scenarioId);
        return true;
    }

    final Object monitor() {
        if (CoreAssetFactory.isSnapshotMode()) {
            listener.onError(85);
            return false;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new SfpMonitorRequest(scenarioId, config.getUnit(), destination));
        BtsMessage reply = connection.receiveFromBTS(scenarioId, config.getTimeout());
        if (cancelled) {
            return false;
        }
        if (reply == null) {
            logger.error("no reply from the BTS");
            listener.onError(28);
            return false;
        }
        if (reply.isError()) {
            listener.onError(117);
            return false;
        }
        if (reply instanceof RejectMessage) {
            listener.onError(68);
            return false;
        }
        if (!(reply instanceof CoreAssetFileMessage2)) {
            listener.onError(28);
            return false;
        }
        CoreAssetFileMessage2 fileMessage = (CoreAssetFileMessage2) reply;
        switch (fileMessage.getType()) {
            case 34:
                break;
            case 41:
                listener.onError(5);
                return false;
            case 42:
                listener.onError(8);
                return false;
            default:
                listener.onError(-1);
                return false;
        }
        RecordParser parser = new RecordParser();
        try {
            FileTransfer transfer = connection.getFileTransferFactory().createTransfer();
            transfer.setRequest(fileMessage.getFileTransfer());
            File file = transfer.getFile();
            Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            try {
                parser.parse(reader);
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            logger.error("SFP data not read", e);
            listener.onError(7);
            return false;
        }
        listener.onData(parser.getResources(), parser.getLinks(), parser.getMeasurements());
        return true;
    }

    class MonitorTask extends BackgroundTask {

        @Override
        protected Object execute() {
            return monitor();
        }

        @Override
        protected void finished() {
            connection.deleteScenario(scenarioId);
            started = false;
        }
    }
}
