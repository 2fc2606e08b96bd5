/*
 * Applies one JSON reply of the interest list to the fragment. User entries are merged into
 * fragment.users, the data array is parsed into items using that map, and the adapter either
 * replaces or extends its rows depending on loadType. A non-empty page advances fragment.page and
 * saves the reply, while the mc value is saved every time. mIsRefreshing is cleared last, so it
 * stays set if any earlier step throws.
 */
package com.brivanix.wificlient.interest.content;

import com.android.volley.Response;
import com.brivanix.wificlient.util.ToastUtils;
import com.brivanix.wificlient.interest.UserInfoParser;
import com.omniashare.wifishare.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class InterestListResponseListener implements Response.Listener
{
    final InterestFragment fragment;
    final int loadType;

    InterestListResponseListener(InterestFragment interestFragment, int loadType)
    {
        fragment = interestFragment;
        this.loadType = loadType;
    }

    @Override
    public final void onResponse(Object response)
    {
        JSONObject json = (JSONObject) response;
        JSONArray data = json.optJSONArray("data");
        // a reply without data is taken as an empty page
        if (data == null) data = new JSONArray();
        String mc = json.optString("mc");
        // Users are merged before parsing so the parse can look up users that arrived in this same
        // reply.
        fragment.users.putAll(UserInfoParser.parse(json));

        List items = Interest.parseList(data, fragment.users);
        boolean replace = false;
        // The list is replaced for every loadType except 2.
        if (loadType != 2) replace = true;
        fragment.mAdapter.refresh(items, replace);

        fragment.switchLayout(false);
        // Only type 1 also scrolls the list back to its first row.
        if(loadType == 1) fragment.mListView.setSelection(0);
        if (data.length() > 0) {
            fragment.mPreferenceUtil.saveResponse(json);
            fragment.page = 1 + fragment.page;
        }
        fragment.mPreferenceUtil.saveMc(mc);
        // The no-more-data toast shows only when rows already exist, so an empty reply on an empty
        // list shows nothing.
        if ((!fragment.mAdapter.isEmpty()) && (data.length() == 0)) {
            ToastUtils.show(fragment.getActivity(), R.string.interest_refresh_no_data);
        }
        fragment.mIsRefreshing = false;
    }
}
