/*
 * Builds a mode message from the child elements of a DOM node, turning one child's text into a
 * mode code and copying another child's text as the label. The constructor checks each child and
 * skips those without a text value, so the last matching child sets each field.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetModeMessage extends BaseMessage {

    /**
     * Stays 28 unless a mode child holds one of the two recognised texts, which set 36 or 37.
     */
    private int     mode = 28;
    /**
     * Stays null when no label child with a text value is present.
     */
    private String  label;
    private static final String SPARE_TEXT_1;
    private static final String SPARE_TEXT_2;
    private static final String SPARE_TEXT_3;
    private static final String SPARE_TEXT_4;



    public int  getMode() { return mode;  }
    public String getLabel() { return label;  }

    static private final String[] strings;

    static {
        SPARE_TEXT_1 = decode("");
        SPARE_TEXT_4 = decode("");
        SPARE_TEXT_2 = decode("");
        SPARE_TEXT_3 = decode("");
        // The static initializer runs before any constructor, so this table is ready when children
        // are matched against it.
        strings = new String[] {
            decode("2|"), // [0] ok
            decode("0x\u0016T"), // [1] mode
            decode("3x\u0019"), // [2] nok
            decode("1v\u0010Tc") // [3] label
        };
    }

    // stored text is XOR-encoded with a key that repeats every five characters
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by position modulo 5; index 6 gives 6 % 5 = 1,
        // so key 23.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public CoreAssetModeMessage(int messageId, Node root) throws Exception
    {
        super(messageId);

        NodeList list = root.getChildNodes();

        for (int i=0; i< list.getLength(); ++i) {
            Node n = list.item(i);
            // These checks ensure the first child has a non-null value before trim is called, so
            // element-only children are passed over.
            if (!n.hasChildNodes()) {
                continue;
            }
            if (n.getFirstChild() == null || n.getFirstChild().getNodeValue() == null) {
                continue;
            }
            if (n.getNodeName().equals(strings[1])) {
                String strType = n.getFirstChild().getNodeValue().trim();
                // Matching is exact after trimming; other text keeps the earlier mode, starting
                // from 28.
                if (strType.equals(strings[0])) {  
                    mode = 36;
                } else if (strType.equals(strings[2])) {
                    mode = 37;
                }
            } else if (n.getNodeName().equals(strings[3])) {
                // A later label child replaces this value.
                label = n.getFirstChild().getNodeValue().trim();
            }
        }
    }

}
