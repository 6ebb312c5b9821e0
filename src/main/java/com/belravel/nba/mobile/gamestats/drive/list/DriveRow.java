/*
 * Wraps either a Quarter, shown as a header, or a Drive. Each constructor sets one and leaves the
 * other null, and isHeader tests whether the drive is null.
 */
package com.belravel.nba.mobile.gamestats.drive.list;

import com.belravel.nba.mobile.gamestats.drive.data.Drive;
import com.belravel.nba.mobile.gamestats.drive.data.Quarter;

/**
 * A row of the drive list: a quarter header or one drive.
 */
public class DriveRow {

    public final Quarter quarter;
    public final Drive drive;

    public DriveRow(Quarter quarter) {
        this.quarter = quarter;
        this.drive = null;
    }

    public DriveRow(Drive drive) {
        this.quarter = null;
        this.drive = drive;
    }

    public boolean isHeader() {
        return drive == null;
    }
}
