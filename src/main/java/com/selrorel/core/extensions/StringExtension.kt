package com.selrorel.core.extensions

fun emptyString(): String = ""
