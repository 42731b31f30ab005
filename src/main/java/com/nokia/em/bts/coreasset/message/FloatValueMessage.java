package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FloatValueMessage extends BaseMessage {

   public FloatValueMessage(int messageId, Node node) throws Exception {
      super(messageId);
      NodeList nodes = node.getChildNodes();
      for (int i=0;i < nodes.getLength(); i++) {
         Node n = nodes.item(i);
         if(!n.hasChildNodes()) {
            continue;
         }
         if (n.getNodeName().equalsIgnoreCase(tagNames[1])) {
            String valueText = n.getFirstChild().getNodeValue().trim();
            parseValue(valueText);
         }
      }
   }
   
   private void parseValue(String val) {
      try {
         value = Float.parseFloat(val);
      } catch (Exception e) {
         Logger.getLogger(getClass()).error(tagNames[0] + val,e);
      }
   }
   
   public final float getValue() {
      return value;      
   }

   private float value = 0.0f;
   private static final String[] tagNames;
   private static final String label;
   static {
       label = decode("");
       String obfuscated[] = new String[2];
       obfuscated[0] = decode("");
       obfuscated[1] = decode("\u0003r7\r\\"); // value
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
               c = 'u';
               break;

           case 1:
               c = '\023';
               break;

           case 2:
               c = '[';
               break;

           case 3:
               c = 'x';
               break;

           default:
               c = '9';
               break;
           }
           ac[i] = (char)(ac[i] ^ c);
       }
       return new String(ac).intern();
   }
}
