/*
 * Orders VideoHost items by weight, highest first, by swapping the compared arguments.
 */
package com.dalbevel.utils

import com.dalbevel.model.video.VideoHost

class WeightComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as VideoHost).weight, (o1 as VideoHost).weight)
    }
}
