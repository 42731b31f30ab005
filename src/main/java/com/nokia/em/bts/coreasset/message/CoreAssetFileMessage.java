/*
 * Turns a DOM message node into a FileTransferRequest. The constructor scans the node's children,
 * and for each child named strings[4] it scans that child's own children. It copies the trimmed
 * text of those named strings[0], strings[3], strings[1] and strings[2] into the request's name,
 * path, size and digest. The name strings come from the static initializer, which runs before any
 * constructor. The filled request is returned by getTransfer, and CoreAssetMessage.checkFlag
 * decides how far both loops run.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetFileMessage extends BaseMessage {
    
    private FileTransferRequest transfer;
    
    private static final String nameTag;
    private static final String pathTag;
    private static final String sizeTag;
    private static final String digestTag;
    private static final String kindTag;
    
    private static final String[] strings;

    static {
        kindTag = decode("");
        sizeTag = decode("");
        nameTag = decode("");
        pathTag = decode("");
        digestTag = decode("");
        String[] s = new String[5];
        for (int i = 0; i < s.length; i++) {
            s[i] = decode(new String[] { "IUd=", "T]s=", "C]n=_S", "WU}0", "A]e=" }[i]); // name, size, digest, path, file
        }
        strings = s;
    }
    
    public CoreAssetFileMessage(int messageId, Node messageNode) throws Exception
    {
        super(messageId);
        // The flag is read once. When it is zero, every child and sub-child is visited. When it is
        // nonzero, each loop stops after its first pass, so only the first child and its first
        // sub-child are examined.
        int checkFlag = CoreAssetMessage.checkFlag;
        NodeList children = messageNode.getChildNodes();
        transfer = new FileTransferRequest();
        // The name starts empty, so the request has a name even when no strings[0] element is
        // found.
        transfer.setName("");
        int i = 0;
        while (i < children.getLength())
        {
            if (children.item(i).getNodeName().compareTo(strings[4]) == 0)
            {
                NodeList subChildren = children.item(i).getChildNodes();
                int j = 0;
                do
                {
                    // Because the exit test comes first in the do-while, a matching element with
                    // no sub-children is never indexed.
                    if (j >= subChildren.getLength()) {
                        break;
                    }
                    Node node = subChildren.item(j);
                    try
                    {
                        // Empty elements are skipped, so getFirstChild below is never null. A
                        // later element with the same name overwrites an earlier value.
                        if (node.hasChildNodes())
                        {
                            if (node.getNodeName().compareTo(strings[0]) == 0) {
                                transfer.setName(node.getFirstChild().getNodeValue().trim());
                            }
                            else if (node.getNodeName().compareTo(strings[3]) == 0) {
                                transfer.setPath(node.getFirstChild().getNodeValue().trim());
                            }
                            else if (node.getNodeName().compareTo(strings[1]) == 0) {
                                transfer.setSize(node.getFirstChild().getNodeValue().trim());
                            }
                            else if (node.getNodeName().compareTo(strings[2]) == 0) {
                                // The digest is stored as a char array, not a String.
                                transfer.setDigest(node.getFirstChild().getNodeValue().trim().toCharArray());
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        // A failure propagates out of the constructor, so no message object is
                        // produced. One example is a first child that is itself an element, whose
                        // null node value makes trim throw.
                        throw ex;
                    }
                    j++;
                }
                while (checkFlag == 0);
            }
            i++;
            if (checkFlag != 0) {
                break;
            }
        }
        
    }

    public FileTransferRequest getTransfer() {
        return transfer;
    }

    // Strings are stored XOR-encoded with a five-value rotating key.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5) {
                case 0:  key = 39; break;
                case 1:  key = 52; break;
                case 2:  key = 9; break;
                case 3:  key = 88; break;
                default: key = 44; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
  
}
