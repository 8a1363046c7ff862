/*
 * Holds three lists of Long values, classicValues, classicDeltas and leValues, mapped by Gson;
 * only leValues has a getter. The lists are parcelled with writeList and readList in that fixed
 * order.
 */
package dk.telsazo.library.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TxSignalStrengthConfig implements Parcelable {

    @SerializedName("classicValues")
    List<Long> classicValues;

    @SerializedName("classicDeltas")
    List<Long> classicDeltas;

    @SerializedName("leValues")
    List<Long> leValues;

    public TxSignalStrengthConfig() {
    }

    public List<Long> getLeValues() {
        // Returns the field itself, so changes the caller makes to the list affect this object.
        return leValues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.classicValues);
        dest.writeList(this.classicDeltas);
        dest.writeList(this.leValues);
    }

    protected TxSignalStrengthConfig(Parcel in) {
        // Each field gets a fresh ArrayList before readList appends into it, so none of the three
        // lists is null after unparcelling.
        this.classicValues = new ArrayList<Long>();
        in.readList(this.classicValues, Long.class.getClassLoader());
        this.classicDeltas = new ArrayList<Long>();
        in.readList(this.classicDeltas, Long.class.getClassLoader());
        this.leValues = new ArrayList<Long>();
        in.readList(this.leValues, Long.class.getClassLoader());
    }

    public static final Creator<TxSignalStrengthConfig> CREATOR = new TxSignalStrengthConfigCreator();
}
