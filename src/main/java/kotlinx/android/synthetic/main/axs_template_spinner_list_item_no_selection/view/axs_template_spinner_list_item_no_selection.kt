/*
 * Finds the no-selection text inside the row view it is called on.
 */
package kotlinx.android.synthetic.main.axs_template_spinner_list_item_no_selection.view

import android.view.View
import uk.co.spurs.official.R

val View.axsListItemNoSelection: android.widget.TextView get() = findViewById(R.id.axsListItemNoSelection)
