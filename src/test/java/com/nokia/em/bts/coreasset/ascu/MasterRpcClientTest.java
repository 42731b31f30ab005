/*
 * Tests the antenna service made by CoreAssetFactory.createAscu against a MasterRpcServer started
 * in the same process. Every test begins with a started server, a registered Recorder and an
 * established connection, and ends with save and a server stop. Synchronous calls are checked by
 * their return values; asynchronous results arrive as listener callbacks that Recorder turns into
 * text events, and await blocks until a matching event arrives. Because await consumes the event
 * it finds, a test that expects the same report twice awaits it twice.
 */
package com.nokia.em.bts.coreasset.ascu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.rpc.MasterRpcServer;

public class MasterRpcClientTest
{
    private MasterRpcServer server;
    private AntennaService ascu;
    private final Recorder listener = new Recorder();

    @Before
    public void connect() throws Exception
    {
        // The server must run before createAscu and connect, otherwise connecting reports
        // connectionLost, as the unreachable server test shows.
        server = MasterRpcServer.start();
        ascu = CoreAssetFactory.createAscu();
        ascu.addListener(listener);
        ascu.connect();
        // Waiting here keeps the test bodies from racing the connection set-up.
        listener.await("connectionEstablished");
    }

    @After
    public void stop()
    {
        ascu.save();
        MasterRpcServer.stop();
    }

    @Test
    public void readsTheDevicesOfTheModel()
    {
        // The server model has two devices, dev1 with gain 2.0 and dev2 with 4.5, and one alarm.
        assertEquals(2, ascu.getCount());
        assertEquals(2.0F, ascu.readGain("dev1"), 0.0F);
        assertEquals(4.5F, ascu.readGain("dev2"), 0.0F);
        assertEquals("4.5", ascu.getEntryValue("dev2"));
        assertEquals(Arrays.asList("dev1-1"), ascu.getChildren("dev1"));
        assertEquals(Arrays.asList("4.5"), ascu.getEntryHistory("dev2"));
        assertEquals(2, ascu.getAllEntries().size());
        Vector byName = ascu.getEntriesByName("dev2");
        assertEquals(1, byName.size());
        assertEquals("dev2", ((Hashtable) byName.get(0)).get("name"));
        assertEquals("dev1=OK,dev2=OK", ascu.getStatusText());
        assertEquals("session-" + server.getUrl().split("[:/]")[4], ascu.getSessionId());
        assertEquals(1, ascu.getAlarms().size());
        assertTrue(ascu.getSchedule().isEmpty());
        Date when = new Date(0L);
        // formatTime is expected to match this pattern in the default time zone, here for the
        // epoch start.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(when), ascu.formatTime(when));
        assertTrue(ascu.getLastUpdate().getTime() > 0L);
    }

    @Test
    public void writesTheTiltOfTwoDevicesAndPollsUntilReady() throws Exception
    {
        // readOrDefault returns the given value at once while the write finishes later; only after
        // setTiltReady do the gains read the new values, and dev1's history then holds the old 2.0
        // and the new 7.5.
        assertEquals(7.5F, ascu.readOrDefault("dev1", 7.5F), 0.0F);
        assertEquals(1.0F, ascu.readOrDefault("dev2", 1.0F), 0.0F);
        listener.await("setTiltReady:dev1");
        listener.await("setTiltReady:dev2");
        assertEquals(7.5F, ascu.readGain("dev1"), 0.0F);
        assertEquals(1.0F, ascu.readGain("dev2"), 0.0F);
        assertEquals(Arrays.asList("2.0", "7.5"), ascu.getEntryHistory("dev1"));
    }

    @Test
    public void refusedWritesAreReported() throws Exception
    {
        // Four refusals in turn: 50.0 is out of range for dev1, dev9 is unknown, and dev2 JAMMED
        // and dev1 IDLE are states the write fails in. Each leaves the device's gain unchanged,
        // and the last error text is also the description.
        ascu.readOrDefault("dev1", 50.0F);
        listener.await("onWriteError:-1:-1");
        assertTrue(ascu.getLastError().contains("out of range"));
        assertEquals(ascu.getLastError(), ascu.getDescription());
        assertEquals(2.0F, ascu.readGain("dev1"), 0.0F);
        ascu.readOrDefault("dev9", 1.0F);
        listener.await("setTiltFailed:dev9");
        server.setState("dev2", "JAMMED");
        ascu.readOrDefault("dev2", 3.0F);
        listener.await("setTiltFailed:dev2:JAMMED");
        assertEquals(4.5F, ascu.readGain("dev2"), 0.0F);
        server.setState("dev1", "IDLE");
        ascu.readOrDefault("dev1", 3.0F);
        listener.await("setTiltFailed:dev1:IDLE");
        assertEquals(2.0F, ascu.readGain("dev1"), 0.0F);
    }

