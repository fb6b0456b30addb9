/*
 * Gson parses categories and subcategories into RTCategories, and reads the JSON key category_id
 * into categoriesId.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTIssuesResponse(
    @b_2("categories")
    val categories: RTCategories? = null,
    @b_2("sub_categories")
    val subCategories: RTCategories? = null,
    @b_2("category_id")
    val categoriesId: Int? = null
)
