/*
 * Shows the app's screens in one fragment frame and, for non-premium users, a banner plus Facebook
 * and AdMob interstitials. Interstitial timing comes from TrackingEvent posts on the EventBus,
 * which are delivered on the main thread between onStart and onStop. An exercise start marks an ad
 * as pending, and a finish or a return to the main menu tries to show one, clearing the mark on
 * success. A back-stack listener refreshes a Refreshable fragment that a pop uncovers, and the
 * banner follows the activity lifecycle.
 */
package pl.galtaza.weiders6.ads;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.galtaza.weiders6.ads.callbacks.Callback;
import pl.galtaza.weiders6.ads.callbacks.CallbackRegistrar;
import pl.galtaza.weiders6.ads.events.TrackingEvent;
import pl.galtaza.weiders6.ads.exercise.ExerciseFragment;
import pl.galtaza.weiders6.ads.exercise.ExerciseListFragment;
import pl.galtaza.weiders6.ads.exercise.MainMenuFragment;
import pl.galtaza.weiders6.ads.exercise.ProfileFragment;
import pl.galtaza.weiders6.ads.exercise.Refreshable;
import pl.galtaza.weiders6.ads.exercise.ShopFragment;
import pl.galtaza.weiders6.ads.payment.PaymentManager;
import pl.galtaza.weiders6.ads.payment.PlayStorePaymentsStrategy;
import pl.galtaza.weiders6.ads.util.AppRater;

