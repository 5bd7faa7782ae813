/*
 * Maps pairs of source and target classes to transcoders. Both lookups short-circuit when the data
 * class is already a subtype of the requested class. Otherwise they scan the entries in
 * registration order, checking each one's accepted input and produced output. Every method
 * synchronizes on the registry, so registration and lookups do not interleave.
 */
package image.transcode;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {

    public final List<TranscoderEntry<?, ?>> transcoders = new ArrayList<>();

    @NonNull
    public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(@NonNull Class<Z> dataClass,
                                                                      @NonNull Class<R> registeredResourceClass) {
        // When no conversion is needed the identity transcoder passes the resource through; for
        // example, asking for Drawable from BitmapDrawable data never consults the list.
        if (registeredResourceClass.isAssignableFrom(dataClass)) {
            return (ResourceTranscoder<Z, R>) UnitTranscoder.get();
        }
        // The first matching entry wins, so the order of register calls decides which transcoder
        // is used when several match.
        for (TranscoderEntry<?, ?> t : transcoders) {
            if (t.handles(dataClass, registeredResourceClass)) {
                return (ResourceTranscoder<Z, R>) t.transcoder;
            }
        }
        throw new IllegalArgumentException("No transcoder registered to transcode from " + dataClass
                + " to " + registeredResourceClass);
    }

    @NonNull
    public synchronized <Z, R> List<Class<R>> getTranscodeClasses(@NonNull Class<Z> dataClass,
                                                                  @NonNull Class<R> resourceClass) {
        List<Class<R>> transcodeClasses = new ArrayList<>();
        // Same short-circuit as getTranscoder: only the requested class itself is reported.
        if (resourceClass.isAssignableFrom(dataClass)) {
            transcodeClasses.add(resourceClass);
            return transcodeClasses;
        }
        for (TranscoderEntry<?, ?> entry : transcoders) {
            // Collects each distinct output class that some entry can produce; a second entry with
            // the same output adds nothing.
            if (entry.handles(dataClass, resourceClass)
                    && !transcodeClasses.contains(entry.transcodedClass)) {
                transcodeClasses.add((Class<R>) entry.transcodedClass);
            }
        }
        return transcodeClasses;
    }

    public synchronized <Z, R> void register(
            @NonNull Class<Z> dataClass,
            @NonNull Class<R> transcodedClass,
            @NonNull ResourceTranscoder<Z, R> transcoder) {
        transcoders.add(new TranscoderEntry<>(dataClass, transcodedClass, transcoder));
    }

    public static final class TranscoderEntry<Z, R> {

        public final Class<Z> dataClass;

        public final Class<R> transcodedClass;

        public final ResourceTranscoder<Z, R> transcoder;

        public TranscoderEntry(
                @NonNull Class<Z> dataClass,
                @NonNull Class<R> transcodedClass,
                @NonNull ResourceTranscoder<Z, R> transcoder) {
            this.dataClass = dataClass;
            this.transcodedClass = transcodedClass;
            this.transcoder = transcoder;
        }

        public boolean handles(
                @NonNull Class<?> dataClass, @NonNull Class<?> transcodedClass) {
            // Input is matched broadly and output narrowly: an entry for Drawable to byte[]
            // handles BitmapDrawable data, and an entry producing BitmapDrawable satisfies a
            // request for Drawable.
            return this.dataClass.isAssignableFrom(dataClass)
                    && transcodedClass.isAssignableFrom(this.transcodedClass);
        }
    }

}
