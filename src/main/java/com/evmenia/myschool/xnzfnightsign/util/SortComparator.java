/*
 * Defines a comparator that orders BindBeaconBean objects by singalStage, largest first.
 */
package com.evmenia.myschool.xnzfnightsign.util;

import com.evmenia.myschool.xnzfnightsign.entity.BindBeaconBean;

import java.util.Comparator;

public class SortComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        BindBeaconBean beacon1 = (BindBeaconBean)o1;
        BindBeaconBean beacon2 = (BindBeaconBean)o2;

        // Subtracting the first stage from the second gives descending order: stages 3 and 5 give
        // 5 - 3 = 2, so the stage-5 beacon sorts first.
        return beacon2.singalStage - beacon1.singalStage;
    }
}
