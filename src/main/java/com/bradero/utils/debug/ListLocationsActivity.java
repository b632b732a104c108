/*
 * Shows the logged location fixes as a list, with one button that empties the stored log and one
 * that mails the log text through an app the user picks. The list rows and the mail body both come
 * from a single LocationLog.getLog() call made in onCreate. The action bar Up button returns to
 * the rule list.
 */
package com.bradero.utils.debug;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;

import android.support.v4.app.NavUtils;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.app.SherlockListActivity;
import com.bradero.alarm.PrefsHelper;
import com.bradero.main.AlertHelper;
import com.bradero.main.App;
import com.bradero.main.LayoutRes;
import com.bradero.main.RuleListFragmentActivity;
import com.bradero.main.ViewIds;

import java.util.HashSet;

/**
 * Lists the logged locations. For debugging only.
 */
public class ListLocationsActivity extends SherlockListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The first element is the whole log as text, each entry followed by "<br>" and a line
        // separator; the second holds one formatted row per stored entry, for the list.
        Pair<StringBuilder, String[]> pair = LocationLog.getLog();
        final StringBuilder log = pair.first;
        String[] values = pair.second;

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, values);
        setListAdapter(adapter);

        setContentView(LayoutRes.debug_activity_list_locations);

        Button clearButton = (Button) findViewById(ViewIds.ClearButton);
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Storing an empty set under the "list_locations" key that LocationLog writes
                // empties the stored log, and the adapter is then swapped for an empty one so the
                // list matches at once.
                SharedPreferences.Editor editor = App.getPrefs().edit();
                PrefsHelper.putStringSet(editor, "list_locations",
                        new HashSet<String>());
                editor.apply();
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                        ListLocationsActivity.this,
                        android.R.layout.simple_list_item_1, new String[0]);
                setListAdapter(adapter);
            }
        });

        Button sendButton = (Button) findViewById(ViewIds.SendButton);
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The message/rfc822 type asks for apps that accept mail messages, and the body is
                // the log text captured when the activity was created.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{"support@app.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Locations Log");
                emailIntent.putExtra(Intent.EXTRA_TEXT, log.toString());

                // When no app can take the intent, startActivity throws ActivityNotFoundException,
                // which is turned into an alert instead of a crash.
                try {
                    startActivity(Intent.createChooser(emailIntent,
                            "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    AlertHelper.showAlert("There are no email clients installed.",
                            ListLocationsActivity.this);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        // Only the Up button is handled here, by navigating up to the rule list; every other item
        // goes to the superclass, whose return value is passed on.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent upIntent = new Intent(this,
                        RuleListFragmentActivity.class);
                /*
                 * The Home (Up) button was pressed in the action bar.
                 */
                NavUtils.navigateUpTo(this, upIntent);
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
