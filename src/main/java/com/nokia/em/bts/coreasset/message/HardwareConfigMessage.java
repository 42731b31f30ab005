package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.BtsConfig;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class HardwareConfigMessage
  extends BaseMessage
{
  private BtsConfig config = new BtsConfig();
  private static final String[] tagNames;
  
  static
  {
    String[] names = new String[10];
    names[0] = decode("\u0008GUZ0\u000c"); // vendor
    names[1] = decode("\u0008GIM6\u0011L"); // version
    names[2] = decode("\rGIW>\u0012lNS=\u001bP"); // serialNumber
    names[3] = decode("\u0017F^P+\u0017DR[-"); // identifier
    names[4] = decode("\u0010CV["); // name
    names[5] = decode("\u001fF_L:\rQ"); // address
    names[6] = decode("\u001aGH]-\u0017ROW0\u0010"); // description
    names[7] = decode("\u000ePTZ*\u001dVxQ;\u001b"); // productCode
    names[8] = decode("\n[K["); // type
    names[9] = decode("\u0012MX_+\u0017MU"); // location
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
      switch (i % 5)
      {
      case 0:
        key = 126;
        break;
      case 1:
        key = 34;
        break;
      case 2:
        key = 59;
        break;
      case 3:
        key = 62;
        break;
      default:
        key = 95;
        break;
      }
      chars[i] = (char)(chars[i] ^ key);
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }
  
  public HardwareConfigMessage(int messageId, Node node)
    throws Exception
  {
    super(messageId);
    int m = ParseFlags.checkFlag;
    this.config.setState(BtsConfig.State.ACTIVE);
    NodeList children = node.getChildNodes();
    int k;
    for (int i = 0; i < children.getLength(); i = k) {
      k = i + 1;
      Node value = children.item(i).getFirstChild();
      // with checkFlag set, a matched element is also tested against the following names
      if (value != null)
      {
        if (children.item(i).getNodeName().equals(tagNames[4])) {
          this.config.setName(value.getNodeValue().trim());
          if (m == 0) {
            continue;
          }
        }
        if (children.item(i).getNodeName().equals(tagNames[2])) {
          this.config.setSerialNumber(value.getNodeValue().trim());
          if (m == 0) {
            continue;
          }
        }
        if (children.item(i).getNodeName().equals(tagNames[7])) {
          this.config.setProductCode(value.getNodeValue().trim());
          if (m == 0) {
            continue;
          }
        }
        if (children.item(i).getNodeName().equals(tagNames[1])) {
          this.config.setVersion(value.getNodeValue().trim());
          if (m == 0) {
            continue;
          }
        }
        if (children.item(i).getNodeName().equals(tagNames[0])) {
          this.config.setVendor(value.getNodeValue().trim());
          if (m == 0) {
            continue;
          }
        }
        if (children.item(i).getNodeName().equals(tagNames[9])) {
          this.config.setLocation(value.getNodeValue().trim());
          if (m == 0) {
            continue;
          }
        }
        if (children.item(i).getNodeName().equals(tagNames[8])) {
          this.config.setType(value.getNodeValue().trim());
          if (m == 0) {
            continue;
          }
        }
        if (children.item(i).getNodeName().equals(tagNames[3])) {
          this.config.setIdentifier(value.getNodeValue().trim());
          if (m == 0) {
            continue;
          }
        }
        if (children.item(i).getNodeName().equals(tagNames[6])) {
          this.config.setDescription(value.getNodeValue().trim());
          if (m == 0) {
            continue;
          }
        }
        if (children.item(i).getNodeName().equals(tagNames[5])) {
          this.config.setAddress(value.getNodeValue().trim());
        }
      }
      if (m != 0) {
        break;
      }
    }
  }
  
  public BtsConfig getConfig()
  {
    return this.config;
  }
}
