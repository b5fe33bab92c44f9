// Stand-in for ru.terrakok.cicerone 5.x (Cicerone, Router, NavigatorHolder, Navigator; not served
// here): the router turns calls into commands, which wait in a buffer until a navigator is set.
package ru.terrakok.cicerone

import ru.terrakok.cicerone.commands.Back
import ru.terrakok.cicerone.commands.BackTo
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Forward
import ru.terrakok.cicerone.commands.Replace

interface Navigator {
    fun applyCommands(commands: Array<out Command>)
}

interface NavigatorHolder {
    fun setNavigator(navigator: Navigator)
    fun removeNavigator()
}

class CommandBuffer : NavigatorHolder {
    private var navigator: Navigator? = null
    private val pending = mutableListOf<Array<out Command>>()

    override fun setNavigator(navigator: Navigator) {
        this.navigator = navigator
        while (pending.isNotEmpty()) navigator.applyCommands(pending.removeAt(0))
    }

    override fun removeNavigator() {
        navigator = null
    }

    fun executeCommands(commands: Array<out Command>) {
        navigator?.applyCommands(commands) ?: pending.add(commands)
    }
}

open class Router {
    internal val commandBuffer = CommandBuffer()

    protected fun executeCommands(vararg commands: Command) = commandBuffer.executeCommands(commands)

    open fun navigateTo(screen: Screen) = executeCommands(Forward(screen))

    open fun newRootScreen(screen: Screen) = executeCommands(BackTo(null), Replace(screen))

    open fun replaceScreen(screen: Screen) = executeCommands(Replace(screen))

    open fun backTo(screen: Screen?) = executeCommands(BackTo(screen))

    open fun finishChain() = executeCommands(BackTo(null), Back())

    open fun exit() = executeCommands(Back())
}

class Cicerone<T : Router> private constructor(val router: T) {
    val navigatorHolder: NavigatorHolder get() = router.commandBuffer

    companion object {
        @JvmStatic
        fun <T : Router> create(router: T): Cicerone<T> = Cicerone(router)
    }
}

abstract class Screen {
    open val screenKey: String get() = javaClass.name
}
