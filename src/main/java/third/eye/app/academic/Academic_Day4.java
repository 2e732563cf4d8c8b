package third.eye.app.academic;

/**
 * Academic day tab 4; the same screen as Academic_Day1 for another date.
 */
public class Academic_Day4 extends Academic_Day1 {

    public Academic_Day4() {
    }

    public Academic_Day4(String year, String month, String date) {
        super(year, month, date);
    }
}
