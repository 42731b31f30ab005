/*
 * Holds a labelled integer parameter with a value and two bounds. The constructor sets all four,
 * and only subclasses can change them later, through final setters. The getters are final, so
 * subclasses cannot alter what is reported. getHandle is not supported and always throws. A static
 * initializer fills one message string and five protected key strings by passing literals through
 * decode.
 */
package com.nokia.em.bts.coreasset.configuration;

/**
 * Abstract {@link com.nokia.em.bts.coreasset.configuration.ConfigurationItem} implementation.
 */

public abstract class AbstractParameter extends BaseConfiguration implements ConfigurationItem{
 
 /**
  * Passes controller, mode and sibling to BaseConfiguration, then stores the rest without checking
  * that min does not exceed max.
  */
 public AbstractParameter(SiteController controller, int mode, int sibling, int defaultValue, String name, int min, int max) {
 super(controller, mode, sibling);
  value 	= defaultValue;
  label 	= name;
  minimum	= min;
  maximum	= max;
 }
 
 public Object getHandle() {
  throw new UnsupportedOperationException(messages);
 }
 
 protected final void setValue(int parameterValue){
  value = parameterValue;
 }
 
 protected final void setLabel(String name){
  label = name;
 }
 
 protected final void setMinimum(int min){
  minimum = min;
 }
 
 protected final void setMaximum(int max){
  maximum = max;
 }
 
 public final String getLabel() {
  return label;
 }
 
 /**
  * Returns the current value, which starts as the constructor's default but can be replaced by
  * setValue.
  */
 public final int getDefaultValue() {
  return value;
 }
 
 public final int getMinValue() {
  return minimum;
 }

 public final int getType() {
  return maximum;
 }
 
 private int value;
 private String label;
 private int minimum;
 private int maximum;

 // Strings are stored XOR-encoded
 private static String decode(String encoded){
  // Each character is XORed with one of five keys chosen by its index mod 5, so index 5 reuses the
  // key of index 0; interning makes equal results share one instance.
  char[] chars = encoded.toCharArray();
  for(int i = 0; i < chars.length; i++){
   int key;
   switch(i % 5){
    case 0: key = 65; break;
    case 1: key = 54; break;
    case 2: key = 83; break;
    case 3: key = 117; break;
    default: key = 27; break;
   }
   chars[i] = (char)(chars[i] ^ key);
  }
  return new String(chars).intern();
 }

 private static final String messages;
 static{
  messages  = decode("");
  firstKey  = decode("");
  fourthKey	= decode("");
  fifthKey	= decode("");
  secondKey = decode("");
  thirdKey	= decode("");
 }
 protected static final String firstKey; 
 protected static final String secondKey;
 protected static final String thirdKey; 
 protected static final String fourthKey;
 protected static final String fifthKey; 
}
