/*
 * List adapter whose rows show light-shape names taken from LightShow.shapeNameIds() by row
 * position.
 */
package com.solrilia.android.musiclights;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class LightShapeAdapter extends ArrayAdapter<Integer> {

	public LightShapeAdapter(Activity activity) {
		super(activity, 0);
	}

	private Activity getActivity() {
		return (Activity) getContext();
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		
		View view = itemView;
		if (view == null) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			view = inflater.inflate(LayoutIds.light_shapes_item, null);
		}
		TextView text = (TextView) view.findViewById(ViewIds.text_shape_name);
		// The Integer item itself is ignored and position indexes the name-id array directly, so
		// the adapter must not hold more items than that array has entries.
		text.setText(LightShow.shapeNameIds()[position]);
		return view;
		
	}
	
	
	
}
