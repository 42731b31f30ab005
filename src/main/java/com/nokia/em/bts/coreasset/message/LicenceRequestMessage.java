package com.nokia.em.bts.coreasset.message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceDetails;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceEntry;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicencePeriod;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;

public class LicenceRequestMessage extends BaseMessage {

    private Logger logger = Logger.getLogger(getClass());
    
    private static final SimpleDateFormat dateFormat;
    
    private int messageType;
    private List licenceEntries;
    
    /**
     * Constructor.
     *
     * @param messageId  the id of the message
     * @param node  specifies the message body in XML format
     */
    public LicenceRequestMessage(int messageId, Node node) throws Exception {
    	
    	super(messageId);
        
        setContent(FileTools.nodeToString(node));

        licenceEntries = new ArrayList();
        messageType = -1;
        
        NodeList nodeList = node.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); i++) {
            if (nodeList.item(i).getNodeName().compareTo(stringTable[37]) == 0 && nodeList.item(i).getFirstChild() != null) {
                String status = nodeList.item(i).getFirstChild().getNodeValue().trim();
                
                if (status.compareTo(stringTable[33]) == 0) {
                    messageType = 36;
                } else if (status.compareTo(stringTable[36]) == 0) {
                    messageType = 77;
                } else if (status.compareTo(stringTable[35]) == 0) {
                    messageType = 78;
                } else if (status.compareTo(stringTable[32]) == 0) {
                    messageType = 83;
                }
                
            } else if (nodeList.item(i).getNodeName().compareTo(stringTable[30]) == 0) {
                LicenceEntry currentLicenceEntry = new LicenceEntry();
                
                Node currentNode = nodeList.item(i);
                NodeList currentChildNodes = currentNode.getChildNodes();
                
                for (int j = 0; j < currentChildNodes.getLength(); j++) {
                    currentNode = currentChildNodes.item(j);
                    
                    if (currentNode.getNodeName().compareTo(stringTable[29]) == 0) {
                        LicencePeriod ts = parsePeriod(currentNode.getChildNodes());
                        
                        currentLicenceEntry.setPeriod(ts);
                    }
                    else if (currentNode.getNodeName().compareTo(stringTable[31]) == 0) {
                        LicenceDetails details = parseDetails(currentNode.getChildNodes());
                        
                        currentLicenceEntry.setDetails(details);
                    }
                }
                
                licenceEntries.add(currentLicenceEntry);
                
            } else if (nodeList.item(i).getNodeType() != Node.TEXT_NODE) {
            	throw new InstantiationException(stringTable[34]); 
            }
        }
    }
    
    public final int getMessageType() {
        return messageType; 
    }
    
    /**
     *  Returns the parsed licence entries.
     */
    public final LicenceEntry[] getLicenceEntries() {
        return (LicenceEntry[]) licenceEntries.toArray(new LicenceEntry[0]);
    }

    /**
     *  Returns the message body as XML, which a snapshot saves and reads back.
     */
    public final String getFileName() {
        return getContent();
    }

    private LicencePeriod parsePeriod(NodeList nodeList) {
		LicencePeriod period = new LicencePeriod();
       
        for (int i = 0; i < nodeList.getLength(); i++) {
        	
            try {
            	
                Node currentNode = nodeList.item(i);
                
                if (currentNode.getFirstChild() != null) {
                	
                    if (currentNode.getNodeName().compareTo(stringTable[13]) == 0) {
                    	
                    	period.setIdentifier(currentNode.getFirstChild().getNodeValue().trim());
                    	
                    } else if (currentNode.getNodeName().compareTo(stringTable[17]) == 0) {
                    	
                    	String date = currentNode.getFirstChild().getNodeValue().trim();
                        
                    	period.setStartDate(dateFormat.parse(date.substring(0, 14)));
                        
                    } else if (currentNode.getNodeName().compareTo(stringTable[16]) == 0) {
                    	
                    	String date = currentNode.getFirstChild().getNodeValue().trim();
                        
                    	period.setEndDate(dateFormat.parse(date.substring(0, 14)));
                        
                    } else if (currentNode.getNodeName().compareTo(stringTable[15]) == 0) {
                    	
                    	String syncDate = currentNode.getFirstChild().getNodeValue();
                        if (syncDate != null) {
                            syncDate = syncDate.trim();

                            period.setSyncDate(dateFormat.parse(syncDate.substring(0, 14)));
                        }
                        
                    } else if (currentNode.getNodeName().compareTo(stringTable[18]) == 0) {
                    	
                    	int interval = Integer.parseInt(currentNode.getFirstChild().getNodeValue().trim());
                        
                    	period.setInterval(interval);
                    	
                    } else if (currentNode.getNodeName().compareTo(stringTable[12]) == 0) {
                    	
                    	int nextSyncRetryDelay = Integer.parseInt(currentNode.getFirstChild().getNodeValue().trim());
                        
                    	period.setRetryDelay(nextSyncRetryDelay);
                    }
                }
                
            } catch (ParseException pe) {
                logger.error(stringTable[19], pe);
            } catch (Exception e) {
                logger.error(stringTable[14], e);
            }
        }
        return period; 
    }
    
    private LicenceDetails parseDetails(NodeList nodeList) {
    	
        LicenceDetails licenceDetails = new LicenceDetails();
       
        for (int i = 0; i < nodeList.getLength(); i++) {
        	
            try {
            	Node currentNode;
                if ((currentNode = nodeList.item(i)).hasChildNodes()) {
                	
                    String nodeName = currentNode.getNodeName();
                    String value = currentNode.getFirstChild().getNodeValue().trim();
                    
                    if (nodeName.compareTo(stringTable[6]) == 0) {
                    	
                    	licenceDetails.setId(Long.parseLong(value));
                    	
                    } else if (nodeName.compareTo(stringTable[9]) == 0) {
                    	
                    	licenceDetails.setName(value);
                    	
                    } else if (nodeName.compareTo(stringTable[11]) == 0) {
                    	
                    	licenceDetails.setStatus(parseFlag(value));
                    	
                    } else if (nodeName.compareTo(stringTable[2]) == 0) {
                    	
                    	licenceDetails.setLimit(Long.parseLong(value));
                    	
                    } else if (nodeName.compareTo(stringTable[4]) == 0) {
                    	
                    	licenceDetails.setMaximum(Long.parseLong(value));
                    	
                    } else if (nodeName.compareTo(stringTable[8]) == 0) {
                    	
                    	licenceDetails.setThreshold(Long.parseLong(value));
                    	
                    } else if (nodeName.equals(stringTable[1])) {
                    	
                    	licenceDetails.setCategory(parseCategory(value));
                    	
                    } else
                    	logger.error(stringTable[5] + nodeName + stringTable[3]);
                    
                } else
                	logger.debug(stringTable[7] + currentNode.getNodeName() + stringTable[10]);
                
            } catch (Exception e) {
            	logger.error(stringTable[0], e);
            }
        }
        return licenceDetails;
    }

    private int parseFlag(String flag) {
        int status = -1;
        
        if (flag.equalsIgnoreCase(stringTable[21]))
        	status = 1;
        
        else if (flag.equalsIgnoreCase(stringTable[20]))
        	status = 2;
        else if (flag.equalsIgnoreCase(stringTable[22]))
            status = 3;
        
        return status;
    }
    
    private int parseCategory(String category) {
        int catInt = -1;

        if (category.equals(stringTable[27]))
            catInt = 1;
        else if (category.equals(stringTable[25]))
            catInt = 2;
        else if (category.equals(stringTable[24]))
        	catInt = 3;
        else if (category.equals(stringTable[23]))
            catInt = 4;
        if (catInt == -1) {
        	logger.error(stringTable[26] + category + stringTable[28]);
        }
        return catInt;
    }
    
    private static final String textConstant1;
    private static final String textConstant2;
    private static final String textConstant3;
    private static final String textConstant4;
    private static final String textConstant5;
    private static final String textConstant6;
    private static final String textConstant7;
    private static final String textConstant8;
    private static final String textConstant9;
    private static final String textConstant10;
    private static final String textConstant11;
    private static final String textConstant12;
    private static final String textConstant13;
    private static final String textConstant14;
    private static final String textConstant15;
    private static final String textConstant16;
    private static final String textConstant17;
    private static final String textConstant18;
    private static final String textConstant19;
    private static final String textConstant20;
    private static final String textConstant21;
    private static final String textConstant22;
    private static final String textConstant23;
    private static final String textConstant24;
    private static final String textConstant25;
    private static final String textConstant26;
    private static final String textConstant27;
    private static final String textConstant28;
    private static final String[] stringTable;
    static {
        // Encoded strings in decoding order: 28 constants first, then the 39 table entries
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "a\u00023Iom\u0011>", // [1] category
            "n\n*E|", // [2] limit
            "",
            "o\u0002?Eew\u000e", // [4] maximum
            "",
            "k\u0007", // [6] id
            "",
            "v\u000b5I{j\u000c+H", // [8] threshold
            "l\u0002*I", // [9] name
            "",
            "q\u0017&X}q", // [11] status
            "p\u00063^qF\u0006+Mq", // [12] retryDelay
            "k\u0007", // [13] id
            "",
            "q\u001a)O", // [15] sync
            "g\r#", // [16] end
            "q\u0017&^|", // [17] start
            "k\r3Izt\u0002+", // [18] interval
            "",
            "k\r&O|k\u0015\"", // [20] inactive
            "c\u00003E~g", // [21] active
            "g\u001b7Ezg\u0007", // [22] expired
            "v\u0011.Md", // [23] trial
            "g\u001b3Iff\u0006#", // [24] extended
            "q\u0017&Blc\u0011#", // [25] standard
            "",
            "`\u00024Ek", // [27] basic
            "",
            "r\u00065Egf", // [29] period
            "n\n$Ifa\u0006", // [30] licence
            "f\u00063Man\u0010", // [31] details
            "o\n4_al\u0004", // [32] missing
            "m\u0008", // [33] ok
            "",
            "k\r1Mdk\u0007", // [35] invalid
            "g\u001b7Ezg\u0007", // [36] expired
            "v\u001a7I", // [37] type
            "{\u001a>UEO\u0007#d@o\u000e4_" // [38] yyyyMMddHHmmss
        };
        String[] decoded = new String[encoded.length];

        for (int n = 0; n < encoded.length; n++) {
            if (encoded[n].length() == 0) { decoded[n] = ""; continue; }
            char[] data = encoded[n].toCharArray();
            int i = data.length;
            int j = 0;

            // Each character is XORed with a key chosen by its position; the first character is always decoded
            do
            {
                int c;
                switch (j % 5)
                {
                    case 0:
                        c = 2;
                        break;
                    case 1:
                        c = 99;
                        break;
                    case 2:
                        c = 71;
                        break;
                    case 3:
                        c = 44;
                        break;
                    default:
                        c = 8;
                        break;
                }
                data[j] = (char)(data[j] ^ c);
                j++;
            } while (j < i);

            decoded[n] = (new String(data)).intern();
        }

        textConstant15 = decoded[0];
        textConstant20 = decoded[1];
        textConstant6 = decoded[2];
        textConstant18 = decoded[3];
        textConstant23 = decoded[4];
        textConstant3 = decoded[5];
        textConstant17 = decoded[6];
        textConstant11 = decoded[7];
        textConstant13 = decoded[8];
        textConstant24 = decoded[9];
        textConstant22 = decoded[10];
        textConstant9 = decoded[11];
        textConstant7 = decoded[12];
        textConstant12 = decoded[13];
        textConstant27 = decoded[14];
        textConstant28 = decoded[15];
        textConstant16 = decoded[16];
        textConstant26 = decoded[17];
        textConstant4 = decoded[18];
        textConstant14 = decoded[19];
        textConstant25 = decoded[20];
        textConstant2 = decoded[21];
        textConstant1 = decoded[22];
        textConstant5 = decoded[23];
        textConstant10 = decoded[24];
        textConstant8 = decoded[25];
        textConstant21 = decoded[26];
        textConstant19 = decoded[27];

        String[] x = new String[39];
        for (int n = 0; n < x.length; n++) {
            x[n] = decoded[28 + n];
        }
        stringTable = x;
        
        dateFormat = new SimpleDateFormat(stringTable[38]);
    }
}
