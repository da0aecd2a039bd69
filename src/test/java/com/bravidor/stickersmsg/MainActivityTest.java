/*
 * Launches the main screen and checks the toolbar title, that the pager and the tab bar each have
 * three entries with the message tab first, and that positions 0 to 2 hold the message, status and
 * tools fragments. A local feed runs for the length of the test.
 */
package com.bravidor.stickersmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bravidor.stickersmsg.ui.MainActivity;
import com.bravidor.stickersmsg.ui.fragmenet.MessageFragment;
import com.bravidor.stickersmsg.ui.fragmenet.StatusFragment;
import com.bravidor.stickersmsg.ui.fragmenet.ToolsFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private TestSupport.Feed feed;

    @Before
    public void setUp() throws Exception {
        feed = TestSupport.startFeed();
    }

    @After
    public void tearDown() {
        feed.stop();
    }

    @Test
    public void launcherShowsItsThreePages() {
        MainActivity main = TestSupport.launchMain();

        assertEquals(main.getString(R.string.app_name), ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(main.getString(R.string.message), tabs.getTabAt(0).getText());

        Class<?>[] pages = {MessageFragment.class, StatusFragment.class, ToolsFragment.class};
        for (int i = 0; i < pages.length; i++) {
            pager.setCurrentItem(i);
            // Lets the page switch settle before the adapter is asked for that position.
            TestSupport.waitUntil(() -> true);
            // Asks the adapter for the item at position i, whose class must be the expected
            // fragment for that page.
            assertEquals(pages[i], pager.getAdapter().instantiateItem(pager, i).getClass());
        }
        // The web card sits on the tools page, so it can be found once that page has been created.
        assertNotNull(main.findViewById(R.id.cardWeb));
    }
}
