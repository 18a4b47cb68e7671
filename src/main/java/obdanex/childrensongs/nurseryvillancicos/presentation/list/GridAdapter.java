/*
 * Binds a list of Video items to grid cells in a RecyclerView. Each cell shows the title and a
 * thumbnail loaded by Picasso, and a tap anywhere on the cell passes the item to
 * GridActivity.handleItemClick.
 */
package obdanex.childrensongs.nurseryvillancicos.presentation.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import obdanex.childrensongs.nurseryvillancicos.R;
import obdanex.childrensongs.nurseryvillancicos.datamodel.Video;

import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.VideoHolder> {

	private final Context mContext;
	private List<Video> mVideoList;

	public GridAdapter(Context context, List<Video> videoList) {
		mContext = context;
		mVideoList = videoList;
	}

	@Override
	public int getItemCount() {
		// A null list is shown as an empty grid instead of failing.
		return (mVideoList != null) ? mVideoList.size() : 0;
	}

	@Override
	public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false);
		return new VideoHolder(view);
	}

	@Override
	public void onBindViewHolder(final VideoHolder holder, int position) {
		final Video item = mVideoList.get(position);

		holder.title.setText(item.getTitle());
		Picasso.get().load(item.getThumbnail()).into(holder.image);

		// The handler casts the context to GridActivity, so the adapter must be built with that
		// activity; GridFragment passes getActivity().
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((GridActivity) mContext).handleItemClick(item);
			}
		});
	}

	protected static class VideoHolder extends RecyclerView.ViewHolder {

		public ImageView image;
		public TextView title;
		public View layout;

		/**
		 * The whole inflated cell is kept as layout, so the tap target covers both the image and
		 * the title.
		 */
		public VideoHolder(View view) {
			super(view);
			layout = view;
			image = view.findViewById(R.id.list_item_preview);
			title = view.findViewById(R.id.list_item_title);
		}
	}
}
