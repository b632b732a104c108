/*
 * Holds a flat table of named int constants that other code passes around as identifiers. Nothing
 * here reads, loads or checks what a value refers to. The values start at 2131099648 and go up by
 * one with each declaration, in the alphabetical order of the names, so the last __tzdata_ entry,
 * __tzdata_zoneinfomap, ends at 2131100086. Most fields are compile-time constants, which the Java
 * compiler copies into every class that uses them. fallbackring and in_call_alarm are blank finals
 * set in the static block, so code reading those two goes through this class at run time and
 * triggers its initialization first.
 */
package com.bradero.main;

/**
 * The class is final, so it cannot be subclassed. No constructor is written, so Java supplies an
 * implicit public no-argument one. An instance would carry no state; callers only read the static
 * fields, which need no instance.
 */
public final class RawResourceIds {
  /**
   * Opens the __tzdata_ group at 2131099648. The africa_ names run through windhoek at 2131099699,
   * which is 52 values. A later value can be found by counting declarations from here: the tenth
   * field, blantyre, is 2131099648 + 9 = 2131099657. These initializers are constant expressions,
   * so a class compiled against one of them holds the literal number. If a value here is edited,
   * such a class keeps the old number until it is recompiled too.
   */
  public static final int __tzdata_africa_abidjan = 2131099648;

  public static final int __tzdata_africa_accra = 2131099649;

  public static final int __tzdata_africa_addis_ababa = 2131099650;

  public static final int __tzdata_africa_algiers = 2131099651;

  public static final int __tzdata_africa_asmara = 2131099652;

  public static final int __tzdata_africa_bamako = 2131099653;

  public static final int __tzdata_africa_bangui = 2131099654;

  public static final int __tzdata_africa_banjul = 2131099655;

  public static final int __tzdata_africa_bissau = 2131099656;

  public static final int __tzdata_africa_blantyre = 2131099657;

  public static final int __tzdata_africa_brazzaville = 2131099658;

  public static final int __tzdata_africa_bujumbura = 2131099659;

  public static final int __tzdata_africa_cairo = 2131099660;

  public static final int __tzdata_africa_casablanca = 2131099661;

  public static final int __tzdata_africa_ceuta = 2131099662;

  public static final int __tzdata_africa_conakry = 2131099663;

  public static final int __tzdata_africa_dakar = 2131099664;

  public static final int __tzdata_africa_dar_es_salaam = 2131099665;

  public static final int __tzdata_africa_djibouti = 2131099666;

  public static final int __tzdata_africa_douala = 2131099667;

  public static final int __tzdata_africa_el_aaiun = 2131099668;

  public static final int __tzdata_africa_freetown = 2131099669;

  public static final int __tzdata_africa_gaborone = 2131099670;

  public static final int __tzdata_africa_harare = 2131099671;

  public static final int __tzdata_africa_johannesburg = 2131099672;

  public static final int __tzdata_africa_juba = 2131099673;

  public static final int __tzdata_africa_kampala = 2131099674;

  public static final int __tzdata_africa_khartoum = 2131099675;

  public static final int __tzdata_africa_kigali = 2131099676;

  public static final int __tzdata_africa_kinshasa = 2131099677;

  public static final int __tzdata_africa_lagos = 2131099678;

  public static final int __tzdata_africa_libreville = 2131099679;

  public static final int __tzdata_africa_lome = 2131099680;

  public static final int __tzdata_africa_luanda = 2131099681;

  public static final int __tzdata_africa_lubumbashi = 2131099682;

  public static final int __tzdata_africa_lusaka = 2131099683;

  public static final int __tzdata_africa_malabo = 2131099684;

  public static final int __tzdata_africa_maputo = 2131099685;

  public static final int __tzdata_africa_maseru = 2131099686;

  public static final int __tzdata_africa_mbabane = 2131099687;

  public static final int __tzdata_africa_mogadishu = 2131099688;

  public static final int __tzdata_africa_monrovia = 2131099689;

  public static final int __tzdata_africa_nairobi = 2131099690;

  public static final int __tzdata_africa_ndjamena = 2131099691;

  public static final int __tzdata_africa_niamey = 2131099692;

  public static final int __tzdata_africa_nouakchott = 2131099693;

  public static final int __tzdata_africa_ouagadougou = 2131099694;

  public static final int __tzdata_africa_porto_novo = 2131099695;

  public static final int __tzdata_africa_sao_tome = 2131099696;

