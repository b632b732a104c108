/*
 * Holds app-wide settings: defaults are set in the constructor, most can be changed through
 * setters, and a UriMatcher is built for the given content authority. Getters hand out the stored
 * objects themselves. The items list, the sections set and the package and toggle maps are
 * therefore shared, and edits made through them change this config. Several later getters read the
 * same fields as earlier ones, such as getQuickRuleTypes and getItems, so a change to a field
 * shows in both. getPackageName and its two aliases read from App.getContext, which must be ready
 * when they are called.
 */
package com.bradero.main;

import android.content.UriMatcher;
import android.graphics.drawable.Drawable;

import com.bradero.model.QuickRuleType;
import com.bradero.ui.rulelist.RuleType;
import com.bradero.utils.CompatHelper;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppConfig
{
    /**
     * Built once for the authority; its codes tell the alarm list path apart from a single
     * numbered alarm path.
     */
    private final UriMatcher uriMatcher;
    private final String authority;
    private Drawable icon;
    /**
     * Public and mutable. It starts with every Section, and both getSections and
     * getVisibleSections return this same set.
     */
    public EnumSet<Section> sections;

    private int logoResId;

    private String adBannerId;
    private String adInterstitialId;

    private boolean featureOne;
    private boolean featureTwo;
    private boolean featureThree;

    private boolean enabledFlag;
    private boolean hasSeenIntro;
    private boolean defaultEnabled;
    private boolean reviewPrompted;

    private Set<String> ignoredPackages;
    private Map<String, String[]> packageMappings;
    private Map<RuleType, Boolean> toggleStates;

    private String proKeyUrl;
    private String appUrl;

    private String supportEmail;
    private int maxItems;
    private boolean loggingEnabled;

    private List<QuickRuleType> items;

    public AppConfig(String authority)
    {
        this.sections = EnumSet.allOf(Section.class);

        this.uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        // Devices with Ice Cream Sandwich or later get the full-size logo and older ones get the
        // small one.
        this.logoResId = CompatHelper.HAS_ICE_CREAM_SANDWICH ? DrawableIds.mindme_logo_white_flat_hdpi : DrawableIds.mindme_logo_white_flat_hdpi_small;

        this.adBannerId = "ADMOB_BANNER_UNIT_ID";
        this.adInterstitialId = "ADMOB_INTERSTITIAL_UNIT_ID";

        this.featureOne = false;
        this.featureTwo = false;
        this.featureThree = false;

        this.enabledFlag = true;
        // hasSeenIntro and reviewPrompted start false until their setters mark them.
        this.hasSeenIntro = false;
        this.defaultEnabled = true;
        this.reviewPrompted = false;

        this.proKeyUrl = "https://play.google.com/store/apps/details?id=com.bradero.talkerprokey";
        this.appUrl = "https://play.google.com/store/apps/details?id=com.bradero.main";
        this.supportEmail = "info@app.example";

        // These start as empty containers, so the getters return empty collections until a setter
        // replaces them.
        this.ignoredPackages = new HashSet<String>();
        this.packageMappings = new HashMap<String, String[]>();
        this.toggleStates = new HashMap<RuleType, Boolean>();

        this.items = new ArrayList<QuickRuleType>();
        this.loggingEnabled = false;
        // There is no setter for maxItems, so getMaxItems returns 5. loggingEnabled likewise stays
        // false.
        this.maxItems = 5;
        this.authority = authority;

        // In UriMatcher, '#' matches one numeric path segment. So authority/alarm gives code 1,
        // authority/alarm/7 gives code 2, and any other path gives NO_MATCH (-1).
        this.uriMatcher.addURI(authority, "alarm", 1);
        this.uriMatcher.addURI(authority, "alarm/#", 2);
    }

    public List<QuickRuleType> getItems()
    {
        // Returns the list itself, so items added by addItems show up here at once.
        return this.items;
    }

    /**
     * Appends in array order and keeps duplicates. A null array throws NullPointerException when
     * the loop starts.
     */
    public void addItems(QuickRuleType[] quickRuleTypes)
    {
        for(QuickRuleType quickRuleType : quickRuleTypes)
        {
            this.items.add(quickRuleType);
        }
    }

    public String getAuthority()
    {
        return this.authority;
    }

    public UriMatcher getUriMatcher()
    {
        return this.uriMatcher;
    }

    public void setIcon(Drawable icon)
    {
        this.icon = icon;
    }

    public Drawable getIcon()
    {
        return this.icon;
    }

    public int getLogoResId()
    {
        return this.logoResId;
    }

    /**
     * All three flags are replaced together; no setter changes just one.
     */
    public void setFeatures(boolean featureOne, boolean featureTwo, boolean featureThree)
    {
        this.featureOne = featureOne;
        this.featureTwo = featureTwo;
        this.featureThree = featureThree;
    }

    public boolean getFeatureOne()
    {
        return this.featureOne;
    }

    public boolean getFeatureTwo()
    {
        return this.featureTwo;
    }

    public boolean getFeatureThree()
    {
        return this.featureThree;
    }

    public String getAdBannerId()
    {
        return this.adBannerId;
    }

    public String getAdInterstitialId()
    {
        return this.adInterstitialId;
    }

    /**
     * Both ids are replaced together.
     */
    public void setAdIds(String adBannerId, String adInterstitialId)
    {
        this.adBannerId = adBannerId;
        this.adInterstitialId = adInterstitialId;
    }

    public void setEnabledFlag(boolean enabledFlag)
    {
        this.enabledFlag = enabledFlag;
    }

    public boolean isEnabledFlag()
    {
        return this.enabledFlag;
    }

    public boolean hasSeenIntro()
    {
        return this.hasSeenIntro;
    }

    public void setHasSeenIntro(boolean hasSeenIntro)
    {
        this.hasSeenIntro = hasSeenIntro;
    }

    public void setIgnoredPackages(Set<String> ignoredPackages)
    {
        // Keeps the given set itself, not a copy, so later edits by the caller show through
        // getIgnoredPackages. A null argument is stored as is.
        this.ignoredPackages = ignoredPackages;
    }

    public Set<String> getIgnoredPackages()
    {
        return this.ignoredPackages;
    }

    public void setPackageMappings(Map<String, String[]> packageMappings)
    {
        // Works like setIgnoredPackages: the caller's map object itself becomes this config's map.
        this.packageMappings = packageMappings;
    }

    public Map<String, String[]> getPackageMappings()
    {
        return this.packageMappings;
    }

    public void setToggleStates(Map<RuleType, Boolean> toggleStates)
    {
        this.toggleStates = toggleStates;
    }

    public Map<RuleType, Boolean> getToggleStates()
    {
        return this.toggleStates;
    }

    public void setReviewPrompted(boolean reviewPrompted)
    {
        this.reviewPrompted = reviewPrompted;
    }

    public boolean isReviewPrompted()
    {
        return this.reviewPrompted;
    }

    public void setProKeyUrl(String proKeyUrl)
    {
        this.proKeyUrl = proKeyUrl;
    }

    public String getProKeyUrl()
    {
        return this.proKeyUrl;
    }

    public void setSupportEmail(String supportEmail)
    {
        this.supportEmail = supportEmail;
    }

    public String getSupportEmail()
    {
        return this.supportEmail;
    }

    public String getAppUrl()
    {
        return this.appUrl;
    }

    public void setAppUrl(String appUrl)
    {
        this.appUrl = appUrl;
    }

    public int getMaxItems()
    {
        return this.maxItems;
    }

    public EnumSet<Section> getSections()
    {
        return this.sections;
    }

    public boolean isLoggingEnabled()
    {
        return this.loggingEnabled;
    }

    /**
     * Same live list as getItems. An empty list offers every QuickRuleType.
     */
    public List<QuickRuleType> getQuickRuleTypes()
    {
        return this.items;
    }

    /**
     * Same shared set as getSections.
     */
    public EnumSet<Section> getVisibleSections()
    {
        return this.sections;
    }

    /**
     * The running app's package. getAppPackage and getAppId return the same name.
     */
    public String getPackageName()
    {
        // Asks the running context on each call instead of keeping a stored copy.
        return App.getContext().getPackageName();
    }

    public String getAppPackage()
    {
        return getPackageName();
    }

    public String getAppId()
    {
        return getPackageName();
    }

    /**
     * The banner unit id, the same value as getAdBannerId.
     */
    public String getAdUnitId()
    {
        return this.adBannerId;
    }

    /**
     * This config sets no action bar background, so callers keep the default look.
     */
    public Drawable getActionBarBackground()
    {
        return null;
    }

    /**
     * The small notification icon is the logo chosen in the constructor.
     */
    public int getNotificationIcon()
    {
        return this.logoResId;
    }

    /**
     * The share button follows enabledFlag (true unless setEnabledFlag changes it).
     */
    public boolean isShareEnabled()
    {
        return this.enabledFlag;
    }

    /**
     * The dismiss-all button follows defaultEnabled, which is true.
     */
    public boolean isDismissAllEnabled()
    {
        return this.defaultEnabled;
    }

    /**
     * The three features set through setFeatures, in order: dismiss all on confirm, tooltips and
     * the creation date. All three start false.
     */
    public boolean isDismissAllOnConfirm()
    {
        return this.featureOne;
    }

    public boolean isShowTooltips()
    {
        return this.featureTwo;
    }

    public boolean isCreationDateVisible()
    {
        return this.featureThree;
    }
}
