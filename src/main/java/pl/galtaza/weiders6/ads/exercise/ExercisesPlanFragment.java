package pl.galtaza.weiders6.ads.exercise;

import android.os.Bundle;
import android.support.v4.app.k;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.galtaza.weiders6.ads.R;

/**
 * Shows a fixed layout with no arguments and no state. Only the menu is set up beyond inflation.
 */
public class ExercisesPlanFragment extends k {

    public ExercisesPlanFragment() {
    }

    @Override
    public View a(LayoutInflater layoutinflater, ViewGroup container, Bundle bundle) {
        View containerView = layoutinflater.inflate(R.layout.fragment_exercises_plan, container, false);
        return containerView;
    }

    @Override
    public void a(Bundle bundle) {
        d(true);
        super.a(bundle);
    }
    
    @Override
    public void a(Menu menu, MenuInflater menuinflater) {
        // Shares the back menu with the exercise list and description screens.
        menuinflater.inflate(R.menu.menu_with_back, menu);
        super.a(menu, menuinflater);
    }
}
