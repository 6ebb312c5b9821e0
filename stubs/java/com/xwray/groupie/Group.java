// Stand-in for the Groupie library (com.xwray:groupie), which the registry does not serve:
// called members only. A group is one or more adapter items.
package com.xwray.groupie;

public interface Group {
    int getItemCount();

    Item getItem(int position);

    /**
     * Groupie's Group also declares getPosition and unregisterGroupDataObserver, absent here.
     */
    void registerGroupDataObserver(GroupDataObserver observer);
}
