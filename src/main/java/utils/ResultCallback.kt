package utils

/** Receives the result of an asynchronous call. */
interface ResultCallback<T> {
  fun invoke(result: T)
}
