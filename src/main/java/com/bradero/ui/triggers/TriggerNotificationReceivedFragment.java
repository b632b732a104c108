package com.bradero.ui.triggers;

/**
 * Fragment of TriggerNotificationReceived, which has no options to edit: it shows nothing.
 */
public class TriggerNotificationReceivedFragment extends TriggerFragment {
}
