package com.selrorel.sdk.view.base

/**
 * Interface for fragments that support home button
 */
interface IHomeButtonMenuSupport
