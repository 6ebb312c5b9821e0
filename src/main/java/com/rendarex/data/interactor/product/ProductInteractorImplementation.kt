/*
 * Serves products cache-first with a network fallback, and regroups fulfilment-point product lists
 * by category. Single-product lookups subscribe on the IO scheduler and deliver on the main
 * thread. List lookups only subscribe on IO. groupProductsByCategory relies on containsCategory to
 * decide whether to start a new group or append to an existing one.
 */
package com.rendarex.data.interactor.product

import com.rendarex.data.client.model.product.CategoryWithProducts
import com.rendarex.data.client.model.product.Product
import com.rendarex.data.client.model.product.ProductCategory
import com.rendarex.data.repository.product.ProductRepository

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ProductInteractorImplementation (
    private val productRepository: ProductRepository
): ProductInteractor {
    // Uses the cached product when present, otherwise falls back to the network
    override fun getProductById(venueId: Int, productId: Int): Single<Product> {
        return productRepository.getCachedProductById(venueId, productId)
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(productRepository.getNetworkProductById(venueId, productId))
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getProductsByFulfilmentPointId(
        fulfilmentPointId: Int
    ): Flowable<List<CategoryWithProducts>> {
        // No observeOn here, unlike getProductById, so results arrive on whatever thread emits
        // them.
        // A cache miss answers an error (only-if-cached), which falls through to the network.
        return productRepository.getCachedProductsByFulfilmentPointId(fulfilmentPointId)
            .onErrorResumeNext(Flowable.empty())
            .subscribeOn(Schedulers.io())
            .switchIfEmpty(
                productRepository.getNetworkProductsByFulfilmentPointId(fulfilmentPointId)
            )
            .map { response ->
                groupProductsByCategory(response.items)
            }
    }

    /**
     * A product with several categories is added to each of their groups, and a product with null
     * categories is skipped. For example, A in [x, y] and B in [y] give x:[A] and y:[A, B], with
     * groups in first-seen order. Category matching uses ProductCategory equality.
     */
    private fun groupProductsByCategory(products: List<Product>): List<CategoryWithProducts> {
        val categoriesWithProducts = mutableListOf<CategoryWithProducts>()
        for (product in products) {
            product.categories?.let { productCategoryList ->
                for (productCategory in productCategoryList) {
                    if (!containsCategory(productCategory, categoriesWithProducts)) {
                        categoriesWithProducts.add(
                            CategoryWithProducts(
                                productCategory,
                                mutableListOf(product)
                            )
                        )
                    } else {
                        // Appends to every group whose category equals this one. Exactly one
                        // matches, because a group is added only when none matches.
                        categoriesWithProducts.forEach {
                            if (it.category == productCategory) {
                                it.productList.add(product)
                            }
                        }
                    }
                }
            }
        }

        return categoriesWithProducts
    }

    /**
     * A linear scan, so each product category costs one pass over the groups built so far.
     */
    private fun containsCategory(category: ProductCategory, list: List<CategoryWithProducts>): Boolean {
        for (item in list) {
            if (item.category == category) {
                return true
            }
        }
        return false
    }
}
