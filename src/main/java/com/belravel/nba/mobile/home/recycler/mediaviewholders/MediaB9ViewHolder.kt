/*
 * Media card view holder that uses the base binding unchanged and has no provider.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View

class MediaB9ViewHolder(itemView: View) : BaseMediaViewHolder(itemView, null)
