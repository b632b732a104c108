/*
 * Int constants that name style ids, one field per style, listed alphabetically by name, with
 * uppercase names before lowercase ones as in ASCII order. Every field is a compile-time constant,
 * so classes that read a field copy its number in when they are compiled, and the fields can serve
 * as switch case labels. Listing order says nothing about the values, which the comments below
 * compare group by group.
 */
package com.bradero.main;

public final class StyleResources {
  /**
   * The three AlarmAlertFullScreen values are consecutive, 0x7f0a0096 to 0x7f0a0098; WindowTitle
   * has the lowest value of the three even though it is listed last.
   */
  public static final int AlarmAlertFullScreenTheme = 0x7f0a0097;

  public static final int AlarmAlertFullScreenThemeTransparent = 0x7f0a0098;

  public static final int AlarmAlertFullScreenWindowTitle = 0x7f0a0096;

  /**
   * AppBaseTheme (0x7f0a007d) and AppTheme (0x7f0a0085) sit eight apart, with other fields' values
   * between them.
   */
  public static final int AppBaseTheme = 0x7f0a007d;

  public static final int AppTheme = 0x7f0a0085;

  /**
   * The base and _Light fields are consecutive, 0x7f0a0019 and 0x7f0a001a.
   */
  public static final int BetterPickersDialogFragment = 0x7f0a0019;

  public static final int BetterPickersDialogFragment_Light = 0x7f0a001a;

  /**
   * The two Blue fields take 0x7f0a0099 and 0x7f0a009a, right after the highest
   * AlarmAlertFullScreen value.
   */
  public static final int BlueActionBarStyle = 0x7f0a0099;

  public static final int BlueTitleTextStyle = 0x7f0a009a;

  /**
   * ButtonBar and ButtonBarButton are consecutive, 0x7f0a008a and 0x7f0a008b.
   */
  public static final int ButtonBar = 0x7f0a008a;

  public static final int ButtonBarButton = 0x7f0a008b;

  public static final int KitKatActivityRoot = 0x7f0a00a4;

  public static final int ListViewItemSmall = 0x7f0a0087;

  /**
   * The six MenuDrawer fields fill 0x7f0a007f through 0x7f0a0084 with no gaps, while
   * Widget_MenuDrawer further down sits apart at 0x7f0a001c.
   */
  public static final int MenuDrawer = 0x7f0a007f;

  public static final int MenuDrawerStyle = 0x7f0a0084;

  public static final int MenuDrawerText = 0x7f0a0083;

  public static final int MenuDrawerTitle = 0x7f0a0082;

  public static final int MenuDrawer_Widget = 0x7f0a0080;

  public static final int MenuDrawer_Widget_Category = 0x7f0a0081;

  public static final int MotorolaListViewHackStyle = 0x7f0a0003;

  /**
   * The four NPWidget fields fill 0x7f0a0004 through 0x7f0a0007, but their alphabetical order
   * differs from their value order: NPWidget_NumberPicker is 0x7f0a0005, and the Holo_Light field
   * is listed first yet holds 0x7f0a0007.
   */
  public static final int NPWidget = 0x7f0a0004;

  public static final int NPWidget_Holo_Light_NumberPicker = 0x7f0a0007;

  public static final int NPWidget_Holo_NumberPicker = 0x7f0a0006;

  public static final int NPWidget_NumberPicker = 0x7f0a0005;

  /**
   * The triple-underscore Sherlock fields are separate constants with their own values, distinct
   * from the similarly named Theme_Sherlock and Widget_Sherlock fields; for example,
   * Sherlock___Theme is 0x7f0a006d and Theme_Sherlock is 0x7f0a0070.
   */
  public static final int Sherlock___TextAppearance_Small = 0x7f0a0062;

  public static final int Sherlock___Theme = 0x7f0a006d;

  public static final int Sherlock___Theme_DarkActionBar = 0x7f0a006f;

  public static final int Sherlock___Theme_Light = 0x7f0a006e;

  public static final int Sherlock___Widget_ActionBar = 0x7f0a001d;

  public static final int Sherlock___Widget_ActionMode = 0x7f0a0032;

  public static final int Sherlock___Widget_ActivityChooserView = 0x7f0a003a;

