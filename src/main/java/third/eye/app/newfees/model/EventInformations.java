/*
 * Wraps a list of EventDatess that starts empty; the setter swaps in the caller's list, which the
 * getter returns.
 */
package third.eye.app.newfees.model;

import java.util.ArrayList;

public class EventInformations  {
    private  ArrayList<EventDatess> eventsParentList = new ArrayList<>();
    public  ArrayList<EventDatess> getEventsParentList() {
        return eventsParentList;
    }

    public  void setEventsParentList(ArrayList<EventDatess> eventsList) {
        this.eventsParentList = eventsList;
    }


}
