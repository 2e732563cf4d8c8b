package third.eye.app.academic;

/**
 * Academic day tab 3; the same screen as Academic_Day1 for another date.
 */
public class Academic_Day3 extends Academic_Day1 {

    public Academic_Day3() {
    }

    public Academic_Day3(String year, String month, String date) {
        super(year, month, date);
    }
}
