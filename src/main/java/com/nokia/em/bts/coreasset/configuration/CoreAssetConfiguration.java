/*
 * Holds one site profile: an id, a name, four integer codes, a rate, a level, an array of slot
 * numbers, and lists of related node ids and cell ids. A profile built around a SiteController is
 * a read-only view: node and cell lookups resolve the stored ids against source.getSite(), while
 * applyState and revertState hand the work to background tasks. getNext yields an editable copy,
 * whose own nodes and cells lists are filled through addNode and addChild and trimmed through
 * removeNode and removeChild. Each of these mutators throws UnsupportedOperationException in the
 * wrong mode. createNode writes the profile as an XML element, and the id lists are guarded by
 * locking on the list objects themselves.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CoreAssetConfiguration extends BaseConfiguration implements CellConfiguration2 {

    /**
     * Text constants for subclasses; each is filled once in the static initializer through decode.
     */
    protected static final String TEXT_ALPHA;
    protected static final String TEXT_BETA;
    protected static final String TEXT_GAMMA;
    protected static final String TEXT_DELTA;
    protected static final String TEXT_EPSILON;
    protected static final String TEXT_ZETA;
    protected static final String TEXT_ETA;
    protected static final String TEXT_THETA;
    protected static final String TEXT_IOTA;
    protected static final String TEXT_KAPPA;
    protected static final String TEXT_LAMBDA;
    protected static final String TEXT_MU;
    protected static final String TEXT_NU;
    protected static final String TEXT_XI;
    protected static final String TEXT_OMICRON;
    protected static final String TEXT_PI;
    protected static final String TEXT_RHO;
    protected static final String TEXT_SIGMA;
    protected static final String TEXT_TAU;
    protected static final String TEXT_UPSILON;
    protected static final String TEXT_PHI;

    /** Logger instance. */
    Logger logger;

    /**
     * List of object indexes
     */
    private List<Integer> nodeIds;
    /**
     * Ids of related cells; like nodeIds it starts as a Vector and is locked on itself whenever it
     * is walked or copied.
     */
    private List<Integer> cellIds;

    /**
     * Nodes associated with this profile
     */
    private List<CoreAssetConfig> nodes;

    /**
     * Cells associated with this profile
     */
    private List<CellConfiguration> cells;

    /**
     * Site associated with this profile
     */
    private BtsConfiguration site;

    /**
     * Identifier of this profile
     */
    private int id;

    /**
     * Returned by getKind and written as a parameter by createNode.
     */
    private String name;

    /**
     * Integer codes exposed under other names: typeCode through getMaxValue, moduleType through
     * getMinValue, state through getCount; createNode renders each of them as text with
     * describeCode2.
     */
    private int typeCode;
    private int moduleType;
    private int state;

    /**
     * Returned by getOffset and also rendered through describeCode2 when the profile is written to
     * XML.
     */
    private int mode;
    
    /**
     * Returned by getLimit; selectChild overwrites it, and toString prints it after the id.
     */
    private int rate;
    
    /**
     * Returned by getStep and written unchanged as a parameter by createNode.
     */
    private int level;


    /**
     * Slot numbers; an empty array after the main constructor, so createNode emits an empty slot
     * container until setSlots runs. getValues hands out this same array reference.
     */
    private int[] slots;

    /**
     * Owning group returned by getOwner; it changes only through setRadio, for example when an
     * editable copy takes its source's owner.
     */
    private CellGroupConfiguration radio;

    /**
     * Table of 49 texts addressed by fixed positions across the class: log lines, exception
     * messages, XML tag names and the labels returned by describeCode2.
     */
    private static final String[] messages;

    static {
        // The order of these assignments does not matter, because each constant depends only on
        // its own argument.
        TEXT_BETA = decode("");
        TEXT_DELTA = decode("");
        TEXT_THETA = decode("");
        TEXT_TAU = decode("");
        TEXT_ALPHA = decode("");
        TEXT_KAPPA = decode("");
        TEXT_PI = decode("");
        TEXT_SIGMA = decode("");
        TEXT_XI = decode("");
        TEXT_UPSILON = decode("");
        TEXT_ZETA = decode("");
        TEXT_IOTA = decode("");
        TEXT_GAMMA = decode("");
        TEXT_RHO = decode("");
        TEXT_MU = decode("");
        TEXT_LAMBDA = decode("");
        TEXT_EPSILON = decode("");
        TEXT_OMICRON = decode("");
        TEXT_ETA = decode("");
        TEXT_PHI = decode("");
        TEXT_NU = decode("");

        // Every entry is filled the same way; the size must cover the highest index the class
        // reads, which is 48.
        String[] texts = new String[49];
        for (int index = 0; index < texts.length; index++) {
            texts[index] = decode("");
        }
        messages = texts;
    }

    /**
     * Decodes a stored text by XOR-ing each character with a repeating five-value key.
     */
    private static String decode(String encoded) {
        // The key cycles with the character position, so position 5 reuses the key of position 0.
        // Because XOR with the same key restores the input, the same routine turns plain text into
        // stored text and back.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 21;
                break;
            case 1:
                key = 94;
                break;
            case 2:
                key = 120;
                break;
            case 3:
                key = 57;
                break;
            default:
                key = 125;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    public CoreAssetConfiguration(SiteController value) {
        // Every numeric field starts at -1 and the name at a fixed message text; the id stays -1
        // until setId or setRank changes it.
        this(value, -1, -1, -1, -1, messages[5], -1, -1);
    }

    public CoreAssetConfiguration(SiteController value, int pagesize, int cardtype, int modcode, int modmode, String head, int seqnum, int dbmval) {
        // The id is passed to the base constructor together with the fixed value 5.
        super(value, pagesize, 5);
        // State is reset to -1 here and is never taken from a parameter in this constructor.
        setTypeId(-1);
        setState(-1);

        this.id = pagesize;

        this.logger = Logger.getLogger(this.getClass());
        this.moduleType = cardtype;
        this.typeCode = modcode;
        this.mode = modmode;
        // Both id lists start empty, while nodes and cells stay null; only the editable
        // constructors create those two lists.
        this.nodeIds = new Vector<Integer>();
        this.cellIds = new Vector<Integer>();
        this.name = head;
        this.rate = seqnum;
        this.level = dbmval;
        this.slots = new int[0];
    }

    /**
     * Creates an editable copy of the given configuration.
     *
     * @param other
     *            configuration to copy
     */
    private CoreAssetConfiguration(CellConfiguration2 other) {
        // The arguments mirror the getters: getRank becomes the id, getMinValue the module type,
        // getMaxValue the type code, getOffset the mode, getKind the name, getLimit the rate and
        // getStep the level. No site controller is passed to the copy.
        this(null, other.getRank(), other.getMinValue(), other.getMaxValue(), other.getOffset(), other.getKind(), 
                other.getLimit(), other.getStep());
        setSlots(other.getValues());
        setRadio(other.getOwner());
        // Replaces the name taken from getKind with the value of getProperties.
        setName(other.getProperties());
        // State is copied after the chained constructor has reset it to -1.
        setState(other.getCount());

        // The copy starts with empty node and cell lists, and its id lists are not copied from the
        // source.
        this.cells = new ArrayList<CellConfiguration>();
        this.nodes = new ArrayList<CoreAssetConfig>();
        setEditable(true);
    }

    /**
     * Creates a new editable configuration without a source.
     *
     * @param pagesize identifier
     */
    public CoreAssetConfiguration(int pagesize) {
        // Chains through the controller constructor, so every field except the id keeps its -1 or
        // empty default.
        this((SiteController) null);
        this.id = pagesize;

        this.cells = new ArrayList<CellConfiguration>();
        this.nodes = new ArrayList<CoreAssetConfig>();
        setEditable(true);
    }

    @Override
    protected final Node createNode(Document fileName) {
        Element carcassElement = fileName.createElement(messages[37]);

        carcassElement.appendChild(createParameterElement(fileName, messages[40], this.getRank()));
        carcassElement.appendChild(createParameterElement(fileName, messages[42], describeCode2(moduleType)));
        carcassElement.appendChild(createParameterElement(fileName, messages[36], describeCode2(state)));
        carcassElement.appendChild(createParameterElement(fileName, messages[39], describeCode2(typeCode)));
        carcassElement.appendChild(createParameterElement(fileName, messages[33], describeCode2(mode)));
        carcassElement.appendChild(createParameterElement(fileName, messages[35], getKind()));
        carcassElement.appendChild(createParameterElement(fileName, messages[32], getLimit()));
        carcassElement.appendChild(createParameterElement(fileName, messages[38], getStep()));

        Element jumperElement = fileName.createElement(messages[41]);
        carcassElement.appendChild(jumperElement);
        for (int ivar = 0; ivar < slots.length; ivar++) {
            Element slotElement = fileName.createElement(messages[34]);
            jumperElement.appendChild(slotElement).appendChild(fileName.createTextNode(Integer.toString(slots[ivar])));
        }

        return carcassElement;
    }

    protected final void setRadio(CellGroupConfiguration wire) {
        this.radio = wire;
    }

    /**
     * Maps twelve known codes to message texts; any other code, including the default -1, falls
     * back to messages[22].
     */
    protected final static String describeCode2(int loc) {
        switch (loc) {
        case 27:
            return messages[16];
        case 28:
            return messages[26];
        case 46:
            return messages[18];
        case 47:
            return messages[20];
        case 48:
            return messages[17];
        case 52:
            return messages[23];
        case 53:
            return messages[27];
        case 54:
            return messages[19];
        case 55:
            return messages[24];
        case 57:
            return messages[21];
        case 58:
            return messages[25];
        case 62:
            return messages[15];
        }
        return messages[22];
    }

    /**
     * Sets the type code.
     *
     * @param code type code
     */
    protected final void setTypeCode(int code) {
        // Read back through getMaxValue.
        this.typeCode = code;
    }

    /**
     * Sets the module type.
     *
     * @param pagesize module type
     */
    protected final void setModuleType(int pagesize) {
        // Read back through getMinValue.
        this.moduleType = pagesize;
    }

    /**
     * Sets the state.
     *
     * @param loc state
     */
    protected final void setState(int loc) {
        this.state = loc;
    }

    /**
     * Sets the mode.
     *
     * @param pagesize mode
     */
    protected final void setMode3(int pagesize) {
        // Read back through getOffset.
        this.mode = pagesize;
    }

    /**
     * Changes list of related nodes.
     *
     * @param comparators list of related nodes
     */
    protected final void setNodeIds(List<Integer> comparators) {
        // Replaces the list reference itself, so later locking and iteration use the caller's
        // list.
        this.nodeIds = comparators;
    }

    /**
     * Sets human-readable description of this configuration.
     *
     * @param head description of this profile
     */
    protected final void setName(String head) {
        this.name = head;
    }

    /**
     * Sets the rate.
     *
     * @param seqnum rate
     */
    protected final void setRate(int seqnum) {
        this.rate = seqnum;
    }

    /**
     * Changes identifier.
     *
     * @param pagesize identifier
     */
    protected final void setId(int pagesize) {
        this.id = pagesize;
    }

    /**
     * Sets the level.
     *
     * @param dbmval level
     */
    protected final void setLevel3(int dbmval) {
        this.level = dbmval;
    }

    /**
     * Stores list of selected slots.
     *
     * @param backstopList list of slots
     */
    protected final void setSlots(int[] backstopList) {
        // Keeps the caller's array rather than a copy, so later changes to it show up in getValues
        // and createNode.
        this.slots = backstopList;
    }

    /**
     * Waits until the hardware model of the source is ready, or the thread is interrupted.
     */
    final void waitForHardware() {
        // Polls the source every 100 ms with no upper bound, so it returns only once the hardware
        // model is ready or the thread is interrupted.
        logger.debug(messages[3]);
        while (!source.isHWModelReady()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                logger.debug(messages[4], e);
                // Restores the interrupt flag that sleep cleared, so callers can still see the
                // interruption.
                Thread.currentThread().interrupt();
                return;
            }
        }
        logger.debug(messages[2]);
    }

    @Override
    public final CellGroupConfiguration getOwner() {
        return radio;
    }

    @Override
    public final int getMinValue() {
        return moduleType;
    }

    @Override
    public final int getMaxValue() {
        return typeCode;
    }

    @Override
    public final int getCount() {
        return state;
    }

    @Override
    public final int getOffset() {
        return mode;
    }

    /**
     * Adds a node id to the editable profile.
     *
     * @param wnr node id added
     */
    protected final void addNodeId(int wnr) {
        // Duplicates are ignored, so an id added this way appears at most once.
        Integer wnr2 = Integer.valueOf(wnr);
        if (!nodeIds.contains(wnr2)) {
            nodeIds.add(wnr2);
        }
    }

    /**
     * Adds a cell id to the editable profile.
     *
     * @param wnr cell id added
     */
    protected final void addCellId(int wnr) {
        // Duplicates are ignored, so an id added this way appears at most once.
        Integer wnr2 = Integer.valueOf(wnr);
        if (!cellIds.contains(wnr2)) {
            cellIds.add(wnr2);
        }
    }
    
    /**
     * Removes a cell id from the editable profile.
     *
     * @param wnr cell id removed
     */
    protected final void removeCellId(int wnr) {
		if (cellIds != null) {
			synchronized(cellIds) {
				// Compares the string form of each stored Integer, parsed back to an int, and
				// removes matches in place while walking the list under its lock.
				for (int ivar = 0; ivar < cellIds.size(); ivar++) {
					if (Integer.parseInt(cellIds.get(ivar).toString()) == wnr) {
						cellIds.remove(ivar);
					}
				}
			}
		}
	}

    /**
     * Removes a node id from the editable profile.
     *
     * @param wnr node id removed
     */
    protected final void removeNodeId(int wnr) {
		if (nodeIds != null) {
			synchronized(nodeIds) {
				// Same comparison as removeCellId, applied to the node id list.
				for (int ivar = 0; ivar < nodeIds.size(); ivar++) {
					if (Integer.parseInt(nodeIds.get(ivar).toString()) == wnr) {
						nodeIds.remove(ivar);
					}
				}
			}
		}
	}

    @Override
    public void applyState(ConfigurationRequestListener hound, int codepage) {
        // Only allowed on a non-editable profile; the listener and codepage go to a
        // BackgroundTask, and this method returns as soon as the task starts.
        if (isEnabled()) {
            throw new UnsupportedOperationException(messages[1]);
        }
        BackgroundTask thread = new CoreAssetConfiguration$ApplyStateTask(this, hound, codepage);
        thread.start();
    }

    @Override
    public void revertState(ConfigurationRequestListener hound, int codepage) {
        // Same mode rule as applyState, with a revert task in place of the apply task.
        if (isEnabled()) {
			throw new UnsupportedOperationException(messages[47]);
        }
        BackgroundTask thread = new CoreAssetConfiguration$RevertStateTask(this, hound, codepage);
        thread.start();
    }

    @Override
    protected final void copyFrom(ConfigurationSettings kitchen) {
        // Copies every field except the id, owner and id lists from another
        // CoreAssetConfiguration; any other type, or null, is only logged. An exception is logged
        // and leaves the fields assigned before it changed.
        if (kitchen instanceof CoreAssetConfiguration && kitchen != null) {
            try {
                CoreAssetConfiguration refPage = (CoreAssetConfiguration) kitchen;
                setTypeCode(refPage.getMaxValue());
                setState(refPage.getCount());
                setMode3(refPage.getOffset());
                setModuleType(refPage.getMinValue());
                setName(refPage.getKind());
                setRate(refPage.getLimit());
                setLevel3(refPage.getStep());
                setSlots(refPage.getValues());
                // Overwrites the name set from getKind two lines earlier with the value of
                // getProperties.
                setName(refPage.getProperties());
            } catch (Exception e) {
                logger.error(e);
            }
        } else {
            logger.error(messages[46]  + kitchen);
        }
    }

    @Override
    public final List<Integer> getActiveIds() {
        // Returns a snapshot taken under the list's lock, so callers can iterate without holding
        // it and later changes do not show in the result.
        synchronized(cellIds) {
            return new ArrayList(cellIds);
        }
    }

    @Override
    public final List<Integer> getIds() {
        // Snapshot of the node ids, taken under the same lock the mutators use.
        synchronized(nodeIds) {
            return new ArrayList(nodeIds);
        }
    }

    @Override
    public final int getLimit() {
        return rate;
    }

    @Override
    public final int getStep() {
        return level;
    }

    @Override
    public final String getKind() {
        return name;
    }

    @Override
    public final int[] getValues() {
        return slots;
    }

    @Override
    public final BtsConfiguration getSiteInfo() {
        // An editable profile answers with the site stored by setSiteInfo; otherwise the site is
        // read from the source controller each time.
        if (isEnabled()) {
            return site;
        } else {
            return source.getSite();
        }
    }

    @Override
    public final void setSiteInfo(BtsConfiguration b) {
        site = b;
    }

    @Override
    public final List<CoreAssetConfig> getNodes() {
        // Resolves each node id through the site's unit configuration, drops ids with no unit, and
        // sorts the result with CoreAssetComparator; the capacity of 20 is only a sizing hint.
        List<CoreAssetConfig> output = new ArrayList<CoreAssetConfig>(20);

        UnitConfiguration manager = getSiteInfo().getUnitConfig();
        synchronized(nodeIds) {
            for (int ivar = 0; ivar < nodeIds.size(); ivar++) {
                Integer wnr = nodeIds.get(ivar);
                CoreAssetConfig unit = manager.getUnit(wnr.intValue());
                if (unit != null) {
                    output.add(unit);
                }
            }
        }

        Collections.sort(output, CoreAssetComparator.getInstance());
        return output;
    }

    @Override
    public CellConfiguration2 getNext() {
        // Only a non-editable profile produces a copy; each call builds a new editable instance
        // through the private copy constructor.
        if (isEnabled()) {
            throw new UnsupportedOperationException(messages[48]);
        } else {
            return new CoreAssetConfiguration(this);
        }
    }

    /**
     * Adds a node to the current profile.
     *
     * @param node Node added to the profile
     */
    @Override
    public void addNode(CoreAssetConfig node) {
        // Requires editable mode. Appends even if the node is already listed, then calls setRange
        // with the node's slot id and the value 10.
        if (!isEnabled()) {
            throw new UnsupportedOperationException(messages[29]);
        }
        nodes.add(node);
        setRange(node.getSlotId(), 10);
    }

    @Override
    public void removeNode(CoreAssetConfig node) {
        if (!isEnabled()) {
            throw new UnsupportedOperationException(messages[0]);
        }
        // A null node is ignored; a real removal is followed by connect.
        if (node != null) {
            nodes.remove(node);
            connect();
        }
    }

    @Override
    public void setPriority(int priority) {
        if (!isEnabled()) {
            throw new UnsupportedOperationException(messages[31]);
        }

        // Treats the argument as a node id: it looks the node up through getNode and removes the
        // result, and nothing is removed when the id is not listed.
        removeNode(this.getNode(priority));
    }

    @Override
    public CoreAssetConfig getNode(int objectId) {
        // Returns a site setting only when the id is among nodeIds; the lookup goes to the source
        // site, not to the local nodes list.
        synchronized(nodeIds) {
            for (int ivar = 0; ivar < nodeIds.size(); ivar++) {
                if (nodeIds.get(ivar).intValue() == objectId) {
                    return source.getSite().getSetting(objectId);
                }
            }
        }
        return null;
    }

    @Override
    public CoreAssetConfig getNodeByName(String objectName) {
        String name;
        CoreAssetConfig node;
        BtsConfiguration mysite = source.getSite();
        // Matches the given text against each listed node's getAddress, skipping ids the site
        // cannot resolve; on a match the setting is fetched again from the site and returned.
        synchronized(nodeIds) {
            for (int ivar = 0; ivar < nodeIds.size(); ivar++) {
                node = mysite.getSetting(nodeIds.get(ivar).intValue());
                if (node == null) {
                    continue;
                }
                name = node.getAddress();
                if (name.equals(objectName)) {
                    return source.getSite().getSetting(nodeIds.get(ivar).intValue());
                }
            }
        }
        return null;
    }

    @Override
    public List<CoreAssetConfig> getAllNodes() {
        // Editable profiles return their own nodes list directly; otherwise a new list is built
        // from the site, and each id the site cannot resolve is logged with this profile's rank.
        if (isEnabled()) {
            return nodes;
        }

        List<CoreAssetConfig> output = new ArrayList<CoreAssetConfig>();
        BtsConfiguration mysite = source.getSite();
        synchronized(nodeIds) {
            for (int ivar = 0; ivar < nodeIds.size(); ivar++) {
                int objectId = nodeIds.get(ivar).intValue();
                CoreAssetConfig node = mysite.getSetting(objectId);
                if (node != null) {
                    output.add(node);
                } else {
                    logger.debug(messages[44]  + objectId + messages[43]  + this.getRank() + messages[45] );
                }
            }
        }
        return output;
    }

    @Override
    public void addChild(CellConfiguration kitchen) {
        // Requires editable mode; appends the cell, then calls setRange with its slot id and the
        // value 14.
        if (!isEnabled()) {
            throw new UnsupportedOperationException(messages[28]);
        }
        cells.add(kitchen);
        setRange(kitchen.getSlotId(), 14);
    }

    @Override
    public void removeChild(CellConfiguration kitchen) {
        // The mode check wraps the work here. A null cell is ignored, and a real removal is
        // followed by connect.
        if (isEnabled()) {
            if (kitchen != null) {
                cells.remove(kitchen);
                connect();
            }
        } else {
            throw new UnsupportedOperationException(messages[30]);
        }
    }

    @Override
    public void setSize(int pagesize) {
        if (!isEnabled()) {
            throw new UnsupportedOperationException(messages[13]);
        }

        // Treats the argument as a cell id and removes the matching cell, just as setPriority does
        // for nodes.
        this.removeChild(this.getChild(pagesize));
    }

    @Override
    public CellConfiguration getChild(int objectId) {
        // Returns the site's group for the id only when the id is in cellIds.
        synchronized(cellIds) {
            for (int ivar = 0; ivar < cellIds.size(); ivar++) {
                if (cellIds.get(ivar).intValue() == objectId) {
                    return source.getSite().getGroupAt(objectId);
                }
            }
        }
        return null;
    }

    @Override
    public List<CellConfiguration> getChildren() {
        // Same as getAllNodes but for cells: editable profiles return their own list, others
        // resolve cellIds against the site and log the ids it cannot resolve.
        if (isEnabled()) {
            return cells;
        }

        List<CellConfiguration> output = new ArrayList<CellConfiguration>();
        BtsConfiguration mysite = source.getSite();
        synchronized(cellIds) {
            for (int ivar = 0; ivar < cellIds.size(); ivar++) {
                int objectId = cellIds.get(ivar).intValue();
                CellConfiguration node = mysite.getGroupAt(objectId);
                if (node != null) {
                    output.add(node);
                } else {
                    logger.debug(messages[9]  + objectId + messages[8]  + this.getRank() + messages[10] );
                }
            }
        }
        return output;
    }

    @Override
    public void selectChild(int rank) {
        if (!isEnabled()) {
            throw new UnsupportedOperationException(messages[14]);
        }
        // Stores the rank as the rate, then calls connect.
        setRate(rank);
        connect();
    }

    @Override
    public void unselectAll() {
        if (!isEnabled()) {
            throw new UnsupportedOperationException(messages[12]);
        }

        // Each node and cell first drops this profile through removeItem; the lists are cleared
        // only after the loops finish, and the stored site is dropped last.
        for (int ivar = 0; ivar < nodes.size(); ivar++) {
            CoreAssetConfig c = nodes.get(ivar);
            c.removeItem(this);
        }
        nodes.clear();

        for (int ivar = 0; ivar < cells.size(); ivar++) {
            CellConfiguration p = cells.get(ivar);
            p.removeItem(this);
        }
        cells.clear();

        site = null;
    }

    @Override
    public void setRank(int pagesize) {
        if (!isEnabled()) {
            throw new UnsupportedOperationException(messages[11]);
        }

        // Changes the id, then calls connect.
        setId(pagesize);
        connect();
    }

    @Override
    public int getRank() {
        return id;
    }

    @Override
    public String toString() {

        // Example: id 4 and rate 2 give messages[7], 4, messages[6], 2.
        StringBuilder buf = new StringBuilder(messages[7]).append(id).append(messages[6]).append(rate).append("");
        return buf.toString();
    }

    @Override
    public Object getHandle() {
        // Delegates to getNext, so it throws on an editable profile and otherwise yields a new
        // editable copy on each call.
        return getNext();
    }

}
