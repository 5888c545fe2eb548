/*
 * Event whose payload is a User, timestamped when it is constructed.
 */
package nl.soldetor.pocketpro.model;

public class EventNewUser extends Event<User> {

    public EventNewUser(User payload) {
        super(payload);
    }
}
