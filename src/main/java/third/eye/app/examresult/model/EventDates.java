package third.eye.app.examresult.model;

import java.util.ArrayList;

/**
 * One exam of the result list: its name (kept as the date, which is what the adapters show and
 * pass on), its total and obtained marks as strings, and its per-subject rows.
 */
public class EventDates {
    private String date;
    private String total_marks;
    private String total_obt_marks;
    /**
     * Stays null until setEventsArrayList is called.
     */
    private ArrayList<Events> eventsArrayList;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTotal_marks() {
        return total_marks;
    }

    public void setTotal_marks(String total_marks) {
        this.total_marks = total_marks;
    }

    public String getTotal_obt_marks() {
        return total_obt_marks;
    }

    public void setTotal_obt_marks(String total_obt_marks) {
        this.total_obt_marks = total_obt_marks;
    }

    public ArrayList<Events> getEventsArrayList() {
        return eventsArrayList;
    }

    public void setEventsArrayList(ArrayList<Events> eventsArrayList) {
        this.eventsArrayList = eventsArrayList;
    }
}
