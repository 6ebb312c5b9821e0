// Stand-in for the Groupie library (com.xwray:groupie), which the registry does not serve:
// a header followed by the groups added to it.
package com.xwray.groupie;

import java.util.ArrayList;
import java.util.List;

public class Section implements Group, GroupDataObserver {
    private Group header;
    private final List<Group> children = new ArrayList<>();
    private GroupDataObserver observer;

    public void setHeader(Group header) {
        this.header = header;
        header.registerGroupDataObserver(this);
        onChanged(this);
    }

    public void add(Group group) {
        children.add(group);
        group.registerGroupDataObserver(this);
        onChanged(this);
    }

    private List<Group> groups() {
        List<Group> all = new ArrayList<>();
        if (header != null) all.add(header);
        all.addAll(children);
        return all;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Group group : groups()) count += group.getItemCount();
        return count;
    }

    @Override
    public Item getItem(int position) {
        for (Group group : groups()) {
            if (position < group.getItemCount()) return group.getItem(position);
            position -= group.getItemCount();
        }
        throw new IndexOutOfBoundsException("No item at " + position);
    }

    @Override
    public void registerGroupDataObserver(GroupDataObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onChanged(Group group) {
        // Every add and header change comes here and goes up as onChanged of the whole section,
        // while Groupie's Section notifies the affected item ranges instead.
        if (observer != null) observer.onChanged(this);
    }
}
