/*
 * Builds the main screen by setting the toolbar as the action bar and then pairing a ViewPager
 * with a TabLayout, so each of three fragment pages gets a tab. The pages and their title
 * resources are two parallel arrays read at the same position. The tabs take their labels from the
 * adapter's page titles.
 */
package com.bravidor.stickersmsg.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bravidor.stickersmsg.R;
import com.bravidor.stickersmsg.ui.fragmenet.MessageFragment;
import com.bravidor.stickersmsg.ui.fragmenet.StatusFragment;
import com.bravidor.stickersmsg.ui.fragmenet.ToolsFragment;

/**
 * The launcher screen: a toolbar and tabs over three pages, messages, status videos and tools.
 */
public class MainActivity extends AppCompatActivity {

    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);

        // The indexes of pages and titles must line up: position 1 is StatusFragment and is
        // labelled R.string.status.
        final Fragment[] pages = {new MessageFragment(), new StatusFragment(), new ToolsFragment()};
        final int[] titles = {R.string.message, R.string.status, R.string.tools};

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        // The default behaviour keeps calling setUserVisibleHint, which both fragments override.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instance created once in onCreate rather than building a new
                // fragment on each call.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getResources().getString(titles[position]);
            }
        });
        // With three pages, a limit of two on each side keeps every page created while any one is
        // shown, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
    }
}
