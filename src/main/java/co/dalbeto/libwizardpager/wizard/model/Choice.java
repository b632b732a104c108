package co.dalbeto.libwizardpager.wizard.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A choice offered by a page: id, title, and optionally a description, an icon, a secondary label
 * and extras. Stored in page data, so it is Parcelable.
 */
public class Choice implements ChoiceItem, Parcelable {

    private int id;
    private String title;
    private String description;
    private int icon;
    private String label;
    private Bundle extras;

    public Choice(int id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Converts items to choices (id, label, icon), keeping their order.
     */
    public static Choice[] a(ChoiceItem[] items) {
        Choice[] choices = new Choice[items.length];
        for (int i = 0; i < items.length; i++) {
            choices[i] = new Choice(items[i].b(), items[i].a());
            choices[i].a(items[i].h());
        }
        return choices;
    }

    /**
     * @return the title
     */
    @Override
    public String a() {
        return title;
    }

    /**
     * @return the id
     */
    @Override
    public int b() {
        return id;
    }

    /**
     * @return the icon resource id, 0 if none
     */
    @Override
    public int h() {
        return icon;
    }

    /**
     * @return the icon resource id, the same as {@link #h()}
     */
    public int f() {
        return icon;
    }

    public void a(int icon) {
        this.icon = icon;
    }

    /**
     * Sets the description shown under the title in choice lists.
     */
    public void a(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Sets the secondary label.
     */
    public void b(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void a(Bundle extras) {
        this.extras = extras;
    }

    /**
     * @return the extras, never null
     */
    public Bundle g() {
        if (extras == null) {
            extras = new Bundle();
        }
        return extras;
    }

    @Override
    public String toString() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(icon);
        dest.writeString(label);
        dest.writeBundle(extras);
    }

    public static final Parcelable.Creator<Choice> CREATOR = new Parcelable.Creator<Choice>() {
        @Override
        public Choice createFromParcel(Parcel source) {
            Choice choice = new Choice(source.readInt(), source.readString());
            choice.description = source.readString();
            choice.icon = source.readInt();
            choice.label = source.readString();
            choice.extras = source.readBundle(Choice.class.getClassLoader());
            return choice;
        }

        @Override
        public Choice[] newArray(int size) {
            return new Choice[size];
        }
    };
}
