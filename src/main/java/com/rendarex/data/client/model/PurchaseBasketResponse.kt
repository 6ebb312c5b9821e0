/*
 * Holds a purchase basket as parsed from JSON under the Gson names below, and passes it between
 * Android components as a Parcelable. writeToParcel writes the fields in constructor order and
 * Creator.createFromParcel reads them back in that same order, so the two methods must change
 * together.
 */
package com.rendarex.data.client.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.rendarex.data.model.Address
import java.math.BigDecimal

data class PurchaseBasketResponse(
   @SerializedName("user_id")
   var userId: String? = null,
   @SerializedName("basket_id")
   var basketId: String? = null,
   @SerializedName("basket_name")
   var basketName: String? = null,
   @SerializedName("payment_type")
   var paymentType: String? = null,
   @SerializedName("shipping_price")
   var shippingTotal: BigDecimal? = null,
   @SerializedName("subtotal")
   var subtotal: BigDecimal? = null,
   @SerializedName("total")
   var total: BigDecimal? = null,
   @SerializedName("delivery")
   var delivery: Int = 0,
   @SerializedName("delivery_address")
   var deliveryAddress: Address? = null,
   @SerializedName("payment_details")
   var paymentDetails: PaymentDetails? = null
) : Parcelable {

   override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(userId)
      dest.writeString(basketId)
      dest.writeString(basketName)
      dest.writeString(paymentType)
      // The amounts go in as Serializable objects, so a null amount also round-trips.
      dest.writeSerializable(shippingTotal)
      dest.writeSerializable(subtotal)
      dest.writeSerializable(total)
      dest.writeInt(delivery)

      // An int flag comes before each nested object: 1 means its parcel data follows, and 0 means
      // it was null and nothing follows.
      if (null != deliveryAddress) {
         dest.writeInt(1)
         deliveryAddress!!.writeToParcel(dest, 0)
      } else {
         dest.writeInt(0)
      }

      if (null != paymentDetails) {
         dest.writeInt(1)
         paymentDetails!!.writeToParcel(dest, 0)
      } else {
         dest.writeInt(0)
      }
   }

   override fun describeContents(): Int {
      return 0
   }

   class Creator : Parcelable.Creator<PurchaseBasketResponse> {

      override fun createFromParcel(`in`: Parcel): PurchaseBasketResponse {
         // Each read pulls the next value from the current parcel position. For example, reading
         // delivery before total would misalign every later value.
         return PurchaseBasketResponse(
            `in`.readString(),
            `in`.readString(),
            `in`.readString(),
            `in`.readString(),
            `in`.readSerializable() as BigDecimal?,
            `in`.readSerializable() as BigDecimal?,
            `in`.readSerializable() as BigDecimal?,
            `in`.readInt(),
            if (`in`.readInt() != 0) Address.CREATOR.createFromParcel(`in`) as Address else null,
            if (`in`.readInt() != 0) PaymentDetails.CREATOR.createFromParcel(`in`) else null
         )
      }

      override fun newArray(size: Int): Array<PurchaseBasketResponse?> {
         return arrayOfNulls(size)
      }
   }

   companion object {

      @JvmField
      val CREATOR: Parcelable.Creator<PurchaseBasketResponse> = Creator()
   }
}
