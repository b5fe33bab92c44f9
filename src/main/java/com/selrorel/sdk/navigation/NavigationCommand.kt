package com.selrorel.sdk.navigation

sealed class NavigationCommand {
    data class StartFlow(val screen: SdkScreen) : NavigationCommand()
    data class OpenScreen(val screen: SdkScreen) : NavigationCommand()
    data class ReplaceScreen(val screen: SdkScreen) : NavigationCommand()
    data class BackTo(val screen: SdkScreen) : NavigationCommand()
    object Back : NavigationCommand()
}
