package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetFlagsMessage extends BaseMessage {

	private boolean enabled = true;
	private int level = -1;

	private static final String labelA;
	private static final String labelB;
	private static final String labelC;
	private static final String labelD;
	private static final String labelE;
	private static final String labelF;
	private static final String[] keys;

	public CoreAssetFlagsMessage(int messageId, Node aNode) throws Exception {
		super(messageId);

		NodeList nl = aNode.getChildNodes();

		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i).getNodeName().compareTo(keys[2]) == 0 && nl.item(i).getFirstChild() != null) {
				enabled = false;
				String value = nl.item(i).getFirstChild().getNodeValue().trim();

				if (value.compareTo(keys[3]) == 0) {
					level = 27;
				} else if (value.compareTo(keys[0]) == 0) {
					level = 28;
				} else if (value.compareTo(keys[1]) == 0) {
					level = 29;
				} else if (value.compareTo(keys[4]) == 0) {
					level = 30;
				} else if (value.compareTo(keys[5]) == 0) {
					level = 31;
				}
			}

		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getLevel() {
		return level;
	}

	static {
		labelE = decode("");
		labelD = decode("");
		labelC = decode("");
		labelB = decode("");
		labelF = decode("");
		labelA = decode("");
		String tmp_keys[] = new String[6];
		tmp_keys[0] = decode("m\u0013\u0012\u007fwo\u0013"); // unknown
		tmp_keys[1] = decode("u\u0014\u0017~j"); // minor
		tmp_keys[2] = decode("t\u0018\u000ftt"); // level
		tmp_keys[3] = decode("}\u000f\u000b~j"); // error
		tmp_keys[4] = decode("u\u001c\u0013~j"); // major
		tmp_keys[5] = decode("{\u000f\u0010eq{\u001c\u0015"); // critical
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
				j = 24;
				break;

			case 1:
				j = 125;
				break;

			case 2:
				j = 121;
				break;

			case 3:
				j = 17;
				break;

			default:
				j = 24;
				break;
			}
			chars[k] = (char) (chars[k] ^ j);
			k++;
		} while (k < chars.length);
		return (new String(chars)).intern();
	}

}
