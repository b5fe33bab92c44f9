package com.selrorel.sdk.screen.common

sealed class CommonUiEvent {
    data class OnBackPressed(val backStackEntryCount: Int) : CommonUiEvent()
}
