package com.rendarex.common.activity

/**
 * The same base as com.rendarex.common.base.BaseActivity, under the package the older screens
 * import it from.
 */
open class BaseActivity : com.rendarex.common.base.BaseActivity()
