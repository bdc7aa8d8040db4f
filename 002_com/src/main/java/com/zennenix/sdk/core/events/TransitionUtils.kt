package com.zennenix.sdk.core.events

import android.os.Parcel

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

object TransitionUtils {

    /**
     * Invokes the [StringBuilder.append] function over JVM [StringBuilder]
     * @param sb instance of [StringBuilder] to support method invocation
     * @param state the first [String] value to append
     * @param buttonLabel the second [String] value to append
     * @return the resulting [String] of the given [sb]
     */
    internal fun appendStrings(sb: StringBuilder, state: String, buttonLabel: String): String {
        // The builder is changed in place, and the result keeps its earlier content. For example,
        // sb "a", state "b" and buttonLabel "c" return "abc", and sb also holds "abc".
        return sb.append(state).append(buttonLabel).toString()
    }

    /**
     * Creates new [StringBuilder] instance and appends the given [superLabel] to it
     * @param superLabel [String] value to append to created [StringBuilder]
     * @return new [StringBuilder] instance with the appended [superLabel]
     */
    internal fun newStringBuilder(superLabel: String): StringBuilder {
        // For example, "x" gives a builder holding "x", so a later appendStrings with "y" and "z"
        // returns "xyz".
        return StringBuilder().append(superLabel)
    }

    /**
     * Writes two [Int] values to the given [Parcel]
     * @param parcel instance of [Parcel] to support method invocation
     * @param superLabel the first [Int] value to write
     * @param i the second [Int] value to write
     */
    internal fun writeIntegerToParcel(parcel: Parcel, superLabel: Int, i: Int) {
        // A reader must read the two Ints back in this same order.
        parcel.writeInt(superLabel)
        parcel.writeInt(i)
    }

    /**
     * Writes an [Int] value and a [Boolean] value (as 1 or 0) to the given [Parcel]
     * @param parcel instance of [Parcel] to support method invocation
     * @param superLabel the first [Int] value to write
     * @param contain the second [Boolean] value to write
     */
    internal fun writeBooleanToParcel(parcel: Parcel, superLabel: Int, contain: Boolean) {
        parcel.writeInt(superLabel)
        // The Boolean is stored as an Int, so a reader gets it back with readInt.
        parcel.writeInt(if (contain) 1 else 0)
    }

    /**
     * Connects a constraint in the given [ConstraintSet] to the id of the [ConstraintLayout]
     * @param constraintLayout instance of [ConstraintLayout] whose id is the end of the constraint
     * @param id not used
     * @param set the [ConstraintSet] to add the constraint to
     * @param side the [Int] value to connect
     * @param anchor the [Int] value to connect
     * @param pair the [Int] value to connect
     * @param margin the [Int] value to connect
     */
    internal fun connectToLayout(
        constraintLayout: ConstraintLayout,
        id: String,
        set: ConstraintSet,
        side: Int,
        anchor: Int,
        pair: Int,
        margin: Int
    ) {
        // Arguments map to connect(startID, startSide, endID, endSide, margin). So side is the
        // start view id, anchor is the start side and pair is the end side.
        set.connect(side, anchor, constraintLayout.id, pair, margin)
    }
}
