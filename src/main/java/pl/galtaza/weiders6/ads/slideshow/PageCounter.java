/*
 * A ProgressHandler that fills text views from each slideshow ProgressEvent: the slide name, the
 * description and a page counter. In timer mode it hides those six views and shows a countdown of
 * the slide's remaining duration; otherwise it hides the countdown. setTimerViews must be called
 * before the first onProgress, because both branches read timeView. setOffsets shifts the shown
 * page number and can replace the shown total.
 */
package pl.galtaza.weiders6.ads.slideshow;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import pl.galtaza.weiders6.ads.R;

public class PageCounter extends ProgressHandler {

   private TextView titleView;
   private TextView pageView;
   private TextView descriptionView;
   private TextView titleLabel;
   private TextView pageLabel;
   private TextView descriptionLabel;
   private int totalPages;
   /**
    * Added to the event's page number before display.
    */
   private int pageOffset = 0;  
   /**
    * Zero means the counter shows totalPages; any other value is shown as the total instead.
    */
   private int totalOverride = 0;
   private Activity activity;
   
   private boolean timerMode = false;
   private TextView timerLabel;
   private TextView timeView;
   
   public PageCounter(Activity activity, TextView title, TextView page, TextView description, 
      TextView titleLabel, TextView descriptionLabel, TextView pageLabel, int totalPages){
      
    this.activity = activity;
    this.titleView = title;
    this.pageView = page;
    this.descriptionView = description;
    this.titleLabel = titleLabel;
    this.descriptionLabel = descriptionLabel;
    this.pageLabel = pageLabel;
    this.totalPages = totalPages;
    
   }
   
   public void setOffsets(int pageOffset, int totalOverride){
      this.pageOffset = pageOffset;
      this.totalOverride = totalOverride;
   }
   
   @Override
   public void onProgress(ProgressEvent progressEvent){
      
      if (timerMode){
         
         // titleView stands in for the whole group, so visibility changes only when the mode
         // differs from what is on screen.
         if (titleView.getVisibility() == View.VISIBLE){
            titleView.setVisibility(View.GONE);
            pageView.setVisibility(View.GONE);
            descriptionView.setVisibility(View.GONE);
            titleLabel.setVisibility(View.GONE);
            descriptionLabel.setVisibility(View.GONE);
            pageLabel.setVisibility(View.GONE);
         }
         
         if (timeView.getVisibility() == View.GONE){
            timeView.setVisibility(View.VISIBLE);
            timerLabel.setVisibility(View.VISIBLE);
         }
         
         // Remaining time is the slide duration minus the time since its start. Example: a 90000
         // ms duration with 25500 ms elapsed leaves 64500 ms, which is 64 s and prints " 1:04". A
         // slide with no duration (-1) gives a negative value, which is clamped to 0:00.
         long timeMillis = progressEvent.getSlide().getDuration() 
            - (System.currentTimeMillis() - progressEvent.getStartTime());
         long timeSeconds = timeMillis / 1000;
         if (timeSeconds < 0){
            timeSeconds = 0;
         }
         long timeMinutes = timeSeconds / 60;
         // Keeps only the seconds left after removing whole minutes.
         timeSeconds = timeSeconds - timeMinutes * 60;
         
         // Seconds below 10 get a leading zero, so 4 seconds shows as 04.
         timeView.setText(" " + 
            timeMinutes + ":" + (timeSeconds < 10 ? "0" + timeSeconds : timeSeconds));
      }else{
         
         if (timeView.getVisibility() == View.VISIBLE){
            timeView.setVisibility(View.GONE);
            timerLabel.setVisibility(View.GONE);
         }
         
         if (titleView.getVisibility() == View.GONE){
            titleView.setVisibility(View.VISIBLE);
            pageView.setVisibility(View.VISIBLE);
            descriptionView.setVisibility(View.VISIBLE);
            titleLabel.setVisibility(View.VISIBLE);
            descriptionLabel.setVisibility(View.VISIBLE);
            pageLabel.setVisibility(View.VISIBLE);
         }
      
      }
      
      String slideText;
      final Slide slide = progressEvent.getSlide();
      // The template's xx and yy tokens are replaced below; each of the three texts starts from a
      // fresh copy of it.
      String pageString = activity.getString(R.string.xx_of_yy);
      // Slide defaults name and description to "", so null occurs only when a constructor is given
      // null.
      if (slide.getName() == null){
         titleView.setText("");
      }else{
         // The title's total is the fixed text 6, not totalPages.
         slideText = pageString.replace("xx", slide.getName()).replace("yy", "6");
         titleView.setText(slideText);
      }
      if (slide.getDescription() == null){
         descriptionView.setText("");
      }else{
         slideText = pageString.replace("xx", slide.getDescription()).
            replace("yy", "" + totalPages);
         descriptionView.setText(slideText);
      }

      // Example: event page 3 with pageOffset 10 puts 13 in place of xx; with totalOverride 0 and
      // totalPages 20, yy becomes 20.
      String pageText = pageString.replace("xx", "" + (progressEvent.getPageNumber() + 
         pageOffset));
      pageText = totalOverride == 0 ? 
         pageText.replace("yy", "" + totalPages)
         : pageText.replace("yy", "" + totalOverride);
      // The counter is blanked only when both name and description are null.
      if (slide.getDescription() == null && slide.getName() == null){
         pageView.setText("");
      }else{
         pageView.setText(pageText);
      }
      
   }
   
   public void setTimerViews(boolean timerMode, TextView timerLabel, TextView timeView){
      this.timerMode = timerMode;
      this.timerLabel = timerLabel;
      this.timeView = timeView;
   }
   
}
