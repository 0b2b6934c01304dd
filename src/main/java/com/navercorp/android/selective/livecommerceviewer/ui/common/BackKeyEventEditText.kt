/*
 * An edit text that reports each back-key release to a single registered listener before the input
 * method sees the key. It then passes the event on to the base pre-IME handling unchanged, so it
 * does not consume the event itself.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

class BackKeyEventEditText @JvmOverloads constructor(
   context: Context,
   attrs: AttributeSet? = null,
   defStyleAttr: Int = android.R.attr.editTextStyle
): AppCompatEditText(context, attrs, defStyleAttr) {

   private var backKeyClickListener: BacKeyClickListener? = null

   /**
    * Replaces any earlier listener, because only one is kept.
    */
   fun addBackKeyClickListener(listener: BacKeyClickListener) {
      backKeyClickListener = listener
   }

   override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
      // Only the release (ACTION_UP) of the back key counts, so one press fires the listener once,
      // and a null event never fires it.
      val isBackKeyUpEvent = event?.let { keyCode == KeyEvent.KEYCODE_BACK && it.action == KeyEvent.ACTION_UP } ?: false
      if (isBackKeyUpEvent) {
         backKeyClickListener?.onClickBackKey()
      }
      return super.onKeyPreIme(keyCode, event)
   }

   interface BacKeyClickListener {
      fun onClickBackKey()
   }
}
