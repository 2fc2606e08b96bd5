/*
 * Orders access points by signal level, strongest first; for example, level -40 sorts before -70.
 */
package com.brivanix.wificlient.util;

import com.brivanix.wificlient.bean.AccessPoint;

import java.util.Comparator;

final class AccessPointComparator implements Comparator {
    final AppUtils owner;

    AccessPointComparator(AppUtils appUtils) {
        owner = appUtils;
    }

    public final int compare(Object o1, Object o2) {
        AccessPoint a1 = (AccessPoint) o1;
        AccessPoint a2 = (AccessPoint) o2;
        // Equal levels compare as 0, so a stable sort keeps their input order.
        return (a1.getLevel() == a2.getLevel()) ? 0 : (a1.getLevel() > a2.getLevel() ? -1 : 1);
    }

}
