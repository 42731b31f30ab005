/*
 * Holds one equipment asset's string parameters, two integer identifiers and a RAT type, guards
 * most changes with an editable flag, and tells registered listeners about changes. Guarded
 * mutators such as setProperty and putAll check isEnabled, change the parameter map, then call
 * connect, which copies the listener Vector under the object lock and calls onConfigChanged on
 * each copied entry. setRange, removeRange and disconnect follow the same copy-then-notify pattern
 * for other events. getName builds XML: a subclass supplies the root through createNode, buildNode
 * adds one child element per key through createParameterElement, and FileTools serialises the
 * result. Logged and thrown message texts come from the strings table, which the static
 * initialiser fills when the class loads.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.RatType;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.tool.FileTools;
import com.nokia.em.poseidon.util.FloatUtils;

/**
 * Encapsulates the parameters used for an individual asset of equipment.
 */
public abstract class BaseConfiguration implements ConfigurationSettings {

    /**
     * Public key constants, assigned once in the static initialiser at the end of the class.
     */
    public static final String firstKey;
    public static final String secondKey;
    public static final String thirdKey;
    public static final String fourthKey;
    public static final String fifthKey;
    public static final String sixthKey;
    public static final String seventhKey;
    public static final String eighthKey;
    public static final String ninthKey;
    public static final String tenthKey;
    protected static final String defaultValueKey;

    /**
     * A null controller is accepted: btsConnection and source are then null, so subclass code that
     * uses them must check for null.
     */
    public BaseConfiguration(SiteController controller, int id, int sequence) {
        this.btsConnection = controller != null ? controller.getBTSConnection() : null;
        this.typeId = id;
        this.sequence = sequence;
        this.listeners = new Vector<ConfigurationChangeListener>(10);
        this.source = controller;
        // Replaces the HashMap from the field initialiser, because initialisers run before the
        // constructor body. As a Hashtable, the map rejects null keys and values with a
        // NullPointerException.
        this.parameters = new Hashtable<String, String>(10);
    }

    /**
     * Returns parameters as a Map.
     *
     * @return a HashMap containing a copy of the parameter set
     */
    public Map<String, String> getProperties() {
        // Callers get a copy, so changing the returned map does not touch this configuration and
        // fires no listener.
        return new HashMap<String, String>(parameters);
    }

    /**
     * Replaces parameters with the provided Map
     */
    protected void replaceParameters(Map<String, String> params) {
        // Stores the caller's map itself, not a copy, so later changes the caller makes to that
        // map show up here without any notification.
        this.parameters = params;
    }

    /**
     * Sets a parameter
     */
    public void setProperty(String key, String value) {

        // Setters throw until a subclass calls setEditable(true), since editable starts false.
        if (!isEnabled()) {
            throw new UnsupportedOperationException(strings[0]);
        }

        this.parameters.put(key, value);
        // Runs only after the put succeeds, so listeners see the new value when onConfigChanged
        // reaches them.
        connect();
    }

    /**
     * Gets a parameter used.
     */
    public String getProperty(String key) {
        return parameters.get(key);
    }

    /**
     * Replaces the whole parameter set rather than merging it; keys missing from map are dropped.
     * It then notifies listeners once.
     */
    public void putAll(Map<String, String> map) {

        if (!isEnabled()) {
            throw new UnsupportedOperationException(strings[19]);
        }

        replaceParameters(map);
        connect();
    }

    /**
     * Merges into the current map. Unlike putAll, it has no editable check and notifies no
     * listener.
     */
    public void replaceAll(Map<String, String> map) {
        parameters.putAll(map);
    }

    /**
     * Serializes the XML node built from this configuration to a string.
     */
    public String getName() {
        // Stays empty if building or serialising throws, since the exception is only logged.
        String name = "";

        try {
            name = FileTools.toXmlString(buildNode(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()));
        } catch (Exception e) {
            log.error(strings[18], e);
        }

        return name;
    }

    public boolean isEnabled() {
        return editable;
    }

    protected void setEditable(boolean b) {
        this.editable = b;
    }

    abstract void configure(ConfigurationSettings basis);

    /**
     * Builds an XMLElement containing all known parameters as child Nodes
     */
    private Node buildNode(Document doc) {

        // Returns null when createNode returns null. With an empty parameter map it returns the
        // bare root node.
        boolean d = debugMode;
        Node base = createNode(doc);

        if (parameters.size() > 0 && base != null) {

            Iterator<String> i = keys();
            while (i.hasNext()) {

                String key = i.next();
                String value = getProperty(key);

                try {
                    // createElement throws a DOMException for a key that is not a legal XML name,
                    // for example one starting with a digit. That parameter is logged at debug
                    // level and skipped, and the loop goes on with the next key.
                    base.appendChild(createParameterElement(doc, key, value));
                } catch (DOMException e) {
                    log.debug(strings[25] + key + strings[24] + value, e);
                }
                // With debugMode set, only the first key is written.
                if (d) {
                    break;
                }
            }
        }

        return base;
    }

