/*
 * Holds fourteen boxed Long motor parameters, seven prefixed bolt and seven prefixed latch, which
 * Gson fills from the matching JSON keys. The class only carries these values across JSON and
 * Parcel boundaries. writeToParcel writes each field with writeValue, and the Parcel constructor
 * reads them back with readValue in exactly the same order. Because writeValue records a type tag,
 * null fields come back as null.
 */
package dk.telsazo.library.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MotorSettings implements Parcelable {

    @SerializedName("boltStartDelay")
    private Long boltStartDelay;

    @SerializedName("boltMaxRunTimeout")
    private Long boltMaxRunTimeout;

    @SerializedName("boltMotorHoldTime")
    private Long boltMotorHoldTime;

    /**
     * The JSON key is spelled boltMotorRunTimout, which differs from the field name. Gson matches
     * on the annotation, so the key must keep this spelling for the value to map.
     */
    @SerializedName("boltMotorRunTimout")
    private Long boltMotorRunTimeout;

    @SerializedName("boltClutchReleaseTime")
    private Long boltClutchReleaseTime;

    @SerializedName("boltCurrentLimit")
    private Long boltCurrentLimit;

    @SerializedName("boltCurrentLimitTime")
    private Long boltCurrentLimitTime;

    @SerializedName("latchStartDelay")
    private Long latchStartDelay;

    @SerializedName("latchMaxRunTimeout")
    private Long latchMaxRunTimeout;

    @SerializedName("latchMotorHoldTime")
    private Long latchMotorHoldTime;

    /**
     * The same key rule as for the bolt field applies: latchMotorRunTimout maps to
     * latchMotorRunTimeout.
     */
    @SerializedName("latchMotorRunTimout")
    private Long latchMotorRunTimeout;

    @SerializedName("latchClutchReleaseTime")
    private Long latchClutchReleaseTime;

    @SerializedName("latchCurrentLimit")
    private Long latchCurrentLimit;

    @SerializedName("latchCurrentLimitTime")
    private Long latchCurrentLimitTime;

    public MotorSettings() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Bolt fields go first, then latch fields. Adding or reordering a line here needs the same
        // change in the Parcel constructor, or every later value lands in the wrong field.
        dest.writeValue(this.boltStartDelay);
        dest.writeValue(this.boltMaxRunTimeout);
        dest.writeValue(this.boltMotorHoldTime);
        dest.writeValue(this.boltMotorRunTimeout);
        dest.writeValue(this.boltClutchReleaseTime);
        dest.writeValue(this.boltCurrentLimit);
        dest.writeValue(this.boltCurrentLimitTime);
        dest.writeValue(this.latchStartDelay);
        dest.writeValue(this.latchMaxRunTimeout);
        dest.writeValue(this.latchMotorHoldTime);
        dest.writeValue(this.latchMotorRunTimeout);
        dest.writeValue(this.latchClutchReleaseTime);
        dest.writeValue(this.latchCurrentLimit);
        dest.writeValue(this.latchCurrentLimitTime);
    }

    protected MotorSettings(Parcel in) {
        // Reads in the write order. Each cast expects a Long or null, so a mismatch with
        // writeToParcel shows up as a ClassCastException or as shifted values.
        this.boltStartDelay = (Long) in.readValue(Long.class.getClassLoader());
        this.boltMaxRunTimeout = (Long) in.readValue(Long.class.getClassLoader());
        this.boltMotorHoldTime = (Long) in.readValue(Long.class.getClassLoader());
        this.boltMotorRunTimeout = (Long) in.readValue(Long.class.getClassLoader());
        this.boltClutchReleaseTime = (Long) in.readValue(Long.class.getClassLoader());
        this.boltCurrentLimit = (Long) in.readValue(Long.class.getClassLoader());
        this.boltCurrentLimitTime = (Long) in.readValue(Long.class.getClassLoader());
        this.latchStartDelay = (Long) in.readValue(Long.class.getClassLoader());
        this.latchMaxRunTimeout = (Long) in.readValue(Long.class.getClassLoader());
        this.latchMotorHoldTime = (Long) in.readValue(Long.class.getClassLoader());
        this.latchMotorRunTimeout = (Long) in.readValue(Long.class.getClassLoader());
        this.latchClutchReleaseTime = (Long) in.readValue(Long.class.getClassLoader());
        this.latchCurrentLimit = (Long) in.readValue(Long.class.getClassLoader());
        this.latchCurrentLimitTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<MotorSettings> CREATOR = new MotorSettingsCreator();
}
