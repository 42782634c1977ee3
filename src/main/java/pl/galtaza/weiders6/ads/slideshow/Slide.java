/*
 * Holds one slideshow slide: its name, description, ordered steps, optional ProgressHandler and
 * play length. By default the steps play once. setRepeatCount or setDuration turns onePass off,
 * and SlideshowTask then repeats the steps for a count of passes or until the duration has passed.
 */
package pl.galtaza.weiders6.ads.slideshow;

import java.util.ArrayList;
import java.util.List;

public class Slide {

   private String name = "";
   
   private String description = "";
   
   private boolean onePass = true;
   
   private int repeatCount = -1;
   
   private long durationMillis = -1;
   
   private List<Step> steps = new ArrayList<Step>();
   
   private ProgressHandler progressHandler = null;
   
   public Slide(){
      
   }
   
   public Slide(String name, String description){
      this.name = name;
      this.description = description;
   }

   public int getRepeatCount() {
      return repeatCount;
   }

   /**
    * With no duration set, a count of 3 gives three passes. A count of 0 skips the steps entirely,
    * because the pass loop needs a positive count or -1.
    */
   public void setRepeatCount(int repeatCount) {
      this.repeatCount = repeatCount;
      onePass = false;
   }
   
   public void setDuration(long duration){
      onePass = false;
      // Takes seconds and stores milliseconds, so 45 becomes 45000. When set, this decides when
      // passes end, and the repeat count is not decremented.
      durationMillis = duration * 1000;
   }
   
   public void setProgressHandler(ProgressHandler progressHandler){
      this.progressHandler = progressHandler;
   }
   
   public void addStep(Step step){
      steps.add(step);
   }
   
   public List<Step> getSteps(){
      return steps;
   }
   
   public long getDuration(){
      return durationMillis;
   }
   
   public boolean isOnePass(){
      return onePass;
   }
   
   public String getName(){
      return name;
   }
   
   public String getDescription(){
      return description;
   }
   
   public ProgressHandler getProgressHandler(){
      return progressHandler;
   }
   
}
