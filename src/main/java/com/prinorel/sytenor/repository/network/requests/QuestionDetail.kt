/*
 * Pairs a question id with a free-text comment as one Gson-mapped request item, and either may be
 * left null.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as JsonField

data class QuestionDetail(@JsonField("question_id") var questionId: Int? = null,
                          @JsonField("comment") var comment: String? = null)
