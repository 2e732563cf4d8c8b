package third.eye.app.academic;

/**
 * Academic day tab 2; the same screen as Academic_Day1 for another date.
 */
public class Academic_Day2 extends Academic_Day1 {

    public Academic_Day2() {
    }

    public Academic_Day2(String year, String month, String date) {
        super(year, month, date);
    }
}
