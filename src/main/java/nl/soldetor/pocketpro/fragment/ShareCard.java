/*
 * Holds the views of one share-card layout, each looked up by id from a given root view.
 * SharePreviewFragment builds two of these: one over its on-screen preview and one over the
 * off-screen layout it captures. It writes every change to both, so both layouts need all of these
 * ids.
 */
package nl.soldetor.pocketpro.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import nl.soldetor.pocketpro.R;

class ShareCard {
    TextView playerNameText;
    TextView courseNameText;
    TextView dateHolesText;
    TextView strokesText;
    TextView stablefordText;
    TextView flightPartnersText;
    TextView puttsPercentageText;
    TextView puttsText;
    TextView puttsLabel;
    /**
     * On the preview card, SharePreviewFragment makes this image clickable to open the photo
     * picker.
     */
    ImageView backgroundImage;
    final SharePreviewFragment parent;

    TextView puttsPercentageLabel;

    public ShareCard(SharePreviewFragment parent, View root) {
        this.parent = parent;
        playerNameText = (TextView) root.findViewById(R.id.player_name);
        courseNameText = (TextView) root.findViewById(R.id.course_name);
        dateHolesText = (TextView) root.findViewById(R.id.date_holes);
        strokesText = (TextView) root.findViewById(R.id.strokes_value);
        stablefordText = (TextView) root.findViewById(R.id.stableford_value);
        flightPartnersText = (TextView) root.findViewById(R.id.flight_partners_names);
        puttsText = (TextView) root.findViewById(R.id.putts_value);
        puttsLabel = (TextView) root.findViewById(R.id.putts_label);
        puttsPercentageLabel = (TextView) root.findViewById(R.id.total_putts_percentage_label);
        puttsPercentageText = (TextView) root.findViewById(R.id.total_putts_percentage_value);
        backgroundImage = (ImageView) root.findViewById(R.id.share_background_image);
    }
}
