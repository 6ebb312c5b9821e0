/*
 * A tap-to-open dropdown built on FrameLayout. setUpSpinner wraps the list in a BaseAdapter and
 * stores view providers, a click opens a ListPopupWindow over that adapter, and a row click writes
 * selection. Every write to selection runs notifySelectionChanged, which swaps the single child
 * for either the selected-item view or the no-selection view. Nothing shows and no popup opens
 * until setUpSpinner has supplied an adapter; a selection set earlier is kept and applied when
 * setUpSpinner runs.
 */
package com.belrelia.sdk.ui.base.utils.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ListAdapter

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.ListPopupWindow

import com.belrelia.sdk.ui.base.R
import com.belrelia.sdk.ui.base.utils.adapters.SimpleViewHolder
import com.belrelia.sdk.ui.base.utils.ext.hideKeyboard
import com.belrelia.sdk.ui.base.utils.ext.inflate

open class ExtendSpinner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Called only when a selection resolves to a non-null item, so clearing the selection or
     * picking a null entry does not reach it.
     */
    private var itemSelectedListener: ((Any?, ExtendSpinner) -> Unit)? = null

    /**
     * Typed with Any in place of T because the field is not generic; setUpSpinner stores the
     * provider through an unchecked cast.
     */
    private var selectedViewProvider: ((ViewGroup, Any) -> View?)? = null
    private var noSelectionViewProvider: ((ViewGroup) -> View?)? = null

    private var adapter: ListAdapter? = null

    /**
     * The one child currently shown; notifySelectionChanged removes it before adding its
     * replacement, so the layout never holds two.
     */
    private var spinnerView: View? = null

    private var interceptTouches = true

    /**
     * Index into the adapter; -1, or any index outside 0 until count, shows the no-selection view.
     * The JvmName keeps the generated setter from clashing on the JVM with the setSelection
     * function below.
     */
    var selection = -1
        @JvmName("setSelectionPosition") set(value) {
            field = value
            notifySelectionChanged()
        }

    private var popupBackground: Drawable? = null

    private var popupHorizontalOffset = 0
    private var popupVerticalOffset = 0

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ExtendSpinner, defStyleAttr, 0)
        interceptTouches = a.getBoolean(R.styleable.ExtendSpinner_axsUIInterceptTouches, interceptTouches)

        popupBackground = a.getDrawable(R.styleable.ExtendSpinner_axsUIPopupBackground)

        popupHorizontalOffset = a.getDimensionPixelSize(R.styleable.ExtendSpinner_axsUIPopupHorizontalOffset, 0)
        popupVerticalOffset = a.getDimensionPixelSize(R.styleable.ExtendSpinner_axsUIPopupVerticalOffset, 0)

        // Layout previews only: inflates the item layout named by the tools attribute so the
        // editor shows content; ids not above 0 are ignored.
        if (isInEditMode) {
            val toolsItemId = a.getResourceId(R.styleable.ExtendSpinner_axsUIToolsItem, -1)
            if (toolsItemId > 0) {
                inflate(context, toolsItemId, this, true)
            }
        }

        a.recycle()

        // Hides the keyboard first; the popup opens only after setUpSpinner has set an adapter and
        // while the view is enabled.
        setOnClickListener {
            hideKeyboard()
            if (adapter != null && isEnabled) {
                showPopup()
            }
        }
    }

    /**
     * Layout-based overload: a null no-selection or selected layout becomes a null provider, and
     * with no selected provider the other overload shows the chosen item through a freshly bound
     * dropdown holder.
     */
    fun <T> setUpSpinner(
        items: List<T>,
        @LayoutRes noSelectionItemLayout: Int?,
        @LayoutRes selectedItemLayout: Int?,
        bindSelectedView: (View.(T) -> Unit)?,
        @LayoutRes dropdownItemLayout: Int,
        bindDropDownView: SimpleViewHolder<T>.(T) -> Unit,
    ) {
        setUpSpinner(
            data = items,
            noSelectionViewProvider = noSelectionItemLayout?.let { { parent -> inflate(parent.context, it, parent, false) } },
            selectedViewProvider = selectedItemLayout?.let {
                { parent, item ->
                    inflate(parent.context, it, parent, false).apply {
                        bindSelectedView?.invoke(this, item)
                    }
                }
            },
            dropDownHolderProvider = {
                SimpleViewHolder(dropdownItemLayout, it, bindDropDownView)
            }
        )
    }

    fun <T> setUpSpinner(
        data: List<T>,
        noSelectionViewProvider: ((ViewGroup) -> View?)?,
        selectedViewProvider: ((ViewGroup, T) -> View?)?,
        dropDownHolderProvider: (ViewGroup) -> SimpleViewHolder<T>,
    ) {
        this.noSelectionViewProvider = noSelectionViewProvider
        // A non-null provider passes through the cast; a null one falls back to building a
        // dropdown holder and binding the item, so the selected view matches a dropdown row.
        this.selectedViewProvider = selectedViewProvider as? ((ViewGroup, Any) -> View?) ?: { parent, item ->
            val holder = dropDownHolderProvider(parent)
            holder.bind(item as T)
            holder.itemView
        }

        adapter = object : BaseAdapter() {
            override fun getCount(): Int = data.size

            override fun getItem(position: Int): Any? = data[position]

            // Every id is 0; rows are told apart only by position.
            override fun getItemId(position: Int): Long = 0

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // New rows keep their holder in the view tag, so a recycled convertView is rebound
                // without creating another holder.
                val view = convertView ?: run {
                    val holder = dropDownHolderProvider(parent)
                    holder.itemView.apply {
                        tag = holder
                    }
                    holder.itemView
                }
                val holder = view.tag as SimpleViewHolder<T>

                holder.bind(getItem(position) as T)

                return view
            }
        }

        // Applies any selection stored before the adapter existed, e.g. selection 1 set earlier
        // with 3 items now shows item 1.
        notifySelectionChanged()
    }

    /** setUpSpinner under the names the add-card screen gives its providers. */
    @JvmName("setUpSpinnerMapped")
    fun <T> setUpSpinner(
        items: List<T>,
        mapNoSelection: (ViewGroup) -> View?,
        mapSelection: (ViewGroup, T) -> View?,
        simpleViewHolderCreator: (ViewGroup) -> SimpleViewHolder<T>,
    ) = setUpSpinner(items, noSelectionViewProvider = mapNoSelection, selectedViewProvider = mapSelection, dropDownHolderProvider = simpleViewHolderCreator)

    fun showPopup() {
        val adapter = adapter ?: return

        // A new popup is built on each call from the current adapter, offsets and background, and
        // is anchored to this view at content width.
        val popup = ListPopupWindow(context)
        popup.setAdapter(adapter)
        popup.isModal = true
        popup.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popup.verticalOffset = popupVerticalOffset
        popup.horizontalOffset = popupHorizontalOffset
        popup.anchorView = this
        popup.inputMethodMode = 0
        this.popupBackground?.let {
            popup.setBackgroundDrawable(it)
        }
        // Dismisses first; writing selection then runs the setter, which rebuilds the shown view
        // and notifies the listener.
        popup.setOnItemClickListener(AdapterView.OnItemClickListener { _, _, position, _ ->
            popup.dismiss()
            selection = position
        })

        popup.show()
    }

    /**
     * Returns at once with no adapter. Example: selection 2 over 3 items shows the
     * selectedViewProvider view for item 2; selection 3 or -1 shows the no-selection view, or
     * nothing if that provider is null or returns null.
     */
    private fun notifySelectionChanged() {
        val adapter = adapter ?: return
        val selectedItem = if (selection >= 0 && selection < adapter.count) {
            this.adapter?.getItem(selection)
        } else null
        this.spinnerView?.let {
            removeView(it)
        }
        this.spinnerView = if (selectedItem != null) {
            itemSelectedListener?.invoke(selectedItem, this)
            selectedViewProvider?.invoke(this, selectedItem)
        } else {
            noSelectionViewProvider?.invoke(this)
        }
        this.spinnerView?.let {
            addView(it)
        }
    }

    // Pressed state is not passed on to the child views.
    override fun dispatchSetPressed(pressed: Boolean) {
    }

    /**
     * Same effect as assigning selection; out-of-range positions are accepted and show the
     * no-selection view.
     */
    fun setSelection(position: Int) {
        selection = position
    }

    fun setOnSelectionChangedListener(itemSelectedListener: ((Any?, ExtendSpinner) -> Unit)?) {
        this.itemSelectedListener = itemSelectedListener
    }

}
