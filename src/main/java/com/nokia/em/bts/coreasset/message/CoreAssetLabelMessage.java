/*
 * Builds a label message from either explicit values or the child elements of a DOM node, turning
 * known texts into numeric kind and mode codes. The node-based constructor starts from defaults
 * and walks the direct children once, so each field ends with the value from the last child that
 * matched it. Lookup texts are held in a static table that the static initializer fills before any
 * constructor can run. getCurrent and getTotal give the same values as getKind and getMode.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetLabelMessage extends BaseMessage {

    private String label;
    /**
     * Holds -1 when the node constructor finds no recognised kind text, otherwise 72, 73 or 74;
     * the other constructor stores any value unchecked.
     */
    private int kind;
    /**
     * Holds -1 when no recognised mode text is found, otherwise 36 or 37.
     */
    private int mode;
    private static final String SPARE_TEXT_1;
    private static final String SPARE_TEXT_2;
    private static final String SPARE_TEXT_3;
    private static final String SPARE_TEXT_4;
    private static final String SPARE_TEXT_5;
    private static final String SPARE_TEXT_6;
    private static final String SPARE_TEXT_7;
    private static final String SPARE_TEXT_8;

    public final int getMode() {
        return mode;
    }
    
    public final int getKind() {
        return kind;
    }
    
    public final String getLabel() {
        return label;
    }

    /** The kind, as the software transfer reads it for the current step. */
    public final int getCurrent() {
        return getKind();
    }

    /** The mode, as the software transfer reads it for the step count. */
    public final int getTotal() {
        return getMode();
    }

    /**
     * Stores the arguments as given, with no range or null checks.
     */
    public CoreAssetLabelMessage(int messageId, String label, int kind, int mode) {
        super(messageId);
        this.label = label;
        this.kind = kind;
        this.mode = mode;
    }

    public CoreAssetLabelMessage(int messageId, Node root) throws Exception {
        super(messageId);
        // These defaults stay in place for any field whose child element is absent, empty or holds
        // unrecognised text.
        label = strings[8];
        kind = -1;
        mode = -1;
        
        NodeList list = root.getChildNodes();

        // Only direct children are scanned, in document order, so a repeated element overwrites
        // the value taken from an earlier one.
        for (int i = 0; i < list.getLength(); i++) {
            // A child with no first child matches none of the branches, so it changes nothing.
            if (list.item(i).getNodeName().compareTo(strings[1]) == 0 && list.item(i).getFirstChild() != null) {
                label = list.item(i).getFirstChild().getNodeValue().trim();
            } else if (list.item(i).getNodeName().compareTo(strings[7]) == 0 &&
                    list.item(i).getFirstChild() != null) {
                String content = list.item(i).getFirstChild().getNodeValue().trim();
                // The comparison is exact and case-sensitive after trimming, and unknown text
                // leaves kind as it was.
                if (content.compareTo(strings[0]) == 0) {
                    kind = 72;
                } else if(content.compareTo(strings[2]) == 0) {
                    kind = 73;
                } else if(content.compareTo(strings[5]) == 0) {
                    kind = 74;
                }
            } else if (list.item(i).getNodeName().compareTo(strings[4]) == 0 &&
                    list.item(i).getFirstChild() != null) {
                String content = list.item(i).getFirstChild().getNodeValue().trim();
                // As with kind, unrecognised text keeps the previous mode, so -1 survives unless a
                // later child matches.
                if (content.compareTo(strings[6]) == 0) {
                    mode = 36;
                } else if(content.compareTo(strings[3]) == 0) {
                    mode = 37;
                }
            }
        }
    }
    static private final String[] strings;
    
    static {
        SPARE_TEXT_6 = decode("");
        SPARE_TEXT_2 = decode("");
        SPARE_TEXT_7 = decode("");
        SPARE_TEXT_5 = decode("");
        SPARE_TEXT_1 = decode("");
        SPARE_TEXT_8 = decode("");
        SPARE_TEXT_3 = decode("");
        SPARE_TEXT_4 = decode("");
        strings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }

    // stored text is XOR-encoded with a key that repeats every five characters
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its position modulo 5; for index 7, 7 % 5 =
        // 2 selects key 29. Applying XOR twice restores the input, so the same routine both
        // encodes and decodes.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the shared canonical instance, so equal decoded texts refer to one
        // object.
        return new String(chars).intern();
    }
}
