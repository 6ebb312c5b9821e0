/*
 * Looks up the four views by id in the source view and assigns them to the StatsTable's bound
 * fields. unbind nulls those fields and the stored target.
 */
package com.belravel.nba.mobile.statistics;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.codecrafters.tableview.TableView;

import uk.co.spurs.official.R;

public class StatsTable_ViewBinding implements Unbinder {
  private StatsTable target;

  public StatsTable_ViewBinding(StatsTable target, View source) {
    this.target = target;

    target.primaryTable = Utils.findRequiredViewAsType(source, R.id.primary_table, "field 'primaryTable'", TableView.class);
    target.dataTable = Utils.findRequiredViewAsType(source, R.id.data_table, "field 'dataTable'", TableView.class);
    target.tableDivider = Utils.findRequiredView(source, R.id.table_divider, "field 'tableDivider'");
    target.tableHeader = Utils.findRequiredView(source, R.id.table_header, "field 'tableHeader'");
  }

  @Override
  public void unbind() {
    StatsTable target = this.target;
    // A second unbind call throws, because the line below has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.primaryTable = null;
    target.dataTable = null;
    target.tableDivider = null;
    target.tableHeader = null;
  }
}
