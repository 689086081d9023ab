/*
 * Does the same Parcel round trip as FeedbacksBean, but for FeedbackDetail entries under the JSON
 * key "list". The write and read sequences must change together.
 */
package com.tang.main.data_dalvalin

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FeedbacksListBean(
	@SerializedName("list")
	val feedbacks: List<FeedbackDetail>? = null
) : Parcelable {

	override fun writeToParcel(dest: Parcel, flags: Int) {
		val feedbacks = feedbacks
		// A leading 0/1 flag marks whether the list is null
		if (feedbacks == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			// An empty list writes 1 then 0, so it comes back empty rather than null.
			dest.writeInt(feedbacks.size)
			for (feedback in feedbacks) {
				dest.writeParcelable(feedback, flags)
			}
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<FeedbacksListBean> {
		@Suppress("UNCHECKED_CAST")
		override fun createFromParcel(parcel: Parcel): FeedbacksListBean {
			val list: ArrayList<FeedbackDetail?>?
			if (parcel.readInt() == 0) {
				list = null
			} else {
				val size = parcel.readInt()
				list = ArrayList(size)
				for (i in 0 until size) {
					list.add(parcel.readParcelable(FeedbacksListBean::class.java.classLoader))
				}
			}
			// The unchecked cast only relabels the element type; the entries themselves are not
			// inspected.
			return FeedbacksListBean(list as List<FeedbackDetail>?)
		}

		override fun newArray(size: Int): Array<FeedbacksListBean?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<FeedbacksListBean> = Creator()
	}
}
