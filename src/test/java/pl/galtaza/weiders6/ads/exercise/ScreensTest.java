/*
 * Drives MainActivity's screens under Robolectric: each test starts its own activity with the
 * inherited start(), taps buttons and answers the AlertDialogs that open. It then checks views,
 * the diary database, toasts, stored properties, shared preferences and started intents. The
 * answer and press helpers always act on the latest AlertDialog and then idle the main looper, so
 * the work a click posts has run before any assertion. Tests that seed or read the diary open
 * their own DiaryDatabase on the activity and see the same rows the screens show. The rating tests
 * set the "apprater" preferences before each training start, which decides whether a dialog
 * appears.
 */
package pl.galtaza.weiders6.ads.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.StrictMode;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import pl.galtaza.weiders6.ads.AppTest;
import pl.galtaza.weiders6.ads.MainActivity;
import pl.galtaza.weiders6.ads.R;
import pl.galtaza.weiders6.ads.diary.DiaryDatabase;
import pl.galtaza.weiders6.ads.model.ProgressRecord;
import pl.galtaza.weiders6.ads.model.UserProfile;
import pl.galtaza.weiders6.ads.util.PropertiesDB;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTest {

    @Before
    public void registerTones() {
        // Every data source, whatever it names, gets a 250 ms duration and no preparation delay.
        // Robolectric's MediaPlayer shadow refuses a data source it has no media info for, so any
        // tone the screens play would fail without this.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
    }

    /**
     * Looks the id up in the activity's current view tree: a missing view gives a
     * NullPointerException, and a view that is not a TextView gives a ClassCastException.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into the latest dialog's number field and presses its button. */
    private static void answer(String input, int button) {
        // Only the newest AlertDialog is used, so the dialog to answer must be the last one
        // opened. The first child of its custom view must be the EditText, or the cast fails.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup view = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) view.getChildAt(0)).setText(input);
        press(button);
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs whatever the click posted to the main looper, such as a toast or a screen change,
        // before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exerciseListOpensThePlanAndTheDescriptionsWhichWrapAround() {
        MainActivity activity = start();
        tap(activity, R.id.exercise_btn);
        tap(activity, R.id.see_tranings_plan_btn);
        assertTrue(shown(activity) instanceof ExercisesPlanFragment);
        activity.onBackPressed();

        tap(activity, R.id.exercise_5_btn);
        assertEquals("Exercise 5", text(activity, R.id.panel_title));
        // From Exercise 5, two nexts give 6 and then 1, and previous from 1 gives 6, so the six
        // descriptions wrap around in both directions.
        tap(activity, R.id.nextExerciseBtn);
        tap(activity, R.id.nextExerciseBtn);
        assertEquals("Exercise 1", text(activity, R.id.panel_title));
        assertEquals(activity.getString(R.string.info_ex1), text(activity, R.id.panel_text));
        ImageView image = (ImageView) activity.findViewById(R.id.panel_image);
        // getCreatedFromResId tells which drawable resource the image was loaded from: img1l for
        // exercise 1, but img6 for exercise 6.
        assertEquals(R.drawable.img1l, shadowOf(image.getDrawable()).getCreatedFromResId());
        tap(activity, R.id.previousExerciseBtn);
        assertEquals("Exercise 6", text(activity, R.id.panel_title));
        assertEquals(R.drawable.img6, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void challengeSavesOnlyANonNegativeNumber() {
        MainActivity activity = start();
        DiaryDatabase diary = new DiaryDatabase(activity);
        // Empty, non-numeric and negative input each go through the full flow, and none of them
        // may save an entry or show a toast.
        for (String input : new String[] {"", "ten", "-3"}) {
            tap(activity, R.id.chalange_yourself_btn);
            // The first positive press passes the dialog that opens on the challenge button;
            // answer then fills in the number dialog that follows it.
            press(DialogInterface.BUTTON_POSITIVE);
            answer(input, DialogInterface.BUTTON_POSITIVE);
        }
        assertTrue(diary.getAllEntries().isEmpty());
        assertNull(ShadowToast.getLatestToast());

        tap(activity, R.id.chalange_yourself_btn);
        press(DialogInterface.BUTTON_POSITIVE);
        answer("25", DialogInterface.BUTTON_POSITIVE);
        List<ProgressRecord> entries = diary.getAllEntries();
        assertEquals(1, entries.size());
        // A saved challenge has type "ch" and keeps its number as the text "25".
        assertEquals("ch", entries.get(0).getType());
        assertEquals("25", entries.get(0).getNumber());
        assertEquals(activity.getString(R.string.challenge_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileShowsThePlanAndTheDiaryNewestFirst() {
        MainActivity activity = start();
        DiaryDatabase diary = new DiaryDatabase(activity);
        // The training is saved before the challenge, so newest first puts the challenge on row 1
        // and the training on row 2.
        diary.saveEntry(ProgressRecord.createTraining(1, 0));
        diary.saveEntry(ProgressRecord.createChallenge(30));
        tap(activity, R.id.profile_btn);
        assertEquals("1", text(activity, R.id.currentDayTxt));
        assertEquals("1", text(activity, R.id.seriesTxt));
        assertEquals("6", text(activity, R.id.repetitionsTxt));
        LinearLayout descriptions = (LinearLayout) activity.findViewById(R.id.column_description);
        // The three children are one child that is not an entry plus the two rows; clearing later
        // leaves exactly that first child.
        assertEquals(3, descriptions.getChildCount());
        assertEquals("Challenge: 30", ((TextView) descriptions.getChildAt(1)).getText().toString());
        assertEquals("Training day 1", ((TextView) descriptions.getChildAt(2)).getText().toString());
        assertTrue(((LinearLayout) activity.findViewById(R.id.column_size)).getChildAt(1) instanceof ImageView);

        tap(activity, R.id.clear_diary_btn);
        // Confirming the clear empties both the table and the shown list without leaving the
        // screen.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, descriptions.getChildCount());
        assertTrue(diary.getAllEntries().isEmpty());
    }

    @Test
    public void setDayTakesOnlyDaysOfThePlanAndTheMainMenuShowsIt() {
        MainActivity activity = start();
        tap(activity, R.id.profile_btn);
        // 0 and 43 lie outside the accepted days and "x" is not a number, so each is refused and
        // the shown day stays 1.
        for (String input : new String[] {"0", "43", "x"}) {
            tap(activity, R.id.currentDaySetter);
            answer(input, DialogInterface.BUTTON_POSITIVE);
            assertEquals("1", text(activity, R.id.currentDayTxt));
        }
        tap(activity, R.id.currentDaySetter);
        answer("7", DialogInterface.BUTTON_POSITIVE);
        assertEquals("7", text(activity, R.id.currentDayTxt));
        // Day 7 of the plan means 3 series of 8 repetitions, against 1 series of 6 on day 1.
        assertEquals("3", text(activity, R.id.seriesTxt));
        assertEquals("8", text(activity, R.id.repetitionsTxt));
        activity.onBackPressed();
        // The main menu's day text is checked only after the looper has run the return from the
        // profile.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Day 7", text(activity, R.id.progress_day));
    }

    @Test
    public void withoutPremiumOnlyOneSizeOrWeightIsKept() {
        MainActivity activity = start();
        DiaryDatabase diary = new DiaryDatabase(activity);
        diary.saveEntry(ProgressRecord.createTraining(3, 0));
        tap(activity, R.id.profile_btn);
        LinearLayout sizes = (LinearLayout) activity.findViewById(R.id.column_size);
        LinearLayout weights = (LinearLayout) activity.findViewById(R.id.column_weight);

        sizes.getChildAt(1).performClick();
        // A size of 0 is not stored, so the entry's size stays the empty string.
        answer("0", DialogInterface.BUTTON_POSITIVE);
        assertEquals("", diary.getAllEntries().get(0).getSize());
        sizes.getChildAt(1).performClick();
        // "082" is stored and shown as 82, so the size is kept as a number rather than as typed.
        answer("082", DialogInterface.BUTTON_POSITIVE);
        assertEquals("82", diary.getAllEntries().get(0).getSize());
        assertEquals("82", ((TextView) sizes.getChildAt(1)).getText().toString());

        weights.getChildAt(1).performClick();
        // With a size already kept, tapping a weight opens the buy-pro dialog instead of the
        // number dialog, and the weight stays empty.
        AlertDialog buyPro = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.profile_buy_pro_header), shadowOf(buyPro).getTitle().toString());
        assertEquals("", diary.getAllEntries().get(0).getWeight());
    }

    @Test
    public void leavingTheProfileWritesItBack() {
        MainActivity activity = start();
        tap(activity, R.id.profile_btn);
        PropertiesDB properties = new PropertiesDB(activity);
        // Written behind the open profile's back, while the profile screen still holds its own
        // day, 1.
        properties.putInt("User.currentDay", 9);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving the profile wrote its day 1 over the 9, so the screen's copy wins over the
        // stored value.
        assertEquals(1, UserProfile.load(properties).getCurrentDay());
    }

    @Test
    public void theDiaryAndTheSettingsCloseEveryCursor() {
        AtomicInteger leaks = new AtomicInteger();
        // Runnable::run calls the listener directly on whichever thread reports a leaked closable
        // or SQLite object. AtomicInteger keeps the count correct across those threads.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedClosableObjects()
                .detectLeakedSqlLiteObjects().penaltyListener(Runnable::run, v -> leaks.incrementAndGet()).build());
        try {
            DiaryDatabase diary = new DiaryDatabase(RuntimeEnvironment.getApplication());
            diary.getAllEntries();
            ProgressRecord entry = ProgressRecord.createChallenge(5);
            diary.saveEntry(entry);
            // The same record saved twice still gives one row, so a repeated save does not add a
            // duplicate.
            diary.saveEntry(entry);
            assertEquals(1, diary.getAllEntries().size());
            PropertiesDB properties = new PropertiesDB(RuntimeEnvironment.getApplication());
            properties.putString("key", "a");
            // A second put on the same key replaces the value, and a key that was never written
            // reads back as null.
            properties.putString("key", "b");
            assertEquals("b", properties.getString("key"));
            assertNull(properties.getString("none"));
            // Unclosed objects are reported only when the collector finalizes them, so collection
            // and finalization are forced a few times before the count is read.
            for (int i = 0; i < 3; i++) {
                System.gc();
                System.runFinalization();
            }
        } finally {
            // Restores the lax policy even when an assertion fails, so the counting listener does
            // not outlive this test.
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        }
        assertEquals(0, leaks.get());
    }

    private static void launches(Context context, long count, long firstLaunch) {
        // Mode 0 is MODE_PRIVATE. commit writes synchronously, so the next training start already
        // reads these counters.
        context.getSharedPreferences("apprater", 0).edit().putLong("launch_count", count)
                .putLong("date_firstlaunch", firstLaunch).commit();
    }

    private static Dialog startTrainingAndGetDialog(MainActivity activity) {
        // Clears Robolectric's record of dialogs, so a null result means this tap opened none
        // rather than returning an earlier dialog.
        ShadowDialog.reset();
        tap(activity, R.id.start_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Leaves the training screen, so the next call can tap start again.
        activity.onBackPressed();
        return dialog;
    }

    private static void pressRateButton(Dialog dialog, int index) {
        // The rating dialog's content view holds one ViewGroup whose children are its buttons,
        // picked here by position.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(index).performClick();
    }

    @Test
    public void rateDialogFromTheSeventhTrainingThreeDaysOn() {
        MainActivity activity = start();
        // Four days back is past the three-day wait, so in these cases only the launch count
        // decides.
        long fourDaysAgo = System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000;
        launches(activity, 5, fourDaysAgo);
        // With 5 stored launches nothing opens. With 6 stored but the first launch only a minute
        // ago, nothing opens either.
        assertNull(startTrainingAndGetDialog(activity));
        launches(activity, 6, System.currentTimeMillis() - 60000);
        assertNull(startTrainingAndGetDialog(activity));

        launches(activity, 6, fourDaysAgo);
        // With 6 stored launches four days back, this tap makes the seventh launch and the dialog
        // shows.
        Dialog dialog = startTrainingAndGetDialog(activity);
        assertTrue(dialog.isShowing());
        pressRateButton(dialog, 1);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=pl.galtaza.weiders6.ads"), market.getData());

        // Count trace: 6 was set, the tap above made 7, and this tap makes 8. This tap shows the
        // dialog again, so opening the store did not stop it. After the button at index 3, the
        // next tap shows nothing and the count stays at 8.
        pressRateButton(startTrainingAndGetDialog(activity), 3);
        assertNull(startTrainingAndGetDialog(activity));
        assertEquals(8, activity.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
    }
}
