/*
 * Reports whether a package is installed by asking PackageManager for its info. A
 * NameNotFoundException means it is not installed.
 */
package packages

import android.content.pm.PackageManager

object PackageChecker {
  @JvmStatic
  fun isInstalled(packageName: String, packageManager: PackageManager): Boolean = try {
    packageManager.getPackageInfo(packageName, 0)
    true
  } catch (e: PackageManager.NameNotFoundException) {
    false
  }
}