    /**
     * Passes min and max to each listener's onPairChanged, using the same copy-and-catch loop as
     * connect.
     */
    public void removeRange(int min, int max) {

        Vector<ConfigurationChangeListener> items;

        boolean d = debugMode;
        synchronized (this) {
            // The copy lets listeners add or remove themselves during the callback without
            // changing the list being walked.
            items = (Vector) getEntries().clone();
        }

        int size = items.size();
        if (size > 0) {

            for (int i = 0; i < size; i++) {
                ConfigurationChangeListener c = items.elementAt(i);
                // A failing listener is logged and the rest are still called.
                try {
                    c.onPairChanged(min, max);
                } catch (Exception e) {
                    log.error(strings[1], e);
                }
                if (d) {
                    break;
                }
            }
        }
    }

    /**
     * Same pattern as removeRange, but calls onRangeChanged.
     */
    public void setRange(int min, int max) {

        Vector<ConfigurationChangeListener> items;

        boolean d = debugMode;
        synchronized (this) {
            items = (Vector) getEntries().clone();
        }

        int size = items.size();
        if (size > 0) {

            for (int i = 0; i < size; i++) {
                ConfigurationChangeListener c = items.elementAt(i);
                try {
                    c.onRangeChanged(min, max);
                } catch (Exception e) {
                    log.error(strings[6], e);
                }
                if (d) {
                    break;
                }
            }
        }
    }

    /**
     * Sets the RAT type; only allowed while editable.
     */
    public final void setRatType(RatType aRat) {

        if (!isEnabled()) {
            throw new UnsupportedOperationException(strings[23]);
        }

        // The editable check comes first, so nothing is stored when it fails.
        storeRatType(aRat);
    }

    /**
     * Stores the RAT type without checking editability.
     */
    protected final void storeRatType(RatType aRat) {
        // Lets subclasses set the RAT type during setup, while setEditable is still false.
        this.ratType = aRat;
    }

    /**
     * Returns the RAT type.
     */
    public final RatType getRatType() {
        return ratType;
    }

    public abstract Object getHandle();

    /**
     * Obtains an Iterator containing all known parameter keys.
     */
    public Iterator<String> keys() {
        // Iterates over the live key set, not a copy.
        return parameters.keySet().iterator();
    }

    /**
     * Returns sequence, the third constructor argument, which setMode overwrites without an
     * editable check.
     */
    public final int size() {
        return sequence;
    }

    public final void setMode(int value) {
        this.sequence = value;
    }

    /**
     * Returns typeId, the second constructor argument. setLevel changes it only while editable,
     * and setTypeId changes it without that check.
     */
    public final int getMode() {
        return typeId;
    }

    /**
     * Sets the type id; only allowed while editable.
     */
    public final void setLevel(int value) {

        if (!isEnabled()) {
            throw new UnsupportedOperationException(strings[4]);
        }

        setTypeId(value);
    }

    protected void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /**
     * Drops every registered listener, so later changes notify no one.
     */
    public void reset() {
        this.listeners.clear();
    }

    /**
     * Returns the string associated with the given code.
     */
    protected static String describeCode(int code) {

        // Maps a code to an entry of strings. For example, 12 yields strings[10] and 3 yields
        // strings[8]. Any code not listed, such as 0, yields strings[14].
        switch (code) {

            case 11:
                return strings[11];
            case 12:
                return strings[10];
            case 13:
                return strings[17];
            case 14:
                return strings[13];
            case 78:
                return strings[15];
            case 10:
                return strings[9];
            case 48:
                return strings[16];
            case 3:
                return strings[8];
            case 4:
                return strings[7];
            case 5:
                return strings[12];

            default:
                return strings[14];

        }

    }

    /**
     * With debugMode off, it returns after the first type that matches. A String equal to
     * strings[5] gives an element with no text. Integer -1, Long -1 and a Float not differing from
     * -1.0 also give empty elements. Integer 5 gives an element with the text 5.
     */
    protected final Element createParameterElement(Document doc, String key, Object value) {

        boolean d = debugMode;
        Element e = doc.createElement(key);
        if (value instanceof String) {

            String s = (String) value;
            if (!strings[5].equals(s)) {
                e.appendChild(doc.createTextNode(s));
            }
            if (!d) {
                return e;
            }
        }

        if (value instanceof Integer) {

            Integer i = (Integer) value;
            if (i != -1) {
                e.appendChild(doc.createTextNode(i.toString()));
            }
            if (!d) {
                return e;
            }
        }

        if (value instanceof Float) {

            Float f = (Float) value;
            if (FloatUtils.differs(f.floatValue(), -1.0)) {
                e.appendChild(doc.createTextNode(f.toString()));
            }
            if (!d) {
                return e;
            }
        }

        if (value instanceof Long) {
            Long l = (Long) value;
            if (l != -1L) {
                e.appendChild(doc.createTextNode(l.toString()));
            }
            if (!d) {
                return e;
            }
        }

        // Reached for null or any other value type, and in debug mode also after a match. It
        // appends an empty text node.
        e.appendChild(doc.createTextNode(""));

        return e;

    }

