/*
 * Plays an array of Slide objects on a background thread, showing each step's image in an
 * ImageView and optionally playing its sound. doInBackground hands the slides to playSlides.
 * playSlides publishes a ProgressEvent at each step start, then spins until the step's unpaused
 * time runs out. Each event reaches showProgress on the UI thread, which decodes the image and
 * forwards the event to the slide's ProgressHandler. Pause and cancel are volatile flags that
 * other threads set and the loop polls. onPostExecute notifies the CompletionListener only when
 * every slide has played.
 */
package pl.galtaza.weiders6.ads.slideshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;

import pl.galtaza.weiders6.ads.util.BitmapSampler;

public class SlideshowTask extends AsyncTask<Object, ProgressEvent, Void> {

   /**
    * Polled before each slide, before each step and on every wait iteration, so a cancel takes
    * effect within one spin of the loop.
    */
   private volatile boolean cancelled = false;
    
   private volatile boolean paused = false;
   
   private boolean finished = false;
   
   private ImageView imageView;
   
   private Context context;
   
   private SoundPool soundPool;
   
   /**
    * Maps a step's sound key to the id that the SoundPool play call takes.
    */
   private HashMap<Integer, Integer> soundIds;
   
   private CompletionListener completionListener;
   
   public interface CompletionListener{
      public void onFinished();
   }
   
   public SlideshowTask(ImageView imageView, Context context, SoundPool soundPool,
      HashMap<Integer, Integer> soundIds){
      this.imageView = imageView;
      this.context = context;
      this.soundPool = soundPool;
      this.soundIds = soundIds;
   }
   
   /**
    * Waits while paused, unless cancelled, before starting. finished becomes true only after every
    * slide plays, so a cancel leaves it false.
    */
   protected Void playSlides(Slide... slides){
      
      while (paused && !cancelled){
         try {
            Thread.sleep(300);
         } catch (InterruptedException ie) {
            ie.printStackTrace();
         }
      }
      finished = false;
      
      long slideStartTime;
      long playedTime;
      long prevTime;
      long currentTime;
      
      int slideNumber = 1;
      int stepNumber;
      int passNumber;
      boolean advanceToNextStep;
      boolean advanceToNextSlide;
      
      for (Slide slide : slides){
        
         System.gc();
         
         List<Step> steps = slide.getSteps(); 
         
         if (cancelled){
            return null;
         }
         
         advanceToNextSlide = true;
         slideStartTime = System.currentTimeMillis();
         
         // A value of -1 means the count puts no limit on passes.
         int remainingPasses = slide.getRepeatCount();
         
         // Example: repeat count 3 with no duration gives passes 1 to 3 as remainingPasses goes 3,
         // 2, 1, 0.
         for (passNumber = 1; advanceToNextSlide && (remainingPasses > 0
            || remainingPasses == -1); ++passNumber){
            
            stepNumber = 1;
            for (Step step : steps){
               
               if (cancelled){
                  return null;
               }
               
               // A sound key of -1 means the step plays no sound.
               if (step.getSoundKey() != -1){
                  
                  // Full volume on both channels, priority 2, no looping, normal playback rate.
                  soundPool.play(soundIds.get(step.getSoundKey()), 1, 1, 2, 0, 1);
                  
               }
               
               // The event is queued for the UI thread. Timing starts right away, without waiting
               // for the image to be decoded.
               publishProgress(new ProgressEvent(slides.length, slideStartTime, slideNumber, 
                  stepNumber, steps.size(), passNumber, slide.getRepeatCount(), 
                  slide, step.getImageResource()));
               
               long stepStart = System.currentTimeMillis();
               prevTime = stepStart;
               currentTime = stepStart;
               playedTime = 0;
               
               // playedTime counts only unpaused time. The step ends once that time exceeds the
               // step duration, so even a 0 ms step waits at least 1 ms.
               advanceToNextStep = playedTime > step.getDuration();
               
               while (!advanceToNextStep){
                  
                  if (cancelled){
                     return null;
                  }
                  
                  if (paused){
                     // While paused, the slide start moves forward by each elapsed gap. After a
                     // 5000 ms pause it is 5000 ms later, so the duration check and any countdown
                     // ignore the pause.
                     slideStartTime = currentTime - prevTime + slideStartTime;
                  }else{
                     playedTime += (currentTime - prevTime);
                  }
               
                  advanceToNextStep = playedTime > step.getDuration();
                  prevTime = currentTime;
                  // The wait is a busy loop with no sleep, so it keeps polling pause and cancel
                  // continuously.
                  currentTime = System.currentTimeMillis();
               }
               
               stepNumber++;
            }
            
            if (slide.isOnePass()){
               advanceToNextSlide = false;
            }else{
               if (slide.getDuration() != -1){
                  // The duration is checked only at the end of a pass, so a slide can run past it.
                  // Example: with 30000 ms and 20000 ms passes, elapsed 20000 continues and
                  // elapsed 40000 stops.
                  if (System.currentTimeMillis() - slideStartTime >= slide.getDuration()){
                     advanceToNextSlide = false;
                  }
               }else{
                  remainingPasses--;
               }
            }
            
         }
         
         slideNumber++;
      }
      
      finished = true;
      return null;
   }
   
   /**
    * Runs on the UI thread. A flag cancel still reaches here, but finished is false, so the
    * listener is not called.
    */
   protected void finishSlides(Void result){
      if (completionListener != null && finished){
         completionListener.onFinished();     
      }
      super.onPostExecute(result);
   }
   
   public void setCompletionListener(CompletionListener completionListener){
      this.completionListener = completionListener;
   }
   
   public void setPaused(boolean paused){
      
      this.paused = paused;
      // Blocks the calling thread for 200 ms before pausing every active SoundPool stream.
      if (isPaused()){
         // Busy-wait 200 ms before pausing the sound pool.
         long start = System.currentTimeMillis();
         while(System.currentTimeMillis() < start + 200){
            
         }
         soundPool.autoPause();
      }else{
         // Resumes the streams that autoPause paused.
         soundPool.autoResume();
      }
   }
   
   protected void showProgress(ProgressEvent... progress){
      super.onProgressUpdate(progress);
      // publishProgress sends one event per call, so only the first element is used.
      ProgressEvent event = progress[0];
      // Passes 600 and 600 as BitmapSampler's size arguments for the step's image resource.
      Bitmap bitmap = BitmapSampler.decodeSampledBitmap(context.getResources(), 
         event.getImageResource(), 600, 600);
      imageView.setImageBitmap(bitmap);
      
      final ProgressHandler progressHandler = event.getSlide().getProgressHandler();
      if (progressHandler != null){
         progressHandler.onProgress(event);
      }
   }
   
   public boolean isFinished(){
      return finished;
   }

   public void setCancelled(boolean cancelled) {
      this.cancelled = cancelled;
   }
   
   public boolean isPaused(){
      return paused;
   }
   
   @Override
   protected Void doInBackground(Object... slides){
      // The varargs array must really be a Slide[], for example execute(slideArray). Passing
      // slides as separate arguments builds an Object[], and this cast then throws
      // ClassCastException.
      return playSlides((Slide[])slides);
   }
   
   @Override
   protected void onPostExecute(Void result){
      finishSlides(result);
   }
   
   @Override
   protected void onProgressUpdate(ProgressEvent... progress){
      showProgress(progress);
   }
   
}
