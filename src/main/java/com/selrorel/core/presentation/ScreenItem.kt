package com.selrorel.core.presentation

/**
 * An interface which, when implemented, describes an object which can identify screen
 */
interface ScreenItem {
    /**
     * Identifies a screen; the meaning of uniqueness is left to callers.
     */
    val key: String
}
