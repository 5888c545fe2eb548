package nl.soldetor.pocketpro.listener;

import nl.soldetor.pocketpro.f.ActionListener;

/**
 * Shows the card totals when the scorecard is complete and hides them otherwise.
 */
public interface ScorecardTotalsListener extends ActionListener {
}
