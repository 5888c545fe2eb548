package nl.soldetor.pocketpro.activity;

import android.os.Bundle;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.fragment.FlightOverviewFragment;
import nl.soldetor.pocketpro.model.Flight;

/**
 * Shows the results of a round in FlightOverviewFragment, whose next button swaps in
 * SharePreviewFragment. The launch extras are handed to the overview unchanged.
 */
public class ShareResultActivity extends BaseActivity {

    /**
     * The flight goes under "extra_flight", where both fragments read it.
     */
    public static Bundle createArguments(Flight flight) {
        return FlightOverviewFragment.createArguments(flight);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar_fragment_layout);
        getToolbar().setNavigationIcon(R.drawable.button_back);

        if (savedInstanceState == null) {
            FlightOverviewFragment fragment = new FlightOverviewFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
