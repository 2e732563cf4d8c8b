package third.eye.app.academic;

/**
 * Academic day tab 5; the same screen as Academic_Day1 for another date.
 */
public class Academic_Day5 extends Academic_Day1 {

    public Academic_Day5() {
    }

    public Academic_Day5(String year, String month, String date) {
        super(year, month, date);
    }
}
