/*
 * Shows a fixed plan layout and has no logic beyond inflating it and adding the menu_with_back
 * options menu. setHasOptionsMenu in onCreate is what makes the framework call
 * onCreateOptionsMenu. The empty public constructor lets the framework recreate the fragment.
 */
package pl.galtaza.weiders6.ads.exercise;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.galtaza.weiders6.ads.R;

public class ExercisesPlanFragment extends Fragment {

    public ExercisesPlanFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup container, Bundle bundle) {
        return layoutinflater.inflate(R.layout.fragment_exercises_plan, container, false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        setHasOptionsMenu(true);
        super.onCreate(bundle);
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater) {
        menuinflater.inflate(R.menu.menu_with_back, menu);
        super.onCreateOptionsMenu(menu, menuinflater);
    }
}
