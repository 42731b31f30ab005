package com.nokia.em.bts.coreasset.message;

import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import com.nokia.em.bts.rp.master.connection.ConnectionMessage;
import com.nokia.em.bts.rp.master.connection.MessageDecoder;
import com.nokia.em.bts.rp.master.message.BtsMessage;

public class XmlMessageParser implements MessageDecoder {
   private DocumentBuilder builder;
   private final ErrorHandler errorHandler;
   private final Logger log;
   private static final String tagOne;
   private static final String tagTwo;
   private static final String tagThree;
   private static final String tagFour;
   private static final String tagFive;
   private static final String[] lookupNames;

   static {
      tagOne = decode("");
      tagFour = decode("");
      tagThree = decode("");
      tagFive = decode("");
      tagTwo = decode("");
      final String[] table = {
         "",
         "|\u0001\u00032al\u001d\u0014#np\n\u0014\u001aEl\u001d\u00100E", // [1] coreAssetNodeMessage
         "r\u0001\u00152mz\u001d\u00026Gz", // [2] modeMessage
         "l\u000b\u0002$Ip\u000083rz\u001d\u00018Nl\u000b", // [3] sessionIdResponse
         "k\u000b\u0012?lp\u00097>Lz\u001d<2Sl\u000f\u00162\u0012", // [4] techLogFilesMessage2
         "}\u000f\u0012<H~\u001b\u001d\u0007Am\u000f\u001c$mz\u001d\u00026Gz", // [5] backhaulParamsMessage
         "l\r\u00149Am\u0007\u001e\u001aEl\u001d\u00100E", // [6] scenarioMessage
         "y\u0002\u001e6TI\u000f\u001d\"ER\u000b\u0002$Ax\u000b", // [7] floatValueMessage
         "", "",
         "|\u0001\u00032al\u001d\u0014#n~\u0003\u0014\u001aEl\u001d\u00100E", // [10] coreAssetNameMessage
         "", "",
         "|\u0001\u00032al\u001d\u0014#mz\u001d\u00026Gz\\", // [13] coreAssetMessage2
         "r\u000b\u0002$Ax\u000b", // [14] message
         "",
         "w\u000f\u00033W~\u001c\u0014\u0014Oq\u0008\u00180mz\u001d\u00026Gz", // [16] hardwareConfigMessage
         "",
         "|\u0001\u00032al\u001d\u0014#v~\u0002\u00042mz\u001d\u00026Gz", // [18] coreAssetValueMessage
         "l\u001a\u0010#Ul#\u0014$S~\u0009\u0014e", // [19] statusMessage2
         "",
         "|\u0001\u00032al\u001d\u0014#tf\u001e\u0014\u001aEl\u001d\u00100E", // [21] coreAssetTypeMessage
         "y\u0007\u001d2eq\u001a\u0003.lv\u001d\u0005\u001aEl\u001d\u00100E", // [22] fileEntryListMessage
         "|\u0001\u00032al\u001d\u0014#sk\u000f\u0005\"SR\u000b\u0002$Ax\u000bC", // [23] coreAssetStatusMessage2
         "|\u0001\u00032al\u001d\u0014#fs\u000f\u0016$mz\u001d\u00026Gz", // [24] coreAssetFlagsMessage
         "|\u0001\u00032al\u001d\u0014#d~\u001a\u0010\u001aEl\u001d\u00100E", // [25] coreAssetDataMessage
         "k\u000b\u0012?lp\u00097>Lz\u001d<2Sl\u000f\u00162", // [26] techLogFilesMessage
         "i\u000f\u001d\"EK\u0019\u001e", // [27] valueTwo
         "|\u001c\u00146Tz<\u0014'Lf#\u0014$S~\u0009\u0014", // [28] createReplyMessage
         "",
         "|\u0001\u00032al\u001d\u0014#uq\u0007\u0005\u001aEl\u001d\u00100E", // [30] coreAssetUnitMessage
         "",
         "m\u000b\u00028Um\r\u0014\u0004T~\u001a\u0004$mz\u001d\u00026Gz", // [32] resourceStatusMessage
         "m\u000b\u0002\"Lk#\u0014$S~\u0009\u0014e", // [33] resultMessage2
         "",
         "l\r\u00149Am\u0007\u001e\u0005El\u001b\u001d#mz\u001d\u00026Gz", // [35] scenarioResultMessage
         "|\u0001\u00032al\u001d\u0014#mz\u001d\u00026Gz", // [36] coreAssetMessage
         "|\u0001\u00032al\u001d\u0014#sj\u0003\u001c6Rf#\u0014$S~\u0009\u0014", // [37] coreAssetSummaryMessage
         "|\u0001\u00032al\u001d\u0014#mp\n\u0014\u001aEl\u001d\u00100E", // [38] coreAssetModeMessage
         "",
         "|\u0001\u00032al\u001d\u0014#iq\u0008\u001e\u001aEl\u001d\u00100E", // [40] coreAssetInfoMessage
         "|\u0001\u00032al\u001d\u0014#fv\u0002\u0014\u001aEl\u001d\u00100E-", // [41] coreAssetFileMessage2
         "l\u001a\u0010#Ul#\u0014$S~\u0009\u0014", // [42] statusMessage
         "y\u0007\u001d2tm\u000f\u001f$Fz\u001c<2Sl\u000f\u00162", // [43] fileTransferMessage
         "|\u0001\u00032al\u001d\u0014#cp\n\u0014\u001aEl\u001d\u00100E", // [44] coreAssetCodeMessage
         "o\u000f\u00036Mz\u001a\u0014%rz\u001d\u00018Nl\u000b", // [45] parameterResponse
         "|\u0001\u00032al\u001d\u0014#r~\u0000\u00162mz\u001d\u00026Gz", // [46] coreAssetRangeMessage
         "", "",
         "m\u000b\u00028Um\r\u0014\u0004T~\u001a\u0014\u001aEl\u001d\u00100E", // [49] resourceStateMessage
         "|\u0001\u00032al\u001d\u0014#lv\u001d\u0005\u001aEl\u001d\u00100E", // [50] coreAssetListMessage
         "|\u0001\u00032al\u001d\u0014#pz\u001c\u00188DR\u000b\u0002$Ax\u000b", // [51] coreAssetPeriodMessage
         "v\n", // [52] id
         "m\u000b\u0002\"Lk#\u0014$S~\u0009\u0014", // [53] resultMessage
         "",
         "|\u0001\u001f9E|\u001a#2So\u0001\u001f$E", // [55] connectResponse
         "s\u0007\u00122N|\u000b#2Qj\u000b\u0002#mz\u001d\u00026Gz", // [56] licenceRequestMessage
         "~\u001d\u00022TY\u0007\u001d2mz\u001d\u00026Gz", // [57] assetFileMessage
         "|\u0001\u00032al\u001d\u0014#fv\u0002\u0014\u001aEl\u001d\u00100E", // [58] coreAssetFileMessage
         "w\u000b\u00103Em", // [59] header
         "|\u0001\u00032al\u001d\u0014#i{#\u0014$S~\u0009\u0014", // [60] coreAssetIdMessage
         "k\u000b\u0012?lp\u00097>Lz\"\u0018$TR\u000b\u0002$Ax\u000b", // [61] techLogFileListMessage
         "|\u0001\u00032al\u001d\u0014#sk\u000f\u0005\"SR\u000b\u0002$Ax\u000b", // [62] coreAssetStatusMessage
         "|\u0001\u00032al\u001d\u0014#tz\u0016\u0005\u001aEl\u001d\u00100E", // [63] coreAssetTextMessage
         "|\u0001\u00032al\u001d\u0014#lz\u0018\u0014;mz\u001d\u00026Gz", // [64] coreAssetLevelMessage
         "|\u0001\u00032al\u001d\u0014#mz\u001d\u00026Gz]", // [65] coreAssetMessage3
         "i\u000f\u001d\"EP\u0000\u0014", // [66] valueOne
         "|\u0001\u00032al\u001d\u0014#xr\u0002<2Sl\u000f\u00162" // [67] coreAssetXmlMessage
      };
      for (int n = 0; n < table.length; n++) {
         table[n] = decode(table[n]);
      }
      lookupNames = table;
   }

