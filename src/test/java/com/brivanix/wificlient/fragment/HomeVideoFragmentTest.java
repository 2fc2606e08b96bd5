/*
 * Exercises HomeVideoFragment against the stub server from TestSupport.App. It covers paged
 * loading of media items, pull-to-refresh that puts newer items first, and load-more with its
 * end-of-data toast. It also covers the empty and retry views, the inline player that floats into
 * a separate container when its row scrolls away, and image loading through ImageLoadHelper and
 * the Glide-backed ImageLoader. Every test builds its layout through show() and waits with
 * waitFor, because replies arrive off the main thread. Tests that point ApiUrls.host at a failing
 * address restore it before the retry they check.
 */
package com.brivanix.wificlient.fragment;

import static com.brivanix.wificlient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivanix.kuaiya.CodecLoader;
import com.brivanix.kuaiya.mvkPlayer.AbiUtils;
import com.brivanix.wificlient.TestSupport;
import com.brivanix.wificlient.model.MediaItem;
import com.brivanix.wificlient.net.ApiUrls;
import com.brivanix.wificlient.util.ImageLoadHelper;
import com.omniashare.wifishare.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.CodecServer;

@RunWith(RobolectricTestRunner.class)
public class HomeVideoFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestSupport.App running = new TestSupport.App();
    private FragmentActivity activity;
    private FrameLayout full;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Splits the screen between the fragment host and video_full_container, each with zero height
     * and weight 1, so the floating player has a laid-out parent of its own.
     */
    private HomeVideoFragment show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout host = new FrameLayout(activity);
        host.setId(4242);
        full = new FrameLayout(activity);
        full.setId(R.id.video_full_container);
        root.addView(host, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(full, new LinearLayout.LayoutParams(-1, 0, 1));
        activity.setContentView(root);
        HomeVideoFragment fragment = new HomeVideoFragment();
        activity.getSupportFragmentManager().beginTransaction().add(4242, fragment).commitNow();
        // Marks the fragment visible to the user, as a selected pager tab would be.
        fragment.setUserVisibleHint(true);
        return fragment;
    }

    private RecyclerView list(HomeVideoFragment fragment) {
        return fragment.getView().findViewById(R.id.rvw_recycler);
    }

    @Test
    public void loadsVideoPagesRefreshesOnTopLoadsMoreAndStopsAtTheEnd() {
        HomeVideoFragment fragment = show();
        waitFor(() -> fragment.mAdapter.getData().size() == 3);
        assertEquals("Clip 1", ((MediaItem) fragment.mAdapter.getData().get(0)).name);
        // The RecyclerView shows one row more than the data: the footer row. Scrolling to position
        // 3 reaches that footer and asks for the next page.
        assertEquals(4, list(fragment).getAdapter().getItemCount());
        list(fragment).scrollToPosition(3);
        waitFor(() -> fragment.mAdapter.getData().size() == 5);
        assertEquals("Clip 7", ((MediaItem) fragment.mAdapter.getData().get(4)).name);
        // scrolled down, the back-to-top button shows and takes the list back
        list(fragment).scrollBy(0, 300);
        assertEquals(View.VISIBLE, fragment.backToTopVi.getVisibility());
        fragment.backToTopVi.performClick();
        assertEquals(View.GONE, fragment.backToTopVi.getVisibility());
        // Tapping back-to-top hides the button and resets totalDy, the scroll offset the fragment
        // adds up to decide when to show it.
        assertEquals(0, fragment.totalDy);

        // A refresh puts newer items in front: the list grows to 7 and "Clip 9" comes first.
        new HomeVideoRefreshListener(fragment).onRefresh();
        waitFor(() -> fragment.mAdapter.getData().size() == 7);
        assertEquals("Clip 9", ((MediaItem) fragment.mAdapter.getData().get(0)).name);

        // A load-more after the last server page adds nothing and reports no_more_data in a toast.
        new HomeVideoLoadMoreListener(fragment).onLoadMore();
        waitFor(() -> app.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, fragment.mAdapter.getData().size());

        // the same day resumes the saved page
        HomeVideoFragment again = show();
        // Waits until the first load of the new fragment is done. pageIndex 4 carries over from
        // the first fragment's paging instead of starting again.
        waitFor(() -> again.mAdapter.getData().size() == 0 && !again.mSwipeRefreshLayout.isRefreshing());
        assertEquals(4, again.pageIndex);
    }

    @Test
    public void anEmptyPageAtTheEndAsksForNoMoreUntilTheFooterIsScrolledToAgain() {
        HomeVideoFragment fragment = show();
        waitFor(() -> fragment.mAdapter.getData().size() == 3);
        // Keeps scrolling to the footer, waiting each time for more data or a toast, until the
        // no_more_data toast shows.
        while (!app.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast())) {
            int size = fragment.mAdapter.getData().size();
            list(fragment).scrollToPosition(size);
            waitFor(() -> fragment.mAdapter.getData().size() > size || ShadowToast.getTextOfLatestToast() != null);
        }
        // Counts the media-list requests the stub server has taken, then waits a second to show
        // that no further request is sent while the footer stays in view.
        long asked = running.server.taken("/v3/media/list");
        long later = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > later);
        assertEquals(asked, running.server.taken("/v3/media/list"));

        // Scrolling away from the footer and back re-arms load-more, so exactly one more request
        // follows.
        list(fragment).scrollBy(0, -5000);
        list(fragment).scrollBy(0, 5000);
        waitFor(() -> running.server.taken("/v3/media/list") == asked + 1);
    }

    @Test
    public void aFailedRequestShowsTheEmptyViewOrTheRetryFooterAndTappingLoadsAgain() {
        String host = ApiUrls.host;
        // Requests to this host fail, so the first load leaves only emptyView. The real host is
        // restored before the tap, so the retry succeeds and emptyView goes.
        ApiUrls.host = "http://127.0.0.1:1";
        HomeVideoFragment fragment = show();
        waitFor(() -> fragment.emptyView.getVisibility() == View.VISIBLE);
        ApiUrls.host = host;
        fragment.emptyView.performClick();
        waitFor(() -> fragment.mAdapter.getData().size() == 3);
        assertEquals(View.GONE, fragment.emptyView.getVisibility());

        ApiUrls.host = "http://127.0.0.1:1";
        // With data already present, a failed load-more shows failLayout, the retry footer, not
        // emptyView. Tapping it loads the next page to 5 items.
        new HomeVideoLoadMoreListener(fragment).onLoadMore();
        waitFor(() -> fragment.failLayout.getVisibility() == View.VISIBLE);
        ApiUrls.host = host;
        fragment.failLayout.performClick();
        waitFor(() -> fragment.mAdapter.getData().size() == 5);
    }

    @Test
    public void aTappedRowPlaysFloatsWhenScrolledAwayShowsInItsRowAgainAndIsReleased() throws Exception {
        // Starts a stub codec server for the device's ABIs and points CodecLoader at it, so the
        // player can fetch its codecs.
        CodecServer codecs = new CodecServer(AbiUtils.getSupportedAbis(app), null);
        CodecLoader.cdn = codecs.start();
        HomeVideoFragment fragment = show();
        waitFor(() -> fragment.mAdapter.getData().size() == 3);
        RecyclerView list = list(fragment);
        // Clicking row 0 sets play position 0; the test then waits for the player's state to reach
        // 2 before scrolling.
        list.getChildAt(0).performClick();
        assertEquals(0, fragment.videoUtil.getPlayPosition());
        waitFor(() -> fragment.videoUtil.getPlayer().mCurrentState == 2);

        // Scrolling the playing row off screen moves the player into the full container as a small
        // window, and back-to-top stays hidden.
        list.scrollBy(0, 2000);
        assertTrue(fragment.videoUtil.isSmall());
        assertSame(full, fragment.videoUtil.getPlayer().getParent());
        assertEquals(View.GONE, fragment.backToTopVi.getVisibility());
        // the next page rebinds the rows; row 0 comes back in whichever holder it is bound to
        waitFor(() -> fragment.mAdapter.getData().size() == 5);
        // Scrolling back puts the player into row 0's video_container again. The holder is looked
        // up by adapter position because it may be a different holder.
        list.scrollBy(0, -2000);
        assertTrue(!fragment.videoUtil.isSmall());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertSame(row.findViewById(R.id.video_container), fragment.videoUtil.getPlayer().getParent());
        assertTrue(fragment.videoUtil.getPlayer().isShown());
        // a page that comes while the row plays leaves the video there
        new HomeVideoLoadMoreListener(fragment).onLoadMore();
        waitFor(() -> fragment.mAdapter.getData().size() == 7);
        row = list.findViewHolderForAdapterPosition(0).itemView;
        assertSame(row.findViewById(R.id.video_container), fragment.videoUtil.getPlayer().getParent());
        assertEquals(0, fragment.videoUtil.getPlayPosition());

        // releasePlayer resets the play position to -1.
        fragment.releasePlayer();
        assertEquals(-1, fragment.videoUtil.getPlayPosition());
        codecs.stop();
    }

    @Test
    public void imagesLoadFromTheServer() {
        ImageView view = new ImageView(activity);
        // The URL is built on the stub server's base address.
        ImageLoadHelper.loadImage(running.server.base + "/img/a.png", view);
        waitFor(() -> view.getDrawable() != null);
        // one queue serves every image: no more dispatcher threads
        java.util.function.LongSupplier dispatchers = () -> Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof com.android.volley.NetworkDispatcher).count();
        // A second image load must not start another Volley NetworkDispatcher thread, so the
        // thread count is taken before and after it.
        long before = dispatchers.getAsLong();
        ImageLoadHelper.loadImage(running.server.base + "/img/c.png", new ImageView(activity));
        assertEquals(before, dispatchers.getAsLong());
        ImageView glide = new ImageView(activity);
        // Glide needs a sized view on screen, so the ImageView becomes the content view at 16 by
        // 16 before loading.
        activity.setContentView(glide, new android.view.ViewGroup.LayoutParams(16, 16));
        com.brivanix.wificlient.asyncloader.ImageLoader.load(activity, running.server.base + "/img/b.png", R.drawable.hc_default_icon, null, glide);
        waitFor(() -> glide.getDrawable() instanceof com.bumptech.glide.load.resource.drawable.GlideDrawable);
    }
}
