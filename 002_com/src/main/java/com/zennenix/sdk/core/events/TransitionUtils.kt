package com.zennenix.sdk.core.events

import android.os.Parcel

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

object TransitionUtils {

    /**
     * Invokes the [StringBuilder.append] function over JVM [StringBuilder]
     * @param sb instance of [StringBuilder] to support method invocation
     * @param first the first [String] value to append
     * @param second the second [String] value to append
     * @return the resulting [String] of the given [sb]
     */
    internal fun appendStrings(sb: StringBuilder, first: String, second: String): String {
        // The builder is changed in place, and the result keeps its earlier content. For example,
        // sb "a", first "b" and second "c" return "abc", and sb also holds "abc".
        return sb.append(first).append(second).toString()
    }

    /**
     * Writes two [Int] values to the given [Parcel]
     * @param parcel instance of [Parcel] to support method invocation
     * @param first the first [Int] value to write
     * @param second the second [Int] value to write
     */
    internal fun writeIntegerToParcel(parcel: Parcel, first: Int, second: Int) {
        // A reader must read the two Ints back in this same order.
        parcel.writeInt(first)
        parcel.writeInt(second)
    }

    /**
     * Writes an [Int] value and a [Boolean] value (as 1 or 0) to the given [Parcel]
     * @param parcel instance of [Parcel] to support method invocation
     * @param value the [Int] value to write
     * @param flag the [Boolean] value to write
     */
    internal fun writeBooleanToParcel(parcel: Parcel, value: Int, flag: Boolean) {
        parcel.writeInt(value)
        // The Boolean is stored as an Int, so a reader gets it back with readInt.
        parcel.writeInt(if (flag) 1 else 0)
    }

    /**
     * Connects a constraint in the given [ConstraintSet] to the id of the [ConstraintLayout]
     * @param constraintLayout instance of [ConstraintLayout] whose id is the end of the constraint
     * @param id not used
     * @param set the [ConstraintSet] to add the constraint to
     * @param startId the id of the view the constraint starts at
     * @param startSide the side of that view
     * @param endSide the side of the [ConstraintLayout] it connects to
     * @param margin the margin of the constraint
     */
    internal fun connectToLayout(
        constraintLayout: ConstraintLayout,
        id: String,
        set: ConstraintSet,
        startId: Int,
        startSide: Int,
        endSide: Int,
        margin: Int
    ) {
        set.connect(startId, startSide, constraintLayout.id, endSide, margin)
    }
}
