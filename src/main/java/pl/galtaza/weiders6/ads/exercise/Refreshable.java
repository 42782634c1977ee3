/*
 * Declares one refresh callback that implementing classes must provide.
 */
package pl.galtaza.weiders6.ads.exercise;

public interface Refreshable {
    public void refresh();
}
