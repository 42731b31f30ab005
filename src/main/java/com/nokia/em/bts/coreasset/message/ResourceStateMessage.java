package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * This is used to store messages including a resource state code.
 */
public class ResourceStateMessage extends BaseMessage {

   private int code;

   /**
    * Constructor
    * @param serialNumber Serial number of message
    * @param code Resource state code
    */
   public ResourceStateMessage(int serialNumber, int code) {
      super(serialNumber);
      this.code = code;
   }

   public ResourceStateMessage(int serialNumber, Node node) throws Exception
   {
      super(serialNumber);
      this.code = -1;
      NodeList myNodeList = node.getOwnerDocument().getElementsByTagName(STATE_TAG);
      if (myNodeList.getLength() == 0)
      {
         code = 34;
      }
      else if (myNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(CODE_29_VALUE) == 0)
      {
         code = 29;
      }
      else if (myNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(CODE_30_VALUE) == 0)
      {
         code = 30;
      }
      else if (myNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(CODE_31_VALUE) == 0)
      {
         code = 31;
      }
      else if (myNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(CODE_50_VALUE) == 0)
      {
         code = 50;
      }
   }


   /**
    * Returns the resource State code
    * @return the resource State code
    */
   public int getCode() {
      return code;
   }

   // Constants used when parsing XML, stored XOR-encoded.
   private static final String CODE_29_VALUE = decode("2 W+P5("); // blocked
   private static final String CODE_30_VALUE = decode("6-Q$^4"); // failed
   private static final String CODE_50_VALUE = decode("29K1"); // busy
   private static final String CODE_31_VALUE = decode("%\"Y>Z9 Y*W5"); // unavailable
   private static final String STATE_TAG = decode("#8Y<^"); // state

   /** Reverses the XOR encoding of a string constant. */
   private static String decode(String text)
   {
      char[] chars = text.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int key;
         switch (i % 5)
         {
         case 0:
            key = 80;
            break;
         case 1:
            key = 76;
            break;
         case 2:
            key = 56;
            break;
         case 3:
            key = 72;
            break;
         default:
            key = 59;
            break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

}