  public static final int __tzdata_africa_tripoli = 2131099697;

  public static final int __tzdata_africa_tunis = 2131099698;

  public static final int __tzdata_africa_windhoek = 2131099699;

  /**
   * The america_ block runs from 2131099700 to 2131099842, 143 values. Nested names are sorted by
   * their whole underscore-joined text, so the sub-groups sit inside this block rather than in a
   * group of their own.
   */
  public static final int __tzdata_america_adak = 2131099700;

  public static final int __tzdata_america_anchorage = 2131099701;

  public static final int __tzdata_america_anguilla = 2131099702;

  public static final int __tzdata_america_antigua = 2131099703;

  public static final int __tzdata_america_araguaina = 2131099704;

  /**
   * The argentina_ sub-group falls between antigua (2131099703) and aruba (2131099717). Its twelve
   * values run from buenos_aires at 2131099705 to ushuaia at 2131099716, because "argentina_"
   * sorts after "antigua" and before "aruba".
   */
  public static final int __tzdata_america_argentina_buenos_aires = 2131099705;

  public static final int __tzdata_america_argentina_catamarca = 2131099706;

  public static final int __tzdata_america_argentina_cordoba = 2131099707;

  public static final int __tzdata_america_argentina_jujuy = 2131099708;

  public static final int __tzdata_america_argentina_la_rioja = 2131099709;

  public static final int __tzdata_america_argentina_mendoza = 2131099710;

  public static final int __tzdata_america_argentina_rio_gallegos = 2131099711;

  public static final int __tzdata_america_argentina_salta = 2131099712;

  public static final int __tzdata_america_argentina_san_juan = 2131099713;

  public static final int __tzdata_america_argentina_san_luis = 2131099714;

  public static final int __tzdata_america_argentina_tucuman = 2131099715;

  public static final int __tzdata_america_argentina_ushuaia = 2131099716;

  public static final int __tzdata_america_aruba = 2131099717;

  public static final int __tzdata_america_asuncion = 2131099718;

  public static final int __tzdata_america_atikokan = 2131099719;

  public static final int __tzdata_america_bahia = 2131099720;

  public static final int __tzdata_america_bahia_banderas = 2131099721;

  public static final int __tzdata_america_barbados = 2131099722;

  public static final int __tzdata_america_belem = 2131099723;

  public static final int __tzdata_america_belize = 2131099724;

  public static final int __tzdata_america_blanc_sablon = 2131099725;

  public static final int __tzdata_america_boa_vista = 2131099726;

  public static final int __tzdata_america_bogota = 2131099727;

  public static final int __tzdata_america_boise = 2131099728;

  public static final int __tzdata_america_cambridge_bay = 2131099729;

  public static final int __tzdata_america_campo_grande = 2131099730;

  public static final int __tzdata_america_cancun = 2131099731;

  public static final int __tzdata_america_caracas = 2131099732;

  public static final int __tzdata_america_cayenne = 2131099733;

  public static final int __tzdata_america_cayman = 2131099734;

  public static final int __tzdata_america_chicago = 2131099735;

  public static final int __tzdata_america_chihuahua = 2131099736;

  public static final int __tzdata_america_costa_rica = 2131099737;

  public static final int __tzdata_america_creston = 2131099738;

  public static final int __tzdata_america_cuiaba = 2131099739;

  public static final int __tzdata_america_curacao = 2131099740;

  public static final int __tzdata_america_danmarkshavn = 2131099741;

  public static final int __tzdata_america_dawson = 2131099742;

  public static final int __tzdata_america_dawson_creek = 2131099743;

  public static final int __tzdata_america_denver = 2131099744;

  public static final int __tzdata_america_detroit = 2131099745;

  public static final int __tzdata_america_dominica = 2131099746;

  public static final int __tzdata_america_edmonton = 2131099747;

  public static final int __tzdata_america_eirunepe = 2131099748;

  public static final int __tzdata_america_el_salvador = 2131099749;

  public static final int __tzdata_america_fortaleza = 2131099750;

  public static final int __tzdata_america_glace_bay = 2131099751;

  public static final int __tzdata_america_godthab = 2131099752;

  public static final int __tzdata_america_goose_bay = 2131099753;

  public static final int __tzdata_america_grand_turk = 2131099754;

  public static final int __tzdata_america_grenada = 2131099755;

  public static final int __tzdata_america_guadeloupe = 2131099756;

