/*
 * Keeps the process-wide build flavor and derives values from it: an HMAC key name, a server
 * phase, or one of six caller-supplied strings; setFlavor changes it and persists it.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

import android.content.Context
import com.navercorp.android.selective.livecommerceviewer.tools.preference.DefaultPreference

object BuildHelper {
  /**
   * Read once at first use; the stored flavor is only consulted when isDebug is true, otherwise
   * the flavor starts as REAL.
   */
  private var flavor = if (isDebug()) BuildFlavor.getFlavor(DefaultPreference.getString(BUILD_FLAVOR_KEY, "real")) else BuildFlavor.getFlavor("real")

  const val BUILD_FLAVOR_KEY = "build_flavor"

  fun isDebug(): Boolean = false

  fun isReal() = flavor == BuildFlavor.REAL

  private fun isBeta() = flavor == BuildFlavor.BETA

  private fun isStage() = flavor == BuildFlavor.STAGE

  fun isRealOrStageOrBeta() = isReal() || isStage() || isBeta()

  /**
   * Collapses flavors into three groups and returns the group's enum name, e.g. QA2 gives "DEV"
   * and BETA gives "STAGE".
   */
  fun getHmacKey(): String {
    return when(flavor) {
      BuildFlavor.DEV, BuildFlavor.QA, BuildFlavor.QA2 -> BuildFlavor.DEV.name
      BuildFlavor.BETA, BuildFlavor.STAGE -> BuildFlavor.STAGE.name
      else -> BuildFlavor.REAL.name
    }
  }

  internal fun getFlavor() = flavor

  fun getBuildString(dev: String, qa: String, qa2: String, beta: String, stage: String, real: String): String {
    return when(flavor) {
      BuildFlavor.DEV -> dev
      BuildFlavor.QA -> qa
      BuildFlavor.QA2 -> qa2
      BuildFlavor.BETA -> beta
      BuildFlavor.STAGE -> stage
      BuildFlavor.REAL -> real
    }
  }

  internal fun setFlavor(context: Context?, flavor: BuildFlavor) {
    // A null context leaves both the field and the stored value unchanged.
    context?: return

    this.flavor = flavor
    DefaultPreference.setString(BUILD_FLAVOR_KEY, flavor.name)
  }

  fun getServerPhase(): ServerPhase {
    return when(flavor) {
      BuildFlavor.DEV -> ServerPhase.DEV
      BuildFlavor.QA -> ServerPhase.QA
      BuildFlavor.QA2 -> ServerPhase.QA2
      BuildFlavor.BETA -> ServerPhase.BETA
      BuildFlavor.STAGE -> ServerPhase.STAGE
      else -> ServerPhase.REAL
    }
  }

}
