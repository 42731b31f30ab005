package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message whose status code, type code and label are read from the child
 * nodes of an XML node.
 */
public class CoreAssetXmlMessage extends BaseMessage {

	private int statusCode = -1;
	private int typeCode = -1;
	private String label = "";

	/**
	 * Constructor
	 * 
	 * @param messageId
	 *            id of the message
	 * @param node
	 *            XML node whose child nodes are read
	 * @throws Exception
	 */
	public CoreAssetXmlMessage(int messageId, Node node) throws Exception {
		super(messageId);

		NodeList children = node.getChildNodes();

		for (int i = 0; i < children.getLength(); i++) {
			final Node child = children.item(i);
			if (child.hasChildNodes()) {
				if ((child.getFirstChild() != null)&& (child.getFirstChild().getNodeValue() != null)) 
				{
					if (child.getNodeName().equals(lookupKeys[9])) {
						final String statusValue = child.getFirstChild().getNodeValue().trim();
						if (statusValue.equals(lookupKeys[4])) {
							statusCode = 36;
						} else if (statusValue.equals(lookupKeys[7])) {
							statusCode = 37;
						} else if (statusValue.equals(lookupKeys[0])) {
							statusCode = 66;
						} else if (statusValue.equals(lookupKeys[2])) {
							statusCode = 88;
						} else if (statusValue.equals(lookupKeys[1])) {
							statusCode = 89;
						} else if (statusValue.equals(lookupKeys[5])) {
							statusCode = 27;
						} else {
							// any other value falls back to this code
							statusCode = 28;
						}

					} else if (child.getNodeName().equals(lookupKeys[13])) {
						final String typeValue = child.getFirstChild().getNodeValue().trim();
						if (typeValue.equals(lookupKeys[3])) {
							this.typeCode = 90;
						} else if (typeValue.equals(lookupKeys[8])) {
							this.typeCode = 91;
						} else if (typeValue.equals(lookupKeys[11])) {
							this.typeCode = 92;
						} else if (typeValue.equals(lookupKeys[12])) {
							this.typeCode = 93;
						} else if (typeValue.equals(lookupKeys[10])) {
							this.typeCode = 94;
						}
					}
				}
				
			}

			// checked for every child node, with or without text content
			if (child.getNodeName().equals(lookupKeys[6])) {
				this.label = FileTools.getNodeText(child);
			}
		}
	}

	/**
	 * Returns status code value of current message
	 * 
	 * @return status code value or -1 if not set
	 */
	public int getStatusCode() {
		return this.statusCode;
	}

	/**
	 * Returns type code value of current message
	 * 
	 * @return type code value or -1 if not set
	 */
	public int getTypeCode() {
		return this.typeCode;
	}

	/**
	 * Returns label value for current message
	 * 
	 * @return label value
	 */
	public String getLabel() {
		return this.label;
	}

	private static final String[] lookupKeys;

	static {
		String[] encodedKeys = {
			"!w47", // [0] busy
			"-m3\u0008\u00116l#", // [1] notFound
			"-m\u0014>\u001f g", // [2] noSpace
			" m77", // [3] copy
			",i", // [4] ok
			"&p5!\u000c", // [5] error
			"/c%+\u0012", // [6] label
			"-m,", // [7] nok
			".m1+", // [8] move
			"0v&:\u000b0", // [9] status
			" p\"/\n&", // [10] create
			"'g++\n&", // [11] delete
			"1g)/\u0013&", // [12] rename
			"7{7+" // [13] type
		};
		lookupKeys = new String[encodedKeys.length];
		for (int i = 0; i < encodedKeys.length; i++) {
			lookupKeys[i] = decode(encodedKeys[i]);
		}
	}

	/**
	 * XORs every character with a repeating five value key.
	 */
	private static String decode(String encoded) {
		final char[] charArray = encoded.toCharArray();
		for (int k = 0; k < charArray.length; k++) {
			int j;
			switch (k % 5) {
				case 0:
					j = 67;
					break;
				case 1:
					j = 2;
					break;
				case 2:
					j = 71;
					break;
				case 3:
					j = 78;
					break;
				default:
					j = 126;
					break;
			}
			charArray[k] = (char) (charArray[k] ^ j);
		}
		return new String(charArray).intern();
	}
}
