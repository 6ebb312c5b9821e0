/*
 * Turns one Item node of the menu feed into a title, a link and recursively built sub-entries,
 * forming the tree the menu view renders.
 */
package com.belravel.common.android.ui.menu.side;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** One entry of the app menu: a title, the link it opens, and any sub-entries. */
public class NavigationMenuItem {
    public final String title;
    public final String url;
    public final ArrayList<NavigationMenuItem> children = new ArrayList<>();

    public NavigationMenuItem(Node node) {
        title = node.getTextForChild("Title");
        url = node.getTextForChild("Url");
        // Recursion follows nested Item nodes to any depth; an item without any gets an empty
        // list, never null.
        for (Node child : node.getChildrenWithName("Item")) children.add(new NavigationMenuItem(child));
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }
}
