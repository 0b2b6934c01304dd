/*
 * Loads a native library by name, first through the system library path and then, if a Context is
 * given, by loading the mapped .so file directly from a fixed list of app directories. The whole
 * attempt is repeated several times before it gives up.
 */
package com.naver.prismplayer.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import com.naver.prismplayer.log.Logger2
import java.io.File

object NativeLibraryLoader {
    private const val TAG = "SharedObjectLoader"
    /**
     * The loop range 0..RETRY_COUNT is inclusive, so loadLibrary makes four full passes, not
     * three.
     */
    private const val RETRY_COUNT = 3

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private fun loadFile(parent: String, libraryName: String): Boolean {
        // Returns true only when the file exists and System.load did not throw; a missing file
        // gives false without any log.
        var loaded = false
        try {
            val file = File(parent, libraryName)
            if (file.exists()) {
                System.load(file.absolutePath)
                loaded = true
            }
        } catch (e: Throwable) {
            Logger2.w(TAG, "loadLibrary: failed to load $parent/$libraryName", e)
        }
        return loaded
    }

    fun loadLibrary(context: Context?, name: String): Boolean {

        for (i in 0..RETRY_COUNT) {
            try {
                System.loadLibrary(name)
                return true
            } catch (e: Throwable) {
                Logger2.w(TAG, "loadLibrary: System.loadLibrary failed", e)
            }

            // Fall back to loading the shared object file directly from known directories
            context?.run {
                // Directories are tried in a fixed order and the first successful load returns;
                // with a null Context only System.loadLibrary is retried.
                var libraryName = System.mapLibraryName(name)
                // If mapping yields an empty name, the conventional lib-prefixed .so name is built
                // instead.
                if (libraryName.isEmpty()) {
                    libraryName = "lib$name.so"
                }
                if (loadFile(applicationInfo.nativeLibraryDir, libraryName)) {
                    return true
                } else if (loadFile(applicationInfo.dataDir + "/lib/", libraryName)) {
                    return true
                } else if (loadFile(applicationInfo.dataDir + "/libs/", libraryName)) {
                    return true
                } else if (loadFile(applicationInfo.dataDir + "/libs/" + Build.CPU_ABI, libraryName)) {
                    return true
                } else if (loadFile(applicationInfo.dataDir + "/libs/" + Build.CPU_ABI2, libraryName)) {
                    return true
                }
            }
        }
        // Reached only after every pass failed; each failure was logged, never thrown.
        return false
    }

}
