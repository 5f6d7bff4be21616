package com.fs.eye.color.changer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageFragment extends Fragment {

	int num;
	/**
	 * Create a new instance of ImageFragment, providing the page number
	 * as an argument.
	 */
	public static ImageFragment newInstance(int num) {
		ImageFragment f = new ImageFragment();

		// Supply num input as an argument.
		Bundle args = new Bundle();
		args.putInt("page", num);
		f.setArguments(args);

		return f;
	}

	/**
	 * When creating, retrieve this instance's number from its arguments.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing page argument defaults to 0, the first help image.
		num = getArguments().getInt("page", 0);
	}

	/**
	 * The Fragment's UI is a single image view showing the help image
	 * for its page.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = getActivity().getLayoutInflater().inflate(R.layout.helpitem, container, false);
		ImageView current_image = (ImageView)v.findViewById(R.id.current_image);
		// Page 0 shows help1 and every other page shows help2.
		if(num == 0)
			current_image.setBackgroundResource(R.drawable.help1);

		else 
			current_image.setBackgroundResource(R.drawable.help2);
		
		return v;
	}
}
