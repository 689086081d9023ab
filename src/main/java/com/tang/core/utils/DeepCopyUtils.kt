/*
 * Deep-copies a Parcelable by writing it into a pooled Parcel, rewinding, and reading it back with
 * the source class's loader.
 */
package com.tang.core.utils

import android.os.Parcel
import android.os.Parcelable

/** 通过 Parcel 深拷贝 */
object DeepCopyUtils {
    fun copy(source: Parcelable?): Parcelable? {
        if (source == null) return null
        val parcel = Parcel.obtain()
        try {
            parcel.writeParcelable(source, 0)
            // Without rewinding, the read would start after the data just written.
            parcel.setDataPosition(0)
            return parcel.readParcelable(source.javaClass.classLoader)
        } finally {
            // Recycling in finally also returns the Parcel when writing or reading throws.
            parcel.recycle()
        }
    }
}
