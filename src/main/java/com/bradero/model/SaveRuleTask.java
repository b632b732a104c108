/*
 * Saves a quick rule off the UI thread. doInBackground pushes the host's wizard pages into the
 * rule and updates it in the rule database inside one transaction. onPostExecute then notifies the
 * host's callback on the UI thread.
 */
package com.bradero.model;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.bradero.main.App;

class SaveRuleTask extends AsyncTask<QuickRule, Void, Void> {
        final QuickRuleHost owner;

        SaveRuleTask(QuickRuleHost owner) {
            this.owner = owner;
        }

        @Override
        protected Void doInBackground(QuickRule... params) {
            QuickRule quickRule = params[0];
            SQLiteDatabase db = App.getRuleManager().getWritableDatabase();

            try {
                db.beginTransaction();
                quickRule.updateWizardPages(owner.getPages(), -1);
                App.getRuleManager().updateRule(quickRule, App.getListeners());
                db.setTransactionSuccessful();
            } finally {
                // Runs even if an update throws; when setTransactionSuccessful was not reached,
                // the transaction is rolled back.
                db.endTransaction();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void quickRule) {
            owner.callback.onFinished();
        }
    }
