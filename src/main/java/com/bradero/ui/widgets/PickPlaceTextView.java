/*
 * Button that shows the name of the chosen place and, when clicked, opens a
 * PickPlaceDialogFragment to choose another. setup must run first: it stores the fragment manager
 * and PlaceCallback that the click handler uses, and it sets the initial selection. The dialog
 * receives whatever place is selected at click time, so later setSelectedPlace calls carry over to
 * it.
 */
package com.bradero.ui.widgets;

import static android.os.Build.VERSION_CODES.HONEYCOMB;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.bradero.model.PlaceType;
import com.bradero.services.location.Place;
import com.bradero.services.location.PlaceGroup;
import com.bradero.ui.PickPlaceDialogFragment;
import com.bradero.ui.PlaceCallback;

public class PickPlaceTextView extends Button {

    PlaceCallback listener;
    Place selectedPlace;
    FragmentManager fragmentManager;

    public PickPlaceTextView(Context context) {
        super(context);
    }

    @TargetApi(HONEYCOMB)
    public PickPlaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(HONEYCOMB)
    public PickPlaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * An initial place that is null or of type PLACE_TYPE_NULL is skipped. The button then keeps
     * its current text, and the dialog opens with no selection.
     */
    public void setup(FragmentManager fragmentManager, Place place, final PlaceGroup[] groups, PlaceCallback listener){
        this.fragmentManager = fragmentManager;
        this.listener = listener;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment fragment = PickPlaceDialogFragment.newInstance(selectedPlace, PickPlaceTextView.this.listener, groups);
                fragment.show(PickPlaceTextView.this.fragmentManager, "pick_place_fragment");
            }
        });
        if(place!=null&& place.getPlaceType()!= PlaceType.PLACE_TYPE_NULL){
            setSelectedPlace(place);
        }
    }

    /**
     * place must not be null, since its name is read straight away for the button text.
     */
    public void setSelectedPlace(Place place) {
        this.selectedPlace = place;
        setText(place.getName());
    }
}
