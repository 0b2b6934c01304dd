/*
 * Binds port 0 so the OS picks a free port, then closes the socket and returns that number, or
 * 38080 if binding fails.
 */
package com.naver.prismplayer.player.proxy

import java.net.ServerSocket

private const val TAG = "ProxyPlayer"
private const val DEFAULT_PROXY_DOMAIN = "127.0.0.1"

internal fun getFreePort() =
        try {
            val serverSocket = ServerSocket(0)
            serverSocket.localPort.also {
                serverSocket.close()
            }
        } catch (e: Exception) {
            38080
        }
