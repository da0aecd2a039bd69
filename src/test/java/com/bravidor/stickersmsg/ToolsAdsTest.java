/*
 * Checks the cards on the tools page of the main activity: which open their screen directly, which
 * first ask for permissions, and when the ads card is shown. Each test starts the loopback feed,
 * launches the main activity, selects pager page 2 and waits until the jokes card exists. The
 * second test changes a preference before launching, so the page reads it as it is built.
 */
package com.bravidor.stickersmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bravidor.stickersmsg.Manager.PrefManager;
import com.bravidor.stickersmsg.ui.JokesActivity;
import com.bravidor.stickersmsg.ui.MainActivity;
import com.bravidor.stickersmsg.ui.character.CharacterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsAdsTest {

    private TestSupport.Feed feed;

    @Before
    public void setUp() throws Exception {
        feed = TestSupport.startFeed();
    }

    @After
    public void tearDown() {
        feed.stop();
    }

    private MainActivity openTools() {
        MainActivity main = TestSupport.launchMain();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Waits for the page's views to be inflated, since selecting the page does not build them
        // synchronously.
        TestSupport.waitUntil(() -> main.findViewById(R.id.cardJokes) != null);
        return main;
    }

    @Test
    public void cardsOpenTheirScreensWhenTheInterstitialHasNoFill() throws Exception {
        MainActivity main = openTools();

        main.findViewById(R.id.cardCharacter).performClick();
        // The character card needs no permission, so its screen starts on the first tap.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CharacterActivity.class.getName(), started.getComponent().getClassName());

        // A permission-gated card asks the platform first, and opens nothing until granted.
        main.findViewById(R.id.cardJokes).performClick();
        // Always-true condition: this just idles the main looper once so the permission request is
        // recorded.
        TestSupport.waitUntil(() -> true);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
        TestSupport.grantAll();
        main.findViewById(R.id.cardJokes).performClick();
        assertEquals(JokesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The native slot and its card stay, empty, while showIdsAndroid is on (its default).
        assertEquals(View.VISIBLE, main.findViewById(R.id.cardAds).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.frameNativeGoogleAds).getVisibility());
    }

    @Test
    public void adsCardIsGoneWhenIdsAreNotShown() {
        // Written before launch, since the tools page reads this preference when it builds its
        // cards.
        new PrefManager(RuntimeEnvironment.getApplication()).setBoolean(PrefManager.showIdsAndroid, false);

        assertEquals(View.GONE, openTools().findViewById(R.id.cardAds).getVisibility());
    }
}
