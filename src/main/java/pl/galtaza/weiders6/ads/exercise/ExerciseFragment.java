/*
 * Builds a training day as a list of slides and hands it to a SlideshowTask that shows images and
 * plays sound clips, with a single control button that starts the session, pauses it and finally
 * leaves the screen. onCreate loads the user profile. onCreateView finds the views, loads every
 * clip into a one-stream SoundPool while measuring its length with MediaPlayer, and expands the
 * profile's series count and repetition goal into slides. Each step lasts the larger of a fixed
 * floor and its clip's length. When the task reports completion, onFinished writes a diary entry
 * and advances the schedule, while the other lifecycle callbacks pause the task, hold orientation
 * and screen, and release the pool.
 */
package pl.galtaza.weiders6.ads.exercise;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.flurry.android.FlurryAgent;

import org.greenrobot.eventbus.EventBus;

import pl.galtaza.weiders6.ads.R;
import pl.galtaza.weiders6.ads.events.TrackingEvent;
import pl.galtaza.weiders6.ads.model.UserProfile;
import pl.galtaza.weiders6.ads.payment.PaymentManager;
import pl.galtaza.weiders6.ads.schedule.DayScheduler;
import pl.galtaza.weiders6.ads.slideshow.PageCounter;
import pl.galtaza.weiders6.ads.slideshow.Slide;
import pl.galtaza.weiders6.ads.slideshow.SlideshowTask;
import pl.galtaza.weiders6.ads.slideshow.Step;
import pl.galtaza.weiders6.ads.diary.DiaryDatabase;
import pl.galtaza.weiders6.ads.model.ProgressRecord;
import pl.galtaza.weiders6.ads.util.PropertiesDB;
import pl.galtaza.weiders6.ads.util.ScreenOrientation;

/**
 * Plays a training day's exercises as a slideshow with sounds.
 */
public class ExerciseFragment extends Fragment implements SlideshowTask.CompletionListener {

    /**
     * Maps a raw sound resource id to that clip's length in milliseconds, as measured by
     * soundDuration. Every clip used in a Step must be put here before the slides are built,
     * because get on a missing key returns null and unboxing it for max throws.
     */
    private HashMap<Integer,Integer> soundDurations;

    /**
     * Integer maximum, used to stretch a step's fixed floor to the clip length. For example,
     * max(3000, 2400) keeps 3000, while max(3000, 3500) gives 3500, so a long clip is never cut
     * short by its step.
     */
    private int max(int a, int b) {
        return a>b? a : b;
    }

    /**
     * Builds a throwaway MediaPlayer only to read the clip length in milliseconds, then releases
     * it at once so no player stays open. The call runs synchronously on the calling thread, once
     * per clip, while the view is created.
     */
    private int soundDuration(int id) {
        MediaPlayer mp= MediaPlayer.create(ExerciseFragment.this.getActivity(), id); // ms
        int d=mp.getDuration();
        mp.release();
        return d;
    }

    /**
     * Drives the one control button through three states. Once the slideshow has finished, a press
     * posts the finished event and pops this fragment off the back stack. While it is paused, a
     * press resumes it, relabels the button and posts the started event, which happens on every
     * resume and not only the first. Otherwise a press pauses it. The finished check comes first
     * so that a press after completion leaves the screen instead of toggling pause.
     */
    protected void togglePlayback() {
        if( player.isFinished() ) {
            EventBus.getDefault().post(TrackingEvent.EXERCISE_FINISHED);
            getActivity().getSupportFragmentManager().popBackStack();
            return;
        }
        if( player.isPaused() ) {
            player.setPaused(false);
            controlButton.setText(R.string.pause);
            EventBus.getDefault().post(TrackingEvent.EXERCISE_STARTED);
        } else {
            player.setPaused(true);
            controlButton.setText(R.string.play);
        }
    }

