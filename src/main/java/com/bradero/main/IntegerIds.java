package com.bradero.main;

/**
 * <p>
 * This class describes <code>integer resource IDs</code>
 * from the built file <code>R.java</code>.
 * </p>
 */
public final class IntegerIds {

    /**
     * These are resource IDs, not the integer values; read one with Resources.getInteger and keep
     * each equal to R.integer.
     */
    public final static int abs__max_action_buttons = 2131230721;
    public final static int twofortyfouram_locale_maximum_blurb_length = 2131230720;
    public final static int weather_weight_content_left = 2131230724;
    public final static int weather_weight_content_right = 2131230726;
    public final static int weather_weight_title_left = 2131230723;
    public final static int weather_weight_title_right = 2131230725;
    public final static int google_play_services_version = 2131230722;
}
