package nl.soldetor.pocketpro.fastscroller;

/**
 * Gives the text that the fast scroller bubble shows for an adapter position.
 */
public interface BubbleTextProvider {

    String textForPosition(int position);
}
