/*
 * Builds progress entries of type "ch" (challenge result) or "tr" (training day), holding every
 * value as a string. Both factory methods leave weight and size empty and store the date as a
 * locale date string. The date is taken from a midnight timestamp.
 */
package pl.galtaza.weiders6.ads.model;

import java.text.DateFormat;
import java.util.Calendar;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProgressRecord {
	private Long id;
	private String date;
	private String number;
	private String weight;
	private String size;
	private String type;
	
	public static ProgressRecord createChallenge(int result) {
		ProgressRecord cr = new ProgressRecord();
		cr.setType("ch");
		cr.setNumber(result+"");
		cr.setWeight("");
		cr.setSize("");
		DateFormat sdf = DateFormat.getDateInstance();
		Calendar cal = Calendar.getInstance();
		// Keeps today's year, month and day but zeroes hour, minute and second. Milliseconds are
		// not reset, but the date-only format hides them.
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0);
		cr.setDate(sdf.format(cal.getTimeInMillis()));
		return cr;
	}
	public static ProgressRecord createTraining(int day, long now) {
		ProgressRecord cr = new ProgressRecord();
		cr.setType("tr");
		cr.setNumber(day+"");
		cr.setWeight("");
		cr.setSize("");
		DateFormat sdf = DateFormat.getDateInstance();
		// A timestamp of 0 means no date was given, so today's midnight is used instead.
		if(now==0) {
			Calendar cal = Calendar.getInstance();
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0);
			now = cal.getTimeInMillis();
		}
		
		cr.setDate(sdf.format(now));
		return cr;
	}
}
