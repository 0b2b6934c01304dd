/*
 * Hosts a CommonWebViewFragment filling the content area for a URL passed as an extra, and routes
 * back presses to it. The fragment is tagged with TAG so the back callback can find it again after
 * recreation.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity

/**
 * Full-screen web view: hosts a [CommonWebViewFragment] for the URL it was started with. Back goes back in the
 * web view's history first; when the fragment does not handle it, the activity closes.
 */
internal class CommonWebViewActivity : AppCompatActivity() {

    companion object {
        private val TAG = CommonWebViewActivity::class.java.simpleName
        private const val EXTRA_URL = "EXTRA_URL"

        /**
         * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK for startActivity to
         * work.
         */
        fun start(context: Context, url: String) {
            val intent = Intent(context, CommonWebViewActivity::class.java).apply {
                putExtra(EXTRA_URL, url)
                if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation: after recreation the fragment manager restores the fragment
        // under TAG, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // A missing extra gives an empty URL.
            val url = intent?.getStringExtra(EXTRA_URL).orEmpty()
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, CommonWebViewFragment.newInstance(url, null), TAG)
                .commit()
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val fragment = supportFragmentManager.findFragmentByTag(TAG) as? CommonWebViewFragment
                // Finishes when the fragment is missing or its canGoBack does not return true.
                if (fragment?.canGoBack() != true) finish()
            }
        })
    }
}
