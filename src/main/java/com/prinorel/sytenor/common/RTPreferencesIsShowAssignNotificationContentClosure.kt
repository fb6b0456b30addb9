/*
 * Gson type token that keeps the generic arguments of Pair<Boolean, String>.
 */
package com.prinorel.sytenor.common

import com.google.gson.reflect.TypeToken

class RTPreferencesIsShowAssignNotificationContentClosure : TypeToken<Pair<Boolean, String>>()
