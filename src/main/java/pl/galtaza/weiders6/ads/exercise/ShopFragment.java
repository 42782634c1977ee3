/*
 * Shows a shop screen whose buy button asks the PaymentManager singleton to start a purchase for
 * the hosting activity. Unlike ProfileFragment, it keeps no state and no data of its own.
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
import pl.galtaza.weiders6.ads.payment.PaymentManager;

public class ShopFragment extends Fragment {
    /**
     * Passes the current activity, the context the purchase flow runs in.
     */
    private void purchasePro() {
        PaymentManager.getInstance().purchase(getActivity());
    }

    public static final ShopFragment newInstance() {
        return new ShopFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain a view with the id buy_pro_btn, or the lookup fails before the
        // listener is set.
        View viewToReturn = inflater.inflate(R.layout.fragment_shop, container, false);
        viewToReturn.findViewById(R.id.buy_pro_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchasePro();
            }
        });
        return viewToReturn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Turns on menu callbacks so the back menu below is added to the toolbar.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the shared menu with a back item; selecting it goes to the default handling.
        inflater.inflate(R.menu.menu_with_back, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
