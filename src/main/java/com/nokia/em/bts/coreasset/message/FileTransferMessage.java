package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage extends BaseMessage {
  private FileTransferRequest transfer;
  private boolean active;

  private static final String nodeNames[];

  // Decodes the string constants; each character is xored with a key chosen by its position
  static {
    int i = 7;
    int index = 0;
    String names[] = new String[8];
    String texts[] = new String[8];
    String s = "";
    decode:
    while (true) {
      char chars[] = s.toCharArray();
      int length = chars.length;
      int j = 0;
      if (length > 0)
      do {
        int key;
        switch (j % 5) {
        case 0:
          key = 6;
          break;
        case 1:
          key = 14;
          break;
        case 2:
          key = 101;
          break;
        case 3:
          key = 27;
          break;
        default:
          key = 121;
          break;
        }
        chars[j] = (char) (chars[j] ^ key);
        j++;
      } while (j < length);
      s = (new String(chars)).intern();
      switch (i) {
      case 0:
        names[index] = s;
        index = 2;
        s = "vo\u0016h\u000ei|\u0001"; // password
        i = 1;
        break;
      case 1:
        names[index] = s;
        index = 3;
        s = "uz\u0004o\u001c"; // state
        i = 2;
        break;
      case 2:
        names[index] = s;
        index = 4;
        s = "o`\u0004x\rox\u0000"; // inactive
        i = 3;
        break;
      case 3:
        names[index] = s;
        index = 5;
        s = "vo\u0011s"; // path
        i = 4;
        break;
      case 4:
        names[index] = s;
        index = 6;
        s = "`g\u0009~"; // file
        i = 5;
        break;
      case 5:
        names[index] = s;
        index = 7;
        s = "na\u0016o"; // host
        i = 6;
        break;
      case 6:
        names[index] = s;
        break decode;
      case 7:
        texts[6] = s;
        s = "";
        i = 8;
        break;
      case 8:
        texts[4] = s;
        s = "";
        i = 9;
        break;
      case 9:
        texts[5] = s;
        s = "";
        i = 10;
        break;
      case 10:
        texts[0] = s;
        s = "";
        i = 11;
        break;
      case 11:
        texts[2] = s;
        s = "";
        i = 12;
        break;
      case 12:
        texts[3] = s;
        s = "";
        i = 13;
        break;
      case 13:
        texts[1] = s;
        s = "";
        i = 14;
        break;
      case 14:
        texts[7] = s;
        s = "gm\u0011r\u000fc"; // active
        i = -1;
        break;
      default:
        names[index] = s;
        index = 1;
        s = "s}\u0000i"; // user
        i = 0;
        break;
      }
    }
    FIRST_TEXT = texts[0];
    SECOND_TEXT = texts[1];
    THIRD_TEXT = texts[2];
    FOURTH_TEXT = texts[3];
    FIFTH_TEXT = texts[4];
    SIXTH_TEXT = texts[5];
    SEVENTH_TEXT = texts[6];
    EIGHTH_TEXT = texts[7];
    nodeNames = names;
  }

  private static final String FIRST_TEXT;
  private static final String SECOND_TEXT;
  private static final String THIRD_TEXT;
  private static final String FOURTH_TEXT;
  private static final String FIFTH_TEXT;
  private static final String SIXTH_TEXT;
  private static final String SEVENTH_TEXT;
  private static final String EIGHTH_TEXT;

  public FileTransferMessage(int messageId, FileTransferRequest transfer, boolean active) {
    super(messageId);
    this.transfer = transfer;
    this.active = active;
  }

  public FileTransferMessage(int messageId, Node node) throws Exception {
    super(messageId);

    int dbg = CoreAssetMessage.checkFlag;

    transfer = new FileTransferRequest();
    active = false;

    NodeList paramNodes = node.getChildNodes();
    Node paramNode;
    int i = 0;
    while (i < paramNodes.getLength()) {
      try {
        next: {
          params: {
            if ((paramNodes.item(i).getNodeName()).compareTo(nodeNames[3]) != 0) {
              break params;
            }

            if (paramNodes.item(i).getFirstChild().getNodeValue().trim().compareTo(nodeNames[0]) == 0) {
              active = true;
              if (dbg == 0) break next;
            }

            if (paramNodes.item(i).getFirstChild().getNodeValue().trim().compareTo(nodeNames[4]) == 0) {
              active = false;
              if (dbg != 0) break params;
            }
            break next;
          }

          paramNode = paramNodes.item(i);
          if ((paramNode.getNodeName()).compareTo(nodeNames[6]) == 0) {
            NodeList childParams = paramNodes.item(i).getChildNodes();
            int j = 0;
            Node childParamsNode;
            do {
              if (!(j < childParams.getLength())) break;

              try {
                childParamsNode = childParams.item(j);
                param: {
                  if ((childParamsNode.getNodeName()).compareTo(nodeNames[7]) == 0) {
                    transfer.setHost(childParamsNode.getFirstChild().getNodeValue().trim());
                    if (dbg == 0) break param;
                  }
                  if ((childParamsNode.getNodeName()).compareTo(nodeNames[1]) == 0) {
                    transfer.setUserName(childParamsNode.getFirstChild().getNodeValue().trim());
                    if (dbg == 0) break param;
                  }
                  if ((childParamsNode.getNodeName()).compareTo(nodeNames[5]) == 0) {
                    transfer.setPath(childParamsNode.getFirstChild().getNodeValue().trim());
                    if (dbg == 0) break param;
                  }
                  if ((childParamsNode.getNodeName()).compareTo(nodeNames[2]) == 0) {
                    transfer.setPassword(((childParamsNode.getFirstChild().getNodeValue()).trim()).toCharArray());
                  }
                }
              } catch (Exception ex) {
                throw ex;
              }
              j++;
            } while (dbg == 0);
          }
        }
      } catch (Exception ex) {
        throw ex;
      }

      i++;
      if (dbg != 0)
        break;
    }
  }

  public final boolean isActive() {
    return active;
  }

  public final FileTransferRequest getTransfer() {
    return transfer;
  }

}
