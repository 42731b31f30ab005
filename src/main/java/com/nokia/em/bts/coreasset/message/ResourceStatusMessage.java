package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * This is used to store messages with a resource status code.
 */
public class ResourceStatusMessage extends BaseMessage
{

   private int code;

   /**
    * Constructor
    */
   public ResourceStatusMessage(int serialNumber, int code)
   {
      super(serialNumber);
      this.code = code;
   }

   public ResourceStatusMessage(int serialNumber, Node node) throws Exception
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
    *
    * @return the resource status code
    */
   public int getCode()
   {
      return code;
   }

   // Constants used when parsing XML, stored XOR-encoded.
   private static final String CODE_29_VALUE = decode("\u0015+-V;\u0012#"); // blocked
   private static final String STATE_TAG = decode("\u00043#A5"); // state
   private static final String CODE_30_VALUE = decode("\u0011&+Y5\u0013"); // failed
   private static final String CODE_31_VALUE = decode("\u0002)#C1\u001e+#W<\u0012"); // unavailable
   private static final String CODE_50_VALUE = decode("\u001521L"); // busy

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
            key = 119;
            break;
         case 1:
            key = 71;
            break;
         case 2:
            key = 66;
            break;
         case 3:
            key = 53;
            break;
         default:
            key = 80;
            break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

}
