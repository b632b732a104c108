/*
 * Shows a read-only help item: its title and each choice's text with that choice's icon, with
 * nothing written to the page's data. onCreate copies the choices from the HelpWizardItem in index
 * order. onCreateView hides the template's own title, inserts a grey styled title at index 0 of
 * the root, and adds one TextView per choice to the custom container.
 */
package com.bradero.ui.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.ui.PageFragmentCallbacks;

import com.bradero.main.ColorIds;
import com.bradero.main.LayoutRes;
import com.bradero.main.ViewIds;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.CompatHelper;
import com.bradero.utils.ViewFactory;
import com.bradero.wizards.steps.HelpWizardItem;

import java.util.ArrayList;
import java.util.List;

public class HelpWizardItemFragment extends AbstractWizardItemFragment {

    protected HelpWizardItem helpItem;
    protected List<Choice> choices;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helpItem = (HelpWizardItem) item;

        choices = new ArrayList<Choice>();
        for (int j = 0; j < helpItem.getChoiceCount(); j++) {
            choices.add(helpItem.getChoice(j));
        }
    }

    @SuppressWarnings("deprecation")
    @TargetApi(17)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                LayoutRes.fragment_wizard_template_item, container, false);

        // let's remove the background
        rootView.setBackground(null);

        // Titles
        TextView title = ViewFactory.createTextView(getActivity(), item.getTitle());
        // The template title is hidden while the new one, added at index 0, sits above every other
        // child of the root.
        rootView.findViewById(ViewIds.title).setVisibility(View.GONE);

        // The single-argument getColor is deprecated, hence the suppression; the same grey is
        // reused for the title and every choice.
        int grey = getResources().getColor(ColorIds.darker_grey);

        title.setTextColor(grey);
        // The one-argument setTextSize takes scaled pixels (sp).
        title.setTextSize(20);
        rootView.addView(title, 0);


        ViewGroup customFragment = (ViewGroup) rootView.findViewById(ViewIds.custom_fragment);

        // Choices
        for (Choice choice : choices) {
            TextView c = ViewFactory.createTextView(getActivity(), choice.a());
            c.setTextSize(16);
            c.setTextColor(grey);
            // 5 passed through dpToPx, then rounded to a whole pixel count, for the gap between
            // icon and text.
            c.setCompoundDrawablePadding(Math.round(AndroidUtils.dpToPx(5f, getActivity())));
            ViewFactory.setMargins(getActivity(), c, 0, 10, 0, 0, null);
            // choice.h() is used as a drawable resource id; getDrawable throws
            // Resources.NotFoundException if no such resource exists.
            CompatHelper.setCompoundDrawables(c, getResources().getDrawable(choice.h()), null, null, null);
            customFragment.addView(c);
        }

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Repeats the base class check and assignment; callbacks ends up referring to the same
        // activity.
        if (!(activity instanceof PageFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }
        callbacks = (PageFragmentCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }
}
