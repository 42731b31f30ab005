/*
 * Builds a list of FileTransferRequest objects from the child elements of a DOM node. The
 * constructor turns each child named tagNames[3] into one request, filling it from the text of
 * that child's subelements through the setters, and appends it to entries in document order.
 * Whitespace text between elements is skipped, and any other child aborts construction with an
 * InstantiationException. tagNames is filled once at class load, before any constructor reads it.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class FileEntryListMessage
  extends BaseMessage
{
  /**
   * Filled only by the constructor, one request per matching child; getEntries hands out this same
   * list.
   */
  private List<FileTransferRequest> entries = new ArrayList();
  private static final String[] tagNames;
  private static final String spareText;
  private static final String extraText;
  private static final String otherText;
  private static final String leftoverText;
  private static final String reserveText;
  
  static
  {
    spareText = decode("");
    reserveText = decode("");
    leftoverText = decode("");
    otherText = decode("");
    extraText = decode("");
    String[] names = new String[6];
    names[0] = decode("RXXv"); // host
    names[1] = decode("JVXqxUEO"); // password
    names[2] = decode("ODNp"); // user
    names[3] = decode("_Y_pv"); // entry
    names[4] = decode("JV_j"); // path
    names[5] = decode("");
    tagNames = names;
  }
  
  // reverses the XOR applied to the string constants; always touches the first character
  private static String decode(String text)
  {
    if (text.length() == 0) return "";
    char[] chars = text.toCharArray();
    int i = 0;
    do
    {
      int key;
      // The key cycles by index with period five: index 7 gives 7 % 5 = 2, so key 43.
      switch (i % 5)
      {
      case 0:
        key = 58;
        break;
      case 1:
        key = 55;
        break;
      case 2:
        key = 43;
        break;
      case 3:
        key = 2;
        break;
      default:
        key = 15;
        break;
      }
      chars[i] = (char)(chars[i] ^ key);
      i++;
    } while (i < chars.length);
    // Interning returns the pooled instance, so equal decoded names share one String object.
    return new String(chars).intern();
  }
  
  public FileEntryListMessage(int messageId, Node node)
    throws Exception
  {
    super(messageId);
    // Read once per message; when it is zero, a field that matches a name goes straight to the
    // next field without further name checks.
    int j = ParseFlags.checkFlag;
    NodeList children = node.getChildNodes();
    int i = 0;
    while (i < children.getLength())
    {
      if (children.item(i).getNodeName().compareTo(tagNames[3]) == 0)
      {
        FileTransferRequest entry = new FileTransferRequest();
        // Host is set to null up front, so it stays null unless a matching subelement supplies
        // one.
        entry.setHost(null);
        NodeList fields = children.item(i).getChildNodes();
        for (int k = 0; k < fields.getLength(); k++)
        {
          Node field = fields.item(k);
          // with checkFlag set, a matched element is also tested against the following names
          if (field.hasChildNodes())
          {
            if (field.getNodeName().compareTo(tagNames[0]) == 0)
            {
              entry.setHost(field.getFirstChild().getNodeValue().trim());
              if (j == 0) {
                continue;
              }
            }
            if (field.getNodeName().compareTo(tagNames[2]) == 0)
            {
              entry.setUser(field.getFirstChild().getNodeValue().trim());
              if (j == 0) {
                continue;
              }
            }
            if (field.getNodeName().compareTo(tagNames[4]) == 0)
            {
              entry.setPath(field.getFirstChild().getNodeValue().trim());
              if (j == 0) {
                continue;
              }
            }
            if (field.getNodeName().compareTo(tagNames[1]) == 0)
            {
              entry.setPassword(field.getFirstChild().getNodeValue().trim().toCharArray());
            }
          }
          if (j != 0) {
            break;
          }
        }
        // The entry is added even when no subelement matched, giving a request with only the
        // values set above.
        this.entries.add(entry);
        if (j == 0)
        {
          i++;
          continue;
        }
      }
      // anything other than the entry element or a text node is rejected
      if (children.item(i).getNodeType() != Node.TEXT_NODE) {
        throw new InstantiationException(tagNames[5]);
      }
      i++;
      if (j != 0) {
        break;
      }
    }
  }
  
  /**
   * Returns the internal list, not a copy, so changes made by callers show up in this message.
   */
  public final List<FileTransferRequest> getEntries()
  {
    return this.entries;
  }
}
