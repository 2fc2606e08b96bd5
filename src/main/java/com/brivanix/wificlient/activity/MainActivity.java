/*
 * Hosts two pages, the Wi-Fi list and Discover, in a pager kept in step with a radio tab group
 * both ways. Leaving Discover releases its video player, and each selection is handed to
 * MainTabSelectRunnable on the next loop turn. Start-up posts the initial tab choice and, two
 * seconds later, the feedback check; app-wide resources are released only when the activity truly
 * finishes.
 */
package com.brivanix.wificlient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.brivanix.wificlient.fragment.DiscoverFragment;
import com.brivanix.wificlient.fragment.WiFiListFragment;
import com.brivanix.wificlient.util.AppInitializer;
import com.brivanix.wificlient.view.MyViewPager;
import com.omniashare.wifishare.R;

/**
 * The main screen: the Wi-Fi and Discover tabs over their pages; "news" in the intent opens
 * Discover.
 */
public class MainActivity extends DmBaseActivity {
    RadioGroup mMainTabView;
    MyViewPager mPager;
    final WiFiListFragment wifiFragment = new WiFiListFragment();
    /**
     * Not final: a fragment the system restores replaces this instance in instantiateItem, so
     * later releasePlayer calls reach the one on screen.
     */
    DiscoverFragment discoverFragment = new DiscoverFragment();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mMainTabView = findViewById(R.id.main_tab_group);
        mPager = findViewById(R.id.main_pager);
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? wifiFragment : discoverFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            // a page restored with the activity comes back here without getItem
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object fragment = super.instantiateItem(container, position);
                if (fragment instanceof DiscoverFragment) {
                    discoverFragment = (DiscoverFragment) fragment;
                }
                return fragment;
            }
        });
        // Any tab other than main_tab_news selects page 0.
        mMainTabView.setOnCheckedChangeListener((group, id) -> mPager.setCurrentItem(id == R.id.main_tab_news ? 1 : 0));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Relies on the radio children being in page order: child 0 for the Wi-Fi page,
                // child 1 for Discover.
                mMainTabView.check(mMainTabView.getChildAt(position).getId());
                if (position != 1) {
                    discoverFragment.releasePlayer();
                }
                handler.post(new MainTabSelectRunnable(MainActivity.this, position));
            }
        });
        findViewById(R.id.main_setting).setOnClickListener(v -> startActivity(new Intent(this, SettingActivity.class)));
        // Posted so it runs after onCreate returns; without the news extra the flag defaults to
        // false.
        handler.post(getIntent().getBooleanExtra("news", false) ? new MainNewsTabRunnable(this) : new MainFirstTabToggleRunnable(this));
        handler.postDelayed(new MainFeedbackCheckRunnable(this), 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A configuration-change restart also destroys the activity, but isFinishing is false
        // then, so shared state survives.
        if (isFinishing()) {
            AppInitializer.release();
        }
    }
}