  public static final int __tzdata_america_guatemala = 2131099757;

  public static final int __tzdata_america_guayaquil = 2131099758;

  public static final int __tzdata_america_guyana = 2131099759;

  public static final int __tzdata_america_halifax = 2131099760;

  public static final int __tzdata_america_havana = 2131099761;

  public static final int __tzdata_america_hermosillo = 2131099762;

  /**
   * The eight indiana_ names take 2131099763 through 2131099770. They sit between hermosillo and
   * inuvik, since "indiana_" sorts after "hermosillo" and before "inuvik".
   */
  public static final int __tzdata_america_indiana_indianapolis = 2131099763;

  public static final int __tzdata_america_indiana_knox = 2131099764;

  public static final int __tzdata_america_indiana_marengo = 2131099765;

  public static final int __tzdata_america_indiana_petersburg = 2131099766;

  public static final int __tzdata_america_indiana_tell_city = 2131099767;

  public static final int __tzdata_america_indiana_vevay = 2131099768;

  public static final int __tzdata_america_indiana_vincennes = 2131099769;

  public static final int __tzdata_america_indiana_winamac = 2131099770;

  public static final int __tzdata_america_inuvik = 2131099771;

  public static final int __tzdata_america_iqaluit = 2131099772;

  public static final int __tzdata_america_jamaica = 2131099773;

  public static final int __tzdata_america_juneau = 2131099774;

  /**
   * The two kentucky_ names take 2131099775 and 2131099776, between juneau and la_paz in the same
   * letter order.
   */
  public static final int __tzdata_america_kentucky_louisville = 2131099775;

  public static final int __tzdata_america_kentucky_monticello = 2131099776;

  public static final int __tzdata_america_la_paz = 2131099777;

  public static final int __tzdata_america_lima = 2131099778;

  public static final int __tzdata_america_los_angeles = 2131099779;

  public static final int __tzdata_america_maceio = 2131099780;

  public static final int __tzdata_america_managua = 2131099781;

  public static final int __tzdata_america_manaus = 2131099782;

  public static final int __tzdata_america_martinique = 2131099783;

  public static final int __tzdata_america_matamoros = 2131099784;

  public static final int __tzdata_america_mazatlan = 2131099785;

  public static final int __tzdata_america_menominee = 2131099786;

  public static final int __tzdata_america_merida = 2131099787;

  public static final int __tzdata_america_metlakatla = 2131099788;

  public static final int __tzdata_america_mexico_city = 2131099789;

  public static final int __tzdata_america_miquelon = 2131099790;

  public static final int __tzdata_america_moncton = 2131099791;

  public static final int __tzdata_america_monterrey = 2131099792;

  public static final int __tzdata_america_montevideo = 2131099793;

  public static final int __tzdata_america_montreal = 2131099794;

  public static final int __tzdata_america_montserrat = 2131099795;

  public static final int __tzdata_america_nassau = 2131099796;

  public static final int __tzdata_america_new_york = 2131099797;

  public static final int __tzdata_america_nipigon = 2131099798;

  public static final int __tzdata_america_nome = 2131099799;

  public static final int __tzdata_america_noronha = 2131099800;

  /**
   * The three north_dakota_ names follow noronha: beulah 2131099801, center 2131099802 and
   * new_salem 2131099803. Then ojinaga continues at 2131099804.
   */
  public static final int __tzdata_america_north_dakota_beulah = 2131099801;

  public static final int __tzdata_america_north_dakota_center = 2131099802;

  public static final int __tzdata_america_north_dakota_new_salem = 2131099803;

  public static final int __tzdata_america_ojinaga = 2131099804;

  public static final int __tzdata_america_panama = 2131099805;

  public static final int __tzdata_america_pangnirtung = 2131099806;

  public static final int __tzdata_america_paramaribo = 2131099807;

  public static final int __tzdata_america_phoenix = 2131099808;

  public static final int __tzdata_america_port_au_prince = 2131099809;

  public static final int __tzdata_america_port_of_spain = 2131099810;

  public static final int __tzdata_america_porto_velho = 2131099811;

  public static final int __tzdata_america_puerto_rico = 2131099812;

  public static final int __tzdata_america_rainy_river = 2131099813;

  public static final int __tzdata_america_rankin_inlet = 2131099814;

  public static final int __tzdata_america_recife = 2131099815;

  public static final int __tzdata_america_regina = 2131099816;

  public static final int __tzdata_america_resolute = 2131099817;

