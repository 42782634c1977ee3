/*
 * Shows a list screen whose buttons each open another screen: one opens the exercise plan and six
 * open the descriptions of exercises 1 through 6. The fragment never switches screens itself. Each
 * click wraps the target fragment and the current activity in a FragmentSwitcher and hands it to
 * the host activity through CallbackRegistrar.setCallback. The host activity must implement
 * CallbackRegistrar, or the cast in onAttach throws a ClassCastException. listener must be set in
 * onAttach before any button can be clicked.
 */
package pl.galtaza.weiders6.ads.exercise;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import pl.galtaza.weiders6.ads.R;
import pl.galtaza.weiders6.ads.callbacks.CallbackRegistrar;
import pl.galtaza.weiders6.ads.callbacks.FragmentSwitcher;

public class ExerciseListFragment extends Fragment{

	/**
	 * The host activity seen as a CallbackRegistrar, assigned in onAttach and used by every click
	 * handler.
	 */
	private CallbackRegistrar listener;
	
    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup container, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.fragment_exercise_list, container, false);
        
        view.findViewById(R.id.see_tranings_plan_btn).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
                // Builds a new plan fragment on each click. What happens to the switcher is up to
                // the activity's setCallback.
                listener.setCallback(new FragmentSwitcher(new ExercisesPlanFragment(), getActivity()));
			}
		});

        view.findViewById(R.id.exercise_1_btn).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
                // newInstance(1) stores 1 in the arguments, so the description screen opens on
                // exercise 1. The next five handlers differ only in that number.
                listener.setCallback(new FragmentSwitcher(ExerciseDescriptionFragment.newInstance(1), getActivity()));
			}
		});

        view.findViewById(R.id.exercise_2_btn).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
                listener.setCallback(new FragmentSwitcher(ExerciseDescriptionFragment.newInstance(2), getActivity()));
			}
		});

        view.findViewById(R.id.exercise_3_btn).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
                listener.setCallback(new FragmentSwitcher(ExerciseDescriptionFragment.newInstance(3), getActivity()));
			}
		});

        view.findViewById(R.id.exercise_4_btn).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
                listener.setCallback(new FragmentSwitcher(ExerciseDescriptionFragment.newInstance(4), getActivity()));
			}
		});

        view.findViewById(R.id.exercise_5_btn).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
                listener.setCallback(new FragmentSwitcher(ExerciseDescriptionFragment.newInstance(5), getActivity()));
			}
		});

        view.findViewById(R.id.exercise_6_btn).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
                listener.setCallback(new FragmentSwitcher(ExerciseDescriptionFragment.newInstance(6), getActivity()));
			}
		});

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        // Assigned before super.onAttach, which is earlier than onCreateView, so listener is set
        // before any button exists.
        listener = (CallbackRegistrar) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Required for onCreateOptionsMenu to be called, which adds the menu_with_back menu.
        setHasOptionsMenu(true);
        super.onCreate(bundle);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater) {
        menuinflater.inflate(R.menu.menu_with_back, menu);
        super.onCreateOptionsMenu(menu, menuinflater);
    }
}
