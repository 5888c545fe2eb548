/*
 * Shows a training's title and instructions from the Parcelable passed in the arguments, and
 * passes a tap on the start button to the host activity as PositionListener.onDismissed. The host
 * is captured in onAttach and the views in onCreateView. The text is filled in onActivityCreated,
 * once both the arguments and the views exist.
 */
package nl.soldetor.pocketpro.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.f.PositionListener;
import nl.soldetor.pocketpro.model.Training;

/**
 * Simple fragment that shows the training instructions and a Start button.
 * 
 * Touching the Start button calls listener.onDismissed() 
 */
public class TrainingInstructionsFragment extends BaseFragment implements View.OnClickListener
{
	private Training training; 
	private TextView titleView;
	private TextView instructionsView;
	private PositionListener listener;
	
	/**
	 * The only supported argument is the parcelable training object to display
	 * @param training
	 * @return arguments
	 */
	public static Bundle createArguments(Training training)
	{
		Bundle result = new Bundle();
		// The key "training" must match the read in onActivityCreated.
		result.putParcelable("training", training);
		return result;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// Expects arguments built by createArguments.
		training = getArguments().getParcelable("training");
		
		instructionsView.setText(training.getLocaleTrainingExplanation());	
		titleView.setText(training.getLocaleTrainingExplanationTitle());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try
		{
			// The host activity must implement PositionListener. Otherwise the failed cast is
			// rethrown with a message naming the activity and the interface.
			listener = (PositionListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString()
			+ " must implement " + PositionListener.class.getName());
		}
	}
	
	@Override
	public void onClick(View view)
	{
		// Only the start button is handled, and other ids do nothing.
		switch (view.getId())
		{
		case R.id.start_button:
			listener.onDismissed();
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View result = inflater.inflate(R.layout.training_instructions_layout, container, false);
		
		titleView = (TextView) result.findViewById(R.id.training_title);		
		instructionsView = (TextView) result.findViewById(R.id.training_instructions);
		
		// The click is routed to this fragment's onClick.
		result.findViewById(R.id.start_button).setOnClickListener(this);
		 
		return result;
	}

}
