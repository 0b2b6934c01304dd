package com.navercorp.android.selective.livecommerceviewer.tools.retrofit

import java.net.HttpURLConnection

/** http status code 가 204, 205 일때는 반환할 컨텐츠가 없다 */
private val noContentHttpStatusCodes = arrayOf(HttpURLConnection.HTTP_NO_CONTENT, HttpURLConnection.HTTP_RESET)
