package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetCodeMessage extends BaseMessage {

	private static final String labelA;
	private static final String labelB;
	private static final String labelC;
	private static final String labelD;
	private static final String labelE;
	private static final String[] keys;

	private int code = -1;

	public CoreAssetCodeMessage(int messageId, int aCode) {
		super(messageId);
		code = aCode;
	}

	public CoreAssetCodeMessage(int messageId, Node aNode) throws Exception {
		super(messageId);

		NodeList statusElem = aNode.getOwnerDocument().getElementsByTagName(keys[5]);

		if (statusElem.item(0).getFirstChild().getNodeValue().trim().compareTo(keys[4]) == 0) {

			code = 36;
		} else {

			if (statusElem.item(0).getFirstChild().getNodeValue().trim().compareTo(keys[3]) == 0) {

				code = 37;
			} else {

				if (statusElem.item(0).getFirstChild().getNodeValue().trim().compareTo(keys[0]) == 0) {

					code = 62;
				} else {

					if (statusElem.item(0).getFirstChild().getNodeValue().trim().compareTo(keys[2]) == 0) {

						code = 71;

					} else {

						throw new InstantiationException(keys[1]);
					}
				}
			}
		}
	}

	public final int getCode() {

		return code;
	}

	static {
		labelA = decode("");
		labelC = decode("");
		labelE = decode("");
		labelD = decode("");
		labelB = decode("");
		String tmp_keys[] = new String[6];
		tmp_keys[0] = decode("w\u001b\u0006\r\u000bi\u0019"); // pending
		tmp_keys[1] = decode("");
		tmp_keys[2] = decode("d\u001f\u0006\n\u0007k\u0012\r\r"); // cancelled
		tmp_keys[3] = decode("i\u0011\u0003"); // nok
		tmp_keys[4] = decode("h\u0015"); // ok
		tmp_keys[5] = decode("t\n\u0009\u001d\u0017t"); // status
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
				j = 7;
				break;

			case 1:
				j = 126;
				break;

			case 2:
				j = 104;
				break;

			case 3:
				j = 105;
				break;

			default:
				j = 98;
				break;
			}
			chars[k] = (char) (chars[k] ^ j);
			k++;
		} while (k < chars.length);
		return (new String(chars)).intern();
	}
}
