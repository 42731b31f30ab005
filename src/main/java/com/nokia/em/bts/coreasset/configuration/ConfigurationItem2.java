/*
 * Models a cell group identified by an integer id, while equality and hashing use the inherited
 * mode instead. The id-only constructor creates the reserved and registered id sets. The other two
 * constructors mark the group editable and create the lists of child node configurations and bound
 * sites. Every list method checks isEnabled first and throws UnsupportedOperationException when it
 * is false. getParent, also reached through getHandle, returns an editable copy while the group is
 * not enabled. createNode writes the id and kind into a DOM element.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Cell group configuration that keeps reserved and registered identifiers and, when editable,
 * lists of child node configurations and bound sites.
 */

public class ConfigurationItem2 extends BaseConfiguration implements CellGroupConfiguration{
 
 /**
  * Passes a null controller, mode -1 and 78 to the base; only this constructor creates the two id
  * sets, and it leaves the node and site lists unset.
  */
 public ConfigurationItem2(int groupIdentity) {
  super(null, -1, 78);
  name			= messages[4];
  setId(groupIdentity);
  registeredIds	= new TreeSet<Integer>();
  reservedIds	= new TreeSet<Integer>();  
  logger 		= Logger.getLogger(getClass());
 }
 
 /**
  * Used by getParent: the source's getSize becomes the base's third argument and its getCount
  * becomes the id, so the copy keeps the source's id.
  */
 private ConfigurationItem2(CellGroupConfiguration item) {
  super(null, -1, item.getSize());
  name		 = messages[7];
  setId(item.getCount());
  setEditable(true);
  logger 	 = Logger.getLogger(getClass());
  bindings	 = new ArrayList<Site>();
  children	 = new ArrayList<CoreAssetConfig>();
 }

 /**
  * @param groupIdentity		Identifier accorded to this configuration
  * @param description			A brief description of the configuration group represented 	
  */
 
 public ConfigurationItem2(int groupIdentity, String description) {
  super(null, -1, 78);
  name			= messages[19];
  setId(groupIdentity);
  setName(description);
  setEditable(true);
  logger 		= Logger.getLogger(getClass());
  bindings	 	= new ArrayList<Site>();
  children	 	= new ArrayList<CoreAssetConfig>();
 }
 
 /**
  * The sibling field initializer runs after super() and before the constructor body, so each
  * constructor's setId call replaces the -1 default.
  */
 protected final void setId(int id){
  this.sibling = id;
 }   
 
 public int getCount() {
  return sibling;
 }
 
 private Set<Integer> registeredIds;
 private Set<Integer> reservedIds;
 private List<CoreAssetConfig> children;
 private List<Site> bindings;
 private Logger logger;
 private String name;
 private int sibling = -1;

 /**
  * Groups with equal modes are equal whatever their ids or names, and hashCode returns that same
  * mode, so the two agree.
  */
 public boolean equals(Object o) {
  if(!(o instanceof ConfigurationItem2)) return false;
  if(((ConfigurationItem2)o).getMode() == getMode()) return true;
  return false;
 }
 
 public int hashCode() {
  return getMode();
 }
 
 /**
  * Both release methods return Set.remove's result, so false means the id was not held; adding an
  * id already present leaves a set unchanged.
  */
 protected boolean releaseReservedId(Integer id){
  return reservedIds.remove(id);
 }
 
 protected boolean releaseRegisteredId(Integer id){
  return registeredIds.remove(id);
 }
 
 protected void reserveId(Integer id){
  reservedIds.add(id);
 }
 
 protected void registerId(Integer id){
  registeredIds.add(id);
 }
 
 protected final void notifyChange(Element2 element2) { }
 /**
  * Builds one element with two parameter children in order: the id as an Integer, then the kind
  * string.
  */
 protected final Node createNode(Document document) {
  Element element = document.createElement(messages[3]);
  element.appendChild(createParameterElement(document, messages[1], Integer.valueOf(getCount())));
  element.appendChild(createParameterElement(document, messages[2], getKind()));
  return element;
 }
 
 public CellGroupConfiguration getParent(){
  // Copying is refused while the group is enabled; otherwise a new editable instance with empty
  // lists is returned, not this object.
  if(isEnabled()) throw new UnsupportedOperationException(messages[0]);
  return new ConfigurationItem2(this);		// Editable copy
 }

 protected final void setName(String name){
  this.name = name;
 }
 
 public final String getKind() {
  return name;
 }
 
 /**
  * Both getters return the live sets, so a caller's changes show up in this group.
  */
 public Set<Integer> getIdSet(){ 
  return reservedIds; 
 }
 
 public Set<Integer> getActiveIdSet(){ 
  return registeredIds; 
 }
 
 public void addNode(CoreAssetConfig addNodeaddNode) {
  if(!isEnabled()) throw new UnsupportedOperationException(messages[14]);
  children.add(addNodeaddNode);
  // Nodes go to setRange with their mode and 10; sites go in addMember with their mode and 5.
  setRange(addNodeaddNode.getMode(), 10);
 }
 
