/*
 * Parcels a product translation, storing the nullable id as a presence flag plus value, followed
 * by the three strings in declared order.
 */
package com.rendarex.data.client.model.product

import android.os.Parcel
import android.os.Parcelable

import com.rendarex.data.client.model.Translation

data class ProductTranslation(val id: Int?, override val language: String, val title: String, val description: String?):
	Parcelable,
	Translation {

	/**
	 * language and title are read with !!, so a null there throws NullPointerException.
	 * writeToParcel never writes null for them, since they are non-null types.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readInt().let { if (it == 0) null else parcel.readInt() },
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString())

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// The inner writeInt(1) runs while the argument is evaluated. So id = 5 writes 1 then 5,
		// and null writes only 0.
		parcel.writeInt(if (id != null) {
			parcel.writeInt(1)
			id
		} else 0)
		parcel.writeString(language)
		parcel.writeString(title)
		parcel.writeString(description)
	}

	override fun describeContents(): Int = 0

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<ProductTranslation> {
			override fun createFromParcel(parcel: Parcel) = ProductTranslation(parcel)
			override fun newArray(size: Int) = arrayOfNulls<ProductTranslation>(size)
		}
	}
}
