package com.prinorel.sytenor.repository.network.responses

import s7.b_2

data class RTProfileUpdateResponse(@b_2("message")var message: String?= null,
                                   @b_2("user")var user: RTUserResponse?= null)
