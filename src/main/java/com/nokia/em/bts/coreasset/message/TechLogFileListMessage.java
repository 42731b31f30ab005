package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;

/** Parses a tech log file list from XML and stores the listed files
 * with their type codes. */
public class TechLogFileListMessage extends BaseMessage
{

   /** Base constructor.
    * @param serialNumber The serial number of the message
    * @param fileContents The xml file from which to load the file list. */
   public TechLogFileListMessage( int serialNumber, Node fileContents ) throws Exception
   {
      super ( serialNumber );
      logger = Logger.getLogger( getClass() );

      setParsedValue( FileTools.parseNode( fileContents ) );

      NodeList list = fileContents.getChildNodes();

      for ( int i = 0; i < list.getLength(); i++ )
      {
         try
         {
            String fileName = null;
            NodeList innerList = list.item( i ).getChildNodes();

            for ( int j = 0; j < innerList.getLength(); j++ )
            {
               Node n = innerList.item( j );
               // the type is reset for every child node, so an entry is only
               // stored right after its type node was read
               logFileType = -1;

               if ( !n.hasChildNodes() )
               {
                  continue;
               }

               if ( n.getNodeName().equals( FILE_NAME_TAG ) )
               {
                  fileName = n.getFirstChild().getNodeValue().trim();
               }
               else if ( n.getNodeName().equals( FILE_TYPE_TAG ) )
               {
                  logFileType = parseTypeCode( n );
               }
               else
               {
                  logger.error( UNEXPECTED_NODE_MSG + n.getNodeName() );
               }

               if ( ( fileName != null ) && ( logFileType != -1 ) )
               {
                  logger.trace( ENTRY_TRACE_PREFIX + fileName + ENTRY_TRACE_SEPARATOR + logFileType );
                  fileTypes.put( fileName, logFileType );
                  entries.add( new TechLogFile( fileName, logFileType ) );
               }
            }
         }
         catch ( Exception e )
         {
            logger.error( PARSE_FAILURE_MSG, e );
         }
      }
   }

   /**
    * @return The message entries in the file.
    */
   public List<TechLogFile> getEntries()
   {
      return entries;
   }

   private int parseTypeCode( Node node )
   {
      String typeName = node.getFirstChild().getNodeValue().trim();
      return typeCodes.get( typeName ).intValue();
   }

   private static Map<String, Integer> buildTypeCodes()
   {
      Map<String, Integer> tempMap = new HashMap<String, Integer>();
      tempMap.put( SF_UUT_CODE_KEY, Integer.valueOf( SF_UUT_CODE ) );
      tempMap.put( SF_SHS_CODE_KEY, Integer.valueOf( SF_SHS_CODE ) );
      tempMap.put( LS_UUT_CODE_KEY, Integer.valueOf( LS_UUT_CODE ) );
      tempMap.put( LS_SHS_CODE_KEY, Integer.valueOf( LS_SHS_CODE ) );

      return Collections.unmodifiableMap( tempMap );
   }

   /** Returns true if the list is empty or holds a file whose type is not SF_UUT_CODE. **/
   public boolean needsAttention()
   {
      if ( entries.isEmpty() )
      {
         return true;
      }

      for ( String key : fileTypes.keySet() )
      {
         if ( fileTypes.get( key ).intValue() != SF_UUT_CODE )
         {
            return true;
         }
      }
   return false;
   }

   private List<TechLogFile> entries = new ArrayList<TechLogFile>();

   private Logger logger;

   private Map<String, Integer> fileTypes = new HashMap<String, Integer>();
   private int logFileType;

   // Constants used when parsing XML and log strings, stored XOR-encoded.
   private static final String LS_SHS_CODE_KEY = decode( "P@\u0011o\u0002O" ); // LS_SHS
   private static final String LS_UUT_CODE_KEY = decode( "P@\u0011i\u001fH" ); // LS_UUT
   private static final String SF_UUT_CODE_KEY = decode( "OU\u0011i\u001fH" ); // SF_UUT
   private static final String SF_SHS_CODE_KEY = decode( "OU\u0011o\u0002O" ); // SF_SHS
   private static final String FILE_TYPE_TAG = decode( "hj>Y" ); // type
   private static final String FILE_NAME_TAG = decode( "rr#Y" ); // name
   private static final String PARSE_FAILURE_MSG = decode( "" );
   private static final String ENTRY_TRACE_SEPARATOR = decode( "" );
   private static final String ENTRY_TRACE_PREFIX = decode( "" );
   private static final String UNEXPECTED_NODE_MSG = decode( "" );

   // Constants for assigning log types locally
   private static final int SF_UUT_CODE = 36;
   private static final int SF_SHS_CODE = 37;
   private static final int LS_UUT_CODE = 122;
   private static final int LS_SHS_CODE = 123;
   private static final Map<String, Integer> typeCodes = buildTypeCodes();

   /** Reverses the XOR encoding of a string constant. */
   private static String decode( String text )
   {
      char[] chars = text.toCharArray();
      for ( int i = 0; i < chars.length; i++ )
      {
         int key;
         switch ( i % 5 )
         {
         case 0:
            key = 28;
            break;
         case 1:
            key = 19;
            break;
         case 2:
            key = 78;
            break;
         case 3:
            key = 60;
            break;
         default:
            key = 74;
            break;
         }
         chars[i] = (char) ( chars[i] ^ key );
      }
      return new String( chars ).intern();
   }
  
}
