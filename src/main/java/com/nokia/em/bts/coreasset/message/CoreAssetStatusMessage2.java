package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetStatusMessage2 extends BaseMessage {

	private static final String labelA;
	private static final String labelB;
	private static final String labelC;
	private static final String[] keys;

	private int code;

	public CoreAssetStatusMessage2(int messageId, Node aNode) throws Exception {
		super(messageId);

		NodeList nodeList = aNode.getOwnerDocument().getElementsByTagName(keys[1]);
		if (nodeList.getLength() > 0 && nodeList.item(0).hasChildNodes()) {
			String value = nodeList.item(0).getFirstChild().getNodeValue().trim();

			if (value.compareTo(keys[2]) == 0) {
				code = 36;
			} else if (value.compareTo(keys[0]) == 0) {
				code = 37;
			} else {
				code = 28;
			}

		} else {
			this.code = 28;
		}
	}

	/**
	 * returns the current status code
	 */
	public int getCode() {
		return code;
	}

	static {
		labelB = decode("");
		labelA = decode("");
		labelC = decode("");
		String tmp_keys[] = new String[3];
		tmp_keys[0] = decode("R1Q"); // nok
		tmp_keys[1] = decode("O*[u\u000cO"); // status
		tmp_keys[2] = decode("S5"); // ok
		keys = tmp_keys;

	}

	// XOR-decodes an obfuscated string constant with a five-value key
	private static String decode(String s) {
		if (s.length() == 0) return "";
		char[] chars = s.toCharArray();
		int k = 0;
		do {
			int j;
			switch (k % 5) {
			case 0:
				j = 60;
				break;

			case 1:
				j = 94;
				break;

			case 2:
				j = 58;
				break;

			case 3:
				j = 1;
				break;

			default:
				j = 121;
				break;
			}
			chars[k] = (char) (chars[k] ^ j);
			k++;
		} while (k < chars.length);
		return (new String(chars)).intern();
	}
}
