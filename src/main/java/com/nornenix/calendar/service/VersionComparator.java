/*
 * Orders Map objects by the Long stored under "version", ascending through Long.compare; a missing
 * key or a non-Long value throws, and the held service is not read.
 */
package com.nornenix.calendar.service;

import java.util.Comparator;
import java.util.Map;

public final class VersionComparator implements Comparator {
    final FootTrackSyncService service;

    public VersionComparator(FootTrackSyncService service) {
        this.service = service;
    }

    @Override
    public final int compare(Object first, Object second) {
        Map v1 = (Map) first;
        Map v2 = (Map) second;
        return Long.compare((Long) v1.get("version"), (Long) v2.get("version"));
    }
}
