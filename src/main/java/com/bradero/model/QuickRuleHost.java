package com.bradero.model;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import co.dalbeto.libwizardpager.wizard.model.ProviderCallbacks;
import co.dalbeto.libwizardpager.wizard.model.SuggestionField;
import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.slidinglayer.SlidingLayer;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.RuleListFragmentActivity;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.triggers.Trigger;
import com.bradero.wizards.steps.PickRingtoneWizardItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Edits a saved quick rule in place, on the SlidingLayer of RuleListFragmentActivity. The rule's
 * wizard pages are shown in a pager on the layer, and the page fragments find their page through
 * the activity, which asks getPage. Closing the layer saves the rule with SaveRuleTask, which
 * calls callback when it is done.
 */
public class QuickRuleHost implements ModelCallbacks, ProviderCallbacks {

    final RuleCallback callback;

    private final QuickRule rule;
    private final List<Page> pages;
    private final RuleListFragmentActivity activity;
    private final SlidingLayer layer;
    private ViewPager pager;

    /**
     * pageBundles, when not null, are the page data saved by the activity, in page order.
     * defaultRingtone is the ringtone just picked, or null; defaultThemesSelected is true when the
     * picker returned no ringtone (silence). With neither, the pages keep the ringtone they hold.
     */
    public QuickRuleHost(long ruleId, RuleListFragmentActivity activity, SlidingLayer layer, List<Bundle> pageBundles,
                         Uri defaultRingtone, Boolean defaultThemesSelected, RuleCallback callback) {
        this.activity = activity;
        this.layer = layer;
        this.callback = callback;
        this.rule = (QuickRule) App.getRuleManager().getRule(ruleId);
        this.pages = new ArrayList<Page>();

        // The overload without the editing flag builds the pages of a saved rule, preselecting its
        // alert options and its own trigger. A rule deleted meanwhile leaves no pages.
        if (rule != null) {
            pages.addAll(Arrays.asList(rule.createWizardPages(this, this, new Trigger[] { rule.trigger }, rule.trigger)));
        } else {
            App.log("QuickRuleHost - Rule " + ruleId + " not found", LogType.LOG_TYPE_W);
        }

        if (pageBundles != null) {
            for (int i = 0; i < pageBundles.size() && i < pages.size(); i++) {
                pages.get(i).getData().putAll(pageBundles.get(i));
            }
        }

        // A picked ringtone goes where the ringtone item keeps its value, as
        // PickRingtoneWizardItemFragment stores it: the picker returns no ringtone for silence.
        if (defaultRingtone != null || Boolean.TRUE.equals(defaultThemesSelected)) {
            for (Page page : pages) {
                for (Map.Entry<String, Object> item : page.j().entrySet()) {
                    if (item.getValue() instanceof PickRingtoneWizardItem) {
                        page.getData().putString(item.getKey() + "_",
                                defaultRingtone == null ? "silent_ringtone_key" : defaultRingtone.toString());
                        page.getData().putInt(item.getKey() + "ringtone_type_key", 0);
                    }
                }
            }
        }

        App.log("QuickRuleHost - Editing rule " + ruleId + " with " + pages.size() + " pages", LogType.LOG_TYPE_V);
        show();
    }

    private void show() {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);

        pager = new ViewPager(activity);
        // The fragment manager looks the container up among all the activity's views, so the id
        // must be the pager's alone.
        pager.setId(ViewIds.layout_fragments);
        content.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // Closing the layer saves the rule (see getInteractListener).
        Button doneButton = new Button(activity);
        doneButton.setText(StringResources.save_button);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layer.closeLayer(true);
            }
        });
        content.addView(doneButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        layer.removeAllViews();
        layer.addView(content);

        pager.setAdapter(new FragmentStatePagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position).a();
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
    }

    public QuickRule getRule() {
        return rule;
    }

    public List<Page> getPages() {
        return pages;
    }

    /**
     * Null when no page has the key.
     */
    public Page getPage(String key) {
        for (Page page : pages) {
            if (page.getKey().equals(key)) {
                return page;
            }
        }
        return null;
    }

    /**
     * Removes the page fragments and the views from the layer. The pages keep their data.
     */
    public void close() {
        // Dropping the adapter destroys the page fragments it added.
        if (pager != null) {
            pager.setAdapter(null);
        }
        layer.removeAllViews();
    }

    public SlidingLayer.OnInteractListener getInteractListener() {
        return new SlidingLayer.OnInteractListener() {
            @Override
            public void onOpened() {
            }

            @Override
            public void onClosed() {
                if (rule != null) {
                    App.executeTask(new SaveRuleTask(QuickRuleHost.this), rule);
                } else {
                    callback.onFinished();
                }
                close();
            }
        };
    }

    /**
     * The page list stays fixed while editing, so there is nothing to refresh.
     */
    @Override
    public void b_() {
    }

    @Override
    public void a(Page page) {
    }

    @Override
    public void a(SuggestionField root) {
        root.a(App.getRuleManager().getDatabase());
    }

    @Override
    public void a(Cursor cursor) {
    }
}
