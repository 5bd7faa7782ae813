package tire;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tyre's reading from the TPMS app. type is the tyre's slot, 0 to 3, by which TmpsHelper
 * caches the readings.
 */
public class TpmsData implements Parcelable {
    private final int type;
    private final float pressure;
    private final int temperature;

    public TpmsData(int type, float pressure, int temperature) {
        this.type = type;
        this.pressure = pressure;
        this.temperature = temperature;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "TpmsData{type=" + type + ", pressure=" + pressure + ", temperature=" + temperature + "}";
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
    }

    public static final Creator<TpmsData> CREATOR = new Creator<TpmsData>() {
        @Override
        public TpmsData createFromParcel(Parcel in) {
            return new TpmsData(in.readInt(), in.readFloat(), in.readInt());
        }

        @Override
        public TpmsData[] newArray(int size) {
            return new TpmsData[size];
        }
    };
}
