package tc;

/**
 * Debug switch of the older logger: when set, its lines go to logcat as well.
 */
public final class Advert {
    public static volatile boolean debugEnabled = false;

    private Advert() {
    }
}
