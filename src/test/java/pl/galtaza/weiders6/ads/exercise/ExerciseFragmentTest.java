/*
 * Robolectric tests of ExerciseFragment inside MainActivity. Before each test the activity starts,
 * the test registers for TrackingEvents, and a tap on the start button opens the training. One
 * test checks the Play and Pause control, the counters, that a paused player holds its frame, and
 * that leaving ends the player unfinished. The other swaps in a one-step SlideshowTask and checks
 * what the end of a training saves and where the next tap leads.
 */
package pl.galtaza.weiders6.ads.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import pl.galtaza.weiders6.ads.AppTest;
import pl.galtaza.weiders6.ads.MainActivity;
import pl.galtaza.weiders6.ads.R;
import pl.galtaza.weiders6.ads.diary.DiaryDatabase;
import pl.galtaza.weiders6.ads.events.TrackingEvent;
import pl.galtaza.weiders6.ads.model.ProgressRecord;
import pl.galtaza.weiders6.ads.model.UserProfile;
import pl.galtaza.weiders6.ads.slideshow.Slide;
import pl.galtaza.weiders6.ads.slideshow.SlideshowTask;
import pl.galtaza.weiders6.ads.slideshow.Step;
import pl.galtaza.weiders6.ads.util.PropertiesDB;

@RunWith(RobolectricTestRunner.class)
public class ExerciseFragmentTest extends AppTest {
    private final List<TrackingEvent> posted = new ArrayList<TrackingEvent>();
    private MainActivity activity;

    @Subscribe
    public void onEvent(TrackingEvent event) {
        posted.add(event);
    }

    @Before
    public void openTraining() {
        // Every media player reports a 250 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
        activity = start();
        EventBus.getDefault().register(this);
        // Registered before the tap, so every event from the training is recorded.
        tap(activity, R.id.start_button);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int shownColour() {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.exercise_frame)).getDrawable()).getBitmap();
        // The colour at the centre of the frame's bitmap stands for the image currently shown.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void trainingStartsPausedPlaysAndStopsWhenLeft() throws Exception {
        ExerciseFragment fragment = (ExerciseFragment) shown(activity);
        assertEquals("Play", text(R.id.exercise_control));
        tap(activity, R.id.exercise_control);
        assertEquals(List.of(TrackingEvent.EXERCISE_STARTED), posted);
        assertEquals("Pause", text(R.id.exercise_control));
        // The slideshow runs as an AsyncTask, so the counters appear only once it has published.
        waitUntil(() -> "1 of 6".equals(text(R.id.exercise_info)));
        assertEquals("1 of 1", text(R.id.series_info));
        assertEquals("1 of 6", text(R.id.repeat_info));
        assertEquals(0xFF9E9E9E, shownColour());

        tap(activity, R.id.exercise_control);
        assertEquals("Play", text(R.id.exercise_control));
        int held = shownColour();
        // With playback paused, 1.5 s and an idled looper must leave the frame unchanged.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(held, shownColour());

        activity.onBackPressed();
        // Leaving ends the task while it is paused and before its natural finish.
        waitUntil(() -> fragment.player.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(fragment.player.isPaused());
        assertFalse(fragment.player.isFinished());
    }

    @Test
    public void theEndOfATrainingIsSavedAndATapReturnsToTheMainMenu() throws Exception {
        ExerciseFragment fragment = (ExerciseFragment) shown(activity);
        // The fragment's own player is cancelled, so only the short run below drives the frame.
        fragment.player.setCancelled(true);
        // A short slideshow played to its end, with the listener the fragment registers.
        Slide slide = new Slide();
        slide.addStep(new Step(R.drawable.img0, 10, -1));
        SlideshowTask shortRun = new SlideshowTask((ImageView) activity.findViewById(R.id.exercise_frame), activity,
                new SoundPool(1, AudioManager.STREAM_MUSIC, 0), new HashMap<Integer, Integer>());
        // The fragment is the completion listener, so its end-of-training handling runs when the
        // short run ends.
        shortRun.setCompletionListener(fragment);
        fragment.player = shortRun;
        // The cast passes the array as the varargs array itself rather than as a single element.
        shortRun.execute((Object[]) new Slide[] {slide});
        waitUntil(() -> activity.findViewById(R.id.finished_label).getVisibility() == View.VISIBLE);
        assertEquals("Back", text(R.id.exercise_control));

        Calendar today = Calendar.getInstance();
        // Midnight today, the date the stored session date is compared against in whole seconds.
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), 0, 0, 0);
        List<ProgressRecord> diary = new DiaryDatabase(activity).getAllEntries();
        assertEquals(1, diary.size());
        assertEquals("tr", diary.get(0).getType());
        assertEquals("1", diary.get(0).getNumber());
        assertEquals(DateFormat.getDateInstance().format(today.getTime()), diary.get(0).getDate());
        UserProfile profile = UserProfile.load(new PropertiesDB(activity));
        // Finishing day 1 moves the profile to day 2.
        assertEquals(2, profile.getCurrentDay());
        assertEquals(today.getTimeInMillis() / 1000, profile.getLastSessionDate() / 1000);

        tap(activity, R.id.exercise_control);
        // Play was never tapped, so EXERCISE_FINISHED is the only event.
        assertEquals(List.of(TrackingEvent.EXERCISE_FINISHED), posted);
        assertTrue(shown(activity) instanceof MainMenuFragment);
        // The main menu shows the advanced day.
        assertEquals("Day 2", text(R.id.progress_day));
    }
}
