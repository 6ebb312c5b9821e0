/*
 * Internal accessor finding the two-text multiline item inside the row view it is called on.
 */
package kotlinx.android.synthetic.main.axs_template_spinner_list_item_selected_multiline.view

import android.view.View
import uk.co.spurs.official.R

internal val View.axsListItemDropdownMultilineItem: com.belrelia.sdk.ui.base.utils.widgets.DoubleTextLayout get() = findViewById(R.id.axsListItemDropdownMultilineItem)
