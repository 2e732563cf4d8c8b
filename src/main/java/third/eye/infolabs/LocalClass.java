/*
 * Static helpers that turn numeric month strings into three-letter English abbreviations, and
 * first letters into badge backgrounds and text colours. Each writes its result straight into the
 * caller's TextView, returns nothing and keeps no state. Every match is exact and case-sensitive,
 * and input that matches no case leaves the view as it was. The month helpers differ in the form
 * they accept: DateofValue wants zero-padded months such as "03", while the other three want
 * unpadded ones such as "3". The two letter helpers use the same drawable per letter, and
 * textdrawablecolor also colours a second view.
 */
package third.eye.infolabs;

import android.graphics.Color;
import android.widget.TextView;

public class LocalClass {

	/**
	 * Walks an if/else chain over "1" to "12", so "3" gives "Mar". A padded "03", "0" or "13"
	 * matches nothing and the view keeps its old text. month must not be null, since equals is
	 * called on it.
	 */
	public static void MonthofValue(String month, TextView monthView) {
		
		
		if(month.equals("1")){
			
			monthView.setText("Jan");
		}
		
        else if(month.equals("2")){
			
			monthView.setText("Feb");
			
		}
		else if(month.equals("3")){
			
			monthView.setText("Mar");
		}
		
		else if(month.equals("4")){
			
			monthView.setText("Apr");
			
		}
		else if(month.equals("5")){
			
			monthView.setText("May");
		}
		else if(month.equals("6")){
			
			monthView.setText("Jun");
		}
		
		else if(month.equals("7")){
			
			monthView.setText("Jul");
			
		}
		else if(month.equals("8")){
			
			monthView.setText("Aug");
		}
		
		else if(month.equals("9")){
			
			monthView.setText("Sep");
			
		}
		else if(month.equals("10")){
			
			monthView.setText("Oct");
		}
		
		else if(month.equals("11")){
			
			monthView.setText("Nov");
			
		}
		else if(month.equals("12")){
			
			monthView.setText("Dec");
		}
	}
	
	/**
	 * Same mapping as MonthofValue but for two-digit months: "03" gives "Mar", while "3" matches
	 * no case and changes nothing. A switch on a null String throws NullPointerException, so month
	 * must be non-null.
	 */
	public static void DateofValue(String month, TextView monthView) {
		
		
		switch (month){
		
		case "01":
			monthView.setText("Jan");
			break;
		case "02":
			monthView.setText("Feb");
			break;
		case "03":
			monthView.setText("Mar");
			break;
			
		case "04":
			monthView.setText("Apr");
			break;
			
		case "05":
			monthView.setText("May");
			break;
			
		case "06":
			monthView.setText("Jun");
			break;
			
		case "07":
			monthView.setText("Jul");
			break;
		case "08":
			monthView.setText("Aug");
			break;
		case "09":
			monthView.setText("Sep");
			break;
			
		case "10":
			monthView.setText("Oct");
			break;
			
		case "11":
			monthView.setText("Nov");
			break;
			
		case "12":
			monthView.setText("Dec");
			break;
		}
	}
	
	
	/**
	 * Writes the month abbreviation, the day and the year as "Mon d, year": monthh "3" with date
	 * "7" gives "Mar 7, " followed by year. date and year are inserted as given, with no padding
	 * or check. An unmatched or zero-padded monthh leaves the view untouched, and a null monthh
	 * throws.
	 */
	public static void DateofFeed(String monthh, TextView notificationDates, String date, String year) {
        switch(monthh){
		
		case "1":
			notificationDates.setText("Jan" + " " + date + ", " + year);
			break;
		case "2":
			notificationDates.setText("Feb" + " " + date + ", " + year);
			break;
		case "3":
			notificationDates.setText("Mar" + " " + date + ", " + year);
			break;
		case "4":
			notificationDates.setText("Apr" + " " + date + ", " + year);
			break;
		case "5":
			notificationDates.setText("May" + " " + date + ", " + year);
			break;
		case "6":
			notificationDates.setText("Jun" + " " + date + ", " + year);
			break;
			
		case "7":
			notificationDates.setText("Jul" + " "+ date + ", " + year);
			break;
		case "8":
			notificationDates.setText("Aug" + " " + date + ", " + year);
			break;		
		case "9":
			notificationDates.setText("Sep" + " " + date + ", " + year);
			break;
		case "10":
			notificationDates.setText("Oct" + " " + date + ", " + year);
			break;
		case "11":
			notificationDates.setText("Nov" + " " + date + ", " + year);
			break;
		case "12":
			notificationDates.setText("Dec" + " " + date + ", " + year);
			break;
		}
	}
	
