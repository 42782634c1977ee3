/*
 * Receives each ProgressEvent published while a slide plays.
 */
package pl.galtaza.weiders6.ads.slideshow;

public abstract class ProgressHandler {

   public abstract void onProgress(ProgressEvent progressEvent);
   
}