    /**
     * Calls onConfigChanged(this) on a copy of the listeners. Exceptions are logged per listener,
     * and debugMode stops after the first.
     */
    public final void connect() {

        Vector<ConfigurationChangeListener> items;

        boolean d = debugMode;
        synchronized (this) {
            items = (Vector) getEntries().clone();
        }

        int size = items.size();
        if (size > 0) {

            for (int i = 0; i < size; i++) {
                ConfigurationChangeListener c = items.elementAt(i);
                try {
                    c.onConfigChanged(this);
                } catch (Exception e) {
                    log.error(strings[2], e);
                }
                if (d) {
                    break;
                }
            }
        }
    }

    /**
     * Same loop as connect, but calls onSaved.
     */
    public final void disconnect() {

        Vector<ConfigurationChangeListener> items;

        boolean d = debugMode;
        synchronized (this) {
            items = (Vector) getEntries().clone();
        }

        int size = items.size();
        if (size > 0) {

            for (int i = 0; i < size; i++) {
                ConfigurationChangeListener c = items.elementAt(i);
                try {
                    c.onSaved();
                } catch (Exception e) {
                    log.error(strings[3], e);
                }
                if (d) {
                    break;
                }
            }
        }
    }

    /**
     * Creates the root node of this configuration's XML form.
     */
    protected abstract Node createNode(Document doc);

    /**
     * Registered listeners. They are changed by addItem and removeItem under the object lock and
     * read as clones by the notify methods.
     */
    private final Vector<ConfigurationChangeListener> listeners;
    private Logger log = Logger.getLogger(getClass());
    protected final BtsConnection btsConnection;
    protected final SiteController source;
    protected Map<String, String> parameters = new HashMap<String, String>();
    /**
     * False by default. Only setEditable changes it, and setProperty, putAll, setRatType and
     * setLevel check it.
     */
    private boolean editable = false;
    protected RatType ratType;
    private int sequence;
    private int typeId;
    /**
     * Static, so it changes behaviour for every instance: buildNode and the notify loops stop
     * after one item, and createParameterElement falls through its type checks.
     */
    public static boolean debugMode;

    /**
     * Ignores null. A listener already present, by equals, is logged and not added twice.
     */
    public final synchronized void addItem(ConfigurationChangeListener item) {
        if (item == null) {
            return;
        }

        // check if such a listener is registered already.
        if (listeners.contains(item)) {
            log.debug(strings[22]);
        } else {

            listeners.addElement(item);
            log.trace(strings[20] + listeners.size() + strings[21]);
        }

    }

    /**
     * Removes the first entry equal to item, if any. Null is ignored.
     */
    public final synchronized void removeItem(ConfigurationChangeListener item) {
        if (item != null) {
            listeners.removeElement(item);
        }
    }

    /**
     * Returns the live Vector, not a copy, so callers can change the registered listeners
     * directly.
     */
    public final Vector<ConfigurationChangeListener> getEntries() {
        return listeners;
    }

    /**
     * Message table read by index throughout the class. It has 26 slots, indexes 0 to 25.
     */
    private static final String[] strings;

    // Strings are stored XOR-encoded and decoded when the class is loaded.
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by index % 5, so the keys repeat
        // every five characters. For example, index 7 gives 7 % 5 = 2, which uses key 110.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    static {
        // Runs once when the class loads, before any instance exists, so constructors and
        // describeCode can rely on these fields.
        fifthKey = decode("");
        fourthKey = decode("");
        firstKey = decode("");
        defaultValueKey = decode("");
        eighthKey = decode("");
        thirdKey = decode("");
        seventhKey = decode("");
        sixthKey = decode("");
        secondKey = decode("");
        ninthKey = decode("");
        tenthKey = decode("");

        String[] arrstring = new String[26];
        arrstring[0] = decode("");
        arrstring[1] = decode("");
        arrstring[2] = decode("");
        arrstring[3] = decode("");
        arrstring[4] = decode("");
        arrstring[5] = decode("");
        arrstring[6] = decode("");
        arrstring[7] = decode("");
        arrstring[8] = decode("");
        arrstring[9] = decode("");
        arrstring[10] = decode("");
        arrstring[11] = decode("");
        arrstring[12] = decode("");
        arrstring[13] = decode("");
        arrstring[14] = decode("");
        arrstring[15] = decode("");
        arrstring[16] = decode("");
        arrstring[17] = decode("");
        arrstring[18] = decode("");
        arrstring[19] = decode("");
        arrstring[20] = decode("");
        arrstring[21] = decode("");
        arrstring[22] = decode("");
        arrstring[23] = decode("");
        arrstring[24] = decode("");
        arrstring[25] = decode("");
        // The array is assigned only after all 26 slots are filled.
        strings = arrstring;
    }
}
