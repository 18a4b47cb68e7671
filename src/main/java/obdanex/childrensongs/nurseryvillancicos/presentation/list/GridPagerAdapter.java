/*
 * Supplies the grid screen's two tabs. Position 1 is the trending tab and every other position is
 * the recent tab, each backed by a cached GridFragment that carries the shared Config.
 * updateVideos sends the list unchanged to the trending fragment and asks the recent one to
 * shuffle it.
 */
package obdanex.childrensongs.nurseryvillancicos.presentation.list;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import obdanex.childrensongs.nurseryvillancicos.R;
import obdanex.childrensongs.nurseryvillancicos.datamodel.Config;
import obdanex.childrensongs.nurseryvillancicos.datamodel.Video;

import java.util.List;

public class GridPagerAdapter extends FragmentStatePagerAdapter {

	private GridFragment mRandomFragment;
	private GridFragment mTrendingFragment;
	private Context mContext;
	private Config mConfig;

	public GridPagerAdapter(FragmentManager fm, Context context, Config config) {
		super(fm);
		mContext = context;
		mConfig = config;
	}

	@Override
	public int getCount() {
		return 2;
	}

	/**
	 * Each position's fragment is created once and cached, and setConfig runs before it is
	 * returned, so addPromotedItem sees the config on the first update.
	 */
	@Override
	public GridFragment getItem(int position) {
		if(position == 1) {
			if (mTrendingFragment == null) {
				mTrendingFragment = GridFragment.newInstance();
				mTrendingFragment.setConfig(mConfig);
			}
			return mTrendingFragment;
		} else {
			if (mRandomFragment == null) {
				mRandomFragment = GridFragment.newInstance();
				mRandomFragment.setConfig(mConfig);
			}
			return mRandomFragment;
		}
	}

	/**
	 * After recreation the pager hands back restored fragments without calling getItem, so the
	 * fragment it shows is what is cached, and it gets the config again.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridFragment fragment = (GridFragment) super.instantiateItem(container, position);
		fragment.setConfig(mConfig);
		if(position == 1) {
			mTrendingFragment = fragment;
		} else {
			mRandomFragment = fragment;
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if(position == 1) {
			return mContext.getString(R.string.tab_trending);
		} else {
			return mContext.getString(R.string.tab_recent);
		}
	}

	/**
	 * A null list is ignored, and a tab whose fragment has not yet been instantiated receives
	 * nothing. GridActivity delays this call after setting up the pager.
	 */
	public void updateVideos(List<Video> videos) {
		if(videos != null) {
			if(mTrendingFragment != null) {
				mTrendingFragment.updateVideoList(videos);
			}
			if(mRandomFragment != null) {
				mRandomFragment.updateAndShuffleVideoList(videos);
			}
		}
	}
}
