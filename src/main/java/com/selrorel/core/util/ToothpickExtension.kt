package com.selrorel.core.util

import toothpick.config.Module

/** Builds a Toothpick module from the bindings in init. */
fun module(init: Module.() -> Unit): Module = Module().apply(init)
