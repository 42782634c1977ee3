package pl.galtaza.weiders6.ads.slideshow;

/**
 * A step shows one page for durationMillis and can start a sound.
 */
public class Step {

   private int pageIndex;
   
   private long durationMillis;
   
   /**
    * This is a key into SlideshowTask's soundIds map, and -1 means no sound.
    */
   public int soundKey = -1;
   
   public Step(int pageIndex, long durationMillis, int soundKey){
      
      this.pageIndex = pageIndex;
      this.durationMillis = durationMillis;
      this.soundKey = soundKey;
      
   }
   
   public int getPageIndex(){
      return pageIndex;
   }
   
   public long getDuration(){
      return durationMillis;
   }
   
   public int getSoundKey(){
      return soundKey;
   }
   
}
