/*
 * Stores album names and their image lists in two parallel lists that only the scanner in this
 * package fills.
 */
package org.aurona.lib.service;

import java.util.ArrayList;
import java.util.List;

/**
 * Images grouped by album. Each group is newest first, and the groups are ordered by their newest
 * image, so the first item of the first group is the newest image of all.
 */
public class ScanResult {
    private List<List<ImageMediaItem>> itemGroups = new ArrayList<List<ImageMediaItem>>();
    private List<String> groupNames = new ArrayList<String>();

    /**
     * Both lists grow together, so getGroupName(i) names getItemGroups().get(i).
     */
    void addGroup(String name, List<ImageMediaItem> items) {
        groupNames.add(name);
        itemGroups.add(items);
    }

    public List<List<ImageMediaItem>> getItemGroups() {
        return itemGroups;
    }

    public String getGroupName(int index) {
        return groupNames.get(index);
    }
}
