/*
 * Carries out a floor-row tap: it looks up the floor at the owner's position, records its id as
 * the picker's selection when the floor has a key, collapses the picker, and passes the floor,
 * possibly null, to the listener.
 */
package com.valrorio.meridian.maps.levelpicker;

import com.valrorio.meridian.maps.MapInfo;

class SelectLevelRunnable implements Runnable {
    final FloorItemClickListener owner;
    SelectLevelRunnable(FloorItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MapInfo floorItem = owner.adapter.getFloorItem(owner.position);
        if (floorItem != null && floorItem.getKey() != null) {
            owner.adapter.picker.setSelectedLevel(floorItem.getKey().getId());
        }
        owner.adapter.picker.setExpanded(false);
        if (owner.adapter.picker.listener != null) {
            owner.adapter.picker.listener.onLevelSelected(floorItem);
        }
    }
}