    /**
     * Called after onCreate, so exercisePlan is already loaded when the slides read its series
     * count and repetition goal. The views must be looked up before the slides are built, because
     * each PageCounter is handed the same label and value views.
     */
    @Override
    public View onCreateView(LayoutInflater li, ViewGroup container, Bundle icicle) {
        View v = li.inflate(R.layout.fragment_exercise, container, false);

        frameView = v.findViewById(R.id.exercise_frame);

        controlButton = v.findViewById(R.id.exercise_control);
        controlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });

        exerciseInfo = v.findViewById(R.id.exercise_info);
        seriesInfo = v.findViewById(R.id.series_info);
        repeatInfo = v.findViewById(R.id.repeat_info);
        restTimeLabel = v.findViewById(R.id.rest_time_info_label);
        restTimeInfo = v.findViewById(R.id.rest_time_info);
        exerciseLabel = v.findViewById(R.id.exercise_info_label);
        seriesLabel = v.findViewById(R.id.series_info_label);
        repeatLabel = v.findViewById(R.id.repeat_info_label);

        finishedLabel = v.findViewById(R.id.finished_label);

        // The hardware volume keys now adjust the music stream, which is the same stream the
        // SoundPool below plays on.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Both maps are created again on each view creation, so clip ids always belong to the pool
        // made just below.
        soundIds= new HashMap<>();
        soundDurations= new HashMap<>();

        // Allows at most one stream at a time, so a new clip cannot overlap one that is still
        // playing. The pool is released in onDestroyView and rebuilt here.
        soundPool= new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // Each clip is registered twice: its SoundPool sample id goes into soundIds for playback,
        // and its measured length goes into soundDurations for timing. Any new clip needs both
        // lines.
        soundIds.put(R.raw.change,soundPool.load(ExerciseFragment.this.getActivity(),R.raw.change,1));
        soundDurations.put(R.raw.change, soundDuration(R.raw.change));
        soundIds.put(R.raw.count3,soundPool.load(ExerciseFragment.this.getActivity(),R.raw.count3,1));
        soundDurations.put(R.raw.count3, soundDuration(R.raw.count3));
        soundIds.put(R.raw.ex1,soundPool.load(ExerciseFragment.this.getActivity(),R.raw.ex1,1));
        soundDurations.put(R.raw.ex1, soundDuration(R.raw.ex1));
        soundIds.put(R.raw.ex2,soundPool.load(ExerciseFragment.this.getActivity(),R.raw.ex2,1));
        soundDurations.put(R.raw.ex2, soundDuration(R.raw.ex2));
        soundIds.put(R.raw.ex3,soundPool.load(ExerciseFragment.this.getActivity(),R.raw.ex3,1));
        soundDurations.put(R.raw.ex3, soundDuration(R.raw.ex3));
        soundIds.put(R.raw.ex4,soundPool.load(ExerciseFragment.this.getActivity(),R.raw.ex4,1));
        soundDurations.put(R.raw.ex4, soundDuration(R.raw.ex4));
        soundIds.put(R.raw.ex5,soundPool.load(ExerciseFragment.this.getActivity(),R.raw.ex5,1));
        soundDurations.put(R.raw.ex5, soundDuration(R.raw.ex5));
        soundIds.put(R.raw.ex6,soundPool.load(ExerciseFragment.this.getActivity(),R.raw.ex6,1));
        soundDurations.put(R.raw.ex6, soundDuration(R.raw.ex6));
        soundIds.put(R.raw.finish,soundPool.load(ExerciseFragment.this.getActivity(),R.raw.finish,1));
        soundDurations.put(R.raw.finish, soundDuration(R.raw.finish));
        soundIds.put(R.raw.rest,soundPool.load(ExerciseFragment.this.getActivity(),R.raw.rest,1));
        soundDurations.put(R.raw.rest, soundDuration(R.raw.rest));
        soundIds.put(R.raw.stop,soundPool.load(ExerciseFragment.this.getActivity(),R.raw.stop,1));
        soundDurations.put(R.raw.stop, soundDuration(R.raw.stop));

        // Each series adds three slides for each of the six exercises and then either a finish
        // slide or a rest slide plus a timer slide. With three series that is 18 + 2, 18 + 2 and
        // 18 + 1 slides, so 59 in all.
        List<Slide> slides= new ArrayList<>();
        // The number of series to run and the repetitions per exercise both come from the saved
        // profile.
        int phases= exercisePlan.getPhase();
        int repeats= exercisePlan.getRepGoal();
        for( int i=0; i<phases; i++ ) {
            { // ex 1
                // The two strings passed are the exercise number and the 1-based series number
                // i+1.
                Slide slide1= new Slide("1",""+(i+1));
                // Each slide gets its own PageCounter, but all of them write to the same shared
                // text views.
                PageCounter pc1= new PageCounter(ExerciseFragment.this.getActivity(),exerciseInfo,repeatInfo,seriesInfo,
                    exerciseLabel,seriesLabel,repeatLabel,phases);
                pc1.setTimerViews(false,restTimeLabel,restTimeInfo);
                // Offsets (0, repeats) on the opening and middle slides, against (repeats-1,
                // repeats) on the closing slide.
                pc1.setOffsets(0,repeats);
                slide1.setProgressHandler(pc1);
                // The opening slide announces the exercise once, lasting at least 1000 ms or the
                // full announcement clip.
                slide1.addStep(new Step(R.drawable.img0, max(1000,soundDurations.get(R.raw.ex1)), R.raw.ex1));
                slide1.setRepeatCount(1);
                slides.add(slide1);

                Slide slide2= new Slide("1",""+(i+1));
                PageCounter pc2= new PageCounter(ExerciseFragment.this.getActivity(),exerciseInfo,repeatInfo,seriesInfo,
                    exerciseLabel,seriesLabel,repeatLabel,phases);
                pc2.setOffsets(0,repeats);
                pc2.setTimerViews(false,restTimeLabel,restTimeInfo);
                slide2.setProgressHandler(pc2);
                // One round alternates two images with countdown and change clips, taking at least
                // 3000 + 1500 + 3000 + 1500 = 9000 ms when the clips are shorter than their
                // floors.
                slide2.addStep(new Step(R.drawable.img1l,max(3000,soundDurations.get(R.raw.count3)), R.raw.count3));
                slide2.addStep(new Step(R.drawable.img0,max(1500,soundDurations.get(R.raw.change)), R.raw.change));
                slide2.addStep(new Step(R.drawable.img1p,max(3000,soundDurations.get(R.raw.count3)), R.raw.count3));
                slide2.addStep(new Step(R.drawable.img0,max(1500,soundDurations.get(R.raw.change)), R.raw.change));
                // The middle slide repeats repeats-1 times and the closing slide runs once, so the
                // exercise totals repeats rounds. With a goal of 10 that is 9 middle rounds and
                // one closing round.
                slide2.setRepeatCount(repeats-1);
                slides.add(slide2);

                Slide slide3= new Slide("1",""+(i+1));
                PageCounter pc3= new PageCounter(ExerciseFragment.this.getActivity(),exerciseInfo,repeatInfo,seriesInfo,
                    exerciseLabel,seriesLabel,repeatLabel,phases);
                // The closing slide is the final round, with its last step swapped for the stop
                // clip.
                pc3.setOffsets(repeats - 1, repeats);
                pc3.setTimerViews(false,restTimeLabel,restTimeInfo);
                slide3.setProgressHandler(pc3);
                slide3.addStep(new Step(R.drawable.img1l,max(3000,soundDurations.get(R.raw.count3)), R.raw.count3));
                slide3.addStep(new Step(R.drawable.img0,max(1500,soundDurations.get(R.raw.change)), R.raw.change));
                slide3.addStep(new Step(R.drawable.img1p,max(3000,soundDurations.get(R.raw.count3)), R.raw.count3));
                // The stop step has a 2000 ms floor instead of the 1500 ms used by change steps.
                slide3.addStep(new Step(R.drawable.img0,max(2000,soundDurations.get(R.raw.stop)), R.raw.stop));
                slide3.setRepeatCount(1);
                slides.add(slide3);
            }

            { // ex 2
                Slide slide1= new Slide("2",""+(i+1));
                PageCounter pc1= new PageCounter(ExerciseFragment.this.getActivity(),exerciseInfo,repeatInfo,seriesInfo,
                    exerciseLabel,seriesLabel,repeatLabel,phases);
                pc1.setOffsets(0,repeats);
                pc1.setTimerViews(false,restTimeLabel,restTimeInfo);
                slide1.setProgressHandler(pc1);
                slide1.addStep(new Step(R.drawable.img0, max(1000,soundDurations.get(R.raw.ex2)), R.raw.ex2));
                slide1.setRepeatCount(1);
                slides.add(slide1);

                Slide slide2= new Slide("2",""+(i+1));
                PageCounter pc2= new PageCounter(ExerciseFragment.this.getActivity(),exerciseInfo,repeatInfo,seriesInfo,
                    exerciseLabel,seriesLabel,repeatLabel,phases);
                pc2.setOffsets(0,repeats);
                pc2.setTimerViews(false,restTimeLabel,restTimeInfo);
                slide2.setProgressHandler(pc2);
                // This exercise has a single image per round, so each round is only a countdown
                // plus a change step.
                slide2.addStep(new Step(R.drawable.img2,max(3000,soundDurations.get(R.raw.count3)), R.raw.count3));
                slide2.addStep(new Step(R.drawable.img0,max(1500,soundDurations.get(R.raw.change)), R.raw.change));
                slide2.setRepeatCount(repeats-1);
                slides.add(slide2);

                Slide slide3= new Slide("2",""+(i+1));
                PageCounter pc3= new PageCounter(ExerciseFragment.this.getActivity(),exerciseInfo,repeatInfo,seriesInfo,
                    exerciseLabel,seriesLabel,repeatLabel,phases);
                pc3.setOffsets(repeats-1,repeats);
                pc3.setTimerViews(false,restTimeLabel,restTimeInfo);
                slide3.setProgressHandler(pc3);
                slide3.addStep(new Step(R.drawable.img2,max(3000,soundDurations.get(R.raw.count3)), R.raw.count3));
                slide3.addStep(new Step(R.drawable.img0,max(2000,soundDurations.get(R.raw.stop)), R.raw.stop));
                slide3.setRepeatCount(1);
                slides.add(slide3);
            }

            { // ex 3
                Slide slide1= new Slide("3",""+(i+1));
                PageCounter pc1= new PageCounter(ExerciseFragment.this.getActivity(),exerciseInfo,repeatInfo,seriesInfo,
                    exerciseLabel,seriesLabel,repeatLabel,phases);
                pc1.setOffsets(0,repeats);
                pc1.setTimerViews(false,restTimeLabel,restTimeInfo);
                slide1.setProgressHandler(pc1);
                slide1.addStep(new Step(R.drawable.img0, max(1000,soundDurations.get(R.raw.ex3)), R.raw.ex3));
                slide1.setRepeatCount(1);
                slides.add(slide1);

                Slide slide2= new Slide("3",""+(i+1));
                PageCounter pc2= new PageCounter(ExerciseFragment.this.getActivity(),exerciseInfo,repeatInfo,seriesInfo,
                    exerciseLabel,seriesLabel,repeatLabel,phases);
                pc2.setOffsets(0,repeats);
                pc2.setTimerViews(false,restTimeLabel,restTimeInfo);
                slide2.setProgressHandler(pc2);
                slide2.addStep(new Step(R.drawable.img3l,max(3000,soundDurations.get(R.raw.count3)), R.raw.count3));
                slide2.addStep(new Step(R.drawable.img0,max(1500,soundDurations.get(R.raw.change)), R.raw.change));
                slide2.addStep(new Step(R.drawable.img3p,max(3000,soundDurations.get(R.raw.count3)), R.raw.count3));
                slide2.addStep(new Step(R.drawable.img0,max(1500,soundDurations.get(R.raw.change)), R.raw.change));
                slide2.setRepeatCount(repeats-1);
                slides.add(slide2);

                Slide slide3= new Slide("3",""+(i+1));
                PageCounter pc3= new PageCounter(ExerciseFragment.this.getActivity(),exerciseInfo,repeatInfo,seriesInfo,
                    exerciseLabel,seriesLabel,repeatLabel,phases);
                pc3.setOffsets(repeats-1,repeats);
                pc3.setTimerViews(false,restTimeLabel,restTimeInfo);
                slide3.setProgressHandler(pc3);
                slide3.addStep(new Step(R.drawable.img3l,max(3000,soundDurations.get(R.raw.count3)), R.raw.count3));
                slide3.addStep(new Step(R.drawable.img0,max(1500,soundDurations.get(R.raw.change)), R.raw.change));
                slide3.addStep(new Step(R.drawable.img3p,max(3000,soundDurations.get(R.raw.count3)), R.raw.count3));
                slide3.addStep(new Step(R.drawable.img0,max(2000,soundDurations.get(R.raw.stop)), R.raw.stop));
                slide3.setRepeatCount(1);
                slides.add(slide3);
            }

            { // ex 4
                Slide slide1= new Slide("4",""+(i+1));
                PageCounter pc1= new PageCounter(ExerciseFragment.this.getActivity(),exerciseInfo,repeatInfo,seriesInfo,
                    exerciseLabel,seriesLabel,repeatLabel,phases);
                pc1.setOffsets(0,repeats);
                pc1.setTimerViews(false,restTimeLabel,restTimeInfo);
                slide1.setProgressHandler(pc1);
                slide1.addStep(new Step(R.drawable.img0, max(1000,soundDurations.get(R.raw.ex4)), R.raw.ex4));
                slide1.setRepeatCount(1);
                slides.add(slide1);

                Slide slide2= new Slide("4",""+(i+1));
                PageCounter pc2= new PageCounter(ExerciseFragment.this.getActivity(),exerciseInfo,repeatInfo,seriesInfo,
                    exerciseLabel,seriesLabel,repeatLabel,phases);
                pc2.setOffsets(0,repeats);
                pc2.setTimerViews(false,restTimeLabel,restTimeInfo);
                slide2.setProgressHandler(pc2);
                slide2.addStep(new Step(R.drawable.img4,max(3000,soundDurations.get(R.raw.count3)), R.raw.count3));
                slide2.addStep(new Step(R.drawable.img0,max(1500,soundDurations.get(R.raw.change)), R.raw.change));
                slide2.setRepeatCount(repeats-1);
                slides.add(slide2);

                Slide slide3= new Slide("4",""+(i+1));
                PageCounter pc3= new PageCounter(ExerciseFragment.this.getActivity(),exerciseInfo,repeatInfo,seriesInfo,
                    exerciseLabel,seriesLabel,repeatLabel,phases);
                pc3.setOffsets(repeats-1,repeats);
                pc3.setTimerViews(false,restTimeLabel,restTimeInfo);
                slide3.setProgressHandler(pc3);
                slide3.addStep(new Step(R.drawable.img4,max(3000,soundDurations.get(R.raw.count3)), R.raw.count3));
                slide3.addStep(new Step(R.drawable.img0,max(2000,soundDurations.get(R.raw.stop)), R.raw.stop));
                slide3.setRepeatCount(1);
                slides.add(slide3);
            }

            { // ex 5
                Slide slide1= new Slide("5",""+(i+1));
                PageCounter pc1= new PageCounter(ExerciseFragment.this.getActivity(),exerciseInfo,repeatInfo,seriesInfo,
                    exerciseLabel,seriesLabel,repeatLabel,phases);
                pc1.setOffsets(0,repeats);
                pc1.setTimerViews(false,restTimeLabel,restTimeInfo);
                slide1.setProgressHandler(pc1);
                slide1.addStep(new Step(R.drawable.img0, max(1000,soundDurations.get(R.raw.ex5)), R.raw.ex5));
                slide1.setRepeatCount(1);
                slides.add(slide1);

                Slide slide2= new Slide("5",""+(i+1));
                PageCounter pc2= new PageCounter(ExerciseFragment.this.getActivity(),exerciseInfo,repeatInfo,seriesInfo,
                    exerciseLabel,seriesLabel,repeatLabel,phases);
                pc2.setOffsets(0,repeats);
                pc2.setTimerViews(false,restTimeLabel,restTimeInfo);
                slide2.setProgressHandler(pc2);
                // This exercise switches between its two images during the change steps as well,
                // where the other exercises show the neutral image.
                slide2.addStep(new Step(R.drawable.img5l,max(3000,soundDurations.get(R.raw.count3)), R.raw.count3));
                slide2.addStep(new Step(R.drawable.img5p,max(1500,soundDurations.get(R.raw.change)), R.raw.change));
                slide2.addStep(new Step(R.drawable.img5p,max(3000,soundDurations.get(R.raw.count3)), R.raw.count3));
                slide2.addStep(new Step(R.drawable.img5l,max(1500,soundDurations.get(R.raw.change)), R.raw.change));
                slide2.setRepeatCount(repeats-1);
                slides.add(slide2);

                Slide slide3= new Slide("5",""+(i+1));
                PageCounter pc3= new PageCounter(ExerciseFragment.this.getActivity(),exerciseInfo,repeatInfo,seriesInfo,
                    exerciseLabel,seriesLabel,repeatLabel,phases);
                pc3.setOffsets(repeats-1,repeats);
                pc3.setTimerViews(false,restTimeLabel,restTimeInfo);
                slide3.setProgressHandler(pc3);
                slide3.addStep(new Step(R.drawable.img5l,max(3000,soundDurations.get(R.raw.count3)), R.raw.count3));
                slide3.addStep(new Step(R.drawable.img5p,max(1500,soundDurations.get(R.raw.change)), R.raw.change));
                slide3.addStep(new Step(R.drawable.img5p,max(3000,soundDurations.get(R.raw.count3)), R.raw.count3));
                slide3.addStep(new Step(R.drawable.img0,max(2000,soundDurations.get(R.raw.stop)), R.raw.stop));
                slide3.setRepeatCount(1);
                slides.add(slide3);
            }

            { // ex 6
                Slide slide1= new Slide("6",""+(i+1));
                PageCounter pc1= new PageCounter(ExerciseFragment.this.getActivity(),exerciseInfo,repeatInfo,seriesInfo,
                    exerciseLabel,seriesLabel,repeatLabel,phases);
                pc1.setOffsets(0,repeats);
                pc1.setTimerViews(false,restTimeLabel,restTimeInfo);
                slide1.setProgressHandler(pc1);
                slide1.addStep(new Step(R.drawable.img0, max(1000,soundDurations.get(R.raw.ex6)), R.raw.ex6));
                slide1.setRepeatCount(1);
                slides.add(slide1);

                Slide slide2= new Slide("6",""+(i+1));
                PageCounter pc2= new PageCounter(ExerciseFragment.this.getActivity(),exerciseInfo,repeatInfo,seriesInfo,
                    exerciseLabel,seriesLabel,repeatLabel,phases);
                pc2.setOffsets(0,repeats);
                pc2.setTimerViews(false,restTimeLabel,restTimeInfo);
                slide2.setProgressHandler(pc2);
                slide2.addStep(new Step(R.drawable.img6,max(3000,soundDurations.get(R.raw.count3)), R.raw.count3));
                slide2.addStep(new Step(R.drawable.img0,max(1500,soundDurations.get(R.raw.change)), R.raw.change));
                slide2.setRepeatCount(repeats-1);
                slides.add(slide2);

                Slide slide3= new Slide("6",""+(i+1));
                PageCounter pc3= new PageCounter(ExerciseFragment.this.getActivity(),exerciseInfo,repeatInfo,seriesInfo,
                    exerciseLabel,seriesLabel,repeatLabel,phases);
                pc3.setOffsets(repeats-1,repeats);
                pc3.setTimerViews(false,restTimeLabel,restTimeInfo);
                slide3.setProgressHandler(pc3);
                slide3.addStep(new Step(R.drawable.img6,max(3000,soundDurations.get(R.raw.count3)), R.raw.count3));
                slide3.addStep(new Step(R.drawable.img0,max(2000,soundDurations.get(R.raw.stop)), R.raw.stop));
                slide3.setRepeatCount(1);
                slides.add(slide3);
            }

            // Only the last series ends with the finish clip. Every earlier series ends with a
            // rest announcement followed by a timed break before the next series starts.
            if( i+1==phases ) { // finish after the last series
                Slide finish= new Slide(null,null);
                PageCounter pc4= new PageCounter(ExerciseFragment.this.getActivity(),exerciseInfo,repeatInfo,seriesInfo,
                    exerciseLabel,seriesLabel,repeatLabel,phases);
                pc4.setTimerViews(false,restTimeLabel,restTimeInfo);
                finish.setProgressHandler(pc4);
                finish.addStep(new Step(R.drawable.img0,max(1000,soundDurations.get(R.raw.finish)), R.raw.finish));
                finish.setRepeatCount(1);
                slides.add(finish); // at the end
            } else { // add break
                Slide rest= new Slide(null,null);
                PageCounter pc3= new PageCounter(ExerciseFragment.this.getActivity(),exerciseInfo,repeatInfo,seriesInfo,
                    exerciseLabel,seriesLabel,repeatLabel,phases);
                pc3.setTimerViews(false,restTimeLabel,restTimeInfo); // inactive
                // The rest slide plays the rest clip once, taking at least 1000 ms.
                rest.addStep(new Step(R.drawable.img0,max(1000,soundDurations.get(R.raw.rest)), R.raw.rest));
                rest.setRepeatCount(1);
                slides.add(rest); // at the end

                Slide break_timer= new Slide(null,null);
                PageCounter pc4= new PageCounter(ExerciseFragment.this.getActivity(),exerciseInfo,repeatInfo,seriesInfo,
                    exerciseLabel,seriesLabel,repeatLabel,phases);
                // Only the break slide turns the rest timer views on. Every other slide passes
                // false here.
                pc4.setTimerViews(true,restTimeLabel,restTimeInfo); // show timer
                break_timer.setProgressHandler(pc4);
                // This step passes -1 where every other step passes a raw resource id, and its
                // length is fixed at 1000L instead of being taken from a clip.
                break_timer.addStep(new Step(R.drawable.img0, 1000L, -1));
                // Only the break slide sets a duration, passing 60L.
                break_timer.setDuration(60L);
                slides.add(break_timer); // at the end
            }
        }

        // A new task is built on every view creation and shares the pool and sample-id map loaded
        // above.
        player= new SlideshowTask(frameView,ExerciseFragment.this.getActivity(),soundPool,soundIds);
        // Registering this fragment is what routes completion to onFinished.
        player.setCompletionListener(ExerciseFragment.this);
        // The task is created paused, so nothing plays until the first press in togglePlayback
        // resumes it.
        player.setPaused(true);
        player.execute(slides.toArray(new Slide[0]));

        return v;
    }

    /**
     * Runs once the slideshow completes. Setting the button text to back pairs with the finished
     * branch in togglePlayback, so the next press leaves the screen.
     */
    @Override
    public void onFinished() {
        finishedLabel.setVisibility(View.VISIBLE);
        controlButton.setText(R.string.back);

        // The record is created from the current day before advanceAndCheck runs, so it reads the
        // day as it stood before the scheduler call. The second argument is passed as 0.
        ProgressRecord pr= ProgressRecord.createTraining(exercisePlan.getCurrentDay(), 0);
        new DiaryDatabase(ExerciseFragment.this.getActivity().getApplicationContext()).saveEntry(pr);

        // The scheduler receives the same profile object that the slides were built from.
        new DayScheduler().advanceAndCheck(exercisePlan,getActivity().getApplicationContext());
    }

    /**
     * Uses no arguments bundle, because all state comes from the saved profile loaded in onCreate.
     */
    public static ExerciseFragment newInstance() {
        return new ExerciseFragment();
    }

    // ===== mutable ==========================================================

    private ImageView frameView;
    /**
     * Acts as the play, pause and back button. Its label is changed by togglePlayback, onFinished
     * and onPause.
     */
    protected TextView controlButton;

    private TextView exerciseInfo;
    private TextView seriesInfo;
    private TextView repeatInfo;

    /**
     * These views are handed to every PageCounter, and only the break slide's counter is told to
     * show them.
     */
    private TextView restTimeLabel;
    private TextView restTimeInfo;

    private TextView exerciseLabel;
    private TextView seriesLabel;
    private TextView repeatLabel;

    private TextView finishedLabel;

    /**
     * Stays null until onCreateView runs. onStop and onPause call it without a null check, so they
     * rely on the view having been created.
     */
    protected SlideshowTask player= null;
    /**
     * Loaded in onCreate and read by onCreateView and onFinished, so it must be set before either
     * of them runs.
     */
    protected UserProfile exercisePlan;

    private SoundPool soundPool;
    /**
     * Maps a raw resource id to the sample id that SoundPool.load returned. It is handed to the
     * task together with the pool, so ids from a released pool must not be reused.
     */
    private HashMap<Integer,Integer> soundIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lets onCreateOptionsMenu add the back menu to the action bar.
        setHasOptionsMenu(true);

        // The profile is read from stored properties each time the fragment is created, before
        // super.onCreate.
        PropertiesDB properties= new PropertiesDB(ExerciseFragment.this.getActivity());
        this.exercisePlan= UserProfile.load(properties);

        super.onCreate(savedInstanceState);

        // Logs an analytics event whose name carries the current day number.
        FlurryAgent.logEvent("ExerciseDay_"+this.exercisePlan.getCurrentDay());

        if(!PaymentManager.getInstance().isPremium()) {
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the menu before calling super, so other contributors add their items after
        // these.
        inflater.inflate(R.menu.menu_with_back, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Cancels the running task whenever the fragment stops. A view created again afterwards
        // builds a fresh task in onCreateView.
        player.setCancelled(true);

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The pool and its clips are loaded again in onCreateView when the view comes back.
        soundPool.release();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // While the fragment is visible, the orientation is locked and the screen is kept on.
        // onPause undoes both.
        ScreenOrientation.lockOrientation(ExerciseFragment.this.getActivity());
        ExerciseFragment.this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onResume();
    }

    @Override
    public void onPause() {
        ScreenOrientation.restoreOrientation(ExerciseFragment.this.getActivity());
        // Leaving the screen always pauses the task and sets the button to play, so returning
        // needs a press in togglePlayback to continue.
        player.setPaused(true);
        controlButton.setText(R.string.play);
        ExerciseFragment.this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onPause();
    }
}
