package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.message.CoreAssetCodeMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetRequestMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * A cell of the site as the BTS reported it: its values are the parameters of the cell's element
 * in the reply; it is served by one unit and belongs to cell groups.
 */
public class Cell extends BaseConfiguration implements CellConfiguration2 {

	static final String ID = "id";
	static final String NAME = "name";
	static final String UNIT = "unit";
	static final String STATE = "state";

	final Logger log = Logger.getLogger(getClass());

	private final List<CoreAssetConfig> nodes = new Vector<CoreAssetConfig>();
	private final List<CellConfiguration> children = new Vector<CellConfiguration>();
	private BtsConfiguration siteInfo;
	private int selected = -1;
	long timeout = 60000;

	public Cell(SiteController controller, Map<String, String> values) {
		super(controller, 0, 0);
		parameters.putAll(values);
		setTypeId(getRank());
	}

	public Object getHandle() {
		return this;
	}

	void configure(ConfigurationSettings basis) {
		replaceAll(basis.getProperties());
	}

	protected Node createNode(Document doc) {
		return doc.createElement(SiteConfiguration.CELL);
	}

	private int number(String key) {
		String value = getProperty(key);
		return value == null || value.length() == 0 ? -1 : Integer.parseInt(value);
	}

	/**
	 * Gets the index of the unit that serves the cell.
	 */
	int getUnitIndex() {
		return number(UNIT);
	}

	public List<Integer> getIds() {
		List<Integer> ids = new ArrayList<Integer>();
		ids.add(Integer.valueOf(getUnitIndex()));
		return ids;
	}

	public List<Integer> getActiveIds() {
		List<Integer> ids = new ArrayList<Integer>();
		for (CellConfiguration group : children) {
			ids.add(Integer.valueOf(group.getIdentifier()));
		}
		return ids;
	}

	public List<CoreAssetConfig> getNodes() {
		List<CoreAssetConfig> output = new ArrayList<CoreAssetConfig>();
		CoreAssetConfig unit = siteInfo == null ? null : siteInfo.getSetting(getUnitIndex());
		if (unit != null) {
			output.add(unit);
		}
		output.addAll(nodes);
		return output;
	}

	/**
	 * Asks the BTS to put the cell into the given state; the listener hears the outcome.
	 */
	public void applyState(ConfigurationListener2 listener, int id) {
		new StateTask(listener, id, ConfigurationSettings.codeTwelve).start();
	}

	/**
	 * Asks the BTS to take the cell back from the given state; the listener hears the outcome.
	 */
	public void revertState(ConfigurationListener2 listener, int id) {
		new StateTask(listener, id, ConfigurationSettings.codeThirteen).start();
	}

	public int getMinValue() {
		return number("min");
	}

	public int getMaxValue() {
		return number("max");
	}

	public int getCount() {
		return number(STATE);
	}

	public int getOffset() {
		return number("offset");
	}

	public int getLimit() {
		return number("limit");
	}

	public int getStep() {
		return number("step");
	}

	public String getKind() {
		return getProperty(NAME);
	}

	public BtsConfiguration getSiteInfo() {
		return siteInfo;
	}

	public void setSiteInfo(BtsConfiguration siteInfo) {
		this.siteInfo = siteInfo;
	}

	public int[] getValues() {
		int[] values = new int[children.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = children.get(i).getIdentifier();
		}
		return values;
	}

	public CellConfiguration2 getNext() {
		if (siteInfo == null) {
			return null;
		}
		List<CellConfiguration2> items = siteInfo.getItems();
		int index = items.indexOf(this);
		return index >= 0 && index + 1 < items.size() ? items.get(index + 1) : null;
	}

	public CellGroupConfiguration getOwner() {
		return null;
	}

	public void addNode(CoreAssetConfig entry) {
		nodes.add(entry);
		setRange(entry.getIndex(), 10);
	}

	public void removeNode(CoreAssetConfig entry) {
		nodes.remove(entry);
		connect();
	}

	public void setPriority(int value) {
		removeNode(getNode(value));
	}

	public CoreAssetConfig getNode(int position) {
		for (CoreAssetConfig node : getNodes()) {
			if (node.getIndex() == position) {
				return node;
			}
		}
		return null;
	}

	public CoreAssetConfig getNodeByName(String name) {
		for (CoreAssetConfig node : getNodes()) {
			if (name.equals(node.getLabel())) {
				return node;
			}
		}
		return null;
	}

	public List<CoreAssetConfig> getAllNodes() {
		return getNodes();
	}

	public void addChild(CellConfiguration entry) {
		children.add(entry);
		setRange(entry.getIdentifier(), 14);
	}

	public void removeChild(CellConfiguration entry) {
		children.remove(entry);
		connect();
	}

	public void setSize(int capacity) {
		removeChild(getChild(capacity));
	}

	public CellConfiguration getChild(int position) {
		for (CellConfiguration group : children) {
			if (group.getIdentifier() == position) {
				return group;
			}
		}
		return null;
	}

	public List<CellConfiguration> getChildren() {
		return new ArrayList<CellConfiguration>(children);
	}

	public void selectChild(int value) {
		this.selected = value;
		connect();
	}

	public void unselectAll() {
		this.selected = -1;
		connect();
	}

	/**
	 * Gets the group selected last, -1 when none.
	 */
	int getSelected() {
		return selected;
	}

	public void setRank(int rank) {
		parameters.put(ID, Integer.toString(rank));
		setTypeId(rank);
		connect();
	}

	public int getRank() {
		return number(ID);
	}

	public String toString() {
		return getKind();
	}

	/**
	 * Sends the cell's state request and tells the listener: confirmation, then success or the error.
	 */
	class StateTask extends BackgroundTask {

		final ConfigurationListener2 listener;
		final int state;
		final int mode;

		StateTask(ConfigurationListener2 listener, int state, int mode) {
			this.listener = listener;
			this.state = state;
			this.mode = mode;
		}

		@Override
		protected Object execute() {
			int scenarioId = btsConnection.createScenario();
			btsConnection.sendToBTS(new CoreAssetRequestMessage(scenarioId, getName(), state, mode));
			BtsMessage response = btsConnection.receiveFromBTS(scenarioId, timeout);
			if (response instanceof ErrorResponse && !response.isError()) {
				listener.onConfirmed();
				response = btsConnection.receiveFromBTS(scenarioId, timeout);
			}
			btsConnection.deleteScenario(scenarioId);
			if (response instanceof CoreAssetCodeMessage) {
				int code = ((CoreAssetCodeMessage) response).getCode();
				if (code == 36) {
					return Boolean.TRUE;
				}
				listener.onError(code);
			} else if (response instanceof ErrorResponse) {
				listener.onRejected(((ErrorResponse) response).getReasonCode());
			} else if (response instanceof RejectMessage) {
				listener.onRejected(ConfigurationListener2.ERROR_REJECTED);
			} else if (response == null) {
				listener.onError(ConfigurationListener2.ERROR_NO_RESPONSE);
			} else {
				listener.onError(28);
			}
			return Boolean.FALSE;
		}

		@Override
		protected void finished() {
			try {
				if (Boolean.TRUE.equals(get())) {
					if (mode == ConfigurationSettings.codeTwelve) {
						Cell.this.parameters.put(STATE, Integer.toString(state));
					} else {
						Cell.this.parameters.remove(STATE);
					}
					connect();
					listener.onSuccess();
				}
			} catch (Exception ex) {
				log.error(ex);
				listener.onError(30);
			}
		}
	}
}
