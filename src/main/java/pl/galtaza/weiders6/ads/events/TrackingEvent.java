/*
 * Enumerates three kinds of tracking event as plain constants without fields.
 */
package pl.galtaza.weiders6.ads.events;

public enum TrackingEvent {

    EXERCISE_STARTED, EXERCISE_FINISHED, MAIN_MENU_DISPLAYED
}
