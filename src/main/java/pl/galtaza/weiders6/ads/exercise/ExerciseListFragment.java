package pl.galtaza.weiders6.ads.exercise;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.k;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import pl.galtaza.weiders6.ads.R;
import pl.galtaza.weiders6.ads.callbacks.CallbackRegistrar;
import pl.galtaza.weiders6.ads.callbacks.FragmentSwitcher;

/**
 * Lists the six exercises and the plan. Each button hands a FragmentSwitcher to the hosting
 * activity's CallbackRegistrar.
 */
public class ExerciseListFragment extends k{

	private CallbackRegistrar listener;
	
    @Override
    public View a(LayoutInflater layoutinflater, ViewGroup container, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.fragment_exercise_list, container, false);
        
        view.findViewById(R.id.see_tranings_plan_btn).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
                // Each press builds a new fragment instance rather than reusing one.
                listener.setCallback(new FragmentSwitcher(new ExercisesPlanFragment(), h()));
			}
		});

        view.findViewById(R.id.exercise_1_btn).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
                // The number passed here becomes the first exercise shown. It must stay within 1
                // to 6.
                listener.setCallback(new FragmentSwitcher(ExerciseDescriptionFragment.newInstance(1), h()));
			}
		});

        view.findViewById(R.id.exercise_2_btn).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
                listener.setCallback(new FragmentSwitcher(ExerciseDescriptionFragment.newInstance(2), h()));
			}
		});

        view.findViewById(R.id.exercise_3_btn).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
                listener.setCallback(new FragmentSwitcher(ExerciseDescriptionFragment.newInstance(3), h()));
			}
		});

        view.findViewById(R.id.exercise_4_btn).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
                listener.setCallback(new FragmentSwitcher(ExerciseDescriptionFragment.newInstance(4), h()));
			}
		});

        view.findViewById(R.id.exercise_5_btn).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
                listener.setCallback(new FragmentSwitcher(ExerciseDescriptionFragment.newInstance(5), h()));
			}
		});

        view.findViewById(R.id.exercise_6_btn).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
                listener.setCallback(new FragmentSwitcher(ExerciseDescriptionFragment.newInstance(6), h()));
			}
		});

        return view;
    }

    @Override
    public void a(Activity activity) {
        // The activity must implement CallbackRegistrar, or this cast throws ClassCastException.
        // The button handlers use listener, which is null until this assignment.
        listener = (CallbackRegistrar) activity;
        super.a(activity);
    }

    @Override
    public void a(Bundle bundle) {
        d(true);
        super.a(bundle);
    }

    @Override
    public void a(Menu menu, MenuInflater menuinflater) {
        menuinflater.inflate(R.menu.menu_with_back, menu);
        super.a(menu, menuinflater);
    }
}
