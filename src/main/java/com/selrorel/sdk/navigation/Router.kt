package com.selrorel.sdk.navigation

/**
 * The SDK's router; the Cicerone navigator of CommonActivity carries out its commands.
 */
class Router : ru.terrakok.cicerone.Router() {

    fun openScreen(screen: SdkScreen) = navigateTo(screen)

    fun openScreenRemovingAllFromStack(screen: SdkScreen) = newRootScreen(screen)

    fun backScreen() = exit()
}
