/*
 * Holds two platform identifier strings as non-null compile-time constants.
 */
package app.alrato;

import org.jetbrains.annotations.NotNull;

public final class PlatformIds {
    @NotNull
    public static final String NATIVE_PLATFORM = "sp7731e_1h10_native";

    @NotNull
    public static final String VMM_PLATFORM = "sp9853i_1h10_vmm";
}
