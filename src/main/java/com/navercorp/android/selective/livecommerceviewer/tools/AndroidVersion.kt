/*
 * Answers questions about the running platform version by comparing Build.VERSION.SDK_INT with
 * named version codes, either as a lower bound or as an exact match.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

import android.os.Build

internal object AndroidVersion {
  /**
   * Strictly greater than N, so unlike isNougatOrHigher it is false on N itself and true from
   * N_MR1 on.
   */
  fun overNougat(): Boolean {
    return Build.VERSION.SDK_INT > Build.VERSION_CODES.N
  }

  fun isMarshmallowOrHigher(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
  }

  fun isNougatOrHigher(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
  }

  fun isOreoOrHigher(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
  }

  fun isPieOrHigher(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
  }

  fun isRedVelvetCakeOrHigher(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
  }

  /**
   * Matches both Lollipop levels, LOLLIPOP and LOLLIPOP_MR1.
   */
  fun isLollipop(): Boolean {
    return Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1
  }

  fun isAndroid8Dot1(): Boolean {
    return Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
  }

  fun isAndroid8(): Boolean {
    return Build.VERSION.SDK_INT == Build.VERSION_CODES.O
  }

  fun isAndroid10(): Boolean {
    return Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
  }
}
