package com.selrorel.sdk.navigation

/**
 * Marks the navigation events that a store publishes.
 */
interface INavigationEvent

/**
 * Takes navigation commands from child dispatchers.
 */
interface IParentNavigationDispatcher {
    fun handleCommand(navigationCommand: NavigationCommand)
}

interface INavigationDispatcher<Event : INavigationEvent> : IParentNavigationDispatcher {
    fun handleEvent(event: Event)
}

/**
 * Maps its own events to commands and passes them on to the parent dispatcher.
 */
abstract class ChildNavigationDispatcher<Event : INavigationEvent>(
    private val parentDispatcher: IParentNavigationDispatcher
) : INavigationDispatcher<Event> {

    abstract fun processEvent(event: Event): List<NavigationCommand>

    override fun handleEvent(event: Event) = processEvent(event).forEach { handleCommand(it) }

    override fun handleCommand(navigationCommand: NavigationCommand) = parentDispatcher.handleCommand(navigationCommand)
}

/**
 * The application store's own navigation events; none are published yet.
 */
sealed class ApplicationNavigationEvent : INavigationEvent
