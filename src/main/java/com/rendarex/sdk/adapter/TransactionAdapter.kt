/*
 * Keeps its own copy of the transactions and binds each into the shop offer row layout, with the
 * description as the title and the amount as the price.
 */
package com.rendarex.sdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rendarex.data.model.CreditTransaction
import com.rendarex.sdk.R
import com.rendarex.sdk.util.PriceUtil

/** The credit transactions: what each was for and its amount (negative for a spend). */
class TransactionAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val transactions = mutableListOf<CreditTransaction>()

    fun setTransactions(list: List<CreditTransaction>) {
        transactions.clear()
        // The list is copied, so later changes to the caller's list show only after the next
        // setTransactions.
        transactions.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Empties the list, leaving no rows until the next setTransactions.
     */
    fun clear() {
        transactions.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shop_offer, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val transaction = transactions[position]
        holder.itemView.findViewById<TextView>(R.id.shopOfferTitle).text = transaction.description
        // How the amount is formatted, including its sign, is left to PriceUtil.format.
        holder.itemView.findViewById<TextView>(R.id.shopOfferPrice).text = PriceUtil.format(context, transaction.amount)
    }

    override fun getItemCount() = transactions.size
}
