package tire;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tyre's reading from the TPMS app. type is the tyre's slot, 0 to 3, by which TmpsHelper
 * caches the readings; warning is the TPMS app's alarm for that tyre, which the dashboard shows in red.
 */
public class TpmsData implements Parcelable {
    private final int type;
    private final float pressure;
    private final int temperature;
    private final boolean warning;

    public TpmsData(int type, float pressure, int temperature, boolean warning) {
        this.type = type;
        this.pressure = pressure;
        this.temperature = temperature;
        this.warning = warning;
    }

    public int getType() {
        return type;
    }

    public float getPressure() {
        return pressure;
    }

    public int getTemperature() {
        return temperature;
    }

    public boolean isWarning() {
        return warning;
    }

    @Override
    public String toString() {
        return "TpmsData{type=" + type + ", pressure=" + pressure + ", temperature=" + temperature + ", warning=" + warning + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeFloat(pressure);
        dest.writeInt(temperature);
        dest.writeInt(warning ? 1 : 0);
    }

    public static final Creator<TpmsData> CREATOR = new Creator<TpmsData>() {
        @Override
        public TpmsData createFromParcel(Parcel in) {
            return new TpmsData(in.readInt(), in.readFloat(), in.readInt(), in.readInt() != 0);
        }

        @Override
        public TpmsData[] newArray(int size) {
            return new TpmsData[size];
        }
    };
}