   // XORs each character with a key that repeats every five positions;
   // an empty string is returned before the first character is decoded
   private static String decode(final String encoded) {
      if (encoded.length() == 0) return "";
      final char[] chars = encoded.toCharArray();
      int index = 0;
      do {
         final int key;
         switch (index % 5) {
            case 0:
               key = 31;
               break;
            case 1:
               key = 110;
               break;
            case 2:
               key = 113;
               break;
            case 3:
               key = 87;
               break;
            default:
               key = 32;
               break;
         }
         chars[index] = (char) (chars[index] ^ key);
         index++;
      } while (index < chars.length);
      return new String(chars).intern();
   }

   public XmlMessageParser() {
      this.log = Logger.getLogger(this.getClass());
      this.errorHandler = new ErrorHandler() {
         // parser problems are ignored here; parse failures surface as exceptions
         public void error(final SAXParseException ex) {
         }
         
         public void fatalError(final SAXParseException ex) {
         }
         
         public void warning(final SAXParseException ex) {
         }
      };
      final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setValidating(true);
      try {
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      }
      catch (ParserConfigurationException ex) {
         // parser without these features keeps its defaults
      }
      try {
         factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
      }
      catch (ParserConfigurationException ex) {
         // parser without this feature keeps its defaults
      }
      try {
         (this.builder = factory.newDocumentBuilder()).setErrorHandler(this.errorHandler);
         this.builder.setEntityResolver(new EntityResolver() {
            // external DTDs and entities are not loaded; they resolve to empty content
            public InputSource resolveEntity(final String publicId, final String systemId) {
               return new InputSource(new StringReader(""));
            }
         });
      }
      catch (ParserConfigurationException ex) {
         this.log.error(XmlMessageParser.lookupNames[0], ex);
      }
   }

