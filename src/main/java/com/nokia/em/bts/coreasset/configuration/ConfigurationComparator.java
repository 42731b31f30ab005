/*
 * Orders CellConfiguration objects by key, then by secondary key when the keys are equal. It uses
 * one shared instance, created on first use by the synchronized getInstance. An argument that is
 * not a CellConfiguration, null included, makes compare throw ClassCastException.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

/**
 * Simple comparator for comparing configuration
 * based on their key and secondary key.
 */
public class ConfigurationComparator implements Comparator {

    private ConfigurationComparator() {
    }

    public static synchronized ConfigurationComparator getInstance() {
        if (instance == null)
            instance = new ConfigurationComparator();
        return instance;
    }

    @Override
    public int compare(Object left, Object right) {
        if (left instanceof CellConfiguration && right instanceof CellConfiguration) {
            CellConfiguration cd0 = (CellConfiguration) left;
            CellConfiguration cd1 = (CellConfiguration) right;
            // Example: two equal keys with secondary keys 5 and 7 give -1; keys 4 and 3 give 1
            // whatever the secondary keys are; equal pairs give 0.
            if (cd0.getKey() == cd1.getKey()) {
                if (cd0.getSecondaryKey() < cd1.getSecondaryKey())
                    return -1;
                else if (cd0.getSecondaryKey() > cd1.getSecondaryKey())
                    return 1;
                else
                    return 0;
            }
            else {
                if (cd0.getKey() < cd1.getKey())
                    return -1;
                else
                    return 1;
            }
        }
        else
            throw new ClassCastException(messages);
    }

    private static ConfigurationComparator instance = null;
    private static final String messages;

    static {
        // Static initialisers run in textual order, so instance is still null after this block and
        // is first created by getInstance.
        messages = decode("");
        instance = null;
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
                case 1 : key = 59; break;
                case 2 : key = 23; break;
                case 3 : key = 46; break;
                default : key = 126;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
