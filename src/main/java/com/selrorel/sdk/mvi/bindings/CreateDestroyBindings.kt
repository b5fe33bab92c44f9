package com.selrorel.sdk.mvi.bindings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

abstract class CreateDestroyBindings<V : LifecycleOwner>(view: V) :
    LifecycleBindings<V>(view, Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_DESTROY)
