/*
 * A Callback that, when invoked, swaps a stored fragment into a container of the given activity.
 * The transaction is added to the back stack, so pressing Back reverses it. The two-argument
 * constructor targets the page_view_frame container.
 */
package pl.galtaza.weiders6.ads.callbacks;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import pl.galtaza.weiders6.ads.R;

public class FragmentSwitcher implements Callback {

   private Fragment fragment;
   private FragmentActivity activity;
   private int containerId;
   
   public FragmentSwitcher(final Fragment fragment, final FragmentActivity activity){
      this(fragment, activity, R.id.page_view_frame);
   }
   
   public FragmentSwitcher(final Fragment fragment, final FragmentActivity activity, final int containerId){
      this.fragment = fragment;
      this.activity = activity;
      this.containerId = containerId;
   }
   
   @Override
   public void invoke(){
      
      // The same Fragment instance is reused on every invoke. commit schedules the transaction,
      // and it throws IllegalStateException if it is called after the activity has saved its
      // state.
      activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment)
         .addToBackStack(null).commit();

   }
   
}
