/*
 * Enumerates place types, each with a numeric id, a string key, a label and a flags value, plus
 * internal entries for home, work, street and user-defined places. Most labels come from the
 * application context when the enum loads, and the internal entries other than home and work have
 * empty labels. A static block fills lookup maps by label, key and id and builds a list of labels.
 * fromId and fromKey resolve stored values back to constants and throw on anything unknown. Keys
 * are not unique, so a key lookup can return a different constant from the one whose key was
 * saved.
 */
package com.bradero.model;

import co.dalbeto.libwizardpager.wizard.model.ChoiceItem;

import com.bradero.main.App;
import com.bradero.main.StringResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum PlaceType implements ChoiceItem {
	/* Special / Internal types */
	PLACE_TYPE_NULL(0, "null", "", 0),
	/**
	 * Arguments are id, key, label and flags. Internal types use ids from 1000 up, apart from the
	 * place ids below 100, and flags are 0 for every constant.
	 */
	PLACE_TYPE_HOME_ADDRESS(1000, "home", App.getContext().getString(StringResources.user_home_address_title), 0),
	PLACE_TYPE_WORK_ADDRESS(1001, "work", App.getContext().getString(StringResources.user_work_address_title), 0),
	PLACE_TYPE_STREET_ADDRESS(1002, "street", "", 0),
	PLACE_TYPE_USER_DEFINED(1003, "user_defined", "", 0),

	/* Place types */
	PLACE_TYPE_AIRPORT(2, "airport", App.getContext().getString(StringResources.place_type_airport), 0),
	PLACE_TYPE_ATM(6, "atm", App.getContext().getString(StringResources.place_type_atm), 0),
	PLACE_TYPE_BAKERY(7, "bakery", App.getContext().getString(StringResources.place_type_bakery), 0),
	PLACE_TYPE_BANK(8, "bank", App.getContext().getString(StringResources.place_type_bank), 0),
	PLACE_TYPE_BAR(9, "bar", App.getContext().getString(StringResources.place_type_bar), 0),
	PLACE_TYPE_BEAUTY_SALON(10, "beauty_salon", App.getContext().getString(StringResources.place_type_beauty_salon), 0),
	PLACE_TYPE_BICYCLE_STORE(11, "bicycle_store", App.getContext().getString(StringResources.place_type_bicycle_store), 0),
	PLACE_TYPE_BOOK_STORE(12, "book_store", App.getContext().getString(StringResources.place_type_book_store), 0),
	PLACE_TYPE_BUS_STATION(14, "bus_station", App.getContext().getString(StringResources.place_type_bus_station), 0),
	PLACE_TYPE_CAFE(15, "cafe", App.getContext().getString(StringResources.place_type_cafe), 0),
	PLACE_TYPE_CAR_DEALER(17, "car_dealer", App.getContext().getString(StringResources.place_type_car_dealer), 0),
	PLACE_TYPE_CAR_RENTAL(18, "car_rental", App.getContext().getString(StringResources.place_type_car_rental), 0),
	PLACE_TYPE_CAR_REPAIR(19, "car_repair", App.getContext().getString(StringResources.place_type_car_repair), 0),
	PLACE_TYPE_CAR_WASH(20, "car_wash", App.getContext().getString(StringResources.place_type_car_wash), 0),
	PLACE_TYPE_CLOTHING_STORE(25, "clothing_store", App.getContext().getString(StringResources.place_type_clothing_store), 0),
	PLACE_TYPE_CONVENIENCE_STORE(26, "convenience_store", App.getContext().getString(StringResources.place_type_convenience_store), 0),
	PLACE_TYPE_DEPARTMENT_STORE(29, "department_store", App.getContext().getString(StringResources.place_type_department_store), 0),
	PLACE_TYPE_DOCTOR(30, "doctor", App.getContext().getString(StringResources.place_type_doctor), 0),
	PLACE_TYPE_ELECTRONICS_STORE(32, "electronics_store", App.getContext().getString(StringResources.place_type_electronics_store), 0),
	PLACE_TYPE_FLORIST(37, "florist", App.getContext().getString(StringResources.place_type_florist), 0),
	PLACE_TYPE_GAS_STATION(41, "gas_station", App.getContext().getString(StringResources.place_type_gas_station), 0),
	/**
	 * Shares its key with PLACE_TYPE_SUPERMARKET, so fromKey never returns this constant.
	 */
	PLACE_TYPE_GROCERY(43, "grocery_or_supermarket", App.getContext().getString(StringResources.place_type_grocery), 0),
	PLACE_TYPE_GYM(44, "gym", App.getContext().getString(StringResources.place_type_gym), 0),
	PLACE_TYPE_HAIR_CARE(45, "hair_care", App.getContext().getString(StringResources.place_type_hair_care), 0),
	PLACE_TYPE_HARDWARE_STORE(46, "hardware_store", App.getContext().getString(StringResources.place_type_hardware_store), 0),
	PLACE_TYPE_HOSPITAL(50, "hospital", App.getContext().getString(StringResources.place_type_hospital), 0),
	PLACE_TYPE_LAUNDRY(53, "laundry", App.getContext().getString(StringResources.place_type_laundry), 0),
	PLACE_TYPE_LIBRARY(55, "library", App.getContext().getString(StringResources.place_type_library), 0),
	PLACE_TYPE_LODGING(59, "lodging", App.getContext().getString(StringResources.place_type_lodging), 0),
	PLACE_TYPE_MEAL_DELIVERY(60, "meal_delivery", App.getContext().getString(StringResources.place_type_meal_delivery), 0),
	PLACE_TYPE_MEAL_TAKEAWAY(61, "meal_takeaway", App.getContext().getString(StringResources.place_type_meal_takeaway), 0),
	PLACE_TYPE_MOVIE_RENTAL(63, "movie_rental", App.getContext().getString(StringResources.place_type_movie_rental), 0),
	PLACE_TYPE_MOVIE_THEATER(64, "movie_theater", App.getContext().getString(StringResources.place_type_movie_theater), 0),
	PLACE_TYPE_MUSEUM(66, "museum", App.getContext().getString(StringResources.place_type_museum), 0),
	PLACE_TYPE_NIGHT_CLUB(67, "night_club", App.getContext().getString(StringResources.place_type_night_club), 0),
	PLACE_TYPE_PARK(69, "park", App.getContext().getString(StringResources.place_type_park), 0),
	PLACE_TYPE_PARKING(70, "parking", App.getContext().getString(StringResources.place_type_parking), 0),
	PLACE_TYPE_PHARMACY(72, "pharmacy", App.getContext().getString(StringResources.place_type_pharmacy), 0),
	PLACE_TYPE_POST_OFFICE(77, "post_office", App.getContext().getString(StringResources.place_type_post_office), 0),
	PLACE_TYPE_RESTAURANT(79, "restaurant", App.getContext().getString(StringResources.place_type_restaurant), 0),
	PLACE_TYPE_SCHOOL(82, "school", App.getContext().getString(StringResources.place_type_school), 0),
	PLACE_TYPE_SHOE_STORE(83, "shoe_store", App.getContext().getString(StringResources.place_type_shoe_store), 0),
	PLACE_TYPE_SHOPPING_MALL(84, "shopping_mall", App.getContext().getString(StringResources.place_type_shopping_mall), 0),
	PLACE_TYPE_STADIUM(86, "stadium", App.getContext().getString(StringResources.place_type_stadium), 0),
	PLACE_TYPE_STORE(88, "store", App.getContext().getString(StringResources.place_type_store), 0),
	PLACE_TYPE_SUBWAY_STATION(89, "subway_station", App.getContext().getString(StringResources.place_type_subway_station), 0),
	PLACE_TYPE_TAXI_STAND(91, "taxi_stand", App.getContext().getString(StringResources.place_type_taxi_stand), 0),
	PLACE_TYPE_TRAIN_STATION(92, "train_station", App.getContext().getString(StringResources.place_type_train_station), 0),
	PLACE_TYPE_TRAVEL_AGENCY(93, "travel_agency", App.getContext().getString(StringResources.place_type_travel_agency), 0),
	PLACE_TYPE_UNIVERSITY(94, "university", App.getContext().getString(StringResources.place_type_university), 0),
	/**
	 * Declared after GROCERY, so its entry replaces GROCERY in byKey; DRUGSTORE and HOTEL likewise
	 * take over the pharmacy and lodging keys from PHARMACY and LODGING.
	 */
	PLACE_TYPE_SUPERMARKET(97, "grocery_or_supermarket", App.getContext().getString(StringResources.place_type_supermarket), 0),
	PLACE_TYPE_DRUGSTORE(98, "pharmacy", App.getContext().getString(StringResources.place_type_drug_store), 0),
	PLACE_TYPE_HOTEL(99, "lodging", App.getContext().getString(StringResources.place_type_hotel), 0);

	/**
	 * Receives one label per constant in declaration order, repeats included, so it has as many
	 * entries as there are constants.
	 */
	private static final List<String> NAMES = new ArrayList<String>();

	/**
	 * The three empty-label constants share one entry here, and it ends up holding
	 * PLACE_TYPE_USER_DEFINED.
	 */
	private static final Map<String, PlaceType> byLabel = new HashMap<String, PlaceType>();
	private static final Map<String, PlaceType> byKey = new HashMap<String, PlaceType>();

	/**
	 * Ids are unique across constants, so this map has one entry for each.
	 */
	private static final Map<Integer, PlaceType> byId = new HashMap<Integer, PlaceType>();

	/**
	 * These fields are assigned only in the constructor in this code.
	 */
	private int id;
	private String key;
	private String label;
	private int flags;

	static {
		// Runs after every constant and the maps above exist; later puts overwrite earlier ones,
		// which decides which constant owns a shared key or label.
		for (PlaceType placeType : PlaceType.values()) {
			NAMES.add(placeType.a());
			byLabel.put(placeType.label, placeType);
			byKey.put(placeType.key, placeType);
			byId.put(placeType.id, placeType);
		}
	}
	
	private PlaceType(int id, String key, String label, int flags) {
		this.id = id;
		this.key = key;
		this.label = label;
		this.flags = flags;
	}

	public String a() {
		return this.label;
	}

	public int b() {
		return this.id;
	}

	public int getId() {
		return b();
	}

	public String getName() {
		return a();
	}

	public String getLabel() {
		return a();
	}

	/**
	 * fromId(1000) gives PLACE_TYPE_HOME_ADDRESS and fromId(0) gives PLACE_TYPE_NULL, while an id
	 * no constant uses, such as 1, throws.
	 */
	public static PlaceType fromId(final int placeTypeId) {
		final PlaceType placeType = PlaceType.byId.get(new Integer(placeTypeId));
		if (placeType == null) {
			throw new RuntimeException("Unknown id for place type found: " + placeTypeId);
		} else {
			return placeType;
		}
	}

	/**
	 * The lookup is exact and case-sensitive. A null key finds no entry and so throws, while the
	 * string "null" returns PLACE_TYPE_NULL.
	 */
	public static PlaceType fromKey(final String placeTypeKey) {
		final PlaceType placeType = byKey.get(placeTypeKey);
		if (placeType == null) {
			throw new RuntimeException("Unknown key for place type found: " + placeTypeKey);
		} else {
			return placeType;
		}
	}

	/**
	 * Returns the flags value, which is 0 for every constant.
	 */
	@Override
	public int h() {
		return this.flags;
	}
	
	/**
	 * Because keys are shared, fromKey(getKey()) returns a different constant for GROCERY,
	 * PHARMACY and LODGING.
	 */
	public String getKey() {
		return this.key;
	}
}
