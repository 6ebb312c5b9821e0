/*
 * A category paired with a mutable list of its products.
 */
package com.rendarex.data.client.model.product

data class CategoryWithProducts(
    val category: ProductCategory,
    val productList: MutableList<Product>
)
