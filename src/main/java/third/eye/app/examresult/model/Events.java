/*
 * Holds one exam event row, filled through setters and read by the result adapters; every field is
 * a String and starts as null.
 */
package third.eye.app.examresult.model;

public class Events {

    /**
     * Marks stay as text: the child adapter parses maxmarks and any non-blank obtmarks to Double,
     * and reads eventName's first character, so that name must be non-empty.
     */
    private String eventName, eventId, maxmarks, obtmarks, grades, attendencenew;

    public String getAttendencenew() {
        return attendencenew;
    }

    public void setAttendencenew(String attendencenew) {
        this.attendencenew = attendencenew;
    }

    public String getGrades() {
        return grades;
    }

    public void setGrades(String grades) {
        this.grades = grades;
    }

    public String getObtmarks() {
        return obtmarks;
    }

    public void setObtmarks(String obtmarks) {
        this.obtmarks = obtmarks;
    }

    public String getMaxmarks() {
        return maxmarks;
    }

    public void setMaxmarks(String maxmarks) {
        this.maxmarks = maxmarks;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
}