  public static final int Sherlock___Widget_Holo_DropDownItem = 0x7f0a0045;

  public static final int Sherlock___Widget_Holo_ListView = 0x7f0a0042;

  public static final int Sherlock___Widget_Holo_Spinner = 0x7f0a003f;

  public static final int Sherlock___Widget_SearchAutoCompleteTextView = 0x7f0a004f;

  public static final int SplashScreenWindowTitle = 0x7f0a0095;

  /**
   * TextAppearance is 0x7f0a009b, and its seven StatusBar fields continue without gaps from
   * 0x7f0a009c to 0x7f0a00a2.
   */
  public static final int TextAppearance = 0x7f0a009b;

  public static final int TextAppearanceFinish = 0x7f0a0089;

  /**
   * The TextAppearance_Sherlock fields range from 0x7f0a0052 to 0x7f0a006c, and
   * Sherlock___TextAppearance_Small (0x7f0a0062) falls inside that range.
   */
  public static final int TextAppearance_Sherlock = 0x7f0a0066;

  public static final int TextAppearance_Sherlock_Light_SearchResult = 0x7f0a006a;

  public static final int TextAppearance_Sherlock_Light_SearchResult_Subtitle = 0x7f0a006c;

  public static final int TextAppearance_Sherlock_Light_SearchResult_Title = 0x7f0a006b;

  public static final int TextAppearance_Sherlock_Light_Small = 0x7f0a0064;

  public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 0x7f0a005d;

  public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 0x7f0a005f;

  public static final int TextAppearance_Sherlock_SearchResult = 0x7f0a0067;

  public static final int TextAppearance_Sherlock_SearchResult_Subtitle = 0x7f0a0069;

  public static final int TextAppearance_Sherlock_SearchResult_Title = 0x7f0a0068;

  public static final int TextAppearance_Sherlock_Small = 0x7f0a0063;

  public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu = 0x7f0a0052;

  public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 0x7f0a0055;

  public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 0x7f0a0056;

  public static final int TextAppearance_Sherlock_Widget_ActionBar_Title = 0x7f0a0053;

  public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 0x7f0a0054;

  public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 0x7f0a0059;

  public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 0x7f0a005a;

  public static final int TextAppearance_Sherlock_Widget_ActionMode_Title = 0x7f0a0057;

  public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 0x7f0a0058;

  public static final int TextAppearance_Sherlock_Widget_DropDownHint = 0x7f0a0065;

  public static final int TextAppearance_Sherlock_Widget_DropDownItem = 0x7f0a0061;

  public static final int TextAppearance_Sherlock_Widget_PopupMenu = 0x7f0a005b;

  public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large = 0x7f0a005c;

  public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small = 0x7f0a005e;

  public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 0x7f0a0060;

  public static final int TextAppearance_StatusBar = 0x7f0a009c;

  public static final int TextAppearance_StatusBar_EventContent = 0x7f0a00a0;

  public static final int TextAppearance_StatusBar_EventContent_Line2 = 0x7f0a00a2;

  public static final int TextAppearance_StatusBar_EventContent_Title = 0x7f0a00a1;

  public static final int TextAppearance_StatusBar_Icon = 0x7f0a009f;

  public static final int TextAppearance_StatusBar_Ticker = 0x7f0a009d;

  public static final int TextAppearance_StatusBar_Title = 0x7f0a009e;

  /**
   * This field (0x7f0a007c) lies next to AppBaseTheme (0x7f0a007d) in value but far from it in
   * listing order.
   */
  public static final int Theme_Light_NoTitleBar_Workaround = 0x7f0a007c;

  /**
   * The three Theme_Locale fields hold the three lowest values in the class: Dark 0x7f0a0000,
   * Light 0x7f0a0001 and Dialog 0x7f0a0002.
   */
  public static final int Theme_Locale_Dark = 0x7f0a0000;

  public static final int Theme_Locale_Dialog = 0x7f0a0002;

  public static final int Theme_Locale_Light = 0x7f0a0001;

  /**
   * The five Theme_Sherlock fields are consecutive from 0x7f0a0070 to 0x7f0a0074, with NoActionBar
   * (0x7f0a0073) just below Light_NoActionBar.
   */
  public static final int Theme_Sherlock = 0x7f0a0070;