    @Test
    public void aServerLostWhilePollingEndsThePolling() throws Exception
    {
        // Polls every 20 ms until the write is visible, then stops the server while the client is
        // still polling, which must end in setTiltFailed for dev1.
        ascu.readOrDefault("dev1", 7.5F);
        while (ascu.readGain("dev1") != 7.5F) {
            Thread.sleep(20L);
        }
        MasterRpcServer.stop();
        listener.await("setTiltFailed:dev1");
    }

    @Test
    public void faultRepliesGiveTheErrorValuesAndAreReported() throws Exception
    {
        // Calls on the unknown dev9 return the error values, an empty string or empty lists, and
        // each reports the server's UNKNOWN_DEVICE code; children and history both report
        // entriesReadFailed, so it is awaited twice.
        assertEquals(MasterRpcClient.ERROR_FLOAT, ascu.readGain("dev9"), 0.0F);
        assertEquals("", ascu.getEntryValue("dev9"));
        listener.await("readFailed:" + MasterRpcServer.UNKNOWN_DEVICE);
        assertTrue(ascu.getChildren("dev9").isEmpty());
        listener.await("entriesReadFailed:" + MasterRpcServer.UNKNOWN_DEVICE);
        assertTrue(ascu.getEntryHistory("dev9").isEmpty());
        listener.await("entriesReadFailed:" + MasterRpcServer.UNKNOWN_DEVICE);
    }

    @Test
    public void removingTheEntriesOfADeviceClearsItsAlarms() throws Exception
    {
        // Removing dev2's entries is reported as setTiltReady for dev2 and leaves no alarm in the
        // model.
        ascu.removeEntry("dev2");
        listener.await("setTiltReady:dev2");
        assertTrue(ascu.getAlarms().isEmpty());
    }

    @Test
    public void refreshReportsHelloAndStates() throws Exception
    {
        // validate runs first so its alarmsRead is consumed; then dev2 is set JAMMED, and refresh
        // reports the SITE-1 hello, two states and the new path for dev2.
        ascu.validate();
        listener.await("alarmsRead");
        server.setState("dev2", "JAMMED");
        ascu.refresh();
        listener.await("refreshed");
        assertEquals("SITE-1", listener.bundle.getHello().get("siteName"));
        assertEquals(2, listener.bundle.getStates().size());
        assertEquals("JAMMED", ((TiltConfig) ascu.getData("dev2")).getPath());
    }

    @Test
    public void resetDetailsSentBackAsACommandSetTheTilts() throws Exception
    {
        // reset reports two items with dev2 second at 4.5. Two commands follow: 6.0 and 8.0 are
        // applied to both devices from the local address; in the second, 13.0 for dev2 is refused
        // and dev1 still reads 6.0, so its 1.0 was not applied either. A null header fails with
        // -1.
        ascu.reset();
        listener.await("resetCompleted");
        AlarmDetails details = listener.details;
        assertEquals(2, details.getItemCount());
        assertEquals("dev2", details.getItem(1).getId());
        assertEquals(4.5, details.getItem(1).getValue().doubleValue(), 0.0);
        FaultHeader header = new FaultHeader("1", "tilt", new Date(), "set");
        ascu.sendCommand(header, command("dev1", 6.0, "dev2", 8.0));
        listener.await("onTiltDone");
        assertEquals(6.0F, ascu.readGain("dev1"), 0.0F);
        assertEquals(8.0F, ascu.readGain("dev2"), 0.0F);
        assertEquals("127.0.0.1", server.getLastSource());
        ascu.sendCommand(header, command("dev1", 1.0, "dev2", 13.0));
        listener.await("onTiltError:-1:tilt 13.0 out of range for dev2");
        assertEquals(6.0F, ascu.readGain("dev1"), 0.0F);
        ascu.sendCommand(null, details);
        listener.await("commandFailed:-1");
    }

    @Test
    public void validateReadsStateAndDevices() throws Exception
    {
        // validate reports both the state record and the alarm entries; dev9 has no data, and the
        // second entry to clear holds tiltMax as the Integer 120.
        ascu.validate();
        listener.await("stateRead");
        listener.await("alarmsRead");
        assertEquals("SITE-1", listener.record.getSiteName());
        assertEquals("12.0", listener.record.getTiltMax());
        assertEquals("dev2", listener.alarms.getEntry(1).getName());
        assertEquals(12.0F, listener.alarms.getEntry(1).getMaximum(), 0.0F);
        assertEquals("dev2", ascu.getData("dev2").getId());
        assertNull(ascu.getData("dev9"));
        assertEquals(2, ascu.getHistory().size());
        assertEquals("dev1", ((Hashtable) ascu.getEntriesToClear().get(0)).get("siteName"));
        assertEquals(Integer.valueOf(120), ((Hashtable) ascu.getEntriesToClear().get(1)).get("tiltMax"));
    }

