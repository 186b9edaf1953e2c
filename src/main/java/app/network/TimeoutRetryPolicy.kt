package app.network

import com.android.volley.DefaultRetryPolicy

/** One try, given this many milliseconds. */
class TimeoutRetryPolicy(timeoutMs: Int) : DefaultRetryPolicy(timeoutMs, 0, 1f)
