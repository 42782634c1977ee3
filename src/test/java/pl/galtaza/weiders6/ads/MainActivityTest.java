package pl.galtaza.weiders6.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.galtaza.weiders6.ads.exercise.MainMenuFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheMainMenuWithTheDay() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.page_view_frame) instanceof MainMenuFragment);
        TextView day = (TextView) activity.findViewById(R.id.progress_day);
        assertEquals("Day 1", day.getText().toString());
    }
}
