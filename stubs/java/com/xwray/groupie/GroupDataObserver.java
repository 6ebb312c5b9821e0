// Stand-in for the Groupie library (com.xwray:groupie), which the registry does not serve:
// told when a group's items change, so the adapter shows them.
package com.xwray.groupie;

public interface GroupDataObserver {
    /**
     * Groupie's observer also hears of inserted, removed, moved and changed item ranges; only this
     * one is declared.
     */
    void onChanged(Group group);
}
