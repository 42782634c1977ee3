/*
 * Moves a user's programme on by one day after a finished session, records the date and awards the
 * next trophy in sequence, keeping finished days as flags in PropertiesDB.
 */
package pl.galtaza.weiders6.ads.schedule;

import android.content.Context;

import java.util.Calendar;

import pl.galtaza.weiders6.ads.model.UserProfile;
import pl.galtaza.weiders6.ads.util.PropertiesDB;

public class DayScheduler {
    /**
     * Marks the current day finished, advances it (capped at 42) and stores today's date. It tests
     * at most one trophy per call. Returns true when that trophy's days are all finished, or when
     * all four trophies are already held.
     */
    public boolean advanceAndCheck(UserProfile userProfile, Context context) {
        // The finished-day flags live in PropertiesDB under "User.finishedDay" plus the day
        // number, apart from the profile's own fields.
        PropertiesDB propertiesDB = new PropertiesDB(context);

        int currentDay = userProfile.getCurrentDay();
        // Written before the trophy checks so that today's day counts as finished in them.
        propertiesDB.putBoolean("User.finishedDay" + currentDay, true);

        int newDay = currentDay;
        // Day 42 is the last one: finishing day 42 leaves the current day at 42, while day 41
        // becomes 42.
        if(newDay < 42) {
            ++newDay;
        }
        userProfile.setCurrentDay(newDay);

        Calendar today = Calendar.getInstance();
        // Hours, minutes and seconds are zeroed so the stored session date is today's midnight in
        // local time.
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

        userProfile.setLastSessionDate(today.getTimeInMillis());

        boolean hasRewarded = false;
        // Trophies are tested strictly in order, covering days 1-5, 6-15, 16-30 and 31-42. A later
        // trophy is only tested once the earlier one is held.
        if(!userProfile.isTrophy1()) {
            boolean doRewardGold = true;
            for(int i = 1; i <= 5; ++i) {
                if(!propertiesDB.getBoolean("User.finishedDay" + i)) {
                    doRewardGold = false;
                    break;
                }
            }
            hasRewarded = doRewardGold;
            // Set on every pass, so a trophy not yet earned is written as false and tested again
            // on the next call. For example, finishing day 5 with days 1 to 4 flagged sets trophy
            // 1 and returns true.
            userProfile.setTrophy1(doRewardGold);
        } else if(!userProfile.isTrophy2()) {
            boolean doRewardSilver = true;
            for(int i = 6; i <= 15; ++i) {
                if(!propertiesDB.getBoolean("User.finishedDay" + i)) {
                    doRewardSilver = false;
                    break;
                }
            }
            hasRewarded = doRewardSilver;
            userProfile.setTrophy2(doRewardSilver);
        } else if(!userProfile.isTrophy3()) {
            boolean doRewardBronze = true;
            for(int i = 16; i <= 30; ++i) {
                if(!propertiesDB.getBoolean("User.finishedDay" + i)) {
                    doRewardBronze = false;
                    break;
                }
            }
            hasRewarded = doRewardBronze;
            userProfile.setTrophy3(doRewardBronze);
        } else if(!userProfile.isTrophy4()) {
            boolean doRewardWood = true;
            for(int i = 31; i <= 42; ++i) {
                if(!propertiesDB.getBoolean("User.finishedDay" + i)) {
                    doRewardWood = false;
                    break;
                }
            }
            hasRewarded = doRewardWood;
            userProfile.setTrophy4(doRewardWood);
        } else {
            // Once all four are held, every later call reports a reward.
            hasRewarded = true;
        }

        // Saved on every call, so the advanced day and session date persist even without a reward.
        userProfile.save(propertiesDB);
        return hasRewarded;
    }
}
