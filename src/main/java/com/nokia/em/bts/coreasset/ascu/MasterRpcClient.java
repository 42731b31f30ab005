package com.nokia.em.bts.coreasset.ascu;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.alarm.AlarmInfo;

public class MasterRpcClient implements AntennaService
{
    public static final int UNKNOWN_INT = -1;
    public static final int ERROR_INT = -2;
    public static final float UNKNOWN_FLOAT = -1.0F;
    public static final float ERROR_FLOAT = -2.0F;

    public MasterRpcClient()
    {
        this("", "", "");
    }

    public MasterRpcClient(String host, String port)
    {
        this(host, port, strings[12]);
    }

    public MasterRpcClient(String host, String port, String path)
    {
        if (!host.equals("")) {
            this.host = host;
        }
        if (!port.equals("")) {
            this.port = port;
        }
        if (path != null) {
            this.path = path;
        }
    }

    public String getHost()
    {
        return host;
    }

    public void setHost(String host)
    {
        this.host = host;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Changes the host only while the connection is not running.
     */
    public void updateHost(String host)
    {
        if (!running) {
            this.host = host;
        }
    }

    public String getPort()
    {
        return port;
    }

    /**
     * Changes the port only while the connection is not running.
     */
    public void updatePort(String port)
    {
        if (!running) {
            this.port = port;
        }
    }

    void setRpcClient(XmlRpcClient rpcClient)
    {
        this.rpcClient = rpcClient;
    }

    protected boolean isRunning()
    {
        return running;
    }

    protected void fireConnectionLost()
    {
        boolean fastval = RuntimeFlags.fastMode;
        for (int i = 0; i < listeners.size(); i++) {
            ((AntennaListener) listeners.elementAt(i)).connectionLost();
            if (fastval) { break; }
        }
    }

    protected void fireConnectionEstablished()
    {
        boolean fastval = RuntimeFlags.fastMode;
        for (int i = 0; i < listeners.size(); i++) {
            ((AntennaListener) listeners.elementAt(i)).connectionEstablished();
            if (fastval) { break; }
        }
    }

    private boolean validateAlarms(Vector alarms)
    {
        boolean validationPass = false;
        log.info(strings[77]);
        Vector callParams = new Vector();
        callParams.addElement(alarms);
        rebuildAlarmList(alarms);
        try {
            log.info(strings[72] + callParams);
            Object rpcResult = rpcClient.execute(strings[73], callParams);
            log.info(strings[76] + rpcResult);
            if (rpcResult.toString().equalsIgnoreCase(strings[74])) {
                validationPass = true;
            } else {
                validationPass = false;
                log.error(strings[75]);
            }
        } catch (XmlRpcException e) {
            validationPass = false;
            log.error(strings[71] + Integer.toString(e.code) +
                strings[70], e);
        } catch (Exception e) {
            log.error(e);
        }
        return validationPass;
    }
    
    private boolean validateRecord(Hashtable record)
    {
        log.info(strings[130]);
        Vector callParams = new Vector(10);
        callParams.addElement(record);
        Object rpcResult;
        boolean validationPass = false;
        try {
            log.info(strings[134] + callParams);
            rpcResult = rpcClient.execute(strings[127], callParams);
            log.info(strings[132] + rpcResult);
            if (rpcResult instanceof Hashtable) {
                validationPass = !hasFaultCode((Hashtable)rpcResult);
            } else {
                if (rpcResult.toString().equalsIgnoreCase(strings[129])) {
                    validationPass = true;
                } else {
                    validationPass = false;
                    log.error(strings[131]);
                }
            }
        } catch (XmlRpcException e) {
            log.error(strings[133] + Integer.toString(e.code)
                    + strings[128], e);
        } catch (Exception e) {
            log.error(e);
        }
        return validationPass;
    }

    /**
     * Sends alert header, details and items asynchronously to the proxy
     * server. The local address is added to the header.
     *
     * @param   header is alert header,
     *          details is alert details,
     *          items is list of alert items
     */
    private void sendAlarmsAsync(Hashtable header,
                                 Hashtable details,
                                 Vector items)
    {
        boolean fastval = RuntimeFlags.fastMode;
        // list of params for the call
        Vector callParams = new Vector(10);
        try {
            String source = getLocalAddress();
            header.put(strings[157], source);

            callParams.addElement(header);
            callParams.addElement(details);
            callParams.addElement(items);
            rpcClient.executeAsync(strings[158],
                                   callParams,
                                   new TiltReplyCallback(listeners));
        } catch (Exception e) {
            log.error(e);
            for (int i = 0; i < listeners.size(); i++) {
                ((AntennaListener) listeners.elementAt(i)).commandFailed
                        (-1,
                         e.toString());
                if (fastval) { break; }
            }
        }
    }

    /**
     * Returns the local address of a connection to the proxy, or the local
     * host address if that connection fails.
     */
    private String getLocalAddress() throws UnknownHostException
    {
        InetAddress localAddress;
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(host, Integer.parseInt(port)), TIMEOUT_MS);
            localAddress = socket.getLocalAddress();
            socket.close();
        } catch (Exception e) {
            log.error(e);
            localAddress = InetAddress.getLocalHost();
        }
        return localAddress.getHostAddress();
    }

    private boolean hasFaultCode(Hashtable data)
    {
        return data.containsKey(strings[39]);
    }

    /**
     * Sends the given alert to proxy server. The alert is validated first;
     * if validation fails it is sent directly. Listeners are told the result.
     *
     * @param   envelope alert header,
     *          body     alert entries
     */
    private void reportAlarm(Hashtable envelope,
                             Vector body)
    {
        boolean fastval = RuntimeFlags.fastMode;
        log.info(strings[105] + envelope);
        log.info(strings[93] + body);
        boolean validationPass = false;
        String failureText = strings[92];
        try {
            log.info(strings[96]);

            validationPass = (validateAlarms(body) &&
                              validateRecord(envelope));
            if (!validationPass) {
                // proxy rejected the validation
                log.warn(strings[99]);
                // list of params for the call
                Vector callParams = new Vector();
                callParams.addElement(envelope);
                callParams.addElement(body);
                rebuildAlarmList(body);
                log.info(strings[97] + callParams);
                Object rpcResult = rpcClient.execute(strings[100], callParams);
                log.info(strings[101] + rpcResult);
                if (rpcResult.toString().equals
                    (strings[102])) {
                    validationPass = true;
                } else {
                    validationPass = false;
                }
            }
            failureText = strings[94];
        } catch (XmlRpcException e) {
            validationPass = false;
            failureText = strings[95];
            log.error(strings[104] + Integer.toString(e.code) +
                strings[103], e);
        } catch (Exception e) {
            validationPass = false;
            failureText = strings[98];
            log.error(e);
        } finally {
            if (validationPass) {
                for (int i = 0; i < listeners.size(); i++) {
                    ((AntennaListener) listeners.elementAt(i)).subscribed();
                    if (fastval) { break; }
                }
            } else {
                for (int i = 0; i < listeners.size(); i++) {
                    ((AntennaListener) listeners.elementAt(i)).subscribeFailed
                        (-1,
                        failureText);
                    if (fastval) { break; }
                }
            }
        }
    }

    
    String name  = strings[110];
    String  host = "";
    String  port = "";
    
    private Vector alarms = new Vector();
    
    Vector listeners = new Vector();

    // objects used for RPC communication
    private WebServer    webServer = null;
    XmlRpcClient     rpcClient = null;
    private PollingThread pollingThread = null;
    boolean          running     = false;
    HeartbeatThread  heartbeat   = null;

    String           path      = "";

    private static final int TIMEOUT_MS = 15000;

    Logger log = Logger.getLogger(
            this.getClass());

    private static final String[] strings;

    static {
        String[] table = {
            "", "", "`\u001f\u0008mzf\u0009\u001fP1m\u0000\u0004", "", "`\u001f\u0008mzf\u0009\u001fK `\u0018\u000ek", "", "", "", "", "`\u001f\u0008mzf\u0009\u001f[;t\u0002\u001f", // [2] ascu.getHello, [4] ascu.getStates, [9] ascu.getCount
            "", "", ".>;[f", "w\r\u0007m1", "o\r\u0006}", "u\u0005\u0007l\u0019`\u0014", "u\u0005\u0007l\u0019h\u0002", "w\u0009\u0019k=n\u0002", "o\r\u0006}", "", // [12] /RPC2, [13] value, [14] name, [15] tiltMax, [16] tiltMin, [17] version, [18] name
            "l\u0005\u0005", "l\r\u0013", "t\u0002\u0002l", "`\u0008\u000fj1r\u001f", "h\u001c*|0s\u0009\u0018k", "e\u0009\ry!m\u0018", "w\r\u0007m1", "r\u0005\u001f}\u001a`\u0001\u000e", "", "", // [20] min, [21] max, [22] unit, [23] address, [24] ipAddress, [25] default, [26] value, [27] siteName
            "`\u001f\u0008mzg\u0003\u0019u5u8\u0002u1", "", "`\u001f\u0008mzf\u0009\u001fK1r\u001f\u0002w:H\u0008", "", "", "", "", "`\u001f\u0008mzf\u0009\u001fK7i\u0009\u000fm8d", "", "g\r\u001et B\u0003\u000f}", // [30] ascu.formatTime, [32] ascu.getSessionId, [37] ascu.getSchedule, [39] faultCode
            "x\u0015\u0012ayL!F|0!$#\"9lV\u0018k", "h\u0002\u000f},", "u\u0015\u001b}", "L-!W\u0006", "", "L%%W\u0006", "@/ V\u001bV .\\\u0013D(", "r\u0018\nl1", "", "V-9V\u001dO+", // [40] yyyy-MM-dd HH:mm:ss, [41] index, [42] type, [43] MAJOR, [45] MINOR, [46] ACKNOWLEDGED, [47] state, [49] WARNING
            "N'", "B>\"L\u001dB-'", "o\r\u0006}", "B .Y\u0006D(", "", "t\u0002\u0002l", "@/?Q\u0002D", "u\u0005\u0006}", "", "`\u001f\u0008mzf\u0009\u001f[<h\u0000\u000fj1o", // [50] OK, [51] CRITICAL, [52] name, [53] CLEARED, [55] unit, [56] ACTIVE, [57] time, [59] ascu.getChildren
            "", "", "", "", "", "`\u001f\u0008mzf\u0009\u001fY8`\u001e\u0006k", "", "", "`\u001f\u0008mzf\u0009\u001f\\1r\u000f\u0019q$u\u0005\u0004v", "", // [65] ascu.getAlarms, [68] ascu.getDescription
            "", "", "", "`\u001f\u0008mzw\r\u0007q0`\u0018\u000e]:u\u001e\u0002}'", "N'", "", "", "", "", "", // [73] ascu.validateEntries, [74] OK
            "", "`\u001f\u0008mzf\u0009\u001f\\1w\u0005\u0008}'", "", "`\u001f\u0008mzb\u0000\u000ey&@\u0000\nj9", "", "", "`\u001f\u0008mzs\u0009\u0006w\"d-\u0007y&l\u001f", "", "", "`\u001f\u0008mzf\u0009\u001fP=r\u0018\u0004j-", // [81] ascu.getDevices, [83] ascu.clearAlarm, [86] ascu.removeAlarms, [89] ascu.getHistory
            "", "", "", "", "", "", "", "", "", "",
            "`\u001f\u0008mzs\u0009\u001bw&u", "", "N'", "", "", "", "", "", "`\u001f\u0008mzf\u0009\u001fL=m\u0018", "", // [100] ascu.report, [102] OK, [108] ascu.getTilt
            "", "`\u001f\u0008mzf\u0009\u001fT5r\u0018.j&n\u001e", "", "", "", "", "`\u001f\u0008mzf\u0009\u001f\\5u\u0009", "", "", "", // [111] ascu.getLastError, [116] ascu.getDate
            "", "`\u001f\u0008mzf\u0009\u001fK `\u0018\u001ek", "", "`\u001f\u0008m\u0017m\u0005\u000ev ", "", "q\u0003\u0019l", "`\u001f\u0008mzs\u0009\u000cq'u\u0009\u0019", "`\u001f\u0008mzw\r\u0007q0`\u0018\u000eJ1b\u0003\u0019|", "", "N'", // [121] ascu.getStatus, [123] ascuClient, [125] port, [126] ascu.register, [127] ascu.validateRecord, [129] OK
            "", "", "", "", "", "u\u0005\u0007l\u0019`\u0014", "o\r\u0006}", "w\r\u0007m1", "u\u0005\u0007l\u0019h\u0002", "e\u0009\ry!m\u0018", // [135] tiltMax, [136] name, [137] value, [138] tiltMin, [139] default
            "o\r\u0006}", "", "g\r\u001et B\u0003\u000f}", "", "", "`\u001f\u0008mzf\u0009\u001fK `\u0018\u000e", "", "`\u001f\u0008mzr\u0009\u001fL=m\u0018", "u\u0005\u0007l", "o\r\u0006}", // [140] name, [142] faultCode, [145] ascu.getState, [147] ascu.setTilt, [148] tilt, [149] name
            "", "", "", "`\u001f\u0008mzs\u0009\u0018} ", "`\u001f\u0008mzf\u0009\u001fN5m\u0019\u000e", "", "", "r\u0003\u001ej7d", "`\u001f\u0008mzr\u0009\u0005|\u0017n\u0001\u0006y:e", "`\u001f\u0008mzf\u0009\u001fY8m)\u0005l&h\u0009\u0018", // [153] ascu.reset, [154] ascu.getValue, [157] source, [158] ascu.sendCommand, [159] ascu.getAllEntries
            "", "", "", "", "`\u001f\u0008mzf\u0009\u001f]:u\u001e\u0002}'", "u\u0015\u001b}", "u\u0009\u0013l", "o\r\u0006}", "u\u0005\u0006}", "m\u0003\u001c", // [164] ascu.getEntries, [165] type, [166] text, [167] name, [168] time, [169] low
            "", "e\u0009\u0018{&h\u001c\u001fq;o", "h\u0008", "w\r\u0007m1", "t\u0002\u0002l", "i\u0005\u000cp", "o\r\u0006}", "h\u0008", "", "", // [171] description, [172] id, [173] value, [174] unit, [175] high, [176] name, [177] id
            "", "`\u001f\u0008mzf\u0009\u001fY8m", "" // [181] ascu.getAll
        };
        for (int i = 0; i < table.length; i++) {
            table[i] = decode(table[i]);
        }
        strings = table;
    }

    /**
     * Reverses the XOR encoding of an entry of the string table.
     */
    private static String decode(String value)
    {
        if (value.length() == 0) return "";
        char[] chars = value.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Gets master date.
     *
     * @return Master date.
     */
    @Override
    public Date getLastUpdate()
    {
        boolean fastval = RuntimeFlags.fastMode;
        Date dataLastUpdate = new Date(0L);

        try {
            Object rpcObject = rpcClient.execute(strings[116],
                    new Vector());
            log.info(strings[118] + rpcObject.toString());
            dataLastUpdate = (Date)rpcObject;
        } catch (XmlRpcException e) {
            log.error(strings[115]
                    + Integer.toString(e.code)
                    + strings[117], e);
            for (int i = 0; i < listeners.size(); i++) {
                ((AntennaListener) listeners.elementAt(i)).readFailed(
                        e.code,
                        e.toString());
                if (fastval) { break; }
            }
        } catch (Exception e) {
            log.error(e);
        }
        return dataLastUpdate;
    }

    /**
     * Formats the given date on the proxy server.
     *
     * @return Formatted date.
     */
    @Override
    public String formatTime(Date rawTime)
    {
        // vector acts as list of params for the call
        Vector callParams = new Vector();
        callParams.addElement(rawTime);
        String formattedTime = "";
        try {
            Object rpcResult = rpcClient.execute(strings[30], callParams);
            log.error(strings[29] + rpcResult.toString());
            formattedTime = rpcResult.toString();
        } catch (XmlRpcException e) {
            log.error(strings[31]
                    + Integer.toString(e.code)
                    + strings[28], e);
        } catch (Exception e) {
            log.error(e);
        }
        return formattedTime;
    }

    /**
     * Gets list of asset entries.
     *
     * @return List of asset entries.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Vector getSchedule()
    {
        // vector acts as list of params for the call
        Vector callParams = new Vector();
        // The result of RPC server
        Vector rpcVector = new Vector();

        try {
            Object rpcResult = rpcClient.execute(strings[37], callParams);
            log.error(strings[38] + rpcResult.toString());
            rpcVector = (Vector) rpcResult;
        } catch (XmlRpcException e) {
            log.error(strings[36]
                    + Integer.toString(e.code)
                    + strings[35], e);
        }catch (Exception e) {
            log.error(e);
        }

        return rpcVector;
    }

    /**
     * Returns the alarm vector read from the proxy server.
     *
     * @return     Vector of alarms.
     */
    @Override
    public Vector getAlarms()
    {
        Vector alarms = new Vector();
        try {
            Object rpcResult = rpcClient.execute(strings[65], new Vector());
            alarms = (Vector) rpcResult;
        } catch (XmlRpcException e) {
            log.error(strings[63] + Integer.toString(e.code) +
                strings[62], e);
        } catch (Exception e) {
            log.error(e);
        }
        log.debug(strings[64] + alarms);
        return alarms;
    }

    /**
     * Gets last occurred error description from proxy server.
     *
     * @return Error description.
     */
    @Override
    public String getDescription()
    {
        String description         = "";

        // parm object must be created even when no arguments.
        Vector parm = new Vector();
        try {
            log.info(strings[66]);
            Object rpcObject = rpcClient.execute(strings[68],
                    parm);
            log.debug(strings[67] + rpcObject.toString());
            description = rpcObject.toString();
        } catch (XmlRpcException e) {
            log.error(strings[69]
                      + Integer.toString(e.code), e);
        } catch (Exception e) {
            log.error(e);
        }
        return description;
    }

    /**
     * Reads the hello data and the entry states from the proxy server and
     * reports them to the listeners.
     */
    @Override
    public void refresh()
    {
        boolean fastval = RuntimeFlags.fastMode;
        boolean isSucceeded        = false;

        // code and string description of whatever error may occur
        Integer errorCode          = -1;
        String  errorDescription   = strings[5];

        // string returned by the rpc call
        Object rpcObject;

        // data to report to the listeners
        Hashtable helloHash = new Hashtable();
        Vector envelopedAlarms = new Vector();

        try {
            rpcObject = rpcClient.execute(strings[2],
                                          new Vector());
            log.debug(strings[3] + rpcObject.toString());
            helloHash = (Hashtable)rpcObject;

            rpcObject = rpcClient.execute(strings[4],
                                          new Vector());
            log.debug(strings[1] + rpcObject.toString());
            envelopedAlarms = (Vector)rpcObject;
            updateAlarmStates(envelopedAlarms);
            isSucceeded       = true;
        } catch (XmlRpcException e) {
            isSucceeded       = false;
            errorDescription  = e.toString();
            errorCode         = e.code;
            log.error(strings[0] +
                    Integer.toString(e.code) +
                    strings[6], e);
        } catch (Exception e) {
            isSucceeded       = false;
            errorDescription  = e.toString();
            errorCode         = -1;
            log.error(e);
        } finally {
            if (isSucceeded) {
                for (int i = 0; i < listeners.size(); i++) {
                    ((AntennaListener) listeners.elementAt(i)).refreshed
                            (new AlarmBundle(helloHash, envelopedAlarms));
                    if (fastval) { break; }
                }
            } else {
                for (int i = 0; i < listeners.size(); i++) {
                    ((AntennaListener) listeners.elementAt(i)).refreshFailed(
                            errorCode,
                            errorDescription);
                    if (fastval) { break; }
                }
            }
        }
    }

    /**
     * Reads the reset data from the proxy server and reports it to the
     * listeners.
     */
    @Override
    public void reset()
    {
        boolean fastval = RuntimeFlags.fastMode;
        boolean isSucceeded        = false;

        // code and string description of whatever error may occur
        Integer errorCode          = -1;
        String  errorDescription   = strings[151];

        // string returned by the rpc call
        Object rpcObject;

        // data to report to the listeners
        Hashtable helloHash = new Hashtable();

        try {
            rpcObject = rpcClient.execute(strings[153],
                                          new Vector());
            log.error(strings[152] + rpcObject.toString());
            helloHash = (Hashtable)rpcObject;

            isSucceeded       = true;
        } catch (XmlRpcException e) {
            isSucceeded       = false;
            errorDescription  = e.toString();
            errorCode         = e.code;
            log.error(strings[150] + Integer.toString(e.code) + " ", e);
        } catch (Exception e) {
            isSucceeded       = false;
            errorDescription  = e.toString();
            errorCode         = -1;
            log.error(e);
        } finally {
            if (isSucceeded) {
                for (int i = 0; i < listeners.size(); i++) {
                    ((AntennaListener) listeners.elementAt(i)).resetCompleted
                            (new AlarmDetails(helloHash));
                    if (fastval) { break; }
                }
            } else {
                for (int i = 0; i < listeners.size(); i++) {
                    ((AntennaListener) listeners.elementAt(i)).resetFailed(
                            errorCode.intValue(),
                            errorDescription);
                    if (fastval) { break; }
                }
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void validate()
    {
        boolean fastval = RuntimeFlags.fastMode;
        boolean dataValid = false;
        boolean alarmsExist = false;

        // code and string description of whatever error may occur
        Integer errorCode          = -1;
        String  errorDescription   = strings[179];

        // data to report to the listeners
        TiltRecord newTilt = null;
        NotifyEvent newAlarm = null;

        try {
            // Get Tilt state data
            Hashtable tiltData = readState();
            // Is this error hash?
            if (!hasFaultCode(tiltData)) {
                newTilt = new TiltRecord(tiltData);
                dataValid = true;
            }
            // Get Tilt Alarms
            Vector alarmData = readAlarms();
            if (!alarmData.isEmpty()) {
                rebuildAlarmList(alarmData);
                newAlarm = new NotifyEvent(alarmData);
                alarmsExist = true;
            }
            // if both are missing -> get all data in one combined Rpc call
            if (!alarmsExist && !dataValid) {
                Object rpcObject =
                        rpcClient.execute(strings[181],new Vector());
                log.error(strings[180] + rpcObject.toString());
                rebuildAlarmList( (Vector) ( (Vector) rpcObject).elementAt(1));
                newTilt = new TiltRecord( (Hashtable) ( (Vector) rpcObject).
                                         elementAt(0));
                newAlarm = new NotifyEvent( (Vector) ( (Vector) rpcObject).elementAt(
                        1));
                dataValid = true;
                alarmsExist = true;
            }
        } catch (XmlRpcException e) {
            errorDescription  = e.toString();
            errorCode         = e.code;
            dataValid       = false;
            alarmsExist     = false;
            log.error(strings[182] + Integer.toString(e.code) +
                strings[178], e);
        } catch (Exception e) {
            errorDescription  = e.toString();
            errorCode         = -1;
            dataValid       = false;
            alarmsExist     = false;
            log.error(e);
        } finally {
            for (int i = 0; i < listeners.size(); i++) {
                // report tilt state issues
                if (dataValid) {
                    ( (AntennaListener) listeners.elementAt(i)).stateRead(newTilt);
                } else {
                    ( (AntennaListener) listeners.elementAt(i)).stateReadFailed(
                    errorCode,
                            errorDescription);
                }
                // report alert issues
                if (alarmsExist) {
                    ( (AntennaListener) listeners.elementAt(i)).alarmsRead(newAlarm);
                } else {
                    ((AntennaListener)listeners.elementAt(i)).alarmsReadFailed(
                            errorCode,
                            errorDescription);
                }
                if (fastval) {
                    break;
                }
            }
        }
    }

    private Hashtable readState()
    {

        boolean fastval = RuntimeFlags.fastMode;
        Hashtable tiltState = new Hashtable();
        try {
            Object rpcObject =
                    rpcClient.execute(strings[145],
                                      new Vector());
            log.error(strings[143] + rpcObject.toString());
            tiltState = (Hashtable) rpcObject;
        } catch (XmlRpcException e) {
            log.error(strings[144]
                    + Integer.toString(e.code)
                    + strings[141], e);
            for (int i = 0; i < listeners.size(); i++) {
                ( (AntennaListener) listeners.elementAt(i)).readFailed(e.code,
                        e.toString());
                if (fastval) {
                    break;
                }
            }
            tiltState.put(strings[142], 0);
            return tiltState;
        } catch (Exception e) {
            log.error(e.toString());
            tiltState.put(strings[142], 0);
        }
        return tiltState;
    }

    private Vector readAlarms()
    {
        boolean fastval = RuntimeFlags.fastMode;
        Vector returnVal = new Vector();
        try {
            Object rpcObject = rpcClient.execute(strings[81],new Vector());
            log.error(strings[80] + rpcObject.toString());
            returnVal = (Vector)rpcObject;
        } catch (XmlRpcException e) {
            log.error(strings[78] + Integer.toString(e.code) +
                    strings[79], e);
            for (int i = 0; i < listeners.size(); i++) {
                ( (AntennaListener) listeners.elementAt(i)).readFailed(e.code,
                        e.toString());
                if (fastval) {
                    break;
                }
            }
        } catch (Exception e) {
            log.error(e);
        }
        return returnVal;
    }

    /**
     * Replaces the list of alarm entries.
     */
    public void setAlarms(Vector _alarms)
    {
        alarms = _alarms;
    }

    public void setEnabled(boolean enabled)
    {
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Retrieves the entries for the given name.
     *
     * @return List of asset entries.
     */
    @Override
    public Vector getEntriesByName(String name)
    {
        // vector acts as list of params for the call
        Vector callParams = new Vector();
        callParams.addElement(name);
        // The result of RPC server
        Vector rpcVector = new Vector();
        try{
            rpcVector = (Vector) rpcClient.execute
                    (strings[164], callParams);
        } catch (XmlRpcException e) {
            log.error(strings[162] + Integer.toString(e.code) +
                strings[163], e);
        } catch (Exception e) {
            log.error(e);
        }
        return rpcVector;
    }

    /**
     * Retrieves list of the entries and values.
     *
     * @return List of entries.
     */
    @Override
    public Vector getAllEntries()
    {

        // vector acts as list of params for the call
        Vector callParams = new Vector();
        callParams.addElement("");
        // The result of RPC server
        Vector rpcVector = new Vector();
        try {
            rpcVector = (Vector) rpcClient.execute(strings[159], callParams);
        } catch (XmlRpcException e) {
            log.error(strings[160] + Integer.toString(e.code) +
                strings[161], e);
        } catch (Exception e) {
            log.error(e);
        }
        return rpcVector;

    }

    /**
     * Registers the listener, starts the local web server at 'port' on first
     * use and sends the port to the proxy server.
     *
     * @param   port      local web server port
     * @param   listener  listener using the connection
     * @return  the proxy's reply or the error text
     */
    @Override
    public String describeFault(int port,
                                   AntennaListener listener)
    {
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
        Hashtable dataHash = new Hashtable();
        dataHash.put(strings[125], port);
        Vector callParams = new Vector();
        callParams.addElement(dataHash);
        String result = "";
        try {
            if (webServer == null) {
                webServer = new WebServer(port);
                webServer.addHandler(strings[123],
                        this);
                webServer.start();

            }
            result = rpcClient.execute(strings[126],
                                       callParams).toString();
        } catch (XmlRpcException e) {
            log.error(strings[124] + Integer.toString(e.code) +
                strings[122], e);
            result = e.toString();
        } catch (Exception e) {
            log.error(e);
            result = e.toString();
        }
        return result;
    }

    /**
     * Gets current status of the proxy server as text.
     *
     * @return Status text.
     */
    @Override
    public String getStatusText()
    {
        String statusText = "";
        try {
            Object rpcObject =
                    rpcClient.execute(strings[121], new Vector());
            statusText = rpcObject.toString();
        } catch (XmlRpcException e) {
            log.error(strings[119]
                    + Integer.toString(e.code)
                    + strings[120], e);
        } catch (Exception e) {
            log.error(e);
        }
        return statusText;
    }

    /**
     * Retrieves asset session identifier.
     *
     * @return identifier for this session
     */
    @Override
    public String getSessionId()
    {
        String sessionId = "";
        try {
            Object rpcObject =
                    rpcClient.execute(strings[32],
                                      new Vector());
            sessionId = rpcObject.toString();

        } catch (XmlRpcException e) {
            log.error(strings[34]
                    + Integer.toString(e.code)
                    + strings[33], e);
        } catch (Exception e) {
             log.error(e);
        }
        return sessionId;
    }

    /**
     * Sends an alert command to proxy server.
     *
     * @param   header FaultHeader containing the header data
     * @param   details AlarmDetails containing the data
     */
    @Override
    public void sendCommand(FaultHeader header, AlarmDetails details)
    {
        boolean fastval = RuntimeFlags.fastMode;
        if (header != null && details != null) {
            Hashtable headerHash = new Hashtable();
            Hashtable detHash = new Hashtable();
            Vector vec = new Vector();
            try {
                detHash.put(strings[171], details.getDescription());
                detHash.put(strings[165], details.getAlarmType());

                headerHash.put(strings[172], header.getId());
                headerHash.put(strings[176], header.getName());
                headerHash.put(strings[168], header.getTime());
                headerHash.put(strings[166], header.getText());

                // prepare the items
                for (int i = 0; i < details.getItemCount(); i++) {
                    AlarmItem  item = details.getItem(i);
                    Hashtable hash = new Hashtable();
                    hash.put(strings[177], item.getId());
                    hash.put(strings[173], item.getValue());
                    hash.put(strings[167], item.getName());
                    hash.put(strings[174], item.getUnit());
                    hash.put(strings[175], item.getHighLimit());
                    hash.put(strings[169], item.getLowLimit());

                    vec.addElement(hash);
                    if (fastval) { break; }
                }
                sendAlarmsAsync(headerHash, detHash, vec);
            } catch (Exception e) {
                for (int i = 0; i < listeners.size(); i++) {
                    ((AntennaListener) listeners.elementAt(i)).commandFailed(
                                                                       -1,
                                                                       e.toString());
                 if (fastval) { break; }   
                }
            }
        } else {

            for (int i = 0; i < listeners.size(); i++) {
                ((AntennaListener) listeners.elementAt(i)).commandFailed(
                                                                   -1,
                                                                   strings[170]);
              if (fastval) { break; }   
            }
        }

    }

    /**
     * Subscribes to Tilt alerts.
     *
     * @param set      record with the header data
     * @param event    the entries to report
     */
    @Override
    public void subscribe(TiltRecord set, NotifyEvent event)
    {
        boolean fastval = RuntimeFlags.fastMode;
        if (set != null && event != null) {
            // Hello data
            Hashtable setHash = new Hashtable();
            Vector entries = new Vector();
            try {
                setHash.put(strings[24], set.getIpAddress());
                setHash.put(strings[23], set.getAddress());
                setHash.put(strings[17], set.getVersion());
                setHash.put(strings[27], set.getSiteName());
                setHash.put(strings[16], set.getTiltMin());
                setHash.put(strings[15], set.getTiltMax());

                // prepare the entries
                for (int i = 0; i < event.getEntryCount(); i++) {
                        RuntimeFlags runtimeData = event.getEntry(i);
                        Hashtable dataHash = new Hashtable();

                        dataHash.put(strings[18],
                                    runtimeData.getName());
                        dataHash.put(strings[26],
                                    runtimeData.getValue());
                        dataHash.put(strings[22],
                                    runtimeData.getUnit());
                        dataHash.put(strings[20],
                                    (int) (runtimeData.getMinimum() * 10.0F));
                        dataHash.put(strings[21],
                                    (int) (runtimeData.getMaximum() * 10.0F));
                        dataHash.put(strings[138],
                                    (int) runtimeData.getMinimum());
                        dataHash.put(strings[135],
                                    (int) runtimeData.getMaximum());
                        dataHash.put(strings[25],
                                    runtimeData.getDefault());
                        entries.addElement(dataHash);
                        if (fastval) { break; }
                }
                reportAlarm(setHash, entries);
            } catch (Exception e) {
                for (int i = 0; i < listeners.size(); i++) {
                    ( (AntennaListener) listeners.elementAt(i)).subscribeFailed(-1,
                            e.toString());
                    if (fastval) { break; }   
                }
            }
        }
        // Report error if message not sent
        else {
            for (int i = 0; i < listeners.size(); i++) {
                ( (AntennaListener) listeners.elementAt(i)).subscribeFailed(-1,
                        strings[19]);
               if (fastval) { break; }  
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void updateAlarmStates(Vector respVector)
    {
        boolean fastval = RuntimeFlags.fastMode;
        try {
            Enumeration entries = respVector.elements();

            while (entries.hasMoreElements()) {
                Hashtable respObject = (Hashtable) entries.nextElement();
                String entryName = (String) respObject.get(strings[14]);
                String newEntryValue = (String) respObject.get(strings[13]);
                for (int i = 0; i < alarms.size(); i++) {
                    TiltConfig anEntry = (TiltConfig) alarms.get(i);
                    if (anEntry.getName().equalsIgnoreCase(entryName)) {
                        anEntry.setEntries(newEntryValue);
                    }
                    if (fastval) {
                        break;
                    }
                }
                if (fastval) {
                    return;
                }
            }
        } catch (Exception e) {
            log.error(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void rebuildAlarmList(Vector rebuiltAlarms)
    {
        boolean fastval = RuntimeFlags.fastMode;
        String entryName = "";
        String entryValue = "";
        String entryAckValue = "";
        String entryDefault = "";

        alarms.clear();

        try {
            for (int i = 0; i < rebuiltAlarms.size(); i++) {
                entryName = (String) ( (Hashtable) rebuiltAlarms.
                                      elementAt(i)).get(strings[140]);
                entryValue = (String) ( (Hashtable) rebuiltAlarms.elementAt(i)).
                        get(strings[137]);
                entryAckValue = (String) ( (Hashtable) rebuiltAlarms.
                                          elementAt(i)).get(strings[136]);
                Integer tiltMin = (Integer) ( (Hashtable) rebuiltAlarms.
                        elementAt(i)).get(strings[138]);
                Integer tiltMax = (Integer) ( (Hashtable) rebuiltAlarms.
                        elementAt(i)).get(strings[135]);
                entryDefault = (String) ((Hashtable) rebuiltAlarms.elementAt(
                        i)).get(strings[139]);
                alarms.addElement(new TiltConfig(
                                                  entryName,
                                                  entryValue,
                                                  entryAckValue,
                                                  tiltMin.intValue(),
                                                  tiltMax.intValue(),
                                                  entryDefault));
                if (fastval) {
                    break;
                }
            }
        } catch (Exception e) {
            log.error(e);
        }
    }

    public void logMessage(String message)
    {
        log.debug(strings[87] + message);
    }

    /**
     * Stops the heartbeat and tells the listeners that the service is
     * disconnected.
     */
    @Override
    public void disconnect()
    {
        boolean fastval = RuntimeFlags.fastMode;
        if (running) {
            try {
                heartbeat.stopHeartbeat();
                running       = false;
                for (int i =0; i< listeners.size();i++){
                 ((AntennaListener) listeners.elementAt(i)).disconnected();
                   if (fastval) { break; }   
                }
            } catch (Exception e) {
                log.error(e);
                for (int i = 0; i < listeners.size(); i++) {
                    ((AntennaListener) listeners.elementAt(i)).disconnectFailed(
                                                                    -1,
                                                                    e.toString());
                   if (fastval) { break; }   
                }
            }
        }
    }

    /**
     * Turns an alarm notification into an alarm object and hands it to the
     * listeners.
     *
     * @return Status text or String with error.
     */
    @SuppressWarnings("unchecked")
    @Override
    public String encodeXml(Hashtable data)
    {
        boolean fastval = RuntimeFlags.fastMode;
        try {
            log.error(strings[48] + data.toString());
            SimpleDateFormat simpleDF =
                    new SimpleDateFormat(strings[40]);
                Alarm alarm = null;
                int alarmtype = -1;


                if (((String) data.get(strings[42])).equalsIgnoreCase(
                        strings[51])) {
                    alarmtype = 18;
                } else if (((String) data.get(strings[42])).equalsIgnoreCase
                           (strings[43])) {
                    alarmtype = 17;
                } else if (((String) data.get(strings[42])).equalsIgnoreCase
                           (strings[45])) {
                    alarmtype = 16;
                } else if (((String) data.get(strings[42])).equalsIgnoreCase
                           (strings[49])) {
                    alarmtype = 19;
                }

                int alarmindex = Integer.parseInt((String) data.get(strings[
                        41]));
                String state = (String) data.get(strings[47]);
                int alarmstate = -1;

                if (state.equalsIgnoreCase(strings[56])) {
                    alarmstate = 1;
                } else if (state.equalsIgnoreCase(strings[53])) {
                    alarmstate = 2;
                }
                if (state.equalsIgnoreCase(strings[46])) {
                    alarmstate = 3;
                }
                String alarmname = (String) data.get(strings[52]);
                String alarmtime =
                        simpleDF.format((Date) data.get(strings[57]));
                String alarmunit = (String) data.get(strings[55]);

            alarm =
                   new Alarm(alarmtype,
                                                                          alarmindex,
                                                                          alarmstate,
                                                                          -1, -1,
                                                                          alarmname,
                                                                          new AlarmInfo(),
                                                                          alarmtime,
                                                                          new HashMap(),
                                                                          new HashMap(),
                                                                          alarmunit,
                                                                          -1, -1, -1, -1, -1,
                                                                          -1,
                                                                          strings[44],
                                                                          -1,
                                                                          strings[54], -1,
                                                                          new ArrayList(),
                                                                          -1);
            for (Enumeration e = listeners.elements(); e.hasMoreElements(); ) {
                ((AntennaListener)e.nextElement()).alarmReceived(alarm);
               if (fastval) { break; }   
            }
        } catch (Exception e) {
            return e.toString();
        }
        return strings[50];
    }

    /**
     * Add new listener.
     *
     * @param   l listener
     */
    @Override
    public void addListener(AntennaListener l)
    {

        if (!listeners.contains(l)) {
            listeners.addElement(l);
        }
    }

    /**
     * Allow removal of listener.
     *
     * @param   l listener
     */
    @Override
    public void removeListener(AntennaListener l)
    {
        if (listeners.contains(l)) {
            listeners.remove(l);
        }
    }

    /**
     * Returns the data object for the given name.
     *
     * @param name is AntennaData ID.
     * @return the data object for the given ID.
     */
    @Override
    public AntennaData getData(String name)
    {
        AntennaData theData = null;

        Enumeration entries = alarms.elements();

        while (entries.hasMoreElements()) {
            theData = (AntennaData) entries.nextElement();
            if (name.equals(theData.getId())) {
                return theData;
            }
        }
        return null;
    }

    /**
     * Accesses the current alarm entries.
     *
     * @return  the alarm entries
     */
    @Override
    public Vector getHistory()
    {
        return alarms;
    }



    /**
     * Starts the initial connection to the asset in a background task.
     */
    @Override
    public void connect()
    {

        new ConnectTask(this).start();
    }


    /**
     * Sets the heartbeat level, creating the heartbeat thread on first use.
     *
     * @param   newLevel the new level
     */
    @Override
    synchronized public void setLevel(int newLevel)
    {
        try {
            if (heartbeat == null) {
                heartbeat = new HeartbeatThread(this, rpcClient, newLevel);
            }
            heartbeat.setLevel(newLevel);
        } catch (Exception e) {
            log.error(e);
        }
    }


    /**
     * Reads last error from proxy server.
     *
     * @return the error text
     */
    @Override
    public String getLastError()
    {
        String error = "";
        try {
            Object rpcObject = rpcClient.execute(strings[111],
                    new Vector());
            log.error(strings[114] + rpcObject.toString());
            error = rpcObject.toString();
        } catch (XmlRpcException e) {
            log.error(strings[113]
                    + Integer.toString(e.code)
                    + strings[112], e);
        } catch (Exception e) {
            log.error(e);
        }
        return error;
    }

    /**
     * Select monitoring mode; restarts the polling thread.
     *
     * @param mode the monitoring mode
     */
    @Override
    public void selectMode(String mode)
    {
        if (pollingThread != null) {
            pollingThread.stopPolling();
        }
        // Run the polling thread.
        pollingThread = new PollingThread(
                mode, listeners, rpcClient);
        pollingThread.start();
    }

    /**
     * Stops monitoring.
     */
    @Override
    public void save()
    {
        if (pollingThread != null) {
            pollingThread.stopPolling();
        }

    }

    /**
     * Gets a list of all the entries for a given master entry.
     *
     * @return   list of entries
     */
    @SuppressWarnings("unchecked")
    @Override
    public Vector getChildren(String name)
    {
        boolean fastval = RuntimeFlags.fastMode;
        Vector vec = new Vector();
        vec.addElement(name);
        Vector entryChildren = new Vector();
        try {
            Object rpcObject =
                    rpcClient.execute(strings[59], vec);
            log.error(strings[58] + rpcObject.toString());
            entryChildren = (Vector) rpcObject;
        } catch (XmlRpcException e) {
            log.error(strings[60]
                    + Integer.toString(e.code)
                    + strings[61], e);
            for (int i = 0; i < listeners.size(); i++) {
                ( (AntennaListener) listeners.elementAt(i)).entriesReadFailed(e.code,
                        e.toString());
               if (fastval) { break; }   
            }
        } catch (Exception e) {
            log.error(e);
        } finally {
            for (int i = 0; i < alarms.size(); i++) {
                AntennaData data = (AntennaData) alarms.elementAt(i);
                if ( (data.getId()).equalsIgnoreCase(name)) {
                    ( (TiltConfig) alarms.elementAt(i)).setChildren(
                            entryChildren);
                }
                if (fastval) { break; }   
            }
        }
        return entryChildren;
    }

    /**
     * Reads a list of entries for the given name from the proxy server.
     *
     * @return   list of entries
     */
    @SuppressWarnings("unchecked")
    @Override
    public Vector getEntryHistory(String name)
    {
        boolean fastval = RuntimeFlags.fastMode;
        Vector vec = new Vector();
        vec.addElement(name);
        Vector entryHistory = new Vector();
        try {
            Object rpcObject =
                    rpcClient.execute(strings[89], vec);
            log.error(strings[90] + rpcObject.toString());
            entryHistory = (Vector) rpcObject;
        } catch (XmlRpcException e) {
            log.error(strings[88]
                    + Integer.toString(e.code)
                    + strings[91], e);
            for (int i = 0; i < listeners.size(); i++) {
                ( (AntennaListener) listeners.elementAt(i)).entriesReadFailed(e.code,
                        e.toString());
               if (fastval) { break; }   
            }
        } catch (Exception e) {
            log.error(e);
        }
        return entryHistory;
    }

    /**
     * Reads the value of the given entry from the proxy server.
     *
     * @return   the value text
     */
    @SuppressWarnings("unchecked")
    @Override
    public String getEntryValue(String name)
    {
        boolean fastval = RuntimeFlags.fastMode;
        Vector vec = new Vector();
        vec.addElement(name);
        String entryValue = "";
        try {
            Object rpcObject =
                    rpcClient.execute(strings[154], vec);
            entryValue = rpcObject.toString();
        } catch (XmlRpcException e) {
            log.error(strings[156]
                    + Integer.toString(e.code)
                    + strings[155], e);
            for (int i = 0; i < listeners.size(); i++) {
                ( (AntennaListener) listeners.elementAt(i)).readFailed(e.code,
                        e.toString());
               if (fastval) { break; }   
            }
        } catch (Exception e) {
            log.error(e);
        }
        return entryValue;
    }

    /**
     * Sends an asynchronous request for the given entry.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void removeEntry(String name)
    {
        Vector vec = new Vector();
        vec.addElement(name);
        try {
            rpcClient.executeAsync(strings[86], vec,
                                   new AntennaCallback(
                    name, listeners, rpcClient));
        } catch (Exception e) {
            log.error(e);
        }
    }

    /**
     * Collects the info of every known entry.
     */
    @Override
    public Vector getEntriesToClear()
    {
        boolean fastval = RuntimeFlags.fastMode;
        Vector pendingAlarms = new Vector();

        Enumeration entries = alarms.elements();
        while (entries.hasMoreElements()) {
            pendingAlarms.addElement(((TiltConfig) entries.nextElement()).getEntryInfo());
            if (fastval) {
                break;
            }
        }
        return pendingAlarms;

    }


    /**
     * Clear an alarm.
     *
     * @param index index of the alarm to be removed.
     */
    public void clearAlarm(int index)
    {
        try {
            Vector vec = new Vector();
            vec.addElement(index);
            Object rpcObject =
                    rpcClient.execute(strings[83], vec);
            log.error(strings[85] + rpcObject.toString());
        } catch (XmlRpcException e) {
            log.error(strings[84] +
                    Integer.toString(e.code) +
                    strings[82], e);
        } catch (Exception e) {
            log.error(e);
        }
    }

    /**
     * Gets number of managed antennas.
     *
     * @return Number of managed antennas, UNKNOWN_INT if the reply is not a
     *         number, ERROR_INT on other errors.
     */
    @Override
    public int getCount()
    {
        int result = ERROR_INT;
        try {
            Object rpcObject = rpcClient.execute(strings[9], new Vector());
            result = Integer.parseInt(rpcObject.toString());
        } catch (XmlRpcException e) {
            log.error(strings[8]
                      + Integer.toString(e.code) + strings[10], e);
        } catch (NumberFormatException e) {
            log.error(strings[11], e);
            result = UNKNOWN_INT;
        } catch (Exception e) {
             log.error(strings[7], e);
        }
        return result;
    }

    /**
     * Gets the gain from proxy server and stores it in the matching entry.
     *
     * @return Gain value.
     */

    @Override
    public float readGain(String name)
    {
        boolean fastval = RuntimeFlags.fastMode;
        float result = ERROR_FLOAT;

        Vector vec = new Vector();
        vec.addElement(name);
        try {
                Object rpcObject = rpcClient.execute(strings[
                        108], vec);
                result = Integer.parseInt(rpcObject.toString()) / (float) 10;
            } catch (XmlRpcException e) {
                log.error(strings[109]
                        + Integer.toString(e.code)
                        + strings[107], e);
            } catch (NumberFormatException e) {
                log.error(strings[106]);
                result = UNKNOWN_FLOAT;
            } catch (Exception e) {
                log.error(e);
                result = ERROR_FLOAT;
            } finally {
                for (int i = 0; i < alarms.size(); i++) {
                    AntennaData data = (AntennaData) alarms.elementAt(i);
                    if ( (data.getId()).equalsIgnoreCase(name)) {
                        ( (TiltConfig) alarms.elementAt(i)).setValue(result);
                    }
                    if (fastval) { break; }   
                }
            }
        return result;

    }

    /**
     * Sends the default value for the given entry asynchronously and stores
     * it in the matching entry.
     *
     * @return the stored value.
     */
    @Override
    public float readOrDefault(String name, float defaultValue)
    {
        boolean fastval = RuntimeFlags.fastMode;
        Hashtable tiltHash = new Hashtable();
        tiltHash.put(strings[149], name);
        tiltHash.put(strings[148],
                        (int) (defaultValue * 10.0F));

        Vector vec = new Vector();
        vec.addElement(tiltHash);
        float result = ERROR_FLOAT;
        try {

            rpcClient.executeAsync(strings[147], vec,
                                   new AntennaListenerCallback(
                    name, listeners, rpcClient));
            result = defaultValue;
        } catch (NumberFormatException e) {
            log.error(strings[146], e);
            result = UNKNOWN_FLOAT;
        } catch (Exception e) {
            log.error(e);
        } finally {
            for (int i = 0; i < alarms.size(); i++) {
                AntennaData data = (AntennaData) alarms.elementAt(i);
                if ( (data.getId()).equalsIgnoreCase(name)) {
                    ( (TiltConfig) alarms.elementAt(i)).setValue(result);
                }
                if (fastval) { break; }   
            }
        }
        return result;
    }

}
