package com.selrorel.sdk.view.base

/**
 * Interface for activities that have a closeButton in the action bar's right side
 */
interface ICloseButtonMenuSupport
