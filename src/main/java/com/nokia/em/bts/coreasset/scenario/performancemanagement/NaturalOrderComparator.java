/*
 * Compares the upper-cased toString of two objects chunk by chunk, where each chunk is a run of
 * digits or a run of non-digits. Two digit chunks are compared by numeric value, so "A9" sorts
 * before "A10". Ties, and pairs of mixed kinds, fall back to string order. If every paired chunk
 * is equal, the shorter string comes first.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.regex.Pattern;

public class NaturalOrderComparator implements java.util.Comparator
{

    private class NumberComparator implements java.util.Comparator
    {
        @Override
        public int compare(Object o1, Object o2)
        {
            Number num1 = (Number)o1;
            Number num2 = (Number)o2;
            return (new Double(num1.doubleValue())).compareTo(new Double(num2.doubleValue()));
        }
    }


    public NaturalOrderComparator()
    {
    }
    
    @Override
    public int compare(Object o1, Object o2)
    {
    	boolean singlePass = PerformancePage.singlePass;
        String s1 = o1.toString().toUpperCase();
        String s2 = o2.toString().toUpperCase();
        java.util.regex.Matcher m1 = pattern.matcher(s1);
        java.util.regex.Matcher m2 = pattern.matcher(s2);
        int result = 0;
        while(m1.find() && m2.find()) 
        {
            String c1 = m1.group();
            String c2 = m2.group();
            if(Character.isDigit(c1.charAt(0)) && Character.isDigit(c2.charAt(0)))
                result = (new NumberComparator()).compare(Double.valueOf(c1), Double.valueOf(c2));
            // Numerically equal chunks can still differ as text: "007" against "7" compares '0'
            // with '7', so the form with leading zeros sorts first.
            if(result == 0)
                result = c1.compareTo(c2);
            
            if(result != 0)
                return result;
            
            // With singlePass set, only the first chunk pair is examined before the method falls
            // through to the length difference.
            if(singlePass)
            	break;
        }
        return s1.length() - s2.length();
    }
    
    /**
     * Each match is a maximal run of digits or of non-digits, so the two kinds alternate along the
     * string.
     */
    private static Pattern pattern = Pattern.compile("\\d+|\\D+");

}
