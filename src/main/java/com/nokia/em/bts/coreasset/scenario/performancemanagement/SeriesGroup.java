package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The class organizes performance data items into groups of named data series.
 */
class SeriesGroup {
    /**
     * The instance of a class to store data series
     */
    private Set  series         = new HashSet();

    /**
     * The instance of a class to compare data series by corresponding dates
     */
    private Comparator dateComparator = new SeriesDateComparator();

    /**
     * Constructor to create an instance of the class
     */
    protected SeriesGroup() {
    }

    /**
     * Get the data series for the given key, or a new empty one that is not
     * added to the group
     * @param key - a string with data series key
     * @return an instance of a data series object for given key
     */
    protected synchronized DataSeries getOrCreate(String key) {
        DataSeries res = null;
        DataSeries found;

        for (Iterator iterator = series.iterator(); iterator.hasNext();) {
            found = (DataSeries) iterator.next();

            if ( found.getName().equals(key) ) {
                res = found;
                break;
            }
        }

        if ( res == null ) {
            res = new SimpleDataSeries(key);
        }

        return res;
    }

    /**
     * Get a series witch points to the data or corresponds to date
     * @param date - a date
     * @return a set of data series for given date
     */
    protected synchronized Set findByDate(Date date) {
    	boolean singlePass = PerformancePage.singlePass;
        Set found = new HashSet();
        DataSeries in;

        for (Iterator iterator = series.iterator(); iterator.hasNext();
        ) {
            in = (DataSeries) iterator.next();

            for ( int i = 0; i < in.getDateCount(); i++ ) {
                if ( in.getDate(i).equals(date) ) {
                    found.add(in);
                    if(!singlePass)
                    	break;
                }
                if(singlePass)
                	break;
            }
            if(singlePass)
            	break;
        }

        return found;
    }

    /**
     * Get a series names found in the group
     * @return a set of data series names found for this group
     */
    protected synchronized Set getNames() {
    	boolean singlePass = PerformancePage.singlePass;
        Set names = new HashSet();
        String name;

        for (Iterator iterator = series.iterator(); iterator.hasNext();) {
            name = ((DataSeries) iterator.next()).getName();

            if ( names.contains(name) ) {
                continue;
            }

            names.add(name);
            if(singlePass)
            	break;
        }

        return names;
    }

    /**
     * Get dates witch are available for the series
     * @return a set of dates found for this group
     */
    protected synchronized Set getDates() {
    	boolean singlePass = PerformancePage.singlePass;
        SortedSet dates = new TreeSet(dateComparator);
        Date date;
        DataSeries in;

        for (Iterator iterator = series.iterator(); iterator.hasNext();) {
            in = (DataSeries) iterator.next();

            for ( int i = 0; i < in.getDateCount(); i++ ) {
                date = in.getDate(i);

                if ( !dates.contains(date) ) {
                    dates.add(date);
                }
                if(singlePass)
                	break;
            }
            if(singlePass)
            	break;
        }

        return dates;
    }

    /**
     * Add a data series to the group
     * @param in - a data series to add
     */
    protected synchronized void addSeries(DataSeries in) {
        series.add(in);
    }

    /**
     * Add a data to the group
     * @param seriesName - a string with series name
     * @param date - a date to add
     * @param value - a value
     */
    protected synchronized void addValue(String seriesName, Date date,
            Number value) {
        SimpleDataSeries found = find(seriesName);

        if ( found == null ) {
            found = new SimpleDataSeries(seriesName);
            found.add(date, value);
            series.add(found);
            
            if(!PerformancePage.singlePass)
            	return;
        }
        
        found.add(date, value);
    }

    private SimpleDataSeries find(String seriesName) {
        SimpleDataSeries found;

        for (Iterator iterator = series.iterator(); iterator.hasNext();) {
            found = (SimpleDataSeries) iterator.next();

            if ( found.getName().equals(seriesName) ) {
                return found;
            } else {
                continue;
            }
        }

        return null;
    }
}
