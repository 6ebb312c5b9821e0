/*
 * Shows the detail screen for one product by hosting ProductDetailFragment, passing it a product
 * id and a fulfilment point id taken from the launching intent.
 */
package com.rendarex.sdk.activity.product

import android.os.Bundle
import com.rendarex.common.base.BaseActivity2
import com.rendarex.sdk.AppResources
import com.rendarex.sdk.fragment.product.ProductDetailFragment

class ProductDetailActivity : BaseActivity2() {

    /**
     * Both ids stay 0 when the intent has no extras, and getInt also yields 0 for any missing key.
     */
    private var productId: Int = 0
    private var fulfilmentPointId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(AppResources.layout.activity_product_detail)

        getIntent().extras?.let {
            productId = it.getInt("product")
            fulfilmentPointId = it.getInt("fulfilmentPointId")
        }

        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // it, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(AppResources.id.container, ProductDetailFragment.newInstance(productId, fulfilmentPointId))
                    .commit()
        }
    }

    companion object {

    }
}
