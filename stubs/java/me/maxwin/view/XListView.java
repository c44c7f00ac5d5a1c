// Stand-in for XListView: a ListView with pull-down-to-refresh and a "load more" footer, reporting both to its listener.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView header;
    private final TextView footer;
    private final int pullDistance;
    private IXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private boolean loadEnded;
    private String refreshTime = "";
    private float downY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        pullDistance = Math.round(60 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(pad, 0, pad, 0);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(pad, pad, pad, pad);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    /** Shows the "load more" footer (tap it, or scroll to the end, to load the next page). */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable && getFooterViewsCount() == 0) {
            addFooterView(footer);
        } else if (!enable) {
            removeFooterView(footer);
        }
        loadEnded = false;
        showFooter();
    }

    /** The time of the last refresh, shown while pulling. */
    public void setRefreshTime(String time) {
        refreshTime = time == null ? "" : time;
    }

    /** The footer's text colour. */
    public void setTextColor(int color) {
        footer.setTextColor(color);
    }

    public void stopRefresh() {
        refreshing = false;
        // The header drops to zero height at once, with no animation, where XListView scrolls it
        // back smoothly.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        showFooter();
    }

    /** No more pages: the footer says so and stops loading. */
    public void loadingEnd() {
        loading = false;
        loadEnded = true;
        showFooter();
    }

    private void showFooter() {
        footer.setText(loadEnded ? "没有更多了" : loading ? "正在加载..." : "查看更多");
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loading || loadEnded) {
            return;
        }
        loading = true;
        showFooter();
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) header.getLayoutParams();
        lp.height = Math.max(0, height);
        header.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0) {
                    downY = ev.getRawY();
                }
                float pulled = (ev.getRawY() - downY) / 2;
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && pulled > 0) {
                    setHeaderHeight((int) pulled);
                    header.setText((pulled >= pullDistance ? "松开刷新数据" : "下拉刷新")
                            + (refreshTime.isEmpty() ? "" : "  " + refreshTime));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                int pulledHeight = header.getLayoutParams().height;
                if (!refreshing && pulledHeight >= pullDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    loadEnded = false;
                    showFooter();
                    setHeaderHeight(pullDistance);
                    header.setText("正在刷新...");
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                // Any release while the last row is visible asks for the next page, where
                // XListView loads more only when the footer is tapped or pulled up past a set
                // distance.
                if (pullLoadEnable && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
