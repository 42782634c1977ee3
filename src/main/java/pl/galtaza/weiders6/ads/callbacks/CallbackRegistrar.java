/*
 * Lets an implementer receive a Callback through its one setter.
 */
package pl.galtaza.weiders6.ads.callbacks;

public interface CallbackRegistrar {
   public void setCallback(final Callback cb);
}
