/*
 * Fetches SFP monitoring data for the unit named in the configuration in one request and reply.
 * exchangeWithBts opens a scenario, sends an SfpMonitorRequest to the chosen destination and waits
 * once for the reply. Only a CoreAssetFileMessage2 of type 34 goes on: the file it names is
 * transferred, read as UTF-8 by a RecordParser, and the parsed resources, links and measurements
 * are handed to the listener in one call. Failures found here go through failed, which passes the
 * code to that same listener's onError.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.coreasset.message.CoreAssetFileMessage2;
import com.nokia.em.bts.coreasset.scenario.ExchangeScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.RecordParser;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads the SFP monitoring data of a BTS unit: the BTS writes the data to a file, the file
 * is fetched and parsed, and the records are passed to the listener of the configuration.
 * A stopped scenario reports nothing.
 */
public class SfpMonitorScenario extends ExchangeScenario {

    final SfpMonitorConfig config;

    final SfpDataMonitoringListener listener;

    final Destination destination;

    public SfpMonitorScenario(BtsConnection connection, SfpMonitorConfig config, Destination destination) {
        super(connection);
        this.config = config;
        // Read once here, so the listener the configuration held at construction is the one that
        // gets data and errors.
        this.listener = config.getListener();
        this.destination = destination;
    }

    @Override
    protected Object exchangeWithBts() {
        int scenarioId = openScenario();
        // A negative id means no scenario was opened; false is returned without this method
        // reporting a code.
        if (scenarioId < 0) {
            return false;
        }
        connection.sendToBTS(new SfpMonitorRequest(scenarioId, config.getUnit(), destination));
        BtsMessage reply = connection.receiveFromBTS(scenarioId, config.getTimeout());
        if (isCancelled() || refused(reply)) {
            return false;
        }
        // A null reply that refused did not catch also lands here, since null is no instance, and
        // is reported as 28.
        if (!(reply instanceof CoreAssetFileMessage2)) {
            failed(28);
            return false;
        }
        CoreAssetFileMessage2 fileMessage = (CoreAssetFileMessage2) reply;
        // Only type 34 continues; 41 gives code 5, 42 gives 8, and any other type gives -1.
        switch (fileMessage.getType()) {
            case 34:
                break;
            case 41:
                failed(5);
                return false;
            case 42:
                failed(8);
                return false;
            default:
                failed(-1);
                return false;
        }
        RecordParser parser = new RecordParser();
        try {
            FileTransfer transfer = connection.getFileTransferFactory().createTransfer();
            transfer.setRequest(fileMessage.getFileTransfer());
            File file = transfer.getFile();
            Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            // The finally closes the reader even when parse throws; that exception then reaches
            // the catch below.
            try {
                parser.parse(reader);
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            // Any exception from the transfer, opening the file or parsing is logged and reported
            // as 7.
            logger.error("SFP data not read", e);
            failed(7);
            return false;
        }
        listener.onData(parser.getResources(), parser.getLinks(), parser.getMeasurements());
        return true;
    }

    @Override
    protected void failed(int code) {
        listener.onError(code);
    }
}
