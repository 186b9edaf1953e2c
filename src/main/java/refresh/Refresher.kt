package refresh

import androidx.lifecycle.LiveData

/** Counts the refreshes asked for, so an observer redraws on each. */
class Refresher : LiveData<Int>(0) {
  fun trigger() {
    value = (value ?: 0) + 1
  }
}
