package com.prinorel.sytenor.repository.network.responses

import s7.JsonField

data class RTDropLocationEditAlertContent(@JsonField("title") val title: String? = null,
                                          @JsonField("content") val content: String? = null)
