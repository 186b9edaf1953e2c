package settings

import android.os.Bundle
import androidx.navigation.NavController

/** Navigates only while currentId is the shown destination, so a double tap navigates once. */
fun NavController.navigateIfCurrent(currentId: Int, destinationId: Int, args: Bundle? = null) {
  if (currentDestination?.id == currentId) navigate(destinationId, args)
}

fun navigateIfCurrent(navController: NavController, currentId: Int, destinationId: Int) =
  navController.navigateIfCurrent(currentId, destinationId)
