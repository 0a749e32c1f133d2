/*
 * Orders CarInfo objects by their getSort() values in ascending natural order; the
 * VehicleManagementActivity passed to the constructor is ignored.
 */
package com.solrolio.bringnt.Activity;

import java.util.Comparator;

import app.model.CarInfo;

public class VehicleSortComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        CarInfo first = (CarInfo) o1;
        CarInfo second = (CarInfo) o2;
        return first.getSort().compareTo(second.getSort());
    }

    public VehicleSortComparator(VehicleManagementActivity activity) {}
}
