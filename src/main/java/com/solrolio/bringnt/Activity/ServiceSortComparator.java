package com.solrolio.bringnt.Activity;

import java.util.Comparator;

import app.model.ServiceMenuItem;

/**
 * Comparator for sorting service menu items by sort order.
 */
public class ServiceSortComparator implements Comparator {

    public ServiceSortComparator(MainActivity activity) {
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        // Sorts ascending by getSort, and equal sort values compare as 0.
        return ((ServiceMenuItem) obj1).getSort() - ((ServiceMenuItem) obj2).getSort();
    }
}
