/*
 * Shows videos in a two-column grid. The pager adapter hands each instance a Config and later
 * pushes lists through updateVideoList or updateAndShuffleVideoList. Both paths copy the incoming
 * list, may insert a promoted entry at the front, and replace the RecyclerView's adapter.
 */
package obdanex.childrensongs.nurseryvillancicos.presentation.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import obdanex.childrensongs.nurseryvillancicos.R;
import obdanex.childrensongs.nurseryvillancicos.datamodel.Config;
import obdanex.childrensongs.nurseryvillancicos.datamodel.Video;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GridFragment extends Fragment {

	private RecyclerView mRecyclerView;
	private Config mConfig;

	public static GridFragment newInstance() {
		return new GridFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_grid, container, false);
		mRecyclerView = view.findViewById(R.id.recycler);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		mRecyclerView.addItemDecoration(new GridItemDecorator(getActivity()));
		return view;
	}

	public void updateVideoList(List<Video> videoList) {
		// A call made before onCreateView finds mRecyclerView null, and a null list fails in
		// addAll. Both raise NullPointerException, which is caught and printed, so that update is
		// simply dropped.
		try {
			// Copying keeps the promoted entry out of the list GridActivity holds and passes to
			// both tabs.
			List<Video> videoListCopy = new ArrayList<>();
			videoListCopy.addAll(videoList);
			addPromotedItem(videoListCopy);
			mRecyclerView.setAdapter(new GridAdapter(getActivity(), videoListCopy));
		} catch(NullPointerException e){
			e.printStackTrace();
		}
	}

	public void setConfig(Config config) {
		mConfig = config;
	}

	/**
	 * The shuffle runs on a further copy, so the caller's list keeps its order; the other tab
	 * receives that same list unshuffled.
	 */
	public void updateAndShuffleVideoList(List<Video> videoList) {
		List<Video> videoListCopy = new ArrayList<>();
		videoListCopy.addAll(videoList);
		Collections.shuffle(videoListCopy);
		updateVideoList(videoListCopy);
	}

	/**
	 * The promoted entry is added only when a config is set, its link is non-null and
	 * isShowRefCruzada is true. Its URL then decides in handleItemClick whether it opens
	 * externally or in VideoActivity.
	 */
	private void addPromotedItem(List<Video> videoList) {
		if(mConfig != null) {
			String promotedAppLink = mConfig.getPromotedAppLink();
			if (promotedAppLink != null && mConfig.isShowRefCruzada()) {
				Video promotedVideo = new Video();
				promotedVideo.setThumbnail(mConfig.getPromotedAppThumb());
				promotedVideo.setTitle(mConfig.getPromotedAppName());
				promotedVideo.setUrl(mConfig.getPromotedAppLink());
				videoList.add(0, promotedVideo);
			}
		}
	}
}
