/*
 * Holds a user's settings, current training day, trophies and last-session time, and copies them
 * to and from a PropertiesDB under keys prefixed "User.". load and save must use the same key for
 * each field, or a saved value will not come back. A field added to one method has to be added to
 * the other. getPhase and getRepGoal derive workout parameters from the current day only.
 */
package pl.galtaza.weiders6.ads.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import pl.galtaza.weiders6.ads.util.PropertiesDB;

@Getter
@Setter
public class UserProfile implements Serializable {
	private String name;
	private String facebookId;
	private int currentDay;
	private int exerciseTime;
	private int remindHour;
	private int remindMin;
	private boolean remindMe;
	private boolean harderMode;
	private boolean trophy1;
	private boolean trophy2;
	private boolean trophy3;
	private boolean trophy4;
	private long lastSessionDate;
	private String gender;
	
	public static UserProfile load(PropertiesDB pd) {
		UserProfile up = new UserProfile();
		up.setName(pd.getString("User.name"));
		up.setFacebookId(pd.getString("User.facebookId"));
		
		// Missing numeric keys fall back to defaults: day 1, exercise time 3, a reminder at 8:00,
		// and a last-session date of 0. Booleans and strings take whatever PropertiesDB returns
		// for an absent key.
		up.setCurrentDay(pd.getIntOrDefault("User.currentDay",1));
		up.setExerciseTime(pd.getIntOrDefault("User.exerciseTime",3));
		up.setRemindHour(pd.getIntOrDefault("User.remindHour",8));
		up.setRemindMin(pd.getIntOrDefault("User.remindMin",0));
		up.setRemindMe(pd.getBoolean("User.remindMe"));
		up.setHarderMode(pd.getBoolean("User.harderMode"));
		up.setLastSessionDate(pd.getLongOrDefault("User.lastSessionDate",0L));
		up.setTrophy1(pd.getBoolean("User.trophy1"));
		up.setTrophy2(pd.getBoolean("User.trophy2"));
		up.setTrophy3(pd.getBoolean("User.trophy3"));
		up.setTrophy4(pd.getBoolean("User.trophy4"));
		
		up.setGender(pd.getString("User.gender"));
	
		return up;
	}
	
	public void save(PropertiesDB sp) {
		sp.putString("User.name", getName());
		sp.putString("User.facebookId", getFacebookId());
		sp.putInt("User.currentDay", getCurrentDay());
		sp.putInt("User.exerciseTime",getExerciseTime());
		sp.putInt("User.remindHour", getRemindHour());
		sp.putInt("User.remindMin", getRemindMin());
		sp.putBoolean("User.remindMe", isRemindMe());
		sp.putBoolean("User.harderMode", isHarderMode());
		sp.putLong("User.lastSessionDate", getLastSessionDate());
		sp.putBoolean("User.trophy1", isTrophy1());
		sp.putBoolean("User.trophy2", isTrophy2());
		sp.putBoolean("User.trophy3", isTrophy3());
		sp.putBoolean("User.trophy4", isTrophy4());
		sp.putString("User.gender", getGender());
	}

	/**
	 * Day 1 gives phase 1. Any other day below 4, including 0 or negatives, gives phase 2. Day 4
	 * onward gives phase 3.
	 */
	public int getPhase() {
		return
				getCurrentDay()==1?1:
					getCurrentDay()<4?2:3;
	}
	
	public int getRepGoal() {

		// The goal starts at 6 below day 7 and rises by 2 every four days, capped at 24 from day
		// 39. For example, day 12 fails the test against 11 but passes the one against 15, so the
		// goal is 10.
		return 	getCurrentDay()<7?6:
				getCurrentDay()<11?8:
					getCurrentDay()<15?10:
						getCurrentDay()<19?12:
							getCurrentDay()<23?14:
								getCurrentDay()<27?16:
									getCurrentDay()<31?18:
										getCurrentDay()<35?20:
											getCurrentDay()<39?22:24;
		
	}
}