  public static final int Theme_Sherlock_Light = 0x7f0a0071;

  public static final int Theme_Sherlock_Light_DarkActionBar = 0x7f0a0072;

  public static final int Theme_Sherlock_Light_NoActionBar = 0x7f0a0074;

  public static final int Theme_Sherlock_NoActionBar = 0x7f0a0073;

  public static final int TitleListView = 0x7f0a0088;

  public static final int Widget = 0x7f0a001b;

  public static final int Widget_AutoCompleteTextViewLight = 0x7f0a0079;

  public static final int Widget_DropDownItemLight = 0x7f0a007a;

  public static final int Widget_MenuDrawer = 0x7f0a001c;

  /**
   * The Widget_Sherlock and Widget_Sherlock_Light fields are interleaved in value; for example,
   * ActionBar is 0x7f0a001e and Light_ActionBar is 0x7f0a0020.
   */
  public static final int Widget_Sherlock_ActionBar = 0x7f0a001e;

  public static final int Widget_Sherlock_ActionBar_Solid = 0x7f0a001f;

  public static final int Widget_Sherlock_ActionBar_TabBar = 0x7f0a0026;

  public static final int Widget_Sherlock_ActionBar_TabText = 0x7f0a0029;

  public static final int Widget_Sherlock_ActionBar_TabView = 0x7f0a0023;

  public static final int Widget_Sherlock_ActionButton = 0x7f0a002c;

  public static final int Widget_Sherlock_ActionButton_CloseMode = 0x7f0a002e;

  public static final int Widget_Sherlock_ActionButton_Overflow = 0x7f0a0030;

  public static final int Widget_Sherlock_ActionMode = 0x7f0a0033;

  public static final int Widget_Sherlock_ActivityChooserView = 0x7f0a003b;

  public static final int Widget_Sherlock_Button_Small = 0x7f0a003d;

  public static final int Widget_Sherlock_DropDownItem_Spinner = 0x7f0a0046;

  public static final int Widget_Sherlock_Light_ActionBar = 0x7f0a0020;

  public static final int Widget_Sherlock_Light_ActionBar_Solid = 0x7f0a0021;

  public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 0x7f0a0022;

  public static final int Widget_Sherlock_Light_ActionBar_TabBar = 0x7f0a0027;

  public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 0x7f0a0028;

  public static final int Widget_Sherlock_Light_ActionBar_TabText = 0x7f0a002a;

  public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 0x7f0a002b;

  public static final int Widget_Sherlock_Light_ActionBar_TabView = 0x7f0a0024;

  public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 0x7f0a0025;

  public static final int Widget_Sherlock_Light_ActionButton = 0x7f0a002d;

  public static final int Widget_Sherlock_Light_ActionButton_CloseMode = 0x7f0a002f;

  public static final int Widget_Sherlock_Light_ActionButton_Overflow = 0x7f0a0031;

  public static final int Widget_Sherlock_Light_ActionMode = 0x7f0a0034;

  public static final int Widget_Sherlock_Light_ActionMode_Inverse = 0x7f0a0035;

  public static final int Widget_Sherlock_Light_ActivityChooserView = 0x7f0a003c;

  public static final int Widget_Sherlock_Light_Button_Small = 0x7f0a003e;

  public static final int Widget_Sherlock_Light_DropDownItem_Spinner = 0x7f0a0047;

  public static final int Widget_Sherlock_Light_ListPopupWindow = 0x7f0a0037;

  public static final int Widget_Sherlock_Light_ListView_DropDown = 0x7f0a0044;

  public static final int Widget_Sherlock_Light_PopupMenu = 0x7f0a0039;

  public static final int Widget_Sherlock_Light_PopupWindow_ActionMode = 0x7f0a0049;

  public static final int Widget_Sherlock_Light_ProgressBar = 0x7f0a004b;

  public static final int Widget_Sherlock_Light_ProgressBar_Horizontal = 0x7f0a004d;

  public static final int Widget_Sherlock_Light_SearchAutoCompleteTextView = 0x7f0a0051;

  public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 0x7f0a0041;

  public static final int Widget_Sherlock_ListPopupWindow = 0x7f0a0036;

