package nl.soldetor.pocketpro.f;

/**
 * Moves a pager: to a given page, or past the current one when that page is dismissed.
 */
public interface PositionListener {

    void onPositionChanged(int newPosition);

    void onDismissed();
}
