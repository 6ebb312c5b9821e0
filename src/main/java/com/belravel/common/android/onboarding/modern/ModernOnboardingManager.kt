package com.belravel.common.android.onboarding.modern

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig
import com.belravel.common.android.util.DLog
import com.belravel.common.android.xml.Node
import com.belravel.common.android.xml.NodeFactory
import java.util.concurrent.Executors

/**
 * The modern onboarding flow, read from the onboarding feed (base url + onboarding/modern): its
 * version, pages and styles. init loads it off the main thread and publishes the manager through
 * the instance LiveData. The pages the user has seen, and the version seen, are kept in
 * preferences, so the flow shows again only when the feed's version changes.
 */
class ModernOnboardingManager(root: Node) : OnboardingConfig {

    val version: String = root.getAttributeWithName("version") ?: ""
    private val pages: List<Page> = root.getChildWithName("Pages")?.getChildrenWithName("Page")?.map { Page(it) } ?: emptyList()
    private val styles: Map<String, Style> =
        (root.getChildWithName("Styles")?.getChildrenWithName("Style") ?: arrayListOf()).map { Style(it) }.associateBy { it.id }
    private val primaryStyleId: String? = root.getChildWithName("Styles")?.getAttributeWithName("primary")
    private var viewedVersionValue: String? = null

    val totalPages: Int
        get() = pages.size

    fun getFirstPage(): Page = pages.first()

    fun getPage(id: String?): Page? = pages.firstOrNull { it.id == id }

    /** 1 for the first page; 0 for a page not in the flow. */
    fun getPageNumberForPage(page: Page): Int = pages.indexOfFirst { it.id == page.id } + 1

    fun getPrimaryStyle(): Style? = primaryStyleId?.let { styles[it] } ?: styles.values.firstOrNull()

    fun getStyleForPage(page: Page?): Style? = page?.styleId?.let { styles[it] } ?: getPrimaryStyle()

    fun getUnselectedStyleForButton(button: PageButton?): Style? = button?.styleId?.let { styles[it] }

    fun getSelectedStyleForButton(button: PageButton?): Style? = button?.selectedStyleId?.let { styles[it] }

    fun viewedPage(context: Context, pageId: String) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val seen = HashSet(prefs.getStringSet(KEY_PAGES, emptySet()) ?: emptySet())
        seen.add(pageId)
        prefs.edit().putStringSet(KEY_PAGES, seen).apply()
    }

    /** Marks this version of the flow as seen. */
    fun viewedVersion(context: Context) {
        viewedVersionValue = version
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_VERSION, version).apply()
    }

    override fun hasOnBoardingPagesToShow(): Boolean = pages.isNotEmpty() && viewedVersionValue != version

    companion object {
        private const val PREFS = "modern_onboarding"
        private const val KEY_PAGES = "viewed_pages"
        private const val KEY_VERSION = "viewed_version"
        private val loader = Executors.newSingleThreadExecutor()

        val instance: MutableLiveData<ModernOnboardingManager> = MutableLiveData()
            @JvmName("instanceLiveData") get

        @JvmStatic
        fun getInstance(): MutableLiveData<ModernOnboardingManager> = instance

        /** Loads the flow from baseUrl + onboarding/modern and publishes it. */
        @JvmStatic
        fun init(context: Context, baseUrl: String) {
            val appContext = context.applicationContext
            loader.execute {
                val connection = ConnectionFactory.getConnection(baseUrl + "onboarding/modern",
                    ConnectionFactory.RequestMethod.GET, null, null, null, true, true, ConnectionFactory.USE_OS_PARAM)
                val node = if (connection.successfulResponse()) NodeFactory.nodeFromBytes(connection.data) else null
                if (node == null) {
                    DLog.v("Onboarding feed not loaded [" + connection.code + "]")
                    return@execute
                }
                val manager = ModernOnboardingManager(node)
                manager.viewedVersionValue = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .getString(KEY_VERSION, null)
                instance.postValue(manager)
            }
        }
    }
}
