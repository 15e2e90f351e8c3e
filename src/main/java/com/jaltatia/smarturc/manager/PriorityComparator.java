/*
 * Orders NetworkItem objects by priority, highest first.
 */
package com.jaltatia.smarturc.manager;

import java.util.Comparator;

class PriorityComparator implements Comparator {

    final SoftApManager owner;

    PriorityComparator(SoftApManager manager) {
        owner = manager;
    }

    /**
     * Returns -1 when item has the higher priority, 1 when lower and 0 when equal. Example: 5
     * against 3 gives -1, so 5 sorts ahead.
     */
    public int comparePriority(NetworkItem item, NetworkItem other) {
        return item.priority <= other.priority ? (item.priority != other.priority
                ? 1 : 0) : -1;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return comparePriority((NetworkItem) obj, (NetworkItem) obj1);
    }
}