  public static final int __tzdata_america_rio_branco = 2131099818;

  public static final int __tzdata_america_santa_isabel = 2131099819;

  public static final int __tzdata_america_santarem = 2131099820;

  public static final int __tzdata_america_santiago = 2131099821;

  public static final int __tzdata_america_santo_domingo = 2131099822;

  public static final int __tzdata_america_sao_paulo = 2131099823;

  public static final int __tzdata_america_scoresbysund = 2131099824;

  public static final int __tzdata_america_sitka = 2131099825;

  public static final int __tzdata_america_st_johns = 2131099826;

  public static final int __tzdata_america_st_kitts = 2131099827;

  public static final int __tzdata_america_st_lucia = 2131099828;

  public static final int __tzdata_america_st_thomas = 2131099829;

  public static final int __tzdata_america_st_vincent = 2131099830;

  public static final int __tzdata_america_swift_current = 2131099831;

  public static final int __tzdata_america_tegucigalpa = 2131099832;

  public static final int __tzdata_america_thule = 2131099833;

  public static final int __tzdata_america_thunder_bay = 2131099834;

  public static final int __tzdata_america_tijuana = 2131099835;

  public static final int __tzdata_america_toronto = 2131099836;

  public static final int __tzdata_america_tortola = 2131099837;

  public static final int __tzdata_america_vancouver = 2131099838;

  public static final int __tzdata_america_whitehorse = 2131099839;

  public static final int __tzdata_america_winnipeg = 2131099840;

  public static final int __tzdata_america_yakutat = 2131099841;

  public static final int __tzdata_america_yellowknife = 2131099842;

  /**
   * The ten antarctica_ values run from 2131099843 to 2131099852. Casey comes directly after the
   * last america_ entry, yellowknife at 2131099842, so the groups do not change the step.
   */
  public static final int __tzdata_antarctica_casey = 2131099843;

  public static final int __tzdata_antarctica_davis = 2131099844;

  public static final int __tzdata_antarctica_dumontdurville = 2131099845;

  public static final int __tzdata_antarctica_macquarie = 2131099846;

  public static final int __tzdata_antarctica_mawson = 2131099847;

  public static final int __tzdata_antarctica_mcmurdo = 2131099848;

  public static final int __tzdata_antarctica_palmer = 2131099849;

  public static final int __tzdata_antarctica_rothera = 2131099850;

  public static final int __tzdata_antarctica_syowa = 2131099851;

  public static final int __tzdata_antarctica_vostok = 2131099852;

  /**
   * The asia_ block runs from aden at 2131099853 to yerevan at 2131099931, 79 values.
   */
  public static final int __tzdata_asia_aden = 2131099853;

  public static final int __tzdata_asia_almaty = 2131099854;

  public static final int __tzdata_asia_amman = 2131099855;

  public static final int __tzdata_asia_anadyr = 2131099856;

  public static final int __tzdata_asia_aqtau = 2131099857;

  public static final int __tzdata_asia_aqtobe = 2131099858;

  public static final int __tzdata_asia_ashgabat = 2131099859;

  public static final int __tzdata_asia_baghdad = 2131099860;

  public static final int __tzdata_asia_bahrain = 2131099861;

  public static final int __tzdata_asia_baku = 2131099862;

  public static final int __tzdata_asia_bangkok = 2131099863;

  public static final int __tzdata_asia_beirut = 2131099864;

  public static final int __tzdata_asia_bishkek = 2131099865;

  public static final int __tzdata_asia_brunei = 2131099866;

  public static final int __tzdata_asia_choibalsan = 2131099867;

  public static final int __tzdata_asia_chongqing = 2131099868;

  public static final int __tzdata_asia_colombo = 2131099869;

  public static final int __tzdata_asia_damascus = 2131099870;

  public static final int __tzdata_asia_dhaka = 2131099871;

  public static final int __tzdata_asia_dili = 2131099872;

  public static final int __tzdata_asia_dubai = 2131099873;

  public static final int __tzdata_asia_dushanbe = 2131099874;

  public static final int __tzdata_asia_gaza = 2131099875;

  public static final int __tzdata_asia_harbin = 2131099876;

  public static final int __tzdata_asia_hebron = 2131099877;

  public static final int __tzdata_asia_ho_chi_minh = 2131099878;

  public static final int __tzdata_asia_hong_kong = 2131099879;

  public static final int __tzdata_asia_hovd = 2131099880;

