/*
 * Value object carrying one slideshow step to the handlers.
 */
package pl.galtaza.weiders6.ads.slideshow;

/**
 * One step of a slideshow, published by SlideshowTask. The handlers read the slide, the slide's
 * start time, the pass number as the page number, and the step's image.
 */
public class ProgressEvent {

   private long startTime;

   private int pageNumber;

   private Slide slide;

   private int imageResource;

   /**
    * Only four arguments are stored, and passNumber is what getPageNumber returns.
    */
   public ProgressEvent(int slideCount, long startTime, int slideNumber, int stepNumber,
      int stepCount, int passNumber, int repeatCount, Slide slide, int imageResource){
      this.startTime = startTime;
      this.pageNumber = passNumber;
      this.slide = slide;
      this.imageResource = imageResource;
   }

   public Slide getSlide(){
      return slide;
   }

   public long getStartTime(){
      return startTime;
   }

   public int getPageNumber(){
      return pageNumber;
   }

   public int getImageResource(){
      return imageResource;
   }

}
