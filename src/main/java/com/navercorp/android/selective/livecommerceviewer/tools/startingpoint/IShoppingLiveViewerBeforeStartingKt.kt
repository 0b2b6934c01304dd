/*
 * Declares a file-private Long constant of 1500, visible only inside this file.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.startingpoint

private const val SL_CTX_REQUEST_TIME_OUT: Long = 1500
