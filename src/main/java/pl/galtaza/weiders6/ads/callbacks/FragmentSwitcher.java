package pl.galtaza.weiders6.ads.callbacks;

import android.support.v4.app.k;
import android.support.v4.app.l;

import pl.galtaza.weiders6.ads.R;

/**
 * A Callback that passes containerId and fragment to a chain of calls on activity.
 */
public class FragmentSwitcher implements Callback {

   private k fragment;
   private l activity;
   private int containerId;
   
   /**
    * Uses R.id.page_view_frame as the container.
    */
   public FragmentSwitcher(final k fragment, final l activity){
      this(fragment, activity, R.id.page_view_frame);
   }
   
   public FragmentSwitcher(final k fragment, final l activity, final int containerId){
      this.fragment = fragment;
      this.activity = activity;
      this.containerId = containerId;
   }
   
   @Override
   public void invoke(){
      
      // The only non-id argument in the chain is a null string.
      activity.e().a().a(containerId, fragment)
         .a((String)null).a();

   }
   
}
