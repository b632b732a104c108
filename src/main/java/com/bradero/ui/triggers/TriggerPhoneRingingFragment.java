package com.bradero.ui.triggers;

/**
 * Fragment of TriggerPhoneRinging, which has no options to edit: it shows nothing.
 */
public class TriggerPhoneRingingFragment extends TriggerFragment {
}
