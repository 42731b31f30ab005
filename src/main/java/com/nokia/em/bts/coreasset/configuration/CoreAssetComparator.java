/*
 * Orders CoreAssetConfig objects by the red, then green, then blue component of their getPosition
 * value, through one shared instance. compare reduces each component difference to -1, 0 or 1 with
 * sign. Objects that are not CoreAssetConfig sort before those that are, and a pair of such
 * objects logs an error built from messages and compares equal. messages is filled once by decode
 * in the static initializer.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

import org.apache.log4j.Logger;

public class CoreAssetComparator implements Comparator {   
    
    private Logger log = Logger.getLogger(getClass());
    
	private static CoreAssetComparator instance = null;
   
   
	private CoreAssetComparator() {
	}
	
	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized CoreAssetComparator getInstance() {
      if (instance == null) {
         instance = new CoreAssetComparator();
      }
      return instance;
	}
   
   public int compare(Object obj1, Object obj2) {
      if (obj1 instanceof CoreAssetConfig  && obj2 instanceof CoreAssetConfig ) {
         CoreAssetConfig  a = (CoreAssetConfig ) obj1;
         CoreAssetConfig  b = (CoreAssetConfig ) obj2;

         ColorValue value1 = a.getPosition();
         ColorValue value2 = b.getPosition();
         
         // Green is consulted only when red ties, and blue only when red and green both tie.
         // Example: red 5 against red 3 returns sign(2) = 1.
         if(value1.getRed() != value2.getRed()){
        	 return sign(value1.getRed() - value2.getRed());
         }
         else if(value1.getGreen() != value2.getGreen()){
        	 return sign(value1.getGreen() - value2.getGreen());
         }
         else if(value1.getBlue() != value2.getBlue()){
        	 return sign(value1.getBlue() - value2.getBlue());
         }

         return 0;
      }

      // In a mixed pair, the CoreAssetConfig side sorts after the other object.
      if(obj1 instanceof CoreAssetConfig ) {
    	  return 1;
      } 
      else if( obj2 instanceof CoreAssetConfig) {
    	  return -1;
      }
      
      log.error(messages[0] + obj1 + messages[1] + obj2 + messages[2]);
      return 0;
   }
     
    private int sign(int value)
    {
    	if(value > 0)
    		return 1;
    	else if(value < 0)
    		return -1;
    	else
    		return 0;
    }
    
    private static final String[] messages;
    static{
		String[] Args={"", "", ""};
		Args[0] = decode("");
		Args[1] = decode("");
		Args[2] = decode("");
	  messages = Args;
    }

    // Decodes an obfuscated message text with a rotating XOR key
    private static String decode(String text)
    {
    	char[] chars = text.toCharArray();
    	// Each char is XORed with one of five keys picked by i % 5, so the key sequence repeats
    	// every five characters. Applying decode twice restores the input.
    	for (int i = 0; i < chars.length; i++) {
    		int key;
    		switch (i % 5) {
    			case 0:
    				key = 100;
    				break;
    			case 1:
    				key = 70;
    				break;
    			case 2:
    				key = 63;
    				break;
    			case 3:
    				key = 35;
    				break;
    			default:
    				key = 116;
    				break;
    		}
    		chars[i] = (char) (chars[i] ^ key);
    	}
    	// intern returns the pooled copy of the result string.
    	return new String(chars).intern();
    }
}
