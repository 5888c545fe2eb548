/*
 * Groups three text views: a label, a value and a detail.
 */
package nl.soldetor.pocketpro.adapter;

import android.widget.TextView;

class TripleTextHolder {
	TextView labelView;
	TextView valueView;
	TextView detailView;
}
