package com.selrorel.core.exceptions

import retrofit2.HttpException

/** No network connection, or the server could not be reached. */
class NoNetworkException : RestException("No network connection")

/** The server answered 401: the session is not valid any more. */
class UnauthorizedException(error: HttpException, message: String) : RestException(message, error)

/** The server answered that the account is locked. */
class LockAccountException : RestException("Account is locked")

/** The server answered with a failure the app has no handling for; result is what it sent. */
class UnknownRestErrorException(val result: Any, message: String) : RestException("%s (result: %s)", message, result)

/** The database holds a state the code does not expect, e.g. two rows for one key. */
class DbStateException(message: String, vararg args: Any?) : ApplicationException(message, *args)
