/*
 * Six plural resource IDs, all distinct; by value they run minutes, hours, days, weeks, months,
 * years, unlike their declaration order.
 */
package co.dalbeto.libwizardpager;

public final class PluralsRes {
    public static final int days = 2131689474;
    public static final int hours = 2131689473;
    public static final int minutes = 2131689472;
    public static final int months = 2131689476;
    public static final int weeks = 2131689475;
    public static final int years = 2131689477;
}
