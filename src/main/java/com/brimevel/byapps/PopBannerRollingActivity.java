/*
 * showBanner replaces PopBannerActivity's layout with the rolling binding, then wires its pager,
 * dot tabs and close buttons back to the base class's handlers.
 */
package com.brimevel.byapps;

import com.brimevel.byapps.databinding.PopBannerRollingBinding2;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

/**
 * The entry and exit pop-up that MainActivity opens: PopBannerActivity's screen (same extras, click report,
 * link, "not today" and close) with its banner shown through BannerAdapter in a rolling list, a dot per banner.
 * The pop-up is given one image (imgurl), so the list holds that one banner.
 */
public class PopBannerRollingActivity extends PopBannerActivity {

	@Override
	protected void showBanner(final String openIdx, String imgUrl) {
		PopBannerRollingBinding2 binding = PopBannerRollingBinding2.inflate(getLayoutInflater(), findViewById(android.R.id.content), false);
		setContentView(binding.getRoot());
		List<BannerItem> banners = new ArrayList<>();
		banners.add(new BannerItem(imgUrl));
		// Every banner reports the same openIdx through onBannerTap, whichever one is tapped.
		binding.rollingViewPager.setAdapter(new BannerAdapter(this, banners, new BannerAdapter.OnBannerClickListener() {
			@Override
			public void onBannerClick(BannerItem banner) {
				onBannerTap(openIdx);
			}
		}));
		// The empty configurator leaves each tab without text or icon. attach must follow
		// setAdapter so the mediator can see the item count.
		new TabLayoutMediator(binding.rollingTabLayout, binding.rollingViewPager, (tab, position) -> {
		}).attach();
		bindCloseButtons(binding.closeTodayButton, binding.closeButton);
	}
}
