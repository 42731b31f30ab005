package com.nokia.em.bts.coreasset;

import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManagerImpl;
import com.nokia.em.bts.coreasset.configuration.SiteController;
import com.nokia.em.bts.coreasset.message.XmlMessageParser;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioBuilder;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.MeasurementRecord;
import com.nokia.em.bts.coreasset.ascu.AntennaService;
import com.nokia.em.bts.coreasset.ascu.MasterRpcClient;
import com.nokia.em.bts.coreasset.commissioning.CommissioningService;
import com.nokia.em.bts.coreasset.commissioning.CommissioningServiceImpl;
import com.nokia.em.bts.rp.master.RatType;
import com.nokia.em.bts.rp.master.MasterRuntimeFacade;
import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.alarm.AlarmImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.security.SecurityManager;
import com.nokia.em.bts.rp.master.security.SecurityManagerImpl;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.bts.rp.master.time.TimeSource;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.FtpClient;
import com.nokia.em.poseidon.services.certificate.CertificateService;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/**
 * This class provides factory methods needed to access the core asset services.
 */
public class CoreAssetFactory {
	
	public static final int LEVEL_LOW = 10;
	public static final int LEVEL_MEDIUM = 20;
	public static final int LEVEL_HIGH = 50;
	public static final int UNSET_INT = -1;
	public static final float UNSET_FLOAT = -1.0f;
	public static final long UNSET_LONG = -1L;
	public static final String EMPTY_TEXT = "";
	public static final String EMPTY_LABEL = "";
	public static final String DEFAULT_KEY = MasterRuntimeFacade.DEFAULT_KEY;


	public static final String FIRST_TEXT, SECOND_TEXT;	
	public static Map<RatType, SiteController> configurationManagers = Collections.synchronizedMap( new HashMap<RatType, SiteController>() );	
	
	private static volatile ScenarioFactory scenario = null;
	private static final Logger LOG = Logger.getLogger( CoreAssetFactory.class );
	
	public static boolean toggle = false;
	public static boolean stateFlag = false, debugEnabled = false, toggleEnabled = false;
	public static final String FILE_SEPARATOR = java.io.File.separator;
	private static volatile Scenario activeScenario = null;
	
	private static final String[] messages;
	
	static
	{
		FIRST_TEXT = decode( "" );
		SECOND_TEXT = decode( "" );
		messages = new String[]{
			decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
			decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
			decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
			decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" )
		};
	}
	
	/** Decodes a string constant by XOR-ing each character with a key that repeats every five characters.
	 * 
	 * @param encrypted
	 * @return decoded and interned string
	 */
	private static String decode( String encrypted )
	{
		char chars[] = encrypted.toCharArray();
		int len = chars.length;
		for( int ix = 0; ix < len; ++ix )
		{
			int key = 0;
			switch( ix % 5 )
			{
				case 0:
					key = 0x39;
					break;
				case 1:
					key = 0x54;
					break;
				case 2:
					key = 0x7e;
					break;
				case 3:
					key = 0x6f;
					break;
				default:
					key = 0x3c;
					break;
			}
			chars[ix] = (char)(chars[ix]^key);
		}
		
		return new String( chars ).intern();
	}
	
	private CoreAssetFactory() {
	}
	
	/** Switches tracing on or off.
	 * 
	 * @param traceMode
	 */
	public static void setTracing( boolean traceMode ){
		
		MasterRuntimeFacade.setTracing( traceMode );
		
	}
	
	/** Checks if tracing is enabled.
	 * 
	 * @return true if tracing is enabled
	 */
	public static boolean isTracing(){
		
		return MasterRuntimeFacade.isTracing();
		
	}
	
	/** Sets the snapshot used by the master runtime.
	 * 
	 * @param snapshot
	 */
	public static void setSnapshot( Snapshot snapshot ){
		
		MasterRuntimeFacade.setSnapshot( snapshot );
		
	}
	
	/** Creates new instance of BTS <code>Alarm</code> operations associated with the given <code>BtsConnection</code>. 
	 *   
	 * @param connection
	 * @return new alarm operations
	 */
	public static Alarm createAlarm( BtsConnection connection ){

		LOG.debug( messages[17] );
		return new AlarmImpl( connection );
		
	}

	/** Creates new instance of BTS <code>Alarm</code> operations for a specific destination, associated with the given <code>BtsConnection</code>. 
	 *   
	 * @param connection
	 * @param destination
	 * @return new alarm operations
	 */
	public static Alarm createAlarmFor( BtsConnection connection, Destination destination ){

		LOG.debug( messages[0] );
		return new AlarmImpl( connection, destination );

	}

