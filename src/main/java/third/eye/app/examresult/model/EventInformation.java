package third.eye.app.examresult.model;

import java.util.ArrayList;

public class EventInformation {
    /**
     * Starts as an empty list, so the parent adapter shows no rows when nothing was parsed.
     */
    private ArrayList<EventDates> eventsDatesList = new ArrayList<>();

    public ArrayList<EventDates> getEventsDatesList() {
        return eventsDatesList;
    }

    public void setEventsDatesList(ArrayList<EventDates> eventsDatesList) {
        this.eventsDatesList = eventsDatesList;
    }
}
