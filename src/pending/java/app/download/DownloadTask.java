/*
 * Carries one download's request settings, headers, paths, timing, progress and result data,
 * ordered by creation time and carried across Android Parcels. writeToParcel writes the fields in
 * a fixed sequence, and the Parcel constructor reads them back in that exact sequence. CREATOR
 * sends Parcel reconstruction through that constructor. Map fields go through matching ParcelMaps
 * write and read helpers. A field added to one side must be written and read at the same position
 * in both, or every later value is read into the wrong field.
 */
package app.download;

import android.os.Parcel;
import android.os.Parcelable;

import dd.ParcelMaps;
import wc.TaskSegment;

import java.util.Map;
import java.util.UUID;

public class DownloadTask implements Parcelable, Comparable {
    public Map<String, TaskSegment> segments;
    public Map<String, TaskSegment> parts;
    public long lastUpdate = -1L;
    public long speed = -1L;
    public long lastProgress = -1L;
    public String group = "";
    public Map<String, String> responseHeaders;
    public Map<String, String> queryParams;
    public byte[] bodyBytes;
    public String responseBody;
    public String checksum;
    public String bucket = "";
    public String proxyUser = "";
    public String referer = "";
    public int errorCode;
    public String destinationPath = "";
    public int priority = -1;
    public Map<String, String> requestHeaders;
    public long finishedAt = -1L;
    public long timeout = -1L;
    public byte[] payload;
    public long pausedAt = -1L;
    public String category = "", source = "", destination = "";
    public String cookie = "";
    public Map<String, String> formParams;
    public String requestBody;
    /**
     * Each new instance gets a random UUID string; the Parcel constructor then replaces it with
     * the parcelled value, so a task keeps its uuid after the round trip.
     */
    public String uuid = UUID.randomUUID().toString();
    public String proxyHost = "";
    public long bytesTotal = -1L;
    public int retryCount;
    public long bytesDone = -1L;
    public String mimeType = "";
    public boolean deleted;
    public int status = 0;
    public String userAgent = "";
    public boolean wifiOnly;
    public String eTag = "";
    public boolean notified;
    public int maxRetries = -1;
    public Map<String, String> extraHeaders;
    public String header;
    public String url = "";
    public String tempPath = "";
    public long resumedAt = -1L;
    public String folder = "";
    public String fileName = "";
    public long startedAt = -1L;
    public long createdAt = -1;
    public boolean paused = false;
    public long rowId = -1;
    public String errorMessage;

    /**
     * Leaves the field defaults in place: -1 for the timestamps, sizes, priority and maxRetries, 0
     * for status, retryCount and errorCode, empty strings for most text, and null maps and arrays.
     */
    public DownloadTask() {}

    @Override
    public int compareTo(Object obj) {
        DownloadTask other = (DownloadTask) obj;
        // A null argument sorts this task after it; otherwise the sign of the createdAt difference
        // decides, e.g. 100 against 40 gives 60 and returns 1, while 40 against 100 returns -1.
        if (other == null || (this.createdAt - other.createdAt) > 0) return 1;
        return (this.createdAt - other.createdAt < 0) ? -1 : 0;
    }

