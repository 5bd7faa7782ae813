/*
 * Fetches an image over HTTP and decodes it into a Bitmap bounded by optional maximum width and
 * height. load builds a GET request whose parser is an inner BitmapParser, then enqueues it on the
 * shared network client. The parser reads the enclosing request's limits, scale type and decode
 * config. With both limits zero it decodes at full size. Otherwise it reads the bounds first,
 * computes a target size, decodes with a power-of-two sample size and scales down any remaining
 * excess.
 */
package net.rentarex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import http.Callback;
import app.util.Logger;
import network.HttpRequest;
import network.NetworkClient;
import network.ResponseParser;

import java.util.Map;

public class ImageRequest {
    public static final String TAG = "ImageRequest";
    public final String url;
    public final Bitmap.Config decodeConfig;
    public final int maxWidth, maxHeight;
    public ImageView.ScaleType scaleType;

    public ImageRequest(String url) {
        this(url, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565);
    }

    public ImageRequest(String url, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config decodeConfig) {
        this.url = url;
        this.decodeConfig = decodeConfig;
        this.scaleType = scaleType;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public static int resolveDimension(int requestedWidth, int requestedHeight, int actualWidth, int actualHeight, ImageView.ScaleType scaleType) {
        // Forwards to calculateDimension unchanged.
        return calculateDimension(requestedWidth, requestedHeight, actualWidth, actualHeight, scaleType);
    }

    // Largest power of two that keeps the decoded image at least as large as the requested size
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        // The smaller ratio keeps both sides at or above the request; for example, 4000x3000
        // toward 1000x800 gives min(4.0, 3.75)=3.75, and the loop stops at 2 because 4 exceeds
        // 3.75.
        double ratio = Math.min(width / ((double) reqWidth), height / ((double) reqHeight));
        float n = 1.0f;
        while ((n * 2) <= ratio) {
            n *= 2;
        }
        return (int) n;
    }

    /**
     * Computes the size along one axis. The first and third arguments belong to that axis, and the
     * second and fourth to the other one, so parse gets the height by calling it with the axes
     * swapped.
     */
    public static int calculateDimension(int requestedWidth, int requestedHeight, int actualWidth, int actualHeight, ImageView.ScaleType scaleType) {
        if (requestedWidth == 0 && requestedHeight == 0) return actualWidth;
        // FIT_XY ignores aspect ratio and uses the requested value, or the actual one when that
        // value is 0.
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            return requestedWidth != 0 ? requestedWidth : actualWidth;
        } else if (requestedWidth == 0) {
            double ratio = (double) requestedHeight / (double) actualHeight;
            return (int) (actualWidth * ratio);
        } else if (requestedHeight == 0) {
            // Only this axis is bounded, so the requested value is used as is.
            return requestedWidth;
        } else {
            double aspectRatio = (double) actualHeight / (double) actualWidth;
            // CENTER_CROP picks the size that covers both bounds, and other types fit inside them;
            // for example, a 100x100 request on a 400x200 image gives aspectRatio 0.5 and
            // resizedHeight 50, so crop returns 100/0.5=200 while fit returns 100.
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                double resizedHeight = requestedWidth * aspectRatio;
                return resizedHeight < requestedHeight ? (int) (requestedHeight / aspectRatio) : requestedWidth;
            } else {
                double resizedHeight = requestedWidth * aspectRatio;
                return resizedHeight > requestedHeight ? (int) (requestedHeight / aspectRatio) : requestedWidth;
            }
        }
    }

    public void load(ImageLoader.ImageCallback callback) {
        BitmapParser parser = new BitmapParser();
        HttpRequest.Builder builder = new HttpRequest.Builder();
        HttpRequest request = builder.request;
        request.method = "GET";
        request.url = this.url;
        request.responseParser = parser;
        // A null ImageCallback is tolerated, and the outcome is then dropped; success always
        // reports false as the second argument.
        builder.request.callback = new Callback<Bitmap>() {
            @Override
            public void onFailure(Exception e) {
                if (callback != null) callback.onFailure(e);
            }

            @Override
            public void onSuccess(Bitmap response) {
                Logger.debug(TAG, "onSuccess %s", response);
                if (callback != null) callback.onSuccess(response, false);
            }

        };
        HttpRequest built = builder.build();
        NetworkClient.Holder.getInstance().enqueue(built);
    }

    /**
     * This is a non-static inner class so that decoding can read the enclosing request's maxWidth,
     * maxHeight, scaleType and decodeConfig.
     */
    public class BitmapParser implements ResponseParser<Bitmap> {

        public BitmapParser() {
        }

        @Override
        public Bitmap parse(HttpRequest request, byte[] rawData, Map<String, String> headers, Class<?> clazz) {
            Bitmap bitmap = null;
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            if (maxWidth == 0 && maxHeight == 0) {
                // Only this full-size branch sets inPreferredConfig.
                decodeOptions.inPreferredConfig = decodeConfig;
                bitmap = BitmapFactory.decodeByteArray(rawData, 0, rawData.length, decodeOptions);
            } else {
                // This first pass only fills outWidth and outHeight without allocating pixels.
                decodeOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(rawData, 0, rawData.length, decodeOptions);
                int actualWidth = decodeOptions.outWidth;
                int actualHeight = decodeOptions.outHeight;
                int desiredWidth = calculateDimension(maxWidth, maxHeight, actualWidth, actualHeight, scaleType);
                int desiredHeight = calculateDimension(maxHeight, maxWidth, actualHeight, actualWidth, scaleType);
                // The flag must be cleared, or the second decode would again return no bitmap.
                decodeOptions.inJustDecodeBounds = false;
                decodeOptions.inSampleSize = calculateInSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
                Bitmap tempBitmap = BitmapFactory.decodeByteArray(rawData, 0, rawData.length, decodeOptions);
                // Power-of-two sampling can leave the image larger than desired, so it is scaled
                // to the exact size; for example, width 4000 sampled by 2 gives 2000, then it is
                // scaled to 1000, and the intermediate bitmap is recycled.
                if (tempBitmap != null && (tempBitmap.getWidth() > desiredWidth || tempBitmap.getHeight() > desiredHeight)) {
                    bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
                    tempBitmap.recycle();
                } else {
                    bitmap = tempBitmap;
                }
            }
            return bitmap;
        }

    }

}
