package nl.soldetor.pocketpro.f;

/**
 * A page or list that refreshes its content on request.
 */
public interface Reloadable {

    void reload();
}
