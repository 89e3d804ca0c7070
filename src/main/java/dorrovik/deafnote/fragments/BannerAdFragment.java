/*
 * Inflates the banner layout for the ad frame and does nothing else.
 */
package dorrovik.deafnote.fragments;

import android.os.Bundle;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dorrovik.deafnote.R;

/**
 * The banner in MainActivity's ad frame. The ads service is not rebuilt, so the banner is a
 * placeholder.
 */
public class BannerAdFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_banner_ad, container, false);
	}
}