	/** Creates set of new instances of BTS <code>Alarm</code> operations, one for each destination, associated with the given <code>BtsConnection</code>.
	 *   
	 * @param connection
	 * @return set of alarm operations
	 */
	public static Set<Alarm> createAlarms( BtsConnection connection ){

		boolean timeMsg = MeasurementRecord.traceMode;
		LOG.debug( messages[18] );
		Set<Alarm> alarms = new CopyOnWriteArraySet<Alarm>();
		Destination dst[] = Destination.values();
		int ix = 0, len = dst.length;
		while( ix < len ){
			alarms.add( new AlarmImpl( connection, dst[ix] ) );
			++ix;
			if( timeMsg ) break; 
		}
		if( toggle ) MeasurementRecord.traceMode = !timeMsg;
		return alarms;

	}

    /** Creates set of new instances of BTS <code>Scenario</code> operations, one for each destination, associated with the given <code>BtsConnection</code>.
     *    
     * @param connection
     * @return set of scenarios
     */
     public static Set<ScenarioBuilder> createScenarios( BtsConnection connection ){
 		boolean timeMsg = MeasurementRecord.traceMode;
 		LOG.debug( messages[5] );
 		Set<ScenarioBuilder> scenarios = new CopyOnWriteArraySet<ScenarioBuilder>();
 		Destination dst[] = Destination.values();
 		int ix = 0, len = dst.length;
 		while( ix < len ){
 			scenarios.add( new ScenarioFactory( connection, dst[ix] ) );
 			++ix;
 			if( timeMsg ) {
 				toggle = !toggle;
 				break;
 			}
 		}
 		return scenarios;

     }

 
 
  /** Creates new instance of local <code>Alarm</code> operations without a connection.  
     *   
     * @return new alarm operations
     */
     public static Alarm createLocalAlarm(){
 
        LOG.debug( messages[12] );
         return new AlarmImpl(); 
         
     }

    /** Creates new instance of <code>SecurityManager</code> operations associated with the given <code>BtsConnection</code>.
     * 
     * @param connection
     * @return new security manager
     */
    public static SecurityManager createSecurityManager( BtsConnection connection ){

		LOG.debug( messages[4] );
        return new SecurityManagerImpl( connection );
        
    }

    
    /** Creates new instance of <code>SiteController</code> operations associated with the given <code>BtsConnection</code>.
     * 
     * @param connection
     * @param tzListener
     * @return new configuration manager
     */
    public static SiteController createConfigurationManager( BtsConnection connection, TimeZoneListener tzListener ){

		LOG.debug( messages[11] );
        return new BTSConfigurationManagerImpl( connection, tzListener );
        
    }
	
	/** Returns the configuration manager kept for the given type, creating it on first use.
	 * 
	 * @param connection 
	 * @param tzListener
	 * @param type 
	 * @return configuration manager for the given type
	 */
     public static SiteController getConfigurationManager( BtsConnection connection, TimeZoneListener tzListener, RatType type ){
	
		LOG.debug( messages[3] );
		synchronized( configurationManagers ){
			if( null == configurationManagers.get( type ) ) configurationManagers.put( type, new BTSConfigurationManagerImpl( connection, tzListener, type ) );
			return configurationManagers.get( type );
		}
	
	}
	
	 /** Allows to provide access to time source used in the entire core asset.
	 * 
	 * @return time source
	 */
    public static TimeSource getTimeSource(){
    	
    	return MasterRuntimeFacade.getTimeSource();
    	
    }

    /** Returns the single shared scenario, creating it on first use. An existing scenario is reconnected with the given connection.
     * 
     * @param connection
     * @return shared scenario
     */
    public static synchronized ScenarioBuilder getScenario( BtsConnection connection ){
		
		if( scenario == null ){
			LOG.debug( messages[9] );
			scenario = new ScenarioFactory( connection );
			if( MeasurementRecord.traceMode ){
				LOG.debug( messages[10] );
				scenario.reconnect( connection );
			}
		}else{
			LOG.debug( messages[10] );
			scenario.reconnect( connection );
		}
		
		return scenario;
		
	}

