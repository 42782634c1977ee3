/*
 * Tests SlideshowTask, which plays each slide's steps and reports every step to that slide's
 * ProgressHandler, and PageCounter, which turns ProgressEvents into counter texts and a break
 * timer. play() builds a task with a fresh ImageView, a one-stream SoundPool and an empty sound
 * map, counts completion calls in finishedCalls, and executes it. waitForEnd polls the task's
 * status while idling the main looper, so callbacks posted there are delivered. slide() records
 * every progress event in shown, so a test can compare the exact order of pages and images.
 */
package pl.galtaza.weiders6.ads.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.galtaza.weiders6.ads.R;

@RunWith(RobolectricTestRunner.class)
public class SlideshowTaskTest {
    /**
     * JUnit makes a new instance for each test, so the activity, shown and finishedCalls start
     * fresh every time.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final List<String> shown = new ArrayList<String>();
    private int finishedCalls;

    private SlideshowTask play(Slide... slides) {
        SlideshowTask task = new SlideshowTask(new ImageView(activity), activity,
                new SoundPool(1, AudioManager.STREAM_MUSIC, 0), new HashMap<Integer, Integer>());
        task.setCompletionListener(() -> finishedCalls++);
        task.execute((Object[]) slides);
        return task;
    }

    private Slide slide(String name, int... images) {
        Slide slide = new Slide(name, "");
        for (int image : images) {
            slide.addStep(new Step(image, 20, -1));
        }
        slide.setProgressHandler(new ProgressHandler() {
            @Override
            public void onProgress(ProgressEvent event) {
                // Records each event as slide name, page number, a colon, then the image resource.
                // The page number counts the passes through a repeated slide.
                shown.add(event.getSlide().getName() + event.getPageNumber() + ":" + event.getImageResource());
            }
        });
        return slide;
    }

    private static void waitForEnd(SlideshowTask task) throws InterruptedException {
        // Gives up after 10 s, so a task that never ends fails on the asserts instead of hanging.
        // Each round idles the main looper so the task's callbacks posted there can run.
        long end = System.currentTimeMillis() + 10000;
        while (task.getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void playsEachStepOfEachPassThenCallsTheListener() throws Exception {
        Slide repeated = slide("a", R.drawable.img0, R.drawable.img2);
        repeated.setRepeatCount(2);
        // Slide a has two images and repeat count 2, so it plays img0, img2, img0, img2 on pages 1
        // and 2. Then b plays img4 once, giving five events in that order.
        SlideshowTask task = play(repeated, slide("b", R.drawable.img4));
        waitForEnd(task);
        assertEquals(List.of("a1:" + R.drawable.img0, "a1:" + R.drawable.img2, "a2:" + R.drawable.img0,
                "a2:" + R.drawable.img2, "b1:" + R.drawable.img4), shown);
        assertTrue(task.isFinished());
        // The completion listener runs exactly once.
        assertEquals(1, finishedCalls);
    }

    @Test
    public void aCancelledSlideshowEndsWithoutTheListener() throws Exception {
        Slide slow = new Slide();
        slow.addStep(new Step(R.drawable.img0, 60000, -1));
        SlideshowTask task = play(slow);
        // The slow step is paused and then cancelled, and the task must still end.
        task.setPaused(true);
        task.setCancelled(true);
        waitForEnd(task);
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
        // After a cancel, isFinished stays false even though the AsyncTask status is FINISHED, and
        // the listener is not called.
        assertFalse(task.isFinished());
        assertEquals(0, finishedCalls);
    }

    /**
     * Fields initialise in declaration order, so these come after activity, whose context they
     * need. Every counter built by counter() writes into these same views.
     */
    private final TextView title = new TextView(activity);
    private final TextView page = new TextView(activity);
    private final TextView description = new TextView(activity);
    private final TextView timerLabel = new TextView(activity);
    private final TextView timer = new TextView(activity);

    private PageCounter counter(boolean timerMode) {
        PageCounter counter = new PageCounter(activity, title, page, description, new TextView(activity),
                new TextView(activity), new TextView(activity), 3);
        counter.setTimerViews(timerMode, timerLabel, timer);
        return counter;
    }

    @Test
    public void pageCounterShowsExerciseSeriesAndRepetition() {
        PageCounter counter = counter(false);
        counter.setOffsets(5, 12);
        counter.onProgress(new ProgressEvent(1, 0, 1, 1, 1, 4, 7, new Slide("2", "3"), R.drawable.img0));
        assertEquals("2 of 6", title.getText().toString());
        assertEquals("3 of 3", description.getText().toString());
        assertEquals("9 of 12", page.getText().toString());
        // A second counter without offsets writes into the same page view, and the same event then
        // reads 2 of 3. So offsets 5 and 12 are what turn it into 9 of 12.
        counter(false).onProgress(new ProgressEvent(1, 0, 1, 1, 1, 2, 7, new Slide("2", "3"), R.drawable.img0));
        assertEquals("2 of 3", page.getText().toString());

        // On the first counter, a slide with no name and no description blanks both the title and
        // the page.
        counter.onProgress(new ProgressEvent(1, 0, 1, 1, 1, 1, 1, new Slide(null, null), R.drawable.img0));
        assertEquals("", title.getText().toString());
        assertEquals("", page.getText().toString());
    }

    @Test
    public void breakShowsTheRemainingTimeAndHidesTheLabels() {
        Slide pause = new Slide(null, null);
        pause.setDuration(90);
        // The break lasts 90 and began 15.5 s ago, leaving about 74.5 s, shown as 1:14 with a
        // leading space. The timer is visible and the title is hidden.
        counter(true).onProgress(new ProgressEvent(1, System.currentTimeMillis() - 15500, 1, 1, 1, 1, -1, pause,
                R.drawable.img0));
        assertEquals(" 1:14", timer.getText().toString());
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertEquals(View.GONE, title.getVisibility());

        pause.setDuration(1);
        // A 1 s break that began 5 s ago is over, and the timer stops at 0:00 instead of going
        // negative.
        counter(true).onProgress(new ProgressEvent(1, System.currentTimeMillis() - 5000, 1, 1, 1, 1, -1, pause,
                R.drawable.img0));
        assertEquals(" 0:00", timer.getText().toString());
    }
}
