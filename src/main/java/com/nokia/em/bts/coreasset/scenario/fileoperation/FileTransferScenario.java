package com.nokia.em.bts.coreasset.scenario.fileoperation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;
import java.util.zip.Checksum;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingContext;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingEntry;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.services.snapshot.model.SnapshotLevel;

/**
 * Scenario that transfers a local file to the BTS through the file transfer agent.
 */
public class FileTransferScenario implements Scenario {

	final Logger logger = Logger.getLogger(getClass());

	final BtsConnection connection;
	int priority;
	final FileOperationReportListener reporter;
	String filePath;
	boolean withChecksum;
	File savedFile;
	private String remoteDirectory;

	private String sourcePath;

	String fileName;

	private static final int SAVE_TIMEOUT = 10 * 1000;
	
	private static final long CHECKSUM_WRAP_LOW = Integer.MAX_VALUE + 1L;
	private static final long CHECKSUM_WRAP = 4294967296L;
	
	private static final long CHECKSUM_MODULUS = 4294967296L;
	
	/**
	 * @param connection
	 * @param reporter
	 * @param priority
	 * @param filePath
	 * @param withChecksum
	 */
	public FileTransferScenario(BtsConnection connection, FileOperationReportListener reporter,
			int priority, String filePath, Boolean withChecksum) {
		this( connection, reporter, priority, filePath, withChecksum, null, null, null, -1 );
	}

	/**
	 * 
	 * @param connection
	 * @param reporter
	 * @param priority
	 * @param filePath
	 * @param withChecksum
	 * @param nodeType   destination node type
	 */
	public FileTransferScenario(BtsConnection connection, FileOperationReportListener reporter,
			int priority, String filePath, Boolean withChecksum, Destination nodeType) {
		this( connection, reporter, priority, filePath, withChecksum, null, null, null, -1 );
		this.nodeType = nodeType;
	}
	
	/**
	 * @param connection
	 * @param reporter
	 * @param priority
	 * @param filePath
	 * @param withChecksum
	 * @param remoteDirectory
	 * @param sourcePath
	 * @param fileName
	 */
	public FileTransferScenario(BtsConnection connection,
			FileOperationReportListener reporter, int priority,
			String filePath, Boolean withChecksum, String remoteDirectory,
			String sourcePath, String fileName, long timeout) {
		this.connection = connection;
		this.priority = priority;
		this.reporter = reporter;
		this.filePath = filePath;
		this.withChecksum = withChecksum;

		if ( remoteDirectory!=null && sourcePath!=null && fileName!=null ) {
			this.sourcePath = sourcePath;
			this.remoteDirectory = remoteDirectory;
			this.fileName = fileName;
			// file transfer with saving to be initiated
			CoreAssetFactory.setSnapshotHandler( new FileSaver() );
		}
		this.timeout = timeout;
		
		if (CoreAssetFactory.toggle)
			instanceCount += 1;
		

	}
	
	/**
	 * 
	 * @param connection
	 * @param reporter
	 * @param priority
	 * @param filePath
	 * @param withChecksum
	 * @param remoteDirectory
	 * @param sourcePath
	 * @param fileName
	 * @param nodeType  destination node type
	 */
	public FileTransferScenario(BtsConnection connection,
			FileOperationReportListener reporter, int priority,
			String filePath, Boolean withChecksum, String remoteDirectory,
			String sourcePath, String fileName, long timeout, Destination nodeType) {
		this( connection, reporter,	priority, 	filePath, withChecksum,	remoteDirectory,sourcePath,fileName,timeout );
		this.nodeType = nodeType;
	}

	/*
	 * (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
	 */
	@Override
	public void start() {
		new SendFileTask( this ).start();
	}
	
	long computeChecksum(File file) throws IOException {
	    Checksum checksum = new Adler32();
	    CheckedInputStream cis = null;
	    try {
	      // Computer Adler-32 checksum
	      cis = new CheckedInputStream(new FileInputStream(file), checksum);
	    } catch (FileNotFoundException e) {
	      throw e;
	    }

	    try {
	      while (cis.read()!=-1);

	    } catch (IOException e) {
	      cis.close();
	      throw e;
	    }
	    cis.close();
	    long value = checksum.getValue();
	    // Hack: values above the signed 32-bit range are shifted down by 2^32
	    if (value >= CHECKSUM_WRAP_LOW && value <= CHECKSUM_WRAP) {
	    	value -= CHECKSUM_MODULUS;
	    }
	    return value;
	}
	  
	@Override
	public boolean stop()
	{
		return true;
	}
	
	/**
	 * Reverses the XOR obfuscation of the text constant used by {@link FileSaver}.
	 */
	private static String decodeSavingText(String encoded) {
		if (encoded.length() == 0) return "";
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 96;
				break;
			case 1:
				mask = 42;
				break;
			case 2:
				mask = 62;
				break;
			case 3:
				mask = 89;
				break;
			default:
				mask = 88;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * Saves the transferred file as part of a snapshot.
	 */
	protected class FileSaver implements SnapshotSavable {

		@Override
		public int getSavingPriority() {
			return 2;
		}

		@Override
		public Collection getSavingTasks(SnapshotLevel levelInProgress) {
			ArrayList returnList = new ArrayList();
			returnList.add(remoteDirectory);
			return returnList;  
		}

		@Override
		public boolean isLocalisationRequired() {
			return false;
		}

		@Override
		public void save(final String saveFolder, SnapshotLevel levelInProgress, final SnapshotManager snapshotManager) {
			
			new BackgroundTask(){
				@Override
				protected Object execute() {
					writeSnapshot( saveFolder,snapshotManager );
					return null;
				}
			}.start();
		
		}

		private void writeSnapshot(String saveFolder, SnapshotManager snapshotManager) {
			// delegate the actual saving to the snapshot FileSaver
			snapshotManager.startSaving(remoteDirectory, 7, SAVE_TIMEOUT, isLocalisationRequired() );
			new com.nokia.em.bts.rp.master.snapshot.saving.FileSaver(remoteDirectory, isLocalisationRequired()).save(
					saveFolder,
					snapshotManager,
					new SavingContext(logger, prefix + remoteDirectory),
					new SavingEntry(sourcePath, fileName, savedFile));
			snapshotManager.savingFinished( this );	//end the process
		}

		@Override
		public void cancel( SnapshotManager snapshotManager )
		{
			snapshotManager.savingCancelled(this);
		}
		
		private final String prefix = decodeSavingText(""); 
		@Override
		public void stopProcess(int reason) {
			// nothing to stop
		}
	}
	
	long timeout;  

	public Destination getNodeType() {
		return nodeType;
	}

	public void setNodeType(Destination nodeType) {
		this.nodeType = nodeType;
	}

	Destination nodeType = Destination.BTS; // default

	public static int instanceCount=0;
	
}
