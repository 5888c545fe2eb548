/*
 * Wraps a payload of any type together with the time it was created in milliseconds, so newer and
 * older events can be told apart. isMoreRecent compares these times.
 */
package nl.soldetor.pocketpro.model;

public class Event<T> {
    long createdOn;
    T payload;

    public Event(T payload) {
        this.createdOn = System.currentTimeMillis();
        this.payload = payload;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public T getPayload() {
        return payload;
    }

    public boolean hasPayload() {
        return (payload != null);
    }

    /**
     * Strictly greater: an event created in the same millisecond as eventTime does not count as
     * more recent.
     */
    public boolean isMoreRecent(long eventTime) {
        return this.createdOn > eventTime;
    }

    public boolean isMoreRecent(Event<T> event) {
        // A null event counts as older, so any event is more recent than no event.
        return (event == null) || isMoreRecent(event.createdOn);
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }
}
