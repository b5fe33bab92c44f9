package com.selrorel.sdk.mvi.bindings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

abstract class ResumePauseBindings<V : LifecycleOwner>(view: V) :
    LifecycleBindings<V>(view, Lifecycle.Event.ON_RESUME, Lifecycle.Event.ON_PAUSE)
