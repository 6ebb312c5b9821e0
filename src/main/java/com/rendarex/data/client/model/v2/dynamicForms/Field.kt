/*
 * Describes one field of a dynamic form: its type, key, optional validation regex, whether it is
 * required, select choices, per-language texts and optional auto-fill data. Gson reads isRequired
 * from the "required" key, and Kotlin construction defaults it to true. writeToParcel and
 * CREATOR.createFromParcel follow one fixed sequence. Each nested list is stored as a count
 * followed by its elements, and the nullable autoFill is preceded by a 1/0 presence flag.
 */
package com.rendarex.data.client.model.v2.dynamicForms

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.rendarex.data.client.model.HasTranslation

data class Field(
    val id: Int,
    val type: FieldType,
    val key: String,
    val validationRegex: String? = null,
    @SerializedName("required")
    val isRequired: Boolean = true,
    val selectOptions: List<SelectOption>,
    override val translations: List<FieldTranslation>,
    val autoFill: AutoFill? = null
) : Parcelable, HasTranslation<FieldTranslation> {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        // The type is stored by its constant name and rebuilt with valueOf, which throws
        // IllegalArgumentException if no constant has that name.
        dest.writeString(type.name)
        dest.writeString(key)
        dest.writeString(validationRegex)
        // Boolean as int: true writes 1 and false writes 0; the reader treats any non-zero value
        // as true.
        dest.writeInt(if (isRequired) 1 else 0)
        dest.writeInt(selectOptions.size)
        selectOptions.forEach { it.writeToParcel(dest, 0) }
        dest.writeInt(translations.size)
        translations.forEach { it.writeToParcel(dest, 0) }
        // Presence flag: null writes just 0, while a value writes 1 and then its own data, which
        // tells the reader whether to call AutoFill.CREATOR.
        if (autoFill != null) {
            dest.writeInt(1)
            autoFill.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Field> {
            override fun createFromParcel(parcel: Parcel): Field {
                val id = parcel.readInt()
                val type = FieldType.valueOf(parcel.readString()!!)
                // The writer always puts the non-null key here, so the !! holds as long as both
                // sides keep the same order.
                val key = parcel.readString()!!
                val validationRegex = parcel.readString()
                val isRequired = parcel.readInt() != 0
                val selectOptionsSize = parcel.readInt()
                val selectOptions = mutableListOf<SelectOption>()
                for (i in 0 until selectOptionsSize) {
                    selectOptions.add(SelectOption.CREATOR.createFromParcel(parcel))
                }
                val translationsSize = parcel.readInt()
                val translations = mutableListOf<FieldTranslation>()
                for (i in 0 until translationsSize) {
                    translations.add(FieldTranslation.CREATOR.createFromParcel(parcel))
                }
                // Reads the presence flag and consumes AutoFill data only when it is non-zero; a
                // flag of 0 leaves the parcel position at the end of this Field.
                val autoFill = parcel.readInt().let {
                    if (it != 0) {
                        AutoFill.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }
                }
                return Field(
                    id,
                    type,
                    key,
                    validationRegex,
                    isRequired,
                    selectOptions,
                    translations,
                    autoFill
                )
            }

            override fun newArray(size: Int): Array<Field?> {
                return arrayOfNulls(size)
            }
        }
    }
}
