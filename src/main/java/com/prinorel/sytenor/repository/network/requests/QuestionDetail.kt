package com.prinorel.sytenor.repository.network.requests

import json.JsonField

data class QuestionDetail(@JsonField("question_id") var questionId: Int? = null,
                          @JsonField("comment") var comment: String? = null)
