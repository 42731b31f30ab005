/*
 * Holds red, green and blue components and formats them as text. The no-argument constructor sets
 * all three to -1, which toString prints as a dash. The setters accept only 0 to 255, so once a
 * component has been set it cannot go back to -1 through them.
 */
package com.nokia.em.bts.coreasset.configuration;

/**
 * Represents color value and utility methods. This value object is not
 * synchronized.
 */
public class ColorValue implements java.lang.Cloneable {

    public ColorValue() {
        this(-1, -1, -1);
    }

    /**
     * Stores the values as given, with no range check, unlike the setters; the zero field
     * initialisers are always overwritten here.
     */
    public ColorValue(int r, int g, int b) {
        super();
        this.red = r;
        this.green = g;
        this.blue = b;
    }

    /**
     * Values outside 0 to 255 are ignored without notice: setRed(300) leaves red unchanged.
     */
    public void setRed(int red) {
        if (red >= MIN_VALUE && red <= MAX_VALUE) {
            this.red = red;
        }
    }

    public void setGreen(int green) {
        if (green >= MIN_VALUE && green <= MAX_VALUE) {
            this.green = green;
        }
    }

    public void setBlue(int blue) {
        if (blue >= MIN_VALUE && blue <= MAX_VALUE) {
            this.blue = blue;
        }
    }

    public final int getRed() {
        return red;
    }

    public final int getBlue() {
        return blue;
    }

    public final int getGreen() {
        return green;
    }

    @Override
    public Object clone() {
        // The catch cannot run because the class implements Cloneable, so the result is a non-null
        // field-by-field copy; all fields are ints, so the copy shares no mutable state.
        ColorValue myClone = null;
        try {
            myClone = (ColorValue) super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return myClone;
    }

    /**
     * Compares the three components for exact equality; a null argument throws
     * NullPointerException.
     */
    public boolean isSameColor(ColorValue compareColor) {
        if (compareColor.getRed() == this.getRed() &&
                compareColor.getGreen() == this.getGreen() &&
                compareColor.getBlue() == this.getBlue()) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return ((red == -1 ? "-" : Integer.toString(red)) + messages[0]
                + (green == -1 ? "-" : Integer.toString(green)) + messages[1] + (blue == -1 ? "-" : Integer.toString(blue)));

    }

    private int red = 0;
    private int green = 0;
    private int blue = 0;
    private static final int MIN_VALUE = 0;
    private static final int MAX_VALUE = 255;
    private static final String[] messages;
    
    static {
        messages = new String[] { decode(""), decode("") };
    }

    /**
     * XOR-decodes an obfuscated string literal.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0 : key = 52; break;
                case 1 : key = 49; break;
                case 2 : key = 74; break;
                case 3 : key = 2; break;
                default : key = 71;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
