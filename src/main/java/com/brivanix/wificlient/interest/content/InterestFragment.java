/*
 * Shows the news list from the saved response at once, then asks the server. onViewCreated fills
 * users and the adapter from InterestPreference and posts InitialRefreshRunnable; refreshInterest
 * sends the Volley request, and InterestListResponseListener receives the result with its
 * loadType. mIsRefreshing keeps one request open at a time, and page holds the page the next
 * append asks for.
 */
package com.brivanix.wificlient.interest.content;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestQueueHolder;
import com.brivanix.wificlient.interest.InterestPreference;
import com.brivanix.wificlient.interest.UserInfoParser;
import com.brivanix.wificlient.net.ApiUrls;
import com.omniashare.wifishare.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The news list: the saved list at once, then page 1; pull-to-refresh reloads page 1 and
 * scrolling to the end appends the next page.
 */
public class InterestFragment extends Fragment {
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * uid-to-user map used to name the source of each item; it must be filled before items are
     * parsed.
     */
    final Map<String, InterestUser> users = new HashMap<>();
    InterestAdapter mAdapter;
    ListView mListView;
    /**
     * Reset to 1 by a reload; an append request uses its current value as it stands.
     */
    int page = 1;
    InterestPreference mPreferenceUtil;
    /**
     * True while a request is in flight; refreshInterest does nothing then.
     */
    boolean mIsRefreshing;
    private View errorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interest, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPreferenceUtil = new InterestPreference(getActivity());
        mSwipeRefreshLayout = view.findViewById(R.id.sr_interest);
        mSwipeRefreshLayout.setOnRefreshListener(new InterestRefreshListener(this));
        mListView = view.findViewById(R.id.lv_interest);
        errorView = view.findViewById(R.id.tv_interest_error);
        // A tap retries at once on the main thread instead of posting.
        errorView.setOnClickListener(v -> new InitialRefreshRunnable(this).run());
        mAdapter = new InterestAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener((parent, item, position, id) -> startActivity(
                new Intent(getActivity(), InterestWebActivity.class)
                        .putExtra("interest", mAdapter.getItem(position)).putExtra("from", "news_list")));
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // the row count when the end last asked; the end asks again once it was scrolled away
            int askedAt = -1;

            @Override
            public void onScrollStateChanged(AbsListView list, int state) {
            }

            @Override
            public void onScroll(AbsListView list, int first, int visible, int total) {
                // The end is not visible while first + visible is below total.
                if (first + visible < total) {
                    askedAt = -1;
                } else if (page > 1 && total > 0 && total != askedAt) {
                    // only once this list has its first page
                    askedAt = total;
                    refreshInterest(2);
                }
            }
        });
        // The saved response is read twice; users come first because parseList looks up sources in
        // them.
        users.putAll(UserInfoParser.parse(mPreferenceUtil.getResponse()));
        mAdapter.refresh(Interest.parseList(mPreferenceUtil.getResponse().optJSONArray("data"), users), true);
        // Posted so the first request starts after the list is attached, not inside view creation.
        mListView.post(new InitialRefreshRunnable(this));
    }

    /**
     * loadType 1 reloads page 1 in place of the list; 2 appends the next page.
     */
    void refreshInterest(int loadType) {
        // A call while busy is dropped, not queued: a pull during an append does nothing.
        if (mIsRefreshing) {
            return;
        }
        mIsRefreshing = true;
        if (loadType != 2) {
            page = 1;
        }
        // The mc saved in preferences is sent with every page request.
        String url = ApiUrls.buildUrl("/v3/news/list?page=" + page + "&mc=" + mPreferenceUtil.getMc());
        RequestQueueHolder.getInstance(getActivity()).add(new JsonObjectRequest(url, null, new InterestListResponseListener(this, loadType), error -> {
            // Clearing the flag lets the next pull, scroll or tap ask again.
            mIsRefreshing = false;
            switchLayout(true);
        }));
    }

    /**
     * Stops the spinner; failed shows the error state, which a tap retries.
     */
    void switchLayout(boolean failed) {
        mSwipeRefreshLayout.setRefreshing(false);
        // The spinner stops in both cases, so a success call only hides the error view.
        errorView.setVisibility(failed ? View.VISIBLE : View.GONE);
    }
}