public class MainActivity extends AppCompatActivity
        implements FlurryAgentListener, InterstitialAdListener, CallbackRegistrar, MainMenuFragment.MainMenuListener {

    private AdView banner;
    private com.google.android.gms.ads.InterstitialAd interstitial;
    /**
     * Set true only by onAdLoaded and reset by every Facebook load; while it is true,
     * showInterstitial uses Facebook instead of AdMob.
     */
    private boolean facebookAdLoaded = false;
    /**
     * Set by EXERCISE_STARTED and cleared only when an interstitial is actually shown, so a finish
     * with nothing loaded leaves it set for the next main-menu return.
     */
    private boolean adPending = false;
    /**
     * Back-stack entry count plus one, as last seen by the back-stack listener; a smaller new
     * value means a pop.
     */
    private int fragmentCount = 0;
    private InterstitialAd facebookInterstitial;

    /**
     * Attempts to load Facebook interstitial.
     */
    private void loadFacebookInterstitial() {
        // Cleared before the new load so the ad just shown is not shown again while its
        // replacement loads.
        facebookAdLoaded = false;
        facebookInterstitial = new InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        facebookInterstitial.setAdListener(this);
        facebookInterstitial.loadAd();
    }

    /**
     * Attepts to load Admob interstitial.
     */
    private void loadAdMobInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
    }

    /**
     * Returns true when an ad was shown. Facebook is tried first, and AdMob only when
     * interstitial.isLoaded() returns true. A shown Facebook ad is replaced at once by a new load.
     */
    private boolean showInterstitial() {
        boolean showed = true;
        if (facebookAdLoaded) {
            facebookInterstitial.show();
            loadFacebookInterstitial();
        } else if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            showed = false;
        }

        return showed;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        facebookAdLoaded = true;
    }

    /**
     * A failed Facebook load leaves facebookAdLoaded false, so showInterstitial falls back to
     * AdMob; no new Facebook load is started here.
     */
    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void setCallback(Callback callback) {
        // The callback runs at once on registration and is not stored.
        callback.invoke();
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onSessionStarted() {
    }

    /**
     * Private class for loading banner ads.
     */
    private class BannerLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * The sleep runs off the main thread and only delays onPostExecute, which runs on the main
         * thread, so the container has time to be laid out before its height is read.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupted sleep is only printed; onPostExecute still runs.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void avoid) {
            super.onPostExecute(avoid);
            LinearLayout container = (LinearLayout) findViewById(R.id.baner_container);
            // A banner is built only while the container still has zero height; otherwise banner
            // stays null and the lifecycle methods skip it.
            if (container.getHeight() == 0) {
                banner = new AdView(MainActivity.this);
                banner.setAdSize(AdSize.SMART_BANNER);
                banner.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
                container.removeAllViews();
                container.addView(banner);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                banner.loadAd(adRequest);
            }
        }
    }

    @Override
    public void onExercisesClicked() {
        // Each menu screen replaces the frame and is added to the back stack, so back returns to
        // the main menu, which has no back-stack entry of its own.
        ExerciseListFragment elf = new ExerciseListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.page_view_frame, elf).addToBackStack(null).commit();
    }

    @Override
    public void onProfileClicked() {
        ProfileFragment pf = ProfileFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.page_view_frame, pf).addToBackStack(null).commit();
    }

    @Override
    public void onStartClicked() {
        // The rating dialog check runs each time an exercise is started from the menu, before the
        // exercise screen is pushed.
        AppRater.maybeShowRateDialog(this);
        ExerciseFragment ef = ExerciseFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.page_view_frame, ef).addToBackStack(null).commit();
    }

    @Override
    public void onShopClicked() {
        ShopFragment sf = ShopFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.page_view_frame, sf).addToBackStack(null).commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppEvent(TrackingEvent event) {
        // Example: STARTED sets adPending. On FINISHED, a non-premium user with a loaded ad sees
        // it and adPending clears; with none loaded, "NoAddToShow-Finish" is logged and adPending
        // stays true. FINISHED tries to show an ad whether or not adPending is set.
        if (event == TrackingEvent.EXERCISE_STARTED) {
            adPending = true;
        }

        if (event == TrackingEvent.EXERCISE_FINISHED) {
            if (!PaymentManager.getInstance().isPremium()) {
                if (showInterstitial()) {
                    adPending = false;
                } else {
                    FlurryAgent.logEvent("NoAddToShow-Finish");
                }
            }
        }

        if (event == TrackingEvent.MAIN_MENU_DISPLAYED) {
            // An ad is tried here only while adPending is set, that is, after an exercise start
            // with no ad shown since.
            if (adPending) {
                if (!PaymentManager.getInstance().isPremium()) {
                    if (showInterstitial()) {
                        adPending = false;
                    } else {
                        FlurryAgent.logEvent("NoAddToShow-Back");
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Checked after super has run. The main menu is added in onCreate without the
        // addToBackStack(null) step the other screens use, so a count of 0 means it is showing again.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            EventBus.getDefault().post(TrackingEvent.MAIN_MENU_DISPLAYED);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Flurry is started before the layout is set, with this activity as its listener.
        new FlurryAgent.Builder().withLogEnabled(true).withListener(this).build(this, "YOUR_FLURRY_API_KEY");

        setContentView(R.layout.activity_main);

        PaymentManager.getInstance().setStrategy(new PlayStorePaymentsStrategy());
        PaymentManager.getInstance().init(getApplication().getApplicationContext());

        if (!PaymentManager.getInstance().isPremium()) {
            LinearLayout container = (LinearLayout) findViewById(R.id.baner_container);
            container.removeAllViews();
            new BannerLoadTask().execute();

            // Both networks start loading at creation, so either one may be ready by the first
            // show attempt.
            loadFacebookInterstitial();

            interstitial = new com.google.android.gms.ads.InterstitialAd(this);
            interstitial
                    .setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");

            // Each onAdOpened callback starts a fresh AdMob load. The first load is the call below.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    loadAdMobInterstitial();
                }
            });

            loadAdMobInterstitial();
        }

        // Runs only on a fresh start; after recreation the fragment manager restores the shown
        // fragments, so no second main menu is added.
        if (savedInstanceState == null) {
            MainMenuFragment mmf = MainMenuFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.page_view_frame, mmf).commit();
            getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    // When the back stack shrinks, refresh the fragment that is shown again
                    int backStackSize = getSupportFragmentManager().getBackStackEntryCount() + 1;
                    // Example: the menu plus two pushed screens gives count 2 and size 3; a pop
                    // makes count 1 and size 2, which is below 3, so getFragments().get(1) is
                    // refreshed if it is Refreshable. Pushes only raise fragmentCount and never
                    // trigger a refresh.
                    if (backStackSize < fragmentCount) {
                        Fragment recentFragment = getSupportFragmentManager().getFragments().get(backStackSize - 1);
                        if (recentFragment != null && recentFragment instanceof Refreshable) {
                            ((Refreshable) recentFragment).refresh();
                        }
                    }
                    fragmentCount = backStackSize;
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // banner is null for premium users and when the container already had height.
        if (banner != null) {
            banner.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_back) {
            // popBackStack only queues the pop, so the count read next is still the value before
            // the pop; 1 means the pop leaves only the main menu.
            getSupportFragmentManager().popBackStack();
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                EventBus.getDefault().post(TrackingEvent.MAIN_MENU_DISPLAYED);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume.
        if (banner != null) {
            banner.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            banner.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because registration lasts only from onStart to onStop, TrackingEvents posted while the
        // activity is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
