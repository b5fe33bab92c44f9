// Stand-in for ru.terrakok.cicerone.commands (Cicerone 5.x, not served here): navigation commands.
package ru.terrakok.cicerone.commands

import ru.terrakok.cicerone.Screen

interface Command

class Forward(val screen: Screen) : Command

class Replace(val screen: Screen) : Command

/** A null screen means back to the root. */
class BackTo(val screen: Screen?) : Command

class Back : Command
