/*
 * Extends RecyclerView to request more data in two ways: a pull on an attached SwipeRefreshLayout
 * calls loadMore(1), and coming to rest at the last item after a forward scroll calls loadMore(0).
 * The inner scroll listener records the latest scroll delta and the last visible position in
 * onScrolled, then checks them in onScrollStateChanged. Both paths set isLoading, which blocks
 * further requests until the caller passes false to setLoading. The same listener pauses and
 * resumes Fresco's image pipeline according to the scroll state.
 */
package com.velbevia.travel.ui.widget.recycleview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.velbevia.travel.utils.PublicUtil;

public class AutoLoadMoreRecyclerViewNew extends RecyclerView implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * 加载更多中
	 */
	private boolean isLoading = false;
	/**
	 * Receives both kinds of request; while it is null, neither a pull nor reaching the end
	 * triggers anything.
	 */
	private onLoadMoreListener loadMoreListener;

	private SwipeRefreshLayout swipeRefreshLayout;
	private boolean isLoadImage = false;
	private ImagePipeline imagePipeline;
	private Context mContext;
	/**
	 * Reused buffer of per-span last visible positions, sized from the span count on first use
	 * with a StaggeredGridLayoutManager.
	 */
	private int[] lastPositions;

	/**
	 * Kind of the most recent request: 1 after a pull-down refresh, which is also the initial
	 * value, and 0 after reaching the end.
	 */
	private int refreshTypeLast = 1;
	
    /**
     * Vertical delta from the latest onScrolled call; only a positive value, meaning the content
     * last moved toward its end, lets reaching the bottom trigger a load.
     */
    private int lastDy = 0;

	public AutoLoadMoreRecyclerViewNew(Context context) {
		this(context, null);
	}

	public AutoLoadMoreRecyclerViewNew(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoLoadMoreRecyclerViewNew(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		isLoading = false;
		mContext=context;
		// By default, image loading pauses during both drags and flings; setOnPauseListenerParams
		// swaps in a listener with other settings.
		this.setOnScrollListener(new AutoLoadScrollListener(true, true));
	}

	/**
	 * Replaces the listener set in the constructor, because setOnScrollListener keeps only one;
	 * lastDy and lastPositions belong to the view, so they carry over.
	 */
	public void setOnPauseListenerParams(boolean pauseOnScroll, boolean pauseOnFling) {
		this.setOnScrollListener(new AutoLoadScrollListener(pauseOnScroll, pauseOnFling));
	}

	/**
	 * Wires the callback and makes this view the refresh handler of the given layout. It fetches
	 * the pipeline only when isLoadImage is true; without a pipeline, every pause and resume step
	 * is skipped.
	 */
	public void setOnLoadMoreListen(onLoadMoreListener loadMoreListener,
			SwipeRefreshLayout swipeRefreshLayout, boolean isLoadImage) {
		this.loadMoreListener = loadMoreListener;
		this.swipeRefreshLayout = swipeRefreshLayout;
		this.isLoadImage = isLoadImage;

		if (this.swipeRefreshLayout != null) {
			this.swipeRefreshLayout.setOnRefreshListener(this);
			PublicUtil.getInstance().setSwipeRefreshLayout(mContext, this.swipeRefreshLayout);
		}
		if (isLoadImage) {
			imagePipeline = Fresco.getImagePipeline();
		}
	}

	@Override
	public void onRefresh() {
		if (loadMoreListener != null && !isLoading()) {
			Log.v("loadMore", "loadMoreUpFromRefresh");
			loadMoreListener.loadMore(1);
			// Blocks further pulls and bottom loads until setLoading(false) is called.
			isLoading = true;
			refreshTypeLast = 1;
		}
	}

	private class AutoLoadScrollListener extends
			RecyclerView.OnScrollListener {

		private int totalItemCount = 0;
		private int lastVisibleItem = 0;
		private int firstVisibleItem = 0;
		private final boolean pauseOnScroll;
		private final boolean pauseOnFling;

		public AutoLoadScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
			this.pauseOnScroll = pauseOnScroll;
			this.pauseOnFling = pauseOnFling;
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			Log.v("dy",dy+"");
			lastDy = dy;
			totalItemCount = getAdapter().getItemCount();

			RecyclerView.LayoutManager layoutManager = getLayoutManager();

			if (layoutManager instanceof LinearLayoutManager) {
				lastVisibleItem = ((LinearLayoutManager) getLayoutManager())
						.findLastVisibleItemPosition();
				firstVisibleItem = ((LinearLayoutManager) getLayoutManager())
						.findFirstVisibleItemPosition();
			} else if (layoutManager instanceof GridLayoutManager) {
				lastVisibleItem = ((GridLayoutManager) getLayoutManager())
						.findLastVisibleItemPosition();
				firstVisibleItem = ((GridLayoutManager) getLayoutManager())
						.findFirstVisibleItemPosition();
			} else if (layoutManager instanceof StaggeredGridLayoutManager) {
				StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
				// Each span reports its own last visible position, so the largest is taken as the
				// list's last visible item; for spans at 12, 14 and 13 that is 14.
				if (lastPositions == null)
					lastPositions = new int[staggeredGridLayoutManager
							.getSpanCount()];
				staggeredGridLayoutManager
						.findLastVisibleItemPositions(lastPositions);
				lastVisibleItem = findMax(lastPositions);
				firstVisibleItem = findMin(lastPositions);
			}
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			RecyclerView.LayoutManager layoutManager = recyclerView
					.getLayoutManager();
			// The load below runs only when the list comes to rest with children shown, the last
			// visible position at or past the final index (19 for 20 items), no load pending and
			// the last delta positive. These counts come from the layout manager, not from the
			// field filled in onScrolled.
			int visibleItemCount = layoutManager.getChildCount();
			int totalItemCount = layoutManager.getItemCount();

			// 当不滚动时
			if (loadMoreListener != null &&  visibleItemCount > 0
					&& newState == RecyclerView.SCROLL_STATE_IDLE
					&& lastVisibleItem >= totalItemCount - 1 && !isLoading && lastDy>0) {
				// 最后一个可见item等于itemcount总数
				loadMoreListener.loadMore(0);
				refreshTypeLast = 0;
				Log.v("loadMore", "loadMoreDown");
				isLoading = true;
			}

			// Idle always resumes the pipeline; dragging and settling pause it only when the
			// matching flag is true and resume it otherwise.
			switch (newState) {
			case RecyclerView.SCROLL_STATE_IDLE:
				// 0
				if (imagePipeline != null) {
					imagePipeline.resume();
				}
				break;

			case RecyclerView.SCROLL_STATE_DRAGGING:
				// 1
				if (pauseOnScroll) {
					if (imagePipeline != null) {
						imagePipeline.pause();
					}
				} else {
					if (imagePipeline != null) {
						imagePipeline.resume();
					}
				}
				break;

			case RecyclerView.SCROLL_STATE_SETTLING:
				// 2
				if (pauseOnFling) {
					if (imagePipeline != null) {
						imagePipeline.pause();
					}
				} else {
					if (imagePipeline != null) {
						imagePipeline.resume();
					}
				}
				break;

			default:
				break;
			}
		}

		private int findMax(int[] lastPositions) {
			// Reads index 0 before looping, so the array must be non-empty.
			int max = lastPositions[0];
			for (int value : lastPositions) {
				if (value > max) {
					max = value;
				}
			}
			return max;
		}

		private int findMin(int[] lastPositions) {
			int min = lastPositions[0];
			for (int value : lastPositions) {
				if (value < min) {
					min = value;
				}
			}
			return min;
		}
	}

	/**
	 * 下拉刷新上拉加载更多的回调接口
	 */
	public interface onLoadMoreListener {
		/**
		 * type 0上拉 1下拉
		 * 
		 * @param type
		 */
		public void loadMore(int type);
	}

	public boolean isLoading() {
		return isLoading;
	}

	/**
	 * Passing false clears the pending flag and stops the refresh spinner; passing true only sets
	 * the flag and leaves the spinner as it is.
	 */
	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
		if (swipeRefreshLayout != null && !isLoading) {
            swipeRefreshLayout.setRefreshing(isLoading);
        }

	}

	/**
	 * Lets the caller tell, after a load, whether it was a refresh (1) or a bottom load (0).
	 */
	public int getRefreshTypeLast() {
		return refreshTypeLast;
	}

	public void setRefreshTypeLast(int refreshTypeLast) {
		this.refreshTypeLast = refreshTypeLast;
	}

}
