package com.bradero.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: Robolectric hosts the program as Android would (the manifest's
 * Application, then the launcher activity from a MAIN/LAUNCHER intent) and this prints what the
 * screen shows. Not a test: surefire runs it only when asked for with -Dtest=StartLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher {

    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.bradero.main", RuleListFragmentActivity.class.getName());
        ActivityController<RuleListFragmentActivity> controller =
                Robolectric.buildActivity(RuleListFragmentActivity.class, launch).setup();
        RuleListFragmentActivity activity = controller.get();
        ListView list = (ListView) activity.activeRulesFragment.getView().findViewById(ViewIds.list);
        // the rules load on a background task; its result reaches the list through the main looper
        for (int i = 0; i < 3000 && list.getAdapter() == null; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
            ShadowLooper.idleMainLooper();
        }

        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Title: " + activity.getTitle());
        // Robolectric's TabHost keeps the tab specs (its TabWidget stays empty): one tab a page
        int tabCount = ((ViewPager) activity.findViewById(ViewIds.pager)).getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            activity.tabHost.setCurrentTab(i);
            System.out.println("Tab " + (i + 1) + ": " + shadowOf(shadowOf(activity.tabHost).getCurrentTabSpec()).getIndicatorLabel());
        }
        activity.tabHost.setCurrentTab(0);
        ViewGroup helpers = (ViewGroup) activity.activeRulesFragment.getView().findViewById(ViewIds.helper_items);
        for (int i = 0; i < helpers.getChildCount(); i++) {
            String row = texts(helpers.getChildAt(i));
            if (row.length() > 0) {
                System.out.println("Active row: " + row);
            }
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("Active row: " + texts(list.getAdapter().getView(i, null, list)));
        }
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        printMenu(menu, "Menu: ");
        controller.pause().stop().destroy();
    }

    private static void printMenu(Menu menu, String prefix) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.hasSubMenu()) {
                printMenu(item.getSubMenu(), prefix);
            } else if (item.isVisible()) {
                System.out.println(prefix + item.getTitle());
            }
        }
    }

    /** The texts of the visible text views under a view, joined. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
