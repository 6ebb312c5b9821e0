/*
 * A vertically scrolling month calendar built on RecyclerView, where each month becomes a run of
 * flat grid items (divider, title, seven weekday headers, then day cells) laid out in a
 * seven-column GridLayoutManager. setUpRange rebuilds the shared items list through getItemsData,
 * rotating the weekday order to the calendar's first day of week, and then notifies the adapter.
 * Tapping a day cell calls setSelectedRange, which orders the endpoints, refreshes every cell and
 * reports the range to the listener. Each day cell draws its selection through a SelectionDrawable
 * background that animates a circle for the endpoints and a band for the days between them.
 */
package com.belrelia.sdk.ui.base.utils.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrelia.sdk.core.utils.set
import com.belrelia.sdk.ui.base.R
import com.belrelia.sdk.ui.base.utils.SimpleAnimator
import com.belrelia.sdk.ui.base.utils.adapters.MultiTypeRecyclerViewAdapter
import com.belrelia.sdk.ui.base.utils.adapters.SimpleViewHolder
import com.belrelia.sdk.ui.base.utils.adapters.ViewTypeHandler
import com.belrelia.sdk.ui.base.utils.ext.asTextView
import com.belrelia.sdk.ui.base.utils.ext.asViewGroup
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.min

/**
 * The adapter and layout manager are installed once in init through the super setters, so
 * setUpRange must be called before any month is shown.
 */
class ExtCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Holds the year and month as Calendar fields, so month is 0-based, with day as the day of the
     * month.
     */
    data class DayData(val year: Int, val month: Int, val day: Int) : Comparable<DayData> {
        override fun compareTo(other: DayData): Int {
            // Packs each date into one integer for ordering, for example year 2024, month 2, day 5
            // gives (24290 * 31) + 5 = 752995.
            return ((year * 12 + month) * 31 + day).compareTo((other.year * 12 + other.month) * 31 + other.day)
        }

        fun toDate(): Date {
            return Calendar.getInstance().set(year = year, month = month, dayOfMonth = day).time
        }

        fun toDayStart(): Date {
            // The trailing arguments set the time-of-day fields to zero, unlike toDate, which
            // leaves the time of day that getInstance started with.
            return Calendar.getInstance().set(year, month, day, null, 0, 0, 0, 0).time
        }

        fun toDayEnd(): Date {
            // The trailing 23, 59, 59, 999 move the time to the last millisecond of that day.
            return Calendar.getInstance().set(year, month, day, null, 23, 59, 59, 999).time
        }
    }

    /**
     * The id values match the integer read from the axsUISelectionMode attribute in init.
     */
    private enum class SelectionType(val id: Int) {
        None(0),
        Single(1),
        Range(2)
    }

    /**
     * spans is the number of grid columns an item fills out of seven, so titles and dividers take
     * a whole row and each day cell takes one column.
     */
    private enum class ItemType(val spans: Int) {
        MonthTitle(7),
        DayTitle(1),

        Day(1),
        Today(1),
        ExtraDay(1),

        Divider(7)
    }

    /**
     * id is the stable adapter id built in getItemsData, and date is null for dividers and for
     * cells borrowed from the neighbouring months.
     */
    private data class ItemData(
        val id: Long,
        val type: ItemType,
        val date: DayData?,
        val value: String
    )

    private val defaultMonthTitleFormatter = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
    private val defaultWeekDayFormatter = SimpleDateFormat("EEE", Locale.getDefault())

    private var dayTitleFormatter: ((Date) -> String?)? = null
    private var monthTitleFormatter: ((Date) -> String?)? = null
    private var onRangeChanged: ((DayData?, DayData?) -> Unit)? = null

    /**
     * Sunday-first reference order. The firstDayOfWeek attribute indexes into it, and setUpRange
     * rotates it into actualDaysList.
     */
    private val daysList = listOf(
        Calendar.SUNDAY,
        Calendar.MONDAY,
        Calendar.TUESDAY,
        Calendar.WEDNESDAY,
        Calendar.THURSDAY,
        Calendar.FRIDAY,
        Calendar.SATURDAY
    )

    /**
     * Column order used for the current grid. Index 0 is the left column and index 6 the right
     * one, and bind relies on this to round the ends of the range band.
     */
    private var actualDaysList = daysList

    /**
     * Shared by every SelectionDrawable, so draw reuses them instead of allocating on each frame.
     */
    private val selectionPaint = Paint()
    private val selectionRect = Rect()
    private val selectionCalendar = Calendar.getInstance()

    private var items = ArrayList<ItemData>()
    private var selectionMode = SelectionType.None
    private var showExtraDays = false
    private var firsDayOfWeek: Int? = null

    @StyleRes
    private var monthDividerStyle = 0

    @StyleRes
    private var monthTitleTextStyle = 0

    @StyleRes
    private var dayTitleTextStyle = 0

    @StyleRes
    private var dayTextStyle = 0

    @StyleRes
    private var todayTextStyle = 0

    @StyleRes
    private var extraDayTextStyle = 0

    @ColorInt
    private var selectionColor = 0

    @ColorInt
    private var subSelectionColor = 0

    /**
     * rangeEnd is null while only one day is selected. setSelectedRange keeps rangeStart at or
     * before rangeEnd.
     */
    var rangeStart: DayData? = null
        private set
    var rangeEnd: DayData? = null
        private set

    init {
        selectionPaint.isAntiAlias = true
        context.obtainStyledAttributes(attrs, R.styleable.ExtCalendarView, defStyleAttr, 0).apply {
            // Extra days default to shown. Colors and styles default to 0 when their attributes
            // are absent.
            showExtraDays =
                getBoolean(R.styleable.ExtCalendarView_axsUIShowExtraDays, true)

            val desiredDayOfWeek =
                getInteger(R.styleable.ExtCalendarView_axsUIFirstDayOfWeek, -1)
            // A negative value keeps the Calendar's own locale-based first day of week.
            if (desiredDayOfWeek >= 0) {
                firsDayOfWeek = daysList[desiredDayOfWeek]
            }

            monthDividerStyle =
                getResourceId(R.styleable.ExtCalendarView_axsUIMonthDividerStyle, 0)

            monthTitleTextStyle =
                getResourceId(R.styleable.ExtCalendarView_axsUIMonthTitleTextStyle, 0)

            dayTitleTextStyle =
                getResourceId(R.styleable.ExtCalendarView_axsUIDayTitleTextStyle, 0)

            dayTextStyle =
                getResourceId(R.styleable.ExtCalendarView_axsUIDayTextStyle, 0)

            todayTextStyle =
                getResourceId(R.styleable.ExtCalendarView_axsUITodayTextStyle, 0)

            extraDayTextStyle =
                getResourceId(R.styleable.ExtCalendarView_axsUIExtraDayTextStyle, 0)

            selectionColor =
                getColor(R.styleable.ExtCalendarView_axsUISelectionColor, 0)

            subSelectionColor =
                getColor(R.styleable.ExtCalendarView_axsUISubSelectionColor, 0)

            val selectionModeId =
                getInt(R.styleable.ExtCalendarView_axsUISelectionMode, 0)

            // Unknown ids fall back to None, which makes day taps do nothing.
            selectionMode = SelectionType.values()
                .find { it.id == selectionModeId }
                ?: SelectionType.None

            recycle()
        }

        // In the layout editor, this shows twelve months from the current one with the 7th to the
        // 14th of this month selected. The adapter is still null here, so the notify call in
        // setUpRange is skipped.
        if (isInEditMode) {
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)

            rangeStart = DayData(year, month, 7)
            rangeEnd = DayData(year, month, 14)
            setUpRange(year, month, 12)
        }

        GridLayoutManager(context, 7).apply {
            spanSizeLookup =
                object : GridLayoutManager.SpanSizeLookup() {

                    override fun getSpanSize(position: Int): Int {
                        // Reads the same items list the adapter shows, so positions line up only
                        // while that list is changed together with a notify call.
                        return items[position].type.spans
                    }
                }
            super.setLayoutManager(this)
        }

        // setUpRange mutates this same items list in place, and ids come from getItemsData.
        super.setAdapter(
            MultiTypeRecyclerViewAdapter(
                items,
                { it.id },
                    *arrayOf(
                        ViewTypeHandler(
                            predicate = { it.type == ItemType.MonthTitle },
                            viewFactory = { MonthTitleItemHolder(it) }
                        ),
                        ViewTypeHandler(
                            predicate = { it.type == ItemType.DayTitle },
                            viewFactory = { DayTitleItemHolder(it) },
                            maxCount = 16
                        ),

                        ViewTypeHandler(
                            predicate = { it.type == ItemType.Day },
                            viewFactory = { DayItemHolder(it) },
                            maxCount = 32
                        ),
                        ViewTypeHandler(
                            predicate = { it.type == ItemType.Today },
                            viewFactory = {
                                TodayItemHolder(it)
                            }
                        ),
                        ViewTypeHandler(
                            predicate = { it.type == ItemType.ExtraDay },
                            viewFactory = { ExtraDayItemHolder(it) },
                            maxCount = 16
                        ),
                        ViewTypeHandler(
                            predicate = { it.type == ItemType.Divider },
                            viewFactory = { DividerItemHolder(it) }
                        )
                    )
            )
        )
    }

    /**
     * Always throws, since the view depends on its own adapter and grid; the return type Nothing
     * records that.
     */
    override fun setAdapter(adapter: Adapter<*>?): Nothing {
        throw RuntimeException("Don't use it")
    }

    override fun setLayoutManager(layout: LayoutManager?): Nothing {
        throw RuntimeException("Don't use it")
    }

    /**
     * The item view is a FrameLayout whose only child is the styled text view, so root and text
     * are found by position.
     */
    private open inner class ItemHolder(parent: ViewGroup, @StyleRes styleRes: Int) :
        SimpleViewHolder<ItemData>(createItemView(parent.context, styleRes)) {

        protected val root: ViewGroup = itemView.asViewGroup()
        protected val text: TextView = root.getChildAt(0).asTextView()

        override fun bind(item: ItemData) {
            super.bind(item)
            text.text = item.value
        }
    }

    /**
     * Only Day and Today cells use this holder, so ExtraDay cells ignore taps and never show a
     * selection.
     */
    private open inner class AbsDayHolder(parent: ViewGroup, @StyleRes styleRes: Int) :
        ItemHolder(parent, styleRes) {

        init {
            // In Range mode, the first tap sets a start, a second tap on another day completes the
            // range (setSelectedRange reorders it if needed), and a further tap starts over.
            // Tapping the start day again leaves a single-day selection.
            text.setOnClickListener {
                val item = itemData
                if (item != null) {
                    when (selectionMode) {
                        SelectionType.Single -> {
                            setSelectedRange(item.date, null)
                        }
                        SelectionType.Range -> {
                            if (rangeStart != null && rangeEnd == null) {
                                if (rangeStart != item.date) {
                                    setSelectedRange(rangeStart, item.date)
                                } else {
                                    setSelectedRange(item.date, null)
                                }
                            } else {
                                setSelectedRange(item.date, null)
                            }
                        }
                        else -> Unit
                    }
                }
            }
        }

        override fun bind(item: ItemData) {
            super.bind(item)

            // Day and Today items are always created with a date in getItemsData.
            val date = item.date!!
            // The shared selectionCalendar is moved to this cell's date so its weekday can be
            // looked up in actualDaysList.
            selectionCalendar.set(year = date.year, month = date.month, dayOfMonth = date.day)
            val isSelected = date == rangeStart || date == rangeEnd
            // A range whose start equals its end is drawn only as the selection circle, with no
            // band.
            val inRange = rangeStart != null && rangeEnd != null && rangeStart != rangeEnd

            selector.drawSelection = isSelected
            selector.drawBg = inRange && rangeStart!! <= date && date <= rangeEnd!!

            // The band is rounded at the range ends and also where it wraps a row or a month, for
            // example on the first day of the month or on a day in the left column. The flags keep
            // their old values when there is no range, but drawBg is false then.
            if (inRange) {
                selector.roundedLeft =
                    rangeStart == date
                            || (date.day == 1)
                            || (actualDaysList.indexOf(
                        selectionCalendar[Calendar.DAY_OF_WEEK]
                    ) == 0)
                selector.roundedRight =
                    rangeEnd == date
                            || (date.day == selectionCalendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                            || (actualDaysList.indexOf(
                        selectionCalendar[Calendar.DAY_OF_WEEK]
                    ) == 6)
            }

            text.isSelected = isSelected
        }

        /**
         * changed is computed before super.bindHolder replaces itemData.
         */
        override fun bindHolder(data: ItemData, list: List<Any>) {
            val changed = itemData != data
            super.bindHolder(data, list)

            if (changed) {
                // When a holder is reused for a different date, both animators are finished, so
                // only state changes of the same date animate, for example after a tap's
                // notifyDataSetChanged.
                selector.flush()
            }
        }

        /**
         * Takes the text's vertical padding so the highlight fits inside the padded text area, and
         * becomes the cell's background.
         */
        val selector = SelectionDrawable(text.paddingTop, text.paddingBottom)
            .apply {
                root.background = this
            }

    }

    private inner class MonthTitleItemHolder(parent: ViewGroup) :
        ItemHolder(parent, monthTitleTextStyle)

    private inner class DayTitleItemHolder(parent: ViewGroup) :
        ItemHolder(parent, dayTitleTextStyle)

    private inner class DayItemHolder(parent: ViewGroup) :
        AbsDayHolder(parent, dayTextStyle)

    private inner class TodayItemHolder(parent: ViewGroup) :
        AbsDayHolder(parent, todayTextStyle) {

        init {
            // Marks the text as activated so its style can tell today apart through state lists.
            text.isActivated = true
        }
    }

    private inner class ExtraDayItemHolder(parent: ViewGroup) :
        ItemHolder(parent, extraDayTextStyle) {

        override fun bind(item: ItemData) {
            super.bind(item)
            // An alpha of 0 keeps hidden extra days in the grid so the weekday columns stay
            // aligned.
            itemView.alpha = if (showExtraDays) 0.5f else 0f
        }
    }

    /**
     * A plain View styled through defStyleRes, with no text.
     */
    private inner class DividerItemHolder(parent: ViewGroup) :
        SimpleViewHolder<ItemData>(View(parent.context, null, 0, monthDividerStyle))

    private fun createItemView(context: Context, @StyleRes styleRes: Int): View {
        /**
         * The style is applied as a theme overlay to the text view's context rather than as its
         * view style.
         */
        val themeWrapper = ContextThemeWrapper(context, styleRes)

        return FrameLayout(context)
            .apply {
                addView(AppCompatTextView(themeWrapper), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            }
    }

    /**
     * Background for day cells. The setters start animations, and draw keeps invalidating until
     * both animators finish.
     */
    private inner class SelectionDrawable(
        val paddingTop: Int,
        val paddingBottom: Int
    ) : Drawable() {

        var drawSelection = false
            set(value) {
                if (field != value) {
                    field = value

                    // The selection circle grows or shrinks over 100 ms, and the band fades over
                    // 150 ms.
                    selectionAnimator.animate(toValue = if (value) 1f else 0f)
                }
            }

        var drawBg = false
            set(value) {
                field = if (field == value) {
                    return
                } else {
                    value
                }

                bgAnimator.animate(toValue = if (field) 1f else 0f)
            }

        var roundedLeft = false
        var roundedRight = false

        var selectionAnimator = SimpleAnimator(100)
        var bgAnimator = SimpleAnimator(150)

        override fun setColorFilter(colorFilter: ColorFilter?) {
            selectionPaint.colorFilter = colorFilter
        }

        override fun draw(canvas: Canvas) {
            // The clip bounds give the cell's area, which is then inset vertically by the text
            // padding.
            canvas.getClipBounds(selectionRect)

            val selectionAnim = selectionAnimator.value
            val bgAnim = bgAnimator.value

            selectionRect.set(
                selectionRect.left,
                selectionRect.top + paddingTop,
                selectionRect.right,
                selectionRect.bottom - paddingBottom
            )

            // The band colour is faded by the animation value, for example bgAnim 0.5 gives alpha
            // 127.
            if (bgAnim > 0.01f) {
                selectionPaint.color = subSelectionColor
                selectionPaint.alpha = (bgAnim * 255).toInt()
                // When either side is rounded, a circle of diameter min(width, height) gives the
                // round end.
                if (roundedLeft || roundedRight) {
                    canvas.drawCircle(
                        selectionRect.centerX().toFloat(),
                        selectionRect.centerY().toFloat(),
                        min(selectionRect.width(), selectionRect.height()) / 2f,
                        selectionPaint
                    )
                }

                // With only one side rounded, a rectangle covers the half toward the neighbouring
                // cell and joins the circle to the band. With both sides rounded (a range end
                // alone on its row), only the circle is drawn.
                if (!(roundedLeft && roundedRight)) {
                    if (roundedLeft) {
                        canvas.drawRect(
                            selectionRect.centerX().toFloat(),
                            selectionRect.top.toFloat(),
                            selectionRect.right.toFloat(),
                            selectionRect.bottom.toFloat(),
                            selectionPaint
                        )
                    } else if (roundedRight) {
                        canvas.drawRect(
                            selectionRect.left.toFloat(),
                            selectionRect.top.toFloat(),
                            selectionRect.centerX().toFloat(),
                            selectionRect.bottom.toFloat(),
                            selectionPaint
                        )
                    } else {
                        // Neither side is rounded, so the band fills the whole cell and runs
                        // straight through.
                        canvas.drawRect(selectionRect, selectionPaint)
                    }
                }
            }

            if (selectionAnim > 0.01f) {
                // setColor also resets the alpha from selectionColor, clearing the alpha left over
                // from the band.
                selectionPaint.color = selectionColor
                // The radius scales with the animation, so at 0.5 the circle is half size.
                canvas.drawCircle(
                    selectionRect.centerX().toFloat(),
                    selectionRect.centerY().toFloat(),
                    min(selectionRect.width(), selectionRect.height()) / 2f * selectionAnim,
                    selectionPaint
                )
            }

            // Requests the next frame while either animation is still running.
            if (!selectionAnimator.isFinished || !bgAnimator.isFinished) {
                invalidateSelf()
            }
        }

        override fun getOpacity(): Int {
            return 255 * alpha
        }

        // Applies the alpha to the whole calendar view
        override fun setAlpha(alpha: Int) {
            this@ExtCalendarView.alpha = (alpha / 255f)
        }

        /**
         * Finishes both animators, so the current state is drawn at once.
         */
        fun flush() {
            selectionAnimator.finish()
            bgAnimator.finish()
        }
    }

    /**
     * Returns one month's title, weekday headers and day cells. When withDivider is true, it also
     * appends a divider straight to items, so callers must add the returned list to items right
     * after.
     */
    private fun getItemsData(
        calendar: Calendar, year: Int, month: Int, withDivider: Boolean
    ): List<ItemData> {
        // The ids start at year * 10000 + month * 100, for example 20240200 for year 2024, month
        // 2. Each month uses at most 51 ids, so the ranges of different months never overlap.
        var id = (year * 10000 + month * 100).toLong()

        if (withDivider) {
            // The divider goes straight into the adapter items, ahead of this month's entries
            items.add(ItemData(id++, ItemType.Divider, null, ""))
        }

        // Today's date is read on every call, so cells are marked Today only as of the last
        // rebuild.
        calendar.time = Date(System.currentTimeMillis())
        val currentYear = calendar[Calendar.YEAR]
        val currentMonth = calendar[Calendar.MONTH]
        val currentDay = calendar[Calendar.DAY_OF_MONTH]


        calendar.set(year = year, month = month, dayOfMonth = 1)
        val list = ArrayList<ItemData>()

        // Month titles and headers carry day 0 as a month marker, which the scroll methods match
        // by year and month.
        val monthRef = DayData(year, month, 0)
        list.add(
            ItemData(
                id++,
                ItemType.MonthTitle,
                monthRef,
                if (monthTitleFormatter != null)
                    monthTitleFormatter!!.invoke(calendar.time) ?: defaultMonthTitleFormatter.format(calendar.time)
                else defaultMonthTitleFormatter.format(calendar.time)
            )
        )

        // Headers are built in column order, and calendar.time is only used by the formatter for
        // its weekday. Formatters set later take effect only on the next setUpRange.
        for (dow in actualDaysList) {
            calendar.set(dayOfWeek = dow)
            list.add(
                ItemData(
                    id++, ItemType.DayTitle, monthRef,
                    if (dayTitleFormatter != null)
                        dayTitleFormatter!!.invoke(calendar.time) ?: defaultWeekDayFormatter.format(calendar.time)
                    else defaultWeekDayFormatter.format(calendar.time)
                )
            )
        }

        calendar.set(year = year, month = month, dayOfMonth = 1)
        // startShift and endShift are the columns of the first and last days, which give how many
        // cells of the neighbouring months pad the grid.
        val startShift = actualDaysList.indexOf(calendar[Calendar.DAY_OF_WEEK])
        val monthDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        calendar.set(dayOfMonth = monthDays)
        val endShift = actualDaysList.indexOf(calendar[Calendar.DAY_OF_WEEK])

        // Stepping back from the last day lands in the previous month, whose length labels the
        // leading extra days.
        calendar.add(Calendar.MONTH, -1)
        val prevMonthDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

        // The loop covers whole weeks. For example, with startShift 3, a 30-day month, endShift 4
        // and a 31-day previous month, days -2..0 show 29, 30, 31, days 1..30 are real, and 31..32
        // show 1, 2, giving 35 cells.
        for (day in (1 - startShift)..(monthDays + (6 - endShift))) {
            list.add(
                if (year == currentYear && month == currentMonth && day == currentDay) {
                    ItemData(id++, ItemType.Today, DayData(year, month, day), day.toString())
                } else {
                    if (day <= 0) {
                        ItemData(id++, ItemType.ExtraDay, null, (prevMonthDays + day).toString())
                    } else {
                        if (day <= monthDays) {
                            ItemData(id++, ItemType.Day, DayData(year, month, day), day.toString())
                        } else {
                            ItemData(id++, ItemType.ExtraDay, null, (day - monthDays).toString())
                        }
                    }
                }
            )
        }

        return list
    }

    /**
     * Does nothing when the month is not among the built months.
     */
    fun smoothScrollToMonth(year: Int, month: Int) {
        val data = items.find { it.type == ItemType.MonthTitle && it.date?.year == year && it.date.month == month }

        if (data != null) {
            smoothScrollToPosition(items.indexOf(data))
        }
    }

    /**
     * Puts the month title at the top edge, with no animation.
     */
    fun scrollToMonth(year: Int, month: Int) {
        val data = items.find { it.type == ItemType.MonthTitle && it.date?.year == year && it.date.month == month }

        if (data != null) {
            (layoutManager as GridLayoutManager).scrollToPositionWithOffset(items.indexOf(data), 0)
        }
    }

    /**
     * Months roll over the year, for example month 10 with a count of 4 gives months 10 and 11 of
     * year, then 0 and 1 of year + 1. A count of 0 leaves the calendar empty.
     */
    fun setUpRange(year: Int, month: Int, monthsCount: Int) {
        val calendar = Calendar.getInstance()
        if (firsDayOfWeek != null) {
            calendar.firstDayOfWeek = firsDayOfWeek!!
        }

        // For example, a Monday first day gives index 1 and the column order Monday to Saturday,
        // then Sunday.
        val firstDayIndex = daysList.indexOf(calendar.firstDayOfWeek)
        actualDaysList = if (firstDayIndex == 0) {
            daysList
        } else {
            daysList.subList(firstDayIndex, daysList.size) + daysList.subList(0, firstDayIndex)
        }

        items.clear()
        // Only months after the first get a divider above them.
        for (shift in 0 until monthsCount) {
            items.addAll(
                getItemsData(
                    calendar, (month + shift) / 12 + year, (month + shift) % 12,
                    shift != 0
                )
            )
        }

        adapter?.notifyDataSetChanged()
    }

    /**
     * Swaps reversed endpoints, and a lone end becomes the start. A null start and end clear the
     * selection.
     */
    fun setSelectedRange(startDay: DayData?, endDay: DayData?) {
        if (startDay != null && endDay != null && endDay < startDay) {
            this.rangeEnd = startDay
            this.rangeStart = endDay
        } else {
            this.rangeEnd = endDay
            this.rangeStart = startDay
        }

        if (this.rangeStart == null && this.rangeEnd != null) {
            rangeStart = rangeEnd
            rangeEnd = null
        }

        // Every cell is rebound so the band and circles follow the new range.
        adapter?.notifyDataSetChanged()
        // A single-day selection is reported as the same day twice, and a cleared one as two
        // nulls.
        onRangeChanged?.invoke(rangeStart, rangeEnd ?: rangeStart)
    }

    /**
     * Only takes effect when setUpRange next rebuilds the items. A null result falls back to the
     * default short weekday name.
     */
    fun setupDayTitleFormatter(formatter: (Date) -> String?) {
        dayTitleFormatter = formatter
    }

    fun setupMonthTitleFormatter(formatter: (Date) -> String?) {
        monthTitleFormatter = formatter
    }

    fun setOnRangeChangedListener(block: ((DayData?, DayData?) -> Unit)?) {
        onRangeChanged = block
    }

}