  public static final int __tzdata_asia_irkutsk = 2131099881;

  public static final int __tzdata_asia_jakarta = 2131099882;

  public static final int __tzdata_asia_jayapura = 2131099883;

  public static final int __tzdata_asia_jerusalem = 2131099884;

  public static final int __tzdata_asia_kabul = 2131099885;

  public static final int __tzdata_asia_kamchatka = 2131099886;

  public static final int __tzdata_asia_karachi = 2131099887;

  public static final int __tzdata_asia_kashgar = 2131099888;

  public static final int __tzdata_asia_kathmandu = 2131099889;

  public static final int __tzdata_asia_khandyga = 2131099890;

  public static final int __tzdata_asia_kolkata = 2131099891;

  public static final int __tzdata_asia_krasnoyarsk = 2131099892;

  public static final int __tzdata_asia_kuala_lumpur = 2131099893;

  public static final int __tzdata_asia_kuching = 2131099894;

  public static final int __tzdata_asia_kuwait = 2131099895;

  public static final int __tzdata_asia_macau = 2131099896;

  public static final int __tzdata_asia_magadan = 2131099897;

  public static final int __tzdata_asia_makassar = 2131099898;

  public static final int __tzdata_asia_manila = 2131099899;

  public static final int __tzdata_asia_muscat = 2131099900;

  public static final int __tzdata_asia_nicosia = 2131099901;

  public static final int __tzdata_asia_novokuznetsk = 2131099902;

  public static final int __tzdata_asia_novosibirsk = 2131099903;

  public static final int __tzdata_asia_omsk = 2131099904;

  public static final int __tzdata_asia_oral = 2131099905;

  public static final int __tzdata_asia_phnom_penh = 2131099906;

  public static final int __tzdata_asia_pontianak = 2131099907;

  public static final int __tzdata_asia_pyongyang = 2131099908;

  public static final int __tzdata_asia_qatar = 2131099909;

  public static final int __tzdata_asia_qyzylorda = 2131099910;

  public static final int __tzdata_asia_rangoon = 2131099911;

  public static final int __tzdata_asia_riyadh = 2131099912;

  public static final int __tzdata_asia_sakhalin = 2131099913;

  public static final int __tzdata_asia_samarkand = 2131099914;

  public static final int __tzdata_asia_seoul = 2131099915;

  public static final int __tzdata_asia_shanghai = 2131099916;

  public static final int __tzdata_asia_singapore = 2131099917;

  public static final int __tzdata_asia_taipei = 2131099918;

  public static final int __tzdata_asia_tashkent = 2131099919;

  public static final int __tzdata_asia_tbilisi = 2131099920;

  public static final int __tzdata_asia_tehran = 2131099921;

  public static final int __tzdata_asia_thimphu = 2131099922;

  public static final int __tzdata_asia_tokyo = 2131099923;

  public static final int __tzdata_asia_ulaanbaatar = 2131099924;

  public static final int __tzdata_asia_urumqi = 2131099925;

  public static final int __tzdata_asia_ust_nera = 2131099926;

  public static final int __tzdata_asia_vientiane = 2131099927;

  public static final int __tzdata_asia_vladivostok = 2131099928;

  public static final int __tzdata_asia_yakutsk = 2131099929;

  public static final int __tzdata_asia_yekaterinburg = 2131099930;

  public static final int __tzdata_asia_yerevan = 2131099931;

  /**
   * The atlantic_ block holds ten values, 2131099932 through 2131099941, from azores to stanley.
   */
  public static final int __tzdata_atlantic_azores = 2131099932;

  public static final int __tzdata_atlantic_bermuda = 2131099933;

  public static final int __tzdata_atlantic_canary = 2131099934;

  public static final int __tzdata_atlantic_cape_verde = 2131099935;

  public static final int __tzdata_atlantic_faroe = 2131099936;

  public static final int __tzdata_atlantic_madeira = 2131099937;

  public static final int __tzdata_atlantic_reykjavik = 2131099938;

  public static final int __tzdata_atlantic_south_georgia = 2131099939;

  public static final int __tzdata_atlantic_st_helena = 2131099940;

  public static final int __tzdata_atlantic_stanley = 2131099941;

  /**
   * The australia_ block holds twelve values, 2131099942 (adelaide) through 2131099953 (sydney).
   */
  public static final int __tzdata_australia_adelaide = 2131099942;

  public static final int __tzdata_australia_brisbane = 2131099943;

