/*
 * Request failures share the base OkHttpError, so a listener can catch the base type and branch on
 * the subclass.
 */
package com.ixtebex.common.utils.okhttp

/** Why a network request failed, as its error listener receives it. */
open class OkHttpError(message: String?, cause: Throwable? = null) : Exception(message, cause)

class ParsingError(message: String) : OkHttpError(message)

class RequestError(message: String, cause: Throwable? = null) : OkHttpError(message, cause)

/**
 * The HTTP status is kept as a field and also appended to the message, as in "Not found (404)".
 */
class ClientError(val code: Int, message: String) : OkHttpError("$message ($code)")

class ServerError(val code: Int, message: String) : OkHttpError("$message ($code)")

/**
 * The timeout in ms is kept for callers and written into the message, and the underlying throwable
 * is kept as the cause.
 */
class ConnectionTimeoutError(val timeoutMillis: Long, cause: Throwable) :
  OkHttpError("No connection within $timeoutMillis ms", cause)

class ReadTimeoutError(val timeoutMillis: Long, cause: Throwable) :
  OkHttpError("No response within $timeoutMillis ms", cause)
