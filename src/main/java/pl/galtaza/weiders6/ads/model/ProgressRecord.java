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
	private String label;
	private String detail;
	private String type;
	
	public static ProgressRecord createChapter(int cd) {
		ProgressRecord cr = new ProgressRecord();
		cr.setType("ch");
		cr.setNumber(cd+"");
		cr.setLabel("");
		cr.setDetail("");
		DateFormat sdf = DateFormat.getDateInstance();
		Calendar cal = Calendar.getInstance();
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0);
		cr.setDate(sdf.format(cal.getTimeInMillis()).toString());
		return cr;
	}
	public static ProgressRecord createTraining(int exs, long now) {
		ProgressRecord cr = new ProgressRecord();
		cr.setType("tr");
		cr.setNumber(exs+"");
		cr.setLabel("");
		cr.setDetail("");
		DateFormat sdf = DateFormat.getDateInstance();
		if(now==0) {
			Calendar cal = Calendar.getInstance();
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0);
			now = cal.getTimeInMillis();
		}
		
		cr.setDate(sdf.format(now).toString());
		return cr;
	}
}
