/*
 * Declares what callers can do with the antenna line service: connect and disconnect, register
 * listeners, read entries, values, children and history by name, send commands and subscriptions,
 * and read counts and gains. The example calls connect, then polls getCount until it is no longer
 * negative before it reads a gain.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Antenna line service (ASCU): the client side of the master runtime's
 * antenna line server.
 */
public interface AntennaService
{
    Date getLastUpdate();

    String formatTime(Date rawTime);

    Vector getSchedule();

    Vector getAlarms();

    String getDescription();

    void refresh();

    void reset();

    void validate();

    Vector getEntriesByName(String name);

    Vector getAllEntries();

    String describeFault(int port, AntennaListener listener);

    String getStatusText();

    String getSessionId();

    void sendCommand(FaultHeader header, AlarmDetails details);

    void subscribe(TiltRecord set, NotifyEvent event);

    void disconnect();

    String encodeXml(Hashtable data);

    void addListener(AntennaListener l);

    void removeListener(AntennaListener l);

    AntennaData getData(String name);

    Vector getHistory();

    void connect();

    void setLevel(int newLevel);

    String getLastError();

    void selectMode(String mode);

    void save();

    Vector getChildren(String name);

    Vector getEntryHistory(String name);

    String getEntryValue(String name);

    void removeEntry(String name);

    Vector getEntriesToClear();

    /**
     * The example treats a negative count as the service not having answered yet.
     */
    int getCount();

    float readGain(String name);

    /**
     * Takes the fallback value as a parameter, unlike readGain.
     */
    float readOrDefault(String name, float defaultValue);
}
