/*
 * Orders entries by ascending sort key; for example, key 1 sorts before 3.
 */
package com.brivanix.wificlient.util;

import com.brivanix.wificlient.bean.DmWifiInfo;

import java.util.Comparator;

final class DmWifiInfoComparator implements Comparator {
    final AppUtils owner;

    DmWifiInfoComparator(AppUtils appUtils) {
        owner = appUtils;
    }

    public final int compare(Object o1, Object o2) {
        DmWifiInfo d1 = (DmWifiInfo) o1;
        DmWifiInfo d2 = (DmWifiInfo) o2;
        // Equal keys compare as 0, so a stable sort keeps their input order.
        return (d1.getSortKey() == d2.getSortKey()) ? 0 : (d1.getSortKey() < d2.getSortKey() ? -1 : 1);
    }

}