    @Test
    public void subscribeChangesRecordAndLimits() throws Exception
    {
        // The first subscription sets dev1's limits to 0 and 150, after which a write of 14.0 to
        // dev1 succeeds and validate reports the new site name SITE-2. Subscribing the unknown
        // dev9, or with null arguments, fails with -1.
        TiltRecord record = new TiltRecord();
        record.setSiteName("SITE-2");
        ascu.subscribe(record, entries("dev1", 0, 150));
        listener.await("subscribed");
        assertEquals(Integer.valueOf(150), ((Hashtable) ascu.getEntriesToClear().get(0)).get("tiltMax"));
        ascu.readOrDefault("dev1", 14.0F);
        listener.await("setTiltReady:dev1");
        ascu.validate();
        listener.await("stateRead");
        assertEquals("SITE-2", listener.record.getSiteName());
        record.setSiteName(""); // refused by the record check, then sent directly
        ascu.subscribe(record, entries("dev2", 10, 20));
        listener.await("subscribed");
        assertEquals(Integer.valueOf(20), ((Hashtable) ascu.getEntriesByName("dev2").get(0)).get("max"));
        ascu.subscribe(record, entries("dev9", 0, 10));
        listener.await("subscribeFailed:-1");
        ascu.subscribe(null, null);
        listener.await("subscribeFailed:-1");
    }

    @Test
    public void describeFaultRegistersAndReceivesTheAlarms() throws Exception
    {
        // A free port is found by binding port 0 and closing the socket, so the alarm listener can
        // then be registered on it.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        assertTrue(ascu.describeFault(port, listener).startsWith("registered"));
        listener.await("alarmReceived");
        assertEquals(1, server.getAlarmsDelivered());
        ((MasterRpcClient) ascu).clearAlarm(1);
        assertTrue(ascu.getAlarms().isEmpty());
    }

    @Test
    public void selectModeMonitorsUntilSaved() throws Exception
    {
        // selectMode on dev1 reports only dev1's alarm entry; after save, selecting the unknown
        // dev9 reports UNKNOWN_DEVICE.
        ascu.selectMode("dev1");
        listener.await("alarmsRead");
        assertEquals(1, listener.alarms.getEntryCount());
        assertEquals("dev1", listener.alarms.getEntry(0).getName());
        ascu.save();
        ascu.selectMode("dev9");
        listener.await("alarmsReadFailed:" + MasterRpcServer.UNKNOWN_DEVICE);
    }

    @Test
    public void heartbeatRunsAgainAfterAReconnectAndReportsALostServer() throws Exception
    {
        // A disconnect and a second connect both report, and with level 1 set, stopping the server
        // is reported as connectionLost; a disconnect after that still reports disconnected.
        ascu.disconnect();
        listener.await("disconnected");
        ascu.connect();
        listener.await("connectionEstablished");
        ascu.setLevel(1);
        MasterRpcServer.stop();
        listener.await("connectionLost");
        ascu.disconnect();
        listener.await("disconnected");
    }

    @Test
    public void disconnectWithoutALevelEndsTheConnection() throws Exception
    {
        ascu.disconnect();
        listener.await("disconnected");
    }

    @Test
    public void anUnreachableServerIsReported() throws Exception
    {
        // With the server stopped before the client is made, connect reports connectionLost,
        // synchronous calls return ERROR_INT and ERROR_FLOAT, and each asynchronous request fails
        // with -1.
        MasterRpcServer.stop();
        ascu = CoreAssetFactory.createAscu();
        ascu.addListener(listener);
        ascu.connect();
        listener.await("connectionLost");
        assertEquals(MasterRpcClient.ERROR_INT, ascu.getCount());
        assertEquals(MasterRpcClient.ERROR_FLOAT, ascu.readGain("dev1"), 0.0F);
        ascu.refresh();
        listener.await("refreshFailed:-1");
        ascu.reset();
        listener.await("resetFailed:-1");
        ascu.validate();
        listener.await("stateReadFailed:-1");
    }

    /**
     * Builds a two-item tilt command; every item has the limits 0.0 and 12.0, which the 13.0 in
     * the command test exceeds.
     */
    private static AlarmDetails command(String id1, double tilt1, String id2, double tilt2)
    {
        Vector items = new Vector();
        items.add(item(id1, tilt1));
        items.add(item(id2, tilt2));
        Hashtable data = new Hashtable();
        data.put("description", "SITE-1");
        data.put("type", "tilt");
        data.put("items", items);
        return new AlarmDetails(data);
    }