  public static final int __tzdata_australia_broken_hill = 2131099944;

  public static final int __tzdata_australia_currie = 2131099945;

  public static final int __tzdata_australia_darwin = 2131099946;

  public static final int __tzdata_australia_eucla = 2131099947;

  public static final int __tzdata_australia_hobart = 2131099948;

  public static final int __tzdata_australia_lindeman = 2131099949;

  public static final int __tzdata_australia_lord_howe = 2131099950;

  public static final int __tzdata_australia_melbourne = 2131099951;

  public static final int __tzdata_australia_perth = 2131099952;

  public static final int __tzdata_australia_sydney = 2131099953;

  /**
   * cet is the first name with no region prefix. From here the short names (cet, cst6cdt, eet,
   * est, est5edt) and the etc_ names mix purely by letters. For example, est5edt is 2131099958 and
   * etc_gmt follows at 2131099959, because "est5edt" sorts before "etc_gmt".
   */
  public static final int __tzdata_cet = 2131099954;

  public static final int __tzdata_cst6cdt = 2131099955;

  public static final int __tzdata_eet = 2131099956;

  public static final int __tzdata_est = 2131099957;

  public static final int __tzdata_est5edt = 2131099958;

  /**
   * The bare etc_gmt name is 2131099959. The etc_gmt_ names with a number suffix follow it, and
   * after them come the etc_gmtplus names.
   */
  public static final int __tzdata_etc_gmt = 2131099959;

  /**
   * Suffixes are sorted as text, not as numbers. etc_gmt_1 is 2131099960, etc_gmt_10 to etc_gmt_14
   * take 2131099961 to 2131099965, and only then does etc_gmt_2 come, at 2131099966, up to
   * etc_gmt_9 at 2131099973. So a value cannot be worked out by adding the suffix to a base:
   * etc_gmt_2 is 2131099966, not 2131099961.
   */
  public static final int __tzdata_etc_gmt_1 = 2131099960;

  public static final int __tzdata_etc_gmt_10 = 2131099961;

  public static final int __tzdata_etc_gmt_11 = 2131099962;

  public static final int __tzdata_etc_gmt_12 = 2131099963;

  public static final int __tzdata_etc_gmt_13 = 2131099964;

  public static final int __tzdata_etc_gmt_14 = 2131099965;

  public static final int __tzdata_etc_gmt_2 = 2131099966;

  public static final int __tzdata_etc_gmt_3 = 2131099967;

  public static final int __tzdata_etc_gmt_4 = 2131099968;

  public static final int __tzdata_etc_gmt_5 = 2131099969;

  public static final int __tzdata_etc_gmt_6 = 2131099970;

  public static final int __tzdata_etc_gmt_7 = 2131099971;

  public static final int __tzdata_etc_gmt_8 = 2131099972;

  public static final int __tzdata_etc_gmt_9 = 2131099973;

  /**
   * The etc_gmtplus names use the same text order: gmtplus1 is 2131099974, gmtplus10 to gmtplus12
   * are 2131099975 to 2131099977, and gmtplus2 is 2131099978. These constants are separate from
   * the etc_gmt_ ones with the same digits. etc_gmt_1 is 2131099960 while etc_gmtplus1 is
   * 2131099974, so confusing the two picks a different identifier.
   */
  public static final int __tzdata_etc_gmtplus1 = 2131099974;

  public static final int __tzdata_etc_gmtplus10 = 2131099975;

  public static final int __tzdata_etc_gmtplus11 = 2131099976;

  public static final int __tzdata_etc_gmtplus12 = 2131099977;

  public static final int __tzdata_etc_gmtplus2 = 2131099978;

  public static final int __tzdata_etc_gmtplus3 = 2131099979;

  public static final int __tzdata_etc_gmtplus4 = 2131099980;

  public static final int __tzdata_etc_gmtplus5 = 2131099981;

  public static final int __tzdata_etc_gmtplus6 = 2131099982;

  public static final int __tzdata_etc_gmtplus7 = 2131099983;

  public static final int __tzdata_etc_gmtplus8 = 2131099984;

  public static final int __tzdata_etc_gmtplus9 = 2131099985;

  /**
   * etc_uct (2131099986) and etc_utc (2131099987) are two separate constants with different
   * values. Code that compares an identifier against one of them will not match the other.
   */
  public static final int __tzdata_etc_uct = 2131099986;

  public static final int __tzdata_etc_utc = 2131099987;

