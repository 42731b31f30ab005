package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetMessage extends BaseMessage {
    private int code;
    public static int checkFlag = 0;

    public CoreAssetMessage(int messageId, int code) {
        super(messageId);
        this.code = code;
    }

    public CoreAssetMessage(int messageId, Node node) throws Exception {
        super(messageId);
        this.code = -1;
        NodeList nodeList = node.getOwnerDocument().getElementsByTagName(
                strings[2]);
        if (nodeList.item(0).getFirstChild().getNodeValue().trim()
                .compareTo(strings[8]) == 0) {
            this.code = 34;
            if (checkFlag == 0)
                return;
        }
        if (nodeList.item(0).getFirstChild().getNodeValue().trim()
                .compareTo(strings[0]) == 0) {
            this.code = 39;
            if (checkFlag == 0)
                return;
        }
        if (nodeList.item(0).getFirstChild().getNodeValue().trim()
                .compareTo(strings[6]) == 0) {
            this.code = 40;
            if (checkFlag == 0)
                return;
        }
        if (nodeList.item(0).getFirstChild().getNodeValue().trim()
                .compareTo(strings[7]) == 0) {
            this.code = 58;
            if (checkFlag == 0)
                return;
        }
        if (nodeList.item(0).getFirstChild().getNodeValue().trim()
                .compareTo(strings[4]) == 0) {
            this.code = 59;
            if (checkFlag == 0)
                return;
        }
        if (nodeList.item(0).getFirstChild().getNodeValue().trim()
                .compareTo(strings[3]) == 0) {
            this.code = 105;
            if (checkFlag == 0)
                return;
        }
        if (nodeList.item(0).getFirstChild().getNodeValue().trim()
                .compareTo(strings[10]) == 0) {
            this.code = 106;
            if (checkFlag == 0)
                return;
        }
        if (nodeList.item(0).getFirstChild().getNodeValue().trim()
                .compareTo(strings[1]) == 0) {
            this.code = 107;
            if (checkFlag == 0)
                return;
        }
        if (nodeList.item(0).getFirstChild().getNodeValue().trim()
                .compareTo(strings[5]) == 0) {
            this.code = 108;
            if (checkFlag == 0)
                return;
        }
        if (nodeList.item(0).getFirstChild().getNodeValue().trim()
                .compareTo(strings[9]) == 0) {
            this.code = 27;
            if (checkFlag == 0)
                return;
        }
        this.code = -1;
    }

    private static final String lookupKeyA;
    private static final String lookupKeyB;
    private static final String lookupKeyC;
    private static final String lookupKeyD;
    private static final String lookupKeyE;
    private static final String lookupKeyF;
    private static final String lookupKeyG;
    private static final String lookupKeyH;
    private static final String lookupKeyI;
    private static final String lookupKeyJ;
    private static final String lookupKeyK;
    private static final String[] strings;
    static {
        lookupKeyD = decode("");
        lookupKeyG = decode("");
        lookupKeyJ = decode("");
        lookupKeyF = decode("");
        lookupKeyH = decode("");
        lookupKeyI = decode("");
        lookupKeyC = decode("");
        lookupKeyB = decode("");
        lookupKeyA = decode("");
        lookupKeyE = decode("");
        lookupKeyK = decode("");
        String[] decoded = new String[11];
        decoded[0] = decode("nQA\u0011 xA"); // started
        decoded[1] = decode("o@J\u00067i@D"); // rejected
        decoded[2] = decode("~JD\u0006"); // code
        decoded[3] = decode("\u007fPS\u001a"); // busy
        decoded[4] = decode("{DI\u000f1y"); // failed
        decoded[5] = decode("hKS\u0016$mJR\u00171y"); // unsupported
        decoded[6] = decode("oPN\r=sB"); // running
        decoded[7] = decode("nQO\u0013$xA"); // stopped
        decoded[8] = decode("rN"); // ok
        decoded[9] = decode("xWR\u000c&"); // error
        decoded[10] = decode("iLM\u0006;hQ"); // timeout
        strings = decoded;
    }

    // Decodes an obfuscated string constant with a rotating five-value XOR key;
    // the first character is always processed.
    private static String decode(String string) {
        if (string.length() == 0) return "";
        char[] chars = string.toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 84;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < length);
        return new String(chars).intern();
    }

    public final int getCode() {
        return this.code;
    }
}
