/*
 * Gson type token that keeps the generic arguments of Pair<Int, String>.
 */
package com.prinorel.sytenor.common

import com.google.gson.reflect.TypeToken

class RTPreferencesRwCashbackDetailsClosure : TypeToken<Pair<Int, String>>()