   @Override
   public synchronized BtsMessage parseMessage(final ConnectionMessage connectionMessage) throws InstantiationException {
      final int checkFlag = CoreAssetMessage.checkFlag;
      try {
         final Element documentElement = this.builder.parse(new InputSource(new StringReader(connectionMessage.getContent()))).getDocumentElement();
         int messageId = 0;
         int valueOne = 0;
         int valueTwo = 0;
         BtsMessage message = null;
         if (documentElement.getNodeName().compareTo(XmlMessageParser.lookupNames[14]) != 0) {
            return message;
         }
         final NodeList childNodes = documentElement.getChildNodes();
         int n = 0;
         while (n < childNodes.getLength()) {
            if (childNodes.item(n).getNodeName().compareTo(XmlMessageParser.lookupNames[59]) == 0) {
               final NodeList headerNodes = childNodes.item(n).getChildNodes();
               int n2 = 0;
               while (n2 < headerNodes.getLength()) {
                  if (headerNodes.item(n2).getNodeName().compareTo(XmlMessageParser.lookupNames[52]) == 0) {
                     messageId = Integer.parseInt(headerNodes.item(n2).getFirstChild().getNodeValue().trim());
                  }
                  else if (headerNodes.item(n2).getNodeName().compareTo(XmlMessageParser.lookupNames[66]) == 0) {
                     valueOne = Integer.parseInt(headerNodes.item(n2).getFirstChild().getNodeValue().trim());
                  }
                  else if (headerNodes.item(n2).getNodeName().compareTo(XmlMessageParser.lookupNames[27]) == 0) {
                     valueTwo = Integer.parseInt(headerNodes.item(n2).getFirstChild().getNodeValue().trim());
                  }
                  ++n2;
                  if (checkFlag != 0) {
                     break;
                  }
               }
            }
            else {
               final String nodeName = childNodes.item(n).getNodeName();
               final Node item = childNodes.item(n);
               if (nodeName.compareTo(XmlMessageParser.lookupNames[24]) == 0) {
                  message = new CoreAssetFlagsMessage(messageId, item);
               }
               else if (nodeName.compareTo(XmlMessageParser.lookupNames[57]) == 0) {
                  message = new AssetFileMessage(messageId, item);
               }
               else if (nodeName.compareTo(XmlMessageParser.lookupNames[62]) == 0) {
                  message = new CoreAssetStatusMessage(messageId, item);
               }
               else if (nodeName.compareTo(XmlMessageParser.lookupNames[43]) == 0) {
                  message = new FileTransferMessage(messageId, item);
               }
               else if (nodeName.compareTo(XmlMessageParser.lookupNames[35]) == 0) {
                  message = new ScenarioResultMessage(messageId, item);
               }
               else if (nodeName.compareTo(XmlMessageParser.lookupNames[28]) == 0) {
                  message = new CreateReplyMessage(messageId, item);
               }
               else if (nodeName.compareTo(XmlMessageParser.lookupNames[36]) == 0) {
                  message = new CoreAssetMessage(messageId, item);
               }
               else if (nodeName.compareTo(XmlMessageParser.lookupNames[41]) == 0) {
                  message = new CoreAssetFileMessage2(messageId, item);
               }
               else if (nodeName.compareTo(XmlMessageParser.lookupNames[40]) == 0) {
                  message = new CoreAssetInfoMessage(messageId, item);
               }
               else if (nodeName.compareTo(XmlMessageParser.lookupNames[19]) == 0) {
                  message = new StatusMessage2(messageId, item);
               }
               else if (nodeName.compareTo(XmlMessageParser.lookupNames[50]) == 0) {
                  message = new CoreAssetListMessage(messageId, item);
               }
               else if (nodeName.compareTo(XmlMessageParser.lookupNames[7]) == 0) {
                  message = new FloatValueMessage(messageId, item);
               }
               else if (nodeName.compareTo(XmlMessageParser.lookupNames[44]) == 0) {
                  message = new CoreAssetCodeMessage(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[32].equals(nodeName)) {
                  message = new ResourceStatusMessage(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[49].equals(nodeName)) {
                  message = new ResourceStateMessage(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[63].equals(nodeName)) {
                  message = new CoreAssetTextMessage(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[18].equals(nodeName)) {
                  message = new CoreAssetValueMessage(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[42].equals(nodeName)) {
                  message = new StatusMessage(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[13].equals(nodeName)) {
                  message = new CoreAssetMessage2(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[65].equals(nodeName)) {
                  message = new CoreAssetMessage3(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[10].equals(nodeName)) {
                  message = new CoreAssetNameMessage(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[51].equals(nodeName)) {
                  message = new CoreAssetPeriodMessage(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[22].equals(nodeName)) {
                  message = new FileEntryListMessage(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[2].equals(nodeName)) {
                  message = new ModeMessage(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[56].equals(nodeName)) {
                  message = new LicenceRequestMessage(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[53].equals(nodeName)) {
                  message = new ResultMessage(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[23].equals(nodeName)) {
                  message = new CoreAssetStatusMessage2(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[33].equals(nodeName)) {
                  message = new ResultMessage2(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[37].equals(nodeName)) {
                  message = new CoreAssetSummaryMessage(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[3].equals(nodeName)) {
                  message = new SessionIdResponse(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[45].equals(nodeName)) {
                  message = new ParameterResponse(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[25].equals(nodeName)) {
                  message = new CoreAssetDataMessage(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[58].equals(nodeName)) {
                  message = new CoreAssetFileMessage(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[67].equals(nodeName)) {
                  message = new CoreAssetXmlMessage(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[60].equals(nodeName)) {
                  message = new CoreAssetIdMessage(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[21].equals(nodeName)) {
                  message = new CoreAssetTypeMessage(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[30].equals(nodeName)) {
                  message = new CoreAssetUnitMessage(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[1].equals(nodeName)) {
                  message = new CoreAssetNodeMessage(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[6].equals(nodeName)) {
                  message = new ScenarioMessage(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[55].equals(nodeName)) {
                  message = new ConnectResponse(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[61].equals(nodeName)) {
                  message = new TechLogFileListMessage(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[26].equals(nodeName)) {
                  message = new TechLogFilesMessage(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[4].equals(nodeName)) {
                  message = new TechLogFilesMessage2(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[16].equals(nodeName)) {
                  message = new HardwareConfigMessage(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[38].equals(nodeName)) {
                  message = new CoreAssetModeMessage(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[46].equals(nodeName)) {
                  message = new CoreAssetRangeMessage(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[64].equals(nodeName)) {
                  message = new CoreAssetLevelMessage(messageId, item);
               }
               else if (XmlMessageParser.lookupNames[5].equals(nodeName)) {
                  message = new com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsMessage(messageId, item);
               }
               else {
                  this.log.trace(XmlMessageParser.lookupNames[9] + nodeName + XmlMessageParser.lookupNames[48]);
               }
            }
            if (message != null) {
               if (messageId <= 0) {
                  this.log.error(XmlMessageParser.lookupNames[20]);
                  throw new InstantiationException(XmlMessageParser.lookupNames[15]);
               }
               message.setValueOne(valueOne);
               message.setValueTwo(valueTwo);
               message.setFlag(connectionMessage.getStatusCode() == 401);
               return message;
            }
            ++n;
            if (checkFlag != 0) {
               break;
            }
         }
         return message;
      }
      catch (SAXParseException ex) {
         final String position = XmlMessageParser.lookupNames[54] + ex.getLineNumber() + XmlMessageParser.lookupNames[17] + ex.getSystemId();
         this.log.error(XmlMessageParser.lookupNames[39] + position);
         throw new InstantiationException(XmlMessageParser.lookupNames[31] + ex + "");
      }
      catch (SAXException ex) {
         this.log.error(XmlMessageParser.lookupNames[8], ex);
         throw new InstantiationException(XmlMessageParser.lookupNames[12] + ex + "");
      }
      catch (Exception ex) {
         this.log.error(XmlMessageParser.lookupNames[34], ex);
         throw new InstantiationException(XmlMessageParser.lookupNames[47] + ex + "");
      }
      catch (Throwable t) {
         this.log.error(XmlMessageParser.lookupNames[29], t);
         throw new InstantiationException(XmlMessageParser.lookupNames[11] + t + "");
      }
   }
}
