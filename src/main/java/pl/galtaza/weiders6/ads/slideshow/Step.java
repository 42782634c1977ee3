package pl.galtaza.weiders6.ads.slideshow;

/**
 * A step shows one image for durationMillis and can start a sound.
 */
public class Step {

   private int imageResource;
   
   private long durationMillis;
   
   /**
    * This is a key into SlideshowTask's soundIds map, and -1 means no sound.
    */
   public int soundKey = -1;
   
   public Step(int imageResource, long durationMillis, int soundKey){
      
      this.imageResource = imageResource;
      this.durationMillis = durationMillis;
      this.soundKey = soundKey;
      
   }
   
   public int getImageResource(){
      return imageResource;
   }
   
   public long getDuration(){
      return durationMillis;
   }
   
   public int getSoundKey(){
      return soundKey;
   }
   
}
