/*
 * Groups rating questions by subject: cab, auto and driver each map a string key to a list of
 * RatingQuestion.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTRatingQuestionResponse(@b_2("cab") val cab: Map<String, List<RatingQuestion>>? = null,
                                    @b_2("auto") val auto: Map<String, List<RatingQuestion>>? = null,
                                    @b_2("driver") val driver: Map<String, List<RatingQuestion>>? = null)
