/*
 * Lists build flavors; getFlavor uppercases the name before matching, so "qa2" gives QA2, and
 * unknown names give REAL.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

internal enum class BuildFlavor {
  DEV, QA, QA2, BETA, STAGE, REAL;

  companion object {
    fun getFlavor(flavor: String): BuildFlavor {
      val buildFlavor = values().find { it.name == flavor.uppercase() }
      return buildFlavor?: REAL
    }
  }
}
