/*
 * Runs in the background to request one unit's data from the BTS and report the outcome to that
 * unit's change listeners. It uses the manager's unit lookup, connection and logger, and removes
 * the unit from the manager only on a successful reply. In snapshot mode nothing is sent, and
 * listeners receive mode 85 instead. execute returns true on success or in snapshot mode, false
 * otherwise.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.UnitRequestMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.Vector;

class UnitRequestTask extends BackgroundTask {

 final int unitId;
 final ConfigurationManager manager;
 
 UnitRequestTask(ConfigurationManager manager, int unitId){
  this.manager	= manager;
  this.unitId	= unitId;
 }
 
 protected Object execute() {
  boolean result = false;
  boolean debugEnabled = BaseConfiguration.debugMode;
  if(CoreAssetFactory.isSnapshotMode()){				// Prevent BTS access in snapshot mode
   manager.logger.debug(messages[3]);
   Unit unit = (Unit)manager.getUnit(unitId);
   if(unit != null){
    // Listeners are called from a cloned vector, so callbacks that add or remove listeners do not
    // disturb the loop.
    Vector vector = (Vector)unit.getEntries().clone();
	int ctr = 0;
	while(ctr < vector.size()){
     ConfigurationChangeListener listener = (ConfigurationChangeListener)vector.elementAt(ctr);
     listener.onModeChanged(85);
	 ctr++;
	 if(debugEnabled)break;
	}
   }
   // Snapshot mode reports success even when no unit has this id.
   result = true;
  }else{
   Unit unit	= (Unit)manager.getUnit(unitId);
   if(unit != null){
    Vector vector = (Vector)unit.getEntries().clone();
    // The scenario id pairs the request with its reply; it is deleted right after receiveFromBTS
    // returns, whatever the reply.
    int serenity = manager.connection.createScenario();
    UnitRequestMessage request = new UnitRequestMessage(serenity, unitId);	// Request the unit data from the BTS
	manager.connection.sendToBTS(request);		
    BtsMessage btsMessage = manager.connection.receiveFromBTS(serenity);	// Wait for the response
    manager.connection.deleteScenario(serenity);
    // Outcomes map to listener calls: an error-flagged message gives mode 117 plus an error log; a
    // failed ErrorResponse passes its own error code; a successful one removes the unit and calls
    // onReset; a null or any other reply gives mode 28.
    if(btsMessage != null && btsMessage.isError()){	// BTS protocol error
     int ctr = 0;
     while(ctr < vector.size()){
      ConfigurationChangeListener listener = (ConfigurationChangeListener)vector.elementAt(ctr);
	  listener.onModeChanged(117);
	  ctr++;
	  if(debugEnabled)break;
     }
     manager.logger.error(messages[0]);
    }else if(btsMessage instanceof ErrorResponse){		// Cast to errorResponse        
     ErrorResponse errorResponse = (ErrorResponse)btsMessage;	
     if(!errorResponse.isSuccess()){
      int ctr = 0;
      while(ctr < vector.size()){
       ConfigurationChangeListener listener = (ConfigurationChangeListener)vector.elementAt(ctr);
       listener.onModeChanged(errorResponse.getErrorCode());
	   ctr++;
	   if(debugEnabled)break;
      }
     }else{
      result = true;		// Flag no error detected
      manager.removeUnit(unitId);			// Clear off unitId
      int ctr = 0;
      while(ctr < vector.size()){
       ConfigurationChangeListener listener = (ConfigurationChangeListener)vector.elementAt(ctr);
	   listener.onReset();
	   ctr++;
	   if(debugEnabled)break;
      }
     }
    }else{		// No usable response
     int ctr = 0;
	 while(ctr < vector.size()){
	  ConfigurationChangeListener listener = (ConfigurationChangeListener)vector.elementAt(ctr);
      listener.onModeChanged(28);
	  ctr++;  
      if(debugEnabled)break;
     }
    }
    // Outside debug mode a found unit returns here, so the closing debug log is written only for a
    // missing unit or in debug mode.
    if(!debugEnabled)return result;
   }
   manager.logger.debug(messages[2] + unitId + messages[1]);
  }
  return result;
 }

 // Strings are stored XOR-encoded
 private static String decode(String encoded){
  char[] chars = encoded.toCharArray();
  for(int i = 0; i < chars.length; i++){
   int key;
   switch(i % 5){
    case 0: key = 16; break;
    case 1: key = 21; break;
    case 2: key = 125; break;
    case 3: key = 116; break;
    default: key = 67; break;
   }
   chars[i] = (char)(chars[i] ^ key);
  }
  return new String(chars).intern();
 }

private static final String[] messages;
static{
 messages = new String[]{ decode(""), decode(""), decode(""), decode("") };
}
}