	/**
	 * Puts the day before the month abbreviation and then adds a fixed suffix: monthh "7" with
	 * date "15" gives "15 Jul is birthday". Only the unpadded months "1" to "12" match, and a null
	 * monthh throws.
	 */
	public static void DateofValues(String monthh, TextView notificationDates, String date) {
		
		
		switch(monthh){
		
		case "1":
			notificationDates.setText(date+ " " + "Jan is birthday");
			break;
		case "2":
			notificationDates.setText(date+ " " + "Feb is birthday");
			break;
		case "3":
			notificationDates.setText(date+ " " + "Mar is birthday");
			break;
		case "4":
			notificationDates.setText(date+ " " + "Apr is birthday");
			break;
		case "5":
			notificationDates.setText(date+ " " + "May is birthday");
			break;
		case "6":
			notificationDates.setText(date+ " " + "Jun is birthday");
			break;
		
		case "7":
			notificationDates.setText(date+ " " + "Jul is birthday");
			break;
		case "8":
			notificationDates.setText(date+ " " + "Aug is birthday");
			break;
		
		case "9":
			notificationDates.setText(date+ " " + "Sep is birthday");
			break;
		
		case "10":
			notificationDates.setText(date+ " " + "Oct is birthday");
			break;
		case "11":
			notificationDates.setText(date+ " " + "Nov is birthday");
			break;
		
		case "12":
			notificationDates.setText(date+ " " + "Dec is birthday");
			break;
		}
		
		
	}
	
	
	/**
	 * Sets the background drawable named for the given upper-case letter, so "C" gives
	 * R.drawable.roundc. The switch has cases for A to Z except W. "W", any lower-case letter, an
	 * empty string or a longer string leaves the background as it was, and a null argument throws.
	 */
	public static void textdrawable(String first_letter_concat, TextView srno) {
		
		switch(first_letter_concat){
		case "A":
			srno.setBackgroundResource(R.drawable.rounda);
			break;
			
		case "B":
			srno.setBackgroundResource(R.drawable.roundb);
			break;
		case "C":
			srno.setBackgroundResource(R.drawable.roundc);
			break;
		case "D":
			srno.setBackgroundResource(R.drawable.roundd);
			break;
		case "E":
			srno.setBackgroundResource(R.drawable.rounde);
			break;
		case "F":
			srno.setBackgroundResource(R.drawable.roundf);
			break;
		case "G":
			srno.setBackgroundResource(R.drawable.roundg);
			break;
		case "H":
			srno.setBackgroundResource(R.drawable.roundh);
			break;
		case "I":
			srno.setBackgroundResource(R.drawable.roundi);
			break;
		case "J":
			srno.setBackgroundResource(R.drawable.roundj);
			break;
		case "K":
			srno.setBackgroundResource(R.drawable.roundk);
			break;
		case "L":
			srno.setBackgroundResource(R.drawable.roundl);
			break;
		case "M":
			srno.setBackgroundResource(R.drawable.roundm);
			break;
		case "N":
			srno.setBackgroundResource(R.drawable.roundn);
			break;
		case "O":
			srno.setBackgroundResource(R.drawable.roundo);
			break;
		case "P":
			srno.setBackgroundResource(R.drawable.roundp);
			break;
		case "Q":
			srno.setBackgroundResource(R.drawable.roundq);
			break;
		case "R":
			srno.setBackgroundResource(R.drawable.roundr);
			break;
		case "S": 
			srno.setBackgroundResource(R.drawable.rounds);
			break;
		case "T":
			srno.setBackgroundResource(R.drawable.roundt);
			break;
		case "U":
			srno.setBackgroundResource(R.drawable.roundu);
			break;
		case "V":
			srno.setBackgroundResource(R.drawable.roundv);
			break;
			
		case "X":
			srno.setBackgroundResource(R.drawable.roundx);
			break;
			
		case "Y":
			srno.setBackgroundResource(R.drawable.roundy);
			break;
			
		case "Z":
			srno.setBackgroundResource(R.drawable.roundz);
			break;
		
		
		}
		
		
	}
		/**
		 * Sets srno's background exactly as textdrawable does and also sets the second view's text
		 * colour from a fixed hex code for each letter. Both views therefore change together, or
		 * neither changes for a letter with no case. Color.parseColor reads a six-digit "#RRGGBB"
		 * code as fully opaque.
		 */
		public static void textdrawablecolor(String first_letter_concat, TextView srno, TextView text) {
			
			switch(first_letter_concat){
			case "A":
				srno.setBackgroundResource(R.drawable.rounda);
				text.setTextColor(Color.parseColor("#F44336"));
				break;
				
			case "B":
				srno.setBackgroundResource(R.drawable.roundb);
				text.setTextColor(Color.parseColor("#E91E63"));
				break;
			case "C":
				srno.setBackgroundResource(R.drawable.roundc);
				text.setTextColor(Color.parseColor("#2c3e50"));
				break;
			case "D":
				srno.setBackgroundResource(R.drawable.roundd);
				text.setTextColor(Color.parseColor("#673AB7"));
				break;
			case "E":
				srno.setBackgroundResource(R.drawable.rounde);
				text.setTextColor(Color.parseColor("#3498db"));
				break;
			case "F":
				srno.setBackgroundResource(R.drawable.roundf);
				text.setTextColor(Color.parseColor("#CDDC39"));
				break;
			case "G":
				srno.setBackgroundResource(R.drawable.roundg);
				text.setTextColor(Color.parseColor("#8e44ad"));
				break;
			case "H":
				srno.setBackgroundResource(R.drawable.roundh);
				text.setTextColor(Color.parseColor("#8BC34A"));
				break;
			case "I":
				srno.setBackgroundResource(R.drawable.roundi);
				text.setTextColor(Color.parseColor("#FFC107"));
				break;
			case "J":
				srno.setBackgroundResource(R.drawable.roundj);
				text.setTextColor(Color.parseColor("#FF9800"));
				break;
			case "K":
				srno.setBackgroundResource(R.drawable.roundk);
				text.setTextColor(Color.parseColor("#FF5722"));
				break;
			case "L":
				srno.setBackgroundResource(R.drawable.roundl);
				text.setTextColor(Color.parseColor("#795548"));
				break;
			// M reuses the colour given to L, so these two letters differ only in their drawables.
			case "M":
				srno.setBackgroundResource(R.drawable.roundm);
				text.setTextColor(Color.parseColor("#795548"));
				break;
			case "N":
				srno.setBackgroundResource(R.drawable.roundn);
				text.setTextColor(Color.parseColor("#607D8B"));
				break;
			case "O":
				srno.setBackgroundResource(R.drawable.roundo);
				text.setTextColor(Color.parseColor("#009688"));
				break;
			case "P":
				srno.setBackgroundResource(R.drawable.roundp);
				text.setTextColor(Color.parseColor("#4CAF50"));
				break;
			case "Q":
				srno.setBackgroundResource(R.drawable.roundq);
				text.setTextColor(Color.parseColor("#00BCD4"));
				break;
			case "R":
				srno.setBackgroundResource(R.drawable.roundr);
				text.setTextColor(Color.parseColor("#03A9F4"));
				break;
			case "S": 
				srno.setBackgroundResource(R.drawable.rounds);
				text.setTextColor(Color.parseColor("#e74c3c"));
				break;
			case "T":
				srno.setBackgroundResource(R.drawable.roundt);
				text.setTextColor(Color.parseColor("#9EADD8"));
				break;
			case "U":
				srno.setBackgroundResource(R.drawable.roundu);
				text.setTextColor(Color.parseColor("#EECEA4"));
				break;
			case "V":
				srno.setBackgroundResource(R.drawable.roundv);
				text.setTextColor(Color.parseColor("#9FE0E3"));
				break;
				
			// There is no case for W here either, so "W" leaves both views unchanged.
			case "X":
				srno.setBackgroundResource(R.drawable.roundx);
				text.setTextColor(Color.parseColor("#F1AAA6"));
				break;
				
			case "Y":
				srno.setBackgroundResource(R.drawable.roundy);
				text.setTextColor(Color.parseColor("#FADC62"));
				break;
				
			// Z reuses the colour given to Y.
			case "Z":
				srno.setBackgroundResource(R.drawable.roundz);
				text.setTextColor(Color.parseColor("#FADC62"));
				break;
			
			}
			
		
	}
}
