/*
 * Builds one page of a two-page pager from its arguments bundle, whose keys are position, address,
 * fromlatlng and tolatlng. The position is read once in onCreateView and picks both the text shown
 * and the activity the button starts. The click listener reuses the same captured bundle, so a
 * page and its action always agree.
 */
package landetix.livegpsnavigation;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * One page of MoreActivity's pager. Page 0 shows the address and opens Copy; page 1 shows the
 * destination's coordinates and opens FindRoute.
 */
public class AddressFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address, container, false);
        final Bundle args = getArguments();
        // Arguments must be set before the fragment is shown. Position 0 is the address page; any
        // other value falls to the coordinates branch.
        final int position = args.getInt("position");
        // A new Typeface is created from assets on every view creation, and the file name must
        // match the asset exactly.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "Oswald-Light.ttf");
        TextView addressText = (TextView) view.findViewById(R.id.addresstext);
        Button actionButton = (Button) view.findViewById(R.id.action);
        addressText.setTypeface(typeface);
        actionButton.setTypeface(typeface);
        if (position == 0) {
            addressText.setText(args.getString("address"));
            actionButton.setText("Copy");
        } else {
            addressText.setText(args.getString("tolatlng"));
            actionButton.setText("Show Route");
        }
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (position == 0) {
                    intent = new Intent(getActivity(), Copy.class);
                    intent.putExtra("address", args.getString("address"));
                    intent.putExtra("tolatlng", args.getString("tolatlng"));
                } else {
                    intent = new Intent(getActivity(), FindRoute.class);
                    // The coordinate strings are passed on exactly as received, in the "lat, lng"
                    // form MainActivity writes.
                    intent.putExtra("fromlatlng", args.getString("fromlatlng"));
                    intent.putExtra("tolatlng", args.getString("tolatlng"));
                    intent.putExtra("show", true);
                }
                startActivity(intent);
            }
        });
        return view;
    }
}
