/*
 * Holds a saved set of form inputs with its id and timestamps. Gson reads it from JSON under the
 * keys given in the annotations, and Android passes it between components as a Parcel.
 * writeToParcel and CREATOR.createFromParcel must walk the same order: id, list count, each input,
 * then creation, update and expiry dates. The input list is stored as a count followed by each
 * element's own parcel data, so the reader knows how many DynamicFormUserInput records to consume.
 */
package com.rendarex.data.client.model.v2.dynamicForms

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class DynamicFormUserInputResponse(
    val id: Int,
    @SerializedName("data")
    val inputList: List<DynamicFormUserInput>,
    @SerializedName("createdAt")
    val creationDate: Date,
    @SerializedName("updatedAt")
    val updateDate: Date,
    @SerializedName("expiresAt")
    val expireDate: Date?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        // The count goes first so createFromParcel loops exactly that many times; an empty list
        // writes only 0.
        dest.writeInt(inputList.size)
        inputList.forEach { it.writeToParcel(dest, 0) }
        dest.writeSerializable(creationDate)
        dest.writeSerializable(updateDate)
        // A null expiry is written as a null Serializable, and readSerializable gives back null
        // for it.
        dest.writeSerializable(expireDate)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DynamicFormUserInputResponse> {
            override fun createFromParcel(parcel: Parcel): DynamicFormUserInputResponse {
                val id = parcel.readInt()
                val size = parcel.readInt()
                val list = mutableListOf<DynamicFormUserInput>()
                for (i in 0 until size) {
                    list.add(DynamicFormUserInput.CREATOR.createFromParcel(parcel))
                }
                val creationDate = parcel.readSerializable() as Date
                val updateDate = parcel.readSerializable() as Date
                val expireDate = parcel.readSerializable() as Date?
                return DynamicFormUserInputResponse(
                    id,
                    list,
                    creationDate,
                    updateDate,
                    expireDate
                )
            }

            override fun newArray(size: Int): Array<DynamicFormUserInputResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
