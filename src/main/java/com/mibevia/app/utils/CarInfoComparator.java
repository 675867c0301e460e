/*
 * Orders CarInfo objects by sort letter: "@" entries come first, "#" entries come last, and any
 * other letters are compared as strings. compare casts both raw arguments to CarInfo.
 */
package com.mibevia.app.utils;

import com.mibevia.app.beans.bean.CarInfo;

import java.util.Comparator;

public class CarInfoComparator implements Comparator {
    public int compareSortLetters(CarInfo carInfo, CarInfo otherCarInfo) {
        // For example, "@" against "A" gives -1, "A" against "#" gives -1, and "#" against "B"
        // gives 1.
        if (carInfo.getSortLetters().equals("@") || otherCarInfo.getSortLetters().equals("#")) {
            return -1;
        }
        if (carInfo.getSortLetters().equals("#") || otherCarInfo.getSortLetters().equals("@")) {
            return 1;
        }
        return carInfo.getSortLetters().compareTo(otherCarInfo.getSortLetters());
    }

    @Override // java.util.Comparator
    public int compare(Object obj, Object other) {
        return compareSortLetters((CarInfo) obj, (CarInfo) other);
    }
}
