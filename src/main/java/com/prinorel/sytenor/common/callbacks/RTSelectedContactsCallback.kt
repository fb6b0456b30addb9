package com.prinorel.sytenor.common.callbacks

/** A screen that opens the contact picker (ContactSelectFragment) as its child. */
interface RTSelectedContactsCallback