  public static final int Widget_Sherlock_ListView_DropDown = 0x7f0a0043;

  public static final int Widget_Sherlock_PopupMenu = 0x7f0a0038;

  public static final int Widget_Sherlock_PopupWindow_ActionMode = 0x7f0a0048;

  public static final int Widget_Sherlock_ProgressBar = 0x7f0a004a;

  public static final int Widget_Sherlock_ProgressBar_Horizontal = 0x7f0a004c;

  public static final int Widget_Sherlock_SearchAutoCompleteTextView = 0x7f0a0050;

  public static final int Widget_Sherlock_Spinner_DropDown_ActionBar = 0x7f0a0040;

  public static final int Widget_Sherlock_TextView_SpinnerItem = 0x7f0a004e;

  /**
   * The Wizard fields are not contiguous: PageContainer 0x7f0a0075, PageTitle 0x7f0a0076,
   * FormLabel 0x7f0a0077, EditSmall 0x7f0a007b and SingleLine 0x7f0a0086.
   */
  public static final int WizardFormLabel = 0x7f0a0077;

  public static final int WizardPageContainer = 0x7f0a0075;

  public static final int WizardPageTitle = 0x7f0a0076;

  public static final int WizardPageTitleEditSmall = 0x7f0a007b;

  public static final int WizardPageTitleSingleLine = 0x7f0a0086;

  public static final int activity_basic = 0x7f0a007e;

  /**
   * The lowercase fields start here; case-sensitive ordering puts them after every uppercase name.
   */
  public static final int aosp_ampm_label = 0x7f0a0017;

  public static final int aosp_day_of_week_label_condensed = 0x7f0a0018;

  public static final int aosp_time_label = 0x7f0a0016;

  /**
   * big_bold and big_thin are consecutive, 0x7f0a0093 and 0x7f0a0094.
   */
  public static final int big_bold = 0x7f0a0093;

  public static final int big_thin = 0x7f0a0094;

  public static final int body = 0x7f0a0078;

  public static final int dialog_button = 0x7f0a0013;

  /**
   * dialpad (0x7f0a0011), dialpad_text (0x7f0a0012) and dialog_button (0x7f0a0013) are
   * consecutive, and the tablet pair continues at 0x7f0a0014.
   */
  public static final int dialpad = 0x7f0a0011;

  public static final int dialpad_text = 0x7f0a0012;

  public static final int header = 0x7f0a0091;

  public static final int header_not_caps = 0x7f0a0092;

  public static final int label = 0x7f0a0010;

  /**
   * The three layout_weather fields fill 0x7f0a008e to 0x7f0a0090, and header (0x7f0a0091) and
   * header_not_caps (0x7f0a0092) follow directly.
   */
  public static final int layout_weather_item = 0x7f0a008e;

  public static final int layout_weather_item_right = 0x7f0a0090;

  public static final int layout_weather_left = 0x7f0a008f;

  /**
   * This field and KitKatActivityRoot hold the two highest values in the class, 0x7f0a00a3 and
   * 0x7f0a00a4.
   */
  public static final int marginBottomForTranslucentNavigation = 0x7f0a00a3;

  /**
   * The eight medium fields fill 0x7f0a0008 through 0x7f0a000f, but their value order differs from
   * their listing order; for example, medium_bold_date is 0x7f0a000d.
   */
  public static final int medium_bold = 0x7f0a0008;

  public static final int medium_bold_date = 0x7f0a000d;

  public static final int medium_bold_hms = 0x7f0a0009;

  public static final int medium_light = 0x7f0a000a;

  public static final int medium_light_date = 0x7f0a000e;

  public static final int medium_light_expiration = 0x7f0a000f;

  public static final int medium_light_header = 0x7f0a000b;

  public static final int medium_light_hms = 0x7f0a000c;

  public static final int tablet_dialpad = 0x7f0a0014;

  public static final int tablet_dialpad_text = 0x7f0a0015;

  /**
   * text_weekday_item (0x7f0a008c) is one below text_weather_item (0x7f0a008d), though it is
   * listed after it.
   */
  public static final int text_weather_item = 0x7f0a008d;

  public static final int text_weekday_item = 0x7f0a008c;
}
