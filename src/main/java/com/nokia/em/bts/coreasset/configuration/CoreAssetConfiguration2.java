/*
 * Holds one group's settings (two keys, a name, three version codes, a list of feature numbers and
 * a list of ids) and writes them out as an XML DOM element. Behaviour splits on isEnabled(). When
 * it is false, member cells are found live through source.getSite() by matching each cell's child
 * for this mode to this exact object, and add/remove requests are started as background tasks.
 * When it is true, the object keeps its own sites list and owner and accepts direct edits.
 * getParentGroup and getHandle hand out a fresh detached copy built by the private constructor,
 * and all labels come from the static strings table filled at class load.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CoreAssetConfiguration2 extends BaseConfiguration implements CellConfiguration {

    /**
     * Instance logger keyed on the runtime class, so subclasses log under their own class name.
     */
    Logger log = Logger.getLogger(getClass());// NOPMD

    /**
     * Protected constants set once in the static initializer and available to subclasses.
     */
    protected static final String                        keyJ;
    protected static final String                        keyK;
    protected static final String                        keyL;
    protected static final String                        keyM;
    protected static final String                        keyN;
    protected static final String                        keyO;
    protected static final String                        keyP;
    protected static final String                        keyQ;
    protected static final String                        keyR;
    protected static final String                        keyS;
    protected static final String                        keyT;
    protected static final String                        keyU;
    protected static final String                        keyV;
    protected static final String                        keyW;
    protected static final String                        keyX;
    protected static final String                        keyY;
    protected static final String                        keyZ;
    protected static final String                        keyAa;
    protected static final String                        keyAb;
    /**
     * Returned by getKey and used by getSetting to look up the owning CoreAssetConfig on the site.
     */
    private int                             capacity;
    private int                             ordinal;
    private String                          name;
    private List<Integer>                   featureList;
    /**
     * Getter names differ from field names: minVersion backs getIdentifier, maxVersion backs
     * getSize and revision backs getAlarmCount.
     */
    private int                             minVersion;
    private int                             maxVersion;
    /**
     * Ids kept without duplicates by addId.
     */
    private List<Integer>                   idList;
    private int                             revision;
    /**
     * Only set by the copy and name/mode constructors or setItems; the other public constructors
     * leave it null.
     */
    private List<CellConfiguration2>                  sites;
    private CoreAssetConfig                              owner;
    /**
     * Table of 0x25 (37) entries, indexed 0x00 to 0x24 throughout the class.
     */
    private static final String[]           strings;

    static {
        keyQ = decode("");
        keyU = decode("");
        keyW = decode("");
        keyV = decode("");
        keyP = decode("");
        keyJ = decode("");
        keyO = decode("");
        keyS = decode("");
        keyY = decode("");
        keyR = decode("");
        keyM = decode("");
        keyL = decode("");
        keyZ = decode("");
        keyK = decode("");
        keyAb = decode("");
        keyT = decode("");
        keyN = decode("");
        keyAa = decode("");
        keyX = decode("");

        // Must hold exactly as many entries as decoded, because the loop runs to decoded.length
        // and reads encoded at the same index.
        final String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "" };
        final String[] decoded = new String[0x25];
        for (int index = 0; index < decoded.length; ++index) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    // Strings are stored XOR-obfuscated with a rotating five-value key and decoded at class load.
    private static String decode(final String str) {
        final char[] chars = str.toCharArray();
        for (int key = 0; key < chars.length; ++key) {
            // The key value depends on index mod 5; for example index 7 gives 7 % 5 = 2 and XORs
            // with 0x10. Since XOR is its own inverse, passing the result through decode again
            // restores the input.
            chars[key] = (char) (chars[key] ^ (key % 5 == 0 ? 0x58 : key % 5 == 1 ? 0x59 : key % 5 == 2 ? 0x10 : key % 5 == 3 ? 0x73 : 0x2a));
        }
        // Interned, so equal results share one pooled String instance.
        return (new String(chars)).intern();
    }

    public CoreAssetConfiguration2(final ConfigContext parent) {
        // Every numeric field, including the mode, starts at -1, and the name defaults to
        // strings[0x02].
        this(parent, -1, -1, -1, strings[0x02], -1, -1, -1);
    }

    public CoreAssetConfiguration2(final ConfigContext parent, final int mode, final int key,
                                  final int secondaryKey, final String name, final int identifier,
                                  final int size, final int alarmCount) {
        super(parent, mode, 0x0e);
        capacity = key;
        ordinal = secondaryKey;
        this.name = name;
        minVersion = identifier;
        maxVersion = size;
        revision = alarmCount;
        // The numbers are only initial capacities; both lists start empty.
        featureList = new ArrayList<Integer>(0x14);
        idList = new ArrayList<Integer>(0x0a);
    }

    /**
     * Copies the scalar values through the CellConfiguration getters but gives no parent context.
     * The feature and id lists start empty, so hasItem on the copy returns false until features
     * are added.
     */
    private CoreAssetConfiguration2(final CellConfiguration child) {
        this(null, child.getMode(), child.getKey(), child.getSecondaryKey(), child.getGroupName(),
                child.getIdentifier(), child.getSize(), child.getAlarmCount());
        setEditable(true);
        sites = new ArrayList<CellConfiguration2>();
    }

    /**
     * The mode argument goes to setOrdinal, so it becomes the secondary key, while the base mode
     * stays -1 from the delegated constructor.
     */
    public CoreAssetConfiguration2(final String name, final int mode) {
        this((ConfigContext)null);
        log = Logger.getLogger(getClass());// NOPMD
        this.setGroupName(name);
        this.setOrdinal(mode);
        this.sites = new ArrayList<CellConfiguration2>();
        this.setEditable(true);
    }

    @Override
    protected final Node toNode(final Document parent) {
        // Parameters are appended in a fixed order: mode, key, secondary key and name, then the
        // three version codes turned into tags by tagNameFor.
        final Element rltUnitsGroupNode = parent.createElement(strings[0x22]);
        rltUnitsGroupNode
                .appendChild(createParameterElement(parent, strings[0x1d], getMode()));
        rltUnitsGroupNode
                .appendChild(createParameterElement(parent, strings[0x1f], getKey()));
        rltUnitsGroupNode.appendChild(createParameterElement(parent, strings[0x1a],
                getSecondaryKey()));
        rltUnitsGroupNode.appendChild(createParameterElement(parent, strings[0x1c],
                getGroupName()));
        rltUnitsGroupNode.appendChild(createParameterElement(parent, strings[0x1b],
                tagNameFor(maxVersion)));
        rltUnitsGroupNode.appendChild(createParameterElement(parent, strings[0x23],
                tagNameFor(minVersion)));
        rltUnitsGroupNode.appendChild(createParameterElement(parent, strings[0x21],
                tagNameFor(revision)));

        // Items
        final Element items = parent.createElement(strings[0x19]);
        // Only feature numbers 45 and 44 are written, 45 first; other features are not serialized,
        // and the items element is appended even when it is empty.
        if (hasItem(45)) {
            items.appendChild(parent.createElement(strings[0x1e]));
        }
        if (hasItem(44)) {
            items.appendChild(parent.createElement(strings[0x20]));
        }
        rltUnitsGroupNode.appendChild(items);
        return rltUnitsGroupNode;
    }

    /**
     * Maps eleven known codes to table entries; any other value, including the default -1, returns
     * strings[0x0a]. For example, tagNameFor(57) returns strings[0x04].
     */
    protected static final String tagNameFor(final int version) {
        switch (version) {
            case 27:
                return strings[0x0c];
            case 28:
                return strings[0x06];
            case 44:
                return strings[0x08];
            case 45:
                return strings[0x0f];
            case 52:
                return strings[0x0b];
            case 53:
                return strings[0x0e];
            case 54:
                return strings[0x0d];
            case 55:
                return strings[0x07];
            case 57:
                return strings[0x04];
            case 58:
                return strings[0x05];
            case 62:
                return strings[0x09];
            default:
                return strings[0x0a];
        }
    }

    protected final void setMinVersion(final int version) {
        minVersion = version;
    }

    protected final void setMaxVersion(final int version) {
        maxVersion = version;
    }

    protected final void addFeature(final int feature) {
        featureList.add(feature);
    }

    protected final void setOrdinal(final int ordinal) {
        this.ordinal = ordinal;
    }

    protected final void setCapacity(final int capacity) {
        this.capacity = capacity;
    }

    protected final void setRevision(final int version) {
        revision = version;
    }

    protected final void addId(final int id) {
        // Boxed so contains compares by value; calling addId(5) twice leaves a single 5.
        final Integer idObj = id;
        if (!idList.contains(idObj)) {
            idList.add(idObj);
        }
    }

    protected final void removeId(final int id) {
        // Integer.valueOf selects List.remove(Object), so removeId(2) removes the value 2 rather
        // than the element at index 2.
        idList.remove(Integer.valueOf(id));
    }

    @Override
    protected final void copyFrom(final ConfigurationSettings settings) {
        // Copies the scalar values and takes a new copy of the feature list, so later edits to
        // either object do not reach the other. Name, mode and ids are not copied.
        if (settings instanceof CoreAssetConfiguration2 && settings != null) {
            try {
                final CoreAssetConfiguration2 data = (CoreAssetConfiguration2)settings;
                setMinVersion(data.getIdentifier());
                setMaxVersion(data.getSize());
                setOrdinal(data.getSecondaryKey());
                setCapacity(data.getKey());
                featureList = new ArrayList<Integer>(data.featureList);
                setRevision(data.getAlarmCount());

                copy(data.getProperties());
            } catch (final Exception error) {
                // Setters that ran before the failure keep their new values, because the error is
                // only logged.
                log.error(error);
            }
        } else {
            log.error(strings[0x24] + settings);
        }
    }

    @Override
    public final void setGroupName(final String name) {
        this.name = name;
    }

    @Override
    public final int getKey() {
        return capacity;
    }

    @Override
    public final List<Integer> getIndices() {
        // Returns the live list, so changes a caller makes alter this object's ids.
        return idList;
    }

    @Override
    public final int getSecondaryKey() {
        return ordinal;
    }

    @Override
    public final String getGroupName() {
        return name;
    }

    @Override
    public void addRecord(final ConfigurationRequestListener listener) {
        // Starts the task and returns without waiting for it.
        if (isEnabled()) {
            throw new UnsupportedOperationException(strings[0x15]);
        }
        new ScenarioRequestTask(this, listener).start();
    }

    @Override
    public void removeRecord(final ConfigurationRequestListener listener) {
        if (isEnabled()) {
            throw new UnsupportedOperationException(strings[0x12]);
        }
        new ScenarioRequestWithFlagTask(this, listener).start();
    }

    @Override
    public final boolean hasItem(final int item) {
        // The int is boxed, and the list compares by equals.
        return featureList.contains(item);
    }

    @Override
    public final int getSize() {
        return maxVersion;
    }

    @Override
    public final int getIdentifier() {
        return minVersion;
    }

    @Override
    public final int getAlarmCount() {
        return revision;
    }

    @Override
    public CellConfiguration getParentGroup() {
        if (isEnabled()) {
            throw new UnsupportedOperationException(strings[0x14]);
        }
        // Each call builds a new object, so two calls return distinct copies.
        return new CoreAssetConfiguration2(this);
    }

    @Override
    public void setItems(final List<CellConfiguration2> items) {
        if (!isEnabled()) {
            throw new UnsupportedOperationException(strings[0x00]);
        }

        if (items == null) {
            log.error(strings[0x01]);
        } else {
            // Stores the caller's list itself, so the caller's later changes show up here; a null
            // argument is logged and the old list is kept.
            sites = items;
        }
    }

    @Override
    public void addItem(final CellConfiguration2 item) {
        if (!isEnabled()) {
            throw new UnsupportedOperationException(strings[0x18]);
        }

        if (item == null) {
            log.error(strings[0x17]);
        } else {
            sites.add(item);
        }
    }

    @Override
    public void removeItem(final CellConfiguration2 item) {
        if (!isEnabled()) {
            throw new UnsupportedOperationException(strings[0x03]);
        }

        // Removal uses equals; an item not in the list leaves it unchanged.
        sites.remove(item);
    }

    @Override
    public void removeItemAt(final int index) {
        if (!isEnabled()) {
            throw new UnsupportedOperationException(strings[0x16]);
        }
        // The index is resolved through getItemAt, which reads the site rather than the local
        // sites list.
        removeItem(getItemAt(index));
    }

    @Override
    public CellConfiguration2 getItemAt(final int index) {
        // Returns the cell only if its child for this mode is this same instance (identity, not
        // equals); otherwise returns null.
        final CellConfiguration2 site = source.getSite().getCellConfiguration(index);
        if (site.getChild(getMode()) == this) {
            return site;
        } else {
            return null;
        }
    }

    @Override
    public List<CellConfiguration2> getAllItems() {
        // Builds a new list on each call, so a caller editing it does not change the site.
        final List<CellConfiguration2> groups = new ArrayList<CellConfiguration2>();
        for (final CellConfiguration2 site : source.getSite().getCellConfigurations()) {
            if (site.getChild(getMode()) == this) {
                groups.add(site);
            }
        }
        return groups;
    }

    @Override
    public void setSetting(final CoreAssetConfig setting) {
        if (!isEnabled()) {
            throw new UnsupportedOperationException(strings[0x10]);
        }

        if (setting == null) {
            log.error(strings[0x11]);
        } else {
            owner = setting;
        }
    }

    @Override
    public CoreAssetConfig getSetting() {
        if (!isEnabled()) {
            // While not enabled, the owner is looked up by getKey() on the site, and the stored
            // owner field is ignored.
            return source.getSite().getCoreAssetConfig(getKey());
        }
        return owner;
    }

    @Override
    public void clear() {
        if (!isEnabled()) {
            throw new UnsupportedOperationException(strings[0x13]);
        }
        owner = null;
        // Empties the sites list in place, so a list handed in through setItems is emptied for its
        // caller too.
        sites.clear();
    }

    @Override
    public Object getHandle() {
        return getParentGroup();
    }
}
