/*
 * Finds the selected row's title inside the row view it is called on.
 */
package kotlinx.android.synthetic.main.axs_template_spinner_list_item_selected.view

import android.view.View
import uk.co.spurs.official.R

val View.axsListItemSelectedTitle: android.widget.TextView get() = findViewById(R.id.axsListItemSelectedTitle)
