package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AssetFileMessage extends BaseMessage {

    public AssetFileMessage(int messageId, int type, String command) {
        super(messageId);
        this.type = type;
        text = command;
    }

    public AssetFileMessage(int messageId, int type, FileTransferRequest fileInfo) {
        super(messageId);
        this.type = type;
        this.fileInfo = fileInfo;
    }

    public AssetFileMessage(int messageId, Node n) throws Exception {
        super(messageId);
        type = -1;
        text = tagNames[2];
        fileInfo = null;
        NodeList nodes = n.getChildNodes();
        
        for (int i = 0; i < nodes.getLength(); i++)
        {
            if (nodes.item(i).getNodeName().compareTo(tagNames[5]) == 0 && nodes.item(i).getFirstChild() != null) 
            {
                String val = nodes.item(i).getFirstChild().getNodeValue().trim();
                if (val.compareTo(tagNames[3]) == 0) { type = 0x0A; }
                else if (val.compareTo(tagNames[7]) == 0) { type = 0x0B; }
                else if (val.compareTo(tagNames[0]) == 0) { type = 0x2B; }
                else if (val.compareTo(tagNames[1]) == 0) { type = 0x36; }
            }
            else if (nodes.item(i).getNodeName().compareTo(tagNames[4]) == 0 && nodes.item(i).getFirstChild() != null)
            {
                text = nodes.item(i).getFirstChild().getNodeValue().trim();
            }
            else if (nodes.item(i).getNodeName().compareTo(tagNames[6]) == 0 && nodes.item(i).getFirstChild() != null) 
            {
                fileInfo = parseFileInfo(nodes.item(i).getChildNodes());
            }
        } // end for
    }
    
    public final int getType() {
        return type;
    }

    public final String getText() {
        return text;
    }

    public final FileTransferRequest getFileInfo() {
        return fileInfo;
    }
    
    private FileTransferRequest parseFileInfo(NodeList nodes) {
        FileTransferRequest ftr = new FileTransferRequest();
        ftr.setServer(null);
        
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Node n = nodes.item(i);
            if (n.getFirstChild() == null || n.getFirstChild().getNodeValue() == null) continue;
            if (n.getNodeName().compareTo(tagNames[11]) == 0) { ftr.setServer(n.getFirstChild().getNodeValue().trim()); }
            else if (n.getNodeName().compareTo(tagNames[10]) == 0) { ftr.setUserName(n.getFirstChild().getNodeValue().trim()); }
            else if (n.getNodeName().compareTo(tagNames[9]) == 0) { ftr.setRemotePath(n.getFirstChild().getNodeValue().trim()); }
            else if (n.getNodeName().compareTo(tagNames[8]) == 0) { ftr.setPassword(n.getFirstChild().getNodeValue().trim().toCharArray()); }
        }
        
        return ftr;
    }
   
   private int type;
   private String text;
   private FileTransferRequest fileInfo;
   
   private static final String[] tagNames;
   private static final String lookupKeyA;
   private static final String lookupKeyB;
   private static final String lookupKeyC;
   private static final String lookupKeyD;
   private static final String lookupKeyE;
   private static final String lookupKeyF;
   private static final String lookupKeyG;
   private static final String lookupKeyH;
   private static final String lookupKeyI;
   private static final String lookupKeyJ;
   static {
       lookupKeyI = decode("");
       lookupKeyF = decode("");
       lookupKeyG = decode("");
       lookupKeyC = decode("");
       lookupKeyD = decode("");
       lookupKeyE = decode("");
       lookupKeyH = decode("");
       lookupKeyB = decode("");
       lookupKeyJ = decode("");
       lookupKeyA = decode("");
       String obfuscated[] = new String[12];
       obfuscated[0] = decode("\u000e_q!\u0009\u000f"); // delete
       obfuscated[1] = decode("\u0006Sn0"); // list
       obfuscated[2] = decode("");
       obfuscated[3] = decode("\u000eUj*\u0011\u0005[y"); // download
       obfuscated[4] = decode("\u001e_e0"); // text
       obfuscated[5] = decode("\u001eCm!"); // type
       obfuscated[6] = decode("\u000cSq!"); // file
       obfuscated[7] = decode("\u001fJq+\u001c\u000e"); // upload
       obfuscated[8] = decode("\u001a[n7\n\u0005Hy"); // password
       obfuscated[9] = decode("\u001a[i,"); // path
       obfuscated[10] = decode("\u001fIx6"); // user
       obfuscated[11] = decode("\u0002Un0"); // host
       tagNames = obfuscated;
   }

   // XORs each character with a repeating five-value key
   private static String decode(String str) {
       char ac[] = str.toCharArray();
       for (int i = 0; i < ac.length; i++)
       {
           char c;
           switch(i % 5)
           {
           case 0:
               c = 'j';
               break;

           case 1:
               c = ':';
               break;

           case 2:
               c = '\035';
               break;

           case 3:
               c = 'D';
               break;

           default:
               c = '}';
               break;
           }
           ac[i] = (char)(ac[i] ^ c);
       }
       return new String(ac).intern();
   }
}