  /**
   * The europe_ block runs from amsterdam at 2131099988 to zurich at 2131100030, 43 values.
   */
  public static final int __tzdata_europe_amsterdam = 2131099988;

  public static final int __tzdata_europe_andorra = 2131099989;

  public static final int __tzdata_europe_athens = 2131099990;

  public static final int __tzdata_europe_belgrade = 2131099991;

  public static final int __tzdata_europe_berlin = 2131099992;

  public static final int __tzdata_europe_brussels = 2131099993;

  public static final int __tzdata_europe_bucharest = 2131099994;

  public static final int __tzdata_europe_budapest = 2131099995;

  public static final int __tzdata_europe_chisinau = 2131099996;

  public static final int __tzdata_europe_copenhagen = 2131099997;

  public static final int __tzdata_europe_dublin = 2131099998;

  public static final int __tzdata_europe_gibraltar = 2131099999;

  /**
   * helsinki is the first value to reach 2131100000. The sequence crosses that round number with
   * the same +1 step and no gap, because the values are counted per declaration, not chosen.
   */
  public static final int __tzdata_europe_helsinki = 2131100000;

  public static final int __tzdata_europe_istanbul = 2131100001;

  public static final int __tzdata_europe_kaliningrad = 2131100002;

  public static final int __tzdata_europe_kiev = 2131100003;

  public static final int __tzdata_europe_lisbon = 2131100004;

  public static final int __tzdata_europe_london = 2131100005;

  public static final int __tzdata_europe_luxembourg = 2131100006;

  public static final int __tzdata_europe_madrid = 2131100007;

  public static final int __tzdata_europe_malta = 2131100008;

  public static final int __tzdata_europe_minsk = 2131100009;

  public static final int __tzdata_europe_monaco = 2131100010;

  public static final int __tzdata_europe_moscow = 2131100011;

  public static final int __tzdata_europe_oslo = 2131100012;

  public static final int __tzdata_europe_paris = 2131100013;

  public static final int __tzdata_europe_prague = 2131100014;

  public static final int __tzdata_europe_riga = 2131100015;

  public static final int __tzdata_europe_rome = 2131100016;

  public static final int __tzdata_europe_samara = 2131100017;

  public static final int __tzdata_europe_simferopol = 2131100018;

  public static final int __tzdata_europe_sofia = 2131100019;

  public static final int __tzdata_europe_stockholm = 2131100020;

  public static final int __tzdata_europe_tallinn = 2131100021;

  public static final int __tzdata_europe_tirane = 2131100022;

  public static final int __tzdata_europe_uzhgorod = 2131100023;

  public static final int __tzdata_europe_vaduz = 2131100024;

  public static final int __tzdata_europe_vienna = 2131100025;

  public static final int __tzdata_europe_vilnius = 2131100026;

  public static final int __tzdata_europe_volgograd = 2131100027;

  public static final int __tzdata_europe_warsaw = 2131100028;

  public static final int __tzdata_europe_zaporozhye = 2131100029;

  public static final int __tzdata_europe_zurich = 2131100030;

  /**
   * hst, at 2131100031, is another name with no region prefix. It sorts after europe_zurich and
   * before the indian_ block.
   */
  public static final int __tzdata_hst = 2131100031;

  /**
   * The eleven indian_ values run from antananarivo at 2131100032 to reunion at 2131100042.
   */
  public static final int __tzdata_indian_antananarivo = 2131100032;

  public static final int __tzdata_indian_chagos = 2131100033;

  public static final int __tzdata_indian_christmas = 2131100034;

  public static final int __tzdata_indian_cocos = 2131100035;

  public static final int __tzdata_indian_comoro = 2131100036;

  public static final int __tzdata_indian_kerguelen = 2131100037;

  public static final int __tzdata_indian_mahe = 2131100038;

  public static final int __tzdata_indian_maldives = 2131100039;

  public static final int __tzdata_indian_mauritius = 2131100040;

  public static final int __tzdata_indian_mayotte = 2131100041;

  public static final int __tzdata_indian_reunion = 2131100042;

  /**
   * met, mst and mst7mdt take 2131100043 to 2131100045. They sit between the indian_ and pacific_
   * blocks purely by letter order.
   */
  public static final int __tzdata_met = 2131100043;

  public static final int __tzdata_mst = 2131100044;

  public static final int __tzdata_mst7mdt = 2131100045;

