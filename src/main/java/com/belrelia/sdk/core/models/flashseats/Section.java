/*
 * A named section with a mutable selected flag. The name is fixed at construction, and
 * SectionGridAdapter reads both values to label and colour each grid cell.
 */
package com.belrelia.sdk.core.models.flashseats;

/** A section of the event's listings in the find-tickets sections page; the first one is "all". */
public class Section {
    private final String name;
    private boolean isSelected;

    public Section(String name, boolean isSelected) {
        this.name = name;
        this.isSelected = isSelected;
    }

    public String getName() {
        return name;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
