/*
 * When the adapter reaches its end, advances both page counters and fetches the next page
 * silently. This happens only once the video page has been visible and the list already holds
 * items.
 */
package com.brivanix.wificlient.fragment;

import com.brivanix.wificlient.view.BaseQuickAdapter;

final class HomeVideoLoadMoreListener  implements BaseQuickAdapter.OnLoadMoreListener {
    final HomeVideoFragment fragment;

    HomeVideoLoadMoreListener(HomeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore() {
        if (fragment.isVisibleToUser) {
            // With an empty list, load-more does nothing, so the next page is never requested
            // before the first results arrive; the initial load or the footer retry handles that
            // case.
            if (fragment.mAdapter != null && fragment.mAdapter.getData() != null && fragment.mAdapter.getData().size() > 0) {
                fragment.pageIndex++;
                fragment.subPage++;
                fragment.loadData(false, false);
            }
        }
    }


}
