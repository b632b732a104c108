package com.bradero.ui.triggers;

/**
 * Fragment of TriggerSmsReceived, which has no options to edit: it shows nothing.
 */
public class TriggerSmsReceivedFragment extends TriggerFragment {
}
