package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileEntry;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * TechLog File message item.
 *
 */
public class TechLogFilesMessage2 extends BaseMessage {
	
	private Logger logger = Logger.getLogger(this.getClass());
	
	private List<TechLogFileEntry> fileEntries = new ArrayList<TechLogFileEntry>();

	private static final String tagOne;
	private static final String tagTwo;
	private static final String tagThree;
	private static final String tagFour;
	
	/**
	 * Constructor of TechLogFilesMessage2.
	 * @param messageId The id of the message
	 * @param node The DOMNode.
	 * @throws Exception On error
	 */
	public TechLogFilesMessage2(int messageId, Node node) throws Exception {
		super(messageId); //calls BaseMessage constructor
		
		setHeader(FileTools.parseHeader(node));
					
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {

			Node filesNode = childNodes.item(i);
			
			if (filesNode.getNodeName().equals(lookupNames[4])) {
				
				try {
					NodeList fileNodes = filesNode.getChildNodes();
					for (int j = 0; j < fileNodes.getLength(); j++) {

						Node fileNode = fileNodes.item(j);
						
						if (fileNode.getNodeName().equals(lookupNames[2])) {
							String fileName = null;
							double value = 0;
							
							NodeList fileChildNodes = fileNode
									.getChildNodes();
							for (int k = 0; k < fileChildNodes.getLength(); k++) {

								Node nameOrValueNode = fileChildNodes.item(k);
								
								if (nameOrValueNode.hasChildNodes()) {
									if (nameOrValueNode.getNodeName().equals(lookupNames[7])) {
										fileName = nameOrValueNode.getFirstChild().getNodeValue().trim();
									} else if (nameOrValueNode.getNodeName().equals(lookupNames[0])) {
										value = Double.valueOf(nameOrValueNode.getFirstChild().getNodeValue().trim());
									} else {
										// Unexpected element
										logger.error(lookupNames[5] + nameOrValueNode.getNodeName());
									}
								}
							}
							
							if (fileName != null) {
								// Debug information
								logger.trace(lookupNames[1] + fileName + lookupNames[3] + value);
								
								fileEntries.add(new TechLogFileEntry(fileName, value));
							}
						}
					}
				} catch (Exception ex) {
					logger.error(lookupNames[6], ex);
				}
			}
		}
	}
	
	/**
	 * Gets the File entry.
	 * @return The File entry
	 */
	public List<TechLogFileEntry> getFileEntries() {
		return fileEntries;
	}

	/** The Lookup table. */
	private static final String[] lookupNames = new String[8];

	static {
		tagOne = decode("");
		tagThree = decode("");
		tagFour = decode("");
		tagTwo = decode("");
		lookupNames[0] = decode("\u0002M3$B"); // value
		lookupNames[1] = decode("");
		lookupNames[2] = decode("\u0012E34"); // file
		lookupNames[3] = decode("");
		lookupNames[4] = decode("\u0012E34T"); // files
		lookupNames[5] = decode("");
		lookupNames[6] = decode("");
		lookupNames[7] = decode("\u001aM24"); // name
	}

	/**
	 * Decodes a stored string by XOR-ing each character with a repeating key.
	 * @param encoded The encoded string
	 * @return The decoded, interned string
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 116;
					break;
				case 1:
					key = 44;
					break;
				case 2:
					key = 95;
					break;
				case 3:
					key = 81;
					break;
				default:
					key = 39;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
