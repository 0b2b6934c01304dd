/*
 * Shows a two-tab pager for the channel named by the launching intent's "channelId" extra.
 * onCreate binds the views, gives the pager an adapter that builds each page's fragment with that
 * id, then attaches a TabLayoutMediator that labels tabs from tabTextList by position; the close
 * button finishes the activity.
 */
package com.brimevel.byapps

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class NativeShoppingLiveActivity : AppCompatActivity() {

    private lateinit var closeButton: ImageButton
    private lateinit var tabLayout: TabLayout
    private lateinit var viewpager: ViewPager2
    /**
     * Stays empty when the intent has no "channelId" extra, and that empty id still reaches both
     * fragments.
     */
    private var channelId: String = ""
    /**
     * Indexed by pager position, so it must keep as many entries as getItemCount returns.
     */
    private val tabTextList = listOf("라이브","상품")

    private fun initView() {
        closeButton = findViewById(R.id.activity_native_shopping_live_list_closeButton)
        tabLayout = findViewById(R.id.activity_native_shopping_liveTabLayout)
        viewpager = findViewById(R.id.activity_native_shopping_liveViewPager2)

        closeButton.setOnClickListener { onCloseButtonClick(this@NativeShoppingLiveActivity, it) }
    }
    private fun onCloseButtonClick(activity: NativeShoppingLiveActivity, view: View) {
        activity.finish()
    }

    private fun configureTab(activity: NativeShoppingLiveActivity,tab: TabLayout.Tab, position: Int) {
        tab.text = activity.tabTextList[position]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_native_shopping_live)

        channelId = intent.getStringExtra("channelId")?:""

        initView()

        // Set before attach(), since the mediator creates its tabs from the adapter's item count.
        viewpager.adapter = ViewPagerAdapter(this, channelId)

        TabLayoutMediator(tabLayout, viewpager) { tab, position ->
            configureTab(this, tab, position)
        }.attach()

    }

    class ViewPagerAdapter(activity: FragmentActivity, private val channelId: String) : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment {
            // Only positions 0 and 1 occur with two items; any other falls back to the live page.
            return when (position) {
                0-> ShoppingLiveFragment(channelId)
                1-> NativeShoppingProductFragment(channelId)
                else-> ShoppingLiveFragment(channelId)
            }
        }
    }
    companion object {
        private const val TAG = "NativeShoppingLive"
    }
}