    /** Returns the single shared scenario, creating it for the given destination on first use. An existing scenario is reconnected with the given connection.
     * 
     * @param connection
     * @param dest
     * @return shared scenario
     */
    public static synchronized ScenarioBuilder getScenarioFor( BtsConnection connection, Destination dest ){
		
		if( scenario == null ){
			LOG.debug( messages[15] );
			scenario = new ScenarioFactory( connection, dest );
			if( MeasurementRecord.traceMode ){
	    		LOG.debug( messages[16] );
		    	scenario.reconnect( connection );
			}
		}else{
			LOG.debug( messages[16] );
			scenario.reconnect( connection );
		}
		
		return scenario;
		
	}

    /** Allows to create connection with default initial configuration.
     * 
     * @return new connection
     */
    public static BtsConnection createDefaultConnection(){
    	
    	BtsConnection c = MasterRuntimeFacade.openConnection( false );
        c.addMessageFactory( new XmlMessageParser() );
        return c;
    	
    }
    
	/** Opens a connection to the BTS without auto detection.
	 * 
	 *  @param tzListener
	 *  @return opened connection
	 */
	public static BtsConnection connect( TimeZoneListener tzListener ){
	
		return openConnection( tzListener, false );	
	
	}
	
	
	/** Opens a connection to the BTS, or a snapshot connection when in snapshot mode. An already registered connection is reused.
	 * 
	 *  @param tzListener
	 *  @param autoDetection
	 *  @return opened connection
	 */
	public static BtsConnection openConnection( TimeZoneListener tzListener, boolean autoDetection ){
	    if( isSnapshotMode() ){
			LOG.debug(messages[7]);
			SnapshotBTSConnectionImpl c = new SnapshotBTSConnectionImpl( tzListener );
			c.start();
			return c;
	    }
		LOG.debug(messages[6]);
	    BTSConnectionImpl btsConnection = (BTSConnectionImpl)PoseidonRuntime.getInstance().getService( BTSConnectionImpl.class );
	    if( null == btsConnection ){
	    	btsConnection = new BTSConnectionImpl( tzListener, autoDetection );
	    	btsConnection.addMessageFactory( new XmlMessageParser() );
	    	PoseidonRuntime.getInstance().registerService( btsConnection, messages[8], false );
	    }
	    btsConnection.addTimeZoneChangeListener( tzListener );
    	btsConnection.start();
	    return btsConnection;
	}
      

	/** Allows to provide client service used to access master core ascu service.
	 * 
	 * @return new ascu service
	 */
	public static AntennaService createAscu(){
		
		LOG.debug( messages[1] );
		return new MasterRpcClient();
		
	}
	
    /** Creates new instance of <code>CommissioningService</code> operations associated with the given <code>BtsConnection</code>.
     * 
     * @param connection
     * @return new commissioning service
     */
    public static CommissioningService createCommissioning( BtsConnection connection ){

		LOG.debug( messages[19] );
        return new CommissioningServiceImpl( connection );
        
    }

	/** Returns version of core asset deliverable.
	 * 
	 * @return version of the core asset to which this classloader has access to 
	 */
	public static String getVersion(){
		try{
			String version = CoreAssetFactory.class.getPackage().getImplementationVersion();
			if( version != null ) return version;
		}catch( Exception x ){
			LOG.error( messages[14], x );
		}
		return messages[13];
	}
	
  	/** Returns the FTP client used by the master runtime.
  	 * 
  	 * @return FTP client
  	 */
  	public static FtpClient getFtpClient(){
		return MasterRuntimeFacade.getFtpClient();
  	}
  	
  	public static void setFtpClient( FtpClient client ){
  		MasterRuntimeFacade.setFtpClient( client );
  	}
  	
  	public static CertificateService getCertificateService(){
		if( PoseidonRuntime.getInstance().getSettings().getFlag( messages[2] ) ) return null;
  		return (CertificateService) PoseidonRuntime.getInstance().getService( CertificateService.class );
  	}
  	
  	public static void setSnapshotHandler( SnapshotSavable handler ){
  		MasterRuntimeFacade.setSnapshotHandler( handler );
  	}

  	public static void removeSnapshotHandler( SnapshotSavable handler ){
  		MasterRuntimeFacade.removeSnapshotHandler( handler );
  	}

  	public static void release(){
		MasterRuntimeFacade.release();
	}

  	/** Remembers the scenario that the BTS currently runs.
  	 * 
  	 * @param active
  	 */
  	public static void setActiveScenario( Scenario active ){
  		activeScenario = active;
  	}

  	public static boolean isSnapshotMode(){
	    return MasterRuntimeFacade.isSnapshotMode();
	}

  	public static URL getServerUrl(){
		return MasterRuntimeFacade.getServerUrl();
  	}

}
