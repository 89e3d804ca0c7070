/*
 * Runs a short rating prompt made of three panels. onCreateView binds the panels and buttons, and
 * onViewCreated wires the buttons and shows the first panel. Yes on the enjoy panel leads to the
 * ratings panel, and No leads to the feedback panel. Either answer on those two panels hides that
 * panel and sets the rate prompt state to 1; each Yes first opens a store page.
 */
package dorrovik.deafnote.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import dorrovik.deafnote.R;
import dorrovik.deafnote.helpers.AppPreferences;
import dorrovik.deafnote.utils.AppLog;
import dorrovik.deafnote.utils.Links;

public class RateAppFragment extends Fragment
{
	private final String tag = "RateAppFragment";
	private Button enjoyYesButton;
	private Button enjoyNoButton;
	private Button feedbackYesButton;
	private Button feedbackNoButton;
	private Button ratingYesButton;
	private Button ratingNoButton;
	private LinearLayout enjoyLayout;
	private LinearLayout ratingsLayout;
	private LinearLayout feedbackLayout;

	public RateAppFragment() {}

	/**
	 * Tries the market link first and falls back to the web link when no activity can handle it.
	 */
	private void openStoreLink()
	{
		try
		{
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Links.MARKET_LINK));
			startActivity(marketIntent);
		}
		catch (android.content.ActivityNotFoundException anfe)
		{
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Links.WEB_LINK));
			startActivity(browserIntent);
		}
	}

	private void setupButtons()
	{
		enjoyYesButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Moves from the enjoy question to the ratings question.
				enjoyLayout.setVisibility(View.GONE);
				ratingsLayout.setVisibility(View.VISIBLE);

			}
		});
		enjoyNoButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Moves from the enjoy question to the feedback question.
				enjoyLayout.setVisibility(View.GONE);
				feedbackLayout.setVisibility(View.VISIBLE);
			}
		});
		feedbackYesButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openStoreLink();
				feedbackLayout.setVisibility(View.GONE);
				// Marks the prompt as answered after the store link is opened.
				AppPreferences.setRatePromptState(RateAppFragment.this.getActivity(), 1);
			}
		});
		feedbackNoButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				feedbackLayout.setVisibility(View.GONE);
				// Records the same state as a Yes answer, so declining also ends the prompt.
				AppPreferences.setRatePromptState(RateAppFragment.this.getActivity(), 1);
			}
		});

		ratingYesButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the store's web page rather than the market link used by the feedback
				// path.
				openPlayStore();
				ratingsLayout.setVisibility(View.GONE);
				AppPreferences.setRatePromptState(RateAppFragment.this.getActivity(), 1);
			}
		});

		ratingNoButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ratingsLayout.setVisibility(View.GONE);
				// Declining to rate also records state 1.
				AppPreferences.setRatePromptState(RateAppFragment.this.getActivity(), 1);
			}
		});

	}

	/**
	 * Opens the store details page for a fixed package name; if no activity can open it, the error
	 * is only logged.
	 */
	private void openPlayStore()
	{
		String packageName = "com.example.deafnote";
		Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			AppLog.error(tag, e.toString());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_rate_app, container, false);

		enjoyLayout = (LinearLayout) view.findViewById(R.id.enjoy);
		feedbackLayout = (LinearLayout) view.findViewById(R.id.feedback);
		ratingsLayout = (LinearLayout) view.findViewById(R.id.ratings);

		enjoyYesButton = (Button) view.findViewById(R.id.enjoy_yes);
		enjoyNoButton = (Button) view.findViewById(R.id.enjoy_no);
		feedbackYesButton = (Button) view.findViewById(R.id.feedback_yes);
		feedbackNoButton = (Button) view.findViewById(R.id.feedback_no);
		ratingYesButton = (Button) view.findViewById(R.id.rating_yes);
		ratingNoButton = (Button) view.findViewById(R.id.rating_no);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		// The buttons and panels bound in onCreateView must exist before the listeners are
		// attached here.
		setupButtons();
		enjoyLayout.setVisibility(View.VISIBLE);
	}
}
