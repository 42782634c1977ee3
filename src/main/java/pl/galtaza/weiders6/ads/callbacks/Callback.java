/*
 * A single action with no arguments, run through invoke.
 */
package pl.galtaza.weiders6.ads.callbacks;

public interface Callback {
   public void invoke();
}
