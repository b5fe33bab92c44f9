package com.selrorel.core.ui;

import com.facebook.CallbackManager;

/**
 * An activity that forwards its activity results to a Facebook CallbackManager.
 */
public interface IHasFacebookCallbackManager {
    CallbackManager getFacebookCallbackManager();
}
