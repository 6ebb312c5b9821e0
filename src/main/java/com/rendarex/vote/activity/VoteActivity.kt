/*
 * Builds the voting screen by injecting its presenter, logging a voting analytics event, setting
 * up the toolbar and filling a grid list. The list is driven by a Groupie adapter that holds one
 * section. That section has a widget header and a single list-style widget item fed by the
 * presenter. The adapter's span count is shared by the layout manager and the spacing decoration
 * so that columns and gaps agree.
 */
package com.rendarex.vote.activity

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rendarex.common.base.BaseActivity2
import com.rendarex.common.decoration.SpacingItemDecoration
import com.rendarex.common.firebase.FirebaseInfo
import com.rendarex.common.widget.SnapHelperPresenter
import com.rendarex.common.widget.WidgetItem
import com.rendarex.common.widget.WidgetSectionItem
import com.rendarex.data.model.widget.WidgetSize
import com.rendarex.data.model.widget.WidgetStyle
import com.rendarex.data.model.widget.WidgetType
import com.rendarex.vote.R
import com.rendarex.vote.di.VoteComponent
import com.rendarex.vote.presenter.VotePresenter
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Section
import javax.inject.Inject

class VoteActivity : BaseActivity2() {

    @Inject
    lateinit var presenter: VotePresenter

    private lateinit var toolbar: Toolbar
    private lateinit var recyclerView: RecyclerView

    override fun isToolbarEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before the presenter is read further down; reading a lateinit
        // property before it is set throws.
        VoteComponent.get().inject(this)
        firebaseAnalytics.logEvent(FirebaseInfo.FirebaseAnalyticsFrag.VOTING.type, null)
        setContentView(R.layout.activity_vote)

        recyclerView = findViewById(R.id.list)
        toolbar = findViewById(R.id.toolbar)
        // The toolbar is installed first so that supportActionBar refers to it, and the safe call
        // skips title setup if there is no action bar.
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.let {
            it.setTitle(R.string.hub_name_vote)
            it.setHomeButtonEnabled(true)
        }

        val widgetAdapter: GroupAdapter<*> = GroupAdapter<com.xwray.groupie.ViewHolder>()
        // The span lookup lets each Groupie item decide how many grid columns it takes.
        val gridLayoutManager = GridLayoutManager(this, widgetAdapter.spanCount).apply {
            spanSizeLookup = widgetAdapter.spanSizeLookup
        }
        val recItemDecoration = SpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.padding_micro), widgetAdapter.spanCount)
        recyclerView.apply {
            layoutManager = gridLayoutManager
            adapter = widgetAdapter
            addItemDecoration(recItemDecoration)
        }

        val widgetSectionAdapter = Section()
        widgetSectionAdapter.setHeader(WidgetItem())

        val widgetStyle = WidgetStyle(
            type = WidgetType.LIST,
            size = WidgetSize.MEDIUM,
            hasTitle = false
        )

        // The cast throws ClassCastException at runtime if the injected presenter does not
        // implement SnapHelperPresenter.
        widgetSectionAdapter.add(WidgetSectionItem(
            widgetStyle,
            presenter as SnapHelperPresenter,
            presenter.snapHelperType(),
            false
        ))

        widgetAdapter.add(widgetSectionAdapter)
    }
}
