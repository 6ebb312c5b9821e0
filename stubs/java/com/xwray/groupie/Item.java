// Stand-in for Groupie (com.xwray:groupie): one row of a GroupAdapter (see GroupAdapter).
package com.xwray.groupie;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

public abstract class Item<VH extends ViewHolder> {
    @LayoutRes
    public abstract int getLayout();

    public abstract void bind(@NonNull VH viewHolder, int position);
}
