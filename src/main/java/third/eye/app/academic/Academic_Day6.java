package third.eye.app.academic;

/**
 * Academic day tab 6; the same screen as Academic_Day1 for another date.
 */
public class Academic_Day6 extends Academic_Day1 {

    public Academic_Day6() {
    }

    public Academic_Day6(String year, String month, String date) {
        super(year, month, date);
    }
}
