package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.LicenceRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.bts.rp.master.snapshot.saving.FileSaver;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingContext;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingEntry;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.FileTools;
import com.nokia.em.poseidon.services.snapshot.model.SnapshotLevel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class LicenceFetchScenario implements Scenario, SnapshotSavable {

	BtsConnection connection;
	LicenceListener listener;

	String licenceId;
	long licenceTime;

	boolean started = false;
	String fileName = "";
	private static final String spareText;
	private static final String spareMessage;
	private static final int saveTimeout = 10000;
	protected static final long receiveTimeout = 120000L; // timeout in msecs
	int scenarioId;
	Logger logger;
	BtsMessage.Destination originType = BtsMessage.Destination.BTS;

	public static boolean continueOnError = false;
	private static final String[] strings;
	static {
		String[] texts = new String[13];
		String first = null;
		String second = null;
		int slot = 0;
		String source = "";
		int step = 12;
		decode: for (;;) {
			char[] chars = source.toCharArray();
			int pos = 0;
			// every character is XOR-ed with a rotating five-value key
			if (chars.length > 0)
			do {
				int key;
				switch (pos % 5) {
					case 0:
						key = 74;
						break;
					case 1:
						key = 57;
						break;
					case 2:
						key = 84;
						break;
					case 3:
						key = 116;
						break;
					default:
						key = 126;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			String text = new String(chars).intern();
			switch (step) {
				case 0:
					texts[slot] = text;
					slot = 2;
					source = "&P7\u0011\u0010)\\'"; // licences
					step = 1;
					break;
				case 1:
					texts[slot] = text;
					slot = 3;
					source = "";
					step = 2;
					break;
				case 2:
					texts[slot] = text;
					slot = 4;
					source = ".\\2\u0015\u000b&M\u0018\u001d\u001d/W7\u0011\rdA9\u0018"; // defaultLicences.xml
					step = 3;
					break;
				case 3:
					texts[slot] = text;
					slot = 5;
					source = "";
					step = 4;
					break;
				case 4:
					texts[slot] = text;
					slot = 6;
					source = "";
					step = 5;
					break;
				case 5:
					texts[slot] = text;
					slot = 7;
					source = "";
					step = 6;
					break;
				case 6:
					texts[slot] = text;
					slot = 8;
					source = "dA9\u0018"; // .xml
					step = 7;
					break;
				case 7:
					texts[slot] = text;
					slot = 9;
					source = "eU=\u0017\u001b$Z1\u0007Q"; // /licences/
					step = 8;
					break;
				case 8:
					texts[slot] = text;
					slot = 10;
					source = "";
					step = 9;
					break;
				case 9:
					texts[slot] = text;
					slot = 11;
					source = "";
					step = 10;
					break;
				case 10:
					texts[slot] = text;
					slot = 12;
					source = "\u0006P7\u0011\u0010)\\'"; // Licences
					step = 11;
					break;
				case 11:
					texts[slot] = text;
					break decode;
				case 12:
					first = text;
					source = "";
					step = 13;
					break;
				case 13:
					second = text;
					source = "";
					step = -1;
					break;
				default:
					texts[slot] = text;
					slot = 1;
					source = "";
					step = 0;
			}
		}
		spareText = first;
		spareMessage = second;
		strings = texts;
	}

	public LicenceFetchScenario(BtsConnection connection, LicenceListener listener, String id, long time) {
		boolean toggleRequested = (continueOnError);
		
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.listener = listener;
		this.licenceId = id;
		this.licenceTime = time;
		
		if (toggleRequested) {
			boolean current = CoreAssetFactory.toggle;
			CoreAssetFactory.toggle = !current;
		}
		
	}
	
	public LicenceFetchScenario(BtsConnection connection, LicenceListener listener, String id, long time, BtsMessage.Destination originType) {
		this(connection, listener, id, time);
		this.originType = originType;
	}

	final void loadFromFile() {
		String filePath = CoreAssetFactory.getServerUrl().getFile() + CoreAssetFactory.DEFAULT_KEY
				+ strings[9] + CoreAssetFactory.DEFAULT_KEY
				+ strings[12] + strings[8];
		Element element = FileTools.readElement(filePath);

		if (element == null) {
			logger.error(strings[10]);
			try {
				BackgroundTask.sleep(200L);
			} catch (Exception ignored) {
			}
			listener.notifyCode(10);
		} else {
			try {
				LicenceRequestMessage msg = new LicenceRequestMessage(0, element);
				LicenceBatch[] licences = msg.getLicenceEntries();
				listener.notifyLicences(licences);
			} catch (Exception e) {
				logger.error(strings[11], e);
				try {
					Thread.sleep(200L);
				} catch (Exception ignored) {
				}
				listener.notifyCode(10);
				return;
			}
		}
	}

	@Override
	public void start() {
		
		if (started) {			
			throw new IllegalStateException(strings[0]);			
		}
		
		CoreAssetFactory.removeSnapshotHandler(this);
		started = true;
		new FetchTask(this).start();
	}

	@Override
	public boolean stop() {
		listener = new NoOpListener(this);
		if (connection!=null) {
			logger.debug(strings[7]);
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	public Collection getSavingTasks(SnapshotLevel snapshotLevel) {
		List<String> taskTypes = new ArrayList<String>();

		taskTypes.add(strings[6]);

		return taskTypes;
	}

	public boolean isLocalisationRequired() {
		return true;
	}

	public void save(final String url, SnapshotLevel level, final SnapshotManager manager) {

		new BackgroundTask() {

			protected Object execute() {
				saveSnapshot(url, manager);
				return null;
			}
		}.start();
	}

	/**
	 * This method saves the snapshot
	 * 
	 * @param url
	 *            the URL to save snapshot to
	 * @param manager
	 *            the manager of the procedure
	 */
	private void saveSnapshot(String url, SnapshotManager manager) {
		manager.begin(strings[1], 7, saveTimeout, isLocalisationRequired());

		FileSaver saver = new FileSaver(strings[2],
				isLocalisationRequired());
		SavingContext context = new SavingContext(logger, strings[3]);

		saver.save(url, manager, context, new SavingEntry(strings[5],
				strings[4], getFileName()));

		// Register this scenario with the manager
		manager.register(this);
	}

	public void cancel(SnapshotManager manager) {
		manager.unregister(this);
	}

	public int getSavingPriority() {
		return 2;
	}

	@Override
	public void stopProcess(int cause) {
	}

	public BtsMessage.Destination getOriginType() {
		return originType;
	}

	public void setOriginType(BtsMessage.Destination originType) {
		this.originType = originType;
	}

	public String getFileName() {
		return fileName;
	}

}