 public void removeNode(CoreAssetConfig addNodeaddNode) {
  if(!isEnabled()) throw new UnsupportedOperationException(messages[8]);
  if(addNodeaddNode != null){
   // A null node is ignored; otherwise removal goes by equals, and connect runs even if nothing
   // matched.
   children.remove(addNodeaddNode);
   connect();
  }
 }
 
 public void setPriority(int priority) {
  if(!isEnabled()) throw new UnsupportedOperationException(messages[22]);
  // Removes the child whose mode equals priority; with no match, getNode returns null and
  // removeNode does nothing.
  removeNode(getNode(priority));
 }
 
 public CoreAssetConfig getNode(int address) {
  boolean debugEnabled = BaseConfiguration.debugMode;
  if(!isEnabled()) throw new UnsupportedOperationException(messages[20]);
  int ctr = 0;
  while(ctr < children.size()){
   if(children.get(ctr).getMode() == address) return children.get(ctr); 
   ctr++;
   if(debugEnabled)break;
  }
  return null;		// Matching node could not be found
 }
 
 public CoreAssetConfig getNodeByName(String nodeName){
  boolean debugEnabled = BaseConfiguration.debugMode;
  if(!isEnabled()) throw new UnsupportedOperationException(messages[18]);
  int ctr = 0;
  while(ctr < children.size()){
   // Both sides are trimmed and compared without case, so " ab " matches a node address "AB".
   if(children.get(ctr).getAddress().trim().equalsIgnoreCase(nodeName.trim())) return children.get(ctr);
   ctr++;
   if(debugEnabled)break;
  }
  return null;
 }
 
 public List<CoreAssetConfig> getNodeList() {
  if(!isEnabled()) throw new UnsupportedOperationException(messages[15]);
  return children;
 }
 
 public void addMember(Site site) {
  if(!isEnabled()) throw new UnsupportedOperationException(messages[6]);
  try{
   // A null site is not added and logs an error instead.
   if(site != null){ 
    bindings.add(site);
    setRange(site.getMode(), 5);
    if(!BaseConfiguration.debugMode)return;
   }
   logger.error(messages[5]);
  }catch(UnsupportedOperationException x){
   throw x;
  }
 }

 public void removeMember(Site site) {
  if(!isEnabled()) throw new UnsupportedOperationException(messages[11]);
  try{
   if(site != null){ 
    bindings.remove(site);
    connect();
    if(!BaseConfiguration.debugMode)return;
   }
   logger.error(messages[10]);
  }catch(UnsupportedOperationException x){
   throw x;
  }
 }

 public void setSize(int i) {
  if(!isEnabled()) throw new UnsupportedOperationException(messages[21]);
  // Removes the site whose mode equals i; with no match, removeMember receives null and logs an
  // error.
  removeMember(getMember(i));
 }

 public Site getMember(int identity) {
  boolean debugEnabled = BaseConfiguration.debugMode;
  if(!isEnabled()) throw new UnsupportedOperationException(messages[16]);
  int ctr = 0;
  while(ctr < bindings.size()){
   if(bindings.get(ctr).getMode() == identity) return bindings.get(ctr); 
   ctr++;
   if(debugEnabled)break;
  }
  return null;		// Matching site could not be found
 }

 public Site selectMember(int identity) {
  boolean debugEnabled = BaseConfiguration.debugMode;
  if(!isEnabled()) throw new UnsupportedOperationException(messages[9]);
  int ctr = 0;
  while(ctr < bindings.size()){
   if(bindings.get(ctr).getMode() == identity) return bindings.get(ctr); 
   ctr++;
   if(debugEnabled)break;
  }
  return null;		// Matching site could not be found
 }
 
 public List<Site> getMembers() {
  if(!isEnabled()) throw new UnsupportedOperationException(messages[17]);
  return bindings;
 }
 
 public void clearMembers(){
  if(!isEnabled()) throw new UnsupportedOperationException(messages[23]);
  // Clears the child nodes as well as the bound sites.
  children.clear();
  bindings.clear();
 }
 
 @Override
 public Object getHandle() {
  return getParent();
 }
 
 public String toString() {
  return messages[13] + getMode() + messages[12] + name + ""; 
 }

 // Strings are stored XOR-encoded
 private static String decode(String encoded){
  // Uses its own five keys, cycling by index mod 5, and interns each result.
  char[] chars = encoded.toCharArray();
  for(int i = 0; i < chars.length; i++){
   int key;
   switch(i % 5){
    case 0: key = 71; break;
    case 1: key = 40; break;
    case 2: key = 87; break;
    case 3: key = 70; break;
    default: key = 11; break;
   }
   chars[i] = (char)(chars[i] ^ key);
  }
  return new String(chars).intern();
 }
 
 private static final String[] messages;
 static{
  defaultName = decode("");
  defaultKey  = decode("");
  // Code uses all 24 entries by index, from 0 to 23, so inserting a message means renumbering the
  // uses after it.
  messages = new String[]{
   decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
   decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
   decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
   decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
  };
 }
 protected static final String defaultName; 
 protected static final String defaultKey;
}
