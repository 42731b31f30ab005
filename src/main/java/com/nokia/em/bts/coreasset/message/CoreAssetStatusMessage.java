/*
 * Holds a status reply, built either from a given state code or by parsing a DOM node. Parsing
 * reads child elements by name. Text under a strings[5] element sets state to 36 or 37. Text under
 * a strings[2] element sets type to 1 through 4. Text under a strings[8] element becomes the
 * value. Anything unmatched leaves state and type at -1 and value null. getStatus, getResult and
 * getDescription all derive from these three fields. CoreAssetMessage.checkFlag decides whether
 * every child or only the first is examined.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetStatusMessage extends BaseMessage {
    
    private int state;
    private int type;
    private String value;

    private static final String tagName;
    private static final String tagValue;
    private static final String tagLabel;
    private static final String tagKind;
    private static final String tagCode;
    private static final String tagUnit;
    private static final String tagAlias;
    private static final String tagRange;
    private static final String tagText;
    
    private static final String[] strings;

    static {
        tagAlias = decode("");
        tagLabel = decode("");
        tagText = decode("");
        tagCode = decode("");
        tagUnit = decode("");
        tagValue = decode("");
        tagRange = decode("");
        tagKind = decode("");
        tagName = decode("");
        String[] s = new String[9];
        for (int i = 0; i < s.length; i++) {
            s[i] = decode(new String[] { "PB:D", "ZB8J", "HR$J", "XN\"FZY", "S@", "O_5[\\", "XB&JZHD&V", "RD?", "JJ8Z\\" }[i]); // link, file, type, device, ok, state, directory, nok, value
        }
        strings = s;
    }
    
    /**
     * Only state is set here, so type keeps the int default 0 and value stays null.
     */
    public CoreAssetStatusMessage(int messageId, int status)
    {
        super(messageId);
        this.state = status;
    }

    public CoreAssetStatusMessage(int messageId, Node node) throws Exception 
    {
        super(messageId);
        // When the flag is nonzero, the loop below examines only the first child.
        int checkFlag = CoreAssetMessage.checkFlag;
        // -1 means the element was absent or its text unrecognised. getResult turns this into 4.
        state = -1;
        type = -1;
        NodeList children = node.getChildNodes();
        try
        {
            int i = 0;            
            while (i < children.getLength())
            {
                // The element name and the state text are compared case-sensitively, unlike the
                // type and value checks. The null check skips empty elements.
                if (children.item(i).getNodeName().compareTo(strings[5]) == 0
                    && children.item(i).getFirstChild() != null)
                {
                    // If the first child is an element, its null node value makes trim throw, and
                    // the exception leaves the constructor.
                    String val = children.item(i).getFirstChild().getNodeValue().trim();
                    try
                    {
                        // Text matching neither strings[4] nor strings[7] leaves state at its
                        // earlier value, which starts at -1.
                        if (val.compareTo(strings[4]) == 0)
                        {
                            state = 36;
                        }
                        else if (val.compareTo(strings[7]) == 0)
                        {
                            state = 37;
                        }
                    }
                    catch (Exception ex)
                    {
                        throw ex;
                    }
                }
                // Here both the element name and its text are compared ignoring case.
                if (children.item(i).getNodeName().equalsIgnoreCase(strings[2])
                  && children.item(i).getFirstChild() != null)
                {
                    String val = children.item(i).getFirstChild().getNodeValue().trim();
                    try
                    {
                        // Text equal to strings[1] gives 2, strings[6] gives 1, strings[0] gives 3
                        // and strings[3] gives 4. Any other text keeps the previous type.
                        if (val.equalsIgnoreCase(strings[1]))
                        {
                            type = 2;
                        }
                        else if (val.equalsIgnoreCase(strings[6]))
                        {
                            type = 1;
                        }
                        else if (val.equalsIgnoreCase(strings[0]))
                        {
                            type = 3;
                        }
                        else if (val.equalsIgnoreCase(strings[3]))
                        {
                            type = 4;
                        }
                    }
                    catch (Exception ex)
                    {
                        throw ex;
                    }
                }
                // The value keeps the trimmed text of the last matching non-empty element.
                if (children.item(i).getNodeName().equalsIgnoreCase(strings[8])
                 && children.item(i).getFirstChild() != null)
                {
                    value = children.item(i).getFirstChild().getNodeValue().trim();
                }
                i++;
                if (checkFlag != 0) {
                    break;
                }
            }
        }
        catch (Exception ex)
        {
            throw ex;
        }        
    }
    
    public final int getState()
    {
        return state;
    }

    public final int getType()
    {
        return type;
    }

    public final String getValue()
    {
        return value;
    }

    /** The state (36 ok, 37 nok), as the software transfer reads it. */
    public final int getStatus()
    {
        return getState();
    }

    /** The final state (3 done when ok, else 4 failed), as the software transfer reads it. */
    public final int getResult()
    {
        // Any state other than 36 gives 4. This includes 37, -1 from parsing, and any other code
        // passed to the int constructor. For example, state 36 gives 3 and state -1 gives 4.
        return getState() == 36 ? 3 : 4;
    }

    /** The value text, as the software transfer reads it. */
    public final String getDescription()
    {
        return getValue();
    }

    // Strings are stored XOR-encoded with a five-value rotating key.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5) {
                case 0:  key = 60; break;
                case 1:  key = 43; break;
                case 2:  key = 84; break;
                case 3:  key = 47; break;
                default: key = 57; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