    @Override
    public int describeContents() {
        // Returning 0 tells Android the parcelled contents contain no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel stores no field names, so this sequence is the whole format and the constructor
        // must read in exactly the same order.
        dest.writeInt(status);
        dest.writeString(uuid);
        // Booleans travel as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (paused ? 1 : 0));
        dest.writeString(url);
        dest.writeString(folder);
        dest.writeString(fileName);
        dest.writeByte((byte) (notified ? 1 : 0));
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeInt(retryCount);
        dest.writeString(mimeType);
        dest.writeString(cookie);
        dest.writeString(referer);
        dest.writeString(userAgent);
        dest.writeString(eTag);
        dest.writeLong(createdAt);
        dest.writeString(errorMessage);
        dest.writeInt(errorCode);
        dest.writeString(destinationPath);
        dest.writeString(tempPath);
        dest.writeString(header);
        // String maps are written by ParcelMaps and read back by ParcelMaps.readStringMap at the
        // same position.
        ParcelMaps.writeStringMap(dest, extraHeaders);
        dest.writeString(proxyHost);
        dest.writeString(proxyUser);
        dest.writeLong(startedAt);
        dest.writeLong(finishedAt);
        dest.writeLong(pausedAt);
        dest.writeLong(resumedAt);
        dest.writeLong(bytesDone);
        dest.writeLong(bytesTotal);
        dest.writeString(bucket);
        dest.writeString(category);
        dest.writeString(group);
        dest.writeString(source);
        dest.writeString(destination);
        dest.writeLong(timeout);
        dest.writeByte((byte) (wifiOnly ? 1 : 0));
        ParcelMaps.writeStringMap(dest, requestHeaders);
        // parts is written before segments; the reader takes them in that order, and swapping
        // either side would exchange the two maps.
        ParcelMaps.writeSegmentMap(dest, parts);
        ParcelMaps.writeSegmentMap(dest, segments);
        dest.writeInt(priority);
        dest.writeInt(maxRetries);
        ParcelMaps.writeStringMap(dest, queryParams);
        ParcelMaps.writeStringMap(dest, formParams);
        // Pairs with createByteArray in the constructor, which builds a fresh array from the
        // written length and bytes.
        dest.writeByteArray(bodyBytes);
        dest.writeByteArray(payload);
        dest.writeString(requestBody);
        dest.writeString(responseBody);
        dest.writeString(checksum);
        dest.writeLong(speed);
        dest.writeLong(lastProgress);
        // lastUpdate is the last value written, matching the constructor's final read.
        dest.writeLong(lastUpdate);
    }

    /**
     * Field initializers run first, then each read overwrites a field in the order writeToParcel
     * wrote it, so the random uuid is replaced by the sender's.
     */
    public DownloadTask(Parcel in) {
        status = in.readInt();
        uuid = in.readString();
        // Only a byte of exactly 1 reads as true; any other value gives false.
        paused = in.readByte() == 1;
        url = in.readString();
        folder = in.readString();
        fileName = in.readString();
        notified = in.readByte() == 1;
        deleted = in.readByte() == 1;
        retryCount = in.readInt();
        mimeType = in.readString();
        cookie = in.readString();
        referer = in.readString();
        userAgent = in.readString();
        eTag = in.readString();
        createdAt = in.readLong();
        errorMessage = in.readString();
        errorCode = in.readInt();
        destinationPath = in.readString();
        tempPath = in.readString();
        header = in.readString();
        extraHeaders = ParcelMaps.readStringMap(in);
        proxyHost = in.readString();
        proxyUser = in.readString();
        startedAt = in.readLong();
        finishedAt = in.readLong();
        pausedAt = in.readLong();
        resumedAt = in.readLong();
        bytesDone = in.readLong();
        bytesTotal = in.readLong();
        bucket = in.readString();
        category = in.readString();
        group = in.readString();
        source = in.readString();
        destination = in.readString();
        timeout = in.readLong();
        wifiOnly = in.readByte() == 1;
        requestHeaders = ParcelMaps.readStringMap(in);
        // Read in the same parts-then-segments order the writer used.
        parts = ParcelMaps.readSegmentMap(in);
        segments = ParcelMaps.readSegmentMap(in);
        priority = in.readInt();
        maxRetries = in.readInt();
        queryParams = ParcelMaps.readStringMap(in);
        formParams = ParcelMaps.readStringMap(in);
        // Restores the byte arrays in the order they were written: bodyBytes first, then payload.
        bodyBytes = in.createByteArray();
        payload = in.createByteArray();
        requestBody = in.readString();
        responseBody = in.readString();
        checksum = in.readString();
        speed = in.readLong();
        lastProgress = in.readLong();
        lastUpdate = in.readLong();
    }

    /**
     * Android looks up this static field by name when unparcelling; createFromParcel hands the
     * Parcel to the reading constructor, and newArray returns an array of the requested size with
     * null entries.
     */
    public static final Parcelable.Creator<DownloadTask> CREATOR =
            new Parcelable.Creator<DownloadTask>() {
                @Override
                public DownloadTask createFromParcel(Parcel source) {
                    return new DownloadTask(source);
                }

                @Override
                public DownloadTask[] newArray(int size) {
                    return new DownloadTask[size];
                }
            };
}
