/*
 * Robolectric tests of MainActivity as a whole: the first screen, the banner and both
 * interstitials loaded for a user without premium, the banner following the activity's lifecycle,
 * and when interstitials are shown after TrackingEvents. They also check which Flurry
 * "NoAddToShow" events are logged while an ad is owed, and navigation by buttons, back and the
 * back menu item. The ad classes are read through their loads, shows, last and fill fields.
 */
package pl.galtaza.weiders6.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import pl.galtaza.weiders6.ads.events.TrackingEvent;
import pl.galtaza.weiders6.ads.exercise.ExerciseDescriptionFragment;
import pl.galtaza.weiders6.ads.exercise.ExerciseListFragment;
import pl.galtaza.weiders6.ads.exercise.MainMenuFragment;
import pl.galtaza.weiders6.ads.exercise.ProfileFragment;
import pl.galtaza.weiders6.ads.exercise.ShopFragment;
import pl.galtaza.weiders6.ads.payment.PaymentManager;
import pl.galtaza.weiders6.ads.util.PropertiesDB;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {
    /**
     * TrackingEvents received while this test is registered on the default EventBus.
     */
    private final List<TrackingEvent> posted = new ArrayList<TrackingEvent>();

    @Subscribe
    public void onEvent(TrackingEvent event) {
        posted.add(event);
    }

    @Test
    public void startShowsTheMainMenuWithTheDay() {
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof MainMenuFragment);
        TextView day = (TextView) activity.findViewById(R.id.progress_day);
        // A fresh profile starts on day 1.
        assertEquals("Day 1", day.getText().toString());
    }

    @Test
    public void startWithoutPremiumLoadsTheBannerAndBothInterstitials() throws Exception {
        final MainActivity activity = start();
        final LinearLayout container = (LinearLayout) activity.findViewById(R.id.baner_container);
        // The banner is added after start has returned, so the test waits for it.
        waitUntil(() -> container.getChildCount() == 1);
        AdView banner = (AdView) container.getChildAt(0);
        assertEquals(1, banner.loads);
        // Once layout has run, the page frame must be taller than the banner.
        waitUntil(() -> !banner.isLayoutRequested());
        assertTrue(activity.findViewById(R.id.page_view_frame).getHeight() > banner.getHeight());
        assertEquals(1, InterstitialAd.last.loads);
        assertTrue(com.facebook.ads.InterstitialAd.last.loadAsked);
        // The premium flag is written later than start, so the test waits for it before checking
        // "0".
        waitUntil(() -> new PropertiesDB(activity).getString("premium") != null);
        assertEquals("0", new PropertiesDB(activity).getString("premium"));
        assertFalse(PaymentManager.getInstance().isPremium());
    }

    @Test
    public void theBannerLivesWithTheActivity() throws Exception {
        ActivityController<MainActivity> controller = launch();
        final LinearLayout container = (LinearLayout) controller.get().findViewById(R.id.baner_container);
        waitUntil(() -> container.getChildCount() == 1);
        AdView banner = (AdView) container.getChildAt(0);
        controller.pause();
        // Pause, resume and destroy of the activity each reach the banner.
        assertTrue(banner.paused);
        controller.resume();
        assertFalse(banner.paused);
        controller.pause().stop().destroy();
        assertTrue(banner.destroyed);
    }

    @Test
    public void aFinishedExerciseShowsAFilledFacebookAdAndLoadsTheNext() {
        // The Facebook ad will fill, so it is shown at the finish and AdMob's show count stays 0.
        // The shown Facebook ad is replaced by a new instance that asks to load.
        com.facebook.ads.InterstitialAd.fillNextLoad();
        start();
        com.facebook.ads.InterstitialAd first = com.facebook.ads.InterstitialAd.last;
        EventBus.getDefault().post(TrackingEvent.EXERCISE_FINISHED);
        assertTrue(first.shown);
        assertNotSame(first, com.facebook.ads.InterstitialAd.last);
        assertTrue(com.facebook.ads.InterstitialAd.last.loadAsked);
        assertEquals(0, InterstitialAd.last.shows);
    }

    @Test
    public void aShownAdMobAdReloadsAndIsOwedNoLonger() {
        InterstitialAd.fillNextLoad();
        start();
        FlurryAgent.events.clear();
        // An AdMob ad filled this time is shown once at the finish and loaded again. The following
        // main menu neither shows it again nor logs an event, so nothing is owed.
        EventBus.getDefault().post(TrackingEvent.EXERCISE_STARTED);
        EventBus.getDefault().post(TrackingEvent.EXERCISE_FINISHED);
        assertEquals(1, InterstitialAd.last.shows);
        assertEquals(2, InterstitialAd.last.loads);
        EventBus.getDefault().post(TrackingEvent.MAIN_MENU_DISPLAYED);
        assertEquals(1, InterstitialAd.last.shows);
        assertTrue(FlurryAgent.events.isEmpty());
    }

    @Test
    public void anAdThatCouldNotBeShownStaysOwed() {
        start();
        FlurryAgent.events.clear();
        // Before any exercise, a main menu logs nothing. After a finish with no filled ad, the
        // finish logs "NoAddToShow-Finish" and each later main menu logs "NoAddToShow-Back".
        EventBus.getDefault().post(TrackingEvent.MAIN_MENU_DISPLAYED);
        assertTrue(FlurryAgent.events.isEmpty());
        EventBus.getDefault().post(TrackingEvent.EXERCISE_STARTED);
        EventBus.getDefault().post(TrackingEvent.EXERCISE_FINISHED);
        EventBus.getDefault().post(TrackingEvent.MAIN_MENU_DISPLAYED);
        EventBus.getDefault().post(TrackingEvent.MAIN_MENU_DISPLAYED);
        assertEquals(List.of("NoAddToShow-Finish", "NoAddToShow-Back", "NoAddToShow-Back"), FlurryAgent.events);
    }

    @Test
    public void mainMenuButtonsOpenTheirScreens() {
        MainActivity activity = start();
        tap(activity, R.id.profile_btn);
        assertTrue(shown(activity) instanceof ProfileFragment);
        activity.onBackPressed();
        tap(activity, R.id.exercise_btn);
        assertTrue(shown(activity) instanceof ExerciseListFragment);
        activity.onBackPressed();
        tap(activity, R.id.shop_btn);
        assertTrue(shown(activity) instanceof ShopFragment);
        activity.onBackPressed();
        tap(activity, R.id.chalange_yourself_btn);
        // The challenge button opens a dialog rather than a fragment.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void backReturnsOneScreenAndAnnouncesTheMainMenu() {
        MainActivity activity = start();
        // Registered after start, so only events from the navigation below are recorded.
        EventBus.getDefault().register(this);
        tap(activity, R.id.exercise_btn);
        tap(activity, R.id.exercise_2_btn);
        assertTrue(shown(activity) instanceof ExerciseDescriptionFragment);
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof ExerciseListFragment);
        // Going back between inner screens posts nothing. Arriving at the main menu posts
        // MAIN_MENU_DISPLAYED once.
        assertTrue(posted.isEmpty());
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof MainMenuFragment);
        assertEquals(List.of(TrackingEvent.MAIN_MENU_DISPLAYED), posted);

        tap(activity, R.id.exercise_btn);
        tap(activity, R.id.exercise_2_btn);
        // The menu item is called directly rather than tapped, so the looper is idled by hand.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_back));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof ExerciseListFragment);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_back));
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame on the class requires MainMenuFragment itself, not a subclass.
        assertSame(MainMenuFragment.class, shown(activity).getClass());
        // One event per arrival at the main menu: one from back, one from the menu item.
        assertEquals(2, posted.size());
        EventBus.getDefault().unregister(this);
    }
}
