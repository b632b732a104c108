package com.bradero.model.actions;

import android.os.AsyncTask;

// Builds the calendar speech text off the UI thread and hands it back to the action.
class CalendarEntriesTask extends AsyncTask {
    final ActionCalendarEntries entries;
    CalendarEntriesTask(ActionCalendarEntries entries) {
        this.entries = entries;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Must be executed with Long arguments or none, or the cast to Long[] fails.
        return loadEntries((Long[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        // Runs on the UI thread. text is set before the callback so the listener reads the
        // finished speech.
        onEntriesLoaded((String) o);
    }

    protected String loadEntries(Long... args) {
        final String result = entries.buildSpeech();

        return result;
    }

    protected void onEntriesLoaded(String text) {
        entries.text = text;
        entries.callback.onActionFinished(entries);
    }
}