  /**
   * The pacific_ block runs from apia at 2131100046 to wallis at 2131100083, 38 values.
   */
  public static final int __tzdata_pacific_apia = 2131100046;

  public static final int __tzdata_pacific_auckland = 2131100047;

  public static final int __tzdata_pacific_chatham = 2131100048;

  public static final int __tzdata_pacific_chuuk = 2131100049;

  public static final int __tzdata_pacific_easter = 2131100050;

  public static final int __tzdata_pacific_efate = 2131100051;

  public static final int __tzdata_pacific_enderbury = 2131100052;

  public static final int __tzdata_pacific_fakaofo = 2131100053;

  public static final int __tzdata_pacific_fiji = 2131100054;

  public static final int __tzdata_pacific_funafuti = 2131100055;

  public static final int __tzdata_pacific_galapagos = 2131100056;

  public static final int __tzdata_pacific_gambier = 2131100057;

  public static final int __tzdata_pacific_guadalcanal = 2131100058;

  public static final int __tzdata_pacific_guam = 2131100059;

  public static final int __tzdata_pacific_honolulu = 2131100060;

  public static final int __tzdata_pacific_johnston = 2131100061;

  public static final int __tzdata_pacific_kiritimati = 2131100062;

  public static final int __tzdata_pacific_kosrae = 2131100063;

  public static final int __tzdata_pacific_kwajalein = 2131100064;

  public static final int __tzdata_pacific_majuro = 2131100065;

  public static final int __tzdata_pacific_marquesas = 2131100066;

  public static final int __tzdata_pacific_midway = 2131100067;

  public static final int __tzdata_pacific_nauru = 2131100068;

  public static final int __tzdata_pacific_niue = 2131100069;

  public static final int __tzdata_pacific_norfolk = 2131100070;

  public static final int __tzdata_pacific_noumea = 2131100071;

  public static final int __tzdata_pacific_pago_pago = 2131100072;

  public static final int __tzdata_pacific_palau = 2131100073;

  public static final int __tzdata_pacific_pitcairn = 2131100074;

  public static final int __tzdata_pacific_pohnpei = 2131100075;

  public static final int __tzdata_pacific_port_moresby = 2131100076;

  public static final int __tzdata_pacific_rarotonga = 2131100077;

  public static final int __tzdata_pacific_saipan = 2131100078;

  public static final int __tzdata_pacific_tahiti = 2131100079;

  public static final int __tzdata_pacific_tarawa = 2131100080;

  public static final int __tzdata_pacific_tongatapu = 2131100081;

  public static final int __tzdata_pacific_wake = 2131100082;

  public static final int __tzdata_pacific_wallis = 2131100083;

  /**
   * pst8pdt (2131100084) and wet (2131100085) are short names that sort after every pacific_ name.
   * They close the run of place-like names before zoneinfomap.
   */
  public static final int __tzdata_pst8pdt = 2131100084;

  public static final int __tzdata_wet = 2131100085;

  /**
   * zoneinfomap has the __tzdata_ prefix but no region or city part. It sorts last in that group
   * at 2131100086. From 2131099648 to here the group spans 2131100086 − 2131099648 + 1 = 439
   * values. It is the last field whose value is written in its declaration, so it is still inlined
   * into the classes that use it.
   */
  public static final int __tzdata_zoneinfomap = 2131100086;

  /**
   * fallbackring is a blank final with no initializer here, so it is not a constant variable.
   * Readers load it from this class at run time instead of holding a copy, and it cannot appear as
   * a switch case label or inside another constant expression. Java requires it to be assigned
   * exactly once in a static initializer of this class, or the class does not compile.
   */
  public static final int fallbackring;

  /**
   * in_call_alarm follows the same blank-final rules as fallbackring. Its value, set in the static
   * block, is exactly one above fallbackring.
   */
  public static final int in_call_alarm;

  static {
    // 2131100087 continues the sequence right after zoneinfomap at 2131100086. So the numbering
    // has no gap even though these two fields are set in code rather than in their declarations.
    // Removing this assignment would leave fallbackring unassigned, which Java rejects at compile
    // time.
    fallbackring = 2131100087;
    // 2131100088 is the highest value in the class. This block runs once, during class
    // initialization. The first read of fallbackring or in_call_alarm from another class triggers
    // that initialization, which runs this block. A read of any inlined __tzdata_ constant uses
    // the copied literal and does not initialize this class.
    in_call_alarm = 2131100088;
  }
}
