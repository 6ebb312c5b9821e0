/*
 * Hosts one fragment named by class in the launching intent. onCreate builds a FrameLayout with a
 * fixed id and sets the title from the intent. On first creation only, it instantiates the
 * fragment through the fragment manager's factory, attaches the argument bundle, and puts the
 * fragment in the container.
 */
package com.rendarex.sdk.activity

import android.os.Bundle
import android.widget.FrameLayout
import com.rendarex.common.base.BaseActivity2

/**
 * The screen that IntentBuilder opens: the fragment it names, with its arguments, under its title.
 */
class FragmentHostActivity : BaseActivity2() {

    companion object {
        const val EXTRA_FRAGMENT = "fragment"
        const val EXTRA_ARGUMENTS = "arguments"
        const val EXTRA_TITLE = "title"
    }

    override fun hasBackButton() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = com.rendarex.sdk.R.id.container }
        setContentView(container)
        title = intent.getStringExtra(EXTRA_TITLE)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // After recreation the fragment manager restores the fragment by itself, so adding it
        // again would put a second copy in the container.
        if (savedInstanceState == null) {
            // Without a class name there is nothing to show, so the activity closes.
            val name = intent.getStringExtra(EXTRA_FRAGMENT) ?: return finish()
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, name)
            fragment.arguments = intent.getBundleExtra(EXTRA_ARGUMENTS)
            supportFragmentManager.beginTransaction().replace(container.id, fragment).commit()
        }
    }
}