    private static Hashtable item(String id, double tilt)
    {
        Hashtable item = new Hashtable();
        item.put("id", id);
        item.put("value", Double.valueOf(tilt));
        item.put("name", id);
        item.put("unit", "deg");
        item.put("high", Double.valueOf(12.0));
        item.put("low", Double.valueOf(0.0));
        return item;
    }

    /**
     * Builds a one-entry subscription for a device with Integer limits min and max, value "0.0"
     * and default "1.0".
     */
    private static NotifyEvent entries(String name, int min, int max)
    {
        Hashtable entry = new Hashtable();
        entry.put("name", name);
        entry.put("value", "0.0");
        entry.put("unit", "deg");
        entry.put("min", Integer.valueOf(min));
        entry.put("max", Integer.valueOf(max));
        entry.put("default", "1.0");
        Vector v = new Vector();
        v.add(entry);
        return new NotifyEvent(v);
    }

    /** Records what the service reports; await() takes the first event that starts with the text. */
    static class Recorder implements AntennaListener
    {
        /**
         * Guarded by the Recorder's monitor; add appends and wakes any thread in await.
         */
        private final List<String> events = new ArrayList<String>();
        /**
         * Each callback stores its payload before adding its event, so after await returns the
         * matching field holds the payload from the latest such callback.
         */
        volatile AlarmBundle bundle;
        volatile AlarmDetails details;
        volatile TiltRecord record;
        volatile NotifyEvent alarms;

        synchronized void add(String event)
        {
            events.add(event);
            notifyAll();
        }

        /**
         * Scans the events in arrival order, removes the first one that starts with the prefix and
         * returns. Otherwise it fails with the events seen so far once the 8000 ms deadline has
         * passed, or waits the time left; wait releases the monitor so callbacks on other threads
         * can add events.
         */
        synchronized void await(String prefix) throws InterruptedException
        {
            long end = System.currentTimeMillis() + 8000L;
            while (true) {
                for (int i = 0; i < events.size(); i++) {
                    if (events.get(i).startsWith(prefix)) {
                        events.remove(i);
                        return;
                    }
                }
                long left = end - System.currentTimeMillis();
                assertTrue("no " + prefix + " in " + events, left > 0);
                wait(left);
            }
        }

        /**
         * Each callback becomes "name" or "name:code:text". setTiltFailed leaves out its text, so
         * "setTiltFailed:dev2:JAMMED" matches id and state only, and "setTiltFailed:dev9" matches
         * any state.
         */
        public void connectionLost() { add("connectionLost"); }
        public void connectionEstablished() { add("connectionEstablished"); }
        public void disconnected() { add("disconnected"); }
        public void disconnectFailed(int code, String text) { add("disconnectFailed:" + code + ":" + text); }
        public void commandFailed(int code, String text) { add("commandFailed:" + code + ":" + text); }
        public void subscribed() { add("subscribed"); }
        public void subscribeFailed(int code, String text) { add("subscribeFailed:" + code + ":" + text); }
        public void readFailed(int code, String text) { add("readFailed:" + code + ":" + text); }
        public void refreshed(AlarmBundle b) { bundle = b; add("refreshed"); }
        public void refreshFailed(int code, String text) { add("refreshFailed:" + code + ":" + text); }
        public void resetCompleted(AlarmDetails d) { details = d; add("resetCompleted"); }
        public void resetFailed(int code, String text) { add("resetFailed:" + code + ":" + text); }
        public void stateRead(TiltRecord r) { record = r; add("stateRead"); }
        public void stateReadFailed(int code, String text) { add("stateReadFailed:" + code + ":" + text); }
        public void alarmsRead(NotifyEvent a) { alarms = a; add("alarmsRead"); }
        public void alarmsReadFailed(int code, String text) { add("alarmsReadFailed:" + code + ":" + text); }
        public void entriesReadFailed(int code, String text) { add("entriesReadFailed:" + code + ":" + text); }
        public void alarmReceived(Alarm alarm) { add("alarmReceived"); }
        public void onTiltDone() { add("onTiltDone"); }
        public void onTiltError(int code, String text) { add("onTiltError:" + code + ":" + text); }
        public void onWriteError(int code, String text) { add("onWriteError:" + code + ":" + text); }
        public void setTiltFailed(String id, String state, String text) { add("setTiltFailed:" + id + ":" + state); }
        public void setTiltReady(String id) { add("setTiltReady:" + id); }
    }
}
