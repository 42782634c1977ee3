/*
 * Shows one of six exercises as an image, a title and a description, and lets the user step back
 * or forward through them with wraparound. newInstance stores the starting number in the arguments
 * bundle, and onCreate copies it into currentExercise. onCreateView then draws that exercise and
 * wires the two buttons, whose handlers change the field and redraw through updateExerciseViews.
 * currentExercise is the only state these methods share. onCreateOptionsMenu adds the
 * menu_with_back resource to the options menu.
 */
package pl.galtaza.weiders6.ads.exercise;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import pl.galtaza.weiders6.ads.R;

public class ExerciseDescriptionFragment extends Fragment {

    /**
     * The exercise number on screen. The step methods keep it in 1..6, but the starting value is
     * taken from the arguments as given.
     */
    private int currentExercise;

    // Exercises wrap around between 1 and 6.
    private void showPreviousExercise() {
        currentExercise--;
        // From exercise 1 the decrement gives 0, which resets to 6.
        if (currentExercise < 1) {
            currentExercise = 6;
        }
        updateExerciseViews(null);
    }

    private void showNextExercise() {
        currentExercise++;
        // From exercise 6 the increment gives 7, which resets to 1.
        if (currentExercise > 6) {
            currentExercise = 1;
        }
        updateExerciseViews(null);
    }

    /**
     * Gets the freshly inflated view from onCreateView and null from the button
     * handlers, which then look their views up through getView().
     */
    private void updateExerciseViews(View containerView) {
        if (containerView == null) {
            containerView = getView();
        }
        // Each branch sets all three ids together for one exercise number, and only the numbers 1
        // through 6 have a branch.
        int imgId = 0, descId = 0, titleId = 0;
        ImageView imageView = containerView.findViewById(R.id.panel_image);
        TextView textView = containerView.findViewById(R.id.panel_text);
        TextView titleView = containerView.findViewById(R.id.panel_title);

        if (currentExercise == 1) {
            imgId = R.drawable.img1l;
            descId = R.string.info_ex1;
            titleId = R.string.exercise1;
        } else if (currentExercise == 2) {
            imgId = R.drawable.img2;
            descId = R.string.info_ex2;
            titleId = R.string.exercise2;
        } else if (currentExercise == 3) {
            imgId = R.drawable.img3l;
            descId = R.string.info_ex3;
            titleId = R.string.exercise3;
        } else if (currentExercise == 4) {
            imgId = R.drawable.img4;
            descId = R.string.info_ex4;
            titleId = R.string.exercise4;
        } else if (currentExercise == 5) {
            imgId = R.drawable.img5l;
            descId = R.string.info_ex5;
            titleId = R.string.exercise5;
        } else if (currentExercise == 6) {
            imgId = R.drawable.img6;
            descId = R.string.info_ex6;
            titleId = R.string.exercise6;
        }
        imageView.setImageResource(imgId);
        textView.setText(descId);
        titleView.setText(titleId);
    }

    public static ExerciseDescriptionFragment newInstance(int i) {
        ExerciseDescriptionFragment exerciseDescriptionFragment = new ExerciseDescriptionFragment();
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("EXTRA_EXERCISE_NUMBER", i);
        exerciseDescriptionFragment.setArguments(bundle);
        return exerciseDescriptionFragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup container, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.fragment_exercise_description, container, false);

        // Passes the new view in directly because getView() still returns null until onCreateView
        // has returned.
        updateExerciseViews(view);

        // Clicks can only happen after onCreateView returns, so the step methods' getView()
        // lookups find this view.
        view.findViewById(R.id.previousExerciseBtn).setOnClickListener(new OnClickListener() {

            public void onClick(View view) {
                showPreviousExercise();
            }
        });


        view.findViewById(R.id.nextExerciseBtn).setOnClickListener(new OnClickListener() {

            public void onClick(View view) {
                showNextExercise();
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Without this call the framework never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        // Read here so it is set before onCreateView draws it. A recreated fragment starts again
        // from the argument, not from the exercise last stepped to, because step changes are not
        // saved.
        currentExercise = getArguments().getInt("EXTRA_EXERCISE_NUMBER");
        super.onCreate(bundle);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater) {
        menuinflater.inflate(R.menu.menu_with_back, menu);
        super.onCreateOptionsMenu(menu, menuinflater);
    }
}
